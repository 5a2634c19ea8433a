/*
 * TimerTask that, when its timer fires, loads random hot post digests for the transaction it was
 * built with.
 */
package com.obvilor.service.bbs;

import java.util.TimerTask;

import org.json.JSONObject;

final class DeferredPostTask extends TimerTask {
    final JSONObject transaction;

    DeferredPostTask(JSONObject transaction) {
        this.transaction = transaction;
    }

    @Override
    public void run() {
        BBSPostService.loadRandomHotPostDigests(transaction);
    }
}
