/*
 * Mutable rectangle made of four float edges, exposed both as public fields and through a getter
 * and setter for each edge.
 */
package com.obvilor.minius.petcat.littlecat;

/**
 * 图片在自定义控件中的矩形位置信息
 */
public class ImgPosition {
    /**
     * Leaves all four edges at 0.
     */
    public ImgPosition(){}
    /**
     * Arguments map in order to left, top, right and bottom and are stored as given, with no check
     * of their order or size.
     */
    public ImgPosition(float Left, float Top, float Rignt, float Bottom){
        this.mLeft = Left;
        this.mTop = Top ;
        this.mRight = Rignt;
        this.mBottom = Bottom;
    }
    public float mLeft;
    public float mTop;
    public float mRight;
    public float mBottom;

    public float getmLeft() {
        return mLeft;
    }

    public void setmLeft(float mLeft) {
        this.mLeft = mLeft;
    }

    public float getmTop() {
        return mTop;
    }

    public void setmTop(float mTop) {
        this.mTop = mTop;
    }

    public float getmRight() {
        return mRight;
    }

    public void setmRight(float mRight) {
        this.mRight = mRight;
    }

    public float getmBottom() {
        return mBottom;
    }

    public void setmBottom(float mBottom) {
        this.mBottom = mBottom;
    }
}
