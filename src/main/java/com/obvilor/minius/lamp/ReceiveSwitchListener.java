/*
 * Turns a do-not-disturb switch change into a receive-change request on the EventBus. The flag is
 * inverted, so switching on asks to stop receiving.
 */
package com.obvilor.minius.lamp;

import com.obvilor.eventbus.lamp.BusLampChangeReceiveRequestEvent;
import com.sevenheaven.iosswitch.ShSwitchView;

import de.greenrobot.event.EventBus;

class ReceiveSwitchListener implements ShSwitchView.OnSwitchStateChangeListener {

	final LampStateFragment fragment;

	ReceiveSwitchListener(LampStateFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSwitchStateChange(boolean isOn) {
		EventBus.getDefault().post(new BusLampChangeReceiveRequestEvent(!isOn));
	}

}
