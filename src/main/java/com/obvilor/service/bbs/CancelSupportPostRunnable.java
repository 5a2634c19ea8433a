/*
 * Runnable that withdraws the user's support for a post on the server. Once the server agrees, it
 * mirrors the change in the locally stored post row. The presenter is then answered with SUCCESS,
 * or with FAIL and the server's reason.
 */
package com.obvilor.service.bbs;

import com.obvilor.config.LogConfig;
import com.obvilor.dispatcher.PresenterDispatcher;
import com.obvilor.model.bbs.PostTable;
import com.obvilor.service.Transaction;

import org.json.JSONObject;

final class CancelSupportPostRunnable implements Runnable {
    final JSONObject transaction;

    CancelSupportPostRunnable(JSONObject transaction) {
        this.transaction = transaction;
    }

    @Override
    public void run() {
        try {

            BBSPostService.CancelSupportPost cancelSupportPost =
                    (BBSPostService.CancelSupportPost) transaction.get("BaseEvent.OBJECT");
            BBSMessages.CancelSupportPost req = new BBSMessages.CancelSupportPost();
            req.mTopic = cancelSupportPost.mTopic;
            req.mPostId = cancelSupportPost.mPostId;

            if (BbsServerApi.cancelSupportPost(req)) {
                PostTable postTable = BBSDBHelper.readPostFromDB(cancelSupportPost.mTopic, cancelSupportPost.mPostId);
                // The row changes only if it exists and is still marked supported, so repeating a
                // cancel does not decrement the count twice.
                if (postTable != null && Boolean.parseBoolean(postTable.getIsSupported())) {
                    postTable.setIsSupported(Boolean.FALSE.toString());
                    // The count never goes below zero: 1 becomes 0, while 0 stays 0.
                    if (postTable.getSupportNum() > 0) {
                        postTable.setSupportNum(postTable.getSupportNum() - 1);
                    }
                    BBSDBHelper.updatePostToDB(postTable);
                }
                cancelSupportPost.mStatus = Transaction.Status.SUCCESS;
            } else {
                // When the server refuses, the local row is left as it is.
                cancelSupportPost.mResultFailedReason = req.mResultFailedReason;
                cancelSupportPost.mStatus = Transaction.Status.FAIL;
            }
            PresenterDispatcher.getInstance().respondTransaction(transaction);
        } catch (Exception e) {
            e.printStackTrace();
            LogConfig.Assert(false);
        }
    }
}
