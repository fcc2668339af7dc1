package com.mivorio.dev623845.app709479;

import android.content.Context;

public final class DisplayUtils {
	private DisplayUtils() {
	}

	public static int getScreenWidth(final Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * Large screens (smallest width 600dp or more) fit their columns to the grid's width.
	 */
	public static boolean shouldAdjustColumns(final Context context) {
		return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
	}
}
