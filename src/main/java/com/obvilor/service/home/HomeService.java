/*
 * Routes home-profile transactions from the presenter layer to the server protocol and a local
 * preference cache. processUsrTransaction matches the request's "BaseEvent.ID" against the
 * canonical names of the nested transaction classes and calls one private handler. Each handler
 * takes the transaction object from "BaseEvent.OBJECT", calls a HomeProtocolImpl method, fills
 * result fields and status, and hands the same JSON back through
 * PresenterDispatcher.respondTransaction. getInfo answers first from HomePreference and then again
 * from the server, and the modify handlers write HomePreference only after the server reports
 * success.
 */
package com.obvilor.service.home;

import android.text.TextUtils;

import com.obvilor.config.LogConfig;
import com.obvilor.dispatcher.PresenterDispatcher;
import com.obvilor.service.PiggyService;
import com.obvilor.service.Transaction;
import com.obvilor.utils.fileUtils.FileUtils;

import java.io.File;

import org.json.JSONObject;

public class HomeService implements PiggyService {
	
	/**
	 * Passed to Transaction.buildJSONObject so every serialized nested transaction names this
	 * service as its target.
	 */
	private static final String SERVICE_CLASS_NAME = HomeService.class.getCanonicalName();
	
	/**
	 * An ID that matches no nested class falls through and nothing is answered; the return value
	 * is 0 on every path, including after an exception.
	 */
	@Override
	public int processUsrTransaction(JSONObject reqJson) {
		try {
			// getString throws if the key is absent; the catch below then prints the trace and
			// fires LogConfig.Assert(false).
			String eventName = reqJson.getString("BaseEvent.ID");
			if(TextUtils.equals(eventName, HomeGetInfo.class.getCanonicalName())) {
				getInfo(reqJson);
			} else if (TextUtils.equals(eventName, HomeUploadPhotoIcon.class.getCanonicalName())) {
				uploadPhotoIcon(reqJson);
			} else if (TextUtils.equals(eventName, HomeUploadHouseIcon.class.getCanonicalName())) {
				uploadHouseIcon(reqJson);
			} else if (TextUtils.equals(eventName, HomeModifyName.class.getCanonicalName())) {
				modifyName(reqJson);
			} else if (TextUtils.equals(eventName, HomeModifyVisitState.class.getCanonicalName())) {
				modifyVisitState(reqJson);
			} else if (TextUtils.equals(eventName, HomeModifyInvitable.class.getCanonicalName())) {
				modifyInvitable(reqJson);
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogConfig.Assert(false);
		}
		return 0;
	}

	/**
	 * Server push events are accepted but ignored.
	 */
	@Override
	public int processServicePushEvent(JSONObject eventJson) {
		return 0;
	}

	/**
	 * The caller can receive two responses for one request: one from the cache, and a second only
	 * if the server fetch succeeds.
	 */
	private void getInfo(JSONObject reqJson) {
		try {
			HomeGetInfo request = (HomeGetInfo)reqJson.get("BaseEvent.OBJECT");
			
			//先读取本地缓存，并反馈到前端
			request.mRes_name = HomePreference.getHomeName();
			request.mRes_charm = HomePreference.getCharm();
			request.mRes_neighbors = HomePreference.getNeighborNum();
			request.mRes_invitable = HomePreference.getCanBeInvite();
			request.mRes_visitState = HomePreference.getVisitState();
			request.mRes_photoUrl = HomePreference.getPhotoIconUrl();
			request.mRes_houseUrl = HomePreference.getHouseIconUrl();
			request.mStatus = Transaction.Status.SUCCESS;
			// Responding before the network call lets the front end show cached values without
			// waiting for fetchHomeInfo.
			PresenterDispatcher.getInstance().respondTransaction(reqJson);
			
			//从服务器读取，并保存和反馈
			HomeProtocol.HomeInfoData hid = new HomeProtocol.HomeInfoData();
			// On a false return the cached response is the only one sent and the cache is left
			// unchanged.
			if (HomeProtocolImpl.fetchHomeInfo(hid)) {				
				request.mRes_name = hid.name;
				request.mRes_charm = hid.charm;
				request.mRes_neighbors = hid.neighborNumber;
				request.mRes_invitable = hid.invitable;
				request.mRes_visitState = hid.visitState;
				request.mRes_photoUrl = hid.homeGroupPhotoUrl;
				request.mRes_houseUrl = hid.homeHousePhotoUrl;
				request.mStatus = Transaction.Status.SUCCESS;
				PresenterDispatcher.getInstance().respondTransaction(reqJson);
				
				// The cache is written after the second response, so the next getInfo's first
				// answer already shows this server data.
				HomePreference.setHomeName(request.mRes_name);
				HomePreference.setCharm(request.mRes_charm);
				HomePreference.setNeighborNum(request.mRes_neighbors);
				HomePreference.setCanBeInvite(request.mRes_invitable);
				HomePreference.setVisitState(request.mRes_visitState);
				HomePreference.setPhotoIconUrl(request.mRes_photoUrl);
				HomePreference.setHouseIconUrl(request.mRes_houseUrl);
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogConfig.Assert(false);
		}
	}
	
	/**
	 * mResult and mStatus are set only when modifyHomeGroupPhoto returns true; otherwise they keep
	 * whatever values the request already held, yet a response is still sent.
	 */
	private void uploadPhotoIcon(JSONObject reqJson) {
		try {
			HomeUploadPhotoIcon request = (HomeUploadPhotoIcon)reqJson.get("BaseEvent.OBJECT");
			
			HomeProtocol.HomeGroupPhotoData hgpd = 
					new HomeProtocol.HomeGroupPhotoData();
			hgpd.filePath = request.mReq_path;
			hgpd.fileName = request.mReq_name;
			if (HomeProtocolImpl.modifyHomeGroupPhoto(hgpd)) {
				request.mResult = hgpd.succeeded;
				request.mStatus = Transaction.Status.SUCCESS;
			}
			// The local file is deleted whether or not the upload worked, e.g. path "/sdcard/tmp"
			// and name "a.jpg" give "/sdcard/tmp/a.jpg".
			FileUtils.deleteFile(request.mReq_path+File.separator+request.mReq_name);
			PresenterDispatcher.getInstance().respondTransaction(reqJson);
		} catch (Exception e) {
			e.printStackTrace();
			LogConfig.Assert(false);
		}
	}
	
	/**
	 * Same flow as uploadPhotoIcon, but through modifyHomeHousePhoto.
	 */
	private void uploadHouseIcon(JSONObject reqJson) {
		try {
			HomeUploadHouseIcon request = (HomeUploadHouseIcon)reqJson.get("BaseEvent.OBJECT");
			
			HomeProtocol.HomeHousePhotoData hgpd = 
					new HomeProtocol.HomeHousePhotoData();
			hgpd.filePath = request.mReq_path;
			hgpd.fileName = request.mReq_name;
			if (HomeProtocolImpl.modifyHomeHousePhoto(hgpd)) {
				request.mResult = hgpd.succeeded;
				request.mStatus = Transaction.Status.SUCCESS;
			}
			FileUtils.deleteFile(request.mReq_path+File.separator+request.mReq_name);
			PresenterDispatcher.getInstance().respondTransaction(reqJson);
		} catch (Exception e) {
			e.printStackTrace();
			LogConfig.Assert(false);
		}
	}
	
	private void modifyName(JSONObject reqJson) {
		try {
			HomeModifyName request = (HomeModifyName)reqJson.get("BaseEvent.OBJECT");
			
			HomeProtocol.ModifyNameData mnd = new HomeProtocol.ModifyNameData();
			mnd.name = request.mReq_name;
			// A true return means the exchange completed; mnd.succeeded is the server's verdict,
			// copied into mResult, and the cache changes only when both are true.
			if (HomeProtocolImpl.modifyName(mnd)) {
				request.mResult = mnd.succeeded;
				request.mStatus = Transaction.Status.SUCCESS;
				if (mnd.succeeded) {
					HomePreference.setHomeName(request.mReq_name);
				}
			}
			PresenterDispatcher.getInstance().respondTransaction(reqJson);
		} catch (Exception e) {
			e.printStackTrace();
			LogConfig.Assert(false);
		}
	}
	
	private void modifyVisitState(JSONObject reqJson) {
		try {
			HomeModifyVisitState request = (HomeModifyVisitState)reqJson.get("BaseEvent.OBJECT");
			
			HomeProtocol.ModifyVisitStateData mnd = new HomeProtocol.ModifyVisitStateData();
			mnd.visitState = request.mReq_visitState;
			if (HomeProtocolImpl.modifyVisitState(mnd)) {
				request.mResult = mnd.succeeded;
				request.mStatus = Transaction.Status.SUCCESS;
				// Cached only after the server accepts the change.
				if (mnd.succeeded) {
					HomePreference.setVisitState(request.mReq_visitState);
				}
			}
			PresenterDispatcher.getInstance().respondTransaction(reqJson);
		} catch (Exception e) {
			e.printStackTrace();
			LogConfig.Assert(false);
		}
	}
	
	private void modifyInvitable(JSONObject reqJson) {
		try {
			HomeModifyInvitable request = (HomeModifyInvitable)reqJson.get("BaseEvent.OBJECT");
			
			HomeProtocol.ModifyInvitableData mid = new HomeProtocol.ModifyInvitableData();
			// The protocol carries the flag as the string "yes" or "no", while the cache at
			// setCanBeInvite keeps the boolean.
			if (request.mReq_canBeInvite) {
				mid.invitable = "yes";
			} else {
				mid.invitable = "no";
			}
			if (HomeProtocolImpl.modifyInvitable(mid)) {
				request.mResult = mid.succeeded;
				request.mStatus = Transaction.Status.SUCCESS;
				if (mid.succeeded) {
					HomePreference.setCanBeInvite(request.mReq_canBeInvite);
				}
			}
			PresenterDispatcher.getInstance().respondTransaction(reqJson);
		} catch (Exception e) {
			e.printStackTrace();
			LogConfig.Assert(false);
		}
	}




	/**
	 * Base for all nested transactions here, so each serializes with this service's name and the
	 * given message ID.
	 */
	private static class HomeBaseTransaction extends Transaction {
		@Override
		public JSONObject toJSONObject(String messageID){
			
			return Transaction.buildJSONObject(SERVICE_CLASS_NAME, messageID, this);
		}
	};
	
	/**
	 * mReq_path is a directory and mReq_name a file inside it; both are joined with File.separator
	 * for deletion after upload.
	 */
	public static class HomeUploadPhotoIcon extends HomeBaseTransaction {
		public String mReq_path;
		public String mReq_name;
		public boolean mResult;
	}
	
	public static class HomeUploadHouseIcon extends HomeBaseTransaction {
		public String mReq_path;
		public String mReq_name;
		public boolean mResult;
	}
	
	/**
	 * Filled twice by getInfo: first from HomePreference, then from HomeProtocol.HomeInfoData.
	 */
	public static class HomeGetInfo extends HomeBaseTransaction {
		public String mRes_name;
		public int mRes_charm;
		public int mRes_neighbors;
		public boolean mRes_invitable;
		public String mRes_visitState;
		public String mRes_photoUrl;
		public String mRes_houseUrl;
	}
	
	public static class HomeModifyName extends HomeBaseTransaction {
		public String mReq_name;
		public boolean mResult;
	}
	
	public static class HomeModifyVisitState extends HomeBaseTransaction {
		public String mReq_visitState;
		public boolean mResult;
	}
	
	public static class HomeModifyInvitable extends HomeBaseTransaction {
		public boolean mReq_canBeInvite;
		public boolean mResult;
	}
}
