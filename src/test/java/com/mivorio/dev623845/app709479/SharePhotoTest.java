/*
 * Checks the gallery's share context action and the content provider that serves bundled assets.
 * The shared URI must name the asset under the provider's authority, give back the same bytes, and
 * report its display name and size. A path with no matching asset must fail with the app's
 * formatted message.
 */
package com.mivorio.dev623845.app709479;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class SharePhotoTest {
	private static final String PHOTO = "Gallery215604/gallery_709479_623845_215604/photo_1.jpg";

	/**
	 * Reads a stream to its end in 4 KB chunks and closes it; WallpaperTest uses it too.
	 */
	static byte[] read(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		// read returns -1 at the end of the stream; a count of 0 just goes round again.
		for (int n; (n = in.read(buffer)) != -1; ) {
			out.write(buffer, 0, n);
		}
		in.close();
		return out.toByteArray();
	}

	@Test
	public void galleryShareHandsOutAUriThatTheProviderServes() throws Exception {
		Gallery215604 gallery = Robolectric.setupActivity(Gallery215604.class);
		RoboMenuItem share = new RoboMenuItem(0);
		// Group 3 picks the share action and item id 0 the first photo, as the gallery's context
		// menu passes them.
		share.setGroupId(3);
		gallery.onContextItemSelected(share);

		Intent chooser = shadowOf(gallery).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("image/jpeg", send.getType());
		Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
		// After the authority, the URI path is the asset path unchanged.
		assertEquals("content://com.mivorio.dev623845.app709479.provider.FileAssetProvider/" + PHOTO, uri.toString());

		ContentResolver resolver = gallery.getContentResolver();
		byte[] asset = read(gallery.getAssets().open(PHOTO));
		// The bytes must equal the asset read directly, so the provider streams the file
		// unaltered.
		assertArrayEquals(asset, read(resolver.openInputStream(uri)));
		Cursor cursor = resolver.query(uri, null, null, null, null);
		cursor.moveToFirst();
		// The display name is the file name alone, and the size is the asset's byte length.
		assertEquals("photo_1.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
		assertEquals(asset.length, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
	}

	@Test
	public void aPhotoThatIsNotBundledIsNotFound() {
		Gallery215604 gallery = Robolectric.setupActivity(Gallery215604.class);
		Uri uri = Uri.parse("content://com.mivorio.dev623845.app709479.provider.FileAssetProvider/Gallery215604/missing.jpg");
		try {
			gallery.getContentResolver().openInputStream(uri);
			fail();
		} catch (FileNotFoundException e) {
			// The message is the unable_to_open_file string formatted with the requested URI.
			assertEquals(gallery.getString(R.string.unable_to_open_file, uri), e.getMessage());
		}
	}
}
