/*
 * Decides when to open the sign-in check after registration. It does nothing in guest mode or when
 * no Cocos activity exists. If the register-and-login preference is set, it clears that preference
 * first. When MIUIUtils reports MIUI, it then shows a dialog about the autostart permission, and
 * the sign-in check runs only from the dialog's Runnable. In every other case it calls
 * checkIsNeedShowSignIn directly.
 */
package com.obvilor.minius.cocos2dx.communication;

import com.obvilor.common.GlobalApp;
import com.obvilor.guest.GuestManager;
import com.obvilor.minius.cocos2dx.MiniusCocos2dxActivity;
import com.obvilor.minius.layoututils.CustomDialogManager;
import com.obvilor.utils.phoneutils.MIUIUtils;

final class RegisterSignInCheckTask implements Runnable {
    @Override
    public void run() {
        // Both early exits come before the preference is read, so the flag stays set for a later
        // run.
        if (GuestManager.isGuestMode() || GlobalApp.gMiniusCocos2dxActivity == null) return;
        if (GlobalApp.getUserPreference().getRegisterAndLogin()) {     // 弹出签到框
            // Cleared at once so the dialog path is taken only once per registration.
            GlobalApp.getUserPreference().setRegisterAndLogin(false);
            if (MIUIUtils.isMIUI()) {
                // 小米手机提示开启自启动权限
                CustomDialogManager.getInstance().show(GlobalApp.gMiniusCocos2dxActivity,"小米手机如无法收到聊天推送消息，" +
                        "请允许\"想你\"自启动权限：\n" +
                        "安全中心-授权管理-自启动管理-找到想你-打开自启动开关。\n", "好的", null, new Runnable() {
                    @Override
                    public void run() {
                        // The activity is checked again because the dialog's Runnable runs later,
                        // by which time the activity may have been cleared.
                        if (GlobalApp.gMiniusCocos2dxActivity != null) {
                            // 检测签到框并打开
                            ((MiniusCocos2dxActivity)GlobalApp.gMiniusCocos2dxActivity).checkIsNeedShowSignIn();
                        }
                    }
                }, null, false, false);
            } else {
                // 检测签到框并打开
                ((MiniusCocos2dxActivity)GlobalApp.gMiniusCocos2dxActivity).checkIsNeedShowSignIn();
            }
        } else {
            // 检测签到框并打开
            ((MiniusCocos2dxActivity)GlobalApp.gMiniusCocos2dxActivity).checkIsNeedShowSignIn();
        }

    }
}
