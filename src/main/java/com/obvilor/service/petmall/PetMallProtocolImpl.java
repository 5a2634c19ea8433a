/*
 * Runs each pet mall command against the server. Each method builds a JSON body on HttpManager's
 * default object, posts it, parses the reply and writes the results into the passed protocol
 * object. Version and owned-list fetches go over HTTP, and the two purchases go over HTTPS. Item
 * commands use the petMallHandler endpoint and grocery commands use petGroceryMallHandler. Any
 * exception, including a missing JSON key, is caught, printed and asserted, and the method returns
 * false. In that case some result fields may already have been written.
 */
package com.obvilor.service.petmall;

import android.text.TextUtils;

import com.obvilor.config.LogConfig;
import com.obvilor.debug.ResCheckUpdateDebug;
import com.obvilor.network.HttpConnection;
import com.obvilor.network.HttpManager;
import com.obvilor.network.HttpResult;
import com.obvilor.network.HttpsConnection;
import com.obvilor.service.ProtocolConstant;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PetMallProtocolImpl {
    /**
     * Each endpoint is the HttpManager server base plus a handler name.
     */
    private static final String HTTP_URL =  HttpManager.HTTP_SERVER + "petMallHandler";
    private static final String HTTPS_URL = HttpManager.HTTPS_SERVER + "petMallHandler";
    private static final String GROCERY_HTTP_URL =  HttpManager.HTTP_SERVER + "petGroceryMallHandler";
    private static final String GROCERY_HTTPS_URL = HttpManager.HTTPS_SERVER + "petGroceryMallHandler";
    /**
     * 获取商城版本
     */
    static boolean fetchMallVersion(PetMallProtocol.GetMallVersionProtocol req){
        // Stays false unless both the item list and the grocery list are fully parsed.
        boolean protocolResult = false;
        try{
            JSONObject jsonSend = HttpManager.getInstance().getDefaultHttpJSONObject();
            jsonSend.put(PetMallProtocol.GetMallVersionProtocol.REQ_CODE_KEY, PetMallProtocol.GetMallVersionProtocol.GET_CMD);
            jsonSend.put(PetMallProtocol.GetMallVersionProtocol.REQ_MALL_VERSION_KEY, req.mProReq_mallVersion);
            jsonSend.put(PetMallProtocol.GetMallVersionProtocol.REQ_GROCERY_VERSION_KEY, req.mProReq_groceryVersion);
            HttpConnection connection = new HttpConnection();
            HttpResult result = connection.execPost(HTTP_URL, jsonSend);
            // Logs whether the reply result was "success" and its reason; null checks keep this
            // safe when no reply arrived.
            ResCheckUpdateDebug.log("pet 2 " + (result != null && result.result.equals("success")) + ", " + (result != null ? result.reason : null));
            // Parsing runs only when ProtocolConstant.isHttpReqFail(result) is false. Otherwise
            // the method returns false and leaves the response fields as they were.
            if(!ProtocolConstant.isHttpReqFail(result)){
                //res
                req.mProRes_recycleRate = result.jsonObject.getDouble(PetMallProtocol.GetMallVersionProtocol.RECYCLE_RATE_KEY);
                req.mProRes_mallVersion = result.jsonObject.getInt(PetMallProtocol.GetMallVersionProtocol.RES_MALL_VERSION_KEY);
                req.mProRes_list = new ArrayList<PetMallDataStruct.PetMallItemData>();
                JSONArray jsonArray = result.jsonObject.getJSONArray(PetMallProtocol.GetMallVersionProtocol.LIST_KEY);
                for(int i = 0; i < jsonArray.length(); i++){
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    PetMallDataStruct.PetMallItemData itemData = new PetMallDataStruct.PetMallItemData();
                    itemData.mSpecies = jsonObject.getString(PetMallProtocol.GetMallVersionProtocol.SPECIES_KEY);
                    itemData.mType = jsonObject.getString(PetMallProtocol.GetMallVersionProtocol.TYPE_KEY);
                    itemData.mId = jsonObject.getString(PetMallProtocol.GetMallVersionProtocol.ID_KEY);
                    itemData.mPrice = jsonObject.getInt(PetMallProtocol.GetMallVersionProtocol.PRICE_KEY);
                    itemData.mPriceType = jsonObject.getString(PetMallProtocol.GetMallVersionProtocol.PRICE_TYPE_KEY);
                    // getString turns a JSON true into "true", so both a boolean true and the
                    // string "true" set the flag. Anything else, such as "1", leaves it false.
                    itemData.mIsOnSale = jsonObject.getString(PetMallProtocol.GetMallVersionProtocol.ON_SALE_KEY).equals("true");
                    itemData.mSaleState = jsonObject.getString(PetMallProtocol.GetMallVersionProtocol.SALE_STATE_KEY);
                    itemData.mPriority = jsonObject.getInt(PetMallProtocol.GetMallVersionProtocol.PRIORITY_KEY);
                    itemData.mName = jsonObject.getString(PetMallProtocol.GetMallVersionProtocol.NAME_KEY);
                    itemData.mDescription = jsonObject.getString(PetMallProtocol.GetMallVersionProtocol.DESCRIPTION_KEY);
                    itemData.mSpeciesConfig = jsonObject.getString(PetMallProtocol.GetMallVersionProtocol.SPECIES_CONFIG_KEY);
                    // Name and host come from the nested source object, not from the item itself.
                    JSONObject tempJsonObject = jsonObject.getJSONObject(PetMallProtocol.GetMallVersionProtocol.SOURCE_KEY);
                    itemData.mSource = tempJsonObject.getString(PetMallProtocol.GetMallVersionProtocol.SOURCE_NAME_KEY);
                    itemData.mSourceHost = tempJsonObject.getString(PetMallProtocol.GetMallVersionProtocol.HOST_KEY);
                    itemData.mVersion = jsonObject.getInt(PetMallProtocol.GetMallVersionProtocol.VERSION_KEY);
                    itemData.mNumber = 0;
                    req.mProRes_list.add(itemData);
                }


                // grocery
                req.mProRes_groceryVersion = result.jsonObject.getInt(PetMallProtocol.GetMallVersionProtocol.RES_GROCERY_VERSION_KEY);
                req.mProRes_groceryList = new ArrayList<PetMallDataStruct.PetMallItemData>();
                JSONArray jsonArrayGrocery = result.jsonObject.getJSONArray(PetMallProtocol.GetMallVersionProtocol.GROCERY_LIST_KEY);
                for(int i = 0; i < jsonArrayGrocery.length(); i++){
                    JSONObject jsonObject = jsonArrayGrocery.getJSONObject(i);
                    PetMallDataStruct.PetMallItemData itemData = new PetMallDataStruct.PetMallItemData();
                    itemData.mSpecies = jsonObject.getString(PetMallProtocol.GetMallVersionProtocol.SPECIES_KEY);
                    itemData.mType = jsonObject.getString(PetMallProtocol.GetMallVersionProtocol.TYPE_KEY);
                    itemData.mId = jsonObject.getString(PetMallProtocol.GetMallVersionProtocol.ID_KEY);
                    itemData.mPrice = jsonObject.getInt(PetMallProtocol.GetMallVersionProtocol.PRICE_KEY);
                    itemData.mPriceType = jsonObject.getString(PetMallProtocol.GetMallVersionProtocol.PRICE_TYPE_KEY);
                    itemData.mIsOnSale = jsonObject.getString(PetMallProtocol.GetMallVersionProtocol.ON_SALE_KEY).equals("true");
                    itemData.mSaleState = jsonObject.getString(PetMallProtocol.GetMallVersionProtocol.SALE_STATE_KEY);
                    itemData.mPriority = jsonObject.getInt(PetMallProtocol.GetMallVersionProtocol.PRIORITY_KEY);
                    itemData.mName = jsonObject.getString(PetMallProtocol.GetMallVersionProtocol.NAME_KEY);
                    itemData.mDescription = jsonObject.getString(PetMallProtocol.GetMallVersionProtocol.DESCRIPTION_KEY);
                    itemData.mSpeciesConfig = jsonObject.getString(PetMallProtocol.GetMallVersionProtocol.SPECIES_CONFIG_KEY);
                    JSONObject tempJsonObject = jsonObject.getJSONObject(PetMallProtocol.GetMallVersionProtocol.SOURCE_KEY);
                    // Host is read before name here, unlike the item loop; the order does not
                    // change the result.
                    itemData.mSourceHost = tempJsonObject.getString(PetMallProtocol.GetMallVersionProtocol.HOST_KEY);
                    itemData.mSource = tempJsonObject.getString(PetMallProtocol.GetMallVersionProtocol.SOURCE_NAME_KEY);
                    itemData.mVersion = jsonObject.getInt(PetMallProtocol.GetMallVersionProtocol.VERSION_KEY);
                    itemData.mNumber = 0;
                    req.mProRes_groceryList.add(itemData);
                }
                // Reached only after every entry of both arrays has been read.
                protocolResult = true;
            }
        }catch (Exception e){
            e.printStackTrace();
            LogConfig.Assert(false);
            ResCheckUpdateDebug.log("pet 3 " + e.getMessage());
        }
        return protocolResult;
    }

    /**
     * 获取拥有的宠物子宠物道具列表
     */
    static boolean fetchOwnPetItemList(PetMallProtocol.GetOwnPetItemListProtocol req){
        boolean protocolResult = false;
        try{
            JSONObject jsonSend = HttpManager.getInstance().getDefaultHttpJSONObject();
            jsonSend.put(PetMallProtocol.GetOwnPetItemListProtocol.REQ_CODE_KEY, PetMallProtocol.GetOwnPetItemListProtocol.GET_CMD);
            // The date is sent exactly as given, for example a stored last owned date.
            jsonSend.put(PetMallProtocol.GetOwnPetItemListProtocol.REQ_DATE_KEY, req.mProReq_date);
            HttpConnection connection = new HttpConnection();
            HttpResult result = connection.execPost(HTTP_URL, jsonSend);
            ResCheckUpdateDebug.log("pet 4 " + (result != null && result.result.equals("success")) + ", " + (result != null ? result.reason : null));
            if(!ProtocolConstant.isHttpReqFail(result)){
                //res
                req.mProRes_list = new ArrayList<PetMallDataStruct.PetOwnItemData>();
                // Every entry must hold all five keys, or the whole list is rejected.
                JSONArray jsonArray = result.jsonObject.getJSONArray(PetMallProtocol.GetOwnPetItemListProtocol.LIST_KEY);
                for(int i = 0; i < jsonArray.length(); i++){
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    PetMallDataStruct.PetOwnItemData itemData = new PetMallDataStruct.PetOwnItemData();
                    itemData.mSpecies = jsonObject.getString(PetMallProtocol.GetOwnPetItemListProtocol.SPECIES_KEY);
                    itemData.mType = jsonObject.getString(PetMallProtocol.GetOwnPetItemListProtocol.TYPE_KEY);
                    itemData.mId = jsonObject.getString(PetMallProtocol.GetOwnPetItemListProtocol.ID_KEY);
                    itemData.mDate = jsonObject.getString(PetMallProtocol.GetOwnPetItemListProtocol.RES_DATE_KEY);
                    itemData.mNumber = jsonObject.getInt(PetMallProtocol.GetOwnPetItemListProtocol.NUMBER_KEY);
                    req.mProRes_list.add(itemData);
                }
                protocolResult = true;
            }
        }catch (Exception e){
            e.printStackTrace();
            LogConfig.Assert(false);
            ResCheckUpdateDebug.log("pet 5 " + e.getMessage());
        }
        return protocolResult;
    }

    /**
     * 购买宠物道具。
     * @param req 请求
     */
    static boolean buyPetItem(PetMallProtocol.BuyPetItemProtocol req){
        // True means a "success" reply whose balances were read. Whether the purchase went through
        // is reported separately in req.mProResult.
        boolean result = false;
        try{
            JSONObject jsonSend = HttpManager.getInstance().getDefaultHttpJSONObject();
            jsonSend.put(PetMallProtocol.BuyPetItemProtocol.REQ_CODE_KEY, PetMallProtocol.BuyPetItemProtocol.BUY_PET_ITEM_CMD);
            //add buy list
            JSONArray jsonArray = new JSONArray();
            // mProReq_list must be set; an empty list sends an empty buyList, and a null list
            // throws, so the method returns false.
            for(int i = 0; i < req.mProReq_list.size(); i++){
                PetMallDataStruct.ViewBuyItemData buyItemData = req.mProReq_list.get(i);
                JSONObject temp = new JSONObject();
                temp.put(PetMallProtocol.BuyPetItemProtocol.REQ_SPECIES_KEY, buyItemData.mSpecies);
                temp.put(PetMallProtocol.BuyPetItemProtocol.REQ_TYPE_KEY, buyItemData.mType);
                temp.put(PetMallProtocol.BuyPetItemProtocol.REQ_ID_KEY, buyItemData.mId);
                jsonArray.put(temp);
            }
            jsonSend.put(PetMallProtocol.BuyPetItemProtocol.BUY_LIST_KEY, jsonArray);
            HttpsConnection connection = new HttpsConnection();
            HttpResult httpResult = connection.execPost(HTTPS_URL, jsonSend);

            // This method tests result == "success" directly instead of using
            // ProtocolConstant.isHttpReqFail.
            if(httpResult != null && TextUtils.equals(httpResult.result, "success")){
               //糖果、钻石的余额及花费
                req.mProRes_candy = httpResult.jsonObject.getInt(PetMallProtocol.BuyPetItemProtocol.CANDY_KEY);
                req.mProRes_diamond = httpResult.jsonObject.getInt(PetMallProtocol.BuyPetItemProtocol.DIAMOND_KEY);
                req.mProRes_costCandy = httpResult.jsonObject.getInt(PetMallProtocol.BuyPetItemProtocol.COST_CANDY_KEY);
                req.mProRes_costDiamond = httpResult.jsonObject.getInt(PetMallProtocol.BuyPetItemProtocol.COST_DIAMOND_KEY);
               // Only buyPetItemSucc builds the owned list. A fail code sets mProResult to false
               // and leaves mProRes_ownList untouched.
               if(TextUtils.equals(PetMallProtocol.BuyPetItemProtocol.BUY_SUCC_CODE, httpResult.jsonObject.getString(PetMallProtocol.BuyPetItemProtocol.RES_CODE_KEY))){
                   req.mProRes_ownList = new ArrayList<PetMallDataStruct.PetOwnItemData>();
                   JSONArray ownArray = httpResult.jsonObject.getJSONArray(PetMallProtocol.BuyPetItemProtocol.SUCCEED_BUY_LIST_KEY);
                   for(int i = 0; i < ownArray.length(); i++){
                       JSONObject tempOwn = ownArray.getJSONObject(i);
                       PetMallDataStruct.PetOwnItemData ownData = new PetMallDataStruct.PetOwnItemData();
                       ownData.mSpecies = tempOwn.getString(PetMallProtocol.BuyPetItemProtocol.RES_SPECIES_KEY);
                       ownData.mType = tempOwn.getString(PetMallProtocol.BuyPetItemProtocol.RES_TYPE_KEY);
                       ownData.mId = tempOwn.getString(PetMallProtocol.BuyPetItemProtocol.RES_ID_KEY);
                       ownData.mDate = tempOwn.getString(PetMallProtocol.BuyPetItemProtocol.DATE_KEY);
                       ownData.mNumber = tempOwn.getInt(PetMallProtocol.BuyPetItemProtocol.NUMBER_KEY);

                       req.mProRes_ownList.add(ownData);
                   }

                   req.mProResult = true;
               }else{
                   req.mProResult = false;
               }
                // Set for both success and fail codes, because a readable reply arrived.
                result = true;
            }
        }catch (Exception e){
            e.printStackTrace();
            LogConfig.Assert(false);
        }
        return result;
    }


    /**
     * 获取拥有的猫粮列表
     * @param req 请求
     */
    static boolean fetchOwnPetGroceryList(PetMallProtocol.GetOwnPetGroceryListProtocol req){
        boolean result = false;
        try{
            JSONObject jsonSend = HttpManager.getInstance().getDefaultHttpJSONObject();
            // The grocery class defines no code key, so the item protocol's "code" key is
            // borrowed.
            jsonSend.put(PetMallProtocol.GetOwnPetItemListProtocol.REQ_CODE_KEY, PetMallProtocol.GetOwnPetGroceryListProtocol.GET_CMD);
            jsonSend.put(PetMallProtocol.GetOwnPetGroceryListProtocol.REQ_DATE_KEY, req.mReq_date);
            HttpConnection connection = new HttpConnection();
            // Sent to the grocery endpoint, not the item mall one.
            HttpResult httpResult = connection.execPost(GROCERY_HTTP_URL, jsonSend);
            if(!ProtocolConstant.isHttpReqFail(httpResult)){
                req.mRes_groceryList = new ArrayList<PetMallDataStruct.PetGroceryOwnData>();
                JSONArray jsonArray = httpResult.jsonObject.getJSONArray(PetMallProtocol.GetOwnPetGroceryListProtocol.LIST_KEY);
                for(int i = 0; i < jsonArray.length(); i++){
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    PetMallDataStruct.PetGroceryOwnData groceryOwnData = new PetMallDataStruct.PetGroceryOwnData();
                    groceryOwnData.mSpecies = jsonObject.getString(PetMallProtocol.GetOwnPetGroceryListProtocol.SPECIES_KEY);
                    groceryOwnData.mType = jsonObject.getString(PetMallProtocol.GetOwnPetGroceryListProtocol.TYPE_KEY);
                    // The reply's number field goes into mNum.
                    groceryOwnData.mNum = jsonObject.getInt(PetMallProtocol.GetOwnPetGroceryListProtocol.NUMBER_KEY);
                    groceryOwnData.mDate = jsonObject.getString(PetMallProtocol.GetOwnPetGroceryListProtocol.RES_DATE_KEY);
                    req.mRes_groceryList.add(groceryOwnData);
                }
                result = true;
            }
        }catch(Exception e){
            e.printStackTrace();
            LogConfig.Assert(false);
        }
        return result;
    }

    /**
     * 购买猫粮
     */
    static boolean buyPetGrocery(PetMallProtocol.BuyPetGroceryProtocol req){
        boolean protocolResult = false;
        try{
            JSONObject jsonSend = HttpManager.getInstance().getDefaultHttpJSONObject();
            // Again uses the borrowed "code" key from the item list protocol.
            jsonSend.put(PetMallProtocol.GetOwnPetItemListProtocol.REQ_CODE_KEY, PetMallProtocol.BuyPetGroceryProtocol.BUY_PET_GROCERY_CMD);
            //add buy list
            JSONArray jsonArray = new JSONArray();
            for(int i = 0; i < req.mProReq_list.size(); i++){
                PetMallDataStruct.ViewBuyItemData buyItemData = req.mProReq_list.get(i);
                JSONObject temp = new JSONObject();
                temp.put(PetMallProtocol.BuyPetGroceryProtocol.SPECIES_KEY, buyItemData.mSpecies);
                temp.put(PetMallProtocol.BuyPetGroceryProtocol.TYPE_KEY, buyItemData.mType);
                // The id key comes from BuyPetItemProtocol, since the grocery class defines none.
                temp.put(PetMallProtocol.BuyPetItemProtocol.REQ_ID_KEY, buyItemData.mId);
                jsonArray.put(temp);
            }
            jsonSend.put(PetMallProtocol.BuyPetGroceryProtocol.BUY_LIST_KEY, jsonArray);

            HttpsConnection connection = new HttpsConnection();
            HttpResult result = connection.execPost(GROCERY_HTTPS_URL, jsonSend);
            // Same direct "success" test as buyPetItem.
            if(result != null && TextUtils.equals(result.result, "success")){
                //糖果、钻石的余额及花费
                req.mProRes_candy = result.jsonObject.getInt(PetMallProtocol.BuyPetGroceryProtocol.CANDY_KEY);
                req.mProRes_diamond = result.jsonObject.getInt(PetMallProtocol.BuyPetGroceryProtocol.DIAMOND_KEY);
                req.mProRes_costCandy = result.jsonObject.getInt(PetMallProtocol.BuyPetGroceryProtocol.COST_CANDY_KEY);
                req.mProRes_costDiamond = result.jsonObject.getInt(PetMallProtocol.BuyPetGroceryProtocol.COST_DIAMOND_KEY);
                // The code is read with the item list protocol's "code" key and compared with
                // buyPetGrocerySucc.
                if(TextUtils.equals(PetMallProtocol.BuyPetGroceryProtocol.BUY_SUCC_CODE, result.jsonObject.getString(PetMallProtocol.GetOwnPetItemListProtocol.RES_CODE_KEY))){
                       req.mProRes_ownList = new ArrayList<PetMallDataStruct.PetGroceryOwnData>();
                       JSONArray ownArray = result.jsonObject.getJSONArray(PetMallProtocol.BuyPetGroceryProtocol.SUCCEED_BUY_LIST_KEY);
                       for(int i = 0; i < ownArray.length(); i++){
                           JSONObject tempOwn = ownArray.getJSONObject(i);
                           PetMallDataStruct.PetGroceryOwnData ownData = new PetMallDataStruct.PetGroceryOwnData();
                           // Reply entries are read with GetOwnPetGroceryListProtocol keys, whose
                           // strings match this class's own.
                           ownData.mSpecies = tempOwn.getString(PetMallProtocol.GetOwnPetGroceryListProtocol.SPECIES_KEY);
                           ownData.mType = tempOwn.getString(PetMallProtocol.GetOwnPetGroceryListProtocol.TYPE_KEY);
                           ownData.mNum = tempOwn.getInt(PetMallProtocol.GetOwnPetGroceryListProtocol.NUMBER_KEY);
                           ownData.mDate = tempOwn.getString(PetMallProtocol.GetOwnPetGroceryListProtocol.RES_DATE_KEY);

                           req.mProRes_ownList.add(ownData);
                       }
                       req.mProResult = true;
                   }else{
                    req.mProResult = false;
                }
                // True for both success and fail codes; req.mProResult tells them apart.
                protocolResult = true;
            }
        }catch(Exception e){
            e.printStackTrace();
            LogConfig.Assert(false);
        }
        return protocolResult;
    }

}
