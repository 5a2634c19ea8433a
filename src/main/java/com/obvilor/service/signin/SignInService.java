/*
 * Serves sign-in requests from the business layer through two transactions, SignIn and
 * GetSignInfo, plus a synchronous read of cached state. Each static request schedules a one-shot
 * Timer task. That task unpacks the event from "BaseEvent.OBJECT", calls SignInProtocolImpl,
 * copies results into the event, and responds through PresenterDispatcher whether or not the call
 * worked. GetSignInfo also writes the server's counts and flags into SignInPreference and
 * refreshes the SignInDAO rows when the modify time changed, so getLocalSignInInfo can rebuild the
 * struct offline. The generic transaction and push hooks do nothing and return 0.
 */
package com.obvilor.service.signin;

import com.obvilor.config.LogConfig;
import com.obvilor.dispatcher.PresenterDispatcher;
import com.obvilor.model.signin.SignInDAO;
import com.obvilor.model.signin.SignInTable;
import com.obvilor.service.PiggyService;
import com.obvilor.service.Transaction;
import com.obvilor.service.signin.SignInDataStruct.SignInStruct;
import com.obvilor.service.signin.SignInProtocol.SignInInfoProtocol;
import com.obvilor.service.signin.SignInProtocol.SignInResultProtocol;

import java.util.List;
import java.util.Timer;

import org.json.JSONObject;

public class SignInService implements PiggyService {
	private static final String CLASS_NAME = SignInService.class
			.getCanonicalName();

	@Override
	public int processUsrTransaction(JSONObject jsonObj) {
		int result = 0;

		return result;
	}

	@Override
	public int processServicePushEvent(JSONObject jsonObj) {
		int result = 0;

		return result;
	}

	/**
	 * 业务层使用，执行登入操作 type : {@code SignIn}
	 */
	public static void staticSignIn(JSONObject jsonObj) {
		// Each call creates a new Timer; a delay of 0 runs the task at once on that Timer's thread
		// instead of the caller's.
		new Timer().schedule(new StaticSignInTask(jsonObj), 0);
	}

	/**
	 * Status becomes SUCCESS only when the HTTP exchange parsed; otherwise the event keeps its
	 * prior status but is still sent back to the presenter.
	 */
	static void handleSignIn(JSONObject jsonObj) {
		try {
			SignIn event = (SignIn) jsonObj
					.get("BaseEvent.OBJECT");
			
			SignInResultProtocol protocol = new SignInResultProtocol();
			if (SignInProtocolImpl.signIn(protocol)) {
				event.mResult = protocol.mResult;
				
				if(event.mResult){
					event.mRes_gainCandy = protocol.mRes_gainCandy;
					event.mRes_candy = protocol.mRes_candy;
					event.mRes_gainDiamond = protocol.mRes_gainDiamond;
					event.mRes_diamond = protocol.mRes_diamond;
					event.mRes_vipGainCandy = protocol.mRes_vipGainCandy;
					event.mRes_vipGainDiamond = protocol.mRes_vipGainDiamond;
				}
				
				event.mStatus = Transaction.Status.SUCCESS;
			}
		
			PresenterDispatcher.getInstance().respondTransaction(jsonObj);
			
			// Today's date is stored only after a confirmed sign-in; a failed exchange leaves
			// mResult at false, so nothing is written.
			if(event.mResult)
				SignInPreference.markSelfSignedToday();			
			
		} catch (Exception e) {
			e.printStackTrace();
			LogConfig.Assert(false);
		}
	}
	
	/**
	 * 业务层使用，获取签到信息 type : {@code GetSignInfo}
	 */
	public static synchronized void staticGetSignInInfo(JSONObject jsonObj) {
		// Synchronization covers only the scheduling; the handler itself runs later on the Timer
		// thread.
		new Timer().schedule(new GetSignInfoTask(jsonObj), 0);
	}
	
