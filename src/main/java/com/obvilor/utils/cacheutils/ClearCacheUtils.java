/*
 * Clears local data for one content kind at a time (cloak, furniture, chat, pet mall, estate, pet
 * fight) by combining up to three steps: deleting every row of the kind's table through the shared
 * FinalDb from DBManager, clearing its preference or sequence-id store, and deleting files under a
 * root directory. The pet and estate clearers delete the whole cloak shop root directory, so
 * calling either one also removes cloak files. Only the table deletions catch exceptions. A failed
 * or skipped delete there does not stop the preference and file steps that follow it.
 */
package com.obvilor.utils.cacheutils;

import com.obvilor.model.chat.ChatTable;
import com.obvilor.model.estate.EstateTable;
import com.obvilor.model.furniture.FurnitureTable;
import com.obvilor.model.petmall.PetMallTable;
import com.obvilor.model.shopcloak.ShopCloakTable;
import com.obvilor.service.chat.ChatSequenceId;
import com.obvilor.service.estate.EstatePreference;
import com.obvilor.service.furniture.FurnitureFileManager;
import com.obvilor.service.furniture.FurniturePreference;
import com.obvilor.service.petmall.PetMallPreference;
import com.obvilor.service.shopcloak.ShopCloakFileManager;
import com.obvilor.service.shopcloak.ShopCloakPreference;
import com.obvilor.storage.DBManager;
import com.obvilor.utils.fileUtils.FileUtils;

import java.io.File;

import net.tsz.afinal.FinalDb;

/**
 * 清空各种类型的缓存
 * 针对某种类型的缓存，需要清空如下的记录
 * 1. sharedPreference标识
 * 2. 数据库表记录
 * 3. 文件系统中存储的文件
 */
public class ClearCacheUtils {

    /**
     * 清空装扮相关的缓存
     */
    public static void clearCloakCache(){
        // Records, then flags, then files. The record step prints its own exceptions, so the later
        // two steps still run if the table delete fails.
        deleteShopCloakRecords();           //删除装扮的db相关记录
        clearShopCloakPreference();         //删除sharePreference标识
        deleteCloakShopDir();               //删除装扮的文件系统
    }

    /**
     * 清空家具相关缓存
     */
    public static void clearFurnitureCache(){
        deleteFurnitureRecords();
        clearFurniturePreference();
        deleteFurnitureDir();
    }

    /**
     * Chat clearing touches no files. Only the chat table and the sequence id are reset.
     */
    public static void clearChatCache(){
        deleteChatRecords();
        clearChatSequenceId();
    }
    /**
     * 清空宠物相关的数据
     * 文件部分会删除整个装扮目录
     */
    public static void clearPetCloakCache(){
        // The file step here removes the entire cloak shop root. The cloak table and cloak
        // preferences are left in place, so they can still describe files that no longer exist.
        deletePetMallRecords();
        clearPetMallPreference();
        clearPetCloakFiles();
    }

    /**
     * 清空房屋相关的数据
     * 文件部分会删除整个装扮目录
     */
    public static void clearEstateCache(){
        // As with the pet clearer, the file step wipes the shared cloak shop root rather than an
        // estate-only directory.
        deleteEstateRecords();
        clearEstatePreference();
        clearEstateFiles();
    }

    /**
     * 清空家具的表记录和sharedPreference标识，不删除文件
     */
    public static void app_2_8_1_clearFurnitureCache(){
        // Same as clearFurnitureCache without the directory delete, so furniture files stay on
        // disk while their table rows and flags are cleared.
        deleteFurnitureRecords();
        clearFurniturePreference();
    }

    /**
     * 清空宠物大战相关缓存
     */
    public static void clearPetFightCache(){
        // Targets one subdirectory under the cloak root. For example, a root of "/r/cloak" gives
        // "/r/cloak/downloadRes_petFightGame". The root itself and its other contents are not
        // passed in.
        FileUtils.deleteSubFileDir(ShopCloakFileManager.getCloakShopRootDir() + File.separator + "downloadRes_petFightGame");
    }

    /**
     * 清空装扮的文件目录
     */
    private static void deleteCloakShopDir(){

        FileUtils.deleteFileDir(ShopCloakFileManager.getCloakShopRootDir());
    }

    /**
     * 清空家具相关的文件
     */
    private static void deleteFurnitureDir(){
        FileUtils.deleteFileDir(FurnitureFileManager.getFurnitureRootDir());
    }
    /**
     * 清空宠物相关的文件
     */
    private static void clearPetCloakFiles(){
        // Both the pet and estate file steps delegate here. Changing this method therefore changes
        // what three public clearers delete.
        deleteCloakShopDir();
    }

    private static void clearEstateFiles(){
        deleteCloakShopDir();
    }
    /**
     * 删除装扮相关的所有记录
     */
    private static void deleteShopCloakRecords(){
        try{
            // getDB may return null. In that case nothing is deleted and nothing is printed, so
            // the caller cannot tell a skipped delete from a successful one.
            FinalDb db = DBManager.getInstance().getDB();
            if (null != db){
                // FinalDb.deleteAll removes every row of the table mapped to the class. It does
                // not filter by user or item.
                db.deleteAll(ShopCloakTable.class);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 删除家具相关的所有记录
     */
    private static void deleteFurnitureRecords(){
        try{
            FinalDb db = DBManager.getInstance().getDB();
            if (null != db){
                db.deleteAll(FurnitureTable.class);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 删除房屋相关的所有记录
     */
    private static void deleteEstateRecords(){
        try{
            FinalDb db = DBManager.getInstance().getDB();
            if (null != db){
                db.deleteAll(EstateTable.class);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    private static void deletePetMallRecords(){
        try{
            FinalDb db = DBManager.getInstance().getDB();
            if (null != db){
                db.deleteAll(PetMallTable.class);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }


    private static void deleteChatRecords(){
        try{
            FinalDb db = DBManager.getInstance().getDB();
            if (null != db){
                db.deleteAll(ChatTable.class);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    private static void clearShopCloakPreference(){
        // The cloak, chat and pet mall stores are cleared through a new instance each time, while
        // the furniture and estate stores are cleared through static methods.
        ShopCloakPreference prefManager =  new ShopCloakPreference();
        prefManager.clear();
    }

    private static void clearFurniturePreference(){
        FurniturePreference.clear();
    }

    private static void clearChatSequenceId(){
        new ChatSequenceId().clear();
    }

    private static void clearPetMallPreference(){
        new PetMallPreference().clear();
    }

    private static void clearEstatePreference(){
        EstatePreference.clear();
    }
}
