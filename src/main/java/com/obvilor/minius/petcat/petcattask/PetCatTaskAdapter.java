/*
 * Binds task records to rows. Each row has a title, a cost column and an action button. The
 * button's text, colours, clickability and click listener depend on the task key, the finished
 * flag and a feed check. Rows are reused through a view holder stored as the view's tag. The click
 * listeners get the adapter and can call doTaskRequest, which shows the guest dialog in guest mode
 * and otherwise passes the task key to PetCatTaskManager for the current user.
 */
package com.obvilor.minius.petcat.petcattask;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarano.lovershouse.R;
import com.obvilor.common.GlobalApp;
import com.obvilor.guest.GuestManager;
import com.obvilor.minius.petcat.PetManager;
import com.obvilor.service.petcat.PetCatService;

import java.util.List;

public class PetCatTaskAdapter extends BaseAdapter {

	private Activity activity = null;
	private LayoutInflater inflater = null;
	private List<PetCatTaskDataStruct> taskList = null;

	public PetCatTaskAdapter(Activity na, List<PetCatTaskDataStruct> list) {
		activity = na;
		taskList = list;
		// The inflater comes from the activity, so the activity must not be null here.
		inflater = LayoutInflater.from(activity);
	}

	@Override
	public int getCount() {
		// A null list makes an empty adapter, so getView is never asked for a row.
		return taskList==null? 0:taskList.size();
	}

	@Override
	public Object getItem(int position) {

		return taskList==null?null:taskList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is used as the id, so ids follow the order of the list and not the task.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PetCatTaskDataStruct item = (PetCatTaskDataStruct) this.getItem(position);
		PetCatTaskViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.pet_cat_task_list_item,
					null);
			viewHolder = new PetCatTaskViewHolder();
			viewHolder.mTaskTitleTv = (TextView) convertView
					.findViewById(R.id.pet_cat_list_item_taskTitle);
			viewHolder.mConsumeIconIv = (ImageView) convertView
					.findViewById(R.id.pet_cat_list_item_candyIcon);
			viewHolder.mConsumeMoneyTv = (TextView) convertView
					.findViewById(R.id.pet_cat_list_item_candy);
			viewHolder.mTaskJumpBtn = (Button) convertView
					.findViewById(R.id.pet_cat_list_item_btn);
		}
		else {
			viewHolder = (PetCatTaskViewHolder) convertView.getTag();
		}

		viewHolder.mTaskTitleTv.setText(item.mPetCatTaskTitle);
		//宠物不是猫时把猫粮改为狗粮
		boolean isCat = PetManager.petIsCat(activity, GlobalApp.getUserProfile().getPersonId());
		// The pet type is looked up for the current user on every row bind. When the pet is not a
		// cat, the plain title set above is replaced.
		if(!isCat){
			viewHolder.mTaskTitleTv.setText(item.mPetCatTaskTitle.replace("猫粮", "狗粮"));
		}
		

		//超级猫粮特殊处理
		if(TextUtils.equals(item.mPetCatTaskKey, "pet_cat_task_super_food")){
			// The super food row ignores the finished flag. Its button always stays active, its
			// icon is hidden and the cost column shows the remaining count, for example "剩余3次".
			viewHolder.mTaskJumpBtn.setClickable(true);
			viewHolder.mTaskJumpBtn.setBackgroundResource(R.drawable.round_rectangle_pink);
			viewHolder.mTaskJumpBtn.setTextColor(activity.getResources().getColor(R.color.white));
			int superFoodNum = PetCatService.getPetSuperFoodNum();
			viewHolder.mConsumeIconIv.setVisibility(View.GONE);
			viewHolder.mConsumeMoneyTv.setText("剩余" + superFoodNum + "次");
			viewHolder.mConsumeMoneyTv.setTextSize(13.0f);
			// With 1 or more left the button feeds. With 0 or fewer it gets the
			// PetCloakMallClickListener and buy text.
			if(superFoodNum>0){
				viewHolder.mTaskJumpBtn.setText("喂养");
				viewHolder.mTaskJumpBtn.setOnClickListener(new PetCatTaskItemClickListener(this, item));
			}else{
				viewHolder.mTaskJumpBtn.setText("购买");
				viewHolder.mTaskJumpBtn.setOnClickListener(new PetCloakMallClickListener(this));
			}
		}else{
			//增加糖果图标
			viewHolder.mConsumeIconIv.setVisibility(View.VISIBLE);
			// The icon and the text size 16 are set again because a reused view may come from the
			// super food row, which hid the icon and used size 13.
			viewHolder.mConsumeIconIv.setImageResource(R.drawable.task_candy_icon);

			// Cost is shown negated, so a cost of 5 reads "-5".
			viewHolder.mConsumeMoneyTv.setText("-" + item.mPetCatTaskConsume);
			viewHolder.mConsumeMoneyTv.setTextSize(16.0f);
			if (!item.mPetCatTaskIsFinished) {
				viewHolder.mTaskJumpBtn.setText(PetCatTaskUtils.formatTitle(item.mPetCatTaskJumpTitle, item.mPetCatTaskSexLimit, GlobalApp.getUserProfile().isMale()));
				viewHolder.mTaskJumpBtn.setClickable(true);
				viewHolder.mTaskJumpBtn.setBackgroundResource(R.drawable.round_rectangle_pink);
				viewHolder.mTaskJumpBtn.setTextColor(activity.getResources().getColor(R.color.white));
				viewHolder.mTaskJumpBtn
						.setOnClickListener(new PetCatTaskFeedClickListener(this, item));
				
				boolean canFeed = PetCatTaskUtils.canFeedCatByType(item.mPetCatTaskKey);
				// setOnClickListener above marks the button clickable, so setClickable(false) has
				// to come after it to disable the row.
				if(!canFeed){
					viewHolder.mTaskJumpBtn.setText(PetCatTaskUtils.canNotFeedFormatTitle(item.mPetCatTaskKey, item.mPetCatTaskTitle));
					viewHolder.mTaskJumpBtn.setClickable(false);
					viewHolder.mTaskJumpBtn.setTextColor(activity.getResources().getColor(com.ixdetec.bqmmsdk.R.color.pink));
					viewHolder.mTaskJumpBtn.setBackgroundResource(R.drawable.task_done_background);
				}
			} else {
				viewHolder.mTaskJumpBtn.setText("已喂食");
				viewHolder.mTaskJumpBtn.setClickable(false);
				viewHolder.mTaskJumpBtn.setTextColor(activity.getResources().getColor(com.ixdetec.bqmmsdk.R.color.pink));
				viewHolder.mTaskJumpBtn.setBackgroundResource(R.drawable.task_done_background);
			}
		}
		// The tag is stored on both new and reused views.
		convertView.setTag(viewHolder);
		return convertView;
	}

	public void setList(List<PetCatTaskDataStruct> list) {
		taskList = list;
		// Replaces the backing list and redraws the rows against it.
		this.notifyDataSetChanged();
	}
	
	//execute task
    final void doTaskRequest(String taskKey){
    	if(GuestManager.isGuestMode()){
    		GuestManager.showGuestDialog(activity);
    	}else{
    		PetCatTaskManager.getInstance(activity, GlobalApp.getUserProfile().getPersonId()).resolvePetCatTaskRequest(taskKey);
    	}
    }
}
