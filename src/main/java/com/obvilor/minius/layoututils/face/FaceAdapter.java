/*
 * Shows each ChatEmoji of one page as a 32dp square ImageView of its drawable, reusing recycled
 * image views.
 */
package com.obvilor.minius.layoututils.face;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.obvilor.utils.ScreenUtils;

import java.util.List;

/**
 * 一页emoji表情的适配器
 */
public class FaceAdapter extends BaseAdapter {

	private Context context;
	private List<ChatEmoji> emojis;

	public FaceAdapter(Context context, List<ChatEmoji> emojis) {
		this.context = context;
		this.emojis = emojis;
	}

	@Override
	public int getCount() {
		return emojis.size();
	}

	@Override
	public Object getItem(int position) {
		return emojis.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled views are always ImageViews made here; null means a new one has to be created.
		ImageView imageView = (ImageView) convertView;
		if (imageView == null) {
			imageView = new ImageView(context);
			int size = ScreenUtils.dip2px(context, 32);
			// The size is set only when the view is created, and recycled views keep it.
			imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
		}
		// The delete entry that closes each page is drawn the same way; onItemClick decides what a
		// click on it does.
		imageView.setImageResource(emojis.get(position).getId());
		return imageView;
	}
}
