/*
 * Keeps a static reference to the running Application, set in onCreate, for static helpers that
 * need a context; it is null before then.
 */
package com.mivorio.dev623845.app709479;

import android.app.Application;

public class MivorioApplication extends Application {
	private static MivorioApplication instance;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	public static MivorioApplication getInstance() {
		return instance;
	}
}
