/*
 * Keeps the push client ID and the message IDs already seen. The client ID is cached in a static
 * field and saved in private shared preferences, and a lookup tries memory first, then
 * preferences. Message IDs are kept only in memory for the life of the process.
 */
package com.obvilor.minius.getuipush;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;

/**
 * 推送工具类
 */
public class PushUtils {

    public static final String CLICK_NOTIFICATION_FLAG = "CLICK_NOTIFICATION_FLAG";
    /**
     * Stored under CLICK_NOTIFICATION_FLAG by PushNotificationActivity when it forwards a tapped
     * notification to WelcomeActivity.
     */
    public static final int CLICK_NOTIFICATION_VAL= 1;  // 点击notification

    public static final String CLICK_NOTIFICATION_TRANSFER_MSG = "CLICK_NOTIFICATION_TRANSFER_MSG";

    private static final String BAIDU_PREFERENCE_NAME = "BAI_DU_PREFERENCE";
    private static final String TOKEN_KEY = "token";

    private static String baiduToken = "";

    private static ArrayList<String> receivedMessageIds = new ArrayList<String>();

    /**
     * 是否已经接受过该消息
     *
     * @param pMsgId 消息ID
     * @return true已经接受过
     */
    static boolean isDuplicateMessage(String pMsgId) {
        if (receivedMessageIds == null) {
            receivedMessageIds = new ArrayList<String>();
        }
        boolean result = true;
        // Checking and recording happen in one call: isDuplicateMessage("a") returns false and
        // stores a, and a second call returns true. A null ID is stored too, so only the first
        // null counts as new.
        if (!receivedMessageIds.contains(pMsgId)) {
            result = false;
            receivedMessageIds.add(pMsgId);
        }
        return result;
    }


    static void saveBaiduToken(Context context, String token) {
        // A null context or token is ignored and leaves both the cache and preferences unchanged;
        // apply writes in the background.
        if (context != null) {
            if (token != null) {
                baiduToken = token;
                SharedPreferences preferences = context.getSharedPreferences(BAIDU_PREFERENCE_NAME,
                                                                             Activity.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString(TOKEN_KEY, baiduToken);
                editor.apply();
            }
        }
    }

    /**
     *
     * @return 获取ClientID(CID)
     */
    public static String getBaiduToken(Context pContext) {
        // An empty cache falls through to preferences, which return empty when nothing was saved;
        // pContext must be non-null on that path.
        if (!TextUtils.isEmpty(baiduToken)) {
            return baiduToken;
        }
        SharedPreferences preferences = pContext.getSharedPreferences(BAIDU_PREFERENCE_NAME,
                                                                      Activity.MODE_PRIVATE);
        baiduToken = preferences.getString(TOKEN_KEY, "");
        return baiduToken;
    }

    public static void checkActivityNotificationDialog(Activity pActivity) {
        PushMessageHelper.showDialog(pActivity);
    }
}
