/*
 * Draws a pink disc with a blue wedge that opens symmetrically around the three o'clock direction,
 * covers the centre with a white circle, and prints a percentage on each side: boyProgress at the
 * left and 100 minus it at the right. The two setters animate toward a target in steps of 2 every
 * 15 ms. Each step stores sweepAngle and boyProgress, asks for a redraw, and posts an invoker
 * object that carries the next value. The boy animation grows the wedge up from 0. The girl
 * animation shrinks it down from 100.
 */
package com.obvilor.minius.layoututils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.brarano.lovershouse.R;
import com.obvilor.utils.ScreenUtils;

public class ArcRoundView extends View {
	
	Paint paint;
	private int viewWidth;
	private int viewHeight;
	private int boyProgress;
	private int sweepAngle;

	public ArcRoundView(Context context, AttributeSet attrs, int defStyle,
			int defStyleRes) {
		super(context, attrs, defStyle, defStyleRes);
		paint = new Paint();
		viewWidth = 0;
		viewHeight = 0;
		boyProgress = 100;
		sweepAngle = 0;
		initPaint();
	}

	public ArcRoundView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		paint = new Paint();
		viewWidth = 0;
		viewHeight = 0;
		boyProgress = 100;
		sweepAngle = 0;
		initPaint();
	}

	public ArcRoundView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint = new Paint();
		viewWidth = 0;
		viewHeight = 0;
		boyProgress = 100;
		sweepAngle = 0;
		initPaint();
	}

	public ArcRoundView(Context context) {
		super(context);
		paint = new Paint();
		viewWidth = 0;
		viewHeight = 0;
		boyProgress = 100;
		sweepAngle = 0;
		initPaint();
	}
	
	private void initPaint() {
		paint.setColor(getResources().getColor(R.color.little_pink));
		paint.setAntiAlias(true);
		paint.setTextSize(ScreenUtils.dip2px(getContext(), 15));
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setLinearText(true);
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The size is read on the first draw and cached, so later size changes are not picked up.
		if (viewWidth == 0) {
			viewWidth = getWidth();
			viewHeight = getHeight();
		}
		paint.setColor(getResources().getColor(R.color.piggy_bank_pink));
		canvas.drawCircle(viewWidth/2, viewHeight/2, viewWidth/2-2, paint);
		paint.setColor(getResources().getColor(R.color.piggy_bank_blue));
		// The arc starts at 360 minus sweepAngle and spans twice sweepAngle, so it is centred on 0
		// degrees; at progress 50, sweepAngle is 90 and the wedge runs from 270 through 180
		// degrees, filling the right half.
		canvas.drawArc(new RectF(1, 1, viewWidth-1, viewHeight-1), 360-sweepAngle, sweepAngle*2, true, paint);
		paint.setColor(getResources().getColor(R.color.white));
		canvas.drawCircle(viewWidth/2, viewHeight/2, viewWidth/4-2, paint);
		// drawText takes the baseline as y, so the labels sit 6dp below the vertical centre.
		canvas.drawText(boyProgress+"%", viewWidth/8, viewHeight/2+ScreenUtils.dip2px(getContext(), 6), paint);
		canvas.drawText((100-boyProgress)+"%", viewWidth*7/8, viewHeight/2+ScreenUtils.dip2px(getContext(), 6), paint);
		
	}
	
	public void setBoyProgress(int progress) {
		// Only the upper end is clamped; a negative value draws 0 once and stops, because 0 is not
		// below it.
		if (progress >= 100) {
			progress = 100;
		}
		animateBoyProgress(progress, 0);
	}
	
	final void animateBoyProgress(int targetProgress, int progress) {
		// Integer arithmetic maps 0..100 onto 0..180 degrees; 33 gives 11880/2/100 = 59.
		sweepAngle = progress*360/2/100;
		boyProgress = progress;
		postInvalidate();
		if (progress < targetProgress) {
			progress = Math.min(progress + 2, targetProgress);
			postDelayed(new ArcRoundViewInvoker(this, targetProgress, progress), 15);
		}
	}
	
	public void setGirlProgress(int progress) {
		if (progress >= 100) {
			progress = 100;
		}
		// The animation runs from 100 down to 100 minus the girl value; for 30 it stops at 70,
		// which shows 30% on the left with a 252 degree wedge.
		animateGirlProgress(100-progress, 100);
	}
	
	final void animateGirlProgress(int targetProgress, int progress) {
		sweepAngle = progress*360/2/100;
		boyProgress = 100-progress;
		postInvalidate();
		if (progress > targetProgress) {
			progress = Math.max(progress - 2, targetProgress);
			postDelayed(new ArcRoundViewSecondInvoker(this, targetProgress, progress), 15);
		}
	}

}
