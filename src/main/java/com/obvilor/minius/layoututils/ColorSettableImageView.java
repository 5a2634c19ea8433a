/*
 * An ImageView that recolors bitmaps by replacing each pixel's RGB with one color while keeping
 * that pixel's own alpha, so an icon keeps its shape and soft edges in the new color. setColor
 * takes the background, or failing that the image drawable, works on a mutable ARGB_8888 copy of
 * its bitmap, and shows the result as the image. The copy stays in mutableBitmap so later
 * setImageColor calls can reuse it. The static helpers pack and unpack ARGB ints and can be used
 * without a view.
 */
package com.obvilor.minius.layoututils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ColorSettableImageView extends ImageView {

	/**
	 * The latest recolored copy, or null until a bitmap has been processed.
	 */
	private Bitmap mutableBitmap;

	public ColorSettableImageView(Context context) {
		super(context);
	}
	public ColorSettableImageView(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
	}

	public void setColor(String colorStr){
		setColor(Color.parseColor(colorStr));
	}
	public void setColor(int color){
		// The background is preferred; the image drawable is used only when there is no
		// background.
		Drawable drawable = this.getBackground();
		if(drawable == null) {
			drawable = getDrawable();
		}

		if(drawable instanceof StateListDrawable) {
			StateListDrawable stateListDrawable = (StateListDrawable)drawable;
			// Only the drawable for the state now showing is recolored, and it must be a
			// BitmapDrawable.
			BitmapDrawable bmpDrawableCurrent = (BitmapDrawable) stateListDrawable.getCurrent();
			Bitmap bitmap = bmpDrawableCurrent.getBitmap();
			if(bitmap != null) {// 有些图片可能不需要改
				mutableBitmap = createMutableBitmap(bitmap);
				setImageBitmapColor(mutableBitmap, color);
				setImageBitmap(mutableBitmap);// 不加这句不会起作用
			}
		}else if (drawable instanceof ColorDrawable){
			// setBackground exists from API 16; older versions use setBackgroundDrawable.
			if(Build.VERSION.SDK_INT >= 16) {
				setBackground(new ColorDrawable(color));
			}else {
				setBackgroundDrawable(new ColorDrawable(color));
			}
		}else {
			// Any type other than the two above is handled as a BitmapDrawable.
			BitmapDrawable bmpDrawable = (BitmapDrawable) drawable;
			Bitmap bitmap = bmpDrawable.getBitmap();
			if(bitmap != null) {// 有些图片可能不需要改
				mutableBitmap = createMutableBitmap(bitmap);
				setImageBitmapColor(mutableBitmap, color);
				setImageBitmap(mutableBitmap);// 不加这句不会起作用
			}
		}
	}
	public void setImageBitmap(Bitmap bitmap, int color){
		mutableBitmap = createMutableBitmap(bitmap);
		setImageBitmapColor(mutableBitmap, color);
		setImageBitmap(mutableBitmap);
	}

	public void setImageBitmap(Bitmap bitmap, String colorStr){
		mutableBitmap = createMutableBitmap(bitmap);
		setImageBitmapColor(mutableBitmap, colorStr);
		setImageBitmap(mutableBitmap);
	}

	public static Bitmap setBitmapColor(Bitmap bitmap, String colorStr){
		return setBitmapColor(bitmap, Color.parseColor(colorStr));
	}

	public static Bitmap setBitmapColor(Bitmap bitmap, int color){
		Bitmap mutableBitmap = createMutableBitmap(bitmap);
		setImageBitmapColor(mutableBitmap, color);
		return mutableBitmap;
	}

	/**
	 * Recolors the stored copy in place, and does nothing while no copy exists.
	 */
	public void setImageColor(int color){
		if(mutableBitmap != null){
			setImageBitmapColor(mutableBitmap, color);
		}
	}

	/**
	 * Goes through setImageBitmap, which makes a fresh copy, recolors it and shows it.
	 */
	public void setImageColor(String colorStr){
		if(mutableBitmap != null){
			setImageBitmap(mutableBitmap, colorStr);
		}
	}

	/**
	 * The source bitmap comes from the background, but the result is shown as the image.
	 */
	public void setBitmapAlpha(int alpha) {
		BitmapDrawable drawable = (BitmapDrawable) getBackground();
		Bitmap bitmap = drawable.getBitmap();
		if(bitmap != null) {
			mutableBitmap = createMutableBitmap(bitmap);
			setImageBitmapAlpha(mutableBitmap, alpha);
			setImageBitmap(mutableBitmap);
		}
	}

	public static void setImageBitmapColor(Bitmap bitmap, int color){//set the whole bitmap's color by coordinate
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		for(int x=0; x < width; x++){
			for(int y=0; y < height; y++){

				int originalColor = bitmap.getPixel(x, y);
				// Keeps the alpha bits where they are. A pixel 0x80FF0000 painted with 0xFF00FF00
				// becomes 0x8000FF00.
				long originalAlpha = getPixelAlphaRawValue(originalColor);

				int newColor = getPixelValueWithNewAlpha(color, originalAlpha);
				bitmap.setPixel(x, y, newColor);
			}
		}
	}
	public static void setImageBitmapAlpha(Bitmap bitmap, int newAlphaValue){//set the whole bitmap's alpha by coordinate
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		for(int x=0; x < width; x++){
			for(int y=0; y < height; y++){
				//only change the alpha of pixels with alpha
				if(isPixelWithAlpha(bitmap.getPixel(x, y))) {
					int originalPixelValue = bitmap.getPixel(x, y);
					int newColor = getPixelValueWithNewAlpha(originalPixelValue, newAlphaValue);
					bitmap.setPixel(x, y, newColor);
				}
			}
		}
	}
	public static void setImageBitmapColor(Bitmap bitmap, String colorStr){
		setImageBitmapColor(bitmap, Color.parseColor(colorStr));
	}
	/**
	 * The copy is filled pixel by pixel into a new ARGB_8888 bitmap, which is mutable, so setPixel
	 * can later change it while the source stays untouched.
	 */
	public static Bitmap createMutableBitmap(Bitmap bitmap){
		Bitmap mutableBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		for(int x=0; x < width; x++){
			for(int y=0; y < height; y++){
				int pixel = bitmap.getPixel(x, y);
				mutableBitmap.setPixel(x, y, pixel);
			}
		}
		return mutableBitmap;
	}
	public static int[] getPixelData(int pixel){
		int[] pixelData = new int[4];
		pixelData[0] = (pixel >> 24) & 0xFF;//alpha
		pixelData[1] = (pixel >> 16) & 0xFF;//red
		pixelData[2] = (pixel >> 8) & 0xFF;//green
		pixelData[3] = pixel & 0xFF;//blue
		return pixelData;
	}
	public static int getPixelValue(int[] pixelData){
		// The inverse of getPixelData: [0x12,0x34,0x56,0x78] packs back to 0x12345678.
		long pixelValue = (pixelData[0]<<24)+(pixelData[1]<<16)+(pixelData[2]<<8)+pixelData[3];
		return (int) pixelValue;
	}
	public static int getPixelValueWithNewAlpha(int orignalColor, int newAlpha){
		// The alpha, expected in 0 to 255, moves into the top byte. Color 0xFF123456 with alpha
		// 0x40 gives 0x40123456.
		long newPixelValue = (orignalColor & 0x00FFFFFF) + (newAlpha<<24);
		return (int) newPixelValue;
	}
	public static int getPixelValueWithNewAlpha(int orignalColor, long newAlpha){
		// newAlpha is the raw alpha bits, already in place
		long newPixelValue = (orignalColor & 0x00FFFFFF) + newAlpha;
		return (int) newPixelValue;
	}
	public static int getPixelAlphaValue(int color) {
		// An unsigned shift, so an alpha of 0xFF yields 255 and not -1.
		return ((~0x00FFFFFF & color) >>> 24);
	}
	public static long getPixelAlphaRawValue(int color) {
		// For an alpha of 0x80 or more the masked int is negative and widens to a negative long.
		// Its low 32 bits are still the alpha bits, which is all the sum and int cast in
		// getPixelValueWithNewAlpha keep.
		long originalAlpha = (~0x00FFFFFF & color);
		return originalAlpha;
	}
	public static boolean isPixelWithAlpha(int color) {
		int[] pixelData = getPixelData(color);
		// True for any alpha above zero, that is, for every pixel that is not fully transparent.
		return pixelData[0] > 0;
	}
}
