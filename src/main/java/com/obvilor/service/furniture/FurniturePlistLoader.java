/*
 * Builds the built-in furniture list from android/plist/furniture.plist. XNXmlArrayUtil turns the
 * file into string maps, and each map becomes one FurnitureTable keyed by
 * FurnitureFileManager.getFurnitureKey(id, type).
 */
package com.obvilor.service.furniture;

import android.text.TextUtils;

import com.longevitysoft.android.api.XNXmlArrayUtil;
import com.obvilor.model.furniture.FurnitureTable;
import com.obvilor.storage.GlobalContext;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 从plist文件中读取数据
 */
class FurniturePlistLoader {
	static List<FurnitureTable> loadFurnitureTables() {
		List<FurnitureTable> tables = new ArrayList<FurnitureTable>(); 
		String filePath = "android" + File.separator + "plist" + File.separator + "furniture.plist";
		List<Map<String, String>> maps = XNXmlArrayUtil.parseXmlMapArray(GlobalContext.getContext(), filePath);
		for (Map<String, String> map: maps) {
			String type = map.get("type");
			String id = map.get("id");
			String name = map.get("name");
			String description = map.get("description");
			String onSaleStr = map.get("onSale");
			String priceStr = map.get("price");
			String priceType = map.get("priceType");
			String priorityStr = map.get("priority");
			String saleState = map.get("saleState");
			String source = map.get("source");
			String versionStr = map.get("version");
			String starStr = map.get("star");
			String numberStr = map.get("number");
			// onSale is true only for the exact string "true"; any other value, or a missing key,
			// gives false.
			boolean onSale = TextUtils.equals(onSaleStr, "true");
			// A missing or non-numeric price, priority, version, star or number throws
			// NumberFormatException, which aborts the whole load rather than skipping the entry.
			int price = Integer.parseInt(priceStr);
			int priority = Integer.parseInt(priorityStr);
			int version = Integer.parseInt(versionStr);
			// Plist entries are never marked recommended and always get recommend priority 0.
			boolean recommend = false;
			int recommendPriority = 0;
			int star = Integer.parseInt(starStr);
			int number = Integer.parseInt(numberStr);
			String uniqueKey = FurnitureFileManager.getFurnitureKey(id, type);
			// This is the same fixed date literal that parseFurnitureTables uses, so plist rows
			// and server rows start with equal dates.
			String date = "19000101000000000";
			// The source host is empty, the owned number comes from the plist, and the final flag
			// is true for every plist entry. parseFurnitureTables instead derives that flag from
			// saleState.
			FurnitureTable table = new FurnitureTable(uniqueKey, type, id, price, priceType, onSale, saleState, name, 
					priority, star, description, source, "", version, number, recommend, recommendPriority, date, true);
			tables.add(table);
		}
		return tables;
	}
}
