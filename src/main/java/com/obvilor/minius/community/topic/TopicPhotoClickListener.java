/*
 * Opens CommunityPicScanActivity for one picture of the topic's photo grid. It passes the URL
 * prefix, the tapped position and the name list, with the position fixed per cell at construction.
 */
package com.obvilor.minius.community.topic;

import android.content.Intent;
import android.view.View;

import java.io.Serializable;

class TopicPhotoClickListener implements View.OnClickListener {
    final TopicPhotoGridViewAdapter adapter;
    final int position;

    TopicPhotoClickListener (TopicPhotoGridViewAdapter tempAdapter, int tempPosition) {
        adapter = tempAdapter;
        position = tempPosition;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.activity, CommunityPicScanActivity.class);
        intent.putExtra("cPhotoHost", adapter.urlPrefix);
        intent.putExtra("cPhotoPosition", position);
        // The cast picks putExtra's Serializable overload and throws ClassCastException if the
        // list is not Serializable.
        intent.putExtra("cPhotoList", (Serializable) adapter.picNames);
        adapter.activity.startActivity(intent);
    }
}
