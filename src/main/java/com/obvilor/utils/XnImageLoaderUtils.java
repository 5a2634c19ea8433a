/*
 * Wraps Universal Image Loader. init configures the shared ImageLoader, the display overloads load
 * a URL into an ImageView with one of two preset option sets, and getBmp reads an already cached
 * bitmap from memory and then disk without fetching it. Every call goes through
 * ImageLoader.getInstance(), so init has to run first. A static completion listener can be set and
 * is dropped by reset.
 */
package com.obvilor.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.brarano.lovershouse.R;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.io.File;
import java.util.List;

/**
 * 图片加载工具类（基于UniversalImageLoader）
 * 
 */
public class XnImageLoaderUtils
{
	/**
	 * Caches in memory and on disk, applies EXIF orientation, and decodes as RGB_565, which costs
	 * 2 bytes per pixel and has no alpha.
	 */
	private static DisplayImageOptions normalOptions =
			new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
			.bitmapConfig(Bitmap.Config.RGB_565).build();

	/**
	 * Same caching and decoding as normalOptions, plus a fallback drawable when loading fails and
	 * rounded drawing with a 12-pixel corner radius.
	 */
	private static DisplayImageOptions roundedOptions =
			new DisplayImageOptions.Builder().showImageOnFail(R.drawable.community_forum_post_default_image)
					.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
			.displayer(new XNRoundedBitmapDisplayer(12)).bitmapConfig(Bitmap.Config.RGB_565).build();

	public final static int DISPLAY_TYPE_NORMAL = 0x01;
	public final static int DISPLAY_TYPE_ROUNDED = 0x02;

	/**
	 * 加载图片
	 * 
	 * @param url
	 *            图片网络地址
	 * @param iView
	 *            显示图片控件
	 */
	public static void display(String url, ImageView iView)
	{
		// The false flag tells the ImageViewAware not to use the view's measured size when working
		// out the decode target size.
		ImageViewAware imageViewAware = new ImageViewAware(iView, false);
		ImageLoader.getInstance().displayImage(url, imageViewAware, normalOptions);
	}

	/**
	 * 加载图片 自定义加载类型
	 * 
	 * @param url
	 *            图片网络地址
	 * @param iView
	 *            显示图片控件
	 * @param displayType
	 *            加载类型，按照传入加载类型显示
	 */
	public static void display(String url, ImageView iView, int displayType)
	{
		ImageViewAware imageViewAware = new ImageViewAware(iView, false);

		// Any value other than DISPLAY_TYPE_ROUNDED, including DISPLAY_TYPE_NORMAL, falls back to
		// normalOptions.
		if (DISPLAY_TYPE_ROUNDED == displayType)
		{
			ImageLoader.getInstance().displayImage(url, imageViewAware, roundedOptions);
		}
		else
		{
			ImageLoader.getInstance().displayImage(url, imageViewAware, normalOptions);
		}
	}

	/**
	 * 加载图片 加载策略：从内存缓存中读取，内存缓存不存在再从文件中读取
	 * 
	 * @param url
	 *            图片网络地址
	 */
	public static Bitmap getBmp(String url)
	{
		// Returns null when neither cache holds the URL; nothing is downloaded.
		Bitmap b = getBmpMemory(url);
		if (b == null)
		{
			b = getBmpFromFile(url);
		}
		return b;
	}

	/**
	 * 从内存缓存中获取图片
	 * 
	 * @param url
	 *            图片网络地址
	 * @return 获取到的位图
	 */
	public static Bitmap getBmpMemory(String url)
	{
		// 内存缓存中获取图片
		List<Bitmap> bitmaps = MemoryCacheUtils.findCachedBitmapsForImageUri(url, ImageLoader.getInstance().getMemoryCache());
		// With denyCacheImageMultipleSizesInMemory set in init, the memory cache holds at most one
		// size per URI, so the first match is that one.
		if (bitmaps == null || (bitmaps != null && bitmaps.size() == 0))
		{
			return null;
		}
		else
		{
			return bitmaps.get(0);
		}
	}

	/**
	 * 从文件缓存中获取图片
	 * 
	 * @param url
	 *            图片网络地址
	 * @return 获取到的位图
	 */
	public static Bitmap getBmpFromFile(String url)
	{
		File file = DiskCacheUtils.findInCache(url, ImageLoader.getInstance().getDiskCache());
		if (file != null)
		{
			String path = file.getAbsolutePath();
			// Decodes the cached file at full size; decodeFile returns null if the file cannot be
			// decoded.
			return BitmapFactory.decodeFile(path);
		}
		return null;
	}

	/**
	 * 从网络加载图片
	 * 
	 * @param url
	 * @param iView
	 * @param operateWindow
	 */
	public static void display(String url, ImageView iView, boolean operateWindow)
	{
		ImageViewAware imageViewAware = new ImageViewAware(iView, false);
		// The operateWindow flag and the view are passed to LoadingCompleteHandler, which receives
		// the load callbacks.
		ImageLoader.getInstance().displayImage(url, imageViewAware, normalOptions, new LoadingCompleteHandler(operateWindow, iView));
	}

	public static abstract class OnLoadingCompleteListener
	{
		public Bitmap mLoadedBitmap;

		public abstract void onLoadingComplete(ImageView iView);
	}

	/**
	 * Shared by all callers; set by setOnLoadingCompleteListener and cleared by reset.
	 */
	static OnLoadingCompleteListener loadingCompleteListener;

	public static void init(Context context)
	{
		// The shared loader ignores a second init while configured, so destroying first lets the
		// new configuration take effect.
		if (ImageLoader.getInstance().isInited())
		{
			ImageLoader.getInstance().destroy();
		}
		// Thread priority 3, first-in first-out task order, MD5-hashed disk file names, and one
		// cached size per image in memory.
		ImageLoaderConfiguration config =
				new ImageLoaderConfiguration.Builder(context).threadPriority(3)
						.denyCacheImageMultipleSizesInMemory().diskCacheFileNameGenerator(new Md5FileNameGenerator()).tasksProcessingOrder(QueueProcessingType.FIFO).build();
		// Initialize ImageLoader with configuration.
		ImageLoader.getInstance().init(config);
	}

	public static void reset()
	{
		// Only the memory cache is cleared; disk-cached files stay, so getBmpFromFile can still
		// find them.
		ImageLoader.getInstance().clearMemoryCache();
		loadingCompleteListener = null;
	}

	public static void setOnLoadingCompleteListener(OnLoadingCompleteListener listener)
	{
		XnImageLoaderUtils.loadingCompleteListener = listener;
	}
}
