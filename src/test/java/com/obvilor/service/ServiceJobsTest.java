/*
 * Provides the shared request helpers and tests each service job end to end. A transaction is
 * serialized with toJSONObject and handed to ServiceDispatcher. Its answer, or an event the
 * service pushes, comes back as a message to a Handler on the main looper that was registered with
 * PresenterDispatcher. await turns that asynchronous path into a blocking call by idling the
 * Robolectric main looper until an object of the wanted class arrives. register and login set
 * process-wide state in HttpManager, GlobalContext and DBManager, so every request runs as whoever
 * logged in last.
 */
package com.obvilor.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.obvilor.dispatcher.PresenterDispatcher;
import com.obvilor.dispatcher.ServiceDispatcher;
import com.obvilor.model.album.AlbumDAO;
import com.obvilor.model.chat.ChatTable;
import com.obvilor.model.diary.DiaryDAO;
import com.obvilor.network.HttpManager;
import com.obvilor.service.album.AlbumService;
import com.obvilor.service.bbs.BBSDataStruct;
import com.obvilor.service.bbs.BBSPostService;
import com.obvilor.service.chat.ChatService;
import com.obvilor.service.diary.DiaryDataStruct;
import com.obvilor.service.diary.DiaryService;
import com.obvilor.service.login.LoginService;
import com.obvilor.service.register.RegisterService;
import com.obvilor.storage.DBManager;
import com.obvilor.storage.FileManager;
import com.obvilor.storage.GlobalContext;
import com.obvilor.utils.dateUtils.PiggyDate;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.server.ServerStandIn;

