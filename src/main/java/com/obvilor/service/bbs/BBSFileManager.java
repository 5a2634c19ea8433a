/*
 * Maps BBS picture types and names to file paths under four subdirectories of the storage base
 * directory, and checks, deletes and measures those files and folders. Each root-directory getter
 * builds its path once, stores it in a static field and creates the directory if it is missing.
 * Name helpers add the file suffix and, for thumbnails, the icon prefix, only when the name lacks
 * them. Path helpers join a root directory, the platform separator and the formatted name.
 * Type-based methods pick head, post image or thumbnail by type constant and treat every other
 * value as a fallback type.
 */
package com.obvilor.service.bbs;

import com.obvilor.storage.FileManager;
import com.obvilor.utils.XNMD5Utils;
import com.obvilor.utils.fileUtils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * BBS文件管理类
 *
 */
public class BBSFileManager {
	private static final String BBS_DIR_NAME = "bbs";
	private static final String IMAGE_DIR_NAME = "image";
	private static final String HEAD_DIR_NAME = "head";
	private static final String BANNER_DIR_NAME = "banner";
	private static final String USER_IMAGE_DIR_NAME = "userImage";
	private static final String PIC_FILE_SUFFIX = ".minius";
	private static final String ICON_NAME_PREFIX = "icon_";

	/**
	 * Cached root paths, null until the matching getter first runs; once set, the getter returns
	 * the stored path without checking the directory again.
	 */
	private static String headRootDir = null;
	private static String picRootDir = null;
	private static String bannerRootDir = null;
	private static String userPicRootDir = null;

	/**
	 * 获取BBS头像文件存放根目录
	 *
	 * @return 文件夹路径
	 */
	public static String getPostHeadRootDir() {
		// The first call builds <base>/bbs/head and creates any missing parent directories; the
		// boolean result of mkdirs is not checked.
		if (headRootDir == null) {
			headRootDir = FileManager.getInstance().getBaseDirectoryPath()
					+ File.separator + BBS_DIR_NAME + File.separator
					+ HEAD_DIR_NAME;
			File headRootDirFile = new File(headRootDir);
			if ((!headRootDirFile.exists())
					|| (!headRootDirFile.isDirectory())) {
				headRootDirFile.mkdirs();
			}
		}
		return headRootDir;
	}

	/**
	 * 获取BBS贴子配图文件存放根目录
	 *
	 * @return 文件夹路径
	 */
	public static String getPostPicRootDir() {
		// Post pictures and their thumbnails share this image directory.
		if (picRootDir == null) {
			picRootDir = FileManager.getInstance().getBaseDirectoryPath()
					+ File.separator + BBS_DIR_NAME + File.separator
					+ IMAGE_DIR_NAME;
			File picRootDirFile = new File(picRootDir);
			if ((!picRootDirFile.exists()) || (!picRootDirFile.isDirectory())) {
				picRootDirFile.mkdirs();
			}
		}
		return picRootDir;
	}

	/**
	 * 获取BBS贴吧、话题banner配图文件根目录
	 *
	 * @return 文件夹路径
	 */
	public static String getPostBannerRootDir() {
		// Same lazy build-and-create pattern as the head directory, under bbs/banner.
		if (bannerRootDir == null) {
			bannerRootDir = FileManager.getInstance().getBaseDirectoryPath()
					+ File.separator + BBS_DIR_NAME + File.separator
					+ BANNER_DIR_NAME;
			File bannerRootDirFile = new File(bannerRootDir);
			if ((!bannerRootDirFile.exists())
					|| (!bannerRootDirFile.isDirectory())) {
				bannerRootDirFile.mkdirs();
			}
		}
		return bannerRootDir;
	}

	/**
	 * 获取我的文件存放根目录
	 *
	 * @return 文件夹路径
	 */
	public static String getPostUserPicRootDir() {
		// Built the same way under bbs/userImage; no type in getPicRootDir or getPicPath resolves
		// here.
		if (userPicRootDir == null) {
			userPicRootDir = FileManager.getInstance().getBaseDirectoryPath()
					+ File.separator + BBS_DIR_NAME + File.separator
					+ USER_IMAGE_DIR_NAME;
			File userPicRootDirFile = new File(userPicRootDir);
			if ((!userPicRootDirFile.exists())
					|| (!userPicRootDirFile.isDirectory())) {
				userPicRootDirFile.mkdirs();
			}
		}
		return userPicRootDir;
	}

