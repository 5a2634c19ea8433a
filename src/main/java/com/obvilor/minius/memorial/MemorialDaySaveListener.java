/*
 * Save handler for editing an existing memorial day. It validates the edited data and closes the
 * editor. A menstruation record is then sent to the service dispatcher; any other entry updates
 * the preview and the activity, then creates or updates repeating alarms in MyAlarmManager. The
 * original title, date, notify type and calendar type, captured at construction, let it skip all
 * updates when nothing changed. Birthday and together previews add a two-week-early alarm, and
 * birthday ones may add one more, besides the main alarm named by the create time.
 */
package com.obvilor.minius.memorial;

import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;

import com.obvilor.common.GlobalApp;
import com.obvilor.dispatcher.ServiceDispatcher;
import com.obvilor.minius.alarm.MyAlarmManager;
import com.obvilor.minius.alarm.MyAlarmStruct;
import com.obvilor.minius.dataeye.DataEyeManager;
import com.obvilor.minius.layoututils.CustomToast;
import com.obvilor.service.memorial.MemorialDay;
import com.obvilor.service.memorial.MemorialService;
import com.obvilor.service.memorial.MenstruationDay;
import com.obvilor.utils.dateUtils.PiggyDate;

class MemorialDaySaveListener implements View.OnClickListener{

	final MemorialActivity activity;
	final MemorialDayPreview preview;
	final MemorialDayEditView editView;
	/**
	 * These are the values from before editing. They are compared with the edited entry to decide
	 * whether anything needs saving.
	 */
	final String originalTitle;
	final String originalDate;
	final MemorialDay.NotifyType originalNotifyType;
	final MemorialDay.CalendarType originalCalendarType;
	
	MemorialDaySaveListener(MemorialActivity activity,
							MemorialDayPreview preview,
							MemorialDayEditView editView,
							String originalTitle,
							String originalDate,
							MemorialDay.NotifyType notifyType,
							MemorialDay.CalendarType calendarType){
		
		this.activity=activity;
		this.preview=preview;
		this.editView=editView;
		this.originalTitle = originalTitle;
		this.originalDate = originalDate;
		this.originalNotifyType=notifyType;
		this.originalCalendarType=calendarType;
	}
	
