/*
 * Draws a scaled card made of a round head image with a stroked ring, a background image that
 * starts at the head image's horizontal midline, and an optional screenshot button near the top
 * right. All sizes come from a 600×1042 design frame multiplied by per-axis factors taken from the
 * screen. These factors are computed in the constructor and again on refresh. onDraw rescales each
 * bitmap to its target size on every pass, and the public position getters repeat the drawing math
 * so callers can hit-test the head image and the button. The update methods swap a bitmap or flag
 * and then invalidate to trigger a redraw.
 */
package com.obvilor.minius.person.sweetness.redbook;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.brarano.lovershouse.R;
import com.obvilor.minius.person.sweetness.SweetnessActivity;
import com.obvilor.service.levelsystem.LevelSysFileManager;
import com.obvilor.utils.ImageUtils;
import com.obvilor.utils.ScreenUtils;

public class RedBookBackgroundView extends View {
  /**
   * Plain rectangle in this view's pixel coordinates, returned by the position getters.
   */
  public class SweetnessViewPosition {
    public float left, top, right, bottom;
  }

  private Activity activity;

  private Bitmap backgroundBitmap, screenShotBitmap, headIconBitmap;
  private boolean screenShotIconHidden;

  private float backgroundWidth, backgroundHeight;
  private float headIconSize, headIconTop, screenShotButtonWidth, screenShotButtonHeight;
  private float bottomMargin, iconWidth, iconHeight;

  /**
   * Holds two entries: [0] is the horizontal factor and [1] the vertical one, each the content
   * area size divided by the design frame size.
   */
  private float[] layoutScale;

  public RedBookBackgroundView(Context context, AttributeSet attrs) {
    super(context, attrs);
    // The context must be an Activity or this cast throws; screen metrics and resources are read
    // through it.
    activity = (Activity) context;

    initLayout();
    loadBitmaps();
  }

  private void initLayout() {
    layoutScale = getContentLayoutScale();
    computeLayoutSizes();
  }

  private void computeLayoutSizes() {
    // Because this is reset here, refresh() also makes a hidden screenshot button visible again.
    screenShotIconHidden = false;

    // Each size is the design value times its axis factor, truncated to whole pixels; e.g. with
    // layoutScale[0] = 1.7 the head image is (int)(220 × 1.7) = 374 px.
    headIconSize = (int) (220 * layoutScale[0]);
    screenShotButtonWidth = (int) (60 * layoutScale[0]);
    screenShotButtonHeight = (int) (60 * layoutScale[1]);

    iconWidth = (int) (60 * layoutScale[0]);
    headIconTop = (int) (30 * layoutScale[1]);
    iconHeight = (int) (60 * layoutScale[0]);

    bottomMargin = (int) (40 * layoutScale[1]);

    backgroundWidth = (int) (600 * layoutScale[0]);
    backgroundHeight = (int) (1042 * layoutScale[1]);
  }

  private void loadBitmaps() {
    Resources res = activity.getResources();

    // Uses the bitmap from LevelSysFileManager when it returns one, otherwise the bundled
    // drawable, then rounds whichever was chosen.
    headIconBitmap = LevelSysFileManager.getCouplePicBitmap();
    if (null == headIconBitmap) {
      headIconBitmap = BitmapFactory.decodeResource(res, R.drawable.sweetness_redbook_head_icon);
    }
    headIconBitmap = ImageUtils.toRoundBitmap(headIconBitmap);

    screenShotBitmap = BitmapFactory.decodeResource(res, R.drawable.sweetness_redbook_screenshot);

    backgroundBitmap = BitmapFactory.decodeResource(res, R.drawable.sweetness_redbook_bg_no_stamp);
  }

