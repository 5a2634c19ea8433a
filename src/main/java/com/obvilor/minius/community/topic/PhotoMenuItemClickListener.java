/*
 * Handles the two-item add-photo menu. Position 0 calls photo(), position 1 opens the album
 * picker, and the popup is dismissed after any item, including unknown positions.
 */
package com.obvilor.minius.community.topic;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.obvilor.utils.choosepic.Bimp;
import com.obvilor.utils.choosepic.PicChooseAlbumActivity;

class PhotoMenuItemClickListener implements AdapterView.OnItemClickListener {
    final CommunityTopicActivity activity;

    PhotoMenuItemClickListener(CommunityTopicActivity tempActivity) {
        activity = tempActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (position) {
            case 0:
                activity.photo();
                break;
            case 1:
                Intent intent = new Intent(activity,
                        PicChooseAlbumActivity.class);
                // The picker receives 3 under PIC_NUM_TAG, and its result returns to the activity
                // with request code 1.
                intent.putExtra(Bimp.PIC_NUM_TAG, 3);
                activity.startActivityForResult(intent, 1);
                break;
            default:
                break;
        }
        activity.addMenuPopup.dismiss();
    }
}
