package com.obvilor.minius.baidupush;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.frontia.api.FrontiaPushMessageReceiver;
import com.brarano.lovershouse.WelcomeActivity;
import com.obvilor.utils.AppForegroundUtil;
import com.obvilor.config.LogConfig;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Push消息处理receiver。
 * onBind处理绑定结果；onMessage接收透传消息；
 * onSetTags、onDelTags、onListTags是tag相关操作的回调；
 * onNotificationClicked在通知被点击时回调；onUnbind是解绑结果的回调。
 * 
 * 返回值中的errorCode为0表示成功。
 */
public class MyPushMessageReceiver extends FrontiaPushMessageReceiver {
	/** TAG to Log */
	public static final String TAG = MyPushMessageReceiver.class
			.getCanonicalName();

	/**
	 * 绑定请求的结果通过onBind返回。保存user id，绑定成功时记录绑定状态。
	 * 
	 * @param context
	 *            BroadcastReceiver的执行Context
	 * @param errorCode
	 *            绑定接口返回值，0 - 成功
	 * @param appid
	 *            应用id
	 * @param userId
	 *            应用user id
	 * @param channelId
	 *            应用channel id
	 * @param requestId
	 *            向服务端发起的请求id
	 */
	@Override
	public void onBind(Context context, int errorCode, String appid,
			String userId, String channelId, String requestId) {
		String responseString = "onBind errorCode=" + errorCode + " appid="
				+ appid + " userId=" + userId + " channelId=" + channelId
				+ " requestId=" + requestId;
		// The user id and the bound state are both saved only when errorCode is 0.
		if(errorCode == 0)PushRegistry.saveUserId(context,userId);
		if(errorCode == 0)PushBindState.setBound(context,true);
	}

	/**
	 * 接收透传消息的函数。
	 * 
	 * @param context
	 *            上下文
	 * @param message
	 *            推送的消息
	 * @param customContentString
	 *            自定义内容,为空或者json字符串
	 */
	@Override
	public void onMessage(Context context, String message,
			String customContentString) {
		String responseString = "透传消息 message=\"" + message + "\" customContentString="
				+ customContentString;
		//只记录长度不少于20的消息
		if(20<=message.length()){
			// Set the flag before the message text; a reader that checks hasPendingMessage first
			// gets a filled value only if it reads after both writes.
			PushRegistry.hasPendingMessage = true;
			PushRegistry.pendingMessage = message;
		}
		
		// The results of these two checks are discarded; only showNotification has an effect, so
		// removing them changes nothing here.
		AppForegroundUtil.isAppForeground(context);
		AppForegroundUtil.isAppRunning(context);
		AppForegroundUtil.showNotification(context, message, WelcomeActivity.class);

		// 读取自定义内容中的mykey
		if (!TextUtils.isEmpty(customContentString)) {
			JSONObject customJson = null;
			try {
				customJson = new JSONObject(customContentString);
				// isNull is true both for a missing key and for a JSON null, so getString never
				// throws on either case.
				if (!customJson.isNull("mykey")) {
					@SuppressWarnings("unused")
					String myvalue = customJson.getString("mykey");
				}
			} catch (JSONException e) {
				e.printStackTrace();
				LogConfig.Assert(false);
			}
		}
	}

	/**
	 * 接收通知点击的函数。
	 * 
	 * @param context
	 *            上下文
	 * @param title
	 *            推送的通知的标题
	 * @param description
	 *            推送的通知的描述
	 * @param customContentString
	 *            自定义内容，为空或者json字符串
	 */
	@Override
	public void onNotificationClicked(Context context, String title,
			String description, String customContentString) {
		String notifyString = "通知点击 title=\"" + title + "\" description=\""
				+ description + "\" customContent=" + customContentString;

		// 读取自定义内容中的mykey
		if (!TextUtils.isEmpty(customContentString)) {
			JSONObject customJson = null;
			try {
				customJson = new JSONObject(customContentString);
				if (!customJson.isNull("mykey")) {
					@SuppressWarnings("unused")
					String myvalue = customJson.getString("mykey");
				}
			} catch (JSONException e) {
				// A parse failure here is only printed; unlike onMessage it does not call
				// LogConfig.Assert.
				e.printStackTrace();
			}

		}
	}

	@Override
	// 接收tag相关操作结果的函数
	public void onSetTags(Context context, int errorCode,
			List<String> sucessTags, List<String> failTags, String requestId) {
		String responseString = "onSetTags errorCode=" + errorCode
				+ " sucessTags=" + sucessTags + " failTags=" + failTags
				+ " requestId=" + requestId;

	}

	// 接收tag相关操作结果的函数
	@Override
	public void onDelTags(Context context, int errorCode,
			List<String> sucessTags, List<String> failTags, String requestId) {
		String responseString = "onDelTags errorCode=" + errorCode
				+ " sucessTags=" + sucessTags + " failTags=" + failTags
				+ " requestId=" + requestId;
	}

	// 接收tag相关操作结果的函数
	@Override
	public void onListTags(Context context, int errorCode, List<String> tags,
			String requestId) {
		String responseString = "onListTags errorCode=" + errorCode + " tags="
				+ tags;
	}

	/**
	 * 解绑的结果，解绑成功时记录绑定状态
	 * @param context
	 *            BroadcastReceiver执行的context
	 * @param errorCode
	 *            错误码。0表示解绑定成功；非0表示失败。
	 * @param requestId
	 *            请求的id
	 */
	@Override
	public void onUnbind(Context context, int errorCode, String requestId) {
		String responseString = "onUnbind errorCode=" + errorCode
				+ " requestId = " + requestId;
		// Only a successful unbind clears the bound state; a failed one leaves it unchanged.
		if(errorCode == 0)PushBindState.setBound(context,false);
	}
}
