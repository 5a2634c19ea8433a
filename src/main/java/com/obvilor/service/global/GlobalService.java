/*
 * Routes global-service messages that arrive as JSON envelopes. Token uploads, whether from a user
 * transaction or a server push, are handed to HttpManager as Runnable tasks, and each task calls
 * handleUploadToken. That method performs the HTTP request, writes the result and status back into
 * the UploadToken object inside the envelope, and passes the same envelope to PresenterDispatcher.
 * Notification pushes go straight to the dispatcher with no network work.
 */
package com.obvilor.service.global;

import com.obvilor.config.LogConfig;
import com.obvilor.dispatcher.PresenterDispatcher;
import com.obvilor.network.HttpManager;
import com.obvilor.service.PiggyEvent;
import com.obvilor.service.PiggyService;
import com.obvilor.service.Transaction;
import com.obvilor.service.global.GlobalProtocol.UploadTokenData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * GlobalService
 * 全局的service。
 *
 */
public class GlobalService implements PiggyService {

	/**
	 * Canonical class name passed as the first argument to buildJSONObject by the event and
	 * transaction types below.
	 */
	static private final String logTag = GlobalService.class.getCanonicalName();

	public GlobalService() {

	}
	
	private static class GlobalServiceEvent extends PiggyEvent {
		@Override
		public JSONObject toJSONObject() {
			return buildJSONObject(logTag, this);
		}
	}
	
	/**
	 * mToken is read by handleUploadToken, which writes mResult and mStatus back onto this same
	 * instance after the request.
	 */
	public static class UploadToken extends Transaction {
		public String mToken;
		public boolean mResult;
		@Override
		public JSONObject toJSONObject(String senderId)  {
			return buildJSONObject(logTag, senderId, this);
		}
	}
	
	/**
	 * 只有这个业务是需要事件
	 */
	public static class ReceivedNotificationFromServer extends GlobalServiceEvent {
		public String mContent;
		public boolean mIsWakeUp = false;
	}

	@Override
	public int processUsrTransaction(JSONObject job) {
		try {
			String object;
			try {
				// A user transaction is dispatched by the class name of the object stored under
				// BaseEvent.OBJECT. Any other object is ignored silently.
				object = job.get("BaseEvent.OBJECT").getClass().getCanonicalName();
				LogConfig.Assert(object != null);
				// Only UploadToken leads to any work, and the request runs in the task's run
				// method, not here; 0 is returned either way.
				if (object.equals(UploadToken.class.getCanonicalName())) {
					HttpManager.getInstance().putTransaction(
							new UploadTokenUsrTask(this, job));
				}
			} catch (JSONException e) {
				e.printStackTrace();
				LogConfig.Assert(false);
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogConfig.Assert(false);
		}
		return 0;
	}

	@Override
	public int processServicePushEvent(JSONObject job) {
		try {
			try {
				// Pushes are matched on the BaseEvent.ID string rather than the object's class. An
				// unknown ID only triggers an assertion, and 1 is returned in every case.
				String id = job.getString("BaseEvent.ID");
				LogConfig.Assert(id != null);
				if (id.equals(ReceivedNotificationFromServer.class.getCanonicalName())) {
					PresenterDispatcher.getInstance().serverPushEvent(job);
				} else if (id.equals(UploadToken.class.getCanonicalName())) {
					HttpManager.getInstance().putTransaction(
							new UploadTokenPushTask(this, job));
				} else {
					LogConfig.Assert(false);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				LogConfig.Assert(false);
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogConfig.Assert(false);
		}
        return 1;
	}

	/**
	 * Expects BaseEvent.OBJECT to hold an UploadToken; a different type throws ClassCastException,
	 * which is not caught here. On success, mResult and SUCCESS are copied back. If the token is
	 * rejected locally or the request fails, the status is FAIL. The envelope is responded to in
	 * both cases, but a JSONException skips the respond call.
	 */
	final void handleUploadToken(JSONObject json) {
		try {
			UploadToken object = (UploadToken) json.get("BaseEvent.OBJECT");
			UploadTokenData data = new GlobalProtocol.UploadTokenData();
			data.mToken = object.mToken;
			boolean succeed = GlobalProtocolImpl.uploadToken(data);
			if (succeed) {
				object.mResult = data.mResult;
				object.mStatus = Transaction.Status.SUCCESS;
			}else{
				object.mStatus = Transaction.Status.FAIL;
			}
			PresenterDispatcher.getInstance().respondTransaction(json);
		} catch (JSONException e) {
			e.printStackTrace();
			LogConfig.Assert(false);
		}
	}
	

}
