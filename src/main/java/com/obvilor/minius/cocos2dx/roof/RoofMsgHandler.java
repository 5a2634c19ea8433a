/*
 * Dispatches messages that Cocos sends to the roof module. handleCocosMsg first separates
 * acknowledgements from operation commands and reports each acknowledgement to
 * Android2CocosMsgManager as a success flag. A transition command is routed by its TO_VIEW value
 * to a screen launch, a scene load, a dialog or a controller request. A pickupTreasure command is
 * mapped to an action name for SeaSideTownMsgHandler. Unknown operations, views and treasures are
 * ignored, and failures while parsing or launching are caught and printed, so they never reach the
 * caller.
 */
package com.obvilor.minius.cocos2dx.roof;

import static com.obvilor.minius.cocos2dx.roof.RoofProtocol.ACHIEVEMENT_VIEW;
import static com.obvilor.minius.cocos2dx.roof.RoofProtocol.BALLOON_VIEW;
import static com.obvilor.minius.cocos2dx.roof.RoofProtocol.CHAT_VIEW;
import static com.obvilor.minius.cocos2dx.roof.RoofProtocol.CLOAK_ROOM_VIEW;
import static com.obvilor.minius.cocos2dx.roof.RoofProtocol.ESTATE_VIEW;
import static com.obvilor.minius.cocos2dx.roof.RoofProtocol.FALLEN_LEAVES_TREASURE;
import static com.obvilor.minius.cocos2dx.roof.RoofProtocol.GASHAPON_VIEW;
import static com.obvilor.minius.cocos2dx.roof.RoofProtocol.HOUSE_DRESS_VIEW;
import static com.obvilor.minius.cocos2dx.roof.RoofProtocol.HOUSE_VIEW;
import static com.obvilor.minius.cocos2dx.roof.RoofProtocol.MENU_VIEW;
import static com.obvilor.minius.cocos2dx.roof.RoofProtocol.PET_CLOAK_ROOM_VIEW;
import static com.obvilor.minius.cocos2dx.roof.RoofProtocol.PET_SHIT_TREASURE;
import static com.obvilor.minius.cocos2dx.roof.RoofProtocol.PICKUP_TREASURE_VIEW;
import static com.obvilor.minius.cocos2dx.roof.RoofProtocol.SEASIDE_TOWN_VIEW;
import static com.obvilor.minius.cocos2dx.roof.RoofProtocol.SIGN_PIG_VIEW;
import static com.obvilor.minius.cocos2dx.roof.RoofProtocol.TASK_VIEW;
import static com.obvilor.minius.cocos2dx.roof.RoofProtocol.TO_VIEW_KEY;
import static com.obvilor.minius.cocos2dx.roof.RoofProtocol.TRANSITION_VIEW;
import static com.obvilor.minius.cocos2dx.roof.RoofProtocol.TREASURE_KEY;
import static com.obvilor.minius.cocos2dx.roof.RoofProtocol.WATER_FLOWER_TREASURE;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.brarano.lovershouse.R;
import com.obvilor.common.GlobalApp;
import com.obvilor.guest.GuestManager;
import com.obvilor.minius.MiniusMainActivity;
import com.obvilor.minius.activitymanager.MyActivityManager;
import com.obvilor.minius.chat.ChatActivity;
import com.obvilor.minius.cocos2dx.MiniusCocos2dxActivity;
import com.obvilor.minius.cocos2dx.baseclasses.CommonProtocol;
import com.obvilor.minius.cocos2dx.cocosmanager.Android2CocosMsgManager;
import com.obvilor.minius.cocos2dx.communication.Communication;
import com.obvilor.minius.cocos2dx.gashapon.CocGashaponViewController;
import com.obvilor.minius.cocos2dx.housedress.HouseDressViewController;
import com.obvilor.minius.cocos2dx.seasidetown.SeaSideTownMsgHandler;
import com.obvilor.minius.festivalactivity.FestivalHelper;
import com.obvilor.minius.menu.MenuActivity;
import com.obvilor.minius.signin2.SignInLayoutManager2;
import com.obvilor.utils.umengsocial.UmengStatistics;
import com.obvilor.utils.umengsocial.UmengStatistics.Event_3_7_0;
import com.obvilor.utils.umengsocial.UmengStatistics.Event_3_8_0;

