/*
 * Defines the string keys, values and operation names for JSON messages between Android and the
 * Cocos pet mall scene, and builds three outgoing messages. The two request classes take the base
 * object from Cocos2dxBaseClass.getBaseJsonObj and nest a content object, carrying the operation
 * and any payload, under the CONTENT key. buildShowColumnJson instead returns a flat operation
 * object with no base fields. Every builder returns null when JSON building throws, so callers
 * must be ready for a null message.
 */
package com.obvilor.minius.cocos2dx.petcloak;

import com.obvilor.config.LogConfig;
import com.obvilor.minius.cocos2dx.baseclasses.Cocos2dxBaseClass;
import com.obvilor.minius.cocos2dx.baseclasses.CommonProtocol;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PetMallProtocol {

	
	/**
	 * TYPE_KEY, TYPE_TAG and ITEM_TYPE_TAG are all "TYPE", and ITEM_ID_TAG and ID_TAG are "ID", so
	 * each group names the same JSON field.
	 */
	final static String 	TYPE_KEY 						= "TYPE";
	final static String 	ID_KEY 							= "ID";
	final static String 	USING_ITEMS_AFTER_BUY_KEY		= "USING_ITEMS_AFTER_BUY";
	final static String 	SPECIES_KEY 					= "SPECIES";
	
	
	final static String 	TYPE_TAG 						= "TYPE";
	final static String 	ID_TAG 							= "ID";
	
	final static String 	COLUMN_KEY 						 = "COLUMN";
	final static String 	SUPERFOOD_VALUE 				 = "superfood";
	
	
	final static String			SET_SALE_ITEMS_OP						= "setSaleItems";
	final static String			TRANSITION_BACK_OP 					    = "transitionBack";
	final static String			BUY_ITEMS_OP							= "buyItems";
	final static String			ANDROID_BACK_PRESSED_OP				    = "androidBackPressed";
	final static String			BUY_GROCERY_OP					        = "buyGrocery";
	final static String			SHOW_COLUMN_OP 							= "showColumn";
	
	
	/**
	 * ITEMS_KEY and RESULT_ITEMS_KEY share the value "ITEMS", and SPECIES_TAG and
	 * RESULT_SPECIES_KEY share "SPECIES".
	 */
	final static String			ITEMS_KEY				    = "ITEMS";
	final static String 	 		SPECIES_TAG 			    = "SPECIES";
	final static String 			ITEM_TYPE_TAG 				= "TYPE";
	final static String 			ITEM_ID_TAG 				= "ID";
	final static String 			NAME_KEY 				    = "NAME";
	final static String 	  		DESCRIPTION_KEY					= "DESCRIPTION";
	final static String 	  		PRIORITY_KEY					= "PRIORITY";
	final static String 	  		SALE_STATE_KEY					= "SALE_STATE";
	final static String 	  		GIFT_VALUE						= "gift";
	final static String 	  		PRICE_KEY						= "PRICE";
	final static String 	  		PRICE_TYPE_KEY		        	= "PRICE_TYPE";
	final static String 	  		CANDY_VALUE						= "candy";
	final static String 	 	 	DIAMOND_VALUE					= "diamond";
	final static String 	  		IS_OWNED_KEY					= "IS_OWNED";
	/**
	 * Boolean fields use these strings rather than JSON true and false.
	 */
	final static String 			TRUE_VALUE 						= "true";
	final static String 			FALSE_VALUE						= "false";
	final static String 	 	 	CANDY_KEY						= "CANDY";
	final static String 	 	 	DIAMOND_KEY						= "DIAMOND";
	final static String 			RESULT_ITEMS_KEY 				= "ITEMS";
	final static String 			RESULT_SPECIES_KEY				= "SPECIES";
	
	
	static class SetSaleItemsRequest extends Cocos2dxBaseClass
	{
		/**
		 * Set by the caller before toJSONObject; it is put under ITEMS exactly as given.
		 */
		public JSONArray mRequest_saleItemsArr;
		
		/**
		 * Produces the base object plus CONTENT {OPERATION: "setSaleItems", ITEMS: the array}.
		 */
		public JSONObject toJSONObject() 
		{
			JSONObject jsonObject = this.getBaseJsonObj();
			JSONObject content = new JSONObject();
						
			try 
			{
				content.put(CommonProtocol.CommonKey.OPERATION.toString(), SET_SALE_ITEMS_OP);
				content.put(ITEMS_KEY, mRequest_saleItemsArr);
				jsonObject.put(CommonProtocol.CommonKey.CONTENT.toString(), content);
			} 
		    catch (JSONException e) 
		    {
				// A JSONException only logs and returns null. Any other exception also fires
				// LogConfig.Assert(false) below.
				e.printStackTrace();
				jsonObject = null;
			}
			catch(Exception e)
		    {
				e.printStackTrace();
				jsonObject = null;
				LogConfig.Assert(false);
		    }
			
			return jsonObject;
		}
	}
	
	
	
	static class PetMallBackPressedRequest extends Cocos2dxBaseClass
	{
		/**
		 * Produces the base object plus CONTENT {OPERATION: "androidBackPressed"}, with no other
		 * payload.
		 */
		public JSONObject toJSONObject() 
		{
			JSONObject jsonObject = this.getBaseJsonObj();
			JSONObject content = new JSONObject();
						
			try
			{
				content.put(CommonProtocol.CommonKey.OPERATION.toString(), ANDROID_BACK_PRESSED_OP);
				jsonObject.put(CommonProtocol.CommonKey.CONTENT.toString(), content);
			} 
		    catch (JSONException e) 
		    {
				e.printStackTrace();
				jsonObject = null;
			}
			catch(Exception e)
		    {
				e.printStackTrace();
				jsonObject = null;
				LogConfig.Assert(false);
		    }
			
			return jsonObject;
		}
	}
	
	
	
	
	/**
	 * Returns {OPERATION: "showColumn", COLUMN: "superfood"}, or null if building throws.
	 */
	static JSONObject buildShowColumnJson()
	{
		JSONObject obj = null;
		
		try
		{
			obj = new JSONObject();
			obj.put(CommonProtocol.CommonKey.OPERATION.toString(), SHOW_COLUMN_OP);
			obj.put(COLUMN_KEY, SUPERFOOD_VALUE);
		}
		catch(Exception e)
		{
			e.printStackTrace();
			LogConfig.Assert(false);
			obj = null;
		}
	
		return obj;
	}
}
