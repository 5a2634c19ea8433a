/*
 * Shows a confirmation dialog with a message from the caller. showAlert calls
 * CommonUtils.sendVibrate, builds the dialog, sets the text, binds the confirm area to a
 * DismissRunnable and shows the dialog. A tap on that area dismisses the dialog and then runs the
 * caller's callback.
 */
package com.obvilor.minius.layoututils.dialog;

import android.app.Activity;
import android.widget.TextView;

import com.brarano.lovershouse.R;
import com.obvilor.utils.CommonUtils;
import com.obvilor.xncustomlayoutUtils.XNCustomDialog;

public class XNCommonDeleteAlert {

	static class CommonDeleteDialog extends XNCustomDialog {
		public CommonDeleteDialog(Activity context) {
			super(context);
			setLayout(context, R.layout.common_delete_dialog_layout);
			// A tap outside the dialog closes it without running the callback.
			setCanceledOnTouchOutside(true);
			init();
		}

		private void init() {

		}

		public void setTips(String tips) {
			// With null tips the layout's own title text stays in place.
			if (tips != null) {

				TextView tvTips = (TextView) this
						.findViewById(R.id.common_delete_dialog_title_tv);

				tvTips.setText(tips);
			}
		}

		public void setConformCallback(Runnable callback) {
			if (callback != null) {
				findViewById(R.id.common_delete_dialog_ll)
						.setOnClickListener(
								new DeleteClickListener(this, callback));
			}
		}
	}

	public static void showAlert(Activity context, String tips,
			Runnable conformCallback) {
		// Nothing is shown if either argument is null, but a null conformCallback is accepted and
		// the confirm tap then only dismisses.
		if (context != null && tips != null) {

			CommonUtils.sendVibrate(context, 35);

			CommonDeleteDialog dialog = new CommonDeleteDialog(context);
			dialog.setTips(tips);
			dialog.setConformCallback(new DismissRunnable(dialog,
					conformCallback));
			dialog.show();
		}
	}
}
