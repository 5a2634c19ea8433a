/*
 * Runnable that grows an animation's content view by one step on each run while the view's spread
 * distance is positive. Each run also increments the animation's shared counter, which paces font
 * and height changes. For a ViewGroup, each child grows by a step that depends on its type, and
 * the parent is then resized from the children's summed sizes. Any other view simply grows by the
 * scale factor.
 */
package com.obvilor.minius.levelupanimation;

import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;

import com.obvilor.minius.layoututils.OuterGlowTextView;
import com.obvilor.minius.layoututils.OuterShadowTextView;

class SpreadScaleTask implements Runnable{
	
	@Override
	public void run() {
		// Once mCurSpreadDistance is zero or below, nothing changes, not even the counter. This
		// run does not lower the distance itself.
		if(timerTask.animation.contentInfo.mCurSpreadDistance>0){
			timerTask.animation.counter ++;
			ViewGroup.LayoutParams subParam;
			if(timerTask.animation.contentInfo.mView instanceof ViewGroup){
				int viewChildCount = ((ViewGroup) timerTask.animation.contentInfo.mView).getChildCount();
				int width = 0;
				int height = 0;
				for(int i=0;i<viewChildCount;i++){
					View ele = ((ViewGroup) timerTask.animation.contentInfo.mView).getChildAt(i);
					subParam = ele.getLayoutParams();
					// For example, with a factor of 2 and a counter of 4, shadow text gains 4 in
					// width, 4 in height and one font unit.
					if(ele instanceof OuterShadowTextView){
						subParam.width += timerTask.animation.contentInfo.mScaleFactor*2;
						subParam.height += timerTask.animation.contentInfo.mScaleFactor;
						if(timerTask.animation.counter%2==0){
							subParam.height += timerTask.animation.contentInfo.mScaleFactor;
						}
						ele.setLayoutParams(subParam);
						if(timerTask.animation.counter%4==0){
							((OuterShadowTextView)ele).setTextSize(((OuterShadowTextView)ele).getTextSize()+1);
						}
					}else if(ele instanceof OuterGlowTextView){
						subParam.width += timerTask.animation.contentInfo.mScaleFactor*5;
						if(timerTask.animation.counter%2==0){
							subParam.height += timerTask.animation.contentInfo.mScaleFactor;
						}
						ele.setLayoutParams(subParam);
						if(timerTask.animation.counter%6==0){
							float fontSize = ((OuterGlowTextView)ele).getTextSize();
							// For even sizes of 24 and up, the stroke width is 8 minus (38 - size)
							// / 2. For example, size 24 gives 1 and size 30 gives 4.
							if(24<=fontSize && 0==fontSize%2){
								((OuterGlowTextView)ele).setStroke(8-((38-fontSize)/2), Color.WHITE, Paint.Join.ROUND, 10);
							}
							((OuterGlowTextView)ele).setTextSize(((OuterGlowTextView)ele).getTextSize()+1);
						}
						if(timerTask.animation.counter==50){
						}
					}else{
						subParam.width += timerTask.animation.contentInfo.mScaleFactor;
						subParam.height += timerTask.animation.contentInfo.mScaleFactor;
						ele.setLayoutParams(subParam);
					}
					width += subParam.width;
					height += subParam.height;
				}
				// The parent is sized from the children's totals. For example, child widths of 10
				// and 20 give a parent width of 150.
				timerTask.animation.contentInfo.mParam.width = width*5;
				timerTask.animation.contentInfo.mParam.height = height*2;
				timerTask.animation.contentInfo.mView.setLayoutParams(timerTask.animation.contentInfo.mParam);
			} else {
				timerTask.animation.contentInfo.mParam.width += timerTask.animation.contentInfo.mScaleFactor;
				timerTask.animation.contentInfo.mParam.height += timerTask.animation.contentInfo.mScaleFactor;
				timerTask.animation.contentInfo.mView.setLayoutParams(timerTask.animation.contentInfo.mParam);
			}
		}
	}
	
	final StarTimerTask timerTask;
	
	SpreadScaleTask(StarTimerTask task) {
		super();
		timerTask = task;
	}
}
