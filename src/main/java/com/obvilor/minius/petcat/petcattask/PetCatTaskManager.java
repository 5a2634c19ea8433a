/*
 * Holds the pet task list, turns taps on tasks into service requests, and reacts to feed results
 * with animations, toasts and reminder alarms. getInstance posts construction to the UI thread
 * through CreateManagerRunnable, so a first call made off that thread can return null before the
 * instance exists. The constructor first registers a PetCatTaskHandler with the presenter
 * dispatcher under the handler's toString key; task requests carry that same key. It then builds
 * the task list from a string array resource, restoring each finished flag from PetCatPreference.
 * Ten seconds later, ScheduleRunnable calls startPeriodicCheck, which hands a PetCatTaskTimerTask
 * to XNTimerManager.
 */
package com.obvilor.minius.petcat.petcattask;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;

import com.brarano.lovershouse.R;
import com.obvilor.common.GlobalApp;
import com.obvilor.config.LogConfig;
import com.obvilor.dispatcher.PresenterDispatcher;
import com.obvilor.dispatcher.ServiceDispatcher;
import com.obvilor.minius.activitymanager.MyActivityManager;
import com.obvilor.minius.alarm.MyAlarmManager;
import com.obvilor.minius.alarm.MyAlarmStruct;
import com.obvilor.minius.cocos2dx.MiniusCocos2dxActivity;
import com.obvilor.minius.cocos2dx.pet.Pet;
import com.obvilor.minius.dataeye.DataEyeManager;
import com.obvilor.minius.layoututils.CustomDialogManager;
import com.obvilor.minius.layoututils.CustomToast;
import com.obvilor.minius.levelupanimation.StarAnimManager;
import com.obvilor.minius.levelupanimation.StarAnimationFactory;
import com.obvilor.minius.petcat.PetManager;
import com.obvilor.minius.petcat.petaction.PetActionManager;
import com.obvilor.minius.petcat.pettalking.PetCatTalkingManager;
import com.obvilor.minius.task.TaskManager;
import com.obvilor.service.Transaction;
import com.obvilor.service.petcat.PetCatDataStruct;
import com.obvilor.service.petcat.PetCatService;
import com.obvilor.service.task.TaskDataStruct;
import com.obvilor.utils.XNTimerManager;
import com.obvilor.utils.dateUtils.PiggyDate;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

public class PetCatTaskManager {
	
	/**
	 * Tags for the three feed reminders. scheduleFeedAlarms cancels by these tags before adding
	 * new alarms, so repeated feeds leave one set of three rather than piling up.
	 */
	private static final String FEED_CAT_ALARM_TAG_1 = "FEED_CAT_ALARM_TAG_1";
	private static final String FEED_CAT_ALARM_TAG_2 = "FEED_CAT_ALARM_TAG_2";
	private static final String FEED_CAT_ALARM_TAG_3 = "FEED_CAT_ALARM_TAG_3";
	 
	/**
	 * Tag shared by the add and cancel paths of setPetGeocacheAlarmNotification, so a later cancel
	 * finds the alarm added earlier.
	 */
	private static final String PET_GEOCACHE_FINISH_TAG = "PET_GEOCACHE_FINISH_TAG";
	
	/**
	 * Shared instance. It is package-private so that CreateManagerRunnable can assign it.
	 */
	static PetCatTaskManager instance = null;
	
	private List<PetCatTaskDataStruct> taskList = null;
	private Handler handler = null;
	Activity activity = null;
	
	/**
	 * runOnUiThread runs the creation at once when called on the UI thread and queues it
	 * otherwise. The anniversary text only matters for the call that actually creates the
	 * instance; later calls ignore it.
	 */
	public static PetCatTaskManager getInstance(Activity activity, String anniversary) {
		if(instance == null) {
			activity.runOnUiThread(new CreateManagerRunnable(activity, anniversary));
		}
		return instance;
	}
	
	PetCatTaskManager(Activity activity, String anniversary) {
		this.activity = activity;
		
		// The handler is created here, before the delayed post below uses it.
		initHandler();
		loadTaskList(activity, anniversary);
		
		// 延迟启动定时检测的任务
		handler.postDelayed(new ScheduleRunnable(this), 10000);
	}
	
