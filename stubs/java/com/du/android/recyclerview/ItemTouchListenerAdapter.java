package com.du.android.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Stand-in for the helper's item touch adapter: a tap or a long press on a row of the list is
 * reported with the row's view and position.
 */
public class ItemTouchListenerAdapter extends GestureDetector.SimpleOnGestureListener implements RecyclerView.OnItemTouchListener {
	public interface RecyclerViewOnItemClickListener {
		void onItemClick(RecyclerView parent, View clickedView, int position);

		void onItemLongClick(RecyclerView parent, View clickedView, int position);
	}

	private final RecyclerView recyclerView;
	private final RecyclerViewOnItemClickListener listener;
	private final GestureDetector detector;

	public ItemTouchListenerAdapter(RecyclerView recyclerView, RecyclerViewOnItemClickListener listener) {
		this.recyclerView = recyclerView;
		this.listener = listener;
		this.detector = new GestureDetector(recyclerView.getContext(), this);
	}

	@Override
	public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
		detector.onTouchEvent(e);
		return false;
	}

	@Override
	public void onTouchEvent(RecyclerView rv, MotionEvent e) {
	}

	@Override
	public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		View view = recyclerView.findChildViewUnder(e.getX(), e.getY());
		if (view != null) {
			listener.onItemClick(recyclerView, view, recyclerView.getChildAdapterPosition(view));
		}
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		View view = recyclerView.findChildViewUnder(e.getX(), e.getY());
		if (view != null) {
			listener.onItemLongClick(recyclerView, view, recyclerView.getChildAdapterPosition(view));
		}
	}
}
