package com.obvilor.service.album;

import com.obvilor.dispatcher.PresenterDispatcher;
import com.obvilor.service.Transaction;

import org.json.JSONObject;

/**
 * Fetches album capacity and copies it into the waiting transaction.
 */
final class GetAlbumCapacityTask implements Runnable {

	final AlbumService service;
	final AlbumService.GetCapacity capacity;
	final JSONObject object;
	
    GetAlbumCapacityTask(AlbumService verService, AlbumService.GetCapacity capacity,  JSONObject jsonObject){
    	service = verService;
    	this.capacity = capacity;
    	object = jsonObject;
    }

    public void run() {
    	
    	AlbumMessages.CapacityMessage message = new AlbumMessages.CapacityMessage();
    	boolean  bRes = AlbumProtocolImpl.getCapacity(message);
		// The transaction is only answered on success; on failure no response is sent and the
		// caller keeps waiting.
		if (true == bRes){
			capacity.mResult_capacity = message.mResult_capacity;
			capacity.mStatus = Transaction.Status.SUCCESS;
			PresenterDispatcher.getInstance().respondTransaction(object);
		}
    }
}
