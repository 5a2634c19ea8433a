/*
 * Runs one HTTP request per instance and blocks the caller until it ends. An exec method stores
 * the URL, parameters and request type in fields, and awaitResult posts a runnable wrapping this
 * instance to the shared HttpHandlerThread, then polls the volatile state until it leaves the
 * waiting values. doRequest builds the parameters and dispatches to an OkHttp form POST sent
 * synchronously, a FinalHttp GET or upload, or a FinalHttp download. Those paths, or the callback
 * objects handed this instance, write state, reason and response. Parameters are encrypted with
 * MyEncrypt, and uploaded files can be encrypted first with MyPicEncrypt.
 */
package com.obvilor.network;

import com.obvilor.config.LogConfig;
import com.obvilor.storage.FileManager;
import com.obvilor.utils.dateUtils.PiggyDate;
import com.obvilor.utils.fileUtils.FileUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;
import net.tsz.afinal.http.HttpHandler;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpConnection {

    /**
     * One OkHttpClient shared by every instance, built lazily in getClient.
     */
    private static OkHttpClient client = null;

    private static final String LOG_PREFIX = "HttpConnection: ";

    /**
     * state starts empty; start and loading keep awaitResult waiting, while success, failure and
     * down_stop end the wait.
     */
    private static final String STATE_START = "start";
    private static final String STATE_SUCCESS = "success";
    private static final String STATE_FAILURE = "failure";
    private static final String STATE_LOADING = "loading";
    private static final String STATE_DOWN_STOP = "down_stop";

    /**
     * 600 seconds, the longest awaitResult waits while state is still empty; it puts no limit on a
     * request that has already reported start or loading.
     */
    private static final int TIMEOUT_SECONDS = 10 * 60;

    private static final String KEY_ARGUMENT = "argument";
    private static final String KEY_FILE = "file";

    enum RequestType {
        UP_FILE,
        DOWN_FILE,
        ARGUMENT,
        GET,
    }

    ;

    /**
     * Volatile because awaitResult only reads it in its polling loop while the request side writes
     * it. Nothing here clears it after construction, so a finished instance keeps its final state.
     */
    volatile String state = "";
    String reason = "";
    String response = "";

    private JSONObject data = null;

    private RequestType requestType = RequestType.ARGUMENT;

    private String downloadDir = "";
    private String uploadDir = "";

    private List<String> uploadFileNames = new ArrayList<String>();

    private String downloadFileName = "";

    // whether uploaded files are encrypted before sending
    boolean encodeEnabled = true;

    private String url = "";
    private JSONObject params = null;
    HttpCallback progressCallback = null;

    /**
     * Collects GET query values and, for uploads, the encrypted argument and file parts. It lives
     * as long as the instance, so values put by earlier requests stay in it.
     */
    private AjaxParams ajaxParams = new AjaxParams();
    private FinalHttp http = new FinalHttp();

    //OKHTTP3
    private RequestBody requestBody;

    /**
     * Kept so stopDownload can cancel the transfer started by doDownloadFile.
     */
    private HttpHandler downloadHandler = null;

    /**
     * -1 means no download id is recorded; stopDownload cancels only when it holds another value,
     * and nothing in this class assigns one.
     */
    int downloadId = -1;


    /**
     * Same as execPost: the parameters go out as an encrypted form field, and the reply's argument
     * field comes back as JSON.
     */
    public HttpResult exec(String url, JSONObject params) throws JSONException {
        return execPost(url, params);
    }

    public HttpResult execPost(String url, JSONObject params) throws JSONException {
        this.url = url;
        this.requestType = RequestType.ARGUMENT;
        this.params = params;

        return awaitResult();
    }

    public HttpResult execGet(String url, JSONObject params) throws JSONException {
        this.url = url;
        this.requestType = RequestType.GET;
        this.params = params;

        return awaitResult();
    }

    public HttpResult execUploadFile(String url, JSONObject params, String uploadDir,
                                     String fileName) throws JSONException {
        // Wraps the single name in a list and delegates with no progress callback.
        List<String> uploadFileNames = new ArrayList<String>();
        uploadFileNames.add(fileName);
        return execUploadFile(url, params, uploadDir, uploadFileNames, null);
    }

    public HttpResult execUploadFileWithOutEncode(String url, JSONObject params, String uploadDir,
                                                  String fileName) throws JSONException {
        // Cleared here and never set back to true, so later uploads or downloads on this instance
        // also skip encryption.
        encodeEnabled = false;
        List<String> uploadFileNames = new ArrayList<String>();
        uploadFileNames.add(fileName);
        return execUploadFile(url, params, uploadDir, uploadFileNames, null);
    }

    public HttpResult execUploadFileList(String url, JSONObject params, String uploadDir,
                                         List<String> fileNames) throws JSONException {
        return execUploadFile(url, params, uploadDir, fileNames, null);
    }

    public HttpResult execUploadFileListWithOutEncode(String url, JSONObject params, String uploadDir,
                                                      List<String> fileNames) throws JSONException {
        encodeEnabled = false;
        return execUploadFile(url, params, uploadDir, fileNames, null);
    }

    public HttpResult execUploadFile(String url, JSONObject params, String uploadDir,
                                     String fileName, HttpCallback progressCallback) throws JSONException {
        List<String> uploadFileNames = new ArrayList<String>();
        uploadFileNames.add(fileName);
        return execUploadFile(url, params, uploadDir, uploadFileNames, progressCallback);
    }

    /**
     * Every upload variant ends here: uploadDir plus each name gives the source path, and the
     * names also choose the temporary paths and the form keys file0, file1 and so on.
     */
    public HttpResult execUploadFile(String url, JSONObject params, String uploadDir,
                                     List<String> uploadFileNames, HttpCallback progressCallback) throws JSONException {
        this.url = url;
        this.params = params;

        this.uploadDir = uploadDir;
        this.uploadFileNames = uploadFileNames;

        this.requestType = RequestType.UP_FILE;

        this.progressCallback = progressCallback;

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
        this.requestType = RequestType.DOWN_FILE;
        this.downloadDir = downloadDir;

        this.downloadFileName = downloadFileName;

        this.progressCallback = progressCallback;

        return awaitResult();
    }

    private HttpResult awaitResult() {
        // post returns false when the looper thread has no handler yet. The loop is then skipped,
        // and the result carries the empty state, a blank reason and an empty JSON object.
        boolean bResult = HttpHandlerThread.getInstance().post(new HttpConnectionRunnable(this));

        double curDate = Double.valueOf(PiggyDate.getDateInSecond());

        LogConfig.i(LOG_PREFIX + "while start " + PiggyDate.getDateInMillisecond());

        while (bResult && (state.equals("") || state.equals(STATE_LOADING) || state.equals(STATE_START)) ) {
            double tmpDate = Double.valueOf(PiggyDate.getDateInSecond());

            // Example: if nothing has set state 600 seconds after posting, the loop gives up and
            // the empty state is returned; once state is start or loading the wait has no limit.
            if(state.equals("") && tmpDate - curDate >= TIMEOUT_SECONDS) break;

            try {
                // Sleeping 100 ms between checks keeps the poll from spinning the caller's thread.
                Thread.sleep(100);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        LogConfig.i(LOG_PREFIX + "while end : " + state + " " + PiggyDate.getDateInMillisecond() + ", reason: " + reason);

        if(state.equals(STATE_SUCCESS) && !response.equals("")) {
            // GET replies are returned as raw text together with data, which nothing in this class
            // sets before this point.
            if (RequestType.GET == requestType) {
                return new HttpResult(state, reason, response, data);
            } else {

                try {
                    // Other replies are JSON whose argument field is itself a JSON string:
                    // {"argument":"{\"id\":1}"} makes data {"id":1}. A missing field or invalid
                    // JSON turns the success into a failure carrying the parse message.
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

        // Failures, a stopped download, an empty reply and a timeout all end here with an empty
        // data object.
        return new HttpResult(state, reason, new JSONObject());
    }

    final void doRequest() {
        try {
            LogConfig.i(url);

            // Parameters must be in place before dispatch: GET copies them as plain query values,
            // and every other type encrypts them.
            if (requestType == RequestType.GET) {
                setGetParams();
            } else {
                setPostParams();
            }

            switch (requestType) {
                case UP_FILE:
                    doUploadFile();
                    break;
                case DOWN_FILE:
                    doDownloadFile();
                    break;
                // GET has no case of its own; it reaches doPost through default, and doPost
                // branches on the type again.
                case ARGUMENT:
                default:
                    doPost();
                    break;
            }

        } catch (Exception e) {
            // Any exception thrown while building or sending marks the request failed, and the
            // parameters are appended to the reason after a semicolon.
            state = STATE_FAILURE;
            reason = e.getMessage();
            if(null != params) reason = reason + ";" + params.toString();
            e.printStackTrace();
            LogConfig.i(LOG_PREFIX + "doRequest failure ====> ExceptionError");

            LogConfig.Assert(false);
        }
    }

    private void doPost() {
        if (RequestType.GET == requestType) {
            // The GET is asynchronous, so HttpConnectionCallback must set state; the POST below
            // sets it before doPost returns.
            http.get(url, ajaxParams, new HttpConnectionCallback(this));
        } else {

            // requestBody is the encrypted form that setPostParams built.
            Request request = new Request.Builder()
                    .url(url)
                    .post(requestBody)
                    .build();

            Response mResponse = null;

            try {
                // 同步请求将会阻塞当前线程，直到获取到返回结果
                mResponse = getClient().newCall(request).execute();

                // 获取响应结果
                if (mResponse.isSuccessful()) {
                    String body = mResponse.body().string();

                    // An empty body from a 2xx reply counts as a failure with reason
                    // serverReturnWrongMsg.
                    if(null == body || body.equals("")) {
                        state = STATE_FAILURE;
                        reason = "serverReturnWrongMsg";
                        return;
                    }

                    try {
                        // The body is encrypted text; only the decrypted string is stored in
                        // response for awaitResult to parse.
                        response = MyEncrypt.decrypt(MyEncrypt.name, body);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // response holds a marker text here, but with state failure awaitResult
                        // never parses it.
                        response = "解密出错";
                        LogConfig.i(LOG_PREFIX + "doRequest post failure===> " + response);
                        reason = e.getMessage();
                        state = STATE_FAILURE;
                        return;
                    }
                    LogConfig.i(LOG_PREFIX + "doRequest post success===> " + response);
                    state = STATE_SUCCESS;
                } else {
                    LogConfig.i(LOG_PREFIX + "doRequest post failure===> " + mResponse.code() + ", " + mResponse.message() + ", " + mResponse.request().url());
                    state = STATE_FAILURE;
                    // Non-2xx replies give a reason such as "net fail 500, Internal Server Error".
                    reason = "net fail " + mResponse.code() + ", " + mResponse.message();
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogConfig.i(LOG_PREFIX + "doRequest post failure===> exception " + e.getMessage());
                state = STATE_FAILURE;
                reason = e.getMessage();
            }

        }

    }

    private void doUploadFile() {

        if (encodeEnabled) {
            for (int step = 0; step < uploadFileNames.size(); ++step) {
                String uploadFileName = uploadFileNames.get(step);

                String srcFileName = uploadDir + File.separator + uploadFileName;
                //import&export after encrypt and decrypt
                String encFileName = FileManager.getInstance().getHttpTempDirectoryAfter() +
                        File.separator + uploadFileName;
                // Each source file is encrypted into the after-temp directory under the same name,
                // and that copy, not the original, is attached.
                MyPicEncrypt.encodeFile(srcFileName, encFileName);

                try {
                    // Form keys are numbered by position: the first file goes in as file0, the
                    // second as file1.
                    ajaxParams.put(KEY_FILE + step, new File(encFileName));
                } catch (FileNotFoundException e) {

                    // Only the copy for the failing file is removed here. Copies made for earlier
                    // files stay until deleteTempFiles runs, and nothing is posted.
                    deleteFile(encFileName);

                    e.printStackTrace();
                    LogConfig.Assert(false);
                    state = STATE_FAILURE;
                    reason = "stop:fileNotFoundException";
                    return;
                } catch (Exception e) {

                    deleteFile(encFileName);

                    e.printStackTrace();
                    LogConfig.Assert(false);
                    state = STATE_FAILURE;
                    reason = "stop:exception";
                    return;
                }
            }
        } else {
            for (int step = 0; step < uploadFileNames.size(); ++step) {
                String fileName = uploadFileNames.get(step);

                String filePath = uploadDir + File.separator + fileName;

                try {
                    ajaxParams.put(KEY_FILE + step, new File(filePath));
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    LogConfig.Assert(false);
                    state = STATE_FAILURE;
                    reason = "stop:fileNotFoundException";
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    LogConfig.Assert(false);
                    state = STATE_FAILURE;
                    reason = "stop:exception";
                    return;
                }
            }
        }

        // ajaxParams already holds the encrypted argument from setPostParams, so the argument and
        // the files go out in one post whose reply EncryptedHttpCallback handles.
        http.post(url, ajaxParams, new EncryptedHttpCallback(this));

    }

    /**
     * For each upload name, deletes the file of that name in both the before and after temp
     * directories; a null or empty list does nothing.
     */
    final void deleteTempFiles() {
        if (null != uploadFileNames && uploadFileNames.size() > 0) {
            for (int i = 0; i < uploadFileNames.size(); ++i) {
                String fileName = FileManager.getInstance().getHttpTempDirectoryBefore() + File.separator + uploadFileNames.get(i);
                deleteFile(fileName);

                String encFileName = FileManager.getInstance().getHttpTempDirectoryAfter() + File.separator + uploadFileNames.get(i);
                deleteFile(encFileName);
            }
        }
    }

    private void doDownloadFile() {
        // The file lands first in the before-temp directory under the same name; HttpFileCallback
        // receives both that temporary path and the final path under downloadDir.
        String filePath = downloadDir + File.separator + downloadFileName;
        //下载到临时文件地址
        String tmpDown = FileManager.getInstance().getHttpTempDirectoryBefore() + File.separator + downloadFileName;

        downloadHandler = http.download(url, tmpDown, new HttpFileCallback(this, tmpDown, filePath));//执行下载任务
    }

    private void setPostParams() {
        if (null != params) {
            LogConfig.i(LOG_PREFIX + "setPost " + params.toString());

            // With null params nothing is added, and for a plain POST requestBody stays unset.
            String originalContent = params.toString();
            String encryptContent = "";
            try {
                // If encryption throws, the exception is only printed and an empty argument is
                // sent.
                encryptContent = MyEncrypt.encrypt(MyEncrypt.name, originalContent);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Only a plain POST goes through OkHttp as a form body; other types put the argument
            // into ajaxParams for FinalHttp.
            if (requestType == RequestType.ARGUMENT) {
                requestBody = new FormBody.Builder().add(KEY_ARGUMENT, encryptContent).build();
            } else {
                ajaxParams.put(KEY_ARGUMENT, encryptContent);
            }
        }
    }

    private void setGetParams() {
        if (null != params) {
            Iterator<String> iterator = params.keys();

            while (iterator.hasNext()) {
                String key = iterator.next();
                String value = "";

                try {
                    // A key whose value cannot be read as a string is sent with an empty value.
                    value = params.getString(key);
                } catch (JSONException e) {
                    LogConfig.i(LOG_PREFIX + "setHttpGet ===> " + e.toString());
                    e.printStackTrace();
                }

                ajaxParams.put(key, value);
            }
        }
    }

    public void stopDownload() {
        if (requestType == RequestType.DOWN_FILE && -1 != downloadId && downloadHandler != null) {
            downloadHandler.stop();//停止下载任务
            downloadId = -1;
        }
        // Setting down_stop ends awaitResult's wait even when nothing was cancelled, because it is
        // not one of the waiting states.
        state = STATE_DOWN_STOP;
    }

    final void deleteFile(String fileName) {
        FileUtils.deleteFile(fileName);
    }

    private OkHttpClient getClient() {
        if (client == null) {
            // Built on first use and then reused by all instances; connect and write time out
            // after 60 seconds, reads after 100.
            client = new OkHttpClient.Builder()
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(100, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .build();
        }
        return client;
    }
}
