/*
 * Supplies the title popup's rows from popup.actions, one per BBSActionItem, each showing the
 * item's title and drawable. Rows are recycled through a ViewHolder stored in the row's tag.
 */
package com.obvilor.minius.community.topic;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarano.lovershouse.R;
import com.obvilor.minius.community.BBSActionItem;

class TitlePopupAdapter extends BaseAdapter {
    final CommunityTopicTitlePopup popup;

    TitlePopupAdapter(CommunityTopicTitlePopup tempPopup){
        popup = tempPopup;
    }

    @Override
    public int getCount() {
        // The count and items are read from popup.actions on each call, so list changes show after
        // the popup refreshes.
        return popup.actions.size();
    }

    @Override
    public Object getItem(int position) {
        return popup.actions.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply the position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A row is inflated only when no recycled view is offered. Inflating with a null parent
        // ignores the item root's layout params.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(popup.context).inflate(R.layout.community_topic_title_popup_list_item, null);
            holder.icon = (ImageView) convertView.findViewById(R.id.community_topic_title_popup_item_icon_iv);
            holder.functionText = (TextView) convertView.findViewById(R.id.community_topic_title_popup_item_function_tv);
            // The holder is kept in the tag, so recycled rows skip findViewById.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        BBSActionItem item = popup.actions.get(position);
        // Both title and icon are set on every bind, so a recycled row never keeps another item's
        // values.
        holder.functionText.setText(item.mTitle);
        Drawable drawable = item.mDrawable;
        holder.icon.setImageDrawable(drawable);
        return convertView;
    }

    class ViewHolder {
        ImageView icon;
        TextView functionText;
    }

}
