/*
 * Keeps two treasure-box values in the global preference store: the server's last modification
 * time and whether the box is open. TreasureService writes both after each successful config
 * fetch.
 */
package com.obvilor.service.treasure;

import com.obvilor.storage.GlobalContext;
import com.obvilor.utils.xnservicepreferenceutils.XNServicePreferenceManager;

public class TreasurePreference {

    /**
     * 取得宝箱的最后修改时间
     *
     * @return int
     */
    public static int getTreasureBoxModifyTime() {
        // Returns 0 when no time has been saved yet.
        return XNServicePreferenceManager.getGlobalInstance(GlobalContext.getContext()).getInt(
                "TREASURE_BOX_LAST_TIME", 0);
    }

    /**
     * 保存宝箱最新的修改时间
     *
     * @param modifyTime 修改时间
     */
    public static void setTreasureBoxModifyTime(int modifyTime) {
        XNServicePreferenceManager.getGlobalInstance(GlobalContext.getContext()).setInt(
                "TREASURE_BOX_LAST_TIME", modifyTime);
    }

    /**
     * 宝箱是否开启了
     *
     * @return boolean
     */
    public static boolean hasTreasureBox() {
        // Gives false until a config fetch has stored a value.
        return XNServicePreferenceManager.getGlobalInstance(GlobalContext.getContext()).getBoolean(
                "TREASURE_BOX_IS_OPEN", false);
    }

    /**
     * 保存是否拥有宝箱的标志
     *
     * @param hasTreasureBox true:表示拥有
     */
    public static void setHasTreasureBox(boolean hasTreasureBox) {
        XNServicePreferenceManager.getGlobalInstance(GlobalContext.getContext()).setBoolean(
                "TREASURE_BOX_IS_OPEN", hasTreasureBox);
    }
}
