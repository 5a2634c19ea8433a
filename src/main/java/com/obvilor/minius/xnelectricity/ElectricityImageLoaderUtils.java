/*
 * Wraps the Universal Image Loader singleton for this module. It provides one shared set of
 * display options that caches in memory and on disk, decodes to RGB_565 and scales exactly, plus
 * helpers that read a bitmap back from the memory or disk cache. initLoader must run before any
 * display or cache lookup, because every helper uses ImageLoader.getInstance() and its configured
 * caches.
 */
package com.obvilor.minius.xnelectricity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.io.File;
import java.util.List;

public class ElectricityImageLoaderUtils{

    static OnLoadingCompleteListener loadingListener;
    static DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
            .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
            .considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
            .imageScaleType(ImageScaleType.EXACTLY) // 设置图片以多大比例缩放
            .bitmapConfig(Bitmap.Config.RGB_565) // 设置图片的解码类型
            .build();

    public static void display(final String imageUrl, ImageView viewAware) {
        // The false argument tells ImageViewAware not to measure the view's actual size.
        ImageViewAware imageAware = new ImageViewAware(viewAware, false);
        ImageLoader.getInstance().displayImage(imageUrl, imageAware, displayOptions);
    }

    public static Bitmap getBmpMemory(String imageUri) {
        // The memory cache may hold several sizes of one URI; the first one found is returned, or
        // null when none is cached.
        List<Bitmap> bitmaps = MemoryCacheUtils.findCachedBitmapsForImageUri(
                imageUri, ImageLoader.getInstance().getMemoryCache());
        if (null == bitmaps || 0 == bitmaps.size()) {
            return null;
        }
        return bitmaps.get(0);
    }

    public static Bitmap getBmpFromFile(String imageUri) {
        // Decodes the disk-cached file on the calling thread; returns null when the URI is not in
        // the disk cache or the file cannot be decoded.
        File cacheFile = DiskCacheUtils.findInCache(imageUri, ImageLoader.getInstance().getDiskCache());
        if (null == cacheFile) {
            return null;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(cacheFile.getAbsolutePath());
        return bitmap;
    }

    static void displayWithListener(final String url, ImageView iv, boolean doListener) {
        ImageLoader.getInstance().displayImage(url, iv, displayOptions, new LoadingCompleteListener(doListener, iv));
    }

    static void initLoader(Context context) {
        // ImageLoader ignores init while it is already initialized, so the existing instance is
        // destroyed first for the new configuration to take effect.
        if (ImageLoader.getInstance().isInited()) {
            // destroy the current loader before initializing it again
            ImageLoader.getInstance().destroy();
        }
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.FIFO)
                .build();
        ImageLoader.getInstance().init(config);
    }

    static void clearMemoryCache2() {
        ImageLoader.getInstance().clearMemoryCache();
    }

    public static abstract class OnLoadingCompleteListener {
        public Bitmap mLoadedBitmap;

        public abstract void onLoadingComplete(ImageView imageView);
    }

    /**
     * The listener is kept in a static field, and each call replaces the previous one.
     */
    public static void setOnLoadingCompleteListener(OnLoadingCompleteListener l) {
        loadingListener = l;
    }

}
