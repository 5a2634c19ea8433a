/*
 * Holds one level entry: a level number, a status code and a DotPosition. The float constructor
 * wraps x and y in a new DotPosition, while the empty constructor leaves mPosition null and both
 * ints 0.
 */
package com.obvilor.minius.petcat.littlecat;

public class LittleCatLevelInfo {
    public LittleCatLevelInfo(int level , int status , DotPosition position) {
        mLevel = level;
        mStatus = status;
        mPosition = position;
    }
    public LittleCatLevelInfo(int level , int status , float x , float y) {
        mLevel = level;
        mStatus = status;
        mPosition = new DotPosition(x , y);
    }
    public LittleCatLevelInfo() {
    }
    // 等级
    public int mLevel;
    // 位置
    public DotPosition mPosition;
    // 状态
    public int mStatus;
}
