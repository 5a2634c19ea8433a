/*
 * Runnable that builds a share window from the title, text, link and icon URL captured at
 * construction and shows it over the fragment's root view.
 */
package com.obvilor.minius.xnelectricity;

import android.app.Activity;

import com.obvilor.minius.umengshare.SpecialEventShareWindow;

class ElectricityHtmlShareTask implements Runnable {
    final ElectricityHtmlFragment fragment;
    final Activity activity;
    final String shareTitle, shareText, shareLink, shareIconUrl;

    ElectricityHtmlShareTask(ElectricityHtmlFragment fmt, Activity activity, String title,
            String text, String link, String icon) {
        fragment = fmt;
        this.activity = activity;
        shareTitle = title;
        shareText = text;
        shareLink = link;
        shareIconUrl = icon;
    }

    @Override
    public void run() {
        // The last constructor argument is passed as null; the icon URL is supplied separately
        // through setShareIconUrl before the window is shown.
        SpecialEventShareWindow shareManager = new SpecialEventShareWindow(activity,
                shareTitle, shareText, shareLink, null);
        shareManager.setShareIconUrl(shareIconUrl);
        // The window is anchored on rootView, so the fragment's view must exist when this runs.
        shareManager.show(fragment.rootView);
    }
}
