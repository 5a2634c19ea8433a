/*
 * Runnable that PartnerAppService queues on HttpManager for a click report; when run, it passes
 * the stored request JSON to handleUploadClicked.
 */
package com.obvilor.service.partnerapp;

import org.json.JSONObject;

class UploadClickTask implements Runnable {
    private final PartnerAppService service;
    private final JSONObject json;
    UploadClickTask(PartnerAppService service, JSONObject json) {
        this.service = service;
        this.json = json;
    }

    @Override
    public void run() {
        // upload the partner app clicked info
        service.handleUploadClicked(json);
    }
}
