/*
 * Opens the soft keyboard for the home name dialog and attaches its empty-text check, whose prompt
 * asks for at most seven characters.
 */
package com.obvilor.minius.menu;

class ShowNameInputRunnable implements Runnable {

    final MenuHomeActivity activity;

    ShowNameInputRunnable(MenuHomeActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        activity.editNameDialog.showSoftKeyBoard();

        //EditText里添加EditText长度检测
        activity.editNameDialog.addEmptyTxtListener("请输入7个以内的字哦");
    }
}
