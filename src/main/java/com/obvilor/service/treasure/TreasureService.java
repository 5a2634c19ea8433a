/*
 * Serves treasure requests sent as event JSON objects: processUsrTransaction reads "BaseEvent.ID",
 * matches it against the canonical names of the three transaction classes and runs the matching
 * handler on the transaction found under "BaseEvent.OBJECT". Pickup is wrapped in a PickupTask and
 * queued on HttpManager, while config fetch and box opening run in the calling thread, store their
 * results, fetch missing images into the treasure directory and answer through PresenterDispatcher
 * even when they fail. Push events are ignored.
 */
package com.obvilor.service.treasure;

import android.text.TextUtils;

import com.obvilor.config.LogConfig;
import com.obvilor.dispatcher.PresenterDispatcher;
import com.obvilor.network.HttpConnection;
import com.obvilor.network.HttpManager;
import com.obvilor.network.HttpResult;
import com.obvilor.service.PiggyService;
import com.obvilor.service.Transaction;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;

public class TreasureService implements PiggyService {

    /**
     * Canonical name passed to buildJSONObject for every transaction, tagging it as belonging to
     * this service.
     */
    private static final String className = TreasureService.class.getCanonicalName();

    @Override
    public int processUsrTransaction(JSONObject eventObj) {
        try {
            // A missing ID throws JSONException, which is printed; an ID that matches none of the
            // three classes is ignored. The method returns 0 in all cases.
            String requestName = eventObj.getString("BaseEvent.ID");

            if (TextUtils.equals(requestName, TreasurePickup.class.getCanonicalName())) {
                handlePickup(eventObj);
            } else if (TextUtils.equals(requestName,TreasureGetConfig.class.getCanonicalName())) {
                handleGetConfig(eventObj);
            }
            else if(TextUtils.equals(requestName,TreasureOpenBox.class.getCanonicalName())) {
                handleOpenBox(eventObj);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
            LogConfig.Assert(false);
        }

        return 0;
    }

    @Override
    public int processServicePushEvent(JSONObject serviceEvent) {
        return 0;
    }

    private void handlePickup(JSONObject reqJSONObj) {

        PickupTask task = new PickupTask(this, reqJSONObj);
        // Unlike the other handlers, this one sends no reply itself; PickupTask.run sends it
        // later.
        HttpManager.getInstance().putTransaction(task);
    }

    private void handleGetConfig(JSONObject reqObj) {
        try {
            // A failed cast or a missing object ends in the catch below, and the event is still
            // answered with the transaction's status unchanged.
            TreasureGetConfig transaction = (TreasureGetConfig) reqObj.get("BaseEvent.OBJECT");

            TreasureProtocol.GetConfigProtocol getConfigProtocol = new TreasureProtocol.GetConfigProtocol();

            JSONArray rspTreasureList;

            if(TreasureProtocolImpl.getTreasureBoxConfig(getConfigProtocol)) {
                transaction.mRes_hasTreasure = getConfigProtocol.mRes_hasTreasureBox;

                // The open flag and modification time are saved before the list is processed, so
                // they persist even if a list entry fails to parse.
                TreasurePreference.setHasTreasureBox(transaction.mRes_hasTreasure);

                TreasurePreference.setTreasureBoxModifyTime(getConfigProtocol.mRes_lastTime);

                rspTreasureList = getConfigProtocol.mRes_treasureList;

                if((null != rspTreasureList) && (rspTreasureList.length() > 0)) {
                    for(int i=0;i<rspTreasureList.length();i++) {
                        JSONObject jsonObject = rspTreasureList.getJSONObject(i);

                        JSONObject imageJsonObject = jsonObject.getJSONObject(TreasureProtocol.GetConfigProtocol.imageKey);

                        String host = imageJsonObject.getString(TreasureProtocol.GetConfigProtocol.hostKey);

                        String fileName = imageJsonObject.getString(TreasureProtocol.GetConfigProtocol.nameKey);

                        // An image is fetched only when its name resolves inside the treasure
                        // directory and no cached copy exists, so each image is downloaded once.
                        if(isInTreasureDirectory(fileName) && !TreasureFileManager.isCached(fileName)) {
                            downloadFile(TreasureFileManager.getDirectory(), TreasureFileManager.getFileName(fileName), host + fileName);
                        }
                    }

                }

                // Reached only if every list entry parsed; a bad entry skips SUCCESS, although
                // earlier images may already be stored.
                transaction.mStatus = Transaction.Status.SUCCESS;
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        PresenterDispatcher.getInstance().respondTransaction(reqObj);
    }

    private void handleOpenBox(JSONObject reqObj) {
        try{
            TreasureOpenBox transaction = (TreasureOpenBox) reqObj.get("BaseEvent.OBJECT");

            TreasureProtocol.OpenBoxProtocol openBoxProtocol = new TreasureProtocol.OpenBoxProtocol();

            if(TreasureProtocolImpl.openTreasureBox(openBoxProtocol)) {
                transaction.mRes_isSucc = openBoxProtocol.mRes_isSucc;

                transaction.mRes_reason = openBoxProtocol.mRes_reason;

                transaction.mRes_text = openBoxProtocol.mRes_text;

                // The path is set even when opening failed; the image is downloaded only on
                // success.
                transaction.mRes_imagePath = TreasureFileManager.getFilePath(openBoxProtocol.mRes_imageName);

                //判断文件是否已经缓存
                if(openBoxProtocol.mRes_isSucc && isInTreasureDirectory(openBoxProtocol.mRes_imageName)
                        && !TreasureFileManager.isCached(openBoxProtocol.mRes_imageName)) {
                    downloadFile(TreasureFileManager.getDirectory(), TreasureFileManager.getFileName(openBoxProtocol.mRes_imageName),
                            openBoxProtocol.mRes_imageHost + openBoxProtocol.mRes_imageName);
                }
                // SUCCESS reflects a reply that was read; the download's result is not checked.
                transaction.mStatus = Transaction.Status.SUCCESS;
            }

        }
        catch (Exception e) {
            e.printStackTrace();
        }
        PresenterDispatcher.getInstance().respondTransaction(reqObj);
    }

    /**
     * Builds both canonical paths and requires the file path to start with the directory path plus
     * a separator; a name like "../x" resolves outside and gives false, as does any IOException.
     */
    private boolean isInTreasureDirectory(String imageName) {
        try {
            String base = new File(TreasureFileManager.getDirectory()).getCanonicalPath();
            String path = new File(TreasureFileManager.getFilePath(imageName)).getCanonicalPath();
            return path.startsWith(base + File.separator);
        }
        catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Downloads rowPath into dir/fileName; returns true only when the result is "success", and
     * false on any exception, which also trips LogConfig.Assert.
     */
    private boolean downloadFile(String dir,String fileName,String rowPath) {
        boolean result = false;

        try{
            HttpConnection connection = new HttpConnection();

            HttpResult httpResult;

            httpResult = connection.execDownloadFileWithoutEncode(rowPath, dir, fileName);

            result = TextUtils.equals(httpResult.result,"success");


        }
        catch (Exception e){
            e.printStackTrace();
            LogConfig.Assert(false);
        }
        return result;
    }

    /**
     * The caller sets mRequest_type; PickupTask fills the other fields from the server reply.
     */
    public static class TreasurePickup extends TreasureTransaction {

        public String mRequest_type;

        public boolean mResult;

        public int mRes_gainCandy;

        public int mRes_candy;

        public int mRes_gainDiamond;

        public int mRes_diamond;

        public TreasurePickup() {

        }
    }

    public static class TreasureGetConfig extends TreasureTransaction {

        public boolean mRes_hasTreasure;

        public TreasureGetConfig() {

        }
    }

    public static class TreasureOpenBox extends TreasureTransaction {

        public boolean mRes_isSucc;

        public String mRes_text;

        public String mRes_imagePath;

        public String mRes_reason;
    }

    /**
     * Common base whose toJSONObject tags each transaction with this service's class name and the
     * requester through buildJSONObject.
     */
    private static class TreasureTransaction extends Transaction {
        @Override
        public JSONObject toJSONObject(String requester) {
            JSONObject res = buildJSONObject(className, requester, this);

            return res;
        }
    }
}
