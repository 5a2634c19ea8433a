/*
 * Builds and caches the four daily tasks shown to a user. Task definitions come from a plist
 * asset. parseTasks filters them by sex, level and support-task state, then draws four with a
 * Random seeded from the user id and the day, so the draw repeats within a day. The result sits in
 * two static fields shared by every caller: the list feeds getDailyTaskList, and the type map
 * serves lookups and finish marking. getDailyTaskList must run before the lookup methods, because
 * those read the map without a null check; clearTask forces the next call to rebuild.
 */
package com.obvilor.minius.task;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.longevitysoft.android.api.XNXmlArrayUtil;
import com.obvilor.service.levelsystem.LevelSysService;
import com.obvilor.service.petcat.PetCatPreference;
import com.obvilor.service.task.TaskDataStruct;
import com.obvilor.utils.dateUtils.PiggyDate;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * Class Note:
 * 日常任务系统, 通过读取本地plist文件获取任务信息或类型
 *
 */
public class TaskUtils {
	public static final String TASK_SEX_MALE = "male";
	public static final String TASK_SEX_FEMALE = "female";
	public static final String TASK_SEX_BOTH = "both";
 
	/**
	 * Today's selected tasks; null until the first load and after clearTask.
	 */
	private static List<DailyTask> dailyTasks = null;
	private static Map<String, DailyTask> tasksByType = null; //为了快速通过任务类型得到任务信息而加入的
	
	public static final int TASK_REWARD_TYPE_candy = 0;
	public static final int TASK_REWARD_TYPE_diamond = 1;
	/**
	 * One plist entry; mFinished is filled only for the four selected tasks, read from
	 * TaskPreference by sequence id.
	 */
	private static class DailyTask {
		public String mType;
		public String mTitle;
		public String mJumpTitle;
		public int mRewardType;
		public int mRewardCandy;
		public int mSeqId;
		public int mTotalTimes;
		public String mSex; // male 表示男用户，女用户查看不显示，female与之相反
		public boolean mFinished;
	}
	
	public static void clearTask() {
		dailyTasks = null;
		tasksByType = null;
	}
	
	/**
	 * Rebuilds when nothing is cached or when the stored last day is not today, so the first call
	 * on a new day replaces the previous picks. If the plist is empty, setLastDay never runs and
	 * every call rebuilds an empty list.
	 */
	private static void loadTasks(Context context, boolean isMale, String userId) {
		/*首次加载或跨天后，重新加载任务*/
		if(null == dailyTasks || false == TaskPreference.todayIsLastDay(context, userId)) {
			dailyTasks = new ArrayList<DailyTask>();
			tasksByType = new HashMap<String, DailyTask>();
			parseTasks(dailyTasks, tasksByType, context, isMale, userId);
		}
	}

