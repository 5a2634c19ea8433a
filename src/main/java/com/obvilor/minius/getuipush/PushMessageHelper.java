/*
 * Turns a push payload into things the user sees. dispatchPushPayload parses the JSON into a
 * PushMessage and branches on notificationType. Default shows a plain or wake-up notification.
 * Alert also schedules an in-app dialog, or parks it in shared preferences when no activity is
 * open so that showDialog can replay it later. Transit shows a notification carrying the raw JSON.
 * When that JSON comes back through resolveTransitPushMessage, its toView key picks an activity or
 * Cocos module to open. Dialog and transit routing both reread the raw JSON, so it travels
 * alongside the parsed fields.
 */
package com.obvilor.minius.getuipush;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.brarano.lovershouse.R;
import com.brarano.lovershouse.WelcomeActivity;
import com.obvilor.common.GlobalApp;
import com.obvilor.common.LaunchPreference;
import com.obvilor.config.LogConfig;
import com.obvilor.minius.MiniusMainActivity;
import com.obvilor.minius.activitymanager.MyActivityManager;
import com.obvilor.minius.alarm.MyAlarmManager;
import com.obvilor.minius.album.AlbumActivity;
import com.obvilor.minius.cocos2dx.MiniusCocos2dxActivity;
import com.obvilor.minius.cocos2dx.baseclasses.CommonProtocol;
import com.obvilor.minius.community.BBSCommonInfo;
import com.obvilor.minius.community.forum.ForumActivity;
import com.obvilor.minius.community.message.CommunityMessageActivity;
import com.obvilor.minius.community.square.BBSSquareActivity;
import com.obvilor.minius.community.topic.CommunityTopicActivity;
import com.obvilor.minius.diary.DiaryActivity;
import com.obvilor.minius.gift.GiftActivity;
import com.obvilor.minius.layoututils.CustomRepeatDialog;
import com.obvilor.minius.mailbox.MailBoxActivity;
import com.obvilor.minius.memorial.MemorialActivity;
import com.obvilor.minius.xnelectricity.ElectricityActivity;
import com.obvilor.utils.CommonUtils;
import com.obvilor.utils.XNTimerManager;
import com.obvilor.utils.xnglobalsharefileutils.XNGlobalSharePreferenceUtils;

import org.json.JSONObject;

public class PushMessageHelper {

	private static final String DEFAULT_SOUND = "default";
	private static final String WAKEUP_SOUND = "wakeup";

	private static final String DEFAULT_TYPE = "default";
	private static final String ALERT_TYPE = "alert";
	private static final String TRANSIT_TYPE = "transit";

	private static final String PETFIGHT_VIEW = "petfight";

	private static final String CALENDAR_VIEW = "calendar";  // 备忘录
	private static final String DIARY_VIEW = "diary";  // 日记
	private static final String ALBUM_VIEW = "album";  // 相册
	private static final String GIFT_BOX_VIEW = "giftBox";  // 礼物盒
	private static final String CLOTHING_MALL_VIEW = "clothingMall";  // 主人服商场
	private static final String PET_MALL_VIEW = "petMall";  // 宠物主题商场
	private static final String FURNITURE_MALL_VIEW = "furnitureMall";  // 家具主题商场
	private static final String COMMUNITY_NEWS_VIEW = "communityNews";  // 该用户的社区消息
	private static final String COMMUNITY_POST_DETAIL_VIEW = "communityPostDetail";  // 社区帖子详情
	private static final String ESTATE_MALL_VIEW = "estateMall";  // 装修商场
	private static final String LOVESTORE_VIEW = "lovestore";  // 疯狂兑吧
	private static final String LOVESTORE_ITEM_LIST_VIEW = "lovestoreItemList";  // 疯狂兑吧单品列表
	private static final String LOVESTORE_ITEM_DETAIL_VIEW = "lovestoreItemDetail";  //疯狂兑吧单品详情
	private static final String LOVESTORE_SUBJECT_VIEW = "lovestoreSubject"; // 疯狂兑吧专题详情
	private static final String LOVESTORE_SUBJECT_LIST_VIEW = "lovestoreSubjectList"; // 疯狂兑吧专题列表
	private static final String MAILBOX_VIEW = "mailbox";  // 信箱

