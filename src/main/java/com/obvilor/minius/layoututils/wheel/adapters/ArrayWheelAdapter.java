/*
 * Gives WheelView a freshly inflated row for each item, with the item's String.valueOf text in it.
 * setItemResource and setItemTextResource must both be called before getItem, because both ids
 * start at 0. No row is reused: every getItem call inflates a new one.
 */
package com.obvilor.minius.layoututils.wheel.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 滚轮的数组适配器：每项用itemResource布局，文字写进其中的itemTextResource
 */
public class ArrayWheelAdapter<T> {

	private Context context;
	private T[] items;
	private int itemResource;
	private int itemTextResource;

	public ArrayWheelAdapter(Context context, T[] items) {
		this.context = context;
		this.items = items;
	}

	public void setItemResource(int itemResource) {
		this.itemResource = itemResource;
	}

	public void setItemTextResource(int itemTextResource) {
		this.itemTextResource = itemTextResource;
	}

	public int getItemsCount() {
		return items.length;
	}

	public View getItem(int index, ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(itemResource, parent, false);
		((TextView) view.findViewById(itemTextResource)).setText(String.valueOf(items[index]));
		return view;
	}
}
