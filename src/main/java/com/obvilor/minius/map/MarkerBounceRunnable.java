/*
 * Animates a marker from its start position to the activity's match coordinates over 1500 ms using
 * a bounce curve. Each run moves the marker one frame and re-posts itself on the handler about
 * every 16 ms.
 */
package com.obvilor.minius.map;

import android.os.Handler;
import android.os.SystemClock;
import android.view.animation.BounceInterpolator;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

class MarkerBounceRunnable implements Runnable {
    final MapActivity activity;
    final long startTime;
    final BounceInterpolator interpolator;
    final LatLng position;
    final Marker marker;
    final Handler handler;

    MarkerBounceRunnable(MapActivity activity, long startTime, BounceInterpolator interpolator, LatLng position,
            Marker marker, Handler handler) {
        this.activity = activity;
        this.startTime = startTime;
        this.interpolator = interpolator;
        this.position = position;
        this.marker = marker;
        this.handler = handler;
    }

    @Override
    public void run() {
        long elapsed = SystemClock.uptimeMillis() - this.startTime;
        // Elapsed time is scaled to the 0..1 range of the animation, e.g. 750 ms gives input 0.5
        // before easing.
        float t = this.interpolator.getInterpolation(elapsed / 1500.0F);
        // Linear blend between start (t = 0) and match point (t = 1), e.g. t = 0.25 puts the
        // marker a quarter of the way there.
        double lng = t * this.activity.matchLongitude + (1.0f - t) * this.position.longitude;
        double lat = t * this.activity.matchLatitude + (1.0f - t) * this.position.latitude;
        this.marker.setPosition(new LatLng(lat, lng));
        // Re-posting ends once the eased value is no longer below 1.
        if (t < 1.0) {
            this.handler.postDelayed(this, 16);
        }
    }

}
