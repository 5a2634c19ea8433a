/*
 * Builds a fixed set of estates marked as owned: three house entries and one garden entry, defined
 * as inline JSON strings and parsed into EstateTable rows. Each row gets the system sale state,
 * the candy price type, a zero price and version, the default date, and the owned flag. Its key
 * comes from EstateFileManager.getKey, which yields the same four keys that
 * EstateFileManager.isBuildInSource checks.
 */
package com.obvilor.service.estate;

import com.obvilor.config.LogConfig;
import com.obvilor.model.estate.EstateTable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class EstateBuildInUtils {
    static List<EstateTable> loadBuildInEstates() {
        List<EstateTable> estateList = new ArrayList<EstateTable>();

        // The entries are first collected into a JSONArray, so the loop below reads them through
        // the same protocol key constants used for server data.
        JSONArray jsonArray = new JSONArray();
        try {
            String houseRed = "{\"id\":\"houseRed\",\"type\":\"house\",\"priority\":\"1\",\"name\":\"\u60f3\u4f60\u5c0f\u5c4b\u7ea2\u8272\",\"description\":\"\"}";
            jsonArray.put(new JSONObject(houseRed));

            String houseBlue = "{\"id\":\"houseBlue\",\"type\":\"house\",\"priority\":\"2\",\"name\":\"\u60f3\u4f60\u5c0f\u5c4b\u84dd\u8272\",\"description\":\"\"}";
            jsonArray.put(new JSONObject(houseBlue));

            String houseYellow = "{\"id\":\"houseYellow\",\"type\":\"house\",\"priority\":\"3\",\"name\":\"\u60f3\u4f60\u5c0f\u5c4b\u9ec4\u8272\",\"description\":\"\"}";
            jsonArray.put(new JSONObject(houseYellow));

            String gardenGreen = "{\"id\":\"gardenGreen\",\"type\":\"garden\",\"priority\":\"1\",\"name\":\"\u60f3\u4f60\u5c0f\u82b1\u56ed\",\"description\":\"\"}";
            jsonArray.put(new JSONObject(gardenGreen));

            for (int i = 0; i < jsonArray.length(); ++i) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                EstateTable table = new EstateTable();
                String type = jsonObject.getString(EstateProtocol.MallVersionProtocol.KEY_TYPE);
                String id = jsonObject.getString(EstateProtocol.MallVersionProtocol.KEY_ID);
                // priority is a JSON string here, and org.json's getInt coerces "1" to 1.
                // Priorities restart per type, so the houses are 1 to 3 and the garden is 1.
                int priority = jsonObject.getInt(EstateProtocol.MallVersionProtocol.KEY_PRIORITY);
                String name = jsonObject.getString(EstateProtocol.MallVersionProtocol.KEY_NAME);
                String description = jsonObject.getString("description");


                // Type "house" and id "houseRed" give the key "house_houseRed".
                table.setKey(EstateFileManager.getKey(type, id));
                table.setId(id);
                table.setType(type);
                table.setPriority(priority);
                table.setSaleState(EstateDataStruct.SALE_STATE_sys);
                table.setName(name);
                table.setDescription(description);
                table.setPriceType(EstateDataStruct.PRICE_TYPE_candy);
                table.setPrice(0);
                table.setIsOnSale(true);
                table.setSource("");
                table.setVersion(0);
                table.setDate(EstateDataStruct.DEFAULT_DATE);
                table.setIsOwn(true);

                estateList.add(table);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogConfig.Assert(false);
        }

        return estateList;
    }
}
