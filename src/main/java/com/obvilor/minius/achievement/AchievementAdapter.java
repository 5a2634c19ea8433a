/*
 * Binds achievement data to list rows, reusing row views through an AchievementItemViewHolder
 * stored in each view's tag. It keeps its own copy of the items, and setList replaces that copy
 * and redraws. At most one row is expanded at a time, tracked by expandedPosition, and only that
 * row shows its share layout. ItemClickListener claims rewards through the owning activity,
 * toggles expansion and opens the share screen. The activity passed in must be an
 * AchievementActivity, because requestAward casts it.
 */
package com.obvilor.minius.achievement;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarano.lovershouse.R;
import com.obvilor.common.GlobalApp;
import com.obvilor.minius.achievement.AchievementItemHolder.AchievementItemDataHolder;
import com.obvilor.minius.achievement.AchievementItemHolder.AchievementItemViewHolder;

import java.util.ArrayList;
import java.util.List;

public class AchievementAdapter extends BaseAdapter {
    //数据
    private List<AchievementItemDataHolder> items = new ArrayList<AchievementItemDataHolder>();
    //所属活动
    private Activity activity;
    //展开的下标
    private int expandedPosition;
    //默认
    int defaultPosition = -1;
    /**
     * Set to true in the constructor; when false, getView hides the share layout before the
     * expansion check sets its visibility.
     */
    private boolean shareEnabled;

    //构造函数，生成数据结构列表
    public AchievementAdapter(Activity activity, List<AchievementItemDataHolder> items) {
        this.activity = activity;
        // The caller's list is copied, so later changes to it do not affect the rows until setList
        // is called.
        this.items.clear();
        this.items.addAll(items);
        // -1 means no row is expanded.
        expandedPosition = -1;
        shareEnabled = true;
    }

    @Override
    public int getCount() {
        // The count comes from the adapter's own copy, not from the list that was passed in.
        return null == items ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id.
        return position;
    }
    //生成列表项视图
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final AchievementItemDataHolder data = (AchievementItemDataHolder) getItem(position);
        AchievementItemViewHolder holder;
        // A row is inflated and its views looked up only when no recycled view is offered;
        // recycled rows reuse the holder kept in the tag.
        if (null == convertView) {
            holder = new AchievementItemViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.achievement_list_item,
                    parent, false);
            holder.mAchievementRelativeLayout = (RelativeLayout) convertView.findViewById(
                    R.id.achievement_list_item_rl);
            holder.mAchievementContent = (TextView) convertView.findViewById(R.id.achievement_content_tv);
            holder.mAchievementProgress = (TextView) convertView.findViewById(R.id.achievement_progress_tv);
            holder.mAchievementRewardCandy = (TextView) convertView.findViewById(R.id.achievement_finish_reward_candy_tv);
            holder.mAchievementTitle = (TextView) convertView.findViewById(R.id.achievement_title_tv);

            holder.mAchievementShareLayout = (RelativeLayout) convertView.findViewById(
                    R.id.achievement_list_item_rl_02);
            holder.mAchievementDoneDescribe =
                    (TextView) convertView.findViewById(R.id.achievement_finished_describe);
            holder.mAchievementShareView = (TextView) convertView.findViewById(R.id.achievement_share_iv);

