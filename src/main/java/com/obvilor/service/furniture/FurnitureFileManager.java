/*
 * Builds file-system paths for furniture assets and archive images under the shared cloak-shop
 * root. isSourceExist treats two built-in sources as always present and checks the disk for every
 * other source. getArchiveImageDir creates its folder on demand, so getArchiveImagePath also
 * creates it.
 */
package com.obvilor.service.furniture;

import android.text.TextUtils;

import com.obvilor.service.shopcloak.ShopCloakFileManager;

import java.io.File;

public class FurnitureFileManager {

    static boolean isBuiltinSource(String source) {
        return TextUtils.equals(source, "Asyscaqi")
                || TextUtils.equals(source, "Asyscaqi_1");
    }

    /**
     * The key is a plain underscore join: id 12 with source S gives "12_S".
     */
    public static String getFurnitureKey(String id, String source) {
        return id + "_" + source;
    }

    public static boolean isSourceExist(String source, String filename) {
        if (isBuiltinSource(source)) {
            return true;
        }

        // The path is root/house/source/filename. Only existence is tested, so a directory with
        // that name also counts as present.
        String path = getFurnitureRootDir() + File.separator + "house" + File.separator + source + File.separator
                + filename;
        File file = new File(path);
        return file.exists();
    }

    public static String getFurnitureRootDir() {
        return ShopCloakFileManager.getCloakShopRootDir();
    }

    public static String getArchiveImageDir() {
        String dirPath = getFurnitureRootDir()
                + File.separator + "archive";
        File dir = new File(dirPath);
        // The result of mkdirs is not checked, and the path is returned either way.
        if (!dir.exists() || !dir.isDirectory()) {
            dir.mkdirs();
        }

        return dirPath;
    }

    public static String getArchiveImageName(String location, String date) {
        return location + "_" + date;
    }

    public static String getArchiveImagePath(String location, String date) {
        return getArchiveImageDir()
                + File.separator + getArchiveImageName(location, date);
    }
}
