package net.tsz.afinal;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;
import net.tsz.afinal.http.HttpHandler;

import java.io.File;

/**
 * Stand-in for afinal's FinalHttp: each request runs on its own thread over HttpURLConnection (see
 * HttpHandler) and calls the AjaxCallBack on the main thread.
 */
public class FinalHttp {
	public void get(String url, AjaxParams params, AjaxCallBack<? extends Object> callBack) {
		new HttpHandler(url, params, false, null, callBack);
	}

	public void post(String url, AjaxParams params, AjaxCallBack<? extends Object> callBack) {
		new HttpHandler(url, params == null ? new AjaxParams() : params, true, null, callBack);
	}

	public HttpHandler download(String url, String target, AjaxCallBack<File> callBack) {
		return new HttpHandler(url, null, false, new File(target), callBack);
	}
}
