/*
 * Carries out the actions that MyAdapter posts for DiaryActivity. Code 300 marks a diary read, 100
 * restores the scroll position after a cell collapses, 200 requests a fresh list and 5 loads more.
 */
package com.obvilor.minius.diary;

import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.obvilor.common.GlobalApp;

class DiaryActivityHandler extends Handler {

	final DiaryActivity mActivity;
	
	DiaryActivityHandler(DiaryActivity diaryActivity){
	
		mActivity = diaryActivity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		
		switch (msg.what) {
			case 300:{
				
				// msg.obj is the holder of the clicked cell. The diary is looked up by vh.pos,
				// sent as read with the match's id as author, then its new flag is cleared and the
				// list redrawn.
				ViewHolder vh = (ViewHolder) msg.obj;
				String authorId = GlobalApp.getUserProfile().getMatchId();
				String modifyDate = vh.modifyDate;
				int pos = vh.pos;
				mActivity.requestReadDiary(mActivity.adapter.getListData().get(pos).mDiaryName,
						modifyDate, authorId);
				
				mActivity.adapter.getListData().get(pos).mDiaryIsNew = false;
				mActivity.adapter.notifyDataSetChanged();
			
				break;
			}
			case 100:{
	
				// 收起日记后保持列表位置
				int position = (Integer) msg.obj;
				// Scrolls to the row after the collapsed one unless that row is the last. For
				// example, with a size of 10, position 9 selects 9, while position 4 scrolls to 5.
				if (position + 1 != mActivity.adapter.getListData().size()) {
					if (Build.VERSION.SDK_INT > 16) {
						mActivity.listView.smoothScrollToPosition(position + 1);
					} else {
						mActivity.listView.setSelection(position);
					}
				} else {
					mActivity.listView.setSelection(position);
				}
				break;
			}
			case 200:{
				
				mActivity.requestNewDiaryList();
				break;
			}
			case 5:{
				
				mActivity.loadMore();
				break;
			}
			default:
				break;
		}
	}
}
