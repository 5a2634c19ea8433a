/*
 * Confirm handler of the dialog that turns off home invitations: it sends a request setting
 * can-be-invited to false, records a statistics event and closes the dialog.
 */
package com.obvilor.minius.menu;

import android.view.View;

import com.obvilor.dispatcher.ServiceDispatcher;
import com.obvilor.service.home.HomeService;
import com.obvilor.utils.umengsocial.UmengStatistics;

class CloseAccessClickListener implements View.OnClickListener {

    final MenuHomeActivity activity;

    CloseAccessClickListener(MenuHomeActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        HomeService.HomeModifyInvitable homeModifyInvitable = new HomeService.HomeModifyInvitable();
        homeModifyInvitable.mReq_canBeInvite = false;

        // The response handler's toString() is embedded in the request JSON, as in
        // HomeInvitableSwitchListener; the switch itself is left as it is.
        ServiceDispatcher.getInstance().userRequestTransaction(homeModifyInvitable.toJSONObject(activity.responseHandler.toString()));

        //统计数据，埋点
        UmengStatistics.getInstance().uploadNeighborEvent(activity, UmengStatistics.NeighborEvent.NeighborEvent_Map2_closeaccess);

        activity.confirmDialog.dismiss();
    }
}
