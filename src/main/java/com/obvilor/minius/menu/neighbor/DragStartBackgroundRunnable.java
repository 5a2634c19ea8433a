/*
 * Drag-start hook that tints the dragged row's right panel with a fixed ARGB colour while it is
 * being moved.
 */
package com.obvilor.minius.menu.neighbor;

class DragStartBackgroundRunnable implements Runnable {

    final DragStartTouchListener parent;

    DragStartBackgroundRunnable(DragStartTouchListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        this.parent.holder.mRightParentRl.setBackgroundColor(0xfffff4f1);
    }
}