	private void initHandler() {
		handler = new PetCatTaskHandler(this);
		PresenterDispatcher.getInstance().registerRespondHandler(
				handler.toString(), handler);
	}
	
	/**
	 * Each array entry loses its first character and is split on single spaces into six fields:
	 * key, title, consume count, jump title, times and sex limit. The third and fifth fields must
	 * parse as integers, and an entry with fewer than six fields throws.
	 */
	private void loadTaskList(Activity activity, String anniversary) {
		taskList = new ArrayList<PetCatTaskDataStruct>();
		
		String[] items = activity.getResources().getStringArray(R.array.pet_cat_task_list);
		for (int i = 0; i < items.length; i++) {
			// An empty entry would throw here, because substring(1, 0) is out of range.
			items[i] = items[i].substring(1, items[i].length());
			String[] subitems = items[i].split(" ");
			PetCatTaskDataStruct item = new PetCatTaskDataStruct();
			item.mPetCatTaskKey = subitems[0];
			item.mPetCatTaskTitle = subitems[1];
			item.mPetCatTaskConsume = Integer.parseInt(subitems[2]);
			item.mPetCatTaskJumpTitle = subitems[3];
			item.mPetCatTaskTimes = Integer.parseInt(subitems[4]);
			item.mPetCatTaskSexLimit = subitems[5];
			// Preferences are read with the anniversary text as the owner key, so finished states
			// survive restarts until setPetCatTaskFinishState overwrites them.
			item.mPetCatTaskIsFinished = PetCatPreference.getIsFinishedByTaskKey(activity, anniversary, subitems[0]);
			this.taskList.add(item);
		}
	}
	
	/**
	 * Returns the field itself, so callers see finished flags change in place.
	 */
	public List<PetCatTaskDataStruct> getPetCatTaskList() {
		return taskList;
	}
	
	/**
	 * The partner's lunch or dinner key sends PetNotifyMatchFeedCat instead of an upload. Any
	 * other key, including the user's own meals, is uploaded with the key as request type. Every
	 * path hides the pet task list when the cocos activity exists.
	 */
	public void resolvePetCatTaskRequest(String mPetTaskKey) {
		// 点击对方的喂食任务时，提醒对方喂食
		if(GlobalApp.getUserProfile().isMale()) {
			if(TextUtils.equals(mPetTaskKey, "pet_cat_task_female_lunch") ||
					TextUtils.equals(mPetTaskKey, "pet_cat_task_female_dinner")) {
				PetCatService.PetNotifyMatchFeedCat event = new PetCatService.PetNotifyMatchFeedCat();
				ServiceDispatcher.getInstance().userRequestTransaction(event.toJSONObject(handler.toString()));
				// 关闭掉小猫列表
				if (GlobalApp.gMiniusCocos2dxActivity != null) {
					((MiniusCocos2dxActivity)GlobalApp.gMiniusCocos2dxActivity).hidePetTaskList();
				}
				// Returning here keeps the partner's meal from also being uploaded as this user's
				// own task.
				return;
			}
		} else {
			if(TextUtils.equals(mPetTaskKey, "pet_cat_task_male_lunch") ||
					TextUtils.equals(mPetTaskKey, "pet_cat_task_male_dinner")) {
				PetCatService.PetNotifyMatchFeedCat event = new PetCatService.PetNotifyMatchFeedCat();
				ServiceDispatcher.getInstance().userRequestTransaction(event.toJSONObject(handler.toString()));
				// 关闭掉小猫列表
				if (GlobalApp.gMiniusCocos2dxActivity != null) {
					((MiniusCocos2dxActivity)GlobalApp.gMiniusCocos2dxActivity).hidePetTaskList();
				}
				return;
			}
		}
		
		PetCatService.PetUploadTask event = new PetCatService.PetUploadTask();
		event.mRequest_type = mPetTaskKey;
		ServiceDispatcher.getInstance().userRequestTransaction(event.toJSONObject(handler.toString()));
		// 关闭掉小猫列表
		if (GlobalApp.gMiniusCocos2dxActivity != null) {
			((MiniusCocos2dxActivity)GlobalApp.gMiniusCocos2dxActivity).hidePetTaskList();
		}
	}
	
