/*
 * A drag is claimed in onInterceptTouchEvent once it passes the touch slop and the content cannot
 * scroll further that way. After that, onTouchEvent moves every child by half the finger distance.
 * Letting go in state 1 switches that side to state 2, posts the runnable that scrolls it to its
 * hold position, and calls the listener. Any other release posts a runnable that takes the pull
 * back to rest. The completion methods post the end runnable. Runnable and animation classes in
 * this package act on the package-visible fields.
 */
package com.obvilor.minius.refreshwidget;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;

/**
 * Pull-to-refresh around one content child: pulling down past the head view's height and letting
 * go starts a pull-down refresh, pulling up past the foot view's height starts a pull-up (load
 * more) refresh. The head and foot views move with the content and hear every state change:
 * 0 pulling, 1 release to refresh, 2 refreshing, 3 complete.
 */
public class XnSwipeRefreshLayout extends ViewGroup {
    /**
     * dragMode and mAnimMode hold these values. BOTH is never assigned in this class.
     */
    public enum Mode { NONE, PULL_DOWN, PULL_UP, BOTH }

    /**
     * Wraps one of the int states 0 to 3. The head and foot callbacks receive a pair of them, the
     * new state first.
     */
    public static class State {
        private final int refreshState;

        State(int refreshState) {
            this.refreshState = refreshState;
        }

        public int getRefreshState() {
            return refreshState;
        }
    }

    public interface CustomRefreshHeadLayout {
        void onStateChange(State newState, State oldState);
    }

    public interface CustomRefreshFootLayout {
        void onStateChange(State newState, State oldState);
    }

    public interface OnPullDownRefreshListener {
        void onPullDownRefresh();
    }

    public interface OnPullUpRefreshListener {
        void onPullUpRefresh();
    }

    /**
     * Empty start and repeat methods leave only onAnimationEnd for subclasses to write.
     */
    abstract class AnimationEndListener implements Animation.AnimationListener {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }

    /**
     * Duration in milliseconds of every animation started through animate.
     */
    private static final int ANIM_DURATION = 300;

    final Context mContext;
    /**
     * onLayout points both mTopView and mBottomView at the content child. They stay null until the
     * first layout pass with content.
     */
    View mTopView, mBottomView, mHeadView, mFootView;
    /**
     * mCurrentTargetOffsetTop is the content's top minus the top padding. It is 0 at rest,
     * positive when pulled down and negative when pulled up.
     */
    int mFromOffsetTop, mToOffsetTop, mCurrentTargetOffsetTop;
    /**
     * Both hold values are refreshed at every layout from the head and foot heights.
     */
    int mHeadHoldOffset, mFootHoldOffset, mHeadReturnOffset = 0, mHeadEndOffset = 0, mFootEndOffset = 0;
    /**
     * Where the content's bottom sits when the offset is 0.
     */
    int mOriginalTargetBottomPosition;
    boolean mRunPending, mHeadEnabled, mFootEnabled, mFootReachedEnd;
    /**
     * Both flags start true so the first pull is allowed. release sets one of them false when a
     * refresh starts.
     */
    boolean mHeadAnimEnded = true, mFootAnimEnded = true;
    Mode mAnimMode = Mode.NONE;
    /**
     * Both states start at 3. The first drag therefore reports 0 with 3 as the old state.
     */
    private int headState = 3, footState = 3;
    private OnPullDownRefreshListener pullDownListener;
    private OnPullUpRefreshListener pullUpListener;
    private final int touchSlop;
    /**
     * Y of the last down event. Every distance in the gesture is measured from it.
     */
    private float downY;
    private Mode dragMode = Mode.NONE;

    public XnSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * The previous head is removed before the new one is added, so the layout keeps one head
     * child.
     */
    public void setHeadView(View headView) {
        if (mHeadView != null) {
            removeView(mHeadView);
        }
        mHeadView = headView;
        addView(headView);
        // A head that does not implement the interface still moves with the content but gets no
        // state callbacks. The same rule applies to the foot.
        mHeadEnabled = headView instanceof CustomRefreshHeadLayout;
    }

    public void setFootView(View footView) {
        if (mFootView != null) {
            removeView(mFootView);
        }
        mFootView = footView;
        addView(footView);
        mFootEnabled = footView instanceof CustomRefreshFootLayout;
    }

    public void setPullDownRefreshListener(OnPullDownRefreshListener listener) {
        pullDownListener = listener;
    }

