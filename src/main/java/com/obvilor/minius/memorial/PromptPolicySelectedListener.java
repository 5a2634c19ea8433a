/*
 * Shows the label of the chosen prompt policy in the add screen's promptTitle. The
 * memorialday_prompt_policy array is loaded on each selection and indexed by spinner position, so
 * its order must match the spinner's items. Clearing the selection leaves the text as it is.
 */
package com.obvilor.minius.memorial;

import android.view.View;
import android.widget.AdapterView;

import com.brarano.lovershouse.R;

/**
 * 显示选中的提醒方式
 *
 */
class PromptPolicySelectedListener implements AdapterView.OnItemSelectedListener{

	final MemorialDayAddActivity activity;
	
	PromptPolicySelectedListener(MemorialDayAddActivity activity){
		
		this.activity=activity;
	}
	
	@Override
	public void onItemSelected(AdapterView<?> spinner, View view, int position,
			long id) {
		String[] promptText=activity.getResources().getStringArray(R.array.memorialday_prompt_policy);
		activity.promptTitle.setText(promptText[position]);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

}