            holder.mAchievementStateLayout = (RelativeLayout) convertView.findViewById(R.id.achievement_finish_rl);
            holder.mAchievementStateImage = (ImageView) convertView.findViewById(R.id.achievement_finish_state_iv);
            convertView.setTag(holder);
        } else {
            holder = (AchievementItemViewHolder) convertView.getTag();
        }

        // set the data
        String progress = Math.min(
                data.mAchievementCurTimes,
                data.mAchievementTotalTimes) +
                "/" + data.mAchievementTotalTimes;
        // Progress is capped at the total, e.g. cur 7 of total 5 shows "5/5" and cur 2 shows
        // "2/5".
        holder.mAchievementProgress.setText(progress);
        holder.mAchievementTitle.setText(data.mAchievementTitle);
        // Sizes and texts are set on every bind because recycled rows may still show values from
        // another item.
        holder.mAchievementContent.setTextSize(18f);
        holder.mAchievementContent.setText(data.mAchievementContent);
        // The "" prefix turns the int into text; an int passed to setText would be read as a
        // resource id.
        holder.mAchievementRewardCandy.setText("" + data.mAchievementRewardCandy);
        String doneDescribe = "恭喜达成“" + data.mAchievementTitle + "”成就！";
        holder.mAchievementDoneDescribe.setTextSize(18f);
        holder.mAchievementDoneDescribe.setText(doneDescribe);

        if (!shareEnabled) {
            holder.mAchievementShareLayout.setVisibility(View.VISIBLE);
            holder.mAchievementShareLayout.setVisibility(View.GONE);
        }

        // Both branches set visibility because a recycled row may carry the expanded state of
        // another position.
        if (position != expandedPosition) {
            // only the expanded item shows its share layout
            holder.mAchievementShareLayout.setVisibility(View.GONE);
        } else {
            holder.mAchievementShareLayout.setVisibility(View.VISIBLE);
        }

        // set the finish state
        if (!data.mAchievementIsFinish) {
            // There are three states: unfinished shows the unfinish icon and the reward; finished
            // but unclaimed shows the get icon and the reward; claimed shows the finish icon and
            // hides the reward with INVISIBLE, which keeps its space.
            holder.mAchievementStateImage.setBackgroundResource(R.drawable.achievement_unfinish_icon);
            holder.mAchievementRewardCandy.setVisibility(View.VISIBLE);
        } else if (!data.mAchievementIsGet) {
            holder.mAchievementStateImage.setBackgroundResource(R.drawable.achievement_get_icon);
            holder.mAchievementRewardCandy.setVisibility(View.VISIBLE);
        } else {
            holder.mAchievementStateImage.setBackgroundResource(R.drawable.achievement_finish_icon);
            holder.mAchievementRewardCandy.setVisibility(View.INVISIBLE);
        }

        // One listener per bind is shared by three views and tells them apart by view id.
        ItemClickListener listener = new ItemClickListener(data, holder);
        holder.mAchievementStateLayout.setOnClickListener(listener);
        holder.mAchievementRelativeLayout.setOnClickListener(listener);
        holder.mAchievementShareView.setOnClickListener(listener);
        return convertView;
    }

    private class ItemClickListener implements View.OnClickListener {

        private AchievementItemDataHolder data;
        private AchievementItemViewHolder holder;

        public ItemClickListener(AchievementItemDataHolder data, AchievementItemViewHolder holder) {
            this.data = data;
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.achievement_finish_rl:
                    // A claim marks the data as claimed and updates the row at once, before any
                    // server reply. With no break, control falls through to the row case, so
                    // tapping the state area of a finished item also toggles its share layout.
                    if (data.mAchievementIsFinish && !data.mAchievementIsGet) {
                        requestAward(data.mAchievementType);
                        holder.mAchievementRewardCandy.setVisibility(View.INVISIBLE);
                        data.mAchievementIsGet = true;
                        holder.mAchievementStateImage.setBackgroundResource(
                                R.drawable.achievement_finish_icon);
                    }
                case R.id.achievement_list_item_rl:
                    if (!data.mAchievementIsFinish) {
                        // not to show the share item
                    } else {
                        // Collapsing hides the layout directly without a redraw. Expanding records
                        // this item's index and redraws, so any previously expanded row collapses;
                        // indexOf finds this exact object because the data holder does not
                        // override equals.
                        if (holder.mAchievementShareLayout.getVisibility() == View.VISIBLE) {
                            holder.mAchievementShareLayout.setVisibility(View.GONE);
                            expandedPosition = -1;
                        } else {
                            expandedPosition = items.indexOf(data);
                            refresh();
                        }
                    }
                    break;
                case R.id.achievement_share_iv:
                    //点击打开分享页面
                    if (GlobalApp.gMiniusCocos2dxActivity != null) {
                        // The share screen opens only while GlobalApp.gMiniusCocos2dxActivity is
                        // non-null.
                        AchievementShareActivity.startShareActivity(
                                activity,
                                data.mAchievementType,
                                data.mAchievementTitle);
                    }
                    break;
            }
        }
    }

    public void setList(List<AchievementItemDataHolder> data) {
        // The new data is copied, as in the constructor; expandedPosition is kept as it is.
        items.clear();
        items.addAll(data);
        refresh();
    }

    public List<AchievementItemDataHolder> getList() {
        // Returns the adapter's live internal list, not a copy.
        return items;
    }

    private void refresh() {
        notifyDataSetChanged();
    }

    /**
     * 奖励请求
     */
    private void requestAward(String type) {
        ((AchievementActivity) activity).getAwardRequest(type);
    }
}
