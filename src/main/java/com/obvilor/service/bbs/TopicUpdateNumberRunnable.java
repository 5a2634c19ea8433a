/*
 * Runnable that fetches per-topic update numbers from the server and merges them, matching by
 * topic name, into the topic list stored in preferences. The merged list is returned to the
 * presenter first and written back to local storage afterwards. On failure the presenter gets FAIL
 * and nothing is stored.
 */
package com.obvilor.service.bbs;

import com.obvilor.config.LogConfig;
import com.obvilor.dispatcher.PresenterDispatcher;
import com.obvilor.service.Transaction;

import java.util.List;

import org.json.JSONObject;

final class TopicUpdateNumberRunnable implements Runnable {
    final JSONObject transaction;

    TopicUpdateNumberRunnable(JSONObject transaction) {
        this.transaction = transaction;
    }

    @Override
    public void run() {
        try {
            BBSPostService.GetTopicUpdateNumber getTopicUpdateNumber =
                    (BBSPostService.GetTopicUpdateNumber) transaction.get("BaseEvent.OBJECT");
            BBSMessages.TopicUpdateNumber req = new BBSMessages.TopicUpdateNumber();
            if (BbsServerApi.getTopicUpdateNumber(req)) {
                BBSPreferenceStore bbsPreferenceStore = new BBSPreferenceStore();
                List<BBSDataStruct.TopicInfoDataStruct> myTopicInfoList =
                        bbsPreferenceStore.readTopicInfoListFromLocal();
                // If either list is null, no merge happens and the stored list, possibly null, is
                // returned unchanged.
                if (req.mResultTopicUpdateNumberList != null && myTopicInfoList != null) {
                    for (BBSDataStruct.TopicUpdateNumDataStruct updateNum : req.mResultTopicUpdateNumberList) {
                        for (BBSDataStruct.TopicInfoDataStruct topicInfo : myTopicInfoList) {
                            // Each server entry updates only the first local topic with the same
                            // name; a server topic not stored locally is ignored.
                            if (updateNum.mTopic.equals(topicInfo.mTopic)) {
                                topicInfo.mUpdateNumber = updateNum.mUpdateNumber;
                                break;
                            }
                        }
                    }
                }
                getTopicUpdateNumber.mResultUpdatedTopicInfoList = myTopicInfoList;
                getTopicUpdateNumber.mStatus = Transaction.Status.SUCCESS;
                PresenterDispatcher.getInstance().respondTransaction(transaction);
                bbsPreferenceStore.writeTopicInfoListToLocal(getTopicUpdateNumber.mResultUpdatedTopicInfoList);
            } else {
                getTopicUpdateNumber.mStatus = Transaction.Status.FAIL;
                PresenterDispatcher.getInstance().respondTransaction(transaction);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogConfig.Assert(false);
        }
    }
}
