/*
 * Signs a new male account in on the local server before each test, then drives one screen of the
 * pet, lamp, mall or purchase features and waits for what the server's answers bring to that
 * screen. Server answers arrive on other threads, so every check polls through until, which
 * alternates advancing the main looper with short real sleeps and fails the test after 150 rounds.
 * Each screen is built through open and torn down after the test. Dialogs are found through
 * Robolectric's record of the latest one, so a check reads whichever dialog the last step showed.
 */
package com.obvilor.minius.lamp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.brarano.lovershouse.R;
import com.obvilor.common.GlobalApp;
import com.obvilor.dispatcher.PresenterDispatcher;
import com.obvilor.dispatcher.ServiceDispatcher;
import com.obvilor.eventbus.lamp.BusLampGetMacSuccEvent;
import com.obvilor.eventbus.lamp.BusLampGetInfoRequestEvent;
import com.obvilor.minius.currencyaccount.CurrencyAccountManager;
import com.obvilor.minius.currencyaccount.PiggyBankActivity;
import com.obvilor.minius.currencyaccount.purchase.PurchaseActivity;
import com.obvilor.minius.currencyaccount.purchase.PurchaseWindow;
import com.obvilor.minius.petadopt.PetAdoptActivity;
import com.obvilor.minius.petadopt.PetAdoptSuccDialog;
import com.obvilor.minius.petcat.littlecat.LittleCatActivity;
import com.obvilor.minius.xnelectricity.ElectricityActivity;
import com.obvilor.network.HttpManager;
import com.obvilor.service.login.LoginService;
import com.obvilor.service.register.RegisterService;
import com.obvilor.service.signin.SignInService;
import com.obvilor.storage.GlobalContext;
import com.sevenheaven.iosswitch.ShSwitchView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import de.greenrobot.event.EventBus;
import standin.server.ServerStandIn;