	@Override
	public void onClick(View v) {
		
		// For this user type the data comes from the specialized edit view, so editView must be a
		// MemorialDayEditViewSysMenstruation here or the cast fails.
		if(preview.getMemorialDay().getUserType() == MemorialDay.UserType.SYSTEM_MENSTRUATION)
		{
			MenstruationDay menstruationDay = ((MemorialDayEditViewSysMenstruation)editView).getLastModifiedMenstruationDay();
			// A missing date is reported first; a non-positive interval or duration is reported
			// only when a date is present. Either way the editor stays open and nothing is sent.
			if(menstruationDay.getMemorialDate() == null || 
			   menstruationDay.getInterval() <= 0 || 
			   menstruationDay.getDuration() <= 0)
			{
				if(menstruationDay.getMemorialDate() == null)
				{
					CustomToast.getInstance(activity).show("请选择日期", CustomToast.ToastType.FAIL);
				}
				else if(menstruationDay.getInterval() <= 0 || 
						menstruationDay.getDuration() <=0)
				{
					CustomToast.getInstance(activity).show("请选择时长、周期", CustomToast.ToastType.FAIL);
				}
				
				return;
			}
			
			activity.hideEditView(activity,editView);
			preview.setMemorialDay(menstruationDay);
			
			// hasBigAunt chooses between the modify request and the upload request. Both carry the
			// same record and pass the activity handler's toString result into toJSONObject.
			if(menstruationDay.hasBigAunt())
			{
				MemorialService.ModifyMenstruationDay modifyMenstruationDay = new MemorialService.ModifyMenstruationDay();
				modifyMenstruationDay.mMemorialDay = menstruationDay;
				ServiceDispatcher.getInstance().userRequestTransaction(modifyMenstruationDay.toJSONObject(activity.handler.toString()));
			}
			else
			{				
				MemorialService.UploadMenstruationDay uploadMenstruationDay = new MemorialService.UploadMenstruationDay();
				uploadMenstruationDay.mMemorialDay = menstruationDay;
				ServiceDispatcher.getInstance().userRequestTransaction(uploadMenstruationDay.toJSONObject(activity.handler.toString()));
			}
		}
		else
		{
			// For all other entries, an empty title stops the save with a toast, and the editor
			// stays open.
			MemorialDay memorialDay=editView.getMemorialDay();
			//校验
			String title=memorialDay.getTitle();
			if(title.equals("")){
				CustomToast.getInstance(activity).show("标题不能为空哦~", CustomToast.ToastType.FAIL);
				return;
			}
			
			// The editor is closed before the date check. A date equal to the fixed value below
			// therefore closes it with no save, no preview change and no alarm work.
			activity.hideEditView(activity,editView);
			if(memorialDay.getMemorialDate().equals("19000101000000000"))
			{
				return;
			}
			
			// Nothing is written when title, date, notify type and calendar type all match their
			// originals. The enum values are compared by identity.
			if(!(originalTitle.equals(memorialDay.getTitle())
					&& originalDate.equals(memorialDay.getMemorialDate())
					&& originalNotifyType==memorialDay.getNotifyType()
					&& originalCalendarType==memorialDay.getCalendarType()))
			{
				preview.setMemorialDay(memorialDay);
				activity.updateMemorialDay(activity,memorialDay);
				
				// The create time is matched against one fixed marker, chosen by the user's gender
				// flag. The age sent is current year minus memorial year and ignores month and
				// day, so before the anniversary it is one more than the full years elapsed.
				if((GlobalApp.getUserProfile().isMale() && TextUtils.equals(memorialDay.getCreateTime(), "00000000222222222")) ||
					(!GlobalApp.getUserProfile().isMale() && TextUtils.equals(memorialDay.getCreateTime(), "00000000111111111")))
				{
					int birthYear = PiggyDate.parseYear(memorialDay.getMemorialDate());
					int currentYear = PiggyDate.parseYear(PiggyDate.getDateInMillisecond());
					DataEyeManager.setAge(currentYear - birthYear);
				}
				
				//设置alarms
				String regName = memorialDay.getCreateTime();
				// NEVER sets the alarm to CLOSED rather than removing it; every other notify type
				// sets it to OPENED.
				MyAlarmStruct.Status alarmStatus = MemorialDay.NotifyType.NEVER == memorialDay.getNotifyType() ? MyAlarmStruct.Status.CLOSED : MyAlarmStruct.Status.OPENED;
				MyAlarmStruct.PeriodType alarmPeriodType = MemorialDayUtils.getAlarmPeriodType(memorialDay.getNotifyType());						
				String message = "今天是纪念" + memorialDay.getTitle() + "的日子哦";
				// This is the base time; the birthday and together branches below add offsets to
				// it.
				long triggerAtMillis = MemorialDayUtils.getAlarmTriggerAtMillis(memorialDay.getMemorialDate(), memorialDay.getNotifyType());
				boolean isLunar = (memorialDay.getCalendarType() == MemorialDay.CalendarType.LUNAR) ? true : false;

				//是 TOGETHER 和 BIRTHDAY 的 提醒 逻辑 分别写
				if(preview instanceof MemorialDayPreviewSysBirthday)
				{
					// The early birthday alarms are made only for the marker opposite the one used
					// for age above, chosen by the same gender flag.
					if((GlobalApp.getUserProfile().isMale() && TextUtils.equals(memorialDay.getCreateTime(), "00000000111111111")) ||
							(!GlobalApp.getUserProfile().isMale() && TextUtils.equals(memorialDay.getCreateTime(), "00000000222222222")))
					{
						//处理 （生日的提前 两周 和 前一天 的 提醒） 
						//[1]生日前两周的提醒
						String regName_2week = "pre2Week_" + regName;
						//提醒生日那天晚上8：00
						long triggerAtMillis_birthday = triggerAtMillis+ 60*1000*60*20;
						//提前两周
						long triggerAtMillis_2week = triggerAtMillis_birthday - (DateUtils.WEEK_IN_MILLIS * 2);
						//先判断是否存在，存在更新
						if(MyAlarmManager.getInstance(activity).isExist(regName_2week))
						{
							// The two-week alarm fires at base plus 20 hours (72,000,000 ms) minus
							// two weeks, which is 13 days and 4 hours before base. An existing
							// alarm is reconfigured and written back under its name; otherwise a
							// new one is built and added.
							MyAlarmStruct tempAlarm = MyAlarmManager.getInstance(activity).getAlarmByName(regName_2week);
							// This update path never calls setLunarTime, so the stored alarm keeps
							// the lunar flag it already had.
							tempAlarm.reConfigRepeatAlarm(tempAlarm, regName_2week, alarmStatus, alarmPeriodType, "TA的生日快到了！小猪妹妹教你怎么和TA共度一个浪漫难忘的生日！",
									MyAlarmStruct.Category.MEMORIAL_ALARM, triggerAtMillis_2week);
							MyAlarmManager.getInstance(activity).updateAlarm(regName_2week, tempAlarm);
						}
						else
						{
							MyAlarmStruct alarmStruct = new MyAlarmStruct();
							alarmStruct.setLunarTime(isLunar);
							alarmStruct.configRepeatAlarm(regName_2week, alarmStatus, alarmPeriodType, "TA的生日快到了！小猪妹妹教你怎么和TA共度一个浪漫难忘的生日！",
									MyAlarmStruct.Category.MEMORIAL_ALARM, triggerAtMillis_2week);
							MyAlarmManager.getInstance(activity).addAlarm(alarmStruct);
						}
						//[2]生日前一天的提醒
						String regName_1day = "pre1Day_" + regName;
						// This alarm fires 10 minutes (600,000 ms) before base. Only the update
						// call also receives timeMarkMinus.
						long timeMarkMinus = 10*60*1000;
						long triggerAtMillis_1day = triggerAtMillis - timeMarkMinus;
						//先判断是否存在，存在更新
						if(MyAlarmManager.getInstance(activity).isExist(regName_1day))
						{
							MyAlarmStruct tempAlarm = MyAlarmManager.getInstance(activity).getAlarmByName(regName_1day);
							tempAlarm.reConfigRepeatAlarm(tempAlarm, regName_1day, alarmStatus, alarmPeriodType, "明天是TA的生日啦！和TA共度一个浪漫难忘的生日吧！",
									MyAlarmStruct.Category.MEMORIAL_ALARM, triggerAtMillis_1day, timeMarkMinus);
							MyAlarmManager.getInstance(activity).updateAlarm(regName_1day, tempAlarm);	
						}
						else
						{
							MyAlarmStruct alarmStruct = new MyAlarmStruct();	
							alarmStruct.setLunarTime(isLunar);
							alarmStruct.configRepeatAlarm(regName_1day, alarmStatus, alarmPeriodType, "明天是TA的生日啦！和TA共度一个浪漫难忘的生日吧！",
									MyAlarmStruct.Category.MEMORIAL_ALARM, triggerAtMillis_1day);
							MyAlarmManager.getInstance(activity).addAlarm(alarmStruct);		
						}	
					}
					//在生日当天添加闹钟（单独）
					triggerAtMillis+= 60*1000*60*10;
				}
				else if(preview instanceof MemorialDayPreviewSysTogether)
				{					
					//处理 （在一起 的 提前  两周提醒）
					//进行强制修改
					memorialDay.setNotifyType(MemorialDay.NotifyType.EVERY_YEAR);
					// Forcing EVERY_YEAR changes memorialDay itself, after it was already handed
					// to the preview and the activity. The period type is recomputed from it, and
					// the status is forced open even if the user chose NEVER.
					alarmPeriodType = MemorialDayUtils.getAlarmPeriodType(memorialDay.getNotifyType());
					alarmStatus = MyAlarmStruct.Status.OPENED;	//在一起的 alarm必须开启						
					String memorialDate = memorialDay.getMemorialDate();
					
					int year = PiggyDate.parseYear(memorialDate);
					int month = PiggyDate.parseMonth(memorialDate);
					int dayOfMonth = PiggyDate.parseDay(memorialDate);
					
					String regName_2week = "pre2Week_" + regName;
					//提醒纪念那天晚上8：00
					long triggerAtMillis_TO = triggerAtMillis+ 60*1000*60*20;
					//提前两周
					long triggerAtMillis_2week = triggerAtMillis_TO - (DateUtils.WEEK_IN_MILLIS * 2);
					// The day count comes from calcDaysFrom at save time, so it is fixed into the
					// stored message text.
					String message_2week = "在一起" + MemorialDayUtils.calcDaysFrom(year, month, dayOfMonth) + "天的日子快到啦！小猪妹妹教你怎么制造惊喜送给TA！";
					//先判断是否存在，存在更新
					if(MyAlarmManager.getInstance(activity).isExist(regName_2week))
					{
						MyAlarmStruct tempAlarm = MyAlarmManager.getInstance(activity).getAlarmByName(regName_2week);
						tempAlarm.reConfigRepeatAlarm(tempAlarm, regName_2week, alarmStatus, alarmPeriodType, message_2week,
								MyAlarmStruct.Category.MEMORIAL_ALARM, triggerAtMillis_2week);
						MyAlarmManager.getInstance(activity).updateAlarm(regName_2week, tempAlarm);
					}
					else
					{
						MyAlarmStruct alarmStruct = new MyAlarmStruct();
						alarmStruct.setLunarTime(isLunar);
						alarmStruct.configRepeatAlarm(regName_2week, alarmStatus, alarmPeriodType, message_2week,
								MyAlarmStruct.Category.MEMORIAL_ALARM, triggerAtMillis_2week);
						MyAlarmManager.getInstance(activity).addAlarm(alarmStruct);								
					}					
					
					// scheduleMemorialAlarms runs before the main alarm below is created or
					// updated.
					activity.scheduleMemorialAlarms(memorialDay);
					// Both the birthday and the together branch add 10 hours (36,000,000 ms), so
					// their main alarm fires at base plus 10 hours; other entries use base
					// unchanged.
					triggerAtMillis+= 60*1000*60*10;
				}
				if(MyAlarmManager.getInstance(activity).isExist(regName))
				{
					MyAlarmStruct tempAlarm = MyAlarmManager.getInstance(activity).getAlarmByName(regName);
					// If the manager reports the name but returns no alarm, the method stops
					// without touching the main alarm.
					if(tempAlarm == null)
					{
						return;
					}
					tempAlarm.setLunarTime(isLunar);
					tempAlarm.reConfigRepeatAlarm(tempAlarm, regName, alarmStatus, alarmPeriodType, message,
							MyAlarmStruct.Category.MEMORIAL_ALARM, triggerAtMillis);
					MyAlarmManager.getInstance(activity).updateAlarm(regName, tempAlarm);
				}
				else
				{
					// For a new main alarm the lunar flag is set after configRepeatAlarm; the
					// update path above sets it before reconfiguring.
					MyAlarmStruct alarmStruct = new MyAlarmStruct();
					alarmStruct.configRepeatAlarm(regName, alarmStatus, alarmPeriodType, message,
							MyAlarmStruct.Category.MEMORIAL_ALARM, triggerAtMillis);
					alarmStruct.setLunarTime(isLunar);
					MyAlarmManager.getInstance(activity).addAlarm(alarmStruct);					
				}
			}	
		}
	}
}
