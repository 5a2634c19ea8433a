/*
 * Performs the furniture network calls. Most methods build the default JSON body, put the action
 * name under "code" along with their request fields, and send it. Mall calls use HttpConnection
 * except purchases, which use HttpsConnection. Parsed reply values are copied back into the same
 * holder. The boolean return means the reply reached "success" and its fields parsed. For buy,
 * create, replace and delete, the server's own verdict goes into a separate holder field. Any
 * exception is caught, printed and returned as false, and the holder may be left partly filled.
 */
package com.obvilor.service.furniture;

import android.text.TextUtils;

import com.obvilor.config.LogConfig;
import com.obvilor.debug.ResCheckUpdateDebug;
import com.obvilor.network.HttpConnection;
import com.obvilor.network.HttpManager;
import com.obvilor.network.HttpResult;
import com.obvilor.network.HttpsConnection;

import org.json.JSONObject;

public class FurnitureProtocolImpl {
    
    /**
     * Only purchases use the HTTPS mall URL. Every archive action goes to the single archive
     * handler and is told apart only by "code".
     */
    private static final String MALL_HTTP_URL	    = HttpManager.HTTP_SERVER + "furnitureMallHandler";
    private static final String MALL_HTTPS_URL      = HttpManager.HTTPS_SERVER + "furnitureMallHandler";
    private static final String ARCHIVE_HTTP_URL    = HttpManager.HTTP_SERVER + "furnitureArchiveHandler";
    
    /**
     * Returns true only when the result is "success" and all three reply fields parse. The recycle
     * rate is read first, so a missing version or list can leave mRes_recycleRate set while the
     * method returns false.
     */
    static boolean requestMallVersion(FurnitureProtocol.GetMallVersion req) {
    	boolean result = false;
        try {
            JSONObject jsonObj = HttpManager.getInstance().getDefaultHttpJSONObject();
            jsonObj.put("code", FurnitureProtocol.GetMallVersion.ACTION_NAME);
            jsonObj.put(FurnitureProtocol.GetMallVersion.MALL_VERSION_KEY, req.mReq_mallVersion);

            HttpResult httpResult = new HttpConnection().execPost(MALL_HTTP_URL, jsonObj);
            ResCheckUpdateDebug.log("furniture 3 " +(httpResult != null && httpResult.result.equals("success")) + ", "+ httpResult.reason);
            
            // TextUtils.equals accepts a null result string, so any result other than "success"
            // falls through to false.
            if (TextUtils.equals(httpResult.result, "success")) {
                req.mRes_recycleRate = httpResult.jsonObject.getDouble(FurnitureProtocol.GetMallVersion.RECYCLE_RATE_KEY);
                req.mRes_mallVersion = httpResult.jsonObject.getString(FurnitureProtocol.GetMallVersion.RESPONSE_MALL_VERSION_KEY);
                req.mRes_list =	httpResult.jsonObject.getJSONArray(FurnitureProtocol.GetMallVersion.LIST_KEY);
                result = true;
            } 
        } catch (Exception e) {
            e.printStackTrace();
            LogConfig.Assert(false);
            ResCheckUpdateDebug.log("furniture 2 "+ e.getMessage());
        }
        return result;
    }

    /**
     * Returns true once the list array is read. mRes_list holds the raw JSON with no per-entry
     * parsing.
     */
    static boolean requestOwnFurnitureList(FurnitureProtocol.GetOwnFurnitureList req) {
    	boolean result = false;
        try {
            JSONObject jsonObj = HttpManager.getInstance().getDefaultHttpJSONObject();
            jsonObj.put("code", FurnitureProtocol.GetOwnFurnitureList.ACTION_NAME);
            jsonObj.put(FurnitureProtocol.GetOwnFurnitureList.REQUEST_DATE_KEY, req.mReq_date);

            HttpResult httpResult = new HttpConnection().execPost(MALL_HTTP_URL, jsonObj);
            ResCheckUpdateDebug.log("furniture 4 " +(httpResult != null && httpResult.result.equals("success")) +", "+ httpResult.reason);
            
            if (TextUtils.equals(httpResult.result, "success")) {
                req.mRes_list = httpResult.jsonObject.getJSONArray(FurnitureProtocol.GetOwnFurnitureList.LIST_KEY);
                result = true;
            } 
        } catch (Exception e) {
            e.printStackTrace();
            LogConfig.Assert(false);
            ResCheckUpdateDebug.log("furniture 5 "+ e.getMessage());
        }

        return result;
    }
    
