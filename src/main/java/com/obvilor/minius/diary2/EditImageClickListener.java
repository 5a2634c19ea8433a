/*
 * Forwards a click on a row's picture to the adapter's image-removed listener, with the row
 * position fixed at bind time.
 */
package com.obvilor.minius.diary2;

import android.view.View;

class EditImageClickListener implements View.OnClickListener
{
    final Diary2EditAdapter adapter;
    final int position;

    EditImageClickListener(Diary2EditAdapter adapter, int position){
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // With no listener set, the click is ignored.
        if (adapter.imageRemovedListener != null) {
            adapter.imageRemovedListener.onImageRemoved(position);
        }
    }
}
