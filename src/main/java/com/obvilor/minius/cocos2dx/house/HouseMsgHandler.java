/*
 * Reacts to house-scene messages from Cocos. A message with a result is an acknowledgement,
 * forwarded to Android2CocosMsgManager by sequence id. Otherwise only the transition action is
 * handled, and its TO_VIEW value decides what opens from the top activity: a native activity with
 * a slide or fade animation, a Cocos scene loaded through Communication, a dialog, or a
 * check-update request. Most branches also upload a statistics event. Three branches show the
 * guest dialog to guests, and several clear a component's badge through House before opening.
 */
package com.obvilor.minius.cocos2dx.house;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.brarano.lovershouse.R;
import com.obvilor.common.GlobalApp;
import com.obvilor.guest.GuestManager;
import com.obvilor.minius.MiniusMainActivity;
import com.obvilor.minius.activitymanager.MyActivityManager;
import com.obvilor.minius.album.AlbumActivity;
import com.obvilor.minius.chat.ChatActivity;
import com.obvilor.minius.cocos2dx.MiniusCocos2dxActivity;
import com.obvilor.minius.cocos2dx.baseclasses.CommonProtocol.CommonVal;
import com.obvilor.minius.cocos2dx.baseclasses.CommonProtocol.ModuleEnum;
import com.obvilor.minius.cocos2dx.cocosmanager.Android2CocosMsgManager;
import com.obvilor.minius.cocos2dx.communication.Communication;
import com.obvilor.minius.cocos2dx.gashapon.CocGashaponViewController;
import com.obvilor.minius.cocos2dx.housedress.HouseDressViewController;
import com.obvilor.minius.cocos2dx.userguide.UserGuide;
import com.obvilor.minius.community.message.CommunityMessageActivity;
import com.obvilor.minius.community.square.BBSSquareActivity;
import com.obvilor.minius.currencyaccount.CurrencyAccountManager;
import com.obvilor.minius.diary.DiaryActivity;
import com.obvilor.minius.festivalactivity.FestivalHelper;
import com.obvilor.minius.gift.GiftActivity;
import com.obvilor.minius.layoututils.CustomRepeatDialog;
import com.obvilor.minius.map.MapActivity;
import com.obvilor.minius.memorial.MemorialActivity;
import com.obvilor.minius.menu.MenuActivity;
import com.obvilor.minius.msgnotifymanager.MsgNotifyManager;
import com.obvilor.minius.signin2.SignInLayoutManager2;
import com.obvilor.minius.tv.TvAdHelper;
import com.obvilor.minius.tv.TvAdPreference;
import com.obvilor.minius.weather.WeatherActivity;
import com.obvilor.minius.webgame.WebGameListActivity;
import com.obvilor.utils.dateUtils.PiggyDate;
import com.obvilor.utils.umengsocial.UmengStatistics;
import com.obvilor.utils.umengsocial.UmengStatistics.Event_3_7_0;
import com.obvilor.utils.umengsocial.UmengStatistics.Event_3_8_0;
import com.obvilor.utils.umengsocial.UmengStatistics.Event_3_9_0;

import org.json.JSONObject;

public class HouseMsgHandler {
	
	public static void handleCocosMsg(int seqId, 
			CommonVal level,
			ModuleEnum stModule,
			String action,
			CommonVal result,
			JSONObject data) {
		// 收到Ack
		if (result != null) {
			// Any non-null result ends handling here, and only SUCC counts as success.
			Android2CocosMsgManager.getInstance().handleAck(seqId, (CommonVal.SUCC == result
					? true
					: false));
		}
		else if (action != null) {
			switch (action) {
			// Only transition is handled; every other action is ignored.
			case "transition":
				navigateToView(data);
				break;
				
			default:
				break;
			}
		}
	}
	
