/*
 * Runnable that answers a hot post list request in pages. A load reuses the hot post ID list
 * cached for the topic, while any other action type fetches the list from the server, sorts it by
 * hotness and caches it. Starting after mLastPostId, it takes up to NUM_PER_REQUEST IDs. For each
 * NUM_PER_BATCH slice it asks BBSPostService.fetchMissingPostInfo for the posts, falls back to the
 * local database when that does not succeed, and sends the slice to the presenter as a new
 * GetHotPostList. A missing or empty ID list is answered with the original transaction and no
 * posts remaining.
 */
package com.obvilor.service.bbs;

import android.text.TextUtils;

import com.obvilor.config.LogConfig;
import com.obvilor.dispatcher.PresenterDispatcher;
import com.obvilor.service.Transaction;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

final class HotPostListRunnable implements Runnable {
    final JSONObject transaction;

    HotPostListRunnable(JSONObject transaction) {
        this.transaction = transaction;
    }

    @Override
    public void run() {
        try {
            BBSPostService.GetHotPostList event =
                    (BBSPostService.GetHotPostList) transaction.get("BaseEvent.OBJECT");
            List<Long> postHotIDList = null;
            // A load takes its IDs from the cached list, so later pages are cut from the same list
            // that earlier pages came from.
            if (TextUtils.equals(BBSDataStruct.ACTION_TYPE_LOAD, event.mActionType)) {
                BBSPreferenceStore bbsPreferenceStore = new BBSPreferenceStore();
                postHotIDList = bbsPreferenceStore.readHotPostIDListFromLocal(event.mTopic);
            } else {
                BBSMessages.HotList req =
                        new BBSMessages.HotList();
                req.mTopic = event.mTopic;
                // If the server call fails, the list stays null and the request is answered below
                // as having nothing remaining.
                if (BbsServerApi.getHotPostList(req)) {
                    req.mResultIdHotList = BBSListUtils.sortIDListByHotness(req.mResultIdHotList);
                    postHotIDList = new ArrayList<Long>();
                    for (BBSMessages.HotPostEntry hotPostEntry : req.mResultIdHotList) {
                        postHotIDList.add(hotPostEntry.mId);
                    }
                    BBSPreferenceStore bbsPreferenceStore = new BBSPreferenceStore();
                    bbsPreferenceStore.writeHotPostIDListToLocal(event.mTopic, postHotIDList);
                } else {
                    // Do nothing
                }
            }
            if (postHotIDList != null && postHotIDList.size() > 0) {
                // Slicing starts one position after nIndex; for example, if nIndex were 4 and
                // NUM_PER_REQUEST were 10, positions 5 to 14 would be covered, capped at the list
                // size.
                int nIndex = BBSListUtils.getIndexFromPostIdList(event.mLastPostId, postHotIDList);
                int nEndPosition = nIndex + 1 + BBSDataStruct.NUM_PER_REQUEST;
                if (nEndPosition > postHotIDList.size()) {
                    nEndPosition = postHotIDList.size();
                }

                // Each slice is at most NUM_PER_BATCH long; for example, a start of 5, an end of
                // 15 and a batch of 4 give [5,9), [9,13) and [13,15).
                for (int i = nIndex + 1; i < nEndPosition; i += BBSDataStruct.NUM_PER_BATCH) {
                    int endPos = i + BBSDataStruct.NUM_PER_BATCH;
                    if (endPos > nEndPosition) {
                        endPos = nEndPosition;
                    }

                    // Fetch post info for this batch
                    BBSPostService.GetPostInfoList getPostInfoList = new BBSPostService.GetPostInfoList();
                    getPostInfoList.mTopic = event.mTopic;
                    getPostInfoList.mIdList = postHotIDList.subList(i, endPos);
                    JSONObject getPostInfoListJson = getPostInfoList.toJSONObject(
                            transaction.getString("Transaction.RESPOND_HANDLER"));
                    // Each slice gets its own GetPostInfoList transaction, and its mStatus and
                    // mResultPostInfoList are read after this call returns.
                    BBSPostService.fetchMissingPostInfo(getPostInfoListJson);

                    BBSPostService.GetHotPostList hotPostListEvent = new BBSPostService.GetHotPostList();
                    hotPostListEvent.mActionType = event.mActionType;
                    hotPostListEvent.mOriginActionType = event.mOriginActionType;
                    if (i > 0) {
                        hotPostListEvent.mActionType = BBSDataStruct.ACTION_TYPE_LOAD;
                    }

                    // Whether posts remain is judged against the whole cached list, not the
                    // request window, so a page that stops before the end of the list still
                    // reports more.
                    if (endPos < postHotIDList.size()) {
                        hotPostListEvent.mResultHasRemain = true;
                    } else {
                        hotPostListEvent.mResultHasRemain = false;
                    }

                    // The order is rebuilt by scanning the results for each requested ID in turn;
                    // an ID with no returned post is simply skipped.
                    if (getPostInfoList.mStatus == Transaction.Status.SUCCESS) {
                        // 保持原有的顺序
                        hotPostListEvent.mResultHotPostList = new ArrayList<BBSDataStruct.PostDataStruct>();
                        for (int j = 0; j < getPostInfoList.mIdList.size(); j++) {
                            for (int k = 0; k < getPostInfoList.mResultPostInfoList.size(); k++) {
                                if (getPostInfoList.mIdList.get(j) == getPostInfoList.mResultPostInfoList.get(k).mPostId) {
                                    hotPostListEvent.mResultHotPostList.add(getPostInfoList.mResultPostInfoList.get(k));
                                    break;
                                }
                            }
                        }
                    } else {
                        // When the fetch does not succeed, whatever posts are already stored
                        // locally for these IDs are used instead.
                        hotPostListEvent.mResultHotPostList =
                                BBSDBHelper.readPostListFromDB(getPostInfoList.mTopic, getPostInfoList.mIdList);
                    }
                    // Filter out deleted posts
                    hotPostListEvent.mResultHotPostList = BBSListUtils.filterDeletedPostFromList(hotPostListEvent.mResultHotPostList);
                    hotPostListEvent.mStatus = Transaction.Status.SUCCESS;
                    JSONObject event_json = hotPostListEvent.toJSONObject(transaction.getString("Transaction.RESPOND_HANDLER"));
                    PresenterDispatcher.getInstance().respondTransaction(event_json);
                }
            } else {
                // With no IDs, the original transaction is returned and nothing remains.
                event.mResultHasRemain = false;
                event.mStatus = Transaction.Status.SUCCESS;
                PresenterDispatcher.getInstance().respondTransaction(transaction);
            }

        } catch (Exception e) {
            e.printStackTrace();
            LogConfig.Assert(false);
        }
    }
}
