/*
 * Static guest flag for the service layer, kept in step by GuestManager.applyGuestMode.
 */
package com.obvilor.guest;

/**
 * 服务层的游客模式标志
 */
public class GuestServiceManager {
    private static boolean guestMode = false;

    public static void setGuestMode(boolean _b) {
        guestMode = _b;
    }

    public static boolean isGuestMode() {
        return guestMode;
    }
}
