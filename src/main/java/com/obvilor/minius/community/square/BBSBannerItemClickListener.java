/*
 * Opens the topic screen when a banner page is tapped. The banner adapter gives each page its own
 * listener holding that page's banner data. A click puts the data's topic and post id into the
 * intent as extras and starts CommunityTopicActivity from the banner's activity with a
 * slide-from-right transition. It then records a banner-entry statistics event.
 */
package com.obvilor.minius.community.square;

import android.content.Intent;
import android.view.View;

import com.brarano.lovershouse.R;
import com.obvilor.minius.community.BBSCommonInfo;
import com.obvilor.minius.community.topic.CommunityTopicActivity;
import com.obvilor.service.bbs.BBSDataStruct;
import com.obvilor.utils.umengsocial.UmengStatistics;

class BBSBannerItemClickListener implements View.OnClickListener {
    final BBSSquareBanner.BannerPagerAdapter mBannerAdapter;
    final BBSDataStruct.BannerDataStruct mBannerInfo;

    BBSBannerItemClickListener(BBSSquareBanner.BannerPagerAdapter adapter, BBSDataStruct.BannerDataStruct bannerInfo) {
        mBannerAdapter = adapter;
        mBannerInfo = bannerInfo;
    }

    @Override
    public void onClick(View v) {
        //转界面
        Intent intent = new Intent();
        intent.putExtra(BBSCommonInfo.TAG_TOPIC, mBannerInfo.mTopic);
        intent.putExtra(BBSCommonInfo.TAG_POST_ID, mBannerInfo.mPostId);
        intent.setClass(mBannerAdapter.banner.mActivity, CommunityTopicActivity.class);
        mBannerAdapter.banner.mActivity.startActivity(intent);
        // The transition has to be overridden right after startActivity so that it applies to this
        // launch.
        mBannerAdapter.banner.mActivity.overridePendingTransition(R.anim.enter_screen_in_from_right, R.anim.exit_screen_out_to_left);
        //统计数据
        UmengStatistics.getInstance().uploadBBSEvent(mBannerAdapter.banner.mActivity, UmengStatistics.BBSEvent.BBS_EVENT_enterIndexPageBanner);
    }
}
