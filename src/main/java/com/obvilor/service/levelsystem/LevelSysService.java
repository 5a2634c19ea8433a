/*
 * Level-system service. processUsrTransaction routes each request JSON, identified by a canonical
 * class name under "BaseEvent.ID", to a handler that reads the transaction object stored under
 * "BaseEvent.OBJECT". The level, sweetness and privilege query handlers answer at once from values
 * cached in LevelSysSequenceId. They then queue a task on HttpManager that fetches from the
 * server, answers the same JSON again and refreshes the cache. Action handlers queue a task,
 * except privilege receiving, which calls the server inline. The nested classes are the
 * transaction and event payloads exchanged with the presenter.
 */
package com.obvilor.service.levelsystem;

import com.obvilor.config.LogConfig;
import com.obvilor.dispatcher.PresenterDispatcher;
import com.obvilor.dispatcher.ServiceDispatcher;
import com.obvilor.network.HttpManager;
import com.obvilor.service.PiggyEvent;
import com.obvilor.service.PiggyService;
import com.obvilor.service.Transaction;
import com.obvilor.utils.fileUtils.FileUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LevelSysService implements PiggyService{

	private static final String TAG = LevelSysService.class.getCanonicalName();

	/**
	 * Tags each transaction's JSON with this service's TAG and the given target.
	 */
	private static class LevelSysTransaction extends Transaction{

		@Override
		public JSONObject toJSONObject(String target) {
			return Transaction.buildJSONObject(TAG, target, this);
		}
	}

	/**
	 * Tags push events with this service's TAG.
	 */
	private static class LevelSysEvent extends PiggyEvent{

		@Override
		public JSONObject toJSONObject() {
			return PiggyEvent.buildJSONObject(TAG, this);
		}
	}

	@Override
	public int processUsrTransaction(JSONObject obj) {
		try{
			try{
				// getString throws JSONException when the id key is absent; the inner catch only
				// prints it.
				String transactionId = obj.getString("BaseEvent.ID");
				if(transactionId.equals(GetLevelInfo.class.getCanonicalName())){
					handleGetLevelInfo(obj);
				}else if(transactionId.equals(GetSweetnessInfo.class.getCanonicalName())){
					handleGetSweetnessInfo(obj);
				}else if(transactionId.equals(GetPrivilegeInfo.class.getCanonicalName())){
					handleGetPrivilegeInfo(obj);
				}else if(transactionId.equals(AddSweetness.class.getCanonicalName())){
					handleAddSweetness(obj);
				}else if(transactionId.equals(ModifyLoveDeclaration.class.getCanonicalName())){
					handleModifyLoveDeclaration(obj);
				}else if(transactionId.equals(UploadCouplePic.class.getCanonicalName())){
					handleUploadCouplePic(obj);
				}else if(transactionId.equals(ReceivePrivilege.class.getCanonicalName())){
					handleReceivePrivilege(obj);
				}else if(transactionId.equals(CheckNewPrivilegeEvent.class.getCanonicalName())){
					handleCheckNewPrivilege(obj);
				}else if(transactionId.equals(GetCertificationConfig.class.getCanonicalName())){
					handleGetCertificationConfig(obj);
				}else if(transactionId.equals(GetReward.class.getCanonicalName())){
					handleGetReward(obj);
				}
			}catch(JSONException e){
				e.printStackTrace();
			}
		}catch(Exception e){
			e.printStackTrace();
			LogConfig.Assert(false);
		}
		return 0;
	}

	/**
	 * Pushed events are not handled here; 0 is returned.
	 */
	@Override
	public int processServicePushEvent(JSONObject obj) {
		return 0;
	}

	/**
	 * Answers first with cached level values. When nothing is stored the defaults are level 1, 0
	 * experience, 400 max experience and an empty title. It then queues GetLevelInfoTask, which
	 * answers the same object a second time with server data.
	 */
	private void handleGetLevelInfo(JSONObject obj){
		try{
			GetLevelInfo transaction = (GetLevelInfo)obj.get("BaseEvent.OBJECT");
			transaction.mResult_lev = new LevelSysSequenceId().getInt("level", 1);
			transaction.mResult_curExp = new LevelSysSequenceId().getInt("currentExp", 0);
			transaction.mResult_curLevMaxExp = new LevelSysSequenceId().getInt("currentLevMaxExp", 400);
			transaction.mResult_honorTitle = new LevelSysSequenceId().getString("title", "");
			transaction.mStatus = Transaction.Status.SUCCESS;
			PresenterDispatcher.getInstance().respondTransaction(obj);
			HttpManager.getInstance().putTransaction(new GetLevelInfoTask(this, transaction, obj));
		}catch(JSONException e){
			e.printStackTrace();
		}catch(Exception e){
			e.printStackTrace();
			LogConfig.Assert(false);
		}
	}

	/**
	 * One LevelSysSequenceId is used for reading and passed to GetSweetnessInfoTask, which writes
	 * fetched values back through it. The defaults apply until something has been cached.
	 */
	private void handleGetSweetnessInfo(JSONObject obj){
		try{
			LevelSysSequenceId seqId = new LevelSysSequenceId();
			GetSweetnessInfo transaction = (GetSweetnessInfo)obj.get("BaseEvent.OBJECT");
			transaction.mResult_loveDeclaration = seqId.getString("loveDeclaration", "在一起，一辈子!");
			transaction.mResult_togetherDate = seqId.getString("togetherDate", "0");
			transaction.mResult_longestDistance = seqId.getFloat("longestDistance", 0);
			transaction.mResult_diaryNum = seqId.getInt("diaryNum", 0);
			transaction.mResult_albumNum = seqId.getInt("albumNum", 0);
			transaction.mResult_chatNum = seqId.getInt("chatNum", 0);

			transaction.mStatus = Transaction.Status.SUCCESS;
			PresenterDispatcher.getInstance().respondTransaction(obj);
			HttpManager.getInstance().putTransaction(new GetSweetnessInfoTask(this, transaction, obj, seqId));
		}catch(JSONException e){
			e.printStackTrace();
		}catch(Exception e){
			e.printStackTrace();
			LogConfig.Assert(false);
		}
	}

	/**
	 * A server comparison is queued only when a privilege list has been cached; with nothing
	 * stored no task is queued and the event gets no response.
	 */
	private void handleCheckNewPrivilege(JSONObject obj){
		try{
			CheckNewPrivilegeEvent event = (CheckNewPrivilegeEvent)obj.get("BaseEvent.OBJECT");
			String preservedList = new LevelSysSequenceId().getString("privilegeList", LevelSysSequenceId.Defaults.defaultNull);
			if(preservedList != null){
				JSONArray preservedListJson = new JSONArray(preservedList);
				HttpManager.getInstance().putTransaction(new CheckNewPrivilegeTask(this, preservedListJson, event, obj));
			}
		}catch(Exception e){
			e.printStackTrace();
			LogConfig.Assert(false);
		}
	}

	/**
	 * The list starts empty, so the cached response carries a non-null list even when nothing is
	 * stored or the stored JSON fails to parse. A parse failure is only printed.
	 */
	private void handleGetPrivilegeInfo(JSONObject obj){
		try{
			GetPrivilegeInfo transaction = (GetPrivilegeInfo)obj.get("BaseEvent.OBJECT");
			String preservedList = new LevelSysSequenceId().getString("privilegeList", LevelSysSequenceId.Defaults.defaultNull);
			transaction.mResult_list = new ArrayList<LevelSysDataStruct.PrivilegeDataStruct>();
			if(preservedList != null){
				try {
					transaction.mResult_list = LevelSysDataStruct.fromJson(new JSONArray(preservedList));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			transaction.mStatus = Transaction.Status.SUCCESS;
			PresenterDispatcher.getInstance().respondTransaction(obj);
			// GetPrivilegeInfoTask later replaces the list and the cache with server data.
			HttpManager.getInstance().putTransaction(new GetPrivilegeInfoTask(this, transaction, obj));
		}catch(JSONException e){
			e.printStackTrace();
		}catch(Exception e){
			e.printStackTrace();
			LogConfig.Assert(false);
		}
	}

	/**
	 * Calls the server inline rather than queueing a task, and responds on every path, including
	 * exceptions. When the call fails, the status is left as it was.
	 */
	private void handleReceivePrivilege(JSONObject obj){
		try{
			ReceivePrivilege transaction = (ReceivePrivilege)obj.get("BaseEvent.OBJECT");
			LevelSysProtocol.ReceivePrivilegeMessage message = new LevelSysProtocol.ReceivePrivilegeMessage();
			message.mReq_privilegeName = transaction.mReq_name;
			boolean result = LevelSysProtocolImpl.receivePrivilege(message);
			if(true == result){
				transaction.mResult = message.mResult;
				transaction.mStatus = Transaction.Status.SUCCESS;
			}
			PresenterDispatcher.getInstance().respondTransaction(obj);
		}catch(Exception e){
			e.printStackTrace();
			PresenterDispatcher.getInstance().respondTransaction(obj);
			LogConfig.Assert(false);
		}
	}

	/**
	 * Each request type is sent at most once per day. If LevelSysSequenceId already records the
	 * type for today, the request is dropped without a response. AddSweetnessTask records the type
	 * after a success.
	 */
	private void handleAddSweetness(JSONObject obj){
		try{
			final AddSweetness transaction = (AddSweetness)obj.get("BaseEvent.OBJECT");
			boolean isTodayAdd = new LevelSysSequenceId().getTodayAddSweetness(transaction.mRequest_type);
			if(!isTodayAdd){
				HttpManager.getInstance().putTransaction(new AddSweetnessTask(this, transaction, obj));
			}
		}catch(JSONException e){
			e.printStackTrace();
		}catch(Exception e){
			e.printStackTrace();
			LogConfig.Assert(false);
		}
	}

	private void handleModifyLoveDeclaration(JSONObject obj){
		HttpManager.getInstance().putTransaction(new ModifyLoveDeclarationTask(this, obj));
	}

	/**
	 * The upload task is queued only when the couple picture exists at LevelSysFileManager's path;
	 * otherwise the transaction gets no response.
	 */
	private void handleUploadCouplePic(JSONObject obj){
		boolean isFileExisted = FileUtils.isFileExist(LevelSysFileManager.getCouplePicPath());
		if(isFileExisted){
			HttpManager.getInstance().putTransaction(new UploadCouplePicTask(this, obj));
		}
	}

	private void handleGetCertificationConfig(JSONObject obj){
		HttpManager.getInstance().putTransaction(new GetCertificationConfigTask(this, obj));
	}

	private void handleGetReward(JSONObject obj){
		HttpManager.getInstance().putTransaction(new GetRewardTask(this, obj));
	}

	/**
	 * Reads the level cached by GetLevelInfoTask, or 1 when none is stored.
	 */
	public static int getUserLevel(){
		return new LevelSysSequenceId().getInt("level", 1);
	}

	/**
	 * Sends a new GetLevelInfo request through ServiceDispatcher rather than calling the handler
	 * directly.
	 */
	public static void checkIsLevelUp(){
		LogConfig.i("LevelSysService check is level up");
		GetLevelInfo event = new GetLevelInfo();
		ServiceDispatcher.getInstance().userRequestTransaction(event.toJSONObject("NCR"));
	}

	/**
	 * transactions and events
	 */

	public static class GetCertificationConfig extends LevelSysTransaction{
		public String mRes_type;
		public boolean mRes_hasRewarded;
	}

	public static class GetReward extends LevelSysTransaction{
		public boolean mRes_hasRewarded;
		public String mRes_text;
		public int mRes_candy;
		public int mRes_diamond;
	}

	public static class LevelUpEvent extends LevelSysEvent{
		public int mResult_newLev;
	}

	public static class AddSweetnessSuccEvent extends LevelSysEvent{
		public String mResult_type;
	}

	/**
	 * Extends LevelSysTransaction, not LevelSysEvent. CheckNewPrivilegeTask sets mResult true when
	 * the privilege count has changed.
	 */
	public static class CheckNewPrivilegeEvent extends LevelSysTransaction{
		public boolean mResult;
	}

	public static class UploadCouplePic extends LevelSysTransaction{
		public boolean mResult;
	}

	public static class ModifyLoveDeclaration extends LevelSysTransaction{
		public String mRequest_declaration;
		public boolean mResult;
	}

	/**
	 * mRequest_type also keys the once-per-day check and is echoed in AddSweetnessSuccEvent.
	 */
	public static class AddSweetness extends LevelSysTransaction{
		public String mRequest_type;
		public boolean mResult;
	}

	public static class ReceivePrivilege extends LevelSysTransaction{
		public String mReq_name;
		public boolean mResult;
	}

	public static class GetPrivilegeInfo extends LevelSysTransaction{
		public List<LevelSysDataStruct.PrivilegeDataStruct> mResult_list;
	}

	public static class GetSweetnessInfo extends LevelSysTransaction{
		public String mResult_loveDeclaration;
		public String mResult_togetherDate;
		public float mResult_longestDistance;
		public int mResult_diaryNum;
		public int mResult_albumNum;
		public int mResult_chatNum;
	}

	public static class GetLevelInfo extends LevelSysTransaction{
		public int mResult_lev;
		public int mResult_curExp;
		public int mResult_curLevMaxExp;
		public String mResult_honorTitle;
	}
}
