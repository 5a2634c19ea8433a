/*
 * Binds daily task entries to list rows and turns a tapped task into navigation. getView inflates
 * or recycles a row, caches its child views in a view holder kept in the row tag, and resets the
 * title, reward icon, reward amount and action button from the item's data. Only unfinished items
 * get a clickable button with a TaskItemClickListener built from this adapter and the item.
 * jumpToTask maps a task type string to its enum and opens the matching screen or game view
 * through GlobalApp.gMiniusCocos2dxActivity, then hides the task list. setList swaps the backing
 * list and notifies the ListView.
 */
package com.obvilor.minius.task;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brarano.lovershouse.R;
import com.obvilor.common.GlobalApp;
import com.obvilor.guest.GuestManager;
import com.obvilor.minius.achievement.AchievementManager;
import com.obvilor.minius.achievement.AchievementShareActivity;
import com.obvilor.minius.album.AlbumActivity;
import com.obvilor.minius.chat.ChatActivity;
import com.obvilor.minius.cocos2dx.MiniusCocos2dxActivity;
import com.obvilor.minius.cocos2dx.communication.Communication;
import com.obvilor.minius.cocos2dx.gashapon.CocGashaponViewController;
import com.obvilor.minius.cocos2dx.housedress.HouseDressViewController;
import com.obvilor.minius.cocos2dx.petfightgame.PetFightViewController;
import com.obvilor.minius.diary.DiaryActivity;
import com.obvilor.minius.webgame.WebGameListActivity;
import com.obvilor.service.achievement.AchievementProtocol;
import com.obvilor.service.petcat.PetCatPreference;
import com.obvilor.service.task.TaskDataStruct;

import java.util.List;

/**
 * Listadapter for Listview in taskframelayout.
 */
public class MyTaskListAdapter extends BaseAdapter {
	/**
	 * Supplies the inflater, colors, package name and package manager, and starts the store intent
	 * in jumpToTask.
	 */
	private Activity activity = null;                                              // Activity object
	private LayoutInflater inflater = null;                                        // Inflater for views
	/**
	 * The caller's list is held by reference, not copied; null counts as empty in getCount and
	 * getItem.
	 */
	private List<TaskItemHolder.TaskItemDataHolder> taskList = null; // Task list

	/**
	 * Constructor
	 * 
	 * @param activity
	 * @param taskList
	 */
	public MyTaskListAdapter (Activity activity, List<TaskItemHolder.TaskItemDataHolder> taskList) {
		this.activity = activity;
		this.taskList = taskList;
		inflater = LayoutInflater.from(this.activity);
	}

	@Override
	public int getCount() {
		// A null list yields zero rows, so the ListView never calls getView for it.
		return taskList == null ? 0 : taskList.size();
	}

	@Override
	public Object getItem(int position) {
		// Relies on the ListView passing only positions below getCount; an out-of-range position
		// would fail in List.get.
		return taskList == null ? null : taskList.get(position);
	}

	@Override
	public long getItemId(int seq) {
		// The position doubles as the ID, so an item's ID changes when setList reorders or
		// replaces the list.
		return seq;
	}

	/**
	 * set a new list to change into the adapter.
	 * 
	 * @param taskList
	 */
	public void setList(List<TaskItemHolder.TaskItemDataHolder> taskList) {
		// The reference is replaced first so that the notification below makes the ListView
		// re-read getCount and getView against the new list.
		this.taskList = taskList;
		refresh();
	}

	/**
	 * Refresh listadapter.
	 */
	private void refresh() { 
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TaskItemHolder.TaskItemDataHolder itemData = (TaskItemHolder.TaskItemDataHolder) this.getItem(position);
		TaskItemHolder.TaskItemViewHolder viewHolder = null;

		// A new row is inflated with no parent, and its child views are looked up once here
		// instead of on every bind.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.task_show_list_item, null);
			viewHolder = new TaskItemHolder.TaskItemViewHolder();
			viewHolder.mTaskTitleTv = (TextView) convertView.findViewById(R.id.task_show_list_item_taskTitle);
			viewHolder.mRewardIconIv = (ImageView) convertView.findViewById(R.id.task_show_list_item_candyIcon);
			viewHolder.mRewardMoneyTv = (TextView)convertView.findViewById(R.id.task_show_list_item_candy);
			viewHolder.mTaskJumpBtn = (Button) convertView.findViewById(R.id.task_show_list_item_btn);
		} else {
			// A recycled row reuses the holder stored by setTag on an earlier bind; every
			// attribute below is set again because the row may have shown a different task.
			viewHolder = (TaskItemHolder.TaskItemViewHolder) convertView.getTag();
		}

		// Scale title text by its length.
		viewHolder.mTaskTitleTv.setText(itemData.mTaskTitle);
		// Title length picks the size: 11 or more characters gives 14, 9 or 10 gives 16, and 8 or
		// fewer gives 18; for example a 9-character title gets 16.
		if (10 < itemData.mTaskTitle.length()) {
			viewHolder.mTaskTitleTv.setTextSize(14);
		} else if (8 < itemData.mTaskTitle.length()) {
			viewHolder.mTaskTitleTv.setTextSize(16);
		} else {
			viewHolder.mTaskTitleTv.setTextSize(18);
		}

