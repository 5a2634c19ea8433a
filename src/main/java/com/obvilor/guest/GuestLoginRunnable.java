/*
 * Runnable that starts guest login; passed as a dialog button action.
 */
package com.obvilor.guest;

final class GuestLoginRunnable implements Runnable {
    @Override
    public void run() {
        GuestManager.guestLogin();
    }
}
