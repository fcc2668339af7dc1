package com.mivorio.dev623845.app709479;

import android.app.Activity;
import android.content.Intent;

public final class WallpaperUtils {
	private WallpaperUtils() {
	}

	/**
	 * True when an activity takes ACTION_ATTACH_DATA for images ("set as").
	 */
	public static boolean supportsAttachData() {
		return isHandled(new Intent(Intent.ACTION_ATTACH_DATA).setType("image/*"));
	}

	/**
	 * True when an activity takes ACTION_SET_WALLPAPER, the system's wallpaper chooser.
	 */
	public static boolean isFallbackAvailable() {
		return isHandled(new Intent(Intent.ACTION_SET_WALLPAPER));
	}

	public static void launchFallback(final Activity activity) {
		activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
	}

	private static boolean isHandled(final Intent intent) {
		return !MivorioApplication.getInstance().getPackageManager().queryIntentActivities(intent, 0).isEmpty();
	}
}
