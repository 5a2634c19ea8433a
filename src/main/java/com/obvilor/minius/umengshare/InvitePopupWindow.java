/*
 * Opens a share board for inviting a partner, offering WeChat, QQ and SMS, with an invite message
 * built from the current user's account. A click on the board goes to ShareBoardClickListener,
 * which calls back into the static helpers here and then runs the caller's callback. Closing the
 * board runs dismissCallback through DismissCallbackListener.
 */
package com.obvilor.minius.umengshare;

import android.app.Activity;

import com.brarano.lovershouse.R;
import com.obvilor.common.GlobalApp;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.ShareBoardConfig;

/**
 * 邀请的时候的分享，包括微信好友、QQ和短信
 */
public class InvitePopupWindow {

    public static void show(Activity activity, Runnable callback, Runnable dismissCallback){
        // The account is read when show is called, so the text reflects the profile at that
        // moment.
        String text="我们共用一个账号:"+ GlobalApp.getUserProfile().getAccount()+"（密码等下来问我喔）下载地址：http://app.example/download";
        ShareBoardConfig config=new ShareBoardConfig();
        // The dismiss listener travels inside the config, so it only takes effect because the
        // board is opened with open(config) below.
        config.setOnDismissListener(new DismissCallbackListener(dismissCallback));

        new ShareAction(activity)
        .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.QQ, SHARE_MEDIA.SMS
                )
                .setShareboardclickCallback(new ShareBoardClickListener(activity,text,callback))
                .open(config);
    }

    /**
     * 发送URL到微信好友
     */
    static void shareWeixin(Activity activity,String url,String title,String text){
        // The bundled logo is used for both the shared image and its thumbnail.
        UMImage image=new UMImage(activity, R.drawable.minius_logo_no_round_corner);
        image.setThumb(new UMImage(activity,R.drawable.minius_logo_no_round_corner));
        new ShareAction(activity)
                .setPlatform(SHARE_MEDIA.WEIXIN)
                .withTargetUrl(url)
                .withTitle(title)
                .withText(text)
                .withMedia(image)
                .share();
    }

    /**
     * 发送URL到QQ
     */
    static void shareQq(Activity activity,String url,String title,String text){
        UMImage image=new UMImage(activity, R.drawable.minius_logo_no_round_corner);
        image.setThumb(new UMImage(activity,R.drawable.minius_logo_no_round_corner));
        new ShareAction(activity)
                .setPlatform(SHARE_MEDIA.QQ)
                .withTargetUrl(url)
                .withTitle(title)
                .withText(text)
                .withMedia(image)
                .share();
    }

    /**
     * 发送短信
     */
    static void shareSms(Activity activity,String title,String text){
        // SMS carries no link or image, so title and text are joined into one body with no
        // separator.
        new ShareAction(activity)
                .setPlatform(SHARE_MEDIA.SMS)
                .withText(title+text)
                .share();
    }
}