	/**
	 * Clears every task's finished flag, both in memory and in preferences, then marks true each
	 * task whose key appears in the given list. Keys with no matching task are ignored, and
	 * duplicate keys just set true again. Preferences here are keyed by the person id.
	 */
	public void setPetCatTaskFinishState(List<PetCatDataStruct.PetTaskDataStruct> list) {
		String anniversary = GlobalApp.getUserProfile().getPersonId();
		if(taskList != null) {
			for (int i = 0; i < taskList.size(); i++) {
				taskList.get(i).mPetCatTaskIsFinished = false;
				PetCatPreference.setFinishStateByTaskKey(activity, anniversary, taskList.get(i).mPetCatTaskKey, false);
			}
		}
		
		// An empty list leaves every task unfinished.
		for (int i = 0; i < list.size(); i++) {
			String finishedTask = list.get(i).mPetTaskKey;
			for (int j = 0; j < taskList.size(); j++) {
				if(TextUtils.equals(finishedTask, taskList.get(j).mPetCatTaskKey)) {
					taskList.get(j).mPetCatTaskIsFinished = true;
					PetCatPreference.setFinishStateByTaskKey(activity, anniversary, taskList.get(j).mPetCatTaskKey, true);
				}
			}
		}
	}
	
	public void resolvePetCatTaskRespond(PetCatService.PetUploadTask event) {
		// A failed transaction is treated as a network problem and gets the final toast, whatever
		// mResult says.
		if (Transaction.Status.SUCCESS == event.mStatus) {
        	if(event.mResult) {
        		// 喂养成功
        		if(TextUtils.equals("pet_cat_task_super_food", event.mRequest_type)) {
        			StarAnimManager.addAnim("宠物经验值增加", StarAnimationFactory.AddCandyType.EXPERIENCE, 1000);
        			// 启动定时Alarm提醒
        			scheduleFeedAlarms();
        			PetCatTalkingManager.showRandomTalking("feed");
        			PetActionManager.getInstance().sendActionToSerRequest("feedSuperfood");
        		} else {
        			StarAnimManager.addAnim("宠物经验值增加", StarAnimationFactory.AddCandyType.EXPERIENCE, 50);
        			// 启动定时Alarm提醒
        			scheduleFeedAlarms();
        			PetCatTalkingManager.showRandomTalking("feed");
        			PetActionManager.getInstance().sendActionToSerRequest("feed");
        		}
        		
        		// 喂养任务成功，任务事件+1
        		TaskManager.getInstance().resolveTask(TaskDataStruct.TaskTypeList.TASK_EVENT_FEED_PET);
        		
        		// Candy and diamond spending are logged only when the cost is above zero; the
        		// remaining balance is passed with each.
        		if(event.mRes_costCandy > 0) {
					DataEyeManager.lost("宠物喂养失去", "糖果", event.mRes_costCandy, event.mRes_candy);
				}
				if(event.mRes_costDiamond > 0) {
					DataEyeManager.lost("宠物喂养失去", "钻石", event.mRes_costDiamond, event.mRes_diamond);
				}
        	} else {
        		// Each failure reason maps to its own toast. timesLimited instead opens a dialog
        		// on the top activity, and an unknown reason gets a generic retry toast.
        		if(TextUtils.equals(event.mRes_reason, "foodNotEnough")) {
        			CustomToast.getInstance(this.activity).show("喂养失败，粮食不足", CustomToast.ToastType.FAIL);
        		} else if(TextUtils.equals(event.mRes_reason, "done")) {
        			CustomToast.getInstance(this.activity).show("今天已经喂过了哦", CustomToast.ToastType.FAIL);
        		} else if(TextUtils.equals(event.mRes_reason, "timesLimited")) {
        			CustomDialogManager.getInstance().show(MyActivityManager.getInstance().getTop(), 
        					"萌宠今天吃太饱了，明天再来喂养吧~", "好哒", null, null, null);
        		} else if(TextUtils.equals(event.mRes_reason, "balanceNotEnough")) {
        			CustomToast.getInstance(this.activity).show("糖果不足啦~", CustomToast.ToastType.FAIL);
        		} else {
        			CustomToast.getInstance(this.activity).show("喂养失败，请稍后重试哦", CustomToast.ToastType.FAIL);
        		}
        	}
        } else {
        	CustomToast.getInstance(this.activity).show("喂养失败，请检查网络状态哦", CustomToast.ToastType.FAIL);
        }
	}
	
