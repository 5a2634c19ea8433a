/*
 * Handles the positive button of the exchange-success dialog. It first dismisses the activity's
 * current dialog, if there is one, then opens the Cocos furniture-mall module through
 * MiniusCocos2dxActivity with no transition animation.
 */
package com.obvilor.minius.supporthome;

import android.view.View;

import com.obvilor.minius.cocos2dx.MiniusCocos2dxActivity;
import com.obvilor.minius.cocos2dx.baseclasses.CommonProtocol;

/**
 * 去家具城按钮
 */
class HouseMallClickListener implements android.view.View.OnClickListener
{
    final SupportHomeActivity activity;

    HouseMallClickListener(SupportHomeActivity tableActivity)
    {
        this.activity = tableActivity;
    }

    @Override
    public void onClick(View v)
    {
        if (null != activity.dialog)
        {
            activity.dialog.dismiss();
        }

        MiniusCocos2dxActivity.startCocosActivity(activity, CommonProtocol.ModuleEnum.MODULE_houseMall);
        activity.overridePendingTransition(0, 0);
    }
}
