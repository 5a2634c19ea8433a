/*
 * Lets the user drag and pinch-zoom an image beneath a ClipView overlay, then crops the on-screen
 * pixels inside the clip frame into a new bitmap. initViews must run first: it installs the touch
 * listener and adds the overlay to the Activity's content, and both later steps read clipView. The
 * touch listener keeps its gesture state in imageMatrix, savedMatrix, startPoint, midPoint,
 * oldDistance and clipLimitReached, and pushes imageMatrix to the view after every event. Zooming
 * out stops once the limiting side of the image shrinks to the clip frame, so imageWidth,
 * imageHeight and isTallImage must hold the image's size and shape before a pinch.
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

public class ClipViewSizeLimitedManager {

	/**
	 * Must be an Activity, because addClipView and getBitmap cast it to add the overlay and to
	 * reach the window's decor view.
	 */
	private Context context;
	Bitmap bitmap;
	ImageView imageView;
	ClipView clipView;
	/**
	 * Set when a pinch-in clamps the image to the clip frame. While it is true, further pinch-in
	 * steps leave the matrix as it is; a pinch-out that makes the limiting side larger than the
	 * frame clears it.
	 */
	boolean clipLimitReached;
	/**
	 * Selects the side compared with the clip frame: the height when true, the width otherwise.
	 */
	boolean isTallImage;
	int imageWidth, imageHeight;

	public ClipViewSizeLimitedManager(Context context){
		this.context = context;
	}

	public void initViews(ImageView imageView, Bitmap bitmap){
		this.imageView = imageView;
		// The listener reads clipView, which addClipView creates on the next line, so a touch can
		// only be handled once this method has finished.
		this.imageView.setOnTouchListener(new OnTouchClipViewListener());
		this.bitmap = bitmap;
		addClipView(imageView.getTop());//the top of imageView here is the top boundary for clip view, which is actually the END of top bar
							  //that's why here I use imageView.getTop(), not imageView.getBottom().
	}

	private void addClipView(int topbarHeight){
		clipView = new ClipView(context);
		clipView.setCustomTopBarHeight(topbarHeight);//this is actually the END of top bar
		clipView.addOnDrawCompleteListener(new ClipSizeDrawListener(this));
		((Activity)context).addContentView(clipView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
	}

	/**
	 * Crops from the whole window's drawing cache, so the crop includes the overlay and anything
	 * else drawn inside the frame. Bitmap.createBitmap throws if the clip rectangle runs past the
	 * cache's bounds.
	 */
	public Bitmap getBitmap(){
		//先得到整个view,根据这个view得到内部指定矩形内容的bitmap
		View dView = ((Activity)context).getWindow().getDecorView();
		dView.setDrawingCacheEnabled(true);
		dView.buildDrawingCache();

		Rect frame = new Rect();
		((Activity) context).getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		// The clip margins are measured below the status bar, so its height is added. For example,
		// a status bar of 50 and a clip top margin of 200 start the crop at y = 250 in the decor
		// view.
		int statusBarHeight = frame.top;
		Bitmap clipBitmap = Bitmap.createBitmap(dView.getDrawingCache(), clipView.getClipLeftMargin(),
				statusBarHeight + clipView.getClipTopMargin(), clipView.getClipWidth(), clipView.getClipHeight());
		dView.destroyDrawingCache();

		return clipBitmap;
	}

	private static final int MODE_NONE = 0;
	private static final int MODE_DRAG = 1;
	private static final int MODE_ZOOM = 2;

	/**
	 * The transform shown in the view. savedMatrix is its snapshot at the start of a gesture, and
	 * each move rebuilds from that snapshot so that changes don't pile up across events.
	 */
	Matrix imageMatrix = new Matrix();
	private Matrix savedMatrix = new Matrix();
	private int touchMode = MODE_NONE;
	private PointF startPoint = new PointF();
	private PointF midPoint = new PointF();
	private float oldDistance = 1;

	public class OnTouchClipViewListener implements View.OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			ImageView view = (ImageView) v;

			// Masking strips the pointer index from the action, so a second finger going down or
			// up matches the POINTER cases.
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				savedMatrix.set(imageMatrix);// 记录matrix
				startPoint.set(event.getX(), event.getY());// 记录开始位置。
				touchMode = MODE_DRAG;// 确定模式
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				oldDistance = getFingerSpacing(event);// 起始距离
				// oldDistance becomes the divisor of the zoom scale below, so fingers 10 px or
				// closer together leave the mode as drag.
				if (oldDistance > 10f) {// 大于10像素
					savedMatrix.set(imageMatrix);// 保存当前矩阵
					setMidPoint(midPoint, event); //记录中点
					touchMode = MODE_ZOOM;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (touchMode == MODE_DRAG) {
					// Translating the snapshot by the total offset since ACTION_DOWN is what makes
					// the move absolute. A finger moving from (100,100) to (130,90) shifts the
					// image by (30,-10) from where it started.
					imageMatrix.set(savedMatrix);// 回到原始矩阵
					imageMatrix.postTranslate(
							event.getX() - startPoint.x,
							event.getY() - startPoint.y);// 平移
				} else if (touchMode == MODE_ZOOM) {
					float newDistance = getFingerSpacing(event);// 结束距离
					// Ratio of the current spacing to the spacing at the start of the pinch; 200
					// px shrinking to 100 px gives 0.5, which means zooming out.
					float scale = newDistance / oldDistance;// 得到缩放倍数
					if(newDistance > 10f) {
						if(scale < 1) {
							//clip size limited
							if(clipLimitReached) {
								// Leaving the switch still reaches setImageMatrix, so the clamped
								// matrix is shown again unchanged.
								break;//break out from modifying matrix and let the matrix be auto-set into imageView during each new input event so to make it not reset for each input event
							}else {
								imageMatrix.set(savedMatrix);
								imageMatrix.postScale(scale, scale, midPoint.x, midPoint.y);// 对当前移动继续处理
								// Size of the image on screen. For example, imageWidth 800 at a
								// matrix scale of 0.3 gives 240.
								int currentWidth = (int)(imageWidth * getMatrixScale(imageMatrix)[0]);
								//getMatrixScale() returns an float array float[]{ScaleX, ScaleY}
								int currentHeight = (int)(imageHeight * getMatrixScale(imageMatrix)[1]);
								if(isTallImage){
									if(currentHeight <= clipView.getClipHeight()) {
										clipLimitReached = true;
										// Uses float division so that the image fits the frame
										// exactly; clip height 400 and imageHeight 1000 give 0.4.
										float scaleFactor = clipView.getClipHeight() / new Float(imageHeight);
										// Only the scale entries are replaced, so the translation
										// left by the postScale above is kept.
										setMatrixScale(imageMatrix, scaleFactor, scaleFactor);//this will limit the imageView size
									}
								}else {
									if(currentWidth <= clipView.getClipWidth()) {
										clipLimitReached = true;
										float scaleFactor = clipView.getClipWidth() / new Float(imageWidth);
										setMatrixScale(imageMatrix, scaleFactor, scaleFactor);//this will limit the imageView size
									}
								}
								break;
							}
						}else {
							imageMatrix.set(savedMatrix);
							imageMatrix.postScale(scale, scale, midPoint.x, midPoint.y);// 对当前移动继续处理
							int currentWidth = (int)(imageWidth * getMatrixScale(imageMatrix)[0]);
							int currentHeight = (int)(imageHeight * getMatrixScale(imageMatrix)[1]);
							// The flag clears only once the limiting side is strictly larger than
							// the frame, so exactly equal stays clamped.
							if(isTallImage){
								if(currentHeight > clipView.getClipHeight()) {
									clipLimitReached = false;
								}
							}else {
								if(currentWidth > clipView.getClipWidth()) {
									clipLimitReached = false;
								}
							}
						}
					}
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
				// Moves after a finger lifts do nothing until a new ACTION_DOWN. Lifting one of
				// two fingers does not resume dragging.
				touchMode = MODE_NONE;
				break;
			}
			view.setImageMatrix(imageMatrix);// 显示
			return true;
		}
	}

	/**
	 * Euclidean distance between pointers 0 and 1, so it needs at least two pointers. It is only
	 * reached on a second pointer going down or during a zoom move.
	 */
	private float getFingerSpacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}
	private float[] getMatrixScale(Matrix matrix){
		float[] values = new float[9];
		matrix.getValues(values);
		// With only scales and translations applied, these entries are the current zoom factors
		// along each axis.
		return new float[]{values[Matrix.MSCALE_X], values[Matrix.MSCALE_Y]};
	}
	private void setMatrixScale(Matrix matrix, float scaleX, float scaleY){
		float[] values = new float[9];
		matrix.getValues(values);
		values[Matrix.MSCALE_X] = scaleX;
		values[Matrix.MSCALE_Y] = scaleY;
		matrix.setValues(values);
	}
	/**
	 * The pivot for postScale, so the image zooms around the point between the two fingers.
	 */
	private void setMidPoint(PointF point, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}
}
