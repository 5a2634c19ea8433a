/*
 * Drives the house-scene screens end to end under Robolectric against a server running in the same
 * process. openHouse registers a new couple before each test, signs in as the male partner and
 * answers the scene's loadModule request. Each screen is then reached by sending the house a
 * transition message through Cocos2dxManager and building the activity named in the next started
 * intent. Most helpers act and then call idle() once, and until() keeps calling idle() before its
 * assertion. A child screen's result is passed back by hand with receiveResult, and at() signs in
 * as one partner before opening a screen.
 */
package com.obvilor.minius.album;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.getField;

import android.app.*;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.*;
import android.net.Uri;
import android.os.*;
import android.provider.MediaStore;
import android.view.*;
import android.widget.*;

import com.amap.api.location.*;
import com.brarano.lovershouse.R;
import com.obvilor.common.*;
import com.obvilor.dispatcher.ServiceDispatcher;
import com.obvilor.eventbus.sweetness.BusUploadCouplePicSuccEvent;
import com.obvilor.minius.MiniusMainActivity;
import com.obvilor.minius.cocos2dx.MiniusCocos2dxActivity;
import com.obvilor.minius.cocos2dx.cocosmanager.Cocos2dxManager;
import com.obvilor.minius.diary.*;
import com.obvilor.minius.diary2.Diary2AddActivity;
import com.obvilor.minius.layoututils.wheel.widget.WheelView;
import com.obvilor.minius.map.MapActivity;
import com.obvilor.minius.memorial.*;
import com.obvilor.minius.menu.MenuActivity;
import com.obvilor.minius.person.sweetness.*;
import com.obvilor.minius.person.sweetness.knowledge.SweetnessKnowledgeActivity;
import com.obvilor.minius.weather.*;
import com.obvilor.network.HttpManager;
import com.obvilor.service.diary.DiaryDataStruct;
import com.obvilor.service.memorial.MemorialDay;
import com.obvilor.service.memorial.MenstruationDay;
import com.obvilor.service.register.RegisterService;
import com.obvilor.storage.*;
import com.obvilor.utils.choosepic.Bimp;
import com.obvilor.utils.fileUtils.FileUtils;

import de.greenrobot.event.*;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import org.cocos2dx.lib.ShadowCocos2dxManager;
import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import standin.server.ServerStandIn;

