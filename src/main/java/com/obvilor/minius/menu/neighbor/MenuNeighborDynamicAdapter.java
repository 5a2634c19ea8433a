/*
 * Binds the neighborhood moment list to list rows. The adapter reads the list passed to its
 * constructor by reference, so the owning fragment changes that list and then calls
 * notifyDataSetChanged to refresh the rows. Each row view is inflated once, and its child views
 * are cached in a ViewHolder stored as the view's tag. On every bind, the holder's views are
 * filled from the item and new click and long-click listeners are attached.
 */
package com.obvilor.minius.menu.neighbor;

import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarano.lovershouse.R;
import com.obvilor.utils.CommonImageLoaderUtils;

import java.util.List;

/**************************************************************************************
 * <p/>
 * 小区 动态adapter
 **************************************************************************************/
public class MenuNeighborDynamicAdapter extends BaseAdapter {
    Fragment fragment;
    /**
     * This is the same list instance the caller owns, not a copy, so its size and contents drive
     * getCount and getView directly.
     */
    private List<MenuNeighborDynamicFragment.MomentItem> items;

    public MenuNeighborDynamicAdapter(Fragment fragment, List<MenuNeighborDynamicFragment.MomentItem> items) {
        this.fragment = fragment;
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
        // The position doubles as the id, so ids shift when an earlier item is removed.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final MenuNeighborDynamicFragment.MomentItem item = items.get(position);
        MenuNeighborDynamicFragment.ViewHolder viewHolder = null;
        // Only a new row pays for inflation and findViewById; a recycled row reuses the holder
        // stored in its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.menu_neighbor_dynamic_neighbor_item, parent, false);
            viewHolder = new MenuNeighborDynamicFragment.ViewHolder();
            viewHolder.mParentRl = (RelativeLayout) convertView.findViewById(R.id.menu_neighbor_dynamic_item_ll);
            viewHolder.mNameTv = (TextView) convertView.findViewById(R.id.menu_neighbor_dynamic_item_name_tv);
            viewHolder.mPhotoIv = (ImageView) convertView.findViewById(R.id.menu_neighbor_dynamic_item_photo_iv);
            viewHolder.mDateTv = (TextView) convertView.findViewById(R.id.menu_neighbor_dynamic_item_date);
            viewHolder.mMessageTv = (TextView) convertView.findViewById(R.id.menu_neighbor_dynamic_message_tv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MenuNeighborDynamicFragment.ViewHolder) convertView.getTag();
        }
        // An empty or null name falls back to a fixed default label.
        if (TextUtils.isEmpty(item.mName)) {
            viewHolder.mNameTv.setText("想你小家");
        } else {
            viewHolder.mNameTv.setText(item.mName);
        }
        // An empty message clears the text view, so a recycled row does not show the last
        // non-empty message it was bound to.
        if (!TextUtils.isEmpty(item.mMessage)) {
            viewHolder.mMessageTv.setText(item.mMessage);
        } else {
            viewHolder.mMessageTv.setText("");
        }
        viewHolder.mDateTv.setText(item.mViewTime);
        CommonImageLoaderUtils.syncDisplayIfExist(item.mGroupPhotoUrl, viewHolder.mPhotoIv);
        // Listeners are replaced on every bind; otherwise a recycled row would act on the item it
        // showed before.
        viewHolder.mParentRl.setOnClickListener(new DynamicVisitClickListener(this, item));
        viewHolder.mParentRl.setOnLongClickListener(new DynamicDeleteLongClickListener(this, item));


        return convertView;

    }
}
