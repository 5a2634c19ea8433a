/*
 * Defines the mall's message vocabulary shared by CloakMall and CloakMallMsgHandler: the Operation
 * labels used in both directions, the JSON key and value strings, and one request class per
 * Java-to-cocos message. Each request class extends Cocos2dxBaseClass and starts from
 * getBaseJsonObj. It then nests a CONTENT object holding OPERATION plus its own fields.
 * Serialisation failures are printed and yield null instead of a message.
 */
package com.obvilor.minius.cocos2dx.cloakroom;

import com.obvilor.config.LogConfig;
import com.obvilor.minius.cocos2dx.baseclasses.Cocos2dxBaseClass;
import com.obvilor.minius.cocos2dx.baseclasses.CommonProtocol;
import com.obvilor.utils.XNEnumUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CloakMallProtocol {
	// enum 
	enum Operation {
		// java_to_cocos
		OPERATION_setSaleFigure("setSaleFigure"),			// 设置售卖衣服出现的位置
		OPERATION_setPresentMessage("setPresentMessage"), 	// 设置留言
		
		OPERATION_transitionBack("transitionBack"),
		OPERATION_modifyPresentMessage("modifyPresentMessage"),
		OPERATION_buyFigureForMe("buyFigureForMe"),
		OPERATION_onBackPressed("androidBackPressed"),				// java->cocos消息 返回按钮点击时，告诉cocos
		OPERATION_buyFigureForSpouse("buyFigureForSpouse"),
		OPERATION_showGuideView("showGuideView"),		// java->cocos消息  显示引导
		OPERATION_dismissGuideView("dismissGuideView");
		private String label;
		Operation(String mylabel){label = mylabel;}
		/**
		 * The label is the exact string used on the wire; toString returns it, so requests write
		 * labels such as androidBackPressed rather than the constant name.
		 */
		public String toString() {return label;}
		/**
		 * Incoming strings are resolved by label through XNEnumUtils over values(), so dispatch
		 * depends on these labels matching what cocos sends.
		 */
		public static Operation findEnumByStr(String label) { return (Operation) XNEnumUtils.findEnumByStr(Operation.values(),label); }
	}
	
	/**
	 * Several key classes repeat the same strings (FIGURES, TYPE, SEX, NAME, PRESENT_MESSAGE), so
	 * changing a value in one class does not change the others.
	 */
	static class FigureKeys {
		public static final String FIGURES = "FIGURES";
		public static final String FIGURES_TYPE = "TYPE";
		public static final String FIGURES_SEX = "SEX";
		public static final String FIGURES_NAME = "NAME";
		public static final String PRESENT_MESSAGE = "PRESENT_MESSAGE";
	}
	
	static class BuyFigureKeys {
		public static final String FIGURES = "FIGURES";
		public static final String TYPE = "TYPE";
		public static final String SEX = "SEX";
		public static final String NAME = "NAME";
		/**
		 * Read only by buyFigureForMe; buyFigureForSpouse does not use it.
		 */
		public static final String DRESSED_FIGURES_AFTER_BUY = "DRESSED_FIGURES_AFTER_BUY";
	}
	/**
	 * Field names for figure entries; the code here writes only ME_FIGURES and SPOUSE_FIGURES, as
	 * the two arrays of SaleFigureRequest.
	 */
	static class FigureFieldKeys {
		public static final String ME_FIGURES = "ME_FIGURES";
		public static final String SPOUSE_FIGURES = "SPOUSE_FIGURES";
		
		public static final String FIGURES_TYPE = "TYPE";
		public static final String FIGURES_SEX = "SEX";
		public static final String FIGURES_NAME = "NAME";		// 衣服的唯一标识
		public static final String FIGURES_PRICE = "PRICE";
		public static final String FIGURES_PRICE_TYPE = "PRICE_TYPE";	// 糖果还是钻石
		public static final String FIGURES_IS_ON_SALE = "IS_ONSALE";
		public static final String FIGURES_IS_OWNED = "IS_OWNED";
		public static final String FIGURES_PRIORITY = "PRIORITY";
		public static final String FIGURES_SALE_STATE = "SALE_STATE";
		public static final String FIGURES_DESCRIPTION = "DESCRIPTION";
	}
	static class FigureValues {
		public static final String SEX_boy = "boy";
		public static final String SEX_girl = "girl";
		public static final String PRICE_TYPE_candy = "candy";
		public static final String PRICE_TYPE_diamond = "diamond";
		/**
		 * Ownership is expressed as the strings true and false, not as JSON booleans.
		 */
		public static final String IS_OWNED_true = "true";
		public static final String IS_OWNED_false = "false";
	}
	
	static class PresentMessageKeys {
		public static final String PRESENT_MESSAGE = "PRESENT_MESSAGE";
	}
	static class PresentMessageValueKeys {
		public static final String PRESENT_MESSAGE = "PRESENT_MESSAGE";
	}
	
	// 以下为消息结构体
	// java->cocos消息结构体 设置售卖衣服出现的位置
	/*
	 * CONTENT
	 * {
	 * 		"OPERATION":"setSaleFigure"
	 * 		"ME_FIGURES"
	 *			[{
	 *				"TYPE":"dress",
	 *				"SEX":"girl",
	 *				"NAME":"小熊仔",
	 *				"DESCRIPTION":"（B级）20级解锁"
	 *			}]
	 *		"SPOUSE_FIGURES":
	 *			[{
	 *				"TYPE":"dress",
	 *				"SEX":"girl",
	 *				"NAME":"小熊仔",
	 *				"DESCRIPTION":"（B级）20级解锁"
	 *			}]
	 *	}
	 */
	static class SaleFigureRequest extends Cocos2dxBaseClass {
		/**
		 * Placed in the content as given; nothing here checks their entries against the keys
		 * listed above.
		 */
		public JSONArray mRequest_meDressArr;
		public JSONArray mRequest_spouseDressArr;
		@Override
		public JSONObject toJSONObject() {
			JSONObject jsonObj = getBaseJsonObj();
			JSONObject contentJson = new JSONObject();
			try {
				contentJson.put(CommonProtocol.CommonKey.OPERATION.toString(), Operation.OPERATION_setSaleFigure.toString());
				// JSONObject.put with a null value removes the key, so a null array simply leaves
				// ME_FIGURES or SPOUSE_FIGURES out.
				contentJson.put(FigureFieldKeys.ME_FIGURES, mRequest_meDressArr);
				contentJson.put(FigureFieldKeys.SPOUSE_FIGURES, mRequest_spouseDressArr);
				jsonObj.put(CommonProtocol.CommonKey.CONTENT.toString(), contentJson);
				return jsonObj;
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) { e.printStackTrace(); LogConfig.Assert(false); }
			// Reached only when a put failed; the sender receives null instead of a message.
			return null;
		}
	}
	
	// java->cocos消息结构体 设置留言
	/*
	 * CONTENT
	 * {
	 * 		"OPERATION":"setPresentMessage"
	 * 		"PRESENT_MESSAGE":"留言内容"
	 *	}
	 */
	static class PresentMessageRequest extends Cocos2dxBaseClass {
		public String mRequest_presentMessage;
		@Override
		public JSONObject toJSONObject() {
			JSONObject jsonObj = getBaseJsonObj();
			JSONObject contentJson = new JSONObject();
			try {
				contentJson.put(CommonProtocol.CommonKey.OPERATION.toString(), Operation.OPERATION_setPresentMessage.toString());
				// A null message likewise drops PRESENT_MESSAGE from the content.
				contentJson.put(PresentMessageKeys.PRESENT_MESSAGE, mRequest_presentMessage);
				jsonObj.put(CommonProtocol.CommonKey.CONTENT.toString(), contentJson);
				return jsonObj;
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) { e.printStackTrace(); LogConfig.Assert(false); }
			return null;
		}
	}
	
	
	// java->cocos消息 返回按钮点击时，告诉cocos
	static class BackPressedRequest extends Cocos2dxBaseClass {
		@Override
		public JSONObject toJSONObject() {
			// Only the operation is added, so the content holds nothing but the back-press label.
			JSONObject jsonObj = getBaseJsonObj();
			JSONObject contentJson = new JSONObject();
			try {
				contentJson.put(CommonProtocol.CommonKey.OPERATION.toString(), Operation.OPERATION_onBackPressed.toString());
				jsonObj.put(CommonProtocol.CommonKey.CONTENT.toString(), contentJson);
				return jsonObj;
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) { e.printStackTrace(); LogConfig.Assert(false); }
			return null;
		}
	}
	
	// java->cocos消息  显示引导
	static class ShowGuideViewRequest extends Cocos2dxBaseClass {

		@Override
		public JSONObject toJSONObject() {
			JSONObject jsonObj = getBaseJsonObj();
			JSONObject contentJson = new JSONObject();
			try {
				contentJson.put(CommonProtocol.CommonKey.OPERATION.toString(), Operation.OPERATION_showGuideView.toString());
				jsonObj.put(CommonProtocol.CommonKey.CONTENT.toString(), contentJson);
			} catch (Exception e) { e.printStackTrace(); LogConfig.Assert(false); jsonObj=null; }
			return jsonObj;
		}
	}
}
