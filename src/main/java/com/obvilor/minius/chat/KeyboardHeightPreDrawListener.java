/*
 * Pre-draw hook that stops the face panel and the soft keyboard from showing together and sizes
 * the panel to match the keyboard. While a face show is pending, an open keyboard gives its
 * measured height to the panel. Once the keyboard has closed, the panel is made at least position
 * pixels tall, shown, and the pending flag is cleared. Returning false skips the current frame so
 * the next pass draws the new layout.
 */
package com.obvilor.minius.chat;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

class KeyboardHeightPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
	final ChatActivity activity;
	final int position;

	KeyboardHeightPreDrawListener(ChatActivity activity, int position) {
		this.activity = activity;
		this.position = position;
	}
	@Override
	public boolean onPreDraw() {
		if (activity.mFaceShowPending) {
			if (activity.isFaceSoftKeyboardOpen()) {
				// resize emo keyboard
				ViewGroup.LayoutParams params = activity.mFaceChooseRl.getLayoutParams();
				final int keyboardHeight = activity.getKeyboardHeight();
				// Heights at or below mKeyboardThreshold are ignored, and so is an unchanged
				// height. A new height is also saved as last_keyboard_height.
				if (keyboardHeight > activity.mKeyboardThreshold && keyboardHeight != params.height) {
					params.height = keyboardHeight;
					activity.mFaceChooseRl.setLayoutParams(params);
					SharedPreferences preferences = activity.getPreferences(Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = preferences.edit();
					editor.putInt("last_keyboard_height", keyboardHeight).apply();
				}
				// remove the gap
				activity.mKeyboardActive = true;
			} else {
				// check whether the height is set to default value
				ViewGroup.LayoutParams params = activity.mFaceChooseRl.getLayoutParams();
				final int keyboardHeight = activity.getKeyboardHeight();
				// Here position is the minimum panel height. For example, a height of 0 with
				// position 600 becomes 600. The value saved is the measured keyboard height, not
				// position.
				if (params.height < position) {
					params.height = position;
					activity.mFaceChooseRl.setLayoutParams(params);

					SharedPreferences preferences = activity.getPreferences(Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = preferences.edit();
					editor.putInt("last_keyboard_height", keyboardHeight).apply();
				}

				// show emo keyboard and hide soft keyboard
				activity.mFaceLayout.showFaceView();
				activity.mFaceShowPending = false;
			}
			return false;
		} else if (activity.mFaceLayout.isFaceViewShow() && activity.isFaceSoftKeyboardOpen()) {
			// hide emo keyboard
			activity.mFaceLayout.hideFaceView();

			return false;
		}

		// Nothing changed, so the frame draws normally.
		return true;
	}
}
