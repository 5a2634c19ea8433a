/*
 * Opens the knowledge screen on click by starting SweetnessKnowledgeActivity from the sweetness
 * activity with an explicit intent; it passes no extras and awaits no result.
 */
package com.obvilor.minius.person.sweetness;

import android.content.Intent;
import android.view.View;

import com.obvilor.minius.person.sweetness.knowledge.SweetnessKnowledgeActivity;

/**
 * 满分技巧的Click事件
 *
 */

class KnowledgeClickListener implements View.OnClickListener
{
    final SweetnessActivity activity;

    KnowledgeClickListener(SweetnessActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        Intent i = new Intent();
        i.setClass(activity,SweetnessKnowledgeActivity.class);
        activity.startActivity(i);
    }
}
