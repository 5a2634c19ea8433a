/*
 * The drawn pattern is kept twice, and the two copies must always agree. An ordered list feeds the
 * lines and the listener, and a 3x3 grid of flags stops a cell being linked twice and picks the
 * colours. Touch events fill both, onDraw only reads them, and the saved state carries the list as
 * row and column pairs.
 */
package com.obvilor.minius.menu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The 3x3 pad of the graph password: a finger drawn over the dots links them in order; when it
 * lifts, the listener gets the linked cells. Dots are grey, linked ones pink.
 */
public class LockPatternView extends View {
	/**
	 * A fixed grid position whose row and column each run from 0 to 2.
	 */
	public static class Cell {
		private final int row;
		private final int column;

		Cell(int row, int column) {
			this.row = row;
			this.column = column;
		}

		public int getRow() {
			return row;
		}

		public int getColumn() {
			return column;
		}
	}

	public interface OnPatternListener {
		void onPatternStart();

		void onPatternCleared();

		void onPatternCellAdded(List<Cell> pattern);

		void onPatternDetected(List<Cell> pattern);
	}

	/**
	 * Cells in the order the finger reached them; thanks to the grid check, no cell appears twice.
	 */
	private final List<Cell> pattern = new ArrayList<Cell>();
	/**
	 * linked[row][column] must mirror the pattern list; any change to one has to update the other
	 * as well.
	 */
	private final boolean[][] linked = new boolean[3][3];
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private OnPatternListener listener;

	public LockPatternView(Context context) {
		super(context);
	}

	public LockPatternView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnPatternListener(OnPatternListener listener) {
		this.listener = listener;
	}

	public void clearPattern() {
		pattern.clear();
		for (boolean[] row : linked) {
			java.util.Arrays.fill(row, false);
		}
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A new touch always starts a fresh pattern, and the listener hears cleared and then
			// start before the first cell is added.
			clearPattern();
			if (listener != null) {
				listener.onPatternCleared();
				listener.onPatternStart();
			}
			addCellAt(event.getX(), event.getY());
			// Returning true for ACTION_DOWN makes this view receive the MOVE and UP events that
			// follow.
			return true;
		case MotionEvent.ACTION_MOVE:
			addCellAt(event.getX(), event.getY());
			return true;
		case MotionEvent.ACTION_UP:
			if (listener != null && !pattern.isEmpty()) {
				// The listener gets a copy, so later changes to the pattern leave its list alone.
				// A touch that linked no cell reports nothing.
				listener.onPatternDetected(new ArrayList<Cell>(pattern));
			}
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}

	// A touch within a third of a cell's size from a dot's centre links that dot.
	private void addCellAt(float x, float y) {
		float w = getWidth() / 3f, h = getHeight() / 3f;
		// Casting truncates toward zero, so a touch just outside the left or top edge maps to
		// index 0, and the distance test below then rejects it. Example: a width of 300 gives w
		// 100, and x 160 falls in column 1, whose centre 150 is 10 away, within 33.3.
		int column = (int) (x / w), row = (int) (y / h);
		// An already linked cell is skipped, so passing back over a dot adds nothing.
		if (row < 0 || row > 2 || column < 0 || column > 2 || linked[row][column]) {
			return;
		}
		if (Math.abs(x - (column + 0.5f) * w) > w / 3 || Math.abs(y - (row + 0.5f) * h) > h / 3) {
			return;
		}
		linked[row][column] = true;
		pattern.add(new Cell(row, column));
		invalidate();
		if (listener != null) {
			// The listener is told after every new cell, again with a copy of the list.
			listener.onPatternCellAdded(new ArrayList<Cell>(pattern));
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float w = getWidth() / 3f, h = getHeight() / 3f;
		// Lines and dots share one paint, so its colour is set again before each use. The lines
		// are drawn first so the dots sit on top of their ends.
		paint.setStrokeWidth(8);
		paint.setColor(0xFFFF6699);
		// Each line joins two consecutive cells from centre to centre; a pattern of one cell draws
		// no line.
		for (int i = 1; i < pattern.size(); i++) {
			Cell a = pattern.get(i - 1), b = pattern.get(i);
			canvas.drawLine((a.column + 0.5f) * w, (a.row + 0.5f) * h, (b.column + 0.5f) * w, (b.row + 0.5f) * h, paint);
		}
		for (int r = 0; r < 3; r++) {
			for (int c = 0; c < 3; c++) {
				paint.setColor(linked[r][c] ? 0xFFFF6699 : 0xFF999999);
				// The radius is a sixth of the smaller cell side: cells of 100 by 120 give a
				// radius of about 16.7.
				canvas.drawCircle((c + 0.5f) * w, (r + 0.5f) * h, Math.min(w, h) / 6, paint);
			}
		}
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		return new SavedState(super.onSaveInstanceState(), pattern);
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		// The state is expected to be the SavedState made by onSaveInstanceState above; any other
		// Parcelable fails this cast.
		SavedState ss = (SavedState) state;
		super.onRestoreInstanceState(ss.getSuperState());
		// The grid and the list are rebuilt together from the pairs, and the listener hears
		// nothing about restored cells.
		clearPattern();
		// The i + 1 bound makes a trailing lone value in an odd-length array be ignored.
		for (int i = 0; i + 1 < ss.cells.length; i += 2) {
			linked[ss.cells[i]][ss.cells[i + 1]] = true;
			pattern.add(new Cell(ss.cells[i], ss.cells[i + 1]));
		}
	}

	/** The linked cells as row, column pairs. */
	static class SavedState extends BaseSavedState {
		/**
		 * Parcelable needs a static field named CREATOR to rebuild the state from a Parcel.
		 */
		public static final Parcelable.Creator<SavedState> CREATOR = new LockPatternSavedStateCreator();
		final int[] cells;

		SavedState(Parcelable superState, List<Cell> pattern) {
			super(superState);
			// Two ints per cell, row then column: cells (0,0) and (1,2) become {0, 0, 1, 2}.
			cells = new int[pattern.size() * 2];
			for (int i = 0; i < pattern.size(); i++) {
				cells[2 * i] = pattern.get(i).row;
				cells[2 * i + 1] = pattern.get(i).column;
			}
		}

		SavedState(Parcel in) {
			super(in);
			// Reads in the same order writeToParcel writes: the super state first, then the array.
			cells = in.createIntArray();
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			super.writeToParcel(out, flags);
			out.writeIntArray(cells);
		}
	}
}
