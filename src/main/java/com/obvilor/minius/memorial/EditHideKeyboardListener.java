/*
 * On click, closes the soft keyboard for the title field and then starts the edit view's show
 * animation, in that order.
 */
package com.obvilor.minius.memorial;

import android.view.View;

import com.obvilor.utils.CommonUtils;

class EditHideKeyboardListener implements View.OnClickListener{

	final MemorialDayEditView view;
	
	EditHideKeyboardListener(MemorialDayEditView view){
		this.view=view;
	}
	
	@Override
	public void onClick(View v) {
		//收起软键盘
		CommonUtils.hideSoftKeyboard(view.context,view.titleEdit);
		view.startShowAnimation();
	}

}
