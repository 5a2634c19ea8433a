/*
 * Last step of the mailbox chain: it copies the server's last-modify time into the transaction
 * and, unless this is a check-new request, saves it as the user's stored time.
 */
package com.obvilor.service.mailbox;

import rx.functions.Func1;

class SaveLastModifyTimeFunc implements Func1<MailBoxProtocol.MailBoxExchange, MailBoxProtocol.MailBoxExchange> {

    final MailBoxService service;
    final MailBoxService.GetMailboxList list;


    SaveLastModifyTimeFunc(MailBoxService service, MailBoxService.GetMailboxList list) {
        this.service = service;
        this.list = list;
    }

    @Override
    public MailBoxProtocol.MailBoxExchange call(MailBoxProtocol.MailBoxExchange exchange) {
        list.mRespond_last_time = exchange.mRespond_last_time;
        //Save
        if (!list.mReq_isCheckNew){
            // Integer.valueOf throws NumberFormatException on non-numeric text, which sends the
            // chain to OnMailboxError after mRespond_last_time was already set.
            MailBoxPreference.setLastModifyTime(Integer.valueOf(exchange.mRespond_last_time));
        }
        return exchange;
    }
}
