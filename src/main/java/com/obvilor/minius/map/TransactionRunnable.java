/*
 * Runnable that passes its transaction to the map activity's handleEvent when run. It reaches the
 * activity through the response handler's mapActivity field.
 */
package com.obvilor.minius.map;

import com.obvilor.service.Transaction;

class TransactionRunnable implements Runnable {
    final MapActivity.ResponseHandler activityHelper;
    final Transaction transaction;

    TransactionRunnable(MapActivity.ResponseHandler helper, Transaction transaction) {
        this.activityHelper = helper;
        this.transaction = transaction;
    }

    @Override
    public void run() {
        this.activityHelper.mapActivity.handleEvent(this.transaction);
    }
}
