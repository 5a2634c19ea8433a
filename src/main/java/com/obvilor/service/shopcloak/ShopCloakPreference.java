/*
 * Keeps two shop cloak settings in the SharedPreferences store of the SHOP_CLOAK module: the date
 * string of the last sync and a float recycle rate. Every write goes through apply(), so it is
 * committed asynchronously, and clear() wipes the whole store at once.
 */
package com.obvilor.service.shopcloak;

import android.content.SharedPreferences;

import com.obvilor.storage.GlobalContext;
import com.obvilor.storage.SharedPreferencesSequenceId;

/**
 * 商店相关的的配置Preference
 *
 */
public class ShopCloakPreference extends SharedPreferencesSequenceId {

    public ShopCloakPreference() {
        super(GlobalContext.Module.SHOP_CLOAK);
    }

    // 最后一次同步的虚拟商店服装版本日期
    private static final String LAST_DATE_KEY = "shop_cloak_last_date";
    private static final String RECYCLE_RATE_KEY = "shop_cloak_recycle_rate";

    /**
     * 获取最后一次同步的虚拟商店服装版本日期
     *
     * @return
     */
    public String getShopCloakLastDate() {
        // Gives "0" both when nothing was ever stored and after resetShopCloakLastDate, so callers
        // cannot tell those two states apart.
        String lastPulishVersion = getPreferences().getString(LAST_DATE_KEY,"0");
        return lastPulishVersion;
    }

    /**
     * 设置最后一次同步的虚拟商店服装版本日期
     *
     * @param lastDate
     */
    public void setShopCloakLastDate(String lastDate) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putString(LAST_DATE_KEY, lastDate);
        editor.apply();
    }

    /**
     * 重置最后一次同步的虚拟商店服装版本日期
     */
    public void resetShopCloakLastDate() {
        SharedPreferences.Editor editor = getPreferences().edit();
        // Writes "0", the same value the getter returns by default.
        editor.putString(LAST_DATE_KEY, "0");
        editor.apply();
    }

	public double getShopCloakRecycleRate(){
        // Stored as a float and widened to double when read. The default is 0.0 if the rate was
        // never set.
        double recycleRate = getPreferences().getFloat(RECYCLE_RATE_KEY,0.0f);  
        return recycleRate;
    }
    
    /**
     * 设置服装转让率
     * 
     * @param rate
     */
    public void setShopCloakRecycleRate(float rate){
       SharedPreferences.Editor editor = getPreferences().edit();   
       editor.putFloat(RECYCLE_RATE_KEY, rate);
       editor.apply();
    }

    @Override
    public void clear() {
        SharedPreferences.Editor editor = getPreferences().edit();
        // Removes every key in this store, not only the two keys defined above.
        editor.clear();
        editor.apply();
    }

}
