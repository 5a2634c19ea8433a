/*
 * Routes lamp requests, which arrive as JSON envelopes, to per-operation handlers. Each handler
 * unwraps the typed request object, builds a protocol message with a fresh message id and queues
 * it for resend. A callback goes with it, which later writes the reply into that same object and
 * responds to the dispatcher. The nested public transaction classes carry both request inputs and
 * reply results, and the private LampTransaction and LampEvent bases serialize them under this
 * service's name. A static entry turns a bind-success push from the server into a
 * ReceivedLampBindSucc event for the presenter layer.
 */
package com.obvilor.service.lamp;

import android.text.TextUtils;

import com.obvilor.config.LogConfig;
import com.obvilor.dispatcher.PresenterDispatcher;
import com.obvilor.network.TcpManager;
import com.obvilor.network.TcpMsg;
import com.obvilor.network.TcpMsgResendManager;
import com.obvilor.service.PiggyEvent;
import com.obvilor.service.PiggyService;
import com.obvilor.service.Transaction;

import org.json.JSONException;
import org.json.JSONObject;

public class LampService implements PiggyService {
	/**
	 * Canonical class name, used as the service tag when transactions and events are serialized.
	 */
	private static final String serviceName = LampService.class.getCanonicalName();
	/**
	 * Resend count and timeout are passed unchanged to TcpMsgResendManager for every queued lamp
	 * message and are interpreted there.
	 */
	private static final int resendCount = 2;
	private static final int resendTimeout = 10;
	
	@Override
	public int processUsrTransaction(JSONObject request) {
		try {
			// BaseEvent.ID holds the canonical name of a nested request class, so matching is by
			// exact class name; an unknown name falls through and is ignored.
			String requestName = request.getString("BaseEvent.ID");
			if(TextUtils.equals(requestName, LampBindEquip.class.getCanonicalName())) {
				bindEquip(request);
			} else if(TextUtils.equals(requestName, LampResetLight.class.getCanonicalName())) {
				resetLight(request);
			} else if(TextUtils.equals(requestName, LampTransLight.class.getCanonicalName())) {
				transLight(request);
			} else if(TextUtils.equals(requestName, LampGetInfo.class.getCanonicalName())) {
				getInfo(request);
			} else if(TextUtils.equals(requestName, LampOpenReceive.class.getCanonicalName())) {
				openReceive(request);
			} else if(TextUtils.equals(requestName, LampCloseReceive.class.getCanonicalName())) {
				closeReceive(request);
			} else if(TextUtils.equals(requestName, LampUploadRouterMac.class.getCanonicalName())) {
				uploadRouterMac(request);
			}
		} catch (JSONException je) {
			je.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
			LogConfig.Assert(false);
		}
		// Returns 0 on every path, including unknown or malformed requests, so the return value
		// carries no outcome; results flow through the callbacks.
		return 0;
	}

	@Override
	public int processServicePushEvent(JSONObject event) {
		// This service ignores push events and always returns 0.
		return 0;
	}
	
	private void bindEquip(JSONObject request) {
		try {
			// The typed request in BaseEvent.OBJECT is the object the callback later fills with
			// results, while the whole envelope is what gets returned to the dispatcher.
			LampBindEquip actualRequest = (LampBindEquip) request.get("BaseEvent.OBJECT");
			// send request to svr
			boolean isServerConnected = TcpManager.getInstance().isServerConnected();
			// When the server is not connected nothing is queued and no callback exists, so this
			// transaction gets no response from this service.
			if(isServerConnected) {
				LampProtocol.BindEquipment actualProtoRequest = new LampProtocol.BindEquipment();
				actualProtoRequest.mRequest_account = actualRequest.mRequest_lampAccount;
				// The same fresh id goes both into the built message and into the resend queue
				// entry.
				int msgId = TcpMsg.generateMsgId();
				JSONObject msgData = LampProtocolImpl.buildBindEquipment(actualProtoRequest, msgId);
				// A null from the builder also means nothing is queued and no response follows.
				if(msgData != null)
				{
					TcpMsgResendManager.getInstance().putTcpMsgSendDataToQueue(msgId, resendCount, resendTimeout, msgData,
							new BindEquipCallback(LampService.this, actualRequest, request));
				}
			}
		} catch (JSONException je) {
			je.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
			LogConfig.Assert(false);
		}
	}
	
