/*
 * Pages through the user's own posts. The stored post ID list is refreshed from the server only
 * for an initial load. A window starting at the offset found from the caller's max date is then
 * cut into batches. Each batch's posts are fetched per topic with a database fallback, sorted by
 * date, stripped of deleted posts and dispatched as a separate response. An empty list or an
 * offset that cannot be placed yields one successful response on the original request with nothing
 * remaining.
 */
package com.obvilor.service.bbs;

import android.text.TextUtils;

import com.obvilor.config.LogConfig;
import com.obvilor.dispatcher.PresenterDispatcher;
import com.obvilor.service.Transaction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

final class GetMyPostListTask implements Runnable {
    final JSONObject request;

    GetMyPostListTask(JSONObject request) {
        this.request = request;
    }

    @Override
    public void run() {
        try {
            BBSMyPostService.GetMyPostList getMyPostList = (BBSMyPostService.GetMyPostList)request.get("BaseEvent.OBJECT");
            List<BBSDataStruct.PostCombinedID> postCombinedIDs = new BBSPreferenceStore().readMyPostIDListFromLocal();
            boolean isFail = false;
            // Any other action type skips the server and pages through the stored list.
            if (TextUtils.equals(BBSDataStruct.ACTION_TYPE_INIT, getMyPostList.mActionType)) {
                String maxDate = new BBSPreferenceStore().readMyPostMaxDateFromLocal();
                BBSMessages.MyPostList myPostListRequest = new BBSMessages.MyPostList();
                myPostListRequest.mMaxDate = maxDate;
                boolean result = BbsServerApi.getMyPostList(myPostListRequest);
                if (result) {
                    // A failed call keeps the stored list. A successful one is sorted and passed
                    // to the store with it, and the list the store returns is used from here on.
                    List<BBSDataStruct.PostCombinedID> newPostCombinedIdList = BBSListUtils.sortPostCombinedIdListByDate(myPostListRequest.mResultIDList);
                    postCombinedIDs = new BBSPreferenceStore().writeMyPostIDListToLocal(postCombinedIDs,  newPostCombinedIdList);
                }
            }
            if (postCombinedIDs == null || postCombinedIDs.size() <= 0) {
                isFail = true;
            }

            if (!isFail) {
                // This is negative when the caller's max date cannot be placed in the list, which
                // ends the request as empty further down.
                int startIndex = BBSListUtils.getOffsetOfPostCombinedIdListFromMaxDate(getMyPostList.mMaxDate, postCombinedIDs);
                // The window holds at most NUM_PER_REQUEST IDs, clamped to the list size. For
                // example, with 12 IDs, offset 0 and a request size of 20, it runs from 0 to 12.
                int endIndex = startIndex + BBSDataStruct.NUM_PER_REQUEST;
                if (endIndex > postCombinedIDs.size()) {
                    endIndex = postCombinedIDs.size();
                }
                if (startIndex < 0) {
                    isFail = true;
                } else {
                    // With a window of 0 to 20 and a batch size of 10, two responses go out, for
                    // IDs 0 to 10 and 10 to 20.
                    for (int i = startIndex; i < endIndex; i += BBSDataStruct.NUM_PER_BATCH) {
                        int totalBatchEnd = i + BBSDataStruct.NUM_PER_BATCH;
                        if (totalBatchEnd > endIndex) {
                            totalBatchEnd = endIndex;
                        }

                        List<BBSDataStruct.PostCombinedID> subPostCombinedIDList = postCombinedIDs.subList(i, totalBatchEnd);
                        // Grouping by topic lets one post-info fetch cover every ID of that topic
                        // in the batch.
                        Map<String, List<Long>> topicPostIdMap = new HashMap();
                        for (BBSDataStruct.PostCombinedID postCombinedID : subPostCombinedIDList) {
                            if (!topicPostIdMap.containsKey(postCombinedID.mTopic)) {
                                topicPostIdMap.put(postCombinedID.mTopic, new ArrayList<Long>());
                            }
                            topicPostIdMap.get(postCombinedID.mTopic).add(postCombinedID.mPostId);
                        }
                        List<BBSDataStruct.PostDataStruct> postDataStructList = new ArrayList<BBSDataStruct.PostDataStruct>();
                        for (String topic : topicPostIdMap.keySet()) {
                            BBSPostService.GetPostInfoList getPostInfoList = new BBSPostService.GetPostInfoList();
                            getPostInfoList.mTopic = topic;
                            getPostInfoList.mIdList = topicPostIdMap.get(topic);
                            JSONObject postInfoRequest = getPostInfoList.toJSONObject(request.getString("Transaction.RESPOND_HANDLER"));
                            BBSPostService.fetchMissingPostInfo(postInfoRequest);
                            // Results are read back from getPostInfoList after the fetch. On any
                            // other status, the posts come from the local database instead.
                            List<BBSDataStruct.PostDataStruct> subPostDataStructList = getPostInfoList.mStatus == Transaction.Status.SUCCESS ?
                                    getPostInfoList.mResultPostInfoList : BBSDBHelper.readPostListFromDB(topic, getPostInfoList.mIdList);
                            postDataStructList.addAll(subPostDataStructList);
                        }

                        List<BBSDataStruct.PostDataStruct> sortedPostStructList = BBSListUtils.sortPostListByDate(postDataStructList);
                        // Deleted posts are dropped after sorting, so a batch may return fewer
                        // posts than it had IDs, possibly none.
                        sortedPostStructList = BBSListUtils.filterDeletedPostFromList(sortedPostStructList);
                        BBSMyPostService.GetMyPostList newGetMyPostList = new BBSMyPostService.GetMyPostList();
                        newGetMyPostList.mActionType = getMyPostList.mActionType;
                        newGetMyPostList.mOriginalActionType = getMyPostList.mOriginalActionType;
                        newGetMyPostList.mResultMyPostList = sortedPostStructList;
                        newGetMyPostList.mResultHasRemain = true;
                        // Batches after the first are sent as loads, whatever the caller's action
                        // type was.
                        if (i > startIndex) {
                            newGetMyPostList.mActionType = BBSDataStruct.ACTION_TYPE_LOAD;
                        }
                        // Remaining is judged against the window end, not the list end. With 50
                        // IDs and a window of 0 to 20, the batch ending at 20 reports nothing
                        // remaining.
                        if (totalBatchEnd < endIndex) {
                            newGetMyPostList.mResultHasRemain = true;
                        } else {
                            newGetMyPostList.mResultHasRemain = false;
                        }
                        newGetMyPostList.mStatus = Transaction.Status.SUCCESS;
                        PresenterDispatcher.getInstance().respondTransaction(newGetMyPostList.toJSONObject(request.getString("Transaction.RESPOND_HANDLER")));
                    }
                }
            }

            // Empty input is reported as success on the original request, with nothing remaining.
            if (isFail) {
                getMyPostList.mResultHasRemain = false;
                getMyPostList.mStatus = Transaction.Status.SUCCESS;
                PresenterDispatcher.getInstance().respondTransaction(request);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogConfig.Assert(false);
        }
    }
}
