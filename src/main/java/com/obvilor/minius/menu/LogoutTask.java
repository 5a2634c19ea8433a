/*
 * Timer task that finishes logout: it hides the indicator, clears the gesture password, runs the
 * profile's logout steps and opens the login screen.
 */
package com.obvilor.minius.menu;

import android.content.Intent;

import com.obvilor.common.GlobalApp;
import com.obvilor.minius.launch.LoginActivity;
import com.obvilor.minius.layoututils.CustomProgressHUDManager;

import java.util.TimerTask;

class LogoutTask extends TimerTask {

    final LogoutRunnable task;

    LogoutTask(LogoutRunnable task)
    {
        this.task = task;
    }

    @Override
    public void run()
    {
        CustomProgressHUDManager.getInstance().dismiss();

        //清空手势密码
        MenuConfig.getInstance().clearPassword(task.activity);

        //登出准备操作
        GlobalApp.getUserProfile().operationAfterLogout();

        Intent loginIntent = new Intent();
        loginIntent.setClass(task.activity, LoginActivity.class);
        // NEW_TASK with CLEAR_TASK removes every existing activity, so back cannot return to the
        // screens of the logged-out user.
        loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        task.activity.startActivity(loginIntent);
    }
}
