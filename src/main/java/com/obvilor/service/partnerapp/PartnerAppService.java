/*
 * Serves two partner-app requests: fetching the app list and reporting that an app was clicked.
 * processUsrTransaction picks the work by BaseEvent.ID and queues an AppListTask or
 * UploadClickTask on HttpManager. The task then calls back into handleGetAppList or
 * handleUploadClicked. The list path parses each server entry, fetches missing icons, stores the
 * list on the transaction and responds to the presenter. The click path sends the report and
 * responds to no one.
 */
package com.obvilor.service.partnerapp;

import com.obvilor.config.LogConfig;
import com.obvilor.dispatcher.PresenterDispatcher;
import com.obvilor.network.HttpConnection;
import com.obvilor.network.HttpManager;
import com.obvilor.service.PiggyService;
import com.obvilor.service.Transaction;
import com.obvilor.utils.fileUtils.FileUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PartnerAppService implements PiggyService {
    /**
     * Every PartnerAppTransaction uses this as its service name.
     */
    private static final String CLASS_NAME = PartnerAppService.class.getCanonicalName();

    public PartnerAppService(){

    }

    @Override
    public int processUsrTransaction(JSONObject request) {

        try {
            // A missing id throws into the catch below; an id matching neither class queues
            // nothing.
            String className = request.getString("BaseEvent.ID");
            if(className.equals(GetPartnerAppList.class.getCanonicalName())){
                AppListTask task = new AppListTask(this,request);
                HttpManager.getInstance().putTransaction(task);
            }else if(className.equals(UploadPartnerAppClicked.class.getCanonicalName())){
                UploadClickTask task = new UploadClickTask(this,request);
                HttpManager.getInstance().putTransaction(task);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e){
            e.printStackTrace();
        }
        // Returns 0 in every case; the actual work happens later in the queued task.
        return 0;
    }

    @Override
    public int processServicePushEvent(JSONObject request) {
        return 0;
    }

    final void handleGetAppList(JSONObject request){
        try {
            GetPartnerAppList getPartnerAppList = (GetPartnerAppList)request.get("BaseEvent.OBJECT");
            PartnerAppProtocol.AppListProtocol protocol = new PartnerAppProtocol.AppListProtocol();
            if ( PartnerAppProtocolImpl.fetchAppList(protocol) ){
                JSONArray array = protocol.mProRes_list;
                // The list is created only after a successful fetch, so mResult_list stays null
                // when the fetch fails.
                getPartnerAppList.mResult_list = new ArrayList<PartnerAppDataStruct>();
                // walk the list from the back
                for ( int i = array.length() - 1; i>=0 ; i-- ){
                    JSONObject appObj = array.getJSONObject(i);
                    PartnerAppDataStruct app = new PartnerAppDataStruct();
                    // A malformed entry is dropped by this inner catch without stopping the
                    // others. An app is added only after all its fields have been read and the
                    // icon step has returned.
                    try {
                        app.mAppId = appObj.getString(PartnerAppProtocol.AppListProtocol.KEY_APP_ID);
                        app.mAppName = appObj.getString(PartnerAppProtocol.AppListProtocol.KEY_NAME);
                        app.mAppDescription = appObj.getString(PartnerAppProtocol.AppListProtocol.KEY_DESCRIPTION);
                        // The path depends only on the id, and it is set whether or not the icon
                        // download succeeds.
                        app.mAppLogoPath = PartnerAppFileManager.getAppIconPath(app.mAppId);
                        app.mAppDownloadUrl = appObj.getString(PartnerAppProtocol.AppListProtocol.KEY_DOWNLOAD_URL);
                        app.mAppPriority = appObj.getInt(PartnerAppProtocol.AppListProtocol.KEY_PRIORITY);
                        downloadAppIcon(app.mAppId, appObj.getString(PartnerAppProtocol.AppListProtocol.KEY_LOGO_URL));
                        getPartnerAppList.mResult_list.add(app);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // SUCCESS is set even when some entries were skipped or the array was empty.
                getPartnerAppList.mStatus = Transaction.Status.SUCCESS;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e){
            e.printStackTrace();
            LogConfig.Assert(false);
        }
        // Reached after success, fetch failure or a caught exception, so the caller always gets
        // its request back. On failure mStatus is left unchanged.
        PresenterDispatcher.getInstance().respondTransaction(request);
    }

    final void handleUploadClicked(JSONObject request){
        try {
            UploadPartnerAppClicked uploadPartnerAppClicked = (UploadPartnerAppClicked)request.get("BaseEvent.OBJECT");
            PartnerAppProtocol.UploadClickRequest protocol = new PartnerAppProtocol.UploadClickRequest();
            protocol.mProReq_appId = uploadPartnerAppClicked.mRequest_appId;
            // No response goes to the presenter for a click report, whatever the upload returns.
            PartnerAppProtocolImpl.uploadClickEvent(protocol);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e){
            e.printStackTrace();
            LogConfig.Assert(false);
        }
    }

    private void downloadAppIcon(String appId, String url){
        String path = PartnerAppFileManager.getAppIconPath(appId);
        // An icon already on disk is not fetched again, even if the server's logo URL has changed.
        if ( !FileUtils.isFileExist(path) ){
            try {
                HttpConnection httpConnection = new HttpConnection();
                // getAppIconDir creates the folder before the file is named into it.
                httpConnection.execDownloadFileWithoutEncode(url, PartnerAppFileManager.getAppIconDir(),
                        PartnerAppFileManager.getAppIconName(appId));
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e){
                e.printStackTrace();
                LogConfig.Assert(false);
            }
        }

    }

    public static class UploadPartnerAppClicked extends PartnerAppTransaction {
        public String mRequest_appId;
    }



    public static class GetPartnerAppList extends PartnerAppTransaction {
        public List<PartnerAppDataStruct> mResult_list;
    }

    /**
     * Base for both transaction types; tags each one with this service's class name and the
     * caller's handler name.
     */
    private static class PartnerAppTransaction extends Transaction {
        @Override
        public JSONObject toJSONObject(String handler){
            return Transaction.buildJSONObject(CLASS_NAME, handler, this);
        }
    }
}
