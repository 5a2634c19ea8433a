/*
 * Runs three steps in a fixed order on the calling thread: the analytics upload, resetting the
 * television count held by MsgNotifyManager, and starting ad playback through TvAdHelper.
 */
package com.obvilor.minius.cocos2dx.neighborhouse;

import com.obvilor.common.GlobalApp;
import com.obvilor.minius.msgnotifymanager.MsgNotifyManager;
import com.obvilor.minius.tv.TvAdHelper;
import com.obvilor.utils.umengsocial.UmengStatistics;

final class WatchTvRunnable implements Runnable{
    @Override
    public void run() {
        //友盟分析，[3.9.0]统计点击看电视按钮的次数
        UmengStatistics.getInstance().uploadEvent_3_9_0(GlobalApp.gGlobalApp, UmengStatistics.Event_3_9_0.TVEvent_neighbourClickWatchTV);

        //看电视会把客户端对应的未看电视的个数变为0
        MsgNotifyManager.getInstance(GlobalApp.gGlobalApp).setTelevisionNewNum(0);

        //弹出广告
        TvAdHelper.playAd();
    }
}
