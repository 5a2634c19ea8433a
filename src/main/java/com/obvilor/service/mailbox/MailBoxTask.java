/*
 * Runnable that MailBoxService queues, so that fetchMailboxList runs with the original event
 * whenever HttpManager executes it.
 */
package com.obvilor.service.mailbox;

import org.json.JSONObject;

class MailBoxTask implements Runnable {
    final MailBoxService service;
    final JSONObject object;

    MailBoxTask(MailBoxService service, JSONObject object) {
        this.service = service;
        this.object = object;
    }

    @Override
    public void run() {
        service.fetchMailboxList(object);
    }
}
