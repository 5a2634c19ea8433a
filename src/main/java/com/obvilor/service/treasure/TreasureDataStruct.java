/*
 * Groups the string constants that name the kinds of treasure resource; each value is the same
 * text as its constant's name.
 */
package com.obvilor.service.treasure;

/**
 * 宝箱数据
 */
public class TreasureDataStruct {

    /**
     * 宝箱的资源类型类型
     */
    public class TreasureTypes {

        /**
         * The inner class holds only static constants, so they are read as
         * TreasureDataStruct.TreasureTypes.petShit without an instance.
         */
        public static final String petShit = "petShit";

        public static final String sandcastle = "sandcastle";    //沙堡

        public static final String waterFlower = "waterFlower";

        public static final String fallenLeaves = "fallenLeaves";

        public static final String shell = "shell";

        public static final String crab = "crab";

        public static final String seastar = "seastar";

        public static final String banana = "banana";

        public static final String bag = "bag";
    }
}
