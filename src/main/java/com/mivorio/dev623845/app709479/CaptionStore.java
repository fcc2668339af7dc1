package com.mivorio.dev623845.app709479;

import android.content.Context;

/**
 * One app-wide record of the caption visibility that the viewer last set.
 */
public final class CaptionStore {
	private static CaptionStore instance;

	private boolean captionsVisible = true;

	private CaptionStore() {
	}

	public static synchronized CaptionStore getInstance(final Context context) {
		if (instance == null) {
			instance = new CaptionStore();
		}
		return instance;
	}

	public boolean isCaptionsVisible() {
		return captionsVisible;
	}

	public void setCaptionsVisible(final boolean visible) {
		captionsVisible = visible;
	}
}
