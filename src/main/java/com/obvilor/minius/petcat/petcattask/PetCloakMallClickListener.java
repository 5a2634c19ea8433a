/*
 * On click, hides the pet task list in the cocos activity and then asks Communication to load the
 * pet cloak room mall. The hide comes first, so the mall opens without the list on screen. With no
 * cocos activity, the click does nothing.
 */
package com.obvilor.minius.petcat.petcattask;

import android.view.View;

import com.obvilor.common.GlobalApp;
import com.obvilor.minius.cocos2dx.MiniusCocos2dxActivity;
import com.obvilor.minius.cocos2dx.communication.Communication;

class PetCloakMallClickListener implements View.OnClickListener {

	final PetCatTaskAdapter adapter;

	PetCloakMallClickListener(PetCatTaskAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		if (GlobalApp.gMiniusCocos2dxActivity != null) {
			((MiniusCocos2dxActivity)GlobalApp.gMiniusCocos2dxActivity).hidePetTaskList();
			
			// 展示宠物皮肤商城
			Communication.loadPetCloakRoomMall(true);
		}
	}
}
