/*
 * Click handler that logs a share statistics event, builds a share popup around the manager's
 * share bitmap, attaches a reward request on success and a return to edit state on dismiss, then
 * shows it with the manager's share layout.
 */
package com.obvilor.minius.person.sweetness.redbook;

import android.view.View;

import com.obvilor.minius.layoututils.CustomPopupWindow;
import com.obvilor.minius.umengshare.SharePopupWindow;
import com.obvilor.utils.umengsocial.UmengStatistics;

class RedBookSharePhotoClickListener implements View.OnClickListener{
    final RedBookViewManager manager;

    RedBookSharePhotoClickListener(RedBookViewManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(View v) {
        UmengStatistics.getInstance().uploadSweetnessEvent(manager.activity, UmengStatistics.SweetnessEvent.REDBOOK_EVENT_SHAREGROUPPHOTO);

        // The share text joins three literal pieces, ending with the same download address that is
        // passed separately as the link argument below.
        String shareText = "与你相爱，很幸运！"
                + "想你App，记录我们爱的点点滴滴[爱心]"
                + "下载地址：" + "http://download.example/download";

        SharePopupWindow sharePopupWindow = new SharePopupWindow(manager.activity, SharePopupWindow.SocialShareType.SWEETNESS, manager.shareBitmap, "http://download.example/download", " ", shareText);
        CustomPopupWindow popupWindow = sharePopupWindow.getPopupWindow();
        // Both listeners are attached before show(), so a share or dismiss during display is
        // already handled.
        sharePopupWindow.setShareSuccessListener(new RedBookShareSuccessListener(this));
        popupWindow.setOnDismissListener(new RedBookShareDismissListener(this));
        sharePopupWindow.show(manager.oursShareLayout);
    }
}
