/*
 * Static file helpers: copying a file, recursive deletion, existence checks, renaming, saving
 * Bitmaps as PNG or JPEG, and rewriting picture file names for partial downloads. Copying first
 * creates the target's parent directories and removes any existing target. Failures are caught and
 * reported as a false result rather than thrown, and image compression is forwarded to
 * ImageCompressUtils.
 */
package com.obvilor.utils.fileUtils;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.obvilor.config.LogConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils {
	/**
	 * 复制文件
	 * 
	 * @param strFrom
	 *            源文件
	 * @param strTo
	 *            目标路径
	 * @return 是否成功
	 */
	public static boolean copyFile(String strFrom, String strTo) {
		boolean bResult = false;

		if (strFrom != null && strTo != null) {

			try {
				// The parent directory is the text before the last separator. With no separator,
				// the target is a bare name and no directory is created.
				int index = strTo.lastIndexOf(File.separatorChar);
				if (-1 != index) {
					String strToPath = TextUtils.substring(strTo, 0, index);
					File f = new File(strToPath);
					if (!f.exists() || !f.isDirectory()) {
						f.mkdirs();
					}
				}

				// Removes any existing target so the copy replaces it rather than mixing with old
				// content.
				deleteFile(strTo);
				File f = new File(strFrom);
				// A missing source or an exception makes the method return false.
				if (f.exists()) {
					InputStream inStream = new FileInputStream(strFrom);
					FileOutputStream fs = new FileOutputStream(strTo);
					int length;
					// 0x100000 bytes is a 1 MiB read buffer.
					byte[] buffer = new byte[0x100000];
					while ((length = inStream.read(buffer)) != -1) {
						fs.write(buffer, 0, length);
					}
					inStream.close();
					fs.flush();
					fs.close();
					// Set only after every byte has been written and both streams have closed
					// without an exception.
					bResult = true;
				}
			} catch (Exception e) {
				LogConfig.i("复制文件操作出错");
				e.printStackTrace();
				LogConfig.Assert(false);
			}
		}

		return bResult;
	}

	/**
	 * 删除文件
	 * 
	 * @param strName
	 *            删除文件的路径
	 */
	public static void deleteFile(String strName) {
		if (TextUtils.isEmpty(strName) == false) {
			File f = new File(strName);
			f.delete();
		}

		return;
	}

	/**
	 * 删除某个目录下的所有文件和目录
	 * 
	 * @param strPath
	 * @return 路径非空时为 true
	 */
	public static boolean deleteSubFileDir(String strPath) {
		// Starts true, so any non-empty path returns true, even a missing path or a plain file
		// where nothing is deleted. Only the children are removed; the directory itself is kept.
		boolean bDeleted = true;

		if (!TextUtils.isEmpty(strPath)) {
			File file = new File(strPath);
			if (file.exists() && file.isDirectory()) {
				String[] children = file.list();

				for (String str : children) {
					FileUtils.deleteFileDir((strPath + File.separator + str));
				}
			}
		} else {
			bDeleted = false;
		}

		return bDeleted;
	}

	/**
	 * 删除目录
	 * 
	 * @param strPath
	 * @return
	 */
	public static boolean deleteFileDir(String strPath) {
		// Set to true whenever the path existed, whatever the individual delete calls returned.
		boolean bDeleted = false; // 删除成功

		if (strPath != null) {
			File file = new File(strPath);
			if (file.exists()) { // 判断文件是否存在
				if (file.isDirectory()) { // 判断是否是目录
					// 会首先删除这个目录下的文件
					String[] children = file.list();
					// 递归删除目录中的子目录
					for (String str : children) {
						FileUtils
								.deleteFileDir((strPath + File.separator + str));
					}
					file.delete();
				} else { // 如果是文件，删除
					file.delete();
				}

				bDeleted = true;
			}
		}

		return bDeleted;
	}

	/**
	 * 压缩图片
	 * 
	 * @param srcFileName
	 *            原图片名称
	 * @param destFileName
	 *            压缩后的图片名称
	 * @return 是否成功
	 */
	public static boolean compressImage(String srcFileName, String destFileName) {
		return ImageCompressUtils.compressImage(srcFileName, destFileName);
	}

	/**
	 * 检查文件是否存在
	 * 
	 * @param strName
	 *            文件的路径
	 * @return 是否存在
	 */
	public static boolean isFileExist(String strName) {
		if (TextUtils.isEmpty(strName) == true)
			return false;

		File file = new File(strName);
		return file.exists();
	}

	/**
	 * 将Bitmap转换成Png文件，并保存本地
	 * 
	 * @param bitmap
	 * @param path
	 */
	public static boolean saveBitmapToPngFile(Bitmap bitmap, String path) {
		boolean bResult = false;

		if (bitmap != null) {
			try {
				// Any old file is removed and an empty one created before writing. Quality 100
				// makes no difference for lossless PNG.
				new File(path).delete();
				File file = new File(path);
				file.createNewFile();

				FileOutputStream fos = new FileOutputStream(file);
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
				fos.flush();
				fos.close();
				bResult = true;
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return bResult;
	}

	/**
	 * 将Bitmap转换成Jpg文件，并保存本地
	 * 
	 * @param bitmap
	 * @param path
	 */
	public static boolean saveBitmapToJpgFile(Bitmap bitmap, String path) {
		boolean bResult = false;

		if (bitmap != null) {
			try {
				new File(path).delete();
				File file = new File(path);
				file.createNewFile();

				FileOutputStream fos = new FileOutputStream(file);
				// Copying to RGB_565 drops alpha and halves the bytes per pixel before JPEG
				// encoding at quality 50. The same settings are used in ImageCompressUtils.
				bitmap.copy(Bitmap.Config.RGB_565, true).compress(
						Bitmap.CompressFormat.JPEG, 50, fos);
				fos.flush();
				fos.close();
				bResult = true;
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return bResult;
	}

	public static boolean renameFile(String srcPath, String dstPath) {
		boolean success = false;
		
		// Both paths must be non-empty and the source must be an existing regular file. The result
		// is whatever File.renameTo reports.
		if ((!TextUtils.isEmpty(srcPath)) && (!TextUtils.isEmpty(dstPath))) {
			File file = new File(srcPath);
			if (file.exists() && !file.isDirectory()){
				success = file.renameTo(new File(dstPath));
			}
		}
		
		return success;
	}
	
	
	/**
	 * 将图片的名字转换成已经下载的名字，图片格式为部分下载
	 * 
	 * @param str
	 * @return 转换后的文件名
	 */
	public static String formatPicFileName(String str){
		// A null name is returned unchanged, and so is any name not ending in .png or .jpg. For
		// example, "a.png" becomes "a.png.minius".
		if(str != null){
			if(str.endsWith(".png"))
				str = str.replace(".png", ".png.minius");
			else if(str.endsWith(".jpg"))
				str = str.replace(".jpg", ".jpg.minius");
		}
		
		return str;
	}
}
