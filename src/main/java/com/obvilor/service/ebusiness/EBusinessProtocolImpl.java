/*
 * Wraps each e-business server call as a synchronous JSON POST. A method copies the request fields
 * of a protocol or statistic object into the default request from HttpManager, sets a "code"
 * naming the server operation, posts to one of three handler URLs, and writes the parsed response
 * back into the same object's mRes_ fields. Callers should read those results only when the
 * boolean return is true. Any exception, including a missing response key, is caught, printed and
 * passed to LogConfig.Assert(false), after which the method reports false.
 */
package com.obvilor.service.ebusiness;

import android.text.TextUtils;

import com.obvilor.config.Config;
import com.obvilor.config.LogConfig;
import com.obvilor.network.HttpConnection;
import com.obvilor.network.HttpManager;
import com.obvilor.network.HttpResult;

import org.json.JSONObject;

public class EBusinessProtocolImpl
{
	/**
	 * Each URL is the shared server base from Config with a handler name appended, built once when
	 * the class loads; statistics, goods and subjects each go to their own handler.
	 */
	private static final String statisticHandlerUrl = Config.gElectricityHttpIP + "statisticHandler";	
	private static final String goodsHandlerUrl = Config.gElectricityHttpIP + "goodsHandler";	
	private static final String subjectHandlerUrl = Config.gElectricityHttpIP + "subjectHandler";	
		
	/**
	 * Fetches the banner array from the goods handler; mRes_list is left untouched when the server
	 * does not answer success.
	 */
	static boolean getBannerList(EBusinessProtocol.GetBannerListProtocol protocol) 
	{
		boolean rc = false;
		
		try
		{
			HttpConnection conn = new HttpConnection();
			JSONObject request = HttpManager.getInstance().getDefaultHttpJSONObject();
			request.put("code", "getBannerList");
			
			HttpResult httpRes = conn.execPost(goodsHandlerUrl, request);
			// Only a result of exactly "success" lets the response be read; getJSONArray throws if
			// the key is absent, which ends in the catch and returns false.
			if(!isResultError(httpRes))
			{
				protocol.mRes_list = httpRes.jsonObject.getJSONArray("bannerList");
				
				rc = true;
			}
		}
		catch (Exception e) 
		{			
			e.printStackTrace();
			LogConfig.Assert(false);
		}
		
		return rc;
	}
	
	static boolean getCategoryList(EBusinessProtocol.GetCategoryListProtocol protocol) 
	{
		boolean rc = false;
		
		try
		{
			HttpConnection conn = new HttpConnection();
			JSONObject request = HttpManager.getInstance().getDefaultHttpJSONObject();
			request.put("code", "getCategoryList");
			
			HttpResult httpRes = conn.execPost(goodsHandlerUrl, request);
			if(!isResultError(httpRes))
			{
				protocol.mRes_list = httpRes.jsonObject.getJSONArray("categoryList");
				
				rc = true;
			}
		}
		catch (Exception e) 
		{			
			e.printStackTrace();
			LogConfig.Assert(false);
		}
		
		return rc;
	}
	
	static boolean getItemList(EBusinessProtocol.GetItemListProtocol protocol) 
	{
		boolean rc = false;
		
		try
		{
			HttpConnection conn = new HttpConnection();
			JSONObject request = HttpManager.getInstance().getDefaultHttpJSONObject();
			request.put("code", "getItemList");
			// Type and name are sent as given; with JSONObject.put a null value drops the key, so
			// a null name sends no "name" field at all.
			request.put("type", protocol.mReq_type);
			request.put("name", protocol.mReq_name);
			
			HttpResult httpRes = conn.execPost(goodsHandlerUrl, request);
			if(!isResultError(httpRes))
			{
				protocol.mRes_list = httpRes.jsonObject.getJSONArray("itemList");
				
				rc = true;
			}
		}
		catch (Exception e) 
		{			
			e.printStackTrace();
			LogConfig.Assert(false);
		}
		
		return rc;
	}
	
	/**
	 * Requests info for a batch of item ids in one post; the list goes out as itemIdList and the
	 * reply array comes back in mRes_list.
	 */
	static boolean getItemInfoList(EBusinessProtocol.GetItemInfoListProtocol protocol) 
	{
		boolean rc = false;
		
		try
		{
			HttpConnection conn = new HttpConnection();
			JSONObject request = HttpManager.getInstance().getDefaultHttpJSONObject();
			request.put("code", "getItemInfoList");
			request.put("itemIdList", protocol.mReq_list);
			
			HttpResult httpRes = conn.execPost(goodsHandlerUrl, request);
			if(!isResultError(httpRes))
			{
				protocol.mRes_list = httpRes.jsonObject.getJSONArray("itemInfoList");
				
				rc = true;
			}
		}
		catch (Exception e) 
		{			
			e.printStackTrace();
			LogConfig.Assert(false);
		}
		
		return rc;
	}
	
