/*
 * A Dialog built from a custom layout with a title, an editable message field and up to three
 * buttons (positive, negative, neutral). Builder collects texts, listeners and content options.
 * create() then inflates the layout, hides the buttons and separators that have no text, and
 * installs a default click listener where none was given. It stores the dialog, so the Builder
 * methods that change a live dialog (setTitleHint, showHint, setPositiveButtonEnable) work only
 * after create. The accessors on CustomDialog find views by id in the dialog window, so they are
 * only useful once the layout has been set.
 */
package com.obvilor.minius.layoututils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarano.lovershouse.R;

public class CustomDialog extends Dialog{

	public CustomDialog(Context context) {
		super(context);
	}
	/**
	 * Used only by create(), to apply the dialog theme.
	 */
	private CustomDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * The text is trimmed, so surrounding spaces never reach the caller.
	 */
	public String getContentText() {
		return ((EditText) this.getWindow().findViewById(R.id.custom_ios_dialog_message)).getText().toString().trim();
	}
	public void setContentText(String text) {
		// A null text leaves the current content unchanged.
		if(text != null) {
			((EditText) this.getWindow().findViewById(R.id.custom_ios_dialog_message)).setText(text);
		}
	}
	public EditText getEditTextView() {
		return (EditText) this.getWindow().findViewById(R.id.custom_ios_dialog_message);
	}
	public Button getNegativeButton() {
		return (Button) this.getWindow().findViewById(R.id.custom_ios_dialog_cancel_btn);
	}
	public Button getPositiveButton() {
		return (Button) this.getWindow().findViewById(R.id.custom_ios_dialog_confirm_btn);
	}
	public TextView getResultHintView() {
		return (TextView) this.getWindow().findViewById(R.id.custom_ios_dialog_edit_result_hint_tv);
	}

	public static class Builder {//design pattern: 建造者， create()是得到的真正对象,也即 Builder不是对应真正的Dialog.
		private Context context;
		private String title;
		private String message;
		private View contentView;
		private String positiveText;
		private String negativeText;
		private String neutralText;
		private View.OnClickListener positiveListener;
		private View.OnClickListener negativeListener;
		private View.OnClickListener neutralListener;
		private Button negativeButton;
		private Button positiveButton;
		private Dialog dialog;
		private boolean contentEditable = false;
		private boolean contentSingleLine = false;
		/**
		 * Passed to MaxLengthWatcher when create builds the message field.
		 */
		private int contentMaxLength = 100;

