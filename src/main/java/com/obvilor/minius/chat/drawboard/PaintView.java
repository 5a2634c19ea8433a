/*
 * Records touch gestures as PaintShape objects on a SurfaceView, repaints them, and can capture
 * the picture to a JPEG. onTouch turns each gesture into one or more entries in shapes and pushes
 * the number it added onto undoStack. undo and redo move that many entries between shapes and
 * redoShapes. doDraw renders under the view's lock: when needsRedraw is set it repaints the
 * surface from a clone of shapes, and when a capture is pending it renders the same clone into a
 * bitmap, saves it and posts a BusDrawPicFinishEvent. Shape type, color and width are read from
 * the PaintConfig singleton when each shape is created.
 */
package com.obvilor.minius.chat.drawboard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.support.annotation.ColorInt;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.ixdetec.baseframe.utils.StringUtils;
import com.obvilor.config.LogConfig;
import com.obvilor.eventbus.chat.BusDrawPicFinishEvent;
import com.obvilor.storage.FileManager;
import com.obvilor.utils.dateUtils.PiggyDate;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Vector;

/**
 * 绘画view
 */
public class PaintView extends SurfaceView implements SurfaceHolder.Callback, View.OnTouchListener {

    private static final String TAG = "PaintView";

    /**
     * Surface背景色
     */
    @ColorInt
    private int backgroundColor;

    private float downX;

    private float downY;

    private float moveX;

    private float moveY;


    private Vector<PaintShape> shapes;

    private PaintShape currentShape;

    private volatile Rect dirtyRect;

    private SurfaceHolder surfaceHolder;


    /**
     * Static, so this value is shared by every PaintView instance. Surface callbacks set it true
     * on create and false on destroy.
     */
    private static boolean surfaceReady = true;

    /**
     * Static and volatile, so one flag covers every instance. Each change to the drawing sets it,
     * and doDraw clears it after a repaint attempt.
     */
    private static volatile boolean needsRedraw = true;

    private Vector<PaintShape> redoShapes;

    /**
     * Holds one count per finished gesture: the number of shapes that gesture added. A line
     * gesture pushes 1, and a point-mode gesture with 4 move events pushes 5.
     */
    private Vector<Integer> undoStack;

    private Vector<Integer> redoStack;

    private Paint fpsPaint;

    private float fps;
    private float frameCount = 0;
    private long lastFpsTime = 0;

    /**
     * Counts the shapes added by the gesture in progress: 1 on ACTION_DOWN, plus 1 for each move
     * in point mode. It is pushed onto undoStack on ACTION_UP or ACTION_CANCEL.
     */
    private int currentStep = 0;

    public PaintView(Context context) {
        this(context, null);
    }

    public PaintView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PaintView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


    private void initView() {
        this.backgroundColor = PaintConfig.getInstance().getSurfaceBackgroundColor();
        surfaceHolder = getHolder();
        surfaceHolder.addCallback(this);
        setOnTouchListener(this);
        shapes = new Vector<>();
        redoShapes = new Vector<>();
        undoStack = new Vector<>();
        redoStack = new Vector<>();

        //测试用FPS画笔
        fpsPaint = new Paint();
        fpsPaint.setColor(Color.RED);
        fpsPaint.setTextSize(30);
        fpsPaint.setAntiAlias(true);

        broadcastManager = LocalBroadcastManager.getInstance(getContext());
    }


    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        this.surfaceHolder.setFormat(PixelFormat.TRANSLUCENT);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        needsRedraw = true;
        PaintConfig.getInstance().setSurfaceWidth(width);
        PaintConfig.getInstance().setSurfaceHeight(height);
        doDraw();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();

                // The new shape starts and ends at the touch point, so a plain tap is already
                // drawable as a zero-length shape.
                currentShape = createShape(downX, downY);
                currentShape.setmEndX(downX);
                currentShape.setmEndY(downY);
                shapes.add(currentShape);

