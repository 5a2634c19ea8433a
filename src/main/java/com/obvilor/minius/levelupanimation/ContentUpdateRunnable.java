/*
 * Posted by notifyContentUpdater, it applies the owner's content updater to its content view, and
 * skips this while no content view was added.
 */
package com.obvilor.minius.levelupanimation;

class ContentUpdateRunnable implements Runnable {

	StarUpgradeAnimation owner;

	ContentUpdateRunnable(StarUpgradeAnimation owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if (owner.contentView != null) {
			owner.contentUpdater.updateContentLayout(owner.contentView);
		}
	}
}
