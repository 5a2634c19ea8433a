/*
 * Holds only ONLINE and OFFLINE, with no unknown state.
 */
package com.obvilor.common;

/**
 * 建立一个enum用来跟踪当前的网络状态
 * */
public enum NetworkStatus
{
    ONLINE, OFFLINE;
}
