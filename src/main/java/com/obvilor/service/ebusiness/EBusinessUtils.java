/*
 * Turns server JSON arrays into model tables and display structs for the e-business screens, and
 * converts stored tables into list items. Each parse method walks the array element by element
 * inside its own try block, so one malformed element is left out while the rest are still parsed.
 * Image and icon URLs are always built as host string plus file name, with nothing inserted
 * between them. The two table-producing parsers keep only entries whose status is "normal". The
 * converters copy table getters field by field into the struct types, so the output lists keep
 * input order.
 */
package com.obvilor.service.ebusiness;

import android.text.TextUtils;

import com.obvilor.config.LogConfig;
import com.obvilor.model.ebusiness.EBusinessSubjectInfoTable;
import com.obvilor.model.ebusiness.EBusinessTable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds only package-private static helpers and no fields, so nothing is shared between calls.
 */
public class EBusinessUtils {
    /******************************* functions about Table **********************************/
    static List<EBusinessTable> parseTables(JSONArray jsonArray) {
        // A fresh list is returned for null or empty input, so callers never receive null.
        List<EBusinessTable> list = new ArrayList<EBusinessTable>();
        if (jsonArray == null || jsonArray.length() <= 0) {
            return list;
        }

        int length = jsonArray.length();
        for (int i = 0; i < length; ++i) {
            try {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String status = jsonObject.getString("status");
                // TextUtils.equals is null-safe, so any status other than "normal" drops the
                // element. A missing status key instead throws from getString and lands in the
                // catch.
                if (!TextUtils.equals(status, "normal")) {
                    continue;
                }
                String itemId = jsonObject.getString("id");
                String name = jsonObject.getString("name");
                // getDouble accepts numeric or numeric-string values. The result is narrowed to
                // float below, so 19.99 is stored as the nearest float, not exactly.
                double price = jsonObject.getDouble("price");
                int sales = jsonObject.getInt("buyTimes");
                JSONObject iconObject = jsonObject.getJSONObject("icon");
                String iconName = iconObject.getString("name");
                // Plain concatenation: host "h/" and name "a.png" give "h/a.png", while host "h"
                // would give "ha.png", so the host must carry its own trailing separator.
                String iconUrl = iconObject.getString("host") + iconName;
                list.add(new EBusinessTable(itemId, name, (float)price, sales, iconUrl));
            } catch (Exception e) {
                e.printStackTrace();
                LogConfig.Assert(false);
            }
        }

        return list;
    }

    /******************************* functions about DataStruct *****************************/
    static List<EBusinessDataStruct.ThemeItemData> parseThemeItemsWithUrl(JSONArray jsonArray) {
        List<EBusinessDataStruct.ThemeItemData> list = new ArrayList<EBusinessDataStruct.ThemeItemData>();
        if (jsonArray == null || jsonArray.length() <= 0) {
            return list;
        }

        int length = jsonArray.length();
        for (int i = 0; i < length; ++i) {
            try {
                // Unlike parseTables there is no status filter, so every element that parses is
                // kept. This variant requires a "url" field, stores it as the HTML URL and does
                // not assign mItemName.
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String type = jsonObject.getString("type");
                String id = jsonObject.getString("id");
                String title = jsonObject.getString("title");
                String htmlUrl = jsonObject.getString("url");
                JSONObject imageObject = jsonObject.getJSONObject("image");
                String imageName = imageObject.getString("name");
                String imageUrl = imageObject.getString("host") + imageName;
                EBusinessDataStruct.ThemeItemData data = new EBusinessDataStruct.ThemeItemData();
                data.mItemType = type;
                data.mItemId = id;
                data.mTitle = title;
                data.mHtmlUrl = htmlUrl;
                data.mImageUrl = imageUrl;
                list.add(data);
            } catch (Exception e) {
                e.printStackTrace();
                LogConfig.Assert(false);
            }

        }
        return list;
    }

    /**
     * Same shape as parseThemeItemsWithUrl, but it requires a "name" field instead of "url" and
     * fills mItemName rather than mHtmlUrl. An element lacking "name" is dropped even if its other
     * fields are present.
     */
    static List<EBusinessDataStruct.ThemeItemData> parseThemeItemsWithName(JSONArray jsonArray){
        List<EBusinessDataStruct.ThemeItemData> list = new ArrayList<EBusinessDataStruct.ThemeItemData>();
        if (jsonArray == null || jsonArray.length() <= 0) {
            return list;
        }
        int length = jsonArray.length();
        for (int i = 0; i < length; ++i) {
            try {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String itemId = jsonObject.getString("id");
                String itemType = jsonObject.getString("type");
                String title = jsonObject.getString("title");
                JSONObject imageObject = jsonObject.getJSONObject("image");
                String imageName = imageObject.getString("name");
                String imageUrl = imageObject.getString("host") + imageName;
                String name = jsonObject.getString("name");

                EBusinessDataStruct.ThemeItemData data = new EBusinessDataStruct.ThemeItemData();
                data.mItemType = itemType;
                data.mItemId = itemId;
                data.mTitle = title;
                data.mImageUrl = imageUrl;
                data.mItemName = name;
                list.add(data);
            } catch (Exception e) {
                e.printStackTrace();
                LogConfig.Assert(false);
            }
        }

        return list;
    }

