/*
 * Returns the given path after making sure the directory exists. The first request for each path
 * calls mkdirs, and the path is then kept in a static map. Later calls skip the filesystem, even
 * if mkdirs failed, until clear() empties the map. A null or empty path is returned untouched.
 */
package com.obvilor.storage;

import android.text.TextUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 此类用于管理文件夹的目录的字符串，主要使文件夹的目录字符串统一管理和输入参数的简化。
 */
public class FileDirStrManager {
	private static Map<String, Boolean> dirCache;

	/**
	 * 给输入参数包装一层：不存在时创建文件夹，并放到内存中缓存以便下一次加速。
	 */
	public synchronized static String getDirStr(String path) {
		if (!TextUtils.isEmpty(path)) {
			if (null == dirCache) {
				dirCache = new HashMap<String, Boolean>();
			}
			if (!dirCache.containsKey(path)) {
				File fileObject = new File(path);
				if (!fileObject.exists() || !fileObject.isDirectory()) {
					fileObject.mkdirs();
				}
				dirCache.put(path, true);
			}
		}
		return path;
	}

	public static synchronized void clear() {
		if (null != dirCache)
			dirCache.clear();
	}

}
