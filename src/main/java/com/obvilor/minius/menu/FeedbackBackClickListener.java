/*
 * Click handler that sends any tap on its view to the feedback activity's onBackPressed, so both
 * paths behave alike.
 */
package com.obvilor.minius.menu;

import android.view.View;

class FeedbackBackClickListener implements View.OnClickListener
{
    final MenuFeedbackActivity activity;

    FeedbackBackClickListener( MenuFeedbackActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        this.activity.onBackPressed();
    }
}
