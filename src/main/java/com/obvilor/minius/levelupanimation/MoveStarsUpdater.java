/*
 * Moves each spreading star by one step per tick, and hands every star whose spread distance has
 * gone negative to updateStar.
 */
package com.obvilor.minius.levelupanimation;

class MoveStarsUpdater implements Runnable {
    final MoveTimerTask moveTimerTask;
    MoveStarsUpdater(MoveTimerTask moveTimerTask) {
        this.moveTimerTask = moveTimerTask;
    }

    @Override
    public void run() {
        for (StarAddCandyAnimation.StarInfo starInfo : moveTimerTask.starAddCandyAnimation.starInfos) {
            if (starInfo.mCurSpreadDistance >= 0) {
                // Direction -1 grows the right margin and 1 grows the left margin; any other value
                // moves the star only vertically.
                if (starInfo.mDirection == -1) {
                    starInfo.mParam.rightMargin += starInfo.mHorizontalFactor;
                } else if (starInfo.mDirection == 1) {
                    starInfo.mParam.leftMargin += starInfo.mHorizontalFactor;
                }
                starInfo.mParam.bottomMargin += starInfo.mVerticalFactor;
                starInfo.mView.setLayoutParams(starInfo.mParam);
                // The check is >= 0, so distance 20 with frameCount 10 moves at 20, 10 and 0. From
                // -10 on, updateStar runs on every later tick.
                starInfo.mCurSpreadDistance -= moveTimerTask.starAddCandyAnimation.frameCount;
            } else {
                moveTimerTask.starAddCandyAnimation.updateStar(starInfo);
            }
        }
    }
}
