package com.obvilor.minius.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brarano.lovershouse.R;
import com.obvilor.common.GlobalApp;
import com.obvilor.common.UserProfile;
import com.obvilor.dispatcher.PresenterDispatcher;
import com.obvilor.dispatcher.ServiceDispatcher;
import com.obvilor.minius.MiniusMainActivity;
import com.obvilor.minius.account.AccountInfoActivity;
import com.obvilor.minius.alarm.MyAlarmManager;
import com.obvilor.minius.alarm.MyAlarmReceiver;
import com.obvilor.minius.alarm.MyAlarmStruct;
import com.obvilor.minius.cocos2dx.MiniusCocos2dxActivity;
import com.obvilor.minius.cocos2dx.cocosmanager.Cocos2dxManager;
import com.obvilor.minius.lamp.LampActivity;
import com.obvilor.minius.launch.LoginActivity;
import com.obvilor.minius.layoututils.CustomDialog;
import com.obvilor.minius.mailbox.MailBoxActivity;
import com.obvilor.minius.menu.neighbor.MenuNeighborActivity;
import com.obvilor.minius.msgnotifymanager.MsgNotifyManager;
import com.obvilor.minius.partnerapp.PartnerAppActivity;
import com.obvilor.minius.supporthome.SupportHomeActivity;
import com.obvilor.minius.webgame.WebGameActivity;
import com.obvilor.minius.webgame.WebGameListActivity;
import com.obvilor.network.HttpManager;
import com.obvilor.service.register.RegisterService;
import com.obvilor.service.supporthome.SupportHomeService;

import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.cocos2dx.lib.ShadowCocos2dxManager;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.ServerStandIn;

