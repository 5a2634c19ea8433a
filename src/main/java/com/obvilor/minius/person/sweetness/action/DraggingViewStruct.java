/*
 * Serializable layout and state record for one action icon: its drawable, area, action type and
 * gender, its position and size, grid cell and unlock data. The copy constructor copies every
 * field.
 */
package com.obvilor.minius.person.sweetness.action;

import java.io.Serializable;

public class DraggingViewStruct implements Serializable {
    // 图标数据
    public int mDrawableId;
    public ViewType mViewType;
    public SweetnessActionType mSweetnessActionType;
    public boolean mIsMale;
    // 控件布局数据
    public int mLeft;
    public int mTop;
    public int mWidth;
    public int mHeight;

    public int mRow;
    public int mCol;
    // 可解锁度数据
    public int mLevel;
    /**
     * Locked structs get no touch listener, so they cannot be dragged.
     */
    public boolean mIsLocked;

    public DraggingViewStruct() { }

    public DraggingViewStruct(DraggingViewStruct rhs) {
        mIsMale = rhs.mIsMale;
        mIsLocked = rhs.mIsLocked;
        mViewType = rhs.mViewType;
        mSweetnessActionType = rhs.mSweetnessActionType;
        mDrawableId = rhs.mDrawableId;
        mLevel = rhs.mLevel;
        mRow = rhs.mRow;
        mCol = rhs.mCol;
        mLeft = rhs.mLeft;
        mTop = rhs.mTop;
        mWidth = rhs.mWidth;
        mHeight = rhs.mHeight;
    }
}
