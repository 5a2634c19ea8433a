/*
 * Adapter for the forum side drawer. It builds five fixed rows (candy, post, collection, message
 * and principle) and decodes each row's drawables once, by name, into a cache. Each row is bound
 * through a view holder stored in the view tag. The update methods reach rows by fixed index,
 * candy at 0 and message at 3, and call notifyDataSetChanged after each change. The candy row's
 * middle icon opens a hint overlay through CandyHintShowListener, which reads views from this
 * adapter's activity.
 */
package com.obvilor.minius.community.forum.drawer;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarano.lovershouse.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class DrawerListAdapter extends BaseAdapter
{
	/**
	 * Package-visible so CandyHintShowListener can find the hint overlay in it; also used here to
	 * inflate rows and load drawables.
	 */
	Activity activity;

	/**
	 * Row models in display order. updateCandyNum relies on index 0 and updateNewMsgNum on index
	 * 3, so reordering the adds breaks both.
	 */
	private ArrayList<DrawerListItemStruct> items;
	/**
	 * Bitmaps keyed by drawable name, filled once in initItems so getView never decodes. Rows that
	 * share a name would share one entry.
	 */
	private Map<String, Bitmap> iconCache;

	public DrawerListAdapter(Activity activity) {
		this.activity = activity;
		// Items and icons are ready before the adapter reaches any list, so getCount is 5 from the
		// start.
		initItems();
	}

	private void initItems() {
		// Argument order is leftText, leftIcon, rightText, midIcon, rightIcon. Only the candy row
		// has mid and right icons, and its right text starts as "0".
		DrawerListItemStruct candy = new DrawerListItemStruct("当日糖果",
				"community_forum_drawer_candy_icon", "0",
				"community_forum_drawer_candy_hint_icon",
				"community_forum_drawer_candy_num_icon", Color.BLACK, false,
				true);

		DrawerListItemStruct post = new DrawerListItemStruct("我的帖子",
				"community_forum_drawer_my_post_icon", null, null, null,
				Color.BLACK, false, true);
		DrawerListItemStruct collection = new DrawerListItemStruct("我的收藏",
				"community_forum_drawer_collection_icon", null, null, null,
				Color.BLACK, false, true);
		// The message row shows its count in white and keeps the right-text background, while the
		// other rows use black text with the background cleared.
		DrawerListItemStruct message = new DrawerListItemStruct("消息通知",
				"community_forum_drawer_msg_icon", "0", null, null,
				Color.WHITE, true, true);

		// The principle row is the only one built without a base line.
		DrawerListItemStruct principle = new DrawerListItemStruct("广场守则",
				"community_forum_drawer_squre_principle_icon", null, null,
				null, Color.BLACK, false, false);

		this.items = new ArrayList<DrawerListItemStruct>();
		this.items.add(candy);
		this.items.add(post);
		this.items.add(collection);
		this.items.add(message);
		this.items.add(principle);

		// Only non-null names are decoded, because getDrawerListIconBitmap calls toLowerCase on
		// its argument.
		Bitmap candyIcon = getDrawerListIconBitmap(candy.getLeftIcon());
		Bitmap postIcon = getDrawerListIconBitmap(post.getLeftIcon());
		Bitmap collectIcon = getDrawerListIconBitmap(collection.getLeftIcon());
		Bitmap messageIcon = getDrawerListIconBitmap(message.getLeftIcon());
		Bitmap principleIcon = getDrawerListIconBitmap(principle.getLeftIcon());
		Bitmap messageCandyNumIcon = getDrawerListIconBitmap(candy
				.getRightIcon());
		Bitmap messageCandyHintIcon = getDrawerListIconBitmap(candy
				.getmMidIcon());

		// The keys are the same strings the rows return, so getView lookups by item name find
		// these bitmaps.
		iconCache = new HashMap<String, Bitmap>();

		iconCache.put(candy.getLeftIcon(), candyIcon);
		iconCache.put(post.getLeftIcon(), postIcon);
		iconCache.put(collection.getLeftIcon(), collectIcon);
		iconCache.put(message.getLeftIcon(), messageIcon);
		iconCache.put(principle.getLeftIcon(), principleIcon);
		iconCache.put(candy.getRightIcon(), messageCandyNumIcon);
		iconCache.put(candy.getmMidIcon(), messageCandyHintIcon);
	}

	/**
	 * A count of 0 or below sets the text to null, and getView then hides the badge. For example,
	 * 3 shows "3" and 0 hides it.
	 */
	public void updateNewMsgNum(int num) {
		if (num > 0) {
			this.items.get(3).setRightText(Integer.toString(num));
		} else {
			this.items.get(3).setRightText(null);
		}

		notifyDataSetChanged();
	}

	/**
	 * Unlike the message count, zero is still shown here as "0".
	 */
	public void updateCandyNum(int candyNum) {
		this.items.get(0).setRightText(Integer.toString(candyNum));
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return (this.items == null) ? 0 : this.items.size();
	}

	@Override
	public Object getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Each row's position doubles as its id, since the rows are fixed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DrawerListItemStruct item = (DrawerListItemStruct) getItem(position);
		DrawerListItemHolder holder;

		// Inflated against the parent but not attached to it, so the parent's layout params apply
		// while the ListView adds the row itself.
		if (convertView == null) {
			convertView = LayoutInflater.from(this.activity).inflate(
					R.layout.community_forum_drawer_list_item_layout, parent,
					false);

			holder = new DrawerListItemHolder();
			holder.mLeftIcon = (ImageView) convertView
					.findViewById(R.id.community_forum_drawer_list_item_left_icon_iv);
			holder.mLeftText = (TextView) convertView
					.findViewById(R.id.community_forum_drawer_list_item_left_text_tv);
			holder.mMidIcon = (ImageView) convertView
					.findViewById(R.id.community_forum_drawer_list_item_mid_icon_iv);
			holder.mRightIcon = (ImageView) convertView
					.findViewById(R.id.community_forum_drawer_list_item_right_icon_iv);
			holder.mRightText = (TextView) convertView
					.findViewById(R.id.community_forum_drawer_list_item_right_text_tv);
			holder.mBaseLine = convertView
					.findViewById(R.id.community_forum_drawer_list_item_baseline_v);
			convertView.setTag(holder);
		} else {
			holder = (DrawerListItemHolder) convertView.getTag();
		}

		// Every slot is set on each bind, because a recycled view may still hold another row's
		// icon, text or visibility.
		holder.mLeftIcon.setImageBitmap(iconCache.get(item.getLeftIcon()));
		holder.mLeftText.setText(item.getLeftText());

		if (item.getmMidIcon() != null) {
			holder.mMidIcon.setVisibility(View.VISIBLE);
			holder.mMidIcon.setImageBitmap(iconCache.get(item.getmMidIcon()));
			// A new listener is made on each bind; it finds the hint views through the activity,
			// not through this row.
			holder.mMidIcon.setOnClickListener(new CandyHintShowListener(this));
		} else {
			holder.mMidIcon.setVisibility(View.GONE);
		}

		if (item.getRightIcon() != null) {
			holder.mRightIcon.setVisibility(View.VISIBLE);
			holder.mRightIcon
					.setImageBitmap(iconCache.get(item.getRightIcon()));
		} else {
			holder.mRightIcon.setVisibility(View.GONE);
		}

		if (item.getRightText() != null) {
			holder.mRightText.setVisibility(View.VISIBLE);
			holder.mRightText.setText(item.getRightText());
			holder.mRightText.setTextColor(item.getRightTextColor());
			// Only rows that opt out get a transparent background; a row with showRightTxtBg true
			// keeps whatever background the view already has.
			if (!item.isShowRightTxtBg()) {
				holder.mRightText.setBackgroundColor(Color.parseColor("#00000000"));
			}
		} else {
			holder.mRightText.setVisibility(View.GONE);
		}

		if (!item.hasBaseLine()) {
			holder.mBaseLine.setVisibility(View.GONE);
		}

		// Any animation left on a recycled view is stopped before the view is handed back.
		convertView.clearAnimation();
		return convertView;
	}

	public void setItemSelected(int position, View view) {
	}

	/**
	 * Returns the live list, not a copy; edits made through it show up after the next
	 * notifyDataSetChanged.
	 */
	public ArrayList<DrawerListItemStruct> getDrawerList() {
		return this.items;
	}

	/**
	 * Resolves a drawable by name in the app's own package after lowercasing it in the default
	 * locale, then decodes it. getIdentifier returns 0 when no drawable has that name.
	 */
	public Bitmap getDrawerListIconBitmap(String iconName) {
		int resId = this.activity.getResources().getIdentifier(
				iconName.toLowerCase(Locale.getDefault()), "drawable",
				this.activity.getPackageName());

		Bitmap bitmap = BitmapFactory.decodeResource(
				this.activity.getResources(), resId);

		return bitmap;
	}
}
