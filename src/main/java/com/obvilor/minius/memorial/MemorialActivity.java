/*
 * Shows the memorial days and sends every change through the service layer. Requests go out
 * through ServiceDispatcher, tagged with the handler's toString(). PresenterDispatcher brings
 * their results back to MemorialHandler under that same key, and the handler then rebuilds the
 * list or asks for it again. At most one edit view lies over the list in rootLayout; the back key
 * and the edit view's own buttons close it. Saving, deleting and alarm scheduling live here for
 * the listener classes of this package.
 */
package com.obvilor.minius.memorial;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarano.lovershouse.R;
import com.obvilor.common.GlobalApp;
import com.obvilor.config.LogConfig;
import com.obvilor.dispatcher.PresenterDispatcher;
import com.obvilor.dispatcher.ServiceDispatcher;
import com.obvilor.minius.activitymanager.MyBaseActivity;
import com.obvilor.minius.alarm.MyAlarmManager;
import com.obvilor.minius.alarm.MyAlarmStruct;
import com.obvilor.minius.layoututils.CustomDialog;
import com.obvilor.minius.msgnotifymanager.MsgNotifyManager;
import com.obvilor.service.BaseEvent;
import com.obvilor.service.Transaction;
import com.obvilor.service.memorial.MemorialDay;
import com.obvilor.service.memorial.MemorialService;
import com.obvilor.utils.CommonUtils;
import com.obvilor.utils.umengsocial.UmengStatistics;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The memorial day list: the together day, both birthdays, the period day and the user's own days,
 * each shown by its preview. A tap opens the day's edit view over the list; a long tap on an own
 * day offers to delete it.
 */
public class MemorialActivity extends MyBaseActivity {
	/**
	 * Registered in onCreate and unregistered in onDestroy under its toString(). Every request
	 * carries that string as its reply key.
	 */
	Handler handler;
	private LinearLayout listLayout;
	private FrameLayout rootLayout;
	private MemorialDayEditView editView;

	static class MemorialHandler extends Handler {
		private final MemorialActivity activity;

