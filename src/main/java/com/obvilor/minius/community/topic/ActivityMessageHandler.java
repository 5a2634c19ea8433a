/*
 * Handles messages for the topic activity on the thread whose looper it was created with. Message
 * 1 refreshes the picture-choosing UI from the shared static Bimp.bmp list. Other message codes do
 * nothing here.
 */
package com.obvilor.minius.community.topic;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;

import com.obvilor.utils.choosepic.Bimp;

class ActivityMessageHandler extends Handler {

    final CommunityTopicActivity activity;

    ActivityMessageHandler(CommunityTopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            case 1:
                activity.replyPicAdapter.notifyDataSetChanged();
                activity.badgeView.setTargetView(activity.picChooseIv);
                activity.badgeView.setBackground(12, Color.RED);
                activity.badgeView.setText(""+Bimp.bmp.size());
                // The remaining count is three minus the number chosen. For example, with two
                // pictures chosen the hint reads "你已选择2张图片，还可以再添加1张".
                activity.chooseNumDesTv.setText("你已选择" + Bimp.bmp.size() + "张图片，还可以再添加" + (3 - Bimp.bmp.size()) + "张");
                break;
            default:
                break;
        }
        super.handleMessage(msg);
    }
}
