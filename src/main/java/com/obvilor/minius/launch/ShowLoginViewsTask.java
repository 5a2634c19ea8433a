/*
 * Delayed task posted by ResizeListener when the layout grows; it makes the logo block and the
 * contact/forgot-password row visible again.
 */
package com.obvilor.minius.launch;

import android.view.View;

class ShowLoginViewsTask implements Runnable{
	final ResizeListener resizeListener;
	
	ShowLoginViewsTask(ResizeListener resizeListener){
		this.resizeListener=resizeListener;
	}
	
	public void run() {
		resizeListener.loginActivity.logoLayout.setVisibility(View.VISIBLE);
		resizeListener.loginActivity.contactForgetLayout.setVisibility(View.VISIBLE);
	 }
}
