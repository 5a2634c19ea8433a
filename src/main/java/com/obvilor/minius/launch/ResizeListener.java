/*
 * Treats a taller layout as the soft keyboard closing and a shorter or equal one as it opening,
 * and posts a task 100 ms later on the activity's handler to show or hide the logo and link row.
 */
package com.obvilor.minius.launch;

import com.obvilor.minius.layoututils.OnSizeChangeLayout;

class ResizeListener implements OnSizeChangeLayout.OnResizeListener {
	final LoginActivity loginActivity;
	
	ResizeListener(LoginActivity loginActivity){
		this.loginActivity=loginActivity;
	}
	
	public void OnResize(int w, int h, int oldw, int oldh) {
		if(h>oldh){
			// Soft keyboard hidden
			loginActivity.handler.postDelayed(new ShowLoginViewsTask(this), 100);
        }else{
        	// Soft keyboard shown
        	loginActivity.handler.postDelayed(new HideLoginViewsTask(this), 100);
        }
	}
}
