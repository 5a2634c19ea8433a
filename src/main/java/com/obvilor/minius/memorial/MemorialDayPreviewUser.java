/*
 * Shows a user's memorial day as a title and a passed-days line, switching to reminder text and a
 * looping icon animation as the next occurrence comes near. bindData first lets the parent fill
 * its views, then picks a reminder window from the notify type. It computes the days until the
 * next occurrence and the days since the date, and chooses one of three displays. The icon's
 * background is cast to AnimationDrawable without a check, so it must be one.
 */
package com.obvilor.minius.memorial;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.brarano.lovershouse.R;
import com.obvilor.service.memorial.MemorialDay;
import com.obvilor.utils.dateUtils.PiggyDate;

public class MemorialDayPreviewUser extends MemorialDayPreview {
	private Context context;
	/**
	 * Read from userIcon's background on each bindData call, stopped there, and restarted only on
	 * the memorial day itself.
	 */
	private AnimationDrawable dayAnimation;
	
	public MemorialDayPreviewUser(Context context) {
		super(context);
		this.context = context;
	}
	
	public MemorialDayPreviewUser(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// This does nothing unless memorialDay is already set by this point.
		bindData();
	}
	
	public void setBackgroundIndex(int index) {
		RelativeLayout node = (RelativeLayout)this.findViewById(R.id.memorialday_preview_relativeLayout);
		
		//The same background is used regardless of index
		node.setBackgroundResource(R.drawable.memorial_user_preview_background_temp);
	}

	@Override
	protected void bindData() {
		if (memorialDay == null) {
			return;
		}
		
		super.bindData();
		userIcon.setVisibility(View.VISIBLE);
		dayAnimation = (AnimationDrawable)userIcon.getBackground();
		
		//Days before the memorial day at which reminding starts
		int theDaysToRemindBefore = 0;
		if (MemorialDay.NotifyType.EVERY_YEAR == memorialDay.getNotifyType()) {
			theDaysToRemindBefore = 30;
		} else if (MemorialDay.NotifyType.EVERY_HUNDRED == memorialDay.getNotifyType()) {
			theDaysToRemindBefore = 15;
		} else if (MemorialDay.NotifyType.EVERY_MONTH == memorialDay.getNotifyType()) {
			theDaysToRemindBefore = 7;
		}
		
		// Stopping first means the animation runs only when this bind falls on the day itself; the
		// other two displays leave it stopped.
		if (dayAnimation.isRunning()) {
			dayAnimation.stop();
		}
		int year = PiggyDate.parseYear(memorialDay.getMemorialDate());
		int month = PiggyDate.parseMonth(memorialDay.getMemorialDate());
		int day = PiggyDate.parseDay(memorialDay.getMemorialDate());
		int daysUntilMemorialDay = MemorialDayUtils.calcDaysUntilNextMemorialDay(year, month, day, memorialDay.getCalendarType(), memorialDay.getNotifyType());
		int daysFromMemoDate = MemorialDayUtils.calcDaysFromMemorialDay(memorialDay.getMemorialDate());
		
		if (MemorialDay.NotifyType.NEVER == memorialDay.getNotifyType()) {
			//For "never notify" memorial days
			titleTv.setText(memorialDay.getTitle());
			
			dateTv.setVisibility(View.VISIBLE);
			dateTv.setText("已经" + daysFromMemoDate + "天");
		} else {
			//Title TextView
			if (daysUntilMemorialDay == 0) {//should remind at that date
				titleTv.setText("今天是纪念" + memorialDay.getTitle() + "的日子");
				dayAnimation.setOneShot(false);
				if (!dayAnimation.isRunning()) {
					dayAnimation.start();
				}
				
				dateTv.setVisibility(View.GONE);
			} else if (daysUntilMemorialDay <= theDaysToRemindBefore) {//should remind before
				titleTv.setText("距离纪念" + memorialDay.getTitle() + "的日子还有" + daysUntilMemorialDay + "天");
				
				dateTv.setVisibility(View.GONE);
			} else {
				titleTv.setText(memorialDay.getTitle());
				
				dateTv.setVisibility(View.VISIBLE);
				dateTv.setText("已经" + daysFromMemoDate + "天");
			}
		}
	}

}
