/*
 * Runnable that takes a ModifyMenstruationDay event from the JSON object under "BaseEvent.OBJECT",
 * sends its day as a modify-menstruation request, sets SUCCESS or FAIL on the event and hands the
 * same object to the presenter dispatcher.
 */
package com.obvilor.service.memorial;

import com.obvilor.config.LogConfig;
import com.obvilor.dispatcher.PresenterDispatcher;
import com.obvilor.service.Transaction;

import org.json.JSONObject;

final class ModifyMenstruationDayTask implements Runnable {
	final JSONObject object;
	ModifyMenstruationDayTask(JSONObject jso){
		object = jso;
	}
	@Override
	public void run() {
		try{
			MemorialService.ModifyMenstruationDay event = (MemorialService.ModifyMenstruationDay)object.get("BaseEvent.OBJECT");
			MemorialProtocol.ModifyMenstruationRequest req = new MemorialProtocol.ModifyMenstruationRequest();
			// A day of another type throws ClassCastException here, so the catch runs and no
			// response is dispatched.
			req.mMenstruationDay = (MenstruationDay)event.mMemorialDay;
			
			boolean result = MemorialProtocolImpl.modifyMenstruation(req);
			
			if( result == true ) 
				event.mStatus = Transaction.Status.SUCCESS;
			else
				event.mStatus = Transaction.Status.FAIL;
			PresenterDispatcher.getInstance().respondTransaction(object);
			
		} catch(Exception ex ){
			ex.printStackTrace(); 
			LogConfig.Assert(false);
		}
	}
}
