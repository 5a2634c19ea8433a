/*
 * Shows each PiggyFace of one page as a 60dp square ImageView of its resId, reusing recycled image
 * views.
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
 * 一页小猪动作表情的适配器
 */
public class PiggyFaceAdapter extends BaseAdapter {

	private Context context;
	private List<PiggyFace> faces;

	public PiggyFaceAdapter(Context context, List<PiggyFace> faces) {
		this.context = context;
		this.faces = faces;
	}

	@Override
	public int getCount() {
		return faces.size();
	}

	@Override
	public Object getItem(int position) {
		return faces.get(position);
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
			int size = ScreenUtils.dip2px(context, 60);
			// The size is set only when the view is created, and recycled views keep it.
			imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
		}
		imageView.setImageResource(faces.get(position).resId);
		return imageView;
	}
}