    /**
     * Maps each stored table to one list item, keeping order. Null or empty input yields an empty
     * list.
     */
    static List<EBusinessDataStruct.ListItemData> toListItems(List<EBusinessTable> tableList) {
        List<EBusinessDataStruct.ListItemData> list = new ArrayList<EBusinessDataStruct.ListItemData>();

        if (tableList == null || tableList.size() <= 0) {
            return list;
        }

        for (EBusinessTable table : tableList) {
            EBusinessDataStruct.ListItemData data = new EBusinessDataStruct.ListItemData();
            data.mItemId = table.getItemId();
            data.mName = table.getName();
            data.mPrice = table.getPrice();
            data.mSales = table.getSales();
            data.mIconUrl = table.getIconUrl();
            list.add(data);
        }

        return list;
    }

    /******************************* functions about SubjectInfoTable **********************************/
    static List<EBusinessSubjectInfoTable> parseSubjectInfos(JSONArray jsonArray) {
        // Only null is checked up front. An empty array simply skips the loop and also returns an
        // empty list.
        List<EBusinessSubjectInfoTable> list = new ArrayList<EBusinessSubjectInfoTable>();
        if (jsonArray == null) {
            return list;
        }

        int length = jsonArray.length();
        for (int i = 0; i < length; ++i) {
            try {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String status = jsonObject.getString("status");
                if (!TextUtils.equals("normal", status)) {
                    continue;
                }
                // Besides the "normal" status, an entry needs id, title, tag and an image object
                // with host and name. If any one of these is missing, the entry is dropped.
                String id = jsonObject.getString("id");
                String name = jsonObject.getString("title");
                String tag = jsonObject.getString("tag");
                JSONObject imageObject = jsonObject.getJSONObject("image");
                String imageHost = imageObject.getString("host");
                String imageName = imageObject.getString("name");
                String imageUrl = imageHost + imageName;
                list.add(new EBusinessSubjectInfoTable(id, name, tag, imageUrl));
            } catch (Exception e) {
                e.printStackTrace();
                LogConfig.Assert(false);
            }
        }
        return list;
    }

    /**
     * Copies id, title, tag and image URL from each subject table into a display item by index,
     * keeping input order. Null input gives an empty list.
     */
    static List<EBusinessDataStruct.SubjectInfoItemData> toSubjectInfoItems(List<EBusinessSubjectInfoTable> tableList) {
        List<EBusinessDataStruct.SubjectInfoItemData> list = new ArrayList<EBusinessDataStruct.SubjectInfoItemData>();

        if (tableList == null) {
            return list;
        }

        int length = tableList.size();
        for (int i = 0; i < length; ++i) {
            EBusinessSubjectInfoTable table = tableList.get(i);
            EBusinessDataStruct.SubjectInfoItemData data = new EBusinessDataStruct.SubjectInfoItemData();
            data.mId = table.getSubjectId();
            data.mTitle = table.getSubjectTitle();
            data.mTag = table.getSubjectTag();
            data.mImageUrl = table.getSubjectImageUrl();
            list.add(data);
        }
        return list;
    }

    /**
     * Parses every element into a detail item without a status filter. The JSON "text" field
     * becomes the description, and the price stays a double, unlike the float price in
     * parseTables.
     */
    static List<EBusinessDataStruct.SubjectItemDetailData> parseSubjectItemDetails(JSONArray jsonArray) {
        List<EBusinessDataStruct.SubjectItemDetailData> list = new ArrayList<EBusinessDataStruct.SubjectItemDetailData>();
        if (jsonArray == null) {
            return list;
        }

        int length = jsonArray.length();
        for (int i = 0; i < length; ++i) {
            try {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // The item is filled field by field as it is read, but it is added only after the
                // last read succeeds, so a partly filled item never reaches the list.
                EBusinessDataStruct.SubjectItemDetailData data = new EBusinessDataStruct.SubjectItemDetailData();
                data.mId = jsonObject.getString("id");
                data.mTitle = jsonObject.getString("title");
                data.mDescription = jsonObject.getString("text");
                data.mPrice = jsonObject.getDouble("price");
                JSONObject imageObject = jsonObject.getJSONObject("image");
                String imageHost = imageObject.getString("host");
                String imageName = imageObject.getString("name");
                data.mImageUrl = imageHost + imageName;
                list.add(data);
            } catch (Exception e) {
                e.printStackTrace();
                LogConfig.Assert(false);
            }
        }

        return list;
    }
}