	/**
	 * 获取MD5加密后图片名称
	 *
	 */
	public static String getMD5PicName(String nameStr) {
		// The name is whatever XNMD5Utils.strToMd5 returns for the input string.
		return XNMD5Utils.strToMd5(nameStr);
	}

	/**
	 * 根据图片类型格式化图片名称
	 *
	 * @param picType
	 *            图片类型
	 * @param picName
	 *            图片名称
	 * @return 格式化后图片名称
	 * @see BBSDataStruct#PIC_TYPE_HEAD
	 * @see BBSDataStruct#PIC_TYPE_POST_BIG
	 * @see BBSDataStruct#PIC_TYPE_POST_ICON
	 */
	public static String formatPicName(int picType, String picName) {
		String formatedPicName = null;

		// Only the thumbnail type gets the prefix: "abc" becomes "icon_abc.minius", while head,
		// post and banner types give "abc.minius".
		if (BBSDataStruct.PIC_TYPE_POST_ICON == picType) {
			formatedPicName = toIconPicName(picName);
		} else {
			formatedPicName = appendPicSuffix(picName);
		}

		return formatedPicName;
	}

	/**
	 * 根据图片类型获取存放根目录
	 *
	 * @param picType
	 *            图片类型
	 * @return 根目录路径
	 * @see BBSDataStruct#PIC_TYPE_HEAD
	 * @see BBSDataStruct#PIC_TYPE_POST_BIG
	 * @see BBSDataStruct#PIC_TYPE_POST_ICON
	 */
	public static String getPicRootDir(int picType) {
		String picRootDir = null;

		// Post pictures and thumbnails map to the same directory, and any unrecognised type falls
		// through to the banner directory.
		if (BBSDataStruct.PIC_TYPE_HEAD == picType) {
			picRootDir = getPostHeadRootDir();
		} else if (BBSDataStruct.PIC_TYPE_POST_BIG == picType
				|| BBSDataStruct.PIC_TYPE_POST_ICON == picType) {
			picRootDir = getPostPicRootDir();
		} else {
			picRootDir = getPostBannerRootDir();
		}

		return picRootDir;
	}

	/**
	 * 根据图片类型和图片名称获取图片存储完整路径
	 *
	 * @param picType
	 *            图片类型
	 * @param picName
	 *            图片名称
	 * @return 图片存储完整路径
	 * @see BBSDataStruct#PIC_TYPE_HEAD
	 * @see BBSDataStruct#PIC_TYPE_POST_BIG
	 * @see BBSDataStruct#PIC_TYPE_POST_ICON
	 */
	public static String getPicPath(int picType, String picName) {
		String picPath = null;

		// Unlike getPicRootDir, the thumbnail type gets its own prefixed name, and any
		// unrecognised type resolves to a banner path.
		if (BBSDataStruct.PIC_TYPE_HEAD == picType) {
			picPath = getHeadPicPath(picName);
		} else if (BBSDataStruct.PIC_TYPE_POST_BIG == picType) {
			picPath = getPostPicPath(picName);
		} else if (BBSDataStruct.PIC_TYPE_POST_ICON == picType) {
			picPath = getIconPicPath(picName);
		} else {
			picPath = getBannerPicPath(picName);
		}

		return picPath;
	}

	/**
	 * 根据图片类型、图片存储目录、图片名称构造图片存储完整路径
	 *
	 * @param picType
	 *            图片类型
	 * @param rootDir
	 *            根目录
	 * @param picName
	 *            图片名称
	 * @return 图片存储完整路径
	 * @see BBSDataStruct#PIC_TYPE_HEAD
	 * @see BBSDataStruct#PIC_TYPE_POST_BIG
	 * @see BBSDataStruct#PIC_TYPE_POST_ICON
	 */
	protected static String buildPicPath(int picType, String rootDir,
			String picName) {
		// rootDir and picName are joined with no separator and no suffix, so the caller supplies a
		// trailing separator: rootDir "/x/", name "p" and the post type give "/x/image_p".
		String picPath = null;

		if (BBSDataStruct.PIC_TYPE_HEAD == picType) {
			picPath = rootDir + picName;
		} else if (BBSDataStruct.PIC_TYPE_POST_BIG == picType) {
			picPath = rootDir + IMAGE_DIR_NAME + "_" + picName;
		} else if (BBSDataStruct.PIC_TYPE_POST_ICON == picType) {
			picPath = rootDir + ICON_NAME_PREFIX + picName;
		} else {
			picPath = rootDir + picName;
		}
		return picPath;
	}

