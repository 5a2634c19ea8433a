/*
 * Binds the add-neighbor fragment's invite list into rows and reuses recycled rows through the
 * fragment's ViewHolder, which is kept in each row's tag. It holds the very list instance the
 * fragment passes in, so rows follow the fragment's in-place changes once notifyDataSetChanged is
 * called. Each bind attaches fresh click and long-click listeners that carry the row's item and
 * position.
 */
package com.obvilor.minius.menu.neighbor;

import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarano.lovershouse.R;
import com.obvilor.utils.CommonImageLoaderUtils;

import java.util.List;

public class MenuNeighborAddAdapter extends BaseAdapter {
    private List<MenuNeighborAddNeighborFragment.NeighborItem> items;
    Fragment fragment;

    public MenuNeighborAddAdapter(Fragment fragment, List<MenuNeighborAddNeighborFragment.NeighborItem> items) {
        this.fragment = fragment;
        this.items = items;
    }


    @Override
    public int getCount() {
        // A null list counts as empty instead of throwing.
        return (items != null) ? items.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        // Positions at or beyond the list size give null instead of throwing.
        return (items != null && i < items.size()) ? items.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // There is no bounds check here; the list view only asks for positions below getCount.
        MenuNeighborAddNeighborFragment.NeighborItem item = items.get(position);
        MenuNeighborAddNeighborFragment.ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.menu_neighbor_add_neighbor_item, parent, false);

            holder = new MenuNeighborAddNeighborFragment.ViewHolder();
            holder.mParentLl = (LinearLayout) convertView.findViewById(R.id.menu_neighbor_add_neighbor_item_ll);
            holder.mNameTv = (TextView) convertView.findViewById(R.id.menu_neighbor_add_neighbor_item_home_name_tv);
            holder.mCharmTv = (TextView) convertView.findViewById(R.id.menu_neighbor_add_neighbor_item_charm_tv);
            holder.mAddIv = (ImageView) convertView.findViewById(R.id.menu_neighbor_add_neighbor_item_add_iv);
            holder.mGroupPhotoIv = (ImageView) convertView.findViewById(R.id.menu_neighbor_add_neighbor_item_photo_iv);

            // The holder is stored on the row, so later recycles of this row skip the findViewById
            // lookups.
            convertView.setTag(holder);
        } else {
            holder = (MenuNeighborAddNeighborFragment.ViewHolder) convertView.getTag();
        }

        // The placeholder is set first so a recycled row does not keep the previous item's photo
        // while the new one loads or when none exists.
        holder.mGroupPhotoIv.setImageResource(R.drawable.menu_neighbor_my_neighbor_photo);
        CommonImageLoaderUtils.syncDisplayIfExist(item.mGroupPhotoUrl, holder.mGroupPhotoIv);

        // A null or empty name falls back to a fixed default label, the same one the fragment uses
        // for search results.
        if (TextUtils.isEmpty(item.mName)) {
            holder.mNameTv.setText("想你小家");
        } else {
            holder.mNameTv.setText(item.mName);
        }

        holder.mCharmTv.setText(item.mCharm + "");
        // Listeners are replaced on every bind because a recycled row may now show a different
        // item at a different position.
        holder.mParentLl.setOnClickListener(new AddNeighborVisitClickListener(this, item, position));
        holder.mAddIv.setOnClickListener(new AddNeighborItemClickListener(this, item, position));
        holder.mParentLl.setOnLongClickListener(new IgnoreInviteLongClickListener(this, item, position));

        return convertView;
    }
}
