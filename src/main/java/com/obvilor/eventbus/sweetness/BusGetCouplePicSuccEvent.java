/*
 * Data-free event; subscribers act on its type, not on any contents.
 */
package com.obvilor.eventbus.sweetness;

public class BusGetCouplePicSuccEvent {
    /*获取一张情侣照成功*/
    public BusGetCouplePicSuccEvent () {

    }
}
