/*
 * Opens the Alibaba feedback SDK's screen and then closes itself at once with no transition. As a
 * result this activity never stays visible or on the back stack. startFeedBackActivity is the
 * entry point: it launches with a slide-in-from-right animation and does nothing when the source
 * activity is null.
 */
package com.obvilor.minius.menu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.brarano.lovershouse.R;
import com.obvilor.minius.activitymanager.MyBaseFragmentActivity;

/**
 * 用户反馈
 * 其实就是阿里的反馈SDK
 */
public class MenuFeedbackActivity extends MyBaseFragmentActivity
{
    public static void startFeedBackActivity(Activity sourceActivity)
    {
        if(null != sourceActivity)
        {
            Intent intent = new Intent(sourceActivity, MenuFeedbackActivity.class);
            sourceActivity.startActivity(intent);
            sourceActivity.overridePendingTransition(R.anim.transfor_slide_in_right,R.anim.transfor_slide_out_left);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.menu_feedback_activity);

        setupNavigationBar();

        // The SDK's screen is opened first, then this activity finishes, so returning from
        // feedback lands on the screen that started this one.
        FeedbackAPI.openFeedbackActivity();
        // 打开反馈界面后立即关闭自身
        finish();
        overridePendingTransition(0,0);
    }

    @Override
    public void onBackPressed()
    {
        finish();
        // This slide direction is the reverse of the one used in startFeedBackActivity.
        overridePendingTransition(R.anim.transfor_slide_in_left,R.anim.transfor_slide_out_right);
    }

    private void  setupNavigationBar()
    {
        // 返回按钮
        findViewById(R.id.common_navigationbar_leftImageView).setOnClickListener(new FeedbackBackClickListener(this));
        // 隐藏右侧的系统消息按钮
        findViewById(R.id.common_navigationbar_rightImageView).setVisibility(View.GONE);

        // 标题修改
        TextView titleView = (TextView) findViewById(R.id.common_navigationbar_title);
        titleView.setText("用户反馈");

    }
}
