/*
 * Defines the pet protocol with the Cocos scene: operation names, JSON keys and one request class
 * per outgoing operation. Each request class extends Cocos2dxBaseClass, takes the base object from
 * getBaseJsonObj and adds a CONTENT body holding the OPERATION name plus its own fields. Pet sets
 * the header fields (sequence id, level and module) before calling toJSONObject. PetMsgHandler
 * matches incoming operation names against the same constants and reads content with the same
 * keys. Every toJSONObject returns null instead of throwing when building the body fails.
 */
package com.obvilor.minius.cocos2dx.pet;

import com.obvilor.config.LogConfig;
import com.obvilor.minius.cocos2dx.baseclasses.Cocos2dxBaseClass;
import com.obvilor.minius.cocos2dx.baseclasses.CommonProtocol;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class PetProtocol {
    // 标签
    static final String OP_PERFORM_ACTION = "performAction";   /** 执行行为 **/
    /**
     * performAction, setCatStatus and setCatScene travel both ways: request classes here send
     * them, and PetMsgHandler also accepts them from the scene.
     */
    static final String OP_SET_CAT_STATUS = "setCatStatus";    /** 宠物状态 **/
    static final String OP_SET_LEVEL = "setLevel";             /** 宠物等级 **/
    static final String OP_SET_CAT_SCENE = "setCatScene";      /** 宠物位置 **/
    static final String OP_SET_NORMAL_MESSAGE = "setNormalMessage";  /** 宠物常态消息 **/
    static final String OP_SET_FEED_MESSAGE = "setFeedMessage";   /** 宠物喂食消息 **/
    /**
     * showUnlockAction, feedCat, toAdoptPetView and timeToGetGeocache are matched on incoming
     * messages by PetMsgHandler and have no request class here.
     */
    static final String OP_SHOW_UNLOCK_ACTION = "showUnlockAction";  /** 宠物等级限制行为 **/
    static final String OP_FEED_CAT = "feedCat";  /** 喂食 **/
    static final String OP_SET_SPECIES = "setSpecies";  /** 设置宠物种族 **/
    static final String OP_SET_USING_ITEMS = "setUsingItems";  /** 穿宠物 **/
    static final String OP_SET_ADOPTION_STATUS = "setAdoptionStatus";  /** 领养 **/
    static final String OP_TO_ADOPT_PET_VIEW = "toAdoptPetView";    /** 跳转到领养宝贝页面 **/
    static final String OP_TIME_TO_GET_GEOCACHE = "timeToGetGeocache";

    // 键
    static final String KEY_ACTION = "ACTION";
    /**
     * The status request uses WHO, while the action request puts the same me/spouse value under
     * WHO_LAUNCH.
     */
    static final String KEY_WHO = "WHO";
    static final String KEY_TAG_LOC = "TAG_LOC";
    static final String KEY_STATUS = "STATUS";
    /**
     * The key text is REMAIN_SECOND, without the trailing S of the constant name.
     */
    static final String KEY_REMAIN_SECONDS = "REMAIN_SECOND";
    static final String KEY_WHO_LAUNCH = "WHO_LAUNCH";

    static final String KEY_LEVEL = "LEVEL";
    static final String KEY_SCENE = "SCENE";
    static final String KEY_MESSAGE = "MESSAGE";
    /**
     * SPECIES is also the per-item key inside ITEMS, and KEY_ITEM_SPECIES holds the same text.
     */
    static final String KEY_SPECIES = "SPECIES";
    static final String KEY_TYPE = "TYPE";
    static final String KEY_ID = "ID";
    static final String KEY_ITEMS = "ITEMS";

    // 备用数据
    static final String VALUE_SPOUSE = "spouse";
    /**
     * These values equal the literals Pet writes into the who fields.
     */
    static final String VALUE_ME = "me";
    static final String VALUE_ME_REQ = "me";
    static final String VALUE_SPOUSE_REQ = "spouse";

    /** 宠物行为未解锁的参数 **/
    static final String KEY_UNLOCK_LEVEL = "UNLOCK_LEVEL";   // int

    /** 设置宠物种族的参数 **/
    static final String KEY_ITEM_SPECIES = "SPECIES";   // string

    /** 建立宠物行为请求 **/
    static class ActionRequest extends Cocos2dxBaseClass {
        /**
         * Set by Pet.petSetAction: the action name, and "me" or "spouse".
         */
        public String mRequest_action;
        public String mRequest_who;

        @Override
        public JSONObject toJSONObject() {
            JSONObject jsonReq = getBaseJsonObj();
            try {
                // 创建body对象
                JSONObject jsonBody = new JSONObject();
                // The body has the shape {OPERATION: performAction, WHO_LAUNCH: who, ACTION:
                // action} and is placed under CONTENT.
                jsonBody.put(CommonProtocol.CommonKey.OPERATION.toString(), OP_PERFORM_ACTION);
                jsonBody.put(KEY_WHO_LAUNCH, mRequest_who);     // who
                jsonBody.put(KEY_ACTION, mRequest_action);      // action
                jsonReq.put(CommonProtocol.CommonKey.CONTENT.toString(), jsonBody);
                return jsonReq;

            } catch (JSONException e) {
                // A JSONException is only printed, and any other exception also asserts. Both
                // paths end in the null return below, as in every request class except
                // UsingItemsRequest.
                e.printStackTrace();
            }
            catch (Exception e) {
                e.printStackTrace();
                LogConfig.Assert(false);
            }

            return null;
        }
    }

    /** 建立猫状态请求 **/
    static class StatusRequest extends Cocos2dxBaseClass {
        /**
         * Filled by Pet.petSetStatus, which turns the int remaining time into text before it lands
         * here.
         */
        public String mRequest_who;
        public String mRequest_status;
        public String mRequest_remainSeconds;
        public String mRequest_tagLoc;

        @Override
        public JSONObject toJSONObject() {
            JSONObject jsonReq = getBaseJsonObj();
            try {
                // 创建body对象
                JSONObject jsonBody = new JSONObject();
                jsonBody.put(CommonProtocol.CommonKey.OPERATION.toString(), OP_SET_CAT_STATUS);
                jsonBody.put(KEY_WHO, mRequest_who);                // who
                jsonBody.put(KEY_STATUS, mRequest_status);        // status
                // org.json's put removes the key when the value is null, so a null tag location or
                // who leaves that key out of the body instead of failing.
                jsonBody.put(KEY_TAG_LOC, mRequest_tagLoc);
                jsonBody.put(KEY_REMAIN_SECONDS, mRequest_remainSeconds);
                jsonReq.put(CommonProtocol.CommonKey.CONTENT.toString(), jsonBody);
                return jsonReq;

            } catch (JSONException e) {
                e.printStackTrace();
            }
            catch (Exception e) {
                e.printStackTrace();
                LogConfig.Assert(false);
            }

            return null;
        }
    }

    /** 建立设置等级请求 **/
    static class LevelRequest extends Cocos2dxBaseClass {
        public int mRequest_lev;

        @Override
        public JSONObject toJSONObject() {
            JSONObject jsonReq = getBaseJsonObj();
            try {
                // 创建body对象
                JSONObject jsonBody = new JSONObject();
                jsonBody.put(CommonProtocol.CommonKey.OPERATION.toString(), OP_SET_LEVEL);
                // The level goes out as a string, so 3 is sent as "3" rather than as a JSON
                // number.
                jsonBody.put(KEY_LEVEL, String.valueOf(mRequest_lev));
                jsonReq.put(CommonProtocol.CommonKey.CONTENT.toString(), jsonBody);
                return jsonReq;

            } catch (JSONException e) {
                e.printStackTrace();
            }
            catch (Exception e) {
                e.printStackTrace();
                LogConfig.Assert(false);
            }

            return null;
        }
    }

    /** 建立设置位置请求 **/
    static class SceneRequest extends Cocos2dxBaseClass {
        public String mRequest_scene;

        @Override
        public JSONObject toJSONObject() {
            JSONObject jsonReq = getBaseJsonObj();
            try {
                // 创建Content对象
                JSONObject jsonBody = new JSONObject();
                jsonBody.put(CommonProtocol.CommonKey.OPERATION.toString(), OP_SET_CAT_SCENE);
                // The scene is written as given; Pet has already replaced unknown names with
                // house.
                jsonBody.put(KEY_SCENE, mRequest_scene);
                jsonReq.put(CommonProtocol.CommonKey.CONTENT.toString(), jsonBody);
                return jsonReq;

            } catch (JSONException e) {
                e.printStackTrace();
            }
            catch (Exception e) {
                e.printStackTrace();
                LogConfig.Assert(false);
            }

            return null;
        }
    }

    /** 建立普通消息请求 **/
    static class NormalMessageRequest extends Cocos2dxBaseClass {
        public String mRequest_message;

        @Override
        public JSONObject toJSONObject() {
            JSONObject jsonReq = getBaseJsonObj();
            try {
                // 创建Content对象
                JSONObject jsonBody = new JSONObject();
                jsonBody.put(CommonProtocol.CommonKey.OPERATION.toString(), OP_SET_NORMAL_MESSAGE);
                jsonBody.put(KEY_MESSAGE, mRequest_message);
                jsonReq.put(CommonProtocol.CommonKey.CONTENT.toString(), jsonBody);
                return jsonReq;

            } catch (JSONException e) {
                e.printStackTrace();
            }
            catch (Exception e) {
                e.printStackTrace();
                LogConfig.Assert(false);
            }

            return null;
        }
    }

    // 发送喂食消息请求
    static class FeedMessageRequest extends Cocos2dxBaseClass {
        public String mRequest_message;

        @Override
        public JSONObject toJSONObject() {
            JSONObject jsonReq = getBaseJsonObj();
            try {
                // 创建Content对象
                JSONObject jsonBody = new JSONObject();
                // Normal and feed messages share the MESSAGE key and differ only in the operation
                // name.
                jsonBody.put(CommonProtocol.CommonKey.OPERATION.toString(), OP_SET_FEED_MESSAGE);
                jsonBody.put(KEY_MESSAGE, mRequest_message);
                jsonReq.put(CommonProtocol.CommonKey.CONTENT.toString(), jsonBody);
                return jsonReq;

            } catch (JSONException e) {
                e.printStackTrace();
            }
            catch (Exception e) {
                e.printStackTrace();
                LogConfig.Assert(false);
            }

            return null;
        }
    }

    /** 建立设置种族请求 **/
    static class SpeciesRequest extends Cocos2dxBaseClass {
        public String mReq_species;

        @Override
        public JSONObject toJSONObject() {
            JSONObject jsonReq = getBaseJsonObj();
            try {
                // 创建Content对象
                JSONObject jsonBody = new JSONObject();
                jsonBody.put(CommonProtocol.CommonKey.OPERATION.toString(), OP_SET_SPECIES);
                jsonBody.put(KEY_SPECIES, mReq_species);
                jsonReq.put(CommonProtocol.CommonKey.CONTENT.toString(), jsonBody);
                return jsonReq;

            } catch (JSONException e) {
                e.printStackTrace();
            }
            catch (Exception e) {
                e.printStackTrace();
                LogConfig.Assert(false);
            }

            return null;
        }
    }

    /** 建立领养状态请求 **/
    static class AdoptStatusRequest extends Cocos2dxBaseClass {
        public String mReq_adoptStatus;

        @Override
        public JSONObject toJSONObject() {
            JSONObject jsonReq = getBaseJsonObj();
            try {
                // 创建Content对象
                JSONObject jsonBody = new JSONObject();
                jsonBody.put(CommonProtocol.CommonKey.OPERATION.toString(), OP_SET_ADOPTION_STATUS);
                // Adoption status reuses the STATUS key of the cat-status request; only the
                // operation name tells the two apart.
                jsonBody.put(KEY_STATUS, mReq_adoptStatus);
                jsonReq.put(CommonProtocol.CommonKey.CONTENT.toString(), jsonBody);
                return jsonReq;

            } catch (JSONException e) {
                e.printStackTrace();
            }
            catch (Exception e) {
                e.printStackTrace();
                LogConfig.Assert(false);
            }

            return null;
        }
    }

    /** 建立穿宠物请求 **/
    static class UsingItemsRequest extends Cocos2dxBaseClass {
        public String mReq_figure;

        @Override
        public JSONObject toJSONObject() {
            JSONObject jsonReq = getBaseJsonObj();
            try {
                // 创建Content对象
                JSONObject jsonBody = new JSONObject();
                jsonBody.put(CommonProtocol.CommonKey.OPERATION.toString(), OP_SET_USING_ITEMS);
                // mReq_figure must be the text of a JSON array of objects. new JSONArray throws on
                // anything else, and the catch below turns that into a null return.
                JSONArray jsonFigure = new JSONArray(mReq_figure);
                JSONArray jsonItems = new JSONArray();
                // Each figure object's lower-case species, type and id become SPECIES, TYPE and ID
                // in a new item, in the same order, and any other keys are dropped. For example
                // [{"species":"cat","type":"hat","id":"7"}] becomes ITEMS
                // [{"SPECIES":"cat","TYPE":"hat","ID":"7"}]. An empty array gives an empty ITEMS
                // list, and an item missing any of the three keys fails the whole request.
                for (int i = 0; i < jsonFigure.length(); i++) {
                    JSONObject jsonItem = new JSONObject();
                    JSONObject jsonFigureItem = jsonFigure.getJSONObject(i);
                    jsonItem.put(KEY_SPECIES, jsonFigureItem.getString("species"));
                    jsonItem.put(KEY_TYPE, jsonFigureItem.getString("type"));
                    jsonItem.put(KEY_ID, jsonFigureItem.getString("id"));
                    jsonItems.put(jsonItem);
                }
                jsonBody.put(KEY_ITEMS, jsonItems);
                jsonReq.put(CommonProtocol.CommonKey.CONTENT.toString(), jsonBody);
                return jsonReq;

            } catch (Exception e) {
                e.printStackTrace();
                LogConfig.Assert(false);
                return null;
            }
        }
    }
}
