/*
 * Finishes a lamp binding: it stores the bound lamp's MAC from the request in the user profile,
 * then switches the activity to page 2.
 */
package com.obvilor.minius.lamp;

import com.obvilor.common.GlobalApp;
import com.obvilor.service.lamp.LampService;

class LampBindTask implements Runnable {

	final LampActivity activity;

	final LampService.LampBindEquip equip;

	LampBindTask(LampActivity activity, LampService.LampBindEquip equip) {
		this.activity = activity;
		this.equip = equip;
	}

	@Override
	public void run() {
		// 保存绑定的灯的mac地址
		GlobalApp.getUserProfile().setLampMac(equip.mRequest_lampAccount);
		// 切换页面
		activity.switchPage((byte) 2);
	}
}
