package com.obvilor.minius.layoututils.face;

import android.view.View;

class PiggyDeleteClickListener implements View.OnClickListener {

	 final PiggyFaceRelativeLayout layout;
    PiggyDeleteClickListener(PiggyFaceRelativeLayout layout) {
        this.layout = layout;
    }

    @Override
	public void onClick(View v) {
		String text = null;
		int index = 0;
		int start = 0;
		int end = 0;
		
		index = layout.editText.getSelectionStart();
		text = layout.editText.getText().toString();
		if (index > 0) {
			// a face code runs from 0x02 to 0x03 and is deleted as a whole
			if (text.charAt(index - 1) == '\u0003') {
				start = text.substring(0, index - 1).lastIndexOf("\u0002");
				end = index;
				layout.editText.getText().delete(start >= 0 ? start : index - 1, end);
			} else {
				layout.editText.getText().delete(index - 1, index);
			}
		}
	}
}
