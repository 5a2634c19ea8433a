/*
 * Handles a tap on a festival list row. It marks the row read in memory and in FestivalPreference,
 * calls MsgNotifyManager's setFestivalActivityToCocos, and records a page view and a unique view
 * for the festival id. It then either hands off to the festival's target or redraws the list.
 */
package com.obvilor.minius.festivalactivity;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.obvilor.minius.msgnotifymanager.MsgNotifyManager;
import com.obvilor.service.specialevent.SpecialEventService;

// 列表元素的点击处理
class ListItemClickListener implements AdapterView.OnItemClickListener {

    final FestivalListDialog dialog;
    final Activity activity;

    ListItemClickListener(FestivalListDialog dialog, Activity activity){
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The in-memory flag changes what the current list draws, and the stored flag records the
        // read state for this user.
        dialog.items.get(position).mIsNew = false;
        FestivalPreference.setRead(dialog.items.get(position).mId);
        MsgNotifyManager.getInstance(activity).setFestivalActivityToCocos();
        SpecialEventService.staticAddPv(dialog.items.get(position).mId);
        SpecialEventService.staticAddUv(dialog.items.get(position).mId);

        // Only rows marked transferable close the dialog and pass the target view, id and transfer
        // info to FestivalHelper.handleTransfer.
        if (dialog.items.get(position).mCanTransfer) {
            dialog.dismiss();
            FestivalHelper.handleTransfer(activity, dialog.items.get(position).mToView, dialog.items.get(position).mId, dialog.items.get(position).mTransferInfo);

        } else {
            // 刷新列表以更新已读状态
            dialog.adapter.notifyDataSetChanged();
        }
    }
}
