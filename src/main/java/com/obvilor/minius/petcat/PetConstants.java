/*
 * Holds four fixed pet level numbers, rising from 2 to 5, and has no logic of its own.
 */
package com.obvilor.minius.petcat;

public class PetConstants {

    //// 宠物等级相关
    // 聊天信息牌等级_2
    public static final int gPetLightChatMsgLev = 2;
    // 动作牌等级_3
    public static final int gPetLightMotionLev = 3;
    // 会说话等级_4
    public static final int gPetTalkingLev = 4;
    // 和你亲等级_5
    public static final int gPetLightLoveLev = 5;

}
