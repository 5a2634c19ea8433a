/*
 * Routes a click on the invite share board to the matching InvitePopupWindow helper. Each share
 * pairs a fixed invitation title with the text captured at construction, and the optional callback
 * runs afterwards.
 */
package com.obvilor.minius.umengshare;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

/**
 * 友盟分享板的分享选项事件响应
 */
final class ShareBoardClickListener implements ShareBoardlistener{
    final Activity activity;
    final String text;
    final Runnable callback;

    ShareBoardClickListener(Activity activity,String text,Runnable callback){
        this.activity=activity;
        this.text=text;
        this.callback=callback;
    }
    @Override
    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
        // Only WEIXIN, QQ and SMS are handled; any other platform shares nothing but still reaches
        // the callback below.
        switch (share_media){
            case WEIXIN:
                InvitePopupWindow.shareWeixin(activity, "http://app.example/download", "亲爱的，我们一起玩“想你”吧，据说是太阳系最甜最好玩的情侣应用！", text);
                break;
            case QQ:
                InvitePopupWindow.shareQq(activity, "http://app.example/download", "亲爱的，我们一起玩“想你”吧，据说是太阳系最甜最好玩的情侣应用！", text);
                break;
            case SMS:
                InvitePopupWindow.shareSms(activity,"亲爱的，我们一起玩“想你”吧，据说是太阳系最甜最好玩的情侣应用！",text);
                break;
        }
        // The callback runs right after the share call returns, not from any share result.
        if(callback!=null){
            callback.run();
        }
    }
}
