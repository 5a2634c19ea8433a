/*
 * Draws views into new bitmaps and manages two living room files in the temp directory: the game
 * scene's shot and its blurred copy. updateLivingRoomFrostedGlassPic hands the work to
 * ScreenShootTask on a timer thread, and the getters only decode whatever files are there when
 * called.
 */
package com.obvilor.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;

import com.obvilor.storage.FileManager;

import java.io.File;
import java.util.Timer;

/**
 * Screenshots of views and activities, and the living room's shot: the game scene writes it to
 * gMiniusMainBitmapPathName, then ScreenShootTask renames it and keeps a frosted (blurred) copy.
 */
public class ScreenShootUtil {
    public static final String gMiniusMainBitmapPathName = FileManager.getInstance().getTempDirectory()
            + File.separator + "minius_main.png";
    static final String frostedBitmapPath = FileManager.getInstance().getTempDirectory()
            + File.separator + "minius_frosted.png";

    /**
     * A shot is shrunk by this factor on each side before blurring, so the blur touches 1/64 of
     * the pixels.
     */
    private static final int THUMBNAIL_SCALE = 8;
    /**
     * Each output pixel averages a square of 2 x 2 + 1 = 5 pixels a side around it.
     */
    private static final int BLUR_RADIUS = 2;

    /** The view as drawn now, or null when it has no size yet. */
    public static Bitmap getViewShootBitmap(View view) {
        // A view not yet laid out has zero size, which createBitmap would reject.
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    public static Bitmap getActivityScreenShootBitmap(Activity activity) {
        return getViewShootBitmap(activity.getWindow().getDecorView());
    }

    /** The last shot of the living room, or null when there is none. */
    public static Bitmap getLivingRoomShootBitmap() {
        return BitmapFactory.decodeFile(FileManager.getInstance().formatImageName(gMiniusMainBitmapPathName));
    }

    /** The frosted copy of the last shot of the living room, or null when there is none. */
    public static Bitmap getLivingRoomScreenFrostedGlassBitmap() {
        return BitmapFactory.decodeFile(frostedBitmapPath);
    }

    /** Called once the game scene has written a new shot: renames it and makes its frosted copy. */
    public static void updateLivingRoomFrostedGlassPic(Context context) {
        // A daemon Timer with delay 0 runs the task at once off the calling thread; each call
        // starts its own Timer thread.
        new Timer(true).schedule(new ScreenShootTask(context), 0);
    }

    /** The bitmap shrunk to an eighth and box-blurred, or null for no bitmap. */
    static Bitmap createBlurredThumbnail(Context context, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        // A 1080x1920 shot becomes 135x240; Math.max keeps a side shorter than 8 pixels at 1.
        int w = Math.max(1, bitmap.getWidth() / THUMBNAIL_SCALE);
        int h = Math.max(1, bitmap.getHeight() / THUMBNAIL_SCALE);
        int[] in = new int[w * h];
        Bitmap.createScaledBitmap(bitmap, w, h, true).getPixels(in, 0, w, 0, 0, w, h);
        int[] out = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                // The window is clipped at the edges, so a corner pixel averages 3x3 = 9 pixels
                // and an inner one 25; n counts them for the divide.
                for (int yy = Math.max(0, y - BLUR_RADIUS); yy <= Math.min(h - 1, y + BLUR_RADIUS); yy++) {
                    for (int xx = Math.max(0, x - BLUR_RADIUS); xx <= Math.min(w - 1, x + BLUR_RADIUS); xx++) {
                        int p = in[yy * w + xx];
                        // The unsigned shift keeps alpha in 0..255, since an opaque pixel is a
                        // negative int and >> would spread its sign bit.
                        a += p >>> 24;
                        r += (p >> 16) & 0xff;
                        g += (p >> 8) & 0xff;
                        b += p & 0xff;
                        n++;
                    }
                }
                out[y * w + x] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
        return Bitmap.createBitmap(out, w, h, Bitmap.Config.ARGB_8888);
    }
}
