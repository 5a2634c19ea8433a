/*
 * Handles the recycle-items transaction. processUsrTransaction picks out RecycleItems events by
 * their id. handleRecycleItems copies the request into a protocol message, sends it synchronously
 * through RecycleProtocolImpl, and copies the reply back onto the same transaction object. It then
 * hands the whole event back to PresenterDispatcher. The transaction object travels inside the
 * event JSON under "BaseEvent.OBJECT" and is changed in place.
 */
package com.obvilor.service.recycle;

import android.text.TextUtils;

import com.obvilor.config.LogConfig;
import com.obvilor.dispatcher.PresenterDispatcher;
import com.obvilor.service.PiggyService;
import com.obvilor.service.Transaction;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecycleService implements PiggyService {
	private static final String className = RecycleService.class
			.getCanonicalName();

	@Override
	public int processUsrTransaction(JSONObject t) {
		try {
			// Events whose id is not the RecycleItems canonical class name are ignored, and the
			// method returns 0 in every case.
			String id = t.getString("BaseEvent.ID");
			if (TextUtils.equals(id, RecycleItems.class.getCanonicalName())) {
				handleRecycleItems(t);
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogConfig.Assert(false);
		}
		return 0;
	}

	@Override
	public int processServicePushEvent(JSONObject t) {
		return 0;
	}

	private void handleRecycleItems(JSONObject t) {
		try {
			RecycleItems trans = (RecycleItems) t.get("BaseEvent.OBJECT");
			RecycleProtocol.RecycleItemMessage message = new RecycleProtocol.RecycleItemMessage();
			
			// 请求
			message.mReq_type = trans.mReq_type;
			message.mReq_list = trans.mReq_list;
			
			boolean bRet = RecycleProtocolImpl.requestRecycleItem(message);
			if (bRet) {
				trans.mResult = message.mResult;
				
				if (trans.mResult) {
					trans.mRes_gainCandy = message.mRes_gainCandy;
					trans.mRes_candy = message.mRes_candy;
					trans.mRes_gainDiamond = message.mRes_gainDiamond;
					trans.mRes_diamond = message.mRes_diamond;
				} else {
					trans.mRes_reason = message.mRes_reason;
				}
				
				trans.mStatus = Transaction.Status.SUCCESS;
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			LogConfig.Assert(false);
		}
		// This runs after the try/catch, so the event goes back to the dispatcher even when
		// reading the event or sending the request threw.
		PresenterDispatcher.getInstance().respondTransaction(t);
	}

	private static class RecycleTransaction extends Transaction {
		@Override
		public JSONObject toJSONObject(String id) {
			// Passes this service's canonical class name and the id to
			// Transaction.buildJSONObject.
			return Transaction.buildJSONObject(className, id, this);
		}
	}

	// //////////回收道具////////////////////////////////////////////
	public static class RecycleItems extends RecycleTransaction {
		// 请求: 回收道具的类型和列表
		public String mReq_type;
		public JSONArray mReq_list;
		
		// 响应: 是否回收成功
		public boolean mResult;

		// 回收成功时返回
		public int mRes_gainCandy;
		public int mRes_candy;
		public int mRes_gainDiamond;
		public int mRes_diamond;

		// 回收失败时返回的原因
		public String mRes_reason;
	}

}
