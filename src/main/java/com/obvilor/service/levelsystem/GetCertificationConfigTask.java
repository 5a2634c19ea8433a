/*
 * Fetches the certification config from the server, sending the last modify time stored earlier,
 * and copies the type and reward flag into the GetCertificationConfig transaction. The transaction
 * is answered on both success and failure, but an exception skips the response. The stored modify
 * time is advanced only on success, so the next request sends the newest value.
 */
package com.obvilor.service.levelsystem;

import com.obvilor.config.LogConfig;
import com.obvilor.dispatcher.PresenterDispatcher;
import com.obvilor.service.Transaction;

import org.json.JSONObject;

class GetCertificationConfigTask implements Runnable{

	final JSONObject object;
	final LevelSysService service;

	GetCertificationConfigTask(LevelSysService service, JSONObject object){
		this.service = service;
		this.object = object;
	}

	@Override
	public void run() {
		try{
			// The transaction object travels inside the request JSON under this key, so the task
			// fills in the same instance the presenter receives.
			LevelSysService.GetCertificationConfig transaction = (LevelSysService.GetCertificationConfig)object.get("BaseEvent.OBJECT");
			LevelSysProtocol.CertificationConfigMessage message = new LevelSysProtocol.CertificationConfigMessage();
			message.mReq_lastModifyTime = LevelSysSequenceId.getCertificationLastModifyTime();
			boolean result = LevelSysProtocolImpl.fetchCertificationConfig(message);
			if(true == result){
				transaction.mRes_type = message.mRes_type;
				transaction.mRes_hasRewarded = message.mRes_hasRewarded;
				transaction.mStatus = Transaction.Status.SUCCESS;
				LevelSysSequenceId.setCertificationLastModifyTime(message.mRes_lastModifyTime);
			}else{
				transaction.mStatus = Transaction.Status.FAIL;
			}
			PresenterDispatcher.getInstance().respondTransaction(object);
		}catch(Exception e){
			e.printStackTrace();
			LogConfig.Assert(false);
		}
	}
}
