/*
 * Second stage of a sweetness query: after handleGetSweetnessInfo has answered from cache, this
 * task fetches certification info from the server. It fills the GetSweetnessInfo transaction,
 * answers again and writes the values back through the same LevelSysSequenceId instance the
 * handler read from. The keys written here match the ones the handler reads, and
 * ModifyLoveDeclarationTask also writes "loveDeclaration".
 */
package com.obvilor.service.levelsystem;

import com.obvilor.dispatcher.PresenterDispatcher;
import com.obvilor.service.Transaction;

import org.json.JSONObject;

class GetSweetnessInfoTask implements Runnable{

	final LevelSysService.GetSweetnessInfo info;
	final LevelSysSequenceId id;
	final LevelSysService service;
	final JSONObject object;

	GetSweetnessInfoTask(LevelSysService service, LevelSysService.GetSweetnessInfo info, JSONObject object, LevelSysSequenceId id){
		this.service = service;
		this.info = info;
		this.object = object;
		this.id = id;
	}

	@Override
	public void run() {
		LevelSysProtocol.CertificationInfoMessage message = new LevelSysProtocol.CertificationInfoMessage();
		boolean result = LevelSysProtocolImpl.fetchCertificationInfo(message);
		if(true == result){
			info.mResult_loveDeclaration = message.mResult_loveDeclaration;
			// A missing declaration is replaced with the same default the handler uses, so neither
			// the response nor the cache holds null for it.
			if(info.mResult_loveDeclaration == null){
				info.mResult_loveDeclaration = "在一起，一辈子!";
			}
			info.mResult_togetherDate = message.mResult_togetherDate;
			info.mResult_longestDistance = message.mResult_longestDistance;
			info.mResult_diaryNum = message.mResult_diaryNum;
			info.mResult_albumNum = message.mResult_albumNum;
			info.mResult_chatNum = message.mResult_chatNum;
			info.mStatus = Transaction.Status.SUCCESS;
			PresenterDispatcher.getInstance().respondTransaction(object);
			// Caching runs after the response, so the presenter sees the new values before they
			// are stored.
			id.setString("loveDeclaration", info.mResult_loveDeclaration);
			id.setString("togetherDate", info.mResult_togetherDate);
			id.setFloat("longestDistance", info.mResult_longestDistance);
			id.setInt("diaryNum", info.mResult_diaryNum);
			id.setInt("albumNum", info.mResult_albumNum);
			id.setInt("chatNum", info.mResult_chatNum);
		}
	}
}
