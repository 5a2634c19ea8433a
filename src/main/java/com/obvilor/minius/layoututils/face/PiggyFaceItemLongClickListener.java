/*
 * Consumes long presses on piggy face cells without acting on them.
 */
package com.obvilor.minius.layoututils.face;

import android.view.View;
import android.widget.AdapterView;

class PiggyFaceItemLongClickListener implements AdapterView.OnItemLongClickListener {

	final PiggyFaceRelativeLayout layout;

	PiggyFaceItemLongClickListener(PiggyFaceRelativeLayout layout) {
        this.layout = layout;
    }

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Returning true marks the long press as handled, so the item click does not also fire.
		return true;
	}
}
