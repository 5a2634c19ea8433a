/*
 * Sends the cloak-shop requests to the server's clothingMallHandler endpoint and copies the reply
 * into the protocol structs passed in. Each static method builds on HttpManager's default JSON
 * object plus a "code" field, posts it, and returns whether the reply was usable. The caller
 * should read the mProRes_ fields only when the result is true. The version and owned-list queries
 * use plain HTTP and the purchase uses HTTPS. Exceptions are caught and logged, so callers see
 * only the boolean.
 */
package com.obvilor.service.shopcloak;

import com.obvilor.debug.ResCheckUpdateDebug;
import com.obvilor.network.HttpConnection;
import com.obvilor.network.HttpManager;
import com.obvilor.network.HttpResult;
import com.obvilor.network.HttpsConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopCloakProtocolImpl {

	//HTTP_SERVER clothingMallHandler
    private static final String httpUrl = HttpManager.HTTP_SERVER + "clothingMallHandler";
    
    private static final String httpsUrl = HttpManager.HTTPS_SERVER + "clothingMallHandler";
    
	/**
	 * Returns true only when the post reports success and the reply code is returnMallVersion. A
	 * successful post with any other code leaves the result false. If a later field such as "list"
	 * is missing, the getter throws and the result is false, but fields assigned before the throw
	 * stay set on mallVersion.
	 */
	static boolean requestMallVersion(ShopCloakProtocol.MallVersion mallVersion) {
		
		boolean result = false;
		
		try {
			
			JSONObject request = HttpManager.getInstance().getDefaultHttpJSONObject();
			
			request.put("code", "getMallVersion");
			request.put("mallVersion", mallVersion.mProReq_mallVersion);
			
			HttpConnection connection = new HttpConnection();	
			HttpResult response = connection.execPost(httpUrl, request);
			
			ResCheckUpdateDebug.log("cloak 3 " + (response != null && response.result.equals("success")) + ", " + response.reason);
			
			if (response != null && response.result.equals("success")) {
				
				String code = response.jsonObject.getString("code");
				
				ResCheckUpdateDebug.log("cloak 4 " + code.equals("returnMallVersion"));
				    
				if (code.equals("returnMallVersion")) {
					
					mallVersion.mProRes_recycleRate = response.jsonObject.getDouble("recycleRate");
					mallVersion.mProRes_mallVersion = response.jsonObject.getString("mallVersion");
					mallVersion.mProRes_list = response.jsonObject.getJSONArray("list");
					
					result = true;
					
				}
				
			}
			
		} catch (Exception e) {
			
            e.printStackTrace();
            
            ResCheckUpdateDebug.log("cloak 2 " + e.getMessage());
            
        }
		
		return result;
		
	}
	
	/**
	 * Starts at true and flips to false on a non-success post or on any exception. Unlike
	 * requestMallVersion, it does not look at the reply code. The date sent is the last
	 * owned-entry date the caller kept in preferences.
	 */
	static boolean requestOwnClothingList(ShopCloakProtocol.OwnClothingList ownList) {
		
		boolean result = true;
		
		try {
			
			JSONObject request = HttpManager.getInstance().getDefaultHttpJSONObject();
			
			request.put("code", "getOwnClothingList");
			request.put("date", ownList.mProReq_lastDate);
			
			HttpConnection connection = new HttpConnection();
			HttpResult response = connection.execPost(httpUrl, request);
			
			ResCheckUpdateDebug.log("cloak 6 " + (response != null && response.result.equals("success")) + ", " + response.reason);
			
			if (response != null && response.result.equals("success")) {
				
				// getJSONArray throws when "list" is absent, which lands in the catch and turns
				// the result false.
				ownList.mProRes_list = response.jsonObject.getJSONArray("list");
				
			} else {
				
				result = false;
				
			}
			
		} catch (Exception e) {
			
			e.printStackTrace();
            
            ResCheckUpdateDebug.log("cloak 5 " + e.getMessage());
			
			result = false;
			
		}
		
		return result;
		
	}

	/**
	 * True here only means the HTTPS post succeeded and the four balance fields parsed. Whether
	 * the purchase itself went through is reported separately in mProRes_result, which is set only
	 * when the code is buyClothingSucc.
	 */
	static boolean requestBuyClothing(ShopCloakProtocol.BuyClothing buyClothing) {
		
		boolean result = true;
		
		try {
			
			JSONObject request = HttpManager.getInstance().getDefaultHttpJSONObject();
			
			request.put("code", "buyClothing");
			request.put("buyList", buyClothing.mProReq_list);
			request.put("message", buyClothing.mProReq_presentMsg);
			
			HttpsConnection connection = new HttpsConnection();
			HttpResult response = connection.execPost(httpsUrl, request);
			
			if (response != null && response.result.equals("success")) {
				
				buyClothing.mProRes_candy = response.jsonObject.getInt("candy");
				buyClothing.mProRes_diamond = response.jsonObject.getInt("diamond");
				buyClothing.mProRes_costCandy = response.jsonObject.getInt("costCandy");
				buyClothing.mProRes_costDiamond = response.jsonObject.getInt("costDiamond");
				
				// The balances are read before the code check, so they are filled in even when the
				// server refused the purchase.
				String code = response.jsonObject.getString("code");
				if (code != null && code.equals("buyClothingSucc")) {
					buyClothing.mProRes_result = true;
					buyClothing.mProRes_succeedBuyList = response.jsonObject.getJSONArray("succeedBuyList");
				}
				
			} else {
				
				result = false;
				
			}
			
		} catch (JSONException e) {
			
			// A missing reply field ends here with the result false, but any balances already read
			// stay in buyClothing.
			e.printStackTrace();
			
			result = false;
			
		} catch (Exception e) {
			
			e.printStackTrace();
			
			result = false;
			
		}
		
		return result;
		
	}

}
