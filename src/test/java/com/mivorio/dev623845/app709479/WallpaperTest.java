/*
 * Tests the gallery's wallpaper context action in three cases. With storage permission, the photo
 * is copied to a Pictures subfolder under a new name and offered through an ATTACH_DATA chooser.
 * Without permission, it is requested with code 2, and a grant carries the flow on. When no
 * activity can take the chooser, the bitmap is set directly, with one toast however many change
 * broadcasts come in.
 */
package com.mivorio.dev623845.app709479;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
	private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

	private static void chooseWallpaper(Gallery215604 gallery, int index) {
		// Group 1 picks the wallpaper action, and the item id is the photo index, so 1 means
		// photo_2.jpg.
		RoboMenuItem wallpaper = new RoboMenuItem(index);
		wallpaper.setGroupId(1);
		gallery.onContextItemSelected(wallpaper);
	}

	private static void assertAttachDataChooser(Intent started) {
		assertEquals(Intent.ACTION_CHOOSER, started.getAction());
		// The chooser has to wrap an ATTACH_DATA intent, the "set as" action.
		assertEquals(Intent.ACTION_ATTACH_DATA, ((Intent) started.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
	}

	@Test
	public void grantedCopiesThePhotoUnderANewNameAndOffersItToBeSet() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
		Gallery215604 gallery = Robolectric.setupActivity(Gallery215604.class);
		// The copies are written to the Emoji Wallpapers folder under the public Pictures
		// directory.
		File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Emoji Wallpapers");

		chooseWallpaper(gallery, 1);
		byte[] photo = SharePhotoTest.read(gallery.getAssets().open("Gallery215604/gallery_709479_623845_215604/photo_2.jpg"));
		assertArrayEquals(photo, Files.readAllBytes(new File(dir, "wallpaper.jpg").toPath()));
		assertAttachDataChooser(shadowOf(gallery).getNextStartedActivity());

		// Choosing the same photo again does not overwrite: the first copy is wallpaper.jpg, and
		// the next gets a counter, wallpaper1.jpg.
		chooseWallpaper(gallery, 1);
		assertArrayEquals(photo, Files.readAllBytes(new File(dir, "wallpaper1.jpg").toPath()));
	}

	@Test
	public void withoutThePermissionItIsRequestedAndAGrantSetsTheWallpaper() {
		Gallery215604 gallery = Robolectric.setupActivity(Gallery215604.class);
		chooseWallpaper(gallery, 0);
		// The result handler is then called with this same request code 2 to carry on.
		assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
		// what starts first is the permission prompt, not the chooser
		assertNotEquals(Intent.ACTION_CHOOSER, shadowOf(gallery).getNextStartedActivity().getAction());

		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
		// Robolectric does not answer the prompt, so the test calls the result callback itself
		// with a grant.
		gallery.onRequestPermissionsResult(2, STORAGE, new int[] {PackageManager.PERMISSION_GRANTED});
		assertAttachDataChooser(shadowOf(gallery).getNextStartedActivity());
	}

	@Test
	public void withNothingToTakeTheChooserThePhotoIsSetDirectlyWithOneToast() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
		// checkActivities(true) makes starting an unresolvable intent throw, which sends the
		// gallery down the direct-set path.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		Gallery215604 gallery = Robolectric.setupActivity(Gallery215604.class);
		chooseWallpaper(gallery, 2);
		// The shadow records the bitmap set as the system wallpaper, so non-null shows it was set.
		assertNotNull(shadowOf(WallpaperManager.getInstance(gallery)).getBitmap(WallpaperManager.FLAG_SYSTEM));

		gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		// Broadcasts are delivered on the main looper, so idling runs the receiver for both.
		shadowOf(Looper.getMainLooper()).idle();
		// One toast after two broadcasts shows the success message is not repeated for each
		// change.
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals(gallery.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
	}
}
