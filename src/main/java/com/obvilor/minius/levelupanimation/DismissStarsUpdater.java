/*
 * Advances the dismiss phase by one step for every star that has finished spreading and still has
 * dismiss distance left. Each such star's bottom margin grows by its vertical factor plus 6dp,
 * converted with dip2px so the step scales with screen density.
 */
package com.obvilor.minius.levelupanimation;

import com.obvilor.utils.ScreenUtils;

class DismissStarsUpdater implements Runnable {
    final DismissTimerTask dismissTimerTask;

    DismissStarsUpdater(DismissTimerTask dismissTimerTask) {
        this.dismissTimerTask = dismissTimerTask;
    }

    @Override
    public void run() {
        for (StarAddCandyAnimation.StarInfo starInfo : dismissTimerTask.starAddCandyAnimation.starInfos) {
            if (starInfo.mSpreadCompleted
                    && starInfo.mCurDismissDistance > 0) {
                starInfo.mParam.bottomMargin += starInfo.mVerticalFactor
                        + ScreenUtils.dip2px(dismissTimerTask.starAddCandyAnimation.activity, 6.0f);
                // Changing the margin field alone does not relayout the view, so the params are
                // set again.
                starInfo.mView.setLayoutParams(starInfo.mParam);
                // The distance counts down by columnCount, so 30 with columnCount 10 gives three
                // steps before the check above fails.
                starInfo.mCurDismissDistance -= dismissTimerTask.starAddCandyAnimation.columnCount;
            }
        }
    }
}
