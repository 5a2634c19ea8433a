/*
 * Opens the forum screen for a topic tapped in the square list. The intent carries no extras.
 * Instead, the topic's id, name, rule text and rule image host and name go into the shared
 * BBSCommonInfo singleton. The forum screen then starts with a slide-from-right transition, and an
 * enter-forum statistics event is recorded with the topic id.
 */
package com.obvilor.minius.community.square;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.brarano.lovershouse.R;
import com.obvilor.minius.community.BBSCommonInfo;
import com.obvilor.minius.community.forum.ForumActivity;
import com.obvilor.service.bbs.BBSDataStruct;
import com.obvilor.utils.umengsocial.UmengStatistics;

class BBSSquareItemClickListener implements AdapterView.OnItemClickListener {
    final BBSSquareActivity mActivity;

    BBSSquareItemClickListener(BBSSquareActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //得到数据项
        BBSDataStruct.TopicInfoDataStruct data = mActivity.forumAdapter.getDataItem(position);
        //转到ForumActivity界面
        Intent intent = new Intent(mActivity, ForumActivity.class);
        //保存信息
        BBSCommonInfo.getInstance().setTopic(data.mTopic);
        BBSCommonInfo.getInstance().setTopicName(data.mName);
        BBSCommonInfo.getInstance().setRuleContent(data.mRuleContent);
        BBSCommonInfo.getInstance().setRuleImgHost(data.mRuleImgHost);
        BBSCommonInfo.getInstance().setRuleImgName(data.mRuleImgName);
        //转界面
        mActivity.startActivity(intent);
        // The transition is overridden right after startActivity so that it applies to this
        // launch.
        mActivity.overridePendingTransition(R.anim.enter_screen_in_from_right, R.anim.exit_screen_out_to_left);
        //统计数据
        UmengStatistics.getInstance().uploadBBSEnterForumEvent(mActivity, data.mTopic);
    }
}
