/*
 * Runnable whose run uploads one version-3.9.0 analytics event through the UmengStatistics
 * singleton, using the global application context.
 */
package com.obvilor.minius.cocos2dx.neighborhouse;

import com.obvilor.common.GlobalApp;
import com.obvilor.utils.umengsocial.UmengStatistics;

/**
 * 友盟分析，[3.9.0]统计点击放弃看电视按钮的次数
 */
final class AbandonWatchTvRunnable implements Runnable{
    @Override
    public void run() {
        UmengStatistics.getInstance().uploadEvent_3_9_0(GlobalApp.gGlobalApp, UmengStatistics.Event_3_9_0.TVEvent_neighbourClickAbandonWatchTV);
    }
}
