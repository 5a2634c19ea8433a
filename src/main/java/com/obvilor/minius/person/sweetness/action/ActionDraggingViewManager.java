/*
 * Keeps the action tiles of the sweetness screen in three lists: an optional grid of level-gated
 * tiles kept in descending level order, a chosen grid of up to twelve tiles split by gender into
 * two-column halves, and twelve dotted placeholder tiles laid on the chosen grid. Construction
 * runs in a fixed order: it builds the drawable maps, then computes pixel sizes scaled from a
 * 720×874 design area and reads the user's gender, then loads each list from local preferences or
 * builds and saves a default. addActionView, deleteActionView and unlockedAction edit the lists
 * and write the changed one back. refresh recomputes sizes for a new screen height, then reloads,
 * lays out and resaves all three lists.
 */
package com.obvilor.minius.person.sweetness.action;

import android.app.Activity;
import android.content.Context;

import com.brarano.lovershouse.R;
import com.obvilor.common.GlobalApp;
import com.obvilor.minius.person.sweetness.SweetnessActivity;
import com.obvilor.minius.person.sweetness.SweetnessPreference;
import com.obvilor.minius.person.sweetness.SweetnessSerializeUtil;
import com.obvilor.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The context must be an Activity, because the layout code casts it to Activity to read the status
 * bar height and screen width. The lists and layout fields are filled in by the time the
 * constructor returns.
 */
public class ActionDraggingViewManager {
    /* 上下文 */
    private Context context = null;

    /* 可选操作区的显示布局 */
    public int mOptionalViewWidth;
    /**
     * Every optional-grid size is in pixels, scaled from the 720×874 design area by
     * applyScaleRatios. Widths and horizontal gaps use the width ratio; heights and vertical gaps
     * use the height ratio.
     */
    public int mOptionalViewHeight;
    public int mOptionalViewLayoutMarginLeft;
    public int mOptionalViewLayoutMarginTop;
    public int mOptionalViewHorizontalBetween;
    public int mOptionalViewVerticalBetween;

    /* 备选操作区显示布局 */
    public int mChosenViewWidth;
    /**
     * The chosen tiles and the placeholder tiles share these sizes, so a placeholder covers
     * exactly the same rectangle as a chosen tile in the same row and column.
     */
    public int mChosenViewHeight;
    public int mChosenViewLayoutMarginLeft;
    public int mChosenViewLayoutMarginTop;
    public int mChosenViewHorizontalBetween;
    public int mChosenViewVerticalBetween;

    /* Parent-布局所占长度 */
    public int mParentWidth;

    /**
     * Scaled from 874 design pixels, the same base the height ratio divides by, so at ratio 1 it
     * is exactly 874.
     */
    public int mParentHeight;

    /* Parent-布局所占范围 */
    public int mParentLeftBound;

    public int mParentRightBound;

    /**
     * Bounds are measured from the top of the screen: the top adds the status bar height plus 44
     * dp and 84 dp. Tile mLeft/mTop values, by contrast, are offsets inside the parent area.
     */
    public int mParentTopBound;

    public int mParentBottomBound;

    /* 可选区布局所占范围 */
    public int mOptionalLeftBound;

    public int mOptionalRightBound;

    /**
     * The optional area spans the full parent width and covers its top margin plus three tile
     * rows.
     */
    public int mOptionalTopBound;

    public int mOptionalBottomBound;

    /* 备选区布局所占范围 */
    public int mChosenLeftBound;

    public int mChosenRightBound;

    /**
     * The chosen area starts 50 design pixels above the first chosen row and is inset 30 design
     * pixels on each side.
     */
    public int mChosenTopBound;

    public int mChosenBottomBound;

    /* 用户性别 */
    public boolean mIsMaleUser;

    /* 用于存储页面中的可选项列表 */
    private List<DraggingViewStruct> optionalViewList = null;

    /* 用于存储已经选择的可选项列表 */
    private List<DraggingViewStruct> chosenViewList = null;

    /* 用于存储用来占位的可选项列表 */
    private List<DraggingViewStruct> emptyChosenViewList = null;

    /* 女性未解锁头像框 */
    private Map<SweetnessActionType, Integer> girlLockedDrawableIds;

    /* 女性已解锁头像框 */
    private Map<SweetnessActionType, Integer> girlUnlockedDrawableIds;

    /* 男性未解锁头像框 */
    private Map<SweetnessActionType, Integer> boyLockedDrawableIds;

    /* 男性已解锁头像框 */
    private Map<SweetnessActionType, Integer> boyUnlockedDrawableIds;

    /*
     * 构造函数
     * c - 上下文
     */
    public ActionDraggingViewManager(Context context) {
        // setupManager needs this field set first, since scaling, screen metrics and preference
        // access all go through the context.
        this.context = context;
        setupManager();
    }

    /**
     * Each of the three lists is read from local preferences. Only when nothing comes back is a
     * default list built and written, so stored edits survive later launches. The defaults depend
     * on mIsMaleUser, the drawable maps and the layout sizes, which setupManager prepares before
     * calling this.
     */
    private void loadActionLists() {
        // 1 加载可选页面
        optionalViewList = loadOptionalViews();
        if (null == optionalViewList) {
            // The default builder assigns a fresh list before adding tiles, because addActionView
            // inserts into this field and placeOptionalView scans it.
            createDefaultOptionalViews();
            saveOptionalViews();
        }

        // 2 加载已选页面
        chosenViewList = loadChosenViews();
        if (null == chosenViewList) {
            createDefaultChosenViews();
            saveChosenViews();
        }

        // 3 加载空白页面
        emptyChosenViewList = loadEmptyViews();
        if (null == emptyChosenViewList) {
            createDefaultEmptyViews();
            saveEmptyViews();
        }
    }

    /**
     * Re-reads the stored lists, recomputes each tile's pixel rectangle and drawable from its
     * saved row, column, gender and lock state, then writes the result back. Unlike
     * loadActionLists, a list with no stored data is left null and no defaults are made.
     */
    private void reloadActionViews() {
        // 1 加载可选页面
        optionalViewList = loadOptionalViews();
        if (null != optionalViewList) {
            layoutOptionalViews();
            saveOptionalViews();
        }

        // 2 加载已选页面
        chosenViewList = loadChosenViews();
        if (null != chosenViewList) {
            layoutChosenViews();
            saveChosenViews();
        }

        // 3 加载空白页面
        emptyChosenViewList = loadEmptyViews();
        if (null != emptyChosenViewList) {
            layoutEmptyViews();
            saveEmptyViews();
        }
    }

