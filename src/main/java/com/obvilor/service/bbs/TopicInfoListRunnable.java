/*
 * Runnable that loads the topic list, using the stored last-modified time to tell whether the
 * server's list has changed. If the time is unchanged, it keeps the locally stored list and copies
 * only the fresh update numbers into it; if the time changed, it takes the server's list instead.
 * On success both the time and the resulting list are written back before the presenter is
 * answered.
 */
package com.obvilor.service.bbs;

import com.obvilor.config.LogConfig;
import com.obvilor.dispatcher.PresenterDispatcher;
import com.obvilor.service.Transaction;

import java.util.HashMap;

import org.json.JSONObject;

final class TopicInfoListRunnable implements Runnable {
    final BBSPostService.GetTopicInfoList topicInfoList;
    final JSONObject transaction;

    TopicInfoListRunnable(BBSPostService.GetTopicInfoList topicInfoList, JSONObject transaction) {
        this.topicInfoList = topicInfoList;
        this.transaction = transaction;
    }

    @Override
    public void run() {
        try {
            BBSMessages.TopicList req = new BBSMessages.TopicList();
            BBSPreferenceStore bbsPreferenceStore = new BBSPreferenceStore();
            req.mLastModifiedTime = bbsPreferenceStore.readTopicInfoLastModifiedTimeFromLocal();
            // Kept aside because getTopicList may overwrite req.mLastModifiedTime with the
            // server's value, and the two are compared afterwards.
            int myLastModifiedTime = req.mLastModifiedTime;
            if (BbsServerApi.getTopicList(req)) {
                if (myLastModifiedTime == req.mLastModifiedTime) {
                    topicInfoList.mResultTopicInfoList = bbsPreferenceStore.readTopicInfoListFromLocal();
                    if (topicInfoList.mResultTopicInfoList != null) {
                        // Compute update number
                        HashMap<String, BBSDataStruct.TopicInfoDataStruct> tiMap =
                                BBSListUtils.convertTopicInfoList2Map(req.mResultTopicInfoList);
                        for (BBSDataStruct.TopicInfoDataStruct ti : topicInfoList.mResultTopicInfoList) {
                            if (tiMap.containsKey(ti.mTopic)) {
                                ti.mUpdateNumber = tiMap.get(ti.mTopic).mUpdateNumber;
                            }
                        }
                    }
                } else {
                    topicInfoList.mResultTopicInfoList = req.mResultTopicInfoList;
                }
                bbsPreferenceStore.writeTopicInfoLastModifiedTimeToLocal(req.mLastModifiedTime);
                // If the times matched but no list was stored, null is both written back and
                // returned.
                bbsPreferenceStore.writeTopicInfoListToLocal(topicInfoList.mResultTopicInfoList);
                topicInfoList.mStatus = Transaction.Status.SUCCESS;
            } else {
                topicInfoList.mStatus = Transaction.Status.FAIL;
            }

            PresenterDispatcher.getInstance().respondTransaction(transaction);
        } catch (Exception e) {
            e.printStackTrace();
            LogConfig.Assert(false);
        }
    }
}
