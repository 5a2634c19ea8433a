/*
 * Static facade that routes ad lifecycle calls to one of two video helpers, TvDianViewHelper or
 * TvAdViewHelper, chosen by the useDianView flag. initAd reads that flag from TvAdPreference and
 * should run before the others, since every later call branches on it; until then the flag is
 * true. canShowAd is separate and gates ads by the app's channel meta-data.
 */
package com.obvilor.minius.tv;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.obvilor.config.LogConfig;

public class TvAdHelper {
    private final static String TAG = "TvAdHelper";

    private static boolean useDianView = true;

    public static void initAd(Context context) {
        // The flag is re-read on each init, so a value stored through setAdChannelIsDefault takes
        // effect only on the next initAd.
        useDianView = TvAdPreference.isChannelVungle();
        try {
            if (useDianView) {
                TvDianViewHelper.initAd(context);
            } else {
                TvAdViewHelper.initAd(context);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            LogConfig.Assert(false);
        }
    }

    public static void destroyAd() {
        if (useDianView) {
            TvDianViewHelper.destroyAd();
        } else {
            TvAdViewHelper.destroyAd();
        }
    }

    public static boolean isAdPlayable() {
        return useDianView ? TvDianViewHelper.canShowAd() : TvAdViewHelper.isVideoReady();
    }

    public static void playAd() {
        if (useDianView) {
            TvDianViewHelper.playVideo();
        } else {
            TvAdViewHelper.playVideo();
        }
    }

    public static void onAdResume() {
        if (useDianView) {
            TvDianViewHelper.onResume();
        } else {
            TvAdViewHelper.onResume();
        }
    }

    public static void onAdPause() {
        if (useDianView) {
            TvDianViewHelper.onPause();
        } else {
            TvAdViewHelper.onPause();
        }
    }

    public static boolean canShowAd(Context context) {
        boolean res = false;
        try {
            ApplicationInfo mApplicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            String channel = mApplicationInfo.metaData.getString("UMENG_CHANNEL");
            assert channel != null;
            // Reads the UMENG_CHANNEL manifest meta-data: the channels pptaobao and meizu give
            // false, any other channel gives true, and a NameNotFoundException for the package
            // also gives false.
            switch (channel) {
                case "pptaobao":
                case "meizu":
                    break;
                default:
                    res = true;
                    break;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return res;
    }
}