		public Builder(Context context) {
			this.context = context;
		}
		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setMessage(int message) {
			// getText returns a CharSequence; the cast to String expects the resource to be plain
			// text.
			this.message = (String) context.getText(message);
			return this;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setTitle(int title) {
			this.title = (String) context.getText(title);
			return this;
		}
		public void setContentEditable(boolean editable) {
			this.contentEditable = editable;
		}
		public void setContentSingleLine(boolean is) {
			this.contentSingleLine = is;
		}
		public void setContentMaxLength(int len) {
			this.contentMaxLength = len;
		}
		/**
		 * Uses the dialog stored by create(), so calling it earlier finds dialog null.
		 */
		public void setTitleHint(String message){
			TextView hint = (TextView)dialog.findViewById(R.id.custom_ios_dialog_titleHint);
			hint.setText(message);
		}
		public void showHint(boolean isShow){
			if(isShow){
				((TextView)dialog.findViewById(R.id.custom_ios_dialog_titleHint)).setVisibility(View.VISIBLE);
			}else{
				((TextView)dialog.findViewById(R.id.custom_ios_dialog_titleHint)).setVisibility(View.GONE);
			}
		}

		public Builder setContentView(View v) {
			this.contentView = v;
			return this;
		}

		public Builder setPositiveButton(int positiveButtonText, View.OnClickListener listener) {
			this.positiveText = (String) context.getText(positiveButtonText);
			this.positiveListener = listener;
			return this;
		}

		/**
		 * Like setTitleHint, this works only after create().
		 */
		public void setPositiveButtonEnable(boolean isEnable){
			Button positiveButton = (Button)dialog.findViewById(R.id.custom_ios_dialog_confirm_btn);
			positiveButton.setEnabled(isEnable);
		}

		public Builder setPositiveButton(String positiveButtonText, View.OnClickListener listener) {
			this.positiveText = positiveButtonText;
			this.positiveListener = listener;
			return this;
		}

		public Builder setNegativeButton(int negativeButtonText, View.OnClickListener listener) {
			this.negativeText = (String) context.getText(negativeButtonText);
			this.negativeListener = listener;
			return this;
		}

		public Builder setNegativeButton(String negativeButtonText, View.OnClickListener listener) {
			this.negativeText = negativeButtonText;
			this.negativeListener = listener;
			return this;
		}

		public Builder setNeutralButton(int neutralButtonText, View.OnClickListener listener){
			this.neutralText = (String) context.getText(neutralButtonText);
			this.neutralListener = listener;
			return this;
		}

		public Builder setNeutralButton(String neutralButtonText, View.OnClickListener listener){
			this.neutralText = neutralButtonText;
			this.neutralListener = listener;
			return this;
		}

		public CustomDialog create() {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// instantiate the dialog with its theme
			CustomDialog dialog = new CustomDialog(context, R.style.custom_ios_dialog_style);

			// inflate the layout
			View layout = inflater.inflate(R.layout.custom_ios_dialog, null);
			dialog.setCanceledOnTouchOutside(false);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			// set the title
			((TextView) layout.findViewById(R.id.custom_ios_dialog_title)).setText(title);
			((TextView) layout.findViewById(R.id.custom_ios_dialog_title)).getPaint().setFakeBoldText(true);

			negativeButton = (Button)layout.findViewById(R.id.custom_ios_dialog_cancel_btn);
			positiveButton = (Button)layout.findViewById(R.id.custom_ios_dialog_confirm_btn);

			// A blank title (null or only spaces) centers the message. It is put on a single line
			// when it is shorter than 8 characters, so "Saved" (5) fits on one line and "Delete
			// this?" (12) wraps. When message is set, the content step below calls setSingleLine
			// again with contentSingleLine.
			if(title == null ||
					title.trim().length() == 0){
				TextView messageTv = (TextView)layout.findViewById(R.id.custom_ios_dialog_message);
				messageTv.setGravity(Gravity.CENTER);
				if (message != null && 8 > message.length()) {
					messageTv.setSingleLine(true);
				} else {
					messageTv.setSingleLine(false);
				}
			}else{
				layout.findViewById(R.id.custom_ios_dialog_title).setVisibility(View.VISIBLE);
			}

			// All three texts are set. When either positive or negative is missing, the else
			// branch hides the neutral button and its separator.
			if(neutralText != null && positiveText != null && negativeText != null){//3 buttons
				positiveButton.setText(positiveText);
				((Button)layout.findViewById(R.id.custom_ios_dialog_neutral_btn)).setText(neutralText);
				if(neutralListener != null){
					((Button)layout.findViewById(R.id.custom_ios_dialog_neutral_btn)).setOnClickListener(neutralListener);
				}else{
					//dismiss dialog
					((Button)layout.findViewById(R.id.custom_ios_dialog_neutral_btn)).setOnClickListener(new CustomDialogDismissOneClickListener(this, dialog));
				}
			}
			else if(negativeText == null || positiveText == null){
				layout.findViewById(R.id.custom_ios_dialog_neutral_btn).setVisibility(View.GONE);
				layout.findViewById(R.id.custom_ios_dialog_single_line).setVisibility(View.GONE);
			}
			// This runs for every non-null neutralText after the block above, so the listener set
			// here is the one left on the neutral button.
			if(neutralText != null){
				((Button)layout.findViewById(R.id.custom_ios_dialog_neutral_btn)).setText(neutralText);
				if(neutralListener != null){
					((Button)layout.findViewById(R.id.custom_ios_dialog_neutral_btn)).setOnClickListener(neutralListener);
				}else{
					//dismiss dialog
					((Button)layout.findViewById(R.id.custom_ios_dialog_neutral_btn)).setOnClickListener(new CustomDialogDismissTwoClickListener(this, dialog));
				}
			}else{
				layout.findViewById(R.id.custom_ios_dialog_neutral_btn).setVisibility(View.GONE);
				layout.findViewById(R.id.custom_ios_dialog_second_line).setVisibility(View.GONE);
				// With the neutral button gone, the negative button takes the single-select
				// background.
				negativeButton.setBackgroundResource(R.drawable.custom_ios_dialog_single_select);
			}
			// A null positive listener gets a default listener built from this builder and the
			// dialog.
			if (positiveText != null) {
				positiveButton.setText(positiveText);
				if (positiveListener != null) {
					positiveButton.setOnClickListener(positiveListener);
				} else {
					//dismiss dialog
					positiveButton.setOnClickListener(new CustomDialogDismissThreeClickListener(this, dialog));
				}
			} else {
			    // Hiding the positive button and the second separator leaves the negative button
			    // alone on its row, with the single-select background.
			    positiveButton.setVisibility(View.GONE);
				layout.findViewById(R.id.custom_ios_dialog_second_line).setVisibility(View.GONE);
				negativeButton.setBackgroundResource(R.drawable.custom_ios_dialog_single_select);
			}
			if (negativeText != null) {
				negativeButton.setText(negativeText);
				if (negativeListener != null) {
					negativeButton.setOnClickListener(negativeListener);
				} else {
					//dismiss dialog
					negativeButton.setOnClickListener(new CustomDialogDismissFourClickListener(this, dialog));
				}
			} else{
			    negativeButton.setVisibility(View.GONE);
				layout.findViewById(R.id.custom_ios_dialog_second_line).setVisibility(View.GONE);
				// The mirror case: only the positive button remains.
				positiveButton.setBackgroundResource(R.drawable.custom_ios_dialog_single_select);
			}
			// set the content
			if (message != null) {
				EditText messageET = (EditText) layout.findViewById(R.id.custom_ios_dialog_message);
				messageET.setText(message);
				// The message field is read-only unless setContentEditable(true) was called before
				// create.
				messageET.setEnabled(contentEditable);
				messageET.setSingleLine(contentSingleLine);
				// Applies the contentMaxLength in force when create runs.
				messageET.addTextChangedListener(new MaxLengthWatcher(contentMaxLength, messageET));
			} else if (contentView != null) {
				// otherwise show the custom content view
				((RelativeLayout) layout.findViewById(R.id.custom_ios_dialog_messageRL)).removeAllViews();
				((RelativeLayout) layout.findViewById(R.id.custom_ios_dialog_messageRL)).addView(contentView, new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			}
			dialog.setContentView(layout);
			// Kept so that setTitleHint, showHint and setPositiveButtonEnable can reach the live
			// dialog.
			this.dialog = dialog;
			return dialog;
		}

		/**
		 * Returns null until create() has run.
		 */
		public Dialog getDialog(){
			return dialog;
		}
	}
}
