/*
 * Gates map-screen work on guest mode. Outside guest mode, a non-null transaction is serialized
 * with the handler's string as its key and sent through ServiceDispatcher. A non-null runnable is
 * run directly.
 */
package com.obvilor.minius.map;

import android.os.Handler;

import com.obvilor.dispatcher.ServiceDispatcher;
import com.obvilor.guest.GuestManager;
import com.obvilor.service.BaseEvent;
import com.obvilor.service.Transaction;

class MapTransactionHelper {
    static void sendTransaction(Transaction transaction, Handler handler) {
        if (transaction != null && (!GuestManager.isGuestMode())) {
            ServiceDispatcher.getInstance().userRequestTransaction(transaction.toJSONObject(handler.toString()));
        }
    }

    static void runIfNotGuest(BaseEvent baseEvent, Runnable runnable) {
        if ((!GuestManager.isGuestMode()) && runnable != null) {
            runnable.run();
        }
    }
}
