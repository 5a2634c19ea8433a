/*
 * Runnable that calls Pet.petSetLev, so a caller can post the pet level update for later.
 */
package com.obvilor.minius.petcat.petcattask;

import com.obvilor.minius.cocos2dx.pet.Pet;

/**
 * 设置宠物等级的Runnable
 * 
 */
class PetLevelRunnable implements Runnable {
	final PetCatTaskFrameLayout layout;

	PetLevelRunnable(PetCatTaskFrameLayout layout) {
		this.layout = layout;
	}

	@Override
	public void run() {
		Pet.petSetLev();
	}
}
