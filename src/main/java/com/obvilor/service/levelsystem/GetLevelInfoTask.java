/*
 * Second stage of a level query: handleGetLevelInfo has already answered with cached values. This
 * task fetches current level data, pushes a LevelUpEvent when the server reports a level-up,
 * answers again with the fresh values and then caches them. The cache keys written here are the
 * ones handleGetLevelInfo and getUserLevel read, so renaming a key on one side breaks the other.
 */
package com.obvilor.service.levelsystem;

import com.obvilor.dispatcher.PresenterDispatcher;
import com.obvilor.service.Transaction;

import org.json.JSONObject;

/**
 * 获取等级信息的任务
 */
class GetLevelInfoTask implements Runnable{

	final LevelSysService.GetLevelInfo info;
	final JSONObject object;
	final LevelSysService service;

	GetLevelInfoTask(LevelSysService service, LevelSysService.GetLevelInfo info, JSONObject object){
		this.service = service;
		this.info = info;
		this.object = object;
	}

	@Override
	public void run() {
		LevelSysProtocol.LevelInfoMessage message = new LevelSysProtocol.LevelInfoMessage();
		// The stored last modify time goes out with the request and is only advanced after a
		// successful fetch.
		message.mReq_lastModifyTime = LevelSysSequenceId.getLevelLastModifyTime();
		boolean result = LevelSysProtocolImpl.fetchLevelInfo(message);
		if(true == result){
			if(message.mResult_isLevelUp){
				LevelSysService.LevelUpEvent event = new LevelSysService.LevelUpEvent();
				event.mResult_newLev = message.mResult_lev;
				// The level-up event is pushed before the transaction response below.
				PresenterDispatcher.getInstance().serverPushEvent(event.toJSONObject());
			}
			info.mResult_lev = message.mResult_lev;
			info.mResult_curExp = message.mResult_currExp;
			info.mResult_curLevMaxExp = message.mResult_currLevMaxExp;
			info.mResult_honorTitle = message.mResult_honorTitle;
			info.mStatus = Transaction.Status.SUCCESS;
			// The same JSON object is answered a second time, now carrying server values instead
			// of cached ones.
			PresenterDispatcher.getInstance().respondTransaction(object);
			new LevelSysSequenceId().setInt("level", info.mResult_lev);
			new LevelSysSequenceId().setInt("currentExp", info.mResult_curExp);
			new LevelSysSequenceId().setInt("currentLevMaxExp", info.mResult_curLevMaxExp);
			new LevelSysSequenceId().setString("title", info.mResult_honorTitle);
			LevelSysSequenceId.setLevelLastModifyTime(message.mRes_lastModifyTime);
		}
	}
}
