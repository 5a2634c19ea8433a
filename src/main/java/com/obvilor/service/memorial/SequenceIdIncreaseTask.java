/*
 * Runnable that syncs the together day, female birthday and male birthday in that order, stops at
 * the first false, and increases the sequence id only after all three succeed.
 */
package com.obvilor.service.memorial;

class SequenceIdIncreaseTask implements Runnable {
	final MemorialService service;
	SequenceIdIncreaseTask(MemorialService svc){
		service = svc;
	}
	@Override
	public void run() {
		if( true == service.syncDayByStatus( MemorialDay.createTogetherDay())){
			if( true == service.syncDayByStatus( MemorialDay.createFemaleBirthDay())){
				if( true == service.syncDayByStatus( MemorialDay.createMaleBirthDay())){
					new MemorialSequenceId().increaseSequenceId();
				}
			}
		}
	}
}
