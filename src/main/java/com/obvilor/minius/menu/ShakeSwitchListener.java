/*
 * Vibration switch listener that stores the choice in two places: the menu settings under the
 * Shake key and the global gMenuConf_vibrate flag, both set on each change.
 */
package com.obvilor.minius.menu;

import com.obvilor.utils.xnglobalsharefileutils.XNGlobalSharePreferenceUtils;
import com.sevenheaven.iosswitch.ShSwitchView;

class ShakeSwitchListener implements ShSwitchView.OnSwitchStateChangeListener {

    final MenuSettingActivity activity;

    ShakeSwitchListener(MenuSettingActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onSwitchStateChange(boolean on)
    {
        MenuConfig.getInstance().saveBasicSettingItem(this.activity, "Shake", on);
        XNGlobalSharePreferenceUtils.setBooleanConfig("gMenuConf_vibrate", on);
    }
}
