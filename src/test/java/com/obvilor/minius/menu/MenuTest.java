/*
 * Drives the app's menu screens end to end under Robolectric, against the server that
 * ServerStandIn.ensureStarted brings up. Before each test, a freshly registered account is signed
 * in with the house scene loaded, and a second registered account serves as neighbour and as owner
 * of another invite code. Most screens are reached the way the app reaches them: a helper taps a
 * view, takes the next started intent from the shadow application, checks its class, and builds
 * that activity from it. Each built controller is recorded for teardown. The engine side is
 * simulated: outgoing engine messages collect in ShadowCocos2dxManager.inbox, and send() feeds
 * scene messages or request replies back through Cocos2dxManager.
 */
package com.obvilor.minius.menu;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.*;
import android.view.*;
import android.widget.*;

import com.brarano.lovershouse.R;
import com.obvilor.common.*;
import com.obvilor.dispatcher.*;
import com.obvilor.minius.MiniusMainActivity;
import com.obvilor.minius.account.AccountInfoActivity;
import com.obvilor.minius.alarm.*;
import com.obvilor.minius.alarm.MyAlarmStruct.*;
import com.obvilor.minius.cocos2dx.MiniusCocos2dxActivity;
import com.obvilor.minius.cocos2dx.cocosmanager.Cocos2dxManager;
import com.obvilor.minius.lamp.LampActivity;
import com.obvilor.minius.launch.LoginActivity;
import com.obvilor.minius.layoututils.CustomDialog;
import com.obvilor.minius.mailbox.MailBoxActivity;
import com.obvilor.minius.menu.neighbor.MenuNeighborActivity;
import com.obvilor.minius.person.sweetness.SweetnessActivity;
import com.obvilor.minius.msgnotifymanager.MsgNotifyManager;
import com.obvilor.minius.partnerapp.PartnerAppActivity;
import com.obvilor.minius.supporthome.SupportHomeActivity;
import com.obvilor.minius.webgame.*;
import com.obvilor.network.HttpManager;
import com.obvilor.service.register.RegisterService;
import com.obvilor.service.supporthome.SupportHomeService;
import com.obvilor.storage.GlobalContext;

import java.time.Duration;
import java.util.*;
import java.util.concurrent.Callable;

import org.cocos2dx.lib.ShadowCocos2dxManager;
import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import standin.server.*;

