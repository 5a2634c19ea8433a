/*
 * A long-lived Toast at the top centre whose custom view shows a task name, underlined, and a
 * number of candies. The constructor reads the margins of the host screen's main_piggy image, then
 * inflates task_done_toast and keeps its two text views. It also registers a ToastPositionListener
 * that receives this toast and its view on each global layout.
 */
package com.obvilor.minius.layoututils;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brarano.lovershouse.R;
import com.obvilor.minius.cocos2dx.MiniusCocos2dxActivity;

public class TaskDoneToast extends Toast {

	private Context context;
	
	/**
	 * Copied from main_piggy's layout params; both margins stay 0 unless the context is a
	 * MiniusCocos2dxActivity that contains that view.
	 */
	int mainPiggyTopMargin;
	private int mainPiggyLeftMargin;
	
	private int unusedOffsetX, unusedOffsetY;

	private TextView taskNameView;
	private TextView awardCandyView;
	
	public TaskDoneToast(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public TaskDoneToast(Context context, String taskName, int awardCandyNum) {
		super(context);
		this.context = context;
		initView();
		setTaskName(taskName);
		setAwardCandyNumber(awardCandyNum);
	}
	
	private void initView() {
		// Margins are read before the listener is registered, so they are already filled in when
		// any layout pass reaches it.
		this.readMainPiggyMargins();
		
		//set toast view
		View v = LayoutInflater.from(this.context).inflate(R.layout.task_done_toast, null);
		taskNameView = (TextView)v.findViewById(R.id.task_tv_name);
		awardCandyView = (TextView)v.findViewById(R.id.task_tv_award_candy_number);
		this.setView(v);
		this.setDuration(Toast.LENGTH_LONG);
		
		v.getViewTreeObserver().addOnGlobalLayoutListener(new ToastPositionListener(this, v));
		this.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
	
	public void setTaskName(String taskName) {
		if (null != taskNameView) {
			// The underline covers the whole string; a null name throws at taskName.length().
			SpannableString ss = new SpannableString(taskName);
			ss.setSpan(new UnderlineSpan(), 0, taskName.length(), 0);
			taskNameView.setText(ss);
		}
	}
	
	public void setAwardCandyNumber(int candyNum) {
		if (null != awardCandyView) {
			// Shown as a plain decimal, for example 15 becomes "15".
			String candyNumStr = candyNum + "";
			awardCandyView.setText(candyNumStr);
		}
	}
	
	private void readMainPiggyMargins() {
		if (this.context instanceof MiniusCocos2dxActivity) {
			ImageView mainPiggyView = (ImageView) ((Activity)this.context).findViewById(R.id.main_piggy);
			if (null != mainPiggyView) {
				// This cast requires main_piggy's parent to be a FrameLayout, or it throws
				// ClassCastException.
				FrameLayout.LayoutParams layoutPars = (FrameLayout.LayoutParams) mainPiggyView.getLayoutParams();
				this.mainPiggyTopMargin = layoutPars.topMargin;
				this.mainPiggyLeftMargin = layoutPars.leftMargin;
			}
		}
	}
	/**
	 * Adds 0.5 before truncating, to round to the nearest pixel: 19dp at density 1.5 gives 28.5 +
	 * 0.5, which is 29.
	 */
	public int dip2px(Context context, float dip) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dip * scale + 0.5f);
	}
}
