/*
 * Keeps decoded bitmaps in an LRU whose size is measured in bytes, not in entries. sizeOf charges
 * each entry its row bytes times its height, so maxSize is a byte budget.
 */
package com.obvilor.minius.community;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

class CommunityImageLruCache extends LruCache<String, Bitmap>
{
  final CommunityImageCache cache;

  CommunityImageLruCache(CommunityImageCache cache, int maxSize)
  {
    super(maxSize);
    this.cache = cache;
  }

  @Override
  protected int sizeOf(String key, Bitmap bitmap)
  {
    return bitmapByteSize(key, bitmap);
  }

  protected int bitmapByteSize(String key, Bitmap bitmap)
  {
    // Example: a 100x50 ARGB_8888 bitmap has 400 row bytes, so it is charged 400 * 50 = 20000.
    return bitmap.getRowBytes() * bitmap.getHeight();
  }
}
