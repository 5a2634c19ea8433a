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
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.brarano.lovershouse.R;
import com.igexin.sdk.message.GTTransmitMessage;
import com.obvilor.common.GlobalApp;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import standin.server.ServerStandIn;

/** The account screen and the main screen's own jobs, signed in on the main screen against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenStartAccountTest {
	static {
		ServerStandIn.ensureStarted();
	}

	final Application app = RuntimeEnvironment.getApplication();
	final List<String> heard = new CopyOnWriteArrayList<>();
	String account;
	ActivityController<MiniusMainActivity> main;

	@Before
	public void signedInOnTheMainScreen() throws Exception {
		// a new process: no main screen yet, no resource check under way
		GlobalApp.gMainActivity = null;
		ResourceUpdateManager.getInstance().clear();
		org.robolectric.shadows.ShadowLog.stream = System.out;
		account = register(true);
		main = Robolectric.buildActivity(MiniusMainActivity.class).setup();
		until(() -> GlobalApp.getUserProfile().isOnline());
	}

	@After
	public void closeTheMainScreen() {
		main.pause().stop().destroy();
	}

	/** Another client on the stand-in's TCP port (frames: 4-byte little-endian length, JSON), signed in to the couple's account. */
	Socket client(String sex) throws Exception {
		Socket s = new Socket(Config.gTcpIP, Config.gTcpPort);
		new Thread(() -> {
			try {
				DataInputStream in = new DataInputStream(s.getInputStream());
				for (byte[] len = new byte[4];;) {
					in.readFully(len);
					byte[] d = new byte[(len[0] & 0xff) | (len[1] & 0xff) << 8 | (len[2] & 0xff) << 16];
					in.readFully(d);
					heard.add(new JSONObject(new String(d, "UTF-8")).getJSONObject("body").optString("operCode"));
				}
			} catch (Exception e) {
				// closed
			}
		}).start();
		send(s, "user", op("login").put("account", account).put("password", "secret1").put("sex", sex));
		return s;
	}

	static void idle() throws Exception {
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
	}

	static JSONObject op(String operCode) throws Exception {
		return new JSONObject().put("operCode", operCode).put("date", "20250101120000000");
	}

	static void send(Socket s, String type, JSONObject body) throws Exception {
		byte[] d = new JSONObject().put("pckId", "1").put("pckType", type).put("clientType", "android").put("body", body).toString().getBytes("UTF-8");
		OutputStream out = s.getOutputStream();
		out.write(new byte[] {(byte) d.length, (byte) (d.length >> 8), (byte) (d.length >> 16), 0});
		out.write(d);
	}

	@Test
	public void accountScreenRenamesChangesPasswordAndClipsAPickedHeadPhoto() throws Exception {
		AccountInfoActivity info = Robolectric.buildActivity(AccountInfoActivity.class).setup().get();
		info.findViewById(R.id.account_info_name_rl).performClick();
		until(() -> info.findViewById(R.id.account_info_modify_username_et) != null);
		view(info, R.id.account_info_modify_username_et).setText("阿明");
		info.findViewById(R.id.account_info_fragment_fl).findViewById(R.id.common_navigationbar_rightImageView).performClick();
		until(() -> "阿明".equals(view(info, R.id.account_info_name_tv).getText().toString()));

		info.findViewById(R.id.account_info_password_rl).performClick();
		until(() -> info.findViewById(R.id.account_info_modify_password_origin_et) != null);
		view(info, R.id.account_info_modify_password_origin_et).setText("wrong12");
		view(info, R.id.account_info_modify_password_new_et).setText("secret2");
		view(info, R.id.account_info_modify_password_commit_et).setText("secret2");
		info.findViewById(R.id.account_info_fragment_fl).findViewById(R.id.common_navigationbar_rightImageView).performClick();
		assertEquals("旧密码输入错误！", view(info, R.id.account_info_modify_password_tips_tv).getText().toString());
		view(info, R.id.account_info_modify_password_origin_et).setText("secret1");
		info.findViewById(R.id.account_info_fragment_fl).findViewById(R.id.common_navigationbar_rightImageView).performClick();
		until(() -> "secret2".equals(GlobalApp.getLaunchPreference().getLastUserPassword()));

		info.findViewById(R.id.account_info_headphoto_iv).performClick();
		((ListView) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.popup_select_btn_list)).performItemClick(null, 1, 1);
		File picked = new File(app.getCacheDir(), "picked.png");
		try (FileOutputStream out = new FileOutputStream(picked)) {
			Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		Intent toClip = shadowOf(info).getNextStartedActivityForResult().intent;
		AccountClipPictureActivity clip = Robolectric.buildActivity(AccountClipPictureActivity.class, toClip).setup().get();
		idle();
		clip.findViewById(R.id.account_clip_navigationbar).findViewById(R.id.common_navigationbar_rightImageView).performClick();
		shadowOf(info).receiveResult(toClip, shadowOf(clip).getResultCode(), shadowOf(clip).getResultIntent());
		File head = new File(FileManager.getInstance().getProfileDirectory(), FileManager.getInstance().getPersonHeadPhotoName());
		until(head::exists);
	}

	@Test
	public void networkComingBackSignsInAgain() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) main.get().getSystemService(Context.CONNECTIVITY_SERVICE);
		GlobalApp.getUserProfile().setNetworkStatus(UserProfile.NetworkStatus.LOGIN_OFFLINE);
		for (boolean up : new boolean[] {false, true}) {
			shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(up ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
					ConnectivityManager.TYPE_WIFI, 0, true, up ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
			app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
			idle();
			assertEquals(up, ReLoginManager.getInstance().isWorking());
		}
		until(() -> GlobalApp.getUserProfile().isOnline());
	}

	@Test
	public void signingInElsewhereForcesLogout() throws Exception {
		client("1");
		assertTrue(started(LoginActivity.class).getBooleanExtra("3", false));
		assertFalse(GlobalApp.getUserProfile().isOnline());
	}

	@Test
	public void partnersCoupleRequestIsAcceptedOrRefused() throws Exception {
		Socket partner = client("2");
		until(() -> heard.contains("loginSucc"));
		String[][] ways = {{"hug", "抱抱", "doubleActionAccepted"}, {"kiss", "拒绝", "doubleActionRefused"}};
		for (String[] way : ways) {
			Dialog before = ShadowDialog.getLatestDialog();
			send(partner, "action", op("sendDoubleAction").put("actionCode", way[0]));
			until(() -> ShadowDialog.getLatestDialog() != before);
			Dialog asked = ShadowDialog.getLatestDialog();
			int button = way[1].equals("拒绝") ? R.id.custom_ios_dialog_cancel_btn : R.id.custom_ios_dialog_confirm_btn;
			assertEquals(way[1], ((TextView) asked.findViewById(button)).getText().toString());
			asked.findViewById(button).performClick();
			until(() -> heard.contains(way[2]));
		}
	}

	@Test
	public void tappedPushOpensTheScreenItNames() throws Exception {
		String push = new JSONObject().put("notificationType", "transit").put("toView", "diary").put("extraInfo", new JSONObject())
				.put("body", new JSONObject().put("sound", "default").put("content", "TA写了日记")).toString();
		new GeTuiMsgIntentService().onReceiveMessageData(app, new GTTransmitMessage("m" + System.nanoTime(), push.getBytes("UTF-8")));
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Intent tap = shadowOf(shadowOf(nm).getAllNotifications().get(0).contentIntent).getSavedIntent();
		Robolectric.buildActivity(PushNotificationActivity.class, tap).setup();
		started(DiaryActivity.class);
	}

	@Test
	public void partnersMessagesCountOnTheRedDot() throws Exception {
		Socket partner = client("2");
		until(() -> heard.contains("loginSucc"));
		MsgNotifyManager dots = MsgNotifyManager.getInstance(app);
		int before = dots.getChatMsgNewNum();
		for (int n = 1; n <= 2; n++) {
			send(partner, "chat", op("sendTextMsg").put("con", "想你" + n).put("date", "2025010112000000" + n));
			int count = before + n;
			until(() -> { System.out.println("PROBE dots " + dots.getChatMsgNewNum() + " want " + count); return dots.getChatMsgNewNum() == count; });
		}
	}

	@Test
	public void resourceUpdateWindow() throws Exception {
		for (int i = 0; i < 30; i++) {
			idle();
			System.out.println("PROBE res " + ResourceUpdateManager.getInstance().hasResourceUpdate() + " " + ResourceUpdateManager.getInstance().calUpdateResourceSize() + " " + ResourceUpdateManager.getInstance().isCheckUpdateNow());
		}
	}
}
