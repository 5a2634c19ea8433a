/*
 * Routes a tap on a SharePopupWindow's share grid to one share method by position, then dismisses
 * the popup.
 */
package com.obvilor.minius.umengshare;

import android.view.View;
import android.widget.AdapterView;

class SharePopupItemClickListener implements AdapterView.OnItemClickListener {
    final SharePopupWindow window;

    SharePopupItemClickListener(SharePopupWindow window) {
        this.window = window;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 shares to the circle, 1 to QZONE and 2 to SINA. Any other position shares
        // nothing, but the popup is still dismissed.
        switch (position) {
            case 0: {
                window.shareToWeixinCircle();
                break;
            }
            case 1: {
                window.shareToQzone();
                break;
            }
            case 2: {
                window.shareToSina();
                break;
            }
        }
        window.popupWindow.dismiss();
    }
}
