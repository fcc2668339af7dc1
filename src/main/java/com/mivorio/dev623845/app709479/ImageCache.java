package com.mivorio.dev623845.app709479;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

/**
 * One app-wide memory cache of thumbnails, keyed by asset path.
 */
public final class ImageCache {
	private static ImageCache instance;

	private final LruCache<String, BitmapDrawable> cache;

	private ImageCache() {
		// an eighth of the heap, counted in kilobytes
		cache = new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
			@Override
			protected int sizeOf(final String key, final BitmapDrawable value) {
				return value.getBitmap().getByteCount() / 1024;
			}
		};
	}

	public static synchronized ImageCache getInstance(final Context context) {
		if (instance == null) {
			instance = new ImageCache();
		}
		return instance;
	}

	/**
	 * Returns the cached thumbnail, or starts the task that decodes it and returns null.
	 */
	public BitmapDrawable loadBitmap(final String assetPath, final ImageLoadTask task) {
		BitmapDrawable image = cache.get(assetPath);
		if (image == null) {
			task.execute();
		}
		return image;
	}

	void put(final String assetPath, final BitmapDrawable image) {
		cache.put(assetPath, image);
	}
}
