/*
 * Hides the home name dialog's soft keyboard, using its negative button as the view for the hide
 * call.
 */
package com.obvilor.minius.menu;

class HideKeyboardRunnable implements Runnable {

    final MenuHomeActivity activity;

    HideKeyboardRunnable(MenuHomeActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        activity.editNameDialog.hideSoftKeyBoard(activity.editNameDialog.getNegativeButton());
    }
}
