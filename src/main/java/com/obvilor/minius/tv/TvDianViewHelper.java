/*
 * Wraps DianViewVideo for the TV reward video and holds the init context only through a weak
 * reference. Every query and play goes through getContext. After destroyAd, or once the context is
 * garbage collected, canShowAd returns false and playVideo does nothing until initAd runs again.
 */
package com.obvilor.minius.tv;

import android.content.Context;

import com.zalbevo.video.DianViewVideo;
import com.zalbevo.video.ScreenOrientationTpye;
import com.obvilor.utils.umengsocial.UmengStatistics;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public class TvDianViewHelper {
    private final static String TAG = "TvDianViewHelper";

    private static final String APP_ID = "YOUR_DIANVIEW_APP_ID";
    private static final String APP_KEY = "YOUR_DIANVIEW_APP_KEY";
    private static final boolean enabled = true;

    static void initAd(Context context) {
        destroyAd();
        // Weak so this static field does not keep the context alive after its owner is gone.
        contextRef = new WeakReference<>(context);

        DianViewVideo.init(context, APP_ID, APP_KEY, new DianViewInitListener());
    }

    static void destroyAd() {
        if (contextRef != null) {
            contextRef.clear();
        }
        contextRef = null;
    }

    private static Reference<Context> contextRef = null;

    static boolean canShowAd() {
        Context context = getContext();
        return context != null && DianViewVideo.canShowBuffer(context, APP_KEY);
    }

    static void playVideo() {
        Context context = getContext();
        if (context != null) {
            UmengStatistics.getInstance().uploadTv_event(context, UmengStatistics.TvEvent.Tv_startplay);
            // A new listener is made for each play, bound to the same context; it reports that
            // play's outcome and triggers the award request when the video closes.
            DianViewPlayListener playListener = new DianViewPlayListener(context);
            DianViewVideo.playBuffer(context, APP_KEY, ScreenOrientationTpye.LANDSCAPE, playListener);
        }
    }

    static void onResume() {

    }

    static void onPause() {

    }

    private static Context getContext() {
        return contextRef != null ? contextRef.get() : null;
    }
}
