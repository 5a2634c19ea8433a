/*
 * Closes the sweetness-knowledge screen on a click by finishing the held activity and turning off
 * its exit transition.
 */
package com.obvilor.minius.person.sweetness.knowledge;

import android.view.View;

class CloseActivityClickListener implements View.OnClickListener {

    final SweetnessKnowledgeActivity activity;

    CloseActivityClickListener(SweetnessKnowledgeActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View v) {
        activity.finish();
        activity.overridePendingTransition(0, 0);
    }

}
