/*
 * Requests a reward from the server and copies the reward flag, text, candy and diamond counts
 * into the GetReward transaction held in the request JSON. The transaction is answered as SUCCESS
 * or FAIL depending on whether the call went through. If reading the transaction or the call
 * throws, the stack trace is printed, LogConfig.Assert is called and no response is sent.
 */
package com.obvilor.service.levelsystem;

import com.obvilor.config.LogConfig;
import com.obvilor.dispatcher.PresenterDispatcher;
import com.obvilor.service.Transaction;

import org.json.JSONObject;

class GetRewardTask implements Runnable{

	final JSONObject object;
	final LevelSysService service;

	GetRewardTask(LevelSysService service, JSONObject object){
		this.service = service;
		this.object = object;
	}

	@Override
	public void run() {
		try{
			LevelSysService.GetReward transaction = (LevelSysService.GetReward)object.get("BaseEvent.OBJECT");
			LevelSysProtocol.RewardMessage message = new LevelSysProtocol.RewardMessage();
			boolean result = LevelSysProtocolImpl.fetchReward(message);
			if(true == result){
				transaction.mRes_hasRewarded = message.mRes_hasRewarded;
				transaction.mRes_text = message.mRes_Text;
				transaction.mRes_candy = message.mRes_candy;
				transaction.mRes_diamond = message.mRes_diamond;
				transaction.mStatus = Transaction.Status.SUCCESS;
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
