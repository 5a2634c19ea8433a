/*
 * Opens the soft keyboard on the name edit dialog held by CommunityNameModifier.
 * PublishClickListener posts it after asking for a community name.
 */
package com.obvilor.minius.community.publish;

import com.obvilor.minius.community.CommunityNameModifier;

class ShowNameKeyboardRunnable implements Runnable {
	final PublishClickListener parent;
	
	ShowNameKeyboardRunnable(PublishClickListener parent){
		this.parent = parent;
	}
	
	@Override
	public void run() {
		CommunityNameModifier.getEditDialog().showSoftKeyBoard();
	}
	
}
