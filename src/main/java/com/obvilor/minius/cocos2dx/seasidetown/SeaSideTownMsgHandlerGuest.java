/*
 * Guest-mode counterpart of SeaSideTownMsgHandler. It handles acknowledgements the same way, but
 * among actions it handles only "transition". Chat, menu, house and house mall open normally, and
 * five account-only destinations show the guest dialog instead. Any other destination, and every
 * other action, is ignored, and no statistics are uploaded.
 */
package com.obvilor.minius.cocos2dx.seasidetown;

import android.content.Intent;
import android.text.TextUtils;

import com.brarano.lovershouse.R;
import com.obvilor.common.GlobalApp;
import com.obvilor.config.LogConfig;
import com.obvilor.guest.GuestManager;
import com.obvilor.minius.chat.ChatActivity;
import com.obvilor.minius.cocos2dx.baseclasses.CommonProtocol;
import com.obvilor.minius.cocos2dx.cocosmanager.Android2CocosMsgManager;
import com.obvilor.minius.cocos2dx.communication.Communication;
import com.obvilor.minius.menu.MenuActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class SeaSideTownMsgHandlerGuest {
    public static void handleCocosMsg(int msgCode, CommonProtocol.CommonVal target, CommonProtocol.ModuleEnum module, String action, CommonProtocol.CommonVal ack, JSONObject msgData) {
        if (null != ack) {
            //收到确认消息
            Android2CocosMsgManager.getInstance().handleAck(msgCode, CommonProtocol.CommonVal.SUCC == ack);
        } else if (null != action) {
            //收到消息
            switch (action) {
                case "transition":
                    handleTransition(msgData);
                    break;

                default:
                    break;
            }
        }
    }

    private static void handleTransition(JSONObject msgData) {
        try {
            String from = msgData.getString("TO_VIEW");
            // The Cocos activity, not the top activity, is the launch context here. If it is null,
            // the transition is dropped.
            if (GlobalApp.gMiniusCocos2dxActivity != null) {
                if (TextUtils.equals(from, "chat")) {
                    GlobalApp.gMiniusCocos2dxActivity.startActivity(new Intent(GlobalApp.gMiniusCocos2dxActivity, ChatActivity.class));
                    GlobalApp.gMiniusCocos2dxActivity.overridePendingTransition(R.anim.transfor_slide_in_right, R.anim.transfor_slide_out_left);
                } else if (TextUtils.equals(from, "menu")) {
                    GlobalApp.gMiniusCocos2dxActivity.startActivity(new Intent(GlobalApp.gMiniusCocos2dxActivity, MenuActivity.class));
                    GlobalApp.gMiniusCocos2dxActivity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                } else if (TextUtils.equals(from, "house")) {
                    Communication.loadHouse();
                } else if (TextUtils.equals(from, "houseMall")) {
                    Communication.loadHouseMall("house");
                } else if (TextUtils.equals(from, "cloakRoomMall") || TextUtils.equals(from, "petCloakRoomMall")
                        || TextUtils.equals(from, "missYouCommunity") || TextUtils.equals(from, "estateMall")
                        || TextUtils.equals(from, "loveStore")) {
                    GuestManager.showGuestDialog(GlobalApp.gMiniusCocos2dxActivity);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
            LogConfig.Assert(false);
        }
    }
}