/** The menu's jobs for a couple signed in on the server stand-in, opened from the house scene. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {
	static {
		// Runs once when the class loads, before any setup, so every test talks to the same
		// running server.
		ServerStandIn.ensureStarted();
	}

	/**
	 * Controllers in the order their activities were built; teardown walks this list backwards.
	 */
	private final List<ActivityController<?>> opened = new ArrayList<>();
	/**
	 * Both accounts are registered anew for each test; other is registered first, then me, which
	 * is the one that signs in.
	 */
	private RegisterService.Register me, other;
	/**
	 * The house scene activity opened at sign-in, used as the Context for alarms, preferences,
	 * notifications and the lock screen.
	 */
	private Activity scene;

	/** The program's start: the login screen signs in, the main screen opens the house scene. */
	@Before
	public void signIn() throws Exception {
		// The key "MenuTest" matches the one that register() and the exchange test pass to
		// toJSONObject, which ties their replies to this main-looper handler.
		PresenterDispatcher.getInstance().registerRespondHandler("MenuTest", new Handler(Looper.getMainLooper()));
		// The inbox is static, so messages from an earlier test are cleared first; otherwise
		// engineLoads could acknowledge a stale loadModule request.
		ShadowCocos2dxManager.inbox.clear();
		other = register();
		me = register();
		LoginActivity login = open(LoginActivity.class, null);
		type(login, R.id.launch_login_inputEmail, me.mEmail);
		type(login, R.id.launch_login_inputPassword, "secret");
		// The male login button leads to MiniusMainActivity, which in turn starts the scene taken
		// on the next line.
		tap(login, R.id.launch_login_maleLoginBtn, MiniusMainActivity.class);
		scene = opened(MiniusCocos2dxActivity.class);
		engineLoads("house");
	}

	/** Lets the replies on their way land first: a lost one keeps a service thread waiting. */
	@After
	public void close() throws Exception {
		// Runs at least 20 rounds, and keeps going while UiBaseTest reports a request under way,
		// up to 100 rounds. That is between about 1 s and 5 s of real sleep, plus advancing the
		// looper clock.
		for (int i = 0; i < 100 && (i < 20 || UiBaseTest.requestUnderWay()); i++) idle(100);
		// Pause, stop and destroy newest first, so each screen is torn down before the one that
		// started it.
		for (int i = opened.size() - 1; i >= 0; i--) opened.get(i).pause().stop().destroy();
	}

	private static RegisterService.Register register() throws Exception {
		HttpManager.setUserId("0", "0", "0");
		GlobalContext.openContext(RuntimeEnvironment.getApplication(), "0", "0", true, "me", "you");
		RegisterService.Register r = new RegisterService.Register();
		// nanoTime makes each address unique, so two registrations in one test and reruns never
		// collide on an existing account.
		r.mEmail = "m" + System.nanoTime() + "@app.cn";
		r.mPassword = "secret";
		r.mRequest_isMale = true;
		ServiceDispatcher.getInstance().userRequestTransaction(r.toJSONObject("MenuTest"));
		// The service fills in mMaleId from the reply on its own thread; until fails the test if
		// that never happens.
		until(() -> r.mMaleId != null);
		return r;
	}

	private static void idle(long ms) throws Exception {
		// The main looper is paused under Robolectric, so this runs posted work and delayed
		// messages due within ms. With ms = 0, it runs only what is already due.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
		// A real sleep that gives the service and network threads time to progress, since they do
		// not run on the paused looper.
		Thread.sleep(50);
	}

	private static void until(Callable<Boolean> done) throws Exception {
		// The condition is checked before the first idle, so a condition that is already true
		// costs nothing. Each round is 100 ms of looper time plus 50 ms of sleep, so after 400
		// rounds (about 20 s of sleep) the assertion fails.
		for (int i = 0; !done.call(); i++) {
			assertTrue(i < 400);
			idle(100);
		}
	}

	private <T extends Activity> T open(Class<T> type, Intent intent) {
		// setup() takes the activity through create, start, postCreate, resume and visible; a null
		// intent gets Robolectric's default.
		opened.add(Robolectric.buildActivity(type, intent).setup());
		return type.cast(opened.get(opened.size() - 1).get());
	}

	/** The screen the program started last, which must be of the type. */
	private <T extends Activity> T opened(Class<T> type) throws Exception {
		Intent[] next = new Intent[1];
		// A one-slot array, because the lambda cannot assign a local. getNextStartedActivity
		// removes the intent it returns, so successive calls see successive starts.
		until(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		// Only the target class name is compared, so an intent started for any other screen fails
		// the test here.
		assertEquals(type.getName(), next[0].getComponent().getClassName());
		// The activity is built from the very intent the app started, so its extras and flags
		// reach the new screen.
		return open(type, next[0]);
	}

	private <T extends Activity> T tap(Object on, int id, Class<T> type) throws Exception {
		click(on, id);
		return opened(type);
	}

	private static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	private static View view(Object on, int id) {
		// Finds the view from a View, a Dialog or an Activity; any other type fails with a
		// ClassCastException.
		return on instanceof View ? ((View) on).findViewById(id) : on instanceof Dialog ? ((Dialog) on).findViewById(id)
				: ((Activity) on).findViewById(id);
	}

	private static void click(Object on, int id) {
		view(on, id).performClick();
	}

	/** Types into a field and leaves it: the screens check a field when it loses focus. */
	private static void type(Activity on, int id, String text) {
		EditText field = (EditText) view(on, id);
		field.setText(text);
		// Calling the listener with false mimics the field losing focus, which triggers the
		// screen's check without moving real focus.
		if (field.getOnFocusChangeListener() != null) field.getOnFocusChangeListener().onFocusChange(field, false);
	}

	/** A scene message from the engine, or (op null) its reply to the request of the SEQ_ID. */
	private static void send(int seqId, String op, String value) throws Exception {
		// With op null, the message is a communication-manager reply carrying RESULT. Otherwise it
		// is a house scene message; for example, send(0, "transition", "menu") produces SEQ_ID 0,
		// LEVEL scene, MODULE house and CONTENT {OPERATION: transition, TO_VIEW: menu}.
		JSONObject content = op == null ? new JSONObject().put("RESULT", value) : new JSONObject().put("OPERATION", op).put("TO_VIEW", value);
		Cocos2dxManager.cocos2dxSendMessageToPlatform(new JSONObject().put("SEQ_ID", seqId).put("LEVEL", op == null ? "manager" : "scene")
				.put("MODULE", op == null ? "communication" : "house").put("CONTENT", content).toString());
		// Runs the work the message posted on the main looper without moving its clock.
		idle(0);
	}

	/** Waits for the engine to be asked to load the module and acknowledges it. */
	private static void engineLoads(String module) throws Exception {
		String[] got = new String[1];
		until(() -> {
			// Scans a copy, so the inbox can change during the scan; if several messages match,
			// the last one wins.
			for (String msg : new ArrayList<>(ShadowCocos2dxManager.inbox)) {
				if (msg.contains("\"loadModule\"") && msg.contains("\"" + module + "\"")) got[0] = msg;
			}
			return got[0] != null;
		});
		// Removed so that a later wait for the same module cannot match this request again.
		ShadowCocos2dxManager.inbox.remove(got[0]);
		// Answers with the request's own SEQ_ID and the result "succ", which completes the load
		// the app is waiting on.
		send(new JSONObject(got[0]).getInt("SEQ_ID"), null, "succ");
	}

	private MenuActivity menu() throws Exception {
		send(0, "transition", "menu");
		return opened(MenuActivity.class);
	}

	private MenuSettingActivity settings() throws Exception {
		MenuSettingActivity settings = tap(menu(), R.id.menu_footer_setting_ll, MenuSettingActivity.class);
		// Gives the settings screen 400 ms of looper time, plus real sleep, before its toggles are
		// tapped.
		idle(400);
		return settings;
	}

	private LockActivity lock() throws Exception {
		// Started from the scene so the lock screen opens the way the app opens it over the house.
		LockActivity.showLockView(scene);
		return opened(LockActivity.class);
	}

	/** Draws a pattern through the cells (row * 3 + column) on the screen's pad. */
	private static void draw(Activity on, int... cells) throws Exception {
		idle(0);
		View pad = view(on, R.id.menu_lock_pattern);
		// Gives the pad a 300 by 300 size so each cell is a 100 px square; without a layout, the
		// touch coordinates would fall outside it.
		pad.layout(0, 0, 300, 300);
		for (int i = 0; i <= cells.length; i++) {
			// Sends cells.length + 1 events: a down (0) on the first cell, a move (2) onto each
			// later cell, and an up (1) repeated on the last cell. For example, cell 5 is row 1,
			// column 2, so its touch point is x = 250, y = 150.
			int c = cells[Math.min(i, cells.length - 1)], action = i == 0 ? 0 : i == cells.length ? 1 : 2;
			pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, c % 3 * 100 + 50, c / 3 * 100 + 50, 0));
		}
		idle(0);
	}

	@Test
	public void menuOpensTheLampAndTheHomePageThatKeepsTheVisitState() throws Exception {
		MenuActivity menu = menu();
		tap(menu, R.id.menu_item_6_ll, LampActivity.class);
		MenuHomeActivity home = tap(menu, R.id.menu_item_2_ll, MenuHomeActivity.class);
		// The house number is filled in from the server, so the test waits until the label ends
		// with the signed-in account's common id.
		until(() -> ((TextView) home.findViewById(R.id.menu_home_houseNumber_tv)).getText().toString().endsWith(me.mCommonId));
		click(home, R.id.menu_home_disallow_visit_rl);
		// Reopening the page from the menu must show the disallow-visit mark, so the toggle made
		// on the first page has to persist.
		MenuHomeActivity again = tap(menu, R.id.menu_item_2_ll, MenuHomeActivity.class);
		until(() -> again.findViewById(R.id.menu_home_disallow_visit_iv).getVisibility() == View.VISIBLE);
	}

	@Test
	public void menuRowsNameTheScreensTheyOpen() throws Exception {
		MenuActivity menu = menu();
		// The title of each opened screen must equal the label on the menu row that opened it.
		assertEquals(text(tap(menu, R.id.menu_item_1_ll, SweetnessActivity.class), R.id.common_navigationbar_title), text(menu, R.id.menu_item_1_tv));
		assertEquals(text(tap(menu, R.id.menu_item_3_ll, MenuNeighborActivity.class), R.id.common_navigationbar_title), text(menu, R.id.menu_item_3_tv));
	}

	private static String text(Activity on, int id) {
		return ((TextView) view(on, id)).getText().toString();
	}

	@Test
	public void settingsAreSavedAndTheirPagesOpen() throws Exception {
		// Marks a feedback message as unread, so the check after opening feedback shows that the
		// screen clears the flag.
		GlobalAppPreference.setUmengFBHasNewMsg(scene, true);
		MenuSettingActivity settings = settings();
		click(settings, R.id.menu_toggle_sound);
		click(settings, R.id.menu_toggle_vibrate);
		MenuConfig.BasicSettingInfo saved = MenuConfig.getInstance().readBasicSettingConfig(settings);
		// One tap on each toggle must turn both voice and shake off, which holds only if both
		// start on.
		assertFalse(saved.voice || saved.shake);
		// The feedback screen finishes at once after opening.
		assertTrue(tap(settings, R.id.menu_feedback_rl, MenuFeedbackActivity.class).isFinishing());
		assertFalse(GlobalAppPreference.getUmengFBHasNewMsg(scene));
		MenuAboutActivity about = tap(settings, R.id.menu_about_us_rl, MenuAboutActivity.class);
		tap(about, R.id.menu_about_help_rl, MenuUsingHelpActivity.class);
		tap(about, R.id.menu_about_service_protocol_rl, MenuServiceProtocolActivity.class);
		// tap() runs once when the method reference is made; until then polls isFinishing on that
		// update screen.
		until(tap(about, R.id.menu_about_update_rl, MenuUpdateActivity.class)::isFinishing);
		PartnerAppActivity apps = tap(settings, R.id.menu_partner_app_rl, PartnerAppActivity.class);
		until(() -> ((ListView) apps.findViewById(R.id.partner_applist_lv)).getAdapter().getCount() > 0);
	}

	@Test
	public void graphPasswordIsSetAndTheLockRefusesAWrongOne() throws Exception {
		MenuGraphPasswordActivity set = tap(settings(), R.id.menu_toggle_graph_password, MenuGraphPasswordActivity.class);
		// The first pattern sets the password and the second, identical one confirms it, after
		// which the screen finishes.
		draw(set, 0, 1, 2, 5);
		draw(set, 0, 1, 2, 5);
		assertTrue(set.isFinishing());
		LockActivity lock = lock();
		// A different pattern of the same length must leave the lock screen open.
		draw(lock, 0, 4, 8, 7);
		assertFalse(lock.isFinishing());
		draw(lock, 0, 1, 2, 5);
		assertTrue(lock.isFinishing());
	}

	/** Nothing opens the number password screen any more: the lock clears one and signs out on a forgotten one. */
	@Test
	public void numberPasswordIsSetAndTheLockSignsOutWhenItIsForgotten() throws Exception {
		// Built directly with the given flags, because no screen starts it.
		MenuNumberPasswordActivity set = open(MenuNumberPasswordActivity.class, new Intent().addFlags(291));
		// Two rounds of the same four keys: one enters the code, the next confirms it.
		for (int round = 0; round < 2; round++) {
			idle(0);
			ViewGroup keys = (ViewGroup) set.findViewById(R.id.menu_gv_number);
			// The grid creates its key views only after a layout; getChildAt(0..3) then covers the
			// first four keys, which save the code "1234".
			keys.layout(0, 0, 300, 400);
			for (int key = 0; key < 4; key++) click(keys.getChildAt(key), R.id.menu_iv_common_password_item);
		}
		assertEquals("1234", MenuConfig.getInstance().readPassword(set));
		click(lock(), R.id.lock_forget_password);
		// Tapping "forget" clears the Number_Password setting at once, before the dialog is
		// answered.
		assertFalse(MenuConfig.getInstance().readBasicSettingItem(scene, "Number_Password"));
		((CustomDialog) dialog()).getNegativeButton().performClick();
		// The dialog's negative button signs out to the login screen.
		opened(LoginActivity.class);
	}

	/** Nothing opens the decorate page any more; its items still open the scene's rooms. */
	@Test
	public void decorateOpensTheWardrobe() throws Exception {
		// The role item leaves the decorate page for the scene, which then asks the engine to load
		// cloakRoom.
		click(open(MenuDecorateActivity.class, null), R.id.menu_decorate_item_role);
		opened(MiniusCocos2dxActivity.class);
		engineLoads("cloakRoom");
	}

	@Test
	public void accountIsRenamedWithTheCheckCodeThenSignedOut() throws Exception {
		AccountInfoActivity info = tap(menu(), R.id.menu_headphoto_iv, AccountInfoActivity.class);
		ModifyAccountActivity modify = tap(info, R.id.account_info_account_rl, ModifyAccountActivity.class);
		// A fresh address so the rename never collides with an existing account.
		String account = "n" + System.nanoTime() + "@app.cn";
		type(modify, R.id.modify_account_password_et, "secret");
		type(modify, R.id.modify_account_new_account_et, account);
		click(modify, R.id.modify_account_get_check_code_btn);
		// Waits until OpsUser holds a check code issued for the new address, then types that code
		// in.
		until(() -> OpsUser.lastCheckCode(account) != null);
		type(modify, R.id.modify_account_check_code_et, OpsUser.lastCheckCode(account));
		click(modify, R.id.modify_account_commit_tv);
		opened(LoginActivity.class);
		// After the commit signs out, the stored profile must already carry the new account name.
		assertEquals(account, GlobalApp.getUserProfile().getAccount());
	}

	@Test
	public void neighbourIsSearchedInvitedAndVisited() throws Exception {
		MenuNeighborActivity neighbors = tap(menu(), R.id.menu_item_3_ll, MenuNeighborActivity.class);
		click(neighbors, R.id.menu_neighbor_header_item_2);
		type(neighbors, R.id.menu_neighbor_add_neighbor_edit_cid_et, other.mCommonId);
		click(neighbors, R.id.menu_neighbor_add_neighbor_search_ll);
		View found = neighbors.findViewById(R.id.menu_neighbor_add_neighbor_item_ll);
		until(() -> found.getVisibility() == View.VISIBLE);
		click(neighbors, R.id.menu_neighbor_add_neighbor_item_add_iv);
		// Adding the neighbour shows a CustomDialog, which is dismissed before the found row is
		// tapped.
		until(() -> dialog() instanceof CustomDialog && dialog().isShowing());
		dialog().dismiss();
		found.performClick();
		// Tapping the row opens an info dialog; its right button visits, and the scene then loads
		// neighborHouse.
		until(() -> dialog().findViewById(R.id.neighbor_info_dialog_right_btn_tv) != null);
		click(dialog(), R.id.neighbor_info_dialog_right_btn_tv);
		opened(MiniusCocos2dxActivity.class);
		engineLoads("neighborHouse");
	}

	@Test
	public void neighbourSearchForADoorNumberThatIsNoNumberSendsNothing() throws Exception {
		MenuNeighborActivity neighbors = tap(menu(), R.id.menu_item_3_ll, MenuNeighborActivity.class);
		click(neighbors, R.id.menu_neighbor_header_item_2);
		// The search box gets non-numeric text instead of a door number.
		type(neighbors, R.id.menu_neighbor_add_neighbor_edit_cid_et, "小猪家");
		click(neighbors, R.id.menu_neighbor_add_neighbor_search_ll);
		// Asserted without waiting: the result row must not be shown.
		assertNotEquals(View.VISIBLE, neighbors.findViewById(R.id.menu_neighbor_add_neighbor_item_ll).getVisibility());
	}

	@Test
	public void alarmIsSetRingsOnceThenIsGone() throws Exception {
		MyAlarmStruct alarm = new MyAlarmStruct();
		// Due one minute from now, with its end one minute after that.
		long at = System.currentTimeMillis() + 60000;
		alarm.configOneshotAlarm("cat", Status.OPENED, PeriodType.ONE_SHOT, "喂猫咪", Category.PET_CAT_ALARM, at, at + 60000);
		MyAlarmManager alarms = MyAlarmManager.getInstance(scene);
		alarms.addAlarm(alarm);
		assertTrue(alarms.isExist("cat"));
		// an entry an older version stored, which no longer reads, is dropped alone
		SharedPreferences stored = scene.getSharedPreferences("alarm_" + GlobalApp.getUserProfile().getPersonId(), 0);
		MyAlarmPreference.writeAlarmToPreferences(scene, alarm);
		// A value that does not read back as an alarm; reading all alarms must drop this entry and
		// keep the valid one.
		stored.edit().putString("old", "not%20an%20alarm").commit();
		MyAlarmPreference.readAllAlarmsFromPreferences(scene);
		assertTrue(stored.contains("cat") && !stored.contains("old"));
		// Delivers the alarm's own intent straight to the receiver, which must post one
		// notification and remove the one-shot alarm.
		new MyAlarmReceiver().onReceive(scene, MyAlarmUtil.getAlarmIntent(scene, alarm));
		assertEquals(1, shadowOf(scene.getSystemService(NotificationManager.class)).size());
		assertFalse(alarms.isExist("cat"));
	}

	@Test
	public void monthlyAlarmOnTheLastDayOfAMonthKeepsItsDay() throws Exception {
		// January 31 of last year, a day that shorter months do not have.
		Calendar c = new GregorianCalendar(Calendar.getInstance().get(Calendar.YEAR) - 1, Calendar.JANUARY, 31);
		MyAlarmStruct alarm = new MyAlarmStruct();
		alarm.configRepeatAlarm("day", Status.OPENED, PeriodType.EVERY_MONTH, "纪念日", Category.MEMORIAL_ALARM, c.getTimeInMillis());
		MyAlarmManager.getInstance(scene).addAlarm(alarm);
		// The stored next trigger must keep day 31, or fall on its month's last day when the month
		// is shorter; for a non-leap February, that is 28.
		c.setTimeInMillis(MyAlarmPreference.readAlarmFromPreferences(scene, "day").getTriggerAtMillis());
		assertEquals(Math.min(31, c.getActualMaximum(Calendar.DAY_OF_MONTH)), c.get(Calendar.DAY_OF_MONTH));
	}

	@Test
	public void mailboxListsTheMailOfAnExchangedInviteCode() throws Exception {
		// Acts as the other account to exchange my code, so the server has a mail for me; then
		// switches back to my ids.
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
	public void supportHomeRefusesTheOwnCodeAndExchangesAnother() throws Exception {
		SupportHomeActivity support = tap(menu(), R.id.menu_item_8_ll, SupportHomeActivity.class);
		type(support, R.id.support_home_exchange_code_input_et, me.mCommonId);
		click(support, R.id.support_home_exchange_code_btn);
		// My own code is refused locally with a toast, so no wait is needed.
		assertEquals("不能输入自己的邀请码哦", ShadowToast.getTextOfLatestToast());
		type(support, R.id.support_home_exchange_code_input_et, other.mCommonId);
		click(support, R.id.support_home_exchange_code_btn);
		// The exchange with the other account's code ends by showing the support_home_black view.
		until(() -> support.findViewById(R.id.support_home_black).getVisibility() == View.VISIBLE);
	}

	@Test
	public void webGameIsPlayedAndRanked() throws Exception {
		send(0, "transition", "game");
		ListView games = (ListView) opened(WebGameListActivity.class).findViewById(R.id.web_game_list);
		until(() -> games.getAdapter().getCount() > 0);
		// The list creates its row views only after a layout, so the first row exists to be
		// tapped.
		games.layout(0, 0, 480, 800);
		click(games.getChildAt(0), R.id.web_game_start_tv);
		click(opened(WebGameActivity.class), R.id.web_game_rank_tv);
		until(() -> dialog() != null && dialog().isShowing());
	}

	@Test
	public void tvAdIsWatchedForAnAward() throws Exception {
		// One unseen TV item makes the "tv" transition show the award dialog; accepting it must
		// bring the count back to 0.
		MsgNotifyManager.getInstance(scene).setTelevisionNewNum(1);
		send(0, "transition", "tv");
		((CustomDialog) dialog()).getPositiveButton().performClick();
		assertEquals(0, MsgNotifyManager.getInstance(scene).getTelevisionNewNum());
	}
}