	/**
	 * 判定贴子配图和缩略图是否存在
	 *
	 * @param picName
	 *            贴子配图名称
	 * @return true，存在；否则，不存在
	 */
	public static boolean isPicAndIconExist(String picName) {
		boolean isPostExist = false;

		// A null name returns false without touching the disk; the result is true only when both
		// the suffixed picture and its icon file exist.
		if (picName != null) {
			String fullPicName = getPostPicRootDir() + File.separator
					+ appendPicSuffix(picName);
			String fullIconPicName = getPostPicRootDir() + File.separator
					+ toIconPicName(picName);

			if (FileUtils.isFileExist(fullPicName)
					&& FileUtils.isFileExist(fullIconPicName)) {
				isPostExist = true;
			}
		}
		return isPostExist;
	}

	/**
	 * 基于路径判定贴子配图文件是否存在
	 *
	 * @param picPath
	 *            图片路径
	 * @return true，存在；否则，不存在
	 */
	public static boolean isPicExist(String picPath) {
		boolean isPicExist = false;

		// A null path returns false instead of being passed to FileUtils.
		if (picPath != null) {
			isPicExist = FileUtils.isFileExist(picPath);
		}
		return isPicExist;
	}

	/**
	 * 删除配图文件
	 *
	 * @param picType
	 *            图片类型
	 * @param picName
	 *            图片名称
	 * @see BBSDataStruct#PIC_TYPE_HEAD
	 * @see BBSDataStruct#PIC_TYPE_POST_BIG
	 * @see BBSDataStruct#PIC_TYPE_POST_ICON
	 */
	public static void deletePic(int picType, String picName) {
		// Any type other than head or thumbnail, banner included, deletes from the post image
		// directory.
		if (BBSDataStruct.PIC_TYPE_HEAD == picType) {
			FileUtils.deleteFile(getHeadPicPath(picName));
		} else if (BBSDataStruct.PIC_TYPE_POST_ICON == picType) {
			FileUtils.deleteFile(getIconPicPath(picName));
		} else {
			FileUtils.deleteFile(getPostPicPath(picName));
		}
	}

	/**
	 * 过滤不存在配图文件和缩略图文件
	 *
	 * @param picNameList
	 *            配图名称列表
	 * @return 过滤后存在配图列表
	 */
	public static List<String> filterNotExistFiles(List<String> picNameList) {
		List<String> resultPicNameList = new ArrayList<String>();
		// The order of the input is kept, and a null or empty input gives a new empty list, never
		// null.
		if (picNameList != null && picNameList.size() > 0) {
			String picName = null;
			for (int i = 0; i < picNameList.size(); i++) {
				picName = picNameList.get(i);
				if (FileUtils.isFileExist(getPostPicPath(picName))
						&& FileUtils.isFileExist(getIconPicPath(picName))) {
					resultPicNameList.add(picName);
				}
			}
		}
		return resultPicNameList;
	}

	/**
	 * 从配图名称中抽取日期信息
	 *
	 * @param picName
	 *            配图名称
	 * @return 日期信息
	 */
	public static String getDateFromPicName(String picName) {
		String result = null;

		// The text between the first '_' and the first '.' is returned: "a_123.b" gives "123". If
		// either character is missing, the result is null. A null name, or a '.' before the '_',
		// makes the call throw.
		int bIndex = picName.indexOf("_");
		int eIndex = picName.indexOf(".");

		if (bIndex >= 0 && eIndex >= 0) {
			result = picName.substring(bIndex + 1, eIndex);
		}
		return result;
	}

	/**
	 * 计算文件夹大小
	 *
	 * @param folderPath
	 *            文件夹路径
	 * @return 文件夹大小
	 */
	public static long getFolderSize(String folderPath) {
		return getFolderSize(new File(folderPath));
	}

