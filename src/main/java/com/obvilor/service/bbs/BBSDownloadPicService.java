/*
 * Makes sure that the pictures named in a DownloadPicList exist on local storage. Both entry
 * points first drop every name whose formatted local file already exists. downloadPicList queues
 * the remaining names as one DownloadPicListTask on the ALBUM connection type, and it responds
 * itself only when nothing is left to fetch. downloadPicListWithoutWaiting downloads the remaining
 * names one by one on the calling thread through downloadPic and records each failure on the
 * transaction object. Request and result fields are read from and written to the object stored
 * under "BaseEvent.OBJECT".
 */
package com.obvilor.service.bbs;

import android.text.TextUtils;

import com.obvilor.config.LogConfig;
import com.obvilor.dispatcher.PresenterDispatcher;
import com.obvilor.network.HttpManager;
import com.obvilor.service.Transaction;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class BBSDownloadPicService 
{
	public static void processTransaction(JSONObject transactionJson)
	{
		try
		{
			String id = transactionJson.getString("BaseEvent.ID");
			if( id.equals(DownloadPicList.class.getCanonicalName()) )
			{
				BBSDownloadPicService.downloadPicList(transactionJson);
			}
		}
		catch (Exception exception)
		{
			exception.printStackTrace();
			LogConfig.Assert(false);
		}
	}
	
	public static void downloadPicList(JSONObject transactionJson)
	{
		try
		{
			DownloadPicList transactionFrontEnd = (DownloadPicList)transactionJson.get("BaseEvent.OBJECT");
			// A null or empty name list counts as SUCCESS and gets an immediate response, without
			// any file checks.
			if( null != transactionFrontEnd.mPicUrlNameList && transactionFrontEnd.mPicUrlNameList.size() > 0 )
			{
				List<String> downloadPicUrlNameList = new ArrayList<String>();
				for( String picUrlName : transactionFrontEnd.mPicUrlNameList )
				{
					// The local file name comes from the picture type plus the URL name. The same
					// URL name can therefore map to different files for different types.
					String fileName = BBSFileManager.formatPicName(transactionFrontEnd.mPicType, picUrlName);
					String filePath = BBSFileManager.getPicPath(transactionFrontEnd.mPicType, fileName);
					if ( BBSFileManager.isPicExist(filePath) )
					{
						;
					}
					else
					{
						downloadPicUrlNameList.add(picUrlName);
					}
				}
				if( downloadPicUrlNameList.size() <= 0 )
				{
					transactionFrontEnd.mStatus = Transaction.Status.SUCCESS;
					// When every picture is already stored, the response is skipped if the handler
					// equals DEFAULT_RESPOND_HANDLER. If the key is absent, getString throws a
					// JSONException, the exception is caught below, and no response is sent.
					String respondHandler = transactionJson.getString("Transaction.RESPOND_HANDLER");
					if( !TextUtils.equals(BBSDataStruct.DEFAULT_RESPOND_HANDLER, respondHandler) )
					{
						PresenterDispatcher.getInstance().respondTransaction(transactionJson);
					}
				}
				else
				{
					HttpManager.getInstance().putTransaction(
							new DownloadPicListTask(transactionFrontEnd, downloadPicUrlNameList, transactionJson), HttpManager.HttpConnTypes.ALBUM);
				}
			}
			else
			{
				transactionFrontEnd.mStatus = Transaction.Status.SUCCESS;
				PresenterDispatcher.getInstance().respondTransaction(transactionJson);
			}
		}
		catch (Exception exception)
		{
			exception.printStackTrace();
			LogConfig.Assert(false);
		}
	}
	
	public static void downloadPicListWithoutWaiting(JSONObject transactionJson)
	{
		try
		{
			DownloadPicList transactionFrontEnd = (DownloadPicList)transactionJson.get("BaseEvent.OBJECT");
			if( null != transactionFrontEnd.mPicUrlNameList && transactionFrontEnd.mPicUrlNameList.size() > 0 )
			{
				List<String> downloadPicUrlNameList = new ArrayList<String>();
				for( String picUrlName : transactionFrontEnd.mPicUrlNameList )
				{
					String fileName = BBSFileManager.formatPicName(transactionFrontEnd.mPicType, picUrlName);
					String filePath = BBSFileManager.getPicPath(transactionFrontEnd.mPicType, fileName);
					if ( BBSFileManager.isPicExist(filePath) )
					{
						;
					}
					else
					{
						downloadPicUrlNameList.add(picUrlName);
					}
				}
				// Once some names were checked, this path never calls respondTransaction; the
				// caller reads mStatus and mFailedPicUrlNameList after it returns. Only the
				// empty-list branch below responds.
				if( downloadPicUrlNameList.size() <= 0 )
				{
					transactionFrontEnd.mStatus = Transaction.Status.SUCCESS;
				}
				else
				{
					// A new list is made on each call, and the loop goes on past a failure. For
					// example, with three missing names where the second fails, the status is FAIL
					// and the list holds just that second name.
					transactionFrontEnd.mFailedPicUrlNameList = new ArrayList<String>();
					boolean allSuccess = true;
					for (String picUrlName : downloadPicUrlNameList) 
					{
						if(!downloadPic(transactionFrontEnd.mPicType, transactionFrontEnd.mPicUrlHost, picUrlName))
						{
							transactionFrontEnd.mFailedPicUrlNameList.add(picUrlName);
							allSuccess = false;
						}
					}
					if( allSuccess )
					{
						transactionFrontEnd.mStatus = Transaction.Status.SUCCESS;
					}
					else
					{
						transactionFrontEnd.mStatus = Transaction.Status.FAIL;
					}
				}
			}
			else
			{
				transactionFrontEnd.mStatus = Transaction.Status.SUCCESS;
				PresenterDispatcher.getInstance().respondTransaction(transactionJson);
			}
		}
		catch (Exception exception)
		{
			exception.printStackTrace();
			LogConfig.Assert(false);
		}
	}
	
	/**
	 * Existence is checked again, so a file that appeared after the caller's filtering counts as
	 * success without a request. The URL is built from type, host and name, while the target is
	 * the type's root directory plus the formatted name.
	 */
	protected static boolean downloadPic(int picType, String picUrlHost, String picUrlName)
	{
		boolean success = false;
		String url = BBSFileManager.buildPicPath(picType, picUrlHost, picUrlName);
		String dir = BBSFileManager.getPicRootDir(picType);
		String fileName = BBSFileManager.formatPicName(picType, picUrlName);
		String filePath = BBSFileManager.getPicPath(picType, fileName);
		if ( !BBSFileManager.isPicExist(filePath) )
		{
			BBSMessages.DownloadFile messageCenter = new BBSMessages.DownloadFile();
			messageCenter.mUrl = url;
			messageCenter.mLocalDir = dir;
			messageCenter.mLocalName = fileName;
			success = BbsServerApi.downloadPic(messageCenter);
		}
		else
		{
			success = true;
		}
		return success;
	}
	
	public static class DownloadPicList extends BBSService.CommunityServiceTransaction
	{
		public List<String> mPicUrlNameList;			//for request
		public String mPicUrlHost;						//for request
		public int mPicType;							//for request 
		
		/**
		 * Only downloadPicListWithoutWaiting in this class sets this field. On a successful run it
		 * is left empty, and it is never touched when all pictures already existed.
		 */
		public List<String> mFailedPicUrlNameList;		//for result
	}
}
