/*
 * Asks the server to delete all messages and reports the outcome through the status on the
 * DeleteAllMsg object carried by the request.
 */
package com.obvilor.service.bbs;

import com.obvilor.config.LogConfig;
import com.obvilor.dispatcher.PresenterDispatcher;
import com.obvilor.service.Transaction;

import org.json.JSONObject;

final class DeleteAllMsgTask implements Runnable {
    final JSONObject request;

    DeleteAllMsgTask(JSONObject request) {
        this.request = request;
    }

    @Override
    public void run() {
        try {
            BBSMsgService.DeleteAllMsg deleteAllMsg = (BBSMsgService.DeleteAllMsg)request.get("BaseEvent.OBJECT");
            BBSMessages.DeleteAllNews deleteAllNewsRequest = new BBSMessages.DeleteAllNews();
            // The request object is sent with no fields set, and only the boolean result decides
            // the branch.
            boolean result = BbsServerApi.deleteAllNews(deleteAllNewsRequest);
            if (result) {
                // 删除数据库里的所有的消息
                deleteAllMsg.mStatus = Transaction.Status.SUCCESS;
                PresenterDispatcher.getInstance().respondTransaction(request);
                // Local messages are removed from the database only after the server call
                // succeeds, and only once the success response has gone out. On failure the
                // database is left as it is.
                BBSDBHelper.deleteAllMsgFromDB();
            } else {
                deleteAllMsg.mStatus = Transaction.Status.FAIL;
                PresenterDispatcher.getInstance().respondTransaction(request);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogConfig.Assert(false);
        }
    }
}
