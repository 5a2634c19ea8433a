/*
 * Playback callback for one DianView video started by TvDianViewHelper.playVideo. It reports play
 * success, award success and close as statistics events and only logs the other outcomes. Closing
 * the video ends a viewing: it pushes the next allowed show time forward and asks TvAdManager to
 * request the reward, so the reward request follows close even if no award callback came.
 */
package com.obvilor.minius.tv;

import android.content.Context;

import com.zalbevo.video.DianViewVideoPlayListener;
import com.obvilor.config.LogConfig;
import com.obvilor.utils.umengsocial.UmengStatistics;

final class DianViewPlayListener implements DianViewVideoPlayListener {
    final Context context;

    DianViewPlayListener(Context context) {
        this.context = context;
    }

    @Override
    public void onVideoPlaySuccess() {
        UmengStatistics.getInstance().uploadTv_event(context, UmengStatistics.TvEvent.Tv_successplay);

        LogConfig.i("TvDianViewHelper onVideoPlaySuccess");
    }

    @Override
    public void onVideoPlaySkip() {
        LogConfig.i("TvDianViewHelper onVideoPlaySkip");

    }

    @Override
    public void onVideoPlayFail() {
        LogConfig.i("TvDianViewHelper onVideoPlayFail");
    }

    @Override
    public void onVideoPlayAwardSuccess() {
        UmengStatistics.getInstance().uploadTv_event(context, UmengStatistics.TvEvent.Tv_successaward);

        LogConfig.i("TvDianViewHelper onVideoPlayAwardSuccess");
    }

    @Override
    public void onVideoPlayAwardFail() {
        LogConfig.i("TvDianViewHelper onVideoPlayAwardFail");
    }

    @Override
    public void onVideoPlayClose() {
        UmengStatistics.getInstance().uploadTv_event(context, UmengStatistics.TvEvent.Tv_closeplay);

        LogConfig.i("TvDianViewHelper onVideoPlayClose");

        // The six-minute wait starts here, so checkTvAd will not request the TV config again until
        // it has passed.
        TvAdManager.getInstance().setNextTvAdShowTime();
        TvAdManager.getInstance().getTvAwardRequest();
    }
}
