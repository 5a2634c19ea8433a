/*
 * Compact card for one memorial. Both constructors inflate the preview layout and cache its views.
 * setMemorialDay stores the record and then calls bindData, which subclasses override to add
 * type-specific content after the base binding.
 */
package com.obvilor.minius.memorial;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarano.lovershouse.R;
import com.obvilor.service.memorial.MemorialDay;

public class MemorialDayPreview extends RelativeLayout {
	protected TextView titleTv;
	protected TextView dateTv;
	protected ImageView userIcon;
	protected ImageView birthdayIcon;
	protected ImageView menstruationIcon;

	protected MemorialDay memorialDay;

	protected MemorialDayPreview(Context context) {
		super(context);

		initViews();
	}

	public MemorialDayPreview(Context context, AttributeSet attrs) {
		super(context, attrs);

		initViews();
	}

	public MemorialDay getMemorialDay() {
		return memorialDay;
	}

	/**
	 * Binding runs on every call, so setting the record again refreshes the card.
	 */
	public void setMemorialDay(MemorialDay memorialDay) {
		this.memorialDay = memorialDay;
		bindData();
	}

	protected void initViews() {
		LayoutInflater.from(getContext()).inflate(R.layout.memorialday_preview, this);

		titleTv = (TextView) findViewById(R.id.memorialday_preview_title);
		dateTv = (TextView) findViewById(R.id.memorialday_preview_date);
		userIcon = (ImageView) findViewById(R.id.memorialday_preview_user_icon);
		birthdayIcon = (ImageView) findViewById(R.id.memorialday_preview_birthday_icon);
		menstruationIcon = (ImageView) findViewById(R.id.memorialday_preview_menstruation_icon);
	}

	/**
	 * Shows the record's title and its date in its own calendar type, and hides all three icons;
	 * with no record set, the views are left untouched.
	 */
	protected void bindData() {
		if (memorialDay != null) {

			birthdayIcon.setVisibility(View.GONE);

			titleTv.setText(memorialDay.getTitle());

			dateTv.setText(MemorialDayUtils.piggyDateToUiDate(memorialDay.getMemorialDate(), memorialDay.getCalendarType()));

			userIcon.setVisibility(View.GONE);
			menstruationIcon.setVisibility(View.GONE);
		}
	}
}
