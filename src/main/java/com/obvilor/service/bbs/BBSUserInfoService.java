/*
 * Routes four profile transactions by their ID: get my info, refresh user info, check whether a
 * name exists, and modify the name. Each one is queued as a task on the HTTP manager together with
 * its JSON wrapper. getBbsName is separate from this flow and reads the cached profile from
 * preferences.
 */
package com.obvilor.service.bbs;

import com.obvilor.config.LogConfig;
import com.obvilor.network.HttpManager;

import org.json.JSONException;
import org.json.JSONObject;

public class BBSUserInfoService {
    public static class GetMyInfo extends BBSService.CommunityServiceTransaction {
        public BBSDataStruct.MyInfoDataStruct mResultMyInfo;
    }

    public static class RefreshUserInfo extends BBSService.CommunityServiceTransaction {
        public BBSDataStruct.UserInfoDataStruct mOldUserInfo;
        public BBSDataStruct.UserInfoDataStruct mResultNewUserInfo;
    }

    public static class CheckIsNameExisted extends BBSService.CommunityServiceTransaction {
        public String mName;
        public boolean mResultIsExisted;
    }

    public static class ModifyName extends BBSService.CommunityServiceTransaction {
        public String mName;
        public boolean mResultFailed;
        public String mResultFailedReason;
    }

    public static void processTransaction(JSONObject transaction) {
        try {
            String transactionID = transaction.getString("BaseEvent.ID");
            // Only the first matching ID is handled, and an unknown ID is ignored without any
            // response.
            if (transactionID.equals(GetMyInfo.class.getCanonicalName())) {
                getMyInfo(transaction);
            } else if (transactionID.equals(RefreshUserInfo.class.getCanonicalName())) {
                refreshUserInfo(transaction);
            } else if (transactionID.equals(CheckIsNameExisted.class.getCanonicalName())) {
                checkIsNameExist(transaction);
            } else if (transactionID.equals(ModifyName.class.getCanonicalName())) {
                modifyName(transaction);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogConfig.Assert(false);
        }
    }

    public static void getMyInfo(JSONObject transaction) {
        HttpManager.getInstance().putTransaction(
                new GetMyInfoTask(
                        transaction));
    }

    public static void refreshUserInfo(JSONObject transaction) {
        HttpManager.getInstance().putTransaction(
                new RefreshUserInfoRunnable(transaction));
    }

    public static void checkIsNameExist(JSONObject transaction) {
        HttpManager.getInstance().putTransaction(
                new CheckNameExistedRunnable(
                        transaction));
    }

    /**
     * Unlike its siblings, this method takes the typed ModifyName object out here and passes it to
     * the runnable with the wrapper; if the key is missing, the exception is printed and asserted
     * and nothing is queued.
     */
    public static void modifyName(JSONObject transaction) {
        try {
            ModifyName modifyName =
                    (ModifyName) transaction.get("BaseEvent.OBJECT");
            HttpManager.getInstance().putTransaction(
                    new ModifyNameRunnable(
                            modifyName,
                            transaction));
        } catch (JSONException e) {
            e.printStackTrace();
            LogConfig.Assert(false);
        }
    }

    /**
     * Reads the locally stored profile, not the server, and turns a null stored name into an empty
     * string, so callers never receive null.
     */
    public static String getBbsName() {
        BBSPreferenceStore preferenceStore = new BBSPreferenceStore();
        BBSDataStruct.MyInfoDataStruct myInfo = preferenceStore.readMyInfoFromLocal();
        String name;
        if (myInfo.mName == null) {
            name = "";
        } else {
            name = myInfo.mName;
        }
        return name;
    }
}
