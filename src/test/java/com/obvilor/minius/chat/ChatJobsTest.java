/*
 * Exercises the chat end to end under Robolectric for a newly registered couple. openChat
 * registers an account, logs in as the male partner through ServiceDispatcher and logs the female
 * partner in on a raw TCP socket. It then builds the main and scene activities and opens
 * ChatActivity by sending the house a chat transition. Tests type, tap or touch the chat's views
 * and poll rows(), the adapter's list, until the server has acknowledged the new row. close shuts
 * the socket, then the activities, and idles while any HTTP request still waits.
 */
package com.obvilor.minius.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brarano.lovershouse.R;
import com.obvilor.common.GlobalApp;
import com.obvilor.common.UiBaseTest;
import com.obvilor.common.UserProfile;
import com.obvilor.config.Config;
import com.obvilor.dispatcher.ServiceDispatcher;
import com.obvilor.minius.MiniusMainActivity;
import com.obvilor.minius.chat.drawboard.DrawBoardActivity;
import com.obvilor.minius.cocos2dx.MiniusCocos2dxActivity;
import com.obvilor.minius.cocos2dx.cocosmanager.Cocos2dxManager;
import com.obvilor.network.HttpConnection;
import com.obvilor.network.HttpManager;
import com.obvilor.service.login.LoginService;
import com.obvilor.service.register.RegisterService;
import com.obvilor.storage.FileManager;
import com.obvilor.storage.GlobalContext;
import com.obvilor.utils.choosepic.Bimp;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.Socket;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import standin.server.ServerStandIn;

