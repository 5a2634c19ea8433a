/*
 * Holds process-wide drawing-board settings in a lazily built singleton: the shape, color, width
 * and surface size, shared by every caller of getInstance.
 */
package com.obvilor.minius.chat.drawboard;

import android.graphics.Color;

/**
 * 画板设置：当前图形、颜色、线宽和画布尺寸
 * Shape 1 is the point stroke; the board starts with the middle width 13 on a white surface (the
 * eraser draws white).
 */
public class PaintConfig {

    private static PaintConfig instance = null;

    private int currentShape = 1;

    private int currentShapeColor = Color.BLACK;

    private int currentShapeWidth = 13;

    /**
     * The surface size stays 0 until it is set; the height has a setter but no getter here.
     */
    private int surfaceWidth;

    private int surfaceHeight;

    /**
     * synchronized keeps two threads from each building an instance on first use; every later call
     * returns the same object.
     */
    public static synchronized PaintConfig getInstance() {
        if (instance == null) {
            instance = new PaintConfig();
        }
        return instance;
    }

    /**
     * The color is fixed and not stored, so no setter can change the background.
     */
    public int getSurfaceBackgroundColor() {
        return Color.WHITE;
    }

    public int getCurrentShape() {
        return currentShape;
    }

    public int getCurrentShapeColor() {
        return currentShapeColor;
    }

    public void setCurrentShapeColor(int currentShapeColor) {
        this.currentShapeColor = currentShapeColor;
    }

    public int getCurrentShapeWidth() {
        return currentShapeWidth;
    }

    public void setCurrentShapeWidth(int currentShapeWidth) {
        this.currentShapeWidth = currentShapeWidth;
    }

    public int getSurfaceWidth() {
        return surfaceWidth;
    }

    public void setSurfaceWidth(int surfaceWidth) {
        this.surfaceWidth = surfaceWidth;
    }

    public void setSurfaceHeight(int surfaceHeight) {
        this.surfaceHeight = surfaceHeight;
    }
}