	private void resetLight(JSONObject request) {
		try {
			LampResetLight actualRequest = (LampResetLight) request.get("BaseEvent.OBJECT");
			// send request to svr
			boolean isServerConnected = TcpManager.getInstance().isServerConnected();
			if(isServerConnected) {
				LampProtocol.ResetLight actualProtoRequest = new LampProtocol.ResetLight();
				int msgId = TcpMsg.generateMsgId();
				JSONObject msgData = LampProtocolImpl.buildResetLight(actualProtoRequest, msgId);
				if(msgData != null)
				{
					TcpMsgResendManager.getInstance().putTcpMsgSendDataToQueue(msgId, resendCount, resendTimeout, msgData,
							new ResetLightCallback(LampService.this, actualRequest, request));
				}
			}
		} catch (JSONException je) {
			je.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
			LogConfig.Assert(false);
		}
	}
	
	private void transLight(JSONObject request) {
		try {
			LampTransLight actualRequest = (LampTransLight) request.get("BaseEvent.OBJECT");
			// send request to svr
			boolean isServerConnected = TcpManager.getInstance().isServerConnected();
			if(isServerConnected) {
				LampProtocol.TransLight actualProtoRequest = new LampProtocol.TransLight();
				// Only the light type is copied; the protocol message carries nothing else from
				// the request.
				actualProtoRequest.mRequest_type = actualRequest.mRequest_type;
				int msgId = TcpMsg.generateMsgId();
				JSONObject msgData = LampProtocolImpl.buildTransLight(actualProtoRequest, msgId);
				if(msgData != null)
				{
					TcpMsgResendManager.getInstance().putTcpMsgSendDataToQueue(msgId, resendCount, resendTimeout, msgData,
							new TransLightCallback(LampService.this, actualRequest, request));
				}
			}
		} catch (JSONException je) {
			je.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
			LogConfig.Assert(false);
		}
	}
	
	private void getInfo(JSONObject request) {
		try {
			LampGetInfo actualRequest = (LampGetInfo) request.get("BaseEvent.OBJECT");
			// send request to svr
			boolean isServerConnected = TcpManager.getInstance().isServerConnected();
			if(isServerConnected) {
				LampProtocol.GetLampInfo actualProtoRequest = new LampProtocol.GetLampInfo();
				int msgId = TcpMsg.generateMsgId();
				JSONObject msgData = LampProtocolImpl.buildGetLampInfo(actualProtoRequest, msgId);
				if(msgData != null)
				{
					TcpMsgResendManager.getInstance().putTcpMsgSendDataToQueue(msgId, resendCount, resendTimeout, msgData,
							new GetInfoCallback(LampService.this, actualRequest, request));
				}
			}
		} catch (JSONException je) {
			je.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
			LogConfig.Assert(false);
		}
	}
	
	private void openReceive(JSONObject request) {
		try {
			LampOpenReceive actualRequest = (LampOpenReceive) request.get("BaseEvent.OBJECT");
			// send request to svr
			boolean isServerConnected = TcpManager.getInstance().isServerConnected();
			if(isServerConnected) {
				LampProtocol.OpenReceive actualProtoRequest = new LampProtocol.OpenReceive();
				int msgId = TcpMsg.generateMsgId();
				JSONObject msgData = LampProtocolImpl.buildOpenReceive(actualProtoRequest, msgId);
				if(msgData != null)
				{
					TcpMsgResendManager.getInstance().putTcpMsgSendDataToQueue(msgId, resendCount, resendTimeout, msgData,
							new OpenReceiveCallback(LampService.this, actualRequest, request));
				}
			}
		} catch (JSONException je) {
			je.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
			LogConfig.Assert(false);
		}
	}
	
	private void closeReceive(JSONObject request) {
		try {
			LampCloseReceive actualRequest = (LampCloseReceive) request.get("BaseEvent.OBJECT");
			// send request to svr
			boolean isServerConnected = TcpManager.getInstance().isServerConnected();
			if(isServerConnected) {
				LampProtocol.CloseReceive actualProtoRequest = new LampProtocol.CloseReceive();
				int msgId = TcpMsg.generateMsgId();
				JSONObject msgData = LampProtocolImpl.buildCloseReceive(actualProtoRequest, msgId);
				if(msgData != null)
				{
					TcpMsgResendManager.getInstance().putTcpMsgSendDataToQueue(msgId, resendCount, resendTimeout, msgData,
							new CloseReceiveCallback(LampService.this, actualRequest, request));
				}
			}
		} catch (JSONException je) {
			je.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
			LogConfig.Assert(false);
		}
	}
	
