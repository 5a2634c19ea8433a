/*
 * Receives the activity's MediaScannerConnection callbacks for one saved picture. Once the
 * connection is up, it scans that file under the post user picture folder as a JPEG. When the scan
 * is done, it disconnects. It must be the client of activity.mediaScannerConnection.
 */
package com.obvilor.minius.community.topic;

import android.media.MediaScannerConnection;
import android.net.Uri;

import com.obvilor.service.bbs.BBSFileManager;

import java.io.File;

class MediaScanClient implements MediaScannerConnection.MediaScannerConnectionClient {
    final CommunityPicScanActivity activity;
    final String fileName;

    MediaScanClient(CommunityPicScanActivity activity, String fileName) {
        this.activity = activity;
        this.fileName = fileName;
    }

    @Override
    public void onMediaScannerConnected()
    {
        activity.mediaScannerConnection.scanFile(BBSFileManager.getPostUserPicRootDir() + File.separator + this.fileName, "image/jpeg");
    }

    @Override
    public void onScanCompleted(String path, Uri uri)
    {
        // Disconnecting here ties the connection's lifetime to this single scan.
        activity.mediaScannerConnection.disconnect();
    }
}
