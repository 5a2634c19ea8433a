/*
 * Runnable that PartnerAppService queues on HttpManager for an app-list request; when run, it
 * passes the stored request JSON to handleGetAppList.
 */
package com.obvilor.service.partnerapp;

import org.json.JSONObject;

class AppListTask implements Runnable {
    private final PartnerAppService service;
    private final JSONObject json;

    AppListTask(PartnerAppService service, JSONObject json) {
        this.service = service;
        this.json = json;
    }


    @Override
    public void run() {
        //get the partner app list
        service.handleGetAppList(json);
    }
}