	// 注册喂食的Alarm
	private void scheduleFeedAlarms() {
		// 取消掉以前的Alarm
		MyAlarmManager.getInstance(activity).cancelAlarm(FEED_CAT_ALARM_TAG_1);
		MyAlarmManager.getInstance(activity).cancelAlarm(FEED_CAT_ALARM_TAG_2);
		MyAlarmManager.getInstance(activity).cancelAlarm(FEED_CAT_ALARM_TAG_3);
		
		// 注册新的Alarm
		long timeUntilNoon = getMillisUntilNoon();
		// 中午起为起始点，2天, 4天, 6天的提醒
		scheduleAlarm(FEED_CAT_ALARM_TAG_1, 48L * 3600000L + timeUntilNoon);
		// Each offset is counted from now, and adding the time until noon lands each alarm on
		// noon. At 09:00, timeUntilNoon is 3 h, so the first fires 51 h later, at noon two days
		// on. At 15:00 it is −3 h, so the first fires 45 h later, still at noon.
		scheduleAlarm(FEED_CAT_ALARM_TAG_2, 96L * 3600000L + timeUntilNoon);
		scheduleAlarm(FEED_CAT_ALARM_TAG_3, 144L * 3600000L + timeUntilNoon);
	}
	
	// 寻宝时长超过10秒时注册寻宝完成的Alarm，否则取消
	public static void setPetGeocacheAlarmNotification(String type, int time) {
		// MyAlarmManager needs an activity, so with no top activity neither the add nor the cancel
		// happens.
		Activity curActivity = MyActivityManager.getInstance().getTop();
		if(curActivity == null) return;
		
		if(TextUtils.equals("geocache", type) && time > 10) {
			MyAlarmStruct myAlarm = new MyAlarmStruct();
			// time is in seconds; for example, 600 becomes 600000 ms added to now. The product is
			// computed as an int before widening, so values above 2147483 overflow.
			long triggerAtMillis = Calendar.getInstance().getTimeInMillis() + time * 1000;
			String tag = PET_GEOCACHE_FINISH_TAG;
			// The alarm window runs from the trigger time to five seconds after it.
			myAlarm.configOneshotAlarm(tag, MyAlarmStruct.Status.OPENED, MyAlarmStruct.PeriodType.ONE_SHOT, "宠物寻宝回来了，快去看看吧!", 
					MyAlarmStruct.Category.PET_CAT_ALARM, triggerAtMillis, triggerAtMillis + 5 * 1000);
			MyAlarmManager.getInstance(curActivity).addAlarm(myAlarm);
			LogConfig.i("---- 添加了寻宝闹钟");
		} else {
			MyAlarmManager.getInstance(curActivity).cancelAlarm(PET_GEOCACHE_FINISH_TAG);
			LogConfig.i("---- 取消了寻宝闹钟");
		}
	}
	
	/**
	 * Only hour and minute are moved to 12:00, while seconds and milliseconds stay as they are
	 * now, so the result is a whole number of minutes. At 09:30:20 it gives 2 h 30 min; after noon
	 * it is negative.
	 */
	private long getMillisUntilNoon() {
		Calendar calendar = Calendar.getInstance();
		long currentTime = calendar.getTimeInMillis();
		calendar.set(Calendar.HOUR_OF_DAY, 12);
		calendar.set(Calendar.MINUTE, 0);
		return calendar.getTimeInMillis() - currentTime;
	}
	
