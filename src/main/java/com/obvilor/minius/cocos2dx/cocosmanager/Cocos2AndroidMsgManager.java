/*
 * Parses the raw JSON text that Cocos sends into its seqId, level, module and content parts and
 * passes them to Cocos2AndroidMsgDispatcher.
 */
package com.obvilor.minius.cocos2dx.cocosmanager;

import com.obvilor.config.LogConfig;
import com.obvilor.minius.cocos2dx.baseclasses.CommonProtocol;

import org.json.JSONException;
import org.json.JSONObject;

public class Cocos2AndroidMsgManager {
	private static Cocos2AndroidMsgManager instance = null;

	public static Cocos2AndroidMsgManager getInstance() {
		if (instance == null) {
			ensureInstance();
		}
		return instance;
	}

	private static synchronized void ensureInstance() {
		if (instance == null) {
			instance = new Cocos2AndroidMsgManager();
		}
	}
	
	/**
	 * The org.json getters throw when a key is missing or has the wrong type. So a message without
	 * all four keys only prints a stack trace and is never dispatched.
	 */
	public void handleMsg(String msg) {
		try {
			// Parse the json string
			JSONObject jsonObject = new JSONObject(msg);

			int seqId = jsonObject.getInt(CommonProtocol.CommonKey.SEQ_ID
					.toString());

			String level = jsonObject
					.getString(CommonProtocol.CommonKey.LEVEL.toString());
			String module = jsonObject
					.getString(CommonProtocol.CommonKey.MODULE.toString());
			JSONObject content = jsonObject
					.getJSONObject(CommonProtocol.CommonKey.CONTENT.toString());

			if (level == null || module == null || content == null) {
				return;
			}

			Cocos2AndroidMsgDispatcher.getInstance().dispatcherMsg(seqId,
					level, module, content);

		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
			LogConfig.Assert(false);
		}
	}
}
