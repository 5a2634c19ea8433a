package com.obvilor.minius.launch;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.brarano.lovershouse.R;
import com.brarano.lovershouse.WelcomeActivity;
import com.obvilor.common.GlobalApp;
import com.obvilor.minius.MiniusMainActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.ServerStandIn;

@RunWith(RobolectricTestRunner.class)
public class StartAccountTest {
	static {
		ServerStandIn.ensureStarted();
	}

	/** Runs the launcher's splash through its first layout and returns the screen it opens. */
	private static Intent startFromLauncher() {
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	private static <T extends Activity> T follow(Intent intent, Class<T> expected) {
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(expected, intent).setup().get();
	}

	@Test
	public void firstRunGoesThroughTheGuideToRegisterWhichRefusesBadAccounts() {
		GuideActivity guide = follow(startFromLauncher(), GuideActivity.class);
		guide.findViewById(R.id.guide_register_tv).performClick();
		Activity register = follow(shadowOf(guide).getNextStartedActivity(),
				com.obvilor.minius.launch.register.RegisterActivity.class);
		EditText account = (EditText) register.findViewById(R.id.launch_register_account_et);
		TextView hint = (TextView) register.findViewById(R.id.launch_register_hint_tv);

		account.requestFocus();
		register.findViewById(R.id.launch_register_rl).requestFocus();
		assertEquals("邮箱/手机号是空的喔", hint.getText().toString());

		account.setText("lover@house");
		register.findViewById(R.id.launch_register_btn).performClick();
		assertEquals("请输入格式正确的邮箱/手机哦", hint.getText().toString());
	}

	@Test
	public void laterRunWithSavedAccountOpensTheMainScreen() {
		GlobalApp.getLaunchPreference().setIsFirstRun(false);
		GlobalApp.getLaunchPreference().setLastUserInfo("lover@house.cn", "123456", true);
		GlobalApp.getLaunchPreference().saveAccount();
		GlobalApp.getLaunchPreference().savePassword();
		assertEquals(MiniusMainActivity.class.getName(), startFromLauncher().getComponent().getClassName());
	}
}
