/*
 * Event carrying one flag, true when the fight invitation was accepted.
 */
package com.obvilor.eventbus.cocos;

public class BusPetFightInviteRespondEvent {

	public boolean mIsAccept;
	
	public BusPetFightInviteRespondEvent(boolean isAccept){
		this.mIsAccept = isAccept;
	}
}
