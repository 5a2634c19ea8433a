/*
 * Supplies rows to a list widget from a data list, inflating layoutRes only when no recycled row
 * view is offered. The adapter keeps the caller's list by reference, so after changing it the
 * caller must call notifyDataSetChanged for the widget to redraw.
 */
package com.obvilor.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A list adapter over a data list whose rows all inflate one layout; a subclass binds a row's
 * views (found through XnCommonViewHolder) to its item.
 */
public abstract class XnCommonAdapter<T> extends BaseAdapter {
	protected final Context mContext;
	protected final List<T> mDatas;
	private final int layoutRes;

	public XnCommonAdapter(Context context, List<T> datas, int layoutRes) {
		this.mContext = context;
		this.mDatas = datas;
		this.layoutRes = layoutRes;
	}

	/**
	 * Called for every row shown, on new and recycled views alike, so it must set every child
	 * view. Anything left untouched keeps the previous item's value.
	 */
	protected abstract void bindView(View convertView, T item, int position);

	@Override
	public int getCount() {
		// A null list reports 0 rows, so the widget asks for no items.
		return mDatas == null ? 0 : mDatas.size();
	}

	@Override
	public T getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so the same item gets a new id when rows before it are added or
		// removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// attachToRoot is false: the parent supplies the layout params, and the widget
			// attaches the returned view itself.
			convertView = LayoutInflater.from(mContext).inflate(layoutRes, parent, false);
		}
		bindView(convertView, getItem(position), position);
		return convertView;
	}
}
