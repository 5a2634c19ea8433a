/*
 * Reports a tapped piggy face to the layout's chooser callback instead of writing into the edit
 * box.
 */
package com.obvilor.minius.layoututils.face;

import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

class PiggyFaceItemClickListener implements AdapterView.OnItemClickListener {

	final PiggyFaceRelativeLayout layout;
	final GridView gridView;

	PiggyFaceItemClickListener(PiggyFaceRelativeLayout layout, GridView gridView) {
        this.layout = layout;
        this.gridView = gridView;
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// With no listener set the tap is dropped; the face is the grid adapter's item at the
		// tapped position, cast to PiggyFace.
		if (layout.chooseListener != null) {
			layout.chooseListener.onPiggyFaceChoose((PiggyFace)gridView.getAdapter().getItem(position));
		}
	}
}
