/*
 * Deferred action that, when run, asks the adapter held by a message card listener to delete that
 * card's push message.
 */
package com.obvilor.minius.community.message;

class AdapterDeleteRunnable implements Runnable {
	
	final CommunityMessageAdapter.MessageCardListener holder;
	
	AdapterDeleteRunnable(CommunityMessageAdapter.MessageCardListener holder) {
		this.holder = holder;
	}

	@Override
	public void run() {
		holder.adapter.deletePushMsg(holder.message);
	}
}