	private void uploadRouterMac(JSONObject request) {
		// Unlike the other handlers, this one skips the connection check and queues the message
		// regardless. Its single catch also sends a JSONException to LogConfig.Assert(false).
		try {
			LampUploadRouterMac actualRequest = (LampUploadRouterMac) request.get("BaseEvent.OBJECT");
			LampProtocol.UploadRouterMac actualProtoRequest = new LampProtocol.UploadRouterMac();
			actualProtoRequest.mReq_routerMac = actualRequest.mReq_routerMac;
			int msgId = TcpMsg.generateMsgId();
			JSONObject msgData = LampProtocolImpl.buildUploadRouterMac(actualProtoRequest, msgId);
			if(msgData != null)
			{
				TcpMsgResendManager.getInstance().putTcpMsgSendDataToQueue(msgId, resendCount, resendTimeout, msgData,
						new UploadRouterMacCallback(LampService.this, actualRequest, request));
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogConfig.Assert(false);
		}
	}
	
	public static void receivedLampBindSuccEvent(JSONObject event) {
		try {
			// A push without a lamp key throws JSONException, which is caught below and asserted,
			// so no event is forwarded.
			String lampMac = event.getString("lamp");
			ReceivedLampBindSucc modifiedEvent = new ReceivedLampBindSucc();
			modifiedEvent.mLampMac = lampMac;
			// LampEvent.toJSONObject serializes the event with this service's name before it is
			// pushed to presenters.
			PresenterDispatcher.getInstance().serverPushEvent(modifiedEvent.toJSONObject());
		} catch (Exception e) {
			e.printStackTrace();
			LogConfig.Assert(false);
		}
	}
	
	/**
	 * Bind request: the caller sets mRequest_lampAccount, and BindEquipCallback sets mResult and
	 * mIsBindFail.
	 */
	public static class LampBindEquip extends LampTransaction {
		public String mRequest_lampAccount;
		
		public boolean mResult;
		public boolean mIsBindFail;
		
		public LampBindEquip() {
			super();
			// Explicit reset, so a new request counts as not-failed until a bindEquipmentFail
			// reply arrives.
			mIsBindFail = false;
		}
	}
	
	public static class LampResetLight extends LampTransaction {
		public boolean mResult;
		
		public LampResetLight() {
			super();
		}
	}
	
	public static class LampTransLight extends LampTransaction {
		public String mRequest_type;
		
		public boolean mResult;
		
		public LampTransLight() {
			super();
		}
	}
	
	/**
	 * Result fields other than mResult are only written when the reply reports success, so read
	 * them only when mResult is true.
	 */
	public static class LampGetInfo extends LampTransaction {
		public boolean mResult;
		
		public String mResult_lampVersion;
		public boolean mResult_isReceive, mResult_isOnline, mResult_needUpgrade;
		
		public LampGetInfo() {
			super();
		}
	}
	
	public static class LampOpenReceive extends LampTransaction {
		public boolean mResult;
		
		public LampOpenReceive() {
			super();
		}
	}
	
	public static class LampCloseReceive extends LampTransaction {
		public boolean mResult;
		
		public LampCloseReceive() {
			super();
		}
	}
	
	/**
	 * uploadRouterMac sends only mReq_routerMac. UploadRouterMacCallback sets mResult, and clears
	 * it to false on cancel.
	 */
	public static class LampUploadRouterMac extends LampTransaction {
		public boolean mResult;
		public String mReq_routerMac;
		public String mReq_bssid, mReq_ssid, mReq_passwd;
		public LampUploadRouterMac() {
			super();
		}
	}
	
	/**
	 * Shared base for the lamp transactions that tags their JSON with this service's name.
	 */
	private static class LampTransaction extends Transaction {
		@Override
		public JSONObject toJSONObject(String serviceName) {
			// The parameter shadows the static field, so the class-qualified
			// LampService.serviceName is needed to pass this service's own tag first and the
			// caller-supplied name second.
			return Transaction.buildJSONObject(LampService.serviceName, serviceName, this);
		}
	}
	
	public static class ReceivedLampBindSucc extends LampEvent {
		public String mLampMac;
		public ReceivedLampBindSucc() {
			super();
		}
	}
	
	private static class LampEvent extends PiggyEvent {
		@Override
		public JSONObject toJSONObject() {
			// Serializes lamp push events under this service's name for
			// PresenterDispatcher.serverPushEvent.
			return PiggyEvent.buildJSONObject(LampService.serviceName, this);
		}
	}
}
