/*
 * Helps with the user's nickname inside a community. It can tell whether the current nickname is
 * unusable, and it opens a nickname edit dialog. One ForumCustomEditDialog is shared through a
 * static field. clear() drops it, and the next use makes a new one. The caller's Handler goes to
 * the submit task.
 */
package com.obvilor.minius.community;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.TextView;

import com.obvilor.common.GlobalApp;
import com.obvilor.config.LogConfig;
import com.obvilor.minius.community.forum.ForumCustomEditDialog;
import com.obvilor.minius.community.forum.ForumTextUtil;

/**
 * All members are static, so the dialog is shared across every caller.
 */
public class CommunityNameModifier {

    static ForumCustomEditDialog editDialog  = new ForumCustomEditDialog();

    // 判断版内昵称是否为默认昵称(即用户id)、全是数字或为空
    public static boolean isDefaultOrInvalidBBSName(){
        // True when the name equals the user's person id, or is all digits, or is empty.
        // TextUtils.isEmpty also counts null, and TextUtils.equals accepts nulls, so a missing
        // name returns true.
        return TextUtils.equals(BBSCommonInfo.getInstance().getBbsName(), GlobalApp.getUserProfile().getPersonId())
                || ForumTextUtil.isAllDigitCharacter(BBSCommonInfo.getInstance().getBbsName())
                || TextUtils.isEmpty(BBSCommonInfo.getInstance().getBbsName());
    }

    // 修改圈子内昵称,通用
    public static void editNameInCommunity(Context context,Handler textHandler, TextView textView,  String title,String cancelBtn ,String okBtn) {
        // The dialog is pre-filled with the TextView's current text, and the submit task also gets
        // that text. The limit of 20 is passed straight to the dialog.
        String nameText = null;
        try {
            nameText = textView.getText().toString();
            if(editDialog == null){
                editDialog = new ForumCustomEditDialog();
            }
            // The tasks are built again on each call, so each show gets new tasks bound to this
            // Handler.
            editDialog.show(context, title, nameText,
                    cancelBtn, okBtn,
                    new CommunityNameHideKeyboardTask(),
                    new CommunityNameSubmitTask(nameText,textHandler), 20);

        } catch (Exception e) {
            e.printStackTrace();
            LogConfig.Assert(false);
        }

    }
    // 修改圈子内昵称,通用
    public static void editNameInCommunity(Context context,Handler textHandler, String title,String cancelBtn ,String okBtn) {
        // The same as the other overload, but the field starts empty and the submit task gets only
        // the Handler.
        try {
            if(editDialog == null){
                editDialog = new ForumCustomEditDialog();
            }
            editDialog.show(context, title, "",
                    cancelBtn , okBtn,
                    new CommunityNameDismissTask(),
                    new CommunityNameSimpleSubmitTask(textHandler), 20);

        } catch (Exception e) {
            e.printStackTrace();
            LogConfig.Assert(false);
        }

    }

    public static ForumCustomEditDialog getEditDialog() {
        if(editDialog == null){
            editDialog = new ForumCustomEditDialog();
        }
        return editDialog;
    }

    /**
     * After this, the next show or getEditDialog makes a new dialog.
     */
    public static void clear() {
        editDialog = null;
    }


}
