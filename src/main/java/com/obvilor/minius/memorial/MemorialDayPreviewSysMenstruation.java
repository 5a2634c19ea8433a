/*
 * Menstruation card. The date line is hidden and the icon shown, and the title becomes either a
 * "not set" notice or a status computed from the record's own duration and interval.
 */
package com.obvilor.minius.memorial;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.obvilor.service.memorial.MenstruationDay;

public class MemorialDayPreviewSysMenstruation extends MemorialDayPreview {
	public MemorialDayPreviewSysMenstruation(Context context) {
		super(context);
	}

	public MemorialDayPreviewSysMenstruation(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void bindData() {
		if (getMemorialDay() != null) {
			super.bindData();
			
			dateTv.setVisibility(View.GONE);
			menstruationIcon.setVisibility(View.VISIBLE);
			
			MenstruationDay menstruationDay = (MenstruationDay) getMemorialDay();

			if (!menstruationDay.hasBigAunt()) {
				titleTv.setText("未设置大姨妈提醒");
			} else {
				String statusText = getStatusText(menstruationDay);
				titleTv.setText(statusText);
			}
		}
	}

	/**
	 * Tests predict-coming, near-coming and gone in that order and returns the first match's text;
	 * the gone case adds the days left until the next period. If none matches, the title is empty.
	 */
	private String getStatusText(MenstruationDay menstruationDay) {
		String statusText = "";

		if (MenstruationDayUtils.isMenstruationPredictComing(menstruationDay, menstruationDay.getDuration(), menstruationDay.getInterval())) {
			statusText = "预测大姨妈来了";
		} else if (MenstruationDayUtils.isMenstruationNearComing(menstruationDay, menstruationDay.getInterval())) {
			statusText = "大姨妈在近期来临";
		} else if (MenstruationDayUtils.isMenstruationGone(menstruationDay, menstruationDay.getDuration(), menstruationDay.getInterval())) {
			statusText = "距离大姨妈还有" + MenstruationDayUtils.calculateDaysLeftUtilNextMenstruationDay(menstruationDay, menstruationDay.getInterval()) + "天";
		}

		return statusText;
	}
}
