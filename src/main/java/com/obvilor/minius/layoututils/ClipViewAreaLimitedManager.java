/*
 * Lets the user drag and pinch-zoom an image behind a ClipView overlay added over the activity
 * content, then crops the overlay's window region from a snapshot of the decor view. initViews
 * must run first, because it installs the touch listener and creates clipView. This class never
 * assigns bounds, imageOrigin's position, the image size or widthLimited, so those package fields
 * must be filled before clamping and zoom limits take effect. Drags and zooms are rebuilt from
 * savedMatrix on each move, and the result is pulled back into bounds when a finger lifts.
 */
package com.obvilor.minius.layoututils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class ClipViewAreaLimitedManager {
	
	private static final int MODE_NONE = 0;
	private static final int MODE_DRAG = 1;
	private static final int MODE_ZOOM = 2;
	
	private Context context;
	ImageView imageView;
	ClipView clipView;
	LimitBounds bounds;
	
	int imageWidth;
	int imageHeight;
	boolean widthLimited;
	boolean scaleLimited;
	Bitmap bitmap;
	Matrix imageMatrix = new Matrix();
	private Matrix savedMatrix = new Matrix();
	private int touchMode = MODE_NONE;
	private PointF startPoint = new PointF();
	private PointF midPoint = new PointF();
	PointF imageOrigin = new PointF();
	private float lastDistance = 1f;
	
	public class OnTouchClipViewListener implements View.OnTouchListener {

		@Override
		public boolean onTouch(View view, MotionEvent event) {
			ImageView imageView = (ImageView)view;
			// Masking the action merges secondary-pointer events with primary ones, so the second
			// finger's down and up events are seen.
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				savedMatrix.set(imageMatrix);
				startPoint.set(event.getX(), event.getY());
				touchMode = MODE_DRAG;
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
				limitMatrixToBounds(imageMatrix);
				touchMode = MODE_NONE;
				break;
			case MotionEvent.ACTION_MOVE:
				if (touchMode == MODE_DRAG) {
					imageMatrix.set(savedMatrix);
					// The offset is measured from the down point against the saved matrix, so
					// moves do not accumulate.
					imageMatrix.postTranslate(event.getX()-startPoint.x, event.getY()-startPoint.y);
				} else if (touchMode == MODE_ZOOM) {
					float tempDistance = getSpacing(event);
					// Spacings of 10px or less are skipped, which avoids huge ratios from nearly
					// coincident fingers.
					if (tempDistance > 10f) {
						// The scale is relative to the spacing at the second finger's down event;
						// 200px shrinking to 100px gives 0.5.
						float tempScale = tempDistance/lastDistance;
						if (tempScale < 1) {
							//缩小
							if (!scaleLimited) {
								imageMatrix.set(savedMatrix);
								imageMatrix.postScale(tempScale, tempScale, midPoint.x, midPoint.y);
								int scaleToWidth = (int)(imageWidth*getScaleValues(imageMatrix)[0]);
								int scaleToHeight = (int)(imageHeight*getScaleValues(imageMatrix)[1]);
								if (widthLimited) {
									if (scaleToWidth <= clipView.getClipWidth() ) {
										scaleLimited = true;
										// The scale snaps so that the limited side equals the
										// clip; with a 600px clip and a 1200px image it becomes
										// 0.5. setScaleValues keeps the translation from
										// postScale.
										float newTempScale = clipView.getClipWidth()/(new Float(imageWidth));
										setScaleValues(imageMatrix, newTempScale, newTempScale);
									}
								} else {
									if (scaleToHeight <= clipView.getClipHeight() ) {
										scaleLimited = true;
										float newTempScale = clipView.getClipHeight()/(new Float(imageHeight));
										setScaleValues(imageMatrix, newTempScale, newTempScale);
									}
								}
							}
						} else {
							//放大
							imageMatrix.set(savedMatrix);
							imageMatrix.postScale(tempScale, tempScale, midPoint.x, midPoint.y);
							int scaleToWidth = (int)(imageWidth*getScaleValues(imageMatrix)[0]);
							int scaleToHeight = (int)(imageHeight*getScaleValues(imageMatrix)[1]);
							if (widthLimited) {
								if (scaleToWidth > clipView.getClipWidth()) {
									scaleLimited = false;
								}
							} else {
								if (scaleToHeight > clipView.getClipHeight()) {
									scaleLimited = false;
								}
							}
						}
					}
				}
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				lastDistance = getSpacing(event);
				if (lastDistance > 10f) {
					savedMatrix.set(imageMatrix);
					setMidPoint(midPoint, event);
					touchMode = MODE_ZOOM;
				}
				break;
			default:
				break;
			}
			// The matrix is pushed to the view on every event, and returning true keeps the
			// gesture's later events coming here.
			imageView.setImageMatrix(imageMatrix);
			return true;
		}
	}
	
	public ClipViewAreaLimitedManager(Context context) {
		this.context = context;
	}
	
	public void initViews(ImageView imageView, Bitmap bitmap, double ratio) {
		this.imageView = imageView;
		this.imageView.setOnTouchListener(new OnTouchClipViewListener());
		this.bitmap = bitmap;
		// The image view's top is passed as the custom top bar height.
		addClipView(this.imageView.getTop(), ratio);
	}
	
	private void addClipView(int topHeight, double ratio) {
		clipView = new ClipView(context);
		clipView.setCustomTopBarHeight(topHeight);
		// A ratio of 0 or below keeps ClipView's own ratio.
		if (ratio > 0.0) {
			clipView.setClipRatio(ratio);
		}
		clipView.addOnDrawCompleteListener(new ClipAreaDrawListener(this));
		((Activity)context).addContentView(clipView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
	}
	
	private void limitMatrixToBounds(Matrix matrix) {
		// Returns without change until bounds has been assigned.
		if (imageOrigin == null || bounds == null) {
			return;
		}
		float bitmapWidth = imageWidth*getScaleValues(matrix)[0];
		float bitmapHeight = imageHeight*getScaleValues(matrix)[1];
		float bitmapLeft = imageOrigin.x+getTranslateValues(matrix)[0];
		float bitmapRight = bitmapLeft+bitmapWidth;
		float bitmapTop = imageOrigin.y+getTranslateValues(matrix)[1];
		float bitmapBottom = bitmapTop+bitmapHeight;
		// Every edge that lies strictly inside the bounds, or past the opposite bound, is moved
		// onto its own bound. All four positions are computed once, before any shift.
		if ((bitmapLeft > bounds.mLeft && bitmapLeft < bounds.mRight) || bitmapLeft >= bounds.mRight) {
			matrix.postTranslate(bounds.mLeft-bitmapLeft, 0);
		}
		if ((bitmapRight > bounds.mLeft && bitmapRight < bounds.mRight) || bitmapRight <= bounds.mLeft) {
			matrix.postTranslate(bounds.mRight-bitmapRight, 0);
		}
		if ((bitmapTop > bounds.mTop && bitmapTop < bounds.mBottom) || bitmapTop >= bounds.mBottom) {
			matrix.postTranslate(0, bounds.mTop-bitmapTop);
		}
		if ((bitmapBottom > bounds.mTop && bitmapBottom < bounds.mBottom) || bitmapBottom <= bounds.mTop) {
			matrix.postTranslate(0, bounds.mBottom-bitmapBottom);
		}
	}
	
	public Bitmap getBitmap() {
		// Returns null until the clip area has a positive size.
		if (clipView.getClipWidth() > 0 && clipView.getClipHeight() > 0) {
			//调用下面两句后，保存View的快照成功
			View decorView = ((Activity)context).getWindow().getDecorView();
			decorView.setDrawingCacheEnabled(true);
			decorView.buildDrawingCache();
			
			Rect frame = new Rect();
			((Activity)context).getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
			// The cached snapshot includes the status bar, so the clip's top margin is offset by
			// the visible frame's top.
			int statusBarHeight = frame.top;
			
			Bitmap clipBitmap = Bitmap.createBitmap(decorView.getDrawingCache(), clipView.getClipLeftMargin(),
					statusBarHeight+clipView.getClipTopMargin(), clipView.getClipWidth(), clipView.getClipHeight());
			// The cache is released once the crop has been taken.
			decorView.destroyDrawingCache();
			return clipBitmap;
		} else {
			return null;
		}
	}
	
	private float getSpacing(MotionEvent event) {
		// Reads pointers 0 and 1, so it is called only while two fingers are down.
		float x = event.getX(0)-event.getX(1);
		float y = event.getY(0)-event.getY(1);
		return (float)Math.sqrt(x*x+y*y);
	}
	
	private float[] getScaleValues(Matrix matrix) {
		float[] values = new float[9];
		matrix.getValues(values);
		// In Android's 3x3 matrix values, indices 0 and 4 are the x and y scale and 2 and 5 are
		// the translation.
		return new float[] {values[0], values[4]};
	}
	
	private void setScaleValues(Matrix matrix, float sx, float sy) {
		float[] values = new float[9];
		matrix.getValues(values);
		values[0] = sx;
		values[4] = sy;
		matrix.setValues(values);
	}
	
	private float[] getTranslateValues(Matrix matrix) {
		float[] values = new float[9];
		matrix.getValues(values);
		return new float[] {values[2], values[5]};
	}
	
	private void setMidPoint(PointF point, MotionEvent event) {
		point.set((event.getX(0)+event.getX(1))/2, (event.getY(0)+event.getY(1))/2);
	}
	
	class LimitBounds {
		
		/**
		 * Edges are in the same coordinates as imageOrigin plus the matrix translation.
		 */
		public float mTop;
		public float mRight;
		public float mBottom;
		public float mLeft;
	}

}
