/*
 * Runnable that reports one view of a post, identified by topic and post ID, to the community
 * server and answers the presenter with SUCCESS or FAIL. No failure reason is copied and nothing
 * is stored locally.
 */
package com.obvilor.service.bbs;

import com.obvilor.config.LogConfig;
import com.obvilor.dispatcher.PresenterDispatcher;
import com.obvilor.service.Transaction;

import org.json.JSONObject;

final class UploadViewPostRunnable implements Runnable {
    final JSONObject transaction;

    UploadViewPostRunnable(JSONObject transaction) {
        this.transaction = transaction;
    }

    @Override
    public void run() {
        try {
            BBSPostService.UploadViewPost uploadViewPost =
                    (BBSPostService.UploadViewPost) transaction.get("BaseEvent.OBJECT");
            BBSMessages.UploadPageView req = new BBSMessages.UploadPageView();
            req.mTopic = uploadViewPost.mTopic;
            req.mPostId = uploadViewPost.mPostId;
            if (BbsServerApi.uploadPageView(req)) {
                uploadViewPost.mStatus = Transaction.Status.SUCCESS;
            } else {
                uploadViewPost.mStatus = Transaction.Status.FAIL;
            }
            // The presenter is answered on both outcomes; only an exception skips the response.
            PresenterDispatcher.getInstance().respondTransaction(transaction);
        } catch (Exception e) {
            e.printStackTrace();
            LogConfig.Assert(false);
        }
    }
}
