/*
 * Maps a tap on the share board to the matching PromotionPopupWindow share helper. Each call
 * passes the activity, a fixed title and the caller's shareText. The five link platforms also get
 * the same download link. Any SHARE_MEDIA value without a case is ignored.
 */
package com.obvilor.minius.umengshare;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

final class PromotionLinkBoardListener implements ShareBoardlistener {
    final Activity activity;
    /**
     * Caller-supplied body text, set once in the constructor and passed unchanged as the last
     * argument of every helper call.
     */
    final String shareText;

    PromotionLinkBoardListener(Activity activity, String shareText) {
        this.activity = activity;
        this.shareText = shareText;
    }

    @Override
    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
        // There is no default branch, so a platform the board offers but that has no case here
        // shares nothing and reports nothing.
        switch (share_media) {
            case WEIXIN: {
                PromotionPopupWindow.shareWeixin(activity,
                        "http://app.example/download",
                        "我和另一半在玩\"想你\"—好玩浪漫的情侣应用！",
                        shareText);
                break;
            }
            case WEIXIN_CIRCLE: {
                PromotionPopupWindow.shareWeixinCircle(activity,
                        "http://app.example/download",
                        "我和另一半在玩\"想你\"—好玩浪漫的情侣应用！",
                        shareText);
                break;
            }
            case QQ: {
                PromotionPopupWindow.shareQq(activity,
                        "http://app.example/download",
                        "我和另一半在玩\"想你\"—好玩浪漫的情侣应用！",
                        shareText);
                break;
            }
            case QZONE: {
                PromotionPopupWindow.shareQzone(activity,
                        "http://app.example/download",
                        "我和另一半在玩\"想你\"—好玩浪漫的情侣应用！",
                        shareText);
                break;
            }
            case SINA: {
                PromotionPopupWindow.shareSina(activity,
                        "http://app.example/download",
                        "我和另一半在玩\"想你\"—好玩浪漫的情侣应用！",
                        shareText);
                break;
            }

            // The SMS and EMAIL helpers take only a title and text. The download link is not sent
            // on these two paths.
            case SMS: {
                PromotionPopupWindow.shareSms(activity,
                        "我和另一半在玩\"想你\"—好玩浪漫的情侣应用！",
                        shareText);
                break;
            }
            case EMAIL: {
                PromotionPopupWindow.shareEmail(activity,
                        "我和另一半在玩\"想你\"—好玩浪漫的情侣应用！",
                        shareText);
                break;
            }
        }
    }
}
