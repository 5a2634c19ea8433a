/*
 * Walks the launch and account flows the way a new user does: splash, guide, registration, login
 * and password reset, each step checked through the text the screens show and the screens they
 * start. Each screen is found by waiting for the intent that started it and is then built with
 * that intent, so every step consumes the intent the step before it issued. Tests run in name
 * order. The static helpers until, started, open, view and register also serve
 * MainScreenStartAccountTest, and register leaves a signed-in account on the local server.
 */
package com.obvilor.minius.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.brarano.lovershouse.R;
import com.brarano.lovershouse.WelcomeActivity;
import com.obvilor.common.GlobalApp;
import com.obvilor.minius.MiniusMainActivity;
import com.obvilor.minius.forgetpassword.ForgetPasswordActivity;
import com.obvilor.minius.launch.register.RegisterActivity;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.OpsUser;
import standin.server.ServerStandIn;

/** The start and the account jobs, each from the launcher as a new user goes, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartAccountTest {
	static {
		// Started when the class loads, before any test registers an account.
		ServerStandIn.ensureStarted();
	}

	@Before
	public void freshProcess() {
		// the main screen of an earlier test is gone, as in a new process
		GlobalApp.gMainActivity = null;
	}

	/**
	 * Five rounds of 200 ms sleep and 600 ms of looper time; the password-reset test also calls
	 * this directly so a commit's request can finish before the screen is checked.
	 */
	@After
	public void settle() throws Exception {
		// Robolectric drops what the loopers hold at a test's end, and HttpConnection then waits
		// for the lost answer: the requests under way finish first
		for (int i = 0; i < 5; i++) {
			Thread.sleep(200);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		}
	}

	public static void until(BooleanSupplier done) throws Exception {
		// The loop itself has no bound; the assert fails the test on the 1001st check, after about
		// 20 s of real sleep.
		for (int i = 0; !done.getAsBoolean(); i++) {
			assertTrue(i < 1000);
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
	}

	/** Waits for the program to start the screen. */
	public static Intent started(Class<?> screen) throws Exception {
		// A one-element array lets the lambda hand the intent back out.
		Intent[] got = {null};
		// getNextStartedActivity removes each intent it returns, so intents for other screens that
		// come first are dropped while waiting for this one.
		until(() -> (got[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
				&& got[0].getComponent().getClassName().equals(screen.getName()));
		return got[0];
	}

	public static <T extends Activity> T open(Class<T> screen) throws Exception {
		// Built with the intent the app started, so the screen sees the extras it was given.
		return Robolectric.buildActivity(screen, started(screen)).setup().get();
	}

	public static TextView view(Activity a, int id) {
		return (TextView) a.findViewById(id);
	}

	/** First run: splash, guide, register (bad accounts refused), signed in; the main screen is started. */
	public static String register(boolean male) throws Exception {
		// The splash screen is built directly; it starts the guide, which open then waits for.
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		GuideActivity guide = open(GuideActivity.class);
		guide.findViewById(R.id.guide_register_tv).performClick();
		RegisterActivity reg = open(RegisterActivity.class);
		TextView account = view(reg, R.id.launch_register_account_et), hint = view(reg, R.id.launch_register_hint_tv);
		// Focus moves into the account field and then away, and leaving the field empty puts up
		// the empty-account hint.
		account.requestFocus();
		reg.findViewById(R.id.launch_register_rl).requestFocus();
		assertEquals("邮箱/手机号是空的喔", hint.getText().toString());
		// An address with no dot in its domain is refused with the format hint when the register
		// button is tapped.
		account.setText("lover@house");
		reg.findViewById(R.id.launch_register_btn).performClick();
		assertEquals("请输入格式正确的邮箱/手机哦", hint.getText().toString());

		// nanoTime keeps every registered email unique.
		String email = "a" + System.nanoTime() + "@house.cn";
		account.setText(email);
		view(reg, R.id.launch_register_password_et).setText("secret1");
		reg.findViewById(male ? R.id.launch_register_male_iv : R.id.launch_register_female_iv).performClick();
		reg.findViewById(R.id.launch_register_agreeProtocol_cb).performClick();
		reg.findViewById(R.id.launch_register_btn).performClick();
		// Registration and sign-in have both succeeded once the main screen is started.
		started(MiniusMainActivity.class);
		// The profile's sex follows the picture that was tapped.
		assertEquals(male, GlobalApp.getUserProfile().isMale());
		return email;
	}

	@Test
	public void firstRunRegistersAndSignsIn() throws Exception {
		register(false);
		assertTrue(GlobalApp.getUserProfile().isOnline());
	}

	@Test
	public void laterRunSignsInAgainWithTheSavedAccount() throws Exception {
		String account = register(true);
		// Puts the profile in the state a failed login leaves, so being online again has to come
		// from the relaunch.
		GlobalApp.getUserProfile().operationAfterLoginFail();
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		// With the account saved, the splash goes straight on to the main screen.
		open(MiniusMainActivity.class);
		until(() -> GlobalApp.getUserProfile().isOnline());
		assertEquals(account, GlobalApp.getUserProfile().getAccount());
	}

	@Test
	public void signInWithEmailAndPasswordAsEitherPartner() throws Exception {
		String account = register(true);
		// The same email signs in as either partner; each pass first tries a wrong password on the
		// female button.
		for (boolean male : new boolean[] {false, true}) {
			LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
			view(login, R.id.launch_login_inputEmail).setText(account);
			view(login, R.id.launch_login_inputPassword).setText("wrong12");
			login.findViewById(R.id.launch_login_femaleLoginBtn).performClick();
			// The error prompt shows the wrong-password text once the server refuses.
			until(() -> "账号或密码不正确".equals(view(login, R.id.launch_login_errorPrompt).getText().toString()));
			view(login, R.id.launch_login_inputPassword).setText("secret1");
			login.findViewById(male ? R.id.launch_login_maleLoginBtn : R.id.launch_login_femaleLoginBtn).performClick();
			started(MiniusMainActivity.class);
			// Signing in with the other button switches the profile's sex.
			assertEquals(male, GlobalApp.getUserProfile().isMale());
		}
	}

	@Test
	public void forgottenPasswordSendsACodeAndCountsDown() throws Exception {
		String account = register(true);
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		view(login, R.id.launch_login_inputEmail).setText(account);
		login.findViewById(R.id.launch_login_forgetPassword).performClick();
		ForgetPasswordActivity forget = open(ForgetPasswordActivity.class);
		// The first commit, with no code entered yet, asks the server to send one.
		forget.findViewById(R.id.forget_password_commit_tv).performClick();
		TextView resend = view(forget, R.id.forget_password_re_get_check_code_tv);
		// matches needs the whole text to be a number from 50 to 58, which shows the countdown is
		// running.
		until(() -> resend.getText().toString().matches("5[0-8]"));
		// OpsUser.lastCheckCode reads the code the server issued for this account.
		view(forget, R.id.forget_password_check_code_et).setText(OpsUser.lastCheckCode(account));
		view(forget, R.id.forget_password_new_password_et).setText("secret2");
		view(forget, R.id.forget_password_new_password_again_et).setText("secret2");
		// a first password changed after the confirmation no longer matches it
		view(forget, R.id.forget_password_new_password_et).setText("secret3");
		forget.findViewById(R.id.forget_password_commit_tv).performClick();
		// Lets the refused commit settle; the screen still being open shows the mismatch was
		// caught.
		settle();
		assertFalse(forget.isFinishing());
		view(forget, R.id.forget_password_new_password_et).setText("secret2");
		forget.findViewById(R.id.forget_password_commit_tv).performClick();
		// The successful reset starts the login screen, which open waits for.
		open(LoginActivity.class);
	}
}
