/*
 * Fills a PetGetAllAction event from the server's full pet snapshot: owner id, location and state
 * translated to Cocos names by PetActionStateUtils, furniture tag, name, species, adopt status,
 * figure and geocache timing. Every field is read with a required getter, so one missing key stops
 * the rest, skips the SUCCESS status and lands in the catch. The transaction is answered either
 * way, and cancel answers it with FAIL.
 */
package com.obvilor.service.petcat;

import android.text.TextUtils;

import com.obvilor.config.LogConfig;
import com.obvilor.dispatcher.PresenterDispatcher;
import com.obvilor.network.TcpCallback;
import com.obvilor.service.Transaction;

import org.json.JSONObject;

class GetAllActionCallback implements TcpCallback {
	final PetCatService service;
	final PetCatService.PetGetAllAction getAllAction;
	final JSONObject transaction;

	GetAllActionCallback(PetCatService service, PetCatService.PetGetAllAction getAllAction, JSONObject transaction) {
		this.service = service;
		this.getAllAction = getAllAction;
		this.transaction = transaction;
	}

	@Override
	public void handleMsg(JSONObject message) {
		try {
			JSONObject body = message.getJSONObject("body");
			this.getAllAction.mResult_masterId = body.getString("masterId");
			String location = body.getString("location");//服务端返回的place信息
			this.getAllAction.mResult_cocosLocation = PetActionStateUtils.convertLocationFromSerToCocos(location);
			String state = body.getString("state");//服务端返回的state信息
			this.getAllAction.mResult_cocosState = PetActionStateUtils.convertStateFromSerToCocos(state);
			this.getAllAction.mResult_cocosTagLoc = body.getString("furnitureTag");
			this.getAllAction.mResult_name = body.getString("name");
			this.getAllAction.mResult_species = body.getString("species");
			this.getAllAction.mResult_adoptStatus = body.getString("status");
			this.getAllAction.mResult_figure = body.getString("figure");
			// A geocache state is kept only while the server reports the hunt at "start"; any
			// other geocacheState turns the state shown into "free".
			if(TextUtils.equals(this.getAllAction.mResult_cocosState, "geocache")) {
				String geocacheState = body.getString("geocacheState");//当前geocache处在的环节信息
				if(TextUtils.equals(geocacheState, "start")) {
				} else {
					this.getAllAction.mResult_cocosState = "free";
				}
			}
			//宠物当前geocache的开始时间和间隔秒数
			this.getAllAction.mResult_geocacheStartTime = body.getString("geocacheTime");
			this.getAllAction.mResult_geocacheIntervalSeconds = body.getInt("geocacheInterval");
			this.getAllAction.mStatus = Transaction.Status.SUCCESS;
		} catch (Exception e) {
			e.printStackTrace();
			LogConfig.Assert(false);
		}
		// Runs after the try so the caller is released even when parsing stopped part way, with
		// only the fields read before the failure filled in.
		PresenterDispatcher.getInstance().respondTransaction(transaction);
	}

	@Override
	public void cancel() {
		this.getAllAction.mStatus = Transaction.Status.FAIL;
		PresenterDispatcher.getInstance().respondTransaction(transaction);
	}
}
