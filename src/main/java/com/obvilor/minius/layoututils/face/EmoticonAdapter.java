/*
 * Shows each string of one emoticon page as a centred TextView, 48dp high and as wide as its grid
 * cell. New views store a ViewHolder in their tag, and recycled views read it back.
 */
package com.obvilor.minius.layoututils.face;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvilor.utils.ScreenUtils;

import java.util.List;

/**
 * 一页颜文字的适配器
 */
public class EmoticonAdapter extends BaseAdapter {

	private Context context;
	private List<String> emoticons;

	/**
	 * The holder's TextView is the row view itself and is set as its own tag.
	 */
	public static class ViewHolder {
		public TextView tv_emoicon;
	}

	public EmoticonAdapter(Context context, List<String> emoticons) {
		this.context = context;
		this.emoticons = emoticons;
	}

	@Override
	public int getCount() {
		// Count and items come straight from the list passed in, and the position doubles as the
		// id.
		return emoticons.size();
	}

	@Override
	public Object getItem(int position) {
		return emoticons.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			viewHolder.tv_emoicon = new TextView(context);
			viewHolder.tv_emoicon.setGravity(Gravity.CENTER);
			viewHolder.tv_emoicon.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, ScreenUtils.dip2px(context, 48)));
			convertView = viewHolder.tv_emoicon;
			convertView.setTag(viewHolder);
		} else {
			// Recycled views were made by this method, so their tag is always a ViewHolder.
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.tv_emoicon.setText(emoticons.get(position));
		return convertView;
	}
}
