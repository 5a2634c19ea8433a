/*
 * Settings screen for a menstruation record. bindMemorialDay copies duration, interval, notify
 * type and last period date from the MenstruationDay into text rows, a spinner and two wheel
 * pickers, and wires listener objects that call back into this view. Those listeners share
 * selectedDate, duration, interval and aheadNotifyType, which getLastModifiedMenstruationDay
 * writes back into the same record. onInitExtraViews must run before binding, because binding uses
 * the views it looks up. The interval/duration popup starts off-screen and is moved by Timer tasks
 * that post animation steps through the handler.
 */
package com.obvilor.minius.memorial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.brarano.lovershouse.R;
import com.obvilor.common.GlobalApp;
import com.obvilor.minius.layoututils.CustomDialog;
import com.obvilor.minius.layoututils.wheel.adapters.ArrayWheelAdapter;
import com.obvilor.minius.layoututils.wheel.widget.WheelView;
import com.obvilor.service.memorial.MemorialDay;
import com.obvilor.service.memorial.MenstruationDay;
import com.obvilor.service.memorial.MenstruationDay.AheadNotifyType;
import com.obvilor.utils.ScreenUtils;
import com.obvilor.utils.dateUtils.PiggyDate;

import java.util.Timer;
import java.util.TimerTask;

public class MemorialDayEditViewSysMenstruation extends MemorialDayEditView {
	TextView dateTv;
	private View dateRow2;
	TextView durationTv;
	private View intervalDurationRow;
	private TextView notifyTypeTv;
	private View notifyTypeRow;

	public TextView mTellHimTv;
	private TextView realComingTv;
	private TextView nearComingTv;
	private TextView predictComingTv;
	private TextView goneTv;

	Spinner notifySpinner;

	LinearLayout intervalDurationPopup;
	WheelView durationWheel;
	WheelView intervalWheel;

	/**
	 * Popup height in dp; it is converted to pixels for popupHeight and divided by five for each
	 * slide step.
	 */
	private int popupHeightDp = 300;
	int popupOffset;
	int popupHeight;

	/**
	 * Guards checked by startSlideUp and startSlideDown: while either is true, a new slide request
	 * returns at once, so a second timer is not started.
	 */
	boolean slidingUp = false;
	boolean slidingDown = false;
	Timer slideTimer;

	/**
	 * Editing state shared with the listeners; selectedDate is a PiggyDate string, and duration
	 * and interval are -1 when the record has no period data until the user picks values.
	 */
	String selectedDate;
	int duration;
	int interval;

	private AheadNotifyType aheadNotifyType;

	Context context2;
	Handler handler2;

	public MemorialDayEditViewSysMenstruation(final Context context,
			final Handler handler) {
		super(context, handler);
		context2 = context;
		handler2 = handler;
	}

	/**
	 * Looks up the menstruation-specific rows, status labels, spinner, popup and wheels; every
	 * later method assumes these fields are set.
	 */
	@Override
	protected void onInitExtraViews() {
		dateTv = (TextView) findViewById(R.id.memorial_menstruation_edit_date_tv);
		dateRow2 = findViewById(R.id.memorial_menstruation_edit_date_tr);

		durationTv = (TextView) findViewById(R.id.memorial_menstruation_edit_interval_duration_tv);
		intervalDurationRow = findViewById(R.id.memorial_menstruation_edit_interval_duration_tr);

		notifyTypeTv = (TextView) findViewById(R.id.memorial_menstruation_edit_notify_type_tv);
		notifyTypeRow = findViewById(R.id.memorial_menstruation_edit_notify_type_tr);

		mTellHimTv = (TextView) findViewById(R.id.memorial_menstruation_tell_him_tv);
		realComingTv = (TextView) findViewById(R.id.memorial_menstruation_real_coming_tv);
		nearComingTv = (TextView) findViewById(R.id.memorial_menstruation_near_coming_tv);
		predictComingTv = (TextView) findViewById(R.id.memorial_menstruation_predict_coming_tv);
		goneTv = (TextView) findViewById(R.id.memorial_menstruation_gone_tv);

		notifySpinner = (Spinner) findViewById(R.id.memorial_menstruation_edit_notify_spinner);

		intervalDurationPopup = (LinearLayout) findViewById(R.id.memorial_menstruation_interval_duration_popup_ll);
		durationWheel = (WheelView) findViewById(R.id.memorial_menstruation_duration_wv);
		intervalWheel = (WheelView) findViewById(R.id.memorial_menstruation_interval_wv);
	}

	@Override
	protected void updateTitleBar() {
		navigationTitle.setText("设置");
	}

