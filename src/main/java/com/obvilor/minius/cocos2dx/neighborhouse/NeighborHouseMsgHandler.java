/*
 * Receives messages from the Cocos neighbor-house scene and turns them into app actions.
 * handleCocosMsg drops everything in guest mode, treats a message carrying a result as an
 * acknowledgement, and maps any other operation to one private handler. The handlers read the
 * message content, call NeighborHouseViewController for requests, open dialogs or change scenes,
 * and upload statistics events. Content errors are printed and asserted, not thrown.
 * handleTransitionBack is package-visible so NeighborHouse reuses it for the back key.
 */
package com.obvilor.minius.cocos2dx.neighborhouse;

import android.text.TextUtils;

import com.obvilor.common.GlobalApp;
import com.obvilor.config.LogConfig;
import com.obvilor.guest.GuestManager;
import com.obvilor.minius.activitymanager.MyActivityManager;
import com.obvilor.minius.cocos2dx.MapLoadingLayoutManager;
import com.obvilor.minius.cocos2dx.MiniusCocos2dxActivity;
import com.obvilor.minius.cocos2dx.baseclasses.CommonProtocol;
import com.obvilor.minius.cocos2dx.cocosmanager.Android2CocosMsgManager;
import com.obvilor.minius.cocos2dx.communication.Communication;
import com.obvilor.minius.cocos2dx.userguide.UserGuide;
import com.obvilor.minius.layoututils.CustomRepeatDialog;
import com.obvilor.minius.msgnotifymanager.MsgNotifyManager;
import com.obvilor.minius.tv.TvAdHelper;
import com.obvilor.minius.tv.TvAdPreference;
import com.obvilor.utils.dateUtils.PiggyDate;
import com.obvilor.utils.umengsocial.UmengStatistics;

import org.json.JSONObject;

public class NeighborHouseMsgHandler {
	/**
	 * A message with both a result and an operation is handled only as an ack. The operation
	 * string is mapped to a code from 0 to 4, then dispatched; unknown operations get -1 and are
	 * ignored.
	 */
	public static void handleCocosMsg(int seqId, CommonProtocol.CommonVal level, CommonProtocol.ModuleEnum module, 
		   String operation, CommonProtocol.CommonVal result, JSONObject content)
	{
		// Guest mode drops acks too, so requests from this module get no ack handling here.
		if (GuestManager.isGuestMode())
		{
			return;
		}
		
		if (result != null)
		{
			// ack
			Android2CocosMsgManager.getInstance().handleAck(seqId, CommonProtocol.CommonVal.SUCC == result);
		}
		else if (operation != null)
		{
			int type = -1;
			switch (operation)
			{
			case NeighborHouseProtocol.TRANSITION_OP:
				type = 0;
				break;
			
			case NeighborHouseProtocol.TRANSITION_BACK_OP:
				type = 1;
				break;
				
			case NeighborHouseProtocol.RANDOM_VISIT_NEIGHBOR_OP:
				type = 2;
				break;
				
			case NeighborHouseProtocol.SUPPORT_NEIGHBOR_OP:
				type = 3;
				break;
				
			case NeighborHouseProtocol.SHOW_NEIGHBOR_INFO_OP:
				type = 4;
				break;
				
			default:
				type = -1;
				break;
			}
			
			switch (type)
			{
			case 0:
				handleViewTransition(content);
				break;
				
			case 1:
				handleTransitionBack();
				break;
				
			case 2:
				handleRandomVisit();
				break;
				
			case 3:
				handleSupportNeighbor(content);
				break;
				
			case 4:
				handleShowNeighborInfo(content);
				break;
				
			default:
				break;
			}
		}
	}
	
