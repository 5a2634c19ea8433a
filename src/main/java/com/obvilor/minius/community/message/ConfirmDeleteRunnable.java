/*
 * Runs when the long-press delete alert is confirmed. It deletes the pressed message through the
 * listener's adapter.
 */
package com.obvilor.minius.community.message;

class ConfirmDeleteRunnable implements Runnable {
	
	final MessageLongClickListener parent;
	
	ConfirmDeleteRunnable(MessageLongClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		parent.adapter.deletePushMsg(parent.message);
	}
}
