/*
 * Runnable that ProfileService queues on HttpManager, so that downloadHeadPhoto later runs with
 * the stored transaction on the executing thread.
 */
package com.obvilor.service.profile;

import org.json.JSONObject;

class DownloadHeadPhotoTask implements Runnable {
    DownloadHeadPhotoTask(ProfileService service, JSONObject msgObj) {
        this.service = service;
        this.object = msgObj;
    }

    @Override
    public void run() {
        this.service.downloadHeadPhoto(this.object);
    }

    final ProfileService service;
    final JSONObject object;
}
