/*
 * Serves app-update check transactions. processUsrTransaction recognises a CheckAppUpdate by its
 * ID and queues an AppUpdateRunnable, which later calls handleCheckUpdate. That method copies the
 * requested version code into an UpdateCheckData, runs the protocol check, fills the transaction's
 * reply fields and answers through PresenterDispatcher.
 */
package com.obvilor.service.appupdate;

import com.obvilor.config.LogConfig;
import com.obvilor.dispatcher.PresenterDispatcher;
import com.obvilor.network.HttpManager;
import com.obvilor.service.PiggyService;
import com.obvilor.service.Transaction;

import org.json.JSONObject;

public class AppUpdateService implements PiggyService{
	
	/**
	 * Canonical class name, also used as the tag when AppUpdateTransaction builds its JSON.
	 */
	private static final String LOG_TAG = AppUpdateService.class.getCanonicalName();

	public static class CheckAppUpdate extends AppUpdateTransaction{
		public int mReq_versionCode;
		
		public boolean mRes_hasUpdate;
	    public int mRes_versionCode;
	    public String mRes_versionName;
	    public String mRes_updateLog;
	    public String mRes_apkUrl;
	    public String mRes_apkSize;
	    public String mRes_apkMd5;
	    public boolean mRes_needShowDialog;
	}	
	
	/*
	 * UsrTransaction
	 *
	 */	
	
	public int processUsrTransaction(JSONObject jsonObject){
		try{
			
			String id = jsonObject.getString("BaseEvent.ID");
			// The ID must equal CheckAppUpdate's canonical name; any other ID is ignored, and 0 is
			// returned either way.
			if (id.equals(CheckAppUpdate.class.getCanonicalName())){
				
				HttpManager.getInstance().putTransaction(new AppUpdateRunnable(this, jsonObject));
			}			

		}catch (Exception e) {
			e.printStackTrace();
			LogConfig.Assert(false);
		}
		
		return 0;
	}
	
	/*
	 * ServicePushEvent
	 *
	 */
	
	public int processServicePushEvent(JSONObject jsonObject){
		// This service does not handle push events.
		return 0;
	}
	
	
	final void handleCheckUpdate(JSONObject jsonObject){
		try{
			CheckAppUpdate  transaction = (CheckAppUpdate)jsonObject.get("BaseEvent.OBJECT");
			
			AppUpdateProtocol.UpdateCheckData message = new AppUpdateProtocol.UpdateCheckData();
			
			message.mReq_versionCode = transaction.mReq_versionCode;			
			boolean  bRes = AppUpdateProtocolImpl.checkUpdate(message);
			if (true == bRes){
				transaction.mRes_hasUpdate = message.mRes_hasUpdate;	
				// Update details are copied only when an update exists; otherwise they are left as
				// they were.
				if(transaction.mRes_hasUpdate){
					transaction.mRes_needShowDialog =  message.mRes_needShowDialog;
					transaction.mRes_updateLog = message.mRes_updateLog;
					transaction.mRes_apkUrl = message.mRes_apkUrl;
					transaction.mRes_apkMd5 = message.mRes_apkMD5;
					transaction.mRes_apkSize = message.mRes_apkSize;
					transaction.mRes_versionCode = message.mRes_versionCode;
					transaction.mRes_versionName = message.mRes_versionName;
				}
				transaction.mStatus = Transaction.Status.SUCCESS;
			}			
			// The service responds whether or not the check succeeded; on failure the status is
			// not set to SUCCESS. An exception before this line, such as a failed cast, leaves the
			// transaction unanswered.
			PresenterDispatcher.getInstance().respondTransaction(jsonObject);
		}catch (Exception e) {
			e.printStackTrace();
			LogConfig.Assert(false);
		}
	}
	

	private static class AppUpdateTransaction extends Transaction{
		public JSONObject toJSONObject(String action) {
			return Transaction.buildJSONObject(LOG_TAG, action, this);
		}
	}
	
}
