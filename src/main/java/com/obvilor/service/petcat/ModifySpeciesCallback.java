/*
 * Records whether the server accepted a species change on the PetModifySpecies event and answers
 * the transaction through PresenterDispatcher. A parse failure forces mResult to false and leaves
 * mStatus untouched; cancel answers without changing either field.
 */
package com.obvilor.service.petcat;

import android.text.TextUtils;

import com.obvilor.config.LogConfig;
import com.obvilor.dispatcher.PresenterDispatcher;
import com.obvilor.network.TcpCallback;
import com.obvilor.service.Transaction;

import org.json.JSONObject;

class ModifySpeciesCallback implements TcpCallback {
	final PetCatService service;
	final PetCatService.PetModifySpecies modifySpecies;
	final JSONObject transaction;

	ModifySpeciesCallback(PetCatService service, PetCatService.PetModifySpecies modifySpecies, JSONObject transaction) {
		this.service = service;
		this.modifySpecies = modifySpecies;
		this.transaction = transaction;
	}

	@Override
	public void handleMsg(JSONObject message) {
		try {
			JSONObject body = message.getJSONObject("body");
			String operCode = body.getString("operCode");
			// Only the exact operCode "modifySpeciesSucc" sets mResult true; other codes still
			// complete with SUCCESS status, so callers must check mResult.
			this.modifySpecies.mResult = TextUtils.equals(operCode, "modifySpeciesSucc");
			this.modifySpecies.mStatus = Transaction.Status.SUCCESS;
			PresenterDispatcher.getInstance().respondTransaction(transaction);
		} catch (Exception e) {
			e.printStackTrace();
			LogConfig.Assert(false);
			this.modifySpecies.mResult = false;
			PresenterDispatcher.getInstance().respondTransaction(transaction);
		}
	}

	@Override
	public void cancel() {
		PresenterDispatcher.getInstance().respondTransaction(transaction);
	}
}
