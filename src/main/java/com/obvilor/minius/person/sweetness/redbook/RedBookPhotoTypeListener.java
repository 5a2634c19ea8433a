/*
 * Item-click handler for the list in the manager's popup window that posts a couple-picture
 * request event for the chosen item and then dismisses the popup.
 */
package com.obvilor.minius.person.sweetness.redbook;

import android.view.View;
import android.widget.AdapterView;

import com.obvilor.eventbus.sweetness.BusGetCouplePicReqEvent;

import de.greenrobot.event.EventBus;

class RedBookPhotoTypeListener implements AdapterView.OnItemClickListener{
    final RedBookViewManager manager;

    RedBookPhotoTypeListener(RedBookViewManager manager) {
        this.manager = manager;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 requests type 1 and position 1 requests type 2; any other position posts
        // nothing but still closes the popup.
        switch (position) {
        case 0:
            EventBus.getDefault().post(new BusGetCouplePicReqEvent(1));
            break;
        case 1:
            EventBus.getDefault().post(new BusGetCouplePicReqEvent(2));
            break;
        default:
            break;
        }
        manager.popupWindow.dismiss();
    }
}
