/*
 * Runs a drag-and-drop screen where action icons move between a horizontally scrolling optional
 * strip and a chosen area inside the content layout. ActionDraggingViewManager supplies the layout
 * data as DraggingViewStruct lists and the area bounds; each struct becomes an ImageView, tracked
 * in one of three lists for the OPTIONAL, CHOSEN and EMPTY types. A touch listener on each
 * unlocked view starts a drag on down, moves it, then drops or cancels it; a drop updates the
 * manager's data and rebuilds the affected views from it. initViews must run first, since it binds
 * the widgets and creates the lists every other method uses.
 */
package com.obvilor.minius.person.sweetness.action;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.brarano.lovershouse.R;
import com.obvilor.common.GlobalApp;
import com.obvilor.minius.person.sweetness.SweetnessPreference;
import com.obvilor.minius.person.sweetness.SweetnessSerializeUtil;
import com.obvilor.service.levelsystem.LevelSysFileManager;
import com.obvilor.service.levelsystem.LevelSysService;
import com.obvilor.utils.ImageUtils;
import com.obvilor.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理甜蜜甜蜜模块下所有Action相关的界面控件。
 */
public class ActionViewManager {
    /**
     * Used to find widgets, read resources and create new views.
     */
    private Activity mActivity;

    private ImageView mHeadIconView;
    private RelativeLayout mContentLayout;
    private ImageView mBoyCloudView;
    private ImageView mGirlCloudView;
    private TextView mLevelText;
    private TextView mLevelTitleText;
    private ProgressBar mSweetnessBar;
    private TextView mSweetnessText;

    /**
     * Package-private so ScrollRightRunnable can scroll it after a view is returned to the strip.
     */
    HorizontalScrollView mOptionalScrollView;
    private RelativeLayout mOptionalLayout;

    /**
     * The three lists mirror the views currently attached to their parents; the remove methods
     * rely on them to detach exactly those views.
     */
    private List<View> mOptionalViews;
    private List<View> mChosenViews;
    private List<View> mEmptyChosenViews;

    /**
     * The enlarged view that follows the finger; it is non-null only during a drag, and
     * startDragging uses that to refuse a second drag.
     */
    private View mDraggingView;
    /**
     * Struct of the dragged view, read on drop to size the hit box and pick the destination area.
     */
    private DraggingViewStruct mDraggingStruct;

    /**
     * Screen-to-layout offsets subtracted from raw touch coordinates to turn them into content
     * layout margins.
     */
    private int mOffsetX;
    private int mOffsetY;

    /**
     * Owns the struct lists, spacing and all area bounds this class tests against.
     */
    private ActionDraggingViewManager mDraggingManager;

    public ActionViewManager(Activity act) {
        this.mActivity = act;
        mDraggingManager = new ActionDraggingViewManager(mActivity);
    }

    /**
     * Binding must come first because every later step touches the widgets, and the lists must
     * exist before reloadAllViews adds to them.
     */
    public void initViews() {
        bindViews();

        initHeadAndTheme();

        initPositionsAndLists();

        resizeOptionalArea();

        reloadAllViews();
    }

    private void bindViews() {
        mHeadIconView = (ImageView) mActivity.findViewById(R.id.sweetness_action_headIcon_iv);
        mContentLayout = (RelativeLayout) mActivity.findViewById(R.id.sweetness_action_content_rl);

        mBoyCloudView = (ImageView) mActivity.findViewById(R.id.sweetness_action_boy_cloud_iv);
        mGirlCloudView = (ImageView) mActivity.findViewById(R.id.sweetness_action_girl_cloud_iv);
        mLevelText = (TextView) mActivity.findViewById(R.id.sweetness_action_headLevel_tv);
        mLevelTitleText = (TextView) mActivity.findViewById(R.id.sweetness_action_headLevelTitle_tv);
        mSweetnessBar = (ProgressBar) mActivity.findViewById(R.id.sweetness_action_headSweetnessDegree_pb);
        mSweetnessText = (TextView) mActivity.findViewById(R.id.sweetness_action_headSweetnessDegree_tv);

        mOptionalScrollView = (HorizontalScrollView) mActivity.findViewById(R.id.sweetness_action_optional_area_hsv);
        mOptionalLayout = (RelativeLayout) mActivity.findViewById(R.id.sweetness_action_optional_area_rl);
    }

