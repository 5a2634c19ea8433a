/*
 * Creates the shared PetCatTaskManager from the stored activity and text when run, so getInstance
 * can post creation to the UI thread.
 */
package com.obvilor.minius.petcat.petcattask;

import android.app.Activity;

final class CreateManagerRunnable implements Runnable {
	final Activity activity;
	final String text;

	CreateManagerRunnable(Activity activity, String anniversary) {
		this.activity = activity;
		this.text = anniversary;
	}

	@Override
	public void run() {
		PetCatTaskManager.instance = new PetCatTaskManager(this.activity, this.text);
	}
}