                currentStep = 1;
                dirtyRect = new Rect((int)downX-10, (int)downY-10, (int)downX+10, (int)downY+10);
                break;

            case MotionEvent.ACTION_MOVE:
                moveX = event.getX();
                moveY = event.getY();

                // 1: 点
                if (PaintConfig.getInstance().getCurrentShape() == 1) {
                    // In point mode, each move adds a short segment from the new point back to the
                    // previous shape's start, so the segments join into a freehand stroke. For
                    // example, a down at (0,0) and a move to (5,0) add a PointShape from (5,0) to
                    // (0,0).
                    PaintShape pShape = createShape(moveX, moveY);

                    pShape.setmEndX(shapes.lastElement().getmStartX());
                    pShape.setmEndY(shapes.lastElement().getmStartY());

                    shapes.add(pShape);

                    currentStep++;
                } else {
                    //更新end point 实现滑动效果
                    currentShape.setmEndX(moveX);
                    currentShape.setmEndY(moveY);
                }

                int left = (int)Math.min(downX,moveX);
                int top = (int)Math.min(downY,moveY);
                int right = (int)Math.max(downX,moveX);
                int bottom = (int)Math.max(downY,moveY);

                dirtyRect = new Rect(left-10, top-10, right+10, bottom+10);
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Recording the count here lets undo remove a whole gesture as one unit, however
                // many segments it produced.
                undoStack.add(currentStep);
                dirtyRect = null;
                break;

