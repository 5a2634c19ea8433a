/*
 * Builds the string keys and file paths used to locate estate resources. Keys join type and id
 * with an underscore, and resource files live under an estate folder inside the cloak shop root.
 * Four built-in keys are reported as present without touching the file system.
 */
package com.obvilor.service.estate;

import com.obvilor.service.shopcloak.ShopCloakFileManager;
import com.obvilor.storage.FileManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class EstateFileManager {
    /**
     * Type "garden" and id "gardenGreen" give "garden_gardenGreen".
     */
    public static String getKey(String type, String id) {
        return type + "_" + id;
    }

    public static String getEstateEffectPicturePath() {
        return FileManager.getInstance().getBaseDirectoryPath();
    }

    public static String getEstateEffectPictureName() {
        return "estateEffectDress.png";
    }

    public static String getRoleEffectPicturePath() {
        return FileManager.getInstance().getBaseDirectoryPath();
    }

    public static String getRoleEffectPictureName() {
        return "roleEffectDress.png";
    }

    static String getCloakRootDir() {
        return ShopCloakFileManager.getCloakShopRootDir();
    }

    static String getEstateDirectory() {
        return getCloakRootDir() + File.separator + "estate";
    }

    static String getDefaultSourceKey() {
        return EstateDataStruct.TYPE_house + "_" + "houseRed";
    }

    public static boolean isBuildInSource(String type, String id) {

        // getDefaultSourceKey yields "house_houseRed", so these four keys match the built-in
        // estates loaded by EstateBuildInUtils. A new list is built on each call.
        String[] sourceArray = {  getDefaultSourceKey(), "house_houseBlue", "house_houseYellow", "garden_gardenGreen"};
        ArrayList<String> buildInList = new ArrayList<String>(Arrays.asList(sourceArray));
        String key = type + "_" + id;
        if (buildInList.contains(key)) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isSourceExist(String type, String id) {
        if (isBuildInSource(type, id)) {
            return true;
        } else {
            // The folder path puts id before type, the reverse of the key order: type "house" with
            // id "houseX" checks estate/houseX/house under the cloak root.
            File sourceFile = new File(getEstateDirectory() + File.separator + id + File.separator + type);
            return sourceFile.exists();
        }
    }
}
