/*
 * Runnable that switches the scene matching the user's stored location into chat mode. Only
 * "house", "roof" and "seasideTown" are handled; any other location leaves every scene unchanged.
 */
package com.obvilor.minius.chat;

import com.obvilor.common.GlobalApp;
import com.obvilor.minius.cocos2dx.house.House;
import com.obvilor.minius.cocos2dx.roof.Roof;
import com.obvilor.minius.cocos2dx.seasidetown.SeaSideTown;

class LocationChatModeTask implements Runnable {
	final ChatActivity activity;

	LocationChatModeTask(ChatActivity activity) {
		this.activity = activity;
	}

	public void run() {
		if(GlobalApp.getUserProfile().getMyLocation().equals("house")){
			House.changeChatMode(true);
		}else if(GlobalApp.getUserProfile().getMyLocation().equals("roof")){
			Roof.changeChatMode(true);
		}else if(GlobalApp.getUserProfile().getMyLocation().equals("seasideTown")){
			SeaSideTown.seasideTownChangeChatMode(true);
		}
	}
}
