/*
 * Maps shop cloak resources to local storage. Keys have the form sex_type_name, files live under a
 * cloakShop folder inside FileManager's base directory, and existence checks return true straight
 * away for five built-in names before looking on disk. formatPicSuffix renames image files, in a
 * single file or a whole directory tree, by appending ".minius".
 */
package com.obvilor.service.shopcloak;

import com.obvilor.storage.FileManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ShopCloakFileManager {
	private static final String CLOAK_SHOP_DIR   = "cloakShop";
	/**
	 * The only names isBuildInSource accepts; they match the names used in BuildInCloak's records.
	 */
	private static List<String> BUILD_IN_SOURCES = new ArrayList<String>(Arrays.asList("childe","blueStar","gentle","blueSky","rose"));
	
	public static String getShopCloakKey(String sex , String type , String name){
		// For example, ("girl", "suit", "rose") gives "girl_suit_rose".
		return sex + "_" + type + "_" + name;
	}
	
	/**
	 * 服装保存的根目录
	 * @return
	 */
	public static String getCloakShopRootDir(){
		String rootPath = FileManager.getInstance().getBaseDirectoryPath()+File.separator + CLOAK_SHOP_DIR;
		File rootFile = new File(rootPath);
		//如果文件夹不存在，就建立它
		if(!rootFile.exists() || !rootFile.isDirectory()){
			rootFile.mkdirs();
		}
		return rootPath;
	}
	

	public static boolean isBuildInSource(String sex , String type , String source){
		String key = ShopCloakFileManager.getShopCloakKey(sex, type ,source);
		// The result depends only on source; sex and type do not change it.
		return BUILD_IN_SOURCES.contains(source);
	}

	/**
	 * 判断这个资源是否存在
	 * @param sex
	 * @param type
	 * @param source
	 * @return
	 */
	public static boolean isSourceExist(String sex , String type  , String source){
		if(ShopCloakFileManager.isBuildInSource(sex, type, source)){
			return true;
		}else{
			// The disk layout is root/sex/source/type, for example cloakShop/boy/someName/suit
			// under the base directory.
			File localFile = new File(getCloakShopRootDir() +File.separator+sex + File.separator + source + File.separator + type);
			return localFile.exists();
		}
	}

	/**
	 * 为图片文件添加.minius后缀，目录则递归处理
	 * @param path
	 * @return
	 */
	public static boolean formatPicSuffix(String path){
		File fileFormat = new File(path);
		if(fileFormat.isDirectory()){
			String dirFile = fileFormat.getPath();
			String[] subFile = fileFormat.list();
			for(String file : subFile){
				// Recurses into every entry, so nested folders are handled at any depth.
				formatPicSuffix(dirFile + File.separator + file);
			}
		}else{
			// Matches a substring anywhere in the path, not only at the end. Paths that already
			// contain ".png.minius" or ".jpg.minius" are skipped, so running this again does not
			// add the suffix twice.
			if((path.contains(".png") && !path.contains(".png.minius")) || (path.contains(".jpg") && !path.contains(".jpg.minius"))){
				String newPath = path + ".minius";
				fileFormat.renameTo(new File(newPath));
			}
		}
		return true;
	}

}
