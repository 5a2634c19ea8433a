/*
 * Second step of the mailbox chain: it sends the request that fills the exchange and turns a false
 * return into an error, so the chain jumps to OnMailboxError.
 */
package com.obvilor.service.mailbox;

import com.obvilor.exceptions.NetErrorException;

import rx.exceptions.Exceptions;
import rx.functions.Func1;

class FetchMailboxFunc implements Func1<MailBoxProtocol.MailBoxExchange, MailBoxProtocol.MailBoxExchange> {

    final MailBoxService service;

    FetchMailboxFunc(MailBoxService service) {
        this.service = service;
    }

    @Override
    public MailBoxProtocol.MailBoxExchange call(MailBoxProtocol.MailBoxExchange exchange) {
        // A false return covers both a non-"success" server result and a caught JSON failure, and
        // both are raised as NetErrorException.
        if (!MailBoxProtocolImpl.requestMailboxList(exchange))
            throw Exceptions.propagate(new NetErrorException());
        return exchange;
    }
}
