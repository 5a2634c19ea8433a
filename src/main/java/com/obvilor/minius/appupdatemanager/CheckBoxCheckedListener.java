/*
 * Sends each toggle of the update prompt's checkbox to the window's checked or unchecked callback,
 * and skips a callback that was never set. In the prompt, these save or clear the ignored version
 * right away, before any button is pressed.
 */
package com.obvilor.minius.appupdatemanager;

import android.widget.CompoundButton;

class CheckBoxCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final AppUpdateNotificationWindow window;

    CheckBoxCheckedListener(AppUpdateNotificationWindow window) {
        this.window = window;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if(isChecked){
            if(window.checkBoxCheckedCallback != null){
                window.checkBoxCheckedCallback.run();
            }
        }else{
            if(window.checkBoxUncheckedCallback != null){
                window.checkBoxUncheckedCallback.run();
            }
        }
    }
}
