/*
 * First step of the mailbox chain: it turns the GetMailboxList request into a new MailBoxExchange
 * that carries only the requested last-modify time as an int.
 */
package com.obvilor.service.mailbox;

import rx.functions.Func1;

class BuildMailboxRequestFunc implements Func1<MailBoxService.GetMailboxList, MailBoxProtocol.MailBoxExchange> {

    final MailBoxService service;

    BuildMailboxRequestFunc(MailBoxService service) {
        this.service = service;
    }

    @Override
    public MailBoxProtocol.MailBoxExchange call(MailBoxService.GetMailboxList list) {
        MailBoxProtocol.MailBoxExchange exchange = new MailBoxProtocol.MailBoxExchange();
        // parseInt throws NumberFormatException on null or non-numeric text, which skips the later
        // steps and ends the chain in OnMailboxError.
        exchange.mRequest_last_time = Integer.parseInt(list.mRequest_last_time);
        return exchange;
    }
}
