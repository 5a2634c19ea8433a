/*
 * Runnable that ProfileService queues on HttpManager, so that uploadHeadPhoto later runs with the
 * stored transaction on the executing thread.
 */
package com.obvilor.service.profile;

import org.json.JSONObject;

class UploadHeadPhotoTask implements Runnable {
    UploadHeadPhotoTask(ProfileService service, JSONObject msgObj) {
        this.service = service;
        this.object = msgObj;
    }

    @Override
    public void run() {
        this.service.uploadHeadPhoto(this.object);
    }

    final ProfileService service;
    final JSONObject object;
}
