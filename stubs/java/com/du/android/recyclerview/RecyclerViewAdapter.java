package com.du.android.recyclerview;

import android.support.v7.widget.RecyclerView;

/**
 * Stand-in for the drag-and-drop RecyclerView helper's adapter: the subclass swaps its rows when a
 * drag moves one; clearing a row's selection redraws it.
 */
public abstract class RecyclerViewAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
	public abstract void swapPositions(int from, int to);

	public void clearSelection(int position) {
		notifyItemChanged(position);
	}

	@Override
	public void onBindViewHolder(VH holder, int position) {
		holder.itemView.setActivated(false);
	}
}
