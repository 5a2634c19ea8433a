/*
 * Switches the process-wide Universal Image Loader singleton to a sign-in setup and back: init
 * rebuilds it with an unlimited, MD5-named disk cache under the sign-in directory, display loads
 * through it with memory and disk caching, and destroy tears it down and hands it to
 * XnImageLoaderUtils. loadCachedBitmap reads only what is already cached, memory first, then disk.
 */
package com.obvilor.minius.signin2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.obvilor.service.signin.SignInFileManager;
import com.obvilor.utils.XnImageLoaderUtils;

import java.io.File;
import java.util.List;

public class SignInUIL {
    /**
     * RGB_565 takes two bytes per pixel, half of ARGB_8888, and has no alpha.
     */
    private static DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    public static void init(Context context) {
        // An initialized singleton ignores a new configuration, so it is destroyed first.
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().destroy();
        }

        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.FIFO)
                .diskCache(new UnlimitedDiscCache(new File(SignInFileManager.getDir())))
                .build();

        ImageLoader.getInstance().init(config);
    }

    public static void display(final String imageUrl, ImageView imageView) {
        // false sizes images from the view's layout parameters, not its measured size.
        ImageViewAware imageAware = new ImageViewAware(imageView, false);
        ImageLoader.getInstance().displayImage(imageUrl, imageAware, displayOptions);
    }

    public static void destroy(Context context) {
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().destroy();
        }
        XnImageLoaderUtils.init(context);
    }

    static Bitmap loadCachedBitmap(String uri) {
        Bitmap bitmap;
        // Returns null when neither cache holds the URI; nothing is fetched.
        if (null != (bitmap = findMemoryCachedBitmap(uri)) || null != (bitmap = findDiskCachedBitmap(uri))) {
            return bitmap;
        }
        return null;
    }

    private static Bitmap findMemoryCachedBitmap(final String uri) {
        Bitmap bitmap;
        List<Bitmap> bitmaps = MemoryCacheUtils.findCachedBitmapsForImageUri(uri, ImageLoader.getInstance().getMemoryCache());
        // Multiple sizes per URI are denied in memory, so the first match is taken.
        if (null != bitmaps && 0 != bitmaps.size() && null != (bitmap = bitmaps.get(0))) {
            return bitmap;
        } else {
            return null;
        }
    }

    private static Bitmap findDiskCachedBitmap(final String uri) {
        File imageFile = DiskCacheUtils.findInCache(uri, ImageLoader.getInstance().getDiskCache());
        if (null != imageFile) {
            // The disk copy is decoded at full size; decodeFile gives null for an unreadable file.
            return BitmapFactory.decodeFile(imageFile.getAbsolutePath());
        } else {
            return null;
        }
    }
}
