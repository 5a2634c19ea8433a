/*
 * Answers whether one post is in the user's collection, first refreshing the collection ID list
 * from the server using the locally stored max date. A non-empty server result is sorted by date
 * and handed to the preference store together with the caller's list, and the list the store
 * returns replaces it. The check runs against whichever list is left. The result and a success
 * status are written onto the check request, and the JSON request is then handed back through the
 * presenter dispatcher.
 */
package com.obvilor.service.bbs;

import com.obvilor.config.LogConfig;
import com.obvilor.dispatcher.PresenterDispatcher;
import com.obvilor.service.Transaction;

import java.util.List;

import org.json.JSONObject;

final class CheckIsMyCollectionTask implements Runnable {
    final List postIdList;
    final BBSMyCollectionService.CheckIsMyCollection checkRequest;
    final JSONObject request;

    CheckIsMyCollectionTask(List postIdList, BBSMyCollectionService.CheckIsMyCollection checkRequest, JSONObject request) {
        this.postIdList = postIdList;
        this.checkRequest = checkRequest;
        this.request = request;
    }

    @Override
    public void run() {
        try {
            // Defaults to the caller's list, so a failed call, a null result or an empty result is
            // still checked against it.
            List<BBSDataStruct.PostCombinedID> localpostIdList = postIdList;
            String maxDate = new BBSPreferenceStore().readMyCollectionMaxDateFromLocal();
            BBSMessages.MyCollectionList myCollectionListRequest = new BBSMessages.MyCollectionList();
            myCollectionListRequest.mMaxDate = maxDate;
            boolean result = BbsServerApi.getMyCollectionList(myCollectionListRequest);
            if (result && myCollectionListRequest.mResultPostIDList != null && myCollectionListRequest.mResultPostIDList.size() > 0) {
                List<BBSDataStruct.PostCombinedID> newPostCombinedIdList = BBSListUtils.sortPostCombinedIdListByDate(myCollectionListRequest.mResultPostIDList);
                localpostIdList = new BBSPreferenceStore().writeMyCollectionIDListToLocal(postIdList, newPostCombinedIdList);
            }
            boolean isCollected = BBSListUtils.isExistInPostCombinedIDList(checkRequest.mTopic, checkRequest.mPostId, localpostIdList);
            checkRequest.mResultIsCollected = isCollected;
            checkRequest.mStatus = Transaction.Status.SUCCESS;
            PresenterDispatcher.getInstance().respondTransaction(request);
        } catch (Exception e) {
            e.printStackTrace();
            LogConfig.Assert(false);
        }
    }
}
