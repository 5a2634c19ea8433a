/*
 * Click handler that leaves the decorate menu for the cloak-room module of the Cocos2d-x activity,
 * blocks further taps and removes the guide overlay.
 */
package com.obvilor.minius.menu;

import android.view.View;
import android.widget.RelativeLayout;

import com.obvilor.minius.cocos2dx.MiniusCocos2dxActivity;
import com.obvilor.minius.cocos2dx.baseclasses.CommonProtocol;

class CloakRoomClickListener implements View.OnClickListener
{
    final MenuDecorateActivity activity;
    final RelativeLayout layout;

    CloakRoomClickListener( MenuDecorateActivity activity, RelativeLayout layout)
    {
        this.activity = activity;
        this.layout = layout;
    }

    @Override
    public void onClick(View view)
    {
        // Clickability is turned off before the launch so repeated taps on this layout do not
        // start the module again.
        this.layout.setClickable(false);
        this.activity.disableItemsTemporarily();
        MiniusCocos2dxActivity.startCocosActivity(this.activity, CommonProtocol.ModuleEnum.MODULE_cloakRoom);
        this.activity.overridePendingTransition(0, 0);
        // Removing the mask from the root layout and nulling the field means the guide overlay is
        // gone when the user comes back.
        this.activity.rootLayout.removeView(this.activity.guideMask);
        this.activity.guideMask = null;
    }
}
