/*
 * Error handler of the mailbox chain: it sets mResult to false, picks the status from the error's
 * cause, and sends the original event back through PresenterDispatcher.
 */
package com.obvilor.service.mailbox;

import com.obvilor.dispatcher.PresenterDispatcher;
import com.obvilor.exceptions.NetErrorException;
import com.obvilor.service.Transaction;

import org.json.JSONObject;

import rx.functions.Action1;

class OnMailboxError implements Action1<Throwable> {
    final MailBoxService service;
    final MailBoxService.GetMailboxList list;
    final JSONObject object;

    OnMailboxError(MailBoxService service, MailBoxService.GetMailboxList list, JSONObject object) {
        this.service = service;
        this.list = list;
        this.object = object;
    }

    @Override
    public void call(Throwable t) {

        // Only a NetErrorException cause gives FAIL; any other error, such as non-numeric time
        // text, still reports SUCCESS with mResult false.
        if (t.getCause() instanceof NetErrorException) {
            list.mStatus = Transaction.Status.FAIL;
        } else {
            list.mStatus = Transaction.Status.SUCCESS;
        }
        list.mResult = false;
        PresenterDispatcher.getInstance().respondTransaction(object);
    }
}
