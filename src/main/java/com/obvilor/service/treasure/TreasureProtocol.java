/*
 * Defines plain holders for the three treasure requests (pickup, config fetch and box opening),
 * each pairing its request code and JSON keys with fields that TreasureProtocolImpl fills from the
 * reply and TreasureService copies into its transactions.
 */
package com.obvilor.service.treasure;

import org.json.JSONArray;

public class TreasureProtocol {

    /**
     * 拾取宝物的请求/回应协议
     */
    static class PickupProtocol {
        static final String pickupTreasureCode = "pickupTreasure";    //请求的code
        static final String typeKey = "type";    //请求时type的key值

        static final String pickupTreasureSuccCode = "pickupTreasureSucc";    //回应成功的code
        static final String pickupTreasureFailCode = "pickupTreasureFail";    //回应失败的code
        static final String gainCandyKey = "gainCandy";
        static final String candyKey = "candy";
        static final String gainDiamondKey = "gainDiamond";
        static final String diamondKey = "diamond";

        /**
         * The only input field: set by the caller before the request and sent under typeKey.
         */
        public String mReq_type;    //宝物的类型

        /**
         * True only when the reply code equals pickupTreasureSuccCode; the amount fields below are
         * read only if the reply carries candyKey.
         */
        public boolean mResult;    //拾取是否成功

        /**
         * The default 0 stays when the reply has no candyKey field.
         */
        public int mRes_gainCandy = 0;    //获得的金币数目

        public int mRes_candy;    //累加了获得金币之后拥有的金币

        public int mRes_gainDiamond = 0;    //获得的钻石

        public int mRes_diamond;    //累加了获得的钻石数之后拥有的钻石数
    }

    /**
     * 获取宝箱的配置信息
     */
    static class GetConfigProtocol {
        static final String getTreasureBoxConfigCode = "getTreasureBoxConfig";    //请求的code
        static final String returnTreasureBoxConfigCode = "returnTreasureBoxConfig";    //返回的code
        static final String lastModifyTimeKey = "lastModifyTime";
        static final String hasTreasureKey = "hasTreasure";
        static final String treasureListKey = "treasureList";
        static final String imageKey = "image";
        static final String hostKey = "host";
        static final String nameKey = "name";

        public int mRes_lastTime;    //上次修改时间

        public boolean mRes_hasTreasureBox;    //宝箱是否开启 true:表示开启

        /**
         * Each entry holds an image object with host and name keys, which TreasureService uses to
         * download missing images.
         */
        public JSONArray mRes_treasureList;    //宝物的列表
    }

    /**
     * 开启宝箱的请求与回应参数
     */
    static class OpenBoxProtocol {
        static final String openTreasureBoxCode = "openTreasureBox";
        static final String openTreasureBoxSuccCode = "openTreasureBoxSucc";
        static final String textKey = "text";
        static final String imageKey = "image";
        static final String hostKey = "host";
        static final String nameKey = "name";
        static final String reasonKey = "reason";
        static final String timesLimitedReason = "timesLimited";    //一天之内次数受限制

        public boolean mRes_isSucc;    //开启是否成功

        public String mRes_text;    //开启宝箱的文本

        public String mRes_imageHost;

        public String mRes_imageName;

        /**
         * Holds a display message in place of the server's reason code: one text for
         * timesLimitedReason, another for any other reason.
         */
        public String mRes_reason;
    }
}
