/*
 * Exercises the signed-in main screen and the account screen under Robolectric against the server
 * started by ServerStandIn. Setup registers through StartAccountTest's helpers and starts
 * MiniusMainActivity. It then waits for the app to come online and for its start-up resource check
 * to begin and end, so each test starts from a settled screen. Partner activity comes from a
 * second raw TCP client that signs in to the same account and records each operCode it hears in
 * heard, which the tests poll. Teardown destroys the main screen and keeps idling while requests
 * are under way, so they don't spill into the next test.
 */
package com.obvilor.minius.main;

import static com.obvilor.minius.launch.StartAccountTest.register;
import static com.obvilor.minius.launch.StartAccountTest.started;
import static com.obvilor.minius.launch.StartAccountTest.until;
import static com.obvilor.minius.launch.StartAccountTest.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brarano.lovershouse.R;
import com.igexin.sdk.message.GTTransmitMessage;
import com.obvilor.common.GlobalApp;
import com.obvilor.common.UiBaseTest;
import com.obvilor.common.UserProfile;
import com.obvilor.config.Config;
import com.obvilor.minius.MiniusMainActivity;
import com.obvilor.minius.account.AccountClipPictureActivity;
import com.obvilor.minius.account.AccountInfoActivity;
import com.obvilor.minius.diary.DiaryActivity;
import com.obvilor.minius.getuipush.GeTuiMsgIntentService;
import com.obvilor.minius.getuipush.PushNotificationActivity;
import com.obvilor.minius.launch.LoginActivity;
import com.obvilor.minius.msgnotifymanager.MsgNotifyManager;
import com.obvilor.minius.msgnotifymanager.ResourceUpdateManager;
import com.obvilor.storage.FileManager;
import com.obvilor.utils.cacheutils.ResCacheUtils;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import standin.server.ServerStandIn;

