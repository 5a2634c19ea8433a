/*
 * Marks the user-guide task "uploadLocation" resolved; MapActivity posts it one second after
 * creation.
 */
package com.obvilor.minius.map;

import com.obvilor.minius.userguidetask.UGTaskManager;

class UploadLocationTask implements Runnable{
	final MapActivity activity;
	
	UploadLocationTask(MapActivity activity){
		this.activity = activity;
	}

	@Override
	public void run() {
		UGTaskManager.getInstance().resolveTask("uploadLocation");
	}
}
