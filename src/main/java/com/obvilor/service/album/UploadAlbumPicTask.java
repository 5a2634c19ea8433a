/*
 * Uploads one album image from the album directory. If the local file is missing, its database row
 * is dropped instead of uploading. A successful upload marks the row Normal, pushes an
 * UploadAlbumPicSuccEvent to presenters and sends an addAlbum notify push.
 */
package com.obvilor.service.album;

import com.obvilor.config.LogConfig;
import com.obvilor.dispatcher.PresenterDispatcher;
import com.obvilor.model.album.AlbumDAO;
import com.obvilor.service.notify.NotifyService;
import com.obvilor.storage.FileManager;
import com.obvilor.utils.fileUtils.FileUtils;

import java.io.File;

import org.json.JSONException;

class UploadAlbumPicTask implements Runnable{

	final AlbumService service;
	final String fileName;
	
    UploadAlbumPicTask(AlbumService verService,  String fileName){
    	service = verService;
    	this.fileName = fileName;
    }
    
    public void run() {
    	
    	AlbumMessages.UploadPhotoMessage  message = new AlbumMessages.UploadPhotoMessage();
    	
    	message.mDirectory = FileManager.getInstance().getAlbumDirectory();
    	message.mFileName = fileName;
    	
    	boolean isUploadSuccess = false;

    	// The file is checked here as well as in uploadPhoto; only this check also removes the
    	// stale database entry.
    	if(!FileUtils.isFileExist(message.mDirectory + File.separator
    			+ message.mFileName)){
    		AlbumDAO.deleteImage(fileName);
    	}else{
    		try{
    			// Success needs both a successful exchange and the server's uploadSucceed code; on
    			// failure the row keeps its current server state.
    			isUploadSuccess = (true == AlbumProtocolImpl.uploadPhoto(message)) && (true == message.mResult);
    			 if(isUploadSuccess){
                     //update db image's server status
                     AlbumDAO.changeImageServerState(fileName, "Normal");

                     AlbumService.UploadAlbumPicSuccEvent uploadAlbumPicSuccEvent = new AlbumService.UploadAlbumPicSuccEvent();
                     uploadAlbumPicSuccEvent.mFileName = fileName;
                     PresenterDispatcher.getInstance().serverPushEvent(uploadAlbumPicSuccEvent.toJSONObject());
                     
                     NotifyService.notifyPush("addAlbum");
                 }
			}catch (JSONException e) {
				e.printStackTrace();
			}catch (Exception e){
				e.printStackTrace();
				LogConfig.Assert(false);
			}
    	}
    	
    }
    
}