    private void initHeadAndTheme() {
        loadCouplePicHead();
        applyGenderTheme(GlobalApp.getUserProfile().isMale());
    }

    private void initPositionsAndLists() {
        mOffsetX = 0;
        // Pixel height above the content layout; for example a 50px status bar at density 2 gives
        // 50 + 88 + 168 = 306.
        mOffsetY = ScreenUtils.getStatusBarHeight(mActivity)
                + ScreenUtils.dip2px(mActivity, 44)     // 根据ActionBar的真实高度修改
                + ScreenUtils.dip2px(mActivity, 84);    // 根据Head头像等View的高度修改

        mOptionalViews = new ArrayList<>();
        mChosenViews = new ArrayList<>();
        mEmptyChosenViews = new ArrayList<>();
    }

    /**
     * Each gender gets its own background colour and cloud, and the other gender's cloud is set to
     * GONE.
     */
    private void applyGenderTheme(boolean isMale) {
        if (isMale) {
            mContentLayout.setBackgroundColor(Color.parseColor("#e3f7fe"));
            mBoyCloudView.setVisibility(View.VISIBLE);
            mGirlCloudView.setVisibility(View.GONE);
        }
        else {
            mContentLayout.setBackgroundColor(Color.parseColor("#fdf0f0"));
            mBoyCloudView.setVisibility(View.GONE);
            mGirlCloudView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 目前HorizontalScrollView的高度没有做成wrap_content时的大小，
     * 而是沿用拖动区域的高度，否则在HorizontalScrollView里加内容时
     * 高度会变回wrap_content布局
     */
    private void resizeOptionalArea() {
        RelativeLayout.LayoutParams params = (LayoutParams) mOptionalScrollView.getLayoutParams();
        params.height = mDraggingManager.mParentHeight;
        mOptionalScrollView.setLayoutParams(params);
    }

    /**
     * Compound assignment narrows back to int, so a 80px icon becomes 100px; it only means
     * something for the fixed sizes createActionView sets.
     */
    private void enlargeView(View view) {
        RelativeLayout.LayoutParams param = (LayoutParams) view.getLayoutParams();
        param.width *= 1.25;
        param.height *= 1.25;
        view.setLayoutParams(param);
    }

    /**
     * Centres the view under the finger in screen coordinates, e.g. rawX 300 with width 100 gives
     * left 250 and leftMargin 250; a move that would leave the parent box is ignored, so the view
     * stays at its last valid spot.
     */
    private void moveDraggingView(float rawX, float rawY) {
        if (mDraggingView != null) {
            RelativeLayout.LayoutParams lp = (LayoutParams) mDraggingView.getLayoutParams();
            int left = (int) rawX - mDraggingView.getWidth() / 2;
            int top = (int) rawY - mDraggingView.getHeight() / 2;
            if (isInParentBounds(left, top, left + lp.width, top + lp.height)) {
                lp.leftMargin = left - mOffsetX;
                lp.topMargin = top - mOffsetY;
                mDraggingView.setLayoutParams(lp);
            }
        }
    }

    private void dropDraggingView(float rawX, float rawY) {
        if (mDraggingView != null) {
            // Kept locally because clearDraggingView nulls the field, and the hit box below uses
            // the original, unenlarged size.
            DraggingViewStruct struct = mDraggingStruct;
            clearDraggingView();

            int left = (int)rawX - struct.mWidth / 2;
            int top = (int)rawY - struct.mHeight / 2;
            int right = left + struct.mWidth;
            int bottom = top + struct.mHeight;
            if (isInDropArea(struct.mViewType, left, top, right, bottom)) {
                // A chosen action dropped on the strip is added back as optional and deleted from
                // the chosen list.
                if (ViewType.CHOSEN == struct.mViewType) {
                    addToManager(ViewType.OPTIONAL, struct);
                    removeFromManager(struct);

                    // post是为了等布局重新生成并计算出ScrollView的大小
                    mOptionalScrollView.post(new ScrollRightRunnable(this));
                }
                else if (ViewType.OPTIONAL == struct.mViewType) {
                    // The manager returns null when it refuses the new chosen action; only on
                    // success is the optional entry deleted.
                    DraggingViewStruct saved = addToManager(ViewType.CHOSEN, struct);
                    if (saved != null) {
                        removeFromManager(struct);
                    }
                    else {
                        // 添加失败时刷新下Optional Action以显示刚才空出来的位置。
                        refreshOptionalViews();
                    }
                }
            }
            else {
                // Dropped outside the target area: rebuilding the source group replaces the faded
                // placeholder with a normal view.
                if (ViewType.OPTIONAL == struct.mViewType) {
                    // 位置上没变化，直接刷新即可
                    refreshOptionalViews();
                } else {
                    // 直接刷新所有Chosen View
                    refreshChosenViews();
                }
            }
        }
    }

    /**
     * Locked structs get no touch listener, so they can never start a drag; EMPTY and any other
     * type go into the content layout and the empty list.
     */
    private View addStructView(DraggingViewStruct struct) {
        // 创建带有拖动特性的View
        View newView = createActionView(struct);
        if (!struct.mIsLocked) {
            OnTouchDraggingViewListener listener = new OnTouchDraggingViewListener(struct);
            newView.setOnTouchListener(listener);
        }

        // 添加view到父容器并记录位置
        if (struct.mViewType == ViewType.OPTIONAL) {
            mOptionalLayout.addView(newView);
            mOptionalViews.add(newView);
        }
        else if (struct.mViewType == ViewType.CHOSEN) {
            mContentLayout.addView(newView);
            mChosenViews.add(newView);
        }
        else {
            mContentLayout.addView(newView);
            mEmptyChosenViews.add(newView);
        }

        return newView;
    }

    /**
     * 根据控件布局数据创建View
     */
    private View createActionView(DraggingViewStruct info) {
        ImageView actionView = new ImageView(mActivity);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        int hBetween = ViewType.OPTIONAL == info.mViewType ? mDraggingManager.mOptionalViewHorizontalBetween :
                mDraggingManager.mChosenViewHorizontalBetween;
        params.leftMargin = info.mLeft;
        params.topMargin = info.mTop;
        params.rightMargin = hBetween;
        params.width  = info.mWidth;
        params.height = info.mHeight;

        actionView.setLayoutParams(params);
        actionView.setImageResource(info.mDrawableId);

        return actionView;
    }

    /**
     * The touched view itself becomes the drag view, and a new view for the same struct is left at
     * the old spot as a placeholder.
     */
    private void startDragging(View view, DraggingViewStruct struct) {
        if (null != mDraggingView) {
            return;
        }

        // 该性别只剩一个Chosen Action时不能拖出
        if (ViewType.CHOSEN == struct.mViewType) {
            // Counts the manager's chosen list, so a gender with exactly one chosen action keeps
            // it.
            boolean isLastOne = struct.mIsMale ? isSingleBoyChosen() : isSingleGirlChosen();
            if (isLastOne) {
                return;
            }
        }

        mDraggingView = view;
        mDraggingStruct = struct;
        enlargeView(mDraggingView);

        // An optional view is moved out of the scroll strip into the content layout so it can
        // travel over both areas; a chosen view already lives there and is only dropped from its
        // list.
        if (struct.mViewType == ViewType.OPTIONAL) {
            mOptionalLayout.removeView(view);
            mOptionalViews.remove(view);

            mContentLayout.addView(mDraggingView);
        }
        else {
            mChosenViews.remove(view);
        }

        int[] location = new int[2];               // 屏幕坐标系的位置
        view.getLocationOnScreen(location);
        final LayoutParams rlp = (LayoutParams) mDraggingView.getLayoutParams();
        // With mOffsetX at 0 the screen x equals the margin in the content layout; topMargin is
        // left until the first move.
        rlp.leftMargin = location[0];
        mDraggingView.setLayoutParams(rlp);

        View newView = addStructView(struct);
        // Alpha exists from Honeycomb (API 11); older devices hide the placeholder instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            newView.setAlpha(0.2f);
        }
        else  {
            newView.setVisibility(View.INVISIBLE);
        }

        // 以免拖动时触发点击事件，影响拖动体验
        disableAllActions();
    }

    /**
     * Rebuilding the source group from the manager discards the placeholder and restores the
     * original layout.
     */
    private void cancelDragging() {
        if (mDraggingView != null) {
            ViewType type = mDraggingStruct.mViewType;
            clearDraggingView();
            if (ViewType.OPTIONAL == type) {
                refreshOptionalViews();
            } else {
                refreshChosenViews();
            }
        }
    }

    private void disableAllActions() {
        for (View v : mOptionalViews) {
            v.setEnabled(false);
        }
        for (View v : mChosenViews) {
            v.setEnabled(false);
        }
    }

    private void enableAllActions() {
        for (View v: mOptionalViews) {
            v.setEnabled(true);
        }
        for (View v: mChosenViews) {
            v.setEnabled(true);
        }
    }

    /**
     * Detaches the drag view and re-enables the views disabled when the drag started.
     */
    private void clearDraggingView() {
        mContentLayout.removeView(mDraggingView);
        mDraggingView = null;
        mDraggingStruct = null;

        enableAllActions();
    }

    /**
     * Empty slots are added before chosen views, so in the shared content layout the chosen views
     * come later in child order and draw above them.
     */
    private void reloadAllViews() {
        reloadEmptyChosenViews();
        reloadOptionalViews();
        reloadChosenViews();
    }

    /**
     * Clears the list without detaching views, so callers must detach first, as the refresh
     * methods do.
     */
    private void reloadEmptyChosenViews() {
        mEmptyChosenViews.clear();

        List<DraggingViewStruct> structList = mDraggingManager.getEmptyChosenViewList();
        for (DraggingViewStruct struct : structList) {
            addStructView(struct);
        }

    }

    private void reloadOptionalViews() {
        mOptionalViews.clear();

        List<DraggingViewStruct> structList = mDraggingManager.getOptionalViewList();
        for (DraggingViewStruct struct : structList) {
            addStructView(struct);
        }
    }

    private void reloadChosenViews() {
        mChosenViews.clear();

        List<DraggingViewStruct> structList = mDraggingManager.getChosenViewList();
        for (DraggingViewStruct struct : structList) {
            addStructView(struct);
        }
    }

    /**
     * Detach then rebuild, so the strip shows exactly the manager's current optional list.
     */
    private void refreshOptionalViews() {
        removeOptionalViews();
        reloadOptionalViews();
    }

    private void refreshEmptyChosenViews() {
        removeEmptyChosenViews();
        reloadEmptyChosenViews();
    }

    private void refreshChosenViews() {
        removeChosenViews();
        reloadChosenViews();
    }

    private void removeOptionalViews() {
        for (View v : mOptionalViews) {
            mOptionalLayout.removeView(v);
        }
        mOptionalViews.clear();
    }

    private void removeChosenViews() {
        for (View v : mChosenViews) {
            mContentLayout.removeView(v);
        }
        mChosenViews.clear();
    }

    private void removeEmptyChosenViews() {
        for (View v : mEmptyChosenViews) {
            mContentLayout.removeView(v);
        }
        mEmptyChosenViews.clear();
    }

    /**
     * The target group is rebuilt whether or not the manager accepted the struct.
     */
    private DraggingViewStruct addToManager(ViewType type, DraggingViewStruct struct) {
        DraggingViewStruct resultStruct = mDraggingManager.addActionView(type, struct);

        if (ViewType.OPTIONAL == type) {
            refreshOptionalViews();
        }
        else {
            refreshChosenViews();
        }

        return resultStruct;
    }

    /**
     * Rebuilds the group the struct came from, using its own type.
     */
    private void removeFromManager(DraggingViewStruct struct) {
        mDraggingManager.deleteActionView(struct);

        if (ViewType.OPTIONAL == struct.mViewType) {
            refreshOptionalViews();
        }
        else {
            refreshChosenViews();
        }
    }

    /**
     * Chosen views need only a vertical overlap with the strip, while optional views need a corner
     * inside the chosen area; EMPTY views never match.
     */
    private boolean isInDropArea(ViewType type, int l, int t, int r, int b) {
        if (ViewType.CHOSEN == type) {
            return isInOptionalBounds(t, b);
        }
        else if (ViewType.OPTIONAL == type) {
            return isInChosenBounds(l, t, r, b);
        }
        return false;
    }

    private boolean isInParentBounds(int l, int t, int r, int b) {
        int pl = mDraggingManager.mParentLeftBound;
        int pt = mDraggingManager.mParentTopBound;
        int pr = mDraggingManager.mParentRightBound;
        int pb = mDraggingManager.mParentBottomBound;

        // Strict on three sides, but the bottom edge may touch the parent's bottom bound.
        return (l > pl && t > pt && r < pr && b <= pb);
    }

    private boolean isInOptionalBounds(int t, int b) {
        int ot = mDraggingManager.mOptionalTopBound;
        int ob = mDraggingManager.mOptionalBottomBound;

        // True if either top or bottom edge lies in the strip's band; with bounds 600 to 800, a
        // box from 550 to 650 matches by its bottom.
        return (t >= ot && t <= ob) || (b >= ot && b <= ob);
    }

    private boolean isInChosenBounds(int l, int t, int r, int b) {
        int cl = mDraggingManager.mChosenLeftBound;
        int ct = mDraggingManager.mChosenTopBound;
        int cr = mDraggingManager.mChosenRightBound;
        int cb = mDraggingManager.mChosenBottomBound;

        // Only corners are tested, so a box larger than the area that covers it with no corner
        // inside returns false.
        return (l >= cl && l <= cr && t >= ct && t <= cb) // 左上角在区域内
                || (r >= cl && r <= cr && t >= ct && t <= cb) // 右上角在区域内
                || (l >= cl && l <= cr && b >= ct && b <= cb) // 左下角在区域内
                || (r >= cl && r <= cr && b >= ct && b <= cb);// 右下角在区域内
    }

    /**
     * Index 0 counts female and index 1 male actions in the manager's chosen list.
     */
    private int[] countViewsByGender() {
        List<DraggingViewStruct> chosenList = mDraggingManager.getChosenViewList();
        int[] result = new int[]{0, 0};
        for (DraggingViewStruct struct: chosenList) {
            if (struct.mIsMale) {
                result[1]++;
            }
            else {
                result[0]++;
            }
        }
        return result;
    }

    private boolean isSingleGirlChosen() {
        return countViewsByGender()[0] == 1;
    }

    private boolean isSingleBoyChosen() {
        return countViewsByGender()[1] == 1;
    }

    /**
     * Scales the width to 60dp, e.g. a 240px bitmap with 60dp at 120px gives 0.5, then crops it
     * round; the Float makes the division floating-point.
     */
    public void setHeadIconImage(Bitmap bitmap) {
        float scale = ScreenUtils.dip2px(mActivity, 60) / new Float(bitmap.getWidth());
        bitmap = ImageUtils.resizeBitmap(bitmap, scale, scale);
        bitmap = ImageUtils.toRoundBitmap(bitmap);
        mHeadIconView.setImageBitmap(bitmap);
    }

    /**
     * Falls back to the bundled head icon when no couple picture is stored.
     */
    private void loadCouplePicHead() {
        Bitmap headBitmap = LevelSysFileManager.getCouplePicBitmap();
        if (headBitmap == null) {
            headBitmap = BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.sweetness_redbook_head_icon);
        }
        setHeadIconImage(headBitmap);
    }

