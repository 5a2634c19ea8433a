/*
 * Data-free event; posting an instance is itself the whole signal.
 */
package com.obvilor.eventbus.signin;

public class BusSignInNotifyMatchEvent {
    /*签到通知对方*/
    public BusSignInNotifyMatchEvent () {

    }
}