/** The account screen and the main screen's own jobs, signed in, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenStartAccountTest {
	static {
		ServerStandIn.ensureStarted();
	}

	final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Written by client()'s reader thread and read by the test thread, hence a copy-on-write list.
	 */
	final List<String> heard = new CopyOnWriteArrayList<>();
	/**
	 * The account name register(true) returned; client() signs in with it.
	 */
	String account;
	ActivityController<MiniusMainActivity> main;

	@Before
	public void signedInOnTheMainScreen() throws Exception {
		// a new process: no main screen yet, no resource check under way
		GlobalApp.gMainActivity = null;
		// Cleared because getInstance() returns one shared manager that would otherwise keep an
		// earlier test's check.
		ResourceUpdateManager.getInstance().clear();
		account = register(true);
		main = Robolectric.buildActivity(MiniusMainActivity.class).setup();
		until(() -> GlobalApp.getUserProfile().isOnline());
		// the start-up work on the timer (MainInitTask) is done once the resource check it starts has run
		until(() -> ResourceUpdateManager.getInstance().isCheckUpdateNow());
		// Waiting for true and then false, because waiting for false alone could pass before the
		// check even starts.
		until(() -> !ResourceUpdateManager.getInstance().isCheckUpdateNow());
	}

	@After
	public void closeTheMainScreen() throws Exception {
		main.pause().stop().destroy();
		// the requests under way finish first
		for (int i = 0; i < 20 && (i < 5 || UiBaseTest.requestUnderWay()); i++) {
			idle();
		}
	}

	/** Another client of the stand-in's TCP port, signed in to the couple's account; it notes each operCode it hears. */
	Socket client(String sex) throws Exception {
		// Connects to the same host and port from Config that the app's own connection uses.
		Socket s = new Socket(Config.gTcpIP, Config.gTcpPort);
		// The reader thread ends when the socket closes and readFully throws; the catch swallows
		// that exception.
		new Thread(() -> {
			try {
				DataInputStream in = new DataInputStream(s.getInputStream());
				// Each frame starts with 4 bytes whose first three are the little-endian size,
				// followed by that many bytes of UTF-8 JSON; the fourth byte is ignored. For
				// example, 0x2C 0x01 0x00 gives 44 + 256 = 300.
				for (byte[] len = new byte[4];;) {
					in.readFully(len);
					byte[] d = new byte[(len[0] & 0xff) | (len[1] & 0xff) << 8 | (len[2] & 0xff) << 16];
					in.readFully(d);
					// Only body.operCode is kept, and it is an empty string when absent.
					heard.add(new JSONObject(new String(d, "UTF-8")).getJSONObject("body").optString("operCode"));
				}
			} catch (Exception closed) {
			}
		}).start();
		// The sex code differs between tests: "1" signs in as the same user, which forces the app
		// out, and "2" signs in as the partner.
		send(s, "user", "login", "account", account, "password", "secret1", "sex", sex);
		return s;
	}

	/** A frame as the app's TcpManager sends it: 4-byte little-endian length, then the JSON. */
	static void send(Socket s, String type, String operCode, String... keysValues) throws Exception {
		JSONObject body = new JSONObject().put("operCode", operCode);
		for (int i = 0; i < keysValues.length; i += 2) {
			body.put(keysValues[i], keysValues[i + 1]);
		}
		// The envelope carries pckId, pckType and body.
		byte[] d = new JSONObject().put("pckId", "1").put("pckType", type).put("body", body).toString().getBytes("UTF-8");
		OutputStream out = s.getOutputStream();
		// Three length bytes allow frames up to 16,777,215 bytes; the fourth is written as 0.
		out.write(new byte[] {(byte) d.length, (byte) (d.length >> 8), (byte) (d.length >> 16), 0});
		out.write(d);
	}

	/**
	 * Sleeps first so background answers arrive, then runs 600 ms of main-looper time.
	 */
	static void idle() throws Exception {
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
	}

	static TextView dialogView(int id) {
		return (TextView) ShadowDialog.getLatestDialog().findViewById(id);
	}

	@Test
	public void accountScreenRenamesChangesPasswordAndClipsAPickedHeadPhoto() throws Exception {
		AccountInfoActivity info = Robolectric.buildActivity(AccountInfoActivity.class).setup().get();
		View edits = info.findViewById(R.id.account_info_fragment_fl);
		// The save button sits in the fragment container's navigation bar, which the name and
		// password editors share.
		Runnable confirm = () -> edits.findViewById(R.id.common_navigationbar_rightImageView).performClick();
		info.findViewById(R.id.account_info_name_rl).performClick();
		idle();
		view(info, R.id.account_info_modify_username_et).setText("阿明");
		confirm.run();
		until(() -> "阿明".equals(view(info, R.id.account_info_name_tv).getText().toString()));

		info.findViewById(R.id.account_info_password_rl).performClick();
		idle();
		view(info, R.id.account_info_modify_password_origin_et).setText("wrong12");
		for (int id : new int[] {R.id.account_info_modify_password_new_et, R.id.account_info_modify_password_commit_et}) {
			view(info, id).setText("secret2");
		}
		confirm.run();
		// A wrong old password with matching new ones shows the tips text at once, with no wait.
		assertEquals("旧密码输入错误！", view(info, R.id.account_info_modify_password_tips_tv).getText().toString());
		view(info, R.id.account_info_modify_password_origin_et).setText("secret1");
		confirm.run();
		// Success is read from the launch preferences, where the new password becomes the last
		// stored one.
		until(() -> "secret2".equals(GlobalApp.getLaunchPreference().getLastUserPassword()));

		// head photo: "从相册中选择", the album answers with a picture, then the clip
		info.findViewById(R.id.account_info_headphoto_iv).performClick();
		((ListView) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.popup_select_btn_list)).performItemClick(null, 1, 1);
		// The album's answer is a 400×300 PNG in the cache dir, returned as a file URI to the
		// album request.
		File picked = new File(app.getCacheDir(), "picked.png");
		try (FileOutputStream out = new FileOutputStream(picked)) {
			Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		// Receiving the picture starts the clip screen for a result; its intent is reused to
		// deliver the clip's result back.
		Intent toClip = shadowOf(info).getNextStartedActivityForResult().intent;
		AccountClipPictureActivity clip = Robolectric.buildActivity(AccountClipPictureActivity.class, toClip).setup().get();
		idle();
		clip.findViewById(R.id.account_clip_navigationbar).findViewById(R.id.common_navigationbar_rightImageView).performClick();
		shadowOf(info).receiveResult(toClip, shadowOf(clip).getResultCode(), shadowOf(clip).getResultIntent());
		// The clipped photo ends up as the person's head photo in the profile directory.
		until(new File(FileManager.getInstance().getProfileDirectory(), FileManager.getInstance().getPersonHeadPhotoName())::exists);
	}

	@Test
	public void networkComingBackSignsInAgain() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) main.get().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Marked offline first, so a returning network has a reason to sign in again.
		GlobalApp.getUserProfile().setNetworkStatus(UserProfile.NetworkStatus.LOGIN_OFFLINE);
		for (boolean up : new boolean[] {false, true}) {
			// First the network goes down and re-login must not be working; then it comes up and
			// re-login must be working.
			shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0, true,
					up ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
			app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
			idle();
			assertEquals(up, ReLoginManager.getInstance().isWorking());
		}
		until(() -> GlobalApp.getUserProfile().isOnline());
	}

	@Test
	public void signingInElsewhereForcesLogout() throws Exception {
		try (Socket elsewhere = client("1")) {
			// The login screen must start with boolean extra "3" set, and the profile must no
			// longer be online.
			assertTrue(started(LoginActivity.class).getBooleanExtra("3", false));
			assertFalse(GlobalApp.getUserProfile().isOnline());
		}
	}

	@Test
	public void partnersCoupleRequestIsAcceptedOrRefused() throws Exception {
		try (Socket partner = client("2")) {
			// Her sign-in is confirmed before any action is sent.
			until(() -> heard.contains("loginSucc"));
			// Each row holds the action code, the expected button text and the operCode the
			// partner must hear back. Accepted rows press the confirm button and the others press
			// cancel.
			String[][] ways = {{"hug", "抱抱", "doubleActionAccepted"}, {"kiss", "拒绝", "doubleActionRefused"}};
			for (String[] way : ways) {
				Dialog before = ShadowDialog.getLatestDialog();
				send(partner, "action", "sendDoubleAction", "actionCode", way[0], "date", "20250101120000000");
				until(() -> ShadowDialog.getLatestDialog() != before);
				TextView button = dialogView(way[2].endsWith("Accepted") ? R.id.custom_ios_dialog_confirm_btn : R.id.custom_ios_dialog_cancel_btn);
				assertEquals(way[1], button.getText().toString());
				button.performClick();
				until(() -> heard.contains(way[2]));
			}
		}
	}

	@Test
	public void tappedPushOpensTheScreenItNames() throws Exception {
		String push = new JSONObject().put("notificationType", "transit").put("toView", "diary").put("extraInfo", new JSONObject())
				.put("body", new JSONObject().put("sound", "default").put("content", "TA写了日记")).toString();
		new GeTuiMsgIntentService().onReceiveMessageData(app, new GTTransmitMessage("m" + System.nanoTime(), push.getBytes("UTF-8")));
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Opens the notification's saved content intent the way a tap would.
		Robolectric.buildActivity(PushNotificationActivity.class, shadowOf(shadowOf(nm).getAllNotifications().get(0).contentIntent).getSavedIntent()).setup();
		// Passes only if the diary screen is the next one started.
		started(DiaryActivity.class);
	}

	@Test
	public void partnersMessagesCountOnTheRedDot() throws Exception {
		try (Socket partner = client("2")) {
			until(() -> heard.contains("loginSucc"));
			// the sign-in cleared the counts; each unread message adds one
			for (int n = 1; n <= 2; n++) {
				// Each message's date ends in n, so the two messages differ.
				send(partner, "chat", "sendTextMsg", "con", "想你", "date", "2025010112000000" + n);
				int count = n;
				until(() -> MsgNotifyManager.getInstance(app).getChatMsgNewNum() == count);
			}
		}
	}

	@Test
	public void resourceUpdateWindowUnzipsEachMall() throws Exception {
		ResourceUpdateManager res = ResourceUpdateManager.getInstance();
		// Setup's check has left an update pending.
		assertTrue(res.hasResourceUpdate());
		res.checkNeedShowUpdateWindow(main.get());
		TextView update = dialogView(R.id.custom_ios_dialog_confirm_btn);
		assertEquals("马上更新", update.getText().toString());
		update.performClick();
		// Tapping update shows a progress dialog while the zips unpack.
		Dialog progress = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(progress instanceof ProgressDialog && progress.isShowing());
		// every mall's zip unzips, estate's last, and no retry dialog follows
		until(() -> !progress.isShowing());
		// The progress dialog still being the latest dialog shows that no other dialog came after
		// it.
		assertTrue(progress == ShadowDialog.getLatestDialog() && ResCacheUtils.hasResCache("estate", "item.zip"));
	}
}