    /**
     * Builds five locked tiles. The level passed for each is its unlock threshold and also sets
     * its place, because placeOptionalView keeps the list in descending level order. For a male
     * user the result is WASHBOARD 24 at (0,0), NAUGHTY 19 at (1,0), HUG 16 at (2,0), HANDS 13 at
     * (0,1) and TOUCH 0 at (1,1).
     */
    private void createDefaultOptionalViews() {
        optionalViewList = new ArrayList<DraggingViewStruct>();
        // The gender flag and drawable map used for each tile here must match those in
        // unlockMaleActions and unlockFemaleActions, because those methods swap in an unlocked
        // drawable by action type without checking the tile's gender.
        if (true == mIsMaleUser) {
            // 1 添加女生【触碰】
            addActionView(false, true, ViewType.OPTIONAL, SweetnessActionType.TOUCH, 0,
                    girlLockedDrawableIds.get(SweetnessActionType.TOUCH).intValue());
            // 2 添加女生【抱抱】
            addActionView(false, true, ViewType.OPTIONAL, SweetnessActionType.HUG, 16,
                    girlLockedDrawableIds.get(SweetnessActionType.HUG).intValue());
            // 3 添加女生【牵手】
            addActionView(false, true, ViewType.OPTIONAL, SweetnessActionType.HANDS, 13,
                    girlLockedDrawableIds.get(SweetnessActionType.HANDS).intValue());
            // 4 添加男生【色色】
            addActionView(true, true, ViewType.OPTIONAL, SweetnessActionType.NAUGHTY, 19,
                    boyLockedDrawableIds.get(SweetnessActionType.NAUGHTY).intValue());
            // 5 添加男生【摸腹肌】
            addActionView(true, true, ViewType.OPTIONAL, SweetnessActionType.WASHBOARD, 24,
                    boyLockedDrawableIds.get(SweetnessActionType.WASHBOARD).intValue());
        } else {
            // 1 添加男生【打屁股】
            addActionView(true, true, ViewType.OPTIONAL, SweetnessActionType.HIT, 0,
                    boyLockedDrawableIds.get(SweetnessActionType.HIT).intValue());
            // 2 添加男生【触碰】
            addActionView(true, true, ViewType.OPTIONAL, SweetnessActionType.TOUCH, 0,
                    boyLockedDrawableIds.get(SweetnessActionType.TOUCH).intValue());
            // 3 添加男生【抱抱】
            addActionView(true, true, ViewType.OPTIONAL, SweetnessActionType.HUG, 16,
                    boyLockedDrawableIds.get(SweetnessActionType.HUG).intValue());
            // 4 添加男生【牵手】
            addActionView(true, true, ViewType.OPTIONAL, SweetnessActionType.HANDS, 13,
                    boyLockedDrawableIds.get(SweetnessActionType.HANDS).intValue());
            // 5 添加女生【色色】
            addActionView(false, true, ViewType.OPTIONAL, SweetnessActionType.NAUGHTY, 19,
                    girlLockedDrawableIds.get(SweetnessActionType.NAUGHTY).intValue());
        }
    }

    /**
     * Builds ten unlocked tiles. findFreeSlot puts the partner's gender in columns 0–1 and the
     * user's own gender in columns 2–3, filling each half row by row. For a male user, KISS lands
     * at (0,0), EMBRACE at (0,1), HAPPY at (0,2), BARK at (0,3) and MISSING at (1,0). Six
     * same-gender tiles fill a half, so a seventh would get no slot and addActionView would return
     * null without adding it.
     */
    private void createDefaultChosenViews() {
        chosenViewList = new ArrayList<DraggingViewStruct>();
        if (true == mIsMaleUser) {
            // 1 添加女生【亲亲】
            addActionView(false, false, ViewType.CHOSEN, SweetnessActionType.KISS, 0,
                    girlUnlockedDrawableIds.get(SweetnessActionType.KISS).intValue());
            // 2 添加女生【拥抱】
            addActionView(false, false, ViewType.CHOSEN, SweetnessActionType.EMBRACE, 0,
                    girlUnlockedDrawableIds.get(SweetnessActionType.EMBRACE).intValue());
            // 3 添加男生【开心】
            addActionView(true, false, ViewType.CHOSEN, SweetnessActionType.HAPPY, 0,
                    boyUnlockedDrawableIds.get(SweetnessActionType.HAPPY).intValue());
            // 4 添加男生【嘤嘤嘤】
            addActionView(true, false, ViewType.CHOSEN, SweetnessActionType.BARK, 0,
                    boyUnlockedDrawableIds.get(SweetnessActionType.BARK).intValue());
            // 5 添加女生【想你】
            addActionView(false, false, ViewType.CHOSEN, SweetnessActionType.MISSING, 0,
                    girlUnlockedDrawableIds.get(SweetnessActionType.MISSING).intValue());
            // 6 添加女生【调皮】
            addActionView(false, false, ViewType.CHOSEN, SweetnessActionType.BAD, 0,
                    girlUnlockedDrawableIds.get(SweetnessActionType.BAD).intValue());
            // 7 添加男生【生气】
            addActionView(true, false, ViewType.CHOSEN, SweetnessActionType.ANGRY, 0,
                    boyUnlockedDrawableIds.get(SweetnessActionType.ANGRY).intValue());
            // 8 添加男生【对不起】
            addActionView(true, false, ViewType.CHOSEN, SweetnessActionType.SORRY, 0,
                    boyUnlockedDrawableIds.get(SweetnessActionType.SORRY).intValue());
            // 9 添加男生【生病】
            addActionView(true, false, ViewType.CHOSEN, SweetnessActionType.SICK, 0,
                    boyUnlockedDrawableIds.get(SweetnessActionType.SICK).intValue());
            // 10 添加男生【伤心】
            addActionView(true, false, ViewType.CHOSEN, SweetnessActionType.SAD, 0,
                    boyUnlockedDrawableIds.get(SweetnessActionType.SAD).intValue());
        } else {
            // 1 添加男生【亲亲】
            addActionView(true, false, ViewType.CHOSEN, SweetnessActionType.KISS, 0,
                    boyUnlockedDrawableIds.get(SweetnessActionType.KISS).intValue());
            // 2 添加男生【拥抱】
            addActionView(true, false, ViewType.CHOSEN, SweetnessActionType.EMBRACE, 0,
                    boyUnlockedDrawableIds.get(SweetnessActionType.EMBRACE).intValue());
            // 3 添加男生【想你】
            addActionView(true, false, ViewType.CHOSEN, SweetnessActionType.MISSING, 0,
                    boyUnlockedDrawableIds.get(SweetnessActionType.MISSING).intValue());
            // 4 添加男生【调皮】
            addActionView(true, false, ViewType.CHOSEN, SweetnessActionType.BAD, 0,
                    boyUnlockedDrawableIds.get(SweetnessActionType.BAD).intValue());
            // 5 添加女生【开心】
            addActionView(false, false, ViewType.CHOSEN, SweetnessActionType.HAPPY, 0,
                    girlUnlockedDrawableIds.get(SweetnessActionType.HAPPY).intValue());
            // 6 添加女生【对不起】
            addActionView(false, false, ViewType.CHOSEN, SweetnessActionType.SORRY, 0,
                    girlUnlockedDrawableIds.get(SweetnessActionType.SORRY).intValue());
            // 7 添加女生【生气】
            addActionView(false, false, ViewType.CHOSEN, SweetnessActionType.ANGRY, 0,
                    girlUnlockedDrawableIds.get(SweetnessActionType.ANGRY).intValue());
            // 8 添加女生【伤心】
            addActionView(false, false, ViewType.CHOSEN, SweetnessActionType.SAD, 0,
                    girlUnlockedDrawableIds.get(SweetnessActionType.SAD).intValue());
            // 9 添加女生【生病】
            addActionView(false, false, ViewType.CHOSEN, SweetnessActionType.SICK, 0,
                    girlUnlockedDrawableIds.get(SweetnessActionType.SICK).intValue());
            // 10 添加女生【么么哒】
            addActionView(false, false, ViewType.CHOSEN, SweetnessActionType.MEOW, 0,
                    girlUnlockedDrawableIds.get(SweetnessActionType.MEOW).intValue());
        }
    }