	static boolean getItemDetail(EBusinessProtocol.GetItemDetailProtocol protocol) 
	{
		boolean rc = false;
		
		try
		{
			HttpConnection conn = new HttpConnection();
			JSONObject request = HttpManager.getInstance().getDefaultHttpJSONObject();
			request.put("code", "getItemDetail");
			request.put("itemId", protocol.mReq_id);
			
			HttpResult httpRes = conn.execPost(goodsHandlerUrl, request);
			if(!isResultError(httpRes))
			{
				String status =  httpRes.jsonObject.getString("status");
				// Only status "normal" counts as on sale. Any other status gives false and leaves
				// every other mRes_ field as it was, yet the method still returns true, so callers
				// must check mRes_isOnSale before reading them.
				protocol.mRes_isOnSale = TextUtils.equals(status, "normal") ? true : false;
				if(protocol.mRes_isOnSale)
				{
					protocol.mRes_name = httpRes.jsonObject.getString("name");
					protocol.mRes_description = httpRes.jsonObject.getString("specifics");
					// The double price is narrowed to float, so a value such as 19.9 is held as
					// the nearest float.
					protocol.mRes_price = (float) httpRes.jsonObject.getDouble("price");
					protocol.mRes_sales =  httpRes.jsonObject.getInt("buyTimes");
					
					protocol.mRes_bannerImageUrls = httpRes.jsonObject.getJSONObject("bannerImages");
					protocol.mRes_detailImageUrls = httpRes.jsonObject.getJSONObject("detailImages");
					
					protocol.mRes_tbkUrl = httpRes.jsonObject.getString("taobaoUrl");
					protocol.mRes_tbId = httpRes.jsonObject.getString("taobaoId");
					protocol.mRes_tbType = httpRes.jsonObject.getString("taobaoType");
				}
				
				rc = true;
			}
		}
		catch (Exception e) 
		{			
			e.printStackTrace();
			LogConfig.Assert(false);
		}
		
		return rc;
	}
	
	
	/**
	 * Maps mReq_type to a statistics operation. 0 sends addCategoryPv with category type and name,
	 * 1 sends addItemPv and 2 sends addItemTurn with the item id, and 3 sends addUv with no extra
	 * fields.
	 */
	static boolean reportStatistic(EBusinessService.EBusinessStatistic reportStatistic) 
	{
		JSONObject reqJsonObj;
		
		try
		{
			reqJsonObj = HttpManager.getInstance().getDefaultHttpJSONObject();
			// A type outside 0 to 3 matches no case, so the default object is posted with no
			// "code" and the call still returns true.
			switch(reportStatistic.mReq_type)
			{
			case 0:
				reqJsonObj.put("code", "addCategoryPv");
				reqJsonObj.put("type", reportStatistic.mReq_categoryType);
				reqJsonObj.put("name", reportStatistic.mReq_name);
				break;
			case 1:
				reqJsonObj.put("code", "addItemPv");
				reqJsonObj.put("itemId", reportStatistic.mReq_ItemId);
				break;
			case 2:
				reqJsonObj.put("code", "addItemTurn");
				reqJsonObj.put("itemId", reportStatistic.mReq_ItemId);
				break;
			case 3:
				reqJsonObj.put("code", "addUv");
				break;
			}
			
			HttpConnection conn = new HttpConnection();
			HttpResult httpRes = conn.execPost(statisticHandlerUrl, reqJsonObj);
			// only the UV report inspects the server's answer
			if(3 != reportStatistic.mReq_type)
			{
				// Types 0 to 2 report true as soon as the post returns, whatever the result field
				// holds.
				return true;
			}
			// For the UV report the outcome is split: false means no usable success answer, while
			// true with mResult false means the server answered success but with a code other than
			// "addUvSucc".
			if(null == httpRes || !TextUtils.equals("success", httpRes.result))
			{
				return false;
			}
			// mResult is written only here, so for types 0 to 2 it keeps whatever value it had
			// before.
			reportStatistic.mResult = TextUtils.equals("addUvSucc", httpRes.jsonObject.getString("code")) ? true : false;
		}
		catch (Exception e) 
		{			
			e.printStackTrace();
			LogConfig.Assert(false);
			
			return false;
		}
		
		return true;
	}

	
	/**
	 * Reports a completed or an abandoned purchase for one item depending on mReq_isSucc; both go
	 * to the statistics handler with the same itemId field.
	 */
	static boolean reportBuyResult(
			EBusinessService.EBusinessBuyResultStatistic reportResultStatistic) 
	{
		boolean rc = false;
		
		try
		{
			HttpConnection conn = new HttpConnection();
			JSONObject request = HttpManager.getInstance().getDefaultHttpJSONObject();
			
			if(reportResultStatistic.mReq_isSucc)
			{
				request.put("code", "addItemAccomplishBuy");
				request.put("itemId", reportResultStatistic.mReq_ItemId);
			}
			else
			{
				request.put("code", "addItemAbandonBuy");
				request.put("itemId", reportResultStatistic.mReq_ItemId);
			}
			
			// The response is discarded, so true here only means the post completed without
			// throwing.
			conn.execPost(statisticHandlerUrl, request);
			rc = true;
		}
		catch (Exception e) 
		{			
			e.printStackTrace();
			LogConfig.Assert(false);
		}

		return rc;
	}

