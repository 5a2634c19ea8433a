/*
 * Uploads the new love declaration from the ModifyLoveDeclaration transaction. When both the call
 * and the server's result succeed, it marks the transaction successful and caches the text under
 * "loveDeclaration", the key handleGetSweetnessInfo reads. The response is sent after the try
 * block, so it goes out on success, failure and exception alike. On failure the status and mResult
 * keep their earlier values.
 */
package com.obvilor.service.levelsystem;

import com.obvilor.config.LogConfig;
import com.obvilor.dispatcher.PresenterDispatcher;
import com.obvilor.service.Transaction;

import org.json.JSONException;
import org.json.JSONObject;

class ModifyLoveDeclarationTask implements Runnable{

	final JSONObject object;
	final LevelSysService service;

	ModifyLoveDeclarationTask(LevelSysService service, JSONObject object){
		this.service = service;
		this.object = object;
	}

	@Override
	public void run() {
		try{
			LevelSysService.ModifyLoveDeclaration transaction = (LevelSysService.ModifyLoveDeclaration)object.get("BaseEvent.OBJECT");
			LevelSysProtocol.UploadLoveDeclarationMessage message = new LevelSysProtocol.UploadLoveDeclarationMessage();
			message.mRequest_declaration = transaction.mRequest_declaration;
			boolean result = LevelSysProtocolImpl.uploadLoveDeclaration(message);
			if(true == result){
				if(true == message.mResult){
					transaction.mStatus = Transaction.Status.SUCCESS;
					transaction.mResult = message.mResult;
					// Caching here makes the next cached sweetness answer show the new text before
					// any server refresh.
					new LevelSysSequenceId().setString("loveDeclaration", transaction.mRequest_declaration);
				}
			}
		}catch(JSONException e){
			e.printStackTrace();
		}catch(Exception e){
			e.printStackTrace();
			LogConfig.Assert(false);
		}
		// Outside the try, so the presenter is answered even when reading the transaction threw.
		PresenterDispatcher.getInstance().respondTransaction(object);
	}
}