    public void setPullUpRefreshListener(OnPullUpRefreshListener listener) {
        pullUpListener = listener;
    }

    public void pullDownRefreshComplete() {
        // Both completion methods post the same end runnable. It runs on the UI thread after the
        // current event finishes.
        post(new RefreshEndRunnable(this));
    }

    public void pullUpRefreshComplete() {
        post(new RefreshEndRunnable(this));
    }

    /** Ends a pull-up refresh; reachedEnd says there was nothing more to load. */
    public void refreshCompleteWithNoData(boolean reachedEnd) {
        // The flag is stored before the end runnable is posted.
        mFootReachedEnd = reachedEnd;
        pullUpRefreshComplete();
    }

    /**
     * The content is the first child that is neither head nor foot. With no such child this
     * returns null, and layout and pulling then do nothing.
     */
    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mHeadView && child != mFootView) {
                return child;
            }
        }
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            boolean isContent = child != mHeadView && child != mFootView;
            // The content fills the inner area exactly. Head and foot get the full width but an
            // unspecified height, so they take their natural height, which onLayout then uses as
            // the pull thresholds.
            child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    isContent ? MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
                            : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View target = content();
        if (target == null) {
            return;
        }
        mTopView = mBottomView = target;
        // The current offset is included, so a layout pass during a pull keeps the content where
        // the finger left it.
        int left = getPaddingLeft(), top = getPaddingTop() + mCurrentTargetOffsetTop;
        target.layout(left, top, left + target.getMeasuredWidth(), top + target.getMeasuredHeight());
        mOriginalTargetBottomPosition = getPaddingTop() + target.getMeasuredHeight();
        if (mHeadView != null) {
            // The head's height becomes the pull-down threshold. The head is placed directly above
            // the content's top, out of sight at rest.
            mHeadHoldOffset = mHeadView.getMeasuredHeight();
            mHeadView.layout(left, top - mHeadHoldOffset, left + mHeadView.getMeasuredWidth(), top);
        }
        if (mFootView != null) {
            // The threshold is negative to match upward offsets. For example, a 120 px foot gives
            // -120 and is laid out from the content's bottom to 120 px below it.
            mFootHoldOffset = -mFootView.getMeasuredHeight();
            mFootView.layout(left, target.getBottom(), left + mFootView.getMeasuredWidth(), target.getBottom() - mFootHoldOffset);
        }
    }

    /** Moves the content, the head and the foot together by offset pixels. */
    void setTargetOffsetTopAndBottom(int offset) {
        // offset is a change added to every child's current position, not a target position.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).offsetTopAndBottom(offset);
        }
        if (mTopView != null) {
            // The stored offset is read back from the content's new top, so it stays in step with
            // the children.
            mCurrentTargetOffsetTop = mTopView.getTop() - getPaddingTop();
        }
        invalidate();
    }

    void setFootViewOffsetTopAndBottom(int offset) {
        mFootView.offsetTopAndBottom(offset);
    }

    /** Hides the foot view while the content it followed is replaced, or shows it again. */
    void updateFootViewState(boolean hide) {
        mFootView.setVisibility(hide ? INVISIBLE : VISIBLE);
    }

    void setRefreshHeadViewState(int state) {
        // Listeners hear only real changes, and only when the head takes callbacks. The new state
        // is stored in either case.
        if (mHeadEnabled && state != headState) {
            ((CustomRefreshHeadLayout) mHeadView).onStateChange(new State(state), new State(headState));
        }
        headState = state;
    }

    void setRefreshFootViewState(int state) {
        if (mFootEnabled && state != footState) {
            ((CustomRefreshFootLayout) mFootView).onStateChange(new State(state), new State(footState));
        }
        footState = state;
    }

    private void animate(Animation animation, int from, int to, Animation.AnimationListener listener) {
        // Any running animation is cleared first, so only one offset animation runs at a time.
        clearAnimation();
        mFromOffsetTop = from;
        mToOffsetTop = to;
        animation.setDuration(ANIM_DURATION);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.setAnimationListener(listener);
        startAnimation(animation);
    }

    /** Scrolls the head to where it stays while refreshing. */
    void animateHeadScrollTo(int from, int to) {
        animate(new TopViewOffsetAnimation(this), from, to, null);
    }

    /** Takes a pull that was let go too early back to rest. */
    void animateHeadOffsetTo(int from, int to) {
        animate(new TopViewOffsetAnimation(this), from, to, new ResetModeListener(this));
    }

    /** Scrolls the foot to where it stays while loading. */
    void animateFootViewTo(int to) {
        // The foot animation starts from wherever the drag left the content.
        animate(new BottomViewOffsetAnimation(this), mCurrentTargetOffsetTop, to, null);
    }

    /** Takes the finished refresh back to rest; its end marks head and foot finished. */
    void startHeadScrollFromOffset(int to) {
        animate(new TopViewOffsetAnimation(this), mCurrentTargetOffsetTop, to, new ResetEndListener(this));
    }

    private boolean canPull(Mode mode) {
        View target = content();
        // Pulls are refused while a refresh's head or foot flag is still false.
        if (target == null || !mHeadAnimEnded || !mFootAnimEnded) {
            return false;
        }
        if (mode == Mode.PULL_DOWN) {
            // Direction -1 asks whether the content can scroll up, so a pull down starts only when
            // the content is at its top. Pull up uses +1, the content's bottom.
            return pullDownListener != null && mHeadView != null && !ViewCompat.canScrollVertically(target, -1);
        }
        return pullUpListener != null && mFootView != null && !ViewCompat.canScrollVertically(target, 1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new gesture clears any earlier drag mode.
                downY = ev.getY();
                dragMode = Mode.NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                // For example, with a slop of 16 px, a 20 px move down at the top starts a pull
                // down. A 10 px move starts nothing yet.
                if (dy > touchSlop && canPull(Mode.PULL_DOWN)) {
                    dragMode = Mode.PULL_DOWN;
                } else if (dy < -touchSlop && canPull(Mode.PULL_UP)) {
                    dragMode = Mode.PULL_UP;
                    // The foot is made visible as soon as a pull up begins.
                    updateFootViewState(false);
                }
                break;
        }
        // Returning true takes the rest of the gesture from the child, so the following events
        // come to onTouchEvent.
        return dragMode != Mode.NONE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragMode == Mode.NONE) {
            // With no drag under way, only a down event is claimed.
            return ev.getAction() == MotionEvent.ACTION_DOWN;
        }
        // The content moves half as far as the finger: a 300 px move gives an offset of 150.
        int offset = (int) ((ev.getY() - downY) / 2);
        if (dragMode == Mode.PULL_DOWN) {
            // The offset is clamped to the drag's direction. Moving back past the start point
            // leaves a pull down at 0 instead of pulling up.
            offset = Math.max(offset, 0);
        } else {
            offset = Math.min(offset, 0);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Passing the difference makes the absolute offset equal to offset. From 100 with
                // offset 150, the children move 50.
                setTargetOffsetTopAndBottom(offset - mCurrentTargetOffsetTop);
                if (dragMode == Mode.PULL_DOWN) {
                    // With a 120 px head, an offset of 150 gives state 1 (release to refresh) and
                    // 80 gives state 0.
                    setRefreshHeadViewState(offset >= mHeadHoldOffset ? 1 : 0);
                } else {
                    // With a 120 px foot, an offset of -130 passes the -120 threshold and gives
                    // state 1.
                    setRefreshFootViewState(offset <= mFootHoldOffset ? 1 : 0);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                release();
                break;
        }
        return true;
    }

    private void release() {
        Mode mode = dragMode;
        // dragMode is cleared first, so the next gesture starts with no drag even while a refresh
        // is still running.
        dragMode = Mode.NONE;
        if (mode == Mode.PULL_DOWN && headState == 1) {
            mAnimMode = Mode.PULL_DOWN;
            // Setting this false makes canPull refuse new pulls until it is set true again.
            mHeadAnimEnded = false;
            setRefreshHeadViewState(2);
            // The scroll is posted, so it starts after this event. The listener is called right
            // away, before the scroll begins.
            post(new HeadScrollRunnable(this));
            pullDownListener.onPullDownRefresh();
        } else if (mode == Mode.PULL_UP && footState == 1) {
            mAnimMode = Mode.PULL_UP;
            mFootAnimEnded = false;
            // Each new pull-up clears the flag that refreshCompleteWithNoData may have set.
            mFootReachedEnd = false;
            setRefreshFootViewState(2);
            post(new FootViewScrollRunnable(this));
            pullUpListener.onPullUpRefresh();
        } else {
            // Covers a release below the threshold and a cancelled or direction-less release. The
            // posted runnable takes the content back to rest.
            post(new HeadOffsetRunnable(this));
        }
    }
}
