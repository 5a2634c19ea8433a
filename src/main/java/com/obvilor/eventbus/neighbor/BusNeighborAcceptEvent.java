/*
 * Data-free event; subscribers act on its type, not on any contents.
 */
package com.obvilor.eventbus.neighbor;

public class BusNeighborAcceptEvent {
    /*我接受请求来访或者允许访问*/
    public BusNeighborAcceptEvent () {

    }
}
