/*
 * Covers the daily features reached from the house: achievements, gifts, the daily sign-in, the
 * month card, daily and guide tasks, and festivals. openHouse registers a fresh account on
 * ServerStandIn and points HttpManager, GlobalContext and the user profile at its id. It then
 * starts the main screen and the cocos scene, acknowledges the engine's loadModule requests until
 * the house is the current module, and dismisses the sign-in dialog the house offers. Tests send
 * house transitions through tapHouse, build each screen the app starts with opened, and wait on
 * server replies with until, which runs the main looper between polls.
 */
package com.obvilor.minius.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.brarano.lovershouse.R;
import com.obvilor.common.GlobalApp;
import com.obvilor.config.Config;
import com.obvilor.dispatcher.PresenterDispatcher;
import com.obvilor.dispatcher.ServiceDispatcher;
import com.obvilor.minius.MiniusMainActivity;
import com.obvilor.minius.achievement.AchievementActivity;
import com.obvilor.minius.achievement.AchievementItemHolder;
import com.obvilor.minius.achievement.AchievementManager;
import com.obvilor.minius.achievement.AchievementShareActivity;
import com.obvilor.minius.cocos2dx.MiniusCocos2dxActivity;
import com.obvilor.minius.cocos2dx.baseclasses.CommonProtocol;
import com.obvilor.minius.cocos2dx.cocosmanager.Cocos2dxManager;
import com.obvilor.minius.currencyaccount.purchase.PurchaseActivity;
import com.obvilor.minius.currencyaccount.purchase.PurchaseConstants;
import com.obvilor.minius.festivalactivity.FestivalDialog;
import com.obvilor.minius.festivalactivity.FestivalHelper;
import com.obvilor.minius.festivalactivity.FestivalListDialog;
import com.obvilor.minius.festivalactivity.FestivalSignDialog;
import com.obvilor.minius.gift.GiftActivity;
import com.obvilor.minius.msgnotifymanager.MsgNotifyManager;
import com.obvilor.minius.signin.EveryDaySignInActivity;
import com.obvilor.minius.signin2.SignIn2SuccDialog;
import com.obvilor.minius.signin2.SignInDialog2;
import com.obvilor.minius.signin2.SignInVipTipsDialog;
import com.obvilor.minius.specialevent.SpecialEventActivity;
import com.obvilor.minius.userguidetask.UGTaskManager;
import com.obvilor.minius.userguidetask.UGTaskPreference;
import com.obvilor.model.currency.CurrencyDAO;
import com.obvilor.network.HttpManager;
import com.obvilor.service.achievement.AchievementProtocol;
import com.obvilor.service.currency.CurrencyService;
import com.obvilor.service.register.RegisterService;
import com.obvilor.service.specialevent.FestivalStruct;
import com.obvilor.storage.FileManager;
import com.obvilor.storage.GlobalContext;
import com.obvilor.utils.ScreenShootUtil;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

import org.cocos2dx.lib.ShadowCocos2dxManager;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.server.ServerStandIn;

