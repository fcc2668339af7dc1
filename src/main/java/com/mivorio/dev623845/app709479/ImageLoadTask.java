/*
 * Turns a bundled asset into a thumbnail on a worker thread. The constructor takes the target
 * width from the cell's layout params. doInBackground reads the asset twice: first for its size,
 * then for its pixels at a power-of-two sample size. It then stores the result in the app-wide
 * ImageCache. onPostExecute runs on the main thread and sets the image only if the cell still
 * wants it.
 */
package com.mivorio.dev623845.app709479;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

/**
 * Decodes one asset off the main thread, scaled down toward the cell's size, caches it, and sets
 * it on the cell only while the cell still shows that asset (its tag equals the path).
 */
public class ImageLoadTask extends AsyncTask<Void, Void, BitmapDrawable> {
	/**
	 * Held weakly, so a pending task does not keep a recycled or destroyed view alive.
	 */
	private final WeakReference<ImageView> imageViewRef;
	private final String assetPath;
	private final Context context;
	private final int targetSize;

	public ImageLoadTask(final ImageView imageView, final String assetPath) {
		this.imageViewRef = new WeakReference<ImageView>(imageView);
		this.assetPath = assetPath;
		// The application context outlives the activity, which the task may do as well.
		this.context = imageView.getContext().getApplicationContext();
		// With no layout params the target is 0, and the loop below then skips downsampling.
		// Negative width constants are skipped the same way, by its targetSize > 0 test.
		this.targetSize = imageView.getLayoutParams() != null ? imageView.getLayoutParams().width : 0;
	}

	@Override
	protected BitmapDrawable doInBackground(final Void... params) {
		Resources resources = context.getResources();
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// This first pass fills only outWidth and outHeight and returns no bitmap.
			options.inJustDecodeBounds = true;
			decode(options);
			options.inSampleSize = 1;
			// Doubles the sample size while one more halving still leaves both sides at least
			// targetSize. Example: a 1000x800 image with target 200 goes 1, then 2 (500x400), then
			// 4 (250x200), and stops because 1000/8 = 125 < 200.
			while (targetSize > 0 && options.outWidth / (options.inSampleSize * 2) >= targetSize
					&& options.outHeight / (options.inSampleSize * 2) >= targetSize) {
				options.inSampleSize *= 2;
			}
			options.inJustDecodeBounds = false;
			Bitmap bitmap = decode(options);
			// decodeStream returns null for data it cannot decode, and then the cell is left as it
			// is.
			if (bitmap == null) {
				return null;
			}
			BitmapDrawable image = new BitmapDrawable(resources, bitmap);
			// Stored from the worker thread; LruCache synchronizes its own operations.
			ImageCache.getInstance(context).put(assetPath, image);
			return image;
		} catch (IOException e) {
			return null;
		}
	}

	private Bitmap decode(final BitmapFactory.Options options) throws IOException {
		// Each call opens a fresh stream, because the bounds pass has read through the first one.
		InputStream in = context.getAssets().open(assetPath);
		try {
			return BitmapFactory.decodeStream(in, null, options);
		} finally {
			in.close();
		}
	}

	@Override
	protected void onPostExecute(final BitmapDrawable image) {
		ImageView imageView = imageViewRef.get();
		// The tag test skips cells that were recycled to show another asset while this task ran.
		if (image != null && imageView != null && assetPath.equals(imageView.getTag())) {
			imageView.setImageDrawable(image);
		}
	}
}
