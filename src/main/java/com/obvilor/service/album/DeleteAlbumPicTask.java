/*
 * Deletes one album image and then its thumbnail on the server. Only after both deletes report
 * success does it remove their database rows, increase the album sequence id and delete both local
 * files.
 */
package com.obvilor.service.album;

import com.obvilor.model.album.AlbumDAO;
import com.obvilor.storage.FileManager;
import com.obvilor.utils.fileUtils.FileUtils;

import java.io.File;

import org.json.JSONException;

class DeleteAlbumPicTask implements Runnable{

	final AlbumService service;
	final String fileName;
	
    DeleteAlbumPicTask(AlbumService verService,  String fileName){
    	service = verService;
    	this.fileName = fileName;
    }
    
    public void run() {
    	
    	try{
			AlbumMessages.DeletePhotoMessage message = new AlbumMessages.DeletePhotoMessage();
			
			String imageName = fileName;
			String thumbnailName = FileManager.getInstance().unFormatImageName(imageName);
	
			message.mFileName = imageName;
			
			boolean bRes = AlbumProtocolImpl.deletePhoto(message);
			// Both the transport result and the server's mResult must be true; if the image delete
			// fails, the thumbnail delete is never attempted.
			bRes = bRes && message.mResult;
			
			if(bRes){
				message.mFileName = thumbnailName;
				bRes = AlbumProtocolImpl.deletePhoto(message);
		        bRes = bRes && message.mResult;
		        
		        // If the thumbnail delete fails after the image delete succeeded, the local rows
		        // and files are left untouched.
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
