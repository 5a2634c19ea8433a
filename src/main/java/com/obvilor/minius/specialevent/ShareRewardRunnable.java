/*
 * Delivers a GetShareReward event to the activity after the handler's delay; the cast holds
 * because the handler only builds this runnable for that event type.
 */
package com.obvilor.minius.specialevent;

import com.obvilor.service.BaseEvent;
import com.obvilor.service.specialevent.SpecialEventService;

class ShareRewardRunnable implements Runnable {
	final ShareRewardHandler handler;
	final BaseEvent event;
	ShareRewardRunnable(ShareRewardHandler handler, BaseEvent event) { this.handler = handler; this.event = event; }
	@Override public void run() { handler.activity.onShareRewardResult((SpecialEventService.GetShareReward) event); }
}
