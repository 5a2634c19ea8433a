/*
 * File helpers for picked pictures. They save a bitmap as a JPEG into a directory, test for and
 * delete single files, remove a user's diary icon and picture, and recursively delete the diary
 * picture directory. DIARY_SDPATH and BBS_SDPATH are read once, when the class loads.
 */
package com.obvilor.utils.choosepic;

import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;

import com.obvilor.service.bbs.BBSFileManager;
import com.obvilor.service.diary.DiaryFileManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ChoosePicFileUtils {
	public static String DIARY_SDPATH = DiaryFileManager.getDiaryRootDir();
	public static String BBS_SDPATH = BBSFileManager.getPostPicRootDir();
	public static void saveBitmap(Bitmap bitmap,String bitName,String diarypath) {
		saveBitmap(bitmap, bitName, diarypath, false);
	}

	/**
	 * The directory is created if missing, and any existing file of the same name is deleted
	 * first. When realName is false, ".minius" is appended, so "a" is saved as "a.minius". I/O
	 * errors are printed, not thrown.
	 */
	public static void saveBitmap(Bitmap bitmap,String bitName,String diarypath,boolean realName) {
		Log.e("", "保存图片");
		File f = null;
		try {
			File dir = new File(diarypath);
			if (!dir.exists()||!dir.isDirectory()) {
				dir.mkdirs();
			}
			if(realName){
				f = new File(diarypath,bitName);
			}else{
				f = new File(diarypath,bitName+".minius");
			}
			if (f.exists()) {
				f.delete();
			}
			FileOutputStream fOut = null;
			fOut = new FileOutputStream(f);
			// Writes an RGB_565 copy as JPEG at quality 50, leaving the passed bitmap unchanged.
			bitmap.copy(Bitmap.Config.RGB_565, true).compress(Bitmap.CompressFormat.JPEG, 50, fOut);

			fOut.flush();
			fOut.close();
			Log.e("", "已经保存");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 在SD卡上创建文件夹
	 * @throws IOException 
	 */
	public static File createSDDir(String dirName) throws IOException{
		// The name is appended to DIARY_SDPATH with no separator, so dirName needs its own leading
		// separator to land inside that directory.
		File dir = new File(DIARY_SDPATH + dirName);
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
		}
		return dir;
	}
	
	/**
	 * 判断SD卡上的文件是否存在
	 * */
	public static boolean isFileExist(String fileName){
		File file = new File(DIARY_SDPATH + fileName);
		file.isFile();
		return file.exists();
	}
	/**
	 * 删除文件
	 */
	public static void delFile(String filepath){
		File file = new File(filepath);
		if (file.isFile()) {
			file.delete();
		}
		file.exists();
	}
	
	/**
	 * Runs only when DiaryFileManager reports that the user's picture and icon exist. Each path is
	 * the diary root, a separator and the formatted name.
	 */
	public static void delIconAndPic(String userId){
		if (DiaryFileManager.isPicAndIconExist(userId)) {
			File iconFile = new File(DiaryFileManager.getDiaryRootDir()
					+ File.separator
					+ DiaryFileManager.formatDiaryIconName(userId));
			if (iconFile.isFile()) {
				iconFile.delete();
			}
			iconFile.exists();
			File picFile = new File(DiaryFileManager.getDiaryRootDir()
					+ File.separator
					+ DiaryFileManager.formatDiaryPicName(userId));
			if (picFile.isFile()) {
				picFile.delete();
			}
			picFile.exists();
		}
	}

	/**
	 * 删除SD卡图片
	 */
	public static void deleteDir() {
		deleteDir(new File(DIARY_SDPATH));
	}

	/**
	 * Depth first: files are deleted, subdirectories are handled by the recursive call, and then
	 * the now-empty directory itself is deleted.
	 */
	private static void deleteDir(File dir) {
		if (dir == null || !dir.exists() || !dir.isDirectory())
			return;

		for (File file : dir.listFiles()){
			if (file.isFile())
				file.delete(); // 删除所有文件
			else if (file.isDirectory())
				deleteDir(file); // 递规的方式删除文件夹
		}
		dir.delete();// 删除目录本身
	}

	/**
	 * 判断文件是否存在
	 */
	public static boolean fileIsExists(String strFile) {
		try {
			File f = new File(strFile);
			if(!f.exists()) {
				return false;
			}
		} catch (Exception e) {
			return false;
		}
		return true;
	}
}
