/*
 * Wraps an AdViewVideoManager for the TV reward video. Readiness is kept in the videoReady flag,
 * which VideoAdListener sets when a video loads and clears on load failure or close.
 */
package com.obvilor.minius.tv;

import android.content.Context;

import com.jalnotra.video.AdViewVideoManager;
import com.obvilor.common.GlobalApp;
import com.obvilor.config.LogConfig;
import com.obvilor.utils.umengsocial.UmengStatistics;

public class TvAdViewHelper {
    private static final String TAG = "TvAdViewHelper";

    private static final String APP_KEY = "YOUR_ADVIEW_APP_KEY";
    private static final String VIDEO_KEY = "YOUR_ADVIEW_VIDEO_KEY";

    static void initAd(Context context) {
        // Dropping the previous manager first resets videoReady, so isVideoReady stays false until
        // the new manager reports onVideoReady.
        destroyAd();
        videoManager = new AdViewVideoManager(context, APP_KEY, VIDEO_KEY, new VideoAdListener(context), false);
    }

    static void destroyAd() {
        if (videoManager != null) {
            LogConfig.i(TAG, " destroyAd");
        }
        videoManager = null;
        videoReady = false;
    }

    private static AdViewVideoManager videoManager = null;
    static boolean videoReady = false;

    static boolean isVideoReady() {
        return videoReady;
    }

    /**
     * Plays on the main activity rather than the init context, and does nothing if initAd has not
     * run.
     */
    static void playVideo() {
        if (videoManager != null) {
            UmengStatistics.getInstance().uploadTv_event(GlobalApp.gGlobalApp, UmengStatistics.TvEvent.Tv_startplay);
            videoManager.playVideo(GlobalApp.gMainActivity);
        }
    }

    static void onResume() {

    }

    static void onPause() {

    }

}
