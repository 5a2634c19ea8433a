/*
 * Sends a JSON request as an encrypted form POST and returns the decrypted JSON reply wrapped in
 * an HttpResult. execPost encrypts the request text with MyEncrypt, sends it as the single form
 * field "argument", decrypts the response body and extracts the reply's "argument" object. Every
 * call builds a new HttpClient with its own connection manager through createHttpClient. Every
 * failure is caught and returned as a failure result, never thrown.
 */
package com.obvilor.network;

import com.obvilor.config.LogConfig;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class HttpsConnection {
	private final static String ARGUMENT_KEY = "argument";
	
	/**
	 * The result starts as failure with an empty reason and becomes success only when the status
	 * is 200, the body decrypts, and the decrypted JSON has an "argument" object; the HTTP reason
	 * phrase is logged but never stored in result.reason.
	 */
	public HttpResult execPost(String strUrl, JSONObject jsonRequest) {
		HttpResult result = new HttpResult(HttpResult.RESULT_FAIL, "", null);
		HttpPost httpPost = null;
		JSONObject jsonResp = null;
		String strDecryptArg = null;
		try {
			String strSecret = MyEncrypt.encrypt(MyEncrypt.name, jsonRequest.toString());
			httpPost = new HttpPost(strUrl);
			List<NameValuePair> params = new LinkedList<NameValuePair>();
			BasicNameValuePair pair = new BasicNameValuePair(ARGUMENT_KEY, strSecret);
			LogConfig.i(strUrl + "\n" + jsonRequest.toString());
			params.add(pair);
			// The form body is URL-encoded as UTF-8; the field value is a hex string, so the
			// encoding leaves it unchanged.
			httpPost.setEntity(new UrlEncodedFormEntity(params, "utf-8"));
			HttpClient httpClient = createHttpClient();
			HttpParams httpParams = httpClient.getParams();
			// Connect timeout 5 s and read timeout 10 s, applied to the client's params after the
			// client is created.
			int connTimeOut = 5000;
			int sockTimeOut = 10000;
			HttpConnectionParams.setConnectionTimeout(httpParams, connTimeOut);
			HttpConnectionParams.setSoTimeout(httpParams, sockTimeOut);
			HttpResponse response = httpClient.execute(httpPost);
			int code = response.getStatusLine().getStatusCode();
			String reason = response.getStatusLine().getReasonPhrase();
			HttpEntity e = response.getEntity();
			// Without an entity, strDecryptArg stays null and the call counts as a failure even
			// with status 200.
			if (null != e) {
				String newStr = new String(EntityUtils.toString(e));
				strDecryptArg = MyEncrypt.decrypt(MyEncrypt.name, newStr);
			}
			
			// HTTP 请求成功，并且返回参数有结果
			if ((HttpStatus.SC_OK == code) && (null != strDecryptArg)) {
				jsonResp = new JSONObject(strDecryptArg);
				// getJSONObject throws JSONException when the key is absent; the catch below then
				// returns the result still marked as failure.
				result.jsonObject = jsonResp.getJSONObject(ARGUMENT_KEY);
				LogConfig.i(strUrl + "\n" + result.jsonObject.toString());
				result.result = HttpResult.RESULT_SUCC;
			} else {
				LogConfig.i(String.format("Https Error!\n %d: %s", code, reason));
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Registers https on HttpManager.HTTPS_PORT with the library's default SSLSocketFactory, not
	 * SSLTrustAllSocketFactory, and http on port 80; requests use HTTP/1.1 with Expect:
	 * 100-continue enabled.
	 */
	private static HttpClient createHttpClient() {
    	HttpParams params = new BasicHttpParams();
        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setContentCharset(params, HTTP.DEFAULT_CONTENT_CHARSET);
        HttpProtocolParams.setUseExpectContinue(params, true);
        
        SchemeRegistry schReg = new SchemeRegistry();
        Scheme sch = new Scheme("https", SSLSocketFactory.getSocketFactory(), HttpManager.HTTPS_PORT);
        schReg.register(sch);
        schReg.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        
        ThreadSafeClientConnManager conMgr = new ThreadSafeClientConnManager(params, schReg);
        return new DefaultHttpClient(conMgr, params);
	}
}
