package com.obvilor.minius.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import com.brarano.lovershouse.R;
import com.obvilor.common.GlobalApp;
import com.obvilor.common.UserProfile;
import com.obvilor.config.Config;
import com.obvilor.dispatcher.PresenterDispatcher;
import com.obvilor.dispatcher.ServiceDispatcher;
import com.obvilor.eventbus.chat.BusDrawPicFinishEvent;
import com.obvilor.minius.MiniusMainActivity;
import com.obvilor.minius.chat.drawboard.DrawBoardActivity;
import com.obvilor.minius.chat.drawboard.PaintView;
import com.obvilor.minius.cocos2dx.MiniusCocos2dxActivity;
import com.obvilor.minius.cocos2dx.cocosmanager.Cocos2dxManager;
import com.obvilor.network.HttpManager;
import com.obvilor.service.Transaction;
import com.obvilor.service.login.LoginService;
import com.obvilor.service.register.RegisterService;
import com.obvilor.storage.FileManager;
import com.obvilor.storage.GlobalContext;
import com.obvilor.utils.choosepic.Bimp;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.time.Duration;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import standin.server.ServerStandIn;

/**
 * The chat's jobs for a couple signed in on the server stand-in (the partner on a TCP socket of
 * her own), the chat opened by the house scene's chat button, run as the user would.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest {
	static {
		ServerStandIn.ensureStarted();
	}

	private ActivityController<MiniusMainActivity> main;
	private ActivityController<MiniusCocos2dxActivity> scene;
	private ActivityController<ChatActivity> chat;
	private Socket partner;
	private BusDrawPicFinishEvent drawn;

	@Before
	public void openChat() throws Exception {
		PresenterDispatcher.getInstance().registerRespondHandler("ChatJobsTest", new Handler(Looper.getMainLooper()));
		HttpManager.resetUserId();
		GlobalContext.openContext(RuntimeEnvironment.getApplication(), "0", "0", true, "me", "you");
		RegisterService.Register reg = new RegisterService.Register();
		reg.mEmail = "chat" + System.nanoTime() + "@app.example";
		reg.mPassword = "secret";
		request(reg, () -> reg.mMaleId != null);
		LoginService.Login login = new LoginService.Login();
		login.mAccount = reg.mEmail;
		login.mPassword = "secret";
		login.mIsMale = true;
		request(login, () -> login.mResult);
		partner = new Socket(Config.gTcpIP, Config.gTcpPort);
		partner("user", "login", new JSONObject().put("account", reg.mEmail).put("password", "secret").put("sex", "2"));
		GlobalApp.getUserProfile().setPersonId(reg.mMaleId);
		GlobalApp.getUserProfile().setNetworkStatus(UserProfile.NetworkStatus.LOGIN_ONLINE);
		GlobalApp.getUserProfile().setMyLocation("house");
		main = Robolectric.buildActivity(MiniusMainActivity.class).setup();
		scene = Robolectric.buildActivity(MiniusCocos2dxActivity.class, shadowOf(main.get()).getNextStartedActivity()).setup();
		idle(1000);
		com.obvilor.utils.xnservicepreferenceutils.XNServicePreferenceManager.getUserInstance(GlobalContext.getContext(), GlobalContext.getPersonId()).setBoolean("CHAT_showMMKeyboardConfig", true); // DEBUG-ONLY
		Cocos2dxManager.cocos2dxSendMessageToPlatform("{SEQ_ID:0,LEVEL:scene,MODULE:house,CONTENT:{OPERATION:transition,TO_VIEW:chat}}");
		chat = Robolectric.buildActivity(ChatActivity.class, shadowOf(scene.get()).getNextStartedActivity()).setup();
		idle(3000);
	}

	@After
	public void close() throws Exception {
		partner.close();
		chat.pause().stop().destroy();
		scene.pause().stop().destroy();
		main.pause().stop().destroy();
	}

	private static void request(Transaction t, Callable<Boolean> done) throws Exception {
		ServiceDispatcher.getInstance().userRequestTransaction(t.toJSONObject("ChatJobsTest"));
		until(done);
	}

	/** A frame from the partner's phone: 4-byte little-endian length, then the JSON. */
	private void partner(String type, String oper, JSONObject body) throws Exception {
		byte[] b = new JSONObject().put("pckId", "1").put("pckType", type).put("body", body.put("operCode", oper))
				.toString().getBytes("UTF-8");
		OutputStream out = partner.getOutputStream();
		out.write(new byte[] {(byte) b.length, (byte) (b.length >> 8), 0, 0});
		out.write(b);
	}

	private static void idle(long ms) throws Exception {
		for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; Thread.sleep(20)) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
	}

	/** Waits (the server answers on other threads) until the condition holds. */
	private static void until(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 500 && !done.call(); i++) {
			idle(20);
		}
		assertTrue(done.call());
	}

	private ChatMsgAdapter rows() {
		ListAdapter adapter = chat.get().mListView.getAdapter();
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		return (ChatMsgAdapter) adapter;
	}

	private ChatMsgHolder lastRow() {
		return rows().getList().get(rows().getList().size() - 1);
	}

	/** Waits until the last row is the own message of that type, sent (status 1, with its seq). */
	private void sent(int type) throws Exception {
		until(() -> rows().getCount() > 0 && lastRow().getType() == type && lastRow().getStatus() == 1 && lastRow().getSeqID() > 0);
		assertEquals(GlobalApp.getUserProfile().getPersonId(), lastRow().getUserID());
	}

	private void partnerSays(String text) throws Exception {
		partner("chat", "sendTextMsg", new JSONObject().put("con", text).put("date", "2024-01-01 10:00:00." + System.nanoTime()));
	}

	@Test
	public void sendsTheTypedTextAsOwnTextRow() throws Exception {
		chat.get().mBqmmEditView.setText("晚安 宝贝");
		chat.get().mBqmmSendButton.performClick();
		assertEquals("晚安 宝贝", lastRow().getContent());
		assertEquals("", chat.get().mBqmmEditView.getText().toString());
		sent(1);
	}

	@Test
	public void emptyTextIsNotSent() {
		int before = rows().getCount();
		chat.get().mBqmmEditView.setText("   ");
		chat.get().mBqmmSendButton.performClick();
		assertEquals(before, rows().getCount());
	}

	@Test
	public void keyboardStickerIsSentAsBqmmEmotion() throws Exception {
		((android.view.ViewGroup) chat.get().findViewById(R.id.bqmm_ll_face_choose)).getChildAt(0).performClick();
		assertEquals("sk_kiss", lastRow().getContent());
		sent(6);
	}

	@Test
	public void chosenPictureIsUploadedAndSent() throws Exception {
		chat.get().findViewById(R.id.chat_bqmm_choose_pic_iv).performClick();
		File picture = new File(FileManager.getInstance().getChatImgDirectory(), "picked.jpg");
		try (FileOutputStream out = new FileOutputStream(picture)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		Bimp.drr.add(picture.getPath());
		shadowOf(chat.get()).receiveResult(shadowOf(chat.get()).getNextStartedActivity(), Activity.RESULT_OK, null);
		sent(2);
	}

	@Test
	public void recordedVoiceIsUploadedAndSent() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
		View button = chat.get().findViewById(R.id.chat_voice_send_btn);
		long t = SystemClock.uptimeMillis();
		button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		idle(1500);
		// The microphone's part: the recording the recorder would have written.
		java.lang.reflect.Field operate = ChatActivity.class.getDeclaredField("mAudioOperate");
		operate.setAccessible(true);
		try (FileOutputStream out = new FileOutputStream(((ChatAudioOperate) operate.get(chat.get())).recorder.getAudioFullPath())) {
			out.write(new byte[] {1, 2, 3});
		}
		button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, 5, 0));
		sent(3);
	}

	@Test
	public void partnersMessageIsPushedIn() throws Exception {
		partnerSays("想你了");
		until(() -> rows().getCount() > 0 && "想你了".equals(lastRow().getContent()));
		assertTrue(!GlobalApp.getUserProfile().getPersonId().equals(lastRow().getUserID()));
	}

	@Test
	public void pullingTheListLoadsOlderMessages() throws Exception {
		for (int i = 1; i <= 30; i++) {
			partnerSays("m" + i);
		}
		idle(5000); System.out.println("DBG count=" + rows().getCount() + " last=" + lastRow().getContent() + " first=" + rows().getList().get(0).getContent());
		until(() -> rows().getCount() == 30);
		chat.pause().stop().destroy();
		Cocos2dxManager.cocos2dxSendMessageToPlatform("{SEQ_ID:0,LEVEL:scene,MODULE:house,CONTENT:{OPERATION:transition,TO_VIEW:chat}}");
		chat = Robolectric.buildActivity(ChatActivity.class, shadowOf(scene.get()).getNextStartedActivity()).setup();
		until(() -> rows().getCount() > 0);
		int shown = rows().getCount(), first = rows().getList().get(0).getSeqID();
		chat.get().mListView.setSelection(0);
		idle(100);
		long t = SystemClock.uptimeMillis();
		chat.get().mListView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
		chat.get().mListView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, 600, 0));
		System.out.println("DBG shown=" + shown + " first=" + first + " fv=" + chat.get().mListView.getFirstVisiblePosition() + " h=" + chat.get().mListView.getHeight()+ " ch=" + chat.get().mListView.getChildCount());
		java.lang.reflect.Field rf = com.obvilor.minius.layoututils.RTPullListView.class.getDeclaredField("refreshing"); rf.setAccessible(true);
		System.out.println("DBG refreshing=" + rf.get(chat.get().mListView) + " top=" + chat.get().mListView.getChildAt(0).getTop() + " pad=" + chat.get().mListView.getPaddingTop());
		idle(3000);
		System.out.println("DBG after=" + rows().getCount());
		until(() -> rows().getCount() > shown);
		assertTrue(rows().getList().get(0).getSeqID() < first);
	}

	@Test
	public void deletedMessageLeavesTheList() throws Exception {
		chat.get().mBqmmEditView.setText("oops");
		chat.get().mBqmmSendButton.performClick();
		sent(1);
		int count = rows().getCount();
		rows().getView(count - 1, null, chat.get().mListView).findViewById(R.id.chat_content_view).performLongClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.chat_msg_options_item2_tv).performClick();
		until(() -> rows().getCount() == count - 1);
	}

	@Subscribe
	public void onEvent(BusDrawPicFinishEvent event) {
		drawn = event;
	}

	@Test
	public void drawBoardSavesTheDrawingForSending() throws Exception {
		chat.get().findViewById(R.id.chat_bqmm_drawGuess_iv).performClick();
		ActivityController<DrawBoardActivity> board = Robolectric.buildActivity(DrawBoardActivity.class,
				shadowOf(chat.get()).getNextStartedActivity()).setup();
		idle(500);
		PaintView paintView = (PaintView) board.get().findViewById(R.id.chat_drawboard_pv);
		long t = SystemClock.uptimeMillis();
		paintView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		paintView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 60, 60, 0));
		paintView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 60, 60, 0));
		EventBus.getDefault().register(this);
		try {
			board.get().findViewById(R.id.common_navigationbar_rightBtn_tv).performClick();
		} finally {
			EventBus.getDefault().unregister(this);
		}
		assertTrue(new File(drawn.mFilePath, drawn.mFileName).length() > 0);
		assertTrue(board.get().isFinishing());
		sent(2);
	}
}
