/*
 * Runs the same two-step server delete as DeleteAlbumPicTask, but takes the image name from a
 * DeleteImageAndSyncToNetwork event stored in the JSON object. The image is deleted first, then
 * its thumbnail. Only when both succeed are the database rows, the local files and the sequence id
 * updated.
 */
package com.obvilor.service.album;

import com.obvilor.model.album.AlbumDAO;
import com.obvilor.storage.FileManager;
import com.obvilor.utils.fileUtils.FileUtils;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

class DeleteImageSyncTask implements Runnable{

	final AlbumService service;
	final JSONObject object;
	
    DeleteImageSyncTask(AlbumService verService,  JSONObject object){
    	this.service = verService;
    	this.object = object;
    }
    
    public void run() {
    	
    	try{
			// A missing "BaseEvent.OBJECT" key throws JSONException, which is caught below; a
			// value of another type throws ClassCastException, which is not caught here.
			AlbumService.DeleteImageAndSyncToNetwork  deleteImageAndSyncToNetwork = (AlbumService.DeleteImageAndSyncToNetwork)object.get("BaseEvent.OBJECT");
			
			AlbumMessages.DeletePhotoMessage message = new AlbumMessages.DeletePhotoMessage();
			
			String imageName = deleteImageAndSyncToNetwork.mFileName;
			String thumbnailName = FileManager.getInstance().unFormatImageName(imageName);
	
			message.mFileName = imageName;
			
			boolean bRes = AlbumProtocolImpl.deletePhoto(message);
			// Because one message is reused, mResult holds only the result of the latest delete.
			bRes = bRes && message.mResult;
			
			if(bRes){
				message.mFileName = thumbnailName;
				bRes = AlbumProtocolImpl.deletePhoto(message);
		        bRes = bRes && message.mResult;
		        
		        if(bRes){
		        	AlbumDAO.deleteImage(imageName);
		        	AlbumDAO.deleteImage(thumbnailName);
		        	new AlbumSequenceId().increaseSequenceId();
		        	FileUtils.deleteFile(FileManager.getInstance().getAlbumDirectoryPath()+File.separator+imageName);
		        	FileUtils.deleteFile(FileManager.getInstance().getAlbumDirectoryPath()+File.separator+thumbnailName);
		        }
			}
		}catch (JSONException e) {
			e.printStackTrace();
		}

    }
    
}
