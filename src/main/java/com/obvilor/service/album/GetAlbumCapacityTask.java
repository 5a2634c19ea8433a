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
		// AlbumService.handleGetCapacity has already answered with the stored capacity, so only a
		// successful fetch answers again, with the server's value.
		if (true == bRes){
			capacity.mResult_capacity = message.mResult_capacity;
			capacity.mStatus = Transaction.Status.SUCCESS;
			PresenterDispatcher.getInstance().respondTransaction(object);
		}
    }
}
