/*
 * Converts between EstateTable rows, the data structures returned to callers, and JSON arrays from
 * the server. The to-methods map rows one to one and treat a null list as empty. The parse methods
 * read each array element and skip any element with a missing or mistyped field, logging and
 * asserting instead of throwing, so one bad element drops only itself.
 */
package com.obvilor.service.estate;

import android.text.TextUtils;

import com.obvilor.config.LogConfig;
import com.obvilor.model.estate.EstateTable;
import com.obvilor.service.estate.EstateDataStruct.EstateOwnedData;
import com.obvilor.service.estate.EstateDataStruct.EstateRecord;
import com.obvilor.service.estate.EstateDataStruct.EstateSaleData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class EstateUtils {

	/**
	 * The same recycle rate is applied to every item.
	 */
	static List<EstateOwnedData> toOwnedDataList(List<EstateTable> tables, float recycleRateParam) {
		List<EstateOwnedData> list = new ArrayList<EstateOwnedData>();
		if (tables != null) {
			for (EstateTable table : tables) {
				EstateOwnedData data = new EstateOwnedData(table.getType(), table.getId(), table.getDate(), 
						table.getNumber(), table.getSaleState(), table.getPrice(), table.getPriceType(), recycleRateParam);
				list.add(data);
			}
		}
		return list;
	}
	
	static List<EstateSaleData> toSaleDataList(List<EstateTable> tables) {
		List<EstateSaleData> list = new ArrayList<EstateSaleData>();
		if (tables != null) {
			for (EstateTable table : tables) {
				// The final flag is true when the item is owned or its sale state is "sys".
				// Example: number 0 with "sys" gives true; number 0 with any other state gives
				// false.
				EstateSaleData data = new EstateSaleData(table.getType(), table.getId(), table.getName(), 
						table.getDescription(), table.getPriority(), table.getSaleState(), table.getPrice(), 
						table.getPriceType(), (table.getNumber() > 0) 
									|| TextUtils.equals(table.getSaleState(), "sys"));
				list.add(data);
			}
		}
		return list;
	}
	
	/**
	 * Requires type, id, date and number; a null array gives an empty list.
	 */
	static List<EstateOwnedData> parseOwnedData(JSONArray data) {
		List<EstateOwnedData> list = new ArrayList<EstateOwnedData>();
		if (data != null) {
			for (int i = 0; i < data.length(); ++i) {
				try {
					JSONObject jItem = data.getJSONObject(i);
					String type = jItem.getString("type");
					String id = jItem.getString("id");
					String date = jItem.getString("date");
					int number = jItem.getInt("number");
					EstateOwnedData owned_data = new EstateOwnedData();
					owned_data.mType = type;
					owned_data.mId = id;
					owned_data.mDate = date;
					owned_data.mNumber = number;
					list.add(owned_data);
				} catch (Exception e) {
					e.printStackTrace();
					LogConfig.Assert(false);
				}
			}
		}
		return list;
	}
	
	static List<EstateTable> parseEstateTables(JSONArray data) {
		List<EstateTable> estates = new ArrayList<EstateTable>();
		if (data != null) {
			for (int i = 0; i < data.length(); ++i) {
				try {
					JSONObject jItem = data.getJSONObject(i);
					String type = jItem.getString("type");
					String id = jItem.getString("id");
					int price = jItem.getInt("price");
					String priceType = jItem.getString("priceType");
					// Only the exact text "true" sets onSale; any other string gives false.
					boolean onSale = TextUtils.equals(jItem.getString("onSale"), "true") ? true : false;
					String saleState = jItem.getString("saleState");
					int priority = jItem.getInt("priority");
					String name = jItem.getString("name");
					
					// The host and name inside "source" are stored separately; EstateService joins
					// them into the download URL.
					JSONObject jRes = jItem.getJSONObject("source");
					String hoststRes = jRes.getString("host");
					String host = hoststRes;
					String sourcestRes = jRes.getString("name");
					String source = sourcestRes;
					
					int version = jItem.getInt("version");
					
					// New rows start unowned with a placeholder date. EstateService keeps the
					// local number when a row already exists, and the owned-list sync replaces the
					// number and date.
					int number = 0;
					String key = EstateFileManager.getKey(type, id);
					String date = "00000000000000000";
					// A sale state of "sys" marks a system row, the same test toSaleDataList uses.
					boolean isSys = TextUtils.equals(saleState, "sys") ? true : false;
					EstateTable estate = new EstateTable(
							key, type, id, price, priceType, onSale, saleState, 
							priority, name, "", source, host, version, number, date, isSys);
					estates.add(estate);
				} catch (Exception e) {
					e.printStackTrace();
					LogConfig.Assert(false);
				}
			}
		}
		return estates;
	}
	
	/**
	 * Reads the same four fields as parseOwnedData into records that buyItems applies to local
	 * rows.
	 */
	static List<EstateRecord> parseBuyList(JSONArray data) {
		List<EstateRecord> list = new ArrayList<EstateRecord>();
		if (data != null) {
			for (int i = 0; i < data.length(); ++i) {
				try {
					JSONObject jItem = data.getJSONObject(i);
					EstateRecord record = new EstateRecord();
					record.mType = jItem.getString("type");
					record.mId = jItem.getString("id");
					record.mDate = jItem.getString("date");
					record.mNumber = jItem.getInt("number");
					list.add(record);
				} catch (Exception e) {
					e.printStackTrace();
					LogConfig.Assert(false);
				}
			}
		}
		return list;
	}
}
