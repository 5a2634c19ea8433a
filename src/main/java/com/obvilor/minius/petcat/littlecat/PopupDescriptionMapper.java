/*
 * Builds, once per instance, a lookup from each feature icon tag to the popup text shown for it: a
 * display name, a required pet level and a description. The constructor picks the cat or the
 * non-cat set of texts, and getPopupDescription reads from the finished map. Both sets fill the
 * same twelve tags with the same required levels, so only the wording changes with the pet type.
 * Callers never see the map itself.
 */
package com.obvilor.minius.petcat.littlecat;

import java.util.HashMap;
import java.util.Map;

public class PopupDescriptionMapper {

    /**
     * Filled only in the constructor; no method here adds or removes entries afterwards.
     */
    private Map<ImgTag, LittleCatPopupDescription> popupDescriptions = new HashMap<ImgTag, LittleCatPopupDescription>();

    public PopupDescriptionMapper(){
        // Checked only at construction, so an instance keeps the texts for the pet type current
        // when it was created; a later change of pet type needs a new mapper.
        if (LittleCatActivity.petIsCat()) {
            // Each entry gets its own description object, so changing one later never affects
            // another tag.
            LittleCatPopupDescription mGoHomeRemindPD = new LittleCatPopupDescription();
            mGoHomeRemindPD.setmName("回家提醒");
            mGoHomeRemindPD.setmRequiredLevel(1);
            mGoHomeRemindPD.setmDescription("亲爱的回家啦！Ta一开灯，小情灯的尾巴立刻亮起~");
            popupDescriptions.put(ImgTag.REMIND, mGoHomeRemindPD);

            LittleCatPopupDescription mPetMessagePD = new LittleCatPopupDescription();
            mPetMessagePD.setmName("宠物信使");
            mPetMessagePD.setmRequiredLevel(2);
            mPetMessagePD.setmDescription("亲爱的来信息了，小情灯的尾巴会闪闪通知你，不错过Ta的每一条信息。");
            popupDescriptions.put(ImgTag.MESSAGE, mPetMessagePD);

            LittleCatPopupDescription mEmotionPD = new LittleCatPopupDescription();
            mEmotionPD.setmName("心情感应");
            mEmotionPD.setmRequiredLevel(3);
            mEmotionPD.setmDescription("点击APP里的心情，萌宠用七色闪灯帮你传达。");
            popupDescriptions.put(ImgTag.EMOTION, mEmotionPD);

            // Cat wording for the talking feature; the other branch keeps the same tag and level 4
            // with dog wording.
            LittleCatPopupDescription mMiaoTalkPD = new LittleCatPopupDescription();
            mMiaoTalkPD.setmName("喵言喵语");
            mMiaoTalkPD.setmRequiredLevel(4);
            mMiaoTalkPD.setmDescription("小猫学会说话了，快去看看小猫心里在想什么吧~");
            popupDescriptions.put(ImgTag.TALKING, mMiaoTalkPD);

            // ATMOSPHERE, CLOTHES and PK share required level 5, so the level alone does not tell
            // these three apart.
            LittleCatPopupDescription mAtmospherePD = new LittleCatPopupDescription();
            mAtmospherePD.setmName("情趣灯");
            mAtmospherePD.setmRequiredLevel(5);
            mAtmospherePD.setmDescription("抱抱爱爱时如何更温馨？七彩光晕智能烘托氛围，萌宠帮你为爱添点色。");
            popupDescriptions.put(ImgTag.ATMOSPHERE, mAtmospherePD);

            // Cat wording for dress-up; like TALKING and PRESENT, its text differs between
            // branches while its level stays the same.
            LittleCatPopupDescription mMiaoCatChangePD = new LittleCatPopupDescription();
            mMiaoCatChangePD.setmName("猫咪装扮");
            mMiaoCatChangePD.setmRequiredLevel(5);
            mMiaoCatChangePD.setmDescription("小猫可以打扮了，做只喵也要美美哒。");
            popupDescriptions.put(ImgTag.CLOTHES, mMiaoCatChangePD);

            LittleCatPopupDescription mCatPKPD = new LittleCatPopupDescription();
            mCatPKPD.setmName("宠物大作战");
            mCatPKPD.setmRequiredLevel(5);
            mCatPKPD.setmDescription("快去海滨小镇的游乐场，和萌宠一起作战吧！");
            popupDescriptions.put(ImgTag.PK, mCatPKPD);

            // Highest requirement in the map at 11; no entry in either branch uses levels 6, 7 or
            // 9.
            LittleCatPopupDescription mTreasureSeekPD = new LittleCatPopupDescription();
            mTreasureSeekPD.setmName("猫咪寻宝");
            mTreasureSeekPD.setmRequiredLevel(11);
            mTreasureSeekPD.setmDescription("让小猫踏上寻宝之旅可寻得礼物，随着小猫的等级不断提升，可能会出现更加贵重的宝贝哦！");
            popupDescriptions.put(ImgTag.PRESENT, mTreasureSeekPD);

            // The last four entries share one display name and differ only in description and
            // level (2, 4, 8, 10), so a UI showing just the name cannot tell them apart.
            LittleCatPopupDescription mPestlePD = new LittleCatPopupDescription();
            mPestlePD.setmName("小猫动作");
            mPestlePD.setmRequiredLevel(2);
            mPestlePD.setmDescription("逗逗、撩我");
            popupDescriptions.put(ImgTag.PESTLE, mPestlePD);

            LittleCatPopupDescription mTouchPD = new LittleCatPopupDescription();
            mTouchPD.setmName("小猫动作");
            mTouchPD.setmRequiredLevel(4);
            mTouchPD.setmDescription("摸摸");
            popupDescriptions.put(ImgTag.TOUCH, mTouchPD);

            LittleCatPopupDescription mCarryPD = new LittleCatPopupDescription();
            mCarryPD.setmName("小猫动作");
            mCarryPD.setmRequiredLevel(8);
            mCarryPD.setmDescription("抱着走");
            popupDescriptions.put(ImgTag.CARRY, mCarryPD);

            LittleCatPopupDescription mPlayPD = new LittleCatPopupDescription();
            mPlayPD.setmName("小猫动作");
            mPlayPD.setmRequiredLevel(10);
            mPlayPD.setmDescription("玩玩");
            popupDescriptions.put(ImgTag.PLAY, mPlayPD);
        } else {
            // REMIND, MESSAGE, EMOTION, ATMOSPHERE and PK are copied word for word from the cat
            // branch, so edits to them must be made in both places.
            LittleCatPopupDescription mGoHomeRemindPD = new LittleCatPopupDescription();
            mGoHomeRemindPD.setmName("回家提醒");
            mGoHomeRemindPD.setmRequiredLevel(1);
            mGoHomeRemindPD.setmDescription("亲爱的回家啦！Ta一开灯，小情灯的尾巴立刻亮起~");
            popupDescriptions.put(ImgTag.REMIND, mGoHomeRemindPD);

            LittleCatPopupDescription mPetMessagePD = new LittleCatPopupDescription();
            mPetMessagePD.setmName("宠物信使");
            mPetMessagePD.setmRequiredLevel(2);
            mPetMessagePD.setmDescription("亲爱的来信息了，小情灯的尾巴会闪闪通知你，不错过Ta的每一条信息。");
            popupDescriptions.put(ImgTag.MESSAGE, mPetMessagePD);

            LittleCatPopupDescription mEmotionPD = new LittleCatPopupDescription();
            mEmotionPD.setmName("心情感应");
            mEmotionPD.setmRequiredLevel(3);
            mEmotionPD.setmDescription("点击APP里的心情，萌宠用七色闪灯帮你传达。");
            popupDescriptions.put(ImgTag.EMOTION, mEmotionPD);

            LittleCatPopupDescription mMiaoTalkPD = new LittleCatPopupDescription();
            mMiaoTalkPD.setmName("汪言汪语");
            mMiaoTalkPD.setmRequiredLevel(4);
            mMiaoTalkPD.setmDescription("小汪学会说话了，快去看看小汪心里在想什么吧~");
            popupDescriptions.put(ImgTag.TALKING, mMiaoTalkPD);

            LittleCatPopupDescription mAtmospherePD = new LittleCatPopupDescription();
            mAtmospherePD.setmName("情趣灯");
            mAtmospherePD.setmRequiredLevel(5);
            mAtmospherePD.setmDescription("抱抱爱爱时如何更温馨？七彩光晕智能烘托氛围，萌宠帮你为爱添点色。");
            popupDescriptions.put(ImgTag.ATMOSPHERE, mAtmospherePD);

            LittleCatPopupDescription mMiaoCatChangePD = new LittleCatPopupDescription();
            mMiaoCatChangePD.setmName("宠物装扮");
            mMiaoCatChangePD.setmRequiredLevel(5);
            mMiaoCatChangePD.setmDescription("小狗可以打扮了，做只汪也要美美哒。");
            popupDescriptions.put(ImgTag.CLOTHES, mMiaoCatChangePD);

            LittleCatPopupDescription mCatPKPD = new LittleCatPopupDescription();
            mCatPKPD.setmName("宠物大作战");
            mCatPKPD.setmRequiredLevel(5);
            mCatPKPD.setmDescription("快去海滨小镇的游乐场，和萌宠一起作战吧！");
            popupDescriptions.put(ImgTag.PK, mCatPKPD);

            // Same level 11 as the cat entry; only the name and description change.
            LittleCatPopupDescription mTreasureSeekPD = new LittleCatPopupDescription();
            mTreasureSeekPD.setmName("萌汪寻宝");
            mTreasureSeekPD.setmRequiredLevel(11);
            mTreasureSeekPD.setmDescription("让狗狗踏上寻宝之旅可寻得礼物，随着狗狗的等级不断提升，可能会出现更加贵重的宝贝哦！");
            popupDescriptions.put(ImgTag.PRESENT, mTreasureSeekPD);

            // The four action entries keep the cat descriptions and levels but use a dog-themed
            // shared name.
            LittleCatPopupDescription mPestlePD = new LittleCatPopupDescription();
            mPestlePD.setmName("小汪动作");
            mPestlePD.setmRequiredLevel(2);
            mPestlePD.setmDescription("逗逗、撩我");
            popupDescriptions.put(ImgTag.PESTLE, mPestlePD);

            LittleCatPopupDescription mTouchPD = new LittleCatPopupDescription();
            mTouchPD.setmName("小汪动作");
            mTouchPD.setmRequiredLevel(4);
            mTouchPD.setmDescription("摸摸");
            popupDescriptions.put(ImgTag.TOUCH, mTouchPD);

            LittleCatPopupDescription mCarryPD = new LittleCatPopupDescription();
            mCarryPD.setmName("小汪动作");
            mCarryPD.setmRequiredLevel(8);
            mCarryPD.setmDescription("抱着走");
            popupDescriptions.put(ImgTag.CARRY, mCarryPD);

            LittleCatPopupDescription mPlayPD = new LittleCatPopupDescription();
            mPlayPD.setmName("小汪动作");
            mPlayPD.setmRequiredLevel(10);
            mPlayPD.setmDescription("玩玩");
            popupDescriptions.put(ImgTag.PLAY, mPlayPD);
        }

    }

    /**
     * Returns the stored object for a mapped tag, so changes a caller makes to it show up in later
     * lookups; any unmapped tag, including NONE or null, gets a new empty description instead of
     * null, so callers need no null check.
     */
    public LittleCatPopupDescription getPopupDescription(ImgTag imgTag){
        LittleCatPopupDescription mPD = popupDescriptions.get(imgTag);
        if (null != mPD) return mPD;
        else return new LittleCatPopupDescription();
    }

}