/**
 * The pet cat, pet adoption, the lamp, the electricity mall and the purchases, each screen opened
 * as its menu or game button opens it, for a couple registered on the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class PetsPurchaseTest {
	static {
		// Runs once when the class loads, so the server is up before the first sign-in sends its
		// requests.
		ServerStandIn.ensureStarted();
	}

	/**
	 * Controllers of every screen built by open, in build order; JUnit makes a new instance per
	 * test, so the list only ever holds this test's screens.
	 */
	private final List<ActivityController<?>> opened = new ArrayList<>();

	/**
	 * Registers a fresh account, logs it in, then opens the app context for it; each step waits
	 * for its answer, because the login needs the account the registration creates and the context
	 * needs the id it returns.
	 */
	@Before
	public void signIn() throws Exception {
		final RegisterService.Register reg = new RegisterService.Register();
		// nanoTime makes every test's email different, so no registration meets an account an
		// earlier test already made.
		reg.mEmail = "pets" + System.nanoTime() + "@app.example";
		reg.mPassword = "secret";
		reg.mRequest_isMale = true;
		// No user id exists before registration, so the requests and the context start with id
		// "0"; both are set again with reg.mMaleId once it arrives.
		HttpManager.gPrivateId = "0";
		HttpManager.gEmail = reg.mEmail;
		GlobalContext.openContext(RuntimeEnvironment.getApplication(), "0", reg.mEmail, true, "me", "you");
		// Registered under the same tag the requests below carry; it drops every message, since
		// the test reads each result from the request object's own fields instead.
		PresenterDispatcher.getInstance().registerRespondHandler("PetsPurchaseTest", new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
			}
		});
		ServiceDispatcher.getInstance().userRequestTransaction(reg.toJSONObject("PetsPurchaseTest"));
		// The registration's answer fills mMaleId; still null after 150 polling rounds fails the
		// test here.
		until(() -> reg.mMaleId != null);
		final LoginService.Login login = new LoginService.Login();
		login.mAccount = reg.mEmail;
		login.mPassword = "secret";
		login.mIsMale = true;
		ServiceDispatcher.getInstance().userRequestTransaction(login.toJSONObject("PetsPurchaseTest"));
		// Polls login.mResult, which the answer sets on another thread, so the steps after it see
		// a logged-in account.
		until(() -> login.mResult);
		HttpManager.gPrivateId = reg.mMaleId;
		// Reopened now that the real id is known, replacing the context opened with "0".
		GlobalContext.openContext(RuntimeEnvironment.getApplication(), reg.mMaleId, reg.mEmail, true, "me", "you");
		// The login's user info fills the profile as the login screen does (a new couple has no lamp).
		GlobalApp.gGlobalApp.receivedUserInfo(login.mReceivedUserInfo);
	}

	/** Opens the screen; closeScreens closes it, so it hears no events of the next test. */
	private <T extends Activity> T open(Class<T> type) {
		// setup() takes the screen through create, start and resume, so its views exist when open
		// returns; keeping the controller lets closeScreens destroy it.
		opened.add(Robolectric.buildActivity(type).setup());
		// The controller just added is the last one in the list.
		return type.cast(opened.get(opened.size() - 1).get());
	}

	@After
	public void closeScreens() {
		// Goes through pause and stop before destroy, the lifecycle's order, for every screen in
		// build order, including one a test already finished itself.
		for (ActivityController<?> screen : opened) {
			screen.pause().stop().destroy();
		}
	}

	private static void idle() throws Exception {
		// Runs every main-looper task due within the next 100 ms of simulated time, then sleeps 20
		// ms of real time so the threads handling server answers can post their results.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		Thread.sleep(20);
	}

	/** Waits (the server answers on other threads) until the condition holds. */
	private static void until(Callable<Boolean> done) throws Exception {
		// At most 150 rounds of 100 ms looper time and 20 ms sleep, about 3 s of real sleeping;
		// the loop stops at the first round the condition holds.
		for (int i = 0; i < 150 && !done.call(); i++) {
			idle();
		}
		// Checks once more after the loop, so a condition still false after the last round fails
		// the test.
		assertTrue(done.call());
	}

	/** Whether a text view under the view shows the text. */
	private static boolean shows(View view, String text) {
		// Matches a substring, so looking for "0" also finds "10" or "100"; the search goes depth
		// first and stops at the first hit.
		if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
			return true;
		}
		// The loop condition is false at once for a view that isn't a ViewGroup, so a leaf returns
		// false after its own check.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			if (shows(((ViewGroup) view).getChildAt(i), text)) {
				return true;
			}
		}
		return false;
	}

	private static boolean dialogShows(String text) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Gives false, not an exception, while no dialog has been shown yet or the latest one is
		// already closed.
		return dialog != null && dialog.isShowing() && shows(dialog.getWindow().getDecorView(), text);
	}

	private static void tapDialog(int button) throws Exception {
		// Needs a dialog to have been shown; the idle afterwards lets the click's work run.
		ShadowDialog.getLatestDialog().findViewById(button).performClick();
		idle();
	}

	@Test
	public void littleCatShowsItsLevelAndTakesANewName() throws Exception {
		final LittleCatActivity cat = open(LittleCatActivity.class);
		final TextView level = (TextView) cat.findViewById(R.id.littlecat_lev_tv);
		// The level text is filled from the server's answer, so this waits for the "Level." prefix
		// rather than a number.
		until(() -> level.getText().toString().startsWith("Level."));
		cat.doModifyNameRequest("咪咪");
		final TextView name = (TextView) cat.findViewById(R.id.littlecat_name_tv);
		// The screen shows the new name followed by one space, so the expected text carries it.
		until(() -> name.getText().toString().equals("咪咪 "));
	}

	@Test
	public void adoptingACatEndsInTheWelcomeDialog() throws Exception {
		PetAdoptActivity adopt = open(PetAdoptActivity.class);
		// Each click opens the next dialog at once, so the latest dialog is read without waiting:
		// adopt, then the consider dialog's confirm, then the name dialog's confirm.
		adopt.findViewById(R.id.pet_adopt_adopt_cat_btn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.pet_adopt_dialog_consider_conform_btn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.pet_adopt_dialog_name_conform_btn).performClick();
		// Waits for the welcome dialog, which appears only after the server has answered the
		// adoption.
		until(() -> ShadowDialog.getLatestDialog() instanceof PetAdoptSuccDialog);
		assertTrue(dialogShows("小喵"));
	}

	@Test
	public void lampSetupFindsNoLampAndSaysSo() throws Exception {
		final LampActivity lamp = open(LampActivity.class);
		// A new couple has no lamp, so the screen opens on its introduction picture.
		assertTrue(lamp.findViewById(R.id.lamp_introduction_pic_iv) != null);
		// Setup with a network name, a MAC and a password; no lamp answers, so the test waits for
		// the failure dialog.
		lamp.startSmartConfig("home", "AA:BB:CC:11:22:33", "secret");
		until(() -> dialogShows("联网配置失败"));
	}

	@Test
	public void lampBindsTheMacItReportsAndOpensItsState() throws Exception {
		final LampActivity lamp = open(LampActivity.class);
		// Posted on the default EventBus as if a lamp had reported this MAC; the open screen binds
		// it on the server.
		EventBus.getDefault().post(new BusLampGetMacSuccEvent("aabbcc112233"));
		until(() -> dialogShows("绑定成功"));
		// The bind dialog's one button, "好的", is its cancel-side button.
		tapDialog(R.id.custom_ios_dialog_cancel_btn);
		// The bound MAC is now in the profile exactly as posted.
		assertEquals("aabbcc112233", GlobalApp.getUserProfile().getLampMac());
		// After the bind, the state view with its do-not-disturb switch takes the place of the
		// setup view.
		until(() -> lamp.findViewById(R.id.lamp_state_disturb_toggle) != null);
	}

	@Test
	public void lampReceiveIsTurnedOnAndOffThroughTheServer() throws Exception {
		final LampActivity lamp = open(LampActivity.class);
		EventBus.getDefault().post(new BusLampGetMacSuccEvent("aabbcc112233"));
		until(() -> dialogShows("绑定成功"));
		// The bind dialog's one button, "好的", is its cancel-side button.
		tapDialog(R.id.custom_ios_dialog_cancel_btn);
		final ShSwitchView disturb = (ShSwitchView) lamp.findViewById(R.id.lamp_state_disturb_toggle);
		// A new lamp doesn't receive, so do-not-disturb shows on; a tap turns receiving on.
		until(disturb::isOn);
		// The tap sends the change to the server; the idle lets that request go out.
		disturb.performClick();
		idle();
		// Forcing the switch back on means only the refresh below can turn it off, so the final
		// check proves the server kept receiving on.
		disturb.setOn(true);
		// Asks for the lamp info again, which rewrites the switch from the server's state.
		EventBus.getDefault().post(new BusLampGetInfoRequestEvent());
		until(() -> !disturb.isOn());
	}

	@Test
	public void electricityMallListsTheShopAndBuysThroughTheTradeStandIn() throws Exception {
		ElectricityActivity home = open(ElectricityActivity.class);
		// The one recommended subject between the list's header (categories, banner) and footer.
		final ListView subjects = (ListView) home.findViewById(R.id.electricity_home_recommend_listview);
		until(() -> subjects.getAdapter().getCount() == 3);
		// The home screen is finished so the detail screen opened next is the only mall screen
		// left.
		home.finish();
		// Set before the screen is built, so the new screen opens on the detail of item "1"
		// instead of the home list.
		ElectricityActivity.setStartDetailFragment("1");
		final ElectricityActivity detail = open(ElectricityActivity.class);
		until(() -> shows(detail.findViewById(R.id.electricity_detail_name_tv), "Couple mugs"));
		// Clears the record of started screens so the check after the tap sees only what the tap
		// started.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		detail.findViewById(R.id.electricity_detail_but_tv).performClick();
		idle();
		// The buy tap starts no other screen.
		assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void electricityCategoryListsItsItems() throws Exception {
		ElectricityActivity home = open(ElectricityActivity.class);
		final GridView categories = (GridView) home.findViewById(R.id.electricity_home_category_gv);
		// The four categories come from the server's answer.
		until(() -> categories.getAdapter().getCount() == 4);
		// Clicks position 1, the second category, with id 1 and no row view.
		categories.performItemClick(null, 1, 1);
		idle();
		final ListView items = (ListView) home.findViewById(R.id.electricity_listview);
		// getView builds the first row fresh from the adapter, so its text can be checked without
		// the list being laid out.
		until(() -> items.getAdapter().getCount() > 0 && shows(items.getAdapter().getView(0, null, items), "Twin rings"));
	}

	@Test
	public void alipayOrderComesBackUnpaidAndTheScreenSaysSo() throws Exception {
		// Set before open, so the value is in place when the purchase screen is created.
		PurchaseActivity.gPurchaseType = 6;
		PurchaseActivity purchase = open(PurchaseActivity.class);
		purchase.findViewById(R.id.piggy_bank_order_conform_tv).performClick();
		// Waits for a custom toast whose message view holds this text.
		until(() -> ShadowToast.showedCustomToast("充值失败", R.id.custom_toast_message));
	}

	@Test
	public void notEnoughCandyDialogOpensTheExchangeTab() throws Exception {
		PiggyBankActivity piggy = open(PiggyBankActivity.class);
		// The dialog shows during this call, so it is checked without waiting.
		CurrencyAccountManager.handleMoneyNotEnough(piggy, true);
		assertTrue(dialogShows("糖果不够了"));
		ShadowDialog.getLatestDialog().findViewById(R.id.currency_money_not_enough_conform_btn).performClick();
		idle();
		final Dialog window = ShadowDialog.getLatestDialog();
		// Confirming replaces the dialog with the purchase window, opened on its exchange tab.
		assertTrue(window instanceof PurchaseWindow);
		assertEquals(View.VISIBLE, window.findViewById(R.id.purchase_tab_exchange_ll).getVisibility());
	}

	@Test
	public void purchaseWindowShowsTheBalanceTheAccountRefreshBrings() throws Exception {
		// The sign-in pays candy on the server; the phone's cached balance still says 0.
		final SignInService.SignIn signIn = new SignInService.SignIn();
		// Signs in through the static entry point; the answer sets mResult and mRes_candy on the
		// request object.
		SignInService.staticSignIn(signIn.toJSONObject("PetsPurchaseTest"));
		until(() -> signIn.mResult);
		open(PiggyBankActivity.class).findViewById(R.id.piggy_bank_candy_recharge).performClick();
		// Taken right after the tap, with no idle, because the tap shows the window at once.
		final Dialog window = ShadowDialog.getLatestDialog();
		// Passes only when the header shows the server's new candy count rather than the cached 0,
		// so the window must refresh the account itself.
		until(() -> shows(window.findViewById(R.id.purchase_header_candy_num_tv), String.valueOf(signIn.mRes_candy)));
	}

	@Test
	public void piggyBankWithoutDiamondsTurnsAnExchangeToRecharge() throws Exception {
		PiggyBankActivity piggy = open(PiggyBankActivity.class);
		piggy.findViewById(R.id.piggy_bank_candy_recharge).performClick();
		idle();
		final Dialog window = ShadowDialog.getLatestDialog();
		// A new account has no diamonds; the substring match on "0" passes once the header has
		// been filled.
		until(() -> shows(window.findViewById(R.id.purchase_header_diamond_num_tv), "0"));
		// With no diamonds, the first exchange item's button brings up the not-enough dialog
		// instead of exchanging.
		window.findViewById(R.id.purchase_exchange_item_1).findViewById(R.id.purchase_item_exchange_btn_tv).performClick();
		until(() -> dialogShows("钻石不够了"));
		// The dialog's confirm button switches the window to its recharge tab, which is checked
		// without waiting.
		tapDialog(R.id.custom_ios_dialog_confirm_btn);
		assertEquals(View.VISIBLE, window.findViewById(R.id.purchase_tab_recharge_ll).getVisibility());
	}
}