	// 跳转到某个界面
	private static void handleViewTransition(JSONObject content)
	{
		try {
			// A missing TO_VIEW or a null content ends in the catch below; a value matching none
			// of the four views does nothing.
			String toView = content.getString(NeighborHouseProtocol.TO_VIEW_KEY);
			if (TextUtils.equals(toView, NeighborHouseProtocol.SEASIDE_TOWN_VIEW))
			{
				Communication.goCurScene();
				MyActivityManager.getInstance().closeBelowCocosVisibleActivity();
				UmengStatistics.getInstance().upload3_8_0_event(GlobalApp.gGlobalApp, UmengStatistics.Event_3_8_0.NeighborEvent_clickOutdoorOnNeigh);
			}
			else if (TextUtils.equals(toView, NeighborHouseProtocol.TV_VIEW))
			{
				UmengStatistics.getInstance().uploadEvent_3_9_0(GlobalApp.gGlobalApp, UmengStatistics.Event_3_9_0.TVEvent_neighbourClickTV);
				int newNum = MsgNotifyManager.getInstance(GlobalApp.gGlobalApp).getTelevisionNewNum();
				// The watch-or-skip dialog appears only with unread TV items outside the user
				// guide; otherwise the ad check decides.
				if (newNum > 0 && !UserGuide.isInUserGuide())
				{
					CustomRepeatDialog customRepeatDialog = new CustomRepeatDialog();
					customRepeatDialog.show(MyActivityManager.getInstance().getTop(), "观看电视广告赚奖励", "观看完节目则可获得奖励，建议在wifi环境下观看", "不差钱", "赚奖励", new AbandonWatchTvRunnable(), new WatchTvRunnable());
				}
				else if (TvAdHelper.canShowAd(GlobalApp.gGlobalApp))
				{
					// A last limit date equal to today means the daily viewing limit was reached;
					// any other date gets the no-video message. When ads can't be shown, no dialog
					// appears.
					if (TextUtils.equals(PiggyDate.getDateInDay(), TvAdPreference.getLastLimitDate()))
					{
						CustomRepeatDialog customRepeatDialog = new CustomRepeatDialog();
			        	customRepeatDialog.show(MyActivityManager.getInstance().getTop(), "今天观看视频的次数达到上限啦，明天再来吧~", "好哒", null, null, null);
					}
					else
					{
						CustomRepeatDialog customRepeatDialog = new CustomRepeatDialog();
			        	customRepeatDialog.show(MyActivityManager.getInstance().getTop(), "暂无可观看视频，等下再来吧~", "好哒", null, null, null);
			        	
					}

				}
			}
			else if (TextUtils.equals(toView, NeighborHouseProtocol.NEIGHBOR_HOUSE_VIEW))
			{
				// The loading layout is shown before the showLocation request, which registers
				// MapLoadingCallback for the reply.
				MapLoadingLayoutManager.getInstance().show(GlobalApp.gMiniusCocos2dxActivity, false, 3);
				NeighborHouse.sendShowLocation(NeighborHouseProtocol.HOUSE_LOCATION);
			}
			else if (TextUtils.equals(toView, NeighborHouseProtocol.NEIGHBOR_ROOF_VIEW))
			{
				MapLoadingLayoutManager.getInstance().show(GlobalApp.gMiniusCocos2dxActivity, false, 3);
				NeighborHouse.sendShowLocation(NeighborHouseProtocol.ROOF_LOCATION);
			}
		} 
		catch (Exception e) {
			e.printStackTrace();
			LogConfig.Assert(false);
		}
		
	}
	
	// 返回
	static void handleTransitionBack()
	{
		MiniusCocos2dxActivity.backToScene();
		// 友盟计数
		UmengStatistics.getInstance().upload3_8_0_event(GlobalApp.gGlobalApp, UmengStatistics.Event_3_8_0.NeighborEvent_clickReturnOnNeigh);
	}
	
	// 随机拜访
	private static void handleRandomVisit()
	{
		// 友盟计数
		NeighborHouseViewController.getInstance().randomVisitRequest();
		UmengStatistics.getInstance().upload3_8_0_event(GlobalApp.gGlobalApp, UmengStatistics.Event_3_8_0.NeighborEvent_randomVisitFromNeigh);
	}
	
	// 抚摸
	private static void handleSupportNeighbor(JSONObject content)
	{
		try {
			// org.json's getLong also accepts a numeric string such as "1024"; a missing or
			// non-numeric id is printed and asserted, and no request is made.
			long neighborId = content.getLong(NeighborHouseProtocol.NEIGHBOR_ID_KEY);
			NeighborHouseViewController.getInstance().supportNeighborRequest(neighborId);
		} catch (Exception e) {
			e.printStackTrace();
			LogConfig.Assert(false);
		}
	}
	
	// 查看个人信息
	private static void handleShowNeighborInfo(JSONObject content)
	{
		try {
			long neighborId = content.getLong(NeighborHouseProtocol.NEIGHBOR_ID_KEY);
			NeighborHouseViewController.getInstance().getNeighborHomeCardInfoRequest(neighborId, true);
		}
		catch (Exception e) {
			e.printStackTrace();
			LogConfig.Assert(false);
		}
	}
}
