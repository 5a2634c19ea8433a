/*
 * Selects the adapter's item count as the list position, which scrolls the list to its bottom.
 */
package com.obvilor.minius.chat;

class ListScrollToBottomRunnable implements Runnable {
	final ChatScrollChangedListener listener;

	ListScrollToBottomRunnable(ChatScrollChangedListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.listView.setSelection(listener.adapter.getList().size());
	}
}
