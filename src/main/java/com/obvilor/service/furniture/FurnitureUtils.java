/*
 * Converts furniture and archive data between database rows (FurnitureTable, ArchiveTable), in-app
 * structs (FurnitureStruct, ArchiveStruct) and org.json arrays. Each method builds a new list or
 * array and returns it empty when the input is null. The JSON furniture methods catch failures per
 * element, so a bad entry is skipped and the rest still convert. The archive methods wrap the
 * whole loop in one try, so a JSONException stops the loop and returns only the entries converted
 * before it.
 */
package com.obvilor.service.furniture;

import android.text.TextUtils;

import com.obvilor.config.LogConfig;
import com.obvilor.model.furniture.ArchiveTable;
import com.obvilor.model.furniture.FurnitureTable;
import com.obvilor.service.furniture.FurnitureDataStruct.ArchiveStruct;
import com.obvilor.service.furniture.FurnitureDataStruct.FurnitureStruct;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FurnitureUtils {

	public FurnitureUtils() {
	}
	
	/**
	 * 将数据库保存的table结构转换成app内部使用的数据结构
	 */
	static List<FurnitureStruct> toFurnitureStructs(List<FurnitureTable> tables, float recycleRate) {
		// Every struct in the result gets the same recycleRate passed by the caller.
		List<FurnitureStruct> structs = new ArrayList<FurnitureDataStruct.FurnitureStruct>();
		if (tables != null) {
			for (FurnitureTable table: tables) {
				FurnitureStruct struct = new FurnitureStruct();
				struct.mType = table.getType();
				struct.mId = table.getId();
				struct.mDate = table.getDate();
				struct.mPrice = table.getPrice();
				struct.mPriceType = table.getPriceType();
				struct.mSaleState = table.getSaleState();
				// An item counts as owned when its count is positive or its sale state is "sys".
				// For example, number 0 with saleState "sys" is still owned.
				struct.mIsOwn = ((table.getNumber() > 0) || TextUtils.equals(table.getSaleState(), "sys"));
				struct.mPriority = table.getPriority();
				struct.mStar = table.getStar();
				struct.mName = table.getName();
				struct.mDescription = table.getDescription();
				struct.mNumber = table.getNumber();
				struct.mRecycleRate = recycleRate;
				struct.mIsRecommend = table.isRecommended();
				struct.mRecommendPriority = table.getRecommendPriority();
				// mLastBuyDate and mDate both take the table's single date value.
				struct.mLastBuyDate = table.getDate();
				structs.add(struct);
			}
		}
		return structs;
	}
	
	/**
	 * Only type, id and number are written for each struct, and number is written as a string (3
	 * becomes "3"). All other fields are dropped.
	 */
	static JSONArray toJsonArray(List<FurnitureStruct> structs) {
		JSONArray jarray = new JSONArray();
		if (structs != null) {
			for (FurnitureStruct struct: structs) {
				JSONObject jobj = new JSONObject();
				try {
					jobj.put("type", struct.mType);
					jobj.put("id", struct.mId);
					jobj.put("number", String.valueOf(struct.mNumber));
					jarray.put(jobj);
				} catch (Exception e) {
					e.printStackTrace();
					LogConfig.Assert(false);
				}
			}
		}
		return jarray;
	}
	
	/**
	 * Reads only type, id, date and number from each element. An element missing any of these
	 * keys, or whose number is not an int, is skipped after LogConfig.Assert(false).
	 */
	static List<FurnitureStruct> parseFurnitureStructs(JSONArray jarray) {
		List<FurnitureStruct> structs = new ArrayList<FurnitureDataStruct.FurnitureStruct>();
		if (jarray != null) {
			for (int i = 0; i < jarray.length(); i++) {
				try {
					JSONObject jobj = jarray.getJSONObject(i);
					FurnitureStruct struct = new FurnitureStruct();
					struct.mType = jobj.getString("type");
					struct.mId = jobj.getString("id");
					struct.mDate = jobj.getString("date");
					struct.mNumber = jobj.getInt("number");
					structs.add(struct);
				} catch (Exception e) {
					e.printStackTrace();
					LogConfig.Assert(false);
				}
			}
		}
		return structs;
	}

	/**
	 * 将json数组解析成数据库存储结构
	 */
	static List<FurnitureTable> parseFurnitureTables(JSONArray jarray) {
		// Each element must carry every key read below, plus a nested source object with host and
		// name. Any JSONException skips only that element.
		List<FurnitureTable> tables = new ArrayList<FurnitureTable>();
		if (jarray != null) {
			for (int i = 0; i < jarray.length(); i++) {
				try {
					JSONObject jobj = jarray.getJSONObject(i);
					String type = jobj.getString("type");
					String id = jobj.getString("id");
					String uniqueKey = FurnitureFileManager.getFurnitureKey(id, type);
					int price = jobj.getInt("price");
					String priceType = jobj.getString("priceType");
					int priority = jobj.getInt("priority");
					int star = jobj.getInt("star");
					// onSale and recommended count as true only when the JSON string equals "true"
					// exactly.
					boolean onSale = TextUtils.equals("true", jobj.getString("onSale"));
					String saleState = jobj.getString("saleState");
					String name = jobj.getString("name");
					String description = jobj.getString("description");
					int version = jobj.getInt("version");
					JSONObject jsource = jobj.getJSONObject("source");
					String sourceHost = jsource.getString("host");
					String sourceName = jsource.getString("name");
					boolean isRecommend = TextUtils.equals("true", jobj.getString("recommended"));
					int recommendPriority = jobj.getInt("recommendPriority");
					
					// Rows with saleState "sys" are flagged as default furniture. The owned number
					// passed below is 0, so a freshly parsed row starts with no owned count.
					boolean isDefaultFurniture = TextUtils.equals(saleState, "sys");
					FurnitureTable table = new FurnitureTable(uniqueKey, type, id, price, priceType, onSale, saleState,
							name, priority, star, description, sourceName, sourceHost, version, 
							0, isRecommend, recommendPriority, "19000101000000000", isDefaultFurniture);
					tables.add(table);
				} catch (Exception e) {
					e.printStackTrace();
					LogConfig.Assert(false);
				}
			}
		}
		return tables;
	}
	
	/**
	 * 将数据库存储结构转换成数组结构
	 */
	public static List<ArchiveStruct> convertArchiveTablesToStructs(List<ArchiveTable> archives) {
		List<ArchiveStruct> structs = new ArrayList<ArchiveStruct>();
		if (archives != null) {
			// One try covers the whole loop. A row whose furniture text is not a valid JSON array
			// ends the conversion, and only the structs built before it are returned.
			try {
				for (ArchiveTable table: archives) {
					ArchiveStruct struct = new ArchiveStruct();
					struct.mDate = table.getDate();
					struct.mLocation = table.getLocation();
					// The image path is derived from location and date through
					// FurnitureFileManager; the path stored in the table is not read here.
					struct.mImagePath = FurnitureFileManager.getArchiveImagePath(struct.mLocation, struct.mDate);
					struct.mFurnitureArr = new JSONArray(table.getFurniture());
					structs.add(struct);
				}
			} catch (JSONException jsonException) {
				jsonException.printStackTrace();
			}
		}
		return structs;
	}
	
	/**
	 * 将json结构转换为数据库存储结构
	 */
	public static List<ArchiveTable> convertArchiveJsonArrToTables(JSONArray jarr,
			String location) {
		// Every row built here gets the same location argument.
		List<ArchiveTable> tables = new ArrayList<ArchiveTable>();
		if (jarr != null) {
			try {
				for (int i = 0; i < jarr.length(); i++) {
					JSONObject jobj = jarr.getJSONObject(i);
					String date = jobj.getString("date");
					JSONObject jImage = jobj.getJSONObject("image");
					// Host and name are joined with no separator, so host "h/" and name "b.png"
					// give "h/b.png".
					String imagePath = jImage.getString("host") + jImage.getString("name");
					// The furniture entry is kept as its string form;
					// convertArchiveTablesToStructs later parses that text back into a JSONArray.
					String furniture = jobj.getString("furniture");
					ArchiveTable table = new ArchiveTable(date, location, imagePath, furniture);
					tables.add(table);
				}
			} catch (JSONException jsonException) {
				jsonException.printStackTrace();
			}
		}
		return tables;
	}
}
