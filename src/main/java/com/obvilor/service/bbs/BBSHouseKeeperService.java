/*
 * Runs BBS housekeeping from a transaction JSONObject, picking the job by its "BaseEvent.ID" entry
 * and reading the payload from "BaseEvent.OBJECT". Full cleaning is handed to a new Timer, while
 * memory cleaning runs on the calling thread. A cleaning job fills in a default cut-off timestamp
 * and, for the all-now clean type, wipes database tables and preference data and then the BBS
 * picture folders. Other helpers remove posts and messages older than a timestamp, or total the
 * size of the picture folders in megabytes. Each job catches all exceptions, prints them and calls
 * LogConfig.Assert(false).
 */
package com.obvilor.service.bbs;

import com.obvilor.config.LogConfig;
import com.obvilor.model.bbs.MsgDAO;
import com.obvilor.model.bbs.MsgTable;
import com.obvilor.model.bbs.PostDAO;
import com.obvilor.model.bbs.PostTable;
import com.obvilor.model.bbs.SuppCommentDAO;

import java.util.List;
import java.util.Timer;

import org.json.JSONObject;

public class BBSHouseKeeperService {
    /**
     * Payload for a full cleaning: mLastViewDate is a cut-off in epoch milliseconds, where 0 or
     * less means use the default, and mCleanType is compared with CLEAN_TYPE_ALL_NOW.
     */
    public static class ExecuteCleaning extends BBSService.CommunityServiceTransaction {
        public long mLastViewDate = 0;
        public String mCleanType; // Reference : BBSDataStruct.CLEAN_TYPE_ALL_NOW
    }

    public static class ExecuteMemoryCleaning extends BBSService.CommunityServiceTransaction {
    }

