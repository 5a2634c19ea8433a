/*
 * Turns taps on RecyclerView rows into onItemClick calls that carry the touched child view and its
 * adapter position. Recognition is left to a GestureDetector built with a gesture listener that
 * holds this object.
 */
package com.obvilor.minius.album;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * 
 * RecyclerView的OnItemTouchListener，用于监听RecyclerView中的Item点击事件。
 * 基于GestureDetector.SimpleOnGestureListener用于监听点击事件。
 */
public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener
{
	// 定义一个Item点击监听器的接口
	private OnItemClickListener listener;

	// 定义一个手势识别器，用于监听点击事件
	GestureDetector gestureDetector;

	public interface OnItemClickListener
	{
		void onItemClick(View view , int position);
	}

	/**
	 * 构建一个包含简单的单击事件监听点击事件的手势识别器
	 * 
	 * @param context
	 * @param listener
	 */
	public RecyclerItemClickListener(Context context, final OnItemClickListener listener)
	{
		this.listener = listener;
		gestureDetector = new GestureDetector(context , new RecyclerItemClickGestureListener(this));
	}

	//onInterceptTouchEvent其实就是用手势识别器来拦截指定的点击事件
	@Override
	public boolean onInterceptTouchEvent(RecyclerView rv , MotionEvent e)
	{
		View childView = rv.findChildViewUnder(e.getX() , e.getY());
		// Short-circuit order means the detector only sees events over a child while a listener is
		// set. A click is reported only when the detector returns true, and returning true then
		// intercepts the event from the RecyclerView.
		if (childView != null && listener != null && gestureDetector.onTouchEvent(e))
		{
			listener.onItemClick(childView , rv.getChildPosition(childView));
			return true;
		}
		return false;
	}

	@Override
	public void onTouchEvent(RecyclerView rv , MotionEvent e)
	{

	}

	@Override
	public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept)
	{
	}
}
