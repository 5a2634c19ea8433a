/*
 * Runnable that asks the service to sync one added memorial day; only when that returns true does
 * it mark the day SYNCHRONIZED, save it through the DAO and push an "addCalendar" notice.
 */
package com.obvilor.service.memorial;

import com.obvilor.model.memorial.MemorialDAO;
import com.obvilor.service.notify.NotifyService;

class AddMemorialDaySyncTask implements Runnable {
	final MemorialService service;
	final MemorialService.AddMemorialDay  day;
	AddMemorialDaySyncTask(MemorialService service, MemorialService.AddMemorialDay day) {
		this.service = service;
		this.day  = day;
	}
	@Override
	public void run() {
		if( true == service.syncDayByStatus(day.mMemorialDay)){
			day.mMemorialDay.setStatus(MemorialDay.Status.SYNCHRONIZED);
			MemorialDAO.modifyMemorialDay( day.mMemorialDay.toTable()) ;
			NotifyService.notifyPush("addCalendar");
		}
	}
}
