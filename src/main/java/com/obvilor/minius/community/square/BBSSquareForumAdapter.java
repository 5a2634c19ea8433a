/*
 * Binds the list of forum topics on the square screen to rows showing an icon, a name and today's
 * update count. getView reuses recycled rows through a view holder kept in the view's tag. It
 * sizes each icon from the screen width so the icon takes the same share of width on any screen.
 * updateDate swaps in a new list and refreshes the view, and getDataItem gives the click listener
 * a bounds-checked lookup.
 */
package com.obvilor.minius.community.square;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarano.lovershouse.R;
import com.obvilor.service.bbs.BBSDataStruct;
import com.obvilor.utils.ScreenUtils;
import com.obvilor.utils.XnImageLoaderUtils;

import java.util.List;

public class BBSSquareForumAdapter extends BaseAdapter {
    private Context mContext;
    private List<BBSDataStruct.TopicInfoDataStruct> mDataList;
    private LayoutInflater mInflater;

    public BBSSquareForumAdapter(Context context, List<BBSDataStruct.TopicInfoDataStruct> list) {
        mContext = context;
        mDataList = list;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Keeps the given list object itself, then tells the list view to redraw every row.
     */
    public void updateDate(List<BBSDataStruct.TopicInfoDataStruct> newList) {
        mDataList = newList;
        notifyDataSetChanged();
    }

    /**
     * Returns null instead of throwing for positions outside the list.
     */
    public BBSDataStruct.TopicInfoDataStruct getDataItem(int position) {
        if (position >= 0 && position < mDataList.size()) {
            return mDataList.get(position);
        }
        return null;
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they do not follow an item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ForumItemViewHolder holder;
        BBSDataStruct.TopicInfoDataStruct data = (BBSDataStruct.TopicInfoDataStruct)getItem(position);
        // Inflates and caches child views only for new rows; recycled rows reuse the holder stored
        // in their tag.
        if (convertView == null) {
            holder = new ForumItemViewHolder();
            convertView = mInflater.inflate(R.layout.community_square_forum_item_layout, null);
            holder.mIconIv = (ImageView)convertView.findViewById(R.id.community_square_forum_item_icon_iv);
            holder.mNameTv = (TextView)convertView.findViewById(R.id.community_square_forum_item_name_tv);
            holder.mDataTv = (TextView)convertView.findViewById(R.id.community_square_forum_item_data_tv);
            convertView.setTag(holder);
        } else {
            holder = (ForumItemViewHolder)convertView.getTag();
        }
        XnImageLoaderUtils.display(data.mIconHost + data.mIconName, holder.mIconIv);
        holder.mNameTv.setText(data.mName);
        holder.mDataTv.setText("今日：" + data.mUpdateNumber);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)holder.mIconIv.getLayoutParams();
        //以720p为标准计算
        params.width = ScreenUtils.getScreenWidthInPixels((Activity)mContext)*236/720;
        params.height = params.width*102/120;
        holder.mIconIv.setLayoutParams(params);
        return convertView;
    }

    class ForumItemViewHolder {
        public TextView mNameTv;
        public TextView mDataTv;
        public ImageView mIconIv;
    }
}
