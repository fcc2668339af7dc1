/*
 * Sets up the app's root screen by overriding DashboardActivity hooks: a visible action bar, the
 * app name as title, and one cell per class name from a string array resource.
 */
package com.mivorio.dev623845.app709479;

public class Dashboard extends DashboardActivity {
	private static MivorioActivity.AdHelper helper = new MivorioActivity.AdHelper();

	@Override
	protected boolean isRootActivity() {
		return true;
	}

	@Override
	protected boolean isActionBarHidden() {
		return false;
	}

	@Override
	protected boolean isContentAdEnabled() {
		return true;
	}

	@Override
	protected boolean showAd() {
		// AdHelper answers false for the "none" type, so this always returns false.
		return helper.shouldShowAd(this, "none");
	}

	@Override
	public String[] getActivityClasses() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected String getActivityName() {
		return "Dashboard";
	}

	@Override
	protected String getActivityTitle() {
		return getString(R.string.app_name);
	}
}
