/*
 * Names the statisticEvent operation and its EVENT key for statistic messages.
 */
package com.obvilor.minius.cocos2dx.statistic;

public class CocStatisticProtocol {
    /** 客户端上传友盟事件 */
    static final String STATISTIC_EVENT_TYPE = "statisticEvent";

    /**
     * STATISTIC_EVENT EVENT键值
     */
    static final String EVENT_KEY = "EVENT";
}
