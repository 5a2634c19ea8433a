/*
 * Handles the events of one file download for an HttpConnection. The library writes the download
 * to sourceFile. On success the file is decoded with MyPicEncrypt when the connection's
 * encodeEnabled is set, or otherwise copied as is, into destFile. Progress goes to the connection
 * and its optional progressCallback as a percentage. Once a file arrives, and on failure,
 * sourceFile is deleted through the connection, and the state string ends at "success" or
 * "failure".
 */
package com.obvilor.network;

import com.obvilor.config.LogConfig;
import com.obvilor.utils.fileUtils.FileUtils;

import java.io.File;

import net.tsz.afinal.http.AjaxCallBack;

class HttpFileCallback
        extends AjaxCallBack<File> {

    @Override
    public void onLoading(long total, long current) {
        // Float division keeps the fraction: total 800, current 200 gives 25. If total is 0 the
        // float result is NaN or infinity, which casts to 0 or Integer.MAX_VALUE.
        inner.downloadId = (int) ((float) current / (float) total * 100.0F);
        LogConfig.i("HttpConnection: progress is: " + inner.downloadId + ", count: " + total + ", current: " + current);
        if (inner.progressCallback != null)
            inner.progressCallback.setProgress(inner.downloadId);
        inner.state = "loading";
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(File file) {
        // The File argument is only tested for null or an empty path; the decode or copy below
        // reads from sourceFile.
        if (file == null || file.toString().equals("")) {
            inner.state = "failure";
            inner.reason = "serverReturnWrongMsg";
        } else {
            try {
                // A failed decode or copy deletes the partial destFile and the state is set to failure
                // below.
                boolean decoded = true;
                if (inner.encodeEnabled) {
                    if (!MyPicEncrypt.decodeFile(sourceFile, destFile)) {
                        FileUtils.deleteFile(destFile);
                        decoded = false;
                    } //删除解析失败的临时文件
                } else if (!FileUtils.copyFile(sourceFile, destFile)) {
                    FileUtils.deleteFile(destFile);
                    decoded = false;
                }
                // The downloaded source is removed here, or in the catch block when something above threw.
                inner.deleteFile(sourceFile);
                inner.state = decoded ? "success" : "failure";
                LogConfig.i("HttpConnection: doRequest success===> file");
            } catch (Exception e) {
                e.printStackTrace();
                inner.deleteFile(sourceFile);
                inner.state = "failure";
                LogConfig.Assert(false);
            }
        }
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        inner.deleteFile(sourceFile);
        inner.reason = strMsg;
        LogConfig.i("HttpConnection: doRequest failure===> " + errorNo + " " + strMsg);
        inner.state = "failure";
    }

    HttpFileCallback(HttpConnection connection, String sourceFile, String destFile) {
        super();
        inner = connection;
        this.sourceFile = sourceFile;
        this.destFile = destFile;
    }

    final HttpConnection inner;
    final String sourceFile;
    final String destFile;
}
