/*
 * Tests the scene activity's reactions to engine messages with no engine running. The test feeds
 * JSON strings to Cocos2dxManager.cocos2dxSendMessageToPlatform as the engine would, and reads
 * what Android sends the engine from ShadowCocos2dxManager.inbox. Setup clears the static inbox
 * and module fields, builds main and then scene, and acknowledges the scene's first loadModule for
 * house. Tests that need the server register a couple first. Their until runs queued looper tasks
 * one at a time and never advances the clock. engineGot removes each message it matches, so a
 * later wait cannot see the same message again.
 */
package com.obvilor.minius.cocos2dx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.brarano.lovershouse.R;
import com.obvilor.common.GlobalApp;
import com.obvilor.dispatcher.ServiceDispatcher;
import com.obvilor.minius.MiniusMainActivity;
import com.obvilor.minius.activitymanager.MyActivityManager;
import com.obvilor.minius.album.AlbumActivity;
import com.obvilor.minius.cocos2dx.cocosmanager.Cocos2dxManager;
import com.obvilor.network.HttpManager;
import com.obvilor.service.register.RegisterService;
import com.obvilor.service.signin.SignInService;

import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.cocos2dx.lib.ShadowCocos2dxManager;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.server.ServerStandIn;

/** The game scene's jobs, each started by the message the engine would send (the test plays the engine). */
@RunWith(RobolectricTestRunner.class)
public class GameSceneTest {
	static {
		// Starts the server when the class loads, ahead of any setup or test request.
		ServerStandIn.ensureStarted();
	}

	private ActivityController<MiniusMainActivity> main;
	private ActivityController<MiniusCocos2dxActivity> scene;

	/** The program's start: the main screen opens the scene, and the engine loads the house. */
	@Before
	public void openHouse() throws Exception {
		// The inbox and the module fields are static and survive from one test to the next, so
		// they are reset before the scene opens.
		ShadowCocos2dxManager.inbox.clear();
		MiniusCocos2dxActivity.gCurModule = null;
		MiniusCocos2dxActivity.gLastModule = null;
		GlobalApp.getUserProfile().setName("me");
		GlobalApp.getUserProfile().setMatchName("you");
		GlobalApp.getUserProfile().setMyLocation("house");
		main = Robolectric.buildActivity(MiniusMainActivity.class).setup();
		scene = Robolectric.buildActivity(MiniusCocos2dxActivity.class, shadowOf(main.get()).getNextStartedActivity()).setup();
		// Answers the scene's request to load the house, so each test starts with gCurModule at
		// house.
		engineLoads("house");
	}

	@After
	public void close() {
		scene.pause().stop().destroy();
		main.pause().stop().destroy();
		// Clears the HTTP identity signUp may have set, so the next test starts unregistered.
		HttpManager.resetUserId();
	}

