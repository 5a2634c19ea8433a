/*
 * Builds a bottom popup menu with WeChat friend, WeChat Moments, QQ friend and Qzone items for
 * sharing an event's title, text, link and image. The constructors store the content, keeping the
 * defaults for a null title, text or URL, and create a CustomPopupWindow whose item listener
 * receives this instance. Each share method picks its image from the bitmap, then the icon URL,
 * then the bundled logo. It sends one ShareAction with no result listener and runs the optional
 * callback right after.
 */
package com.obvilor.minius.umengshare;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;

import com.brarano.lovershouse.R;
import com.obvilor.minius.layoututils.CustomPopupWindow;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 特殊活动使用的分享窗口
 */
public class SpecialEventShareWindow {
    // activity
    private Activity activity = null;
    // 显示的分享选项
    private List<String> shareItems = new ArrayList<String>(Arrays.asList(
            "微信好友", "微信朋友圈", "QQ好友", "QQ空间"));

    // 分享窗口对象
    CustomPopupWindow popupWindow = null;
    // 要分享的图片
    private Bitmap bitmap = null;

    // 微信和qq分享都可能用到标题，描述，和url
    private String title = " ";
    private String text = " ";
    private String url = "http://a.app.qq.com/o/simple.jsp?pkgname=com.brarano.lovershouse";
    //分享之后执行
    private Runnable callback=null;

    //分享图标的url
    private String shareIconUrl=null;

    /**
     * 实例的时候传入分享数据和窗口
     */
    public SpecialEventShareWindow(Activity activity, String title,
                                   String text, String url, Bitmap bitmap) {
        init(activity, title, text, url, bitmap);
    }

    /**
     * Stores the callback before init; the other constructor leaves it null, so no callback runs
     * after shares.
     */
    public SpecialEventShareWindow(Activity activity,String title,String text,String url,Bitmap bitmap,Runnable callback){
        this.callback=callback;
        init(activity,title,text,url,bitmap);
    }


    private void init(Activity activity, String title, String text,
                      String url, Bitmap bitmap) {
        // 初始化相关变量
        this.activity = activity;
        // A null title or text keeps the single-space default, so later concatenations never
        // insert the word null.
        if(title!=null){
        this.title = title;}
        if(text!=null){
        this.text = text;}
        // The bitmap is stored even when null, and null is what sends the share methods to the
        // icon URL or logo fallback.
        this.bitmap = bitmap;
        if (url != null) {
            this.url = url;
        }

        // 初始化分享窗口
        if (popupWindow == null) {
            // The menu labels come from shareItems, whose four entries run in the order friend,
            // Moments, QQ, Qzone.
            popupWindow = new CustomPopupWindow(this.activity,
                    new SpecialEventShareItemClickListener(this), shareItems);
        }
    }

    /**
     * 设置分享图标的URL，没有图片时使用
     */
    public void setShareIconUrl(String url){
        // Read only when a share method runs, so it can be set any time before an item is tapped;
        // it is ignored whenever a bitmap was supplied.
        this.shareIconUrl=url;
    }


    /**
     * 获得分享pop
     */
    public CustomPopupWindow getPopupWindow() {
        return this.popupWindow;
    }

    /**
     * 显示窗口
     */
    public void show(View decorView) {
        // 显示窗口
        this.popupWindow.showAtLocation(decorView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * 分享到微信好友
     */
    final void shareWeixin() {
        UMImage image=null;
        UMImage imageThumb=null;
        // Image priority: a supplied bitmap wins, then shareIconUrl loaded as a URL image, then
        // the bundled logo. With a null bitmap and an icon URL set, both image and thumbnail are
        // built from that URL.
        if(bitmap==null){
            if(shareIconUrl==null) {
                image = new UMImage(activity, R.drawable.minius_logo_no_round_corner);
                imageThumb=new UMImage(activity,R.drawable.minius_logo_no_round_corner);
            }else{
                image=new UMImage(activity,this.shareIconUrl);
                imageThumb=new UMImage(activity,this.shareIconUrl);
            }
        }else {
            image=new UMImage(activity, bitmap);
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
        // The callback runs right after share() is called; no share result is consulted.
        if(callback!=null){
            callback.run();
        }

    }

    /**
     * 分享到微信圈
     */
    final void shareWeixinCircle() {

        UMImage image=null;
        UMImage imageThumb=null;
        if(bitmap==null){
            if(shareIconUrl==null) {
                image = new UMImage(activity, R.drawable.minius_logo_no_round_corner);
                imageThumb=new UMImage(activity,R.drawable.minius_logo_no_round_corner);
            }else{
                image=new UMImage(activity,this.shareIconUrl);
                imageThumb=new UMImage(activity,this.shareIconUrl);
            }
        }else {
            image=new UMImage(activity, bitmap);
            imageThumb=new UMImage(activity,bitmap);
        }
        image.setThumb(imageThumb);
        // Moments takes title and text joined by one space as its title, so "Party" and "Join us"
        // become "Party Join us"; no separate text is set.
        new ShareAction(activity)
                .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                .withTargetUrl(url)
                .withTitle(title+" "+text)
                .withMedia(image)
                .share();
        if(callback!=null){
            callback.run();
        }
    }


    /**
     * 分享到QQ
     */
    final void shareQq() {
        UMImage image=null;
        UMImage imageThumb=null;
        if(bitmap==null){
            if(shareIconUrl==null) {
                image = new UMImage(activity, R.drawable.minius_logo_no_round_corner);
                imageThumb=new UMImage(activity,R.drawable.minius_logo_no_round_corner);
            }else{
                image=new UMImage(activity,this.shareIconUrl);
                imageThumb=new UMImage(activity,this.shareIconUrl);
            }
        }else {
            image=new UMImage(activity, bitmap);
            imageThumb=new UMImage(activity,bitmap);
        }
        image.setThumb(imageThumb);
        // Same fields as the WeChat friend share: separate title, text, URL and image.
        new ShareAction(activity)
                .setPlatform(SHARE_MEDIA.QQ)
                .withTargetUrl(url)
                .withTitle(title)
                .withText(text)
                .withMedia(image)
                .share();
        if(callback!=null){
            callback.run();
        }
    }

    /**
     * 分享到QQ空间
     */
    final void shareQzone() {
        UMImage image=null;
        UMImage imageThumb=null;
        if(bitmap==null){
            if(shareIconUrl==null) {
                image = new UMImage(activity, R.drawable.minius_logo_no_round_corner);
                imageThumb=new UMImage(activity,R.drawable.minius_logo_no_round_corner);
            }else{
                image=new UMImage(activity,this.shareIconUrl);
                imageThumb=new UMImage(activity,this.shareIconUrl);
            }
        }else {
            image=new UMImage(activity, bitmap);
            imageThumb=new UMImage(activity,bitmap);
        }
        image.setThumb(imageThumb);
        // Qzone, like Moments, folds the text into the title after a single space.
        new ShareAction(activity)
                .setPlatform(SHARE_MEDIA.QZONE)
                .withTargetUrl(url)
                .withTitle(title+" "+text)
                .withMedia(image)
                .share();
        if(callback!=null){
            callback.run();
        }
    }
}
