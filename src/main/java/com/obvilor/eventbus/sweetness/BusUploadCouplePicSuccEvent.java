/*
 * Data-free event; posting an instance is itself the whole signal.
 */
package com.obvilor.eventbus.sweetness;

public class BusUploadCouplePicSuccEvent {
    /*上传一张情侣照成功*/
    public BusUploadCouplePicSuccEvent() {

    }
}
