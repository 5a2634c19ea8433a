/*
 * Keeps a process-wide stack of live activities, fed by the base activity classes, which push
 * themselves in onCreate and remove themselves in onDestroy. The top of the stack is therefore the
 * most recently created activity that is still alive. When an activity outside the allowed set is
 * pushed while GlobalApp has no main activity recorded, push starts WelcomeActivity in a cleared
 * task and finishes that activity. tempStack is scratch space shared by pop and
 * closeBelowCocosVisibleActivity, and their synchronized modifier keeps the two from interleaving.
 * The foreground flag is written from the base classes' onResume and onPause.
 */
package com.obvilor.minius.activitymanager;

import android.app.Activity;
import android.content.Intent;

import com.brarano.lovershouse.WelcomeActivity;
import com.obvilor.common.GlobalApp;
import com.obvilor.config.LogConfig;
import com.obvilor.minius.MiniusMainActivity;
import com.obvilor.minius.cocos2dx.MiniusCocos2dxActivity;
import com.obvilor.minius.forgetpassword.ForgetPasswordActivity;
import com.obvilor.minius.launch.GuideActivity;
import com.obvilor.minius.launch.LoginActivity;
import com.obvilor.minius.launch.register.RegisterActivity;
import com.obvilor.minius.layoututils.NavigationBarManager;
import com.obvilor.minius.menu.MenuFeedbackActivity;
import com.obvilor.minius.menu.MenuServiceProtocolActivity;

import java.util.Stack;

public class MyActivityManager {
	private static MyActivityManager instance = null;

	private Stack<Activity> activityStack = new Stack<Activity>();
	/**
	 * Holds entries lifted off activityStack so they can be pushed back in their original order;
	 * it is emptied again before each method that uses it returns.
	 */
	private Stack<Activity> tempStack = new Stack<Activity>(); 
	private boolean appInForeground = false;

	public static MyActivityManager getInstance() {
		if(instance == null) {
			instance = new MyActivityManager();
		}

		return instance;
	}

	private MyActivityManager() {
	}

	/**
	 * Returns null when the stack is empty.
	 */
	public synchronized Activity getTop() {
		return activityStack != null && !activityStack.empty() ? activityStack.peek() : null;
	}
	
	public int getActivitySize() {
		return activityStack.size();
	}
	
	public synchronized void push(Activity activity) {
		if (activityStack != null && activity != null) {
			activityStack.push(activity);
		}
		// The check runs after the push, so a rejected activity stays on the stack until finish()
		// leads to its onDestroy, which pops it.
		if (activity != null && !isAllowedActivity(activity)) {
			LogConfig.i("MyActivityManager restartActivity dddddd !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");

			MiniusCocos2dxActivity.gCurModule = null;
			Intent intent = new Intent(activity, WelcomeActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			activity.startActivity(intent);
			activity.finish();			
		}
		LogConfig.i("dddddd push " + activityStack.size() + ", " + activity.toString()) ;
	}

	/**
	 * Removes only the first match found from the top down and keeps the order of the rest. For
	 * example, with A, B, C pushed in that order, pop(B) moves C aside, drops B and pushes C back,
	 * leaving A, C. If the activity is absent, the stack ends up unchanged. The argument is
	 * returned, not the removed entry.
	 */
	public synchronized Activity pop(final Activity activity) {
		if (activity != null) {
			tempStack.clear();				// 一般不会有什么东西到这里。
			while (!activityStack.empty()) {
				Activity pop = activityStack.pop();
				if (activity.equals(pop)) {
					break;
				}
				tempStack.push(pop);
			}
			
			while (!tempStack.empty()) {
				Activity pop = tempStack.pop();
				activityStack.push(pop);
			}			
			LogConfig.i("dddddd pop " + activityStack.size() + ", " + activity.toString()) ;
		}
		return activity ;
	}
	
	/**
	 * For example, with Main, X, Cocos, Y pushed in that order: Y is finished, Cocos is kept, X is
	 * finished and Main is kept, which leaves Main, Cocos. Entries below Main are untouched.
	 * Without a MiniusMainActivity, the whole stack is walked and only Cocos activities remain.
	 */
	public synchronized void closeBelowCocosVisibleActivity() {
		// 从栈顶往下直到MiniusMainActivity，保留Cocos界面，关闭其余Activity
		tempStack.clear();				// 一般不会有什么东西到这里。
		while (!activityStack.empty()) {
			Activity activity = activityStack.pop();
			if (activity instanceof MiniusCocos2dxActivity) {
				tempStack.push(activity);
				continue;
			}
			
			if (activity instanceof MiniusMainActivity) {
				tempStack.push(activity);
				break;
			}

			activity.finish();
		}
		
		// Draining tempStack reverses the order a second time, which restores the kept activities'
		// original order.
		while (!tempStack.empty()) {
			Activity activity = tempStack.pop();
			activityStack.push(activity);
		}
	}
	
	/**
	 * Returns true for the listed launch, login, register, password, feedback, protocol, welcome
	 * and main screens, and for any activity at all once GlobalApp.gMainActivity is set.
	 */
	private boolean isAllowedActivity(Activity activity) {
		if (activity == null) {
			return false;
		}
		
		if (activity instanceof WelcomeActivity ||
				activity instanceof MiniusMainActivity ||
				activity instanceof GuideActivity ||
				activity instanceof RegisterActivity ||
				activity instanceof LoginActivity ||
				activity instanceof ForgetPasswordActivity ||
				activity instanceof MenuFeedbackActivity ||
				activity instanceof MenuServiceProtocolActivity ||
				GlobalApp.gMainActivity != null) {
			return true;
		}
		
		return false;
	}
	
    /**
     * Each change of the flag also refreshes the navigation bar's network state.
     */
    public synchronized void setAppIsInForeground(boolean appInForeground) {
    	this.appInForeground = appInForeground;
    	NavigationBarManager.refreshNetState();
    }
    
    public synchronized boolean isAppInForeground() {
        return appInForeground;
    }
}