  private float[] getContentLayoutScale() {
    int statusBarHeight = ScreenUtils.getStatusBarHeight(activity);
    int bottomTabHeight = ScreenUtils.dip2px(activity, 44);
    int titleBarHeight = ScreenUtils.dip2px(activity, 50);

    // 内容区域尺寸
    int contentWidth =
        ScreenUtils.getScreenWidthInPixels(activity) - ScreenUtils.dip2px(activity, 30)
            - ScreenUtils.dip2px(activity, 30);
    // This is SweetnessActivity.gSweetnessUserScreenHeight minus the status bar, a 44 dp bottom
    // tab and a 50 dp title bar; the width above drops 30 dp on each side.
    int contentHeight =
        SweetnessActivity.gSweetnessUserScreenHeight - statusBarHeight - bottomTabHeight
            - titleBarHeight;

    // 相框尺寸
    int frameWidth = 600;
    int frameHeight = 1042;

    // 计算布局缩放：
    float scaleX = contentWidth / new Float(frameWidth);
    // Dividing by a Float forces float division; e.g. 1020 px of content width gives scaleX = 1020
    // / 600 = 1.7. The two axes are scaled independently.
    float scaleY = contentHeight / new Float(frameHeight);

    return new float[] {scaleX, scaleY};
  }

  @Override
  protected void onDraw(Canvas canvas) {
    // Draw order matters: later bitmaps paint over earlier ones where they overlap, and the ring
    // is drawn last so it sits on top of the head image.
    if (!screenShotIconHidden) {
      drawScreenShotIcon(canvas, screenShotBitmap);
    }
    drawBackground(canvas, backgroundBitmap);
    drawHeadIcon(canvas, headIconBitmap);

    drawHeadIconBorder(canvas);
  }

  private void drawScreenShotIcon(Canvas canvas, Bitmap screenShotIcon) {
    int dstIconWidth = screenShotIcon.getWidth();

    // Half of the button width plus a scaled 10 dp gap is taken from the background width.
    // getScreenShotButtonPosition repeats this formula, so the two must change together.
    float left =
        (backgroundWidth - (screenShotButtonWidth + ScreenUtils.dip2px(activity, 10 * layoutScale[0])) / 2);
    float top = headIconTop - ScreenUtils.dip2px(activity, 5 * layoutScale[1]);
    // Both factors use the width, so the icon keeps its aspect ratio and ends up
    // screenShotButtonWidth pixels wide.
    float currentScaleX = screenShotButtonWidth / new Float(dstIconWidth);
    float currentScaleY = screenShotButtonWidth / new Float(dstIconWidth);
    Bitmap bitmap = scaleBitmap(screenShotIcon, currentScaleX, currentScaleY);
    canvas.drawBitmap(bitmap, left, top, null);
  }

  private void drawHeadIconBorder(Canvas canvas) {
    Paint p = new Paint();
    p.setStyle(Paint.Style.STROKE);
    p.setColor(Color.parseColor("#ff3d66"));
    p.setAntiAlias(true);
    p.setStrokeWidth(ScreenUtils.dip2px(activity, 3));

    // The centre and radius match the square drawHeadIcon fills, so the ring outlines the round
    // image.
    Float center_x = new Float(backgroundWidth / 2);
    Float center_y = new Float(headIconTop + headIconSize / 2);
    Float radius = new Float(headIconSize / 2);

    canvas.drawCircle(center_x, center_y, radius, p);
  }

  private void drawHeadIcon(Canvas canvas, Bitmap headIcon) {
    int dstHeadIconWidth = headIcon.getWidth();

    // 在Bitmap画布中将头像画到对应的坐标中
    float left = (backgroundWidth - headIconSize) / 2;
    float top = headIconTop;

    // 设置Bitmap缩放因子:(头像尺寸/图片宽度)，横纵相同
    float currentScaleX = headIconSize / new Float(dstHeadIconWidth);
    float currentScaleY = headIconSize / new Float(dstHeadIconWidth);
    Bitmap bitmap = scaleBitmap(headIcon, currentScaleX, currentScaleY);
    canvas.drawBitmap(bitmap, left, top, null);
  }