    /**
     * Adds six girl and six boy placeholders with level 0 and action type EMPTY. findFreeSlot
     * places them into the two gender halves of the 3×4 chosen grid, so each of the twelve cells
     * gets one.
     */
    private void createDefaultEmptyViews() {
        emptyChosenViewList = new ArrayList<DraggingViewStruct>();
        // 12
        for (int i = 1; i <= 6; i++) {
            // 女生
            addActionView(false, true, ViewType.EMPTY, SweetnessActionType.EMPTY, 0,
                    R.drawable.sweetness_action_girl_dot_frame);
            // 男生
            addActionView(true, true, ViewType.EMPTY, SweetnessActionType.EMPTY, 0,
                    R.drawable.sweetness_action_boy_dot_frame);
        }
    }

    /**
     * Recomputes pixel rectangles from the stored grid cells using the current sizes; for example,
     * column 1 at width ratio 1 gives mLeft = 50 + 1 × (140 + 20) = 210. Drawables are chosen
     * again from gender and lock state, so each action type in the list needs an entry in the
     * matching map, or intValue on the missing value throws NullPointerException.
     */
    private void layoutOptionalViews() {
        for (DraggingViewStruct dragView : optionalViewList) {
            // 1 设置布局
            dragView.mLeft = mOptionalViewLayoutMarginLeft
                    + dragView.mCol * (mOptionalViewWidth + mOptionalViewHorizontalBetween);
            dragView.mTop = mOptionalViewLayoutMarginTop + dragView.mRow
                    * (mOptionalViewHeight + mOptionalViewVerticalBetween);
            dragView.mWidth = mOptionalViewWidth;
            dragView.mHeight = mOptionalViewHeight;
            // 2 设置ID
            if (true == dragView.mIsMale) {
                if (true == dragView.mIsLocked) {
                    dragView.mDrawableId = boyLockedDrawableIds.get(dragView.mSweetnessActionType).intValue();
                } else {
                    dragView.mDrawableId = boyUnlockedDrawableIds.get(dragView.mSweetnessActionType).intValue();
                }
            } else {
                if (true == dragView.mIsLocked) {
                    dragView.mDrawableId = girlLockedDrawableIds.get(dragView.mSweetnessActionType).intValue();
                } else {
                    dragView.mDrawableId = girlUnlockedDrawableIds.get(dragView.mSweetnessActionType).intValue();
                }
            }
        }
    }

    /**
     * Uses the same placement as the optional grid but with chosen sizes; row 1 at height ratio 1
     * gives mTop = 500 + 1 × (60 + 30) = 590. Chosen tiles take only unlocked drawables, whatever
     * their mIsLocked says.
     */
    private void layoutChosenViews() {
        for (DraggingViewStruct dragView : chosenViewList) {
            // 1 设置布局
            dragView.mLeft = mChosenViewLayoutMarginLeft
                    + dragView.mCol * (mChosenViewWidth + mChosenViewHorizontalBetween);
            dragView.mTop = mChosenViewLayoutMarginTop + dragView.mRow
                    * (mChosenViewHeight + mChosenViewVerticalBetween);
            dragView.mWidth = mChosenViewWidth;
            dragView.mHeight = mChosenViewHeight;
            // 2 设置ID
            if (true == dragView.mIsMale) {
                dragView.mDrawableId = boyUnlockedDrawableIds.get(dragView.mSweetnessActionType).intValue();
            } else {
                dragView.mDrawableId = girlUnlockedDrawableIds.get(dragView.mSweetnessActionType).intValue();
            }
        }
    }

    /**
     * Placeholders use the chosen grid geometry and get the dotted frame for their gender
     * directly, with no map lookup.
     */
    private void layoutEmptyViews() {
        // 设置布局
        for (DraggingViewStruct dragView : emptyChosenViewList) {
            dragView.mLeft = mChosenViewLayoutMarginLeft
                    + dragView.mCol * (mChosenViewWidth + mChosenViewHorizontalBetween);
            dragView.mTop = mChosenViewLayoutMarginTop + dragView.mRow
                    * (mChosenViewHeight + mChosenViewVerticalBetween);
            dragView.mWidth = mChosenViewWidth;
            dragView.mHeight = mChosenViewHeight;
            // 设置头像
            if (true == dragView.mIsMale) {
                dragView.mDrawableId = R.drawable.sweetness_action_boy_dot_frame;
            } else {
                dragView.mDrawableId = R.drawable.sweetness_action_girl_dot_frame;
            }
        }
    }