	/**
	 * A null payload is dropped, and the bytes are decoded with the platform default charset.
	 * Alarms are restarted before parsing inside their own try, so a failure there does not stop
	 * the message from being handled. A notificationType other than default, alert or transit is
	 * parsed and then ignored.
	 */
	static void dispatchPushPayload(Context pContext, byte[] payload) {
		if (payload != null) {
			String pushMsg = new String(payload);
			try {
				MyAlarmManager.getInstance(pContext).startFromFirstAlarm();
			} catch (Exception e) {
				e.printStackTrace();
				LogConfig.Assert(false);
			}
			LogConfig.i("dddddd pushMsg " + pushMsg);
			PushMessage pushMessage = parsePushMessage(pushMsg);
			if (pushMessage != null) {
				if (TextUtils.equals(pushMessage.notificationType, DEFAULT_TYPE)) {
					handleDefaultPush(pContext, pushMessage);
				} else if (TextUtils.equals(pushMessage.notificationType, ALERT_TYPE)) {
					handleAlertPush(pContext, pushMessage, pushMsg);
				} else if (TextUtils.equals(pushMessage.notificationType, TRANSIT_TYPE)) {
					handleTransitPush(pContext, pushMessage, pushMsg);
				}
			}
		}
	}

	/**
	 * Returns null when the text is not JSON or lacks notificationType, body.sound or
	 * body.content, since all three are required. Example:
	 * {"notificationType":"alert","body":{"sound":"default","content":"Hi"}} gives sound default,
	 * content Hi and type alert.
	 */
	private static PushMessage parsePushMessage(String pushMsg) {
		PushMessage result = null;
		try {
			PushMessage pushMessage = new PushMessage();
			JSONObject pushMsgJsonObject = new JSONObject(pushMsg);
			pushMessage.sound = pushMsgJsonObject.getJSONObject("body").getString("sound");
			pushMessage.content = pushMsgJsonObject.getJSONObject("body").getString("content");
			pushMessage.notificationType = pushMsgJsonObject.getString("notificationType");
			result = pushMessage;
		} catch (Exception e) {
			e.printStackTrace();
			LogConfig.Assert(false);
		}
		return result;
	}

	/**
	 * Voice and vibration are each opt-in through global preferences that default to false, while
	 * the notification that opens WelcomeActivity is always shown.
	 */
	private static void showDefaultNotification(Context pContext, String notificationContent) {
		if (XNGlobalSharePreferenceUtils.getBooleanConfig("gMenuConf_voice", false)) {
			CommonUtils.sendVoice(pContext);
		}
		if (XNGlobalSharePreferenceUtils.getBooleanConfig("gMenuConf_vibrate", false)) {
			CommonUtils.sendVibrate(pContext);
		}
		CommonUtils.showNotification(pContext, notificationContent, WelcomeActivity.class);
	}

	private static void handleDefaultPush(Context pContext, PushMessage pushMessage) {
		// Only the exact sound value wakeup selects the wake-up notification, which skips the
		// voice and vibration preferences. Any other value, including default, takes the plain
		// path.
		if (TextUtils.equals(pushMessage.sound, WAKEUP_SOUND)) {
			CommonUtils.showWakeupNotification(pContext, pushMessage.content, WelcomeActivity.class);
		} else {  // 默认推送
			showDefaultNotification(pContext, pushMessage.content);
		}
	}