	/**
	 * 计算文件夹大小
	 *
	 * @param folder
	 *            文件夹对象
	 * @return 文件夹大小
	 */
	public static long getFolderSize(File folder) {
		long folderSize = 0;

		// listFiles returns null for a path that is missing or not a directory, so such a path
		// counts as 0 bytes. Subfolders are added recursively, and the sum is in bytes.
		File[] files = folder.listFiles();

		if (files != null) {
			for (int i = 0; i < files.length; i++) {
				if (files[i].isDirectory()) {
					folderSize = folderSize + getFolderSize(files[i]);
				} else {
					folderSize = folderSize + files[i].length();
				}
			}
		}
		return folderSize;
	}

	/**
	 * 删除文件夹
	 *
	 * @param folderPath
	 *            文件夹路径
	 */
	public static void deleteFolder(String folderPath) {
		deleteFolder(new File(folderPath));
	}

	/**
	 * 删除文件夹
	 *
	 * @param folder
	 *            文件夹对象
	 */
	public static void deleteFolder(File folder) {
		// Contents are removed depth-first before the folder itself, because File.delete cannot
		// remove a non-empty directory; failed deletes are not reported.
		File[] files = folder.listFiles();

		if (files != null) {
			for (int i = 0; i < files.length; i++) {
				if (files[i].isDirectory()) {
					deleteFolder(files[i]);
				} else {
					files[i].delete();
				}
			}
		}
		folder.delete();
	}

	/**
	 * 获取头像存储完整路径
	 *
	 * @param picName
	 *            配图名称
	 * @return 图片完整路径
	 */
	private static String getHeadPicPath(String picName) {
		// The name goes through appendPicSuffix, so "abc" and "abc.minius" resolve to the same
		// head file.
		return getPostHeadRootDir() + File.separator + appendPicSuffix(picName);
	}

	/**
	 * 获取帖子图片存储完整路径
	 *
	 * @param picName
	 *            配图名称
	 * @return 图片完整路径
	 */
	public static String getPostPicPath(String picName) {
		return getPostPicRootDir() + File.separator + appendPicSuffix(picName);
	}

	/**
	 * 获取banner图片存储完整路径
	 *
	 * @param picName
	 *            配图名称
	 * @return 图片完整路径
	 */
	private static String getBannerPicPath(String picName) {
		return getPostBannerRootDir() + File.separator
				+ appendPicSuffix(picName);
	}

	/**
	 * 获取配图缩略图存储完整路径
	 *
	 * @param picName
	 *            配图名称
	 * @return 图片或缩小图完整路径
	 */
	private static String getIconPicPath(String picName) {
		// Thumbnails live beside full pictures in the post image directory, told apart only by the
		// icon prefix.
		return getPostPicRootDir() + File.separator + toIconPicName(picName);
	}

	/**
	 * 增加特殊后缀名称，如：.minius
	 *
	 * @param picName
	 *            图像名称
	 * @return 尾部增加指定后缀的图像名称
	 */
	private static String appendPicSuffix(String picName) {
		if (picName == null) {
			return null;
		}

		String tempPicName = picName;
		// The check looks for the suffix anywhere in the name, so "a.minius" is left unchanged
		// rather than doubled.
		if (!picName.contains(PIC_FILE_SUFFIX)) {
			tempPicName = tempPicName.concat(PIC_FILE_SUFFIX);
		}
		return tempPicName;
	}

	/**
	 * 增加缩略前缀名称（如：icon_）及特殊后缀名称
	 *
	 * @param picName
	 *            图像名称
	 * @return 首部增加缩略前缀、尾部增加特殊后缀的图像名称
	 */
	private static String toIconPicName(String picName) {
		if (picName == null) {
			return null;
		}

		String tempPicName = picName;
		// Prefix and suffix are each added only if absent anywhere in the name: "abc" becomes
		// "icon_abc.minius", and "icon_abc.minius" is returned unchanged.
		if (!picName.contains(ICON_NAME_PREFIX)) {
			tempPicName = ICON_NAME_PREFIX.concat(tempPicName);
		}
		if (!picName.contains(PIC_FILE_SUFFIX)) {
			tempPicName = tempPicName.concat(PIC_FILE_SUFFIX);
		}
		return tempPicName;
	}
}