    /**
     * Returns the first tile in the optional list (for OPTIONAL) or the chosen list (for other
     * types) whose action type equals s, or null when none matches. EMPTY returns null at once,
     * since the placeholders all share the EMPTY type.
     */
    private DraggingViewStruct findActionView(ViewType v, SweetnessActionType s) {
        DraggingViewStruct actionStruct = null;
        // 1 确定要查找的列表
        List<DraggingViewStruct> lookup = chosenViewList;
        if (ViewType.OPTIONAL == v) {
            lookup = optionalViewList;
        } else if (ViewType.EMPTY == v) {
            return null;
        }
        // 2 列表查找
        for (DraggingViewStruct inner : lookup) {
            if (inner.mSweetnessActionType == s) {
                actionStruct = inner;
                break;
            }
        }

        return actionStruct;
    }

    /**
     * Each list is stored as one serialized string in the "_action" group under its own key. The
     * load methods read back those same keys, so changing a key on only one side stops that list
     * from being restored.
     */
    private void saveOptionalViews() {
        String re = SweetnessSerializeUtil.serializeActionList(optionalViewList);
        SweetnessPreference.writeToLocal(context, "_action", "_optional", re);
    }

    private List<DraggingViewStruct> loadOptionalViews() {
        List<DraggingViewStruct> res = null;
        // Whatever deSerializeActionList gives back is returned unchanged; a null result is what
        // makes loadActionLists build the defaults.
        String data = SweetnessPreference.readFromLocal(context, "_action", "_optional");
        res = SweetnessSerializeUtil.deSerializeActionList(data);
        return res;
    }

    private void saveChosenViews() {
        String re = SweetnessSerializeUtil.serializeActionList(chosenViewList);
        SweetnessPreference.writeToLocal(context, "_action", "_chosen", re);
    }

    /**
     * The placeholders have a separate key from the chosen tiles, even though both share the
     * chosen grid.
     */
    private void saveEmptyViews() {
        String re = SweetnessSerializeUtil.serializeActionList(emptyChosenViewList);
        SweetnessPreference.writeToLocal(context, "_action", "_chosen_empty", re);
    }

    private List<DraggingViewStruct> loadChosenViews() {
        List<DraggingViewStruct> res = null;
        String data = SweetnessPreference.readFromLocal(context, "_action", "_chosen");
        res = SweetnessSerializeUtil.deSerializeActionList(data);
        return res;
    }

    private List<DraggingViewStruct> loadEmptyViews() {
        List<DraggingViewStruct> res = null;
        String data = SweetnessPreference.readFromLocal(context, "_action", "_chosen_empty");
        res = SweetnessSerializeUtil.deSerializeActionList(data);
        return res;
    }

    /* 功能	:	解锁操作
     * 参数	:
     *		    level	待开锁等级
     * 返回值	:	无 
     */
    public void unlockedAction(int level) {
        // 1 查看当前用户性别
        if (true == mIsMaleUser) {
            // The user's gender decides which five optional tiles are checked, matching the set
            // createDefaultOptionalViews builds for that gender.
            unlockMaleActions(level);
        } else {
            unlockFemaleActions(level);
        }
    }

    /**
     * Unlocks each listed tile whose threshold is at or below level and switches it to its
     * unlocked drawable; a tile that is already unlocked is just set again. A tile not found in
     * the optional list gives null and is skipped. With level 15, TOUCH (0) and HANDS (13) open,
     * while HUG (16), NAUGHTY (19) and WASHBOARD (24) stay locked. Nothing here locks a tile
     * again, and the list is saved whether or not anything changed.
     */
    private void unlockMaleActions(int level) {
        // 1 获取可选列表中待解锁部分
        DraggingViewStruct touch = findActionView(ViewType.OPTIONAL, SweetnessActionType.TOUCH);
        DraggingViewStruct hands = findActionView(ViewType.OPTIONAL, SweetnessActionType.HANDS);
        DraggingViewStruct hug = findActionView(ViewType.OPTIONAL, SweetnessActionType.HUG);
        DraggingViewStruct naughty = findActionView(ViewType.OPTIONAL, SweetnessActionType.NAUGHTY);
        DraggingViewStruct washboard = findActionView(ViewType.OPTIONAL, SweetnessActionType.WASHBOARD);

        // 2 检查待解锁部分等级信息
        if ((null != touch) && (touch.mLevel <= level)) {
            touch.mIsLocked = false;
            touch.mDrawableId = girlUnlockedDrawableIds.get(SweetnessActionType.TOUCH).intValue();
        }
        if ((null != hands) && (hands.mLevel <= level)) {
            hands.mIsLocked = false;
            hands.mDrawableId = girlUnlockedDrawableIds.get(SweetnessActionType.HANDS).intValue();
        }
        if ((null != hug) && (hug.mLevel <= level)) {
            hug.mIsLocked = false;
            hug.mDrawableId = girlUnlockedDrawableIds.get(SweetnessActionType.HUG).intValue();
        }
        if ((null != naughty) && (naughty.mLevel <= level)) {
            naughty.mIsLocked = false;
            naughty.mDrawableId = boyUnlockedDrawableIds.get(SweetnessActionType.NAUGHTY).intValue();
        }
        if ((null != washboard) && (washboard.mLevel <= level)) {
            washboard.mIsLocked = false;
            washboard.mDrawableId = boyUnlockedDrawableIds.get(SweetnessActionType.WASHBOARD).intValue();
        }

        // 3 回写可选列表
        saveOptionalViews();
    }

