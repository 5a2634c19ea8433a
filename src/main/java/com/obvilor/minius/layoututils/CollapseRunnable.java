/*
 * Meant to run after layout so that both heights are measured. verticalPadding is the outer height
 * minus the text view's height; for example, 300 minus 260 gives 40.
 */
package com.obvilor.minius.layoututils;

/**
 * Runs after the collapsed measure and records the space below the text view, which the
 * expand/collapse animation keeps while it resizes the text.
 */
class CollapseRunnable implements Runnable {

    final ExpandableTextView view;

    CollapseRunnable(ExpandableTextView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.verticalPadding = view.getHeight() - view.textView.getHeight();
    }
}