		MemorialHandler(MemorialActivity activity) {
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			// A result arrives as a JSONObject holding the event under "BaseEvent.OBJECT"; any
			// other message is ignored.
			if (!(msg.obj instanceof JSONObject)) {
				return;
			}
			try {
				BaseEvent event = (BaseEvent) ((JSONObject) msg.obj).get("BaseEvent.OBJECT");
				// Either kind of list read replaces the whole shown list.
				if (event instanceof MemorialService.GetLocalMemorialDayList) {
					activity.showMemorialDays(((MemorialService.GetLocalMemorialDayList) event).mMemorialDays);
				} else if (event instanceof MemorialService.GetNewestMemorialDayList) {
					activity.showMemorialDays(((MemorialService.GetNewestMemorialDayList) event).mMemorialDays);
				} else if (event instanceof MemorialService.UploadMenstruationDay || event instanceof MemorialService.ModifyMenstruationDay) {
					// The period day is not stored locally: read it again from the server, as the opening does.
					activity.requestMemorialDays(new MemorialService.GetNewestMemorialDayList());
				} else {
					// An add, modify or delete came back: the list is read again.
					activity.requestMemorialDays(new MemorialService.GetLocalMemorialDayList());
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// A result without the event key prints its trace and then trips the debug assert.
				LogConfig.Assert(false);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.memorial_activity);
		handler = new MemorialHandler(this);
		// Registered before the request at the end of onCreate goes out, since results are routed
		// by this key.
		PresenterDispatcher.getInstance().registerRespondHandler(handler.toString(), handler);

		rootLayout = (FrameLayout) findViewById(R.id.memorial_root_fl);
		listLayout = (LinearLayout) findViewById(R.id.memorial_list_ll);
		View navigationBar = findViewById(R.id.memorial_navigationbar);
		((TextView) navigationBar.findViewById(R.id.common_navigationbar_title)).setText("纪念日");
		navigationBar.findViewById(R.id.common_navigationbar_leftImageView).setOnClickListener(new BackClickListener(this));
		ImageView addView = (ImageView) navigationBar.findViewById(R.id.common_navigationbar_rightImageView);
		addView.setImageResource(R.drawable.common_ic_add_selector);
		addView.setOnClickListener(new MemorialAddClickListener(this));

		UmengStatistics.getInstance().upload3_8_0_event(GlobalApp.gGlobalApp, UmengStatistics.Event_3_8_0.CalendarEvent_enterCalendar);
		MsgNotifyManager.getInstance(this).resetMemorialNewNum();
		// Opening the screen first asks the server for the newest list. onResume follows onCreate
		// and reads the local copy, so both answers pass through showMemorialDays.
		requestMemorialDays(new MemorialService.GetNewestMemorialDayList());
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This runs on every return to the screen as well, so the local list is read again each
		// time the activity comes back to the front.
		requestMemorialDays(new MemorialService.GetLocalMemorialDayList());
	}

	@Override
	protected void onDestroy() {
		// Unregistered before super.onDestroy, so no result reaches this activity after it is
		// destroyed.
		PresenterDispatcher.getInstance().unRegisterRespondHandler(handler.toString());
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// Back first closes an open edit view. Only when none is open does the activity finish,
		// with the reversed slide.
		if (editView != null) {
			hideEditView(this, editView);
			return;
		}
		super.onBackPressed();
		overridePendingTransition(R.anim.transfor_slide_in_left, R.anim.transfor_slide_out_right);
	}

	final void requestMemorialDays(Transaction request) {
		ServiceDispatcher.getInstance().userRequestTransaction(request.toJSONObject(handler.toString()));
	}

	private void showMemorialDays(List<MemorialDay> days) {
		// A null list leaves the shown list untouched, while an empty list clears it.
		if (days == null) {
			return;
		}
		listLayout.removeAllViews();
		int index = 0;
		for (MemorialDay day : days) {
			// Days still marked DELETING are left out of the list.
			if (day.getStatus() == MemorialDay.Status.DELETING) {
				continue;
			}
			MemorialDayPreview preview;
			switch (day.getUserType()) {
			case SYSTEM_TOGETHER_DAY:
				preview = new MemorialDayPreviewSysTogether(this);
				break;
			case SYSTEM_BIRTHDAY:
				preview = new MemorialDayPreviewSysBirthday(this);
				break;
			case SYSTEM_MENSTRUATION:
				preview = new MemorialDayPreviewSysMenstruation(this);
				break;
			default:
				preview = new MemorialDayPreviewUser(this);
				((MemorialDayPreviewUser) preview).setBackgroundIndex(index++);
				break;
			}
			preview.setMemorialDay(day);
			// One listener object serves both the tap and the long tap of a row.
			MemorialPreviewListener listener = new MemorialPreviewListener(this, preview);
			preview.setOnClickListener(listener);
			preview.setOnLongClickListener(listener);
			listLayout.addView(preview);
		}
	}

	final void showEditView(MemorialDayPreview preview) {
		// A tap while an edit view is open is ignored, which keeps editView pointing at the single
		// open view.
		if (editView != null) {
			return;
		}
		MemorialDay day = preview.getMemorialDay();
		switch (day.getUserType()) {
		case SYSTEM_TOGETHER_DAY:
			editView = new MemorialDayEditViewSysTogether(this, handler);
			break;
		case SYSTEM_BIRTHDAY:
			editView = new MemorialDayEditViewSysBirthday(this, handler);
			break;
		case SYSTEM_MENSTRUATION:
			editView = new MemorialDayEditViewSysMenstruation(this, handler);
			break;
		default:
			editView = new MemorialDayEditView(this, handler);
			break;
		}
		// The edit view is matched to the parent in both directions, so it covers the whole list.
		rootLayout.addView(editView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		editView.setMemorialDay(day);
		editView.setOnClickListenerForBackButton(new MemorialPreviewListener(this, null));
		// The day's title, date, notify type and calendar type are captured before any editing and
		// handed to the save listener along with the edit view.
		editView.setOnClickListenerForCommitButton(new MemorialDaySaveListener(this, preview, editView,
				day.getTitle(), day.getMemorialDate(), day.getNotifyType(), day.getCalendarType()));
	}

	/**
	 * editView is cleared only when it is the view being removed; removing some other view leaves
	 * the open one tracked.
	 */
	final void hideEditView(MemorialActivity activity, MemorialDayEditView view) {
		CommonUtils.hideSoftKeyboard(activity, view);
		activity.rootLayout.removeView(view);
		if (activity.editView == view) {
			activity.editView = null;
		}
	}

	/**
	 * Does nothing when no edit view is open.
	 */
	final void hideEditView() {
		if (editView != null) {
			hideEditView(this, editView);
		}
	}

	final void updateMemorialDay(MemorialActivity activity, MemorialDay memorialDay) {
		MemorialService.ModifyMemorialDay modifyMemorialDay = new MemorialService.ModifyMemorialDay();
		modifyMemorialDay.mMemorialDay = memorialDay;
		// When the answer comes, MemorialHandler's last branch reads the local list again.
		ServiceDispatcher.getInstance().userRequestTransaction(modifyMemorialDay.toJSONObject(activity.handler.toString()));
		UmengStatistics.getInstance().upload3_8_0_event(GlobalApp.gGlobalApp, UmengStatistics.Event_3_8_0.CalendarEvent_changeCalendar);
	}

	/** The together day also reminds at 20:00 of every hundredth day. */
	final void scheduleMemorialAlarms(MemorialDay memorialDay) {
		// The alarm name is built from the day's create time, so scheduling the same day again
		// updates one alarm instead of adding another.
		String regName = "hundred_" + memorialDay.getCreateTime();
		// Local midnight of the date plus 60 * 1000 * 60 * 20 = 72,000,000 ms, which is 20 hours,
		// gives 20:00 of that day. The alarm manager repeats from there.
		long triggerAtMillis = MemorialDayUtils.getAlarmTriggerAtMillis(memorialDay.getMemorialDate(), MemorialDay.NotifyType.EVERY_HUNDRED) + 60 * 1000 * 60 * 20;
		MyAlarmStruct alarm = new MyAlarmStruct();
		alarm.configRepeatAlarm(regName, MyAlarmStruct.Status.OPENED, MyAlarmStruct.PeriodType.EVERY_HUNDRED,
				"今天是你们在一起的整百天哦", MyAlarmStruct.Category.MEMORIAL_ALARM, triggerAtMillis);
		// An existing alarm of that name is replaced, never duplicated.
		if (MyAlarmManager.getInstance(this).isExist(regName)) {
			MyAlarmManager.getInstance(this).updateAlarm(regName, alarm);
		} else {
			MyAlarmManager.getInstance(this).addAlarm(alarm);
		}
	}

	final void showDeleteDialog(MemorialDay memorialDay) {
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setTitle(null);
		builder.setMessage("确定删除“" + memorialDay.getTitle() + "”吗？");
		builder.setPositiveButton("删除", new MemorialDeleteClickListener(this, builder, memorialDay));
		// Cancel uses the same listener class with a null day.
		builder.setNegativeButton("取消", new MemorialDeleteClickListener(this, builder, null));
		builder.create().show();
	}

	final void deleteMemorialDay(MemorialDay memorialDay) {
		MemorialService.DeleteMemorialDay deleteMemorialDay = new MemorialService.DeleteMemorialDay();
		deleteMemorialDay.mMemorialDay = memorialDay;
		ServiceDispatcher.getInstance().userRequestTransaction(deleteMemorialDay.toJSONObject(handler.toString()));
		// Removes the alarm registered under the day's create time at the same moment the delete
		// request is sent, without waiting for the answer.
		MyAlarmManager.getInstance(this).deleteAlarm(memorialDay.getCreateTime());
		UmengStatistics.getInstance().upload3_8_0_event(GlobalApp.gGlobalApp, UmengStatistics.Event_3_8_0.CalendarEvent_deleteCalendar);
	}

	/** The name of the partner whose birthday the day is. */
	static String getPersonName(MemorialDay memorialDay) {
		// Only a day whose create time equals the male birthday constant gets the male name; every
		// other day, including days that are not birthdays, gets the female name.
		if (MemorialDay.gSystemMaleBirthDayCreateTime.equals(memorialDay.getCreateTime())) {
			return GlobalApp.getUserProfile().getMaleName();
		}
		return GlobalApp.getUserProfile().getFemaleName();
	}
}
