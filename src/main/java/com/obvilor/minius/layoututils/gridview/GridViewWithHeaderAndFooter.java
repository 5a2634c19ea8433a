/*
 * A GridView whose extra views, added with addFooterView, fill the cells after the adapter's
 * items. setAdapter wraps the given adapter: item positions are forwarded to it, and positions
 * past its count are served from the footer list. Footers get a view type of their own and are
 * never enabled.
 */
package com.obvilor.minius.layoututils.gridview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 可以加尾部视图的GridView：每个尾部视图占表格末尾的一格，不可点
 */
public class GridViewWithHeaderAndFooter extends GridView {

	/**
	 * The wrapper reads this list on every call, so a footer added after setAdapter is counted
	 * from the next getCount on.
	 */
	private List<View> footerViews = new ArrayList<View>();

	public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void addFooterView(View view) {
		footerViews.add(view);
	}

	@Override
	public void setAdapter(final ListAdapter adapter) {
		super.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return adapter.getCount() + footerViews.size();
			}

			@Override
			public Object getItem(int position) {
				return position < adapter.getCount() ? adapter.getItem(position) : null;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public void registerDataSetObserver(DataSetObserver observer) {
				// Observers are registered on the wrapped adapter, so that adapter's change
				// notices reach the grid directly.
				adapter.registerDataSetObserver(observer);
			}

			@Override
			public void unregisterDataSetObserver(DataSetObserver observer) {
				adapter.unregisterDataSetObserver(observer);
			}

			@Override
			public int getViewTypeCount() {
				return adapter.getViewTypeCount() + 1;
			}

			@Override
			public int getItemViewType(int position) {
				// Footers take the type number just past the wrapped adapter's types. With types 0
				// and 1 for items, footers are type 2, so a footer slot is never given an item's
				// recycled view as convertView.
				return position < adapter.getCount() ? adapter.getItemViewType(position) : adapter.getViewTypeCount();
			}

			@Override
			public boolean isEnabled(int position) {
				return position < adapter.getCount() && adapter.isEnabled(position);
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (position < adapter.getCount()) {
					return adapter.getView(position, convertView, parent);
				}
				// Past the items, the position counts into the footers: with 8 items, position 9
				// returns the second footer.
				return footerViews.get(position - adapter.getCount());
			}
		});
	}
}
