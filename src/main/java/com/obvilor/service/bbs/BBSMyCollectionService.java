/*
 * Serves the user's post collection, whose state lives in a preferences ID list and in the
 * database, and answers each request locally before queuing a network task. Add, delete and
 * membership checks update or read the local ID list, respond with success at once, then hand the
 * request to an HTTP task. An init list request first replays the cached page in batches and then
 * fetches from the network, while other list requests go straight to the network.
 */
package com.obvilor.service.bbs;

import android.text.TextUtils;

import com.obvilor.config.LogConfig;
import com.obvilor.dispatcher.PresenterDispatcher;
import com.obvilor.network.HttpManager;
import com.obvilor.service.Transaction;
import com.obvilor.utils.dateUtils.PiggyDate;

import java.util.List;

import org.json.JSONObject;

public class BBSMyCollectionService {

    public static class GetMyCollectionList extends BBSService.CommunityServiceTransaction {
        public String mActionType;
        /**
         * Holds the caller's action type as received, since batch responses may carry a different
         * mActionType.
         */
        public String mOriginalActionType;

        public String mMaxDate;

        public List<BBSDataStruct.CollectionDataStruct> mResultMyCollectionList;
        public boolean mResultHasRemain;
    }

    public static class AddCollection extends BBSService.CommunityServiceTransaction {
        public String mTopic;
        public long mPostId;
    }

    public static class DeleteCollection extends BBSService.CommunityServiceTransaction {
        public String mTopic;
        public long mPostId;
    }

    public static class CheckIsMyCollection extends BBSService.CommunityServiceTransaction {
        public String mTopic;
        public long mPostId;

        public boolean mResultIsCollected;
    }

