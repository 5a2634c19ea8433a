/*
 * Identifies image kinds by an integer code and a text description. Codes run from -1 for NONE up
 * to 15 with no gaps, following declaration order, so each code equals the constant's ordinal
 * minus one. toString returns the description, not the constant name.
 */
package com.obvilor.minius.petcat.littlecat;

/**
 * 定义image的自定义图标id
 */
public enum ImgTag {
    NONE("no_image", -1),
    LV1("level_1_image", 0),
    REMIND("remind_image",1),
    // 聊天记录
    MESSAGE("message_image",2),
    LV2("level_2_image",3),
    PESTLE("pestle_image",4),
    // 情绪
    EMOTION("emotion_image",5),
    TALKING("talking_image",6),
    // 触摸
    TOUCH("touch_image",7),
    LV5("level_6_image",8),
    // 装扮
    CLOTHES("clothes_image",9),
    // 气氛
    ATMOSPHERE("atmosphere_image",10),
    // PK
    PK("pk",11),
    // 外出
    CARRY("carry_image",12),
    LV10("level_11_image",13),
    // 玩耍
    PLAY("play_image",14),
    // 礼物
    PRESENT("present_image",15);



    /**
     * The constructor always overwrites this -1 initializer.
     */
    private int code = -1;//类型代码
    private String description; //描述信息

    ImgTag(String description, int code) {
        this.code = code;
        this.description = description;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        return description;
    }
}
