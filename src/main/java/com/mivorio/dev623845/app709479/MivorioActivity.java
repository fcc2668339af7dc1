/*
 * Base activity whose onCreate sets a fixed order: the theme, then super.onCreate, then the
 * subclass layout, then ads. Ads load only when isAdSupported and showAd both return true.
 * Subclasses supply the layout, title, activity list and name, and call initViews to set the
 * action bar.
 */
package com.mivorio.dev623845.app709479;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

public abstract class MivorioActivity extends AppCompatActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The theme has to be set before super.onCreate, so the window is built with it.
		setTheme(getThemeStyle());
		super.onCreate(savedInstanceState);
		initLayout();
		// isAdSupported defaults to false, so showAd is not evaluated unless a subclass turns
		// support on.
		if (isAdSupported() && showAd()) {
			loadAds();
		}
	}

	protected void initViews() {
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setTitle(getActivityTitle());
			// The Up arrow shows on every screen except the root.
			actionBar.setDisplayHomeAsUpEnabled(!isRootActivity());
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			// Up just finishes this activity, going back to whatever started it.
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	protected int getThemeStyle() {
		return R.style.DetailOverrides_UnpinnedNoImage;
	}

	protected boolean isRootActivity() {
		return false;
	}

	protected boolean isAdSupported() {
		return false;
	}

	public void loadAds() {
	}

	protected abstract boolean showAd();

	protected abstract void initLayout();

	public abstract String[] getActivityClasses();

	protected abstract String getActivityName();

	protected abstract String getActivityTitle();

	public static class AdHelper {
		public boolean shouldShowAd(Activity activity, String adType) {
			// Any ad type other than "none" counts as showing an ad.
			return !"none".equals(adType);
		}
	}
}