    /**
     * Mirror of unlockMaleActions for a female user: boy drawables for HIT, TOUCH, HANDS and HUG,
     * and the girl drawable for NAUGHTY. With level 13, HIT, TOUCH and HANDS unlock, while HUG
     * (16) and NAUGHTY (19) stay locked.
     */
    private void unlockFemaleActions(int level) {
        // 1 获取可选列表中待解锁部分
        DraggingViewStruct hit = findActionView(ViewType.OPTIONAL, SweetnessActionType.HIT);
        DraggingViewStruct touch = findActionView(ViewType.OPTIONAL, SweetnessActionType.TOUCH);
        DraggingViewStruct hands = findActionView(ViewType.OPTIONAL, SweetnessActionType.HANDS);
        DraggingViewStruct hug = findActionView(ViewType.OPTIONAL, SweetnessActionType.HUG);
        DraggingViewStruct naughty = findActionView(ViewType.OPTIONAL, SweetnessActionType.NAUGHTY);

        // 2 检查待解锁部分等级信息
        if ((null != hit) && (hit.mLevel <= level)) {
            hit.mIsLocked = false;
            hit.mDrawableId = boyUnlockedDrawableIds.get(SweetnessActionType.HIT).intValue();
        }
        if ((null != touch) && (touch.mLevel <= level)) {
            touch.mIsLocked = false;
            touch.mDrawableId = boyUnlockedDrawableIds.get(SweetnessActionType.TOUCH).intValue();
        }
        if ((null != hands) && (hands.mLevel <= level)) {
            hands.mIsLocked = false;
            hands.mDrawableId = boyUnlockedDrawableIds.get(SweetnessActionType.HANDS).intValue();
        }
        if ((null != hug) && (hug.mLevel <= level)) {
            hug.mIsLocked = false;
            hug.mDrawableId = boyUnlockedDrawableIds.get(SweetnessActionType.HUG).intValue();
        }
        if ((null != naughty) && (naughty.mLevel <= level)) {
            naughty.mIsLocked = false;
            naughty.mDrawableId = girlUnlockedDrawableIds.get(SweetnessActionType.NAUGHTY).intValue();
        }

        // 3 回写可选列表
        saveOptionalViews();
    }

    /**
     * For OPTIONAL, this repeats placeOptionalView's scan so the tile goes in at the index whose
     * cell was reserved for it. It must run right after placeOptionalView, with no other change to
     * the list in between, or list order and cells no longer agree. Chosen and placeholder tiles
     * are appended, so their list order says nothing about their grid position.
     */
    private void insertActionView(ViewType v, DraggingViewStruct a) {
        List<DraggingViewStruct> lookup = chosenViewList;
        if (ViewType.CHOSEN != v) {
            lookup = (ViewType.OPTIONAL == v) ? optionalViewList : emptyChosenViewList;
        }

        if (ViewType.OPTIONAL == v) {
            int index = 0;
            for (index = 0; index < optionalViewList.size(); index++) {
                // The strict < puts a new tile after any existing tiles of equal level, so a
                // second level-0 tile follows the first.
                if (optionalViewList.get(index).mLevel < a.mLevel) {
                    break;
                }
            }
            lookup.add(index, a);
        } else {
            lookup.add(a);
        }
    }

    /* 功能	:	添加动作视图
     * 参数	:
     *		    g	性别
     *		    l	是否需要解锁
     *		    v	视图类型
     *		    s	动作类型
     *		    lv	等级
     *		    id	头像框
     * 返回值	:	返回添加的行(可能为空) 
     */
    public DraggingViewStruct addActionView(boolean g, boolean l, ViewType v, SweetnessActionType s, int lv, int id) {
        /* 1 获得插入的矩形位置 */
        int[] insertPosition = null;
        // Optional tiles get a cell by level, which shifts the later tiles. Chosen and placeholder
        // tiles need a free cell in their gender's half; if none is free, nothing is created or
        // inserted.
        if (ViewType.OPTIONAL == v) {
            insertPosition = placeOptionalView(lv);
        } else {
            insertPosition = findFreeSlot(g, v);
            if (null == insertPosition) {
                return null;
            }
        }
        /* 2 初始化DraggingViewStruct */
        DraggingViewStruct tmp = new DraggingViewStruct();
        tmp.mIsMale = g;
        tmp.mIsLocked = l;
        tmp.mViewType = v;
        tmp.mSweetnessActionType = s;
        tmp.mDrawableId = id;
        tmp.mLevel = lv;
        tmp.mRow = insertPosition[0];
        tmp.mCol = insertPosition[1];
        // 3 设置布局
        if (ViewType.OPTIONAL == v) {
            // These are the same formulas as in layoutOptionalViews and layoutChosenViews, so a
            // later reload puts the tile in the same place.
            tmp.mLeft = mOptionalViewLayoutMarginLeft
                    + tmp.mCol * (mOptionalViewWidth + mOptionalViewHorizontalBetween);
            tmp.mTop = mOptionalViewLayoutMarginTop + tmp.mRow
                    * (mOptionalViewHeight + mOptionalViewVerticalBetween);
            tmp.mWidth = mOptionalViewWidth;
            tmp.mHeight = mOptionalViewHeight;
        } else {
            tmp.mLeft = mChosenViewLayoutMarginLeft + tmp.mCol * (mChosenViewWidth + mChosenViewHorizontalBetween);
            tmp.mTop = mChosenViewLayoutMarginTop + tmp.mRow * (mChosenViewHeight + mChosenViewVerticalBetween);
            tmp.mWidth = mChosenViewWidth;
            tmp.mHeight = mChosenViewHeight;
        }
        // 4 插入视图
        insertActionView(v, tmp);
        // This overload does not save; the default builders that call it write the whole list back
        // afterwards.
        return tmp;
    }

    /* 功能	:	添加动作视图
     * 参数	:
     *		    v	待添加视图类型
     *		    a	模板
     * 返回值	:	返回添加的行(可能为空) 
     */
    public DraggingViewStruct addActionView(ViewType v, DraggingViewStruct a) {
        /* 1 获得插入的矩形位置 */
        int[] position = null;
        if (ViewType.OPTIONAL == v) {
            position = placeOptionalView(a.mLevel);
        } else {
            position = findFreeSlot(a.mIsMale, v);
            if (null == position) {
                return null;
            }
        }

        /* 2 初始化DraggingViewStruct */
        DraggingViewStruct tmp = new DraggingViewStruct(a);
        // Only the view type and cell are set here; the other fields are whatever the constructor
        // took from a. Width and height are set again just below for chosen and optional targets.
        tmp.mViewType = v;
        tmp.mRow = position[0];
        tmp.mCol = position[1];
        // 3 插入视图
        if (ViewType.CHOSEN == v) {
            // Each branch writes back only the list it changed.
            tmp.mLeft = mChosenViewLayoutMarginLeft + tmp.mCol * (mChosenViewWidth + mChosenViewHorizontalBetween);
            tmp.mTop = mChosenViewLayoutMarginTop + tmp.mRow * (mChosenViewHeight + mChosenViewVerticalBetween);
            tmp.mWidth = mChosenViewWidth;
            tmp.mHeight = mChosenViewHeight;
            insertActionView(v, tmp);
            saveChosenViews();
        } else if (ViewType.OPTIONAL == v) {
            tmp.mLeft = mOptionalViewLayoutMarginLeft
                    + tmp.mCol * (mOptionalViewWidth + mOptionalViewHorizontalBetween);
            tmp.mTop = mOptionalViewLayoutMarginTop + tmp.mRow
                    * (mOptionalViewHeight + mOptionalViewVerticalBetween);
            tmp.mWidth = mOptionalViewWidth;
            tmp.mHeight = mOptionalViewHeight;
            insertActionView(v, tmp);
            saveOptionalViews();
        }
        // For EMPTY, the struct is returned with a cell taken from the placeholder list, but it is
        // neither inserted nor saved.
        return tmp;
    }

