/*
 * Tapping a grid cell only calls notifyDataSetChanged so the visible cells are rebound; the
 * selection is left unchanged.
 */
package com.obvilor.utils.choosepic;

import android.view.View;
import android.widget.AdapterView;

class ImageGridItemClickListener implements AdapterView.OnItemClickListener {
	final ImageGridActivity activity;
	ImageGridItemClickListener(ImageGridActivity organizer) {
		activity = organizer;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.adapter.notifyDataSetChanged();
	}
}