    public static void processTransaction(JSONObject transactionData) {
        try {
            // getString throws if the ID is missing, and the catch below handles it; an ID
            // matching neither class is ignored.
            String strTransactionID = transactionData.getString("BaseEvent.ID");
            if (strTransactionID.equals(ExecuteCleaning.class.getCanonicalName())) {
                // Each transaction gets its own Timer and runs with zero delay, so this method
                // returns before the cleaning job runs.
                Timer timer = new Timer();
                timer.schedule(new CleaningJobTask(transactionData), 0);
            } else if (strTransactionID.equals(ExecuteMemoryCleaning.class.getCanonicalName())) {
                executeMemoryCleaningJob(transactionData);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogConfig.Assert(false);
        }
    }

    public static void executeCleaningJob(JSONObject transactionData) {
        try{
            ExecuteCleaning transaction = (ExecuteCleaning) transactionData
                    .get("BaseEvent.OBJECT");
            // The default is written back into the transaction object, so any later reader of the
            // same object sees the computed cut-off.
            if (transaction.mLastViewDate <= 0) {
                // 默认回溯时长（毫秒）
                long defaultViewInterval = 889032704L;
                transaction.mLastViewDate = System.currentTimeMillis() - defaultViewInterval;
            }

            // The constant is the receiver of equals, so a null clean type skips deletion instead
            // of throwing; database and preference data are removed before the files.
            if (BBSDataStruct.CLEAN_TYPE_ALL_NOW.equals(transaction.mCleanType)) {
                deleteBBSData();
                deleteBBSFiles();
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogConfig.Assert(false);
        }
    }

    /**
     * 清除指定日期以前的贴子
     *
     * @param transactionData
     */
    protected static void cleanPostsBeforeLastViewDate(JSONObject transactionData) {
        try{
            ExecuteCleaning transaction = (ExecuteCleaning) transactionData
                    .get("BaseEvent.OBJECT");

            List<PostTable> oldTableList = BBSDBHelper.readPostTableListBeforeLastViewDateFromDB(transaction.mLastViewDate);

            // For each old post, the picture names are parsed from its JSON array string, and both
            // the thumbnail and the full picture are deleted. The post rows themselves are removed
            // after the loop, using the same cut-off.
            for (PostTable table : oldTableList) {
                String picNameArr = table.getPicUrlNameArr();
                List<String> picNameList = BBSListUtils.convertJsonArrayStrToStringList(picNameArr);

                for(String picName : picNameList) {
                    BBSFileManager.deletePic(BBSDataStruct.PIC_TYPE_POST_ICON, picName);
                    BBSFileManager.deletePic(BBSDataStruct.PIC_TYPE_POST_BIG, picName);

                    BBSDBHelper.deleteSuppCommentFromDB(table.getTopic(), table.getPostId());
                }
            }

            BBSDBHelper.cleanPostBeforeLastViewDateFromDB(transaction.mLastViewDate);
        }catch (Exception e){
            e.printStackTrace();
            LogConfig.Assert(false);
        }
    }

    /**
     * 清除指定日期以前的消息
     *
     * @param transactionData
     */
    protected static void cleanMsgsBeforeLastViewDate(JSONObject transactionData) {
        try{
            ExecuteCleaning transaction = (ExecuteCleaning) transactionData
                    .get("BaseEvent.OBJECT");

            List<MsgTable> oldMsgTableList = BBSDBHelper.readMsgTableListBeforeLastViewDateFromDB(transaction.mLastViewDate);

            BBSPreferenceStore store = new BBSPreferenceStore();
            List<String> msgDateList = store.readMsgDateListFromLocal();

            // Dates of expiring messages are removed from the locally stored date list before the
            // rows are deleted, so the list and the database stay in step.
            for (MsgTable table : oldMsgTableList) {
                String dateInfo = table.getDate();
                msgDateList.remove(dateInfo);
            }
            store.writeMsgDateListToLocal(null, msgDateList);

            BBSDBHelper.cleanMsgBeforeLastViewDateFromDB(transaction.mLastViewDate);
        }catch (Exception e){
            e.printStackTrace();
            LogConfig.Assert(false);
        }
    }

    /**
     * 计算BBS文件占用的存储空间（MB）
     *
     * @return 存储空间总量
     */
    public static double calStorageVolume(){
        long totalSize = 0;
        try{
            // Each getter creates its directory if it is missing, so measuring can create empty
            // folders.
            long picSize = BBSFileManager.getFolderSize(BBSFileManager.getPostPicRootDir());
            totalSize = totalSize + picSize;
            long headSize = BBSFileManager.getFolderSize(BBSFileManager.getPostHeadRootDir());
            totalSize = totalSize + headSize;
            long bannerSize = BBSFileManager.getFolderSize(BBSFileManager.getPostBannerRootDir());
            totalSize = totalSize + bannerSize;
            long userPicSize = BBSFileManager.getFolderSize(BBSFileManager.getPostUserPicRootDir());
            totalSize = totalSize + userPicSize;
        }catch (Exception e){
            e.printStackTrace();
            LogConfig.Assert(false);
            totalSize = 0;
        }
        // Bytes are divided by 1024*1024: 3145728 bytes give 3.0. Any exception resets the total
        // to 0 rather than returning a partial sum.
        return((double)totalSize/(1024 * 1024));
    }

    /**
     * Clears three DAO tables and seven preference groups; files on disk are left for
     * deleteBBSFiles.
     */
    public static void deleteBBSData() {
        PostDAO.deleteAll();
        MsgDAO.deleteAll();
        SuppCommentDAO.deleteAll();
        BBSPreferenceStore store = new BBSPreferenceStore();
        store.deleteNewPostDataFromPreference();
        store.deleteHotPostDataFromPreference();
        store.deleteMsgDataFromPreference();
        store.deleteMyCollectionDataFromPreference();
        store.deleteMyPostDataFromPreference();
        store.deleteBannerDataFromPreference();
        store.deleteTopicInfoDataFromPreference();
    }

    /**
     * BBSFileManager keeps its cached root paths, so after this its getters return those paths
     * without creating the directories again.
     */
    public static void deleteBBSFiles() {
        BBSFileManager.deleteFolder(BBSFileManager.getPostPicRootDir());
        BBSFileManager.deleteFolder(BBSFileManager.getPostHeadRootDir());
        BBSFileManager.deleteFolder(BBSFileManager.getPostBannerRootDir());
        BBSFileManager.deleteFolder(BBSFileManager.getPostUserPicRootDir());
    }

    /**
     * 删除内存数据
     *
     * @param transactionData
     */
    public static void executeMemoryCleaningJob(JSONObject transactionData) {
        try{
            // The cast checks that the payload is an ExecuteMemoryCleaning; a wrong type throws,
            // is caught below, and BBSDataStruct.clear() is not reached.
            ExecuteMemoryCleaning transaction = (ExecuteMemoryCleaning) transactionData
                    .get("BaseEvent.OBJECT");
            BBSDataStruct.clear();
        }catch(Exception e){
            e.printStackTrace();
            LogConfig.Assert(false);
        }
    }
}
