/*
 * Routes messages arriving from Cocos for the pet cloak room. handleCocosMsg separates
 * acknowledgements from requests. An ack goes to Android2CocosMsgManager.handleAck and counts as
 * success only when it equals SUCC. A request's operation string picks one private handler, which
 * parses msgContent and then calls PetCloakViewController, Communication or
 * MiniusCocos2dxActivity. JSON errors are printed and the request is dropped; other exceptions
 * also trigger LogConfig.Assert(false).
 */
package com.obvilor.minius.cocos2dx.petcloak;

import com.obvilor.common.GlobalApp;
import com.obvilor.config.LogConfig;
import com.obvilor.minius.cocos2dx.MiniusCocos2dxActivity;
import com.obvilor.minius.cocos2dx.baseclasses.CommonProtocol;
import com.obvilor.minius.cocos2dx.cocosmanager.Android2CocosMsgManager;
import com.obvilor.minius.cocos2dx.communication.Communication;
import com.obvilor.service.petmall.PetMallDataStruct;
import com.obvilor.utils.umengsocial.UmengStatistics;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PetCloakMsgHandler {
	public static void handleCocosMsg(int seqId, CommonProtocol.CommonVal level, CommonProtocol.ModuleEnum module, String operation, 
			CommonProtocol.CommonVal ack, JSONObject msgContent) {
		// A non-null ack marks a reply to an earlier send, so operation and content are ignored in
		// that case.
		if(ack != null) {
			Android2CocosMsgManager.getInstance().handleAck(
					seqId,
					(CommonProtocol.CommonVal.SUCC == ack)
					);
		} else {
			if(operation != null) {
				// The operation string is mapped to an int so the switch can dispatch on it. For
				// example, "recycleItems" gives 3, which calls recycleItems. A null operation does
				// nothing, and an unknown one stays -1 and falls into the empty default.
				int op = -1;
				if(operation.equals(PetCloakProtocol.OP_TRANSITION)) {
					op = 1;
				} else if(operation.equals(PetCloakProtocol.OP_TRANSITION_BACK)) {
					op = 2;
				} else if(operation.equals(PetCloakProtocol.OP_RECYCLE_ITEMS)) {
					op = 3;
				} else if(operation.equals(PetCloakProtocol.OP_SAVE_ITEMS)) {
					op = 0;
				} else {
					op = -1;
				}
				
				switch(op) {
				case 1: // enter mall
					handleTransition(msgContent);
					break;
				case 2: // go back
					goBackToScene();
					break;
				case 3: // recycle items
					recycleItems(msgContent);
					break;
				case 0: // take off or change cloaks
					modifyDress(msgContent);
					break;
				default:
					break;
				}
			}
		}
	}
	
	/**
	 * Reads ITEMS and copies SPECIES, TYPE and ID from each entry into a ViewBuyItemData. The
	 * whole list goes to the controller in one call. A single entry with a missing key throws
	 * before that call, which drops the entire request. An empty array still sends an empty list.
	 */
	private static void modifyDress(JSONObject msgContent) {
		try {
			JSONArray items = msgContent.getJSONArray(PetCloakProtocol.KEY_ITEMS_BUY);
			
			List<PetMallDataStruct.ViewBuyItemData> dresses = new ArrayList<PetMallDataStruct.ViewBuyItemData>();
			
			for(int i = 0; i < items.length(); ++i) {
				JSONObject dressJson = items.getJSONObject(i);
				PetMallDataStruct.ViewBuyItemData dress = new PetMallDataStruct.ViewBuyItemData();
				
				dress.mSpecies = dressJson.getString(PetCloakProtocol.KEY_SPECIES_BUY);
				dress.mType = dressJson.getString(PetCloakProtocol.KEY_TYPE_BUY);
				dress.mId = dressJson.getString(PetCloakProtocol.KEY_ID_BUY);
				
				dresses.add(dress);
			}
			
			PetCloakViewController.getInstance().modifyDressRequest(dresses);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e){
			e.printStackTrace();
			LogConfig.Assert(false);
		}
	}
	
	private static void handleTransition(JSONObject msgContent) {
		try {
			// Only a TO_VIEW equal to petCloakRoomMall has any effect: it loads the mall and
			// records the enter-shop statistics event. Any other view name is ignored.
			String toView = msgContent.getString(PetCloakProtocol.KEY_TO_VIEW);
			
			if(toView != null) {
				if(toView.equals(PetCloakProtocol.VALUE_PET_CLOAK_ROOM_MALL)) {
					Communication.loadPetCloakRoomMall();
					
					// Send umeng event
					UmengStatistics.getInstance().upload_3_7_0_event(
							GlobalApp.gGlobalApp, 
							UmengStatistics.Event_3_7_0.PetEvent_enterShopFromCloakRoom
							);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e){
			e.printStackTrace();
			LogConfig.Assert(false);
		}
	}
	
	/**
	 * Leaves the cloak room by delegating straight to the activity, with no message content read.
	 */
	private static void goBackToScene() {
		MiniusCocos2dxActivity.backToScene();
	}
	
	/**
	 * Rewrites each recycle entry from upper-case keys to lower-case ones before passing them to
	 * the controller. For example, {"SPECIES":"a","TYPE":"b","ID":"c","NUMBER":2} becomes
	 * {"species":"a","type":"b","id":"c","number":2}. NUMBER is read with getInt, so it stays a
	 * number here. A single catch handles every failure and asserts, so one bad entry cancels the
	 * whole request.
	 */
	private static void recycleItems(JSONObject msgContent) {
    	try {
    		JSONArray items = msgContent.getJSONArray(PetCloakProtocol.KEY_ITEMS_RECYCLE);
    		JSONArray cocosItems = new JSONArray();
    		
    		if(items != null) {
    			for(int i = 0; i < items.length(); ++i) {
    				JSONObject item = items.getJSONObject(i);
    				JSONObject cocosItem = new JSONObject();
    				
    				cocosItem.put("species", item.getString(PetCloakProtocol.KEY_SPECIES_RECYCLE));
    				cocosItem.put("type", item.getString(PetCloakProtocol.KEY_TYPE_RECYCLE));
    				cocosItem.put("id", item.getString(PetCloakProtocol.KEY_ID_RECYCLE));
    				cocosItem.put("number", item.getInt(PetCloakProtocol.KEY_NUM_RECYCLE));
    				
    				cocosItems.put(cocosItem);
    			}
    		}
    		
    		PetCloakViewController.getInstance().recycleItemsRequest(cocosItems);
    	} catch (Exception e){
			e.printStackTrace();
			LogConfig.Assert(false);
		}
	}
}
