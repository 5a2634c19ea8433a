/*
 * Shows the title popup anchored at the clicked view while fading the window from 1.0 to 0.7 over
 * 200 ms.
 */
package com.obvilor.minius.community.topic;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

class ShowMenuClickListener implements View.OnClickListener
{
	final CommunityTopicActivity activity;

	ShowMenuClickListener(CommunityTopicActivity activity)
	{
		this.activity = activity;
	}
	
    @Override
    public void onClick(final View v)
    {
        // ShowMenuAlphaUpdateListener carries each value to the window alpha; the popup is shown
        // right after the start, so both run together.
        ObjectAnimator animator = ObjectAnimator.ofFloat(activity.sizeChangeLayout, "bbb", 1.0f, 0.7f).setDuration(200);
        animator.addUpdateListener(new ShowMenuAlphaUpdateListener(this));
        animator.start();

        activity.titlePopup.show(v);

    }

}