/** The chat's jobs for a couple signed in on the server stand-in (the partner on her own socket), opened from the house. */
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest {
	static {
		// Runs once when the class loads, so the TCP and HTTP servers are up before the first
		// openChat.
		ServerStandIn.ensureStarted();
	}

	private ActivityController<MiniusMainActivity> main;
	private ActivityController<MiniusCocos2dxActivity> scene;
	private ActivityController<ChatActivity> chat;
	private Socket partner;

	@Before
	public void openChat() throws Exception {
		// Clears the previous test's HTTP identity and opens a placeholder context so the
		// registration request can be sent.
		HttpManager.resetUserId();
		GlobalContext.openContext(RuntimeEnvironment.getApplication(), "0", "0", true, "me", "you");
		RegisterService.Register reg = new RegisterService.Register();
		reg.mEmail = "chat" + System.nanoTime() + "@app.example";
		reg.mPassword = "secret";
		ServiceDispatcher.getInstance().userRequestTransaction(reg.toJSONObject("ChatJobsTest"));
		until(() -> reg.mMaleId != null);
		LoginService.Login login = new LoginService.Login();
		login.mAccount = reg.mEmail;
		login.mPassword = "secret";
		login.mIsMale = true;
		ServiceDispatcher.getInstance().userRequestTransaction(login.toJSONObject("ChatJobsTest"));
		// mResult turns true once the login reply has arrived.
		until(() -> login.mResult);
		partner = new Socket(Config.gTcpIP, Config.gTcpPort);
		// The partner logs in with the same account over her own socket, with sex "2" where the
		// app's login has mIsMale true.
		partner("user", new JSONObject().put("operCode", "login").put("account", reg.mEmail).put("password", "secret").put("sex", "2"));
		UserProfile me = GlobalApp.getUserProfile();
		me.setPersonId(reg.mMaleId);
		// Marked online before the chat opens.
		me.setNetworkStatus(UserProfile.NetworkStatus.LOGIN_ONLINE);
		me.setMyLocation("house");
		main = Robolectric.buildActivity(MiniusMainActivity.class).setup();
		// The scene is built from the intent that the main activity started during setup.
		scene = Robolectric.buildActivity(MiniusCocos2dxActivity.class, shadowOf(main.get()).getNextStartedActivity()).setup();
		openFromHouse();
	}

	private void openFromHouse() throws Exception {
		// org.json accepts the unquoted keys and values of this message.
		Cocos2dxManager.cocos2dxSendMessageToPlatform("{SEQ_ID:0,LEVEL:scene,MODULE:house,CONTENT:{OPERATION:transition,TO_VIEW:chat}}");
		chat = Robolectric.buildActivity(ChatActivity.class, shadowOf(scene.get()).getNextStartedActivity()).setup();
		// Gives the chat three seconds to load its history before a test looks at the rows.
		idle(3000);
	}

	@After
	public void close() throws Exception {
		partner.close();
		// Activities are torn down in the reverse of the order they were built.
		chat.pause().stop().destroy();
		scene.pause().stop().destroy();
		main.pause().stop().destroy();
		// At least five rounds, and up to 100 while a thread still waits for an HTTP reply.
		for (int i = 0; i < 100 && (i < 5 || UiBaseTest.requestUnderWay()); i++) idle(100);
	}

	/** A frame from the partner's phone: 4-byte little-endian length, JSON. */
	private void partner(String type, JSONObject body) throws Exception {
		// Only the two low bytes of the length are written, so a body must stay under 65536 bytes.
		// For example, 300 bytes gives the header 44, 1, 0, 0.
		byte[] b = new JSONObject().put("pckId", "1").put("pckType", type).put("body", body).toString().getBytes("UTF-8");
		OutputStream out = partner.getOutputStream();
		out.write(new byte[] {(byte) b.length, (byte) (b.length >> 8), 0, 0});
		out.write(b);
	}

	private static void idle(long ms) throws Exception {
		// Each round advances the looper by 100 ms and sleeps 20 ms, until the wall clock passes
		// ms. idle(20) therefore runs one round.
		for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; Thread.sleep(20)) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
	}

	private static void until(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 500 && !done.call(); i++) {
			idle(20);
		}
		assertTrue(done.call());
	}

	private List<ChatMsgHolder> rows() {
		return ((ChatMsgAdapter) chat.get().mListView.getAdapter()).getList();
	}

	private ChatMsgHolder lastRow() {
		return rows().get(rows().size() - 1);
	}

	/** Waits until the last row is one of that type that the server took. */
	private void sent(int type) throws Exception {
		// A row the server took has status 1 and a positive sequence id. The tests pass type 1 for
		// text, 2 for a picture, 3 for voice and 6 for an emotion.
		until(() -> rows().size() > 0 && lastRow().getType() == type && lastRow().getStatus() == 1 && lastRow().getSeqID() > 0);
	}

	private void type(String text) {
		chat.get().mBqmmEditView.setText(text);
		chat.get().mBqmmSendButton.performClick();
	}

	@Test
	public void typedTextIsSentEmptyTextIsNotAndASentOneCanBeDeleted() throws Exception {
		// Text that is only whitespace adds no row.
		type("   ");
		assertEquals(0, rows().size());
		type("晚安 宝贝");
		// The row appears at once, before the server's reply, and sent() then waits for that
		// reply.
		assertEquals("晚安 宝贝", lastRow().getContent());
		sent(1);
		((ChatMsgAdapter) chat.get().mListView.getAdapter()).getView(0, null, chat.get().mListView)
				.findViewById(R.id.chat_content_view).performLongClick();
		// The long click opens the options dialog, and item 2 removes the row.
		ShadowDialog.getLatestDialog().findViewById(R.id.chat_msg_options_item2_tv).performClick(); // 删除
		until(() -> rows().isEmpty());
	}

	@Test
	public void textAfterAFaceCodeIsShownInTheRow() throws Exception {
		type("晚安[微笑]宝贝");
		sent(1);
		View row = ((ChatMsgAdapter) chat.get().mListView.getAdapter()).getView(0, null, chat.get().mListView);
		// The face code stays as plain text in the row's content.
		assertEquals("晚安[微笑]宝贝", ((TextView) row.findViewById(R.id.chat_content_view)).getText().toString());
	}

	@Test
	public void keyboardStickerIsSentAsBqmmEmotion() throws Exception {
		((ViewGroup) chat.get().findViewById(R.id.bqmm_ll_face_choose)).getChildAt(0).performClick();
		// The first sticker in the face panel is sent as "sk_kiss".
		assertEquals("sk_kiss", lastRow().getContent());
		sent(6);
	}

	@Test
	public void chosenPictureAndDrawingAreSent() throws Exception {
		// The tap starts the picture chooser, which receiveResult below answers.
		chat.get().findViewById(R.id.chat_bqmm_choose_pic_iv).performClick();
		String picture = FileManager.getInstance().getChatImgDirectory() + "/picked.jpg";
		try (FileOutputStream out = new FileOutputStream(picture)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		Bimp.drr.add(picture); // what the picture chooser hands back
		shadowOf(chat.get()).receiveResult(shadowOf(chat.get()).getNextStartedActivity(), Activity.RESULT_OK, null);
		sent(2);

		chat.get().findViewById(R.id.chat_bqmm_drawGuess_iv).performClick();
		DrawBoardActivity board = Robolectric.buildActivity(DrawBoardActivity.class, shadowOf(chat.get()).getNextStartedActivity()).setup().get();
		// The actions 0, 2 and 1 fall at x 10, 50 and 30, so the stroke has a length.
		for (int action : new int[] {0, 2, 1}) { // down, move, up
			board.findViewById(R.id.chat_drawboard_pv).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10 + 20 * action, 10, 0));
		}
		// The right button finishes the board and sends the drawing as a second picture row.
		board.findViewById(R.id.common_navigationbar_rightBtn_tv).performClick();
		assertTrue(board.isFinishing());
		until(() -> rows().size() == 2);
		sent(2);
	}

	@Test
	public void aCancelledStrokeIsUndone() throws Exception {
		chat.get().findViewById(R.id.chat_bqmm_drawGuess_iv).performClick();
		DrawBoardActivity board = Robolectric.buildActivity(DrawBoardActivity.class, shadowOf(chat.get()).getNextStartedActivity()).setup().get();
		for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_CANCEL}) { // the system takes the touch away
			board.findViewById(R.id.chat_drawboard_pv).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, 10, 0));
		}
		// Undo, then send, right after a cancelled stroke. The board must still finish.
		board.findViewById(R.id.chat_drawboard_undo_iv).performClick();
		board.findViewById(R.id.common_navigationbar_rightBtn_tv).performClick();
		assertTrue(board.isFinishing());
	}

	@Test
	public void recordedVoiceIsUploadedAndSent() throws Exception {
		// Mounted storage lets recording start, and the media player reports any file as 2000 ms
		// long.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
		View button = chat.get().findViewById(R.id.chat_voice_send_btn);
		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		// Holding for 1.5 seconds keeps the recording long enough to be sent.
		idle(1500);
		// The microphone's part: the file the recorder would have written.
		Field operate = ChatActivity.class.getDeclaredField("mAudioOperate");
		operate.setAccessible(true);
		// Reads the private mAudioOperate by reflection to find the path the recorder writes to.
		try (FileOutputStream out = new FileOutputStream(((ChatAudioOperate) operate.get(chat.get())).recorder.getAudioFullPath())) {
			out.write(new byte[] {1, 2, 3});
		}
		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
		sent(3);
	}

	@Test
	public void aMessageThatTakesTheCoupleOverALevelShowsTheLevelUp() throws Exception {
		ShadowChoreographer.setPaused(true); // its stars fly until tapped: frames only as time passes
		for (int day = 0; day < 9; day++) { // the days before, 10 a day: 90 of the 100 that level 1 holds
			// Each call raises the chat experience directly through HttpConnection, without
			// sending a message.
			new HttpConnection().execPost(HttpManager.HTTP_SERVER + "userLevelHandler",
					HttpManager.getInstance().getDefaultHttpJSONObject().put("code", "increaseExp").put("type", "chat"));
		}
		type("想你");
		until(() -> chat.get().findViewById(R.id.star_tween_anim_content_tv) instanceof TextView
				&& ((TextView) chat.get().findViewById(R.id.star_tween_anim_content_tv)).getText().toString().startsWith("甜蜜度等级升为2级"));
		// The overlay that takes the tap is the parent of the animation's content layout.
		View overlay = (View) chat.get().findViewById(R.id.star_tween_anim_content_rl).getParent();
		until(() -> overlay.performClick() && chat.get().findViewById(R.id.star_tween_anim_content_tv) == null); // a tap, once the stars have flown, fades it out
	}

	@Test
	public void partnersMessagesArePushedIn() throws Exception {
		for (int i = 1; i <= 30; i++) {
			// The three-digit suffix 100 + i gives the 30 messages timestamps that sort in sending
			// order.
			partner("chat", new JSONObject().put("operCode", "sendTextMsg").put("con", "m" + i).put("date", "20240101100000" + (100 + i)));
		}
		until(() -> rows().size() == 30);
		assertEquals("m1", rows().get(0).getContent());
		idle(2000); // read: the reply that marks them read reaches the server before the chat closes

		// Reopened, the chat shows the newest page; pulling the list down loads the page before it.
		chat.pause().stop().destroy();
		openFromHouse();
		// Keeps the page size and the oldest shown sequence id for comparison after the pull.
		int shown = rows().size(), first = rows().get(0).getSeqID();
		// The list must be at its top for a pull-down to load the earlier page.
		chat.get().mListView.setSelection(0);
		idle(100);
		// Sends a down at y 10, moves at 110, 210, 310 and 410, then an up at 510.
		for (int y = 10, action = MotionEvent.ACTION_DOWN; y < 600; y += 100, action = y < 500 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP) {
			chat.get().mListView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 50, y, 0));
		}
		until(() -> rows().size() > shown);
		// The new first row is older than the first row of the page shown on reopening.
		assertTrue(rows().get(0).getSeqID() < first);
	}
}
