package com.obvilor.minius.getuipush;

import android.content.Context;

import com.igexin.sdk.PushManager;

/**
 * 个推Manager，初始化服务
 *
 */
public class GTManager {

	/**
	 * Starts the push service, sets the silent window to 0 and 0, then registers the receiving
	 * service. Call it with a Context that stays valid, such as the application.
	 */
	public static void init(Context pContext) {  
        // SDK initialized at some point in your app, and push service starts
        PushManager.getInstance().initialize(pContext, GeTuiPushService.class);
        // 设置静默时间，暂停接收个推SDK下发推送消息
        PushManager.getInstance().setSilentTime(pContext, 0, 0);
        // 注册消息接收服务
        PushManager.getInstance().registerPushIntentService(pContext, GeTuiMsgIntentService.class);
	}
}
