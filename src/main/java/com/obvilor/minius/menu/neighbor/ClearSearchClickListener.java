/*
 * Clear button handler that empties the add-neighbor fragment's search field by setting its text
 * to an empty string, which any text watcher on searchEdit observes.
 */
package com.obvilor.minius.menu.neighbor;

import android.view.View;

class ClearSearchClickListener implements View.OnClickListener {

    final MenuNeighborAddNeighborFragment fragment;

    ClearSearchClickListener(MenuNeighborAddNeighborFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.searchEdit.setText("");
    }
}
