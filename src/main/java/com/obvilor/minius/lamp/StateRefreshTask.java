/*
 * Posts a lamp-info request each time the fragment's Timer fires. The fragment receives the reply
 * through its main-thread subscriber.
 */
package com.obvilor.minius.lamp;

import com.obvilor.eventbus.lamp.BusLampGetInfoRequestEvent;

import de.greenrobot.event.EventBus;

import java.util.TimerTask;

class StateRefreshTask extends TimerTask {

	final LampStateFragment fragment;

	StateRefreshTask(LampStateFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		EventBus.getDefault().post(new BusLampGetInfoRequestEvent());
	}
}
