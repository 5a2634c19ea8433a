/*
 * Request event whose mRequest_type should be TYPE_TAKE_PHOTO (1) or TYPE_SELECT_PIC (2); the
 * constructor does not check it.
 */
package com.obvilor.eventbus.sweetness;

public class BusGetCouplePicReqEvent {
    public static final int TYPE_TAKE_PHOTO = 1;
    public static final int TYPE_SELECT_PIC = 2;

    public int mRequest_type;

    public BusGetCouplePicReqEvent (int _request_type) {
        mRequest_type = _request_type;
    }
}