/** The menu's jobs for a couple signed in on the server stand-in, from the house scene's messages. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {
	static {
		ServerStandIn.ensureStarted();
	}

	private RegisterService.Register me;
	private MiniusCocos2dxActivity scene;
	private org.robolectric.android.controller.ActivityController<MiniusMainActivity> main;
	private org.robolectric.android.controller.ActivityController<MiniusCocos2dxActivity> sceneRun;

	/** The program's start: the main screen signs in with the saved account and opens the house. */
	@Before
	public void signInAndOpenHouse() throws Exception {
		PresenterDispatcher.getInstance().registerRespondHandler("MenuTest", new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
			}
		});
		ShadowCocos2dxManager.inbox.clear();
		MiniusCocos2dxActivity.gCurModule = null;
		MiniusCocos2dxActivity.gLastModule = null;
		me = register();
		UserProfile user = GlobalApp.getUserProfile();
		user.operationAfterLoginSuccess(me.mEmail, "secret", true);
		user.setNetworkStatus(UserProfile.NetworkStatus.LOGIN_OFFLINE);
		user.setMyLocation("house");
		main = Robolectric.buildActivity(MiniusMainActivity.class).setup();
		sceneRun = Robolectric.buildActivity(MiniusCocos2dxActivity.class, shadowOf(main.get()).getNextStartedActivity()).setup();
		scene = sceneRun.get();
		engineLoads("house");
		until(user::isOnline);
	}

	@org.junit.After
	public void close() {
		sceneRun.pause().stop().destroy();
		main.pause().stop().destroy();
	}

	private static RegisterService.Register register() throws Exception {
		HttpManager.setUserId("0", "0", "0");
		com.obvilor.storage.GlobalContext.openContext(RuntimeEnvironment.getApplication(), "0", "0", true, "me", "you");
		RegisterService.Register r = new RegisterService.Register();
		r.mEmail = "m" + System.nanoTime() + "@app.example";
		r.mPassword = "secret";
		r.mRequest_isMale = true;
		ServiceDispatcher.getInstance().userRequestTransaction(r.toJSONObject("MenuTest"));
		until(() -> r.mMaleId != null);
		return r;
	}

	private static void until(Callable<Boolean> done) throws Exception {
		for (int i = 0; !done.call(); i++) {
			assertTrue(i < 150);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(60);
		}
	}

	private static <T extends Activity> T opened(Class<T> type) throws Exception {
		Intent[] next = new Intent[1];
		until(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		assertEquals(type.getName(), next[0].getComponent().getClassName());
		return Robolectric.buildActivity(type, next[0]).setup().get();
	}

	private static <T extends Activity> T tap(Activity on, int id, Class<T> type) throws Exception {
		on.findViewById(id).performClick();
		return opened(type);
	}

	private static String text(Activity on, int id) {
		return ((TextView) on.findViewById(id)).getText().toString();
	}

	private static void fromEngine(String toView) throws Exception {
		send(0, "scene", "house", new JSONObject().put("OPERATION", "transition").put("TO_VIEW", toView));
	}

	private static void send(int seqId, String level, String module, JSONObject content) throws Exception {
		Cocos2dxManager.cocos2dxSendMessageToPlatform(new JSONObject().put("SEQ_ID", seqId).put("LEVEL", level)
				.put("MODULE", module).put("CONTENT", content).toString());
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits for the engine to be asked to load the module and acknowledges it. */
	private static void engineLoads(String module) throws Exception {
		String[] got = new String[1];
		until(() -> {
			for (String msg : new ArrayList<String>(ShadowCocos2dxManager.inbox)) {
				if (msg.contains("\"loadModule\"") && msg.contains("\"" + module + "\"")) got[0] = msg;
			}
			return got[0] != null;
		});
		ShadowCocos2dxManager.inbox.remove(got[0]);
		send(new JSONObject(got[0]).getInt("SEQ_ID"), "manager", "communication", new JSONObject().put("RESULT", "succ"));
	}

	private MenuActivity menu() throws Exception {
		System.out.println("DBG top " + com.obvilor.minius.activitymanager.MyActivityManager.getInstance().getTop() + " size " + com.obvilor.minius.activitymanager.MyActivityManager.getInstance().getActivitySize());
		fromEngine("menu");
		System.out.println("DBG next app " + shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() + " scene " + shadowOf(com.obvilor.minius.activitymanager.MyActivityManager.getInstance().getTop()).peekNextStartedActivity());
		return opened(MenuActivity.class);
	}

	private MenuSettingActivity settings() throws Exception {
		MenuSettingActivity settings = tap(menu(), R.id.menu_footer_setting_ll, MenuSettingActivity.class);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		return settings;
	}

	/** Draws a pattern through the given cells (row * 3 + column) on the screen's pad. */
	private static void draw(Activity on, int... cells) {
		shadowOf(Looper.getMainLooper()).idle();
		View pad = on.findViewById(R.id.menu_lock_pattern);
		pad.layout(0, 0, 300, 300);
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i <= cells.length; i++) {
			int c = cells[Math.min(i, cells.length - 1)];
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == cells.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			pad.dispatchTouchEvent(MotionEvent.obtain(t, t, action, c % 3 * 100 + 50, c / 3 * 100 + 50, 0));
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void menuHomeShowsTheHomeAndKeepsItsVisitState() throws Exception {
		MenuActivity menu = menu();
		MenuHomeActivity home = tap(menu, R.id.menu_item_2_ll, MenuHomeActivity.class);
		until(() -> text(home, R.id.menu_home_houseNumber_tv).endsWith(me.mCommonId));
		home.findViewById(R.id.menu_home_disallow_visit_rl).performClick();
		Thread.sleep(500);
		MenuHomeActivity again = tap(menu, R.id.menu_item_2_ll, MenuHomeActivity.class);
		until(() -> again.findViewById(R.id.menu_home_disallow_visit_iv).getVisibility() == View.VISIBLE);
	}

	@Test
	public void settingsSwitchesAreSaved() throws Exception {
		MenuSettingActivity settings = settings();
		settings.findViewById(R.id.menu_toggle_sound).performClick();
		settings.findViewById(R.id.menu_toggle_vibrate).performClick();
		MenuConfig.BasicSettingInfo saved = MenuConfig.getInstance().readBasicSettingConfig(settings);
		assertFalse(saved.voice);
		assertFalse(saved.shake);
	}

	@Test
	public void graphPasswordIsSetAndTheLockRefusesAWrongOne() throws Exception {
		MenuGraphPasswordActivity set = tap(settings(), R.id.menu_toggle_graph_password, MenuGraphPasswordActivity.class);
		draw(set, 0, 1, 2, 5);
		draw(set, 0, 1, 2, 5);
		assertTrue(set.isFinishing());
		LockActivity.showLockView(scene);
		LockActivity lock = opened(LockActivity.class);
		draw(lock, 0, 4, 8, 7);
		assertFalse(lock.isFinishing());
		draw(lock, 0, 1, 2, 5);
		assertTrue(lock.isFinishing());
	}

	@Test
	public void numberPasswordIsSetThenTheLockAsksForAPattern() throws Exception {
		Intent intent = new Intent(scene, MenuNumberPasswordActivity.class).addFlags(291);
		MenuNumberPasswordActivity set = Robolectric.buildActivity(MenuNumberPasswordActivity.class, intent).setup().get();
		for (int round = 0; round < 2; round++) {
			shadowOf(Looper.getMainLooper()).idle();
			ViewGroup keys = (ViewGroup) set.findViewById(R.id.menu_gv_number);
			keys.layout(0, 0, 300, 400);
			for (int key = 0; key < 4; key++) keys.getChildAt(key).performClick();
		}
		assertEquals("1234", MenuConfig.getInstance().readPassword(set));
		LockActivity.showLockView(scene);
		opened(LockActivity.class);
		assertFalse(MenuConfig.getInstance().readBasicSettingItem(scene, "Number_Password"));
	}

	@Test
	public void forgottenPasswordLogsOut() throws Exception {
		MenuConfig.getInstance().savePassword(scene, "0,1,2,5", "Graph_Password");
		LockActivity.showLockView(scene);
		LockActivity lock = opened(LockActivity.class);
		lock.findViewById(R.id.lock_forget_password).performClick();
		((CustomDialog) ShadowDialog.getLatestDialog()).getNegativeButton().performClick();
		opened(LoginActivity.class);
		assertFalse(MenuConfig.getInstance().readBasicSettingItem(scene, "Graph_Password"));
	}

	@Test
	public void decorateOpensTheWardrobe() throws Exception {
		MenuDecorateActivity decorate = Robolectric.buildActivity(MenuDecorateActivity.class).setup().get();
		decorate.findViewById(R.id.menu_decorate_item_role).performClick();
		engineLoads("cloakRoom");
	}

	@Test
	public void settingsPagesOpenAndFeedbackClearsItsDot() throws Exception {
		com.obvilor.common.GlobalAppPreference.setUmengFBHasNewMsg(scene, true);
		MenuSettingActivity settings = settings();
		assertTrue(tap(settings, R.id.menu_feedback_rl, MenuFeedbackActivity.class).isFinishing());
		assertFalse(com.obvilor.common.GlobalAppPreference.getUmengFBHasNewMsg(scene));
		MenuAboutActivity about = tap(settings, R.id.menu_about_us_rl, MenuAboutActivity.class);
		tap(about, R.id.menu_about_help_rl, MenuUsingHelpActivity.class);
		tap(about, R.id.menu_about_service_protocol_rl, MenuServiceProtocolActivity.class);
		until(tap(about, R.id.menu_about_update_rl, MenuUpdateActivity.class)::isFinishing);
	}

	@Test
	public void accountIsRenamedWithTheCheckCodeThenSignedOut() throws Exception {
		AccountInfoActivity info = tap(menu(), R.id.menu_headphoto_iv, AccountInfoActivity.class);
		ModifyAccountActivity modify = tap(info, R.id.account_info_account_rl, ModifyAccountActivity.class);
		String account = "n" + System.nanoTime() + "@app.example";
		EditText password = (EditText) modify.findViewById(R.id.modify_account_password_et);
		EditText newAccount = (EditText) modify.findViewById(R.id.modify_account_new_account_et);
		password.setText("secret");
		password.requestFocus();
		newAccount.setText(account);
		newAccount.requestFocus();
		modify.findViewById(R.id.modify_account_rl).requestFocus();
		modify.findViewById(R.id.modify_account_get_check_code_btn).performClick();
		until(() -> standin.server.OpsUser.lastCheckCode(account) != null);
		((EditText) modify.findViewById(R.id.modify_account_check_code_et)).setText(standin.server.OpsUser.lastCheckCode(account));
		modify.findViewById(R.id.modify_account_commit_tv).performClick();
		opened(LoginActivity.class);
		assertEquals(account, GlobalApp.getUserProfile().getAccount());
	}

	@Test
	public void menuOpensTheSmallLamp() throws Exception {
		menu().findViewById(R.id.menu_item_6_ll).performClick();
		assertEquals(LampActivity.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void neighbourIsSearchedInvitedAndVisited() throws Exception {
		RegisterService.Register other = register();
		MenuNeighborActivity neighbors = tap(menu(), R.id.menu_item_3_ll, MenuNeighborActivity.class);
		neighbors.findViewById(R.id.menu_neighbor_header_item_2).performClick();
		((EditText) neighbors.findViewById(R.id.menu_neighbor_add_neighbor_edit_cid_et)).setText(other.mCommonId);
		neighbors.findViewById(R.id.menu_neighbor_add_neighbor_search_ll).performClick();
		View found = neighbors.findViewById(R.id.menu_neighbor_add_neighbor_item_ll);
		until(() -> found.getVisibility() == View.VISIBLE);
		neighbors.findViewById(R.id.menu_neighbor_add_neighbor_item_add_iv).performClick();
		until(() -> ShadowDialog.getLatestDialog() instanceof CustomDialog && ShadowDialog.getLatestDialog().isShowing());
		ShadowDialog.getLatestDialog().dismiss();
		found.performClick();
		until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.neighbor_info_dialog_right_btn_tv) != null);
		ShadowDialog.getLatestDialog().findViewById(R.id.neighbor_info_dialog_right_btn_tv).performClick();
		engineLoads("neighborHouse");
	}

	@Test
	public void alarmRingsOnceAndIsThenDismissed() throws Exception {
		MyAlarmStruct alarm = new MyAlarmStruct();
		long at = System.currentTimeMillis() + 60000;
		alarm.configOneshotAlarm("cat", MyAlarmStruct.Status.OPENED, MyAlarmStruct.PeriodType.ONE_SHOT, "喂猫咪",
				MyAlarmStruct.Category.PET_CAT_ALARM, at, at + 60000);
		MyAlarmManager alarms = MyAlarmManager.getInstance(scene);
		alarms.addAlarm(alarm);
		AlarmManager system = (AlarmManager) scene.getSystemService(AlarmManager.class);
		Intent ring = shadowOf(shadowOf(system).getNextScheduledAlarm().operation).getSavedIntent();
		new MyAlarmReceiver().onReceive(scene, ring);
		assertEquals(1, shadowOf(scene.getSystemService(android.app.NotificationManager.class)).size());
		assertFalse(alarms.isExist("cat"));
		assertEquals(null, shadowOf(system).getNextScheduledAlarm());
	}

	@Test
	public void mailboxListsTheMailOfAnExchangedInviteCode() throws Exception {
		RegisterService.Register other = register();
		HttpManager.setUserId(other.mCommonId, other.mMaleId, other.mEmail);
		SupportHomeService.ExchangeMoney exchange = new SupportHomeService.ExchangeMoney();
		exchange.mRequest_code = me.mCommonId;
		ServiceDispatcher.getInstance().userRequestTransaction(exchange.toJSONObject("MenuTest"));
		until(() -> exchange.mResult);
		HttpManager.setUserId(me.mCommonId, me.mMaleId, me.mEmail);
		MailBoxActivity mailbox = tap(menu(), R.id.menu_footer_message_ll, MailBoxActivity.class);
		until(() -> ((ListView) mailbox.findViewById(R.id.mailbox_lv)).getAdapter().getCount() == 1);
	}

	@Test
	public void partnerAppsAreListed() throws Exception {
		PartnerAppActivity apps = tap(settings(), R.id.menu_partner_app_rl, PartnerAppActivity.class);
		until(() -> ((ListView) apps.findViewById(R.id.partner_applist_lv)).getAdapter().getCount() > 0);
	}

	@Test
	public void supportHomeExchangesAnotherCouplesCode() throws Exception {
		RegisterService.Register other = register();
		SupportHomeActivity support = tap(menu(), R.id.menu_item_8_ll, SupportHomeActivity.class);
		EditText code = (EditText) support.findViewById(R.id.support_home_exchange_code_input_et);
		code.setText(me.mCommonId);
		support.findViewById(R.id.support_home_exchange_code_btn).performClick();
		assertEquals("不能输入自己的邀请码哦", ShadowToast.getTextOfLatestToast());
		code.setText(other.mCommonId);
		support.findViewById(R.id.support_home_exchange_code_btn).performClick();
		until(() -> support.findViewById(R.id.support_home_black).getVisibility() == View.VISIBLE);
	}

	@Test
	public void webGameIsPlayedAndRanked() throws Exception {
		fromEngine("game");
		WebGameListActivity list = opened(WebGameListActivity.class);
		ListView games = (ListView) list.findViewById(R.id.web_game_list);
		until(() -> games.getAdapter().getCount() > 0);
		games.layout(0, 0, 480, 800);
		games.getAdapter().getView(0, null, games).performClick();
		WebGameActivity game = opened(WebGameActivity.class);
		game.findViewById(R.id.web_game_rank_tv).performClick();
		until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void tvAdIsWatchedForAnAward() throws Exception {
		MsgNotifyManager.getInstance(scene).setTelevisionNewNum(1);
		fromEngine("tv");
		((CustomDialog) ShadowDialog.getLatestDialog()).getPositiveButton().performClick();
		assertEquals(0, MsgNotifyManager.getInstance(scene).getTelevisionNewNum());
	}
}
