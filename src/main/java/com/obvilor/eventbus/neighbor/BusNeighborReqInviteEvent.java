/*
 * Event carrying one mCid value in a public, mutable long field.
 */
package com.obvilor.eventbus.neighbor;

public class BusNeighborReqInviteEvent {
    /*请求邀请来访*/
    public long mCid;
    public BusNeighborReqInviteEvent (long _mCid) {
        mCid = _mCid;
    }
}
