package com.obvilor.minius.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import com.brarano.lovershouse.R;
import com.obvilor.common.GlobalApp;
import com.obvilor.eventbus.chat.BusDrawPicFinishEvent;
import com.obvilor.minius.chat.drawboard.DrawBoardActivity;
import com.obvilor.minius.chat.drawboard.PaintView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.io.File;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.server.ServerStandIn;

/**
 * The chat's jobs, run through ChatActivity and its BQMM keyboard as the user would.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest {
	static {
		ServerStandIn.ensureStarted();
	}

	private ActivityController<ChatActivity> chat;
	private BusDrawPicFinishEvent drawn;

	@Before
	public void openChat() {
		GlobalApp.getUserProfile().setMyLocation("house");
		chat = Robolectric.buildActivity(ChatActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
	}

	@After
	public void close() {
		chat.pause().stop().destroy();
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

	@Test
	public void sendsTheTypedTextAsOwnTextRow() {
		chat.get().mBqmmEditView.setText("晚安 宝贝");
		chat.get().mBqmmSendButton.performClick();
		assertEquals("晚安 宝贝", lastRow().getContent());
		assertEquals(1, lastRow().getType());
		assertEquals(GlobalApp.getUserProfile().getPersonId(), lastRow().getUserID());
		assertEquals("", chat.get().mBqmmEditView.getText().toString());
	}

	@Test
	public void emptyTextIsNotSent() {
		int before = rows().getCount();
		chat.get().mBqmmEditView.setText("   ");
		chat.get().mBqmmSendButton.performClick();
		assertEquals(before, rows().getCount());
	}

	@Test
	public void keyboardStickerIsSentAsBqmmEmotion() {
		((android.view.ViewGroup) chat.get().findViewById(R.id.bqmm_ll_face_choose)).getChildAt(0).performClick();
		assertEquals(6, lastRow().getType());
		assertEquals("sk_kiss", lastRow().getContent());
	}

	@Subscribe
	public void onEvent(BusDrawPicFinishEvent event) {
		drawn = event;
	}

	@Test
	public void drawBoardSavesTheDrawingForSending() throws Exception {
		ActivityController<DrawBoardActivity> board = Robolectric.buildActivity(DrawBoardActivity.class).setup();
		for (int i = 0; i < 50 && board.get().findViewById(R.id.chat_draw_guess_title_tv) != null
				&& ((android.widget.TextView) board.get().findViewById(R.id.chat_draw_guess_title_tv)).length() == 0; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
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
		assertTrue(drawn.mIsSend);
		assertTrue(new File(drawn.mFilePath, drawn.mFileName).length() > 0);
		assertTrue(board.get().isFinishing());
	}
}
