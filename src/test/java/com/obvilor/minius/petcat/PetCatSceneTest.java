/*
 * Registers and logs in a fresh account on ServerStandIn, points GlobalContext and the user
 * profile at its id, then starts the main screen and the cocos scene it launches. openHouse plays
 * the engine: it acknowledges every loadModule request in ShadowCocos2dxManager.inbox until
 * gCurModule reaches the house, then dismisses the sign-in dialog the house offers. Tests send
 * pet-module scene messages with tapCat or send and read the app's answers from views, from
 * dialogs, or from the inbox through engineGot. until polls for up to 150 rounds, running the main
 * looper between them.
 */
package com.obvilor.minius.petcat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brarano.lovershouse.R;
import com.obvilor.common.GlobalApp;
import com.obvilor.dispatcher.PresenterDispatcher;
import com.obvilor.dispatcher.ServiceDispatcher;
import com.obvilor.minius.MiniusMainActivity;
import com.obvilor.minius.cocos2dx.MiniusCocos2dxActivity;
import com.obvilor.minius.cocos2dx.baseclasses.CommonProtocol;
import com.obvilor.minius.cocos2dx.cocosmanager.Cocos2dxManager;
import com.obvilor.minius.petadopt.PetAdoptActivity;
import com.obvilor.minius.petcat.petcattask.PetCatTaskDataStruct;
import com.obvilor.minius.signin2.SignInDialog2;
import com.obvilor.network.HttpManager;
import com.obvilor.service.Transaction;
import com.obvilor.service.login.LoginService;
import com.obvilor.service.register.RegisterService;
import com.obvilor.storage.GlobalContext;

