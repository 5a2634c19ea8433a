/*
 * Converts the service's list of items on sale into the JSON the Cocos mall scene expects and
 * sends it; it also builds the mall's startup data and a back-press notice. Both outgoing messages
 * get a fresh sequence id from Android2CocosMsgManager, the scene level and the mall module, so
 * acks coming back through PetMallMsgHandler can be matched by that id.
 */
package com.obvilor.minius.cocos2dx.petcloak;

import com.obvilor.config.LogConfig;
import com.obvilor.minius.cocos2dx.baseclasses.CommonProtocol;
import com.obvilor.minius.cocos2dx.cocosmanager.Android2CocosMsgManager;
import com.obvilor.service.petmall.PetMallDataStruct;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 宠物商城
 */
public class PetMall {

    /**
     * 设置在售装扮
     */
    public static void petMallSetSaleItems(List<PetMallDataStruct.ViewPetCloakSaleData> viewPetCloakSaleDataList) {
        // A null list sends nothing; an empty list still sends an empty array.
        if(null != viewPetCloakSaleDataList){
            JSONArray saleItemArr = new JSONArray();
            for(PetMallDataStruct.ViewPetCloakSaleData viewPetCloakSaleData : viewPetCloakSaleDataList){
                JSONObject saleItemObj = new JSONObject();
                try {
                    saleItemObj.put("SPECIES",viewPetCloakSaleData.mSpecies);
                    saleItemObj.put("TYPE", viewPetCloakSaleData.mType);
                    saleItemObj.put("ID", viewPetCloakSaleData.mId);
                    saleItemObj.put("NAME", viewPetCloakSaleData.mName);
                    saleItemObj.put("DESCRIPTION", viewPetCloakSaleData.mDescription);
                    // Numbers and flags are sent as strings: a price of 30 becomes "30", and the
                    // two booleans become "candy"/"diamond" and "true"/"false".
                    saleItemObj.put("PRIORITY", String.valueOf(viewPetCloakSaleData.mPriority));
                    saleItemObj.put("SALE_STATE", viewPetCloakSaleData.mSaleState);
                    saleItemObj.put("PRICE", String.valueOf(viewPetCloakSaleData.mPrice));
                    if(viewPetCloakSaleData.mPriceTypeIsCandy){
                        saleItemObj.put("PRICE_TYPE", "candy");
                    }else {
                        saleItemObj.put("PRICE_TYPE", "diamond");
                    }
                    if(viewPetCloakSaleData.mIsOwn){
                        saleItemObj.put("IS_OWNED", "true");
                    }else {
                        saleItemObj.put("IS_OWNED", "false");
                    }
                    // Added only after every field is set, so an item whose put throws is dropped
                    // rather than sent half filled.
                    saleItemArr.put(saleItemObj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }catch (Exception e){
                    e.printStackTrace();
                    LogConfig.Assert(false);
                }
            }
            PetMallProtocol.SetSaleItemsRequest saleItemsRequest = new PetMallProtocol.SetSaleItemsRequest();
            saleItemsRequest.mRequest_seqId = Android2CocosMsgManager.getSendMsgSeqId();
            saleItemsRequest.mRequest_level = CommonProtocol.CommonVal.LEVEL_SCENE;
            saleItemsRequest.mRequest_module = CommonProtocol.ModuleEnum.MODULE_petCloakRoomMall;
            saleItemsRequest.mRequest_saleItemsArr = saleItemArr;
            Android2CocosMsgManager.getInstance().sendMsg(saleItemsRequest.toJSONObject());
        }
    }

    /**
     * 获取商城初始化数据
     */
    public static JSONArray getInitData(boolean isFirstTimeAccessMall) {
        JSONArray initArr = new JSONArray();

        // Only the first visit gets the show-column entry; later visits, or a null column object,
        // give an empty array.
        if(isFirstTimeAccessMall) {
            JSONObject showColumnObj = PetMallProtocol.buildShowColumnJson();
            if(null != showColumnObj) {
                initArr.put(showColumnObj);
            }
        }

        return initArr;
    }

    public static void onBackPressed() {
        // Tells the mall scene the back key was pressed, using the same header fields as the
        // sale-items message.
        PetMallProtocol.PetMallBackPressedRequest request = new PetMallProtocol.PetMallBackPressedRequest();
        request.mRequest_seqId = Android2CocosMsgManager.getSendMsgSeqId();
        request.mRequest_level = CommonProtocol.CommonVal.LEVEL_SCENE;
        request.mRequest_module = CommonProtocol.ModuleEnum.MODULE_petCloakRoomMall;
        Android2CocosMsgManager.getInstance().sendMsg(request.toJSONObject());
    }
}
