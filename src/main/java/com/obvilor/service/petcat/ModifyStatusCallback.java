/*
 * Records the outcome of a pet status change on the PetModifyStatus event and answers the
 * transaction through PresenterDispatcher. On a parse failure mResult becomes false and the
 * response goes out before LogConfig.Assert is called, so the caller is answered even if that call
 * does not return. cancel answers with the event unchanged.
 */
package com.obvilor.service.petcat;

import android.text.TextUtils;

import com.obvilor.config.LogConfig;
import com.obvilor.dispatcher.PresenterDispatcher;
import com.obvilor.network.TcpCallback;
import com.obvilor.service.Transaction;

import org.json.JSONObject;

class ModifyStatusCallback implements TcpCallback {
	final PetCatService service;
	final PetCatService.PetModifyStatus modifyStatus;
	final JSONObject transaction;

	ModifyStatusCallback(PetCatService service, PetCatService.PetModifyStatus modifyStatus, JSONObject transaction) {
		this.service = service;
		this.modifyStatus = modifyStatus;
		this.transaction = transaction;
	}

	@Override
	public void handleMsg(JSONObject message) {
		try {
			JSONObject body = message.getJSONObject("body");
			String operCode = body.getString("operCode");
			// True only for the exact operCode "modifyStatusSucc"; SUCCESS status just means the
			// reply was read.
			this.modifyStatus.mResult = TextUtils.equals(operCode, "modifyStatusSucc");
			this.modifyStatus.mStatus = Transaction.Status.SUCCESS;
			PresenterDispatcher.getInstance().respondTransaction(transaction);
		} catch (Exception e) {
			e.printStackTrace();
			this.modifyStatus.mResult = false;
			PresenterDispatcher.getInstance().respondTransaction(transaction);
			LogConfig.Assert(false);
		}
	}

	@Override
	public void cancel() {
		PresenterDispatcher.getInstance().respondTransaction(transaction);
	}
}
