/*
 * Voice switch listener that stores the choice in two places: the menu settings under the Voice
 * key and the global gMenuConf_voice flag, both set on each change.
 */
package com.obvilor.minius.menu;

import com.obvilor.utils.xnglobalsharefileutils.XNGlobalSharePreferenceUtils;
import com.sevenheaven.iosswitch.ShSwitchView;

class VoiceSwitchListener implements ShSwitchView.OnSwitchStateChangeListener {

    final MenuSettingActivity activity;

    VoiceSwitchListener(MenuSettingActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onSwitchStateChange(boolean on)
    {
        MenuConfig.getInstance().saveBasicSettingItem(this.activity, "Voice", on);
        XNGlobalSharePreferenceUtils.setBooleanConfig("gMenuConf_voice", on);
    }
}
