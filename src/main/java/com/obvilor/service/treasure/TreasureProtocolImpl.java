/*
 * Performs the three treasure HTTP calls: each builds the default request object from HttpManager,
 * sets its code (and, for pickup, the type), posts it to the treasureHandler URL and parses the
 * reply into the given protocol holder. Each method returns true only when the post reported
 * "success" and every required field parsed; a thrown exception is caught, printed and gives
 * false. Fields set before a parse error stay in the holder.
 */
package com.obvilor.service.treasure;

import android.text.TextUtils;

import com.obvilor.config.LogConfig;
import com.obvilor.network.HttpConnection;
import com.obvilor.network.HttpManager;
import com.obvilor.network.HttpResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TreasureProtocolImpl {

    /**
     * One endpoint serves all three calls; only the code field differs between the requests.
     */
    private static final String treasureUrl = HttpManager.HTTP_SERVER + "treasureHandler";

    /**
     * 听过请求接口，调用pickup协议，拾取宝物
     * @return boolean true:表示拾取宝物成功 false:表示拾取宝物失败
     */
    static boolean pickupTreasure(TreasureProtocol.PickupProtocol protocol) {
        boolean result = false;

        try {
            JSONObject reqObject = HttpManager.getInstance().getDefaultHttpJSONObject();
            reqObject.put("code",TreasureProtocol.PickupProtocol.pickupTreasureCode);
            reqObject.put(TreasureProtocol.PickupProtocol.typeKey,protocol.mReq_type);

            //发送并接收
            HttpConnection connection = new HttpConnection();
            HttpResult httpResult = connection.execPost(treasureUrl,reqObject);

            //解析结果
            if (TextUtils.equals(httpResult.result, "success")) {
                String code = httpResult.jsonObject.getString("code");
                protocol.mResult = TextUtils.equals(code, TreasureProtocol.PickupProtocol.pickupTreasureSuccCode);

                // Only candyKey is tested, yet all four amounts are read; if gainCandy,
                // gainDiamond or diamond is then absent, getInt throws and the method returns
                // false while mResult keeps its parsed value.
                if (httpResult.jsonObject.has(TreasureProtocol.PickupProtocol.candyKey)) {
                    protocol.mRes_gainCandy = httpResult.jsonObject.getInt(TreasureProtocol.PickupProtocol.gainCandyKey);
                    protocol.mRes_candy = httpResult.jsonObject.getInt(TreasureProtocol.PickupProtocol.candyKey);
                    protocol.mRes_gainDiamond = httpResult.jsonObject.getInt(TreasureProtocol.PickupProtocol.gainDiamondKey);
                    protocol.mRes_diamond = httpResult.jsonObject.getInt(TreasureProtocol.PickupProtocol.diamondKey);
                }

                result = true;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e){
            e.printStackTrace();
            LogConfig.Assert(false);
        }

        return result;
    }

    /**
     * 获取宝箱的配置信息
     * @return boolean true:表示获取宝箱配置信息成功
     */
    static boolean getTreasureBoxConfig(TreasureProtocol.GetConfigProtocol protocol) {
        boolean result = false;
        JSONArray rspTreasureListJsonArray;
        try{
            //request
            JSONObject requestJsonObject = HttpManager.getInstance().getDefaultHttpJSONObject();
            requestJsonObject.put("code", TreasureProtocol.GetConfigProtocol.getTreasureBoxConfigCode);

            //execPost获取HttpResult
            HttpConnection httpConnection = new HttpConnection();
            HttpResult httpResult = httpConnection.execPost(treasureUrl, requestJsonObject);

            //慢慢解析
            if(TextUtils.equals(httpResult.result, "success")) {
                //上次修改时间
                protocol.mRes_lastTime = httpResult.jsonObject.getInt(TreasureProtocol.GetConfigProtocol.lastModifyTimeKey);

                //宝箱是否已经开启了
                protocol.mRes_hasTreasureBox = TextUtils.equals("true", httpResult.jsonObject.getString(TreasureProtocol.GetConfigProtocol.hasTreasureKey));

                //宝物的列表
                rspTreasureListJsonArray = httpResult.jsonObject.getJSONArray(TreasureProtocol.GetConfigProtocol.treasureListKey);
                // All three keys (lastModifyTime, hasTreasure, treasureList) must be present,
                // since a missing key throws and leaves result false; hasTreasure counts as open
                // only when its text equals "true".
                protocol.mRes_treasureList = rspTreasureListJsonArray;
                result = true;
            }

        }catch (Exception e){
            // Every failure, JSON or network, is only printed here, with no assert.
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 开启宝箱的处理
     * @return boolean mRes_isSucc==true代表着开启成功
     */
    static boolean openTreasureBox(TreasureProtocol.OpenBoxProtocol protocol) {
        boolean result = false;

        try{
            JSONObject requestJsonObject = HttpManager.getInstance().getDefaultHttpJSONObject();
            requestJsonObject.put("code", TreasureProtocol.OpenBoxProtocol.openTreasureBoxCode);

            //发送并获取
            HttpConnection httpConnection = new HttpConnection();
            HttpResult httpResult = httpConnection.execPost(treasureUrl,requestJsonObject);

            //解析
            if(TextUtils.equals(httpResult.result,"success")) {

                //判断是否成功
                String getCode = httpResult.jsonObject.getString("code");

                // The reply code, not the post status, decides mRes_isSucc; the image fields are
                // read only on success and reason only on failure.
                protocol.mRes_isSucc = TextUtils.equals(TreasureProtocol.OpenBoxProtocol.openTreasureBoxSuccCode,getCode);

                if(protocol.mRes_isSucc) {
                    protocol.mRes_text = httpResult.jsonObject.getString(TreasureProtocol.OpenBoxProtocol.textKey);

                    JSONObject imageJsonObject = httpResult.jsonObject.getJSONObject(TreasureProtocol.OpenBoxProtocol.imageKey);
                    // The download address is later built as host + name, so together they must
                    // form the full address.
                    protocol.mRes_imageHost = imageJsonObject.getString(TreasureProtocol.OpenBoxProtocol.hostKey);
                    protocol.mRes_imageName = imageJsonObject.getString(TreasureProtocol.OpenBoxProtocol.nameKey);
                }
                else {
                    protocol.mRes_reason = httpResult.jsonObject.getString(TreasureProtocol.OpenBoxProtocol.reasonKey);
                    // The server's reason code is replaced by a fixed message: timesLimited gets
                    // the daily-limit text, any other reason the generic failure text.
                    if(TextUtils.equals(protocol.mRes_reason,TreasureProtocol.OpenBoxProtocol.timesLimitedReason)) {
                        protocol.mRes_reason = "今天捡宝箱次数到上限了哦~";
                    }
                    else {
                        protocol.mRes_reason = "开启宝箱失败了";
                    }
                }
                // True here means the reply was read, whether the box opened or not; callers look
                // at mRes_isSucc for the outcome.
                result = true;
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }
}
