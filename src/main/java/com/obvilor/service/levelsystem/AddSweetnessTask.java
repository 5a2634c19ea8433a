/*
 * Runs one add-sweetness request against the server. Only when both the call and the server's own
 * result succeed does it mark the transaction successful, answer the presenter, record today's add
 * for that type, push a success event and trigger a fresh level check. On any failure it does
 * nothing, so no response is sent for the transaction.
 */
package com.obvilor.service.levelsystem;

import com.obvilor.dispatcher.PresenterDispatcher;
import com.obvilor.service.Transaction;

import org.json.JSONObject;

class AddSweetnessTask implements Runnable{

	final LevelSysService.AddSweetness sweetness;
	final JSONObject object;
	final LevelSysService service;

	AddSweetnessTask(LevelSysService service, LevelSysService.AddSweetness transaction, JSONObject object){
		this.service = service;
		sweetness = transaction;
		this.object = object;
	}

	@Override
	public void run() {
		LevelSysProtocol.IncreaseExpMessage message = new LevelSysProtocol.IncreaseExpMessage();
		message.mRequest_type = sweetness.mRequest_type.toString();
		boolean result = LevelSysProtocolImpl.increaseExp(message);
		// Both flags must hold: result says whether the call went through, and message.mResult is
		// the server's verdict.
		if(true == result && true == message.mResult){
			sweetness.mResult = true;
			sweetness.mStatus = Transaction.Status.SUCCESS;
			PresenterDispatcher.getInstance().respondTransaction(object);
			// Recording the type for today makes handleAddSweetness drop later requests of the
			// same type on the same day.
			new LevelSysSequenceId().setTodayAddSweetness(sweetness.mRequest_type);
			LevelSysService.AddSweetnessSuccEvent event = new LevelSysService.AddSweetnessSuccEvent();
			event.mResult_type = sweetness.mRequest_type;
			PresenterDispatcher.getInstance().serverPushEvent(event.toJSONObject());
			// Adding sweetness may change experience, so a GetLevelInfo request is fed back
			// through the dispatcher to pick up a possible level-up.
			LevelSysService.checkIsLevelUp();
		}
	}
}
