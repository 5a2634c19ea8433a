/*
 * Shared static state for choosing pictures: the chosen bitmaps, their paths and counters. Helpers
 * load a compressed bitmap from a path or cut a 300×300 thumbnail, and reset recycles the bitmaps
 * and clears the state.
 */
package com.obvilor.utils.choosepic;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;

import com.obvilor.utils.fileUtils.ImageCompressUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Bimp {
	public static int max = 0;
	public static boolean act_bool = true;
	public static int maxPicChooseNum = 0;
	public static String PIC_NUM_TAG = "choosePicNum";
	public static List<Bitmap> bmp = new ArrayList<Bitmap>();
	public static List<String> drr = new ArrayList<String>();
	/**
	 * 获取符合规定的图片
     */
	public static Bitmap fitRevitionImageSize(String path) throws IOException {
		return revitionImageSize(path);
	}

	/**
	 * ImageCompressUtils returning null is reported as an IOException, so callers never receive a
	 * null bitmap.
	 */
	public static Bitmap revitionImageSize(String path) throws IOException {
        Bitmap bitmap = ImageCompressUtils.compressImage(path);
        if (null == bitmap){
            throw new IOException("File not found!");
        }
		return bitmap;
	}

	public static Bitmap compressThum(Bitmap bitmap){
		int width = 300, height= 300;
		// ThumbnailUtils scales and center-crops the bitmap to exactly 300×300, whatever its
		// aspect ratio.
		bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height);

		return bitmap;
	}
	
	/**
	 * Recycles every bitmap that is not already recycled, then empties both lists and zeroes the
	 * counters. act_bool is left unchanged.
	 */
	public static void reset() {
		for (Bitmap b : bmp) {
			if (!b.isRecycled()) {
				b.recycle();
			}
		}
		Bimp.bmp.clear();
		Bimp.drr.clear();
		Bimp.max = 0;
		Bimp.maxPicChooseNum = 0;
	}

}
