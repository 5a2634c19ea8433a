/*
 * Dragging changes offsetX through the gesture detector and posts a layout runnable. Each onLayout
 * then throws away all children and asks the adapter for fresh views, placing them left to right
 * from -offsetX. dataChanged and blockTouch are package-visible flags: onLayout clears
 * dataChanged, and blockTouch decides whether a touch starts a gesture.
 */
package com.obvilor.minius.album;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * A list laid out left to right and scrolled sideways by dragging; the children are taken from the
 * adapter again on every layout pass.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    private ListAdapter adapter;
    private final HorizontalListViewDataObserver dataObserver = new HorizontalListViewDataObserver(this);
    boolean dataChanged = false;
    boolean blockTouch = false;
    private int offsetX = 0;
    final GestureDetector gestureDetector;

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning false when blockTouch is set tells the detector that this gesture was
                // not taken.
                return !blockTouch;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX is positive when the finger moves left, which moves the content left;
                // clamping at 0 keeps the first item from scrolling past the left edge.
                offsetX = Math.max(0, offsetX + (int) distanceX);
                post(new HorizontalListViewLayoutRunnable(HorizontalListView.this));
                return true;
            }
        });
        setOnTouchListener(new HorizontalListViewTouchListener(this));
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            // The old adapter stops notifying this view before it is replaced.
            this.adapter.unregisterDataSetObserver(dataObserver);
        }
        this.adapter = adapter;
        adapter.registerDataSetObserver(dataObserver);
        // The offset goes back to 0, so the new data starts at its first item.
        resetList();
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    void resetTouchState() {
        setPressed(false);
    }

    void resetList() {
        offsetX = 0;
        removeAllViewsInLayout();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // No recycling: every pass removes all children and builds new ones with a null convert
        // view.
        removeAllViewsInLayout();
        dataChanged = false;
        if (adapter == null) {
            return;
        }
        int x = -offsetX;
        int height = bottom - top;
        // Stops once the next child would start at or past the right edge, so no views are made
        // beyond the visible width.
        for (int i = 0; i < adapter.getCount() && x < right - left; i++) {
            View child = adapter.getView(i, null, this);
            addViewInLayout(child, -1, generateDefaultLayoutParams(), true);
            // An unspecified width lets each child take its own width, while its height is forced
            // to the view's.
            child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            // Example with offsetX 250 and children 100 wide: child 0 (-250 to -150) and child 1
            // (-150 to -50) are added but not laid out, and child 2 (-50 to 50) is laid out,
            // partly visible.
            if (x + child.getMeasuredWidth() > 0) {
                child.layout(x, 0, x + child.getMeasuredWidth(), height);
            }
            x += child.getMeasuredWidth();
        }
    }
}
