/*
 * Base screen for dashboard activities. On creation it either hides the action bar or finds where
 * this class sits in getActivityClasses(), then optionally loads a content ad and always tells
 * AdManager that a dashboard was created. Its options menu adds a share action that starts the
 * intent from ShareIntentFactory. Other items go to AppConfig and then to the superclass.
 * Subclasses decide through two abstract flags whether the action bar is hidden and whether the
 * content ad is shown.
 */
package com.mivorio.dev623845.app709479;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;

public abstract class DashboardActivity extends MivorioRecyclerActivity
{
	/**
	 * Index of this activity's class in getActivityClasses(), or -1 when no entry matches; it is
	 * looked up only while the action bar is shown.
	 */
	int selectedIndex = -1;

	private ImageView adImageView;

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		if (isActionBarHidden())
		{
			ActionBar actionBar = getSupportActionBar();
			if (actionBar != null)
			{
				actionBar.hide();
			}
		}
		else
		{
			if (selectedIndex == -1)
			{
				String[] dashboardClassNames = getActivityClasses();
				String thisClass = getClass().getName();
				String packageName = getPackageName() + '.';
				selectedIndex = -1;
				// Entries are compared after prefixing the package name and a dot, so for package
				// com.a and entry Home the class must be com.a.Home; the first match wins.
				for (int i = 0, size = dashboardClassNames.length; i < size; i++)
				{
					if (thisClass.equals(packageName + dashboardClassNames[i]))
					{
						selectedIndex = i;
						break;
					}
				}
			}
		}
		if (isContentAdEnabled())
		{
			AdManager.loadContentAd(this, findViewById(R.id.contentAdLayout));
		}
        AdManager.onDashboardCreated();
	}

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        MenuInflater menuInflater = getMenuInflater();
        if (menuInflater != null)
        {
            menuInflater.inflate(R.menu.dashboard_options_menu, menu);
        }
        // Added in code after the menu resource is inflated, always shown as an action, and
        // handled before anything else in onOptionsItemSelected.
        MenuItem shareMenuItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
        if (shareMenuItem != null)
        {
            shareMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            shareMenuItem.setIcon(R.drawable.ic_share_black_24dp);
        }
        return super.onCreateOptionsMenu(menu);
    }

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		if (adImageView != null)
		{
			adImageView.setImageDrawable(null);
			adImageView.setBackgroundDrawable(null);
			adImageView = null;
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		if (item.getItemId() == R.id.share)
		{
			startActivity(ShareIntentFactory.createShareIntent(this));
			return true;
		}
		// AppConfig sees the item before the superclass, and the item counts as handled if either
		// returns true.
		if (AppConfig.handleOptionsItem(this, item) || super.onOptionsItemSelected(item))
		{
			return true;
		}
		return false;
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	protected void onStart()
	{
		super.onStart();
	}

	@Override
	protected void onStop()
	{
		super.onStop();
	}

	protected abstract boolean isActionBarHidden();

	protected abstract boolean isContentAdEnabled();
}
