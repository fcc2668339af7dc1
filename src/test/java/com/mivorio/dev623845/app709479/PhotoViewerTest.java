/*
 * Drives the photo viewer through Robolectric. It checks opening at a requested index, share and
 * wallpaper items acting on the shown photo, the captions item toggling the shown page and its
 * neighbour, and hidden captions surviving recreation. Pages are reached through the adapter's
 * weak fragment references, so a check works only while that page's fragment is alive and has a
 * view.
 */
package com.mivorio.dev623845.app709479;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PhotoViewerTest {

	private static ActivityController<Gallery215604_Content> startViewer(int index) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Gallery215604_Content.class).putExtra("index_position", index);
		// setup() takes the activity through create, start and resume; idling afterwards lets the
		// pager build its pages.
		ActivityController<Gallery215604_Content> controller = Robolectric.buildActivity(Gallery215604_Content.class, intent).setup();
		shadowOf(Looper.getMainLooper()).idle();
		return controller;
	}

	private static View page(Gallery215604_Content viewer, int index) {
		// The weak reference's get() returns null once the fragment is gone, and getView() returns
		// null for a fragment with no view.
		return viewer.adapter.fragmentRefs.get(index).get().getView();
	}

	private static int captionVisibility(Gallery215604_Content viewer, int index) {
		return page(viewer, index).findViewById(R.id.caption_panel).getVisibility();
	}

	@Test
	public void opensOnTheRequestedPhotoWithItsTitle() {
		Gallery215604_Content viewer = startViewer(2).get();
		assertEquals(2, viewer.pager.getCurrentItem());
		assertEquals("Blue", ((TextView) page(viewer, 2).findViewById(R.id.title)).getText().toString());
	}

	@Test
	public void shareAndWallpaperItemsActOnTheShownPhoto() {
		// Granting storage up front keeps the wallpaper item from stopping at a permission prompt.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		Gallery215604_Content viewer = startViewer(1).get();
		shadowOf(viewer).clickMenuItem(R.id.share);
		Intent share = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		// The viewer was opened at index 1 and shares photo_2.jpg, so the asset names count from
		// 1.
		assertEquals("content://com.mivorio.dev623845.app709479.provider.FileAssetProvider/Gallery215604/gallery_709479_623845_215604/photo_2.jpg",
				share.getParcelableExtra(Intent.EXTRA_STREAM).toString());

		shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
		Intent setAs = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
	}

	@Test
	public void captionsItemTogglesTheShownPageAndItsNeighbour() {
		Gallery215604_Content viewer = startViewer(2).get();
		shadowOf(viewer).clickMenuItem(R.id.captions);
		assertEquals(View.INVISIBLE, captionVisibility(viewer, 2));
		// Page 1 is the neighbour already built off screen, and it has to follow the toggle too.
		assertEquals(View.INVISIBLE, captionVisibility(viewer, 1));

		shadowOf(viewer).clickMenuItem(R.id.captions);
		assertEquals(View.VISIBLE, captionVisibility(viewer, 2));
		// A second toggle restores both pages, so the item flips the state rather than only
		// hiding.
		assertEquals(View.VISIBLE, captionVisibility(viewer, 1));
	}

	@Test
	public void hiddenCaptionsStayHiddenWhenTheActivityIsRecreated() {
		ActivityController<Gallery215604_Content> controller = startViewer(2);
		shadowOf(controller.get()).clickMenuItem(R.id.captions);
		// recreate() tears the activity down and rebuilds it from saved state. Restored fragments
		// then take their visibility from CaptionStore in onCreate, not from newInstance.
		controller.recreate();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.INVISIBLE, captionVisibility(controller.get(), 2));
		assertEquals(View.INVISIBLE, captionVisibility(controller.get(), 1));
	}
}
