/*
 * Callbacks from AdViewVideoManager that keep TvAdViewHelper.videoReady in step with the loaded
 * video and drive the reward flow. A ready video sets the flag and asks MsgNotifyManager to check
 * for a TV request. A load failure clears the flag and sets the TV new count to 0. Finishing a
 * video starts the six-minute wait and requests the award, while closing it reinitialises the
 * helper so another video loads.
 */
package com.obvilor.minius.tv;

import android.content.Context;

import com.jalnotra.video.AdViewVideoInterface;
import com.obvilor.common.GlobalApp;
import com.obvilor.config.LogConfig;
import com.obvilor.minius.msgnotifymanager.MsgNotifyManager;
import com.obvilor.utils.umengsocial.UmengStatistics;

final class VideoAdListener implements AdViewVideoInterface {
    final Context context;

    VideoAdListener(Context context) {
        this.context = context;
    }

    @Override
    public void onReceivedVideo(String info) {
        LogConfig.i("TvAdViewHelper onReceivedVideoSucc");
    }

    @Override
    public void onFailedReceivedVideo(String error) {
        LogConfig.i("TvAdViewHelper onFailedReceivedVideo " + error);
        TvAdViewHelper.videoReady = false;
        MsgNotifyManager.getInstance(GlobalApp.gGlobalApp).setTelevisionNewNum(0);
    }

    @Override
    public void onVideoReady() {
        LogConfig.i("TvAdViewHelper onVideoReady");
        TvAdViewHelper.videoReady = true;
        MsgNotifyManager.getInstance(GlobalApp.gGlobalApp).checkTelevisionRequest();
    }

    @Override
    public void onVideoStartPlayed() {
        LogConfig.i("TvAdViewHelper onVideoStartPlayed");
    }

    @Override
    public void onVideoFinished() {
        LogConfig.i("TvAdViewHelper onVideoFinished");
        // Unlike the DianView path, the award request is sent on finish, not on close.
        UmengStatistics.getInstance().uploadTv_event(GlobalApp.gGlobalApp, UmengStatistics.TvEvent.Tv_successaward);

        TvAdManager.getInstance().setNextTvAdShowTime();
        TvAdManager.getInstance().getTvAwardRequest();
    }

    @Override
    public void onVideoClosed() {
        LogConfig.i("TvAdViewHelper onVideoClosed");
        UmengStatistics.getInstance().uploadTv_event(GlobalApp.gGlobalApp, UmengStatistics.TvEvent.Tv_closeplay);

        TvAdViewHelper.videoReady = false;
        // Reinitialising drops this manager and builds a new one with a new listener on the same
        // context, so the next video starts loading right after close.
        TvAdViewHelper.initAd(this.context);
    }

    @Override
    public void onPlayedError(String error) {
        LogConfig.i("TvAdViewHelper onPlayedError " + error);
    }
}
