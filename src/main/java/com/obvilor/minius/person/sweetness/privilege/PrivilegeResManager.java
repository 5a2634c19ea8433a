/*
 * Fixed resource tables for four privileges. The constructor builds four parallel lists: info with
 * required level and description, icon view ids, one drawable id per state, and popup view ids.
 * Every list holds albumCapacity500, lover, giftBag and vip in that order, so callers can match
 * entries across lists by index or by mName. The getters return the lists themselves, not copies.
 */
package com.obvilor.minius.person.sweetness.privilege;

import com.brarano.lovershouse.R;

import java.util.ArrayList;
import java.util.List;

public class PrivilegeResManager {

    /**
     * Each list is filled once in the constructor and never replaced in this class.
     */
    private List<PrivilegeInfoStruct> privilegeInfoList = null;
    private List<PrivilegeDrawableIdStruct> drawableIdList = null;
    private List<PrivilegePopupLayoutIdStruct> popupLayoutIdList = null;
    private List<PrivilegeIconViewIdStruct> iconViewIdList = null;

    public PrivilegeResManager() {

        //全部特权信息
        PrivilegeInfoStruct album = new PrivilegeInfoStruct(15, "albumCapacity500",   "相册容量扩大为500张");
        // The constructor takes the level first, then the name. giftBag is built before lovers but
        // added after it, so the add order, not the build order, sets its position.
        PrivilegeInfoStruct giftBag = new PrivilegeInfoStruct(10, "giftBag",        "赠送600糖果和500甜蜜度");
        PrivilegeInfoStruct lovers = new PrivilegeInfoStruct(7, "lover",          "购买小情灯宠爱版立享优惠（小情灯售罄，敬请期待下一批）");
        PrivilegeInfoStruct vip = new PrivilegeInfoStruct(100, "vip",              "每月14日获赠50钻石+1000糖果");
        privilegeInfoList = new ArrayList<>();
        privilegeInfoList.add(album);
        privilegeInfoList.add(lovers);
        privilegeInfoList.add(giftBag);
        privilegeInfoList.add(vip);

        //iconView所需的ID
        PrivilegeIconViewIdStruct iconIdstruct1 = new PrivilegeIconViewIdStruct("albumCapacity500", R.id.sweetness_privilege_album_iv );
        // These name strings must equal the info names, because mName is what links an entry to
        // its match in the other lists.
        PrivilegeIconViewIdStruct iconIdstruct2 = new PrivilegeIconViewIdStruct("lover", R.id.sweetness_privilege_lovers_iv );
        PrivilegeIconViewIdStruct iconIdstruct3 = new PrivilegeIconViewIdStruct("giftBag", R.id.sweetness_privilege_giftbag_iv );
        PrivilegeIconViewIdStruct iconIdstruct4 = new PrivilegeIconViewIdStruct("vip", R.id.sweetness_privilege_vip_iv );
        iconViewIdList = new ArrayList<>();
        iconViewIdList.add(iconIdstruct1);
        iconViewIdList.add(iconIdstruct2);
        iconViewIdList.add(iconIdstruct3);
        iconViewIdList.add(iconIdstruct4);

        //三种头像drawable
        PrivilegeDrawableIdStruct drawablestruct1 = new PrivilegeDrawableIdStruct("albumCapacity500",   R.drawable.sweetness_privilege_album_locked, R.drawable.sweetness_privilege_album_reached, R.drawable.sweetness_privilege_album_unlocked);
        // Arguments are the name, then the locked, reached and unlocked drawables in that order.
        // Swapping two of them would show the wrong image for a state.
        PrivilegeDrawableIdStruct drawablestruct2 = new PrivilegeDrawableIdStruct("lover",          R.drawable.sweetness_privilege_lovers_locked, R.drawable.sweetness_privilege_lovers_reached, R.drawable.sweetness_privilege_lovers_unlocked);
        PrivilegeDrawableIdStruct drawablestruct3 = new PrivilegeDrawableIdStruct("giftBag",        R.drawable.sweetness_privilege_giftbag_locked, R.drawable.sweetness_privilege_giftbag_reached, R.drawable.sweetness_privilege_giftbag_unlocked);
        PrivilegeDrawableIdStruct drawablestruct4 = new PrivilegeDrawableIdStruct("vip",              R.drawable.sweetness_privilege_vip_locked, R.drawable.sweetness_privilege_vip_reached, R.drawable.sweetness_privilege_vip_unlocked);
        drawableIdList = new ArrayList<>();
        drawableIdList.add(drawablestruct1);
        drawableIdList.add(drawablestruct2);
        drawableIdList.add(drawablestruct3);
        drawableIdList.add(drawablestruct4);

        //四种popup的布局ID
        PrivilegePopupLayoutIdStruct popupLayoutIdStruct1 = new PrivilegePopupLayoutIdStruct("albumCapacity500",   R.id.sweetness_privilege_album_popup_layout );
        // These are R.id view ids of the popup containers inside an inflated layout.
        PrivilegePopupLayoutIdStruct popupLayoutIdStruct2 = new PrivilegePopupLayoutIdStruct("lover",          R.id.sweetness_privilege_lovers_popup_layout );
        PrivilegePopupLayoutIdStruct popupLayoutIdStruct3 = new PrivilegePopupLayoutIdStruct("giftBag",        R.id.sweetness_privilege_giftbag_popup_layout );
        PrivilegePopupLayoutIdStruct popupLayoutIdStruct4 = new PrivilegePopupLayoutIdStruct("vip",              R.id.sweetness_privilege_vip_popup_layout );
        popupLayoutIdList = new ArrayList<>();
        popupLayoutIdList.add(popupLayoutIdStruct1);
        popupLayoutIdList.add(popupLayoutIdStruct2);
        popupLayoutIdList.add(popupLayoutIdStruct3);
        popupLayoutIdList.add(popupLayoutIdStruct4);

    }