	@Test
	public void houseOpensTheScreenItNames() throws Exception {
		// Drops any activities started while opening, so the next started intent is the one the
		// transition produces.
		shadowOf(scene.get()).clearNextStartedActivities();
		fromEngine("house", op("transition").put("TO_VIEW", "album"));
		assertEquals(AlbumActivity.class.getName(),
				shadowOf(scene.get()).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void houseOpensTheWardrobeAndTheEstate() throws Exception {
		for (String view : new String[] {"cloakRoom", "estate"}) {
			// Each transition makes the scene ask the engine to load that view. engineLoads
			// acknowledges the request and checks that the scene switched.
			fromEngine("house", op("transition").put("TO_VIEW", view));
			engineLoads(view);
		}
	}

	@Test
	public void furniturePurchaseIsAnswered() throws Exception {
		// One bed, id 1. The test only checks that a buyItemsResult comes back, from any module.
		JSONObject item = new JSONObject().put("TYPE", "bed").put("ID", "1").put("NUMBER", 1);
		fromEngine("houseMall", op("buyItems").put("ITEMS", new JSONArray().put(item)));
		engineGot("buyItemsResult", null);
	}

	/** A house the couple's 10 candy of a sign-in can't pay: the mall says so and shows their balance. */
	@Test
	public void estateMallRefusalShowsTheCouplesBalance() throws Exception {
		// A fresh couple, and one sign-in that leaves them 10 candy.
		signUp();
		SignInService.SignIn signIn = new SignInService.SignIn();
		SignInService.staticSignIn(signIn.toJSONObject("GameSceneTest"));
		until(() -> signIn.mResult);
		JSONArray house = new JSONArray().put(new JSONObject().put("TYPE", "house").put("ID", "1"));
		// Asks for the house to be bought and used at once. The refusal path must then report the
		// balance to the engine and show the custom toast.
		fromEngine("estateMall", op("buyItems").put("ITEMS", house).put("USING_ITEMS_AFTER_BUY", house));
		assertEquals("10", engineGot("setBalance", null).getJSONObject("CONTENT").getString("CANDY"));
		assertTrue(ShadowToast.showedCustomToast("糖果或钻石不够啦", R.id.custom_toast_message));
	}

	@Test
	public void seasideTownVisitsANeighbour() throws Exception {
		signUp();
		// A registered couple is needed, because the neighbour visit asks the server for a house
		// and then loads neighborHouse.
		fromEngine("seasideTown", op("randomVisitNeighbor"));
		engineLoads("neighborHouse");
	}

	@Test
	public void gashaponWithTooLittleCurrencySaysSo() throws Exception {
		signUp();
		// A new couple lacks the currency for a twist, so only the custom toast is awaited.
		fromEngine("gashapon", op("twistEgg").put("EGG_ID", "1"));
		until(() -> ShadowToast.showedCustomToast("货币不足啦", R.id.custom_toast_message));
	}

	@Test
	public void roofTreasuresArePickedUpForTheirReward() throws Exception {
		signUp();
		// Each pair holds the treasure the engine names and the text its reward description must
		// end with.
		String[][] treasures = {{"waterFlower", "小花花开了"}, {"petShit", "清理宠物便便"}, {"fallenLeaves", "打扫了树叶"}};
		for (String[] t : treasures) {
			fromEngine("roof", op("pickupTreasure").put("TREASURE", t[0]));
			until(() -> {
				// The reward is read from whichever activity MyActivityManager reports on top, not
				// from the scene itself.
				View shown = MyActivityManager.getInstance().getTop().findViewById(R.id.star_add_description_tv);
				return shown != null && ((TextView) shown).getText().toString().endsWith(t[1]);
			});
			// Advances the clock two seconds so the timed tasks the pickup queued run before the
			// next pickup starts.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		}
	}

	/** A new couple signs up; the app's requests go as its partner. */
	private static void signUp() throws Exception {
		RegisterService.Register reg = new RegisterService.Register();
		reg.mEmail = "g" + System.nanoTime() + "@app.example";
		reg.mPassword = "secret";
		reg.mRequest_isMale = true;
		// Resets the identity first, so the register request does not go out under ids an earlier
		// call set.
		HttpManager.resetUserId();
		ServiceDispatcher.getInstance().userRequestTransaction(reg.toJSONObject("GameSceneTest"));
		until(() -> reg.mMaleId != null);
		// Sets the ids from the register reply on HttpManager, so later requests carry this
		// couple's ids.
		HttpManager.setUserId(reg.mCommonId, reg.mMaleId, reg.mEmail);
	}

	/** Waits (the server answers on other threads) until the condition holds, looking after each task; the clock stands still. */
	private static void until(Callable<Boolean> done) throws Exception {
		// The deadline is ten seconds of real time. Each round runs one pending looper task, or
		// sleeps 20 ms when the looper is idle, so delayed tasks never come due.
		for (long end = System.nanoTime() + 10_000_000_000L; System.nanoTime() < end && !done.call(); ) {
			if (shadowOf(Looper.getMainLooper()).isIdle()) Thread.sleep(20);
			else shadowOf(Looper.getMainLooper()).runOneTask();
		}
		// Calls the condition once more so that a timeout ends in a failed assertion.
		assertTrue(done.call());
	}

	private static JSONObject op(String operation) throws Exception {
		return new JSONObject().put("OPERATION", operation);
	}

	private static void fromEngine(String module, JSONObject content) throws Exception {
		// Engine-initiated messages always use SEQ_ID 0 and the scene level.
		send(0, "scene", module, content);
	}

	/** The engine loads the module Android asked for and acknowledges; the scene is in it. */
	private static void engineLoads(String module) throws Exception {
		// Waits for the loadModule request naming this module, then acknowledges it on the manager
		// level with the request's own SEQ_ID and a "succ" result.
		JSONObject request = engineGot("loadModule", module);
		send(request.getInt("SEQ_ID"), "manager", "communication", new JSONObject().put("RESULT", "succ"));
		// gCurModule must name the module once the acknowledgement has been handled.
		assertEquals(module, MiniusCocos2dxActivity.gCurModule.toString());
	}

	private static void send(int seqId, String level, String module, JSONObject content) throws Exception {
		Cocos2dxManager.cocos2dxSendMessageToPlatform(new JSONObject().put("SEQ_ID", seqId).put("LEVEL", level)
				.put("MODULE", module).put("CONTENT", content).toString());
		// Runs the tasks the message queued that are due now, without moving the clock.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits (the server answers on other threads) for the engine's message. */
	private static JSONObject engineGot(String operation, String module) throws Exception {
		// Up to 100 rounds, each advancing the looper 100 ms and sleeping 20 ms of real time.
		for (int i = 0; i < 100; i++) {
			// Iterates over a copy, because the matching message is removed from the inbox inside
			// the loop.
			for (String msg : new ArrayList<String>(ShadowCocos2dxManager.inbox)) {
				JSONObject json = new JSONObject(msg);
				JSONObject content = json.getJSONObject("CONTENT");
				// A null module matches any module, for replies whose module the test does not
				// care about.
				if (operation.equals(content.optString("OPERATION"))
						&& (module == null || module.equals(content.optString("MODULE")))) {
					ShadowCocos2dxManager.inbox.remove(msg);
					return json;
				}
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
		}
		throw new AssertionError("the engine never got " + operation + " " + module);
	}
}