	/**
	 * Adds a one-shot reminder at now plus offset, with a five-second window and the hungry text.
	 */
	private void scheduleAlarm(String tag, long offset) {
		MyAlarmStruct myAlarm = new MyAlarmStruct();
		long triggerAtMillis = Calendar.getInstance().getTimeInMillis() + offset;
		myAlarm.configOneshotAlarm(tag, MyAlarmStruct.Status.OPENED, MyAlarmStruct.PeriodType.ONE_SHOT, "主人我好饿好饿呀，快来喂喂我吧>_<", 
				MyAlarmStruct.Category.PET_CAT_ALARM, triggerAtMillis, triggerAtMillis + 5 * 1000);
		MyAlarmManager.getInstance(this.activity).addAlarm(myAlarm);
		
		LogConfig.i("---- 添加了闹钟");
	}
	
	/**
	 * Runs once, from ScheduleRunnable ten seconds after construction. It passes 1000 ms and ten
	 * minutes to XNTimerManager with a new PetCatTaskTimerTask.
	 */
	final void startPeriodicCheck() {
		XNTimerManager.getInstance().postDelay(
				new PetCatTaskTimerTask(this), 1000, 
				10 * 60 * 1000);
	}
	
	/**
	 * Hours are compared as strings. With two-digit hour strings, only "11" falls between "10" and
	 * "12", and only "23" between "22" and "24". In those hours, if the user's own lunch or dinner
	 * task is not finished in preferences, the pet shows a hungry message. Preferences are read
	 * for the top activity and the person id.
	 */
	final void checkFeedMessage() {
		
		String currentHour = PiggyDate.getCurHour();
		
		if(currentHour.compareTo("10") > 0 && currentHour.compareTo("12") < 0) {
			if(GlobalApp.getUserProfile().isMale()) {
				if(!PetCatPreference.getIsFinishedByTaskKey(MyActivityManager.getInstance().getTop(),
						GlobalApp.getUserProfile().getPersonId(), "pet_cat_task_male_lunch")) {
					Pet.petSetFeedMessage(getHungryMessage());
				}
			} else {
				if(!PetCatPreference.getIsFinishedByTaskKey(MyActivityManager.getInstance().getTop(),
						GlobalApp.getUserProfile().getPersonId(), "pet_cat_task_female_lunch")) {
					Pet.petSetFeedMessage(getHungryMessage());
				}
			}
		} else if(currentHour.compareTo("22") > 0 && currentHour.compareTo("24") < 0) {
			if(GlobalApp.getUserProfile().isMale()) {
				if(!PetCatPreference.getIsFinishedByTaskKey(MyActivityManager.getInstance().getTop(),
						GlobalApp.getUserProfile().getPersonId(), "pet_cat_task_male_dinner")) {
					Pet.petSetFeedMessage(getHungryMessage());
				}
			} else {
				if(!PetCatPreference.getIsFinishedByTaskKey(MyActivityManager.getInstance().getTop(),
						GlobalApp.getUserProfile().getPersonId(), "pet_cat_task_female_dinner")) {
					Pet.petSetFeedMessage(getHungryMessage());
				}
			}
		}
	}
	
	private String getHungryMessage() {
		// The Random is seeded with the current millisecond time and picks one of three lines.
		// Cats get one set and other pets get another, and the two sets share their middle line.
		Random random = new Random(PiggyDate.getLongInMilliSeconds());
		int id = random.nextInt(3);
		String message = "";
		if(PetManager.petIsCat(activity, GlobalApp.getUserProfile().getPersonId())) {
			switch (id) {
			case 0:
				message = "饿死我了..喵呜";
				break;
			case 1:
				message = "我饿...T T";
				break;
			case 2:
				message = "喵..饿得没力气说话了";
				break;
			}
		} else {
			switch (id) {
			case 0:
				message = "饿死我了..呜汪";
				break;
			case 1:
				message = "我饿...T T";
				break;
			case 2:
				message = "汪..饿得没力气说话了";
				break;
			}
		}
		return message;
	}
	
	
    /**
     * Static, so it works without an instance. It sends the pet info request with an empty key
     * instead of a handler's key.
     */
    public static void refreshPetInfo() {
    	// 在这里拉取一下小猫信息
    	PetCatService.PetGetCatInfo event = new PetCatService.PetGetCatInfo();
    	ServiceDispatcher.getInstance().userRequestTransaction(event.toJSONObject(""));
    }
}
