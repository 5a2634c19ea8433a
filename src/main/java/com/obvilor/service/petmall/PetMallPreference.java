/*
 * Persists pet mall sync state in the module's SharedPreferences. It stores local version numbers
 * and last owned-list dates for both the item mall and the grocery mall, plus the recycle rate.
 * Writes use apply(), so they are committed asynchronously. The two date setters only move
 * forward, so a caller can pass every server date and the greatest one is kept.
 */
package com.obvilor.service.petmall;

import android.content.SharedPreferences;

import com.obvilor.storage.GlobalContext;
import com.obvilor.storage.SharedPreferencesSequenceId;

public class PetMallPreference extends SharedPreferencesSequenceId {
    private static final String PET_MALL_LOCAL_VERSION_KEY = "pet_mall_local_version";
    private static final String PET_MALL_OWNED_LAST_DATE_KEY = "pet_mall_owned_last_date";
    private static final String PET_MALL_RECYCLE_RATE_KEY = "pet_mall_recycle_rate";

    private static final String PET_GROCERY_LOCAL_VERSION_KEY = "pet_grocery_local_version";
    private static final String PET_GROCERY_OWNED_LAST_DATE_KEY = "pet_grocery_owned_last_date";

    public PetMallPreference(){
        super(GlobalContext.Module.PET_MALL);
    }


    /**
     * 获取商城版本
     */
    public int getPetMallLocalVersion(){
        // Returns 0 until a version has been stored.
        return getPreferences().getInt(PET_MALL_LOCAL_VERSION_KEY, 0);
    }

    /**
     * 设置商城版本.
     */
    public void setPetMallLocalVersion(int version){
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putInt(PET_MALL_LOCAL_VERSION_KEY, version);
        editor.apply();
    }

    /**
     * 获取拥有的最后修改时间
     */
    public String getPetMallOwnedLastDate(){
        // The default "0" acts as the lowest value in the setter's string comparison.
        return getPreferences().getString(PET_MALL_OWNED_LAST_DATE_KEY, "0");
    }

    /**
     * 设置拥有的最后修改时间，只在比本地的新时写入.
     */
    public void setPetMallOwnedLastDate(String date){
        if(date != null){
            SharedPreferences preference = getPreferences();
            String localDate = preference.getString(PET_MALL_OWNED_LAST_DATE_KEY, "0");
            // Dates compare as strings, character by character. With "0" stored, passing "5"
            // writes "5", and a later "4" leaves "5". Only values of equal length order the way
            // their numbers would.
            if(localDate.compareTo(date) < 0){
                SharedPreferences.Editor editor = preference.edit();
                editor.putString(PET_MALL_OWNED_LAST_DATE_KEY, date);
                editor.apply();
            }
        }
    }

    /**
     * set the pet mall owned last date to 0.
     */
    public void resetPetMallOwnedLastDate(){
        // After this reset, the next setPetMallOwnedLastDate accepts any date that sorts after
        // "0".
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putString(PET_MALL_OWNED_LAST_DATE_KEY, "0");
        editor.apply();
    }

    /**
     * 获取回收率.
     */
    public double getPetMallRecycleRate(){
        // Stored as a float and widened to double on return; the default is 0.
        return getPreferences().getFloat(PET_MALL_RECYCLE_RATE_KEY, 0);
    }

    /**
     * 设置回收率.
     */
    public void setPetMallRecycleRate(float recycleRate){
        // The rate is limited to float precision.
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putFloat(PET_MALL_RECYCLE_RATE_KEY, recycleRate);
        editor.apply();
    }

    /**
     * 获取猫粮商城版本
     */
    public int getPetGroceryLocalVersion(){
        return getPreferences().getInt(PET_GROCERY_LOCAL_VERSION_KEY, 0);
    }

    /**
     * 设置猫粮商城版本.
     */
    public void setPetGroceryLocalVersion(int version){
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putInt(PET_GROCERY_LOCAL_VERSION_KEY, version);
        editor.apply();
    }

    /**
     * 获取猫粮拥有的最后修改时间
     */
    public String getPetGroceryOwnedLastDate(){
        return getPreferences().getString(PET_GROCERY_OWNED_LAST_DATE_KEY, "0");
    }

    /**
     * 设置猫粮拥有的最后修改时间，只在比本地的新时写入.
     */
    public void setPetGroceryOwnedLastDate(String date){
        if(date != null){
            SharedPreferences preference = getPreferences();
            String localDate = preference.getString(PET_GROCERY_OWNED_LAST_DATE_KEY, "0");
            // Follows the same forward-only rule as the item mall date, under a separate key.
            if(localDate.compareTo(date) < 0){
                SharedPreferences.Editor editor = preference.edit();
                editor.putString(PET_GROCERY_OWNED_LAST_DATE_KEY, date);
                editor.apply();
            }
        }
    }



}
