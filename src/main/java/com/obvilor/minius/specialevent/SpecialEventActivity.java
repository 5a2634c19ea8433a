/*
 * Hosts a WebView event page whose URL and title are read from static fields. Links pass through
 * SpecialEventWebViewClient, which hands share URLs to handleShareUrl; that opens a share window
 * whose retry callback calls requestShareReward. The reward request carries the
 * ShareRewardHandler's key, and the handler later calls onShareRewardResult, which plays a reward
 * animation at once or keeps it in pendingAction until onResume. rewardClaimed stops further
 * requests once a reward has been granted to this activity instance.
 */
package com.obvilor.minius.specialevent;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.brarano.lovershouse.R;
import com.obvilor.config.LogConfig;
import com.obvilor.dispatcher.PresenterDispatcher;
import com.obvilor.dispatcher.ServiceDispatcher;
import com.obvilor.minius.activitymanager.MyActivityManager;
import com.obvilor.minius.activitymanager.MyBaseActivity;
import com.obvilor.minius.levelupanimation.StarAnimManager;
import com.obvilor.minius.levelupanimation.StarAnimationFactory;
import com.obvilor.service.Transaction;
import com.obvilor.service.specialevent.SpecialEventService;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import java.net.URLDecoder;

import org.json.JSONObject;

public class SpecialEventActivity extends MyBaseActivity {
	/**
	 * Read once in onCreate; a null URL leaves the WebView unconfigured with nothing loaded.
	 */
	public static String gSpecialEventUrl = null;
	public static String gSpecialEventNavigationTitle = null;
	/**
	 * Decides whether share windows get a reward retry callback; cleared when this activity is
	 * destroyed.
	 */
	public static boolean gHasShareReward = false;
	
	/**
	 * Holds the ShareRewardHandler; its toString() is the key used both to register for responses
	 * and to tag reward requests.
	 */
	Handler handler;
	private WebView webView = null;
	/**
	 * Only the most recent deferred animation is kept; a second deferral before onResume replaces
	 * the first.
	 */
	private Runnable pendingAction = null;
	/**
	 * Set by the first successful reward, after which requestShareReward sends nothing.
	 */
	private boolean rewardClaimed = false;
	
	// 分享链接的协议前缀
	private final String sharePrefix = "minius://share/?";
	