	/**
	 * Parses the plist tasks matching the user's sex and level, and keeps 4 of them picked
	 * by a seed from the user id and the current day.
	 */
	private static void parseTasks(List<DailyTask> dailyTasks, Map<String, DailyTask> tasksByType, Context context, boolean isMale, String userId) {
		List<Map<String, String>> tasks = XNXmlArrayUtil.parseXmlMapArray(context, "android" + File.separator + "plist" + File.separator + "daily_tasks.plist");
		int tasksSize = tasks.size();
		
		if(1 <= tasksSize) {
			/*选择个人等级*/
			int personLev = LevelSysService.getUserLevel();
			int petLev = new PetCatPreference().getCurLev();
			// Levels are fixed per day: a rebuild later on the same day, for example after
			// clearTask, reuses the stored levels, so a level change alters eligibility only from
			// the next day.
			if(TaskPreference.todayIsLastDay(context, userId)) {
				personLev = TaskPreference.getTodayPersonLev(context, userId);
				petLev = TaskPreference.getTodayPetLev(context, userId);
			}else {
				TaskPreference.setTodayPersonLev(context, userId, personLev);
				TaskPreference.setTodayPetLev(context, userId, petLev);
			}
			
			for(int i = 0; i < tasksSize; ++i) {
				Map<String, String> task = tasks.get(i);
				DailyTask tmpTask = new DailyTask();
				tmpTask.mType = task.get("type");
				tmpTask.mTitle = task.get("title");
				// Integer.parseInt throws NumberFormatException when a numeric field is missing or
				// not a number, which aborts the whole load.
				tmpTask.mRewardType = Integer.parseInt(task.get("reward_type"));
				tmpTask.mRewardCandy = Integer.parseInt(task.get("reward_num"));
				tmpTask.mJumpTitle = task.get("jump_title");
				tmpTask.mTotalTimes = Integer.parseInt(task.get("total_times"));
				tmpTask.mSex = task.get("sex_limit");
				tmpTask.mSeqId = Integer.parseInt(task.get("seq_id"));
				/*性别不符或等级不够就跳过*/
				if(TextUtils.equals(tmpTask.mSex, TASK_SEX_MALE) && !isMale) {
				}else if(TextUtils.equals(tmpTask.mSex, TASK_SEX_FEMALE) && isMale) {
				}else if((TextUtils.equals(tmpTask.mType, TaskDataStruct.TaskTypeList.TASK_EVENT_KID_CAT.toString())) && !(5 <= personLev)) {
				}else if((TextUtils.equals(tmpTask.mType, TaskDataStruct.TaskTypeList.TASK_EVENT_PET_FIGHT.toString())) && !(5 <= petLev)) {
				}else {
					// The support task is kept only if it was never marked ("0") or was marked
					// today; every other type passes this check. Inserting at the front reverses
					// plist order, which decides which task each drawn index hits.
					String finishDate = TaskPreference.getSupportUsFinishDate(context, userId);
					if(TextUtils.equals("0", finishDate) || TextUtils.equals(finishDate, PiggyDate.getDateInDay()) || !TextUtils.equals(tmpTask.mType, TaskDataStruct.TaskTypeList.TASK_EVENT_SUPPORT.toString()))
						dailyTasks.add(0, tmpTask);	
				}	
			}
			
			/*选择当前日期的4条任务*/
			List<DailyTask> newDailyTasks = new ArrayList<TaskUtils.DailyTask>();
			// A user id that is not an integer leaves the seed at 0 after printing the stack
			// trace, so all such users share one draw per day.
			int seed = 0;
			try {
				seed = Integer.parseInt(userId);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The same id and the same day value give the same sequence, so rebuilds within a day
			// pick the same tasks.
			Random random = new Random(seed + PiggyDate.getLongInDay());
	        Set<Integer> selectRocodIndexSet = new HashSet<Integer>();
			// A repeated index is retried by undoing the increment, so the loop ends only after
			// four distinct indices and relies on at least four eligible tasks. nextInt throws
			// IllegalArgumentException when none are eligible.
			for(int i = 0; i < 4; ++i) {
				int e = random.nextInt(dailyTasks.size());
				if(!selectRocodIndexSet.contains(e)) { // 集合中没有这个index，则加入, 反之则不加入
					selectRocodIndexSet.add(e);
					DailyTask task = dailyTasks.get(e);
					task.mFinished = TaskPreference.getIsFinishedBySeqId(context, userId, String.valueOf(task.mSeqId));
					applyGenderPronouns(task, isMale);
					newDailyTasks.add(0, task);
				}else {
					-- i;
				}
			}
			dailyTasks.clear();
			dailyTasks.addAll(newDailyTasks);
			
		
			// If two tasks share a type, only the later one stays in the map.
			for(DailyTask task : dailyTasks) {
				tasksByType.put(task.mType, task);
			}
			/*记录最后一次启日期*/
			TaskPreference.setLastDay(context, userId);
		}
	
	}

	/**
	 * Adjusts the pronoun in the task title and the pet word in the jump title
	 * to the user's sex.
	 */
	private static void applyGenderPronouns(DailyTask task, boolean isMale) {
		if (isMale) {
			task.mTitle = task.mTitle.replace("他", "她");
			task.mJumpTitle = task.mJumpTitle.replace("喵喵", "汪汪");
		} else {
			task.mTitle = task.mTitle.replace("她", "他");
			task.mJumpTitle = task.mJumpTitle.replace("汪汪", "喵喵");
		}
	}

	/**
	 * isMale is not used; the lookup is by type alone and returns null for a type not picked
	 * today.
	 */
	private static DailyTask getTaskByType(String type, boolean isMale) {
		return tasksByType.get(type);
	}
	
	/**
	 * Only types among today's four are marked, and others are ignored. Both the cached task and
	 * the stored flag are set, so a later rebuild reads the task back as finished.
	 */
	public static void setTaskFinishedByType(Activity activity, String userId, String type) {
		DailyTask task = getTaskByType(type, false);
		if(null != task) {
			task.mFinished = true;
			TaskPreference.setFinishedBySeqId(activity, userId, String.valueOf(task.mSeqId));
		}
	}
	
	/**
	 * 获取日常任务列表
	 * @param context
	 * @param isMale
	 * @param userId 
	 * @return the task items
	 */
	public static List<TaskItemHolder.TaskItemDataHolder> getDailyTaskList(Context context, boolean isMale, String userId) {
		// May rebuild the cache first, then copies each task into a new holder, so changes to the
		// holders leave the cache untouched.
		loadTasks(context, isMale, userId);
		
		List<TaskItemHolder.TaskItemDataHolder> taskItemDataHolders = new ArrayList<TaskItemHolder.TaskItemDataHolder>();

		for(int i = 0; i < dailyTasks.size(); ++i) {
			TaskItemHolder.TaskItemDataHolder dataHolder = new TaskItemHolder.TaskItemDataHolder();
			dataHolder.mTaskType = dailyTasks.get(i).mType;
			dataHolder.mTaskTitle = dailyTasks.get(i).mTitle;
			dataHolder.mRewardType = dailyTasks.get(i).mRewardType;
			dataHolder.mRewardMoney = dailyTasks.get(i).mRewardCandy;
			dataHolder.mTaskJumpTitle = dailyTasks.get(i).mJumpTitle;
			dataHolder.mSeqId = dailyTasks.get(i).mSeqId;
			dataHolder.mFinished = dailyTasks.get(i).mFinished;
			
			// insert at the front, reversing the order
			taskItemDataHolders.add(0, dataHolder );
		}
		return taskItemDataHolders;
	}
	
	/**
	 *	设置日常任务完成状态 
	 *
	 */
	public static void resetTaskFinishState(List<String> taskList) {
		// Clears the in-memory flag for tasks whose type is absent from taskList. Listed tasks
		// keep their current flag, and stored flags are untouched, so the next rebuild reads them
		// back.
		for(int i = 0; null != dailyTasks && i < dailyTasks.size(); ++i) {
			if(!taskList.contains(dailyTasks.get(i).mType)) {
				dailyTasks.get(i).mFinished = false;
			}
		}
	}
	
	/**
	 *	根据任务类型获取任务标题 
	 *
	 */
	public static String getTaskTitle(String taskType) {
		// Null when the type is not among today's tasks.
		String taskTitle = null;
		DailyTask dailyTask = tasksByType.get(taskType);
		if(null != dailyTask) {
			taskTitle = dailyTask.mTitle;
		}
		return taskTitle;
	}
	
	
	/**
	 *	根据任务类型获取任务奖励 
	 *
	 */
	public static int getTaskReward(String taskType) {
		// Defaults to 100 for an unknown type, and returns the reward amount whatever mRewardType
		// holds.
		int reward = 100;
		DailyTask dailyTask = tasksByType.get(taskType);
		if(null != dailyTask) {
			reward = dailyTask.mRewardCandy;
		}
		return reward;
	}
	
}