    /* 功能	:	为可选区加入新的DraggingViewStruct元素
     * 参数	:
     *		    lv	加入可选区的新的DraggingViewStruct所在等级
     * 返回值	:
     *		    对行(row)和列(col)的封装
     */
    private int[] placeOptionalView(int lv) {
        // The list is kept in descending level order, so the new tile's index is that of the first
        // entry with a lower level, or the end of the list. Cells fill column by column, three
        // rows each: index i sits at row i % 3, column i / 3, so index 4 is at (1,1).
        int index = 0;
        // 1 扫描列表, 定位lv所在位置
        for (index = 0; index < optionalViewList.size(); index++) {
            if (optionalViewList.get(index).mLevel < lv) {
                break;
            }
        }

        // 2 挪开后面元素
        int row = index % 3;
        int col = index / 3;
        int[] ret = { row, col };
        // Every entry from index onward moves one cell forward to make room, taking the cell of i
        // + 1. For example, inserting at index 1 of [A,B,C] moves B from (1,0) to (2,0) and C from
        // (2,0) to (0,1).
        row = (index + 1) % 3;
        col = (index + 1) / 3;
        for (int i = index; i < optionalViewList.size(); i++) {
            optionalViewList.get(i).mRow = row;
            optionalViewList.get(i).mCol = col;
            // Only mLeft and mTop are updated; a move does not change width or height.
            optionalViewList.get(i).mLeft = mOptionalViewLayoutMarginLeft
                    + col * (mOptionalViewWidth + mOptionalViewHorizontalBetween);
            optionalViewList.get(i).mTop = mOptionalViewLayoutMarginTop
                    + row * (mOptionalViewHeight + mOptionalViewVerticalBetween);
            // 递增
            row = (row + 1) % 3;
            // The column advances only when the row wraps back to 0.
            col = (row == 0) ? col + 1 : col;
        }
        // Returned as {row, col}; callers store [0] as mRow and [1] as mCol.
        return ret;
    }

    /**
     * Splits the 3×4 chosen grid by gender. translate is true for a female user; a tile whose
     * gender equals it (the partner's gender) is searched in columns 0–1, and the user's own
     * gender in columns 2–3. Cells are tried row by row, left column first, and the first cell no
     * tile in the list occupies is returned as {row, col}. If all six cells are taken, the result
     * is null.
     */
    private int[] findFreeSlot(boolean gender, ViewType v) {
        boolean translate = (true == mIsMaleUser) ? false : true;
        int left = translate == gender ? 0 : 2;
        int right = translate == gender ? 1 : 3;
        // Any type other than CHOSEN searches the placeholder list.
        List<DraggingViewStruct> lookup = (ViewType.CHOSEN == v) ? chosenViewList : emptyChosenViewList;
        int row = -1;
        int col = -1;
        boolean empty = true;
        // 扫描
        for (row = 0; row <= 2; row++) {
            for (col = left; col <= right; col++) {
                empty = true;
                // Each cell is checked by a linear scan, so one search costs up to 6 × list size
                // comparisons.
                for (DraggingViewStruct tmp : lookup) {
                    if ((row == tmp.mRow) && (col == tmp.mCol)) {
                        empty = false;
                        break;
                    }
                }
                if (true == empty) {
                    break;
                }
            }

            if (true == empty) {
                break;
            }
        }

        // When the loops finish without a free cell, empty is false and row has run past 2, so
        // those values are dropped.
        if (true == empty) {
            int[] res = { row, col };
            return res;
        } else {
            return null;
        }

    }

    /* 功能	:	删除动作视图
     * 参数	:
     *		    a	模板
     * 返回值	:	 
     */
    public void deleteActionView(DraggingViewStruct a) {
        // The tile is found by its stored type, row and column, not by identity, so whatever tile
        // currently holds that cell in that list is the one removed.
        removeActionView(a.mViewType, a.mRow, a.mCol);
    }

    private void removeActionView(ViewType v, int row, int col) {
        List<DraggingViewStruct> lookup = chosenViewList;
        if (ViewType.CHOSEN != v) {
            lookup = (ViewType.OPTIONAL == v) ? optionalViewList : emptyChosenViewList;
        }
        // 1 查找该表单元素, 未找到时取第一个
        int index = 0;
        for (index = 0; index < lookup.size(); index++) {
            if ((row == lookup.get(index).mRow) && (col == lookup.get(index).mCol)) {
                break;
            }
        }
        if (index >= lookup.size()) {
            index = 0;
        }

        // 2 挪动后面元素
        if (ViewType.OPTIONAL == v) {
            // Every entry after the removed one moves back one cell, the reverse of
            // placeOptionalView's shift. For example, removing index 1 from [A,B,C] moves C from
            // (2,0) to (1,0).
            for (int i = (index + 1); i < lookup.size(); i++) {
                row = (i - 1) % 3;
                col = (i - 1) / 3;
                optionalViewList.get(i).mRow = row;
                optionalViewList.get(i).mCol = col;
                optionalViewList.get(i).mLeft = mOptionalViewLayoutMarginLeft
                        + col * (mOptionalViewWidth + mOptionalViewHorizontalBetween);
                optionalViewList.get(i).mTop = mOptionalViewLayoutMarginTop
                        + row * (mOptionalViewHeight + mOptionalViewVerticalBetween);
            }
            // Removal comes after the shift so that the loop indices still refer to the old
            // positions.
            lookup.remove(index);
            saveOptionalViews();
        } else {
            // Removing a chosen tile leaves a gap in the grid, and findFreeSlot fills that gap
            // with the next tile added for that gender.
            lookup.remove(index);
            saveChosenViews();
        }
    }

    /* 功能	:	管理器配置
     * 参数	:
     *		    无	 
     * 返回值	:	 
     */
    private void setupManager() {
        // 1 设置头像框
        initDrawableIds();
        // 2 获得缩放比例
        initDefaultLayout();
        // 3 加载可选区和已选区
        loadActionLists();
    }

