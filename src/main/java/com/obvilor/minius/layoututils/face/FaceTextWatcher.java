/*
 * After every edit, hands the whole Editable to FaceConversionUtil, which puts an image width
 * pixels wide over each known face code that has no image yet. The no-argument constructor leaves
 * activity null, so that watcher does nothing.
 */
package com.obvilor.minius.layoututils.face;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;

/**
 * 输入框的表情编码随输入换成边长width像素的表情图片
 */
public class FaceTextWatcher implements TextWatcher {

	private Activity activity;
	private int width;

	public FaceTextWatcher() {
	}

	public FaceTextWatcher(Activity activity, int width) {
		this.activity = activity;
		this.width = width;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (activity != null) {
			// Codes that already carry an ImageSpan are skipped, so running again over the same
			// text adds no duplicates.
			FaceConversionUtil.getInstace().dealExpression(activity, s, width);
		}
	}
}
