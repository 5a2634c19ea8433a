/*
 * Resolves the local directory for special-event files and appends suffixes to picture names. The
 * directory path is built and created on the first call, then cached for every later one.
 */
package com.obvilor.service.specialevent;

import com.obvilor.storage.FileManager;

import java.io.File;

public class SpecialEventFileManager {
    private static final String DIR_NAME = "specialEvent";
    private static final String PIC_SUFFIX = ".minius";
    private static final String SHARE_PIC_SUFFIX = ".share.minius";
    /**
     * Null until the first getSpecialEventDir call, then reused as it is.
     */
    private static String dirPath = null;

    public static String getSpecialEventDir() {
        if (dirPath == null) {
            dirPath = FileManager.getInstance().getBaseDirectoryPath()
                    + File.separator + DIR_NAME;
            File dir = new File(dirPath);
            if (!dir.exists() || !dir.isDirectory()) {
                dir.mkdirs();
            }
        }
        return dirPath;
    }

    public static String formatSpecialEventPicName(String originPicName) {
        if(originPicName == null) {
            return null;
        }
        // Uses contains, not endsWith, so "a.minius.png" is returned unchanged while "a" becomes
        // "a.minius".
        if(!originPicName.contains(PIC_SUFFIX)) {
            originPicName += PIC_SUFFIX;
        }

        return originPicName;
    }

    public static String formatSpecialEventSharePicName(String originPicName) {
        if(originPicName == null) {
            return null;
        }
        // ".share.minius" also contains ".minius", so formatSpecialEventPicName returns a share
        // name unchanged.
        if(!originPicName.contains(SHARE_PIC_SUFFIX)) {
            originPicName += SHARE_PIC_SUFFIX;
        }

        return originPicName;
    }
}
