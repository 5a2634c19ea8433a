/*
 * Animates a zoom by reposting itself to the view's handler until duration has elapsed. Each run
 * takes the elapsed milliseconds, capped at duration, and zooms around focusX, focusY to
 * startScale plus scaleDelta times that time.
 */
package com.obvilor.minius.album;

class QImageViewScaleAnimation implements Runnable {
    final QImageView view;
    final long startTime;
    final float duration;
    final float startScale;
    final float scaleDelta;
    final float focusX;
    final float focusY;

    QImageViewScaleAnimation(QImageView view, float duration, long startTime, float startScale, float scaleDelta,
                             float focusX, float focusY) {
        this.view = view;
        this.duration = duration;
        this.startTime = startTime;
        this.startScale = startScale;
        this.scaleDelta = scaleDelta;
        this.focusX = focusX;
        this.focusY = focusY;
    }

    public void run() {
        long now = System.currentTimeMillis();
        float currentMs = Math.min(duration, now - startTime);
        // scaleDelta is a per-millisecond rate: start 1.0, delta 0.002 and 250 ms elapsed give a
        // scale of 1.5.
        float newScale = startScale + (scaleDelta * currentMs);
        view.zoomTo(newScale, focusX, focusY);
        // Reposting stops once elapsed time reaches duration, so the last frame lands exactly on
        // startScale + scaleDelta * duration.
        if (currentMs < duration) {
            view.handler.post(this);
        }
    }
}
