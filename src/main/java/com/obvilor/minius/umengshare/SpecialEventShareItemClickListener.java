/*
 * Routes a tap in a SpecialEventShareWindow grid to one of four share methods by position, then
 * dismisses that window's popup.
 */
package com.obvilor.minius.umengshare;

import android.view.View;
import android.widget.AdapterView;

class SpecialEventShareItemClickListener implements AdapterView.OnItemClickListener {
    final SpecialEventShareWindow window;

    SpecialEventShareItemClickListener(SpecialEventShareWindow window) {
        this.window = window;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions 0 to 3 map to WEIXIN, circle, QQ and QZONE in that order. A position outside
        // that range shares nothing, yet the dismiss below still runs.
        switch (position) {
            case 0: {
                window.shareWeixin();
                break;
            }
            case 1: {
                window.shareWeixinCircle();
                break;
            }
            case 2: {
                window.shareQq();
                break;
            }
            case 3: {
                window.shareQzone();
                break;
            }
        }
        window.popupWindow.dismiss();
    }
}
