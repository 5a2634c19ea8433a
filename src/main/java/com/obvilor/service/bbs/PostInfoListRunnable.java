/*
 * Runnable that fills a post info request for the given IDs and answers the presenter. Then, for
 * community detail requests only, it queues a separate RefreshPostInfoList for the same IDs
 * through the service dispatcher. Because of this order, the first response goes out before the
 * refresh is requested.
 */
package com.obvilor.service.bbs;

import com.obvilor.config.LogConfig;
import com.obvilor.dispatcher.PresenterDispatcher;
import com.obvilor.dispatcher.ServiceDispatcher;

import java.util.List;

import org.json.JSONObject;

final class PostInfoListRunnable implements Runnable {
    final JSONObject transaction;
    final List postIdList;

    PostInfoListRunnable(JSONObject transaction, List postIdList) {
        this.transaction = transaction;
        this.postIdList = postIdList;
    }

    @Override
    public void run() {
        // The presenter is answered as soon as requestPostInfoList returns, before the detail flag
        // is checked.
        BBSPostService.requestPostInfoList(transaction, postIdList);
        PresenterDispatcher.getInstance().respondTransaction(transaction);
        try {
            BBSPostService.GetPostInfoList getPostInfoList =
                    (BBSPostService.GetPostInfoList) transaction.get("BaseEvent.OBJECT");
            if (getPostInfoList.mIsCommunityDetail) {
                // Refresh community detail to get the newest post info
                BBSPostService.RefreshPostInfoList refreshPostInfoList =
                        new BBSPostService.RefreshPostInfoList();
                refreshPostInfoList.mTopic = getPostInfoList.mTopic;
                refreshPostInfoList.mPostIdList = postIdList;
                JSONObject refreshPostInfoListJson = refreshPostInfoList.toJSONObject(
                        transaction.getString("Transaction.RESPOND_HANDLER"));
                // The refresh goes back through ServiceDispatcher as a new user request instead of
                // running here, so it is routed like any other transaction.
                ServiceDispatcher.getInstance().userRequestTransaction(refreshPostInfoListJson);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogConfig.Assert(false);
        }
    }
}
