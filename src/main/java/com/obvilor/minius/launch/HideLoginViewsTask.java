/*
 * Delayed task posted by ResizeListener when the layout does not grow; it hides the logo block and
 * the contact/forgot-password row to free space.
 */
package com.obvilor.minius.launch;

import android.view.View;

class HideLoginViewsTask implements Runnable {
	final ResizeListener resizeListener;
	HideLoginViewsTask(ResizeListener resizeListener){
		this.resizeListener=resizeListener;
	}
	public void run() {
		resizeListener.loginActivity.logoLayout.setVisibility(View.GONE);
		resizeListener.loginActivity.contactForgetLayout.setVisibility(View.GONE);
	 }
}
