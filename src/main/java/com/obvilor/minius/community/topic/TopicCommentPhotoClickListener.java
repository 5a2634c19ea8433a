/*
 * Opens CommunityPicScanActivity for one picture of a comment's photo grid. It passes the
 * adapter's URL prefix, the tapped position and the picture name list as extras. The position is
 * fixed at construction, so each cell gets its own listener.
 */
package com.obvilor.minius.community.topic;

import android.content.Intent;
import android.view.View;

import java.io.Serializable;

class TopicCommentPhotoClickListener implements View.OnClickListener {
    final TopicCommentPhotoGridViewAdapter adapter;
    final int position;

    TopicCommentPhotoClickListener (TopicCommentPhotoGridViewAdapter tempAdapter, int tempPosition) {
        adapter = tempAdapter;
        position = tempPosition;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.activity, CommunityPicScanActivity.class);
        intent.putExtra("cPhotoHost", adapter.urlPrefix);
        intent.putExtra("cPhotoPosition", position);
        // The cast picks putExtra's Serializable overload; if the list is not Serializable at
        // runtime, the cast throws ClassCastException.
        intent.putExtra("cPhotoList", (Serializable) adapter.picNames);
        adapter.activity.startActivity(intent);
    }
}
