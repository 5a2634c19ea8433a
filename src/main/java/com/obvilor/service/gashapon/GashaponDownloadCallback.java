/*
 * Handles the result of one resource download for the gashapon service. On success it adds the
 * cache key to the resource cache, in a category picked by useAwardType, and then passes the URL
 * back to the service. On failure it ends the update with false.
 */
package com.obvilor.service.gashapon;

import com.obvilor.service.XnLogger;
import com.obvilor.utils.cacheutils.ResCacheUtils;
import com.obvilor.utils.threadutils.XnResDownManager;

import org.json.JSONObject;

class GashaponDownloadCallback implements XnResDownManager.XnResDownCallback {
    final GashaponService service;
    final JSONObject object;
    final GashaponService.UpdateSource source;
    final boolean useAwardType;
    final String awardType;
    final String resCacheKey;

    GashaponDownloadCallback(GashaponService service, JSONObject object, GashaponService.UpdateSource source, boolean useAwardType, String awardType, String resCacheKey) {
        this.service = service;
        this.object = object;
        this.source = source;
        this.useAwardType = useAwardType;
        this.awardType = awardType;
        this.resCacheKey = resCacheKey;
    }

    @Override
    public void onFailure(String url, Exception e) {
        // The exception is logged only while the service's responded flag is still false. The
        // update is finished with false in both cases.
        if (!service.responded) {
            XnLogger.log(e);
        }

        service.finishUpdate(object, source, false);
    }

    @Override
    public void onSuccess(String url) {
        // With useAwardType the cache category comes from GashaponFileManager for awardType;
        // otherwise the fixed category "gashapon" is used. The entry is added before
        // onResourceDownloaded is called.
        if (useAwardType) {
            ResCacheUtils.addResCache(GashaponFileManager.getCacheAwardType(awardType), resCacheKey);
        } else {
            ResCacheUtils.addResCache("gashapon", resCacheKey);
        }
        service.onResourceDownloaded(object, source, url);
    }

}
