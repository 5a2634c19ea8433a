/*
 * Keeps the adapter's curSelectPos set to the row whose text field has focus, or -1 once focus
 * leaves.
 */
package com.obvilor.minius.diary2;

import android.view.View;

class EditFocusChangeListener implements View.OnFocusChangeListener
{
    final Diary2EditAdapter adapter;
    final int position;

    EditFocusChangeListener(Diary2EditAdapter adapter, int position){
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            adapter.curSelectPos = position;
        } else {
            // Losing focus resets to -1 even when this row is not the stored position.
            adapter.curSelectPos = -1;
        }
    }
}