    public List<PrivilegeInfoStruct> getPrivilegeInfoList() {
        return privilegeInfoList;
    }

    public List<PrivilegeDrawableIdStruct> getPrivilegeDrawableIdList() {
        return drawableIdList;
    }

    public List<PrivilegePopupLayoutIdStruct> getPrivilegePopupLayoutIdList() {
        return popupLayoutIdList;
    }

    public List<PrivilegeIconViewIdStruct> getPrivilegeIconIdList() {
        return iconViewIdList;
    }

    /**
     * Non-static inner classes, so each instance holds a reference to the manager that created it.
     */
    public class PrivilegeInfoStruct {

        public String mName = null;
        public String mDescription = null;
        /**
         * Level needed for this privilege: 15, 7, 10 and 100 for albumCapacity500, lover, giftBag
         * and vip.
         */
        public int mRequiredLevel = 0;

        public PrivilegeInfoStruct(int level, String name, String description) {
            this.mRequiredLevel = level;
            this.mName = name;
            this.mDescription = description;
        }
    }

    public class PrivilegeDrawableIdStruct {
        public String mName = null;
        /**
         * Starts equal to the locked drawable. It is public and writable, so it can track the
         * shown state apart from the three fixed ids.
         */
        public int mCurDrawableId = 0;
        public int mLockedDrawableId = 0;
        public int mReachedDrawableId = 0;
        public int mUnlockedDrawableId = 0;

        public PrivilegeDrawableIdStruct(String name, int lockedResId, int reachedResId, int unlockedResId) {
            this.mName = name;
            this.mCurDrawableId = lockedResId;
            this.mLockedDrawableId = lockedResId;
            this.mReachedDrawableId = reachedResId;
            this.mUnlockedDrawableId = unlockedResId;
        }
    }

    public class PrivilegePopupLayoutIdStruct {
        public String mName = null;
        /**
         * View id of this privilege's popup container, for example
         * R.id.sweetness_privilege_vip_popup_layout for vip.
         */
        public int mLayoutId = 0;

        public PrivilegePopupLayoutIdStruct(String name, int layoutId) {
            this.mName = name;
            this.mLayoutId = layoutId;
        }
    }

    public class PrivilegeIconViewIdStruct {
        public String mName = null;
        /**
         * View id of this privilege's icon, for example R.id.sweetness_privilege_album_iv for
         * albumCapacity500.
         */
        public int mIconViewId = 0;

        public PrivilegeIconViewIdStruct(String name, int viewId) {
            this.mName = name;
            this.mIconViewId = viewId;
        }
    }
}