import org.json.JSONObject;

//====================================================================================================
//RoofMsgHandler     Cocos2dx场景：屋顶
//====================================================================================================
public class RoofMsgHandler
{
	//------------------------------------------------------------------------------------------------------------------------------------------
	public static void handleCocosMsg(int seqId, CommonProtocol.CommonVal level, CommonProtocol.ModuleEnum module, String operation,
									  CommonProtocol.CommonVal ackResult, JSONObject content)
	{
		// A non-null ackResult marks the message as a reply to an earlier Android request, so
		// operation and content are not examined at all.
		if(ackResult != null) //收到来自Cocos的Ack(发送给Cocos并且需要回复的消息得到Cocos的回复)
		{
			boolean result = false;
			// Only SUCC counts as success; any other value is reported as false.
			if(CommonProtocol.CommonVal.SUCC == ackResult)
			{
				result = true;
			}
			else
			{
				result = false;
			}
			Android2CocosMsgManager.getInstance().handleAck(seqId, result);
		}
		else //收到来自Cocos的操作指令
		{
			// A null operation is dropped silently, and operations other than the two below fall
			// through the switch with no effect.
			if(operation != null)
			{
				switch(operation)
				{
				case TRANSITION_VIEW:
					handleViewTransition(content);
					break;
					
				case PICKUP_TREASURE_VIEW:
					handlePickupTreasure(content);
					break;
				}
			}
		}
	}
	