	private static void handleAlertPush(Context pContext, PushMessage pushMessage, String pushMsg) {
		// The target activity is chosen now, but a timer task shows the dialog later on the UI
		// thread.
		final Activity tempTopActivity = MyActivityManager.getInstance().getTop();
		if (tempTopActivity != null) {
			if (tempTopActivity instanceof MiniusMainActivity) {
				// On the main activity the dialog waits 3500 ms and appears on whatever activity
				// is on top at that time. Elsewhere it waits 200 ms and targets this captured
				// activity.
				XNTimerManager.getInstance().postDelay(new MainDialogTask(tempTopActivity, pushMessage, pushMsg), 3500);
			} else {
				XNTimerManager.getInstance().postDelay(new DialogTask(tempTopActivity, pushMessage, pushMsg), 200);
			}
		} else {
			// With no activity open, the dialog is parked as a flag plus the content and raw JSON,
			// which showDialog later reads back.
			XNGlobalSharePreferenceUtils.setBooleanConfig("gHasDialogNotificationMsg", true);
			XNGlobalSharePreferenceUtils.setStringConfig("gDialogNotificationMsg", pushMessage.content);
			XNGlobalSharePreferenceUtils.setStringConfig("gDialogPushMsg", pushMsg);
		}
		// 通知栏
		showDefaultNotification(pContext, pushMessage.content);    // 弹出对话框时也显示notification
	}

	/**
	 * Uses the same voice and vibration preferences as showDefaultNotification, but the
	 * notification carries the full raw JSON so that a tap can later be routed by toView.
	 */
	private static void handleTransitPush(Context pContext, PushMessage pushMessage, String pushMsg) {
		if (XNGlobalSharePreferenceUtils.getBooleanConfig("gMenuConf_voice", false)) {
			CommonUtils.sendVoice(pContext);
		}
		if (XNGlobalSharePreferenceUtils.getBooleanConfig("gMenuConf_vibrate", false)) {
			CommonUtils.sendVibrate(pContext);
		}
		CommonUtils.showTransitNotification(pContext, pushMessage.content, pushMsg);
	}

	public static void showDialog(Activity pActivity) {
		// Replays a dialog parked by handleAlertPush. The defaults of empty content and null JSON
		// make showPushDialog do nothing when a key is missing.
		if (XNGlobalSharePreferenceUtils.getBooleanConfig("gHasDialogNotificationMsg", false)) {
			showPushDialog(pActivity, XNGlobalSharePreferenceUtils.getStringConfig("gDialogNotificationMsg", ""), XNGlobalSharePreferenceUtils.getStringConfig("gDialogPushMsg", null));
		}
	}

