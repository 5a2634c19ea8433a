package com.obvilor.minius.community;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.util.LruCache;

import com.obvilor.utils.ImageUtils;
import com.obvilor.utils.fileUtils.FileUtils;

/**
 * 该class负责缓存社区中的图片
 *
 */
public class CommunityImageCache {
    /**
     * volatile together with the second check inside the lock makes sure only one instance is
     * created when threads race.
     */
    private static volatile CommunityImageCache instance;
    private LruCache<String, Bitmap> memCache;
    
    public static CommunityImageCache getInstance(){
        if (instance == null){
            synchronized (CommunityImageCache.class){
                if (instance == null){
                    instance = new CommunityImageCache();
                }
            }
        }
        return instance;
    }
    
    private CommunityImageCache(){
        long maxMemory = Runtime.getRuntime().maxMemory();  // 获取分配的最大内存
        // One eighth of the maximum heap. For a 256 MB heap the budget is 32 MB, measured in
        // whatever unit CommunityImageLruCache counts entries.
        int cacheSize = (int) (maxMemory/8);
        memCache = new CommunityImageLruCache(this, cacheSize);
    }
    
    private void putMemCache(String picPath, Bitmap bitmap) {
        
        // The first bitmap stored for a key is kept. Later puts for the same key are ignored.
        LruCache<String, Bitmap> cache = memCache;
        if (cache != null && getMemCache(picPath) == null && bitmap != null) {
            cache.put(picPath, bitmap);
        }
    }

    // Builds the cache key of a shaped version of the file at picPath.
    private static String shapeKey(String picPath, String shape) {
        return picPath == null ? null : picPath + "#" + shape;
    }

    // 从LruCache中获取缓存的图片
    private Bitmap getMemCache(String picPath) {

        LruCache<String, Bitmap> cache = memCache;
        if (picPath == null || cache == null) {
            return null;
        }

        // Plain versions are keyed by path; round and round-corner versions use a key that also
        // names the shape and its size.
        return cache.get(picPath);
    }

    // 从磁盘中获取Bitmap
    private Bitmap loadDiscBitmap(String picPath) {
        if (!FileUtils.isFileExist(picPath)) {
            return null;
        }
        // Decodes at full size, so no sampling is applied to large files.
        return BitmapFactory.decodeFile(picPath);
    }
    
    // 获取该社区中普通Bitmap图片
    public Bitmap getBitmap(String picPath){     
        Bitmap bitmap = getMemCache(picPath);

        if (bitmap == null) {
            bitmap = loadDiscBitmap(picPath);
            if (bitmap != null) {
                putMemCache(picPath, bitmap);
            }
        }
        
        return bitmap;
    }
    
    // 获取该社区中圆角Bitmap图片
    public Bitmap getRoundCornerBitmap(String picPath, int w, int h, float radio) {
        
        String key = shapeKey(picPath, "rc" + w + "x" + h + "r" + radio);
        Bitmap bitmap = getMemCache(key);

        if (bitmap == null) {
            bitmap = loadDiscBitmap(picPath);
            if (bitmap != null) {
                bitmap = ImageUtils.toRoundCornerBitmap(bitmap, w, h, radio);
                putMemCache(key, bitmap);
            }
        }

        return bitmap;
    }
    
    // 从缓存中获取该圆角图片
    public Bitmap getRoundCornerBitmapFromMemCache(String picPath, int w, int h, float radio) {
        // Looks only in memory, for the version of this size and radius.
        return getMemCache(shapeKey(picPath, "rc" + w + "x" + h + "r" + radio));
    }
    
    // 从磁盘中获取该圆角图片
    public Bitmap getRoundCornerBitmapFromDisc(String picPath, int w, int h, float radio) {
        // Always reads and converts from disk, even if memory already has the path. The result is
        // cached only when nothing is cached for that path, size and radius yet.
        Bitmap localBitmap = loadDiscBitmap(picPath);
        if (localBitmap != null) {
            localBitmap = ImageUtils.toRoundCornerBitmap(localBitmap, w, h, radio);
            putMemCache(shapeKey(picPath, "rc" + w + "x" + h + "r" + radio), localBitmap);
        }
        
        return localBitmap;
    }
    
    // 获取圆形Bitmap图片
    public Bitmap getRoundBitmap(String picPath) {

        String key = shapeKey(picPath, "round");
        Bitmap bitmap = getMemCache(key);

        if (bitmap == null) {
            bitmap = loadDiscBitmap(picPath);
            if (bitmap != null) {
                bitmap = ImageUtils.toRoundBitmap(bitmap);
                putMemCache(key, bitmap);
            }
        }

        return bitmap;
    }

    /**
     * Drops the shared instance and empties its memory. The next getInstance() call builds a new,
     * empty cache.
     */
    public void clear(){
        if(instance != null){           
            instance = null;
            if(memCache != null){
                memCache.evictAll();
            }
            memCache = null;
        }
    }
}
