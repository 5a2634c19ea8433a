package com.obvilor.minius.community.topic;

import android.view.View;
import android.widget.AdapterView;

class TitlePopupItemClickListener implements AdapterView.OnItemClickListener {
    final CommunityTopicTitlePopup popup;

    TitlePopupItemClickListener(CommunityTopicTitlePopup tempPopup) {
        popup = tempPopup;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The popup is dismissed before the callback runs, so it is closed whatever the listener
        // does. The position indexes popup.actions directly.
        popup.dismiss();
        if (null != popup.itemClickListener) {
            popup.itemClickListener.onItemClick(popup.actions.get(position), position);
        }
    }
}
