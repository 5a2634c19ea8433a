/*
 * Shows one web page chosen beforehand: a caller stores the URL and title in static fields through
 * setUrlAndTitle, and the activity then creates this fragment. On every view creation the fragment
 * builds a new com.tencent.smtt WebView, configures its settings and clients, loads the stored URL
 * and shows the stored title. handleShare decodes URL-encoded JSON share data and posts a share
 * task to the WebView after 500 ms. When the view is destroyed, the fragment leaves the activity's
 * stack and the WebView is detached and destroyed.
 */
package com.obvilor.minius.xnelectricity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brarano.lovershouse.R;
import com.obvilor.config.LogConfig;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import java.net.URLDecoder;

import org.json.JSONObject;

public class ElectricityHtmlFragment extends ElectricityBaseFragment {

	/**
	 * These are static, so the last values set through setUrlAndTitle apply to the next page
	 * opened; the title has a default until it is first set.
	 */
	private static String sharedUrl = "";
	private static String sharedTitle = "详情";
    final String shareScheme = "minius://share/?";
    WebView webView;
    View rootView;

    static void setUrlAndTitle(String url, String title) {
        sharedUrl = url;
        sharedTitle = title;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.electricity_html_layout, container, false);
        webView = (WebView) rootView.findViewById(R.id.electricity_detail_html_fl);

		// configureWebView later turns built-in zoom back on; with display controls off on API
		// 11+, pinch zoom works without on-screen buttons.
		webView.getSettings().setBuiltInZoomControls(false);// 设置显示缩放按钮
		if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB) {
			webView.getSettings().setDisplayZoomControls(false);//隐藏webview缩放按钮
		}
		
		configureWebView();
		
        Log.e("loadUrl", sharedUrl);
        webView.loadUrl(sharedUrl);
        setNavigationBarTitle();
        postLayout();
        return rootView;
    }
    
	private void configureWebView() {
		Activity activity = getActivity();
		// This client is replaced by the one set at the end of this method, because a WebView
		// holds only one chrome client at a time.
		webView.setWebChromeClient(new ElectricityHtmlChromeClient(this));
		WebSettings s = webView.getSettings();
		s.setAllowFileAccess(true);
		s.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		s.setSupportZoom(true);// 支持缩放
		s.setBuiltInZoomControls(true);// 设置出现缩放工具 是否使用webview内置的缩放组件，由浮动在window上的缩放控制和手势缩放控制组成，默认false
		s.setUseWideViewPort(true);// 扩大比例的缩放
		s.setSupportMultipleWindows(false);// 设置webview推荐使用的窗口
		s.setLoadWithOverviewMode(true);// 自适应屏幕
		s.setAppCacheEnabled(true);// 可以读取文件缓存(manifest生效)
		s.setDatabaseEnabled(true);
		s.setDomStorageEnabled(true);
		s.setJavaScriptEnabled(true);// 设置JS
		s.setGeolocationEnabled(true);
		s.setAppCacheMaxSize(Long.MAX_VALUE);
		// The storage directories are set only while the fragment is attached, since getDir needs
		// the activity.
		if (null != activity) {
			// 设置appCache缓存路径的代码，如果没有调用setAppCachePath方法，WebView将不会缓存任何资源
			s.setAppCachePath(activity.getDir("appcache", 0).getPath());
			// 设置数据库路径
			s.setDatabasePath(activity.getDir("databases", 0).getPath());
			s.setGeolocationDatabasePath(activity.getDir("geolocation", 0).getPath());
		}
		s.setPluginState(WebSettings.PluginState.ON_DEMAND);// 设置是否使用插件
		s.setRenderPriority(WebSettings.RenderPriority.HIGH);// 设置主要的渲染优先级
		webView.setWebViewClient(new HtmlWebViewClient(this));
		webView.setWebChromeClient(new ElectricityHtmlTitleChromeClient(this));
	}
	
	private void postLayout() {
	    if (Build.VERSION.SDK_INT >= 21) {
	        rootView.post(new ElectricityHtmlLayoutMarginTask(this));
	    }
	}

	@SuppressWarnings("deprecation")
	final void handleShare(String cookie) {
		String decodedCookie = "";
		JSONObject shareData = null;
		try {
			decodedCookie = URLDecoder.decode(cookie, "UTF-8");
			shareData = new JSONObject(decodedCookie);
			String shareUrl = shareData.getString("share_url");
			String title = shareData.getString("title");
			String message = shareData.getString("text");
			String imageUrl = shareData.getString("image_url");
			
			final FragmentActivity activity = getActivity();
			if (null != activity) {
				webView.postDelayed(new ElectricityHtmlShareTask(this, activity, title, message, shareUrl, imageUrl), 500L);
			}
		} catch (Exception e) {
			LogConfig.Assert(false);
			e.printStackTrace();
		}
    }
	
	
	public WebView getWebView() {
		return webView;
	}
	

	@Override
	public void onDestroyView() {
		// The WebView is removed from its parent before destroy, so it is out of the view tree
		// when it is destroyed.
		super.onDestroyView();
		((ElectricityActivity) getActivity()).popFragmentFromStack();
		if (webView != null) {
			ViewGroup parent = (ViewGroup) webView.getParent();
			if (parent != null) {
				parent.removeView(webView);
			}
			webView.removeAllViews();
			webView.destroy();
		}
	}

	@Override
	public void handleMessage(Message msg) {

	}

	@Override
	public void setNavigationBarTitle() {
		((ElectricityActivity) getActivity()).refreshTitle((byte) 3, sharedTitle);
	}

}
