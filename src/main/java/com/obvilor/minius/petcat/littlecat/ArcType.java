/*
 * Names the four quarters of a circle, each carrying an integer code from 0 to 270 in steps of 90
 * and a text description that toString returns.
 */
package com.obvilor.minius.petcat.littlecat;

public enum ArcType
{
    LEFT_TOP ("the left top quarter", 180) ,
    RIGHT_TOP( "the right top quarter", 270 ),
    RIGHT_BOTTOM( "the right bottom quarter", 0 ),
    LEFT_BOTTOM( "the left bottom quarter", 90 );

    private int code = -1;//类型代码
    private String description; //描述信息

    ArcType(String description, int code) {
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
