/*
 * Switch listener that undoes each toggle and shows the guest dialog instead.
 */
package com.obvilor.guest;

import com.sevenheaven.iosswitch.ShSwitchView;

final class GuestSwitchStateListener implements ShSwitchView.OnSwitchStateChangeListener {
    final ShSwitchView switchView;

    GuestSwitchStateListener(ShSwitchView switchView) {
        this.switchView = switchView;
    }

    @Override
    public void onSwitchStateChange(boolean isOpen) {
        // Reverting first keeps the switch unchanged; e.g. a tap that turns it on gives isOpen
        // true, so setOn(false) puts it back.
        switchView.setOn(!isOpen);
        GuestManager.showGuestDialog(switchView.getRootView().getContext());
    }
}
