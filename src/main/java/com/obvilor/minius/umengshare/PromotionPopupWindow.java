/*
 * Opens share boards for three promotional cases: a door number, a community topic with a picture,
 * and an invite code. Each case has its own platform list and a click listener that receives the
 * prepared content. Static helpers below send one share to a single platform. The four-argument
 * overloads pass a null bitmap, and the five-argument versions then fall back to the bundled logo
 * for WeChat, Moments, QQ and Qzone. Moments and Qzone fold the text into the title, and SMS and
 * email send the text followed by the URL.
 */
package com.obvilor.minius.umengshare;

import android.app.Activity;
import android.graphics.Bitmap;

import com.brarano.lovershouse.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class PromotionPopupWindow {

    /**
     * 分享门牌号
     */
    public static void showNeighborInfo(Activity activity,String neighborNumber){
        // Only this text reaches the listener; no URL or image is passed for the door number.
        String shareText="记住我们的门牌号："+neighborNumber+"哦~下载地址：http://app.example/download";

        new ShareAction(activity)
        .setDisplayList(SHARE_MEDIA.WEIXIN,SHARE_MEDIA.WEIXIN_CIRCLE,SHARE_MEDIA.QQ,SHARE_MEDIA.QZONE,SHARE_MEDIA.SINA)
                .setShareboardclickCallback(new ShareTextBoardListener(activity,shareText))
                .open();
    }



    /**
     * 分享论坛话题，没有图片时不显示
     */
    public static void showCommunityTopic(Activity activity,String shareUrl,String title,String description,Bitmap bitmap){
        // With no picture the board is never opened, so the user gets no share option at all.
        if(bitmap==null){
            return;
        }
        new ShareAction(activity)
        .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ,SHARE_MEDIA.QZONE,SHARE_MEDIA.SINA)
                .setShareboardclickCallback(new PromotionShareBoardListener(activity, shareUrl, title,description, bitmap))
                .open();
    }

    /**
     * 分享邀请码
     */
    public static void showSupportHome(Activity activity,String inviteCode){
        // A null code returns before the text is built, so the message can never contain the word
        // null.
        if(inviteCode==null){
            return;
        }
        String text="填入我的邀请码"+inviteCode+"，获得丰厚奖励。下载地址：http://app.example/download";
        // This board alone adds SMS and email to the five social platforms.
        new ShareAction(activity)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ,SHARE_MEDIA.QZONE,SHARE_MEDIA.SINA,SHARE_MEDIA.SMS,SHARE_MEDIA.EMAIL)
                .setShareboardclickCallback(new PromotionLinkBoardListener(activity, text))
                .open();
    }

    static void shareWeixin(Activity activity,String url,String title,String text){
        shareWeixin(activity,url,title,text,null);
    }

    /**
     * 发送URL到微信好友，没有图片时使用应用图标
     */
    static void shareWeixin(Activity activity,String url,String title,String text,Bitmap bitmap){
        // Image and thumbnail are separate UMImage objects built from the same source: the bitmap
        // when given, otherwise the bundled logo.
        UMImage image=null;
        UMImage imageThumb=null;
        if(bitmap==null){
        image=new UMImage(activity, R.drawable.minius_logo_no_round_corner);
        imageThumb=new UMImage(activity,R.drawable.minius_logo_no_round_corner);}else{
            image=new UMImage(activity,bitmap);
            imageThumb=new UMImage(activity,bitmap);
        }
        image.setThumb(imageThumb);
        new ShareAction(activity)
                .setPlatform(SHARE_MEDIA.WEIXIN)
                .withTargetUrl(url)
                .withTitle(title)
                .withText(text)
                .withMedia(image)
                .share();
    }



    static void shareWeixinCircle(Activity activity,String url,String title,String text){
        shareWeixinCircle(activity,url,title,text,null);
    }
    /**
     * 分享到微信圈
     */
    static void shareWeixinCircle(Activity activity,String url,String title,String text,Bitmap bitmap){
        UMImage image=null;
        UMImage imageThumb=null;
        if(bitmap==null){
        image=new UMImage(activity, R.drawable.minius_logo_no_round_corner);
        imageThumb=new UMImage(activity,R.drawable.minius_logo_no_round_corner);}else{
            image=new UMImage(activity,bitmap);
            imageThumb=new UMImage(activity,bitmap);
        }
        image.setThumb(imageThumb);
        // Moments gets no separate text; title and text are concatenated directly, so title "A"
        // with text "B" gives the title "AB".
        new ShareAction(activity)
                .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                .withTargetUrl(url)
                .withTitle(title+text)
                .withMedia(image)
                .share();
    }

    static void shareQq(Activity activity,String url,String title,String text){
        shareQq(activity,url,title,text,null);
    }

    /**
     * 发送URL到QQ
     */
    static void shareQq(Activity activity,String url,String title,String text,Bitmap bitmap){
        UMImage image=null;
        UMImage imageThumb=null;
        if(bitmap==null){
        image=new UMImage(activity, R.drawable.minius_logo_no_round_corner);
        imageThumb=new UMImage(activity,R.drawable.minius_logo_no_round_corner);}else{
            image=new UMImage(activity,bitmap);
            imageThumb=new UMImage(activity,bitmap);
        }
        image.setThumb(imageThumb);
        new ShareAction(activity)
                .setPlatform(SHARE_MEDIA.QQ)
                .withTargetUrl(url)
                .withTitle(title)
                .withText(text)
                .withMedia(image)
                .share();
    }

    static void shareQzone(Activity activity,String url,String title,String text){
        shareQzone(activity,url,title,text,null);

    }

    static void shareQzone(Activity activity,String url,String title,String text,Bitmap bitmap){
        UMImage image=null;
        UMImage imageThumb=null;
        if(bitmap==null){
        image=new UMImage(activity, R.drawable.minius_logo_no_round_corner);
        imageThumb=new UMImage(activity,R.drawable.minius_logo_no_round_corner);}else{
            image=new UMImage(activity,bitmap);
            imageThumb=new UMImage(activity,bitmap);
        }
        image.setThumb(imageThumb);
        // As with Moments, Qzone receives title+text as its title and no separate text.
        new ShareAction(activity)
                .setPlatform(SHARE_MEDIA.QZONE)
                .withTargetUrl(url)
                .withTitle(title+text)
                .withMedia(image)
                .share();
    }

    static void shareSina(Activity activity,String url,String title,String text){
        shareSina(activity,url,title,text,null);
    }

    /**
     * 分享到新浪微博，只有带图片时才附带链接
     */
    static void shareSina(Activity activity,String url,String title,String text,Bitmap bitmap){
        UMImage image=null;
        // There is no logo fallback here: without a bitmap only the concatenated title and text
        // are posted.
        if(bitmap!=null){
            image=new UMImage(activity,bitmap);
        }
        ShareAction action=new ShareAction(activity)
                .setPlatform(SHARE_MEDIA.SINA)
                .withText(title+text);
        if(image!=null) {
            action.withMedia(image);
            action.withTargetUrl(url);
        }
        action.share();
    }

    /**
     * 发送短信
     */
    static void shareSms(Activity activity,String text,String url){
        // Parameter order is text then url, the reverse of the url-first helpers above, and the
        // two are joined with no separator.
        new ShareAction(activity)
                .setPlatform(SHARE_MEDIA.SMS)
                .withText(text + url)
                .share();
    }

    static void shareEmail(Activity activity,String text,String url){
        // Same text-then-url order and plain concatenation as shareSms.
        new ShareAction(activity)
                .setPlatform(SHARE_MEDIA.EMAIL)
                .withText(text + url)
                .share();
    }
}
