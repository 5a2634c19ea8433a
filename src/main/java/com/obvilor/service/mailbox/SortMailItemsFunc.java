/*
 * Fourth step of the mailbox chain: it sorts the parsed items in place on the GetMailboxList,
 * largest date string first, and passes the exchange on.
 */
package com.obvilor.service.mailbox;

import java.util.Collections;

import rx.functions.Func1;

class SortMailItemsFunc implements Func1<MailBoxProtocol.MailBoxExchange, MailBoxProtocol.MailBoxExchange> {

    final MailBoxService service;
    final MailBoxService.GetMailboxList list;

    SortMailItemsFunc(MailBoxService service, MailBoxService.GetMailboxList list) {
        this.service = service;
        this.list = list;
    }

    @Override
    public MailBoxProtocol.MailBoxExchange call(MailBoxProtocol.MailBoxExchange exchange) {
        // ParseMailItemsFunc must run first, because it sets the non-null list that is sorted
        // here.
        Collections.sort(list.mRespond_list, new MailItemDateComparator(this));
        return exchange;
    }
}
