/*
 * Hosts one web game in a WebView and connects it to the app's server and task system. The page
 * talks back through special URLs that GameWebViewClient intercepts. A game-over URL carries the
 * score, which is turned into task rewards and then uploaded. A share URL triggers a JavaScript
 * query for share details. The static gMeiriqUrl and gGameId pick the game and are read at load,
 * scoring and ranking time. Rank requests are keyed by the handler's toString, and
 * RankResponseHandler, registered under that key, delivers the reply to showRankDialog.
 */
package com.obvilor.minius.webgame;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.brarano.lovershouse.R;
import com.obvilor.config.LogConfig;
import com.obvilor.dispatcher.PresenterDispatcher;
import com.obvilor.dispatcher.ServiceDispatcher;
import com.obvilor.minius.activitymanager.MyBaseActivity;
import com.obvilor.minius.layoututils.CustomProgressHUDManager;
import com.obvilor.minius.task.TaskManager;
import com.obvilor.minius.umengshare.SharePopupWindow;
import com.obvilor.service.qwebgame.QWebGameDataStruct;
import com.obvilor.service.qwebgame.QWebGameService;
import com.obvilor.service.task.TaskDataStruct;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.ArrayList;
import java.util.List;

public class WebGameActivity extends MyBaseActivity {
	/**
	 * Static, so it outlives this activity. initWebView loads it and resolveScoreTasks branches on
	 * it, so it must hold the intended game before the activity is created.
	 */
	public static String gMeiriqUrl = GameData.GAME_LOVERUN_URL;
	
	TextView titleView;
	WebView webView = null;
	SharePopupWindow sharePopupWindow = null;
	
	private Handler handler;
	public static Bitmap gIconBitmap = null;
	public static String gGameId = "";
	
