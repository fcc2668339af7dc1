/*
 * Stand-in for the ad network: it fetches and shows no ads. The layouts handed to it for ads stay
 * empty and are hidden, so the screens lay out as they would with no ad to show.
 */
package com.mivorio.dev623845.app709479;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

public final class AdManager {
	private AdManager() {
	}

	public static void loadBanner(Activity activity, LinearLayout layout) {
		layout.setVisibility(View.GONE);
	}

	public static void loadContentAd(Activity activity, LinearLayout layout) {
		layout.setVisibility(View.GONE);
	}

	public static void onDashboardCreated() {
	}
}
