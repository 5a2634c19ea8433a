/*
 * Entry point for messages from the Cocos pet mall scene. A message that carries an ack is a reply
 * to something Android sent, and its sequence id and success flag go to Android2CocosMsgManager.
 * Otherwise its type selects back navigation or one of two purchase flows. For a purchase, the
 * JSON item lists become ViewBuyItemData lists that are handed to PetCloakViewController. A
 * message with neither an ack nor a type is ignored.
 */
package com.obvilor.minius.cocos2dx.petcloak;

import com.obvilor.config.LogConfig;
import com.obvilor.minius.cocos2dx.MiniusCocos2dxActivity;
import com.obvilor.minius.cocos2dx.baseclasses.CommonProtocol;
import com.obvilor.minius.cocos2dx.cocosmanager.Android2CocosMsgManager;
import com.obvilor.minius.cocos2dx.communication.Communication;
import com.obvilor.service.petmall.PetMallDataStruct;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PetMallMsgHandler {

    public static void handleCocosMsg(int seqId,
                                      CommonProtocol.CommonVal level,
                                      CommonProtocol.ModuleEnum module, String type,
                                      CommonProtocol.CommonVal ack, JSONObject msgObj) {
        // The ack takes priority: a message with both an ack and a type is handled only as an ack.
        if(null != ack) {
            // 回包消息的处理
            boolean isSucc = (CommonProtocol.CommonVal.SUCC == ack);
            Android2CocosMsgManager.getInstance().handleAck(seqId, isSucc);
        } else if(null != type) {
            //非回包的消息处理
            int handleTypeCode = -1;
            switch (type) {
                case "transitionBack":
                    handleTypeCode = 0;
                    break;
                case "buyItems":
                    handleTypeCode = 1;
                    break;
                case "buyGrocery":
                    handleTypeCode = 2;
                    break;
                default:
                    break;
            }

            switch (handleTypeCode) {
                case 0:
                    backToScene();
                    break;
                case 1:
                    handleBuyItemsMsg(msgObj);
                    break;
                case 2:
                    handleBuyGroceryMsg(msgObj);
                    break;
            }
        }
    }

    // 返回的逻辑: 上一个模块是宠物装扮间则重新加载装扮间, 否则回到当前场景
    static void backToScene(){
        if(CommonProtocol.ModuleEnum.MODULE_petCloakRoom == MiniusCocos2dxActivity.gLastModule) {
            Communication.loadPetCloakRoom();
        }else {
            Communication.goCurScene();
        }
    }

    /**
     * 购买付费物品的请求
     */
    private static void handleBuyItemsMsg(JSONObject msgObj) {
        try {
            // ITEMS and USING_ITEMS_AFTER_BUY must both be present, and every entry needs SPECIES,
            // TYPE and ID; any missing key throws, and the catch drops the whole message, so no
            // partial purchase is sent.
            JSONArray buyArr = msgObj.getJSONArray("ITEMS");
            List<PetMallDataStruct.ViewBuyItemData> buyList = new ArrayList<>();
            for(int i = 0; i < buyArr.length(); i ++){
                JSONObject o = buyArr.getJSONObject(i);
                PetMallDataStruct.ViewBuyItemData buyItem = new PetMallDataStruct.ViewBuyItemData();
                buyItem.mSpecies = o.getString("SPECIES");
                buyItem.mType = o.getString("TYPE");
                buyItem.mId = o.getString("ID");
                buyList.add(buyItem);
            }

            // These are the items to wear after the purchase, and this list later drives the
            // figure change in handleBuyItems; for example, ITEMS with one entry and an empty
            // using array buys that item and then sends a figure change with an empty array.
            JSONArray useArr = msgObj.getJSONArray("USING_ITEMS_AFTER_BUY");

            List<PetMallDataStruct.ViewBuyItemData> usingList = new ArrayList<>();
            for(int i = 0; i < useArr.length(); i ++){
                JSONObject o = useArr.getJSONObject(i);
                PetMallDataStruct.ViewBuyItemData buyItem = new PetMallDataStruct.ViewBuyItemData();
                buyItem.mSpecies = o.getString("SPECIES");
                buyItem.mType = o.getString("TYPE");
                buyItem.mId = o.getString("ID");
                usingList.add(buyItem);
            }
            PetCloakViewController.getInstance().buyItemsRequest(buyList, usingList);
        }catch (Exception e){
            e.printStackTrace();
            LogConfig.Assert(false);
        }
    }

    /**
     * 购买携带商品
     */
    private static void handleBuyGroceryMsg(JSONObject msgObj){
        try {
            // Only ITEMS is read here, so grocery purchases carry no using list and trigger no
            // figure change.
            JSONArray buyArr = msgObj.getJSONArray("ITEMS");
            List<PetMallDataStruct.ViewBuyItemData> buyList = new ArrayList<>();
            for(int i = 0; i < buyArr.length(); i ++) {
                JSONObject o = buyArr.getJSONObject(i);
                PetMallDataStruct.ViewBuyItemData buyItem = new PetMallDataStruct.ViewBuyItemData();
                buyItem.mSpecies = o.getString("SPECIES");
                buyItem.mType = o.getString("TYPE");
                buyItem.mId = o.getString("ID");
                buyList.add(buyItem);
            }
            PetCloakViewController.getInstance().buyGroceryRequest(buyList);
        }catch (Exception e){
            e.printStackTrace();
            LogConfig.Assert(false);
        }
    }
}