	static void handleGetSignInInfo(JSONObject jsonObj) {
		try {
			GetSignInfo event = (GetSignInfo) jsonObj
					.get("BaseEvent.OBJECT");

			SignInInfoProtocol protocol = new SignInInfoProtocol();
			protocol.mReq_tableLastModifyTime = SignInPreference.getLastModifyTime();
			
			if (SignInProtocolImpl.getSignInInfo(protocol)) {
				event.mResult_struct = new SignInStruct();
								
				event.mResult_struct.mSelfIsSignIn = protocol.mRes_ownIsSign;
				event.mResult_struct.mSelfTimes = protocol.mRes_ownTimes;
				event.mResult_struct.mSelfAllTimes = protocol.mRes_ownAllTimes;
				
				event.mResult_struct.mMatchIsSignIn = protocol.mRes_matchIsSign;
				event.mResult_struct.mMatchTimes = protocol.mRes_matchTimes;
				event.mResult_struct.mMatchAllTimes = protocol.mRes_matchAllTimes;
				
				SignInPreference.setSelfTimes(protocol.mRes_ownTimes);
				SignInPreference.setSelfAllTimes(protocol.mRes_ownAllTimes);
				// The server's flag overrides local state: false erases the stored date and true
				// stamps today, so selfSignToday matches the server until the day changes.
				if(!event.mResult_struct.mSelfIsSignIn)
					SignInPreference.clearSelfSignDate();
				else
					SignInPreference.markSelfSignedToday();
				
				SignInPreference.setMatchTimes(protocol.mRes_matchTimes);
				SignInPreference.setMatchAllTimes(protocol.mRes_matchAllTimes);
				if(!event.mResult_struct.mMatchIsSignIn)
					SignInPreference.clearMatchSignDate();
				else
					SignInPreference.markMatchSignedToday();
				
				// For example, a stored time of 0 and a reply of 5 rebuild the tables and save 5;
				// a later reply of 5 skips the rebuild and reuses the stored rows.
				if(protocol.mReq_tableLastModifyTime!=protocol.mRes_tableLastModifyTime){
					List<SignInTable> ownList = SignInUtils.buildSignInTables(protocol.mRes_ownArr, true);
					List<SignInTable> matchList = SignInUtils.buildSignInTables(protocol.mRes_matchArr, false);

					// Old rows are deleted before both lists are inserted, and the new time is
					// saved last. If insertion throws, the old time remains and the next request
					// retries the rebuild.
					SignInDAO.deleteTable();
					for(SignInTable signInTable:ownList)
						SignInDAO.addSignInTable(signInTable);
					
					for(SignInTable signInTable:matchList)
						SignInDAO.addSignInTable(signInTable);
					
					SignInPreference.setLastModifyTime(protocol.mRes_tableLastModifyTime);
				}
				
				// Lists are always read back from the database, so they show fresh rows or rows
				// kept from an earlier download.
				event.mResult_struct.mSelfList = SignInUtils.toItemDataList(SignInDAO.selectAll(true));
				event.mResult_struct.mMatchList = SignInUtils.toItemDataList(SignInDAO.selectAll(false));
								
				event.mStatus = Transaction.Status.SUCCESS;
			}
		
			PresenterDispatcher.getInstance().respondTransaction(jsonObj);
		} catch (Exception e) {
			e.printStackTrace();
			LogConfig.Assert(false);
		}
	}
	
	/**
	 * Reads only preferences and the database, with no network. With no stored rows, both lists
	 * come back empty.
	 */
	public static SignInStruct getLocalSignInInfo(){
		SignInStruct struct = new SignInStruct();
		
		struct.mSelfIsSignIn = SignInPreference.selfSignToday();
		struct.mSelfTimes = SignInPreference.getSelfTimes();
		struct.mSelfAllTimes = SignInPreference.getSelfAllTimes();
		struct.mSelfList = SignInUtils.toItemDataList(SignInDAO.selectAll(true));
		
		struct.mMatchIsSignIn = SignInPreference.isMatchSignedToday();
		struct.mMatchTimes = SignInPreference.getMatchTimes();
		struct.mMatchAllTimes = SignInPreference.getMatchAllTimes();
		struct.mMatchList = SignInUtils.toItemDataList(SignInDAO.selectAll(false));
		
		return struct;
	}

	/** 业务层调用 -- 签到 */
	public static class SignIn extends SignInTransaction {
		/*Do not need to input parameter!*/
		
		/** 客户端使用-是否签到成功 */
		public boolean mResult;
		
		/** 留作客户端使用*/
		public String mReq_imageUrl;
		/** 留作客户端使用*/
		public String mReq_content;
		
		/** 客户端使用-新增餐券数*/
		public int mRes_gainCandy;
		/** 客户端使用-餐券总和*/
		public int mRes_candy;
		/** 客户端使用-新增钻石数*/
		public int mRes_gainDiamond;
		/** 客户端使用-钻石总和*/
		public int mRes_diamond;
		
		/** 客户端使用-VIP用户额外新增的餐券数*/
		public int mRes_vipGainCandy;
		/** 客户端使用-VIP用户额外新增的钻石数*/
		public int mRes_vipGainDiamond;
	}
	
	/** 业务层调用 -- 获取签到信息 */
	public static class GetSignInfo extends SignInTransaction {
		/*Do not need to input parameter!*/
		
		/** 客户端使用-返回签到信息 */
		public SignInStruct  mResult_struct;
	}

	/** 基内部类使用 -- 内部数据交换 */
	private static class SignInTransaction extends Transaction {
		@Override
		public JSONObject toJSONObject(String serviceEventType) {
			// Serializes the transaction tagged with this service's canonical class name.
			return Transaction.buildJSONObject(CLASS_NAME, serviceEventType, this);
		}
	}
}
