/*
 * Click handler that closes the graph password activity and then sets a zero transition, so it
 * disappears without an exit animation.
 */
package com.obvilor.minius.menu;

import android.view.View;

class GraphPasswordBackClickListener implements View.OnClickListener
{
    final MenuGraphPasswordActivity activity;

    GraphPasswordBackClickListener( MenuGraphPasswordActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        this.activity.finish();
        this.activity.overridePendingTransition(0, 0);
    }
}
