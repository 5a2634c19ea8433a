/*
 * Handles the result of one resource download. On success it streams the response body into a
 * temporary file inside destDir, unzips that file into the same directory, deletes it and reports
 * success. Any failure is reported to the caller's callback together with the url. Both callback
 * methods run on the thread that delivers the HTTP result, not on the caller's thread.
 */
package com.obvilor.utils.threadutils;

import com.obvilor.utils.XNMD5Utils;
import com.obvilor.utils.fileUtils.FileUtils;
import com.obvilor.utils.fileUtils.ZipUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 文件下载回调
 */
class FileDownloadCallback implements Callback {
    final XnResDownManager manager;
    final XnResDownManager.XnResDownCallback callback;
    final String url;
    final String destDir;

    FileDownloadCallback(XnResDownManager manager, XnResDownManager.XnResDownCallback callback, String url, String destDir) {
        this.manager = manager;
        this.callback = callback;
        this.url = url;
        this.destDir = destDir;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        callback.onFailure(url, e);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // Hashing url plus destDir gives each download target a fixed file name, so repeating the
        // same pair reuses and overwrites the same temporary file.
        String tempFileName = XNMD5Utils.strToMd5(url + destDir);
        InputStream is = null;
        byte[] buf = new byte[40960];
        int len = 0;
        FileOutputStream fos = null;
        try {
            is = response.body().byteStream();
            File file = new File(destDir, tempFileName);
            fos = new FileOutputStream(file);
            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
            }
            fos.flush();
            // The archive is unpacked only after the whole body is written and flushed.
            ZipUtils.unZipFile(destDir + File.separator + tempFileName, destDir, true);
            FileUtils.deleteFile(destDir + File.separator + tempFileName);
            callback.onSuccess(url);
        } catch (Exception e) {
            String exceptionStr = "DownFail: url=>" + url + ", desDir=>" + destDir +
                    ", tempFileName=>" + tempFileName + ", isFileExist=>";
            if(null != tempFileName) {
                exceptionStr += (new File(tempFileName)).exists();
            }
            // Unzip, delete and write errors all end here, with the original exception kept as the
            // cause.
            callback.onFailure(url, new Exception(exceptionStr, e));
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e) {
                }
            }
        }
    }
}
