/*
 * Caches a row's child views by id in a SparseArray stored as the row's tag, so findViewById runs
 * only once per id on each row view.
 */
package com.obvilor.ui;

import android.util.SparseArray;
import android.view.View;

/**
 * Finds a row's child views once and keeps them in the row's tag.
 */
public class XnCommonViewHolder {
	@SuppressWarnings("unchecked")
	public static <T extends View> T get(View convertView, int id) {
		// Assumes nothing else uses the row's tag; any other tag object fails this cast.
		SparseArray<View> views = (SparseArray<View>) convertView.getTag();
		if (views == null) {
			views = new SparseArray<View>();
			convertView.setTag(views);
		}
		View view = views.get(id);
		// A null result is stored too, but views.get returns null again for it, so that lookup
		// repeats.
		if (view == null) {
			view = convertView.findViewById(id);
			views.put(id, view);
		}
		return (T) view;
	}
}