	/**
	 * Any intercepted URL containing this text runs the share callback, unless it also contains
	 * the game-over prefix, which is checked first.
	 */
	private String shareUrlScheme = "meiriq://share";
	/**
	 * Default share link, kept until the page reports its own through JSParamsFromWebView.getInfo.
	 */
	public static String gShareLink = "http://a.app.qq.com/o/simple.jsp?pkgname=com.brarano.lovershouse";
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.web_game_activity);
		
		// initHandler runs first so that any rank request already has a registered handler.
		initHandler();
		initViews();
		initWebView();
	}
	
	private void initHandler() {
		handler = new RankResponseHandler(this);
		// Registered under its toString, which is the same key requestRankList attaches to its
		// request, so the reply is routed back here.
		PresenterDispatcher.getInstance().registerRespondHandler(handler.toString(), handler);
	}
	
	private void initViews() {
		findViewById(R.id.common_navigationbar_leftImageView).setOnClickListener(new BackClickListener(this));
		findViewById(R.id.common_navigationbar_rightImageView).setVisibility(View.GONE);
		
		titleView = (TextView)findViewById(R.id.common_navigationbar_title);
		titleView.setText("游乐场");
		((TextView)findViewById(R.id.web_game_rank_tv)).setOnClickListener(new RankClickListener(this));
	}
	
	private void initWebView() {
		webView = (WebView)findViewById(R.id.web_game_run_webview);
		
		WebSettings settings = webView.getSettings();
		settings.setBuiltInZoomControls(true);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		settings.setLoadWithOverviewMode(true);
		settings.setSavePassword(true);
		settings.setSaveFormData(true);
		settings.setJavaScriptEnabled(true);
		// The cache is bypassed so every load fetches the current game page.
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		settings.setAllowFileAccessFromFileURLs(true);
		settings.setDomStorageEnabled(true);
		settings.setDatabaseEnabled(true);
		
		webView.setWebChromeClient(new TitleChromeClient(this));
		GameWebViewClient client =  new GameWebViewClient();
		webView.setWebViewClient(client);
		// The callbacks are wired before loadUrl, so the very first page load already shows and
		// hides progress and can report scores.
		client.setProgressCallback(new ProgressShowRunnable(this), new ProgressDismissRunnable(this));
		client.setGameFinishedCallback(new ScoreSubmitRunnable(this, client));
		client.setCallback(shareUrlScheme, new ShareInfoRunnable(this, client));
		
		// Registered before loading so the page's share query can call getInfo under this name.
		webView.addJavascriptInterface(new JSParamsFromWebView(), "jsParamsFromWebView");
		
		webView.loadUrl(gMeiriqUrl);
	}
	
	@Override
	public void onDestroy() {
		// The web view is destroyed and the handler unregistered before super.onDestroy, so no
		// rank reply reaches a finished activity.
		webView.destroy();
		
		PresenterDispatcher.getInstance().unRegisterRespondHandler(handler.toString());
		super.onDestroy();
		
		overridePendingTransition(0, 0);
	}
	
	/**
	 * Intercepts every navigation the page starts and sorts it into game over, share, or an
	 * ordinary load. It also runs the progress callbacks around each page load.
	 */
	class GameWebViewClient extends WebViewClient {
		String gameOverPrefix = "meiriq://gameover?score=";
		/**
		 * Holds the last parsed game-over score and keeps its previous value when a score fails to
		 * parse.
		 */
		private double score = 0;
		
		private String urlPrefix = "";
		private Runnable urlCallback = null;
		
		private Runnable progressStartCallback = null;
		private Runnable progressEndCallback = null;
		
		private Runnable gameFinishedCallback = null;
		
		private GameWebViewClient() {
		}
		
		public void setCallback(String urlPrefix, Runnable urlCallback) {
			this.urlPrefix = urlPrefix;
			this.urlCallback = urlCallback;
		}
		
		public void setProgressCallback(Runnable progressStartCallback, Runnable progressEndCallback) {
			this.progressStartCallback = progressStartCallback;
			this.progressEndCallback = progressEndCallback;
		}
		
		public void setGameFinishedCallback(Runnable gameFinishedCallback) {
			this.gameFinishedCallback = gameFinishedCallback;
		}
		
		public double getScore() {
			return score;
		}
		
    	@Override  
    	public void onPageStarted(WebView view, String url, Bitmap favicon) {  
    		LogConfig.i("dddddd onPageStarted " + url);
    		if (null != progressStartCallback) {
    			progressStartCallback.run();
    		}
    		
    		super.onPageStarted(view, url, favicon);
    	}
    	
    	@Override  
    	public void onPageFinished(WebView view, String url) {
    		LogConfig.i("dddddd onPageFinished " + url);
    		if (null != progressEndCallback) {
    			progressEndCallback.run();
    		}
    		
    		super.onPageFinished(view, url);
    	}
    	
        @Override  
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
        	LogConfig.i("shouldOverrideUrlLoading: " + url);
        	
        	// Game over is tested first, so a URL matching both prefixes counts only as game over.
        	if (true == url.contains(gameOverPrefix)) {
        		// Everything after the prefix's length is taken as the score, so the prefix
        		// followed by "42.5" gives 42.5. Text that Double cannot parse is logged, and the
        		// finished callback is skipped.
        		String scoreStr = url.substring(gameOverPrefix.length(), url.length());
        		try {
        			score = Double.valueOf(scoreStr);
        			
        			if (gameFinishedCallback != null) {
            			gameFinishedCallback.run();
            		}
        		} catch(Exception ex) {
        			ex.printStackTrace();
        		}
        	} else if (null != urlCallback && url.contains(urlPrefix)) {
				urlCallback.run();
        	} else {
        		// Any other URL loads in this same view.
        		view.loadUrl(url);
        	}
        	
        	// Always returns true, so the host never handles navigation itself and the branches
        	// above decide everything.
        	return true;
        }
	}
	
	/**
	 * Sends gGameId and the score to the server. No reply to this request is handled in this
	 * activity.
	 */
	void uploadScore(double score) {
		QWebGameService.QWebGameUploadScore scoreRequest = new QWebGameService.QWebGameUploadScore();
		scoreRequest.mReq_gameId = gGameId;
		scoreRequest.mReq_score = score;
		
		ServiceDispatcher.getInstance().userRequestTransaction(scoreRequest.toJSONObject(""));
	}
	
	final void requestRankList() {
		// The progress indicator stays up until showRankDialog dismisses it when the reply
		// arrives.
		CustomProgressHUDManager.getInstance().show(this, "获取排行数据...", 10);
		
		QWebGameService.QWebGameGetRankList requestRankList = new QWebGameService.QWebGameGetRankList();
		requestRankList.mReq_gameId = gGameId;
		ServiceDispatcher.getInstance().userRequestTransaction(requestRankList.toJSONObject(handler.toString()));
	}
	
	void showRankDialog(QWebGameService.QWebGameGetRankList transaction) {
		CustomProgressHUDManager.getInstance().dismiss();
		
		// toRankDataHolders turns a null result list into an empty list, so the dialog still opens
		// showing only the player's own rank.
		GameRankDialog rankDialog = new GameRankDialog(this, toRankDataHolders(transaction.mRes_list), transaction.mRes_score, transaction.mRes_name, transaction.mRes_rank);
		rankDialog.show();
	}
	
	private List<GameItemHolder.GameRankDataHolder> toRankDataHolders(List<QWebGameDataStruct.QWebGameRankDataStruct> rankDatas) {
		List<GameItemHolder.GameRankDataHolder> rankHolders = new ArrayList<GameItemHolder.GameRankDataHolder>();
		
		if (rankDatas != null) for (QWebGameDataStruct.QWebGameRankDataStruct data : rankDatas) {
			GameItemHolder.GameRankDataHolder dataHolder = new GameItemHolder.GameRankDataHolder();
			dataHolder.mName = data.mUserName;
			dataHolder.mScore = data.mScore;
			
			rankHolders.add(dataHolder);
		}
		
		return rankHolders;
	}
	
	/**
	 * Awards tasks for the current game from score thresholds. The score is truncated to int, so
	 * 49.9 does not reach 50. The two checks for each game run independently: a love-run score of
	 * 60 resolves both love-run tasks, 30 resolves only TASK_GAME_LOVERUN_50, and 10 resolves
	 * neither. A game URL without a branch here awards nothing.
	 */
	final void resolveScoreTasks(double score) {
		if (true == gMeiriqUrl.equals(GameData.GAME_LOVERUN_URL)) {
			if (50 <= (int)score) {
				TaskManager.getInstance().resolveTask(TaskDataStruct.TaskTypeList.TASK_GAME_LOVERUN_100);
			}
			if (20 <= (int)score) {
				TaskManager.getInstance().resolveTask(TaskDataStruct.TaskTypeList.TASK_GAME_LOVERUN_50);
			}
		} else if (true == gMeiriqUrl.equals(GameData.GAME_2048_URL)) {
			// For 2048, a score of 600 resolves both tasks, 200 only the hug task, and 100
			// neither.
			if (512 <= (int)score) {
				TaskManager.getInstance().resolveTask(TaskDataStruct.TaskTypeList.TASK_GAME_2048XXOO);
			}
			if (128 <= (int)score) {
				TaskManager.getInstance().resolveTask(TaskDataStruct.TaskTypeList.TASK_GAME_2048HUG);
			}
		} else if (true == gMeiriqUrl.equals(GameData.GAME_Q_URL)) {
			if (100 <= (int)score) {
				TaskManager.getInstance().resolveTask(TaskDataStruct.TaskTypeList.TASK_GAME_Q150);
			}
			if (50 <= (int)score) {
				TaskManager.getInstance().resolveTask(TaskDataStruct.TaskTypeList.TASK_GAME_Q100);
			}
		} else if (true == gMeiriqUrl.equals(GameData.GAME_LOVE_TOGETHER_URL)) {
			if (10 <= (int)score) {
				TaskManager.getInstance().resolveTask(TaskDataStruct.TaskTypeList.TASK_GAME_LOVE_TOGETHER_20);
			}
			if (5 <= (int)score) {
				TaskManager.getInstance().resolveTask(TaskDataStruct.TaskTypeList.TASK_GAME_LOVE_TOGETHER_5);
			}
		} else if (true == gMeiriqUrl.equals(GameData.GAME_EASY_URL)) {
			if (10 <= (int)score) {
				TaskManager.getInstance().resolveTask(TaskDataStruct.TaskTypeList.TASK_GAME_EASY_15);
			}
			if (7 <= (int)score) {
				TaskManager.getInstance().resolveTask(TaskDataStruct.TaskTypeList.TASK_GAME_EASY_7);
			}
		} else if (true == gMeiriqUrl.equals(GameData.GAME_TOILET_URL)) {
			if (50 <= (int)score) {
				TaskManager.getInstance().resolveTask(TaskDataStruct.TaskTypeList.TASK_GAME_TOILET_50);
			}
			if (20 <= (int)score) {
				TaskManager.getInstance().resolveTask(TaskDataStruct.TaskTypeList.TASK_GAME_TOILET_20);
			}
		} else if (true == gMeiriqUrl.equals(GameData.GAME_DOG_URL)) {
			if (35 <= (int)score) {
				TaskManager.getInstance().resolveTask(TaskDataStruct.TaskTypeList.TASK_GAME_DOG_45);
			}
			if (25 <= (int)score) {
				TaskManager.getInstance().resolveTask(TaskDataStruct.TaskTypeList.TASK_GAME_DOG_35);
			}
		}
	}
}
