/*
 * Runnable that starts guest registration; used as a dialog button action.
 */
package com.obvilor.guest;

final class GuestRegisterRunnable implements Runnable {
    @Override
    public void run() {
        GuestManager.guestRegister();
    }
}
