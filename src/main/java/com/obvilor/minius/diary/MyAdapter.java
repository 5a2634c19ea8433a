/*
 * Binds DiaryDataStruct entries to expandable diary cells and reports user actions back through
 * the Handler supplied by the owning activity. mCurPosition holds the index that getView expands
 * on rebind, and mCurrentDiaryViewHolder holds the last clicked holder so the next click can
 * collapse it. Each cell is styled by its author's gender, shows edit and delete only for the
 * current user's own diaries and animates the flag on unread diaries from the partner. The handler
 * gets code 5 when the last row binds, 100 when a cell collapses and 300 when an unread diary is
 * opened.
 */
package com.obvilor.minius.diary;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarano.lovershouse.R;
import com.obvilor.common.GlobalApp;
import com.obvilor.config.LogConfig;
import com.obvilor.minius.layoututils.CustomDialog;
import com.obvilor.service.diary.DiaryDataStruct;
import com.obvilor.utils.CommonFunction;
import com.obvilor.utils.ImageUtils;
import com.obvilor.utils.dateUtils.PiggyDate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MyAdapter extends BaseAdapter {

	Activity mActivity = null; // 上下文
	
	/**
	 * Stored by reference from the constructor, so changes made through getListData show up after
	 * notifyDataSetChanged.
	 */
	private List<DiaryDataStruct> mDataList = null;
	/**
	 * Set only through setmListView, which must run before updateView reads it.
	 */
	private ListView mListView = null;
	private LayoutInflater mInflater = null;
	/**
	 * Kept so that showDeleteAlert can dismiss an earlier dialog before showing a new one.
	 */
	CustomDialog mDeleteDialog = null;
	
	/**
	 * Set by the delete button just before the confirm dialog opens.
	 */
	String mDeleteDiaryName = "";

	private Handler mHandler = null;

	private int[] mPhotoFrameResIds = { R.drawable.user_default_girl_photoframe,
			R.drawable.user_default_girl_photo, R.drawable.user_default_boy_photoframe,
			R.drawable.user_default_boy_photo };

	private DiaryOperateClickListener mDefaultClickListener = new DiaryOperateClickListener();

	/**
	 * -1 means no row is expanded; getView expands the row whose position equals this value.
	 */
	public int mCurPosition = -1;// 纪录是否有item 处于选择状态

	public ViewHolder mCurrentDiaryViewHolder = null; // 保存当前被选中的日记的vh

	public MyAdapter(Activity activity, List<DiaryDataStruct> list, Handler handler) {
		mActivity = activity;
		mDataList = list;
		mHandler = handler;
		mInflater = LayoutInflater.from(activity);
	}

	@Override
	public int getCount() {
		return mDataList.size();
	}

	@Override
	public Object getItem(int position) {
		return mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(final int pos, View convertView, ViewGroup parent) {
		
		final DiaryDataStruct diaryItem = mDataList.get(pos);
		
		// 滚动到最后一项时请求加载更多
		if(pos == (mDataList.size() - 1)){
			// Every bind of the last row posts code 5, so the request can be sent again each time
			// that row is redrawn.
			mHandler.sendEmptyMessage(5);
		}
		
		// Null photo lists are replaced on the stored item itself, so the listeners and the photo
		// grid below get empty lists instead of null.
		if (diaryItem.mDiaryAddingList == null)
			diaryItem.mDiaryAddingList = new ArrayList<String>();
		if (diaryItem.mDiaryFinishedList == null)
			diaryItem.mDiaryFinishedList = new ArrayList<String>();

		ViewHolder viewHolder = null;

		// Child views are looked up only for a freshly inflated row; a recycled row reuses the
		// holder kept in its tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.diary_custom_cell, null);
			viewHolder.content = (TextView) convertView.findViewById(R.id.diary_content);
			viewHolder.title = (TextView) convertView.findViewById(R.id.diary_title);
			viewHolder.date = (TextView) convertView.findViewById(R.id.diary_date);
			viewHolder.modifyLayout = (LinearLayout) convertView.findViewById(R.id.diary_modify_button);
			viewHolder.deleteLayout = (LinearLayout) convertView.findViewById(R.id.diary_delete_button);
			viewHolder.operateLayout = (LinearLayout) convertView.findViewById(R.id.diary_button_bar);
			viewHolder.isSelected = false;
			viewHolder.operateLayout.setVisibility(View.GONE);
			viewHolder.diaryBodyLayout = (RelativeLayout) convertView.findViewById(R.id.diary_body_layout);
			viewHolder.loveFlag = (ImageView) convertView.findViewById(R.id.diary_love_flag);
			viewHolder.foldMoreFlag = (ImageView) convertView.findViewById(R.id.diary_fold_more_flag);
			viewHolder.photosGridView = (GridView) convertView.findViewById(R.id.diary_list_item_photo_gv);
			viewHolder.diaryLoveFlagLayout = (RelativeLayout) convertView.findViewById(R.id.diary_love_flag_rl);
			convertView.setTag(viewHolder);
			
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// Recycled rows can carry state from another position, so expansion is reset from
		// mCurPosition on every bind: 3 lines when collapsed, up to 500 when expanded.
		if (pos != mCurPosition){
			viewHolder.isSelected = false;
			viewHolder.operateLayout.setVisibility(View.GONE);
			viewHolder.content.setMaxLines(3);
			viewHolder.title.setSingleLine(true);
		}else{
			viewHolder.operateLayout.setVisibility(View.VISIBLE);
			viewHolder.isSelected = true;
			// This static field on DiaryActivity points at the view of the expanded row.
			DiaryActivity.mCurrentDiaryView = convertView;
			viewHolder.content.setMaxLines(500);
			viewHolder.title.setSingleLine(false);
		}
		// Only the last row gets 20dp of bottom padding; the other rows are cleared because views
		// are reused.
		if (pos == (getCount() - 1)) {
			convertView.setPadding(0, 0, 0, ImageUtils.dip2px(mActivity, 20.0f));
		} else {
			convertView.setPadding(0, 0, 0, 0);
		}
		
		viewHolder.pos = pos;
		viewHolder.modifyDate = diaryItem.mDiaryModifyDate;
		viewHolder.userId = diaryItem.mDiaryAuthorId;
		
		// The style follows the author: the current user's gender for their own diaries, the
		// match's gender otherwise.
		if(TextUtils.equals(viewHolder.userId, GlobalApp.getUserProfile().getPersonId())){
			applyGenderStyle(viewHolder, 
					GlobalApp.getUserProfile().getIsMale());
			viewHolder.isMale = GlobalApp.getUserProfile().getIsMale();
		}else{
			applyGenderStyle(viewHolder, 
					GlobalApp.getUserProfile().getMatchIsMale());
			viewHolder.isMale = GlobalApp.getUserProfile().getMatchIsMale();
		}
		
		// applyGenderStyle always sets the "more" icon, so expanded rows switch it to the fold
		// icon here.
		if(pos != mCurPosition){
			if(viewHolder.isMale){
				viewHolder.foldMoreFlag.setImageResource(R.drawable.diary_more_blue);
			}else{
				viewHolder.foldMoreFlag.setImageResource(R.drawable.diary_more_pink);
			}
		}else{
			if(viewHolder.isMale){
				viewHolder.foldMoreFlag.setImageResource(R.drawable.diary_fold_blue);
			}else{
				viewHolder.foldMoreFlag.setImageResource(R.drawable.diary_fold_pink);
			}
		}
		
		// The length is measured on the trimmed title, but the untrimmed title is shown. A length
		// above 26 by calculateLengthWithByte gives 18sp, otherwise 20sp.
		if (diaryItem.mDiaryTitle != null && !diaryItem.mDiaryTitle.equals("")) {
			
			String temp = diaryItem.mDiaryTitle.trim();
			// 标题过长时使用较小的字号
			if (26 < CommonFunction.calculateLengthWithByte(temp)) {
				viewHolder.title.setTextSize(18.0f);
			} else {
				viewHolder.title.setTextSize(20.0f);
			}
			viewHolder.title.setText(diaryItem.mDiaryTitle);
		} else {
			viewHolder.title.setText("");
		}

		viewHolder.content.setText(diaryItem.mDiaryContent);
		viewHolder.date.setText(convertDateToShowTime(viewHolder.modifyDate));
		
		// Only the author's own diaries get edit and delete listeners. For partner diaries both
		// listeners are cleared and the button bar stays hidden, even when the cell is expanded.
		if (viewHolder.userId.equals(GlobalApp.getUserProfile().getPersonId())) {
			
			viewHolder.isComing = false;
			
			viewHolder.modifyLayout.setOnClickListener(new DiaryOperateClickListener(
					mDataList.get(pos).mDiaryName, mDataList.get(pos).mDiaryTitle,
					mDataList.get(pos).mDiaryContent, mDataList.get(pos).mDiaryAddingList,
					mDataList.get(pos).mDiaryFinishedList, pos));

			viewHolder.deleteLayout.setOnClickListener(new DiaryOperateClickListener(
					mDataList.get(pos).mDiaryName, mDataList.get(pos).mDiaryTitle, 
					mDataList.get(pos).mDiaryContent, mDataList.get(pos).mDiaryAddingList,
					mDataList.get(pos).mDiaryFinishedList, pos));

		} else {
			viewHolder.isComing = true;
			viewHolder.modifyLayout.setOnClickListener(null);
			viewHolder.deleteLayout.setOnClickListener(null);
			viewHolder.operateLayout.setVisibility(View.GONE);
		}
		
		boolean mDiaryIsNew = diaryItem.mDiaryIsNew;
		// A new scale animation is made on every bind. It pulses from full to half size around the
		// centre every 500 ms, repeats forever and runs only on unread diaries written by someone
		// else.
		Animation myAnimation_Scale = new ScaleAnimation(1.0f, 0.5f, 1.0f,
				0.5f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		myAnimation_Scale.setDuration(500);
		myAnimation_Scale.setRepeatCount(Animation.INFINITE);
		
		if (mDiaryIsNew && !viewHolder.userId.equals(GlobalApp.getUserProfile().getPersonId())) {
			
			viewHolder.loveFlag.startAnimation(myAnimation_Scale);
		} else {
			myAnimation_Scale.cancel();
			viewHolder.loveFlag.clearAnimation();
		}
		
		if(diaryItem.mDiaryFinishedList == null){
			diaryItem.mDiaryFinishedList = new ArrayList<String>();
			diaryItem.mDiaryAddingList = new ArrayList<String>();
		}
		// Finished and adding photo names are merged into a new list and sorted by name, so the
		// grid order doesn't depend on which list a photo came from.
		List<String> photoNames = new ArrayList<String>();
		photoNames.addAll(diaryItem.mDiaryFinishedList);
		photoNames.addAll(diaryItem.mDiaryAddingList);
		Collections.sort(photoNames, new PicNameComparator());
		viewHolder.photosGridView.setTag(diaryItem.mDiaryName);
		
		DiaryListPhotoGridViewAdapter adapter = new DiaryListPhotoGridViewAdapter(mActivity, viewHolder.photosGridView, photoNames);
		viewHolder.photosGridView.setAdapter(adapter);
		
		// A new listener per bind holds this item and this holder, so a click acts on the content
		// the row shows now.
		DiaryItemClickListener listener = new DiaryItemClickListener(diaryItem, viewHolder);
		viewHolder.diaryBodyLayout.setOnClickListener(listener);

		return convertView;
	}
	
	/**
	 * Orders names with plain String.compareTo, so "b10" sorts before "b9".
	 */
	public class PicNameComparator implements Comparator {
		@Override
		public int compare(Object obj1, Object obj2) {
			String s1 = (String) obj1;
			String s2 = (String) obj2;
			return s1.compareTo(s2);
		}
	}
	
	/**
	 * Toggles one cell between collapsed and expanded, collapses the cell clicked before it, and
	 * reports collapses and first reads to the handler.
	 */
	private class DiaryItemClickListener implements View.OnClickListener {

		private DiaryDataStruct mDiaryStruct = null;
		private ViewHolder mHolder = null;

		public DiaryItemClickListener(DiaryDataStruct diaryStruct, ViewHolder vh) {
			mDiaryStruct = diaryStruct;
			mHolder = vh;
		}

		@Override
		public void onClick(View v) {

			// Collapsing resets mCurPosition only when the diary is the user's own one.
			if (mHolder.isSelected) {

				mHolder.isSelected = false;
				mHolder.content.setMaxLines(3);
				mHolder.title.setSingleLine(true);
				
				if (!mHolder.isComing) {
					mHolder.operateLayout.setVisibility(View.GONE);
					mCurPosition = -1;
				}
				if(mHolder.isMale){
					mHolder.foldMoreFlag.setImageResource(R.drawable.diary_more_blue);
				}else{
					mHolder.foldMoreFlag.setImageResource(R.drawable.diary_more_pink);
				}
				// Sends the item's current index from indexOf as code 100, so the activity can
				// keep the list position.
				Message msg = new Message();
				msg.obj = mDataList.indexOf(mDiaryStruct);
				msg.what = 100;
				mHandler.sendMessage(msg);

			} else {
				mHolder.isSelected = true;
				mHolder.content.setMaxLines(500);
				mHolder.title.setSingleLine(false);
				
				// The index is looked up again in the list rather than taken from the holder's
				// pos.
				mCurPosition = mDataList.indexOf(mDiaryStruct);

				if (!mHolder.isComing) {
					mHolder.operateLayout.setVisibility(View.VISIBLE);
				}
				if(mHolder.isMale){
					mHolder.foldMoreFlag.setImageResource(R.drawable.diary_fold_blue);
				}else{
					mHolder.foldMoreFlag.setImageResource(R.drawable.diary_fold_pink);
				}
			}
			
			// Collapses the holder from the previous click unless it is this one. mCurPosition is
			// left alone because this click has already set or cleared it.
			if(mCurrentDiaryViewHolder != null && mCurrentDiaryViewHolder != mHolder){
				 
				mCurrentDiaryViewHolder.isSelected = false;
				mCurrentDiaryViewHolder.content.setMaxLines(3);
				mCurrentDiaryViewHolder.title.setSingleLine(true);
				
				if (!mCurrentDiaryViewHolder.isComing) {
					mCurrentDiaryViewHolder.operateLayout.setVisibility(View.GONE);
				}
				if(mCurrentDiaryViewHolder.isMale){
					mCurrentDiaryViewHolder.foldMoreFlag.setImageResource(R.drawable.diary_more_blue);
				}else{
					mCurrentDiaryViewHolder.foldMoreFlag.setImageResource(R.drawable.diary_more_pink);
				}
				
			}
			
			// For an unread diary, stops the flag animation and sends the holder as code 300;
			// DiaryActivityHandler then clears the new flag and redraws the list.
			if (mDiaryStruct.mDiaryIsNew) {
				mHolder.loveFlag.clearAnimation();
				
				Message msg = new Message();
				msg.what = 300;
				msg.obj = mHolder;
				mHandler.sendMessage(msg);
			}
			// Remembered so that a later click on another cell can collapse this one.
			mCurrentDiaryViewHolder = mHolder;
		}

	}

	/**
	 * Holds one diary's name, title and content as taken at bind time; the two lists are the
	 * item's own list objects.
	 */
	private class DiaryOperateClickListener implements View.OnClickListener {

		private String mDiaryName = "";
		private String mDiaryTitle = "";
		private String mDiaryContent = "";
		private List<String> mAddingList = new ArrayList<String>();
		private List<String> mFinishedList = new ArrayList<String>();

		private int mPos = 0;

		public DiaryOperateClickListener() {
		}

		public DiaryOperateClickListener(String diaryName, String diaryTitle,
				String diaryContent, List<String> addingList, List<String> finishedList, int pos) {
			mDiaryName = diaryName;
			mDiaryTitle = diaryTitle;
			mDiaryContent = diaryContent;
			mAddingList = addingList;
			mFinishedList = finishedList;
			mPos = pos;
		}

		@Override
		public void onClick(View v) {
			// Branches on the id of the clicked view. Modify opens the editor and needs the
			// adapter's activity to be a DiaryActivity; delete records the name, then asks for
			// confirmation.
			switch (v.getId()) {
				case R.id.diary_modify_button:
					((DiaryActivity) mActivity).transferToEditDiary(mDiaryName, mDiaryTitle,
							mDiaryContent, mAddingList, mFinishedList, mPos);
					break;
				case R.id.diary_delete_button:
					mDeleteDiaryName = mDiaryName;
					showDeleteAlert();
					break;
			}
		}
	}

	public void updateView(int itemIndex) {
		int visiblePosition = mListView.getFirstVisiblePosition();
		if (itemIndex - visiblePosition >= 0) {
			View view = mListView.getChildAt(itemIndex - visiblePosition);
			DiaryDataStruct diaryItem = mDataList.get(itemIndex);
		}
	}

	public void setmListView(ListView mListView) {
		this.mListView = mListView;
	}

	/**
	 * Builds a yes/no dialog whose "yes" button passes this adapter to DeleteDiaryClickListener.
	 * Any earlier dialog is dismissed first, and a failure to show it goes to
	 * LogConfig.Assert(false).
	 */
	public void showDeleteAlert() {

		CustomDialog.Builder builder = new CustomDialog.Builder(mActivity);
		builder.setMessage("你想要删除这篇文章吗?");
		builder.setNegativeButton("否", null);
		builder.setPositiveButton("是", new DeleteDiaryClickListener(MyAdapter.this));

		if (mDeleteDialog != null) {
			mDeleteDialog.dismiss();
		}
		mDeleteDialog = builder.create();
		try {
			mDeleteDialog.show();
		} catch (Exception ex) {
			ex.toString();
			LogConfig.Assert(false);
			return;
		}
	}

	/**
	 * 根据性别 赋予日记不同的样式
	 * */
	private void applyGenderStyle(ViewHolder vh, boolean isMale) {

		// Both branches set the same views, so a recycled row never keeps the other gender's
		// backgrounds, text colors or icon. Male uses blue resources, female uses pink, and both
		// use the same content color.
		if (isMale) {
			vh.diaryBodyLayout.setBackgroundResource(R.drawable.diary_boy_background);
			vh.diaryLoveFlagLayout.setBackgroundResource(R.drawable.diary_love_flag_blue);
			int tempColor = mActivity.getResources().getColor(R.color.diary_blue);
			vh.title.setTextColor(tempColor);
			vh.date.setTextColor(tempColor);
			vh.content.setTextColor(Color.parseColor("#3C3C3C"));
			vh.modifyLayout.setBackgroundResource(R.drawable.diary_button_normal_blue_background);
			vh.deleteLayout.setBackgroundResource(R.drawable.diary_button_normal_blue_background);
			vh.foldMoreFlag.setImageResource(R.drawable.diary_more_blue);
		} else {
			vh.diaryBodyLayout.setBackgroundResource(R.drawable.diary_girl_background);
			vh.diaryLoveFlagLayout.setBackgroundResource(R.drawable.diary_love_flag_red);
			int tempColor = mActivity.getResources().getColor(com.ixdetec.bqmmsdk.R.color.pink);
			vh.title.setTextColor(tempColor);
			vh.date.setTextColor(tempColor);
			vh.content.setTextColor(Color.parseColor("#3C3C3C"));
			vh.modifyLayout.setBackgroundResource(R.drawable.diary_button_normal_pink_background);
			vh.deleteLayout.setBackgroundResource(R.drawable.diary_button_normal_pink_background);
			vh.foldMoreFlag.setImageResource(R.drawable.diary_more_pink);
		}
	}
	
	/**
	 * Returns the live list; callers that change it must call notifyDataSetChanged.
	 */
	public List<DiaryDataStruct> getListData() {
		return mDataList;
	}

	public String convertDateToShowTime(String date) {

		// Joins the fields that PiggyDate.parseServerDate parses with slashes, in year/month/day
		// order.
		PiggyDate.PiggyDateStruct dateStruct = PiggyDate.parseServerDate(date);
		return new String(dateStruct.mYear + "/" + dateStruct.mMonth + "/"
				+ dateStruct.mDay);

	}
}
