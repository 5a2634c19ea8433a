/*
 * Builds the fixed list of cloak records that ship with the app by parsing 36 hard-coded JSON
 * strings into one JSONArray and passing it to ShopCloakUtils.toShopCloakTables, which turns it
 * into ShopCloakTable rows. There are 18 girl records, covering the names rose, blueSky and childe
 * across suit, shoes, shirt, headdress, hair and eyes. There are 18 boy records, covering the
 * names gentle, childe and blueStar across trouser, suit, shoes, shirt, hair and eyes. Every
 * record has the same sale fields: onSale "true", price "0", priceType "candy", saleState "sys",
 * priority and version "0", an empty description, and a source object whose host and name are
 * empty. These names are the five entries that ShopCloakFileManager.isBuildInSource treats as
 * built in, so a new name added here but not there would make isSourceExist look for local files
 * for it.
 */
package com.obvilor.service.shopcloak;

import com.obvilor.config.LogConfig;
import com.obvilor.model.shopcloak.ShopCloakTable;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BuildInCloak {
	
	/**
	 * Builds a new array on each call. Each sex, type and name triple appears only once, which
	 * fits the sex_type_name key format of ShopCloakFileManager.getShopCloakKey; for example, the
	 * first record gives girl_suit_rose.
	 */
	public static List<ShopCloakTable> buildInCloakData(){
		
		// Every value, including price, priority, version and onSale, is written as a JSON string
		// such as "0" or "true", not as a JSON number or boolean.
		JSONArray buildInCloak = new JSONArray();
		try {
			// Girl suits. Within each block of three, only the name changes, always in the order
			// rose, blueSky, childe.
			buildInCloak.put(new JSONObject("{\"sex\":\"girl\",\"onSale\":\"true\",\"price\":\"0\",\"source\":{\"host\":\"\",\"name\":\"\"},\"description\":\"\",\"priority\":\"0\",\"name\":\"rose\",\"priceType\":\"candy\",\"saleState\":\"sys\",\"type\":\"suit\",\"version\":\"0\"}"));
			buildInCloak.put(new JSONObject("{\"sex\":\"girl\",\"onSale\":\"true\",\"price\":\"0\",\"source\":{\"host\":\"\",\"name\":\"\"},\"description\":\"\",\"priority\":\"0\",\"name\":\"blueSky\",\"priceType\":\"candy\",\"saleState\":\"sys\",\"type\":\"suit\",\"version\":\"0\"}"));
			buildInCloak.put(new JSONObject("{\"sex\":\"girl\",\"onSale\":\"true\",\"price\":\"0\",\"source\":{\"host\":\"\",\"name\":\"\"},\"description\":\"\",\"priority\":\"0\",\"name\":\"childe\",\"priceType\":\"candy\",\"saleState\":\"sys\",\"type\":\"suit\",\"version\":\"0\"}"));

			// Girl shoes, with the same three names and the same sale fields as the suits.
			buildInCloak.put(new JSONObject("{\"sex\":\"girl\",\"onSale\":\"true\",\"price\":\"0\",\"source\":{\"host\":\"\",\"name\":\"\"},\"description\":\"\",\"priority\":\"0\",\"name\":\"rose\",\"priceType\":\"candy\",\"saleState\":\"sys\",\"type\":\"shoes\",\"version\":\"0\"}"));
			buildInCloak.put(new JSONObject("{\"sex\":\"girl\",\"onSale\":\"true\",\"price\":\"0\",\"source\":{\"host\":\"\",\"name\":\"\"},\"description\":\"\",\"priority\":\"0\",\"name\":\"blueSky\",\"priceType\":\"candy\",\"saleState\":\"sys\",\"type\":\"shoes\",\"version\":\"0\"}"));
			buildInCloak.put(new JSONObject("{\"sex\":\"girl\",\"onSale\":\"true\",\"price\":\"0\",\"source\":{\"host\":\"\",\"name\":\"\"},\"description\":\"\",\"priority\":\"0\",\"name\":\"childe\",\"priceType\":\"candy\",\"saleState\":\"sys\",\"type\":\"shoes\",\"version\":\"0\"}"));

			// Girl shirts, again rose, blueSky, childe.
			buildInCloak.put(new JSONObject("{\"sex\":\"girl\",\"onSale\":\"true\",\"price\":\"0\",\"source\":{\"host\":\"\",\"name\":\"\"},\"description\":\"\",\"priority\":\"0\",\"name\":\"rose\",\"priceType\":\"candy\",\"saleState\":\"sys\",\"type\":\"shirt\",\"version\":\"0\"}"));
			buildInCloak.put(new JSONObject("{\"sex\":\"girl\",\"onSale\":\"true\",\"price\":\"0\",\"source\":{\"host\":\"\",\"name\":\"\"},\"description\":\"\",\"priority\":\"0\",\"name\":\"blueSky\",\"priceType\":\"candy\",\"saleState\":\"sys\",\"type\":\"shirt\",\"version\":\"0\"}"));
			buildInCloak.put(new JSONObject("{\"sex\":\"girl\",\"onSale\":\"true\",\"price\":\"0\",\"source\":{\"host\":\"\",\"name\":\"\"},\"description\":\"\",\"priority\":\"0\",\"name\":\"childe\",\"priceType\":\"candy\",\"saleState\":\"sys\",\"type\":\"shirt\",\"version\":\"0\"}"));

			// Headdress appears only for girls; the boy records have trouser in its place, so both
			// sexes have six types.
			buildInCloak.put(new JSONObject("{\"sex\":\"girl\",\"onSale\":\"true\",\"price\":\"0\",\"source\":{\"host\":\"\",\"name\":\"\"},\"description\":\"\",\"priority\":\"0\",\"name\":\"rose\",\"priceType\":\"candy\",\"saleState\":\"sys\",\"type\":\"headdress\",\"version\":\"0\"}"));
			buildInCloak.put(new JSONObject("{\"sex\":\"girl\",\"onSale\":\"true\",\"price\":\"0\",\"source\":{\"host\":\"\",\"name\":\"\"},\"description\":\"\",\"priority\":\"0\",\"name\":\"blueSky\",\"priceType\":\"candy\",\"saleState\":\"sys\",\"type\":\"headdress\",\"version\":\"0\"}"));
			buildInCloak.put(new JSONObject("{\"sex\":\"girl\",\"onSale\":\"true\",\"price\":\"0\",\"source\":{\"host\":\"\",\"name\":\"\"},\"description\":\"\",\"priority\":\"0\",\"name\":\"childe\",\"priceType\":\"candy\",\"saleState\":\"sys\",\"type\":\"headdress\",\"version\":\"0\"}"));

			
			// Girl hair, in the same name order.
			buildInCloak.put(new JSONObject("{\"sex\":\"girl\",\"onSale\":\"true\",\"price\":\"0\",\"source\":{\"host\":\"\",\"name\":\"\"},\"description\":\"\",\"priority\":\"0\",\"name\":\"rose\",\"priceType\":\"candy\",\"saleState\":\"sys\",\"type\":\"hair\",\"version\":\"0\"}"));
			buildInCloak.put(new JSONObject("{\"sex\":\"girl\",\"onSale\":\"true\",\"price\":\"0\",\"source\":{\"host\":\"\",\"name\":\"\"},\"description\":\"\",\"priority\":\"0\",\"name\":\"blueSky\",\"priceType\":\"candy\",\"saleState\":\"sys\",\"type\":\"hair\",\"version\":\"0\"}"));
			buildInCloak.put(new JSONObject("{\"sex\":\"girl\",\"onSale\":\"true\",\"price\":\"0\",\"source\":{\"host\":\"\",\"name\":\"\"},\"description\":\"\",\"priority\":\"0\",\"name\":\"childe\",\"priceType\":\"candy\",\"saleState\":\"sys\",\"type\":\"hair\",\"version\":\"0\"}"));

			// Girl eyes, the last girl block, which brings the girl total to 6 types times 3
			// names, or 18 records.
			buildInCloak.put(new JSONObject("{\"sex\":\"girl\",\"onSale\":\"true\",\"price\":\"0\",\"source\":{\"host\":\"\",\"name\":\"\"},\"description\":\"\",\"priority\":\"0\",\"name\":\"rose\",\"priceType\":\"candy\",\"saleState\":\"sys\",\"type\":\"eyes\",\"version\":\"0\"}"));
			buildInCloak.put(new JSONObject("{\"sex\":\"girl\",\"onSale\":\"true\",\"price\":\"0\",\"source\":{\"host\":\"\",\"name\":\"\"},\"description\":\"\",\"priority\":\"0\",\"name\":\"blueSky\",\"priceType\":\"candy\",\"saleState\":\"sys\",\"type\":\"eyes\",\"version\":\"0\"}"));
			buildInCloak.put(new JSONObject("{\"sex\":\"girl\",\"onSale\":\"true\",\"price\":\"0\",\"source\":{\"host\":\"\",\"name\":\"\"},\"description\":\"\",\"priority\":\"0\",\"name\":\"childe\",\"priceType\":\"candy\",\"saleState\":\"sys\",\"type\":\"eyes\",\"version\":\"0\"}"));
			
			//BOY TROUSER
			buildInCloak.put(new JSONObject("{\"sex\":\"boy\",\"onSale\":\"true\",\"price\":\"0\",\"source\":{\"host\":\"\",\"name\":\"\"},\"description\":\"\",\"priority\":\"0\",\"name\":\"gentle\",\"priceType\":\"candy\",\"saleState\":\"sys\",\"type\":\"trouser\",\"version\":\"0\"}"));
			// Together with the line above, each boy block uses the names gentle, childe, blueStar
			// in that order. childe is the only name both sexes share, so its keys differ only in
			// the sex prefix, for example boy_suit_childe and girl_suit_childe.
			buildInCloak.put(new JSONObject("{\"sex\":\"boy\",\"onSale\":\"true\",\"price\":\"0\",\"source\":{\"host\":\"\",\"name\":\"\"},\"description\":\"\",\"priority\":\"0\",\"name\":\"childe\",\"priceType\":\"candy\",\"saleState\":\"sys\",\"type\":\"trouser\",\"version\":\"0\"}"));
			buildInCloak.put(new JSONObject("{\"sex\":\"boy\",\"onSale\":\"true\",\"price\":\"0\",\"source\":{\"host\":\"\",\"name\":\"\"},\"description\":\"\",\"priority\":\"0\",\"name\":\"blueStar\",\"priceType\":\"candy\",\"saleState\":\"sys\",\"type\":\"trouser\",\"version\":\"0\"}"));
			
			//BOY SUIT
			buildInCloak.put(new JSONObject("{\"sex\":\"boy\",\"onSale\":\"true\",\"price\":\"0\",\"source\":{\"host\":\"\",\"name\":\"\"},\"description\":\"\",\"priority\":\"0\",\"name\":\"gentle\",\"priceType\":\"candy\",\"saleState\":\"sys\",\"type\":\"suit\",\"version\":\"0\"}"));
			// Boy suits, with the same sale fields as every other built-in record.
			buildInCloak.put(new JSONObject("{\"sex\":\"boy\",\"onSale\":\"true\",\"price\":\"0\",\"source\":{\"host\":\"\",\"name\":\"\"},\"description\":\"\",\"priority\":\"0\",\"name\":\"childe\",\"priceType\":\"candy\",\"saleState\":\"sys\",\"type\":\"suit\",\"version\":\"0\"}"));
			buildInCloak.put(new JSONObject("{\"sex\":\"boy\",\"onSale\":\"true\",\"price\":\"0\",\"source\":{\"host\":\"\",\"name\":\"\"},\"description\":\"\",\"priority\":\"0\",\"name\":\"blueStar\",\"priceType\":\"candy\",\"saleState\":\"sys\",\"type\":\"suit\",\"version\":\"0\"}"));
			
			//BOY SHOES
			buildInCloak.put(new JSONObject("{\"sex\":\"boy\",\"onSale\":\"true\",\"price\":\"0\",\"source\":{\"host\":\"\",\"name\":\"\"},\"description\":\"\",\"priority\":\"0\",\"name\":\"gentle\",\"priceType\":\"candy\",\"saleState\":\"sys\",\"type\":\"shoes\",\"version\":\"0\"}"));
			// Boy shoes.
			buildInCloak.put(new JSONObject("{\"sex\":\"boy\",\"onSale\":\"true\",\"price\":\"0\",\"source\":{\"host\":\"\",\"name\":\"\"},\"description\":\"\",\"priority\":\"0\",\"name\":\"childe\",\"priceType\":\"candy\",\"saleState\":\"sys\",\"type\":\"shoes\",\"version\":\"0\"}"));
			buildInCloak.put(new JSONObject("{\"sex\":\"boy\",\"onSale\":\"true\",\"price\":\"0\",\"source\":{\"host\":\"\",\"name\":\"\"},\"description\":\"\",\"priority\":\"0\",\"name\":\"blueStar\",\"priceType\":\"candy\",\"saleState\":\"sys\",\"type\":\"shoes\",\"version\":\"0\"}"));
			
			//BOY SHIRT
			buildInCloak.put(new JSONObject("{\"sex\":\"boy\",\"onSale\":\"true\",\"price\":\"0\",\"source\":{\"host\":\"\",\"name\":\"\"},\"description\":\"\",\"priority\":\"0\",\"name\":\"gentle\",\"priceType\":\"candy\",\"saleState\":\"sys\",\"type\":\"shirt\",\"version\":\"0\"}"));
			// Boy shirts.
			buildInCloak.put(new JSONObject("{\"sex\":\"boy\",\"onSale\":\"true\",\"price\":\"0\",\"source\":{\"host\":\"\",\"name\":\"\"},\"description\":\"\",\"priority\":\"0\",\"name\":\"childe\",\"priceType\":\"candy\",\"saleState\":\"sys\",\"type\":\"shirt\",\"version\":\"0\"}"));
			buildInCloak.put(new JSONObject("{\"sex\":\"boy\",\"onSale\":\"true\",\"price\":\"0\",\"source\":{\"host\":\"\",\"name\":\"\"},\"description\":\"\",\"priority\":\"0\",\"name\":\"blueStar\",\"priceType\":\"candy\",\"saleState\":\"sys\",\"type\":\"shirt\",\"version\":\"0\"}"));
			
			//BOY HAIR
			buildInCloak.put(new JSONObject("{\"sex\":\"boy\",\"onSale\":\"true\",\"price\":\"0\",\"source\":{\"host\":\"\",\"name\":\"\"},\"description\":\"\",\"priority\":\"0\",\"name\":\"gentle\",\"priceType\":\"candy\",\"saleState\":\"sys\",\"type\":\"hair\",\"version\":\"0\"}"));
			// Boy hair.
			buildInCloak.put(new JSONObject("{\"sex\":\"boy\",\"onSale\":\"true\",\"price\":\"0\",\"source\":{\"host\":\"\",\"name\":\"\"},\"description\":\"\",\"priority\":\"0\",\"name\":\"childe\",\"priceType\":\"candy\",\"saleState\":\"sys\",\"type\":\"hair\",\"version\":\"0\"}"));
			buildInCloak.put(new JSONObject("{\"sex\":\"boy\",\"onSale\":\"true\",\"price\":\"0\",\"source\":{\"host\":\"\",\"name\":\"\"},\"description\":\"\",\"priority\":\"0\",\"name\":\"blueStar\",\"priceType\":\"candy\",\"saleState\":\"sys\",\"type\":\"hair\",\"version\":\"0\"}"));
			
			//BOY EYES
			buildInCloak.put(new JSONObject("{\"sex\":\"boy\",\"onSale\":\"true\",\"price\":\"0\",\"source\":{\"host\":\"\",\"name\":\"\"},\"description\":\"\",\"priority\":\"0\",\"name\":\"gentle\",\"priceType\":\"candy\",\"saleState\":\"sys\",\"type\":\"eyes\",\"version\":\"0\"}"));
			// Boy eyes, the last block, which brings the total to 36 records.
			buildInCloak.put(new JSONObject("{\"sex\":\"boy\",\"onSale\":\"true\",\"price\":\"0\",\"source\":{\"host\":\"\",\"name\":\"\"},\"description\":\"\",\"priority\":\"0\",\"name\":\"childe\",\"priceType\":\"candy\",\"saleState\":\"sys\",\"type\":\"eyes\",\"version\":\"0\"}"));
			buildInCloak.put(new JSONObject("{\"sex\":\"boy\",\"onSale\":\"true\",\"price\":\"0\",\"source\":{\"host\":\"\",\"name\":\"\"},\"description\":\"\",\"priority\":\"0\",\"name\":\"blueStar\",\"priceType\":\"candy\",\"saleState\":\"sys\",\"type\":\"eyes\",\"version\":\"0\"}"));
			

		} catch (JSONException e) {
			// A malformed literal throws JSONException, which is only printed. Records parsed
			// before the bad string stay in the array, and the method still returns their
			// conversion, so one broken string quietly cuts the list short from that point.
			e.printStackTrace();
		}catch(Exception e){
			// Any other exception is printed and then reported through LogConfig.Assert(false). If
			// that call returns, control also falls through to the return below with whatever
			// array was built so far.
			e.printStackTrace();
			LogConfig.Assert(false);
		}
		
		// Conversion happens even after a caught exception, so the returned list can hold fewer
		// than 36 rows.
		return ShopCloakUtils.toShopCloakTables(buildInCloak);
	}
}
