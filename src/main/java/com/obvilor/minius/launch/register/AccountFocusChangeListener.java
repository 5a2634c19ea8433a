/*
 * Updates the account field's hint, status icon and clear button as the field gains or loses
 * focus. Gaining focus on an empty field turns on the manager's isAccountRecovery. In that mode,
 * showAccountPromtImg hides the icon and checkInputAccount shows the recovery note for non-empty
 * input. Losing focus turns the mode off and, if the input passes checkInputAccount, asks the
 * activity to check availability on the server.
 */
package com.obvilor.minius.launch.register;

import android.view.View;

import com.obvilor.utils.umengsocial.UmengStatistics;

/**
 * 更改Account Focus，刷新当前的状态和是否显示图片提示
 */
class AccountFocusChangeListener implements View.OnFocusChangeListener {

    final RegisterViewManager manager;

    AccountFocusChangeListener(RegisterViewManager manager) {
        this.manager = manager;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // An empty field turns recovery mode on, and checkInputAccount then only hides the
            // icon. Non-empty input turns the mode off and shows the clear button.
            if (manager.getInputAccountContent().length() == 0) {
                manager.isAccountRecovery = true;
            } else {
                manager.isAccountRecovery = false;
                manager.accountInput.setClearIconVisible(true);
            }
            manager.checkInputAccount(manager.getInputAccountContent());
            
            UmengStatistics.getInstance().uploadGuestMode(manager.activity, UmengStatistics.GuestModeEvent.GUEST_EVENT_inputAccount);
        } else {
            // The flag is cleared first so the check below reports real errors and leaves the icon
            // visible.
            manager.isAccountRecovery = false;
            if (manager.checkInputAccount(manager.getInputAccountContent())) {
                manager.activity.checkEmailCanRegisterRequest();
            } else {
                // Only the empty case gets this extra message; other failures keep the hint
                // written by checkInputAccount.
                if (manager.getInputAccountContent().length() <= 0) {
                    manager.refreshHintView(true, "邮箱/手机号是空的喔");
                    manager.showAccountPromtImg(false);
                }
            }

            manager.accountInput.setClearIconVisible(false);
        }
    }
}
