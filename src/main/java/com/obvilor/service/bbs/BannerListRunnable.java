/*
 * Runnable that fetches the index-page banner list. It sends the locally stored last-modified time
 * with the request and saves the server's new time on success.
 */
package com.obvilor.service.bbs;

import com.obvilor.config.LogConfig;
import com.obvilor.dispatcher.PresenterDispatcher;
import com.obvilor.service.Transaction;

import org.json.JSONObject;

final class BannerListRunnable implements Runnable {
    final JSONObject transaction;

    BannerListRunnable(JSONObject transaction) {
        this.transaction = transaction;
    }

    @Override
    public void run() {
        try {
            BBSBannerService.GetIndexPageBannerList event =
                    (BBSBannerService.GetIndexPageBannerList) transaction.get("BaseEvent.OBJECT");
            BBSMessages.IndexPageBannerList req = new BBSMessages.IndexPageBannerList();
            BBSPreferenceStore bbsPreferenceStore = new BBSPreferenceStore();
            req.mLastModifiedTime = bbsPreferenceStore.readBannerLastModifiedTimeFromLocal();
            // On success the new time is saved before replying, and the banner list is written to
            // local storage only after the presenter has been answered.
            if (BbsServerApi.getIndexPageBannerList(req)) {
                event.mResultBannerList = req.mResultBannerList;
                bbsPreferenceStore.writeBannerLastModifiedTimeToLocal(req.mLastModifiedTime);
                event.mStatus = Transaction.Status.SUCCESS;
                PresenterDispatcher.getInstance().respondTransaction(transaction);
                bbsPreferenceStore.writeBannerListToLocal(event.mResultBannerList);
            } else {
                // On failure the stored time is left untouched, so the next request sends the same
                // last-modified time again.
                event.mStatus = Transaction.Status.FAIL;
                PresenterDispatcher.getInstance().respondTransaction(transaction);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogConfig.Assert(false);
        }
    }
}
