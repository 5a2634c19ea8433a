/*
 * Fetches the newest posts of one topic by ID. A load request first tries to continue from the
 * topic's stored current ID list, placing the caller's last post ID in it. Otherwise the server is
 * asked for new IDs after that post, and the sorted result is saved as both the new and the
 * current ID list for the topic. A window of IDs is then fetched in batches. Each batch is sent as
 * its own response, with a database fallback and deleted posts removed.
 */
package com.obvilor.service.bbs;

import com.obvilor.config.LogConfig;
import com.obvilor.dispatcher.PresenterDispatcher;
import com.obvilor.service.Transaction;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

final class GetNewPostListTask implements Runnable {
    final JSONObject request;

    GetNewPostListTask(JSONObject request) {
        this.request = request;
    }

    @Override
    public void run() {
        try {
            BBSPostService.GetNewPostList getNewPostList = (BBSPostService.GetNewPostList)request.get("BaseEvent.OBJECT");
            BBSMessages.NewPostList newPostIdsRequest = new BBSMessages.NewPostList();
            newPostIdsRequest.mTopic = getNewPostList.mTopic;
            newPostIdsRequest.mMaxPostId = getNewPostList.mLastPostId;

            // Stays true unless a load finds the caller's last post ID in the stored list, at an
            // offset of zero or more.
            boolean isRemote = true;
            List<Long> idList = new ArrayList<>();
            int startIndex = -1;
            if (BBSDataStruct.ACTION_TYPE_LOAD.equals(getNewPostList.mActionType)) {
                idList = new BBSPreferenceStore().readCurNewPostIDListFromLocal(getNewPostList.mTopic);
                startIndex = BBSListUtils.getOffsetOfPostIdListFromMaxPostId(getNewPostList.mLastPostId, idList);
                if (startIndex >= 0) {
                    isRemote = false;
                }
            }
            if (isRemote) {
                boolean result = BbsServerApi.getNewPostIds(newPostIdsRequest);
                if (!result) {
                    // On a server failure the work is handed to dispatchLocalNewPosts, and this
                    // task dispatches nothing itself.
                    BBSPostService.dispatchLocalNewPosts(request, false);
                    return;
                } else {
                    if (newPostIdsRequest.mResultIdList == null || newPostIdsRequest.mResultIdList.size() <= 0) {
                        // No new IDs counts as success, with a null post list sent on the original
                        // request.
                        getNewPostList.mResultNewPostList = null;
                        getNewPostList.mStatus = Transaction.Status.SUCCESS;
                        PresenterDispatcher.getInstance().respondTransaction(request);
                        return;
                    } else {
                        idList = BBSListUtils.sortIdListById(newPostIdsRequest.mResultIdList);
                        new BBSPreferenceStore().writeNewPostIDListToLocal(getNewPostList.mTopic, idList);
                        new BBSPreferenceStore().writeCurNewPostIDListToLocal(getNewPostList.mTopic, idList);
                        // Fresh server IDs are always paged from index zero.
                        startIndex = 0;
                    }
                }
            }

            // For example, with 15 IDs, start 0 and a request size of 20, the window is clamped to
            // 0 to 15.
            int endIndex = startIndex + BBSDataStruct.NUM_PER_REQUEST;
            if (endIndex > idList.size()) {
                endIndex = idList.size();
            }
            for (int i = startIndex; i < endIndex; i += BBSDataStruct.NUM_PER_BATCH) {
                int totalBatchEnd = i + BBSDataStruct.NUM_PER_BATCH;
                if (totalBatchEnd > endIndex) {
                    totalBatchEnd = endIndex;
                }
                BBSPostService.GetPostInfoList getPostInfoList = new BBSPostService.GetPostInfoList();
                getPostInfoList.mTopic = getNewPostList.mTopic;
                getPostInfoList.mIdList = idList.subList(i, totalBatchEnd);

                JSONObject postInfoRequest = getPostInfoList.toJSONObject(request.getString("Transaction.RESPOND_HANDLER"));
                BBSPostService.fetchMissingPostInfo(postInfoRequest);
                BBSPostService.GetNewPostList newGetNewPostList = new BBSPostService.GetNewPostList();
                newGetNewPostList.mActionType = getNewPostList.mActionType;
                // Any batch that does not start at index zero is sent as a load.
                if (i > 0) {
                    newGetNewPostList.mActionType = BBSDataStruct.ACTION_TYPE_LOAD;
                }
                if (totalBatchEnd < endIndex) {
                    newGetNewPostList.mResultHasRemain = true;
                } else {
                    newGetNewPostList.mResultHasRemain = false;
                }
                // Server results are sorted by ID, while the database fallback list is used in the
                // order it is returned.
                newGetNewPostList.mResultNewPostList = getPostInfoList.mStatus == Transaction.Status.SUCCESS ?
                        BBSListUtils.sortPostListById(getPostInfoList.mResultPostInfoList) : BBSDBHelper.readPostListFromDB(getPostInfoList.mTopic, getPostInfoList.mIdList);

                newGetNewPostList.mResultNewPostList = BBSListUtils.filterDeletedPostFromList(newGetNewPostList.mResultNewPostList);
                newGetNewPostList.mStatus = Transaction.Status.SUCCESS;
                PresenterDispatcher.getInstance().respondTransaction(newGetNewPostList.toJSONObject(request.getString("Transaction.RESPOND_HANDLER")));
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogConfig.Assert(false);
        }
    }
}
