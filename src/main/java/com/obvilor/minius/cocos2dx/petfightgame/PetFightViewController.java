/*
 * Keeps one controller that launches the Cocos pet fight scene and reacts to pet fight invite
 * responses posted on the EventBus. hookInit registers it with the bus and stores a Handler.
 * hookDestroy unregisters it, drops the Handler and clears the singleton, so the next getInstance
 * builds a new one. An accepted invite starts the game unless the pet fight module is already
 * showing. A refused invite sends GameRefuseInvite through ServiceDispatcher.
 */
package com.obvilor.minius.cocos2dx.petfightgame;

import android.os.Handler;

import com.obvilor.common.GlobalApp;
import com.obvilor.dispatcher.ServiceDispatcher;
import com.obvilor.eventbus.BusAppBackgroundStateChangedEvent;
import com.obvilor.eventbus.cocos.BusPetFightInviteRespondEvent;
import com.obvilor.minius.cocos2dx.MiniusCocos2dxActivity;
import com.obvilor.minius.cocos2dx.baseclasses.CommonProtocol;
import com.obvilor.minius.menu.BGMManager;
import com.obvilor.minius.task.TaskManager;
import com.obvilor.service.BaseEvent;
import com.obvilor.service.game.GameService;
import com.obvilor.service.task.TaskDataStruct;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class PetFightViewController {
	private static PetFightViewController sInstance = null;
	
	private Handler handler = null;
	
	private PetFightViewController() {
		initFields();
	}
	
	/**
	 * Creates the controller lazily under the class lock. hookDestroy resets sInstance to null.
	 */
	public static synchronized PetFightViewController getInstance() {
		if (null == sInstance) {
			sInstance = new PetFightViewController();
		}
		return sInstance;
	}
	
	private void initFields() {
	}
	
	/**
	 * Pauses music and sets the BGM pet fight flag before launching the module.
	 * finishAndResumeMusic in the message handler undoes the flag when the scene closes. The pet
	 * fight task is resolved on every launch.
	 */
	public void startPetFightGame() {
		MiniusCocos2dxActivity.isToPetFightGame = true;
		BGMManager.getInstance(GlobalApp.gGlobalApp).pauseMusic();
		BGMManager.getInstance(GlobalApp.gGlobalApp).setIsInPetFightGame(true);
		MiniusCocos2dxActivity.startCocosActivity(GlobalApp.gMainActivity, CommonProtocol.ModuleEnum.MODULE_petFightGame);
		TaskManager.getInstance().resolveTask(TaskDataStruct.TaskTypeList.TASK_EVENT_PET_FIGHT);
	}
	
	/**
	 * Must run before any invite event is expected, because events reach this object only after
	 * registration. Refusals need the Handler stored here.
	 */
	public void hookInit(Handler handler) {
		EventBus.getDefault().register(this);
		this.handler = handler;
	}
	
	public void hookDestroy(Handler handler) {
		EventBus.getDefault().unregister(this);
		this.handler = null;
		sInstance = null;
	}
	
	public void hookHandleMessage(BaseEvent baseEvent) {
	}
	
	/**
	 * Uses the Handler's toString as the request identifier, so this needs hookInit to have run
	 * and hookDestroy not yet.
	 */
	private void sendRefuseInvite() {
		GameService.GameRefuseInvite request = new GameService.GameRefuseInvite();
		ServiceDispatcher.getInstance().userRequestTransaction(request.toJSONObject(handler.toString()));
	}
	
	private void clearPendingState() {
		
	}
	
	@Subscribe(threadMode = ThreadMode.MainThread)
	public void onUserEvent(BusPetFightInviteRespondEvent event) {
		// Repeated accepts while the module is already showing do not launch it again.
		if (event.mIsAccept) {
			if (CommonProtocol.ModuleEnum.MODULE_petFightGame != MiniusCocos2dxActivity.gCurModule)
			{
				startPetFightGame();
			}
		}
		else {
			sendRefuseInvite();
		}
	}
	
	@Subscribe(threadMode = ThreadMode.MainThread)
	public void onUserEvent(BusAppBackgroundStateChangedEvent event) {
		if (event.mIsToBackground) {
		}
	}
}
