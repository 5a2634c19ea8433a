/*
 * Routes chat transactions according to guest mode. sendTransaction serialises a transaction to
 * JSON tagged with the handler's string form. Outside guest mode it sends that JSON to the service
 * dispatcher. In guest mode it sends only history requests, back through the presenter dispatcher.
 */
package com.obvilor.minius.chat;

import android.os.Handler;

import com.obvilor.dispatcher.PresenterDispatcher;
import com.obvilor.dispatcher.ServiceDispatcher;
import com.obvilor.guest.GuestManager;
import com.obvilor.service.BaseEvent;
import com.obvilor.service.Transaction;
import com.obvilor.service.chat.ChatService;

class ChatTransactionHelper {

    /**
     * 用于将transaction提交给各个模块
     */
    static void sendTransaction(Transaction t, Handler handler) {
        if (t != null) {
            // With no handler, the tag is the NOT_CARE_RESPOND marker. A null transaction does
            // nothing at all.
            String handlerStr = "NOT_CARE_RESPOND";
            if (handler != null) {
                handlerStr = handler.toString();
            }
            if (GuestManager.isGuestMode()) {
                //guest模式history由presenter进行解析
                if (t instanceof ChatService.GetHistoryMsg) {
                    PresenterDispatcher.getInstance().respondTransaction(t.toJSONObject(handlerStr));
                }
                //有的业务就暂时没办法判定了
            } else {
                ServiceDispatcher.getInstance().userRequestTransaction(t.toJSONObject(handlerStr));
            }
        }
    }

    /**
     * Both branches run the runnable in the same way, and the event argument is never read. A null
     * runnable does nothing.
     */
    static void runEvent(BaseEvent e, Runnable runnable) {
        if (GuestManager.isGuestMode()) {
            if (runnable != null) {
                runnable.run();
            }
        } else {
            if (runnable != null) {
                runnable.run();
            }
        }
    }
}
