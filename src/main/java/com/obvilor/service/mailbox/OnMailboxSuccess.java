/*
 * Handler for the chain's single item: it runs before OnMailboxComplete and only records that the
 * request succeeded by setting mResult to true.
 */
package com.obvilor.service.mailbox;

import rx.functions.Action1;

class OnMailboxSuccess implements Action1<MailBoxProtocol.MailBoxExchange> {
    final MailBoxService service;
    final MailBoxService.GetMailboxList list;

    OnMailboxSuccess(MailBoxService service, MailBoxService.GetMailboxList list) {
        this.service = service;
        this.list = list;
    }

    @Override
    public void call(MailBoxProtocol.MailBoxExchange exchange) {
        list.mResult = true;
    }
}