    /**
     * The bar and its text share the same values, e.g. 30 of 100 shows as "30/100".
     */
    private void updateLevelViews(LevelSysService.GetLevelInfo infoData) {
        mLevelText.setText("Level " + infoData.mResult_lev);
        mLevelTitleText.setText(infoData.mResult_honorTitle);
        mSweetnessBar.setMax(infoData.mResult_curLevMaxExp);
        mSweetnessBar.setProgress(infoData.mResult_curExp);
        mSweetnessText.setText(infoData.mResult_curExp + "/" + infoData.mResult_curLevMaxExp);
    }

    /**
     * The optional strip is rebuilt so newly unlocked actions get their touch listener.
     */
    private void unlockActionsForLevel(LevelSysService.GetLevelInfo infoData) {
        int level = infoData.mResult_lev;
        mDraggingManager.unlockedAction(level);
        refreshOptionalViews();
    }

    public void updateViews(LevelSysService.GetLevelInfo infoData) {
        updateLevelViews(infoData);
        unlockActionsForLevel(infoData);
    }

    /**
     * The divider's screen y is passed to the manager before rebuilding, so the new views use the
     * updated bounds.
     */
    public void refresh() {
        View dev = mActivity.findViewById(R.id.sweetness_navigation_tab_devider_v);
        int[] coords = new int[2];
        dev.getLocationOnScreen(coords);
        mDraggingManager.refresh(coords[1]);

        refreshEmptyChosenViews();
        refreshOptionalViews();
        refreshChosenViews();
    }

