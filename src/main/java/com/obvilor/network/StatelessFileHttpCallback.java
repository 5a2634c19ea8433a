/*
 * Handles one file download for HttpConnectionStateless. The library writes to sourceFile, and on
 * success the data is copied into destFile. When encodeEnabled is set it goes through decodedFile
 * as a temporary, so decoding finishes before the copy. Progress goes to the connection and its
 * optional progressCallback as a percentage. These handlers only set state and reason; they do not
 * call the connection's onFinish.
 */
package com.obvilor.network;

import com.obvilor.config.LogConfig;
import com.obvilor.utils.fileUtils.FileUtils;

import java.io.File;

import net.tsz.afinal.http.AjaxCallBack;

class StatelessFileHttpCallback
        extends AjaxCallBack<File> {

    public void onLoading(long total, long current) {
        // Example: total 4096, current 1024 gives 1024 / 4096 × 100 = 25 percent, computed in
        // float before the cast.
        inner.downloadId = (int) ((float) current / (float) total * 100.0F);
        LogConfig.i("progress is: " + inner.downloadId + ", count: " + total + ", current: " + current);
        if (inner.progressCallback != null)
            inner.progressCallback.setProgress(inner.downloadId);
        inner.state = "loading";

    }


    @Override
    public void onStart() {
    }


    @Override
    public void onSuccess(File file) {
        if (file == null || file.toString().equals("")) {
            inner.state = "failure";
            inner.reason = "serverReturnWrongMsg";

        } else {
            // Both branches delete sourceFile; the encoded branch also deletes decodedFile once it
            // has been copied.
            if (!inner.encodeEnabled) {
                FileUtils.copyFile(sourceFile, destFile);
                inner.deleteFile(sourceFile);
            } else {
                MyPicEncrypt.decodeFile(sourceFile, decodedFile);
                FileUtils.copyFile(decodedFile, destFile);
                inner.deleteFile(sourceFile);
                inner.deleteFile(decodedFile);
            } //使用临时文件解码

            LogConfig.i("HttpConnection::doRequest success===> file");
            inner.state = "success";
        }
    }


    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        inner.deleteFile(sourceFile);
        inner.reason = strMsg;
        LogConfig.i("HttpConnection::doRequest failure===> " + errorNo + " " + strMsg);
        inner.state = "failure";
    }

    StatelessFileHttpCallback(HttpConnectionStateless statelessconnection, String sourceFile, String destFile, String decodedFile) {
        super();
        inner = statelessconnection;
        this.sourceFile = sourceFile;
        this.destFile = destFile;
        this.decodedFile = decodedFile;
    }

    final HttpConnectionStateless inner;
    final String sourceFile;
    final String destFile;
    final String decodedFile;
}
