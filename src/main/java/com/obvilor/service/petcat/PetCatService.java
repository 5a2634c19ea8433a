/*
 * Connects the pet-cat front end to the server through user transactions and server pushes.
 * processUsrTransaction reads "BaseEvent.ID" and "BaseEvent.OBJECT" from each incoming JSON object
 * and routes it to a handler. Some handlers queue an HTTP task on HttpManager. The others build a
 * TCP message with PetCatProtocolImpl and queue it on TcpMsgResendManager, along with a callback
 * that holds the same transaction object and JSON. When a request can't be built, the handler
 * answers at once through PresenterDispatcher.respondTransaction. The static receive methods turn
 * server push JSON into PetCatEvent subclasses and pass them to
 * PresenterDispatcher.serverPushEvent, and the static getters read level, experience and food
 * counts from local storage.
 */
package com.obvilor.service.petcat;

import android.text.TextUtils;

import com.obvilor.config.LogConfig;
import com.obvilor.dispatcher.PresenterDispatcher;
import com.obvilor.model.petmall.PetGroceryOwnedDAO;
import com.obvilor.network.HttpManager;
import com.obvilor.network.TcpMsg;
import com.obvilor.network.TcpMsgResendManager;
import com.obvilor.service.PiggyEvent;
import com.obvilor.service.PiggyService;
import com.obvilor.service.Transaction;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PetCatService implements PiggyService {
	private static final String CLASS_NAME = PetCatService.class.getCanonicalName();
	private static final int RESULT_OK	= 0;
	/**
	 * Every TCP request built here passes this value as the resend limit to
	 * TcpMsgResendManager.putTcpMsgSendDataToQueue.
	 */
	private static final int MAX_RESEND_TIMES = 5; // 最大重发次数

	// 内部类定义
	private static class PetCatTransaction extends Transaction {
		/**
		 * Every transaction subclass below serializes through this override, passing this
		 * service's canonical name and itself to Transaction.buildJSONObject, so all of them share
		 * one naming scope.
		 */
		@Override
		public JSONObject toJSONObject(String string) {
			return Transaction.buildJSONObject(CLASS_NAME, string, this);
		}
	}

	private static class PetCatEvent extends PiggyEvent {
		/**
		 * Push events get the same treatment as transactions: each event subclass is serialized
		 * with this service's canonical name through PiggyEvent.buildJSONObject before it goes to
		 * serverPushEvent.
		 */
		@Override
		public JSONObject toJSONObject() {
			return PiggyEvent.buildJSONObject(CLASS_NAME, this);
		}
	}

	/**
	 * 获取小猫等级、经验值
	 */
	public static class PetGetCatInfo extends PetCatTransaction {
		/**
		 * handleGetCatInfo fills these four values from PetCatPreference before the front end gets
		 * its first reply, so they hold locally cached numbers at that point.
		 */
		public int mResult_lev;
		public int mResult_currentExp;
		public int mResult_currentLevMaxExp;
		public int mResult_totalExp;
	}

	/**
	 * 获取桌面任务列表
	 */
	public static class PetGetTaskList extends PetCatTransaction {
		public List<PetCatDataStruct.PetTaskDataStruct> mResult_finishedList;
	}

	/**
	 * 任务完成，上传经验值、事件记录检测
	 */
	public static class PetUploadTask extends PetCatTransaction {
		public String mRequest_type;
		public boolean mResult;
		public int mResult_lev;
		public int mResult_currentExp;
		public int mResult_currentLevMaxExp;
		public int mResult_totalExp;
		public String mRes_reason;
		public int mRes_candy;
		public int mRes_diamond;
		public int mRes_costCandy;
		public int mRes_costDiamond;
	}

	/**
	 * 领取寻宝收益
	 */
	public static class PetGetGeocacheTreasure extends PetCatTransaction {
		public boolean mResult;
		public String mRes_reason;
		public int mRes_candy;
		public int mRes_diamond;
		public int mRes_gainCandy;
		public int mRes_gainDiamond;
		public int mRes_totalCandy;
		public int mRes_totalDiamond;
	}

	/**
	 * 通知匹配猫喂猫
	 */
	public static class PetNotifyMatchFeedCat extends PetCatTransaction {
		
	}

	/**
	 * 获取饲养猫所有状态动作
	 */
	public static class PetGetAllAction extends PetCatTransaction {
		public String mResult_adoptStatus;
		public String mResult_cocosState;
		public String mResult_geocacheStartTime;
		public int mResult_geocacheIntervalSeconds;
		public String mResult_cocosTagLoc;
		public String mResult_cocosLocation;
		public String mResult_species;
		public String mResult_name;
		public String mResult_figure;
		public String mResult_masterId;
	}

	/**
	 * 动作发送
	 */
	public static class PetSendAction extends PetCatTransaction {
		/**
		 * Must map to a server action code through
		 * PetActionStateUtils.convertActionFromCocosToSer; if the mapping gives null,
		 * handleSendAction fails the transaction without sending anything.
		 */
		public String mRequest_cocosType;
		/**
		 * Required as well: a null date fails the transaction in the same way as an unmapped
		 * action.
		 */
		public String mRequest_date;
		public boolean mResult;
	}

	/**
	 * 发送动作状态变更（来自于前端的状态变更通知）
	 */
	public static class PetChangeState extends PetCatTransaction {
		/**
		 * Converted with convertStateFromCocosToSer; a null result fails the transaction before
		 * any message is built.
		 */
		public String mRequest_cocosState;
		/**
		 * Copied into the request unchanged and not checked, so a null tag location is sent as it
		 * is.
		 */
		public String mRequest_cocosTagLoc;
		public boolean mResult;
		public String mRes_geocacheStartTime;
		public int mRes_geocacheIntervalSeconds;
	}

	/**
	 * 修改地点
	 */
	public static class PetModifyLocation extends PetCatTransaction {
		/**
		 * Converted with convertLocationFromCocosToSer; a null result answers the front end with
		 * FAIL.
		 */
		public String mRequest_cocosLocation;
		public boolean mResult;
	}

	/**
	 * 修改种类、名字
	 */
	public static class PetModifySpecies extends PetCatTransaction {
		public boolean mResult;
		/**
		 * Species and name are copied into the request without conversion or checks.
		 */
		public String mReq_species;
		public String mReq_name;
	}

	/**
	 * 修改领养状态
	 */
	public static class PetModifyStatus extends PetCatTransaction {
		public boolean mResult;
		public String mReq_status;
	}

	/**
	 * 修改名字
	 */
	public static class PetModifyName extends PetCatTransaction {
		public boolean mResult;
		public String mReq_name;
	}

	/**
	 * 修改妆扮
	 */
	public static class PetModifyFigure extends PetCatTransaction {
		public boolean mResult;
		/**
		 * Handed to the request's mReq_dress field as the same JSONArray reference.
		 */
		public JSONArray mReq_figure;
	}

	/**
	 * 收到匹配猫发送的动作，通知前端
	 */
	public static class PetReceivedMatchSendAction extends PetCatEvent {
		/**
		 * Holds the front-end form of the server's "actionCode", after convertActionFromSerToCocos
		 * has mapped it.
		 */
		public String mReceived_cocosType;
	}

	/**
	 * 收到匹配猫的状态变化，通知前端
	 */
	public static class PetReceivedMatchChangeState extends PetCatEvent {
		/**
		 * Filled from the push keys "state" (converted), "furnitureTag", "geocacheTime" and
		 * "geocacheInterval"; all four must be present, or no event is sent.
		 */
		public String mReceived_cocosState;
		public String mReceived_geocacheStartTime;
		public int mReceived_geocacheIntervalSeconds;
		public String mReceived_cocosTagLoc;
	}

	/**
	 * 收到对方用户改变地点，通知前端刷新位置
	 */
	public static class PetReceivedMatchModifyLocation extends PetCatEvent {
		/**
		 * Holds the front-end form of the server's "location", after convertLocationFromSerToCocos
		 * has mapped it.
		 */
		public String mReceived_cocosLocation;
	}

	/**
	 * 收到对方用户改变种类、名字
	 */
	public static class PetReceivedMatchModifySpecies extends PetCatEvent {
		public String mReceived_species;
		public String mReceived_name;
	}

	/**
	 * 收到对方用户改变领养状态
	 */
	public static class PetReceivedMatchModifyAdoptStatus extends PetCatEvent {
		public String mReceived_status;
	}

	/**
	 * 收到对方用户改变猫的名字，通知前端刷新名字
	 */
	public static class PetReceivedMatchModifyName extends PetCatEvent {
		public String mReceived_name;
	}

	/**
	 * 收到对方用户改变猫的妆扮，通知前端刷新妆扮
	 */
	public static class PetReceivedMatchModifyFigure extends PetCatEvent {
		/**
		 * Parsed from the push message's "figure" string into a JSONArray before it is sent on.
		 */
		public JSONArray mReceived_figure;
	}

	/**
	 * 匹配猫收到喂猫通知
	 */
	public static class ReceivedMatchNotifyFeedCat extends PetCatEvent {
		
	}

	/**
	 * 升级通知给前端页面
	 */
	public static class PetLevelUpEvent extends PetCatEvent {
		public int mRes_newLevel;
	}

	/**
	 * 请求前端页面刷新等级条
	 */
	public static class PetRefreshLev extends PetCatEvent {
		
	}

	/**
	 * 匹配猫寻宝结束
	 */
	public static class PetReceivedMatchEndGeocache extends PetCatEvent {
		/**
		 * True only when the push message's "type" equals "break".
		 */
		public boolean mReceived_isBreak;
	}

	/**
	 * Dispatches by comparing the ID string with the canonical name of each transaction subclass.
	 * For example, PetGetCatInfo matches "com.obvilor.service.petcat.PetCatService.PetGetCatInfo",
	 * because canonical names join nested classes with dots. An ID that matches no branch is
	 * silently ignored.
	 */
	@Override
	public int processUsrTransaction(JSONObject jsonUsrTransaction) {
		try {
			// A missing "BaseEvent.ID" key throws JSONException. That exception is only printed,
			// and the method still returns RESULT_OK.
			String id = jsonUsrTransaction.getString("BaseEvent.ID");
			if (id.equals(PetGetCatInfo.class.getCanonicalName())) {
				handleGetCatInfo(jsonUsrTransaction);
			} else if (id.equals(PetGetTaskList.class.getCanonicalName())) {
				handleGetTaskList(jsonUsrTransaction);
			} else if (id.equals(PetUploadTask.class.getCanonicalName())) {
				handleUploadTask(jsonUsrTransaction);
			} else if (id.equals(PetNotifyMatchFeedCat.class.getCanonicalName())) {
				handleNotifyMatchFeedCat(jsonUsrTransaction);
			} else if (id.equals(PetGetGeocacheTreasure.class.getCanonicalName())) {
				handleGetGeocacheTreasure(jsonUsrTransaction);
			} else if (id.equals(PetGetAllAction.class.getCanonicalName())) {
				handleGetAllAction(jsonUsrTransaction);
			} else if (id.equals(PetSendAction.class.getCanonicalName())) {
				handleSendAction(jsonUsrTransaction);
			} else if (id.equals(PetChangeState.class.getCanonicalName())) {
				handleChangeState(jsonUsrTransaction);
			} else if (id.equals(PetModifyLocation.class.getCanonicalName())) {
				handleModifyLocation(jsonUsrTransaction);
			} else if (id.equals(PetModifySpecies.class.getCanonicalName())) {
				handleModifySpecies(jsonUsrTransaction);
			} else if (id.equals(PetModifyStatus.class.getCanonicalName())) {
				handleModifyStatus(jsonUsrTransaction);
			} else if (id.equals(PetModifyName.class.getCanonicalName())) {
				handleModifyName(jsonUsrTransaction);
			} else if (id.equals(PetModifyFigure.class.getCanonicalName())) {
				handleModifyFigure(jsonUsrTransaction);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
			// Exceptions other than JSON parse failures, including a bad cast inside a handler
			// that lets one escape, are reported through LogConfig.Assert.
			LogConfig.Assert(false);
		}
		
		// RESULT_OK comes back whatever the outcome. Success or failure reaches the front end only
		// through the transaction's mStatus and respondTransaction.
		return RESULT_OK;
	};

	/**
	 * Ignores its argument. The pushes for this feature are turned into front-end events by the
	 * static receive methods further down.
	 */
	@Override
	public int processServicePushEvent(JSONObject jsonServicePushEvent) {
		return RESULT_OK;
	}

	// 获取小猫等级、当前经验、升级到下一个等级所需的总经验值
	private void handleGetCatInfo(JSONObject jsonUsrTransaction) {
		// Answers twice in sequence. First it replies at once with the locally stored level and
		// experience, marked SUCCESS. Then it hands the same transaction and JSON to
		// GetCatInfoTask on HttpManager for the server round trip.
		try {
			// 获取用户事务对象
			PetGetCatInfo usrTrans =  (PetGetCatInfo)jsonUsrTransaction.get("BaseEvent.OBJECT");
			
			// 先把本地的结果回复前端，再访问服务器
			usrTrans.mResult_lev          = new PetCatPreference().getCurLev();
			// Each value is read through a new PetCatPreference instance, which is the same source
			// the static getters at the bottom of the class use.
			usrTrans.mResult_currentExp   = new PetCatPreference().getCurExp();
			usrTrans.mResult_currentLevMaxExp = new PetCatPreference().getCurLevMaxExp();
			usrTrans.mResult_totalExp = new PetCatPreference().getTotalExp();
			// The status has to be set before respondTransaction, because the front end reads it
			// from the very object inside the JSON being answered.
			usrTrans.mStatus = Transaction.Status.SUCCESS;
			PresenterDispatcher.getInstance().respondTransaction(jsonUsrTransaction);
			
			// The task gets the object that was already answered, so any later change it makes
			// lands on that shared instance.
			HttpManager.getInstance().putTransaction(new GetCatInfoTask(this, usrTrans, jsonUsrTransaction));
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
			LogConfig.Assert(false);
		}
	}
	
	// 获取服务器已完成任务列表
	private void handleGetTaskList(JSONObject jsonUsrTransaction) {
		// Sends no local answer. The transaction and its JSON go straight to GetTaskListTask,
		// which runs through HttpManager.
		try {
			// 获取用户事务对象
			PetGetTaskList usrTrans =  (PetGetTaskList)jsonUsrTransaction.get("BaseEvent.OBJECT");

			HttpManager.getInstance().putTransaction(new GetTaskListTask(this, usrTrans, jsonUsrTransaction));
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
			LogConfig.Assert(false);
		}
	}
	
	// 上传完成任务
	private void handleUploadTask(JSONObject jsonUsrTransaction) {
		// Like the task list, this forwards to PetUploadTaskRunnable without replying first or
		// checking mRequest_type.
		try {
			// 获取用户事务对象
			PetUploadTask usrTrans =  (PetUploadTask) jsonUsrTransaction.get("BaseEvent.OBJECT");

			HttpManager.getInstance().putTransaction(new PetUploadTaskRunnable(this, usrTrans, jsonUsrTransaction));
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
			LogConfig.Assert(false);
		}
	}
	
	// 领取寻宝收益
	private void handleGetGeocacheTreasure(JSONObject jsonUsrTransaction) {
				
		// Neither extracts nor casts the transaction here. GetGeocacheTreasureTask receives only
		// the raw JSON, and any exception from putTransaction goes up to processUsrTransaction's
		// catch blocks.
		HttpManager.getInstance().putTransaction(new GetGeocacheTreasureTask(this, jsonUsrTransaction));
	}

	// 获取饲养猫所有状态动作
	private void handleGetAllAction(JSONObject jsonUsrTransaction) {
		// Shows the TCP pattern the next handlers follow: take a fresh message ID, build the
		// protocol JSON, and queue it with the resend limit and a callback that holds the
		// transaction. Only a generic catch is present here, so a JSONException from reading
		// "BaseEvent.OBJECT" also reaches LogConfig.Assert.
		try {
			// 获取用户事务对象
			PetGetAllAction usrTrans =  (PetGetAllAction) jsonUsrTransaction.get("BaseEvent.OBJECT");
			PetCatProtocol.GetStateRequest req = new PetCatProtocol.GetStateRequest();
			int msgId = TcpMsg.generateMsgId();
			JSONObject jsonRequest = PetCatProtocolImpl.buildGetStateMsg(req, msgId);
			// A null message means nothing is queued, and the front end gets FAIL at once instead
			// of waiting for a callback.
			if(jsonRequest != null) {
				// 加入发送队列
				TcpMsgResendManager.getInstance().putTcpMsgSendDataToQueue(msgId, 0, MAX_RESEND_TIMES, jsonRequest,
						new GetAllActionCallback(this, usrTrans, jsonUsrTransaction));
			} else {
				usrTrans.mStatus = Transaction.Status.FAIL;
				// 回复Transaction到前端
				PresenterDispatcher.getInstance().respondTransaction(jsonUsrTransaction);
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogConfig.Assert(false);
		}
	}

	// 发送饲养猫动作
	private void handleSendAction(JSONObject jsonUsrTransaction) {
		// Checks both inputs before building anything. For example, a valid cocos type with a null
		// date sets FAIL, answers the front end, reports through LogConfig.Assert, and returns
		// without using a message ID.
		try {
			// 获取用户事务对象
			PetSendAction usrTrans =  (PetSendAction) jsonUsrTransaction.get("BaseEvent.OBJECT");
			PetCatProtocol.SendActionRequest req = new PetCatProtocol.SendActionRequest();
			// 数据转换
			String actionConverted = PetActionStateUtils.convertActionFromCocosToSer(usrTrans.mRequest_cocosType);
			String date = usrTrans.mRequest_date;
			if(actionConverted != null && date != null) {
				req.mRequest_actionCode = actionConverted;
				req.mRequest_date = date;
			} else {
				usrTrans.mStatus = Transaction.Status.FAIL;
				// 回复Transaction到前端
				PresenterDispatcher.getInstance().respondTransaction(jsonUsrTransaction);
				LogConfig.Assert(false);
				return;
			}
				
			// The message ID is generated only after validation, so rejected requests use no ID.
			int msgId = TcpMsg.generateMsgId();
			JSONObject jsonRequest = PetCatProtocolImpl.buildSendActionMsg(req, msgId);
			if(jsonRequest != null) {
				// 加入发送队列
				TcpMsgResendManager.getInstance().putTcpMsgSendDataToQueue(msgId, 0, MAX_RESEND_TIMES, jsonRequest,
						new SendActionCallback(this, usrTrans, jsonUsrTransaction));
			} else {
				usrTrans.mStatus = Transaction.Status.FAIL;
				// 回复Transaction到前端
				PresenterDispatcher.getInstance().respondTransaction(jsonUsrTransaction);
				// Failing to build the message is also reported through LogConfig.Assert, on top
				// of the FAIL reply.
				LogConfig.Assert(false);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
			LogConfig.Assert(false);
		}
	}

	// 发送饲养猫状态变更
	private void handleChangeState(JSONObject jsonUsrTransaction) {
		// Only the state mapping is checked. The tag location goes into the request as it is, even
		// when it is null.
		try {
			// 获取用户事务对象
			PetChangeState usrTrans =  (PetChangeState) jsonUsrTransaction.get("BaseEvent.OBJECT");
			PetCatProtocol.ChangeStateRequest req = new PetCatProtocol.ChangeStateRequest();
			// 数据转换
			String stateConverted = PetActionStateUtils.convertStateFromCocosToSer(usrTrans.mRequest_cocosState);
			if(stateConverted != null) {
				req.mRequest_stateCode = stateConverted;
				req.mRequest_tagLoc = usrTrans.mRequest_cocosTagLoc;
			} else {
				usrTrans.mStatus = Transaction.Status.FAIL;
				// 回复Transaction到前端
				PresenterDispatcher.getInstance().respondTransaction(jsonUsrTransaction);
				// The return stops the code from going on to build a message with an unset state
				// code.
				return;
			}
				
			int msgId = TcpMsg.generateMsgId();
			JSONObject jsonRequest = PetCatProtocolImpl.buildChangeStateMsg(req, msgId);
			if(jsonRequest != null) {
				// 加入发送队列
				TcpMsgResendManager.getInstance().putTcpMsgSendDataToQueue(msgId, 0, MAX_RESEND_TIMES, jsonRequest,
						new ChangeStateCallback(this, usrTrans, jsonUsrTransaction));
			} else {
				usrTrans.mStatus = Transaction.Status.FAIL;
				// 回复Transaction到前端
				PresenterDispatcher.getInstance().respondTransaction(jsonUsrTransaction);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
			LogConfig.Assert(false);
		}
	}
	
	// 宠物改变地图
	private void handleModifyLocation(JSONObject jsonUsrTransaction) {
		// Builds the request only inside the successful-conversion branch, so both failure paths,
		// an unmapped location or a null message, end in a FAIL reply.
		try {
			// 获取用户事务对象
			PetModifyLocation usrTrans =  (PetModifyLocation) jsonUsrTransaction.get("BaseEvent.OBJECT");
			// 数据转换
			String convertedLocation = PetActionStateUtils.convertLocationFromCocosToSer(usrTrans.mRequest_cocosLocation);
			if(convertedLocation != null) {
				PetCatProtocol.ChangeLocationRequest req = new PetCatProtocol.ChangeLocationRequest();
				req.mRequest_location = convertedLocation;
				int msgId = TcpMsg.generateMsgId();
				JSONObject jsonRequest = PetCatProtocolImpl.buildChangeLocationMsg(req, msgId);
				if(jsonRequest != null) {
					// 加入发送队列
					TcpMsgResendManager.getInstance().putTcpMsgSendDataToQueue(msgId, 0, MAX_RESEND_TIMES, jsonRequest,
							new ModifyLocationCallback(this, usrTrans, jsonUsrTransaction));
				} else {
					usrTrans.mStatus = Transaction.Status.FAIL;
					// 回复Transaction到前端
					PresenterDispatcher.getInstance().respondTransaction(jsonUsrTransaction);
				}
			} else {
				usrTrans.mStatus = Transaction.Status.FAIL;
				// 回复Transaction到前端
				PresenterDispatcher.getInstance().respondTransaction(jsonUsrTransaction);
				return;
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
			LogConfig.Assert(false);
		}
	}
	
	// 修改饲养猫种类、名字
	private void handleModifySpecies(JSONObject jsonUsrTransaction) {
		// Copies species and name into the protocol request and queues it with
		// ModifySpeciesCallback, which gets the transaction for the reply.
		try {
			// 获取用户事务对象
			PetModifySpecies usrTrans =  (PetModifySpecies) jsonUsrTransaction.get("BaseEvent.OBJECT");
			PetCatProtocol.ModifySpeciesRequest req = new PetCatProtocol.ModifySpeciesRequest();
			req.mReq_species = usrTrans.mReq_species;
			req.mReq_name = usrTrans.mReq_name;
			
			int msgId = TcpMsg.generateMsgId();
			JSONObject jsonRequest = PetCatProtocolImpl.buildModifySpeciesMsg(req, msgId);
			// When the message can't be built, the transaction is answered straight away with
			// whatever mStatus it already carries.
			if(jsonRequest != null) {
				// 加入发送队列
				TcpMsgResendManager.getInstance().putTcpMsgSendDataToQueue(msgId, 0, MAX_RESEND_TIMES, jsonRequest,
						new ModifySpeciesCallback(this, usrTrans, jsonUsrTransaction));
			} else {
				// 回复Transaction到前端
				PresenterDispatcher.getInstance().respondTransaction(jsonUsrTransaction);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
			LogConfig.Assert(false);
		}
	}
	
	// 修改准备领养状态
	private void handleModifyStatus(JSONObject jsonUsrTransaction) {
		// Same flow as the species change, with the adopt status string as the only field copied
		// into the request.
		try {
			// 获取用户事务对象
			PetModifyStatus usrTrans =  (PetModifyStatus) jsonUsrTransaction.get("BaseEvent.OBJECT");
			PetCatProtocol.ModifyStatusRequest req = new PetCatProtocol.ModifyStatusRequest();
			req.mReq_status = usrTrans.mReq_status;
			
			int msgId = TcpMsg.generateMsgId();
			JSONObject jsonRequest = PetCatProtocolImpl.buildModifyStatusMsg(req, msgId);
			if(jsonRequest != null) {
				// 加入发送队列
				TcpMsgResendManager.getInstance().putTcpMsgSendDataToQueue(msgId, 0, MAX_RESEND_TIMES, jsonRequest,
						new ModifyStatusCallback(this, usrTrans, jsonUsrTransaction));
			} else {
				// 回复Transaction到前端
				PresenterDispatcher.getInstance().respondTransaction(jsonUsrTransaction);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
			LogConfig.Assert(false);
		}
	}
	
	// 修改名字
	private void handleModifyName(JSONObject jsonUsrTransaction) {
		// Sends the new name alone, through ModifyNameRequest and ModifyNameCallback.
		try {
			// 获取用户事务对象
			PetModifyName usrTrans =  (PetModifyName) jsonUsrTransaction.get("BaseEvent.OBJECT");
			PetCatProtocol.ModifyNameRequest req = new PetCatProtocol.ModifyNameRequest();
			req.mReq_name = usrTrans.mReq_name;
			
			int msgId = TcpMsg.generateMsgId();
			JSONObject jsonRequest = PetCatProtocolImpl.buildModifyNameMsg(req, msgId);
			if(jsonRequest != null) {
				// 加入发送队列
				TcpMsgResendManager.getInstance().putTcpMsgSendDataToQueue(msgId, 0, MAX_RESEND_TIMES, jsonRequest,
						new ModifyNameCallback(this, usrTrans, jsonUsrTransaction));
			} else {
				// 回复Transaction到前端
				PresenterDispatcher.getInstance().respondTransaction(jsonUsrTransaction);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
			LogConfig.Assert(false);
		}
	}
	
	// 修改妆扮
	private void handleModifyFigure(JSONObject jsonUsrTransaction) {
		// Sends the figure JSONArray as the request's dress field, through ModifyFigureCallback.
		try {
			// 获取用户事务对象
			PetModifyFigure usrTrans =  (PetModifyFigure) jsonUsrTransaction.get("BaseEvent.OBJECT");
			PetCatProtocol.ModifyFigureRequest req = new PetCatProtocol.ModifyFigureRequest();
			req.mReq_dress = usrTrans.mReq_figure;
			
			int msgId = TcpMsg.generateMsgId();
			JSONObject jsonRequest = PetCatProtocolImpl.buildModifyFigureMsg(req, msgId);
			if(jsonRequest != null) {
				// 加入发送队列
				TcpMsgResendManager.getInstance().putTcpMsgSendDataToQueue(msgId, 0, MAX_RESEND_TIMES, jsonRequest,
						new ModifyFigureCallback(this, usrTrans, jsonUsrTransaction));
			} else {
				// 回复Transaction到前端
				PresenterDispatcher.getInstance().respondTransaction(jsonUsrTransaction);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
			LogConfig.Assert(false);
		}
	}

	// 通知匹配猫喂猫
	private void handleNotifyMatchFeedCat(JSONObject jsonUsrTransaction) {
		// RemindMatchFeedRequest is sent with no fields set, since the transaction carries no
		// inputs. Only the message ID and the callback tell one reminder from another.
		try {
			// 获取用户事务对象
			PetNotifyMatchFeedCat usrTrans =  (PetNotifyMatchFeedCat) jsonUsrTransaction.get("BaseEvent.OBJECT");
			PetCatProtocol.RemindMatchFeedRequest req = new PetCatProtocol.RemindMatchFeedRequest();
			
			int msgId = TcpMsg.generateMsgId();
			JSONObject jsonRequest = PetCatProtocolImpl.buildRemindMatchFeedMsg(req, msgId);
			if(jsonRequest != null) {
				// 加入发送队列
				TcpMsgResendManager.getInstance().putTcpMsgSendDataToQueue(msgId, 0, MAX_RESEND_TIMES, jsonRequest,
						new NotifyMatchFeedCatCallback(this, usrTrans, jsonUsrTransaction));
			} else {
				usrTrans.mStatus = Transaction.Status.FAIL;
				// 回复Transaction到前端
				PresenterDispatcher.getInstance().respondTransaction(jsonUsrTransaction);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
			LogConfig.Assert(false);
		}
	}

	//************************* 以下是服务器推送事件处理方法 *****************************//

	// 接收：动作发送
	// 接收者：双猫匹配猫
	public static void receiveMatchSendAction(JSONObject jsonMsg) {
		// A missing "actionCode" throws JSONException, which is printed. An action that doesn't
		// map leaves the empty else branch, so the push is dropped and nothing reaches the front
		// end.
		try {
			// 数据转换
			String actionConverted = PetActionStateUtils.convertActionFromSerToCocos(jsonMsg.getString("actionCode"));
			if(actionConverted != null) {
				// 1. 创建服务器推送事件对象
				PetReceivedMatchSendAction receivedMatchSendAction = new PetReceivedMatchSendAction();
				receivedMatchSendAction.mReceived_cocosType = actionConverted;
				// 2. 通知给前端服务器推送事件
				PresenterDispatcher.getInstance().serverPushEvent(receivedMatchSendAction.toJSONObject());
			} else {
				// 空值不做处理
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
			LogConfig.Assert(false);
		}
	}

	// 接收：状态变更
	// 接收者：双猫匹配猫
	public static void receiveMatchChangeState(JSONObject jsonMsg) {
		try {
			// 数据转换
			String stateConverted = PetActionStateUtils.convertStateFromSerToCocos(jsonMsg.getString("state"));
			if(stateConverted != null) {
				// 1. 创建服务器推送事件对象
				PetReceivedMatchChangeState rcvMatchChangeState = new PetReceivedMatchChangeState();
				rcvMatchChangeState.mReceived_cocosState               = stateConverted;
				rcvMatchChangeState.mReceived_cocosTagLoc              = jsonMsg.getString("furnitureTag");
				rcvMatchChangeState.mReceived_geocacheStartTime        = jsonMsg.getString("geocacheTime");
				// geocacheInterval is read as an int into the event's seconds field with no range
				// check.
				rcvMatchChangeState.mReceived_geocacheIntervalSeconds  = jsonMsg.getInt("geocacheInterval");
				// 2. 通知给前端服务器推送事件
				PresenterDispatcher.getInstance().serverPushEvent(rcvMatchChangeState.toJSONObject());
			} else {
				// 空值不做处理
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
			LogConfig.Assert(false);
		}
	}
	
	// 接收：修改位置
	// 接收者：双猫匹配猫
	public static void receiveMatchModifyLocation(JSONObject jsonMsg) {
		try {
			// 数据转换
			String convertedLocation = PetActionStateUtils.convertLocationFromSerToCocos(jsonMsg.getString("location"));
			if(convertedLocation != null) {
				// 1. 创建服务器推送事件对象
				PetReceivedMatchModifyLocation rcvMatchChangeLocation = new PetReceivedMatchModifyLocation();
				rcvMatchChangeLocation.mReceived_cocosLocation = convertedLocation;
				// 2. 通知给前端服务器推送事件
				PresenterDispatcher.getInstance().serverPushEvent(rcvMatchChangeLocation.toJSONObject());
			} else {
				// 空值不做处理
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
			LogConfig.Assert(false);
		}
	}
	
	// 接收：修改种类
	// 接收者：双猫匹配猫
	public static void receiveMatchModifySpecies(JSONObject jsonMsg) {
		// Species and name are sent on raw, with no mapping table. Either key missing throws
		// before the event is created.
		try {
			String species = jsonMsg.getString("species");
			String name = jsonMsg.getString("name");
			// 1. 创建服务器推送事件对象
			PetReceivedMatchModifySpecies rcvMatchModifySpecies = new PetReceivedMatchModifySpecies();
			rcvMatchModifySpecies.mReceived_species = species;
			rcvMatchModifySpecies.mReceived_name = name;
			// 2. 通知给前端服务器推送事件
			PresenterDispatcher.getInstance().serverPushEvent(rcvMatchModifySpecies.toJSONObject());
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
			LogConfig.Assert(false);
		}
	}
	
	// 接收：修改领养状态
	// 接收者：双猫匹配猫
	public static void receiveMatchModifyStatus(JSONObject jsonMsg) {
		try {
			// The adopt status string is sent on unchanged.
			String status = jsonMsg.getString("status");
			// 1. 创建服务器推送事件对象
			PetReceivedMatchModifyAdoptStatus rcvMatchModifyStatus = new PetReceivedMatchModifyAdoptStatus();
			rcvMatchModifyStatus.mReceived_status = status;
			// 2. 通知给前端服务器推送事件
			PresenterDispatcher.getInstance().serverPushEvent(rcvMatchModifyStatus.toJSONObject());
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
			LogConfig.Assert(false);
		}
	}
	
	// 接收：修改名字
	// 接收者：双猫匹配猫
	public static void receiveMatchModifyName(JSONObject jsonMsg) {
		try {
			// The name is sent on only inside the null check. A missing key throws JSONException
			// before that check is reached.
			String name = jsonMsg.getString("name");
			// 1. 创建服务器推送事件对象
			PetReceivedMatchModifyName rcvMatchModifyName = new PetReceivedMatchModifyName();
			if(name != null) {
				rcvMatchModifyName.mReceived_name = name;
				// 2. 通知给前端服务器推送事件
				PresenterDispatcher.getInstance().serverPushEvent(rcvMatchModifyName.toJSONObject());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
			LogConfig.Assert(false);
		}
	}
	
	// 接收：修改妆扮
	// 接收者：双猫匹配猫
	public static void receiveMatchModifyFigure(JSONObject jsonMsg) {
		try {
			// The push carries the figure as JSON text, not as a nested array, so it is parsed
			// here. For example, "[]" becomes an empty JSONArray, and malformed text throws
			// JSONException, so no event is sent.
			String figure = jsonMsg.getString("figure");
			// 1. 创建服务器推送事件对象
			PetReceivedMatchModifyFigure rcvMatchModifyFigure = new PetReceivedMatchModifyFigure();
			rcvMatchModifyFigure.mReceived_figure = new JSONArray(figure);
			// 2. 通知给前端服务器推送事件
			PresenterDispatcher.getInstance().serverPushEvent(rcvMatchModifyFigure.toJSONObject());
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
			LogConfig.Assert(false);
		}
	}
	
	// 接收：匹配猫寻宝结束
	// 接收者：匹配猫
	public static void receivedMatchEndGeocache(JSONObject jsonMsg) {
		// Only a generic catch is present, so a missing "type" key is reported through
		// LogConfig.Assert instead of just being printed.
		try {
			String endType = jsonMsg.getString("type");
			PetReceivedMatchEndGeocache type = new PetReceivedMatchEndGeocache();
			// TextUtils.equals accepts null, so any value other than "break" gives false and the
			// event still goes out.
			type.mReceived_isBreak = TextUtils.equals(endType, "break");
			PresenterDispatcher.getInstance().serverPushEvent(type.toJSONObject());
		} catch (Exception e) {
			e.printStackTrace();
			LogConfig.Assert(false);
		}
	}

	//************************* 以下是PetCatService获取方法 *****************************//

	// 获取养猫等级
	public static int getPetCatCurLev() {
		// Reads the same stored level that handleGetCatInfo returns in its first, local reply.
		return new PetCatPreference().getCurLev();
	}

	// 获取当前猫经验
	public static int getPetCurExp() {
		return new PetCatPreference().getCurExp();
	}
	
	// 获取当前等级最大经验值
	public static int getPetCurLevMaxExp() {
		return new PetCatPreference().getCurLevMaxExp();
	}

	// 获取当前特级粮食数量
	public static int getPetSuperFoodNum() {
		// The super food count comes from PetGroceryOwnedDAO, not from PetCatPreference.
		return PetGroceryOwnedDAO.getSuperFoodNum();
	}

}
