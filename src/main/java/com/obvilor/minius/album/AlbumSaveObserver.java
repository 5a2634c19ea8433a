package com.obvilor.minius.album;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.obvilor.minius.layoututils.CustomProgressHUDManager;

import java.io.File;

import rx.Observer;

/**
 * Observes a save stream, and every callback dismisses the progress HUD. onNext records whether
 * the emitted path is empty, then either shows a failure toast or broadcasts a media-scanner
 * request for the path. onCompleted shows the success toast only if onNext did not flag a failure.
 */
class AlbumSaveObserver implements Observer<String> {
    final AlbumActivity activity;
    /**
     * Starts false, so a stream that completes without any onNext still shows the success toast.
     */
    private boolean saveFailed;

    AlbumSaveObserver(AlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompleted() {
        CustomProgressHUDManager.getInstance().dismiss();

        if (!saveFailed) {
            Toast.makeText(activity, "图片已保存到手机相册", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onError(Throwable e) {
        CustomProgressHUDManager.getInstance().dismiss();
        // Rx never calls onCompleted after onError, so this toast is the only feedback on an
        // error.
        Toast.makeText(activity, "图片保存失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onNext(String insertImagePath) {
        CustomProgressHUDManager.getInstance().dismiss();

        // An empty path means the insert failed, so onCompleted skips the success toast
        // afterwards.
        saveFailed = TextUtils.isEmpty(insertImagePath);
        if (saveFailed) {
            Toast.makeText(activity, "图片保存失败", Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(new File(insertImagePath));
            intent.setData(uri);
            activity.sendBroadcast(intent);// 发送广播通知更新相册
        }
    }
}