	/**
	 * Fetches the subject id array for the list named by mReq_subjectListId from the subject
	 * handler.
	 */
	static boolean getSubjectList(EBusinessProtocol.GetSubjectListProtocol protocol) 
	{
		boolean rc = false;
		
		try
		{
			HttpConnection conn = new HttpConnection();
			JSONObject request = HttpManager.getInstance().getDefaultHttpJSONObject();
			request.put("code", "getSubjectList");
			request.put("subjectListId", protocol.mReq_subjectListId);
			
			HttpResult httpRes = conn.execPost(subjectHandlerUrl, request);
			if(!isResultError(httpRes))
			{
				protocol.mRes_subjectIdList = httpRes.jsonObject.getJSONArray("subjectIdList");
				
				rc = true;
			}
		}
		catch (Exception e) 
		{			
			e.printStackTrace();
			LogConfig.Assert(false);
		}
		
		return rc;
	}
	
	/**
	 * Same reply shape as getSubjectList but sends no list id; both fill mRes_subjectIdList.
	 */
	static boolean getRecommendSubjectList(EBusinessProtocol.GetRecommendSubjectListProtocol protocol) 
	{
		boolean rc = false;
		
		try
		{
			HttpConnection conn = new HttpConnection();
			JSONObject request = HttpManager.getInstance().getDefaultHttpJSONObject();
			request.put("code", "getRecommendSubjectList");
			
			HttpResult httpRes = conn.execPost(subjectHandlerUrl, request);
			if(!isResultError(httpRes))
			{
				protocol.mRes_subjectIdList = httpRes.jsonObject.getJSONArray("subjectIdList");
				
				rc = true;
			}
		}
		catch (Exception e) 
		{			
			e.printStackTrace();
			LogConfig.Assert(false);
		}
		
		return rc;
	}
	
	/**
	 * Sends the ids under subjectIdList with operation code "getSubjectInfo" and stores the
	 * returned subjectInfoList array.
	 */
	static boolean getSubjectInfoList(EBusinessProtocol.GetSubjectInfoProtocol protocol) 
	{
		boolean rc = false;
		
		try
		{
			HttpConnection conn = new HttpConnection();
			JSONObject request = HttpManager.getInstance().getDefaultHttpJSONObject();
			request.put("code", "getSubjectInfo");
			request.put("subjectIdList", protocol.mReq_subjectIdList);
			
			HttpResult httpRes = conn.execPost(subjectHandlerUrl, request);
			if(!isResultError(httpRes))
			{
				protocol.mRes_subjectInfoList = httpRes.jsonObject.getJSONArray("subjectInfoList");
				
				rc = true;
			}
		}
		catch (Exception e) 
		{			
			e.printStackTrace();
			LogConfig.Assert(false);
		}
		
		return rc;
	}
	
	static boolean getSubjectDetail(EBusinessProtocol.GetSubjectDetailProtocol protocol) 
	{
		boolean rc = false;
		
		try
		{
			HttpConnection conn = new HttpConnection();
			JSONObject request = HttpManager.getInstance().getDefaultHttpJSONObject();
			request.put("code", "getSubjectDetail");
			request.put("subjectId", protocol.mReq_subjectId);
			
			HttpResult httpRes = conn.execPost(subjectHandlerUrl, request);
			if(!isResultError(httpRes))
			{
				// As in getItemDetail, a status other than "normal" still returns true with only
				// mRes_isOnline set and the other fields left unchanged.
				protocol.mRes_isOnline = TextUtils.equals("normal", httpRes.jsonObject.getString("status")) ? true : false;
				if(protocol.mRes_isOnline)
				{
					protocol.mRes_title = httpRes.jsonObject.getString("title");
					protocol.mRes_description = httpRes.jsonObject.getString("text");
					
					JSONObject image = httpRes.jsonObject.getJSONObject("image");
					// The image URL is the host and name strings joined with nothing between them,
					// e.g. host "img/" and name "a.png" give "img/a.png", so the host must carry
					// its own trailing separator.
					protocol.mRes_imageUrl = image.getString("host") + image.getString("name");
					
					protocol.mRes_subjectItemList = httpRes.jsonObject.getJSONArray("subjectItemList");
				}				
				
				rc = true;
			}
		}
		catch (Exception e) 
		{			
			e.printStackTrace();
			LogConfig.Assert(false);
		}
		
		return rc;
	}
	
	/**
	 * TextUtils.equals treats null as unequal to "success", so a null result field counts as an
	 * error; res itself is dereferenced, so a null res throws inside the caller's try and ends as
	 * false.
	 */
	private static boolean isResultError(HttpResult res)
	{					
		return !TextUtils.equals(res.result, "success");
	}
}
