/*
 * Builds and sends an Umeng ShareAction for the tapped platform, using a fixed invitation sentence
 * and the caller's shareText. For WEIXIN, WEIXIN_CIRCLE, QZONE and SINA the sentence and shareText
 * are joined into one text-only message. QQ instead gets a link card: the sentence becomes the
 * title, shareText the body, plus the download link and the logo image. No result callback is
 * attached, so outcomes are not reported back.
 */
package com.obvilor.minius.umengshare;

import android.app.Activity;

import com.brarano.lovershouse.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

final class ShareTextBoardListener implements ShareBoardlistener {
    final Activity activity;
    final String shareText;

    ShareTextBoardListener(Activity activity, String shareText) {
        this.activity = activity;
        this.shareText = shareText;
    }

    @Override
    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
        switch (share_media) {
            case WEIXIN: {
                new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN)
                        .withText("我和我的TA在\"想你App\"建设爱的小家，快来和我们当邻居吧！" + shareText)
                        .share();
                break;
            }
            case WEIXIN_CIRCLE: {
                new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .withText("我和我的TA在\"想你App\"建设爱的小家，快来和我们当邻居吧！" + shareText)
                        .share();
                break;
            }
            case QQ: {
                // Two UMImage objects are built from the same drawable: one is the shared image
                // and the other becomes its thumbnail.
                UMImage logoImage = new UMImage(activity, R.drawable.minius_logo_no_round_corner);
                UMImage thumb =  new UMImage(activity, R.drawable.minius_logo_no_round_corner);
                logoImage.setThumb(thumb);

                new ShareAction(activity).setPlatform(SHARE_MEDIA.QQ)
                        .withTargetUrl("http://app.example/download")
                        .withTitle("我和我的TA在\"想你App\"建设爱的小家，快来和我们当邻居吧！")
                        .withText(shareText)
                        .withMedia(logoImage)
                        .share();
                break;
            }
            case QZONE: {
                new ShareAction(activity).setPlatform(SHARE_MEDIA.QZONE)
                        .withText("我和我的TA在\"想你App\"建设爱的小家，快来和我们当邻居吧！" + shareText)
                        .share();
                break;
            }
            case SINA: {
                new ShareAction(activity).setPlatform(SHARE_MEDIA.SINA)
                        .withText("我和我的TA在\"想你App\"建设爱的小家，快来和我们当邻居吧！" + shareText)
                        .share();
                break;
            }
        }
    }
}
