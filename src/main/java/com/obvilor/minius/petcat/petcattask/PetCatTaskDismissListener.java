/*
 * Click listener that dismisses its layout; it makes the same dismiss call as the close listener.
 */
package com.obvilor.minius.petcat.petcattask;

import android.view.View;

class PetCatTaskDismissListener implements View.OnClickListener {
	final PetCatTaskFrameLayout layout;
	
	PetCatTaskDismissListener(PetCatTaskFrameLayout layout) {
		this.layout = layout;
	}
	
	@Override
	public void onClick(View v) {
		layout.dismiss();
	}
	
}
