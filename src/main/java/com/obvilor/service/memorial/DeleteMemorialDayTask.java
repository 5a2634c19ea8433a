/*
 * Runnable that sends a prepared delete through MemorialProtocolImpl.deleteCalendar and removes
 * the day's local row via the DAO only on a true result, so a failed delete keeps the local
 * record.
 */
package com.obvilor.service.memorial;

import com.obvilor.model.memorial.MemorialDAO;

class DeleteMemorialDayTask implements Runnable {
	final MemorialService service;
	final MemorialProtocol.DeleteResponse request;
	final MemorialService.DeleteMemorialDay day;
	DeleteMemorialDayTask(MemorialService svc, 
			MemorialProtocol.DeleteResponse req, 
			MemorialService.DeleteMemorialDay day){
		service = svc;
		request = req;
		this.day  = day;
	}
	@Override
	public void run() {
		if(true == MemorialProtocolImpl.deleteCalendar(request)){
			MemorialDAO.deleteMemorialDay(day.mMemorialDay.toTable());
		}
	}
}
