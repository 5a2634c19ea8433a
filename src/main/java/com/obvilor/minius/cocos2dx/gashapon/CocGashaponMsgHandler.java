/*
 * Receives messages from the Cocos2d-x gashapon scene and routes them. handleCocosMsg treats any
 * message carrying an ack as a reply to an earlier Android send and forwards it to
 * Android2CocosMsgManager. Otherwise it dispatches on the operation string: small handlers either
 * return to the current scene or read EGG_ID from the content and call the
 * CocGashaponViewController singleton.
 */
package com.obvilor.minius.cocos2dx.gashapon;

import com.obvilor.config.LogConfig;
import com.obvilor.minius.cocos2dx.baseclasses.CommonProtocol;
import com.obvilor.minius.cocos2dx.cocosmanager.Android2CocosMsgManager;
import com.obvilor.minius.cocos2dx.communication.Communication;

import org.json.JSONObject;

public class CocGashaponMsgHandler {

	private static void returnToScene() {
		Communication.goCurScene();
	}
	
	/**
	 * getString throws when EGG_ID is missing; unlike in the twist handlers, this failure also
	 * triggers LogConfig.Assert.
	 */
	private static void addEggPv(JSONObject contentJson) {
		try {
			String eggId = contentJson.getString(CocGashaponProtocol.EGG_ID_KEY);
			CocGashaponViewController.getInstance().addEggPvRequest(eggId);
		} catch (Exception e) {
			e.printStackTrace();
			LogConfig.Assert(false);
		}
	}
	
	private static void twistEgg(JSONObject contentJson) {
		try {
			String eggId = contentJson.getString(CocGashaponProtocol.EGG_ID_KEY);
			// false marks a first single twist; twistEggAgain passes true for a repeat.
			CocGashaponViewController.getInstance().twistEggRequest(eggId, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private static void twistEggAgain(JSONObject contentJson) {
		try {
			String eggId = contentJson.getString(CocGashaponProtocol.EGG_ID_KEY);
			CocGashaponViewController.getInstance().twistEggRequest(eggId, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private static void twistTenTimes(JSONObject contentJson) {
		try {
			String eggId = contentJson.getString(CocGashaponProtocol.EGG_ID_KEY);
			// The ten-times pull uses the same split: false here, true in twistTenTimesAgain.
			CocGashaponViewController.getInstance().twistTenTimesEggRequest(eggId, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private static void twistTenTimesAgain(JSONObject contentJson) {
		try {
			String eggId = contentJson.getString(CocGashaponProtocol.EGG_ID_KEY);
			CocGashaponViewController.getInstance().twistTenTimesEggRequest(eggId, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void handleCocosMsg(int seqId, CommonProtocol.CommonVal level, CommonProtocol.ModuleEnum moduleName,
			String operationStr, CommonProtocol.CommonVal ackEnum, JSONObject contentJson) {
		// An ack takes precedence over any operation; the ack counts as success only when it
		// equals CommonVal.SUCC.
		if (ackEnum != null) {
			Android2CocosMsgManager.getInstance().handleAck(seqId, CommonProtocol.CommonVal.SUCC == ackEnum);
		} else if (operationStr != null) {
			// Operations without a case are ignored, as are messages with neither an ack nor an
			// operation.
			switch (operationStr) {
				case CocGashaponProtocol.TRANSITION_BACK_OP:
					returnToScene();
					break;
					
				case CocGashaponProtocol.ADD_EGG_PV_OP:
					addEggPv(contentJson);
					break;
					
				case CocGashaponProtocol.TWIST_EGG_OP:
					twistEgg(contentJson);
					break;
					
				case CocGashaponProtocol.TWIST_EGG_AGAIN_OP:
					twistEggAgain(contentJson);
					break;
					
				case CocGashaponProtocol.TWIST_EGG_TEN_TIMES_OP:
					twistTenTimes(contentJson);
					break;
					
				case CocGashaponProtocol.TWIST_EGG_TEN_TIMES_AGAIN_OP:
					twistTenTimesAgain(contentJson);
					break;
			}
		}
	}
}
