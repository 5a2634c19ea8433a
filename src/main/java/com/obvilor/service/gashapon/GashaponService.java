/*
 * Handles gashapon transactions. processUsrTransaction matches "BaseEvent.ID" against the
 * canonical names of the nested transaction classes, then reads the transaction object from
 * "BaseEvent.OBJECT". The handler fills that object's mRes_ fields and mStatus and passes the same
 * JSON back through PresenterDispatcher.respondTransaction. CheckUpdate and UpdateSource are
 * posted to XnThreadWithLooper; the other requests run on the caller's thread. A check syncs the
 * egg and award tables, applies award stock changes and lists uncached resources. UpdateSource
 * downloads those resources, reports progress and gives one final answer, coordinated by the
 * synchronized methods and the shared responded flag.
 */
package com.obvilor.service.gashapon;

import android.text.TextUtils;

import com.obvilor.config.LogConfig;
import com.obvilor.dispatcher.PresenterDispatcher;
import com.obvilor.model.gashapon.GashaponAwardTable;
import com.obvilor.model.gashapon.GashaponDAO;
import com.obvilor.model.gashapon.GashaponEggTable;
import com.obvilor.service.PiggyEvent;
import com.obvilor.service.PiggyService;
import com.obvilor.service.Transaction;
import com.obvilor.service.resourceutils.XnResourceUtils;
import com.obvilor.utils.cacheutils.ResCacheUtils;
import com.obvilor.utils.threadutils.XnResDownManager;
import com.obvilor.utils.threadutils.XnThreadWithLooper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class GashaponService implements PiggyService {

    private static final String TAG = GashaponService.class.getCanonicalName();
    /**
     * Set once the current UpdateSource run has sent its final response. It is shared by the whole
     * service and reset only at the start of onUpdateSource, so it guards a single run at a time.
     */
    boolean responded = false;

    /**
     * Routes by transaction id. An unknown id is ignored. A missing "BaseEvent.ID" throws inside
     * the try, so it is logged and asserted. The method returns 0 on every path.
     */
    @Override
    public int processUsrTransaction(JSONObject jsonObject) {

        try {
            String transactionId = jsonObject.getString("BaseEvent.ID");
            if (TextUtils.equals(transactionId, CheckUpdate.class.getCanonicalName())) {
                // The check makes network and database calls, so it runs on the looper thread;
                // onCheckUpdate sends the response from there.
                XnThreadWithLooper.post(new CheckUpdateRunnable(this, jsonObject));
            } else if (TextUtils.equals(transactionId, UpdateSource.class.getCanonicalName())) {
                XnThreadWithLooper.post(new UpdateSourceRunnable(this, jsonObject));
            } else if (TextUtils.equals(transactionId, GetEggList.class.getCanonicalName())) {
                // The egg list, twist and page-view requests run synchronously on the calling
                // thread.
                queryEggList(jsonObject);
            } else if (TextUtils.equals(transactionId, TwistEgg.class.getCanonicalName())) {
                twistEgg(jsonObject);
            } else if (TextUtils.equals(transactionId, TwistEggTenTimes.class.getCanonicalName())) {
                twistEggTenTimes(jsonObject);
            } else if (TextUtils.equals(transactionId, AddEggPv.class.getCanonicalName())) {
                addEggPv(jsonObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogConfig.Assert(false);
        }

        return 0;
    }

    @Override
    public int processServicePushEvent(JSONObject jsonObject) {
        return 0;
    }

    /**
     * Runs on the looper thread. The response is sent at the end whatever happens. mStatus becomes
     * SUCCESS only inside applyAwardUpdates, so a failed egg-list or twisted-list request leaves
     * the status as the transaction created it.
     */
    void onCheckUpdate(JSONObject jsonObject) {

        try {
            CheckUpdate checkUpdate = (CheckUpdate) jsonObject.get("BaseEvent.OBJECT");

            // 更新扭蛋主表
            GashaponProtocol.EggListParams eggListParams = new GashaponProtocol.EggListParams();
            // Sends the stored modify time so the server can report whether the egg list changed
            // since then.
            eggListParams.mReq_lastModifyTime = GashaponPreference.getLastModifyTime();

            if (GashaponProtocolImpl.getEggList(eggListParams)) {

                checkUpdate.mRes_lastModifyTime = eggListParams.mRes_lastModifyTime;

                // The tables are rewritten only when the server time differs from the sent one.
                // For example, stored 100 and returned 100 skips the rewrite, while a returned 120
                // rewrites them.
                if (eggListParams.mReq_lastModifyTime != eggListParams.mRes_lastModifyTime) {
                    updateEggAndAwardTables(checkUpdate, eggListParams);
                }

                // Award stock changes are applied on every successful check, even when the egg
                // tables were left untouched.
                applyAwardUpdates(checkUpdate);

                collectResourceSources(checkUpdate);

                // 如果没有资源更新，本次更新就结束了，设置最新的更新时间点
                if (checkUpdate.mRes_eggSourceNames.size() == 0 && checkUpdate.mRes_awardSourceNames.size() == 0) {
                    GashaponPreference.setLastModifyTime(eggListParams.mRes_lastModifyTime);
                }

            }

            // Also reached when getEggList fails; the caller then sees the unchanged status and
            // empty source maps.
            PresenterDispatcher.getInstance().respondTransaction(jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
            LogConfig.Assert(false);
        }
    }

    /**
     * Makes the egg table match the server list while keeping local state. Changed sources evict
     * their cached files so that collectResourceSources will request them again.
     */
    private void updateEggAndAwardTables(CheckUpdate checkUpdate, GashaponProtocol.EggListParams eggListParams) {

        if (eggListParams.mRes_eggList != null) {
            List<GashaponEggTable> updatedEggList = GashaponUtils.parseEggTables(eggListParams.mRes_eggList);
            List<String> allEggIds = new ArrayList<String>();
            for (GashaponEggTable egg : updatedEggList) {
                allEggIds.add(egg.getEggId());
            }
            // Existing rows for ids the server still sends are selected before the table is wiped,
            // then re-added. Eggs missing from the server list disappear. This has to happen
            // before the loop below, because selectEgg there reads the rebuilt table.
            List<GashaponEggTable> changedEggList = GashaponDAO.selectEggList(allEggIds);
            GashaponDAO.deleteEggTable();

            for (GashaponEggTable changedEgg : changedEggList) {
                GashaponDAO.addEgg(changedEgg);
            }

            for (GashaponEggTable updatedEgg : updatedEggList) {
                GashaponEggTable cachedEgg = GashaponDAO.selectEgg(updatedEgg.getEggId());
                if (cachedEgg != null) {
                    // A different source name means the old cached file no longer matches.
                    // Removing it makes collectResourceSources find the resource missing and queue
                    // a download.
                    if (!TextUtils.equals(updatedEgg.getSource(), cachedEgg.getSource())) {
                        ResCacheUtils.removeResCache("gashapon", cachedEgg.getSource());
                    }
                    // The twisted flag is local state that the parsed server data always sets to
                    // false, so it is carried over from the cached row.
                    updatedEgg.setIsTwisted(cachedEgg.isTwisted());
                    GashaponDAO.updateEgg(updatedEgg);
                } else {
                    GashaponDAO.addEgg(updatedEgg);
                }
            }

            // 更新奖品表
            List<GashaponAwardTable> updatedAwardList = GashaponUtils.parseAwardTables(eggListParams.mRes_eggList);
            // Unlike eggs, award rows are not cleared first. Awards that drop out of the server
            // list stay in the table but are no longer referenced by any egg's award id list.
            for (GashaponAwardTable updatedAward : updatedAwardList) {
                GashaponAwardTable cachedAward = GashaponDAO.selectAward(updatedAward.getEggId(), updatedAward.getAwardId());
                if (cachedAward != null) {
                    if (!TextUtils.equals(updatedAward.getSource(), cachedAward.getSource())) {
                        ResCacheUtils.removeResCache(GashaponFileManager.getCacheAwardType(cachedAward.getType()), cachedAward.getSource());
                    }
                    // Number and date come from applyAwardUpdates, and parseAwardTables fills them
                    // with 0 and "", so the cached values are kept.
                    updatedAward.setNumber(cachedAward.getNumber());
                    updatedAward.setDate(cachedAward.getDate());
                    GashaponDAO.updateAward(updatedAward);
                } else {
                    GashaponDAO.addAward(updatedAward);
                }
            }
        }
    }

    /**
     * 获取本地奖品库存与服务器端的差别，更新本地的库存
     */
    private void applyAwardUpdates(CheckUpdate checkUpdate) {

        GashaponProtocol.TwistedListParams twistedListParams = new GashaponProtocol.TwistedListParams();
        // Asks only for changes since the last stored twist date; clearDB resets that date to "0".
        twistedListParams.mReq_awardDate = GashaponPreference.getLastTwistDate();
        if (GashaponProtocolImpl.getTwistedList(twistedListParams)) {

            if (twistedListParams.mRes_twistEggIdList != null) {
                for (int i = 0; i < twistedListParams.mRes_twistEggIdList.length(); i++) {
                    // Each egg id has its own try, so one bad entry does not stop the others from
                    // being marked as twisted.
                    try {
                        String eggId = twistedListParams.mRes_twistEggIdList.getString(i);
                        GashaponDAO.updateEggTwisted(eggId);
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogConfig.Assert(false);
                    }
                }
            }


            List<GashaponDataStruct.AwardRecord> awardRecords = GashaponUtils.parseAwardUpdates(twistedListParams.mRes_awardArr);

            for (GashaponDataStruct.AwardRecord awardRecord : awardRecords) {
                GashaponAwardTable updatedAward = GashaponDAO.selectAward(awardRecord.mEggId, awardRecord.mAwardId);
                // Records for awards that are not in the local table are skipped.
                if (updatedAward != null) {
                    updatedAward.setDate(awardRecord.mDate);
                    updatedAward.setNumber(awardRecord.mNumber);
                    GashaponDAO.updateAward(updatedAward);
                }
            }

            // 更新获取奖品的最后时间
            String lastDate = twistedListParams.mReq_awardDate;
            // Keeps the greatest date in string order. For example, starting from "0" with records
            // "5" and "3" gives "5", because "0" < "5" and "5" is not < "3". The next request then
            // starts from that date.
            for (GashaponDataStruct.AwardRecord awardRecord : awardRecords) {
                if (lastDate.compareTo(awardRecord.mDate) < 0) {
                    lastDate = awardRecord.mDate;
                }
            }
            GashaponPreference.setLastTwistDate(lastDate);

            // The whole check counts as SUCCESS only when the twisted-list request succeeds,
            // whatever the egg-list result.
            checkUpdate.mStatus = Transaction.Status.SUCCESS;
        }
    }

    /**
     * Scans every stored egg, not only changed ones, so any resource missing from the cache is
     * listed. Both maps are keyed by download URL with the source name as value, which makes
     * repeated URLs collapse into one entry.
     */
    private void collectResourceSources(CheckUpdate checkUpdate) {
        List<GashaponEggTable> allEggTables = GashaponDAO.selectAllEggList();

        List<String> allAwardKeys = new ArrayList<String>();
        if (allEggTables != null) {
            for (GashaponEggTable eggTable : allEggTables) {
                if (!ResCacheUtils.hasResCache("gashapon", eggTable.getSource())) {
                    checkUpdate.mRes_eggSourceNames.put(XnResourceUtils.getUrlByHostAndName(eggTable.getHost(), eggTable.getSource()), eggTable.getSource());
                }

                try {
                    // The award id list is stored as JSON array text by
                    // GashaponUtils.parseEggTables, so it is parsed back here. A malformed list
                    // skips only that egg's awards.
                    JSONArray awardIdList = new JSONArray(eggTable.getAwardIdList());
                    for (int i = 0; i < awardIdList.length(); i++) {
                        String awardId = awardIdList.getString(i);
                        String awardKey = GashaponFileManager.getAwardKey(eggTable.getEggId(), awardId);
                        allAwardKeys.add(awardKey);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogConfig.Assert(false);
                }

            }
        }

        // Only awards referenced by a current egg are considered, looked up by the composite award
        // key.
        for (String awardKey : allAwardKeys) {
            GashaponAwardTable awardTable = GashaponDAO.selectAward(awardKey);
            if (awardTable != null) {
                if (!ResCacheUtils.hasResCache(GashaponFileManager.getCacheAwardType(awardTable.getType()), awardTable.getSource())) {
                    checkUpdate.mRes_awardSourceNames.put(XnResourceUtils.getAwardUrl(awardTable.getHost(), awardTable.getSource(), awardTable.getType()), awardTable.getSource());
                }
            }
        }
    }

    /**
     * Runs on the looper thread and starts one download per requested resource. Nothing responds
     * here. Responses come from finishUpdate and onResourceDownloaded as downloads report back.
     */
    void onUpdateSource(JSONObject jsonObject) {

        try {
            UpdateSource updateSource = (UpdateSource) jsonObject.get("BaseEvent.OBJECT");

            // Cleared before any download starts so the final response of an earlier run does not
            // suppress this run's.
            responded = false;
            for (Map.Entry<String, String> entry : updateSource.mReq_eggSourceNames.entrySet()) {
                String hostName = entry.getKey().toString();
                String sourceName = entry.getValue().toString();

                // Egg entries are keyed by URL, so the local file name is derived from that URL.
                tryDownloadResource(jsonObject, updateSource, hostName, XnResourceUtils.getNameBySourceUrl(hostName), sourceName, false);
            }


            for (Map.Entry<String, String> entry : updateSource.mReq_awardSourceNames.entrySet()) {
                String hostName = entry.getKey().toString();
                String sourceName = entry.getValue().toString();

                // Award URLs carry extra information, so they use the award-specific name helper
                // and are flagged for the award path in downloadResource.
                tryDownloadResource(jsonObject, updateSource, hostName, XnResourceUtils.getAwardNameByUrl(hostName), sourceName, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogConfig.Assert(false);
        }

    }

    /**
     * Any blank argument ends the whole run as a failure at once. Because responded is then true,
     * a later successful finish is ignored, while progress responses from onResourceDownloaded are
     * still sent.
     */
    private void tryDownloadResource(JSONObject jsonObject, UpdateSource updateSource, String host, String fileName, String sourceName, boolean isAward) {
        if (jsonObject == null || updateSource == null || TextUtils.isEmpty(host) || TextUtils.isEmpty(fileName) || TextUtils.isEmpty(sourceName)) {
            finishUpdate(jsonObject, updateSource, false);
        } else {
            downloadResource(jsonObject, updateSource, host, fileName, sourceName, isAward);
        }
    }

    /**
     * Award URLs yield both the award type and the real download URL; egg URLs are used as they
     * are. Every file goes under the gashapon root directory, and the callback receives this
     * service with the transaction so it can report back.
     */
    private void downloadResource(JSONObject jsonObject, UpdateSource updateSource, String host, String fileName, String sourceName, boolean isAward) {
        String realHostName;
        String awardType = null;

        if (isAward) {
            awardType = XnResourceUtils.getAwardTypeByUrl(host);
            realHostName = XnResourceUtils.getAwardDownUrl(host);
        } else {
            realHostName = host;
        }
        XnResDownManager.getInstance().downRes(realHostName, GashaponFileManager.getGashaponRootDir(), new GashaponDownloadCallback(GashaponService.this, jsonObject, updateSource, isAward, awardType, fileName));
    }

    /**
     * Synchronized and guarded by responded, so only the first call of a run changes status and
     * responds; success and failure cannot both be reported. On success the modify time from the
     * request is stored, completing the deferral made in onCheckUpdate.
     */
    synchronized void finishUpdate(JSONObject jsonObject, UpdateSource updateSource, boolean success) {
        if (!responded) {
            responded = true;
            updateSource.mRes_finished = true;
            if (success) {
                GashaponPreference.setLastModifyTime(updateSource.mReq_lastModifyTime);
                updateSource.mStatus = Transaction.Status.SUCCESS;
            } else {
                updateSource.mStatus = Transaction.Status.FAIL;
            }
            PresenterDispatcher.getInstance().respondTransaction(jsonObject);
        }
    }

    /**
     * Counts one finished download and removes its URL from both request maps, since only the URL
     * is known here. For example, with mReq_totalSize 3, the first two calls send progress
     * responses with curProgress 1 and 2, and the third calls finishUpdate with success.
     */
    synchronized void onResourceDownloaded(JSONObject jsonObject, UpdateSource updateSource, String url) {
        updateSource.mRes_curProgress++;
        updateSource.mReq_eggSourceNames.remove(url);
        updateSource.mReq_awardSourceNames.remove(url);

        // The count must reach mReq_totalSize exactly, which the caller sets (the default is 0). A
        // count that never equals it never produces the successful finish.
        if (updateSource.mRes_curProgress == updateSource.mReq_totalSize) {
            finishUpdate(jsonObject, updateSource, true);
        } else {
            // 更新进度条
            updateSource.mStatus = Transaction.Status.SUCCESS;
            PresenterDispatcher.getInstance().respondTransaction(jsonObject);
        }
    }

    private void queryEggList(JSONObject jsonObject) {
        try {
            GetEggList getEggList = (GetEggList) jsonObject.get("BaseEvent.OBJECT");
            // Reads only the local database, so no network call is made;
            // GashaponUtils.toEggDataStructs joins each egg with its award rows.
            getEggList.mRes_list = GashaponUtils.toEggDataStructs(GashaponDAO.selectAllEggList());
            getEggList.mStatus = Transaction.Status.SUCCESS;
        } catch (Exception e) {
            e.printStackTrace();
            LogConfig.Assert(false);
        }

        // Outside the try, so the caller always gets an answer, with status unchanged if the read
        // failed.
        PresenterDispatcher.getInstance().respondTransaction(jsonObject);
    }

    private void twistEgg(JSONObject jsonObject) {
        try {
            TwistEgg twistEgg = (TwistEgg) jsonObject.get("BaseEvent.OBJECT");
            GashaponProtocol.TwistEggParams twistEggParams = new GashaponProtocol.TwistEggParams();
            twistEggParams.mReq_eggId = twistEgg.mReq_eggId;
            // The request type is "again" or "first" depending on mReq_isAgain.
            if (twistEgg.mReq_isAgain) {
                twistEggParams.mReq_type = "again";
            } else {
                twistEggParams.mReq_type = "first";
            }

            // If the request itself fails, mStatus keeps its initial value, but a response is
            // still sent at the end.
            if (GashaponProtocolImpl.twistEgg(twistEggParams)) {
                twistEgg.mResult = twistEggParams.mResult;
                if (twistEgg.mResult) {
                    // The single award id is wrapped in an array so TwistEgg exposes the same
                    // result shape as TwistEggTenTimes.
                    twistEgg.mRes_awardIdList = new JSONArray();
                    twistEgg.mRes_awardIdList.put(twistEggParams.mRes_awardId);
                    twistEgg.mRes_candy = twistEggParams.mRes_candy;
                    twistEgg.mRes_costCandy = twistEggParams.mRes_costCandy;
                    twistEgg.mRes_diamond = twistEggParams.mRes_diamond;
                    twistEgg.mRes_costDiamond = twistEggParams.mRes_costDiamond;
                } else {
                    twistEgg.mRes_reason = twistEggParams.mRes_reason;
                }

                // SUCCESS means the server answered; a refused twist still has SUCCESS, with
                // mResult false and mRes_reason set.
                twistEgg.mStatus = Transaction.Status.SUCCESS;
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogConfig.Assert(false);
        }

        PresenterDispatcher.getInstance().respondTransaction(jsonObject);
    }

    /**
     * Same flow as twistEgg, except the server's award id list is passed through unchanged.
     */
    private void twistEggTenTimes(JSONObject jsonObject) {
        try {
            TwistEggTenTimes twistEgg = (TwistEggTenTimes) jsonObject.get("BaseEvent.OBJECT");
            GashaponProtocol.TwistEggTenTimesParams twistEggParams = new GashaponProtocol.TwistEggTenTimesParams();
            twistEggParams.mReq_eggId = twistEgg.mReq_eggId;
            if (twistEgg.mReq_isAgain) {
                twistEggParams.mReq_type = "again";
            } else {
                twistEggParams.mReq_type = "first";
            }

            if (GashaponProtocolImpl.twistEggTenTimes(twistEggParams)) {
                twistEgg.mResult = twistEggParams.mResult;
                if (twistEgg.mResult) {
                    twistEgg.mRes_awardIdList = twistEggParams.mRes_awardIdList;
                    twistEgg.mRes_candy = twistEggParams.mRes_candy;
                    twistEgg.mRes_costCandy = twistEggParams.mRes_costCandy;
                    twistEgg.mRes_diamond = twistEggParams.mRes_diamond;
                    twistEgg.mRes_costDiamond = twistEggParams.mRes_costDiamond;
                } else {
                    twistEgg.mRes_reason = twistEggParams.mRes_reason;
                }

                twistEgg.mStatus = Transaction.Status.SUCCESS;
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogConfig.Assert(false);
        }

        PresenterDispatcher.getInstance().respondTransaction(jsonObject);
    }

    /**
     * Runs without a response and without a status change. It makes at most two attempts and
     * ignores the second result.
     */
    private void addEggPv(JSONObject jsonObject) {
        try {
            AddEggPv addEggPv = (AddEggPv) jsonObject.get("BaseEvent.OBJECT");
            GashaponProtocol.AddPvParams addPvParams = new GashaponProtocol.AddPvParams();
            addPvParams.mReq_eggId = addEggPv.mReq_eggId;

            if (!GashaponProtocolImpl.addPv(addPvParams)) {
                // 仅仅重试一次
                GashaponProtocolImpl.addPv(addPvParams);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogConfig.Assert(false);
        }
    }

    /**
     * Result of a check: uncached egg and award resources (URL to source name) and the server's
     * modify time.
     */
    public static class CheckUpdate extends GashaponTransaction {

        public HashMap<String, String> mRes_eggSourceNames = new HashMap<String, String>();
        public HashMap<String, String> mRes_awardSourceNames = new HashMap<String, String>();
        public int mRes_lastModifyTime;
    }

    /**
     * Request for downloading resources. The maps shrink as downloads complete,
     * mReq_lastModifyTime is stored only on success, and curProgress counts toward mReq_totalSize.
     */
    public static class UpdateSource extends GashaponTransaction {

        public HashMap<String, String> mReq_eggSourceNames = new HashMap<String, String>();
        public HashMap<String, String> mReq_awardSourceNames = new HashMap<String, String>();
        public int mReq_lastModifyTime;
        public int mReq_totalSize = 0;
        public int mRes_curProgress = 0;
        public boolean mRes_finished = false;
    }

    public static class GetEggList extends GashaponTransaction {
        public List<GashaponDataStruct.EggDataStruct> mRes_list;

        public GetEggList() {
            super();
        }
    }

    public static class TwistEgg extends GashaponTransaction {
        public String mReq_eggId;
        public boolean mReq_isAgain;

        public boolean mResult;
        public String mRes_reason;
        public JSONArray mRes_awardIdList;
        public int mRes_candy;
        public int mRes_costCandy;
        public int mRes_diamond;
        public int mRes_costDiamond;

        public TwistEgg() {
            super();
        }
    }

    public static class TwistEggTenTimes extends GashaponTransaction {
        public String mReq_eggId;
        public boolean mReq_isAgain;

        public boolean mResult;
        public String mRes_reason;
        public JSONArray mRes_awardIdList;
        public int mRes_candy;
        public int mRes_costCandy;
        public int mRes_diamond;
        public int mRes_costDiamond;

        public TwistEggTenTimes() {
            super();
        }
    }

    public static class AddEggPv extends GashaponTransaction {

        public String mReq_eggId;

        public AddEggPv() {
            super();
        }

    }

    /**
     * Serializes every gashapon transaction with TAG as the service identifier, so one base class
     * covers all the nested request types.
     */
    private static class GashaponTransaction extends Transaction {

        @Override
        public JSONObject toJSONObject(String controllerId) {
            return buildJSONObject(TAG, controllerId, this);
        }
    }

    private static class GashaponEvent extends PiggyEvent {

        @Override
        public JSONObject toJSONObject() {
            return buildJSONObject(TAG, this);
        }
    }
}
