/*
 * Uploads the couple picture, addressed by directory and file name from LevelSysFileManager. The
 * UploadCouplePic transaction is marked successful only when both the call and the server's result
 * succeed. handleUploadCouplePic queues this task only after checking that the file exists. The
 * response is sent after the try block, so it goes out on success, failure or exception.
 */
package com.obvilor.service.levelsystem;

import com.obvilor.config.LogConfig;
import com.obvilor.dispatcher.PresenterDispatcher;
import com.obvilor.service.Transaction;

import org.json.JSONException;
import org.json.JSONObject;

class UploadCouplePicTask implements Runnable{

	final JSONObject object;
	final LevelSysService service;

	UploadCouplePicTask(LevelSysService service, JSONObject object){
		this.service = service;
		this.object = object;
	}

	@Override
	public void run() {
		try{
			LevelSysService.UploadCouplePic transaction = (LevelSysService.UploadCouplePic)object.get("BaseEvent.OBJECT");
			LevelSysProtocol.UploadGroupPhotoMessage message = new LevelSysProtocol.UploadGroupPhotoMessage();
			// Directory and name are sent as two fields, not the single path used by the existence
			// check.
			message.mRequest_filePath = LevelSysFileManager.getCouplePicDir();
			message.mRequest_fileName = LevelSysFileManager.getCouplePicName();
			boolean doResult = LevelSysProtocolImpl.uploadGroupPhoto(message);
			if(true == doResult){
				if(true == message.mResult){
					transaction.mStatus = Transaction.Status.SUCCESS;
					transaction.mResult = message.mResult;
				}
			}
		}catch(JSONException e){
			e.printStackTrace();
		}catch(Exception e){
			e.printStackTrace();
			LogConfig.Assert(false);
		}
		PresenterDispatcher.getInstance().respondTransaction(object);
	}
}