	/**
	 * Also used by the WebView client as the anchor for the page-loading progress indicator.
	 */
	TextView titleView = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.special_event_activity);

		// The same view id is later used as the share window's anchor.
		webView = (WebView) findViewById(R.id.special_event_run_fl);
		webView.getSettings().setBuiltInZoomControls(false);
		if (Build.VERSION.SDK_INT >= 11) {
			webView.getSettings().setDisplayZoomControls(false);
		}

		// initHandler must run before any reward request is sent, and onDestroy relies on handler
		// being set.
		initHandler();
		initNavigationBar();
		initWebView();
	}

	@Override
	public void onBackPressed() {
		// Steps back through page history first; only with no history left does the activity
		// close, with its transition animation switched off.
		if (webView == null || !webView.canGoBack()) {
			finish();
			overridePendingTransition(0, 0);
		} else { // 返回前一个页面
			webView.goBack();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs a reward animation deferred by showRewardAnim, then clears it so it plays only
		// once.
		if (pendingAction != null) {
			pendingAction.run();
			pendingAction = null;
		}
	}
	
	@Override
	public void onDestroy() {
		if (webView != null) {
			webView.destroy();
		}
		// The flag is static, so a later launch starts without it unless it is set again.
		gHasShareReward = false;
		// Removes the registration made in initHandler under the same toString() key.
		PresenterDispatcher.getInstance().unRegisterRespondHandler(handler.toString());
		super.onDestroy();
	}

	private void initHandler() {
		handler = new ShareRewardHandler(this);
		PresenterDispatcher.getInstance().registerRespondHandler(handler.toString(), handler);
	}

	private void initNavigationBar() {
		findViewById(R.id.common_navigationbar_leftImageView).setOnClickListener(new BackClickListener(this));
		findViewById(R.id.common_navigationbar_rightImageView).setVisibility(View.GONE);

		titleView = (TextView) findViewById(R.id.common_navigationbar_title);
		titleView.setText(gSpecialEventNavigationTitle);
	}

	private void initWebView() {
		if (gSpecialEventUrl != null) {
			// This client is replaced by the later setWebChromeClient call with NoOpChromeClient.
			webView.setWebChromeClient(new SpecialEventChromeClient(this));

			WebSettings webSettings = webView.getSettings();
			webSettings.setAllowFileAccess(true);
			webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
			webSettings.setSupportZoom(true);
			webSettings.setBuiltInZoomControls(true);// false禁用缩放
			webSettings.setUseWideViewPort(true);
			webSettings.setSupportMultipleWindows(false);
			webSettings.setLoadWithOverviewMode(true);
			webSettings.setAppCacheEnabled(true);
			webSettings.setDatabaseEnabled(true);
			webSettings.setDomStorageEnabled(true);
			webSettings.setJavaScriptEnabled(true);
			webSettings.setGeolocationEnabled(true);
			webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
			// Cache, database and geolocation stores each get their own private app directory
			// (mode 0).
			webSettings.setAppCachePath(this.getDir("appcache", 0).getPath());
			webSettings.setDatabasePath(this.getDir("databases", 0).getPath());
			webSettings.setGeolocationDatabasePath(this.getDir("geolocation", 0).getPath());
			webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
			webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);

			webView.setWebViewClient(new SpecialEventWebViewClient(this));
			webView.setWebChromeClient(new NoOpChromeClient(this));

			LogConfig.i("dddddd url " + gSpecialEventUrl);
			webView.loadUrl(gSpecialEventUrl);
		}
	}

	// 解析分享参数(URL 编码的 JSON)并弹出分享窗口
	void handleShareUrl(String content) {
		// content is the URL-encoded JSON after the share prefix, e.g. "%7B...%7D" decodes to
		// "{...}"; all four keys share_url, title, text and image_url must be present, or
		// getString throws and no window opens.
		try {
			String url = URLDecoder.decode(content, "UTF-8");
			JSONObject jo = new JSONObject(url);
			String share_url = jo.getString("share_url");
			String title = jo.getString("title");
			String description = jo.getString("text");
			String icon_url = jo.getString("image_url");
			// The window is posted 500 ms later on the WebView instead of being shown inside the
			// URL-loading callback.
			webView.postDelayed(new ShareWindowRunnable(this, title, description, share_url, icon_url), 500);
		} catch (Exception e) {
			LogConfig.Assert(false);
			e.printStackTrace();
		}
	}

	/*********************************************************************************************
	 *	分享奖励
	 ********************************************************************************************/
	final void requestShareReward() {
		// Before a reward is granted, each call sends a new GetShareReward tagged with the key
		// under which ShareRewardHandler is registered.
		if (!rewardClaimed) {
			SpecialEventService.GetShareReward reward = new SpecialEventService.GetShareReward();
			ServiceDispatcher.getInstance().userRequestTransaction(reward.toJSONObject(handler.toString()));
		}
	}
	
	/*********************************************************************************************
	 *	显示分享奖励
	 ********************************************************************************************/
	void onShareRewardResult(SpecialEventService.GetShareReward result) {
		// Needs both a SUCCESS status and a true mResult; any other outcome leaves rewardClaimed
		// false, so a later share can ask again.
		if (Transaction.Status.SUCCESS == result.mStatus && result.mResult) {
			rewardClaimed = true;
			// Candy wins over diamonds: with mRes_candy 5 and mRes_diamond 2 only a 5-candy
			// animation plays; with both zero the reward is marked claimed but nothing is shown.
			if (result.mRes_candy > 0) {
				showRewardAnim("\u5206\u4eab\u83b7\u5f97\u7cd6\u679c\u55bd", StarAnimationFactory.AddCandyType.CANDY, result.mRes_candy);
			} else if (result.mRes_diamond > 0) {
				showRewardAnim("\u5206\u4eab\u83b7\u5f97\u94bb\u77f3\u55bd", StarAnimationFactory.AddCandyType.DIAMOND, result.mRes_diamond);
			}
		}
	}
	
	private void showRewardAnim(String content, StarAnimationFactory.AddCandyType type, int num) {
		// 应用不在前台时，等到 onResume 再播放动画
		if (MyActivityManager.getInstance().isAppInForeground()) {
			StarAnimManager.addAnim(content, type, num);
		} else {
			pendingAction = new RewardAnimRunnable(this, content, type, num);
		}
	}
}
