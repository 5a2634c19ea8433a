package com.obvilor.minius.cocos2dx.cocosmanager;

import com.obvilor.common.GlobalApp;
import com.obvilor.config.LogConfig;
import com.obvilor.guest.GuestManager;
import com.obvilor.minius.cocos2dx.MiniusCocos2dxActivity;
import com.obvilor.minius.cocos2dx.baseclasses.Common;
import com.obvilor.minius.cocos2dx.baseclasses.CommonProtocol;
import com.obvilor.minius.cocos2dx.cloakroom.CloakRoom;
import com.obvilor.minius.cocos2dx.communication.Communication;
import com.obvilor.minius.cocos2dx.role.Role;
import com.obvilor.utils.CommonUtils;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONObject;

/**
 * Sends messages from Android to Cocos and keeps the ack callbacks.
 */
public class Android2CocosMsgManager {
	private static Android2CocosMsgManager instance = null;
	
	//消息序号
	private static int seqId = 0;
	//回调函数
	private static ConcurrentHashMap<Integer, A2CMsgCallback> callbacks = null;	
	// 等待发送给Cocos2dx的消息队列
	private static ConcurrentLinkedQueue<JSONObject> pendingMsgs = new ConcurrentLinkedQueue<JSONObject>();	
		/**
		 * Also drops the callback registered ackIdOffset ids earlier, so at most 512 consecutive
		 * ids keep live callbacks. A null callback only clears that older entry.
		 */
		public void putA2CMsgCallback(int seqId, A2CMsgCallback callback) {
		//删除可能的发送回调函数
		callbacks.remove(seqId - ackIdOffset);
		//增加本次的回调
		if(callback != null){
			callbacks.put(seqId, callback);
		}
	}
	/**
	 * Runs and removes the callback registered for the acknowledged message.
	 * @param ackId		sequence id of the acknowledged message
	 */
	public void handleAck(int ackId, boolean suc) {
		// An ack with no registered callback is ignored; the entry is removed either way, so a
		// duplicate ack runs nothing.
		A2CMsgCallback callback = callbacks.get(ackId);
		if(callback != null){
			if(true == suc){
				callback.succ();
			}else{
				callback.fail();
			}
		}
		callbacks.remove(ackId);
	}	

	private void cacheMsg(JSONObject jsonObject){
		if(pendingMsgs != null){
			pendingMsgs.add(jsonObject);
		}
	}
	/**
	 * Sends the cached messages while the Cocos activity is on top.
	 */
	public void sendCacheToCocosSetMsg(){
		if(null == GlobalApp.gMiniusCocos2dxActivity) {
			return;
		}
		
		if(!pendingMsgs.isEmpty()){
			// The size is read once, so messages cached while this loop runs wait for the next
			// call.
			int size = pendingMsgs.size();
			for(int i = 0; i < size; i++){
				// Stop once the Cocos activity is no longer on top
				if(GlobalApp.gMiniusCocos2dxActivityIsTop == true){
					// Polling removes the message before sending it; if sending caches it again,
					// it goes to the back of the queue.
					sendMsg( pendingMsgs.poll() );
				}
				else{
					break;
				}
			}
		}
	}
	
	/**
	 * Window of sequence ids whose callbacks are kept, for example registering id 600 drops the
	 * callback for id 88.
	 */
	private final static int ackIdOffset = 512;
	
	private Android2CocosMsgManager() {
		callbacks = new ConcurrentHashMap<Integer, A2CMsgCallback>();
	}

	public static synchronized Android2CocosMsgManager getInstance() {
		if (instance == null) {
			instance = new Android2CocosMsgManager();
		}
		return instance;
	}

	/**
	 * Returns the current id and then advances it, so the first message gets 0.
	 */
	public static synchronized int getSendMsgSeqId() {
		seqId++;
		return seqId - 1;
	}
	/**
	 * send message to cocos2dx.
	 * 
	 * @param jsonObject
	 */
	public void sendMsg(JSONObject jsonObject){
		sendMsg(jsonObject, false);
	}
	
	/**
	 * @param jsonObject
	 * @param isSending  Whether the forced transmission
	 */
	public void sendMsg(JSONObject jsonObject, boolean isSending) {
		try {
			if (null != jsonObject) {
				// A forced send skips every background and activity check and is never cached.
				if(isSending){
					Cocos2dxManager.sendMessageToCocos2dx(jsonObject.toString());
				}
				else{			
					// Background takes precedence, so forced-send and chat mode flags do not stop
					// caching while the app is in the background.
					if(CommonUtils.isAppRunningInBackground() == true){
						// In the background state, the message is buffered
						cacheMsg(jsonObject);
					}
					else if(GlobalApp.gMiniusCocos2dxActivityIsTop == false 
							&& Communication.gNeedForceSendMsg == false
							&& MiniusCocos2dxActivity.gCurIsChatMode == false ){
						// The app is in the foreground but the Cocos activity is not on top
						// and no forced send or chat mode applies, so the message is buffered
						cacheMsg(jsonObject);
					}else{
						Cocos2dxManager.sendMessageToCocos2dx(jsonObject.toString());
					}
				}
			}
			else {
				LogConfig.i("Android2Cocos msg ERROR, " + "null jsonObject");
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure while sending is logged and asserted, not rethrown to the caller.
			LogConfig.Assert(false);
		}
	}

	//沟通模块
	public void logout(){	
		MiniusCocos2dxActivity.gMiniusCocos2dx_isLogout = true;//登出设置
		Communication.commLogout();		
	}
	
	public void sendAck( int seqId , CommonProtocol.CommonVal result , 
			CommonProtocol.ModuleEnum module  , boolean isPush , String operation ){
		Common.sendAck(seqId, result, module, isPush, operation);
	}
	
	public void login(){
		MiniusCocos2dxActivity.gMiniusCocos2dx_isLogout = false;//设置为未登出状态
		Communication.commLogin( GlobalApp.getUserProfile().getName() , 	GlobalApp.getUserProfile().getMatchName() 
			, GlobalApp.getUserProfile().isMale() ,GuestManager.isGuestMode() );
	}
	
	public void modifyRoleDress() {
		String meDressText = GlobalApp.getUserProfile().getFigure();
		String youDressText = GlobalApp.getUserProfile().getMatchFigure();
		boolean isMale = GlobalApp.getUserProfile().isMale();
		
		if (meDressText != null ) {
			modifyFigure(meDressText,isMale);
			
		}
		if (youDressText != null ) {
			modifyFigure(youDressText,!isMale);
			
		}
	}
	
	public void modifyFigure(String figure, boolean isMaleRole) {
    	// The second argument to setRoleDress is true when the figure's role is the user's own,
    	// which Cocos calls "me".
    	if (isMaleRole && GlobalApp.getUserProfile().isMale()) {
    		
    		Role.setRoleDress(CloakRoom.cloakGetDressDataByStr(figure), true);
    		
		}else if(!isMaleRole && !GlobalApp.getUserProfile().isMale()){
			
    		Role.setRoleDress(CloakRoom.cloakGetDressDataByStr(figure), true);
		}else{
        	
    		Role.setRoleDress(CloakRoom.cloakGetDressDataByStr(figure), false);
		}
	}
	
}
