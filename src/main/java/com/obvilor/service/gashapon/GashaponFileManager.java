/*
 * Checks whether the local resources of a gashapon award exist on disk and maps award types to
 * cache category names. Per-type checks parse the award's JSON key with
 * GashaponDataStruct.getKeyStruct and pass its slots to the file manager for that item type.
 * Gashapon-only resources sit in a gashapon folder inside the cloak shop root directory.
 */
package com.obvilor.service.gashapon;

import com.obvilor.service.estate.EstateFileManager;
import com.obvilor.service.furniture.FurnitureFileManager;
import com.obvilor.service.petmall.PetMallFileManager;
import com.obvilor.service.shopcloak.ShopCloakFileManager;

import java.io.File;

public class GashaponFileManager {
    public static String getGashaponRootDir() {
        return ShopCloakFileManager.getCloakShopRootDir();
    }
    public static String getAwardKey(String awardType, String key) {
        // Joins type and key with an underscore; for example, "furniture" and "12" give
        // "furniture_12".
        return awardType + "_" + key;
    }

    public static boolean isSourceExist(String awardId) {
        boolean exist = false;
        // The path is root, then gashapon, then the award id, each joined with the platform
        // separator.
        String awardRootPath = getGashaponRootDir() + File.separator + "gashapon" + File.separator + awardId;
        File f = new File(awardRootPath);
        if (f.exists()) {
            exist = true;
        }
        return exist;
    }

    public static boolean isAwardSourceExist(String awardType, String key) {
        boolean exist = false;
        // 获取key
        GashaponDataStruct.AwardKeyStruct keyStruct = GashaponDataStruct.getKeyStruct(awardType, key);
        // A key that fails to parse, or an unknown award type, gives false without touching the
        // disk.
        if (keyStruct != null) {
            switch(awardType) {
                case GashaponDataStruct.AWARD_TYPE_clothing:
                    exist = ShopCloakFileManager.isSourceExist(keyStruct.mKey1, keyStruct.mKey2, keyStruct.mKey3);
                    break;
                case GashaponDataStruct.AWARD_TYPE_furniture:
                    // Furniture passes the id slot (mKey3) before the type slot (mKey2), unlike
                    // the other types.
                    exist = FurnitureFileManager.isSourceExist(keyStruct.mKey3, keyStruct.mKey2);
                    break;
                case GashaponDataStruct.AWARD_TYPE_house:
                    exist = EstateFileManager.isSourceExist(keyStruct.mKey1, keyStruct.mKey2);
                    break;
                case GashaponDataStruct.AWARD_TYPE_petDress:
                    exist = PetMallFileManager.isSourceExist(keyStruct.mKey1, keyStruct.mKey2, keyStruct.mKey3);
                    break;
            }
        }
        return exist;
    }

    public static String getCacheAwardType(String awardType) {
        // Null or any unknown award type falls back to "gashapon".
        String ret = "gashapon";
        if (awardType != null) {
            switch(awardType) {
                case GashaponDataStruct.AWARD_TYPE_clothing:
                    ret = "cloak";
                    break;
                case GashaponDataStruct.AWARD_TYPE_furniture:
                    ret = "furniture";
                    break;
                case GashaponDataStruct.AWARD_TYPE_house:
                    ret = "estate";
                    break;
                case GashaponDataStruct.AWARD_TYPE_petDress:
                    ret = "pet";
                    break;
            }

        }
        return ret;
    }
}