/** Album, diary, memorial days, weather, map and sweetness, opened from the house scene by a couple on the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AlbumDiaryTest {
	static {
		// Runs once when the class loads, so the server is already listening before the first
		// openHouse sends a registration request.
		ServerStandIn.ensureStarted();
	}

	Application app = RuntimeEnvironment.getApplication();
	/**
	 * Shared by every helper: the registration transaction fills mMaleId, mFemaleId and mCommonId,
	 * and as() reads them to sign in as either partner.
	 */
	RegisterService.Register reg = new RegisterService.Register();
	/**
	 * Set only by onEvent, which receives events only while the sweetness test has this object
	 * registered on the bus.
	 */
	boolean uploaded;

	@Before
	public void openHouse() throws Exception {
		// The nanoTime suffix gives each test its own account, so a test never meets a couple left
		// on the server by an earlier one.
		reg.mEmail = "ad" + System.nanoTime() + "@app.example";
		reg.mPassword = "secret";
		reg.mRequest_isMale = true;
		ServiceDispatcher.getInstance().userRequestTransaction(reg.toJSONObject("AlbumDiaryTest"));
		// The ids arrive with the server's reply, so nothing below may read reg until mMaleId is
		// set.
		until(() -> reg.mMaleId != null);
		as(true);
		GlobalApp.getUserProfile().setMyLocation("house");
		// Clearing the inbox means the loadModule search below can only match a message from this
		// test's scene.
		ShadowCocos2dxManager.inbox.clear();
		// Resets the picture picker's static state, which choosePicture fills and the diary test
		// counts through Bimp.max.
		Bimp.reset();
		Robolectric.buildActivity(MiniusMainActivity.class).setup();
		// MiniusMainActivity starts the scene during setup, and opened() builds the scene from
		// that intent.
		opened(MiniusCocos2dxActivity.class);
		String[] load = new String[1];
		until(() -> {
			// Loops over a copy of the inbox, keeping the last loadModule message seen.
			for (String msg : ShadowCocos2dxManager.inbox.toArray(new String[0]))
				if (msg.contains("loadModule")) load[0] = msg;
			return load[0] != null;
		});
		// Answers the scene's load request under its own SEQ_ID with RESULT "succ", before any
		// test taps the house.
		send(new JSONObject(load[0]).getInt("SEQ_ID"), "manager", "communication", new JSONObject().put("RESULT", "succ"));
	}

	/** Lets the replies on their way land first: a lost one keeps a service thread waiting. */
	@After
	public void settle() {
		// Idles at least 20 times and keeps going while a thread still waits in HttpConnection, up
		// to 500 rounds. At 20 ms of real time per round, that is between 0.4 and 10 seconds.
		for (int i = 0; i < 500 && (i < 20 || UiBaseTest.requestUnderWay()); i++)
			idle();
	}

	/** Signs the test in as one partner of the couple. */
	void as(boolean male) {
		// Picks this partner's id. The match id set below is the other partner's, so screens that
		// show both of them see the couple from this side.
		String id = male ? reg.mMaleId : reg.mFemaleId;
		HttpManager.setUserId(reg.mCommonId, id, reg.mEmail);
		GlobalContext.openContext(app, id, reg.mEmail, male, "me", "you");
		UserProfile me = GlobalApp.getUserProfile();
		me.setPersonId(id);
		me.setIsMale(male);
		me.setMatchId(male ? reg.mFemaleId : reg.mMaleId);
		me.setMatchIsMale(!male);
	}

	void send(int seqId, String level, String module, JSONObject content) throws Exception {
		Cocos2dxManager.cocos2dxSendMessageToPlatform(new JSONObject().put("SEQ_ID", seqId).put("LEVEL", level)
				.put("MODULE", module).put("CONTENT", content).toString());
		// One idle lets the main-looper work posted by the message run before the caller looks at
		// its effect.
		idle();
	}

	void idle() {
		// Advances the main looper's clock by 100 ms and runs whatever falls due.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// Parks the test thread for 20 ms of real time, so threads that wait on network replies
		// can move on between looper steps.
		LockSupport.parkNanos(20_000_000);
	}

	void until(BooleanSupplier done) {
		// At most 500 rounds: about 10 seconds of real time and 50 seconds of looper time. The
		// final assertion fails the test if the condition never held.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++)
			idle();
		assertTrue(done.getAsBoolean());
	}

	/** A tap on a button of the house scene opens the screen it names. */
	<T extends Activity> ActivityController<T> tap(String toView, Class<T> type) throws Exception {
		send(0, "scene", "house", new JSONObject().put("OPERATION", "transition").put("TO_VIEW", toView));
		// Must come after send's idle, because the screen's intent is only queued once the
		// transition has been handled.
		return opened(type);
	}

	<T extends Activity> ActivityController<T> opened(Class<T> type) {
		// Takes the oldest queued activity intent off the application's list, so each intent can
		// be opened only once.
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		// setup() takes the activity through create, start, postCreate, resume and visible.
		return Robolectric.buildActivity(type, intent).setup();
	}

	<T extends Activity> T open(Class<T> type) {
		return opened(type).get();
	}

	/** Taps a row of the popup menu shown last. */
	void pick(int row) {
		ListView list = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.popup_select_btn_list);
		// The row index is passed as both the position and the id of the click.
		list.performItemClick(null, row, row);
		idle();
	}

	void confirm() {
		ShadowDialog.getLatestDialog().findViewById(R.id.custom_ios_dialog_confirm_btn).performClick();
		idle();
	}

	String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	void click(Activity a, int id) {
		a.findViewById(id).performClick();
		idle();
	}

	void answer(Activity asker, int code, Intent data) {
		// getNextStartedActivityForResult removes the request, and receiveResult matches its
		// intent to the request code before calling the asker's onActivityResult.
		shadowOf(asker).receiveResult(shadowOf(asker).getNextStartedActivityForResult().intent, code, data);
		idle();
	}

	void jpg(String path) {
		// Writes a blank 40 by 30 bitmap as a JPEG to the given path.
		FileUtils.saveBitmapToJpgFile(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888), path);
	}

	/** Picks "from the album" in the last menu; the picker hands back a new picture. */
	void choosePicture(Activity asker) throws Exception {
		pick(1);
		File f = File.createTempFile("pic", ".jpg");
		jpg(f.getPath());
		// The asker reads the chosen paths from Bimp.drr, which is why the result below carries
		// null data.
		Bimp.drr.add(f.getPath());
		answer(asker, Activity.RESULT_OK, null);
	}

	/** Taps the navigation bar's right button (add, save). */
	void right(Activity a) {
		click(a, R.id.common_navigationbar_rightImageView);
	}

	/** One partner opens it; the location service puts her in Shanghai, him in Beijing. */
	<T extends Activity> T at(boolean male, String toView, Class<T> type) throws Exception {
		// Signs in first, so the screen opens as this partner.
		as(male);
		T a = tap(toView, type).get();
		AMapLocation l = new AMapLocation("gps");
		// He is at 39.9, 116.4 and she is at 31.23, 121.47, and the address is set to the province
		// name.
		l.setLatitude(male ? 39.9 : 31.23);
		l.setLongitude(male ? 116.4 : 121.47);
		l.setProvince(male ? "Beijing" : "Shanghai");
		l.setAddress(l.getProvince());
		((AMapLocationListener) getField(a, "locationListener")).onLocationChanged(l);
		idle();
		return a;
	}

	@Test
	public void albumUploadsShowsAndDeletesAPicture() throws Exception {
		AlbumActivity album = tap("album", AlbumActivity.class).get();
		// imageList stays null until the album has loaded.
		until(() -> album.imageList != null);
		right(album);
		choosePicture(album);
		// Waits for three entries after one picture is added, and for the thumbnail adapter to
		// have no item still loading.
		until(() -> album.imageList.size() == 3 && ((AlbumThumbImageAdapter) album.galleryView.getAdapter()).loadingItems.isEmpty());
		// Entry 1 is a file name inside the album directory. Its file must exist now and must be
		// gone once the picture is deleted.
		File file = new File(FileManager.getInstance().getAlbumDirectory(), album.imageList.get(1));
		assertTrue(file.exists());
		album.redirectToDetail();
		AlbumImageDetailActivity detail = open(AlbumImageDetailActivity.class);
		assertEquals("1/1", text(detail.getWindow().getDecorView(), R.id.album_detail_image_count));
		detail.showMenu();
		// Row 2 of the detail menu asks for deletion, and confirm() accepts the dialog that
		// follows.
		pick(2);
		confirm();
		until(detail::isFinishing);
		// The album only updates its list when it receives the detail screen's result, which takes
		// it from three entries to two.
		answer(album, Activity.RESULT_OK, shadowOf(detail).getResultIntent());
		assertEquals(2, album.imageList.size());
		assertFalse(file.exists());
	}

	/** Saves the entry with this content; the list gets the result. */
	void save(DiaryActivity diary, DiaryEditActivity edit, String content) {
		// The content is set just before saving, so the same helper serves both a new entry and an
		// edit.
		type(edit, R.id.diary_edit_content, content);
		right(edit);
		until(edit::isFinishing);
		answer(diary, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
	}

	@Test
	public void diaryRefusesAnEmptyEntryThenWritesListsReadsEditsAndDeletesOne() throws Exception {
		DiaryActivity diary = tap("diary", DiaryActivity.class).get();
		right(diary);
		DiaryEditActivity edit = open(DiaryEditActivity.class);
		// Saving with no content only shows the toast and keeps the editor open, so the same
		// editor is used below.
		right(edit);
		assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
		((GridView) edit.findViewById(R.id.diary_edit_photo_gv)).performItemClick(null, 0, 0);
		choosePicture(edit);
		// Bimp.max reaches 1 once the editor has taken in the chosen picture.
		until(() -> Bimp.max == 1);
		type(edit, R.id.diary_edit_title, "our day");
		save(diary, edit, "the sea");
		ListView list = diary.findViewById(R.id.diary_list);
		MyAdapter rows = (MyAdapter) list.getAdapter();
		assertEquals(1, rows.getCount());
		DiaryDataStruct entry = rows.getListData().get(0);
		// The picture sits in one of the two lists, depending on how far its upload has got.
		assertEquals(1, entry.mDiaryAddingList.size() + entry.mDiaryFinishedList.size());
		View row = rows.getView(0, null, list);
		// Tapping the body of the row, then reading that row's content view, shows the saved text.
		row.findViewById(R.id.diary_body_layout).performClick();
		assertEquals("the sea", text(row, R.id.diary_content));
		// The modify button opens a fresh editor, which the save below consumes.
		row.findViewById(R.id.diary_modify_button).performClick();
		save(diary, open(DiaryEditActivity.class), "the hills");
		assertEquals("the hills", rows.getListData().get(0).mDiaryContent);
		rows.getView(0, null, list).findViewById(R.id.diary_delete_button).performClick();
		confirm();
		until(() -> rows.getCount() == 0);
	}

	MemorialDay day(ViewGroup list, int i) {
		// Each child of the memorial list is a MemorialDayPreview that holds its day.
		return ((MemorialDayPreview) list.getChildAt(i)).getMemorialDay();
	}

	@Test
	public void memorialDaysListTheBuiltInDaysAndAddEditAndDeleteOne() throws Exception {
		ActivityController<MemorialActivity> screen = tap("calendar", MemorialActivity.class);
		MemorialActivity m = screen.get();
		LinearLayout list = m.findViewById(R.id.memorial_list_ll);
		until(() -> list.getChildCount() > 0);
		// The built-in days fill the list before any user day: the together day comes first and
		// the menstruation day last.
		int builtIn = list.getChildCount();
		assertEquals(MemorialDay.UserType.SYSTEM_TOGETHER_DAY, day(list, 0).getUserType());
		assertEquals(MemorialDay.UserType.SYSTEM_MENSTRUATION, day(list, builtIn - 1).getUserType());
		right(m);
		MemorialDayAddActivity add = open(MemorialDayAddActivity.class);
		type(add, R.id.memorialday_add_title, "firstDate");
		click(add, R.id.memorialday_add_date_table_row);
		ViewGroup dates = add.findViewById(R.id.memorial_add_date_select_layout);
		// Column 1 of the date picker holds the year wheel, which is moved back one year.
		WheelView year = (WheelView) ((ViewGroup) dates.getChildAt(1)).getChildAt(0);
		year.setCurrentItem(year.getCurrentItem() - 1);
		((Spinner) add.findViewById(R.id.memorialday_add_promptSpinner)).setSelection(1);
		right(add);
		until(add::isFinishing);
		// Pausing and resuming the screen makes the list reload, and the new day is appended after
		// the built-in ones.
		screen.pause().resume();
		until(() -> list.getChildCount() == builtIn + 1);
		assertEquals(MemorialDay.NotifyType.values()[1], day(list, builtIn).getNotifyType());
		// Tapping the day opens its editor inside the same activity, so its fields are found on m.
		list.getChildAt(builtIn).performClick();
		type(m, R.id.memorialday_edit_title, "firstKiss");
		m.findViewById(R.id.memorialday_edit_navigationbar).findViewById(R.id.common_navigationbar_rightImageView).performClick();
		// synced before the delete, at a user's pace
		until(() -> screen.pause().resume() != null && "firstKiss".equals(day(list, builtIn).getTitle())
				&& day(list, builtIn).getStatus() == MemorialDay.Status.SYNCHRONIZED);
		// A long click asks for deletion, and confirm() accepts it.
		list.getChildAt(builtIn).performLongClick();
		confirm();
		until(() -> list.getChildCount() == builtIn);
	}

	/** The period card after each save, once the answer is shown: a new card with the saved day. */
	@Test
	public void periodCardShowsTheSavedDayAtOnceAndASecondEditModifiesIt() throws Exception {
		MemorialActivity m = tap("calendar", MemorialActivity.class).get();
		LinearLayout list = m.findViewById(R.id.memorial_list_ll);
		until(() -> list.getChildCount() > 0);
		// The period card is the last built-in child, so its index stays fixed across both saves.
		int period = list.getChildCount() - 1;
		for (int interval : new int[] {60, 61}) {
			View card = list.getChildAt(period);
			card.performClick();
			// Only the first pass moves the start date. The second pass changes nothing but the
			// interval, from 60 to 61.
			if (interval == 60) { // began a year ago
				click(m, R.id.memorial_menstruation_edit_date_tr);
				ViewGroup dates = m.findViewById(R.id.memorial_edit_date_select_layout);
				WheelView year = (WheelView) ((ViewGroup) dates.getChildAt(1)).getChildAt(0);
				year.setCurrentItem(year.getCurrentItem() - 1);
			}
			click(m, R.id.memorial_menstruation_edit_interval_duration_tr);
			((WheelView) m.findViewById(R.id.memorial_menstruation_duration_wv)).setCurrentItem(0);
			((WheelView) m.findViewById(R.id.memorial_menstruation_interval_wv)).setCurrentItem(interval - 15);
			m.findViewById(R.id.memorialday_edit_navigationbar).findViewById(R.id.common_navigationbar_rightImageView).performClick();
			// Waits until a different view object stands at the card's index, its day has the new
			// interval, and its title shows the countdown.
			until(() -> list.getChildAt(period) != card && ((MenstruationDay) day(list, period)).getInterval() == interval
					&& text(list.getChildAt(period), R.id.memorialday_preview_title).startsWith("距离大姨妈还有"));
		}
	}

	@Test
	public void weatherShowsBothPartnersCities() throws Exception {
		// Sends plain HTTP through a proxy at the local server's port, so the weather requests are
		// answered in-process.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", System.getProperty("lovershouse.server.port"));
		try {
			// with no city of hers searched yet, the house still gets its weather
			Object[] house = {null};
			// The callback returns true only once the message carries a result.
			WeatherQuery.requestWeatherType(app, new Handler(Looper.getMainLooper(), msg -> (house[0] = msg.obj) != null));
			until(() -> house[0] != null);
			// she, then he, each in turn: one process holds both caches
			for (boolean male : new boolean[] {false, true}) {
				// Clearing the cached temperature means the wait below only ends when a fresh
				// value arrives for this partner.
				WeatherPreference.setString("MY_CURRENT_TEMP", null);
				at(male, "window", WeatherActivity.class);
				until(() -> WeatherPreference.getString("MY_CURRENT_TEMP", null) != null);
				assertEquals(male ? "Beijing" : "Shanghai", WeatherPreference.getString("MY_TODAY_CITY", null));
			}
			// he sees her city, from AMap's reverse geocoder, and its forecast
			until(() -> WeatherPreference.getString("PAIR_CURRENT_TEMP", null) != null);
			// The city name comes from the reverse geocoder's answer for her coordinates.
			assertEquals("Region near 31.23, 121.47", WeatherPreference.getString("PAIR_CITY", null));
		} finally {
			// Cleared in finally, so later tests in the same JVM do not go through the proxy.
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
		}
	}

	@Test
	public void mapShowsBothPartnersPlacesAndUploadsOnesOwn() throws Exception {
		// the default head photos, as another screen shows them while the map opens (each opening draws its own)
		Drawable[] shown = {app.getDrawable(R.drawable.user_default_boy_photo), app.getDrawable(R.drawable.user_default_girl_photo)};
		// She opens the map first, so her place is on the server before he opens his.
		at(false, "map", MapActivity.class);
		MapActivity map = at(true, "map", MapActivity.class);
		// Waits until his screen holds her latitude, 31.23.
		until(() -> (double) getField(map, "matchLatitude") == 31.23);
		assertNotNull(getField(map, "matchMarker"));
		for (Drawable photo : shown)
			assertFalse(((BitmapDrawable) photo).getBitmap().isRecycled());
	}

	@Subscribe(threadMode = ThreadMode.MainThread)
	public void onEvent(BusUploadCouplePicSuccEvent e) {
		uploaded = true;
	}

	@Test
	public void sweetnessShowsItsTabsAndClipsAndUploadsTheCouplePicture() throws Exception {
		// Menu item 1 opens the sweetness screen.
		click(tap("menu", MenuActivity.class).get(), R.id.menu_item_1_ll);
		SweetnessActivity s = open(SweetnessActivity.class);
		ViewGroup tabs = s.findViewById(R.id.indicator);
		// Visits the tabs out of order and ends on tab 0, checking that each one's fragment is
		// shown.
		for (int tab : new int[] {1, 2, 0}) {
			tabs.getChildAt(tab).performClick();
			idle();
			assertTrue(s.getFragmentList()[tab].isVisible());
		}
		right(s);
		// The right button opens the knowledge screen, and that intent is taken from the queue
		// here.
		open(SweetnessKnowledgeActivity.class);
		click(s, R.id.sweetness_redbook_photo_iv);
		// Row 0 takes a photo. The camera intent's EXTRA_OUTPUT path is where the test writes the
		// picture the camera would have taken.
		pick(0);
		Uri out = shadowOf(s).peekNextStartedActivityForResult().intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		jpg(out.getPath());
		answer(s, Activity.RESULT_OK, null);
		Activity clip = open(SweetnessClipPictureActivity.class);
		right(clip);
		// Registered before the clip result is handed back, so the upload's event cannot arrive
		// before anything listens for it.
		EventBus.getDefault().register(this);
		answer(s, Activity.RESULT_OK, shadowOf(clip).getResultIntent());
		until(() -> uploaded);
		EventBus.getDefault().unregister(this);
	}

	@Test
	public void aCancelledActionDragLeavesTheActionsUsable() throws Exception {
		click(tap("menu", MenuActivity.class).get(), R.id.menu_item_1_ll);
		SweetnessActivity s = open(SweetnessActivity.class);
		((ViewGroup) s.findViewById(R.id.indicator)).getChildAt(2).performClick();
		idle();
		ViewGroup optional = s.findViewById(R.id.sweetness_action_optional_area_rl);
		View[] action = {null};
		// The action to drag is a child of the optional area that has a touch listener.
		until(() -> {
			for (int i = 0; i < optional.getChildCount(); i++)
				if (shadowOf(optional.getChildAt(i)).getOnTouchListener() != null)
					action[0] = optional.getChildAt(i);
			return action[0] != null;
		});
		action[0].dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		// A cancel straight after a down ends the drag without a drop, after which every child
		// must still be enabled.
		action[0].dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 10, 10, 0));
		for (int i = 0; i < optional.getChildCount(); i++)
			assertTrue(optional.getChildAt(i).isEnabled());
	}

	@Test
	public void quickDiaryMergesABlockWhosePictureIsDropped() throws Exception {
		Diary2AddActivity quick = Robolectric.buildActivity(Diary2AddActivity.class).setup().get();
		ListView list = quick.findViewById(R.id.diary2_listview);
		ListAdapter blocks = list.getAdapter();
		// The quick diary starts with ten blocks.
		assertEquals(10, blocks.getCount());
		blocks.getView(0, null, list).findViewById(R.id.diary2_add_item_iv).performClick();
		// Dropping block 0's picture removes the block and joins its text onto the next block's,
		// with a newline between them.
		assertEquals(9, blocks.getCount());
		assertEquals("这是一个测试数据0\n这是一个测试数据1", text(blocks.getView(0, null, list), R.id.diary2_add_item_et));
	}

	@Test
	public void quickDiaryKeepsEachBlocksTextWhenARowIsReused() throws Exception {
		ListView list = Robolectric.buildActivity(Diary2AddActivity.class).setup().get().findViewById(R.id.diary2_listview);
		ListAdapter blocks = list.getAdapter();
		// Row 0's view is passed to getView as a recycled view for position 1.
		View row = blocks.getView(0, null, list);
		((TextView) blocks.getView(1, row, list).findViewById(R.id.diary2_add_item_et)).setText("changed");
		// Block 0's text must stay unchanged, and the edit made on the reused view must belong to
		// block 1.
		assertEquals("这是一个测试数据0", text(blocks.getView(0, null, list), R.id.diary2_add_item_et));
		assertEquals("changed", text(blocks.getView(1, null, list), R.id.diary2_add_item_et));
	}
}
