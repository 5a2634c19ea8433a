/*
 * Downscales images so they fit within 1080x1920 while keeping the aspect ratio.
 * decodeScaledBitmap first reads only the image bounds. computeScaledSize then sets a power-of-two
 * sample size for large images and works out the final width and height. The sampled decode is
 * scaled to exactly that size. The two-argument compressImage also writes the result as an RGB_565
 * JPEG at quality 50.
 */
package com.obvilor.utils.fileUtils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;

import com.obvilor.config.LogConfig;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageCompressUtils {
    private final static int MAX_WIDTH = 1080;
    private final static int MAX_HEIGHT = 1920;

    /**
     * 压缩图片
     * 
     * @param src
     *            图片路径
     * @param dst
     *            压缩后保存的路径
     * @return 是否压缩成功
     */
    public static boolean compressImage(String src, String dst) {
        boolean bResult = false;

        File filePic = new File(src);
        // Only existing regular files are decoded. A null bitmap from decoding makes
        // saveBitmapAsJpeg return false.
        if (filePic.exists() && true != filePic.isDirectory()) {
            Bitmap destBitmap = decodeScaledBitmap(src);
            // This returns true only when both decoding and saving succeed.
            bResult = saveBitmapAsJpeg(dst, destBitmap);
        }

        return bResult;
    }

    /**
     * 压缩一张照片，返回压缩好时图片的bitmap
     * 
     * @param src
     * @return
     */
    public static Bitmap compressImage(String src) {
        File filePic = new File(src);
        if (!filePic.exists() || true == filePic.isDirectory()) {
            return null;
        }

        return decodeScaledBitmap(src);
    }

    /**
     * 压缩缩略图
     * 
     * @param bitmap
     * @return
     */
    public static Bitmap compressThumbnail(Bitmap bitmap) {
        return ThumbnailUtils.extractThumbnail(bitmap, 300, 300);
    }

    /**
     * Returns false for a null name or bitmap, or when opening or writing the stream throws a
     * FileNotFoundException or IOException. Otherwise it returns true.
     */
    private static boolean saveBitmapAsJpeg(String fileName, Bitmap bitmap) {
        boolean resultCode = true;
        if (fileName == null || bitmap == null)
            return false;

        File file = new File(fileName);
        FileOutputStream fos = null;

        try {
            fos = new FileOutputStream(file);

            bitmap.copy(Bitmap.Config.RGB_565, true).compress(
                    Bitmap.CompressFormat.JPEG, 50, fos);

            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            LogConfig.Assert(false);
            e.printStackTrace();
            LogConfig.i(e.toString());
            resultCode = false;
        } catch (IOException e) {
            e.printStackTrace();
            LogConfig.Assert(false);
            resultCode = false;
        }

        return resultCode;
    }

    private static Bitmap decodeScaledBitmap(String src) {
        Bitmap resultBitmap = null;

        try {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // With inJustDecodeBounds set, decodeFile only fills outWidth and outHeight and
            // allocates no pixels.
            opts.inJustDecodeBounds = true;

            BitmapFactory.decodeFile(src, opts);
            // requested size of the bitmap
            // int[0]= 宽
            // int[1] = 高
            int[] span = new int[2];
            computeScaledSize(opts, span, MAX_WIDTH, MAX_HEIGHT);

            // Must be reset before the real decode; otherwise decodeFile returns no bitmap.
            opts.inJustDecodeBounds = false;

            Bitmap bitmap = BitmapFactory.decodeFile(src, opts);
            if (null != bitmap) {
                // The decode may be smaller because of inSampleSize, but it is stretched to the
                // span size, which was computed from the original dimensions.
                resultBitmap = Bitmap.createScaledBitmap(bitmap, span[0],
                        span[1], true);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogConfig.Assert(false);
        }

        return resultBitmap;
    }

    private static void computeScaledSize(BitmapFactory.Options opts,
            int[] span, int MAX_WIDTH, int MAX_HEIGHT) {
        int nHeight = opts.outHeight;
        int nWidth = opts.outWidth;

        // Example with width 4000 and height 3000: the height-to-width ratio is 0.75, the height
        // rate is 3000/1920≈1.56 and the width rate is 4000/1080≈3.70. The image has more than
        // 1080*1920 pixels, so the larger width rate picks inSampleSize 2. The width then scales
        // to about 1080 and the height to about 810.
        float fHeightWidthRate = (float) nHeight / (float) nWidth;
        float fHeightRate = (float) nHeight / MAX_HEIGHT;
        float fWidthRate = (float) nWidth / MAX_WIDTH;

        // 先做一次缩放
        if ((nHeight * nWidth) > 1080 * 1920) {
            if (fHeightRate > fWidthRate) {
                opts.inSampleSize = calculateBitmapInSampleSize(nHeight,
                        MAX_HEIGHT);
            } else {
                opts.inSampleSize = calculateBitmapInSampleSize(nWidth,
                        MAX_WIDTH);
            }
        }

        // 再做等比例缩放
        if (fHeightRate > fWidthRate) {
            // 按高度缩放
            if (fHeightRate > 1.0) {
                nHeight = (int) (nHeight / fHeightRate);
            }
            // When the height rate is at most 1, the height stays the same and the width is only
            // recomputed from the ratio, which can lose up to a pixel through int truncation.
            nWidth = (int) (nHeight / fHeightWidthRate);
        } else {
            // 按宽度缩放
            if (fWidthRate > 1.0) {
                nWidth = (int) (nWidth / fWidthRate);
            }
            nHeight = (int) ((float) nWidth * fHeightWidthRate);
        }

        span[0] = nWidth;
        span[1] = nHeight;
    }

    public static int calculateBitmapInSampleSize(int srcDimension,
            int maxDimension) {
        int inSampleSize = 0;

        // A maxDimension below 10 returns 0 instead of a power of two.
        if (maxDimension < 10) {
            return inSampleSize;
        }

        // Example: src 4000 and max 1920 halve once to 2000, so there is 1 step and the
        // result is 2^1 = 2. When src equals max, the result is 1.
        while (srcDimension / 2 >= maxDimension) {
            srcDimension >>= 1;
            inSampleSize++;
        }

        // Converts the halving count to a power of two: 0 halvings give 1 and 3 halvings give 8.
        inSampleSize = (int) Math.pow(2, inSampleSize);
        return inSampleSize;
    }

}
