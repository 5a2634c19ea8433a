/*
 * Handles a board tap for a promotion share whose link, title, body text and thumbnail are chosen
 * by the caller. It forwards them to the matching PromotionPopupWindow helper, then posts a
 * BusShareStartEvent on the default EventBus. The event is posted as soon as the helper call
 * returns, so it marks that a share request began, not how it ended. Only the five listed
 * platforms are handled; any other tap neither shares nor posts an event.
 */
package com.obvilor.minius.umengshare;

import android.app.Activity;
import android.graphics.Bitmap;

import com.obvilor.eventbus.umengshare.BusShareStartEvent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import de.greenrobot.event.EventBus;

final class PromotionShareBoardListener implements ShareBoardlistener {
    final Activity activity;
    final String targetUrl;
    final String title;
    final String text;
    /**
     * Thumbnail passed as is to every helper; nothing in this class recycles it.
     */
    final Bitmap thumbnail;

    PromotionShareBoardListener(Activity activity, String targetUrl, String title, String text, Bitmap thumbnail) {
        this.activity = activity;
        this.targetUrl = targetUrl;
        this.title = title;
        this.text = text;
        this.thumbnail = thumbnail;
    }

    @Override
    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
        switch (share_media) {
            case WEIXIN: {
                PromotionPopupWindow.shareWeixin(activity, targetUrl, title, text, thumbnail);
                EventBus.getDefault().post(new BusShareStartEvent());
                break;
            }
            case WEIXIN_CIRCLE: {
                // The WEIXIN_CIRCLE and QZONE paths pass an empty string in place of text, so the
                // body text is dropped for those two platforms.
                PromotionPopupWindow.shareWeixinCircle(activity, targetUrl, title, "", thumbnail);
                EventBus.getDefault().post(new BusShareStartEvent());
                break;
            }
            case QQ: {
                PromotionPopupWindow.shareQq(activity, targetUrl, title, text, thumbnail);
                EventBus.getDefault().post(new BusShareStartEvent());
                break;
            }
            case QZONE: {
                PromotionPopupWindow.shareQzone(activity, targetUrl, title, "", thumbnail);
                EventBus.getDefault().post(new BusShareStartEvent());
                break;
            }
            case SINA: {
                PromotionPopupWindow.shareSina(activity, targetUrl, title, text, thumbnail);
                EventBus.getDefault().post(new BusShareStartEvent());
                break;
            }
        }
    }
}
