/*
 * Chinese label strings passed to the DataEye analytics calls in DataEyeManager: coin type names,
 * the currency code, payment method names, reasons for gaining or losing real currency and coins,
 * and the test and production server tags.
 */
package com.obvilor.minius.dataeye;

/**
 * 数据眼
 */
public class DataEyeConstants {
    /**
     * Coin type names, diamond and candy, for the coinType argument of gain, lost and buyItem.
     */
    public static final String COIN_TYPE_diamond = "钻石";
    public static final String COIN_TYPE_candy = "糖果";

    /**
     * ISO 4217 code for the Chinese yuan, for the currencyType argument of currencyPay.
     */
    public static final String CURRENCY_TYPE_RMB = "CNY";

    /**
     * Payment method names: WeChat Pay and Alipay.
     */
    public static final String PAYMENT_TYPE_weixin = "微信支付";
    public static final String PAYMENT_TYPE_aliPay = "支付宝支付";

    /**
     * Real-currency reasons: gained by player recharge, lost by buying diamonds.
     */
    public static final String CURRENCY_GAIN_REASON_recharge = "玩家充值获得";

    public static final String CURRENCY_LOST_REASON_exchangeDiamond = "购买钻石失去";

    /**
     * Reasons a coin balance grows, one per game source such as sign-in, tasks, likes, recycling
     * items or watching ads.
     */
    public static final String COIN_GAIN_REASON_sign = "签到获得";
    public static final String COIN_GAIN_REASON_activity_sign = "活动签到获得";
    public static final String COIN_GAIN_REASON_achievement = "成就达成获得";
    public static final String COIN_GAIN_REASON_dayTask = "每日任务获得";
    public static final String COIN_GAIN_REASON_userGuideTask = "新手任务获得";
    public static final String COIN_GAIN_REASON_supportNeighbor = "点赞邻居获得";
    public static final String COIN_GAIN_REASON_treasurePickUp = "捡宝物获得";
    public static final String COIN_GAIN_REASON_inputInviteCode = "输入邀请码获得";
    public static final String COIN_GAIN_REASON_monthVipSign = "月卡会员签到获得";
    public static final String COIN_GAIN_REASON_recycleFurniture = "回收家具获得";
    public static final String COIN_GAIN_REASON_recycleEstate = "回收房产获得";
    public static final String COIN_GAIN_REASON_recycleClothing = "回收衣服获得";
    public static final String COIN_GAIN_REASON_tvAd = "收看广告获得";
    public static final String COIN_GAIN_REASON_petGetTreasure = "宠物献宝获得";
    public static final String COIN_GAIN_REASON_buyDiamond = "购买钻石获得";
    /**
     * Each exchange item pairs a diamond cost with a candy amount, e.g. item 1 is 50 diamonds for
     * 1000 candy and item 6 is 800 for 17500. The matching loss reasons below use the same text
     * with 失去 (lost) in place of 获得 (gained).
     */
    public static final String COIN_GAIN_REASON_exchangeCandyItem1 = "50钻石兑换1000糖果获得";
    public static final String COIN_GAIN_REASON_exchangeCandyItem2 = "100钻石兑换2100糖果获得";
    public static final String COIN_GAIN_REASON_exchangeCandyItem3 = "200钻石兑换4300糖果获得";
    public static final String COIN_GAIN_REASON_exchangeCandyItem4 = "400钻石兑换8700糖果获得";
    public static final String COIN_GAIN_REASON_exchangeCandyItem5 = "600钻石兑换13100糖果获得";
    public static final String COIN_GAIN_REASON_exchangeCandyItem6 = "800钻石兑换17500糖果获得";
    public static final String COIN_GAIN_REASON_recyclePetDress = "回收宠物装扮获得";


    /**
     * Reasons a coin balance shrinks: gashapon draws, purchases, super pet food and pet feeding.
     */
    public static final String COIN_LOST_REASON_gashapon = "扭蛋失去";
    public static final String COIN_LOST_REASON_buyCloth = "购买服装失去";
    public static final String COIN_LOST_REASON_buyFurniture = "购买家具失去";
    public static final String COIN_LOST_REASON_buyPetThing = "购买宠物用品失去";
    public static final String COIN_LOST_REASON_buyEstate = "购买房产失去";
    public static final String COIN_LOST_REASON_buySuperFood = "购买超级宠物粮失去";
    public static final String COIN_LOST_REASON_feedPet = "宠物喂养失去";
    public static final String COIN_LOST_REASON_exchangeCandyItem1 = "50钻石兑换1000糖果失去";
    public static final String COIN_LOST_REASON_exchangeCandyItem2 = "100钻石兑换2100糖果失去";
    public static final String COIN_LOST_REASON_exchangeCandyItem3 = "200钻石兑换4300糖果失去";
    public static final String COIN_LOST_REASON_exchangeCandyItem4 = "400钻石兑换8700糖果失去";
    public static final String COIN_LOST_REASON_exchangeCandyItem5 = "600钻石兑换13100糖果失去";
    public static final String COIN_LOST_REASON_exchangeCandyItem6 = "800钻石兑换17500糖果失去";



    /**
     * Package-private server tags chosen in DataEyeManager.login: the test tag in debug builds,
     * the production tag otherwise.
     */
    static final String TEST_SERVER_TAG = "测试服";
    static final String OFFICIAL_SERVER_TAG = "正式服";
}
