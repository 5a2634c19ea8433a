/*
 * Converts between server JSON arrays and the shop's table and struct types. Both parse methods
 * walk the array from the last index to the first, so the result list is in reverse server order.
 * An element that fails to parse is skipped without stopping the rest. A null or empty input gives
 * an empty list or array, never null.
 */
package com.obvilor.service.shopcloak;

import com.obvilor.config.LogConfig;
import com.obvilor.model.shopcloak.ShopCloakTable;
import com.obvilor.service.shopcloak.ShopCloakDateStruct.CloakDateStruct;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShopCloakUtils {

	/**
	 * Each row gets number 0 and a fixed offer source and date, which updateCloakTables replaces
	 * with local values for rows that already exist. The key is built from sex, type and name
	 * through ShopCloakFileManager, so it is computed after those setters run.
	 */
	static List<ShopCloakTable> toShopCloakTables(JSONArray list) {
		
		List<ShopCloakTable> cloakTables = new ArrayList<ShopCloakTable>();
		
		if (!(list == null || list.length() <= 0)) {
			
			for (int i=list.length()-1; i>=0; i--) {
				
				try {
					
					JSONObject cloak = list.getJSONObject(i);
					
					ShopCloakTable cloakTable = new ShopCloakTable();
					cloakTable.setSex(cloak.getString("sex"));
					cloakTable.setType(cloak.getString("type"));
					cloakTable.setName(cloak.getString("name"));
					cloakTable.setPrice(cloak.getInt("price"));
					cloakTable.setPriceType(cloak.getString("priceType"));
					cloakTable.setOnSale(cloak.getString("onSale"));
					cloakTable.setSaleState(cloak.getString("saleState"));
					cloakTable.setPriority(cloak.getInt("priority"));
					cloakTable.setDescription(cloak.getString("description"));
					
					// The source name and host sit in a nested "source" object; if it is missing,
					// the getter throws and the whole element is dropped.
					JSONObject source = cloak.getJSONObject("source");
					cloakTable.setSource(source.getString("name"));
					cloakTable.setHost(source.getString("host"));
					
					cloakTable.setVersion(cloak.getInt("version"));
					cloakTable.setOfferSource("sysGift");
					cloakTable.setDate("19000101000000000");
					
					String key = ShopCloakFileManager.getShopCloakKey(cloakTable.getSex(), cloakTable.getType(), cloakTable.getName());
					cloakTable.setKey(key);
					cloakTable.setNumber(0);
					
					cloakTables.add(cloakTable);
					
				} catch (Exception e) {
					
					e.printStackTrace();
					
					LogConfig.Assert(false);
					
				}
				
			}
			
		}
		
		return cloakTables;
		
	}
	
	/**
	 * Reads each owned entry's fields and maps the server's "from" key to offerSource.
	 */
	static List<CloakDateStruct> toCloakDateStructs(JSONArray list) {
		
		List<CloakDateStruct> structList = new ArrayList<CloakDateStruct>();
		
		if (!(list == null || list.length() <= 0)) {
			
			for (int i=list.length()-1; i>=0; i--) {
				
				try {
					
					JSONObject json = list.getJSONObject(i);
					
					String sex = json.getString("sex");
					String type = json.getString("type");
					String name = json.getString("name");
					int number = json.getInt("number");
					String from = json.getString("from");
					String date = json.getString("date");
					
					CloakDateStruct struct = new CloakDateStruct();
					struct.sex = sex;
					struct.type = type;
					struct.name = name;
					struct.number = number;
					struct.offerSource = from;
					struct.date = date;
					
					structList.add(struct);
					
				} catch (Exception e) {
					
					e.printStackTrace();
					
					LogConfig.Assert(false);
					
				}
				
			}
			
		}
		
		return structList;
		
	}
	
	/**
	 * Only sex, type and name are written, which is all the purchase request sends to identify
	 * each cloak.
	 */
	static JSONArray toJsonArray(List<CloakDateStruct> list) {
		
		JSONArray arr = new JSONArray();
		
		if (!(list == null || list.size() <= 0)) {
			
			for (CloakDateStruct c : list) {
				
				JSONObject json = new JSONObject();
				
				try {
					
					json.put("sex", c.sex);
					json.put("type", c.type);
					json.put("name", c.name);
					arr.put(json);
					
				} catch (Exception e) {
					
					e.printStackTrace();
					
					LogConfig.Assert(false);
					
				}
				
			}
			
		}
		
		return arr;
		
	}

}
