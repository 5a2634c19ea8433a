/*
 * Music switch listener that saves the choice under the Music key, then starts or pauses
 * background music.
 */
package com.obvilor.minius.menu;

import com.sevenheaven.iosswitch.ShSwitchView;

class MusicSwitchListener implements ShSwitchView.OnSwitchStateChangeListener {

    final MenuSettingActivity activity;

    MusicSwitchListener(MenuSettingActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onSwitchStateChange(boolean on)
    {
        // The setting is saved before the music call, so it is kept even if the music call throws.
        MenuConfig.getInstance().saveBasicSettingItem(this.activity, "Music", on);

        if (true == on)
        {
            //开启背景音乐
            BGMManager.getInstance(activity).startMusic();
        }
        else
        {
            //关闭背景音乐
            BGMManager.getInstance(activity).pauseMusic();
        }
    }
}
