/*
 * Decides which home-screen popup to show: the daily sign-in dialog if the user has not signed in
 * today, otherwise the resource update tip followed by the app update notice. Nothing is shown in
 * chat mode, during the user guide, or while the furniture update dialog is still pending.
 */
package com.obvilor.minius.cocos2dx;

import com.obvilor.common.GlobalApp;
import com.obvilor.minius.appupdatemanager.AppUpdateManager;
import com.obvilor.minius.cocos2dx.userguide.UserGuide;
import com.obvilor.minius.msgnotifymanager.ResourceUpdateManager;
import com.obvilor.minius.signin2.SignInLayoutManager2;
import com.obvilor.service.signin.SignInPreference;

class ShowSignInOrUpdateRunnable implements Runnable
{
	final MiniusCocos2dxActivity activity;
	ShowSignInOrUpdateRunnable(MiniusCocos2dxActivity activity)
	{
		this.activity = activity;
	}
	public void run()
	{
		// 聊天模式或者处于userguide则不弹出签到和推送更新提示窗
		if( !MiniusCocos2dxActivity.gCurIsChatMode &&   //不是聊天模式
			!UserGuide.isInUserGuide() && //不处于新手引导期
			!GlobalApp.gGlobalApp.mNeedShowUpdateFurnitureVersionDialog   // 更新资源对话框没显示，就要等其在首页弹出来后，再处理
		  )
			{
			// Sign-in takes priority, so the update prompts are reached only on a run where
			// today's sign-in is already recorded.
			if(!SignInPreference.selfSignToday())
			{
				SignInLayoutManager2.showSignInDialog(activity);
			}
			else
			{
				//到这里，说明今天已经签到了，因此尝试弹出更新的对话框
				if (ResourceUpdateManager.getInstance().hasShowUpdateTipsDialog() == false)//弹出过了，就不弹出了
					ResourceUpdateManager.getInstance().checkNeedShowUpdateWindow(activity);
				//处理资源的更新后，接着处理App的更新
				AppUpdateManager.notifyUpdateApp(activity);
			}
		}
	}
}