    public static void processTransaction(JSONObject event) {
        try {
            String id = event.getString("BaseEvent.ID");
            if (id.equals(GetMyCollectionList.class.getCanonicalName())) {
                BBSMyCollectionService.getMyCollectionList(event);
            } else if (id.equals(AddCollection.class.getCanonicalName())) {
                BBSMyCollectionService.addCollection(event);
            } else if (id.equals(DeleteCollection.class.getCanonicalName())) {
                BBSMyCollectionService.deleteCollection(event);
            } else if (id.equals(CheckIsMyCollection.class.getCanonicalName())) {
                BBSMyCollectionService.checkIsMyCollection(event);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogConfig.Assert(false);
        }
    }

    public static void getMyCollectionList(JSONObject event) {
        try {
            GetMyCollectionList requestObj = (GetMyCollectionList)event.get("BaseEvent.OBJECT");
            // Saved first so that every response, including the batched local ones, can report the
            // caller's original action type.
            requestObj.mOriginalActionType = requestObj.mActionType;
            if (TextUtils.equals(BBSDataStruct.ACTION_TYPE_INIT, requestObj.mActionType)) {
                // With bActionTypeInit true, the last local batch keeps mResultHasRemain true,
                // because the network request below follows it.
                respondCollectionPages(event, true);
                requestObj.mActionType = BBSDataStruct.ACTION_TYPE_INIT;
                requestMyCollectionList(event);
            } else {
                requestMyCollectionList(event);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogConfig.Assert(false);
        }
    }

    private static void respondCollectionPages(JSONObject event, boolean bActionTypeInit) {
        try {
            GetMyCollectionList requestObj = (GetMyCollectionList)event.get("BaseEvent.OBJECT");
            // load from local
            BBSPreferenceStore store = new BBSPreferenceStore();
            List<BBSDataStruct.PostCombinedID> list = store.readMyCollectionIDListFromLocal();
            int start = BBSListUtils.getOffsetOfPostCombinedIdListFromMaxDate(requestObj.mMaxDate,
                    list);
            // A negative offset leads to the else branch, which answers with the request itself
            // marked successful and with more remaining.
            if (start >= 0) {
                // The page of up to NUM_PER_REQUEST IDs is split into NUM_PER_BATCH-sized
                // responses. With start 0, twelve IDs, a page size of 20 and a batch size of 5,
                // end clamps to 12 and three responses cover [0,5), [5,10) and [10,12).
                int end = start + BBSDataStruct.NUM_PER_REQUEST;
                if (end > list.size()) {
                    end = list.size();
                }
                for(int index = start; index < end;index = index + BBSDataStruct.NUM_PER_BATCH) {
                    int temp = index + BBSDataStruct.NUM_PER_BATCH;
                    if (temp > end) {
                        temp = end;
                    }
                    List<BBSDataStruct.PostCombinedID> sublist = list.subList(index, temp);
                    List<BBSDataStruct.CollectionDataStruct> collectionList =
                            BBSDBHelper.readMyCollectionListFromDB(sublist);
                    // Each batch is sent as a new transaction bound to the original respond
                    // handler, so the request object itself is not sent in this branch.
                    GetMyCollectionList respondObj = new GetMyCollectionList();
                    respondObj.mActionType = requestObj.mActionType;
                    respondObj.mOriginalActionType = requestObj.mOriginalActionType;
                    respondObj.mResultMyCollectionList = collectionList;
                    respondObj.mResultHasRemain = true;
                    // Only the first batch keeps the request's action type, and later batches are
                    // marked LOAD.
                    if (index > start) {
                        respondObj.mActionType = BBSDataStruct.ACTION_TYPE_LOAD;
                    }
                    // The last batch reports nothing remaining only outside init.
                    if (temp >= end) {
                        if (!bActionTypeInit) {
                            respondObj.mResultHasRemain = false;
                        }
                    }
                    respondObj.mStatus = Transaction.Status.SUCCESS;
                    PresenterDispatcher.getInstance().respondTransaction(
                            respondObj.toJSONObject(
                                    event.getString("Transaction.RESPOND_HANDLER")));
                }
            } else {
                requestObj.mResultHasRemain = true;
                requestObj.mStatus = Transaction.Status.SUCCESS;
                PresenterDispatcher.getInstance().respondTransaction(event);
            }
        } catch (Exception e) {
            // Failures here are printed only, without the assertion the other handlers raise.
            e.printStackTrace();
        }
    }

    private static void requestMyCollectionList(JSONObject event) {
        GetMyCollectionTask task = new GetMyCollectionTask(event);
        HttpManager.getInstance().putTransaction(task);
    }

    public static void addCollection(JSONObject event) {
        try {
            AddCollection requestObj = (AddCollection) event.get("BaseEvent.OBJECT");
            // add to local
            BBSPreferenceStore store = new BBSPreferenceStore();
            // The local entry is stamped with the current date and the success response is sent
            // before the network task is queued.
            String date = PiggyDate.getDateInMillisecond();
            store.addToMyCollectionIDListToLocal(requestObj.mTopic, requestObj.mPostId, date);

            requestObj.mStatus = Transaction.Status.SUCCESS;
            PresenterDispatcher.getInstance().respondTransaction(event);

            // This task receives the request object rather than the whole event.
            UpdateCollectionDateTask task = new UpdateCollectionDateTask(requestObj) ;
            HttpManager.getInstance().putTransaction(task);
        } catch (Exception e) {
            e.printStackTrace();
            LogConfig.Assert(false);
        }
    }

    public static void deleteCollection(JSONObject event) {
        try {
            DeleteCollection requestObj = (DeleteCollection)event.get("BaseEvent.OBJECT");
            // delete locally
            BBSPreferenceStore store = new BBSPreferenceStore();
            // The entry is removed locally and answered first, and DeleteCollectionTask is queued
            // afterwards.
            store.deleteMyCollectionFromIDListInLocal(requestObj.mTopic, requestObj.mPostId);
            requestObj.mStatus = Transaction.Status.SUCCESS;
            PresenterDispatcher.getInstance().respondTransaction(event);

            DeleteCollectionTask task = new DeleteCollectionTask(event);
            HttpManager.getInstance().putTransaction(task);
        } catch (Exception e) {
            e.printStackTrace();
            LogConfig.Assert(false);
        }
    }

    public static void checkIsMyCollection(JSONObject event) {
        try {
            CheckIsMyCollection requestObj = (CheckIsMyCollection)event.get("BaseEvent.OBJECT");
            BBSPreferenceStore store = new BBSPreferenceStore();
            List<BBSDataStruct.PostCombinedID> list = store.readMyCollectionIDListFromLocal();

            // The answer comes from the local ID list only, and the same list is passed to
            // CheckIsMyCollectionTask after the response.
            requestObj.mResultIsCollected = BBSListUtils.isExistInPostCombinedIDList(requestObj.mTopic,
                    requestObj.mPostId, list);

            requestObj.mStatus = Transaction.Status.SUCCESS;
            PresenterDispatcher.getInstance().respondTransaction(event);

            requestCheckIsCollected(event, requestObj, list);
        } catch (Exception e) {
            e.printStackTrace();
            LogConfig.Assert(false);
        }
    }

    private static void requestCheckIsCollected(JSONObject event, CheckIsMyCollection requestObj,
                                                List<BBSDataStruct.PostCombinedID> list) {
        CheckIsMyCollectionTask task = new CheckIsMyCollectionTask(list, requestObj, event);
        HttpManager.getInstance().putTransaction(task);
    }
}