/** The service jobs, each through its service's own request, dispatch and answer, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ServiceJobsTest {
	/**
	 * Name under which await registers its Handler and with which every transaction is serialized,
	 * so answers are routed back to that Handler.
	 */
	private static final String HANDLER = "ServiceJobsTest";

	@Before
	public void setUp() {
		ServerStandIn.ensureStarted();
	}

	/** Sends the transaction and waits for the first answer or pushed event of the given class. */
	static <T> T await(Class<T> type, String followed, Runnable send) throws Exception {
		// A single-element array lets the anonymous handler store the result. Only the first
		// matching object is kept, and later matches are ignored.
		final Object[] got = new Object[1];
		Handler h = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				try {
					// Each message carries a JSONObject whose BaseEvent.OBJECT entry is the
					// answered transaction or event. Objects of other classes arriving on the same
					// handler are skipped.
					Object o = ((JSONObject) msg.obj).get(BaseEvent.OBJECT);
					if (got[0] == null && type.isInstance(o)) got[0] = o;
				} catch (Exception e) {
					// A message without that layout fails the test from inside the looper instead
					// of being skipped.
					throw new RuntimeException(e);
				}
			}
		};
		// The handler is registered before sending, so an early answer has somewhere to go. It is
		// never unregistered here.
		PresenterDispatcher.getInstance().registerRespondHandler(HANDLER, h);
		// Events a service pushes are only seen when that service's class name is followed.
		// followed is null when the answer itself is wanted.
		if (followed != null) PresenterDispatcher.getInstance().followEvent(followed, h);
		send.run();
		// Idles the Robolectric main looper every 20 ms so posted messages get handled, and gives
		// up after 20 seconds.
		for (long end = System.currentTimeMillis() + 20000; got[0] == null && System.currentTimeMillis() < end; ) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		if (followed != null) PresenterDispatcher.getInstance().unFollowEvent(followed, h);
		// On timeout got[0] is still null, and casting null returns null, so callers fail on first
		// use of the result.
		return type.cast(got[0]);
	}

	static <T extends Transaction> T request(T t) throws Exception {
		// The answer is matched by the request's own runtime class, so the unchecked cast back to
		// T holds.
		return (T) await(t.getClass(), null, () -> ServiceDispatcher.getInstance().userRequestTransaction(t.toJSONObject(HANDLER)));
	}

	static RegisterService.Register register() throws Exception {
		// Before any account exists, the user ids are "0" and a context is opened with the male
		// flag set, so the register request has a session to run in.
		HttpManager.setUserId("0", "0", "0");
		GlobalContext.openContext(RuntimeEnvironment.getApplication(), "0", "0", true, "me", "you");
		RegisterService.Register reg = new RegisterService.Register();
		// A nanoTime-based address gives each call a new couple, so tests do not see each other's
		// data.
		reg.mEmail = "a" + System.nanoTime() + "@app.example";
		reg.mPassword = "secret";
		return request(reg);
	}

	/** Signs in through LoginService and opens that partner's session as the app does after sign-in. */
	static LoginService.Login login(RegisterService.Register reg, boolean male, String password) throws Exception {
		LoginService.Login login = new LoginService.Login();
		login.mAccount = reg.mEmail;
		login.mPassword = password;
		login.mIsMale = male;
		login = request(login);
		// Session state is only switched when the server accepts the login. A refused login leaves
		// the previous user's session in place.
		if (login.mResult) {
			String id = login.mReceivedUserInfo.mReceived_selfInfo_id;
			// The common id comes from the registration and the user id from the login answer. The
			// same reg therefore opens the male or female side by the male flag.
			HttpManager.setUserId(reg.mCommonId, id, reg.mEmail);
			GlobalContext.openContext(RuntimeEnvironment.getApplication(), id, reg.mEmail, male, "me", "you");
			// The database is opened per user id, so each partner works on their own local tables.
			DBManager.getInstance().openDBWithUpgrade(RuntimeEnvironment.getApplication(), id);
		}
		return login;
	}

	@Test
	public void signInAnswersBothPartners() throws Exception {
		RegisterService.Register reg = register();
		assertTrue(reg.mResult);
		LoginService.Login login = login(reg, false, "secret");
		assertEquals(Transaction.Status.SUCCESS, login.mStatus);
		assertTrue(login.mResult);
		// A female login must return the female id as self and the male id as match.
		assertEquals(reg.mFemaleId, login.mReceivedUserInfo.mReceived_selfInfo_id);
		assertEquals(reg.mMaleId, login.mReceivedUserInfo.mReceived_matchInfo_id);
	}

	@Test
	public void wrongPasswordIsRefusedByTheServer() throws Exception {
		LoginService.Login login = login(register(), true, "wrong");
		// A wrong password still completes the transaction with status SUCCESS. The refusal shows
		// only in mResult.
		assertEquals(Transaction.Status.SUCCESS, login.mStatus);
		assertFalse(login.mResult);
	}

	@Test
	public void chatMessageReachesThePartner() throws Exception {
		RegisterService.Register reg = register();
		login(reg, true, "secret");
		ChatService.SendMsg send = new ChatService.SendMsg();
		send.mMsgType = 1;
		send.mContent = "good night";
		send.mDate = PiggyDate.getDateInMillisecond();
		send = request(send);
		assertEquals(Transaction.Status.SUCCESS, send.mStatus);
		assertTrue(send.mResult);

		login(reg, false, "secret");
		// New messages are fetched by calling staticGetNewMsgs directly, and the result is caught
		// as a pushed NotifyViewUnReadMsgNum event.
		ChatService.NotifyViewUnReadMsgNum got = await(ChatService.NotifyViewUnReadMsgNum.class,
				ChatService.class.getCanonicalName(), ChatService::staticGetNewMsgs);
		// The last new message must be the one sent, and its sender must be the male id.
		ChatTable msg = got.mNewMsgList.get(got.mNewMsgList.size() - 1);
		assertEquals("good night", msg.getContent());
		assertEquals(reg.mMaleId, msg.getUserID());
	}

	@Test
	public void uploadedDiaryIsListedForThePartner() throws Exception {
		RegisterService.Register reg = register();
		login(reg, true, "secret");
		String name = uploadDiary(reg.mMaleId, "our day");

		login(reg, false, "secret");
		DiaryService.GetNewDiaryList list = request(new DiaryService.GetNewDiaryList());
		assertEquals(Transaction.Status.SUCCESS, list.mStatus);
		DiaryDataStruct diary = list.mResult_diaryList.get(0);
		assertEquals(name, diary.mDiaryName);
		assertEquals("our day", diary.mDiaryTitle);
	}

	/** Adds a diary through DiaryService, waits until it is uploaded, and returns its name. */
	static String uploadDiary(String author, String title) throws Exception {
		DiaryService.AddDiary add = new DiaryService.AddDiary();
		// A nanoTime-based name keeps diaries from different calls apart.
		add.mDiaryName = "d" + System.nanoTime();
		add.mAuthorID = author;
		add.mDiaryModifyTime = PiggyDate.getDateInMillisecond();
		add.mDiaryTitle = title;
		add.mDiaryContent = "the sea";
		add.mServerState = 2;
		add.mDiaryAddingPicList = new ArrayList<>();
		// The answer to AddDiary is not what is waited for. await follows DiaryService for the
		// UploadDiarySucc event, and that event must name this diary.
		DiaryService.UploadDiarySucc up = await(DiaryService.UploadDiarySucc.class, DiaryService.class.getCanonicalName(),
				() -> ServiceDispatcher.getInstance().userRequestTransaction(add.toJSONObject(HANDLER)));
		assertEquals(add.mDiaryName, up.mDiaryName);
		return add.mDiaryName;
	}

	@Test
	public void offlineDiaryEditSurvivesTheNextSync() throws Exception {
		RegisterService.Register reg = register();
		login(reg, true, "secret");
		String name = uploadDiary(reg.mMaleId, "our day");
		// An edit made offline: saved in state 3 with a later date, not yet uploaded.
		Thread.sleep(5);
		DiaryDAO.modifyDiary(name, PiggyDate.getDateInMillisecond(), "our night", "the stars", 3, 2, "[]", "[]");
		// A diary uploaded from the female side gives the male partner's next list request new
		// server data to merge with the local edit.
		login(reg, false, "secret");
		uploadDiary(reg.mFemaleId, "hers");

		login(reg, true, "secret");
		DiaryService.GetNewDiaryList list = request(new DiaryService.GetNewDiaryList());
		DiaryDataStruct mine = null;
		for (DiaryDataStruct d : list.mResult_diaryList) if (d.mDiaryName.equals(name)) mine = d;
		// The local edit's title must survive. If no diary has this name, mine stays null and this
		// line throws instead of failing an assertion.
		assertEquals("our night", mine.mDiaryTitle);
	}

	@Test
	public void pictureWaitingForUploadSurvivesSync() throws Exception {
		login(register(), true, "secret");
		// A unique three-byte file is written to the album directory before its row is added.
		String name = FileManager.getInstance().formatImageName("p" + System.nanoTime() + ".jpg");
		File file = new File(FileManager.getInstance().getAlbumDirectory(), name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(new byte[] {1, 2, 3});
		}
		// Added while offline: the row waits in the Adding state.
		AlbumDAO.addImage(name, AlbumDAO.gStateAdding);
		// The sync must succeed without deleting the waiting file or dropping its row.
		AlbumService.SyncNetworkToLocal sync = request(new AlbumService.SyncNetworkToLocal());
		assertEquals(Transaction.Status.SUCCESS, sync.mStatus);
		assertTrue(file.exists());
		assertTrue(AlbumDAO.contains(name));
	}

	@Test
	public void uploadedAlbumPictureIsListedForThePartner() throws Exception {
		RegisterService.Register reg = register();
		login(reg, true, "secret");
		String name = FileManager.getInstance().formatImageName("p" + System.nanoTime() + ".jpg");
		try (FileOutputStream out = new FileOutputStream(new File(FileManager.getInstance().getAlbumDirectory(), name))) {
			out.write(new byte[] {1, 2, 3});
		}
		AlbumService.AddImageAndSyncToNetwork add = new AlbumService.AddImageAndSyncToNetwork();
		add.mRequest_Files = Arrays.asList(name);
		// Upload success arrives as an event pushed by AlbumService, and it must name the file
		// that was added.
		AlbumService.UploadAlbumPicSuccEvent up = await(AlbumService.UploadAlbumPicSuccEvent.class,
				AlbumService.class.getCanonicalName(), () -> ServiceDispatcher.getInstance().userRequestTransaction(add.toJSONObject(HANDLER)));
		assertEquals(name, up.mFileName);

		login(reg, false, "secret");
		AlbumService.SyncNetworkToLocal sync = request(new AlbumService.SyncNetworkToLocal());
		assertTrue(sync.mSyncSuccess);
		AlbumService.GetLocalImageList list = request(new AlbumService.GetLocalImageList());
		// The couple is new, so after syncing the partner's local list must hold exactly this one
		// file.
		assertEquals(Arrays.asList(name), list.mFiles);
	}

	@Test
	public void publishedPostIsInTheNewPostList() throws Exception {
		RegisterService.Register reg = register();
		login(reg, true, "secret");
		BBSPostService.UploadPost post = new BBSPostService.UploadPost();
		post.mTopic = "1";
		post.mTitle = "hello";
		post.mContent = "first post";
		post.mRequestDate = PiggyDate.getDateInMillisecond();
		post.mPicList = new ArrayList<>();
		post = request(post);
		assertEquals(Transaction.Status.SUCCESS, post.mStatus);

		BBSPostService.GetNewPostList list = new BBSPostService.GetNewPostList();
		list.mTopic = "1";
		// Refreshing topic "1" must list the post just published first, matched by the id that the
		// upload answered with.
		list.mActionType = BBSDataStruct.ACTION_TYPE_REFRESH;
		list = request(list);
		BBSDataStruct.PostDataStruct first = list.mResultNewPostList.get(0);
		assertEquals(post.mResultPostId, first.mPostId);
		assertEquals("hello", first.mTitle);
	}
}
