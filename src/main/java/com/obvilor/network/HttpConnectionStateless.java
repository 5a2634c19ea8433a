/*
 * Sends a blocking request like HttpConnection, but has no uploads and starts a fresh worker
 * thread for each request. awaitResult clears state, reason and response, starts a new Thread
 * running worker, and loops until state leaves the waiting values or stays empty for 600 seconds.
 * doRequest sends GET and POST through FinalHttp, or downloads to a temporary file, and hands this
 * instance to the Stateless callback classes. Because the result fields are reset on each call,
 * one instance can serve successive requests, though ajaxParams keeps every value already put into
 * it.
 */
package com.obvilor.network;

import android.os.Handler;
import android.os.Looper;

import com.obvilor.config.LogConfig;
import com.obvilor.storage.FileManager;
import com.obvilor.utils.dateUtils.PiggyDate;
import com.obvilor.utils.fileUtils.FileUtils;

import java.io.File;
import java.util.Iterator;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;
import net.tsz.afinal.http.HttpHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpConnectionStateless {

    static Looper looper = null;
    Handler handler;
    private Thread thread;
    /**
     * worker wraps this instance; a new Thread around this same runnable starts for each request.
     */
    Runnable worker = new StatelessLooperRunnable(this);

    public enum TYPE_ENUM {
        ARGUMENT,
        GET,
        DOWN_FILE
    };

    private static final String STATE_START = "start";
    private static final String STATE_SUCCESS = "success";
    private static final String STATE_FAILURE = "failure";
    private static final String STATE_LOADING = "loading";

    private static final String KEY_ARGUMENT = "argument";

    private static final String KEY_FILE = "file";

    volatile String state = "";
    String reason = "";
    String response = "";

    private JSONObject data = null;

    private TYPE_ENUM requestType = TYPE_ENUM.ARGUMENT;

    private String downloadDir = "";
    private String downloadFileName = "";

    // whether downloaded files are decrypted
    boolean encodeEnabled = true;

    private String url = "";
    private JSONObject params = null;
    HttpCallback progressCallback = null;

    private AjaxParams ajaxParams = new AjaxParams();
    private FinalHttp http = new FinalHttp();

    private HttpHandler downloadHandler = null;

    int downloadId = -1;

    public HttpResult execPost(String url, JSONObject params) throws JSONException {
        this.url = url;
        this.requestType = TYPE_ENUM.ARGUMENT;
        this.params = params;

        return awaitResult();
    }

    public HttpResult execGet(String url, JSONObject params) throws JSONException {
        this.url = url;
        this.requestType = TYPE_ENUM.GET;
        this.params = params;

        return awaitResult();
    }

    public HttpResult execDownloadFile(String url, String downloadDir,
                                       String downloadFileName) throws JSONException {
        return execDownloadFile(url, downloadDir, downloadFileName, null);
    }

    public HttpResult execDownloadFileWithoutEncode(String url, String downloadDir,
                                                    String downloadFileName) throws JSONException {
        encodeEnabled = false;
        return execDownloadFile(url, downloadDir, downloadFileName, null);
    }

    public HttpResult execDownloadFile(String url, String downloadDir,
                                       String downloadFileName, HttpCallback progressCallback) throws JSONException {
        this.url = url;
        this.requestType = TYPE_ENUM.DOWN_FILE;
        this.downloadDir = downloadDir;

        this.downloadFileName = downloadFileName;

        this.progressCallback = progressCallback;

        return awaitResult();
    }

    private HttpResult awaitResult() {
        // Clearing these first lets the instance be reused, since the loop below waits for state
        // to move away from empty.
        state = "";
        reason = "";
        response = "";
        thread = new Thread(worker);
        thread.start();

        double curDate = Double.valueOf(PiggyDate.getDateInSecond());

        // There is no sleep, so the calling thread checks state continuously. An empty state after
        // 600 seconds breaks out, while start or loading keeps it waiting with no limit.
        while (state.equals("") || state.equals(STATE_LOADING) || state.equals(STATE_START)) {
            double tmpDate = Double.valueOf(PiggyDate.getDateInSecond());
            if(state.equals("") && tmpDate - curDate >= 10 * 60) {
                break;
            }
        }

        LogConfig.i("HttpConnectionStateless while break : " + state);
        LogConfig.i("HttpConnectionStateless while quit : " + state);

        // Same parsing as HttpConnection: the reply's argument field holds JSON text that becomes
        // data.
        if(state.equals(STATE_SUCCESS) && !response.equals("")) {
            if (TYPE_ENUM.GET == requestType) {
                return new HttpResult(state, reason, response, data);
            } else {
                try {
                    JSONObject jsonResponse = new JSONObject(response);
                    String strArgument = jsonResponse.getString(KEY_ARGUMENT);
                    data = new JSONObject(strArgument);
                    return new HttpResult(state, reason, data);
                } catch (JSONException e) {
                    e.printStackTrace();
                    LogConfig.Assert(false);
                    return new HttpResult(STATE_FAILURE, e.getMessage(), new JSONObject());
                }
            }
        }
        return new HttpResult(state, reason, new JSONObject());
    }

    final void doRequest() {
        try {
            LogConfig.i(url);

            if (requestType == TYPE_ENUM.GET) {
                setGetParams();
            } else {
                setPostParams();
            }

            switch (requestType) {
                case GET:
                // GET and POST both go through doPost, which picks the FinalHttp get or post by
                // type.
                case ARGUMENT:
                    doPost();
                    break;
                case DOWN_FILE:
                    doDownloadFile();
                    break;
                default:
                    break;
            }

        } catch (Exception e) {
            // reason is not set on this path, so the result carries the empty reason that
            // awaitResult cleared.
            state = STATE_FAILURE;
            e.printStackTrace();
            LogConfig.i("HttpConnectionStateless::doRequest get failure===> ExceptionError");

            LogConfig.Assert(false);
        }
    }

    private void doPost() {
        if (TYPE_ENUM.GET == requestType) {
            http.get(url, ajaxParams, new StatelessHttpCallback(this));
        } else {
            // Unlike in HttpConnection, the POST is asynchronous, and state stays waiting until
            // StatelessEncryptedHttpCallback sets it.
            http.post(url, ajaxParams, new StatelessEncryptedHttpCallback(this));
        }
    }

    private void doDownloadFile() {

        // filePath is the final destination under downloadDir; StatelessFileHttpCallback receives
        // it together with both temporary paths.
        String filePath = downloadDir + File.separator + downloadFileName;
        //下载到临时文件地址
        String tmpDown = FileManager.getInstance().getHttpTempDirectoryBefore() + File.separator + downloadFileName;
        //下载后解密到临时文件地址
        String tmpDecryptDown = FileManager.getInstance().getHttpTempDirectoryAfter() + File.separator + downloadFileName;

        downloadHandler = http.download(url, tmpDown, new StatelessFileHttpCallback(this, tmpDown, filePath, tmpDecryptDown));//执行下载任务

    }

    final void deleteFile(String fileName) {
        FileUtils.deleteFile(fileName);
    }

    private void setPostParams() {
        if (null != params) {
            LogConfig.i("http json " + params.toString());

            String origin = params.toString();
            String encrypt = "";
            String decrypt = "";
            try {
                encrypt = MyEncrypt.encrypt(MyEncrypt.name, origin);
                // The decrypt round trip only feeds the log line. The encrypted text is what is
                // sent, or an empty string if encryption throws.
                decrypt = MyEncrypt.decrypt(MyEncrypt.name, encrypt);
                LogConfig.i("http decrypt " + decrypt);
            } catch (Exception e) {
                e.printStackTrace();
            }

            ajaxParams.put(KEY_ARGUMENT, encrypt);
        }
    }

    private void setGetParams() {
        if (null != params) {
            Iterator<String> iterator = params.keys();

            while (iterator.hasNext()) {
                String key = iterator.next();
                String value = "";

                try {
                    // A key whose value cannot be read as a string is put with an empty value.
                    value = params.getString(key);
                } catch (JSONException e) {
                    LogConfig.i("HttpConnectionStateless::setHttpGet ===> " + e.toString());
                    e.printStackTrace();
                }

                ajaxParams.put(key, value);
            }
        }
    }

    final void onFinish() {
    }

}
