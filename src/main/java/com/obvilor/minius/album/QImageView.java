/*
 * Zooms and pans the shown image by editing one private Matrix and passing it back through
 * setImageMatrix, which only takes effect because the constructor switches the scale type to
 * MATRIX.
 */
package com.obvilor.minius.album;

import android.content.Context;
import android.graphics.Matrix;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image view moved and zoomed through its image matrix, stepped by the scale and translate
 * animations posted to its handler.
 */
public class QImageView extends ImageView {
    final Handler handler = new Handler();
    float translatedY;
    private final Matrix matrix = new Matrix();

    public QImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    /** Sets the zoom to scale about the focus point. */
    void zoomTo(float scale, float focusX, float focusY) {
        float[] values = new float[9];
        matrix.getValues(values);
        // postScale multiplies the current scale, so the target is divided by the current x scale;
        // at 2.0 with a target of 3.0 the factor is 1.5, which gives 3.0.
        float factor = scale / values[Matrix.MSCALE_X];
        matrix.postScale(factor, factor, focusX, focusY);
        setImageMatrix(matrix);
    }

    void postTranslate(float dx, float dy) {
        matrix.postTranslate(dx, dy);
        setImageMatrix(matrix);
    }
}
