/*
 * Event carrying one mCid value in a public, mutable long field.
 */
package com.obvilor.eventbus.neighbor;

public class BusNeighborReqVisitEvent {
    /*请求来访*/
    public long mCid;
    public BusNeighborReqVisitEvent (long _mCid) {
        mCid = _mCid;
    }
}
