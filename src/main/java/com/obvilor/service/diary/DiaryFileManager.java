/*
 * Decides where diary pictures live on disk and how their full-size and icon files are named, so
 * that uploads, downloads and existence checks all resolve the same paths.
 */
package com.obvilor.service.diary;

import com.obvilor.storage.FileManager;
import com.obvilor.utils.fileUtils.FileUtils;

import java.io.File;

/**
 * 日志图片(大图与小图)的存放目录与文件命名
 */  
public class DiaryFileManager {
	
    /**
     * Cached after the first getDiaryRootDir call; the directory is only checked and created on
     * that first call.
     */
    private static String rootDirPath = null;
    
    private static final String DIARY_DIR_NAME = "diary";
    private static final String PIC_SUFFIX = ".minius";
    private static final String ICON_PREFIX = "icon_";
	
	
    /**
     * 返回文件存放的根目录			
     * 如果目录不存在, 则创建
     */
    public static String getDiaryRootDir(){
    	if(rootDirPath == null){
    		rootDirPath = FileManager.getInstance().getBaseDirectoryPath() + File.separator 
					  + DIARY_DIR_NAME;
    		File rootFilePath = new File(rootDirPath);
    		// Creates the directory, including missing parents, when the path is absent or is not
    		// a directory.
    		if(rootFilePath.exists() == false  || rootFilePath.isDirectory() == false){
    			rootFilePath.mkdirs();
    		}
    	}
			   
        return rootDirPath;
    }

    
    public static String formatDiaryPicName(String fileName){
    	if(fileName == null){
    		return null;
    	}
    	String result = fileName;
    	
    	// The suffix test is contains, not endsWith: "a" becomes "a.minius", while a name already
    	// holding ".minius" anywhere is left unchanged.
    	if(!result.contains(PIC_SUFFIX) ){
    		result = result.concat(PIC_SUFFIX);
    	}
    	return result;
    	
    }

    public static String formatDiaryIconName(String fileName){
    	if(fileName == null){
    		return null;
    	}
    	String result = fileName;
    	
    	// The prefix is added before the suffix, so both "a" and "a.minius" become
    	// "icon_a.minius".
    	if(!fileName.contains(ICON_PREFIX)){
    		result = ICON_PREFIX.concat(result);
    	}
    	
    	if(!result.contains(PIC_SUFFIX)){
    		result = result.concat(PIC_SUFFIX);
    	}
    	return result; 
    }
    
    
    public static boolean isPicAndIconExist(String picName){
    	boolean result = false;
    	if(picName != null){
            String filePath = getDiaryRootDir() + File.separator + formatDiaryPicName(picName);
            String iconpath = getDiaryRootDir() + File.separator + formatDiaryIconName(picName);
            if(FileUtils.isFileExist(filePath) && FileUtils.isFileExist(iconpath)){
            	result = true;
            }
    	}
    	return result;
    }
    

}
