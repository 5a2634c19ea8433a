/*
 * Adds up the edited text after every change, one for each ASCII character and two for any other,
 * and cuts it at the first character that takes the total past maxLen. It then puts the cursor at
 * the new end, and shows a toast when both a context and a message were given.
 */
package com.obvilor.minius.layoututils;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.Toast;

/**
 * Keeps an edit box within maxLen, where a character outside ASCII counts two (so 16 allows 8
 * Chinese characters); the text over the limit is cut off and the message, if any, is shown.
 */
public class MaxLengthWatcher implements TextWatcher {
	private final Context context;
	private final int maxLen;
	private final EditText editText;
	private final String message;

	public MaxLengthWatcher(Context context, int maxLen, EditText editText, String message) {
		this.context = context;
		this.maxLen = maxLen;
		this.editText = editText;
		this.message = message;
	}

	/**
	 * With no context and no message, text over the limit is still cut but no toast is shown.
	 */
	public MaxLengthWatcher(int maxLen, EditText editText) {
		this(null, maxLen, editText, null);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		int length = 0;
		for (int i = 0; i < s.length(); i++) {
			// Example with maxLen 5 and "ab中文": the totals run 1, 2, 4, 6, so it stops at index 3
			// and deletes "文", leaving "ab中".
			length += s.charAt(i) < 128 ? 1 : 2;
			if (length > maxLen) {
				// Deleting from the Editable inside afterTextChanged calls this watcher again;
				// that second pass finds the text within the limit and changes nothing.
				s.delete(i, s.length());
				editText.setSelection(s.length());
				if (context != null && message != null) {
					Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
				}
				return;
			}
		}
	}
}
