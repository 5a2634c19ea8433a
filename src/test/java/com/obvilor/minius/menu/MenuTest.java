package com.obvilor.minius.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brarano.lovershouse.R;
import com.obvilor.common.GlobalApp;
import com.obvilor.dispatcher.PresenterDispatcher;
import com.obvilor.dispatcher.ServiceDispatcher;
import com.obvilor.minius.MiniusMainActivity;
import com.obvilor.minius.account.AccountInfoActivity;
import com.obvilor.minius.alarm.MyAlarmManager;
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
import java.util.List;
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
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.OpsUser;
import standin.server.ServerStandIn;

/** The menu's jobs for a couple signed in on the server stand-in, opened from the house scene. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {
	static {
		ServerStandIn.ensureStarted();
	}

	private final List<ActivityController<?>> opened = new ArrayList<>();
	private RegisterService.Register me, other;
	private Activity scene;

	/** The program's start: the login screen signs in, the main screen opens the house scene. */
	@Before
	public void signInAndOpenHouse() throws Exception {
		PresenterDispatcher.getInstance().registerRespondHandler("MenuTest", new Handler(Looper.getMainLooper()));
		ShadowCocos2dxManager.inbox.clear();
		other = register();
		me = register();
		LoginActivity login = open(LoginActivity.class, null);
		((EditText) login.findViewById(R.id.launch_login_inputEmail)).setText(me.mEmail);
		((EditText) login.findViewById(R.id.launch_login_inputPassword)).setText("secret");
		login.findViewById(R.id.launch_login_maleLoginBtn).performClick();
		opened(MiniusMainActivity.class);
		scene = opened(MiniusCocos2dxActivity.class);
		engineLoads("house");
	}

	@After
	public void close() {
		for (int i = opened.size() - 1; i >= 0; i--) {
			opened.get(i).pause().stop().destroy();
		}
	}

	private static RegisterService.Register register() throws Exception {
		HttpManager.setUserId("0", "0", "0");
		RegisterService.Register r = new RegisterService.Register();
		r.mEmail = "m" + System.nanoTime() + "@app.cn";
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
			Thread.sleep(50);
		}
	}

	private <T extends Activity> T open(Class<T> type, Intent intent) {
		ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
		opened.add(c);
		return c.get();
	}

	/** The screen the program started last, which must be of the type. */
	private <T extends Activity> T opened(Class<T> type) throws Exception {
		Intent[] next = new Intent[1];
		until(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		assertEquals(type.getName(), next[0].getComponent().getClassName());
		return open(type, next[0]);
	}

	private <T extends Activity> T tap(Activity on, int id, Class<T> type) throws Exception {
		on.findViewById(id).performClick();
		return opened(type);
	}

	private static void send(int seqId, String level, JSONObject content) throws Exception {
		Cocos2dxManager.cocos2dxSendMessageToPlatform(new JSONObject().put("SEQ_ID", seqId).put("LEVEL", level)
				.put("MODULE", level.equals("scene") ? "house" : "communication").put("CONTENT", content).toString());
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The house scene's button for the view. */
	private static void fromHouse(String toView) throws Exception {
		send(0, "scene", new JSONObject().put("OPERATION", "transition").put("TO_VIEW", toView));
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
		send(new JSONObject(got[0]).getInt("SEQ_ID"), "manager", new JSONObject().put("RESULT", "succ"));
	}

	private MenuActivity menu() throws Exception {
		fromHouse("menu");
		return opened(MenuActivity.class);
	}

	private MenuSettingActivity settings() throws Exception {
		MenuSettingActivity settings = tap(menu(), R.id.menu_footer_setting_ll, MenuSettingActivity.class);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		return settings;
	}

	private LockActivity lock() throws Exception {
		LockActivity.showLockView(scene);
		return opened(LockActivity.class);
	}

	/** Draws a pattern through the cells (row * 3 + column) on the screen's pad. */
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
	public void homePageShowsTheHouseNumberAndKeepsTheVisitState() throws Exception {
		MenuActivity menu = menu();
		MenuHomeActivity home = tap(menu, R.id.menu_item_2_ll, MenuHomeActivity.class);
		until(() -> ((TextView) home.findViewById(R.id.menu_home_houseNumber_tv)).getText().toString().endsWith(me.mCommonId));
		home.findViewById(R.id.menu_home_disallow_visit_rl).performClick();
		MenuHomeActivity again = tap(menu, R.id.menu_item_2_ll, MenuHomeActivity.class);
		until(() -> again.findViewById(R.id.menu_home_disallow_visit_iv).getVisibility() == View.VISIBLE);
	}

	@Test
	public void soundAndVibrationSwitchesAreSaved() throws Exception {
		MenuSettingActivity settings = settings();
		settings.findViewById(R.id.menu_toggle_sound).performClick();
		settings.findViewById(R.id.menu_toggle_vibrate).performClick();
		MenuConfig.BasicSettingInfo saved = MenuConfig.getInstance().readBasicSettingConfig(settings);
		assertFalse(saved.voice || saved.shake);
	}

	@Test
	public void graphPasswordIsSetAndTheLockRefusesAWrongOne() throws Exception {
		MenuGraphPasswordActivity set = tap(settings(), R.id.menu_toggle_graph_password, MenuGraphPasswordActivity.class);
		draw(set, 0, 1, 2, 5);
		draw(set, 0, 1, 2, 5);
		assertTrue(set.isFinishing());
		LockActivity lock = lock();
		draw(lock, 0, 4, 8, 7);
		assertFalse(lock.isFinishing());
		draw(lock, 0, 1, 2, 5);
		assertTrue(lock.isFinishing());
	}

	/** Nothing opens the number password screen any more; the lock clears one and asks for a pattern. */
	@Test
	public void numberPasswordIsSetThenTheLockAsksForAPattern() throws Exception {
		MenuNumberPasswordActivity set = open(MenuNumberPasswordActivity.class, new Intent().addFlags(291));
		for (int round = 0; round < 2; round++) {
			shadowOf(Looper.getMainLooper()).idle();
			ViewGroup keys = (ViewGroup) set.findViewById(R.id.menu_gv_number);
			keys.layout(0, 0, 300, 400);
			for (int key = 0; key < 4; key++) keys.getChildAt(key).findViewById(R.id.menu_iv_common_password_item).performClick();
		}
		assertEquals("1234", MenuConfig.getInstance().readPassword(set));
		lock();
		assertFalse(MenuConfig.getInstance().readBasicSettingItem(scene, "Number_Password"));
	}

	@Test
	public void forgottenPasswordSignsOut() throws Exception {
		MenuConfig.getInstance().savePassword(scene, "0,1,2,5", "Graph_Password");
		lock().findViewById(R.id.lock_forget_password).performClick();
		((CustomDialog) ShadowDialog.getLatestDialog()).getNegativeButton().performClick();
		opened(LoginActivity.class);
		assertFalse(MenuConfig.getInstance().readBasicSettingItem(scene, "Graph_Password"));
	}

	/** Nothing opens the decorate page any more; its items still open the scene's rooms. */
	@Test
	public void decorateOpensTheWardrobe() throws Exception {
		open(MenuDecorateActivity.class, null).findViewById(R.id.menu_decorate_item_role).performClick();
		opened(MiniusCocos2dxActivity.class);
		engineLoads("cloakRoom");
	}

	@Test
	public void feedbackAboutHelpProtocolAndUpdatePagesOpen() throws Exception {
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
		String account = "n" + System.nanoTime() + "@app.cn";
		int[] fields = {R.id.modify_account_password_et, R.id.modify_account_new_account_et, R.id.modify_account_check_code_et};
		String[] texts = {"secret", account, null};
		for (int i = 0; i < 3; i++) {
			if (i == 2) {
				modify.findViewById(R.id.modify_account_get_check_code_btn).performClick();
				until(() -> OpsUser.lastCheckCode(account) != null);
				texts[2] = OpsUser.lastCheckCode(account);
			}
			((EditText) modify.findViewById(fields[i])).setText(texts[i]);
			modify.findViewById(fields[i]).requestFocus();
		}
		modify.findViewById(R.id.modify_account_rl).requestFocus();
		modify.findViewById(R.id.modify_account_commit_tv).performClick();
		opened(LoginActivity.class);
		assertEquals(account, GlobalApp.getUserProfile().getAccount());
	}

	@Test
	public void menuOpensTheSmallLamp() throws Exception {
		tap(menu(), R.id.menu_item_6_ll, LampActivity.class);
	}

	@Test
	public void neighbourIsSearchedInvitedAndVisited() throws Exception {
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
	public void alarmRingsOnceThenIsGone() throws Exception {
		ShadowAlarmManager.setAutoSchedule(true);
		MyAlarmStruct alarm = new MyAlarmStruct();
		long at = System.currentTimeMillis() + 60000;
		alarm.configOneshotAlarm("cat", MyAlarmStruct.Status.OPENED, MyAlarmStruct.PeriodType.ONE_SHOT, "喂猫咪",
				MyAlarmStruct.Category.PET_CAT_ALARM, at, at + 60000);
		MyAlarmManager alarms = MyAlarmManager.getInstance(scene);
		alarms.addAlarm(alarm);
		assertTrue(alarms.isExist("cat"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertEquals(1, shadowOf(scene.getSystemService(NotificationManager.class)).size());
		assertFalse(alarms.isExist("cat"));
	}

	@Test
	public void mailboxListsTheMailOfAnExchangedInviteCode() throws Exception {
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
	public void supportHomeRefusesTheOwnCodeAndExchangesAnother() throws Exception {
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
		fromHouse("game");
		ListView games = (ListView) opened(WebGameListActivity.class).findViewById(R.id.web_game_list);
		until(() -> games.getAdapter().getCount() > 0);
		games.layout(0, 0, 480, 800);
		games.getAdapter().getView(0, null, games).performClick();
		opened(WebGameActivity.class).findViewById(R.id.web_game_rank_tv).performClick();
		until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void tvAdIsWatchedForAnAward() throws Exception {
		MsgNotifyManager.getInstance(scene).setTelevisionNewNum(1);
		fromHouse("tv");
		((CustomDialog) ShadowDialog.getLatestDialog()).getPositiveButton().performClick();
		assertEquals(0, MsgNotifyManager.getInstance(scene).getTelevisionNewNum());
	}
}
