/*
 * Makes downscaled thumbnails of asset photos and keeps them in one process-wide LRU cache keyed
 * by asset path. loadThumbnail answers from the cache, or else queues a decode on a single
 * background thread. That thread stores the result in the cache and posts it to the callback
 * through a main-looper Handler, so callbacks always run on the main thread. Each decode reads the
 * asset twice: first for its bounds, to pick a power-of-two sample size, then for its pixels.
 */
package com.solrinia.Cool.Freestyle.Motocross.Wallpaper;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.LruCache;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Thumbnails of the asset photos, decoded off the main thread at about the size of a grid cell and
 * kept in memory.
 */
public final class ThumbnailCache
{

	/**
	 * Created lazily by getInstance, whose synchronized lock keeps two threads from building two
	 * caches.
	 */
	private static ThumbnailCache instance;

	private final Resources resources;
	private final int thumbnailSize;
	private final LruCache<String, BitmapDrawable> cache;
	/**
	 * One thread, so decodes run one at a time in the order they were requested.
	 */
	private final ExecutorService executor = Executors.newSingleThreadExecutor();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	private ThumbnailCache(Context context)
	{

		// Holds the application context's resources, so this long-lived singleton keeps no
		// activity alive.
		resources = context.getApplicationContext().getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		// A third of the shorter screen side, e.g. 720×1280 px gives 240. The floor of 1 keeps the
		// sample-size loop in decode from running forever.
		thumbnailSize = Math.max(1, Math.min(metrics.widthPixels, metrics.heightPixels) / 3);
		// The budget is an eighth of the VM's maximum heap, in bytes, the same unit that sizeOf
		// counts.
		cache = new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 8)) {
			@Override
			protected int sizeOf(String key, BitmapDrawable value)
			{
				return value.getBitmap().getByteCount();
			}
		};

	}

	public static synchronized ThumbnailCache getInstance(Context context)
	{

		if (instance == null) {

			instance = new ThumbnailCache(context);

		}

		return instance;

	}

	/**
	 * Answers the cached thumbnail at once. Otherwise answers null, and the thumbnail reaches the
	 * callback on the main thread once it is decoded.
	 */
	public BitmapDrawable loadThumbnail(final String assetPath, final ThumbnailLoadCallback callback)
	{

		BitmapDrawable cached = cache.get(assetPath);

		if (cached != null) {

			return cached;

		}

		// Two requests for the same path made before the first decode finishes each queue a
		// decode; the later put replaces the earlier entry.
		executor.execute(new Runnable() {
			@Override
			public void run()
			{
				final BitmapDrawable drawable = decode(assetPath);

				// A failed decode posts nothing, so the callback is never called and the cell
				// stays without a thumbnail.
				if (drawable != null) {

					cache.put(assetPath, drawable);
					mainHandler.post(new Runnable() {
						@Override
						public void run()
						{
							callback.onThumbnailLoaded(drawable);
						}
					});

				}
			}
		});

		return null;

	}

	private BitmapDrawable decode(String assetPath)
	{

		try {

			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			// The bounds-only pass fills outWidth and outHeight but returns no bitmap, so its
			// result is ignored.
			readAsset(assetPath, options);

			// Halves the size while both sides stay at least a thumbnail wide.
			options.inSampleSize = 1;
			// Example: a 1920×1080 photo with thumbnailSize 240 gives 960×540, then 480×270 (so
			// 4), then 240×135, which fails the test; inSampleSize stays 4 and the decoded bitmap
			// is about 480×270.
			while (options.outWidth / (options.inSampleSize * 2) >= thumbnailSize && options.outHeight / (options.inSampleSize * 2) >= thumbnailSize) {

				options.inSampleSize *= 2;

			}

			options.inJustDecodeBounds = false;
			Bitmap bitmap = readAsset(assetPath, options);
			return bitmap == null ? null : new BitmapDrawable(resources, bitmap);

		} catch (IOException e) {

			e.printStackTrace();
			return null;

		}

	}

	private Bitmap readAsset(String assetPath, BitmapFactory.Options options) throws IOException
	{

		InputStream in = resources.getAssets().open(assetPath);

		try {

			return BitmapFactory.decodeStream(in, null, options);

		} finally {

			// Closed in finally so the stream is released even when decodeStream throws.
			in.close();

		}

	}

}