import java.time.Duration;
import java.util.ArrayList;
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
 * The pet cat in the house scene: the test plays the engine, sending what a tap on the cat sends
 * and reading what Android answers, for a couple signed in on the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class PetCatSceneTest {
	static {
		// Started before any test, since every request in openHouse goes to it.
		ServerStandIn.ensureStarted();
	}

	private ActivityController<MiniusMainActivity> main;
	private ActivityController<MiniusCocos2dxActivity> scene;

	@Before
	public void openHouse() throws Exception {
		final RegisterService.Register reg = new RegisterService.Register();
		reg.mEmail = "cat" + System.nanoTime() + "@app.example";
		reg.mPassword = "secret";
		reg.mRequest_isMale = true;
		// The private id stays "0" until login and registration have produced the real one; the
		// email is the new account's from the start.
		HttpManager.gPrivateId = "0";
		HttpManager.gEmail = reg.mEmail;
		GlobalContext.openContext(RuntimeEnvironment.getApplication(), "0", reg.mEmail, true, "me", "you");
		// Replies to transactions tagged PetCatSceneTest are delivered on the main looper, which
		// idle runs.
		PresenterDispatcher.getInstance().registerRespondHandler("PetCatSceneTest", new Handler(Looper.getMainLooper()));
		request(reg, () -> reg.mMaleId != null);
		final LoginService.Login login = new LoginService.Login();
		login.mAccount = reg.mEmail;
		login.mPassword = "secret";
		login.mIsMale = true;
		// Logs in with the same account and waits for mResult.
		request(login, () -> login.mResult);
		// Reopened under the real male id, which the profile is then given as well.
		GlobalContext.openContext(RuntimeEnvironment.getApplication(), reg.mMaleId, reg.mEmail, true, "me", "you");
		GlobalApp.getUserProfile().setPersonId(reg.mMaleId);
		GlobalApp.getUserProfile().setIsMale(true);
		GlobalApp.getUserProfile().setMyLocation("house");
		ShadowCocos2dxManager.inbox.clear();
		// gCurModule is static, so it is reset to make the wait below see this test's house load.
		MiniusCocos2dxActivity.gCurModule = null;
		main = Robolectric.buildActivity(MiniusMainActivity.class).setup();
		// The scene is built from the intent the main screen started, so it gets whatever extras
		// the app put on it.
		scene = Robolectric.buildActivity(MiniusCocos2dxActivity.class, shadowOf(main.get()).getNextStartedActivity()).setup();
		// The engine loads each module Android asks for (stale asks too), until the house is up.
		until(() -> {
			for (String msg : new ArrayList<String>(ShadowCocos2dxManager.inbox)) {
				if (msg.contains("loadModule")) {
					ShadowCocos2dxManager.inbox.remove(msg);
					// Each request is answered with "succ" under its own SEQ_ID on the manager
					// level.
					send(new JSONObject(msg).getInt("SEQ_ID"), "manager", new JSONObject().put("RESULT", "succ"));
				}
			}
			return MiniusCocos2dxActivity.gCurModule == CommonProtocol.ModuleEnum.MODULE_house;
		});
		// The house's daily check offers today's sign-in first.
		until(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof SignInDialog2));
		// Dismissed so that getLatestDialog in the tests sees only dialogs they caused.
		dismissDialogs();
	}

	@After
	public void close() throws Exception {
		// 1.5 s of looper time lets pending work run before dialogs close and the screens are torn
		// down.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		dismissDialogs();
		scene.pause().stop().destroy();
		main.pause().stop().destroy();
	}

	private static void dismissDialogs() throws Exception {
		// Dismisses every dialog shown so far, including ones already closed.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			dialog.dismiss();
		}
		idle();
	}

	private static void request(Transaction t, Callable<Boolean> done) throws Exception {
		ServiceDispatcher.getInstance().userRequestTransaction(t.toJSONObject("PetCatSceneTest"));
		until(done);
	}

	/** A tap on the cat: a scene message of the pet module. */
	private static void tapCat(String operation, String key, String value) throws Exception {
		// Always sent with SEQ_ID 0 on the scene level.
		send(0, "scene", new JSONObject().put("OPERATION", operation).put(key, value));
	}

	private static void send(int seqId, String level, JSONObject content) throws Exception {
		// Scene messages go to the pet module; any other level goes to communication, where
		// replies are taken.
		Cocos2dxManager.cocos2dxSendMessageToPlatform(new JSONObject().put("SEQ_ID", seqId).put("LEVEL", level)
				.put("MODULE", level.equals("scene") ? "pet" : "communication").put("CONTENT", content).toString());
		idle();
	}

	private static void idle() throws Exception {
		// 100 ms of looper time plus 20 ms of real sleep for the server threads.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		Thread.sleep(20);
	}

	private static void until(Callable<Boolean> done) throws Exception {
		// At most 150 rounds, about 15 s of looper time and 3 s of sleep, then one last check
		// whose failure fails the test.
		for (int i = 0; i < 150 && !done.call(); i++) {
			idle();
		}
		assertTrue(done.call());
	}

	/** Waits for the engine to get the operation (with the value under one of its keys, if given). */
	private static JSONObject engineGot(String operation, String value) throws Exception {
		final JSONObject[] got = new JSONObject[1];
		until(() -> {
			for (String msg : new ArrayList<String>(ShadowCocos2dxManager.inbox)) {
				JSONObject content = new JSONObject(msg).getJSONObject("CONTENT");
				// Matches the OPERATION exactly, then searches the whole content as text for
				// value, so the value may sit under any key.
				if (operation.equals(content.optString("OPERATION")) && (value == null || content.toString().contains(value))) {
					// Each match is removed and the last one kept, so the same message cannot be
					// read twice.
					ShadowCocos2dxManager.inbox.remove(msg);
					got[0] = new JSONObject(msg);
				}
			}
			return got[0] != null;
		});
		return got[0];
	}

	@Test
	public void feedingOpensTheCatsTaskFrameAndATaskFeedsTheCat() throws Exception {
		tapCat("performAction", "ACTION", "feed");
		final ListView tasks = (ListView) scene.get().findViewById(R.id.pet_cat_task_list);
		// The feed action opens the task frame with five tasks.
		until(() -> tasks.isShown() && tasks.getAdapter().getCount() == 5);
		View lunch = tasks.getAdapter().getView(0, null, tasks);
		// The first task's button sends a feed action to the engine and closes the frame.
		lunch.findViewById(R.id.pet_cat_list_item_btn).performClick();
		// Fed: the cat eats in the scene, and the frame closes.
		engineGot("performAction", "feed");
		until(() -> !tasks.isShown());
		// Once the engine reports the cat fed, the first task shows as finished.
		tapCat("feedCat", "", "");
		until(() -> ((PetCatTaskDataStruct) tasks.getAdapter().getItem(0)).mPetCatTaskIsFinished);
	}

	@Test
	public void theTaskFramesCloseButtonClosesIt() throws Exception {
		tapCat("performAction", "ACTION", "feed");
		final ListView tasks = (ListView) scene.get().findViewById(R.id.pet_cat_task_list);
		until(tasks::isShown);
		scene.get().findViewById(R.id.pet_cat_task_cancel_btn_rl).performClick();
		until(() -> !tasks.isShown());
	}

	@Test
	public void anActionIsPlayedAsMine() throws Exception {
		tapCat("performAction", "ACTION", "pestle");
		// The action comes back to the engine with WHO_LAUNCH set to "me".
		assertEquals("me", engineGot("performAction", "pestle").getJSONObject("CONTENT").getString("WHO_LAUNCH"));
	}

	@Test
	public void theCatsStatusIsSetThroughTheServer() throws Exception {
		tapCat("setCatStatus", "STATUS", "sleep");
		// The status reaches the engine only after the server has taken it, and it is saved as the
		// last state under the profile's person id.
		engineGot("setCatStatus", "sleep");
		assertEquals("sleep", PetCatViewPreference.getLastState(scene.get(), GlobalApp.getUserProfile().getPersonId()));
		// A treasure hunt is asked first.
		tapCat("setCatStatus", "STATUS", "geocache");
		TextView ask = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.custom_ios_dialog_message);
		assertTrue(ask.getText().toString().contains("寻宝"));
	}

	@Test
	public void aLockedActionIsExplainedAndAdoptionOpens() throws Exception {
		// The dialog text is built from the action name and UNLOCK_LEVEL 3.
		send(0, "scene", new JSONObject().put("OPERATION", "showUnlockAction").put("ACTION", "战斗").put("UNLOCK_LEVEL", 3));
		TextView told = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.custom_ios_dialog_message);
		assertEquals("小猫长到LV.3才能[战斗]喔", told.getText().toString());
		// Only the started intent is checked; no adoption screen is built.
		tapCat("toAdoptPetView", "", "");
		assertEquals(PetAdoptActivity.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
	}
}
