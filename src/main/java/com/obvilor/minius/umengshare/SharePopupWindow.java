/*
 * Builds a bottom popup menu for sharing a bitmap to WeChat Moments and Qzone, plus Sina Weibo for
 * every type except web games. The constructors store the image, share type, optional URL, score,
 * title and description, then init creates a CustomPopupWindow whose item listener receives this
 * instance; show places it at the bottom of a view. Each shareTo method builds one ShareAction
 * with its own result listener, and the build helpers choose title, description and Sina text by
 * share type. A registered ShareSuccessListener is invoked right after each share call.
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
import java.util.List;
import java.util.Random;

/**
 * 分享窗口（底部显示，分享图片和文本）
 */
public class SharePopupWindow {
    // 分享窗口对象
    CustomPopupWindow popupWindow = null;
    // activity
    Activity activity = null;
    // 要分享的图片
    Bitmap bitmap = null;
    // 分享链接，分享网页游戏时还要传入分数
    private String shareUrl = "http://a.app.qq.com/o/simple.jsp?pkgname=com.brarano.lovershouse";
    /**
     * Kept as a string. When buildTitle finds it null or ordering at or below "0.0", it overwrites
     * it with "1.0", and that replacement persists.
     */
    private String score = null;//小游戏的分数
    // 分享类型
    SocialShareType shareType = null;
    //情侣话题/标题
    private String title=" ";
    //情侣话题的描述文字
    private String description=" ";
    /**
     * Optional; when it is null the shareTo methods skip the notification.
     */
    private ShareSuccessListener shareSuccessListener;


    /**
     * 分享之后的回调
     */
    public interface ShareSuccessListener{
        public void onShareSuccess();
    }
    /**
     * 分享类型
     */
    public enum SocialShareType {

        WEB_GAME("web_game"), ACHIEVEMENT("achievement"), FURNITURE_SHOP(
                "furniture_shop"), SHOW_LOVE("show_love"), SWEETNESS("sweetness"), BBS_SHARE("bbs_share");

        private String label = null;

        private SocialShareType(String type) {
            this.label = type;
        }

        @Override
        public String toString() {
            return this.label;
        }
    };

    /**
     * 主要的构造函数，不同的分享类型有不同的分享文本
     *
     * @param activity
     *            必须要传入的活动窗口
     * @param shareType
     *            分享的类型
     * @param screenShot
     *            需要分享的图片
     */
    public SharePopupWindow(Activity activity, SocialShareType shareType, Bitmap screenShot) {
        init(activity, shareType, screenShot, null, null);
    }

    /**
     * 分享网页小游戏时候的构造函数
     *
     */
    public SharePopupWindow(Activity activity, SocialShareType shareType,
                            Bitmap screenShot, String shareUrl, String score) {
        init(activity, shareType, screenShot, shareUrl, score);
    }

    /**
     * 带标题和描述的分享
     */
    public SharePopupWindow(Activity activity, SocialShareType shareType,
                            Bitmap screenShot, String shareUrl,String title,String description) {
        // Only this constructor sets title and description, before init. The other constructors
        // leave both as a single space, and that space is what BBS_SHARE and SWEETNESS texts then
        // show.
        this.title=title;
        this.description=description;
        init(activity, shareType, screenShot, shareUrl, null);
    }

