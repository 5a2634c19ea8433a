/*
 * Mutable pair of float coordinates, X and Y, which LittleCatLevelInfo uses as a position.
 */
package com.obvilor.minius.petcat.littlecat;

/**
 * 定义等级位置类
 */
public class DotPosition {

    public float X;
    public float Y;

    public DotPosition(float x , float y) {
        X = x;
        Y = y;
    }

}
