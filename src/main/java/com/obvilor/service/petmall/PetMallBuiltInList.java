/*
 * Builds the fixed list of pet mall items that exists without any server data. Seven JSON literals
 * are parsed one by one into PetMallTable rows, and each row is marked free, owned and on sale.
 * The storage key of each row comes from PetMallFileManager.getPetCloakKey over species, type and
 * id, so those three setters must run first. A parse failure is printed, and whatever rows were
 * built so far are returned.
 */
package com.obvilor.service.petmall;

import com.obvilor.config.LogConfig;
import com.obvilor.model.petmall.PetMallTable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * the builtin pet mall items
 */

class PetMallBuiltInList {
    /**
     * get all the built-in pet mall items
     */
    public static List<PetMallTable> getBuildInList() {
        // Rows are added inside the loop, so a failure midway returns the rows before it. A bad
        // literal fails before the loop starts and yields an empty list.
        List<PetMallTable> curList = new ArrayList<>();
        try {
            JSONArray array = new JSONArray();
            array.put(new JSONObject("{\"id\":\"arrowApple\",\"species\":\"pet\",\"priority\":\"4\",\"description\":\"Lucky!\",\"name\":\"插箭苹果\",\"type\":\"top_decorate\",\"speciesConfig\":[\"cat\",\"dog\"]}"));

            array.put(new JSONObject("{\"id\":\"deer\",\"species\":\"pet\",\"priority\":\"10\",\"description\":\"见你笑，我心小鹿乱撞\",\"name\":\"小鹿\",\"type\":\"suit\",\"speciesConfig\":[\"cat\",\"dog\"]}"));
            // Three entries share the id deer and differ in type, so anything that tells items
            // apart must look at type as well as id.
            array.put(new JSONObject("{\"id\":\"deer\",\"species\":\"pet\",\"priority\":\"6\",\"description\":\"见你笑，我心小鹿乱撞\",\"name\":\"小鹿的衣服\",\"type\":\"dress\",\"speciesConfig\":[\"cat\",\"dog\"]}"));
            array.put(new JSONObject("{\"id\":\"deer\",\"species\":\"pet\",\"priority\":\"4\",\"description\":\"不用伸长脖子也能吃饱饱啦\",\"name\":\"树叶小挎包\",\"type\":\"top_decorate\",\"speciesConfig\":[\"cat\",\"dog\"]}"));

            array.put(new JSONObject("{\"id\":\"cushion_pink\",\"species\":\"pet\",\"priority\":\"1\",\"description\":\"少女心爆棚啦\",\"name\":\"粉嫩的垫子\",\"type\":\"house\",\"speciesConfig\":[\"cat\",\"dog\"]}"));

            array.put(new JSONObject("{\"id\":\"calicoCat\",\"species\":\"cat\",\"priority\":\"7\",\"description\":\"主人我脾气可好了~\",\"name\":\"cosplay三花猫\",\"type\":\"skin\",\"speciesConfig\":[\"cat\"]}"));

            array.put(new JSONObject("{\"id\":\"spottyDog\",\"species\":\"dog\",\"priority\":\"7\",\"description\":\"主人我萌不萌呀~\",\"name\":\"cosplay斑点狗\",\"type\":\"skin\",\"speciesConfig\":[\"dog\"]}"));

            for (int i = 0; i < array.length(); i++) {
                JSONObject itemObj = array.getJSONObject(i);
                PetMallTable table = new PetMallTable();
                table.setSpecies(itemObj.getString("species"));
                table.setType(itemObj.getString("type"));
                table.setId(itemObj.getString("id"));
                table.setName(itemObj.getString("name"));
                table.setDescription(itemObj.getString("description"));
                // Priority is written as a string in the literals, and getInt parses it, so "10"
                // becomes 10.
                table.setPriority(itemObj.getInt("priority"));
                // speciesConfig is a JSON array, and Android's getString coerces it to its JSON
                // text, such as ["cat","dog"].
                table.setSpeciesConfig(itemObj.getString("speciesConfig"));
                // Reads species, type and id back from the table, so it must follow the setters
                // above.
                table.setKey(PetMallFileManager.getPetCloakKey(table.getSpecies(), table.getType(), table.getId()));
                // Every built-in row gets the same sale fields: price 0 in candy, sale state sys,
                // empty source, version 0 and a constant date.
                table.setPrice(0);
                table.setPriceType("candy");
                table.setSaleState("sys");
                table.setSource("");
                table.setVersion(0);
                table.setDate("19000101000000000");
                table.setIsOwn(true);
                table.setIsOnSale(true);
                curList.add(table);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
            LogConfig.Assert(false);
        }

        return curList;
    }
}