    /**
     * Used at construction, where the ratios come from SweetnessActivity's stored screen height
     * rather than a passed-in value.
     */
    private void initDefaultLayout() {
        float[] res = getDefaultScaleRatios();
        // 4 查看控件实际显示的宽度和长度
        applyScaleRatios(res);
    }

    /* 按新的屏幕高度重新设置头像框和布局 */
    private void resetManager(int screenHeight) {
        // Rebuilds the drawable maps and sizes for the new height. This also re-reads the user's
        // gender, since applyScaleRatios sets mIsMaleUser.
        initDrawableIds();
        initLayoutForHeight(screenHeight);
    }

    private void initLayoutForHeight(int screenHeight) {
        float[] res = getScaleRatios(screenHeight);
        // 4 查看控件实际显示的宽度和长度
        applyScaleRatios(res);
    }

    /**
     * res[0] is the width ratio and res[1] the height ratio. Each design value is multiplied by
     * its ratio and truncated to int, so a width ratio of 1.5 gives optional tiles 210 px wide and
     * chosen tiles 180 px wide. It also refreshes mIsMaleUser from the user profile, which the
     * default builders and findFreeSlot read, so it must run before any list is created.
     */
    private void applyScaleRatios(float[] res) {
        // 1 可选区
        mOptionalViewWidth = (int) (140 * res[0]);
        mOptionalViewHeight = (int) (70 * res[1]);
        // 2 已选区
        mChosenViewWidth = (int) (120 * res[0]);
        mChosenViewHeight = (int) (60 * res[1]);
        // 3 可选区
        mOptionalViewLayoutMarginLeft = (int) (50 * res[0]);
        mOptionalViewLayoutMarginTop = (int) (40 * res[1]);
        // 4 可选区
        mOptionalViewHorizontalBetween = (int) (20 * res[0]);
        mOptionalViewVerticalBetween = (int) (30 * res[1]);
        // 5 已选区
        mChosenViewLayoutMarginLeft = (int) (78 * res[0]);
        mChosenViewLayoutMarginTop = (int) (500 * res[1]);
        // 6 已选区
        mChosenViewHorizontalBetween = (int) (28 * res[0]);
        mChosenViewVerticalBetween = (int) (30 * res[1]);
        // 7 整个摆放区域
        mParentWidth = (int) (720 * res[0]);
        mParentHeight = (int) (874 * res[1]);
        // 8 布局所占范围
        int h = ScreenUtils.getStatusBarHeight((Activity) context);
        int t = ScreenUtils.dip2px(context, 44);
        int a = ScreenUtils.dip2px(context, 84);

        mParentLeftBound = 0;
        mParentRightBound = mParentWidth;
        mParentTopBound = h + t + a;
        mParentBottomBound = mParentTopBound + mParentHeight;
        // 9 可选区范围
        int height = mOptionalViewLayoutMarginTop + 3 * (mOptionalViewHeight + mOptionalViewVerticalBetween);
        mOptionalLeftBound = mParentLeftBound;
        mOptionalRightBound = mParentRightBound;
        mOptionalTopBound = mParentTopBound;
        mOptionalBottomBound = mOptionalTopBound + height;
        // 10 已选区范围
        height = 3 * (mChosenViewHeight + mChosenViewVerticalBetween);
        mChosenLeftBound = mParentLeftBound + (int) (30 * res[0]);
        mChosenRightBound = mParentRightBound - (int) (30 * res[0]);
        mChosenTopBound = mParentTopBound + mChosenViewLayoutMarginTop - (int) (50 * res[1]);
        // At ratio 1, the chosen area ends 500 + 3 × (60 + 30) = 770 px below the parent top,
        // inside the 874 px parent.
        mChosenBottomBound = mParentTopBound + mChosenViewLayoutMarginTop + height;
        // 11 获取性别
        mIsMaleUser = GlobalApp.getUserProfile().isMale();
    }

