/*
 * Maps a treasure image name to its cached file in a treasureBox subdirectory of the storage base
 * directory, and tells whether that file already exists; TreasureService uses it to decide what to
 * download and where.
 */
package com.obvilor.service.treasure;

import com.obvilor.storage.FileDirStrManager;
import com.obvilor.storage.FileManager;
import com.obvilor.utils.fileUtils.FileUtils;

import java.io.File;

public class TreasureFileManager {

    private static final String dirName = "treasureBox";

    /**
     * 获取所属目录
     */
    static String getDirectory() {
        return FileDirStrManager.getDirStr(FileManager.getInstance().getBaseDirectoryPath() + File.separator + dirName);
    }

    /**
     * 获取保存的文件名称
     */
    static String getFileName(String imageName) {
        // The ".minius" suffix is added to every cached name, so an image "a.png" is stored as
        // "a.png.minius".
        return imageName + ".minius";
    }

    /**
     * 获取缓存文件路径
     */
    static String getFilePath(String imageName) {
        return getDirectory() + File.separator + getFileName(imageName);
    }

    /**
     * 文件名称是否存在
     * @return boolean
     */
    static boolean isCached(String imageName) {
        return FileUtils.isFileExist(getFilePath(imageName));
    }
}
