/*
 * Supplies the shared task list to the panel's ListView and turns a tap on a row button into a
 * jump to that task. Rows reuse their views through a holder tag, and each getView call restyles
 * the button from the task's finished flag and from whether the first task is finished. Until the
 * first task is finished, every later row is locked. A tap calls UserGuide first, then the step
 * for that task, then closes the list on the game activity.
 */
package com.obvilor.minius.userguidetask;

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
import com.obvilor.minius.cocos2dx.MiniusCocos2dxActivity;
import com.obvilor.minius.cocos2dx.userguide.UserGuide;
import com.obvilor.utils.umengsocial.UmengStatistics;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 列表适配器
 */

public class UGTaskListAdapter extends BaseAdapter {

    /**
     * The empty list is replaced by the constructor argument, which is stored by reference, so
     * later flag changes made by the panel show up here.
     */
    private List<UGTaskHolder.TaskInfo> items = new ArrayList<>();

    UGTaskListAdapter(List<UGTaskHolder.TaskInfo> items){
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as the item id.
        return i;
    }

    @Override
    public View getView(int position, View view, final ViewGroup viewGroup) {

        UGTaskHolder.TaskInfo info = items.get(position);

        UGTaskHolder.ItemViewHolder holder;

        // Only new rows inflate and look up their views; recycled rows get their holder back from
        // the tag.
        if(view == null){

            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.userguide_task_show_list_item, null);

            holder = new UGTaskHolder.ItemViewHolder();

            holder.mUGTaskTitleTv = (TextView) view.findViewById(R.id.task_show_list_item_taskTitle);
            holder.mUGTaskRewardIconIv = (ImageView) view.findViewById(R.id.task_show_list_item_candyIcon);
            holder.mUGTaskRewardNumTv = (TextView) view.findViewById(R.id.task_show_list_item_candy);

            holder.mUGTaskJumpBtn = (Button) view.findViewById(R.id.task_show_list_item_btn);

            view.setTag(holder);

        } else {
            holder = (UGTaskHolder.ItemViewHolder)view.getTag();
        }

        // 刷新
        holder.mUGTaskTitleTv.setText(info.mUGTaskTitle);

        // Joining with an empty string turns the int into text, so 250 shows as "250". Passing the
        // int directly would be read as a resource id.
        holder.mUGTaskRewardNumTv.setText("" + info.mUGTaskRewardNum);
        // Only the exact value "candy" picks the candy icon; any other type, including null, shows
        // the diamond icon.
        if (TextUtils.equals("candy", info.mUGTaskRewardType)) {
            holder.mUGTaskRewardIconIv.setImageResource(R.drawable.task_candy_icon);
        } else {
            holder.mUGTaskRewardIconIv.setImageResource(R.drawable.task_diamond_icon);
        }

        if(!info.mUGTaskIsFinished) {
            // Example: while task 0 is unfinished, an unfinished row 2 gets a locked,
            // non-clickable "未开启" button, and an unfinished row 0 shows its jump tip and takes
            // taps.
            if (!items.get(0).mUGTaskIsFinished && position != 0) {
                holder.mUGTaskJumpBtn.setTextColor(viewGroup.getResources().getColor(R.color.white));
                holder.mUGTaskJumpBtn.setText("未开启");
                holder.mUGTaskJumpBtn.setBackgroundResource(R.drawable.task_lock_background);
                holder.mUGTaskJumpBtn.setClickable(false);
            } else {
                holder.mUGTaskJumpBtn.setText(info.mUGTaskJumpTips);
                holder.mUGTaskJumpBtn.setTextColor(viewGroup.getResources().getColor(R.color.white));
                holder.mUGTaskJumpBtn.setBackgroundResource(R.drawable.task_undo_background);

                holder.mUGTaskJumpBtn.setClickable(true);
                // A new listener is bound on every call, so a recycled row's button carries this
                // row's task.
                holder.mUGTaskJumpBtn.setOnClickListener(new TaskItemClickListener(this, info));
            }
        } else {
            // Finished rows show a pink "已完成" label, using a color from a library's R class, and
            // the button is not clickable.
            holder.mUGTaskJumpBtn.setTextColor(viewGroup.getResources().getColor(com.ixdetec.bqmmsdk.R.color.pink));
            holder.mUGTaskJumpBtn.setText("已完成");
            holder.mUGTaskJumpBtn.setBackgroundResource(R.drawable.task_done_background);
            holder.mUGTaskJumpBtn.setClickable(false);
        }

        return view;
    }

    /**
     * A null id does nothing. Every other id first calls backFromTaskAhead. adoptPet only uploads
     * two statistics events, the five listed ids set the matching guide task, and unknown ids skip
     * the switch but still close the list.
     */
    final void handleTaskAction(String taskId){
        if(taskId != null){
            // 统一先回到主界面
            UserGuide.backFromTaskAhead();
            switch (taskId){
                case UGTaskUtils.USER_GUIDE_TASK_ID_adoptPet:
                    UmengStatistics.getInstance().uploadNewUserGuideEvent(GlobalApp.gGlobalApp, UmengStatistics.NewUserGuideEvent.GuideEvent_clickbalcony);
                    UmengStatistics.getInstance().uploadNewUserGuideEvent2(GlobalApp.gGlobalApp, UmengStatistics.NewUserGuideEvent2.GuideEvent2_clickBalconyTask);
                    break;

                case UGTaskUtils.USER_GUIDE_TASK_ID_actionEat:
                    UserGuide.setTask(UGTaskUtils.USER_GUIDE_TASK_ID_actionEat);
                    break;
                case UGTaskUtils.USER_GUIDE_TASK_ID_uploadLocation:
                    UserGuide.setTask(UGTaskUtils.USER_GUIDE_TASK_ID_uploadLocation);
                    break;
                case UGTaskUtils.USER_GUIDE_TASK_ID_chatWithSpouse:
                    UserGuide.setTask(UGTaskUtils.USER_GUIDE_TASK_ID_chatWithSpouse);
                    break;
                case UGTaskUtils.USER_GUIDE_TASK_ID_checkWeather:
                    UserGuide.setTask(UGTaskUtils.USER_GUIDE_TASK_ID_checkWeather);
                    break;
                case UGTaskUtils.USER_GUIDE_TASK_ID_actionHappy:
                    UserGuide.setTask(UGTaskUtils.USER_GUIDE_TASK_ID_actionHappy);
                    break;

            }

            // The list is closed only when the global activity field is set; the field is cast to
            // the game activity type.
            if(null != GlobalApp.gMiniusCocos2dxActivity){
                ((MiniusCocos2dxActivity)GlobalApp.gMiniusCocos2dxActivity).hideTaskList();
            }

        }
    }

}
