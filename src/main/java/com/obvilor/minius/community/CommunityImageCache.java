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
        
        // The first bitmap stored for a path is kept. Later puts for the same path are ignored,
        // even if they are a different shape.
        if (getMemCache(picPath) == null && bitmap != null) {
            memCache.put(picPath, bitmap);
        }
    }

    // 从LruCache中获取缓存的图片
    private Bitmap getMemCache(String picPath) {

        if (picPath == null || memCache == null) {
            return null;
        }

        // Entries are keyed by path only. A plain, round or round-corner version of the same file
        // share one key, and the first one cached is returned by every getter.
        return memCache.get(picPath);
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
        
        Bitmap bitmap = getMemCache(picPath);

        if (bitmap == null) {
            bitmap = loadDiscBitmap(picPath);
            if (bitmap != null) {
                bitmap = ImageUtils.toRoundCornerBitmap(bitmap, w, h, radio);
                putMemCache(picPath, bitmap);
            }
        }

        return bitmap;
    }
    
    // 从缓存中获取该圆角图片
    public Bitmap getRoundCornerBitmapFromMemCache(String picPath, int w, int h, float radio) {
        // Looks only in memory; w, h and radio play no part.
        return getMemCache(picPath);
    }
    
    // 从磁盘中获取该圆角图片
    public Bitmap getRoundCornerBitmapFromDisc(String picPath, int w, int h, float radio) {
        // Always reads and converts from disk, even if memory already has the path. The result is
        // cached only when nothing is cached for that path yet.
        Bitmap localBitmap = loadDiscBitmap(picPath);
        if (localBitmap != null) {
            localBitmap = ImageUtils.toRoundCornerBitmap(localBitmap, w, h, radio);
            putMemCache(picPath, localBitmap);
        }
        
        return localBitmap;
    }
    
    // 获取圆形Bitmap图片
    public Bitmap getRoundBitmap(String picPath) {

        Bitmap bitmap = getMemCache(picPath);

        if (bitmap == null) {
            bitmap = loadDiscBitmap(picPath);
            if (bitmap != null) {
                bitmap = ImageUtils.toRoundBitmap(bitmap);
                putMemCache(picPath, bitmap);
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
