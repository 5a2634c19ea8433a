/*
 * Starts asynchronous HTTP downloads of archives through one shared OkHttp client and lets callers
 * cancel all of them at once. downRes records each call in activeCalls before enqueuing it, and
 * FileDownloadCallback writes, unzips and reports the result. Calls stay in the list until
 * cancelDownRes cancels and clears them.
 */
package com.obvilor.utils.threadutils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * 资源下载管理器
 */
public class XnResDownManager {
    private static XnResDownManager instance = null;
    private static OkHttpClient httpClient = null;
    private List<Call> activeCalls = new ArrayList();

    /**
     * 初始化
     */
    private XnResDownManager() {
        // These timeouts apply to every download, since all calls share this client.
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.connectTimeout(60L, TimeUnit.SECONDS); // 默认60秒
        clientBuilder.readTimeout(100L, TimeUnit.SECONDS); // 默认100秒
        clientBuilder.writeTimeout(60L, TimeUnit.SECONDS); // 默认60秒
        httpClient = clientBuilder.build();
    }

    /**
     * 获取单例实例
     */
    public static XnResDownManager getInstance() {
        // The unsynchronized check skips the lock once the instance exists. ensureInstance checks
        // again under the lock, so two first callers create only one manager.
        if (instance == null) {
            ensureInstance();
        }
        return instance;
    }

    /**
     * 保证instance全局唯一
     */
    private synchronized static void ensureInstance() {
        if (instance == null) {
            instance = new XnResDownManager();
        }
    }

    /**
     * 下载文件
     *
     * @param url
     * @param destDir
     */
    public void downRes(String url, String destDir, XnResDownCallback callback) {
        Request request = new Request.Builder().url(url).build();
        Call call = httpClient.newCall(request);
        trackCall(call);
        call.enqueue(new FileDownloadCallback(this, callback, url, destDir));
    }

    /**
     * 追踪call对象
     *
     * @param call
     */
    private synchronized void trackCall(Call call) {
        activeCalls.add(call);
    }

    /**
     * 取消下载
     */
    public synchronized void cancelDownRes() {
        // A cancelled call that has not finished yet reports through its callback's onFailure with
        // an IOException.
        if (null != activeCalls) {
            for (Call call : activeCalls) {
                if (null != call) {
                    call.cancel();
                }
            }
            activeCalls.clear();
        }
    }

    public interface XnResDownCallback {
        void onSuccess(String url);

        void onFailure(String url, final Exception e);
    }
}
