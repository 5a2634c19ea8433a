/*
 * Private checks and deletes for regular files at a path, or at a file name inside a directory.
 * Each uses a do/while(false) block, so any break skips straight to the single return and leaves
 * the default false. The directory-and-name variants join the two with File.separator and delegate
 * to the single-path methods.
 */
package com.obvilor.utils.fileUtils;

import java.io.File;

/**
 * 文件操作
 */
public class XNFileUtils {

	private static boolean deleteFile(String path) {
		boolean isSuccess = false;

		do {
			if (path == null) {
				break;
			}

			File file = new File(path);
			// Missing paths and directories are never deleted here. The result comes from
			// File.delete.
			if ((false == file.exists()) || (file.isDirectory())) {
				break;
			}
			isSuccess = file.delete();

		} while (false);

		return isSuccess;
	}

	private static boolean deleteFileInDir(String dirPath, String fileName) {
		boolean isSuccess = false;

		do {
			if (dirPath == null || fileName == null) {
				break;
			}

			String filePath = dirPath + File.separator + fileName;
			isSuccess = deleteFile(filePath);

		} while (false);

		return isSuccess;
	}

	private static boolean isFile(String path) {
		boolean bRet = false;

		do {
			if (null == path) {
				break;
			}

			File file = new File(path);
			if (file.exists() && !file.isDirectory()) {
				bRet = true;
			}

		} while (false);

		return bRet;
	}

	private static boolean isFileInDir(String dirPath, String fileName) {
		boolean bRet = false;

		do {
			if (dirPath == null || fileName == null) {
				break;
			}

			String filePath = dirPath + File.separator + fileName;
			bRet = isFile(filePath);

		} while (false);

		return bRet;
	}

	/**
	 * 是否存在目录
	 * 
	 * @param strPath
	 * @return
	 */
	private static boolean isDirectory2(String strPath) {
		boolean bRet = false;

		do {
			if (null == strPath) {
				break;
			}

			File file = new File(strPath);
			// isDirectory reports false for a missing path as well as for a plain file.
			bRet = file.isDirectory();

		} while (false);

		return bRet;
	}
}
