/*
 * Final step of the overlay: it hides the root view and detaches it from its parent, reaching the
 * view through the translate listener chain back to StarAddView.
 */
package com.obvilor.minius.levelupanimation;

import android.view.View;
import android.view.ViewGroup;

class StarRemoveViewRunnable implements Runnable{
	public void run() {
		translateListener.translateRunnable.listener.starAdd.rootView.setVisibility(View.GONE);
		ViewGroup group = (ViewGroup) translateListener.translateRunnable.listener.starAdd.rootView.getParent();
		// A root that has no parent is only hidden.
		if (group != null) {
			group.removeView(translateListener.translateRunnable.listener.starAdd.rootView);
		}
	}
	
	final StarTranslateListener translateListener;
	
	StarRemoveViewRunnable(StarTranslateListener translateListener) {
		super();
		this.translateListener = translateListener;
	}
}