    private void init(Activity activity, SocialShareType shareType,
                      Bitmap screenShot, String shareUrl, String score) {
        // 初始化相关变量
        this.activity = activity;
        this.shareType = shareType;

        this.bitmap = screenShot;
        // A null URL keeps the default field value. A null score leaves the field null, which
        // buildTitle later treats as "1.0" for web games.
        if (shareUrl != null) {
            this.shareUrl = shareUrl;
        }
        if (score != null) {
            this.score = score;
        }

        // 初始化分享窗口选项
        List<String> itemList = new ArrayList<String>();
        // 各种tab的名字
        itemList.add("微信朋友圈");
        itemList.add("QQ空间");
        // 网页游戏分享不显示新浪微博
        if (SocialShareType.WEB_GAME != this.shareType) {
            itemList.add("新浪微博");
        }

        // 初始化分享窗口
        if (popupWindow == null) {
            // The listener is given this instance, whose fields are already set at this point.
            popupWindow = new CustomPopupWindow(this.activity,
                    new SharePopupItemClickListener(this), itemList);
        }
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
     * 分享到微信朋友圈
     */
    final void shareToWeixinCircle() {
        ShareAction action=new ShareAction(activity);
        // The bitmap is passed to UMImage as is; unlike the static helpers, there is no logo
        // fallback.
        UMImage image=new UMImage(activity, bitmap);
        image.setThumb(new UMImage(activity, bitmap));
        // Only web games get title, description and target URL: a score-based title, a
        // single-space description and shareUrl. Other types share the image alone.
        if (SocialShareType.WEB_GAME == shareType) {
            action.withTitle(buildTitle(shareType));
            action.withText(buildDescription(shareType));
            action.withTargetUrl(shareUrl);
        }
        action.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE);
        action.withMedia(image);
        action.setCallback(new WeixinShareResultListener(this));
        action.share();
        // This fires right after share() is called, independent of the result listener set above.
        if(shareSuccessListener!=null){
            shareSuccessListener.onShareSuccess();
        }

    }

    /**
     * 分享到新浪微博
     */
    final void shareToSina() {

        ShareAction action=new ShareAction(activity);
        // The Sina text is prefix plus body. SWEETNESS gives the title followed by the fixed love
        // sentence ending in shareUrl, and BBS_SHARE gives a space followed by the topic sentence
        // quoting the title and shareUrl. ACHIEVEMENT, FURNITURE_SHOP and SHOW_LOVE give a space
        // plus a random line from their string array.
        action.setPlatform(SHARE_MEDIA.SINA)
                .withMedia(new UMImage(activity,bitmap))
                .withText(buildTextPrefix(shareType)+buildShareText(shareType));
        action.setCallback(new SinaWeiboShareResultListener(this));
        action.share();
        if(shareSuccessListener!=null){
            shareSuccessListener.onShareSuccess();
        }
    }

    /**
     * 分享到QQ空间
     */
    final void shareToQzone() {
        ShareAction action=new ShareAction(activity);
        UMImage image=new UMImage(activity, bitmap);
        image.setThumb(new UMImage(activity,bitmap));
        // Qzone gets only the image, whatever the share type; no title, text or URL is set.
        action.setPlatform(SHARE_MEDIA.QZONE);
        action.withMedia(image);
        action.setCallback(new QqCircleShareResultListener(this));
        action.share();
        if(shareSuccessListener!=null){
            shareSuccessListener.onShareSuccess();
        }
    }

    /**
     * 构造分享的标题
     */
    private String buildTitle(SocialShareType shareType) {
        String title = " ";
        // Only BBS_SHARE, SWEETNESS and WEB_GAME produce a real title; every other type keeps the
        // single space.
        switch (shareType) {
            case ACHIEVEMENT:
                break;
            case BBS_SHARE:
                title=this.title;
                break;
            case FURNITURE_SHOP:

                break;

            case SHOW_LOVE:

                break;
            case SWEETNESS:
                title=this.title;
                break;
            case WEB_GAME:
                // This is a string comparison, not a numeric one: null, or "0.0" itself, becomes
                // "1.0", and the field keeps that value. A score of "85" stays as it is and
                // appears in the title.
                if (null == this.score || this.score.compareTo("0.0") <= 0) {
                    this.score = "1.0";
                }
                title = "我在\"想你\"小游戏中获得了" + this.score + "分，大家快来玩吧!";
                break;
            default:
                break;
        }
        return title;
    }

    /**
     * 分享的描述文字
     */
    private String buildDescription(SocialShareType shareType) {
        String description = " ";
        // Only SWEETNESS and BBS_SHARE return the stored description; all other types return a
        // single space.
        switch (shareType) {
            case ACHIEVEMENT:
                break;
            case FURNITURE_SHOP:
                break;
            case SHOW_LOVE:
                break;
            case SWEETNESS:
                description=this.description;
                break;
            case WEB_GAME:
                break;
            case BBS_SHARE:
                description=this.description;
                break;
            default:
                break;
        }
        return description;
    }