	@Override
	protected void bindMemorialDay() {
		if (memorialDay != null) {
			super.bindMemorialDay();
			
			notMenstruationRoot.setVisibility(View.GONE);
			menstruationRoot.setVisibility(View.VISIBLE);

			// The popup is made visible but pushed down by a top margin equal to the screen
			// height, so it sits just below the visible area until a slide moves it.
			intervalDurationPopup.setVisibility(View.VISIBLE);
			FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) intervalDurationPopup
					.getLayoutParams();
			lp.topMargin = ScreenUtils.getScreenHeightInPixels((Activity) getContext());
			intervalDurationPopup.setLayoutParams(lp);

			popupOffset = 0;
			popupHeight = ScreenUtils.dip2px(getContext(), popupHeightDp);

			// 提前提醒
			ArrayAdapter<CharSequence> adapter = ArrayAdapter
					.createFromResource(context2,
							R.array.memorial_menstruation_notify_list,
							R.layout.memorial_spinner_item);
			adapter.setDropDownViewResource(R.layout.memorial_spinner_dropdown_item);
			notifySpinner.setAdapter(adapter);

			boolean isMale = GlobalApp.getUserProfile().isMale();
			MenstruationDay menstruationDay = (MenstruationDay) memorialDay;
			// With stored period data, the rows show duration, interval, notify type and the last
			// period date computed from the interval; without it, placeholders appear, the date
			// defaults to now and duration and interval become -1.
			if (menstruationDay.hasBigAunt()) {
				duration = menstruationDay.getDuration();
				interval = menstruationDay.getInterval();
				durationTv.setText(duration + "天、" + interval + "天");

				aheadNotifyType = menstruationDay.getAheadNotifyType();
				notifyTypeTv.setText(getNotifyTypeText(menstruationDay
						.getAheadNotifyType()));
				notifySpinner.setSelection(menstruationDay.getAheadNotifyType()
						.getIndex());

				int[] lastDaySolor = MenstruationDayUtils
						.calculateLastMenstruationDay(menstruationDay, interval);
				lastDaySolor[1] = lastDaySolor[1] + 1;
				selectedDate = MemorialDayUtils.toSolarPiggyDate(MemorialDayUtils.formatToDateStrArr(lastDaySolor),
						MemorialDay.CalendarType.GREGORIAN);
				String lastDateText = MemorialDayUtils.piggyDateToUiDate(selectedDate, menstruationDay.getCalendarType());
				dateTv.setText(lastDateText);
				mTellHimTv.setVisibility(View.GONE);
			} else {
				dateTv.setText("请选择日期");
				final String currentDate = PiggyDate.getDateInMillisecond();
				selectedDate = currentDate;
				duration = -1;
				interval = -1;
				durationTv.setText("请选择");
				notifyTypeTv.setText("提醒");
				notifySpinner.setSelection(0);
				mTellHimTv.setVisibility(View.GONE);
			}

			// Status labels appear only for a male user: all are hidden first, then
			// updateStatusView reveals at most one, or the gone label shows when there is no
			// period data. A female user sees none of them.
			if (isMale) {
				mTellHimTv.setVisibility(View.GONE);
				realComingTv.setVisibility(View.GONE);
				nearComingTv.setVisibility(View.GONE);
				predictComingTv.setVisibility(View.GONE);
				goneTv.setVisibility(View.GONE);
				if (menstruationDay.hasBigAunt()) {
					updateStatusView(menstruationDay);
				} else {
					goneTv.setVisibility(View.VISIBLE);
				}
			} else {
				realComingTv.setVisibility(View.GONE);
				nearComingTv.setVisibility(View.GONE);
				predictComingTv.setVisibility(View.GONE);
				goneTv.setVisibility(View.GONE);
			}

			// initWheels positions the wheels from the record itself, not from the fields set
			// above.
			initWheels();

			notifyTypeRow.setOnClickListener(new FocusClickListener(this));
			notifySpinner
					.setOnItemSelectedListener(new MenstruationItemSelectedListener(
							this));
			intervalDurationRow
					.setOnClickListener(new PresetDaysClickListener(this));
			mainContent.setOnClickListener(new HideKeyboardClickListener(this));
			intervalDurationPopup
					.setOnClickListener(new EmptyClickListener(this));
			this.dateSelectLayout
					.setOnDateSelectListener(new DateSelectListener(this,
							isMale));
			dateRow2.setOnClickListener(new DefaultDateClickListener(this));

			// The date picker starts at selectedDate parsed in the current calendar type, in lunar
			// mode when that type is LUNAR; a null selectedDate falls back to today in non-lunar
			// mode.
			if (selectedDate == null) {
				String[] pickDate = MemorialDayUtils
						.getDateArrFromPiggyDate(PiggyDate.getDateInMillisecond());
				this.dateSelectLayout.setCurrentDate(pickDate, false);
			} else {
				String[] pickDate = MemorialDayUtils.parsePiggyDate(
						selectedDate, calendarType);
				this.dateSelectLayout.setCurrentDate(pickDate,
						calendarType == MemorialDay.CalendarType.LUNAR);
			}
		}
	}

	/**
	 * Shows the tell-him button and sets its tag and label. Tag "1" with the "came" text is used
	 * only when the utility says the period is not gone and a stored click record is at most
	 * duration days old. Every other case gives tag "0" with the "went" text.
	 */
	void updateTellHimButton(MenstruationDay menstruationDay) {
		mTellHimTv.setVisibility(View.VISIBLE);
		if (MenstruationDayUtils.isMenstruationGone(menstruationDay, duration, interval)) {
			mTellHimTv.setTag("0");
			mTellHimTv.setText("告诉他，姨妈走了");
		} else {
			MemorialViewPreference.IsClickAtMatchDataStruct data = MemorialViewPreference.readFromLocal(context2);
			if (data != null) {
				if (isPeriodOver(data.mDate)) {
					mTellHimTv.setTag("0");
					mTellHimTv.setText("告诉他，姨妈走了");
				} else {
					mTellHimTv.setTag("1");
					mTellHimTv.setText("告诉他，姨妈来了");
				}
			} else {
				mTellHimTv.setTag("0");
				mTellHimTv.setText("告诉他，姨妈走了");
			}
		}
	}

	/**
	 * Counts whole days since updateTime, floored by integer division, and compares them with
	 * duration. Example: with duration 5, 6.5 days elapsed gives 6, so the period is over; 5.9
	 * days gives 5, so it is not.
	 */
	private boolean isPeriodOver(long updateTime) {
		long cur = System.currentTimeMillis();
		long diff = cur - updateTime;
		long day = diff / (24*60*60*1000L);
		return day > duration;
	}

	/**
	 * Checks predict-coming, then near-coming, then gone, and shows only the label of the first
	 * that holds; if none holds, the labels stay as the caller left them.
	 */
	private void updateStatusView(MenstruationDay memorialDay) {
		if (MenstruationDayUtils.isMenstruationPredictComing(memorialDay,
				duration, interval)) {
			realComingTv.setVisibility(View.VISIBLE);
			return;
		} else if (MenstruationDayUtils.isMenstruationNearComing(memorialDay,
				interval)) {
			nearComingTv.setVisibility(View.VISIBLE);
			return;
		} else if (MenstruationDayUtils.isMenstruationGone(memorialDay,
				duration, interval)) {
			goneTv.setVisibility(View.VISIBLE);
			return;
		}
	}

	/**
	 * The duration wheel lists 3 to 15 days (item i is i+3) and the interval wheel lists 15 to 90
	 * days (item i is i+15), and one listener serves both. Stored values are mapped back by
	 * subtracting those offsets; for example, duration 7 selects item 4 and interval 30 selects
	 * item 15.
	 */
	private void initWheels() {
		// wheel1
		String[] units1 = new String[13];
		for (int i = 0; i < 13; i++) {
			units1[i] = "时长" + (i+3) + "天";
		}
		ArrayWheelAdapter<String> adapter1 = new ArrayWheelAdapter<String>(getContext(), units1);
		adapter1.setItemResource(R.layout.wheel_text_item);
		adapter1.setItemTextResource(R.id.wheel_item_text);
		durationWheel.setViewAdapter(adapter1);

		// wheel2
		String[] units2 = new String[76];
		for (int i = 0; i < 76; i++) {
			units2[i] = "周期" + (i+15) + "天";
		}
		ArrayWheelAdapter<String> adapter2 = new ArrayWheelAdapter<String>(getContext(), units2);
		adapter2.setItemResource(R.layout.wheel_text_item);
		adapter2.setItemTextResource(R.id.wheel_item_text);
		intervalWheel.setViewAdapter(adapter2);

		MenstruationWheelChangedListener listener = new MenstruationWheelChangedListener(this);
		intervalWheel.addChangingListener(listener);
		durationWheel.addChangingListener(listener);

		if (((MenstruationDay) memorialDay).hasBigAunt()) {
			int duration = ((MenstruationDay) memorialDay).getDuration();
			int interval = ((MenstruationDay) memorialDay).getInterval();
			durationWheel.setCurrentItem(duration - 3);
			intervalWheel.setCurrentItem(interval - 15);
		} else {
			// Default to "时长5天, 周期28天".
			durationWheel.setCurrentItem(2);
			intervalWheel.setCurrentItem(13);
			durationTv.setText("请选择");
		}
	}

	/**
	 * NO_NOTIFY maps to "不提醒"; HAS_NOTIFY and any other value, null included, map to "提醒".
	 */
	private String getNotifyTypeText(MenstruationDay.AheadNotifyType aheadNotifyType) {
		if (aheadNotifyType == AheadNotifyType.NO_NOTIFY) {
			return "不提醒";
		} else if (aheadNotifyType == AheadNotifyType.HAS_NOTIFY) {
			return "提醒";
		} else {
			return "提醒";
		}
	}

	/**
	 * Writes the edited fields into the bound record in place, stamps the current time as the
	 * last-modify time, and returns that same object; duration and interval are still -1 if they
	 * were never picked.
	 */
	protected MenstruationDay getLastModifiedMenstruationDay() {
		MenstruationDay menstruationDay = (MenstruationDay) memorialDay;
		menstruationDay.setLastModifyTime(PiggyDate.getDateInMillisecond());
		menstruationDay.setMemorialDate(selectedDate);
		menstruationDay.setInterval(interval);
		menstruationDay.setDuration(duration);
		menstruationDay.setAheadNotifyType(aheadNotifyType);
		menstruationDay.setCalendarType(calendarType);
		return menstruationDay;
	}

	/**
	 * index must be a valid position in the notify list array that also backs the spinner adapter,
	 * so the label text and the stored notify type both come from the same entry.
	 */
	void setAheadNotifyIndex(int index) {
		notifyTypeTv.setText(getContext().getResources().getStringArray(R.array.memorial_menstruation_notify_list)[index]);
		aheadNotifyType = AheadNotifyType.findFirstByIndex(index);
	}

	/**
	 * Starts a 50 ms repeating timer whose task posts one expand step per tick; it returns at once
	 * if either slide flag is already set.
	 */
	final void startSlideDown() {
		if (slidingUp || slidingDown) {
			return;
		}

		slidingDown = true;
		slideTimer = new Timer();
		slideTimer.schedule(new SlideDownTask(), 0, 50);
	}

	final void startSlideUp() {
		if (slidingUp || slidingDown) {
			return;
		}

		slidingUp = true;
		slideTimer = new Timer();
		slideTimer.schedule(new SlideUpTask(), 0, 50);
	}

	/**
	 * Runs on the Timer thread, so each tick only posts an ExpandAnimationRunnable to handler2.
	 * The runnable receives this task, with its step distance (one fifth of the popup height) and
	 * layout params captured at construction.
	 */
	class SlideDownTask extends TimerTask {
		final MemorialDayEditViewSysMenstruation view = MemorialDayEditViewSysMenstruation.this;
		int stepDistance = ScreenUtils.dip2px(getContext(), popupHeightDp) / 5;
		FrameLayout.LayoutParams popupLayoutParams = (FrameLayout.LayoutParams) intervalDurationPopup
				.getLayoutParams();

		public SlideDownTask() {
		}

		@Override
		public void run() {
			handler2.post(new ExpandAnimationRunnable(this));
		}
	}

	/**
	 * Mirror of SlideDownTask that posts CollapseAnimationRunnable steps instead.
	 */
	class SlideUpTask extends TimerTask {
		final MemorialDayEditViewSysMenstruation view = MemorialDayEditViewSysMenstruation.this;
		int stepDistance = ScreenUtils.dip2px(getContext(), popupHeightDp) / 5;
		FrameLayout.LayoutParams popupLayoutParams = (FrameLayout.LayoutParams) intervalDurationPopup
				.getLayoutParams();

		public SlideUpTask() {
		}

		@Override
		public void run() {
			handler2.post(new CollapseAnimationRunnable(this));
		}
	}

	/**
	 * Asks for confirmation before sending. isComing chooses between the "came" and "went"
	 * messages and is passed on to the send listener; cancel goes to the dismiss listener.
	 */
	private void showConfirmDialog(final boolean isComing) {
		CustomDialog.Builder builder = new CustomDialog.Builder(context2);
		builder.setTitle(null);
		if (isComing) {
			builder.setMessage("确定告诉他大姨妈来了？");
		} else {
			builder.setMessage("确定告诉他大姨妈走了？");
		}
		builder.setPositiveButton("发送",new RemindAuntDialogClickListener(this, isComing,builder));
		builder.setNegativeButton("取消",new DialogDismissClickListener(this,builder));
		builder.create().show();
	}
}
