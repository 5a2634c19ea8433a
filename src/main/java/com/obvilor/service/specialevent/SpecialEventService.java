/*
 * Serves special-event requests that arrive as JSON envelopes: processUsrTransaction reads
 * "BaseEvent.ID", matches it against a transaction class's canonical name, and either handles it
 * on the calling thread or queues a task on HttpManager that calls back into a handle method.
 * Handlers pull the typed transaction from "BaseEvent.OBJECT", fill a SpecialEventProtocol
 * request, send it through SpecialEventProtocolImpl, copy results back, set SUCCESS and, in most
 * cases, reply through PresenterDispatcher. SpecialEventPreference acts as a cache of server data
 * tagged with last-modified times, which are sent with the next request so unchanged data can be
 * served from the cache. The static staticAddPv/staticAddUv helpers build transactions and submit
 * them through ServiceDispatcher.
 */
package com.obvilor.service.specialevent;

import android.text.TextUtils;

import com.obvilor.config.LogConfig;
import com.obvilor.dispatcher.PresenterDispatcher;
import com.obvilor.dispatcher.ServiceDispatcher;
import com.obvilor.network.HttpConnection;
import com.obvilor.network.HttpManager;
import com.obvilor.service.PiggyService;
import com.obvilor.service.Transaction;
import com.obvilor.utils.fileUtils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpecialEventService implements PiggyService {
    /**
     * Canonical class name written as the source service into the JSON built by
     * SpecialEventTransaction.
     */
    private static final String serviceName = SpecialEventService.class.getCanonicalName();

    @Override
    public int processUsrTransaction(final JSONObject transaction) {
        try {
            // getString throws JSONException when the key is missing; that path only prints a
            // stack trace.
            String trasactionID = transaction.getString("BaseEvent.ID");
            if (TextUtils.equals(trasactionID, GetSpecialEventInfo.class.getCanonicalName())) {
                requestSpecialEventInfo(transaction);
            } else if (TextUtils.equals(trasactionID, GetActivityConfig.class.getCanonicalName())) {
                HttpManager.getInstance().putTransaction(new ActivityConfigTask(this, transaction));
            } else if (TextUtils.equals(trasactionID, GetShareReward.class.getCanonicalName())) {
                handleShareReward(transaction);
            } else if (TextUtils.equals(trasactionID, AddPvTransaction.class.getCanonicalName())) {
                HttpManager.getInstance().putTransaction(new AddPvTask(this, transaction));
            } else if (TextUtils.equals(trasactionID, AddUvTransaction.class.getCanonicalName())) {
                HttpManager.getInstance().putTransaction(new AddUvTask(this, transaction));
            } else if (TextUtils.equals(trasactionID, GetSignInfo.class.getCanonicalName())) {
                handleSignInfo(transaction);
            } else if (TextUtils.equals(trasactionID, SignIn.class.getCanonicalName())) {
                handleSignIn(transaction);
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
    public int processServicePushEvent(JSONObject pushEvent) {
        return 0;
    }

    /**
     * Common base for this service's transactions, so the JSON they build names
     * SpecialEventService as the sender.
     */
    private static class SpecialEventTransaction extends Transaction {
        @Override
        public JSONObject toJSONObject(String targetServiceName) {
            return Transaction.buildJSONObject(SpecialEventService.serviceName, targetServiceName, this);
        }
    }

    /**
     * Holds sign-in state for both the user (me) and the spouse; the tables and extra string are
     * read back from the preference cache rather than taken directly from the response.
     */
    public static class GetSignInfo extends SpecialEventTransaction {
        public boolean mRes_meIsSigned;
        public int mRes_meTimes;
        public List<FestivalStruct.FestivalSignDataStruct> mRes_meTable;
        public boolean mRes_spouseIsSigned;
        public int mRes_spouseTimes;
        public List<FestivalStruct.FestivalSignDataStruct> mRes_spouseTable;
        public String mRes_extraStr;
    }

    public static class GetSpecialEventInfo extends SpecialEventTransaction {
        /**
         * Stays false when the request fails, so a caller sees no event unless the server reported
         * one.
         */
        public boolean mHasSpecialEvent = false;
        public String mSpecialEventPicPath;
        public String mSpecialEventSharePicPath;        //分享图片路径
        public String mSpecialEventUrl;
        public String mSpecialEventTitle;
    }

    public static class GetActivityConfig extends SpecialEventTransaction {
        /**
         * Filled either from the cached JSON or from the fresh response, depending on whether the
         * server's modify time changed.
         */
        public List<FestivalStruct.FestivalDataStruct> mRes_activityList;
    }

    /**
     * 获取分享奖励的领取结果
     */
    public static class GetShareReward extends SpecialEventTransaction {
        public boolean mResult;
        public int mRes_candy;                    //糖果数量
        public int mRes_diamond;                  //钻石数量
    }

    public static class SignIn extends SpecialEventTransaction {
        /**
         * mResult is the server's own flag and is separate from mStatus, which only says the
         * request went through.
         */
        public boolean mResult;
        public int mRes_gainCandy;
        public int mRes_gainDiamond;
        public int mRes_candy;
        public int mRes_diamond;
        public String mReq_imageUrl;
        public String mReq_content;
    }

    /**
     * Created only by staticAddPv and consumed by handleAddPv on the HTTP worker.
     */
    private static class AddPvTransaction extends SpecialEventTransaction {
        public String mReq_activityId;
        public boolean mResult;
    }

    /**
     * Created only by staticAddUv and consumed by handleAddUv on the HTTP worker.
     */
    private static class AddUvTransaction extends SpecialEventTransaction {
        public String mReq_activityId;
        public boolean mResult;
    }

    private void requestSpecialEventInfo(JSONObject transaction) {
        HttpManager.getInstance().putTransaction(new SpecialEventInfoTask(this, transaction));
    }

    /**
     * Runs on the HttpManager worker via SpecialEventInfoTask. The cached modify time is sent with
     * the request; on success, if an event exists, the icon and share icon are downloaded, their
     * local paths are built, and everything is stored in SpecialEventPreference.
     */
    final void handleSpecialEventInfo(JSONObject transaction) {
        try {
            GetSpecialEventInfo getSpecialEventInfo = (GetSpecialEventInfo) transaction.get("BaseEvent.OBJECT");
            SpecialEventProtocol.ActivityInfo activityInfo = new SpecialEventProtocol.ActivityInfo();
            activityInfo.mReq_lastModifyTime = SpecialEventPreference.getAdvertiseLastModifyTime();
            if (SpecialEventProtocolImpl.requestActivityInfo(activityInfo)) {
                getSpecialEventInfo.mHasSpecialEvent = activityInfo.mHasActivity;
                if (getSpecialEventInfo.mHasSpecialEvent) {
                    // Downloads run synchronously on this worker before the reply; a file already
                    // saved under the same name is reused.
                    downloadPic(activityInfo.mRes_activityName, activityInfo.mRes_iconUrl);
                    downloadSharePic(activityInfo.mRes_activityName, activityInfo.mRes_shareIconUrl);
                    getSpecialEventInfo.mSpecialEventTitle = activityInfo.mRes_activityTitle;
                    // Built as event dir + separator + formatted name, the same formula
                    // downloadPic saves under, so the path points at the downloaded icon.
                    getSpecialEventInfo.mSpecialEventPicPath = SpecialEventFileManager.getSpecialEventDir() + File.separator + SpecialEventFileManager.formatSpecialEventPicName(activityInfo.mRes_activityName);
                    getSpecialEventInfo.mSpecialEventUrl = activityInfo.mRes_activityUrl;
                    getSpecialEventInfo.mSpecialEventSharePicPath = SpecialEventFileManager.getSpecialEventDir() + File.separator + SpecialEventFileManager.formatSpecialEventSharePicName(activityInfo.mRes_activityName);

                    SpecialEventPreference.setAdvertisePath(getSpecialEventInfo.mSpecialEventPicPath);
                    SpecialEventPreference.setAdvertiseUrl(getSpecialEventInfo.mSpecialEventUrl);
                    SpecialEventPreference.setAdvertiseTitle(getSpecialEventInfo.mSpecialEventTitle);
                    SpecialEventPreference.setAdvertiseShareIconPath(getSpecialEventInfo.mSpecialEventSharePicPath);
                }
                getSpecialEventInfo.mStatus = Transaction.Status.SUCCESS;
                // Saved even when there is no event, so the cached flag is cleared, and the new
                // modify time goes out with the next request.
                SpecialEventPreference.setAdvertiseHasEvent(getSpecialEventInfo.mHasSpecialEvent);
                SpecialEventPreference.setAdvertiseLastModifyTime(activityInfo.mRes_lastModifyTime);
            }
            // Sits outside the success branch, so the presenter is answered on protocol failure
            // too, with status not SUCCESS; an exception skips this reply.
            PresenterDispatcher.getInstance().respondTransaction(transaction);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
            LogConfig.Assert(false);
        }
    }

    /**
     * If the returned modify time equals the one sent, the data is unchanged and the cached JSON
     * is parsed; otherwise the new array is parsed and cached with its time. Example: sent 100,
     * got 100 → cache; got 120 → new list stored and 120 sent next time.
     */
    final void handleActivityConfig(JSONObject transaction) {
        try {
            GetActivityConfig getActivityConfig = (GetActivityConfig) transaction.get("BaseEvent.OBJECT");
            SpecialEventProtocol.ActivityConfig activityConfig = new SpecialEventProtocol.ActivityConfig();
            activityConfig.mReq_lastModifyTime = SpecialEventPreference.getActivityLastModifyTime();

            if (SpecialEventProtocolImpl.requestActivityConfig(activityConfig)) {
                if (activityConfig.mReq_lastModifyTime == activityConfig.mRes_lastModifyTime) {
                    String strFestivalInfo = SpecialEventPreference.getFestivalActivityInfo();
                    // Invalid cached JSON makes JSONArray throw, which asserts and sends no reply.
                    getActivityConfig.mRes_activityList = FestivalUtils.parseFestivalDataList(new JSONArray(strFestivalInfo));
                } else {
                    getActivityConfig.mRes_activityList = FestivalUtils.parseFestivalDataList(activityConfig.mRes_activityArr);
                    SpecialEventPreference.setFestivalActivityInfo(activityConfig.mRes_activityArr);
                    SpecialEventPreference.setActivityLastModifyTime(activityConfig.mRes_lastModifyTime);
                }
                getActivityConfig.mStatus = Transaction.Status.SUCCESS;
            }
            // Reached whether or not the request succeeded, so the caller always gets an answer
            // unless an exception occurred.
            PresenterDispatcher.getInstance().respondTransaction(transaction);
        } catch (Exception e) {
            e.printStackTrace();
            LogConfig.Assert(false);
        }

    }

    /**
     * 处理分享奖励的领取
     */
    private void handleShareReward(JSONObject transaction) {
        try {
            GetShareReward getShareReward = (GetShareReward) transaction.get("BaseEvent.OBJECT");
            SpecialEventProtocol.ShareReward shareReward = new SpecialEventProtocol.ShareReward();
            if (SpecialEventProtocolImpl.requestShareReward(shareReward)) {
                getShareReward.mResult = shareReward.mResult;
                getShareReward.mRes_candy = shareReward.mRes_candy;
                getShareReward.mRes_diamond = shareReward.mRes_diamond;

                getShareReward.mStatus = Transaction.Status.SUCCESS;
            }
            PresenterDispatcher.getInstance().respondTransaction(transaction);
        } catch (Exception e) {
            e.printStackTrace();
            LogConfig.Assert(false);
        }
    }

    /**
     * Runs synchronously; cached tables are replaced only when the server's last time differs from
     * the one sent, then both branches read the tables back from the cache, so parsing has one
     * path.
     */
    private void handleSignInfo(JSONObject transaction) {
        try {
            GetSignInfo getSignInfo = (GetSignInfo) transaction.get("BaseEvent.OBJECT");
            SpecialEventProtocol.ProGetSignInfo proGetSignInfo = new SpecialEventProtocol.ProGetSignInfo();
            proGetSignInfo.mReq_lastTime = SpecialEventPreference.getSignLastTime();
            if (SpecialEventProtocolImpl.requestSignInInfo(proGetSignInfo)) {
                getSignInfo.mRes_meIsSigned = proGetSignInfo.mRes_meIsSign;
                getSignInfo.mRes_meTimes = proGetSignInfo.mRes_meSignTimes;
                getSignInfo.mRes_spouseIsSigned = proGetSignInfo.mRes_spouseIsSign;
                getSignInfo.mRes_spouseTimes = proGetSignInfo.mRes_spouseSignTimes;
                // A differing time means the response carries new tables and extra info, which
                // overwrite the cache together with the new time.
                if (proGetSignInfo.mReq_lastTime != proGetSignInfo.mRes_lastTime) {
                    SpecialEventPreference.setSignOwnTable(proGetSignInfo.mRes_meList);
                    SpecialEventPreference.setSignMatchTable(proGetSignInfo.mRes_spouseList);
                    SpecialEventPreference.setSignLastTime(proGetSignInfo.mRes_lastTime);
                    SpecialEventPreference.setExtraInfo(proGetSignInfo.mRes_extraInfo);
                }
                getSignInfo.mRes_meTable = FestivalUtils.convertSignArrToStructs(new JSONArray(SpecialEventPreference.getSignOwnTable()));
                getSignInfo.mRes_spouseTable = FestivalUtils.convertSignArrToStructs(new JSONArray(SpecialEventPreference.getSignMatchTable()));
                getSignInfo.mRes_extraStr = SpecialEventPreference.getExtraInfo();
                getSignInfo.mStatus = Transaction.Status.SUCCESS;
                // Unlike the other handlers, the reply is sent only when the request succeeds; a
                // failed request leaves the caller without a response.
                PresenterDispatcher.getInstance().respondTransaction(transaction);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogConfig.Assert(false);
        }
    }

    /**
     * Runs synchronously; exceptions here only print and do not assert.
     */
    private void handleSignIn(JSONObject transaction) {
        try {
            SignIn signIn = (SignIn) transaction.get("BaseEvent.OBJECT");
            SpecialEventProtocol.SignIn proSignIn = new SpecialEventProtocol.SignIn();
            if (SpecialEventProtocolImpl.requestSignIn(proSignIn)) {
                signIn.mResult = proSignIn.mResult;
                signIn.mRes_gainCandy = proSignIn.mRes_gainCandy;
                signIn.mRes_gainDiamond = proSignIn.mRes_gainDiamond;
                signIn.mRes_candy = proSignIn.mRes_candy;
                signIn.mRes_diamond = proSignIn.mRes_diamond;
                signIn.mStatus = Transaction.Status.SUCCESS;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Placed outside the try, so the caller is answered even after an exception, with status
        // left unset.
        PresenterDispatcher.getInstance().respondTransaction(transaction);
    }

    /**
     * Returns false without any network call when either argument is null; picName is passed to
     * downloadFile as the URL.
     */
    private boolean downloadSharePic(String activityName, String picName) {
        if (activityName != null && picName != null) {
            return downloadFile(SpecialEventFileManager.getSpecialEventDir(),
                    SpecialEventFileManager.formatSpecialEventSharePicName(activityName), picName);
        }

        return false;
    }

    /**
     * Same as downloadSharePic but saves under the icon's formatted name.
     */
    private boolean downloadPic(String activityName, String picName) {
        if (activityName != null && picName != null) {
            return downloadFile(SpecialEventFileManager.getSpecialEventDir(), SpecialEventFileManager.formatSpecialEventPicName(activityName),
                    picName);
        }

        return false;
    }

    /**
     * 根据url下载内容，并保存到savePath，文件名为fileName；文件已存在时直接返回true
     */
    private boolean downloadFile(String savePath, String fileName, String url) {
        boolean result = false;
        // Only the name is checked, so a file already saved under this name is kept even if the
        // URL has changed.
        if (!FileUtils.isFileExist(savePath + File.separator + fileName)) {
            try {
                HttpConnection httpConn = new HttpConnection();
                // True only when the connection's result string equals "success"; any exception
                // leaves result false.
                result = TextUtils.equals(httpConn.execDownloadFileWithoutEncode(url, savePath, fileName).result, "success");
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
                LogConfig.Assert(false);
            }
        } else {
            result = true;
        }
        return result;
    }

    /**
     * 获取本地缓存的节日数据
     */
    public static List<FestivalStruct.FestivalDataStruct> getLocalFestivalInfo() {
        // Preset so a parse failure returns an empty list instead of null.
        List<FestivalStruct.FestivalDataStruct> festivalList = new ArrayList<FestivalStruct.FestivalDataStruct>();
        try {
            String strFestivalInfo = SpecialEventPreference.getFestivalActivityInfo();
            festivalList = FestivalUtils.parseFestivalDataList(new JSONArray(strFestivalInfo));
        } catch (Exception e) {
            e.printStackTrace();
            LogConfig.Assert(false);
        }

        return festivalList;
    }

    /**
     * Fire-and-forget: the protocol result is ignored and nothing is sent back to the presenter.
     */
    final void handleAddPv(JSONObject transaction) {
        try {
            AddPvTransaction addPvTransaction = (AddPvTransaction) transaction.get("BaseEvent.OBJECT");
            SpecialEventProtocol.AddPv addPv = new SpecialEventProtocol.AddPv();
            addPv.mReq_activityId = addPvTransaction.mReq_activityId;
            SpecialEventProtocolImpl.requestAddPv(addPv);
        } catch (Exception e) {
            e.printStackTrace();
            LogConfig.Assert(false);
        }
    }

    /**
     * Records the activity ID in FestivalServicePreference only when the server reports success;
     * staticAddUv checks that record before sending again.
     */
    final void handleAddUv(JSONObject transaction) {
        try {
            AddUvTransaction addUvTransaction = (AddUvTransaction) transaction.get("BaseEvent.OBJECT");
            SpecialEventProtocol.AddUv addUv = new SpecialEventProtocol.AddUv();
            addUv.mReq_activityId = addUvTransaction.mReq_activityId;
            if (SpecialEventProtocolImpl.requestAddUv(addUv)) {
                if (addUv.mResult) {
                    FestivalServicePreference.setAddUv(addUv.mReq_activityId);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogConfig.Assert(false);
        }
    }

    /**
     * Sends a PV request on every call, with no deduplication.
     */
    public static void staticAddPv(String activityId) {
        AddPvTransaction transaction = new AddPvTransaction();
        transaction.mReq_activityId = activityId;
        ServiceDispatcher.getInstance().userRequestTransaction(transaction.toJSONObject(""));
    }

    /**
     * Skips IDs already marked as counted; since the mark is set only after a successful reply on
     * the worker, calls made before that reply arrives are still sent.
     */
    public static void staticAddUv(String activityId) {
        if (!FestivalServicePreference.isAddUv(activityId)) {
            AddUvTransaction transaction = new AddUvTransaction();
            transaction.mReq_activityId = activityId;
            ServiceDispatcher.getInstance().userRequestTransaction(transaction.toJSONObject(""));
        }
    }

}