            default:
                break;
        }
        // Every event, including unhandled actions, triggers a repaint.
        needsRedraw = true;
        doDraw();

        return true;
    }

    /**
     * Maps the PaintConfig shape code to a class: 1 point, 2 line, 3 circle, 4 rect, 5 image, and
     * any other code falls back to a point. Each shape gets its own new Paint, so later color or
     * width changes do not alter shapes already drawn.
     */
    private PaintShape createShape(float x, float y) {
        PaintShape shape;
        Paint p = new Paint();

        //TODO:针对不同的图形设置不同的颜色和线宽
        p.setColor(PaintConfig.getInstance().getCurrentShapeColor());
        p.setStrokeWidth(PaintConfig.getInstance().getCurrentShapeWidth());
        switch (PaintConfig.getInstance().getCurrentShape()) {
            case 1:
                shape = new PointShape(x, y, p);
                break;
            case 2:
                shape = new LineShape(x, y, p);
                break;
            case 3:
                // Circles and rectangles get STROKE style so they are drawn as outlines; the other
                // types keep the Paint's default style.
                p.setStyle(Paint.Style.STROKE);
                shape = new CircleShape(x, y, p);
                break;
            case 4:
                p.setStyle(Paint.Style.STROKE);
                shape = new RectShape(x, y, p);
                break;
            case 5:
                shape = new ImageShape(x, y, p);
                break;
            default:
                shape = new PointShape(x, y, p);
                break;
        }
        return shape;
    }


    /**
     * A copy of shapes taken at the start of each repaint. The screen draw and the capture both
     * iterate this copy instead of the live vector.
     */
    private Vector<PaintShape> shapesSnapshot;


    public void doDraw() {
        synchronized (this) {
            if (needsRedraw) {
                Canvas canvas = null;

                try {
                    // If cloning fails, the exception is swallowed and the previous snapshot is
                    // used.
                    shapesSnapshot = (Vector<PaintShape>) shapes.clone();
                } catch (Exception e) {
                    //ignore
                }

                try {
                    // lockCanvas can return null when no surface is available. The resulting
                    // exception is swallowed, and the null check in finally skips the unlock.
                    canvas = surfaceHolder.lockCanvas();


                    drawBackground(canvas);
                    drawShapes(canvas, shapesSnapshot);
                    // overlayText is drawn on screen as well while a text capture is pending.
                    drawText(canvas, overlayText, textColor, textSize, textX, textY);
                } catch (Exception e) {
                    //ignore
                } finally {
                    if (canvas != null) {
                        surfaceHolder.unlockCanvasAndPost(canvas);
                    }
                }

                // The flag is cleared even when drawing threw, so a failed frame is not retried
                // until the next change.
                needsRedraw = false;
            }

            if (captureRequested) {


                try {
                    // The previous capture is recycled before a new bitmap replaces it.
                    if (captureBitmap != null) {
                        captureBitmap.recycle();
                    }


                    // The capture is sized to the view and uses ARGB_4444, which stores 2 bytes
                    // per pixel.
                    captureBitmap  = Bitmap.createBitmap(getWidth(), getHeight(),
                            Bitmap.Config.ARGB_4444);

                    final Canvas captureCanvas = new Canvas(captureBitmap);

                    drawBackground(captureCanvas);


                    // The capture reuses the snapshot from the last repaint. Every change sets
                    // needsRedraw before calling doDraw, so that snapshot matches the current
                    // shapes.
                    drawShapes(captureCanvas, shapesSnapshot);

                    drawText(captureCanvas, overlayText, textColor, textSize, textX, textY);


                    // Clearing the overlay text after the capture keeps later on-screen repaints
                    // from showing it.
                    captureRequested = false;
                    overlayText = null;

                    // The file is written while still holding the view's lock, so touch repaints
                    // wait until saving ends.
                    saveBitmap();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    private Bitmap captureBitmap;




    /**
     * Writes captureBitmap as a JPEG at quality 100 into the chat image directory. The file name
     * is the current time in milliseconds plus ".jpg", passed through formatImageName. The finish
     * event is posted on both success and failure, carrying the directory and name obtained so
     * far.
     */
    private void saveBitmap() {

        String chatImageDirectory = "";
        String chatImageFileName = "";
        boolean isSaveSucceed;

        try {
            chatImageDirectory = FileManager.getInstance().getChatImgDirectory();
            chatImageFileName = "" + PiggyDate.getDateInMillisecond() + ".jpg";
            chatImageFileName = FileManager.getInstance().formatImageName(chatImageFileName);

            File chatImageFile = new File(chatImageDirectory + File.separator + chatImageFileName);
            FileOutputStream chatImgFileOutputStream = new FileOutputStream(chatImageFile);
            captureBitmap.compress(Bitmap.CompressFormat.JPEG, 100, chatImgFileOutputStream);
            chatImgFileOutputStream.close();

            isSaveSucceed = true;
        } catch (Exception e) {

            e.printStackTrace();
            LogConfig.Assert(false);

            isSaveSucceed = false;
        }


        BusDrawPicFinishEvent event = new BusDrawPicFinishEvent(isSaveSucceed, chatImageDirectory, chatImageFileName);
        EventBus.getDefault().post(event);

    }


    private LocalBroadcastManager broadcastManager;

    private void drawShapes(Canvas canvas, Vector<PaintShape> shapesSnapshot) {

        // The snapshot is null until the first successful clone.
        if (shapesSnapshot != null){
            for (PaintShape shape : shapesSnapshot) {
                shape.onDraw(canvas);
            }
        }
    }

    /**
     * 画背景
     * <p/>
     * 需要在画其他图形之前调用
     */
    private void drawBackground(Canvas canvas) {
        // The canvas is first cleared to fully transparent, which suits the TRANSLUCENT surface
        // format, and then filled with the configured color.
        canvas.drawColor(0, PorterDuff.Mode.CLEAR);
        canvas.drawColor(PaintConfig.getInstance().getSurfaceBackgroundColor());
    }


    /**
     * 调试函数,计算每帧时间和FPS
     */
    private void drawFps(Canvas canvas) {
        long currentTime = System.currentTimeMillis();
        frameCount++;
        if (currentTime - lastFpsTime > 1000) {
            // frameCount is a float, so the division is fractional. For example, 45 frames over
            // 1500 ms gives 0.03 × 1000 = 30 FPS. The rate is only recomputed after more than one
            // second has passed.
            fps = (frameCount / (currentTime - lastFpsTime)) * 1000;
            lastFpsTime = currentTime;
            frameCount = 0;
        }

        canvas.drawText(String.format("FPS:%.3f", fps), PaintConfig.getInstance().getSurfaceWidth() - 200, 40, fpsPaint);
    }


    /**
     * 撤销操作
     */
    public void undo() {
        if (shapes == null || shapes.size() <= 0) {
            return;
        }

        // Pops the count of the last gesture and moves that many shapes off the end of shapes.
        // Because they are pushed onto redoShapes last-first, redo restores the original order.
        // For example, shapes [A,B,C] with count 2 give redoShapes [C,B], and redo takes B then C,
        // giving [A,B,C].
        Integer shapesNumber = undoStack.get(undoStack.size() - 1);

        undoStack.remove(undoStack.size() - 1);
        redoStack.add(shapesNumber);


        for (int i = 0; i < shapesNumber; i++) {
            // The size check stops the loop early if fewer shapes remain than the count recorded.
            if (shapes.size() > 0) {
                redoShapes.add(shapes.get(shapes.size() - 1));
                shapes.remove(shapes.size() - 1);
            }
        }

        needsRedraw = true;
        doDraw();
    }

    /**
     * 重做操作
     */
    public void redo() {
        if (redoShapes == null || redoShapes.size() <= 0) {
            return;
        }

        // Mirrors undo: the count moves back to undoStack, and that many shapes are taken from the
        // end of redoShapes.
        Integer shapesNumber = redoStack.get(redoStack.size() - 1);
        redoStack.remove(redoStack.size() - 1);
        undoStack.add(shapesNumber);

        for (int i = 0; i < shapesNumber; i++) {
            if (redoShapes.size() > 0) {
                shapes.add(redoShapes.get(redoShapes.size() - 1));
                redoShapes.remove(redoShapes.size() - 1);
            }
        }

        needsRedraw = true;
        doDraw();
    }


    /**
     * 清除图像
     */
    public void clean() {
        if (shapes == null || shapes.size() <= 0) {
            return;
        }

        // Only shapes is emptied; undoStack, redoStack and redoShapes keep their contents.
        shapes.clear();
        needsRedraw = true;
        doDraw();
    }

    /**
     * 捕捉屏幕 生成Bitmap
     */
    private boolean captureRequested = false;

    /**
     * The capture runs synchronously inside doDraw, so the file has been written or has failed by
     * the time this returns.
     */
    public void capture() {
        this.captureRequested = true;
        doDraw();
    }

    private String overlayText = null;

    private int textColor;

    private float textSize;

    private float textX;

    private float textY;

    /**
     * 捕捉屏幕 生成Bitmap 带文字
     */
    public void capture(String content, int textColor, float textSize, float textX, float textY) {
        this.captureRequested = true;
        this.overlayText = content;
        this.textColor = textColor;
        this.textSize = textSize;
        this.textX = textX;
        this.textY = textY;
        doDraw();
    }


    private void drawText(Canvas canvas, String content, int textColor, float textSize, float textX, float textY) {
        if (StringUtils.isEmpty(content)){
            return;
        }

        TextPaint tp = new TextPaint();
        // setColor replaces the opaque black set by setARGB, so textColor decides the final color,
        // alpha included.
        tp.setARGB(255,0,0,0);
        tp.setColor(textColor);
        tp.setTextSize(textSize);
        tp.setAntiAlias(true);


        // The text wraps at the view's width, and translating to (textX, textY) makes that point
        // the top-left corner of the text block.
        StaticLayout layout = new StaticLayout(content, tp, this.getWidth(), Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);

        canvas.save();
        canvas.translate(textX, textY);
        layout.draw(canvas);
        canvas.restore();
    }


}
