/*
 * Receives the outcome of saving an image to the shared image store, closes the progress HUD, and
 * shows a toast in the activity. An empty or null result marks the save as failed. Any other
 * result is wrapped as a file URI and broadcast as a media scan request.
 */
package com.obvilor.minius.album;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.obvilor.minius.layoututils.CustomProgressHUDManager;

import java.io.File;

import rx.Observer;

class ResultSubscriber implements Observer<String>
{
    final AlbumImageDetailActivity activity;
    /**
     * Set in onNext so that onCompleted, which follows it, does not also show the success toast.
     */
    private boolean saveFailed;

    ResultSubscriber(final AlbumImageDetailActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onCompleted()
    {
        CustomProgressHUDManager.getInstance().dismiss();
        if (!saveFailed)
        {
            Toast.makeText(activity , "图片已保存到手机相册" , Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onError(final Throwable e)
    {
        // onError shows its own failure toast and leaves saveFailed unset.
        CustomProgressHUDManager.getInstance().dismiss();
        Toast.makeText(activity , "图片保存失败" , Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onNext(final String insertedUri)
    {
        CustomProgressHUDManager.getInstance().dismiss();
        if (TextUtils.isEmpty(insertedUri))
        {
            saveFailed = true;
            Toast.makeText(activity , "图片保存失败" , Toast.LENGTH_SHORT).show();
        }
        else
        {
            //通知图库更新
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            File file = new File(insertedUri);
            Uri contentUri = Uri.fromFile(file);
            mediaScanIntent.setData(contentUri);
            activity.sendBroadcast(mediaScanIntent);
        }
    }
}
