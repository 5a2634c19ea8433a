/*
 * Handles clicks on the map guide tips overlay. Any click records the tips as shown in the shared
 * InitFuncPreference, then removes the overlay layout from view with GONE.
 */
package com.obvilor.minius.map;

import android.view.View;
import android.widget.RelativeLayout;

import com.obvilor.common.InitFuncPreference;

class MapGuideTipsClickListener implements View.OnClickListener {
    final MapActivity activity;
    final RelativeLayout layout;

    MapGuideTipsClickListener(MapActivity activity, RelativeLayout layout) {
        this.activity = activity;
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        InitFuncPreference.getInstance().setHadShowMapGuideTips_2_9_4();
        this.layout.setVisibility(View.GONE);
    }

}