    /**
     * Reads the saved chosen list from preferences; a null result becomes an empty list, so
     * callers always get a list.
     */
    private static List<DraggingViewStruct> loadSavedChosenStructs(Context ctx) {
        List<DraggingViewStruct> chosenList = SweetnessSerializeUtil.deSerializeActionList(
                SweetnessPreference.readFromLocal(ctx, "_action", "_chosen"));
        if (chosenList == null) {
            chosenList = new ArrayList<>();
        }
        return chosenList;
    }

    /**
     * Returns the saved chosen action types whose struct is not male, in saved order.
     */
    public static List<SweetnessActionType> getGirlActions(Context ctx) {
        List<DraggingViewStruct> chosenList = loadSavedChosenStructs(ctx);

        List<SweetnessActionType> typeList = new ArrayList<>();
        if (chosenList != null) {
            for (DraggingViewStruct struct : chosenList) {
                if (!struct.mIsMale) {
                    typeList.add(struct.mSweetnessActionType);
                }
            }
        }

        return typeList;
    }

    /**
     * Same as getGirlActions but keeps only the male structs.
     */
    public static List<SweetnessActionType> getBoyActions(Context ctx) {
        List<DraggingViewStruct> chosenList = loadSavedChosenStructs(ctx);

        List<SweetnessActionType> typeList = new ArrayList<>();
        if (chosenList != null) {
            for (DraggingViewStruct struct : chosenList) {
                if (struct.mIsMale) {
                    typeList.add(struct.mSweetnessActionType);
                }
            }
        }

        return typeList;
    }

    /**
     * Each listener holds the struct of the view it was attached to.
     */
    public class OnTouchDraggingViewListener implements View.OnTouchListener {
        private DraggingViewStruct mStruct;

        public OnTouchDraggingViewListener(DraggingViewStruct struct) {
            mStruct = struct;
        }

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // The scroll view may intercept only after the finger lifts, so it cannot steal a drag
            // mid-gesture. ACTION_CANCEL also ends the gesture here.
            if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                mOptionalScrollView.requestDisallowInterceptTouchEvent(false);
            } else {
                mOptionalScrollView.requestDisallowInterceptTouchEvent(true);
            }
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    startDragging(view, mStruct);
                    break;
                case MotionEvent.ACTION_MOVE:
                    moveDraggingView((int) event.getRawX(), (int) event.getRawY());
                    break;
                case MotionEvent.ACTION_CANCEL:
                    cancelDragging();
                    break;
                case MotionEvent.ACTION_UP:
                    dropDraggingView((int) event.getRawX(), (int) event.getRawY());
                default:
                    break;
            }
            // Every event is consumed, so the view keeps receiving move and up events for the
            // whole gesture.
            return true;
        }
    }
}
