/*
 * Completion handler of the mailbox chain, reached only when no step threw: it marks the
 * transaction SUCCESS and sends the original event, which now holds the filled GetMailboxList,
 * back through PresenterDispatcher.
 */
package com.obvilor.service.mailbox;

import com.obvilor.dispatcher.PresenterDispatcher;
import com.obvilor.service.Transaction;

import org.json.JSONObject;

import rx.functions.Action0;

class OnMailboxComplete implements Action0 {

    final MailBoxService service;
    final MailBoxService.GetMailboxList list;
    final JSONObject object;


    OnMailboxComplete(MailBoxService service, MailBoxService.GetMailboxList list, JSONObject object) {
        this.service = service;
        this.list = list;
        this.object = object;
    }

    @Override
    public void call() {
        list.mStatus = Transaction.Status.SUCCESS;
        PresenterDispatcher.getInstance().respondTransaction(object);
    }
}