  private void drawBackground(Canvas canvas, Bitmap backgroundBitmap) {
    // 背景从头像中线处开始绘制
    float left = 0;
    // e.g. with both factors 1.0, top = 30 + 220 / 2 = 140.
    float top = headIconTop + headIconSize / 2;

    // 获取背景图片的缩放因子
    int backgroundWidth = backgroundBitmap.getWidth();
    int backgroundHeight = backgroundBitmap.getHeight();
    // The local width and height shadow the fields, so the target sizes are read through this.
    float currentScaleX = this.backgroundWidth / new Float(backgroundWidth);
    // Stretches the image from the head midline down to bottomMargin above the frame bottom; with
    // factors 1.0 that is 1042 − 40 − 140 = 862 px.
    float currentScaleY =
        (this.backgroundHeight - this.bottomMargin - top) / new Float(backgroundHeight);

    Bitmap bitmap = scaleBitmap(backgroundBitmap, currentScaleX, currentScaleY);

    // 将背景绘制到画布中
    canvas.drawBitmap(bitmap, left, top, null);
  }

  /**
   * Returns a new filtered bitmap built from the source, so every onDraw pass allocates fresh
   * bitmaps.
   */
  private Bitmap scaleBitmap(Bitmap bitmap, float currentScaleX, float currentScaleY) {
    int dstHeadIconWidth = bitmap.getWidth();
    int dstHeadIconHeight = bitmap.getHeight();

    // 创建操作图片用的矩阵对象
    Matrix matrix = new Matrix();

    // 生成缩放矩阵
    matrix.postScale(currentScaleX, currentScaleY);

    Bitmap resizedBitmap =
        Bitmap.createBitmap(bitmap, 0, 0, dstHeadIconWidth, dstHeadIconHeight, matrix, true);

    return resizedBitmap;
  }

  public SweetnessViewPosition getHeadIconPosition() {

    SweetnessViewPosition pos = new SweetnessViewPosition();
    // This is the same square drawHeadIcon draws into.
    pos.left = (backgroundWidth - headIconSize) / 2;
    pos.top = headIconTop;
    pos.right = pos.left + headIconSize;
    pos.bottom = pos.top + headIconSize;

    return pos;
  }

  public SweetnessViewPosition getScreenShotButtonPosition() {

    SweetnessViewPosition pos = new SweetnessViewPosition();
    pos.left =
        (backgroundWidth - (screenShotButtonWidth + ScreenUtils.dip2px(activity, 10 * layoutScale[0])) / 2);
    pos.top = headIconTop - ScreenUtils.dip2px(activity, 5 * layoutScale[1]);
    pos.right = pos.left + screenShotButtonWidth;
    pos.bottom = pos.top + screenShotButtonHeight;

    return pos;
  }

  public void updateHeadIcon(Bitmap bitmap) {
    // The given bitmap is rounded the same way as the one loaded at construction.
    headIconBitmap = ImageUtils.toRoundBitmap(bitmap);
    invalidate();
  }

  public void updateBackGroundWithoutStamp() {
    Resources res = activity.getResources();
    backgroundBitmap = BitmapFactory.decodeResource(res, R.drawable.sweetness_redbook_bg_no_stamp);
    invalidate();
  }

  public void updateBackGroundWithStamp() {
    Resources res = activity.getResources();
    backgroundBitmap = BitmapFactory.decodeResource(res, R.drawable.sweetness_ours_bg_stamp);
    invalidate();
  }

  public void hideScreenShotIcon() {
    this.screenShotIconHidden = true;
    invalidate();
  }

  public void showScreenShotIcon() {
    this.screenShotIconHidden = false;
    invalidate();
  }

  public void refresh() {
    // Recomputes the factors and sizes from current screen metrics before redrawing.
    initLayout();
    invalidate();
  }

}