		// Set reward icon.
		if (0 == itemData.mRewardType) {
			// Only reward type 0 shows the candy icon; every other value shows the diamond icon.
			viewHolder.mRewardIconIv.setImageResource(R.drawable.task_candy_icon);
		} else {
			viewHolder.mRewardIconIv.setImageResource(R.drawable.task_diamond_icon);
		}

		// Set reward text, smaller for three or more digits.
		viewHolder.mRewardMoneyTv.setText("" + itemData.mRewardMoney);
		// Amounts below 100 use size 18 and 100 or more use 16; for example 99 gives 18 and 100
		// gives 16.
		if (100 > itemData.mRewardMoney) {
			viewHolder.mRewardMoneyTv.setTextSize(18);
		} else {
			viewHolder.mRewardMoneyTv.setTextSize(16);
		}

		// Set jump button parameters for different cases.
		if (false == itemData.mFinished) {
			// Unfinished task: white text, the item's own button label, the undo background and a
			// fresh listener bound to this item, so a recycled row never keeps a previous item's
			// listener target.
			viewHolder.mTaskJumpBtn.setTextColor(activity.getResources().getColor(R.color.white));
			viewHolder.mTaskJumpBtn.setText(itemData.mTaskJumpTitle);
			viewHolder.mTaskJumpBtn.setBackgroundResource(R.drawable.task_undo_background);
			viewHolder.mTaskJumpBtn.setClickable(true);
			viewHolder.mTaskJumpBtn.setOnClickListener(new TaskItemClickListener(this, itemData));
		} else {
			// Finished task: pink text, a fixed label and the done background, and the button is
			// made non-clickable so it starts no action.
			viewHolder.mTaskJumpBtn.setTextColor(activity.getResources().getColor(com.ixdetec.bqmmsdk.R.color.pink));
			viewHolder.mTaskJumpBtn.setText("\u5df2\u5b8c\u6210");
			viewHolder.mTaskJumpBtn.setBackgroundResource(R.drawable.task_done_background);
			viewHolder.mTaskJumpBtn.setClickable(false);
		}

		// Needed for newly inflated rows so the next recycle of this view finds its holder.
		convertView.setTag(viewHolder);

		// Runs on every bind, after the task listener has been set.
		GuestManager.addClickListenerForDialog(viewHolder.mTaskJumpBtn);

