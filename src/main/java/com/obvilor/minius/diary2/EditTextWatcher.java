/*
 * Copies the whole text into listItem.mContent after every edit. The item, not the view, then
 * holds the text when the row's view is recycled or the list is read back.
 */
package com.obvilor.minius.diary2;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the row's item in step with what is typed in its text block.
 */
class EditTextWatcher implements TextWatcher
{
    final Diary2EditAdapter adapter;
    final Diary2Holder.ListItem listItem;

    EditTextWatcher(Diary2EditAdapter adapter, Diary2Holder.ListItem listItem){
        this.adapter = adapter;
        this.listItem = listItem;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The full text is copied each time, not just the changed span, so mContent is always a
        // complete snapshot.
        listItem.mContent = s.toString();
    }
}
