/*
 * Decodes files with a bounds pass followed by a sampled pass, turns photos upright from their
 * EXIF orientation, and masks bitmaps to circles or rounded rectangles through one shared clip
 * routine. saveImageToCacheDir chains these steps: sampled read, rotation by the EXIF degree, then
 * JPEG at quality 90. No method here recycles its input bitmap.
 */
package com.obvilor.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmap helpers: decoding to a size, scaling, rotating, round and round-corner crops.
 */
public class ImageUtils {

	public static int dip2px(Context context, float dip) {
		return ScreenUtils.dip2px(context, dip);
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	/** The largest power of two that keeps the decoded picture at least reqWidth x reqHeight. */
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		int sample = 1;
		// Halving continues while both sides stay at or above the request: 4000x3000 asked for
		// 1280x1280 gives 2 (2000x1500), since 4 would drop the width to 1000. A failed bounds
		// pass leaves the out sizes at -1 and the result at 1.
		while (options.outWidth / (sample * 2) >= reqWidth && options.outHeight / (sample * 2) >= reqHeight) {
			sample *= 2;
		}
		return sample;
	}

	/** Decodes path/name sampled down to about width x height; null when it cannot be read. */
	public static Bitmap readBitmap(String path, String name, int width, int height) {
		String file = path + File.separator + name;
		BitmapFactory.Options options = new BitmapFactory.Options();
		// This pass only fills outWidth and outHeight without allocating pixels, so the sample
		// size is known before the real decode.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file, options);
		options.inSampleSize = calculateInSampleSize(options, width, height);
		options.inJustDecodeBounds = false;
		// The decoder divides each side by inSampleSize, so a picture smaller than the request
		// comes back at full size.
		return BitmapFactory.decodeFile(file, options);
	}

	public static Bitmap createBitmapBySize(Bitmap bitmap, int width, int height) {
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	public static Bitmap resizeBitmap(Bitmap bitmap, float scaleWidth, float scaleHeight) {
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	public static Bitmap rotateBitmap(Bitmap bitmap, int degree) {
		// With no turn the same bitmap comes back; otherwise a new one, whose width and height
		// swap for 90 and 270.
		if (bitmap == null || degree == 0) {
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/** The rotation the camera wrote into the photo's EXIF data, in degrees. */
	public static int readPictureDegree(String path) {
		try {
			int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			// Flipped and transposed orientations fall through to 0, as does a file whose EXIF
			// data cannot be read.
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return 0;
	}

	/** The drawable drawn into a new bitmap, the caller's own to recycle. */
	public static Bitmap drawableToBitmap(Drawable drawable) {
		// Drawables without an intrinsic size report -1, and createBitmap rejects sizes below 1,
		// so such a drawable is drawn into a 1x1 bitmap.
		int w = Math.max(1, drawable.getIntrinsicWidth()), h = Math.max(1, drawable.getIntrinsicHeight());
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		return bitmap;
	}

	/** The centre square of the bitmap cut to a circle. */
	public static Bitmap toRoundBitmap(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
		// For 300x200 the square is 200 wide at left 50, top 0, and radius 100 makes it a full
		// circle.
		int left = (bitmap.getWidth() - size) / 2, top = (bitmap.getHeight() - size) / 2;
		return clip(bitmap, new Rect(left, top, left + size, top + size), size, size, size / 2f);
	}

	/** The bitmap centre-cropped to width x height, with corners of the given radius. */
	public static Bitmap toRoundCornerBitmap(Bitmap bitmap, int width, int height, float radius) {
		// The smaller ratio picks the largest window of the target's shape that fits: a 400x300
		// bitmap to 200x200 gives scale 1.5, a centred 300x300 window at left 50, top 0.
		float scale = Math.min((float) bitmap.getWidth() / width, (float) bitmap.getHeight() / height);
		int w = (int) (width * scale), h = (int) (height * scale);
		int left = (bitmap.getWidth() - w) / 2, top = (bitmap.getHeight() - h) / 2;
		return clip(bitmap, new Rect(left, top, left + w, top + h), width, height, radius);
	}

	/** The whole bitmap stretched to width x height, with corners of the given radius. */
	public static Bitmap toRoundCornerBitmapWithoutCropping(Bitmap bitmap, int width, int height, float radius) {
		return clip(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), width, height, radius);
	}

	private static Bitmap clip(Bitmap bitmap, Rect src, int width, int height, float radius) {
		Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		RectF dst = new RectF(0, 0, width, height);
		// The rounded rectangle drawn first acts as a mask: with SRC_IN the bitmap is kept only
		// where the mask has alpha, so the corners stay transparent; drawing the bitmap first
		// would lose that.
		canvas.drawRoundRect(dst, radius, radius, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, src, dst, paint);
		return output;
	}

	/** The file path of a content:// picture, or the path of a file:// one. */
	public static String getFilePathByContentResolver(Context context, Uri uri) {
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		// Only the media store's DATA column is read; a cursor with no rows gives null, and the
		// cursor is closed on every path.
		Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
		if (cursor == null) {
			return null;
		}
		try {
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
	}

	/** Writes the picture at sourcePath, decoded to about 1280 pixels and turned upright, as a JPEG to targetPath. */
	public static boolean saveImageToCacheDir(String sourcePath, String targetPath) {
		Bitmap bitmap = readBitmap(new File(sourcePath).getParent(), new File(sourcePath).getName(), 1280, 1280);
		if (bitmap == null) {
			return false;
		}
		bitmap = rotateBitmap(bitmap, readPictureDegree(sourcePath));
		FileOutputStream out = null;
		try {
			// Missing parent folders are made before the stream opens, which would otherwise fail
			// with a FileNotFoundException and return false.
			new File(targetPath).getParentFile().mkdirs();
			out = new FileOutputStream(targetPath);
			return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
