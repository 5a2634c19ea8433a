/*
 * Receives messages from the Cocos2d-x scene for the person module and routes them.
 * Acknowledgements go back to Android2CocosMsgManager, while requests named by calMethod are
 * dispatched to private handlers. These handlers read fields from the JSON content and pass them
 * on to ActionManager, a toast, the chat screen or the invite dialog. Each handler catches its own
 * exceptions, so a malformed message is printed instead of being thrown back to the caller.
 */
package com.obvilor.minius.cocos2dx.role;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.brarano.lovershouse.R;
import com.obvilor.common.GlobalApp;
import com.obvilor.config.LogConfig;
import com.obvilor.guest.GuestManager;
import com.obvilor.minius.activitymanager.MyActivityManager;
import com.obvilor.minius.chat.ChatActivity;
import com.obvilor.minius.cocos2dx.baseclasses.CommonProtocol;
import com.obvilor.minius.cocos2dx.cocosmanager.Android2CocosMsgManager;
import com.obvilor.minius.layoututils.CustomToast;
import com.obvilor.minius.layoututils.UmengShowUtil;
import com.obvilor.minius.main.ActionManager;

import org.json.JSONException;
import org.json.JSONObject;

public class RoleMsgHandler {

    /**
     * Handle Cocos Msg
     * @param seqId
     * @param module
     * @param calMethod
     * @param result
     * @param msgContent
     */
    public static void handleCocosMsg(int seqId, CommonProtocol.CommonVal level, CommonProtocol.ModuleEnum module,
                                      String calMethod, CommonProtocol.CommonVal result, JSONObject msgContent) {
        //Handle Ack Msg
        if(result != null) {
            // A non-null result marks the message as an ack for an earlier request with this
            // seqId. It counts as success only when result is SUCC, and calMethod is then not
            // looked at.
            Android2CocosMsgManager.getInstance().handleAck(seqId, CommonProtocol.CommonVal.SUCC == result);
        }
        //Handle Request
        else if(calMethod != null) {
            // Method names are matched exactly. An unknown name, or a message with neither result
            // nor calMethod, is dropped here.
            if(TextUtils.equals(calMethod, "showHud")) {
                showToast(msgContent);
            } else if(TextUtils.equals(calMethod, "inviteSpouseToLogin")) {
                showInviteLoginDialog();
            } else if(TextUtils.equals(calMethod, "vibrate")) {
                handleVibrate(msgContent);
            } else if(TextUtils.equals(calMethod, "performAction")) {
                handleActionMsg(seqId, msgContent);
            } else if(TextUtils.equals(calMethod, "setPersonStatus")) {
                handlePersonStatus(seqId, msgContent);
            } else if(TextUtils.equals(calMethod, "transition")) {
                openChatView(msgContent);
            }
        }
    }

    /**
     * Open Chat View
     * @param msgContent
     */
    private static void openChatView(JSONObject msgContent) {
        try {
            // A missing TO_VIEW throws JSONException, which is only printed; any other exception
            // also triggers LogConfig.Assert(false). Only the value "chat" opens a screen, and
            // only when there is a top activity to start it from.
            String viewName = msgContent.getString("TO_VIEW");
            Activity topActivity = MyActivityManager.getInstance().getTop();
            if(topActivity != null && TextUtils.equals(viewName, "chat")) {
                Intent chatIntent = new Intent(topActivity, ChatActivity.class);
                topActivity.startActivity(chatIntent);
                topActivity.overridePendingTransition(R.anim.transfor_slide_in_right, R.anim.transfor_slide_out_left);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
            LogConfig.Assert(false);
        }
    }

    /**
     * Handle Action Msg
     * @param seqId
     * @param msgContent
     */
    private static void handleActionMsg(int seqId, JSONObject msgContent) {
        try {
            String action = msgContent.getString("ACTION");
            // The incoming seqId is passed on together with the action name.
            ActionManager.getInstance().handleAction(seqId, action);
        } catch (Exception e) {
            e.printStackTrace();
            LogConfig.Assert(false);
        }
    }

    /**
     * Handle Person Status
     * @param seqId
     * @param msgContent
     */
    private static void handlePersonStatus(int seqId, JSONObject msgContent) {
        try {
            String status = msgContent.getString("STATUS");
            // STATUS is required, while TAG_LOC and ACTION_POINT_INDEX are optional and stay empty
            // strings when absent. For example, {"STATUS":"sleep"} reaches handleState with "" for
            // the location and "" for the action point.
            String location = "";
            if(msgContent.has("TAG_LOC")) {
                location = msgContent.getString("TAG_LOC");
            }
            String actionPoint = "";
            if(msgContent.has("ACTION_POINT_INDEX")) {
                actionPoint = msgContent.getString("ACTION_POINT_INDEX");
            }

            ActionManager.getInstance().handleState(seqId, status, location, actionPoint);
        } catch (Exception e) {
            e.printStackTrace();
            LogConfig.Assert(false);
        }
    }

    /**
     * Handle Vibrate
     * @param msgContent
     */
    private static void handleVibrate(JSONObject msgContent) {
        try {
            // MILLI_SECOND is read with getInt, so a missing or non-numeric value throws and
            // nothing is performed.
            int time = msgContent.getInt("MILLI_SECOND");
            ActionManager.getInstance().performBadAction(GlobalApp.gMainActivity, time);
        } catch (Exception e) {
            e.printStackTrace();
            LogConfig.Assert(false);
        }
    }

    /**
     * Show Toast
     * @param msgContent
     */
    private static void showToast(JSONObject msgContent) {
        try {
            String toastType = msgContent.getString("TYPE");
            String text = msgContent.getString("TEXT");
            // Only TYPE "succ" shows a success toast; any other type shows a fail toast. A missing
            // TYPE or TEXT is only printed, without the assert that the other handlers call.
            if(TextUtils.equals(toastType, "succ")) {
                CustomToast.getInstance(GlobalApp.gGlobalApp).show(text, CustomToast.ToastType.SUCCESS);
            } else {
                CustomToast.getInstance(GlobalApp.gGlobalApp).show(text, CustomToast.ToastType.FAIL);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Show Invite Login Dialog
     */
    private static void showInviteLoginDialog() {
        // The dialog is shown only when the Cocos activity exists and guest mode is off; otherwise
        // the request is ignored.
        if(GlobalApp.gMiniusCocos2dxActivity != null && !GuestManager.isGuestMode()) {
            UmengShowUtil.showDialog(GlobalApp.gMiniusCocos2dxActivity, null, null);
        }
    }

}
