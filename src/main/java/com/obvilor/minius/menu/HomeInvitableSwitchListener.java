/*
 * Invite switch listener on the home screen: turning it on sends the enable request at once,
 * turning it off first asks the user to confirm.
 */
package com.obvilor.minius.menu;

import com.obvilor.dispatcher.ServiceDispatcher;
import com.obvilor.service.home.HomeService;
import com.sevenheaven.iosswitch.ShSwitchView;

class HomeInvitableSwitchListener implements ShSwitchView.OnSwitchStateChangeListener {

    final MenuHomeActivity activity;

    HomeInvitableSwitchListener(MenuHomeActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onSwitchStateChange(boolean on)
    {
        if (true == on)
        {
            HomeService.HomeModifyInvitable homeModifyInvitable = new HomeService.HomeModifyInvitable();
            homeModifyInvitable.mReq_canBeInvite = on;

            ServiceDispatcher.getInstance().userRequestTransaction(homeModifyInvitable.toJSONObject(activity.responseHandler.toString()));
        }
        else
        {
            // No request is sent here; the disallow dialog's CloseAccessClickListener sends the
            // disable request, while EnableInviteConfirmListener sets the switch back on.
            activity.showDisallowDialog(activity);
        }
    }
}
