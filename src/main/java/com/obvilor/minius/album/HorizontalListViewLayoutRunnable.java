/*
 * Runnable that requests a new layout pass on the list view when it runs.
 */
package com.obvilor.minius.album;

class HorizontalListViewLayoutRunnable implements Runnable {
    final HorizontalListView view;

    HorizontalListViewLayoutRunnable(HorizontalListView view) {
        this.view = view;
    }

    public void run() {
        view.requestLayout();
    }
}
