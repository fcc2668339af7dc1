/*
 * Static helpers for the dashboard. One answers the About menu item with a dialog showing the
 * installed version name. The other reads the config_id integer resource.
 */
package com.mivorio.dev623845.app709479;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v7.app.AlertDialog;
import android.view.MenuItem;

public final class AppConfig {
	private AppConfig() {
	}

	/**
	 * Handles the dashboard's About item; any other item is left to the caller.
	 */
	public static boolean handleOptionsItem(final Activity activity, final MenuItem item) {
		if (item.getItemId() != R.id.about) {
			// Returning false tells the caller the item is not handled here, so it can pass it on.
			return false;
		}
		String versionName;
		try {
			versionName = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// If the package lookup fails, the dialog still opens, with an empty message.
			versionName = "";
		}
		new AlertDialog.Builder(activity)
				.setTitle(R.string.app_name)
				.setMessage(versionName)
				.setPositiveButton(android.R.string.ok, null)
				.show();
		return true;
	}

	public static int getConfigId(final Context context) {
		return context.getResources().getInteger(R.integer.config_id);
	}
}
