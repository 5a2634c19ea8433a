/*
 * Filters outgoing cloak-room requests and runs reply callbacks. sendRequest drops every request
 * except the owned-list query while in guest mode. Otherwise it hands the request to the shared
 * dispatcher, tagged with the handler's string so the reply can be routed back.
 */
package com.obvilor.minius.cocos2dx.cloakroom;

import android.os.Handler;

import com.obvilor.dispatcher.ServiceDispatcher;
import com.obvilor.guest.GuestManager;
import com.obvilor.service.BaseEvent;
import com.obvilor.service.Transaction;
import com.obvilor.service.shopcloak.ShopCloakService;

class CloakRequestHelper {
	static void sendRequest(Transaction service, Handler handler) {
		// A null request is ignored.
		if (null != service) {
			// 游客模式下只允许获取已拥有列表
			if (GuestManager.isGuestMode()) {
				if (!(service instanceof ShopCloakService.GetOwnList)) {
    	 			return;
    	 		}
			}
			 
			ServiceDispatcher dispatcher = ServiceDispatcher.getInstance();
			dispatcher.userRequestTransaction(service.toJSONObject(handler.toString()), true);
		}
	}
	
	static void runCallback(BaseEvent event, Runnable runnable) {
		if (GuestManager.isGuestMode()) {
			if (null != runnable) {
				runnable.run();
			}
		} else {
			if (null != runnable) {
				runnable.run();
			}
		}
	}
}
