/*
 * Holds pending UI tasks in six FIFO queues, one per type code, and runs at most one task per
 * check() call, so callers must call check() repeatedly to drain them. check takes the first
 * non-empty queue in a fixed priority order. Action, role-level and pet-level tasks run anywhere,
 * while achievement, resource and feed tasks wait until isOnSupportedModule reports one of three
 * game modules on top. All state lives in a lazily created singleton.
 */
package com.obvilor.minius.notifywindowmanager;

import com.obvilor.common.GlobalApp;
import com.obvilor.minius.cocos2dx.MiniusCocos2dxActivity;
import com.obvilor.minius.cocos2dx.baseclasses.CommonProtocol;

import java.util.ArrayDeque;
import java.util.Queue;

public class NotifyWindowManager {
	private static NotifyWindowManager instance = null;
	
	public synchronized static NotifyWindowManager getInstance() {
		if (instance == null) {
			instance = new NotifyWindowManager();
		}
		return instance;
	}
	
	/**
	 * ArrayDeque is not thread-safe by itself; putQueue and check guard the queues by
	 * synchronizing on the instance.
	 */
	private Queue<Runnable> actionQueue = new ArrayDeque<Runnable>();
	private Queue<Runnable> achievementQueue = new ArrayDeque<Runnable>();
	private Queue<Runnable> roleUplevelQueue = new ArrayDeque<Runnable>();
	private Queue<Runnable> petUplevelQueue = new ArrayDeque<Runnable>();
	private Queue<Runnable> resourceUpdateQueue = new ArrayDeque<Runnable>();
	private Queue<Runnable> feedPetQueue = new ArrayDeque<Runnable>();
	
	private NotifyWindowManager() {
		init();
	}
	
	public void reset() {
		// Clearing the static reference makes the next getInstance build a new manager, while
		// callers still holding this object see the emptied queues.
		NotifyWindowManager.instance = null;
		actionQueue.clear();
		achievementQueue.clear();
		roleUplevelQueue.clear();
		petUplevelQueue.clear();
		resourceUpdateQueue.clear();
		feedPetQueue.clear();
	}
	
	private void init() {
	}
	
	public synchronized void putQueue(Runnable runnable, int type){
		// Null tasks and unknown type codes are dropped silently, so putQueue never adds null to a
		// queue.
		if (runnable == null) {
		} else {
			switch (type) {
			case NotifyWindowConstants.NOTIFY_TYPE_action:{
				actionQueue.add(runnable);
				break;
			}
			case NotifyWindowConstants.NOTIFY_TYPE_achievement:{
				achievementQueue.add(runnable);
				break;
			}
			case NotifyWindowConstants.NOTIFY_TYPE_roleUplevel:{
				roleUplevelQueue.add(runnable);
				break;
			}
			case NotifyWindowConstants.NOTIFY_TYPE_petUplevel:{
				petUplevelQueue.add(runnable);
				break;
			}
			case NotifyWindowConstants.NOTIFY_TYPE_resourceUpdate:{
				resourceUpdateQueue.add(runnable);
				break;
			}
			case NotifyWindowConstants.NOTIFY_TYPE_feedPet:{
				feedPetQueue.add(runnable);
				break;
			}
			default: {
				
			}
			}
		}
	}
	
	/**
	 * Order is action, role level, pet level, then (only on a supported module) achievement,
	 * resource update, feed pet; e.g. with one achievement and one action queued, the first call
	 * runs the action and the second runs the achievement.
	 */
	public synchronized void check() {
		if (actionQueue.size() > 0) {
			Runnable runnable = actionQueue.poll();
			runnable.run();
		} else if (roleUplevelQueue.size() > 0) {
			Runnable runnable = roleUplevelQueue.poll();
			runnable.run();
		} else if (petUplevelQueue.size() > 0) {
			Runnable runnable = petUplevelQueue.poll();
			runnable.run();
		} else if (!isOnSupportedModule()){
			return;
		} else {
			if (achievementQueue.size() > 0) {
				Runnable runnable = achievementQueue.poll();
				runnable.run();
			} else if (resourceUpdateQueue.size() > 0) {
				Runnable runnable = resourceUpdateQueue.poll();
				runnable.run();
			} else if (feedPetQueue.size() > 0) {
				Runnable runnable = feedPetQueue.poll();
				runnable.run();
			}
		}
	}
	
	private boolean isOnSupportedModule() {
		if (GlobalApp.gMiniusCocos2dxActivityIsTop && 
				(CommonProtocol.ModuleEnum.MODULE_house == MiniusCocos2dxActivity.gCurModule
				|| CommonProtocol.ModuleEnum.MODULE_roof == MiniusCocos2dxActivity.gCurModule
				|| CommonProtocol.ModuleEnum.MODULE_seasideTown == MiniusCocos2dxActivity.gCurModule) ) {
			return true;
		} else {
			return false;
		}
	}
}