    /**
     * A true return means only that the reply was "success" and its code parsed. A rejected
     * purchase still returns true, so callers must check mResult.
     */
    static boolean buyFurnitures(FurnitureProtocol.BuyFurnitures req) {
        boolean result = false;
        try {
            JSONObject jsonObj = HttpManager.getInstance().getDefaultHttpJSONObject();
            jsonObj.put("code", FurnitureProtocol.BuyFurnitures.ACTION_NAME);
            jsonObj.put(FurnitureProtocol.BuyFurnitures.BUY_LIST_KEY, req.mReq_arr);

            HttpResult httpResult = new HttpsConnection().execPost(MALL_HTTPS_URL, jsonObj);

            if (TextUtils.equals(httpResult.result, "success")) {
                
                // For example, code "buyFurnituresFail" gives mResult false and a return of true,
                // and the balance and cost fields keep their previous values.
                req.mResult = TextUtils.equals(FurnitureProtocol.BuyFurnitures.SUCCESS_ACTION, httpResult.jsonObject.getString("code"));
                if (req.mResult) {
                    // A missing key here throws JSONException, which is caught below. The method
                    // then returns false even though mResult is already true.
                    req.mRes_candy = httpResult.jsonObject.getInt("candy");
                    req.mRes_diamond = httpResult.jsonObject.getInt("diamond");
                    req.mRes_costCandy = httpResult.jsonObject.getInt(FurnitureProtocol.BuyFurnitures.COST_CANDY_KEY);
                    req.mRes_costDiamond = httpResult.jsonObject.getInt(FurnitureProtocol.BuyFurnitures.COST_DIAMOND_KEY);
                    
                    req.mRes_succeedList = httpResult.jsonObject.getJSONArray(FurnitureProtocol.BuyFurnitures.SUCCEED_BUY_LIST_KEY);
                }
                result = true;
            } 
        } catch (Exception e) {
            e.printStackTrace();
            LogConfig.Assert(false);
        }
        
        return result;
    }
    
    /**
     * mRes_list is set only when the reply is "success" and contains archiveList; otherwise it
     * keeps its prior value.
     */
    static boolean requestArchiveList(FurnitureProtocol.GetArchiveList req) {
        boolean result = false;
        try {
            JSONObject jsonObj = HttpManager.getInstance().getDefaultHttpJSONObject();
            jsonObj.put("code", FurnitureProtocol.GetArchiveList.ACTION_NAME);
            jsonObj.put(FurnitureProtocol.GetArchiveList.LOCATION_KEY, req.mReq_location);

            HttpResult httpResult = new HttpConnection().execPost(ARCHIVE_HTTP_URL, jsonObj);
            if (TextUtils.equals(httpResult.result, "success")) {
                req.mRes_list =	httpResult.jsonObject.getJSONArray(FurnitureProtocol.GetArchiveList.ARCHIVE_LIST_KEY);
                result = true;
            } 
        } catch (Exception e) {
            // Archive failures are only printed; unlike the mall calls, there is no log or Assert
            // call.
            e.printStackTrace();
        }
        return result;
    }
    