	private static void navigateToView(JSONObject data) {
		try {
			// A missing TO_VIEW throws and is printed by the catch at the end; with no top
			// activity nothing happens, and an unknown view falls to the default branch.
			String toView = data.getString("TO_VIEW");
			Activity activity = MyActivityManager.getInstance().getTop();
			
			if (toView != null && activity != null) {
				switch (toView) {
				case "chat":
					activity.startActivity(new Intent(activity, ChatActivity.class));
					// overridePendingTransition is called right after startActivity so that the
					// slide animation applies to this launch.
					activity.overridePendingTransition(R.anim.transfor_slide_in_right, R.anim.transfor_slide_out_left);
					UmengStatistics.getInstance().upload_3_7_0_event(GlobalApp.gGlobalApp, Event_3_7_0.ChatEvent_enterChatFromRoom);
					break;
				case "menu":
					activity.startActivity(new Intent(activity, MenuActivity.class));
					activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
					break;
				case "task":
					// The task list and its event happen only while the Cocos activity reference
					// is set; otherwise this view does nothing.
					if (GlobalApp.gMiniusCocos2dxActivity != null) {
						((MiniusCocos2dxActivity)GlobalApp.gMiniusCocos2dxActivity).showTaskList();
						UmengStatistics.getInstance().upload3_8_0_event(GlobalApp.gGlobalApp, Event_3_8_0.TaskEvent_clickTask);
					}
					break;
				case "signPig":
					// Guests get the guest dialog instead of sign-in, and no event is uploaded for
					// them.
					if (GuestManager.isGuestMode()) {
						GuestManager.showGuestDialog(activity);
					} else {
						SignInLayoutManager2.showSignInDialog(activity);
						UmengStatistics.getInstance().upload3_8_0_event(GlobalApp.gGlobalApp, Event_3_8_0.TaskEvent_clickSignin);
					}
					break;
				case "achievement": // 成长记录
					// The screen capture is requested first, and the achievement page opens 400 ms
					// later on the main activity's handler through OpenAchievementTask with the
					// current top activity; the event is uploaded right away.
					Communication.commCaptureScreen();
					((MiniusMainActivity)GlobalApp.gMainActivity).getMainHandler()
						.postDelayed(new OpenAchievementTask(activity), 400);
					UmengStatistics.getInstance().upload3_8_0_event(GlobalApp.gGlobalApp, Event_3_8_0.TaskEvent_clickAchievement);
					break;
				case "houseDress": // 装扮
					// Only a check-update request is sent here; the event recorded depends on the
					// stored location, with "house" counting as the house cloak room and any other
					// value as the roof one.
					HouseDressViewController.getInstance().houseDressCheckUpdateRequest();
					
					if (TextUtils.equals("house", GlobalApp.getUserProfile().getMyLocation())) {
						// 屋子
						UmengStatistics.getInstance().upload3_8_0_event(GlobalApp.gGlobalApp, Event_3_8_0.FurnitureEvent_enterHouseCloakRoom);
					} else {
						// 屋顶
						UmengStatistics.getInstance().upload3_8_0_event(GlobalApp.gGlobalApp, Event_3_8_0.FurnitureEvent_enterRoofCloakRoom);
					}
					break;
				case "cloakRoom": // 人物装扮间
					Communication.loadCloakRoom();
					UmengStatistics.getInstance().upload_3_7_0_event(GlobalApp.gGlobalApp,Event_3_7_0.DressingEvent_enterCloakRoom);
					break;
				case "petCloakRoom": // 宠物装扮间
					Communication.loadPetCloakRoom();
					break;
				case "estate": // 小屋
					Communication.loadEstate();
					UmengStatistics.getInstance().upload_3_7_0_event(GlobalApp.gGlobalApp,Event_3_7_0.HouseEvent_enterMyHouse);
					break;
				case "gashapon":
					CocGashaponViewController.getInstance().checkUpdateRequest();
					UmengStatistics.getInstance().upload_3_7_0_event(GlobalApp.gGlobalApp, Event_3_7_0.GashaponEvent_enterFrombutton);
					break;
				case "album":
					// The badge count of 0 is sent to Cocos before the activity starts; diary and
					// calendar follow the same order.
					House.setNewMsgNum("album", 0);
					activity.startActivity(new Intent(activity, AlbumActivity.class));
					activity.overridePendingTransition(R.anim.transfor_slide_in_right, R.anim.transfor_slide_out_left);
					UmengStatistics.getInstance().upload3_8_0_event(GlobalApp.gGlobalApp, Event_3_8_0.AlbumEvent_enterAlbum);
					break;
				case "diary":
					House.setNewMsgNum("diary", 0);
					activity.startActivity(new Intent(activity, DiaryActivity.class));
					activity.overridePendingTransition(R.anim.transfor_slide_in_right, R.anim.transfor_slide_out_left);
					UmengStatistics.getInstance().upload3_8_0_event(GlobalApp.gGlobalApp, Event_3_8_0.DiaryEvent_enterDiary);
					break;
				case "map": // 地图
					activity.startActivity(new Intent(activity, MapActivity.class));
					activity.overridePendingTransition(R.anim.transfor_slide_in_right, R.anim.transfor_slide_out_left);
					UmengStatistics.getInstance().upload3_8_0_event(GlobalApp.gGlobalApp, Event_3_8_0.MapEvent_enterMap);
					break;
				case "calendar": // 纪念日
					House.setNewMsgNum("calendar", 0);
					activity.startActivity(new Intent(activity, MemorialActivity.class));
					activity.overridePendingTransition(R.anim.transfor_slide_in_right, R.anim.transfor_slide_out_left);
					UmengStatistics.getInstance().upload3_8_0_event(GlobalApp.gGlobalApp, Event_3_8_0.CalendarEvent_enterCalendar);
					break;
				case "window": // 天气
					activity.startActivity(new Intent(activity, WeatherActivity.class));
					activity.overridePendingTransition(R.anim.transfor_slide_in_right, R.anim.transfor_slide_out_left);
					UmengStatistics.getInstance().upload3_8_0_event(GlobalApp.gGlobalApp, Event_3_8_0.WeatherEvent_enterWeather);
					break;
				case "seasideTown": // 海滨小镇
					Communication.loadSeasideTown();
					break;
				case "roof": // 屋顶
					Communication.loadRoof();
					break;
				case "missYouCommunity": // 想你家园
					// Unlike signPig and inAppPurchase, this branch uploads its event for guests
					// too.
					if (GuestManager.isGuestMode()) {
						GuestManager.showGuestDialog(activity);	
					} else {
						activity.startActivity(new Intent(activity, BBSSquareActivity.class));
						activity.overridePendingTransition(R.anim.transfor_slide_in_right, R.anim.transfor_slide_out_left);
					}
					UmengStatistics.getInstance().upload_3_7_0_event(GlobalApp.gGlobalApp, Event_3_7_0.BBSEvent_enterFromRoom);
					break;
				case "missYouCommunityMailbox":
					// 进入想你家园的信箱
					BBSSquareActivity.initBBS(activity);
					activity.startActivity(new Intent(activity, BBSSquareActivity.class));
					activity.overridePendingTransition(0, 0);
					activity.startActivity(new Intent(activity, CommunityMessageActivity.class));
					activity.overridePendingTransition(R.anim.transfor_slide_in_right, R.anim.transfor_slide_out_left);
					UmengStatistics.getInstance().uploadBBSEvent(activity,UmengStatistics.BBSEvent.BBS_EVENT_enterFromLivingRoom);
					break;
				case "balloon":
					// Passes the Cocos activity reference rather than the top activity used by the
					// other branches.
					FestivalHelper.showFestivalDialog(GlobalApp.gMiniusCocos2dxActivity);
					break;
				case "game":
					activity.startActivity(new Intent(activity, WebGameListActivity.class));
					activity.overridePendingTransition(R.anim.transfor_slide_in_right, R.anim.transfor_slide_out_left);
					break;
				case "giftbox":
					activity.startActivity(new Intent(activity, GiftActivity.class));
					activity.overridePendingTransition(R.anim.transfor_slide_in_right, R.anim.transfor_slide_out_left);
					break;
				case "inAppPurchase":
					// Guests see the guest dialog instead of the recharge flow, and no event is
					// uploaded for them.
					if (GuestManager.isGuestMode()) {
						GuestManager.showGuestDialog(activity);
					} else {
						CurrencyAccountManager.handleRechargeMoney(activity, false);
						UmengStatistics.getInstance().upload3_8_0_event(GlobalApp.gGlobalApp, Event_3_8_0.Recharge_clickMoneyBox);
					}
					break;
				case "tv":
					// The TV click event is uploaded before any check, so it is recorded whichever
					// dialog follows.
					UmengStatistics.getInstance().uploadEvent_3_9_0(GlobalApp.gGlobalApp, Event_3_9_0.TVEvent_clickTV);
					// 如果有新消息
					int num = MsgNotifyManager.getInstance(GlobalApp.gGlobalApp).getTelevisionNewNum();
					// When there are new TV items and the user guide is not running, a two-button
					// dialog is shown, with ClickAbandonWatchTvTask and ClickWatchTvTask passed as
					// its button tasks.
					if ((num > 0) && !UserGuide.isInUserGuide()) {
						(new CustomRepeatDialog()).show(MyActivityManager.getInstance().getTop(),
								"\u89c2\u770b\u7535\u89c6\u5e7f\u544a\u8d5a\u5956\u52b1",
								"\u89c2\u770b\u5b8c\u8282\u76ee\u5219\u53ef\u83b7\u5f97\u5956\u52b1\uff0c\u5efa\u8bae\u5728wifi\u73af\u5883\u4e0b\u89c2\u770b",
								"\u4e0d\u5dee\u94b1",
								"\u8d5a\u5956\u52b1",
								new ClickAbandonWatchTvTask(),
								new ClickWatchTvTask());
					} else {
						// Otherwise a one-button notice appears only when TvAdHelper allows ads,
						// and its text depends on whether today's date equals the last limit date
						// stored in TvAdPreference; when ads are not allowed, the tap only records
						// the event.
						if (TvAdHelper.canShowAd(GlobalApp.gGlobalApp)) {
							String nowDate = PiggyDate.getDateInDay();
							if (TextUtils.equals(nowDate, TvAdPreference.getLastLimitDate())) {
								(new CustomRepeatDialog()).show(MyActivityManager.getInstance().getTop(),
										"\u4eca\u5929\u89c2\u770b\u89c6\u9891\u7684\u6b21\u6570\u8fbe\u5230\u4e0a\u9650\u5566\uff0c\u660e\u5929\u518d\u6765\u5427~",
										"\u597d\u54d2",
										null,
										null,
										null);
							} else {
								(new CustomRepeatDialog()).show(MyActivityManager.getInstance().getTop(),
										"\u6682\u65e0\u53ef\u89c2\u770b\u89c6\u9891\uff0c\u7b49\u4e0b\u518d\u6765\u5427~",
										"\u597d\u54d2",
										null,
										null,
										null);
							}
						}
					}
					break;
				default:
					break;
				}
				
			}
		} catch (Exception e) {
			// Any exception in a branch is printed and swallowed, so the remaining steps of that
			// branch are skipped.
			e.printStackTrace();
		}
	}
}
