/*
 * Runnable that sends a prepared ModifyCalendarResponse through
 * MemorialProtocolImpl.modifyCalendar; on a true result it marks the day SYNCHRONIZED and saves it
 * through the DAO, while on false the stored status stays as it was.
 */
package com.obvilor.service.memorial;

import com.obvilor.model.memorial.MemorialDAO;

class ModifyMemorialDaySyncTask implements Runnable {

	final MemorialService service;
	final MemorialProtocol.ModifyCalendarResponse request;
	final MemorialService.ModifyMemorialDay day;
	ModifyMemorialDaySyncTask(MemorialService svc, 
			MemorialProtocol.ModifyCalendarResponse req, 
			MemorialService.ModifyMemorialDay day){
		service = svc;
		request = req;
		this.day  = day;
	}
	@Override
	public void run() {
		if( true == MemorialProtocolImpl.modifyCalendar(request)){
			day.mMemorialDay.setStatus(MemorialDay.Status.SYNCHRONIZED);
			MemorialDAO.modifyMemorialDay(day.mMemorialDay.toTable());
		}
	}
}
