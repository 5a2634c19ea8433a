package com.obvilor.eventbus.initchecknotify;

/**
 * init检查的时候，需要更新装扮资源
 *
 */
public class BusNeedUpdateDressSourceEvent {
}
