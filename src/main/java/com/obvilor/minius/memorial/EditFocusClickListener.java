/*
 * Click handler that first gives the edit view's prompt spinner focus and then opens it by
 * simulating a click.
 */
package com.obvilor.minius.memorial;

import android.view.View;

class EditFocusClickListener  implements View.OnClickListener{

	final MemorialDayEditView view;
	
	EditFocusClickListener(MemorialDayEditView view){
		this.view=view;
	}
	
	@Override
	public void onClick(View v) {
		/*
		 * 点击Spinner之外的区域 也会让Spinner获得焦点并弹出
		 */
		view.promptSpinner.requestFocus();
		view.promptSpinner.performClick();
		
	}
}
