/*
 * Redraws DiaryEditActivity's adapter when a message with code 1 arrives; every message then also
 * goes to the base Handler.
 */
package com.obvilor.minius.diary;

import android.os.Handler;
import android.os.Message;

class DiaryEditHandler extends Handler {
	
	final DiaryEditActivity mActivity;
	
	DiaryEditHandler(DiaryEditActivity diaryEditActivity){
		
		mActivity = diaryEditActivity;
	}
	
	@Override
	public void handleMessage(Message msg) {

		switch (msg.what) {
		
			case 1:
				
				mActivity.adapter.notifyDataSetChanged();
                break;
		}

		super.handleMessage(msg);
	}
}