	static void showPushDialog(Activity pActivity, String pContent, String pPushMsg) {
		// Needs non-empty content, non-empty JSON and an activity; without all three nothing
		// changes, including the parked flag.
		if (!TextUtils.isEmpty(pContent) && !TextUtils.isEmpty(pPushMsg) && pActivity != null) {
			// The parked flag is cleared before parsing, so a message whose JSON fails to parse is
			// not replayed again.
			XNGlobalSharePreferenceUtils.setBooleanConfig("gHasDialogNotificationMsg", false);
			try {
				JSONObject pushMsgJsonObject = new JSONObject(pPushMsg);
				// toView is required; if it is absent the exception is caught and no dialog
				// appears. petfight shows an accept or decline prompt wired to the EventBus
				// runnables, and any other value shows the content with a single confirm button.
				String toView = pushMsgJsonObject.getString("toView");
				if (TextUtils.equals(toView, PETFIGHT_VIEW)) {  // 宠物邀请大作战
					new CustomRepeatDialog().show(pActivity, "TA邀请你一起玩宠物大作战，是否接受邀请?", "接受", "稍后再玩", new PetFightAcceptRunnable(), new PetFightDeclineRunnable());
				} else {
					new CustomRepeatDialog().show(pActivity, "通知", pContent, "确认", null, null, null);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	public static void resolveTransitPushMessage(String pPushMessage) {
		try {
			LogConfig.i("dddddd resolveTransitPushMessage " + pPushMessage);
			// Acts only while WelcomeActivity.gHasPushTransit is set. The flag and its stored
			// message are cleared first, so a second call for the same tap does nothing.
			if (WelcomeActivity.gHasPushTransit) {
				WelcomeActivity.gHasPushTransit = false;
				WelcomeActivity.gHasPushTransitMsg = "";
				// 打开app时应当已经登陆过了
				LaunchPreference launchPreference = GlobalApp.getLaunchPreference();
				// Routing needs a saved account and password; without them the already cleared
				// flag means this message is dropped.
				if (launchPreference.hasLastUserAccount() && launchPreference.hasLastUserPassword()) {
					if (!TextUtils.isEmpty(pPushMessage)) {
						JSONObject pushMsgJsonObject = new JSONObject(pPushMessage);
						String toView = pushMsgJsonObject.getString("toView");
						// extraInfo is read for every view, so a message without it throws before
						// any branch runs and opens nothing.
						JSONObject extraInfo = pushMsgJsonObject.getJSONObject("extraInfo");

						if (TextUtils.equals(toView, CALENDAR_VIEW)) {
							startPushActivity(MemorialActivity.class);
						} else if (TextUtils.equals(toView, DIARY_VIEW)) {
							startPushActivity(DiaryActivity.class);
						} else if (TextUtils.equals(toView, ALBUM_VIEW)) {
							startPushActivity(AlbumActivity.class);
						} else if (TextUtils.equals(toView, GIFT_BOX_VIEW)) {
							startPushActivity(GiftActivity.class);
						} else if (TextUtils.equals(toView, LOVESTORE_VIEW)) {
							startPushActivity(ElectricityActivity.class);
						} else if (TextUtils.equals(toView, LOVESTORE_ITEM_LIST_VIEW)) {
							// 参数: type, id, title
							ElectricityActivity.setStartListFragment(extraInfo.getString("type"), extraInfo.getString("id"), extraInfo.getString("title"));
							// The start fragment set just above must be in place before
							// ElectricityActivity launches; the detail, subject and subject-list
							// branches below keep the same order.
							startPushActivity(ElectricityActivity.class);
						} else if (TextUtils.equals(toView, LOVESTORE_ITEM_DETAIL_VIEW)) {
							// 参数: itemId
							ElectricityActivity.setStartDetailFragment(extraInfo.getString("itemId"));
							startPushActivity(ElectricityActivity.class);
						} else if (TextUtils.equals(toView, LOVESTORE_SUBJECT_VIEW)) {
							// 参数: subjectId
							ElectricityActivity.setStartSubjectDetailFragment(extraInfo.getString("subjectId"));
							startPushActivity(ElectricityActivity.class);
						} else if (TextUtils.equals(toView, LOVESTORE_SUBJECT_LIST_VIEW)) {
							// 参数: subjectListId, title
							ElectricityActivity.setStartSubjectListFragment(extraInfo.getString("subjectListId"), extraInfo.getString("title"));
							startPushActivity(ElectricityActivity.class);
						} else if (TextUtils.equals(toView, COMMUNITY_NEWS_VIEW)) {
							// Community messages open only when the user is not already in the
							// community and an activity is on top, and the community is
							// initialised from that activity first.
							if (!BBSSquareActivity.gIsUserInCommunity) {
								Activity tempActivity = MyActivityManager.getInstance().getTop();
								if (tempActivity != null) {
									BBSSquareActivity.initBBS(tempActivity);
									startPushActivity(CommunityMessageActivity.class);
								}
							}

						} else if (TextUtils.equals(toView, COMMUNITY_POST_DETAIL_VIEW)) {
							if (!BBSSquareActivity.gIsUserInCommunity) {
								Activity tempActivity = MyActivityManager.getInstance().getTop();
								if (tempActivity != null) {
									BBSSquareActivity.initBBS(tempActivity);
									// Builds a back stack of square, forum and topic screens in
									// that order; the first two switch with no animation, so only
									// the slide into the topic is seen.
									Intent squareIntent = new Intent(tempActivity, BBSSquareActivity.class);
									tempActivity.startActivity(squareIntent);
									tempActivity.overridePendingTransition(0, 0);

									Intent forumIntent = new Intent(tempActivity, ForumActivity.class);
									BBSCommonInfo.getInstance().setTopic(extraInfo.getString("topic"));
									tempActivity.startActivity(forumIntent);
									tempActivity.overridePendingTransition(0, 0);

									Intent topicIntent = new Intent(tempActivity, CommunityTopicActivity.class);
									topicIntent.putExtra(BBSCommonInfo.TAG_TOPIC, extraInfo.getString("topic"));
									// postId must be a number in extraInfo; if it or topic is
									// missing, the exception comes after the square and forum
									// screens have already been started.
									topicIntent.putExtra(BBSCommonInfo.TAG_POST_ID, extraInfo.getLong("postId"));
									tempActivity.startActivity(topicIntent);
									tempActivity.overridePendingTransition(R.anim.transfor_slide_in_right, R.anim.transfor_slide_out_left);
								}
							}
						} else if (TextUtils.equals(toView, CLOTHING_MALL_VIEW)) {
							// Mall views go through startCocosModule and are ignored unless the
							// Cocos scene is on top in one of its home modules; furnitureMall
							// passes a null module.
							startCocosModule(CommonProtocol.ModuleEnum.MODULE_cloakRoomMall);
						} else if (TextUtils.equals(toView, PET_MALL_VIEW)) {
							startCocosModule(CommonProtocol.ModuleEnum.MODULE_petCloakRoomMall);
						} else if (TextUtils.equals(toView, FURNITURE_MALL_VIEW)) {
							startCocosModule(null);
						} else if (TextUtils.equals(toView, ESTATE_MALL_VIEW)) {
							startCocosModule(CommonProtocol.ModuleEnum.MODULE_estateMall);
						} else if (TextUtils.equals(toView, MAILBOX_VIEW)) {
							startPushActivity(MailBoxActivity.class);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogConfig.Assert(false);
		}
	}

	/**
	 * Launches from the top activity with a right-to-left slide, and does nothing when no activity
	 * is tracked.
	 */
	private static void startPushActivity(Class pClass) {
		Activity tempActivity = MyActivityManager.getInstance().getTop();
		if (tempActivity != null) {
			Intent intent = new Intent(tempActivity, pClass);
			tempActivity.startActivity(intent);
			tempActivity.overridePendingTransition(R.anim.transfor_slide_in_right, R.anim.transfor_slide_out_left);
		}
	}

	/**
	 * Starts the given scene only when the Cocos activity exists, is on top and its current module
	 * is house, roof or seaside town; in any other state the request is dropped without notice.
	 */
	public static void startCocosModule(CommonProtocol.ModuleEnum module) {
		// 在主页面才起作用
		if (GlobalApp.gMiniusCocos2dxActivity != null && GlobalApp.gMiniusCocos2dxActivityIsTop &&
				(CommonProtocol.ModuleEnum.MODULE_house == MiniusCocos2dxActivity.gCurModule
						|| CommonProtocol.ModuleEnum.MODULE_roof == MiniusCocos2dxActivity.gCurModule
						|| CommonProtocol.ModuleEnum.MODULE_seasideTown == MiniusCocos2dxActivity.gCurModule)) {
			((MiniusCocos2dxActivity) GlobalApp.gMiniusCocos2dxActivity).startTargetScene(module);
		}
	}

	/**
	 * Holds the parsed fields of a push message. Only parsePushMessage fills them, through the
	 * private constructor, and all three are non-null whenever it returns a message.
	 */
	static class PushMessage {
		String sound;
		String content;
		String notificationType;

		private PushMessage() {
		}
	}
}
