/*
 * Handles the hide-config list request. processUsrTransaction matches the BaseEvent.ID string
 * against HideConfigGetList and calls handleGetList on the calling thread. handleGetList loads the
 * stored modify time, fetches the config list, derives whether tv is shown, saves both values to
 * preferences and responds with the same envelope. Server pushes are not handled.
 */
package com.obvilor.service.hideconfig;

import com.obvilor.config.LogConfig;
import com.obvilor.dispatcher.PresenterDispatcher;
import com.obvilor.service.PiggyService;
import com.obvilor.service.Transaction;
import com.obvilor.service.hideconfig.HideConfigProtocol.HideConfigData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * HideConfigService
 * 有关隐藏控制的服务
 */
public class HideConfigService implements PiggyService {
	static private final String logTag = HideConfigService.class.getCanonicalName();
	
	private static class HideConfigTransaction extends Transaction {

		@Override
		public JSONObject toJSONObject(String senderId) {
			return buildJSONObject(logTag, senderId, this);
		}
	}

	@Override
	public int processUsrTransaction(JSONObject job) {
		try {
			try {
				// Dispatch keys on the BaseEvent.ID string; a missing key is only printed, with no
				// assertion.
				String object = job.getString("BaseEvent.ID");
				if (object.equals(HideConfigGetList.class.getCanonicalName())) {
					handleGetList(job);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogConfig.Assert(false);
		}
		return 0;
	}

	@Override
	public int processServicePushEvent(JSONObject job) {
		// Pushes are ignored and 0 is returned.
		return 0;
	}

	/**
	 * 获取隐藏控制列表的定义
	 *
	 */
	public static class HideConfigGetList extends HideConfigTransaction {
	    //返回值,系统支持显示tv,则为true
		public boolean mRes_tvIsShow;
	}
	
	private void handleGetList(JSONObject jsonObject) {
		try {
			HideConfigGetList object = (HideConfigGetList) jsonObject.get("BaseEvent.OBJECT");
			HideConfigData data = new HideConfigData();
			
			data.mReq_lastModifyTime = HideConfigPreference.getLastModifyTime();
			// On failure, neither preference is written and mStatus is left as it was, but the
			// transaction is still responded to.
			if (HideConfigProtocolImpl.getConfigList(data)) {
				object.mRes_tvIsShow = HideConfigUtils.parseTvIsShow(data.mRes_list);
				
				// The newest time replaces the saved one, so the next request sends it instead of
				// the previous value.
				HideConfigPreference.setLastModifyTime(data.mRes_lastModifyTime);
				HideConfigPreference.setTvIsShow(object.mRes_tvIsShow);
				
				object.mStatus = Transaction.Status.SUCCESS;
			}
			PresenterDispatcher.getInstance().respondTransaction(jsonObject);
		} catch (Exception e) {
			e.printStackTrace();
			LogConfig.Assert(false);
		}
	}
}