/**
 * The daily play's jobs, each opened from the house scene by the message its button sends (the
 * test plays the engine), for a couple registered on the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class DailyPlayTest {
	static {
		// Started before any test, since openHouse registers on it.
		ServerStandIn.ensureStarted();
	}

	private ActivityController<MiniusMainActivity> main;
	private ActivityController<MiniusCocos2dxActivity> scene;

	@Before
	public void openHouse() throws Exception {
		final RegisterService.Register reg = new RegisterService.Register();
		reg.mEmail = "daily" + System.nanoTime() + "@app.example";
		reg.mPassword = "secret";
		reg.mRequest_isMale = true;
		// Stays "0" until registration returns the real id.
		HttpManager.gPrivateId = "0";
		HttpManager.gEmail = reg.mEmail;
		// Opened under "0" first and reopened once the real id is known.
		GlobalContext.openContext(RuntimeEnvironment.getApplication(), "0", reg.mEmail, true, "me", "you");
		PresenterDispatcher.getInstance().registerRespondHandler("DailyPlayTest", new Handler(Looper.getMainLooper()));
		// Sent under the DailyPlayTest tag, so the reply comes through the handler registered
		// above.
		ServiceDispatcher.getInstance().userRequestTransaction(reg.toJSONObject("DailyPlayTest"));
		until(() -> reg.mMaleId != null);
		HttpManager.gPrivateId = reg.mMaleId;
		GlobalContext.openContext(RuntimeEnvironment.getApplication(), reg.mMaleId, reg.mEmail, true, "me", "you");
		GlobalApp.getUserProfile().setPersonId(reg.mMaleId);
		GlobalApp.getUserProfile().setIsMale(true);
		GlobalApp.getUserProfile().setName("me");
		GlobalApp.getUserProfile().setMyLocation("house");
		ShadowCocos2dxManager.inbox.clear();
		// gCurModule is static, so it is reset to make the wait below see this test's house load.
		MiniusCocos2dxActivity.gCurModule = null;
		main = Robolectric.buildActivity(MiniusMainActivity.class).setup();
		// Built from the intent the main screen started, so it gets whatever extras the app put on
		// it.
		scene = Robolectric.buildActivity(MiniusCocos2dxActivity.class, shadowOf(main.get()).getNextStartedActivity()).setup();
		// The engine loads each module asked for (stale asks too) until the house is up.
		until(() -> {
			for (String msg : new ArrayList<String>(ShadowCocos2dxManager.inbox)) {
				if (msg.contains("loadModule")) {
					ShadowCocos2dxManager.inbox.remove(msg);
					// Each request is answered with "succ" under its own SEQ_ID.
					send(new JSONObject(msg).getInt("SEQ_ID"), "manager", new JSONObject().put("RESULT", "succ"));
				}
			}
			return MiniusCocos2dxActivity.gCurModule == CommonProtocol.ModuleEnum.MODULE_house;
		});
		// The house's daily check offers today's sign-in first.
		until(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof SignInDialog2));
		dismissDialogs();
	}

	@After
	public void close() throws Exception {
		// Dialogs are dismissed before the screens that showed them are destroyed.
		dismissDialogs();
		scene.pause().stop().destroy();
		main.pause().stop().destroy();
	}

	/** A dialog left open keeps its manager's "showing" mark, so each ends dismissed. */
	private static void dismissDialogs() throws Exception {
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			dialog.dismiss();
		}
		idle();
	}

	private static void send(int seqId, String level, JSONObject content) throws Exception {
		// Scene messages go to the house module; any other level goes to communication.
		Cocos2dxManager.cocos2dxSendMessageToPlatform(new JSONObject().put("SEQ_ID", seqId).put("LEVEL", level)
				.put("MODULE", level.equals("scene") ? "house" : "communication").put("CONTENT", content).toString());
		idle();
	}

	/** A tap on a button of the house scene. */
	private static void tapHouse(String toView) throws Exception {
		send(0, "scene", new JSONObject().put("OPERATION", "transition").put("TO_VIEW", toView));
	}

	private static void idle() throws Exception {
		// 100 ms of looper time plus 20 ms of real sleep for the server threads.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		Thread.sleep(20);
	}

	/** Waits (the server answers on other threads) until the condition holds. */
	private static void until(Callable<Boolean> done) throws Exception {
		// At most 150 rounds, about 15 s of looper time and 3 s of sleep, then a last check whose
		// failure fails the test.
		for (int i = 0; i < 150 && !done.call(); i++) {
			idle();
		}
		assertTrue(done.call());
	}

	private <T extends Activity> ActivityController<T> opened(Class<T> type) throws Exception {
		// peek leaves the intent queued, so the get below claims the same one the wait saw.
		until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		// The caller gets the controller; nothing here keeps it for teardown.
		return Robolectric.buildActivity(type, intent).setup();
	}

	@Test
	public void achievementListClaimsAndSharesAFinishedOne() throws Exception {
		// Five decorate events are resolved, which must leave one achievement finished but
		// unclaimed.
		for (int i = 0; i < 5; i++) {
			AchievementManager.getInstance().resolveAchievement(AchievementProtocol.AchievementType.DECORATE);
		}
		// Twenty idles, 2 s of looper time, let the resolved events settle before the list opens.
		for (int i = 0; i < 20; i++) {
			idle();
		}
		tapHouse("achievement");
		final ListView list = (ListView) opened(AchievementActivity.class).get().findViewById(R.id.achievement_show_list_lv);
		// Every kind is listed; the finished, unclaimed one comes first.
		until(() -> list.getAdapter().getCount() > 0
				&& ((AchievementItemHolder.AchievementItemDataHolder) list.getAdapter().getItem(0)).mAchievementIsFinish);
		View row = list.getAdapter().getView(0, null, list);
		// A claimed row hides its candy reward and shows the second layout; a fresh getView of row
		// 0 shows the new state.
		row.findViewById(R.id.achievement_finish_rl).performClick();
		View claimed = list.getAdapter().getView(0, null, list);
		assertEquals(View.INVISIBLE, claimed.findViewById(R.id.achievement_finish_reward_candy_tv).getVisibility());
		assertEquals(View.VISIBLE, claimed.findViewById(R.id.achievement_list_item_rl_02).getVisibility());
		// The engine's screen shot, which the share page shows.
		java.io.File file = new java.io.File(FileManager.getInstance().formatImageName(ScreenShootUtil.gMiniusMainBitmapPathName));
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(90, 160, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		row.findViewById(R.id.achievement_share_iv).performClick();
		// The share screen must not finish as it opens.
		assertFalse(opened(AchievementShareActivity.class).get().isFinishing());
	}

	@Test
	public void giftBoxAsksForTheGiftList() throws Exception {
		tapHouse("giftbox");
		ListView gifts = (ListView) opened(GiftActivity.class).get().findViewById(R.id.gift_list_view);
		// A fresh account has no gifts, so the list is empty.
		assertEquals(0, gifts.getAdapter().getCount());
	}

	@Test
	public void dailySignInPaysOnceADay() throws Exception {
		tapHouse("signPig");
		final Dialog dialog = ShadowDialog.getLatestDialog();
		// signPig shows SignInDialog2 at once.
		assertTrue(dialog instanceof SignInDialog2);
		final GridView grid = (GridView) dialog.findViewById(R.id.signin2_my_gridview);
		until(() -> grid.getAdapter().getCount() > 1);
		// Day 0 is clicked; the success dialog follows once the server accepts the sign-in.
		grid.performItemClick(null, 0, 0);
		until(() -> ShadowDialog.getLatestDialog() instanceof SignIn2SuccDialog);
		ShadowDialog.getLatestDialog().findViewById(R.id.signin2_succ_btn).performClick();
		idle();
		tapHouse("signPig");
		final GridView again = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.signin2_my_gridview);
		until(() -> again.getAdapter().getCount() > 1);
		// A second click the same day, this time on day 1, brings no success dialog; the sign-in
		// dialog stays showing.
		again.performItemClick(null, 1, 1);
		idle();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(ShadowDialog.getLatestDialog() instanceof SignIn2SuccDialog);
		// Opened directly, EveryDaySignInActivity lists 15 days.
		GridView days = (GridView) Robolectric.buildActivity(EveryDaySignInActivity.class).setup().get().findViewById(R.id.signin_activity_gv);
		assertEquals(15, days.getAdapter().getCount());
	}

	@Test
	public void paidMonthCardShowsItsDaysAndPaysTheSignInItsAward() throws Exception {
		// A month card ordered for WeChat stays unpaid until the test marks it paid; the app's check credits it.
		PurchaseActivity.gPurchaseType = PurchaseConstants.gRechargeRmb25;
		// Set before setup so the screen starts with this purchase type.
		PurchaseActivity purchase = Robolectric.buildActivity(PurchaseActivity.class).setup().get();
		purchase.findViewById(R.id.piggy_bank_order_wx_rl).performClick();
		purchase.findViewById(R.id.piggy_bank_order_conform_tv).performClick();
		// The order appears in CurrencyDAO as an uncertain tx order once the server has created
		// it.
		until(() -> !CurrencyDAO.selectUncertainOrder(CurrencyDAO.PAY_TYPE_tx).isEmpty());
		// ServerStandIn marks the order paid; checkWXPayOrder must then take it off the uncertain
		// list.
		ServerStandIn.setPaid(CurrencyDAO.selectUncertainOrder(CurrencyDAO.PAY_TYPE_tx).get(0).getOrderId());
		CurrencyService.checkWXPayOrder();
		until(() -> CurrencyDAO.selectUncertainOrder(CurrencyDAO.PAY_TYPE_tx).isEmpty());
		tapHouse("signPig");
		final Dialog dialog = ShadowDialog.getLatestDialog();
		// The text is compared exactly, so both its wording and the 30-day count are checked.
		until(() -> ((android.widget.TextView) dialog.findViewById(R.id.signin2_vip_remain_days_tv)).getText().toString().equals("月卡有效期还剩30天"));
		final GridView grid = (GridView) dialog.findViewById(R.id.signin2_my_gridview);
		until(() -> grid.getAdapter().getCount() > 1);
		grid.performItemClick(null, 0, 0);
		until(() -> ShadowDialog.getLatestDialog() instanceof SignIn2SuccDialog);
		ShadowDialog.getLatestDialog().findViewById(R.id.signin2_succ_btn).performClick();
		// Closing the success dialog leads on to the VIP tips dialog for the card holder.
		until(() -> ShadowDialog.getLatestDialog() instanceof SignInVipTipsDialog);
	}

	@Test
	public void dailyTaskFrameListsDoesAndPays() throws Exception {
		tapHouse("task");
		final ListAdapter tasks = ((ListView) scene.get().findViewById(R.id.task_show_task_list)).getAdapter();
		// A new account has four daily tasks, and the first is not done yet.
		assertEquals(4, tasks.getCount());
		final TaskItemHolder.TaskItemDataHolder first = (TaskItemHolder.TaskItemDataHolder) tasks.getItem(0);
		assertFalse(first.mFinished);
		// Resolves the first task's type through TaskManager as if the user had done it; tapping
		// task again reloads the frame.
		TaskManager.getInstance().resolveTask(com.obvilor.service.task.TaskDataStruct.TaskTypeList.findFirstByValue(first.mTaskType));
		tapHouse("task");
		// Found by type rather than by position, so a reordering after the reload does not matter.
		until(() -> {
			for (int i = 0; i < tasks.getCount(); i++) {
				TaskItemHolder.TaskItemDataHolder t = (TaskItemHolder.TaskItemDataHolder) tasks.getItem(i);
				if (t.mTaskType.equals(first.mTaskType)) {
					return t.mFinished;
				}
			}
			return false;
		});
	}

	@Test
	public void userGuideTaskFrameUnlocksAfterTheFirstTask() throws Exception {
		UGTaskPreference.setNeedShowUGTask(true);
		tapHouse("task");
		ListView list = (ListView) scene.get().findViewById(R.id.task_show_task_list);
		// With the guide on, the list has 6 + 1 rows, and the button in row 1 starts out not
		// clickable.
		assertEquals(6 + 1, list.getAdapter().getCount());
		assertFalse(list.getAdapter().getView(1, null, list).findViewById(R.id.task_show_list_item_btn).isClickable());
		UGTaskManager.getInstance().resolveTask("adoptPet");
		// The frame is reopened on every poll so that each check sees a freshly loaded list.
		until(() -> {
			tapHouse("task");
			return list.getAdapter().getView(1, null, list).findViewById(R.id.task_show_list_item_btn).isClickable();
		});
	}

	private static FestivalStruct.FestivalDataStruct festival(String id, String toView) throws Exception {
		// A transit festival whose extra info gives an event page URL and title on the Config
		// host, with shareToReward set to "no".
		FestivalStruct.FestivalDataStruct f = new FestivalStruct.FestivalDataStruct();
		f.mId = id;
		f.mType = "transit";
		f.mToView = toView;
		f.mImageUrl = Config.gHttpIP + "file/festival.png";
		f.mExtraInfo = new JSONObject().put("url", Config.gHttpIP + "file/event.html").put("title", "event").put("shareToReward", "no");
		return f;
	}

	@Test
	public void festivalBalloonShowsOneOrTheList() throws Exception {
		// With one festival, the balloon opens FestivalDialog directly; with two it opens
		// FestivalListDialog.
		FestivalHelper.setFestivalInfo(Arrays.asList(festival("1", "html")));
		tapHouse("balloon");
		assertTrue(ShadowDialog.getLatestDialog() instanceof FestivalDialog);
		ShadowDialog.getLatestDialog().dismiss();
		// One second of real sleep gets past the balloon's 800 ms guard between taps.
		Thread.sleep(1000);
		FestivalHelper.setFestivalInfo(Arrays.asList(festival("1", "html"), festival("2", "activitySignIn")));
		tapHouse("balloon");
		assertTrue(ShadowDialog.getLatestDialog() instanceof FestivalListDialog);
	}

	@Test
	public void balloonListOpensTheServersSignInFestivalThatSignsOnceADay() throws Exception {
		// The login's update check brings the server's festivals.
		FestivalHelper.setFestivalInfo(null);
		MsgNotifyManager.getInstance(main.get()).checkUpdateMsgRequest();
		until(() -> FestivalHelper.getFestivalInfo() != null && FestivalHelper.getFestivalInfo().stream().anyMatch(f -> f.mToView.equals("activitySignIn")));
		FestivalStruct.FestivalDataStruct sign = FestivalHelper.getFestivalInfo().stream().filter(f -> f.mToView.equals("activitySignIn")).findFirst().get();
		// The balloon ignores a tap within 800 ms of the last one it took.
		until(() -> {
			// Tapped again on every poll, since a tap within 800 ms of the last one taken is
			// ignored.
			tapHouse("balloon");
			return ShadowDialog.getLatestDialog() instanceof FestivalListDialog;
		});
		ListView festivals = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.festival_list);
		// The row clicked is the sign-in festival's index in FestivalHelper's list.
		festivals.performItemClick(null, FestivalHelper.getFestivalInfo().indexOf(sign), 0);
		assertTrue(ShadowDialog.getLatestDialog() instanceof FestivalSignDialog);
		final GridView days = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.festival_grid_me);
		until(() -> days.getAdapter().getCount() == 5);
		// The first day's signed icon doubles as its sign-in button; clicking it signs day 0 and
		// brings up the success dialog.
		days.getAdapter().getView(0, null, days).findViewById(R.id.festival_sign_item_signed_iv).performClick();
		until(() -> ShadowDialog.getLatestDialog() instanceof SignIn2SuccDialog);
		// Opened again the same day, the first day shows signed and no day offers a sign-in.
		FestivalHelper.handleTransfer(scene.get(), sign.mToView, sign.mId, sign.mExtraInfo);
		final GridView again = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.festival_grid_me);
		// Day 1 shows no signed icon, while day 0 does.
		until(() -> again.getAdapter().getCount() == 5
				&& again.getAdapter().getView(1, null, again).findViewById(R.id.festival_sign_item_signed_iv).getVisibility() == View.GONE);
		assertEquals(View.VISIBLE, again.getAdapter().getView(0, null, again).findViewById(R.id.festival_sign_item_signed_iv).getVisibility());
	}

	@Test
	public void festivalOpensTheEventPageAndItsSignIn() throws Exception {
		FestivalStruct.FestivalDataStruct page = festival("1", "html");
		FestivalHelper.handleTransfer(scene.get(), page.mToView, page.mId, page.mExtraInfo);
		SpecialEventActivity screen = opened(SpecialEventActivity.class).get();
		// The title bar shows the "title" from the festival's extra info.
		assertEquals("event", ((android.widget.TextView) screen.findViewById(R.id.common_navigationbar_title)).getText().toString());
		// Even with no extra info, activitySignIn opens FestivalSignDialog.
		FestivalHelper.handleTransfer(scene.get(), "activitySignIn", "1", null);
		assertTrue(ShadowDialog.getLatestDialog() instanceof FestivalSignDialog);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}
}
