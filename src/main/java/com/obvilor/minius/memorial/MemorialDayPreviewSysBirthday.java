/*
 * Birthday card built on the base binding. It shows the cake icon and picks its message from the
 * record's last-modify time and the days until the next birthday. The icon's animation loops only
 * when the birthday is today.
 */
package com.obvilor.minius.memorial;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.obvilor.service.memorial.MemorialDay;
import com.obvilor.utils.dateUtils.PiggyDate;

public class MemorialDayPreviewSysBirthday extends MemorialDayPreview {
	private AnimationDrawable cakeAnimation;
	
	public MemorialDayPreviewSysBirthday(Context context) {
		super(context);
	}
	
	public MemorialDayPreviewSysBirthday(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void bindData() {
		if (getMemorialDay() != null) {
			super.bindData();

			birthdayIcon.setVisibility(View.VISIBLE);
			cakeAnimation = (AnimationDrawable) birthdayIcon.getBackground();

			String personName = MemorialActivity.getPersonName(getMemorialDay());
			final String lastModifyTime = memorialDay.getLastModifyTime();
		
			// The comparison is lexicographic on fixed-width digit strings, so the all-zero time
			// and any time at or below the threshold string both show only the name line with an
			// empty date.
			if (lastModifyTime.equals("00000000000000000") || lastModifyTime.compareTo("19000101000000000") <= 0) {
				titleTv.setText(personName + "的生日是");
				dateTv.setText("");
			} else {
				final String memorialDate = getMemorialDay().getMemorialDate();
				final int year = PiggyDate.parseYear(memorialDate);
				final int month = PiggyDate.parseMonth(memorialDate);
				final int day = PiggyDate.parseDay(memorialDate);
				
				// Any running animation is stopped first, so it plays only in the birthday-today
				// branch below.
				if(cakeAnimation.isRunning())
				{
					cakeAnimation.stop();
				}
				final int daysToBirthday = MemorialDayUtils.calcDaysUntilNextMemorialDay(year, month, day, 
						getMemorialDay().getCalendarType(), getMemorialDay().getNotifyType());
				int age = MemorialDayUtils.calcAgeFromBirthday(year, month, day, MemorialDay.CalendarType.LUNAR == getMemorialDay().getCalendarType());
				// Zero days shows the congratulation with the computed age minus one. Up to 30
				// days shows a countdown naming the age. Anything larger shows the name line plus
				// the formatted date.
				if (daysToBirthday == 0) {
					// The birthday is today; show the animation.
					age --;
					titleTv.setText("祝" + personName + age + "岁生日快乐！");
					dateTv.setText("");
					
					cakeAnimation.setOneShot(false);
					if(!cakeAnimation.isRunning())
					{
						cakeAnimation.start();
					}
				} else if (daysToBirthday <= 30) {
					titleTv.setText("距离" + personName + "的" + age + "岁生日还有" + daysToBirthday + "天");
					dateTv.setText("");
				} else {
					titleTv.setText(personName + "的生日是");
					dateTv.setText(MemorialDayUtils.piggyDateToUiDate(memorialDate, memorialDay.getCalendarType()));
				}
			}
		}
	}
}
