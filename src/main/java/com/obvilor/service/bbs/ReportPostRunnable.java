/*
 * Runnable that sends a report on a post, with its topic, post ID and report type, to the
 * community server. It answers the presenter with SUCCESS, or with FAIL and the server's reason
 * copied from the request message. Nothing is stored locally in either case.
 */
package com.obvilor.service.bbs;

import com.obvilor.config.LogConfig;
import com.obvilor.dispatcher.PresenterDispatcher;
import com.obvilor.service.Transaction;

import org.json.JSONObject;

final class ReportPostRunnable implements Runnable {
    final JSONObject transaction;

    ReportPostRunnable(JSONObject transaction) {
        this.transaction = transaction;
    }

    @Override
    public void run() {
        try {
            BBSPostService.ReportPost reportPost =
                    (BBSPostService.ReportPost) transaction.get("BaseEvent.OBJECT");
            BBSMessages.ReportPost req = new BBSMessages.ReportPost();
            req.mTopic = reportPost.mTopic;
            req.mPostId = reportPost.mPostId;
            req.mType = reportPost.mType;

            if (BbsServerApi.reportPost(req)) {
                reportPost.mStatus = Transaction.Status.SUCCESS;
            } else {
                reportPost.mResultFailedReason = req.mResultFailedReason;
                reportPost.mStatus = Transaction.Status.FAIL;
            }
            // The presenter is answered on both outcomes; only an exception skips the response.
            PresenterDispatcher.getInstance().respondTransaction(transaction);
        } catch (Exception e) {
            e.printStackTrace();
            LogConfig.Assert(false);
        }
    }
}
