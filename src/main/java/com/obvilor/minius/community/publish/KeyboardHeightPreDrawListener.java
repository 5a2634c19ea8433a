/*
 * Runs before each draw to match the face panel's height to the soft keyboard and to remember that
 * height in the activity's preferences. The activity's keyboardHidden flag picks the branch. While
 * the flag is set, a showing keyboard is measured; once the keyboard is gone, the remembered
 * height is applied and the face panel is shown. Otherwise, a face panel still open beside the
 * keyboard is hidden. Returning false skips the current frame so the layout can settle with the
 * new sizes.
 */
package com.obvilor.minius.community.publish;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

class KeyboardHeightPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
	final CommunityPublishActivity activity;
	final int maxHeight;
	final int defaultHeight;

	KeyboardHeightPreDrawListener(CommunityPublishActivity activity,
			int maxHeight, int defaultHeight) {
		this.activity = activity;
		this.maxHeight = maxHeight;
		this.defaultHeight = defaultHeight;
	}

	@Override
	public boolean onPreDraw() {
		if (activity.keyboardHidden) {
			if (activity.isKeyboardShowing()) {
				ViewGroup.LayoutParams params = activity.facePanel
						.getLayoutParams();
				int keyboardHeight = activity.getKeyboardHeight();
				// A height is not stored if it is at or below keyboardThreshold, equal to the
				// panel's height, or at least maxHeight.
				if (keyboardHeight > activity.keyboardThreshold
						&& keyboardHeight != params.height
						&& keyboardHeight < maxHeight) {
					activity.setFacePanelHeight(keyboardHeight);
					SharedPreferences preferences = activity
							.getPreferences(Context.MODE_PRIVATE);
					preferences
							.edit()
							.putInt("CommunityPublishActivity_last_keyboard_height",
									keyboardHeight).apply();
				}
			} else {
				// Keyboard has been hidden
				SharedPreferences preferences = activity
						.getPreferences(Context.MODE_PRIVATE);
				int faceHeight = preferences
						.getInt(
								"CommunityPublishActivity_last_keyboard_height",
								defaultHeight);
				if (faceHeight >= defaultHeight) {
					activity.setFacePanelHeight(faceHeight);
				}
				activity.showFacePanel();
				activity.keyboardHidden = false;
			}
		} else {
			if (activity.isKeyboardShowing()) {
				int balanceHeight = activity.getAboveKeyboardBottom();
				if (balanceHeight > activity.getContentBottom()) {
					activity.setFacePanelHeight(balanceHeight);
				}
			}

			if (activity.isFacePanelShowing() && activity.isKeyboardShowing()) {
				activity.hideFacePanel();
				// The measured height still includes the open panel, so 900 measured with a 300
				// panel stores 600.
				int keyboardHeight = activity.getKeyboardHeight()
						- activity.getFacePanelHeight();
				if (keyboardHeight < maxHeight) {
					SharedPreferences preferences = activity
							.getPreferences(Context.MODE_PRIVATE);
					preferences
							.edit()
							.putInt("CommunityPublishActivity_last_keyboard_height",
									keyboardHeight).apply();
				}
			} else {
				return true;
			}
		}

		return false;
	}
}
