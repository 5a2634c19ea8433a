/*
 * Keeps, per resource type, a set of keys for downloaded resources. Each set is a JSON object that
 * maps each key to an empty string and is saved in a file named res_cache_<type> under the cloak
 * shop root. getCacheByType loads a type's object from disk on first use and keeps it in a static
 * field. addResCache and removeResCache change that object and then rewrite the whole file. clear
 * only drops the in-memory objects, so the next access rereads the files. If the files are deleted
 * elsewhere, the loaded sets still report their keys until clear runs.
 */
package com.obvilor.utils.cacheutils;

import com.obvilor.service.shopcloak.ShopCloakFileManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import org.json.JSONObject;

/**
 * 缓存资源文件下载的记录。
 * 记录为json格式，每个key对应一个空字符串
 * 1. 按类型存储在装扮根目录下的res_cache_<类型>文件中
 */
public class ResCacheUtils {

    public final static String CACHE_TYPE_FURNITURE = "furniture";
    public final static String CACHE_TYPE_CLOAK = "cloak";
    public final static String CACHE_TYPE_ESTATE = "estate";
    public final static String CACHE_TYPE_PET = "pet";
    public final static String CACHE_TYPE_GASHAPON = "gashapon";

    /**
     * Computed once, when the class loads. For example, type "pet" gives the file path <cloak
     * root>/res_cache_pet.
     */
    private final static String cachePathPrefix = ShopCloakFileManager.getCloakShopRootDir() + File.separator + "res_cache_";
    private static JSONObject furnitureCache = null;
    private static JSONObject cloakCache = null;
    private static JSONObject estateCache = null;
    private static JSONObject petCache = null;
    private static JSONObject gashaponCache = null;

    /**
     * This method is not synchronized. An unrecognized type maps to a fresh empty object, so it
     * returns false.
     */
    public static boolean hasResCache(String type, String key){
        JSONObject cache = getCacheByType(type);
        return cache.has(key);
    }

    /**
     * Removing an absent key changes nothing, but the file is still rewritten. With an
     * unrecognized type, "{}" is written to res_cache_<type>.
     */
    public static synchronized void removeResCache(String type,String key){

        JSONObject cache = getCacheByType(type);
        cache.remove(key);

        writeJsonFile(cachePathPrefix + type, cache);
    }

    public static synchronized void addResCache(String type,String key){
       try{
           JSONObject cache =  getCacheByType(type);
            // JSONObject.put throws on a null key. The catch below then prints the error and skips
            // the write.
            cache.put(key,"");

           writeJsonFile(cachePathPrefix + type, cache);
       }catch (Exception e){
           e.printStackTrace();
       }
    }

    /**
     * Clears only the in-memory copies and leaves the files alone. The next lookup of each type
     * reloads it from disk.
     */
    public static void clear(){
        furnitureCache = null;
        cloakCache = null;
        estateCache = null;
        petCache = null;
        gashaponCache = null;
    }
    private static JSONObject getCacheByType(String type){
        JSONObject cacheJson = null;
        // A null type makes this switch throw NullPointerException, since Java switches on a
        // String call its hashCode.
        switch (type){
            case CACHE_TYPE_FURNITURE:
                if (null == furnitureCache){
                    furnitureCache = readJsonFile(cachePathPrefix + type);
                }
                cacheJson = furnitureCache;
                break;
            case CACHE_TYPE_CLOAK:
                if (null == cloakCache){
                    cloakCache = readJsonFile(cachePathPrefix + type);
                }
                cacheJson = cloakCache;
                break;
            case CACHE_TYPE_ESTATE:
                if (null == estateCache){
                    estateCache = readJsonFile(cachePathPrefix + type);
                }
                cacheJson = estateCache;
                break;
            case CACHE_TYPE_PET:
                if (null == petCache){
                    petCache = readJsonFile(cachePathPrefix + type);
                }
                cacheJson = petCache;
                break;
            case CACHE_TYPE_GASHAPON:
                if (null == gashaponCache){
                    gashaponCache = readJsonFile(cachePathPrefix + type);
                }
                cacheJson = gashaponCache;
                break;
        }

        // readJsonFile never returns null, so this fallback applies only to unrecognized types.
        // The new object is not stored, so changes to it persist only through the file write that
        // follows.
        return (null == cacheJson)?  new JSONObject() : cacheJson;
    }

    private static JSONObject readJsonFile(String filePath){
        File file = new File(filePath);
        try{
            FileInputStream fileInputStream = new FileInputStream(file);
            StringBuilder sb = new StringBuilder();
            byte[] buffer = new byte[1024];
            // Reads the file in 1024-byte chunks and appends each decoded chunk until read returns
            // -1.
            int len = fileInputStream.read(buffer);
            while (len > 0){
                sb.append(new String(buffer,0,len));
                len = fileInputStream.read(buffer);
            }
            fileInputStream.close();

            String jsonStr = sb.toString();
            return new JSONObject(jsonStr);
        }catch(Exception e){
            e.printStackTrace();
            return  new JSONObject();
        }
    }

    private static void writeJsonFile(String filePath, JSONObject json){
        File file = new File(filePath);
        try{
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            // Replaces the file's contents with the serialized object, encoded in the platform
            // default charset.
            fileOutputStream.write(json.toString().getBytes());
            fileOutputStream.close();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
