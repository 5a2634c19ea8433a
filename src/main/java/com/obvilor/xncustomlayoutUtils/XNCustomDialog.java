/*
 * Base dialog with no title bar and a transparent window background, so only the layout a subclass
 * passes to setLayout is drawn.
 */
package com.obvilor.xncustomlayoutUtils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.Window;

/**
 * Base of the app's own dialogs: no title, a see-through window, and the content a subclass sets
 * with setLayout.
 */
public class XNCustomDialog extends Dialog {

	public XNCustomDialog(Context context) {
		super(context);
		// requestWindowFeature must run before any content is set, which is why it sits in the
		// constructor ahead of any setLayout call.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	protected void setLayout(Context context, int layoutId) {
		setContentView(LayoutInflater.from(context).inflate(layoutId, null));
	}
}
