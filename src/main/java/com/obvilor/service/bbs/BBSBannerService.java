/*
 * Answers a banner-list request in two stages. It first fills the GetIndexPageBannerList object
 * from the banner list stored on the device and responds to the presenter dispatcher at once. It
 * then queues a network request on HttpManager, which runs separately. getFirstBannerPicUrl reads
 * the same local store to build a single picture address without any transaction.
 */
package com.obvilor.service.bbs;

import com.obvilor.config.LogConfig;
import com.obvilor.dispatcher.PresenterDispatcher;
import com.obvilor.network.HttpManager;
import com.obvilor.service.Transaction;

import java.util.List;

import org.json.JSONObject;

public class BBSBannerService 
{
	public static void processTransaction(JSONObject json)
	{
		try
		{
			String id = json.getString("BaseEvent.ID");
			// Matching uses the canonical class name, so the sender must set "BaseEvent.ID" from
			// GetIndexPageBannerList's name; any other ID is ignored and gets no response.
			if( id.equals(GetIndexPageBannerList.class.getCanonicalName()) )
			{
				BBSBannerService.getBannerList(json);
			}
		}
		catch (Exception exception)
		{
			exception.printStackTrace();
			LogConfig.Assert(false);
		}
	}
	
	public static void getBannerList(JSONObject transactionJson)
	{
		try
		{
			// The local load runs before the network request is queued, so the caller first gets a
			// response built from stored data. When nothing is stored, it still gets a response,
			// with FAIL.
			loadLocalBannerList(transactionJson);
			requestBannerList(transactionJson);
		}
		catch (Exception exception)
		{
			exception.printStackTrace();
			LogConfig.Assert(false);
		}
	}
	
	protected static void loadLocalBannerList(JSONObject transactionJson)
	{
		try
		{
			GetIndexPageBannerList transactionFrontEnd = (GetIndexPageBannerList)transactionJson.get("BaseEvent.OBJECT");
			BBSPreferenceStore preferenceStore = new BBSPreferenceStore();
			transactionFrontEnd.mResultBannerList = preferenceStore.readBannerListFromLocal();
			// A null list and an empty list are treated alike, and both give FAIL.
			if( null != transactionFrontEnd.mResultBannerList && transactionFrontEnd.mResultBannerList.size() > 0 )
			{
				transactionFrontEnd.mStatus = Transaction.Status.SUCCESS;
			}
			else
			{
				transactionFrontEnd.mStatus = Transaction.Status.FAIL;
			}
			PresenterDispatcher.getInstance().respondTransaction(transactionJson);
		}
		catch (Exception exception)
		{
			exception.printStackTrace();
			LogConfig.Assert(false);
		}
	}
	
	protected static void requestBannerList(JSONObject transactionJson)
	{
		HttpManager.getInstance().putTransaction(new BannerListRunnable(transactionJson));
	}
	
	public static String getFirstBannerPicUrl()
	{
		String picUrl = "";
		BBSPreferenceStore preferenceStore = new BBSPreferenceStore();
		List<BBSDataStruct.BannerDataStruct> bannerList = preferenceStore.readBannerListFromLocal();
		if( null != bannerList )
		{
			if( bannerList.size() != 0 )
			{
				// Host and name are joined directly, so any separator must already be in mPicHost
				// or mPicName. A null or empty list leaves the empty string set above.
				picUrl = bannerList.get(0).mPicHost + bannerList.get(0).mPicName;
			}
		}
		return picUrl;
	}
	
	public static class GetIndexPageBannerList extends BBSService.CommunityServiceTransaction
	{
		public List<BBSDataStruct.BannerDataStruct> mResultBannerList;
	}
}
