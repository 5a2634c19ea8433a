/*
 * On click, starts the edit view's hide animation first and then closes the soft keyboard for the
 * title field.
 */
package com.obvilor.minius.memorial;

import android.view.View;

import com.obvilor.utils.CommonUtils;

class EditHidePopupClickListener implements View.OnClickListener{

	final MemorialDayEditView view;
	
	EditHidePopupClickListener(MemorialDayEditView view){
		this.view=view;
	}
	
	@Override
	public void onClick(View view) {

		// The parameter named view shadows the field, so this.view is needed to reach the edit
		// view.
		this.view.startHideAnimation();
		//收起软键盘
		CommonUtils.hideSoftKeyboard(this.view.context,this.view.titleEdit);
	}

}
