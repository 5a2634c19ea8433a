/*
 * Stores the tapped grid position in adapter.pendingCount. When the adapter is enabled, it sends
 * message 1 so the handler opens the preview at that position.
 */
package com.obvilor.utils.choosepic;

import android.os.Message;
import android.view.View;

class GridItemPositionClickListener implements View.OnClickListener {
    final ImageGridAdapter adapter;
    final int position;

    GridItemPositionClickListener(ImageGridAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.pendingCount = position;
        // GridItemSelectClickListener sets enabled to false while it toggles and back to true when
        // done.
        if (adapter.enabled) {
            Message.obtain(adapter.handler, 1).sendToTarget();
        }

    }
}
