/*
 * Manages one interstitial video placement. The constructor validates its arguments and the
 * environment, and on success marks the instance configured and starts DianViewService. loadAd and
 * isAdReady submit fetch tasks through AdClient, while the ad list and request bookkeeping live in
 * StorageUtils, keyed by placementId. isAdReady and showAd parse the stored list and keep only ads
 * whose video for the current orientation already exists in the video_download directory. showAd
 * passes those ads to an InterstitialDialog and reports the outcome to the listener.
 */
package com.zalbevo.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class InterstitialAd {

	public static boolean debug = false;

    Context context;
    String appId;
    String placementId;
    String trackId;
    /**
     * True only when the environment is supported and reports no init error; supported can be true
     * while configured stays false, and every public method requires both.
     */
    private boolean configured;
    private boolean supported;
    /**
     * Compared in loadAd against a 30-second window; this class never assigns it.
     */
    long lastLoadTime;

    Handler handler = new InterstitialHandler(this);

     /**
      * Replaced only by a non-null argument to setAdListener, so it is never null.
      */
     InterstitialAdListener listener = new DefaultInterstitialListener(this);

    /**
     * Kept so that a dialog still showing is reported through onAdPresent instead of being opened
     * again.
     */
    private InterstitialDialog interstitialDialog;

	/**
	 * Interstitial 构造函数
	 * @param context:
	 * 			  当前Activity
	 * @param appId:
	 *            应用ID
	 * @param placementId:
	 *            广告ID
	 */
    public InterstitialAd(Context context, String appId, String placementId) {
    	// On bad arguments the constructor returns with configured and supported both false, so
    	// every later call fails early.
    	if(context == null || TextUtils.isEmpty(appId) || TextUtils.isEmpty(placementId)){
    		Log2.error(String.format("IntersitialAd Contructor parameters error,context=%s,appId=%s,placementId=%s",context,appId,placementId));
    		return;
    	}

        if (EnvironmentChecker.isSupported(context)) {
            supported = true;
            String initErrorMsg = EnvironmentChecker.getInitError(context);
            // A non-null init error leaves the instance unconfigured, with context and ids unset.
            if (null != initErrorMsg) {
            	Log2.error(initErrorMsg);
            } else {
                configured = true;
                this.context = context;
                this.appId = appId;
                this.placementId = placementId;
                // The stored track id, "" when none is stored, decides in loadAd whether loadAds
                // or requestAds runs.
                this.trackId = StorageUtils.getString(context, "interstitial_track_id", "");
                this.startDianViewService(context);
            }
        }
    }

    private static void startDianViewService(Context context)
    {
        Intent i = new Intent(context,DianViewService.class);
        context.startService(i);
    }

    private void loadAds(boolean isAdReady) {
        AdClient.execute(new LoadAdsTask(this, isAdReady));
    }

    /**
     * Any orientation other than landscape, including an undefined one, maps to PORTRAIT.
     */
    private static ScreenOrientationTpye currentOrientation(Context context) {
        int ori = context.getResources().getConfiguration().orientation;
        return (ori == Configuration.ORIENTATION_LANDSCAPE) ? ScreenOrientationTpye.LANDSCAPE
                : ScreenOrientationTpye.PORTRAIT;
    }

    final void requestAds() {
        AdClient.execute(new RequestAdsTask(this));
    }

     final void fetchAds() {
    	 // Sends the stored track id with the request; AdResponseCallback receives the result
    	 // along with a reference to this instance.
    	 AdClient.requestAds(context, appId, placementId, trackId, new AdResponseCallback(this));
	}

    /**
     * 检查广告是否拉取成功
     * @return 是否拉取成功
     */
    public boolean isAdReady() {
        if (!configured || !supported) {
            Log2.error("InterstitialAd init error,See More logs while new InterstitialAd");
            return false;
        }
        // The counter is stored as a string and bumped on every call that passes the configuration
        // check, whether or not an ad turns out to be ready.
        int count = Integer.valueOf(StorageUtils.getString(context, "interstitial_can_show_count", "0"));
        count++;
        StorageUtils.putString(context, "interstitial_can_show_count", String.valueOf(count));
        String adDatas = StorageUtils.getString(context, placementId + "_interstitial_list", "");
        AdResponse response = ResponseParser.parse(adDatas);
        // Only status 1 counts as having ads; readiness means at least one ad's video, at
        // directory path plus URL, exists on disk.
        if (response.getStatus() == 1) {
            List<AdItem> list = response.getAds();
            if (list != null && !list.isEmpty()) {
                ScreenOrientationTpye orientation = currentOrientation(context);
                String dirPath = StorageUtils.getDirectory(context, "video_download");
				for (AdItem ad : list) {
                    String url = orientation == ScreenOrientationTpye.LANDSCAPE ? ad.landscapeVideo : ad.portraitVideo;
					if (StorageUtils.fileExists(dirPath + url)) {
						return true; // 停止循环
					}
                }
            }
        }
        // The interval is stored in seconds; a stored "60" gives 60000 ms, so a request is
        // submitted only when more than 60000 ms have passed since the stored request time, and
        // with both defaults of "0" any positive elapsed time triggers one.
        int interval = Integer.parseInt(StorageUtils.getString(context, "interstitial_request_interval", "0")) * 1000;
        long lastRequestTime = Long.parseLong(StorageUtils.getString(context, placementId + "_interstitial_request_time", "0"));
        if (System.currentTimeMillis() - lastRequestTime > interval) {
            requestAds();
        }
        return false;
    }

    /**
     * 拉取广告
     */
    public void loadAd() {
        if (!configured || !supported) {
            listener.onAdFailed("InterstitialAd init error,See More logs while new InterstitialAd");
            return;
        }
        // Any call within 30000 ms of lastLoadTime fails with "Request too frequently" and submits
        // nothing.
        if (System.currentTimeMillis() - lastLoadTime < 30000) {
            listener.onAdFailed("Request too frequently");
        } else {
            // With no track id, loadAds(true) runs; otherwise requestAds is submitted directly.
            if (TextUtils.isEmpty(trackId)) {
                loadAds(true);
            } else {
                requestAds();
            }
            this.startDianViewService(context);
        }
    }

    /**
     * 返回广告事件回调
     * @param listener 广告回调监听
     */
    public void setAdListener(InterstitialAdListener listener) {
        // A null argument is ignored, and the current listener stays in place.
        if (listener != null) {
            this.listener = listener;
        }
    }

    /**
     * 展示广告
     * @param context 当前Activity
     */
    public void showAd(Activity context) {
        if (!configured || !supported) {
            listener.onAdFailed("InterstitialAd init error,See More logs while new InterstitialAd");
            return;
        }
        // The stored list is read through the Activity passed in, while the orientation below uses
        // the constructor's context.
        String adDatas = StorageUtils.getString(context, placementId + "_interstitial_list", "");
        if (TextUtils.isEmpty(adDatas)) {
            listener.onAdFailed("No Ads");
            return;
        }
        // This check comes before parsing, so a dialog that is still showing is reported as
        // presented without any file lookups.
        if (interstitialDialog != null && interstitialDialog.isShowing()) {
            listener.onAdPresent();
            return;
        }
        AdResponse response = ResponseParser.parse(adDatas);
        if (response.getStatus() == 1) {
            List<AdItem> list = response.getAds();
            if (list != null && !list.isEmpty()) {
                ScreenOrientationTpye orientation = currentOrientation(this.context);
                List<AdItem> ads = new ArrayList<AdItem>();
                final String path = StorageUtils.getDirectory(context, "video_download");
                for (AdItem ad : list) {
                    String url = orientation == ScreenOrientationTpye.LANDSCAPE ? ad.landscapeVideo : ad.portraitVideo;
                    String videoPath = path + url;

	                boolean isFileExists = StorageUtils.fileExists(videoPath);

                    if (!isFileExists) {
                        continue;
                    }
                    // The size is checked before adding, so up to four ads are collected; once the
                    // fourth is added, the next ad with an existing file breaks the loop.
                    if (ads.size() > 3) {
                        break;
                    }
                    ads.add(ad);
                }
                if (ads.isEmpty()) {
                    listener.onAdFailed("No Ads");
                } else {
                    interstitialDialog = new InterstitialDialog(context, this);
                    // Both branches pass a list to the dialog; the single-ad branch copies the one
                    // entry and skips it only if it is null.
                    if (ads.size() > 1) {
                        interstitialDialog.show(ads, orientation, listener);
                    } else {
                        // 单个广告也以列表形式展示
                        List<AdItem> singleAd = new ArrayList<AdItem>();
                        AdItem first = ads.get(0);
                        if (first != null) {
                            singleAd.add(first);
                        }
                        interstitialDialog.show(singleAd, orientation, listener);
                    }
                }
            } else {
                listener.onAdFailed("No Ads");
            }
        } else {
            // For any status other than 1, the response's own message is passed to onAdFailed.
            listener.onAdFailed(response.getMessage());
        }

        // Reached after every path past the early returns, including those that reported "No Ads",
        // so the service is started each time.
        this.startDianViewService(context);
    }
}