    /**
     * 新浪微博分享文本的前缀
     */
    private String buildTextPrefix(SocialShareType shareType){
        String description = " ";
        // Only SWEETNESS contributes a prefix, the title. Every other type yields a space, so its
        // Sina text starts with a space.
        switch (shareType) {
            case ACHIEVEMENT:
                break;
            case FURNITURE_SHOP:
                break;
            case SHOW_LOVE:
                break;
            case SWEETNESS:
                description=this.title;
                break;
            case WEB_GAME:
                break;
            case BBS_SHARE:
                break;
            default:
                break;
        }
        return description;
    }

    /**
     * 构造新浪微博的分享内容
     */
    private String buildShareText(SocialShareType shareType) {
        String text = " ";
        // WEB_GAME falls to the default and yields a single space; the menu never offers Sina for
        // that type.
        switch (shareType) {
            case ACHIEVEMENT:
                text = pickDescribe(activity, shareType);
                break;
            case BBS_SHARE:
                text="我分享了一则#想你App#情侣话题 \""+this.title+"\"。"+shareUrl+",（分享自@想你App）";
                break;
            case FURNITURE_SHOP:
                text = pickDescribe(activity, shareType);
                break;

            case SHOW_LOVE:
                text = pickDescribe(activity, shareType);
                break;
            case SWEETNESS:
                text = pickDescribe(activity, shareType);
                break;
            default:
                break;
        }
        return text;
    }

    /**
     * 新浪微博的文本前缀，未被使用
     */
    private String buildTextLead(SocialShareType shareType){
        String lead = "";
        switch (shareType) {
            case ACHIEVEMENT:
                lead="想你";
                break;
            case BBS_SHARE:
                lead=this.title;
                break;
            case FURNITURE_SHOP:
                lead="想你";
                break;
            case SHOW_LOVE:
                lead="想你";
                break;
            case SWEETNESS:
                lead=this.title;
                break;
            default:
                break;
        }
        return lead;
    }

    /**
     * 构造要显示的图片的描述信息
     */
    private String buildSummary(SocialShareType shareType) {
        String summary = " ";
        switch (shareType) {
            case WEB_GAME:
                if (null == this.score || this.score.compareTo("0.0") <= 0) {
                    this.score = "1.0";
                }
                summary = "我在\"想你\"小游戏中获得了" + this.score + "分，大家快来玩吧!";
                break;
            case ACHIEVEMENT:
            case FURNITURE_SHOP:
            case SHOW_LOVE:
                summary = "我的小窝~~~";
                break;
            case SWEETNESS:
                summary= this.description;
                break;
            case BBS_SHARE:
                summary= this.description;
                break;
            default:
                break;
        }
        return summary;
    }

    /**
     * 随机从描述列表选取描述句子
     */
    private String pickDescribe(Activity context, SocialShareType shareType) {
        String describe = " ";
        String[] array = null;
        Random r = new Random();

        // Each type reads its own string array. BBS_SHARE and WEB_GAME would fall to the show-love
        // list, though buildShareText never asks for them.
        switch (shareType) {
            case ACHIEVEMENT:
                array = context.getResources().getStringArray(
                        R.array.achievement_share_describe_list);
                break;
            case FURNITURE_SHOP:
                array = context.getResources().getStringArray(
                        R.array.shop_share_describe_list);
                break;
            case SHOW_LOVE:
                array = context.getResources().getStringArray(
                        R.array.showlove_share_describe_list);
                break;
            case SWEETNESS:
                // SWEETNESS skips the random pick and returns a fixed sentence ending in shareUrl.
                return "与你相爱，很幸运！@想你App，记录我们爱的点点滴滴[爱心]下载地址："+shareUrl;
            default:
                array = context.getResources().getStringArray(
                        R.array.showlove_share_describe_list);
                break;
        }

        if (null != array) {
            // nextInt picks uniformly in [0, length), so each entry is equally likely; an empty
            // array would make nextInt throw IllegalArgumentException.
            int index = r.nextInt(array.length);
            describe = array[index];
        }
        return describe;
    }

    /**
     * Replaces any earlier listener; passing null stops the notifications.
     */
    public void setShareSuccessListener(ShareSuccessListener shareSuccessListener) {
        this.shareSuccessListener = shareSuccessListener;
    }
}