    /**
     * Returns true only if the server answered and the detail list parsed; an exception
     * returns false.
     */
    static boolean requestArchiveDetailList(FurnitureProtocol.GetArchiveDetailList req) {
        // set only once the detail list has parsed
        boolean result = false;
        try {
            JSONObject jsonObj = HttpManager.getInstance().getDefaultHttpJSONObject();
            jsonObj.put("code", FurnitureProtocol.GetArchiveDetailList.ACTION_NAME);
            jsonObj.put(FurnitureProtocol.GetArchiveDetailList.LOCATION_KEY, req.mReq_location);
            jsonObj.put(FurnitureProtocol.GetArchiveDetailList.ARCHIVE_LIST_KEY, req.mReq_list);

            HttpResult httpResult = new HttpConnection().execPost(ARCHIVE_HTTP_URL, jsonObj);
            if (!TextUtils.equals(httpResult.result, "success")) {
                return false;
            }
            
            // The raw array is stored as-is. Its per-entry date, furniture and image fields are
            // left for the caller to read.
            req.mRes_list = httpResult.jsonObject.getJSONArray(FurnitureProtocol.GetArchiveDetailList.DETAIL_LIST_KEY);
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    
    /**
     * Sends the JSON and the file together in one upload. A true return means the reply parsed,
     * and mRes_isSucc says whether the server accepted the archive.
     */
    static boolean createArchive(FurnitureProtocol.CreateArchive req) {
        boolean result = false;
        try {
            JSONObject jsonObj = HttpManager.getInstance().getDefaultHttpJSONObject();
            jsonObj.put("code", FurnitureProtocol.CreateArchive.ACTION_NAME);
            jsonObj.put(FurnitureProtocol.CreateArchive.LOCATION_KEY, req.mReq_location);
            jsonObj.put(FurnitureProtocol.CreateArchive.FURNITURE_KEY, req.mReq_furnitureArr);

            HttpResult httpResult = new HttpConnection().execUploadFile(ARCHIVE_HTTP_URL, jsonObj, req.mReq_filePath, req.mReq_fileName);
            if (TextUtils.equals(httpResult.result, "success")) {
                req.mRes_isSucc = TextUtils.equals(FurnitureProtocol.CreateArchive.SUCCESS_CODE, httpResult.jsonObject.getString("code"));
                if (req.mRes_isSucc) {
                    // If the code matched but date is missing, this throws and the method returns
                    // false while mRes_isSucc is already true.
                    req.mRes_date = httpResult.jsonObject.getString(FurnitureProtocol.CreateArchive.DATE_KEY);
                }
                result = true;
            } 
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    
    /**
     * Same flow as createArchive, with the replace date added to the body.
     */
    static boolean replaceArchive(FurnitureProtocol.ReplaceArchive req) {
        boolean result = false;
        try {
            JSONObject jsonObj = HttpManager.getInstance().getDefaultHttpJSONObject();
            jsonObj.put("code", FurnitureProtocol.ReplaceArchive.ACTION_NAME);
            jsonObj.put(FurnitureProtocol.ReplaceArchive.LOCATION_KEY, req.mReq_location);
            jsonObj.put(FurnitureProtocol.ReplaceArchive.FURNITURE_KEY, req.mReq_furnitureArr);
            jsonObj.put(FurnitureProtocol.ReplaceArchive.REPLACE_DATE_KEY, req.mReq_replaceDate);

            HttpResult httpResult = new HttpConnection().execUploadFile(ARCHIVE_HTTP_URL, jsonObj, req.mReq_filePath, req.mReq_fileName);
            if (TextUtils.equals(httpResult.result, "success")) {
                // mRes_date is read only when the reply code is SUCCESS_CODE; a rejected replace
                // leaves it at its prior value.
                req.mRes_isSucc = TextUtils.equals(httpResult.jsonObject.getString("code"), FurnitureProtocol.ReplaceArchive.SUCCESS_CODE);
                if (req.mRes_isSucc) {
                    req.mRes_date = httpResult.jsonObject.getString(FurnitureProtocol.ReplaceArchive.DATE_KEY);
                }
                result = true;
            } 
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * No file is sent for a delete. mRes_isSucc reflects the server code, and the return value
     * covers only the transport and parsing.
     */
    static boolean deleteArchive(FurnitureProtocol.DeleteArchive req) {
        boolean result = false;
        try {
            JSONObject jsonObj = HttpManager.getInstance().getDefaultHttpJSONObject();
            jsonObj.put("code", FurnitureProtocol.DeleteArchive.ACTION_NAME);
            jsonObj.put(FurnitureProtocol.DeleteArchive.LOCATION_KEY, req.mReq_location);
            jsonObj.put(FurnitureProtocol.DeleteArchive.DATE_KEY, req.mReq_date);

            HttpResult httpResult = new HttpConnection().exec(ARCHIVE_HTTP_URL, jsonObj);
            if (TextUtils.equals(httpResult.result, "success")) {
                req.mRes_isSucc = TextUtils.equals(httpResult.jsonObject.getString("code"), FurnitureProtocol.DeleteArchive.SUCCESS_CODE);
                result = true;
            } 
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    static boolean downloadFile(FurnitureProtocol.DownloadRequest req) {
        boolean result = false;
        
        String url = req.mReq_url;
        String filePath = req.mReq_filePath;
        String fileName = req.mReq_fileName;
        // A null field returns false before any connection is made. Empty strings are not rejected
        // here.
        if (url == null || filePath == null || fileName == null) {
            return result;
        }
        
        try {   
            HttpResult httpResult = new HttpConnection().execDownloadFile(url, filePath, fileName);            
            
            // Only the result string decides the outcome; no reply JSON is read.
            if (TextUtils.equals(httpResult.result, "success")) {
                result = true;                
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return result;
    }
}
