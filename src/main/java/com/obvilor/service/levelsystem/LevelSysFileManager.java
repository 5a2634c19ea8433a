/*
 * Gives the one fixed location of the couple picture, which is FileManager's person directory plus
 * couplePic.jpg, and saves or loads a JPEG bitmap there.
 */
package com.obvilor.service.levelsystem;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.obvilor.storage.FileManager;
import com.obvilor.utils.fileUtils.FileUtils;

import java.io.File;

public class LevelSysFileManager {

    /**
     * Directory and name are also offered separately because the download in
     * fetchCertificationInfo takes them as two arguments.
     */
    public static String getCouplePicDir() {
        return FileManager.getInstance().getPersonDirectoryPath();
    }

    static private final String couplePicFileName = "couplePic.jpg";
    public static String getCouplePicName() {
        return couplePicFileName;
    }

    public static String getCouplePicPath() {
        return FileManager.getInstance().getPersonDirectoryPath() + File.separator + couplePicFileName;
    }

    public static boolean saveCouplePicToFile(Bitmap bitmap) {
        return FileUtils.saveBitmapToJpgFile(bitmap, getCouplePicPath());
    }

    /**
     * BitmapFactory.decodeFile returns null when the file is missing or cannot be decoded.
     */
    public static Bitmap getCouplePicBitmap() {
        return BitmapFactory.decodeFile(getCouplePicPath());
    }
}
