/*
 * Builds a lunar switch and three wheels of equal width in code, fills the year wheel once, and
 * starts on today's solar date. The month and day adapters are rebuilt whenever the year, the
 * month or the calendar mode changes. A year change rebuilds the months and then the days, a month
 * change rebuilds the days, and the switch rebuilds both. The months array holds the numeric
 * values behind the month wheel; both the day lookup and the reported date read it.
 */
package com.obvilor.minius.layoututils.dateselect;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;

import com.brarano.lovershouse.R;
import com.obvilor.minius.layoututils.wheel.adapters.ArrayWheelAdapter;
import com.obvilor.minius.layoututils.wheel.widget.OnWheelChangedListener;
import com.obvilor.minius.layoututils.wheel.widget.WheelView;
import com.obvilor.utils.DateSelectUtils;
import com.obvilor.utils.LunarCalendarUtils;

/**
 * 日期选择：农历开关和年、月、日三个滚轮。选中的日期是{年, 月, 日}的数字串，
 * 农历开关打开时是农历的年月日。用户改动时回调OnDateSelectListener。
 */
public class DateSelectLayout extends LinearLayout implements OnWheelChangedListener,
		CompoundButton.OnCheckedChangeListener {

	public interface OnDateSelectListener {
		void OnDateSelect(String[] selectDates);
	}

	private Switch lunarSwitch;
	private WheelView yearWheel;
	private WheelView monthWheel;
	private WheelView dayWheel;
	/** 月滚轮各项的月份数字（农历闰月与前一月同数） */
	private String[] months;
	private boolean lunar = false;
	/**
	 * True only while setCurrentDate is moving the wheels, so those changes are not reported to
	 * the listener.
	 */
	private boolean settingDate = false;
	private OnDateSelectListener dateSelectListener;

	public DateSelectLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// Called before this constructor reads the year list and today's date from
		// DateSelectUtils.
		DateSelectUtils.initData();
		lunarSwitch = new Switch(context);
		lunarSwitch.setText("农历");
		addView(lunarSwitch);
		LinearLayout wheels = new LinearLayout(context);
		addView(wheels, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		yearWheel = addWheel(wheels);
		monthWheel = addWheel(wheels);
		dayWheel = addWheel(wheels);
		// The year items are the same in both modes; item i is year MIN_YEAR + i, which is how
		// year() reads it.
		yearWheel.setViewAdapter(adapter(DateSelectUtils.yearsInSolar));
		lunarSwitch.setOnCheckedChangeListener(this);
		setCurrentDate(new String[] { DateSelectUtils.currentSolarYear, DateSelectUtils.currentSolarMonth,
				DateSelectUtils.currentSolarDay }, false);
	}

	private WheelView addWheel(LinearLayout wheels) {
		WheelView wheel = new WheelView(getContext());
		wheel.addChangingListener(this);
		// Width 0 with weight 1 splits the row evenly between the wheels; the height is 120dp, for
		// example 240px at density 2.
		wheels.addView(wheel, new LayoutParams(0, (int) (120 * getResources().getDisplayMetrics().density), 1));
		return wheel;
	}

	private ArrayWheelAdapter<String> adapter(String[] items) {
		ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(getContext(), items);
		adapter.setItemResource(R.layout.wheel_text_item);
		adapter.setItemTextResource(R.id.wheel_item_text);
		return adapter;
	}

	public void setOnDateSelectListener(OnDateSelectListener listener) {
		this.dateSelectListener = listener;
	}

	public boolean isLunar() {
		return lunar;
	}

	/**
	 * 滚轮转到dateArr（{年, 月, 日}），lunar为真时按农历
	 */
	public void setCurrentDate(String[] dateArr, boolean lunar) {
		settingDate = true;
		this.lunar = lunar;
		// lunar is set directly here; onCheckedChanged acts only when the switch state differs
		// from it, so the switch catching up later rebuilds nothing.
		post(new SwitchCheckRunnable(lunarSwitch, lunar));
		yearWheel.setCurrentItem(Integer.parseInt(dateArr[0]) - DateSelectUtils.MIN_YEAR);
		updateMonths();
		// The month is found by value after parseInt, so "05" matches "5". In a lunar leap year
		// indexOf returns the first match, which is the normal month and not the leap month with
		// the same number.
		monthWheel.setCurrentItem(java.util.Arrays.asList(months).indexOf(String.valueOf(Integer.parseInt(dateArr[1]))));
		updateDays();
		// Day d is item d - 1.
		dayWheel.setCurrentItem(Integer.parseInt(dateArr[2]) - 1);
		settingDate = false;
	}

	private int year() {
		return DateSelectUtils.MIN_YEAR + yearWheel.getCurrentItem();
	}

	private boolean isLeapMonthSelected() {
		int leapMonth = LunarCalendarUtils.leapMonth(year());
		// The leap month comes right after the month it repeats, so with leapMonth n the item at
		// index n is the leap entry. Example: with leapMonth 4, items 0–3 are months 1–4 and item
		// 4 is the leap month 4.
		return lunar && leapMonth > 0 && monthWheel.getCurrentItem() == leapMonth;
	}

	private void updateMonths() {
		if (lunar) {
			// Lunar months depend on the year because of the leap month; the wheel shows labels
			// built from these numbers, while months keeps the numbers themselves.
			months = DateSelectUtils.getLunarMonthArray(year());
			monthWheel.setViewAdapter(adapter(DateSelectUtils.getCurrentLunarMonthsShowArray(months,
					LunarCalendarUtils.leapMonth(year()))));
		} else {
			months = DateSelectUtils.monthsInNum;
			monthWheel.setViewAdapter(adapter(months));
		}
	}

	private void updateDays() {
		// Reads the current month item against months, so after a year or mode change updateMonths
		// has to run first.
		int month = Integer.parseInt(months[monthWheel.getCurrentItem()]);
		if (lunar) {
			dayWheel.setViewAdapter(adapter(DateSelectUtils.getCurrentLunarDaysShowArray(
					DateSelectUtils.getCurrentLunarDaysArray(year(), month, isLeapMonthSelected()))));
		} else {
			dayWheel.setViewAdapter(adapter(DateSelectUtils.getMonthDaySolarArray(year(), month)));
		}
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		if (wheel == yearWheel) {
			updateMonths();
		}
		// Any change except a day change rebuilds the days, because the number of days depends on
		// both the year and the month.
		if (wheel != dayWheel) {
			updateDays();
		}
		notifyDateSelect();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Acts only on a real mode change; the same state reported again does nothing.
		if (lunar != isChecked) {
			lunar = isChecked;
			updateMonths();
			updateDays();
			notifyDateSelect();
		}
	}

	private void notifyDateSelect() {
		if (!settingDate && dateSelectListener != null) {
			// The month is the numeric string from months, so a lunar leap month reports the same
			// number as its normal month; isLunar tells which calendar the numbers use.
			dateSelectListener.OnDateSelect(new String[] { String.valueOf(year()),
					months[monthWheel.getCurrentItem()], String.valueOf(dayWheel.getCurrentItem() + 1) });
		}
	}
}
