/*
 * Submits the name typed into the home name dialog, reporting an empty entry in the dialog instead
 * of sending a request.
 */
package com.obvilor.minius.menu;

import android.text.TextUtils;

import com.obvilor.dispatcher.ServiceDispatcher;
import com.obvilor.service.home.HomeService;

class ModifyHomeNameRunnable implements Runnable {

    final MenuHomeActivity activity;

    ModifyHomeNameRunnable(MenuHomeActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        String newName = activity.editNameDialog.getContentText();

        // isEmpty treats both null and the empty string as empty; a name of only spaces passes and
        // is sent.
        if (TextUtils.isEmpty(newName))
        {
            activity.editNameDialog.notifyResultChanged(false, "家园名不能为空哦");
        }
        else
        {
            HomeService.HomeModifyName homeModifyName = new HomeService.HomeModifyName();
            homeModifyName.mReq_name = newName;

            // The response handler's toString() goes into the request JSON; the dialog stays open
            // here.
            ServiceDispatcher.getInstance().userRequestTransaction(homeModifyName.toJSONObject(activity.responseHandler.toString()));
        }
    }
}
