/*
 * Handles a tap on a home-page banner: it passes the banner's item type, item id, title and HTML
 * address to the home fragment's openTarget, then reports a banner-click event through
 * UmengStatistics for the fragment's activity.
 */
package com.obvilor.minius.xnelectricity;

import android.view.View;

import com.obvilor.utils.umengsocial.UmengStatistics;

class BannerClickListener implements View.OnClickListener {
    final ElectricityHomeFragment fragment;
    final ElectricityHolder.ThemeItem banner;

    BannerClickListener(ElectricityHomeFragment fragment, ElectricityHolder.ThemeItem banner) {
        this.fragment = fragment;
        this.banner = banner;
    }

    @Override
    public void onClick(View view) {
        fragment.openTarget(banner.mItemType, banner.mItemId, banner.mTitle, banner.mHtmlUrl);
        UmengStatistics.getInstance().uploadEBSEvent(fragment.getActivity(),
                UmengStatistics.EBSEvent.EBSEvent_clickBanner.toString());
    }
}
