/*
 * Reports two usage statistics to the community server: a one-time new-user mark and an
 * active-user mark. Each is gated by state kept in BBSPreferenceStore. When a call succeeds, the
 * typed object receives the server result and SUCCESS status, and the stored state is updated only
 * after that success.
 */
package com.obvilor.service.bbs;

import android.text.TextUtils;

import com.obvilor.config.LogConfig;
import com.obvilor.dispatcher.PresenterDispatcher;
import com.obvilor.service.Transaction;

import org.json.JSONObject;

public class BBSStatisticService {
    public static class StatisticAddNewUser extends BBSService.CommunityServiceTransaction {
        public boolean mResult;
    }

    public static class StatisticAddActiveUser extends BBSService.CommunityServiceTransaction {
        public boolean mResult;
    }

    public static void processTransaction(JSONObject transaction) {
        try {
            String transactionID = transaction.getString("BaseEvent.ID");
            if (TextUtils.equals(transactionID, StatisticAddNewUser.class.getCanonicalName())) {
                addNewUser(transaction);
            } else if (TextUtils.equals(transactionID, StatisticAddActiveUser.class.getCanonicalName())) {
                addActiveUser(transaction);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogConfig.Assert(false);
        }
    }

    // 新用户只上报一次，成功后记录到本地
    private static void addNewUser(JSONObject transaction) {
        // Only setHasAddNewUser, after a successful report, sets this flag; once it is set, the
        // transaction is dropped and no response is sent at all.
        boolean isToday = BBSPreferenceStore.getHasAddNewUser();
        if (!isToday) {
            try {
                StatisticAddNewUser event =
                        (StatisticAddNewUser) transaction.get("BaseEvent.OBJECT");
                BBSMessages.AddNewUser req = new BBSMessages.AddNewUser();
                // If the call fails, the status stays as it arrived and the flag stays unset, but
                // the transaction is still returned to the presenter.
                if (BbsServerApi.addNewUser(req)) {
                    event.mResult = req.mResult;
                    event.mStatus = Transaction.Status.SUCCESS;
                    BBSPreferenceStore.setHasAddNewUser();
                }
                PresenterDispatcher.getInstance().respondTransaction(transaction);
            } catch (Exception e) {
                e.printStackTrace();
                LogConfig.Assert(false);
            }
        }
    }

    private static void addActiveUser(JSONObject transaction) {
        // When getTodayIsNextDay returns false, nothing is sent to the server and no response is
        // dispatched.
        boolean canAddActiveUser = BBSPreferenceStore.getTodayIsNextDay();
        if (canAddActiveUser) {
            try {
                StatisticAddActiveUser event =
                        (StatisticAddActiveUser) transaction.get("BaseEvent.OBJECT");
                BBSMessages.AddActiveUser req = new BBSMessages.AddActiveUser();
                if (BbsServerApi.addActiveUser(req)) {
                    event.mResult = req.mResult;
                    event.mStatus = Transaction.Status.SUCCESS;
                    // This is recorded only after the server accepts, so a failed report leaves
                    // the stored state unchanged.
                    BBSPreferenceStore.setNextDay();
                }
                PresenterDispatcher.getInstance().respondTransaction(transaction);
            } catch (Exception e) {
                e.printStackTrace();
                LogConfig.Assert(false);
            }
        }
    }
}
