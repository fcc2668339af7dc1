/*
 * Robolectric tests of the dashboard. The first cell carries the gallery's label and opens the
 * gallery. The share item wraps a plain-text store link in a chooser, and About shows the version.
 * On a large screen the grid's layout manager changes its column count to fit the width.
 */
package com.mivorio.dev623845.app709479;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

	private Dashboard startDashboard() {
		Dashboard dashboard = Robolectric.setupActivity(Dashboard.class);
		// Idling the main looper runs posted work, so the grid has laid out its cells before the
		// tests look them up.
		shadowOf(Looper.getMainLooper()).idle();
		return dashboard;
	}

	@Test
	public void galleryCellOpensTheGallery() {
		Dashboard dashboard = startDashboard();
		RecyclerView recycler = (RecyclerView) dashboard.findViewById(R.id.recycler);
		RecyclerView.ViewHolder cell = recycler.findViewHolderForAdapterPosition(0);
		assertEquals("Photos", ((TextView) cell.itemView).getText().toString());

		// Robolectric records the started intent instead of launching anything, and
		// getNextStartedActivity returns it.
		cell.itemView.performClick();
		Intent started = shadowOf(dashboard).getNextStartedActivity();
		assertEquals(Gallery215604.class.getName(), started.getComponent().getClassName());
	}

	@Test
	public void shareOffersTheStorePageAndAboutShowsTheVersion() {
		Dashboard dashboard = startDashboard();
		shadowOf(dashboard).clickMenuItem(R.id.share);
		Intent chooser = shadowOf(dashboard).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("text/plain", share.getType());
		// Only the end is checked, since the link ends with the package id.
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.mivorio.dev623845.app709479"));

		shadowOf(dashboard).clickMenuItem(R.id.about);
		Dialog about = ShadowDialog.getLatestDialog();
		// "1.0" has to match the build's versionName, which the About dialog shows as its message.
		assertEquals("1.0", ((TextView) about.findViewById(android.R.id.message)).getText().toString());
	}

	@Test
	@Config(qualifiers = "w1080dp-h1920dp-mdpi")
	public void largeScreenFitsColumnsToTheGridWidth() {
		Dashboard dashboard = startDashboard();
		// A separate RecyclerView, laid out by hand at 1440 px wide, gives the manager a known
		// width apart from the activity's own grid.
		RecyclerView recycler = new RecyclerView(dashboard);
		ColumnGridLayoutManager manager = new ColumnGridLayoutManager(dashboard, 3);
		recycler.setLayoutManager(manager);
		recycler.layout(0, 0, 1440, 800);
		// 1080 px over 3 columns gives 360 px; 1440 px is closest to that at 4 columns
		manager.onAttachedToWindow(recycler);
		// Started at 3 columns, the manager ends at 4, so the column count was recomputed from the
		// width.
		assertEquals(4, manager.getSpanCount());
	}
}
