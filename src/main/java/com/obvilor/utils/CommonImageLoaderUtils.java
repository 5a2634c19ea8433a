/*
 * Wraps the shared ImageLoader: init sets it up once through XnImageLoaderUtils, the setters fill
 * static fields read by every later display, and each display checks that the loader is set up
 * before touching it. syncDisplayIfExist never starts a download, so a caller pairs it with
 * asyncDownloadImage to fill the disk cache for a later call.
 */
package com.obvilor.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

/**
 * Shows pictures that are already downloaded and downloads the others in the background, on the
 * UniversalImageLoader that XnImageLoaderUtils sets up. A radius and default pictures set once
 * apply to the pictures shown after them.
 */
public class CommonImageLoaderUtils
{
	/**
	 * 0 means square corners; any positive value sends shown pictures through
	 * XNRoundedBitmapDisplayer.
	 */
	private static int roundedRadius = 0;
	private static int loadingRes, emptyRes, failRes;

	public static void init(Context context)
	{
		// Repeated calls do nothing once the loader is set up.
		if (!ImageLoader.getInstance().isInited())
		{
			XnImageLoaderUtils.init(context);
		}
	}

	/** The pictures shown while loading, for an empty address and on a failure; 0 shows none. */
	public static void setDefaultImageRes(int loading, int empty, int fail)
	{
		loadingRes = loading;
		emptyRes = empty;
		failRes = fail;
	}

	public static void setRoundedRadius(int radius)
	{
		roundedRadius = radius;
	}

	/**
	 * Shows the picture at once when it is in the memory or disk cache; otherwise the view shows the
	 * default picture for an empty address or for loading, if one is set.
	 */
	public static void syncDisplayIfExist(String url, ImageView imageView)
	{
		if (!ImageLoader.getInstance().isInited())
		{
			return;
		}
		ImageLoader loader = ImageLoader.getInstance();
		if (TextUtils.isEmpty(url))
		{
			setImageRes(imageView, emptyRes);
			return;
		}
		// Only cached copies are shown here: with neither a memory nor a disk entry the view gets
		// the loading picture and no download begins.
		if (MemoryCacheUtils.findCachedBitmapsForImageUri(url, loader.getMemoryCache()).isEmpty()
				&& DiskCacheUtils.findInCache(url, loader.getDiskCache()) == null)
		{
			setImageRes(imageView, loadingRes);
			return;
		}
		// The picture is known to be cached, so loadImageSync reads it back on the calling thread;
		// RGB_565 uses half the bytes per pixel of ARGB_8888.
		Bitmap bitmap = loader.loadImageSync(url, new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build());
		if (bitmap == null)
		{
			setImageRes(imageView, failRes);
		}
		else if (roundedRadius > 0)
		{
			new XNRoundedBitmapDisplayer(roundedRadius).display(bitmap, new ImageViewAware(imageView), LoadedFrom.DISC_CACHE);
		}
		else
		{
			imageView.setImageBitmap(bitmap);
		}
	}

	private static void setImageRes(ImageView imageView, int res)
	{
		if (res != 0)
		{
			imageView.setImageResource(res);
		}
	}

	public static void asyncDownloadImage(String url)
	{
		if (url == null || !ImageLoader.getInstance().isInited())
		{
			return;
		}
		// With a null listener nothing is told when the load ends; with only cacheOnDisk set, the
		// result lands on disk for syncDisplayIfExist to find.
		ImageLoader.getInstance().loadImage(url, new DisplayImageOptions.Builder().cacheOnDisk(true).build(), null);
	}
}
