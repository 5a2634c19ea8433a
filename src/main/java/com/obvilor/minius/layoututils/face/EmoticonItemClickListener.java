/*
 * Appends the text of a tapped emoticon cell to the end of the layout's edit box, whatever the
 * cursor position.
 */
package com.obvilor.minius.layoututils.face;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

class EmoticonItemClickListener implements AdapterView.OnItemClickListener {

	final FaceRelativeLayout layout;

	EmoticonItemClickListener(FaceRelativeLayout layout) {
        this.layout = layout;
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The cell's tag must be an EmoticonAdapter.ViewHolder, or this cast fails.
		EmoticonAdapter.ViewHolder viewHolder = (EmoticonAdapter.ViewHolder) view.getTag();
		TextView tv_emoicon = viewHolder.tv_emoicon;
		layout.editText.append(tv_emoicon.getText().toString());
	}
}