	//------------------------------------------------------------------------------------------------------------------------------------------
	private static void handleViewTransition(JSONObject content)
	{
		try
		{
			// getString throws when TO_VIEW is missing, and a null content throws too; both land
			// in the catch below, so no transition happens.
			String toView = content.getString(TO_VIEW_KEY);
			// The launching activity is the top one tracked by MyActivityManager; if none is
			// tracked, the whole message is ignored, even for cases that do not use it.
			Activity currentActivity = MyActivityManager.getInstance().getTop();
			if(toView != null && currentActivity != null)
			{
				switch(toView)
				{
				case MENU_VIEW:
				    {
				        currentActivity.startActivity(new Intent(currentActivity, MenuActivity.class));
					    currentActivity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
					    break;
				    }
				case CHAT_VIEW:
				    {
					    currentActivity.startActivity(new Intent(currentActivity, ChatActivity.class));
					    currentActivity.overridePendingTransition(R.anim.transfor_slide_in_right, R.anim.transfor_slide_out_left);
					    UmengStatistics.getInstance().upload_3_7_0_event(GlobalApp.gGlobalApp, Event_3_7_0.ChatEvent_enterChatFromrooftop);
					    break;
				    }
				case HOUSE_VIEW:
					Communication.loadHouse();
					break;
				case SEASIDE_TOWN_VIEW:
					Communication.loadSeasideTown();
					break;	
				case BALLOON_VIEW:
					// This case uses the global Cocos activity rather than currentActivity as the
					// dialog's host.
					FestivalHelper.showFestivalDialog(GlobalApp.gMiniusCocos2dxActivity);
					break;
				case SIGN_PIG_VIEW:
					// Guests get the guest dialog instead of sign-in, and no sign-in click is
					// counted for them.
					if(GuestManager.isGuestMode())
					{
						GuestManager.showGuestDialog(currentActivity);
					}
					else
					{
						SignInLayoutManager2.showSignInDialog(currentActivity);
						UmengStatistics.getInstance().upload3_8_0_event(GlobalApp.gGlobalApp, Event_3_8_0.TaskEvent_clickSignin);
					}
					break;
				case TASK_VIEW:
				    {
					    // If the global Cocos activity is null the request is dropped; the cast
					    // expects a MiniusCocos2dxActivity, and a mismatch would be caught below.
					    if(GlobalApp.gMiniusCocos2dxActivity != null)
						{
							((MiniusCocos2dxActivity)GlobalApp.gMiniusCocos2dxActivity).showTaskList();
							UmengStatistics.getInstance().upload3_8_0_event(GlobalApp.gGlobalApp, Event_3_8_0.TaskEvent_clickTask);
						}
					    break;
				    }
				case ACHIEVEMENT_VIEW:
					{
						// The screen capture call is issued first, and AchievementOpener runs 400
						// ms later on the main activity's handler, so the launch follows the
						// capture call. currentActivity is captured now, so the launch uses it
						// even if the top activity changes during the delay.
						Communication.commCaptureScreen();
						((MiniusMainActivity)GlobalApp.gMainActivity).getMainHandler().postDelayed(
								new AchievementOpener(currentActivity), 400);
						UmengStatistics.getInstance().upload3_8_0_event(GlobalApp.gGlobalApp, Event_3_8_0.TaskEvent_clickAchievement);
						break;
					}
				case HOUSE_DRESS_VIEW:
					{
						HouseDressViewController.getInstance().houseDressCheckUpdateRequest();
						// The analytics event depends on the stored location: a value equal to
						// "house" counts as entering from the house; anything else, including
						// null, counts as entering from the roof.
						if(TextUtils.equals(HOUSE_VIEW, GlobalApp.getUserProfile().getMyLocation()))
						{
							UmengStatistics.getInstance().upload3_8_0_event(GlobalApp.gGlobalApp, Event_3_8_0.FurnitureEvent_enterHouseCloakRoom);
						}
						else
						{
							UmengStatistics.getInstance().upload3_8_0_event(GlobalApp.gGlobalApp, Event_3_8_0.FurnitureEvent_enterRoofCloakRoom);
						}
						break;
					}
				case CLOAK_ROOM_VIEW:
					// Cloak room, pet cloak room and estate each switch scenes through
					// Communication rather than starting an Android activity.
					Communication.loadCloakRoom();
					UmengStatistics.getInstance().upload_3_7_0_event(GlobalApp.gGlobalApp, Event_3_7_0.DressingEvent_enterCloakRoom);
					break;
				case PET_CLOAK_ROOM_VIEW:
					Communication.loadPetCloakRoom();
					break;
				case GASHAPON_VIEW:
					// Only an update check is requested on the controller here; no activity is
					// started in this method.
					CocGashaponViewController.getInstance().checkUpdateRequest();
					UmengStatistics.getInstance().upload_3_7_0_event(GlobalApp.gGlobalApp, Event_3_7_0.GashaponEvent_enterFrombutton);
					break;
				case ESTATE_VIEW:
					Communication.loadEstate();
					UmengStatistics.getInstance().upload_3_7_0_event(GlobalApp.gGlobalApp, Event_3_7_0.HouseEvent_enterMyHouse);
					break;
				// Unrecognized view names are ignored.
				default:
					break;
				}
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	//------------------------------------------------------------------------------------------------------------------------------------------
	private static void handlePickupTreasure(JSONObject content)
	{
		try
		{
			// A missing TREASURE key throws and is caught below; an unrecognized value leaves
			// actionName null, so nothing is forwarded.
			String treasureStr = content.getString(TREASURE_KEY);
			String actionName = null;
			switch(treasureStr)
			{
			case WATER_FLOWER_TREASURE:
				// Each known treasure maps to an action name equal to its protocol value, e.g.
				// "petShit" stays "petShit".
				actionName = "waterFlower";
				break;
				
			case PET_SHIT_TREASURE:
				actionName = "petShit";
				break;
				
			case FALLEN_LEAVES_TREASURE:
				actionName = "fallenLeaves";
				break;
			}
			if(actionName != null)
			{
				// The pickup request itself is made by SeaSideTownMsgHandler using this action
				// name.
				SeaSideTownMsgHandler.handlePickTreasureRequest(actionName);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
}
