package com.mivorio.dev623845.app709479;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.os.Build;

public final class ShareIntentFactory {
	private ShareIntentFactory() {
	}

	/**
	 * A chooser around a plain-text message that names the app and links to its store page.
	 */
	public static Intent createShareIntent(final Activity activity) {
		String appName = activity.getString(R.string.app_name);
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("text/plain");
		share.putExtra(Intent.EXTRA_SUBJECT, appName);
		share.putExtra(Intent.EXTRA_TEXT, appName + " https://play.google.com/store/apps/details?id=" + activity.getPackageName());
		return Intent.createChooser(share, activity.getString(R.string.share_using));
	}

	/**
	 * True where this device does not let the app set the wallpaper.
	 */
	public static boolean isRestricted() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
				&& !WallpaperManager.getInstance(MivorioApplication.getInstance()).isSetWallpaperAllowed();
	}
}
