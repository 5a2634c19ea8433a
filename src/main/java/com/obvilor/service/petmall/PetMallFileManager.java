/*
 * Builds keys and existence checks for pet cloak items, taking the root directory from
 * ShopCloakFileManager. isSourceExist is the main check. A null part fails at once. Items in a
 * fixed built-in list count as present without touching disk. Any other item is present only if
 * its directory exists under the shared cloak root.
 */
package com.obvilor.service.petmall;

import com.obvilor.service.shopcloak.ShopCloakFileManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PetMallFileManager {
    /**
     * 得到宠物子宠物道具key值.
     */
    public static String getPetCloakKey(String petSpecies, String subPetCloakType, String subPetCloakId){
        // Key order is species, type, id; for example ("cat", "skin", "calicoCat") gives
        // "cat_skin_calicoCat".
        return petSpecies + "_" + subPetCloakType + "_" + subPetCloakId;
    }
    /**
     * 返回宠物的根目录.
     */
    public static String getPetCloakShopRootDir(){
        return ShopCloakFileManager.getCloakShopRootDir();
    }

    /**
     * 判断是否是内置宠物
     */
    public static boolean isBuildInSource(String species, String type, String id){
        List<String> buildCloakList = new ArrayList<String>(Arrays.asList(
                "pet_arrowApple_top_decorate",
                "pet_deer_suit", "pet_deer_dress", "pet_deer_top_decorate",
                "pet_cushion_pink_house",
                "cat_calicoCat_skin",
                "dog_spottyDog_skin"));
        // Unlike getPetCloakKey, this key is species, id, type. So "cat_calicoCat_skin" matches
        // species cat, id calicoCat, type skin.
        String buildinKey = species + "_" + id + "_" + type;
        return buildCloakList.contains(buildinKey);
    }

    /**
     * 获取预设内置的key
     */
    public static String getBuildKey(){
        return "pet_arrowApple_top_decorate";
    }

    /**
     * 判断宠物人子宠物道具是否存在
     */
    public static boolean isSourceExist(String species,  String type, String id){
        if(species == null || type == null || id== null){
            return false;
        }else if(isBuildInSource(species, type, id)){
            return true;
        }
        else{
            // The path uses the same species, id, type order as the built-in key, one directory
            // level each.
            File dir = new File(getPetCloakShopRootDir() + File.separator + species + File.separator + id + File.separator + type);
            return dir.exists();
        }
    }

    /**
     * 兼容不同格式的图片路径
     */
    public static boolean formatPicSuffix(String path){
        return ShopCloakFileManager.formatPicSuffix(path);
    }
}