    /**
     * The maps are rebuilt from scratch on every call. The boy and girl sets differ: only the boy
     * maps have WASHBOARD, HIT and BARK, only the girl map has MEOW, and no map has EMPTY, so
     * layoutEmptyViews assigns the frames directly.
     */
    private void initDrawableIds() {
        // 1 女性未解锁
        girlLockedDrawableIds = new HashMap<SweetnessActionType, Integer>();
        girlLockedDrawableIds.put(SweetnessActionType.TOUCH, R.drawable.sweetness_action_girl_touch_locked);
        girlLockedDrawableIds.put(SweetnessActionType.HUG, R.drawable.sweetness_action_girl_hug_locked);
        girlLockedDrawableIds.put(SweetnessActionType.HANDS, R.drawable.sweetness_action_girl_hands_locked);
        girlLockedDrawableIds.put(SweetnessActionType.NAUGHTY, R.drawable.sweetness_action_girl_naughty_locked);
        // 2 女性已解锁
        girlUnlockedDrawableIds = new HashMap<SweetnessActionType, Integer>();
        girlUnlockedDrawableIds.put(SweetnessActionType.TOUCH, R.drawable.sweetness_action_girl_touch_unlocked);
        girlUnlockedDrawableIds.put(SweetnessActionType.HUG, R.drawable.sweetness_action_girl_hug_unlocked);
        girlUnlockedDrawableIds.put(SweetnessActionType.HANDS, R.drawable.sweetness_action_girl_hands_unlocked);
        girlUnlockedDrawableIds.put(SweetnessActionType.NAUGHTY, R.drawable.sweetness_action_girl_naughty_unlocked);
        girlUnlockedDrawableIds.put(SweetnessActionType.KISS, R.drawable.sweetness_action_girl_kiss);
        girlUnlockedDrawableIds.put(SweetnessActionType.EMBRACE, R.drawable.sweetness_action_girl_embrace);
        girlUnlockedDrawableIds.put(SweetnessActionType.MISSING, R.drawable.sweetness_action_girl_miss);
        girlUnlockedDrawableIds.put(SweetnessActionType.BAD, R.drawable.sweetness_action_girl_bad);
        girlUnlockedDrawableIds.put(SweetnessActionType.HAPPY, R.drawable.sweetness_action_girl_happy);
        girlUnlockedDrawableIds.put(SweetnessActionType.SORRY, R.drawable.sweetness_action_girl_sorry);
        girlUnlockedDrawableIds.put(SweetnessActionType.ANGRY, R.drawable.sweetness_action_girl_angry);
        girlUnlockedDrawableIds.put(SweetnessActionType.SAD, R.drawable.sweetness_action_girl_sad);
        girlUnlockedDrawableIds.put(SweetnessActionType.SICK, R.drawable.sweetness_action_girl_sick);
        girlUnlockedDrawableIds.put(SweetnessActionType.MEOW, R.drawable.sweetness_action_girl_meow);
        // 3 男性未解锁
        boyLockedDrawableIds = new HashMap<SweetnessActionType, Integer>();
        boyLockedDrawableIds.put(SweetnessActionType.NAUGHTY, R.drawable.sweetness_action_boy_naughty_locked);
        boyLockedDrawableIds.put(SweetnessActionType.WASHBOARD, R.drawable.sweetness_action_boy_washboard_locked);
        boyLockedDrawableIds.put(SweetnessActionType.HIT, R.drawable.sweetness_action_boy_hit_locked);
        boyLockedDrawableIds.put(SweetnessActionType.TOUCH, R.drawable.sweetness_action_boy_touch_locked);
        boyLockedDrawableIds.put(SweetnessActionType.HUG, R.drawable.sweetness_action_boy_hug_locked);
        boyLockedDrawableIds.put(SweetnessActionType.HANDS, R.drawable.sweetness_action_boy_hands_locked);
        // 4 男性已解锁
        boyUnlockedDrawableIds = new HashMap<SweetnessActionType, Integer>();
        boyUnlockedDrawableIds.put(SweetnessActionType.NAUGHTY, R.drawable.sweetness_action_boy_naughty_unlocked);
        boyUnlockedDrawableIds.put(SweetnessActionType.WASHBOARD, R.drawable.sweetness_action_boy_washboard_unlocked);
        boyUnlockedDrawableIds.put(SweetnessActionType.HIT, R.drawable.sweetness_action_boy_hit_unlocked);
        boyUnlockedDrawableIds.put(SweetnessActionType.TOUCH, R.drawable.sweetness_action_boy_touch_unlocked);
        boyUnlockedDrawableIds.put(SweetnessActionType.HUG, R.drawable.sweetness_action_boy_hug_unlocked);
        boyUnlockedDrawableIds.put(SweetnessActionType.HANDS, R.drawable.sweetness_action_boy_hands_unlocked);
        boyUnlockedDrawableIds.put(SweetnessActionType.HAPPY, R.drawable.sweetness_action_boy_happy);
        boyUnlockedDrawableIds.put(SweetnessActionType.BARK, R.drawable.sweetness_action_boy_bark);
        boyUnlockedDrawableIds.put(SweetnessActionType.ANGRY, R.drawable.sweetness_action_boy_angry);
        boyUnlockedDrawableIds.put(SweetnessActionType.SORRY, R.drawable.sweetness_action_boy_sorry);
        boyUnlockedDrawableIds.put(SweetnessActionType.SICK, R.drawable.sweetness_action_boy_sick);
        boyUnlockedDrawableIds.put(SweetnessActionType.SAD, R.drawable.sweetness_action_boy_sad);
        boyUnlockedDrawableIds.put(SweetnessActionType.KISS, R.drawable.sweetness_action_boy_kiss);
        boyUnlockedDrawableIds.put(SweetnessActionType.EMBRACE, R.drawable.sweetness_action_boy_embrace);
        boyUnlockedDrawableIds.put(SweetnessActionType.MISSING, R.drawable.sweetness_action_boy_miss);
        boyUnlockedDrawableIds.put(SweetnessActionType.BAD, R.drawable.sweetness_action_boy_bad);
    }

    /**
     * The available height is SweetnessActivity.gSweetnessUserScreenHeight minus the status bar
     * and 44, 84 and 50 dp. If those come to 72, 132, 252 and 150 px on a 1920 px height, the
     * height ratio is 1314 / 874 ≈ 1.503.
     */
    private float[] getDefaultScaleRatios() {
        float ratioWidth = 0.0f;
        float ratioHeight = 0.0f;

        int systemStatusBarHeight = ScreenUtils.getStatusBarHeight((Activity) context);
        int titleBarHeight = ScreenUtils.dip2px(context, 44);
        int myStateHeight = ScreenUtils.dip2px(context, 84);
        int tabbarHeight = ScreenUtils.dip2px(context, 50);

        int screenWidthPx = ScreenUtils.getScreenWidthInPixels((Activity) context);
        int screenHeightPx = SweetnessActivity.gSweetnessUserScreenHeight - systemStatusBarHeight - titleBarHeight
                - myStateHeight - tabbarHeight;

        // Dividing by a Float unboxes to float division; with two ints, 1080 / 720 would truncate
        // to 1 instead of 1.5.
        ratioWidth = screenWidthPx / (new Float(720));
        ratioHeight = screenHeightPx / (new Float(874));
        return new float[] { ratioWidth, ratioHeight };
    }

    private float[] getScaleRatios(int screenHeight) {
        float ratioWidth = 0.0f;
        float ratioHeight = 0.0f;

        int systemStatusBarHeight = ScreenUtils.getStatusBarHeight((Activity) context);
        int titleBarHeight = ScreenUtils.dip2px(context, 44);
        int myStateHeight = ScreenUtils.dip2px(context, 84);

        int screenWidthPx = ScreenUtils.getScreenWidthInPixels((Activity) context);
        // Unlike getDefaultScaleRatios, the 50 dp height is not subtracted here, so the same
        // screen height gives a larger height ratio.
        int screenHeightPx = screenHeight - systemStatusBarHeight - titleBarHeight - myStateHeight;

        ratioWidth = screenWidthPx / (new Float(720));
        ratioHeight = screenHeightPx / (new Float(874));
        return new float[] { ratioWidth, ratioHeight };
    }

    /**
     * Order matters: sizes and drawables are rebuilt first, so reloadActionViews lays out the
     * reloaded tiles with them. Any in-memory change to a list that was not saved is replaced by
     * the stored copy.
     */
    public void refresh(int screenHeight) {
        resetManager(screenHeight);
        reloadActionViews();
    }

    /**
     * Returns the live list rather than a copy, so changes made by callers affect the manager but
     * are stored only when a method here writes that list back. The list can be null after refresh
     * if nothing was stored.
     */
    public List<DraggingViewStruct> getOptionalViewList() {
        return optionalViewList;
    }

    public List<DraggingViewStruct> getChosenViewList() {
        return chosenViewList;
    }

    public List<DraggingViewStruct> getEmptyChosenViewList() {
        return emptyChosenViewList;
    }
}
