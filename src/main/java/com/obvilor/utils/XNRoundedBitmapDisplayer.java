/*
 * Universal Image Loader displayer that shows a bitmap's centred square crop with rounded corners.
 * RoundedDrawable picks the square source rectangle once from the bitmap. Each bounds change maps
 * that square onto the bounds, inset by margin, through the shader's matrix. draw then fills a
 * rounded rectangle with the shader, so the bitmap appears clipped to the round shape.
 */
package com.obvilor.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

public class XNRoundedBitmapDisplayer implements BitmapDisplayer {
	protected final int radius; // 圆角半径
	protected final int margin;

	public XNRoundedBitmapDisplayer(int roundPixels) {
		// A margin of 0 crops the whole centred square and fills the whole bounds.
		this(roundPixels, 0);
	}

	public XNRoundedBitmapDisplayer(int roundPixels, int margin) {
		this.radius = roundPixels;
		this.margin = margin;
	}

	@Override
	public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
		// Any ImageAware other than ImageViewAware is rejected with IllegalArgumentException.
		if (!(imageAware instanceof ImageViewAware)) {
			throw new IllegalArgumentException("ImageAware should wrap ImageView. ImageViewAware is expected.");
		}

		imageAware.setImageDrawable(new RoundedDrawable(bitmap, radius, margin));
	}

	public static class RoundedDrawable extends Drawable {
		protected final float cornerRadius; // 圆角半径
		protected final int margin;

		protected final RectF dstRect = new RectF();
		protected final RectF srcRect; // 原始RECT
		protected final BitmapShader bitmapShader; // 渲染的bitmap
		protected final Paint paint; // 画笔（类）

		public RoundedDrawable(Bitmap bitmap, int cornerRadius, int margin) {
			this.cornerRadius = cornerRadius;
			this.margin = margin;

			bitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
			
			// A taller bitmap is cropped at its vertical centre, e.g. 100x160 with margin 0 gives
			// the source (0, 30, 100, 130).
			if(bitmap.getWidth() < bitmap.getHeight()){
				
				srcRect = new RectF(margin, (bitmap.getHeight()-bitmap.getWidth())/2+margin, bitmap.getWidth()-margin, (bitmap.getHeight()+bitmap.getWidth())/2-margin);
			}else{
				
				// A wider or square bitmap is cropped at its horizontal centre, e.g. 160x100 gives
				// (30, 0, 130, 100). The margin shrinks the crop on every side, and the integer
				// division drops half a pixel for odd differences.
				srcRect = new RectF((bitmap.getWidth()-bitmap.getHeight())/2+margin, margin, (bitmap.getHeight()+bitmap.getWidth())/2-margin, bitmap.getHeight()-margin);
			}
			
			paint = new Paint();
			paint.setAntiAlias(true);
			paint.setShader(bitmapShader);
		}

		@Override
		protected void onBoundsChange(Rect bounds) {
			super.onBoundsChange(bounds);

			// The inset is measured from 0,0 using only the bounds' width and height, not
			// bounds.left and bounds.top.
			dstRect.set(margin, margin, bounds.width() - margin, bounds.height() - margin);

			// 修正失真
			Matrix shaderMatrix = new Matrix();
			// FILL scales each axis on its own, so non-square bounds stretch the square crop.
			shaderMatrix.setRectToRect(srcRect, dstRect, Matrix.ScaleToFit.FILL);
			bitmapShader.setLocalMatrix(shaderMatrix);
		}

		@Override
		public void draw(Canvas canvas) {
			// dstRect starts empty, so nothing is drawn until bounds have been set.
			canvas.drawRoundRect(dstRect, cornerRadius, cornerRadius, paint);
		}

		@Override
		public int getOpacity() {
			// Translucent because the rounded corners leave transparent pixels.
			return PixelFormat.TRANSLUCENT;
		}

		@Override
		public void setAlpha(int alpha) {
			// Alpha and colour filter go through the shared paint, so they apply on the next draw.
			paint.setAlpha(alpha);
		}

		@Override
		public void setColorFilter(ColorFilter cf) {
			paint.setColorFilter(cf);
		}
	}
}
