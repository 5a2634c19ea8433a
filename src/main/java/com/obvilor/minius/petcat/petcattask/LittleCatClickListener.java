/*
 * On click, opens LittleCatActivity from the layout's activity. When that activity is null the
 * click does nothing, because the Intent and startActivity both need it as context.
 */
package com.obvilor.minius.petcat.petcattask;

import android.content.Intent;
import android.view.View;

import com.obvilor.minius.petcat.littlecat.LittleCatActivity;

class LittleCatClickListener implements View.OnClickListener {
	final PetCatTaskFrameLayout layout;
	
	LittleCatClickListener(PetCatTaskFrameLayout layout) {
		this.layout = layout;
	}
	
	@Override
	public void onClick(View v) {
		if(this.layout.activity != null) {
			this.layout.activity.startActivity(new Intent(this.layout.activity, LittleCatActivity.class));
		}
	}
	
}
