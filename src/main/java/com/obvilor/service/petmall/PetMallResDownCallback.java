/*
 * Receives the outcome of one resource download and reports it back to PetMallService, together
 * with the original message and UpdateSource.
 */
package com.obvilor.service.petmall;

import com.obvilor.service.XnLogger;
import com.obvilor.utils.cacheutils.ResCacheUtils;
import com.obvilor.utils.threadutils.XnResDownManager;

import org.json.JSONObject;

/**
 * res download callback
 */

class PetMallResDownCallback implements XnResDownManager.XnResDownCallback {

    final PetMallService service;
    final JSONObject object;
    final PetMallService.UpdateSource source;
    final String cacheKey;

    PetMallResDownCallback(PetMallService service, JSONObject msgObj,
                           PetMallService.UpdateSource source, String cacheKey) {
        this.service = service;
        this.object = msgObj;
        this.source = source;
        this.cacheKey = cacheKey;
    }

    @Override
    public void onFailure(String url, Exception e) {
        // The error is logged only while service.responded is false. finishUpdate with false runs
        // in either case.
        if (!service.responded) {
            XnLogger.log(e);
        }

        service.finishUpdate(object, source, false);
    }

    @Override
    public void onSuccess(String url) {
        // The cache entry is added before onSourceDone is called.
        ResCacheUtils.addResCache("pet", cacheKey);
        service.onSourceDone(object, source, url);
    }
}
