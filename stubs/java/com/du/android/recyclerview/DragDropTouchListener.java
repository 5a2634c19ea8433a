package com.du.android.recyclerview;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

/**
 * Stand-in for the helper's drag-and-drop listener. After startDrag() the row under the finger is
 * dragged: each time the finger reaches another row the subclass is told to move it there; when
 * the finger lifts the end runnable runs. The given frame (if any) marks the dragged row.
 */
public abstract class DragDropTouchListener implements RecyclerView.OnItemTouchListener {
	private final RecyclerView recyclerView;
	private final Drawable frame;
	private Runnable startRunnable;
	private Runnable endDragRunnable;
	private boolean dragging = false;
	private boolean requested = false;
	private int position = RecyclerView.NO_POSITION;
	private View draggedView;

	public DragDropTouchListener(RecyclerView recyclerView, Activity activity, Drawable frame) {
		this.recyclerView = recyclerView;
		this.frame = frame;
	}

	/** The row at position was picked up. */
	protected abstract void a(RecyclerView recyclerView, int position);

	/** The dragged row moved from one position to another. */
	protected abstract void a(RecyclerView recyclerView, int from, int to);

	public void setStartRunnable(Runnable startRunnable) {
		this.startRunnable = startRunnable;
	}

	public void setEndDragRunnable(Runnable endDragRunnable) {
		this.endDragRunnable = endDragRunnable;
	}

	public void startDrag() {
		requested = true;
	}

	@Override
	public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
		if (requested && !dragging) {
			View view = rv.findChildViewUnder(e.getX(), e.getY());
			if (view == null) {
				return false;
			}
			dragging = true;
			position = rv.getChildAdapterPosition(view);
			setDragged(view);
			if (startRunnable != null) {
				startRunnable.run();
			}
			a(rv, position);
		}
		if (dragging && e.getActionMasked() != MotionEvent.ACTION_DOWN) {
			onTouchEvent(rv, e);
		}
		return dragging;
	}

	@Override
	public void onTouchEvent(RecyclerView rv, MotionEvent e) {
		switch (e.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			View view = rv.findChildViewUnder(e.getX(), e.getY());
			int to = view == null ? RecyclerView.NO_POSITION : rv.getChildAdapterPosition(view);
			if (to != RecyclerView.NO_POSITION && to != position) {
				a(rv, position, to);
				position = to;
				setDragged(view);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			requested = false;
			setDragged(null);
			if (endDragRunnable != null) {
				endDragRunnable.run();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
	}

	private void setDragged(View view) {
		if (draggedView != null) {
			draggedView.setForeground(null);
		}
		draggedView = view;
		if (view != null && frame != null) {
			view.setForeground(frame);
		}
	}
}
