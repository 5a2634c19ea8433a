/*
 * Receives the result of DianViewVideo.init started by TvDianViewHelper and updates the TV
 * notification state. A successful init asks MsgNotifyManager to check for a TV request. A video
 * error sets the TV new count to 0 so no pending TV reward is shown.
 */
package com.obvilor.minius.tv;

import com.zalbevo.video.DianViewListener;
import com.zalbevo.video.VideoCommon;
import com.obvilor.common.GlobalApp;
import com.obvilor.config.LogConfig;
import com.obvilor.minius.msgnotifymanager.MsgNotifyManager;

final class DianViewInitListener implements DianViewListener<VideoCommon> {
    @Override
    public void onComplete(VideoCommon obj) {
        LogConfig.i("TvDianViewHelper init complete");
        MsgNotifyManager.getInstance(GlobalApp.gGlobalApp).checkTelevisionRequest();
    }

    @Override
    public void onVideoError(VideoCommon obj) {
        LogConfig.i("TvDianViewHelper init onVideoError");
        MsgNotifyManager.getInstance(GlobalApp.gGlobalApp).setTelevisionNewNum(0);
    }
}
