/*
 * Drives opacity for the stars and the content view. During the spread, alpha follows spread
 * progress. After the spread completes, it first waits out a stay distance and then fades out in
 * steps of 0.15.
 */
package com.obvilor.minius.levelupanimation;

class SpreadAlphaUpdater implements Runnable {
    final SpreadTimerTask spreadTimerTask;

    SpreadAlphaUpdater(SpreadTimerTask spreadTimerTask) {
        this.spreadTimerTask = spreadTimerTask;
    }

    @Override
    public void run() {
        for (StarAddCandyAnimation.StarInfo starInfo : spreadTimerTask.starAddCandyAnimation.starInfos) {
            if (starInfo.mCurSpreadDistance >= 0) {
                float alpha;
                if (starInfo.mView == spreadTimerTask.starAddCandyAnimation.contentView) {
                    // Content alpha is linear progress: init 30 and current 10 give 20/30 ≈ 0.67.
                    starInfo.mAlpha = (float) (starInfo.mInitSpreadDistance - starInfo.mCurSpreadDistance) / starInfo.mInitSpreadDistance;
                    alpha = starInfo.mAlpha;
                } else {
                    // stars fade in three times while spreading; only the fractional part is used
                    starInfo.mAlpha = (float) ((starInfo.mInitSpreadDistance - starInfo.mCurSpreadDistance) * 3) / starInfo.mInitSpreadDistance;
                    // With init 30 and current 15, mAlpha is 1.5 and alpha is 0.5. At current 10,
                    // mAlpha is 2.0, so the star is briefly invisible.
                    alpha = starInfo.mAlpha - (float) Math.floor(starInfo.mAlpha);
                }
                spreadTimerTask.starAddCandyAnimation.setViewAlpha(starInfo.mView, alpha);
            } else if (starInfo.mSpreadCompleted) {
                if (starInfo.mCurStayDistance > 0) {
                    // Stay phase: alpha is left unchanged while the stay distance counts down by
                    // mVerticalFactor.
                    starInfo.mCurStayDistance -= starInfo.mVerticalFactor;
                } else if (starInfo.mAlpha > 0) {
                    starInfo.mAlpha = starInfo.mAlpha - 0.15f;
                    float alpha = starInfo.mAlpha - (float) Math.floor(starInfo.mAlpha);
                    // From mAlpha 1.0 the fade shows 0.85, 0.70 … 0.25. The next fraction, near
                    // 0.10, is forced to 0, which also ends the fade because mAlpha is no longer
                    // above 0.
                    if (alpha < 0.15f) {
                        alpha = starInfo.mAlpha = 0.0f;
                    }
                    spreadTimerTask.starAddCandyAnimation.setViewAlpha(starInfo.mView, alpha);
                }
            }
        }
    }
}
