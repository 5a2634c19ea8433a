/*
 * Acts as the entry point for all community requests. Each user transaction is offered in turn to
 * the static processTransaction of every sub-service, and each one acts only when the
 * transaction's ID matches one of its own classes. The nested base classes give every community
 * transaction and event a toJSONObject that passes this service's canonical class name to
 * buildJSONObject.
 */
package com.obvilor.service.bbs;

import com.obvilor.config.LogConfig;
import com.obvilor.service.PiggyEvent;
import com.obvilor.service.PiggyService;
import com.obvilor.service.Transaction;

import org.json.JSONObject;

public class BBSService implements PiggyService {
    protected static class CommunityServiceTransaction extends Transaction {
        @Override
        public JSONObject toJSONObject(String respondHandler) {
            return buildJSONObject(className, respondHandler, this);
        }
    }

    protected static class CommunityServiceEvent extends PiggyEvent {
        @Override
        public JSONObject toJSONObject() {
            return buildJSONObject(className, this);
        }
    }

    private static final String className = BBSService.class.getCanonicalName();

    @Override
    public int processUsrTransaction(JSONObject transaction) {
        try {
            BBSUserInfoService.processTransaction(transaction);
            BBSBannerService.processTransaction(transaction);
            BBSPostService.processTransaction(transaction);
            BBSCommentService.processTransaction(transaction);
            BBSMsgService.processTransaction(transaction);
            BBSMyPostService.processTransaction(transaction);
            BBSMyCollectionService.processTransaction(transaction);
            BBSDownloadPicService.processTransaction(transaction);
            BBSHouseKeeperService.processTransaction(transaction);
            BBSStatisticService.processTransaction(transaction);
        } catch (Exception e) {
            e.printStackTrace();
            LogConfig.Assert(false);
        }

        return 0;
    }

    @Override
    public int processServicePushEvent(JSONObject event) {
        return 0;
    }
}
