/*
 * Static request helpers for the album server. Most of them build a JSON body from HttpManager's
 * default object with a "code" action and sometimes a "name", send it through a new
 * HttpConnection, and copy fields from the response into the caller's message object only when the
 * transport result is "success"; downloadPhoto instead fetches the URL held in its message. The
 * boolean return says whether that exchange succeeded. For upload, delete and set-index calls, the
 * message's mResult says separately whether the server reported the operation done, so callers
 * must check both. Every method except getCapacity lets JSONException reach the caller.
 */
package com.obvilor.service.album;

import android.text.TextUtils;

import com.obvilor.config.LogConfig;
import com.obvilor.network.HttpConnection;
import com.obvilor.network.HttpManager;
import com.obvilor.network.HttpResult;
import com.obvilor.utils.fileUtils.FileUtils;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class AlbumProtocolImpl {
	/**
	 * Endpoint used by every request here except downloadPhoto, which uses the URL held in its
	 * message.
	 */
	private static final String albumHandlerUrl = HttpManager.HTTP_SERVER + "albumHandler";
	
	
	
	static boolean queryLastModifyTime(AlbumMessages.GetLastModifyTimeMessage message)throws JSONException{
		boolean res = false;
		
		JSONObject  data = HttpManager.getInstance().getDefaultHttpJSONObject();
		
		data.put("code", "getLastModifyTime");		
		
		HttpConnection conn = new HttpConnection();
		HttpResult source = conn.exec(albumHandlerUrl, data);
		if (source.result.equals("success")){
			// The last-modify value is read as a string here, while queryAlbumList reads the same
			// key as an int.
			message.mLastModifySequenceId = source.jsonObject.getString("lastModifyTime");
			res = true;
		}
		
		return res;
	}
	
	static boolean queryAlbumList(AlbumMessages.GetListMessage message)throws JSONException{
		boolean res = false;
		JSONObject  data = HttpManager.getInstance().getDefaultHttpJSONObject();
		data.put("code", "getList");		
		
		HttpConnection conn = new HttpConnection();
		HttpResult source = conn.exec(albumHandlerUrl, data);
		if (source.result.equals("success")){
			JSONArray fileList = source.jsonObject.getJSONArray("list");
			// The array is sized to the server list, so an empty list gives a zero-length array
			// rather than null.
			message.mFiles = new String[fileList.length()];
			
			for (int i=0; i < fileList.length(); i++){				
				message.mFiles[i] = fileList.getString(i);
			}
			message.mRes_lastModifyTime = source.jsonObject.getInt("lastModifyTime");

			res = true;
		}
		
		return res;
	}
	
	static boolean uploadPhoto(AlbumMessages.UploadPhotoMessage message)throws JSONException{
		
		boolean res = false;
		
		String filePath =  message.mDirectory + File.separator + message.mFileName;
		
		//如果发送上传任务时，文件存在，但是等真正执行上传时文件不存在，则不上传
		if(!FileUtils.isFileExist(filePath)){
			return res;
		}		
		
		JSONObject  data = HttpManager.getInstance().getDefaultHttpJSONObject();
		data.put("code", "uploadPhoto");
		data.put("name", message.mFileName);
		
		HttpConnection conn = new HttpConnection();
		HttpResult source = conn.execUploadFile(albumHandlerUrl,data,message.mDirectory,message.mFileName);
		if (source.result.equals("success")){
			// mResult is true only for the response code uploadSucceed; any other code still makes
			// this method return true, meaning the exchange worked but the upload did not.
			message.mResult = source.jsonObject.getString("code").equals("uploadSucceed");
			res = true;
		}
		
		return res;
	}
	
	static boolean getPhotoUrl(AlbumMessages.GetPhotoMessage message) throws JSONException{
		LogConfig.Assert(null != message.mFileName);
		
		boolean res = false;
		JSONObject  data = HttpManager.getInstance().getDefaultHttpJSONObject();
		data.put("code", "getPhoto");
		data.put("name", message.mFileName);
		
		HttpConnection conn = new HttpConnection();
		HttpResult source = conn.exec(albumHandlerUrl, data);
		if (source.result.equals("success")){
			message.mUrl = source.jsonObject.getString("url");
			res = true;
		}
		return res;	
	}
	
	static boolean downloadPhoto(AlbumMessages.PhotoInfo message) throws JSONException{
		// A download needs a URL, a target directory and a file name; success depends only on the
		// transport result, and no response fields are read.
		LogConfig.Assert(null != message.mUrl);
		LogConfig.Assert(null != message.mDirectory);
		LogConfig.Assert(null != message.mFileName);
		
		boolean res = false;
		HttpConnection conn = new HttpConnection();
		HttpResult source = conn.execDownloadFile(message.mUrl,message.mDirectory,message.mFileName);
		if (source.result.equals("success")){
			res = true;
		}
		return res;
	}
	
	static boolean deletePhoto(AlbumMessages.DeletePhotoMessage message)throws JSONException{
		LogConfig.Assert(null != message.mFileName);
		
		boolean res = false;
		JSONObject  data = HttpManager.getInstance().getDefaultHttpJSONObject();
		data.put("code", "deletePhoto");
		data.put("name", message.mFileName);
		
		HttpConnection conn = new HttpConnection();
		HttpResult source = conn.exec(albumHandlerUrl, data);
		if (source.result.equals("success")){
			// Only deleteSucceed in the response code sets mResult true; a caller that reuses one
			// message for two deletes sees only the latest result.
			message.mResult = source.jsonObject.getString("code").equals("deleteSucceed");
			res = true;
		}
		return res;
	}
	
	static boolean setIndexPage(AlbumMessages.SetIndexPageMessage message) throws JSONException{
		LogConfig.Assert(null != message.mFileName);
		
		boolean res = false;
		JSONObject  data = HttpManager.getInstance().getDefaultHttpJSONObject();
		data.put("code", "setIndexPage");
		data.put("name", message.mFileName);
		
		HttpConnection conn = new HttpConnection();
		HttpResult source = conn.exec(albumHandlerUrl, data);
		if (source.result.equals("success")){
			message.mResult = source.jsonObject.getString("code").equals("setIndexPageSucceed");
			res = true;
		}		
		return res;
	}
	
	static boolean getCapacity(AlbumMessages.CapacityMessage message){
		
		boolean res = false;
		// Unlike the other helpers, this one catches its exceptions: a JSONException is printed
		// and false is returned, while any other exception is also asserted.
		try{			
			JSONObject  data = HttpManager.getInstance().getDefaultHttpJSONObject();
			data.put("code", AlbumMessages.CapacityMessage.getCapacityAction);
			
			HttpConnection conn = new HttpConnection();
			// Sent with execPost, and the result is compared through TextUtils.equals, which
			// returns false rather than throwing when the result is null.
			HttpResult source = conn.execPost(albumHandlerUrl, data);
			
			if (TextUtils.equals("success", source.result)){
				message.mResult_capacity = source.jsonObject.getInt(AlbumMessages.CapacityMessage.capacityKey);
				res = true;
			}
		}catch (JSONException e) {
			e.printStackTrace();			
		}catch (Exception e){
			e.printStackTrace();
			LogConfig.Assert(false);
		}
		return res;
	}
	
	
	
}