		return convertView;
	}

	/**
	 * Do logic jump by task type.
	 * 
	 * @param task
	 */
	final void jumpToTask(String task) {
		// An unknown type string gives null, and the method returns without navigating or hiding
		// the list.
		TaskDataStruct.TaskTypeList taskEnum = TaskDataStruct.TaskTypeList.findFirstByValue(task);
		if (null == taskEnum) {
			return ;
		} else {
			// Nearly every branch starts screens from or casts the global activity, so with no
			// global activity nothing happens and the list stays visible.
			if (null == GlobalApp.gMiniusCocos2dxActivity) {
				return ;
			}

			// Cases without a break fall through to the next case's action; every path out of the
			// switch, including default, reaches hideTaskList.
			switch (taskEnum) {
			case TASK_EVENT_SHOW_LOVE: {                      // Share LOVE
				AchievementShareActivity.startShareActivity (GlobalApp.gMiniusCocos2dxActivity, AchievementShareActivity.ShareType.SHOW_LOVE.toString(), "");
				break;
			}
			case TASK_EVENT_BUY_FURNITURE: {                  // Buy furniture
				Communication.loadHouseMall("house");
				break;
			}
			case TASK_EVENT_DECORATE: {                       // Decorate
				HouseDressViewController.getInstance().houseDressCheckUpdateRequest();
				break;
			}
			case TASK_EVENT_DRESSUP: {                        // Dress own cloths up
				Communication.loadCloakRoom();
				break;
			}
			case TASK_EVENT_BUY_GIFT_FOR_MATCH: {             // Buy gift
				Communication.loadCloakRoomMall();
				break;
			}
			case TASK_EVENT_SUPPORT: {                        // Support us
				// Builds a market-scheme details URI for this app's own package; NEW_TASK lets the
				// store open in its own task.
				Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// resolveActivity is non-null only when an installed app can handle the URI. In
				// that case the task and the achievement are reported before the store opens.
				// Otherwise a toast is shown and nothing is reported.
				if (null != intent.resolveActivity(activity.getPackageManager())) {
					TaskManager.getInstance().resolveTask(TaskDataStruct.TaskTypeList.TASK_EVENT_SUPPORT);
					AchievementManager.getInstance().resolveAchievement(AchievementProtocol.AchievementType.SUPPORT);
					activity.startActivity(intent);
					activity.overridePendingTransition(0, 0);
				} else {
					Toast.makeText(activity, "\u672a\u5b89\u88c5\u4efb\u4f55\u5e94\u7528\u5e02\u573aApp", Toast.LENGTH_SHORT).show();
				}
				break;
			}
			case TASK_EVENT_WRITE_ONE_DIARY: {                // Write diary
				Intent intent = new Intent(GlobalApp.gMiniusCocos2dxActivity,
						DiaryActivity.class);
				GlobalApp.gMiniusCocos2dxActivity.startActivity(intent);
				GlobalApp.gMiniusCocos2dxActivity.overridePendingTransition(0, 0);
				break;
			}
			case TASK_EVENT_UPLOAD_GROUP_PHOTO: {             // Upload group photo
				Intent intent_upload_group_photo = new Intent(GlobalApp.gMiniusCocos2dxActivity,
						AlbumActivity.class);
				GlobalApp.gMiniusCocos2dxActivity.startActivity(intent_upload_group_photo);
				GlobalApp.gMiniusCocos2dxActivity.overridePendingTransition(0, 0);
				break;
			}
			case TASK_EVENT_BUY_ONE_CLOTHING: {               // Buy one clothing
				Communication.loadCloakRoomMall();
				break;
			}
			case TASK_EVENT_DRESS_PET: {                      // Dress pet
				Communication.loadPetCloakRoom();
				break;
			}
			case TASK_EVENT_FEED_PET: {
				if (null != GlobalApp.gMiniusCocos2dxActivity) {
					((MiniusCocos2dxActivity)GlobalApp.gMiniusCocos2dxActivity).showPetTaskList();
				}
				break;
			}
			case TASK_EVENT_PET_FIGHT: {                      // Pet fight game, needs pet level 5
				if (null != GlobalApp.gMiniusCocos2dxActivity) {
					PetCatPreference mPetCatPreference = new PetCatPreference();
					// The pet's current level must be at least 5; at level 4 no game starts, but
					// the task list is still hidden.
					if (5 <= mPetCatPreference.getCurLev()) {
						PetFightViewController.getInstance().startPetFightGame();
					}
				}
				break;
			}
			case TASK_EVENT_TWIST_EGG: {                      // Try gashapon
				CocGashaponViewController.getInstance().checkUpdateRequest();
				break;
			}
			// The eight chat task cases from here through TASK_CHAT_FEED_HER fall through to the
			// single branch that opens ChatActivity.
			case TASK_CHAT_PROFESS: {
				// no break
			}
			case TASK_CHAT_EVENING: {                         // Say evening
				// no break
			}
			case TASK_CHAT_MORNING: {                         // Say good morning
				// no break
			}
			case TASK_CHAT_CHEERUP: {                         // Say cheer up
				// no break
			}
			case TASK_CHAT_EATFULL: {                         // Say eatfull
				// no break
			}
			case TASK_CHAT_MISS: {                            // Say miss
				// no break
			}
			case TASK_CHAT_SLEEP_EARLY: {                     // Say sleep early
				// no break
			}
			case TASK_CHAT_FEED_HER: {                        // Say feed her
				Intent intent = new Intent(GlobalApp.gMiniusCocos2dxActivity,
						ChatActivity.class);
				GlobalApp.gMiniusCocos2dxActivity.startActivity(intent);
				GlobalApp.gMiniusCocos2dxActivity.overridePendingTransition(0, 0);
				break;
			}
			// The sixteen web game cases from here through TASK_GAME_TOILET_20 fall through to the
			// single branch that opens WebGameListActivity.
			case TASK_GAME_LOVERUN_50: {                      // Play web games
				// no break
			}
			case TASK_GAME_LOVERUN_100: {
				// no break
			}
			case TASK_GAME_2048HUG: {
				// no break
			}
			case TASK_GAME_2048XXOO: {
				// no break
			}
			case TASK_GAME_Q100: {
				// no break
			}
			case TASK_GAME_Q150: {
				// no break
			}
			case TASK_GAME_SUPER_LOVE_13: {
				// no break
			}
			case TASK_GAME_SUPER_LOVE_15: {
				// no break
			}
			case TASK_GAME_LOVE_TOGETHER_5: {
				// no break
			}
			case TASK_GAME_LOVE_TOGETHER_20: {
				// no break
			}
			case TASK_GAME_EASY_15: {
				// no break
			}
			case TASK_GAME_EASY_7: {
				// no break
			}
			case TASK_GAME_DOG_45: {
				// no break
			}
			case TASK_GAME_DOG_35: {
				// no break
			}
			case TASK_GAME_TOILET_50: {
				// no break
			}
			case TASK_GAME_TOILET_20: {
				Intent intent = new Intent(GlobalApp.gMiniusCocos2dxActivity,
						WebGameListActivity.class);
				GlobalApp.gMiniusCocos2dxActivity.startActivity(intent);
				GlobalApp.gMiniusCocos2dxActivity.overridePendingTransition(0, 0);
				break;
			}
			// Any other type does nothing here but still hides the task list.
			default: {
				break;
			}
			}

			((MiniusCocos2dxActivity)GlobalApp.gMiniusCocos2dxActivity).hideTaskList();
		}
	}

}
