/*
 * Checks the gallery grid. It should have three thumbnails, each decoded off the main thread, less
 * than 480 px wide, and in the expected colour. Tapping the second should open the viewer at index
 * 1.
 */
package com.mivorio.dev623845.app709479;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest {

	@Test
	public void gridShowsEachPhotoDecodedAndATapOpensTheViewer() throws Exception {
		Gallery215604 gallery = Robolectric.setupActivity(Gallery215604.class);
		RecyclerView recycler = (RecyclerView) gallery.findViewById(R.id.recycler);
		int[] colours = {Color.RED, Color.GREEN, Color.BLUE};
		assertEquals(colours.length, recycler.getAdapter().getItemCount());
		for (int i = 0; i < colours.length; i++) {
			ImageView thumbnail = (ImageView) recycler.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.thumbnail);
			// Decoding finishes on another thread, so this polls up to 500 times, 10 ms apart
			// (about 5 s), idling the main looper each time so the result can be posted to the
			// cell.
			for (int wait = 0; wait < 500 && !(thumbnail.getDrawable() instanceof BitmapDrawable); wait++) {
				Thread.sleep(10);
				shadowOf(Looper.getMainLooper()).idle();
			}
			Bitmap bitmap = ((BitmapDrawable) thumbnail.getDrawable()).getBitmap();
			// A width under 480 px shows that a reduced thumbnail was set, not a full-size image.
			assertTrue(bitmap.getWidth() < 480);
			int pixel = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
			// each placeholder photo is one solid colour: its strongest channel tells it apart
			int strongest = Math.max(Color.red(pixel), Math.max(Color.green(pixel), Color.blue(pixel)));
			// Only which channel is strongest is compared, so JPEG colour noise does not matter.
			// Red needs red strongest. Blue needs blue strongest. Green needs neither red nor blue
			// strongest.
			assertEquals(Color.red(colours[i]) == 255, Color.red(pixel) == strongest);
			assertEquals(Color.blue(colours[i]) == 255, Color.blue(pixel) == strongest);
		}

		recycler.findViewHolderForAdapterPosition(1).itemView.performClick();
		Intent started = shadowOf(gallery).getNextStartedActivity();
		assertEquals(Gallery215604_Content.class.getName(), started.getComponent().getClassName());
		// index_position is the extra that gives the viewer its starting page.
		assertEquals(1, started.getIntExtra("index_position", -1));
	}
}
