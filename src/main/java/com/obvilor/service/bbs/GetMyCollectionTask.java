/*
 * Builds the user's collection page by page. The collection ID list comes from the preference
 * store and, for an initial load only, is first refreshed from the server. A window of IDs
 * starting at the offset given by the caller's max date is cut into batches. For each batch, posts
 * are grouped by topic, their details are fetched per topic with a database fallback, each post is
 * tagged with its collection date, and the sorted batch is dispatched as its own response. An
 * empty list or an offset that cannot be placed yields one successful response with nothing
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

final class GetMyCollectionTask implements Runnable {
    final JSONObject request;

    GetMyCollectionTask(JSONObject request) {
        this.request = request;
    }

    @Override
    public void run() {
        try {
            boolean isFail = false;
            BBSMyCollectionService.GetMyCollectionList getMyCollectionList = (BBSMyCollectionService.GetMyCollectionList)request.get("BaseEvent.OBJECT");
            List<BBSDataStruct.PostCombinedID> postCombinedIdList = new BBSPreferenceStore().readMyCollectionIDListFromLocal();
            // Only an initial load contacts the server; any other action type pages through the
            // stored list as it is.
            if (TextUtils.equals(BBSDataStruct.ACTION_TYPE_INIT, getMyCollectionList.mActionType)) {
                String maxDate = new BBSPreferenceStore().readMyCollectionMaxDateFromLocal();
                BBSMessages.MyCollectionList myCollectionListRequest = new BBSMessages.MyCollectionList();
                myCollectionListRequest.mMaxDate = maxDate;
                boolean result = BbsServerApi.getMyCollectionList(myCollectionListRequest);
                if (result) {
                    // On success the result is sorted and passed to the store with the current
                    // list, and the list the store returns is used from here on. If the call
                    // fails, the stored list is kept.
                    List<BBSDataStruct.PostCombinedID> newPostCombinedIdList = BBSListUtils.sortPostCombinedIdListByDate(myCollectionListRequest.mResultPostIDList);
                    postCombinedIdList = new BBSPreferenceStore().writeMyCollectionIDListToLocal(postCombinedIdList, newPostCombinedIdList);
                }
            }
            if (postCombinedIdList == null || postCombinedIdList.size() <= 0) {
                isFail = true;
            }

            if (!isFail) {

                // Paging resumes at this offset, derived from the caller's max date. A negative
                // value means the date could not be placed, and the request then ends as empty.
                int startIndex = BBSListUtils.getOffsetOfPostCombinedIdListFromMaxDate(getMyCollectionList.mMaxDate, postCombinedIdList);
                // The window spans at most NUM_PER_REQUEST IDs, clamped to the list end. For
                // example, with 25 IDs, offset 20 and a request size of 20, the window runs from
                // 20 to 25.
                int endIndex = startIndex + BBSDataStruct.NUM_PER_REQUEST;
                if (endIndex > postCombinedIdList.size()) {
                    endIndex = postCombinedIdList.size();
                }
                if (startIndex < 0) {
                    isFail = true;
                } else {
                    // Each pass covers up to NUM_PER_BATCH IDs of the window and dispatches its
                    // own response, so one request can produce several responses. With a window of
                    // 0 to 20 and a batch size of 10, the batches are 0 to 10 and 10 to 20.
                    for (int i = startIndex; i < endIndex; i += BBSDataStruct.NUM_PER_BATCH) {
                        int totalBatchEnd = i + BBSDataStruct.NUM_PER_BATCH;
                        if (totalBatchEnd > endIndex) {
                            totalBatchEnd = endIndex;
                        }

                        List<BBSDataStruct.PostCombinedID> subPostCombinedIdList = postCombinedIdList.subList(i, totalBatchEnd);
                        // Post details are fetched one topic at a time, so the batch is grouped by
                        // topic. The second map keeps each entry's collection date, keyed by topic
                        // and post ID, so the date can be reattached to the fetched post.
                        Map<String, List<Long>> topicPostIdMap = new HashMap();
                        Map<String, Map<Long, String>> topicDatePostIdMap = new HashMap();
                        for (BBSDataStruct.PostCombinedID postCombinedId : subPostCombinedIdList) {
                            if (!topicPostIdMap.containsKey(postCombinedId.mTopic)) {
                                topicPostIdMap.put(postCombinedId.mTopic, new ArrayList<Long>());
                            }
                            topicPostIdMap.get(postCombinedId.mTopic).add(postCombinedId.mPostId);

                            if (!topicDatePostIdMap.containsKey(postCombinedId.mTopic)) {
                                topicDatePostIdMap.put(postCombinedId.mTopic, new HashMap<Long, String>());
                            }
                            topicDatePostIdMap.get(postCombinedId.mTopic).put(postCombinedId.mPostId, postCombinedId.mDate);
                        }

                        List<BBSDataStruct.CollectionDataStruct> collectionDataStructList = new ArrayList<>();
                        for (String topic : topicPostIdMap.keySet()) {
                            BBSPostService.GetPostInfoList getPostInfoList = new BBSPostService.GetPostInfoList();
                            getPostInfoList.mTopic = topic;
                            getPostInfoList.mIdList = topicPostIdMap.get(topic);
                            // Status and results are read back from getPostInfoList after the
                            // fetch. On any status other than success, the posts are read from the
                            // local database for the same topic and IDs.
                            JSONObject postInfoRequest = getPostInfoList.toJSONObject(request.getString("Transaction.RESPOND_HANDLER"));
                            BBSPostService.fetchMissingPostInfo(postInfoRequest);
                            List<BBSDataStruct.PostDataStruct> subPostDataStructList = getPostInfoList.mStatus == Transaction.Status.SUCCESS ?
                                    getPostInfoList.mResultPostInfoList : BBSDBHelper.readPostListFromDB(topic, getPostInfoList.mIdList);

                            for (BBSDataStruct.PostDataStruct postDataStruct : subPostDataStructList) {
                                BBSDataStruct.CollectionDataStruct collectionDataStruct = new BBSDataStruct.CollectionDataStruct();
                                collectionDataStruct.mPost = postDataStruct;
                                // The date comes from the batch's own ID entries, not from the
                                // fetched post data.
                                collectionDataStruct.mDate = topicDatePostIdMap.get(postDataStruct.mTopic).get(postDataStruct.mPostId);
                                collectionDataStructList.add(collectionDataStruct);
                            }
                        }

                        // Topics are visited in hash-map order, so the combined batch is sorted by
                        // date before it is dispatched.
                        List<BBSDataStruct.CollectionDataStruct> sortedCollectionDataStructList = BBSListUtils.sortCollectionListByDate(collectionDataStructList);
                        BBSMyCollectionService.GetMyCollectionList newGetMyCollectionList = new BBSMyCollectionService.GetMyCollectionList();
                        newGetMyCollectionList.mActionType = getMyCollectionList.mActionType;
                        newGetMyCollectionList.mOriginalActionType = getMyCollectionList.mOriginalActionType;
                        newGetMyCollectionList.mResultMyCollectionList = sortedCollectionDataStructList;
                        newGetMyCollectionList.mResultHasRemain = true;
                        // Only the first batch keeps the caller's action type; later batches of
                        // the same request are sent as loads.
                        if (i > startIndex) {
                            newGetMyCollectionList.mActionType = BBSDataStruct.ACTION_TYPE_LOAD;
                        }
                        // Only a batch that reaches the end of the ID list reports that nothing
                        // remains.
                        if (totalBatchEnd < postCombinedIdList.size()) {
                            newGetMyCollectionList.mResultHasRemain = true;
                        } else {
                            newGetMyCollectionList.mResultHasRemain = false;
                        }
                        newGetMyCollectionList.mStatus = Transaction.Status.SUCCESS;
                        PresenterDispatcher.getInstance().respondTransaction(newGetMyCollectionList.toJSONObject(request.getString("Transaction.RESPOND_HANDLER")));
                    }
                }
            }

            // An empty list or an unplaced offset is still reported as success, on the original
            // request object, with nothing remaining.
            if (isFail) {
                getMyCollectionList.mResultHasRemain = false;
                getMyCollectionList.mStatus = Transaction.Status.SUCCESS;
                PresenterDispatcher.getInstance().respondTransaction(request);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogConfig.Assert(false);
        }
    }
}
