/*
 * Relays the prompt spinner's selection to the edit view, which refreshes its prompt text from the
 * chosen position. Clearing the selection does nothing.
 */
package com.obvilor.minius.memorial;

import android.view.View;
import android.widget.AdapterView;

class EditSpinnerSelectListener implements AdapterView.OnItemSelectedListener{

	final MemorialDayEditView view;
	
	EditSpinnerSelectListener(MemorialDayEditView view){
		this.view=view;
	}
	
	@Override
	public void onItemSelected(AdapterView<?> parent, View view,
			int position, long id) {

		// Here this.view is the edit view, while the parameter view is the selected row.
		this.view.updatePromptText(position);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

}
