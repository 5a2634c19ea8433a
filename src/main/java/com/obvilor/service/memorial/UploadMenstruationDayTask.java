/*
 * Runnable that takes an UploadMenstruationDay event from the JSON object under
 * "BaseEvent.OBJECT", uploads its day as a menstruation request, sets SUCCESS or FAIL on the event
 * and passes the same object to the presenter dispatcher.
 */
package com.obvilor.service.memorial;

import com.obvilor.config.LogConfig;
import com.obvilor.dispatcher.PresenterDispatcher;
import com.obvilor.service.Transaction;

import org.json.JSONObject;

final class UploadMenstruationDayTask implements Runnable {
	final JSONObject object;
	UploadMenstruationDayTask(JSONObject jso){
		object = jso;
	}
	@Override
	public void run() {
		try{
			MemorialService.UploadMenstruationDay event = (MemorialService.UploadMenstruationDay)object.get("BaseEvent.OBJECT");
			MemorialProtocol.UploadMenstruationRequest req = new MemorialProtocol.UploadMenstruationRequest();
			req.mMenstruationDay = (MenstruationDay)event.mMemorialDay;
			
			boolean result = MemorialProtocolImpl.uploadMenstruation(req);
			
			if( result == true ) 
				event.mStatus = Transaction.Status.SUCCESS;
			else
				event.mStatus = Transaction.Status.FAIL;
			// The status is set first because the dispatcher receives the object that holds this
			// event; any earlier exception skips this call entirely.
			PresenterDispatcher.getInstance().respondTransaction(object);
			
		} catch(Exception ex ){
			ex.printStackTrace(); 
			LogConfig.Assert(false);
		}
	}
}
