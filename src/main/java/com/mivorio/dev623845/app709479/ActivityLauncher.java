/*
 * Gives one static call that starts an activity from the given intent.
 */
package com.mivorio.dev623845.app709479;

import android.app.Activity;
import android.content.Intent;

public final class ActivityLauncher {
	private ActivityLauncher() {
	}

	public static void start(final Activity activity, final Intent intent) {
		activity.startActivity(intent);
	}
}
