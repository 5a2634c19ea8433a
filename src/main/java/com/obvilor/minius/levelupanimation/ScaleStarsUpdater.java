/*
 * Grows each spreading star's width and height by mScaleFactor per tick. It only reads
 * mCurSpreadDistance, so scaling stops once other code, such as MoveStarsUpdater, lowers that
 * distance to 0.
 */
package com.obvilor.minius.levelupanimation;

class ScaleStarsUpdater implements Runnable {
    final ScaleTimerTask scaleTimerTask;

    ScaleStarsUpdater(ScaleTimerTask scaleTimerTask) {
        this.scaleTimerTask = scaleTimerTask;
    }

    @Override
    public void run() {
        for (StarAddCandyAnimation.StarInfo starInfo : scaleTimerTask.starAddCandyAnimation.starInfos) {
            // Uses > 0, unlike the >= 0 move check, so no scaling happens on the tick at exactly
            // 0.
            if (starInfo.mCurSpreadDistance > 0) {
                starInfo.mParam.width += starInfo.mScaleFactor;
                starInfo.mParam.height += starInfo.mScaleFactor;
                starInfo.mView.setLayoutParams(starInfo.mParam);
            }
        }
    }
}
