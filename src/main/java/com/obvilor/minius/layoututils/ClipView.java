/*
 * Each onDraw recomputes the clip rectangle from the current size, customTopBarHeight and
 * clipRatio. It paints dark bands around the rectangle and a white 2px border, then calls the
 * listener. The clip getters return the values from the last draw, so they stay zero until the
 * view has drawn once. The listener is called on every draw, so a caller that wants it once must
 * remove it.
 */
package com.obvilor.minius.layoututils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * 裁剪框：盖在图片上的半透明遮罩，中间留出裁剪区域（默认正方形，宽为视图宽的4/5）。
 * 第一次画完后通知监听者，让它按裁剪区域摆放图片。
 */
public class ClipView extends View {

	public interface OnDrawListenerComplete {
		void onDrawComplete();
	}

	private Paint paint = new Paint();
	private Paint borderPaint = new Paint();
	private OnDrawListenerComplete listenerComplete;
	private int customTopBarHeight;
	/** 高宽比 */
	private double clipRatio = 1.0;
	private int clipLeftMargin;
	private int clipTopMargin;
	private int clipWidth;
	private int clipHeight;

	public ClipView(Context context) {
		super(context);
		paint.setColor(0xAA000000);
		borderPaint.setColor(Color.WHITE);
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(2);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth();
		int height = getHeight();
		clipWidth = width * 4 / 5;
		clipHeight = (int) (clipWidth * clipRatio);
		clipLeftMargin = (width - clipWidth) / 2;
		// Centred in the space below the top bar. Example: width 1000, height 1500, bar 100 and
		// ratio 1 give clipWidth and clipHeight 800, left margin 100, and top margin 100 + (1500 -
		// 100 - 800) / 2 = 400.
		clipTopMargin = customTopBarHeight + (height - customTopBarHeight - clipHeight) / 2;
		int clipRight = clipLeftMargin + clipWidth;
		int clipBottom = clipTopMargin + clipHeight;
		// Four bands above, left of, right of and below the clip leave its inside uncovered; the
		// strip above customTopBarHeight is not darkened.
		canvas.drawRect(0, customTopBarHeight, width, clipTopMargin, paint);
		canvas.drawRect(0, clipTopMargin, clipLeftMargin, clipBottom, paint);
		canvas.drawRect(clipRight, clipTopMargin, width, clipBottom, paint);
		canvas.drawRect(0, clipBottom, width, height, paint);
		canvas.drawRect(clipLeftMargin, clipTopMargin, clipRight, clipBottom, borderPaint);
		if (listenerComplete != null) {
			listenerComplete.onDrawComplete();
		}
	}

	public void addOnDrawCompleteListener(OnDrawListenerComplete listener) {
		this.listenerComplete = listener;
	}

	public void removeOnDrawCompleteListener() {
		this.listenerComplete = null;
	}

	public int getCustomTopBarHeight() {
		return customTopBarHeight;
	}

	public void setCustomTopBarHeight(int customTopBarHeight) {
		this.customTopBarHeight = customTopBarHeight;
	}

	public void setClipRatio(double clipRatio) {
		this.clipRatio = clipRatio;
	}

	public int getClipLeftMargin() {
		return clipLeftMargin;
	}

	public int getClipTopMargin() {
		return clipTopMargin;
	}

	public int getClipWidth() {
		return clipWidth;
	}

	public int getClipHeight() {
		return clipHeight;
	}
}
