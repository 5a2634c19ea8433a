/*
 * Serves the user's own post list. A GetMyPostList transaction arrives as a JSON wrapper whose
 * "BaseEvent.OBJECT" holds the typed request, and it is routed by its "BaseEvent.ID". On an
 * initial load the service first answers from posts cached on the device and then queues a network
 * request. The cached path reads the stored post combined IDs from preferences, finds the offset
 * for mMaxDate, reads up to NUM_PER_REQUEST posts from the database in NUM_PER_BATCH slices, and
 * sends each slice to the presenter as its own response. Every request, initial or not, ends by
 * handing the same transaction to GetMyPostListTask on the HTTP manager.
 */
package com.obvilor.service.bbs;

import android.text.TextUtils;

import com.obvilor.config.LogConfig;
import com.obvilor.dispatcher.PresenterDispatcher;
import com.obvilor.network.HttpManager;
import com.obvilor.service.Transaction;

import java.util.List;

import org.json.JSONObject;

public class BBSMyPostService {
    /**
     * Carries both the request and its results; mOriginalActionType keeps the action type the
     * caller sent, so a response whose mActionType is switched to ACTION_TYPE_LOAD still carries
     * it.
     */
    public static class GetMyPostList extends BBSService.CommunityServiceTransaction {
        public String mActionType;
        public String mOriginalActionType;
        public String mMaxDate;
        public List<BBSDataStruct.PostDataStruct> mResultMyPostList;
        public boolean mResultHasRemain;
    }

    public static void processTransaction(JSONObject transaction) {
        try {
            // The ID is compared with this class's canonical name, so a transaction meant for
            // another service falls through untouched; any failure, such as a missing key, is
            // printed and asserted.
            String transactionID = transaction.getString("BaseEvent.ID");
            if (transactionID.equals(GetMyPostList.class.getCanonicalName())) {
                getMyPostList(transaction);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogConfig.Assert(false);
        }
    }

    public static void getMyPostList(JSONObject transaction) {
        try {
            GetMyPostList getMyPostList =
                    (GetMyPostList) transaction.get("BaseEvent.OBJECT");
            // Saved before branching so that every response built later, whether cached or from
            // the network, can report the action the caller asked for.
            getMyPostList.mOriginalActionType = getMyPostList.mActionType;
            // Only an initial load shows cached posts first; every other action type goes straight
            // to the server.
            if (TextUtils.equals(BBSDataStruct.ACTION_TYPE_INIT, getMyPostList.mActionType)) {
                // Passing isInit as true keeps mResultHasRemain true on every cached batch, and
                // the network request below follows immediately.
                loadMyPostPage(transaction, true);
                getMyPostList.mActionType = BBSDataStruct.ACTION_TYPE_INIT;
                requestMyPostList(transaction);
            } else {
                requestMyPostList(transaction);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogConfig.Assert(false);
        }
    }

    private static void loadMyPostPage(JSONObject transaction, boolean isInit) {
        try {
            GetMyPostList getMyPostList =
                    (GetMyPostList) transaction.get("BaseEvent.OBJECT");
            BBSPreferenceStore bbsPreferenceStore = new BBSPreferenceStore();
            List<BBSDataStruct.PostCombinedID> myPostCIDList = bbsPreferenceStore.readMyPostIDListFromLocal();
            int nIndex = BBSListUtils.getOffsetOfPostCombinedIdListFromMaxDate(getMyPostList.mMaxDate, myPostCIDList);
            if (nIndex >= 0) {
                // The window is capped at NUM_PER_REQUEST entries past the offset; for example, if
                // NUM_PER_REQUEST were 20 and 12 IDs were stored, offset 5 would give nEndPosition
                // 12.
                int nEndPosition = nIndex + BBSDataStruct.NUM_PER_REQUEST;
                if (nEndPosition > myPostCIDList.size()) {
                    nEndPosition = myPostCIDList.size();
                }

                // The window is cut into NUM_PER_BATCH slices, each sent as a separate response;
                // for example, an offset of 0, an end of 25 and a batch of 10 give [0,10), [10,20)
                // and [20,25).
                for (int i = nIndex; i < nEndPosition; i += BBSDataStruct.NUM_PER_BATCH) {
                    int endPos = i + BBSDataStruct.NUM_PER_BATCH;
                    if (endPos > nEndPosition) {
                        endPos = nEndPosition;
                    }

                    List<BBSDataStruct.PostCombinedID> subList = myPostCIDList.subList(i, endPos);
                    GetMyPostList event = new GetMyPostList();
                    event.mActionType = getMyPostList.mActionType;
                    event.mOriginalActionType = getMyPostList.mOriginalActionType;
                    event.mResultMyPostList =
                            BBSDBHelper.readMyPostListFromDB(subList);

                    // Filter out deleted posts
                    event.mResultMyPostList = BBSListUtils.filterDeletedPostFromList(event.mResultMyPostList);

                    event.mResultHasRemain = true;

                    // Only the first slice keeps the caller's action type; every later slice is
                    // marked ACTION_TYPE_LOAD.
                    if (i > nIndex) {
                        event.mActionType = BBSDataStruct.ACTION_TYPE_LOAD;
                    }
                    // Outside an initial load, only the last slice reports that no posts remain;
                    // when isInit is true, every slice keeps mResultHasRemain true.
                    if (endPos < nEndPosition || isInit) {
                        // Do nothing
                    } else {
                        event.mResultHasRemain = false;
                    }

                    event.mStatus = Transaction.Status.SUCCESS;
                    JSONObject event_json = event.toJSONObject(transaction.getString("Transaction.RESPOND_HANDLER"));
                    PresenterDispatcher.getInstance().respondTransaction(event_json);
                }
            } else {
                // 没找到合适的数据时，直接返回原事务
                getMyPostList.mResultHasRemain = true;
                // The original request object is answered with no cached posts and no result list
                // set.
                getMyPostList.mStatus = Transaction.Status.SUCCESS;
                PresenterDispatcher.getInstance().respondTransaction(transaction);
            }

        } catch (Exception e) {
            e.printStackTrace();
            LogConfig.Assert(false);
        }
    }

    /**
     * The whole JSON wrapper, not the typed object, is given to GetMyPostListTask and queued on
     * the HTTP manager.
     */
    private static void requestMyPostList(JSONObject transaction) {
        HttpManager.getInstance().putTransaction(
                new GetMyPostListTask(
                        transaction));
    }
}
