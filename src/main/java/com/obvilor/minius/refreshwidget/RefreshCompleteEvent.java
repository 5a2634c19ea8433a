/*
 * Two empty nested event types that carry no data; only their class tells a pull-down completion
 * from a pull-up completion.
 */
package com.obvilor.minius.refreshwidget;

public class RefreshCompleteEvent {

    public static class PullDownRefreshCompleteEvent {

    }

    public static class PullUpRefreshCompleteEvent {

    }
}
