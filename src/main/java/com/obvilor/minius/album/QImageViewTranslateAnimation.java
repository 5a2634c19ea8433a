/*
 * Slides the view vertically by reposting itself to the view's handler until duration elapses,
 * aiming at distance times the elapsed milliseconds.
 */
package com.obvilor.minius.album;

class QImageViewTranslateAnimation implements Runnable {
    final QImageView view;
    final long startTime;
    final float duration;
    final float distance;

    QImageViewTranslateAnimation(QImageView view, float duration, long startTime, float distance) {
        this.view = view;
        this.duration = duration;
        this.startTime = startTime;
        this.distance = distance;
    }

    public void run() {
        long now = System.currentTimeMillis();
        float currentMs = Math.min(this.duration, (float) (now - this.startTime));
        float newY = this.distance * currentMs;
        // Only the change from the stored translatedY is applied, so total travel of 10 then 25
        // pixels posts steps of 10 and then 15.
        view.postTranslate(0, newY - view.translatedY);
        view.translatedY = newY;
        if (currentMs < this.duration) {
            view.handler.post(this);
        }
    }
}
