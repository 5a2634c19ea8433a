/*
 * displayBmp serves hits from the LRU cache straight to the callback. On a miss it starts one
 * BitmapLoadThread per request, passing this cache, whether a thumbnail exists, both paths, the
 * key and the callback.
 */
package com.obvilor.utils.choosepic;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.IOException;

/**
 * Thumbnails of the picture chooser: kept in memory by path, decoded on a worker thread and
 * handed to the callback on the main thread.
 */
public class BitmapCache {
	public interface ImageCallback {
		void imageLoad(ImageView imageView, Bitmap bitmap, Object... params);
	}

	final String TAG = "BitmapCache";
	/**
	 * Bound to the main looper, so anything posted through it runs on the UI thread.
	 */
	final Handler handler = new Handler(Looper.getMainLooper());
	private final BitmapLruCache cache = new BitmapLruCache(this, (int) (Runtime.getRuntime().maxMemory() / 8));

	void put(String key, Bitmap bitmap) {
		if (key != null && bitmap != null) {
			cache.put(key, bitmap);
		}
	}

	public void clear() {
		cache.evictAll();
	}

	/** The picture decoded down to about 256 pixels a side. */
	Bitmap revitionImageSize(String path) throws IOException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		// Same halving as ImageUtils.calculateInSampleSize with 256 for both sides: 3000x2000
		// gives 4 and decodes to 750x500, since 8 would bring the height to 250.
		while (options.outWidth / (sample * 2) >= 256 && options.outHeight / (sample * 2) >= 256) {
			sample *= 2;
		}
		options.inSampleSize = sample;
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		if (bitmap == null) {
			throw new IOException("cannot decode " + path);
		}
		return bitmap;
	}

	/**
	 * Shows the thumbnail of sourcePath: from memory at once, else decoded from thumbPath (or from
	 * sourcePath when there is no thumbnail) and passed to the callback with sourcePath.
	 */
	public void displayBmp(ImageView imageView, String thumbPath, String sourcePath, ImageCallback callback) {
		if (TextUtils.isEmpty(thumbPath) && TextUtils.isEmpty(sourcePath)) {
			return;
		}
		String key = TextUtils.isEmpty(thumbPath) ? sourcePath : thumbPath;
		// The key is the thumbnail path when there is one, so a source shown once with its
		// thumbnail and once without is cached twice.
		Bitmap cached = (Bitmap) cache.get(key);
		if (cached != null) {
			if (callback != null) {
				// A hit calls back at once on the caller's thread; without a callback nothing is
				// shown even then.
				callback.imageLoad(imageView, cached, sourcePath);
			}
			return;
		}
		// Cleared first, so the view does not keep showing its previous picture while the decode
		// runs.
		imageView.setImageBitmap(null);
		new BitmapLoadThread(this, !TextUtils.isEmpty(thumbPath), thumbPath, sourcePath, key, callback, imageView).start();
	}
}
