package com.obvilor.minius.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.brarano.lovershouse.R;
import com.obvilor.common.GlobalApp;
import com.obvilor.dispatcher.PresenterDispatcher;
import com.obvilor.dispatcher.ServiceDispatcher;
import com.obvilor.minius.MiniusMainActivity;
import com.obvilor.minius.cocos2dx.MiniusCocos2dxActivity;
import com.obvilor.minius.diary.DiaryActivity;
import com.obvilor.minius.diary.DiaryEditActivity;
import com.obvilor.minius.diary.MyAdapter;
import com.obvilor.minius.cocos2dx.cocosmanager.Cocos2dxManager;
import com.obvilor.network.HttpManager;
import com.obvilor.service.diary.DiaryDataStruct;
import com.obvilor.service.register.RegisterService;
import com.obvilor.storage.FileManager;
import com.obvilor.storage.GlobalContext;
import com.obvilor.utils.choosepic.Bimp;

import java.io.File;
import java.io.FileOutputStream;

import java.time.Duration;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.obvilor.minius.diary2.Diary2AddActivity;
import com.obvilor.minius.layoututils.dateselect.DateSelectLayout;
import com.obvilor.minius.map.MapActivity;
import com.obvilor.minius.memorial.MemorialActivity;
import com.obvilor.minius.memorial.MemorialDayAddActivity;
import com.obvilor.minius.memorial.MemorialDayPreview;
import com.obvilor.minius.person.sweetness.SweetnessActivity;
import com.obvilor.minius.person.sweetness.SweetnessClipPictureActivity;
import com.obvilor.minius.person.sweetness.knowledge.SweetnessKnowledgeActivity;
import com.obvilor.minius.weather.WeatherActivity;
import com.obvilor.minius.weather.WeatherPreference;
import com.obvilor.service.memorial.MemorialDay;
import com.obvilor.service.levelsystem.LevelSysFileManager;
import com.obvilor.minius.layoututils.wheel.widget.WheelView;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.Callable;

import org.cocos2dx.lib.ShadowCocos2dxManager;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.ServerStandIn;

/** Album, diary, memorial days, weather, map and sweetness, opened from the house scene for a couple on the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AlbumDiaryTest {
	static {
		ServerStandIn.ensureStarted();
	}

	RegisterService.Register reg = new RegisterService.Register();

	@Before
	public void openHouse() throws Exception {
		reg.mEmail = "ad" + System.nanoTime() + "@app.example";
		reg.mPassword = "secret";
		reg.mRequest_isMale = true;
		HttpManager.setUserId("0", "0", reg.mEmail);
		GlobalContext.openContext(RuntimeEnvironment.getApplication(), "0", "0", true, "me", "you");
		PresenterDispatcher.getInstance().registerRespondHandler("AlbumDiaryTest", new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
			}
		});
		ServiceDispatcher.getInstance().userRequestTransaction(reg.toJSONObject("AlbumDiaryTest"));
		for (int i = 0; i < 100 && reg.mMaleId == null; i++) idle();
		if (reg.mMaleId == null) {
			new net.tsz.afinal.FinalHttp().post(HttpManager.HTTP_SERVER + "userHandler", new net.tsz.afinal.http.AjaxParams(), new net.tsz.afinal.http.AjaxCallBack<Object>() {
				public void onSuccess(Object o) { System.err.println("DBG probe ok " + o); }
				public void onFailure(Throwable t, int n, String m) { System.err.println("DBG probe fail " + n + " " + m); t.printStackTrace(); }
			});
			for (int i = 0; i < 30; i++) idle();
			System.err.println("DBG status=" + reg.mStatus + " result=" + reg.mResult + " props=" + System.getProperties());
			for (java.util.Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
				System.err.println("DBG THREAD " + e.getKey());
				for (StackTraceElement el : e.getValue()) System.err.println("DBG    " + el);
			}
		}
		until(() -> reg.mMaleId != null);
		HttpManager.setUserId(reg.mCommonId, reg.mMaleId, reg.mEmail);
		GlobalContext.openContext(RuntimeEnvironment.getApplication(), reg.mMaleId, reg.mEmail, true, "me", "you");
		GlobalApp.getUserProfile().setPersonId(reg.mMaleId);
		GlobalApp.getUserProfile().setMatchId(reg.mFemaleId);
		GlobalApp.getUserProfile().setIsMale(true);
		GlobalApp.getUserProfile().setMyLocation("house");
		ShadowCocos2dxManager.inbox.clear();
		Bimp.reset();
		ActivityController<MiniusMainActivity> main = Robolectric.buildActivity(MiniusMainActivity.class).setup();
		Robolectric.buildActivity(MiniusCocos2dxActivity.class, shadowOf(main.get()).getNextStartedActivity()).setup();
		String load = null;
		for (int i = 0; i < 100 && load == null; i++) {
			for (String msg : ShadowCocos2dxManager.inbox.toArray(new String[0])) {
				if (msg.contains("loadModule")) load = msg;
			}
			idle();
		}
		send(new JSONObject(load).getInt("SEQ_ID"), "manager", "communication", new JSONObject().put("RESULT", "succ"));
	}

	static void send(int seqId, String level, String module, JSONObject content) throws Exception {
		Cocos2dxManager.cocos2dxSendMessageToPlatform(new JSONObject().put("SEQ_ID", seqId).put("LEVEL", level)
				.put("MODULE", module).put("CONTENT", content).toString());
		idle();
	}

	static void idle() throws Exception {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		Thread.sleep(20);
	}

	static void until(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 500 && !done.call(); i++) {
			idle();
		}
		assertTrue(done.call());
	}

	/** A tap on a button of the house scene opens the screen it names. */
	static <T extends Activity> ActivityController<T> tap(String toView, Class<T> type) throws Exception {
		send(0, "scene", "house", new JSONObject().put("OPERATION", "transition").put("TO_VIEW", toView));
		return opened(type);
	}

	static <T extends Activity> ActivityController<T> opened(Class<T> type) {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup();
	}

	static Activity open(Class<? extends Activity> type) {
		return opened(type).get();
	}

	/** Taps a row of the popup menu shown last. */
	static void pick(int row) throws Exception {
		ListView list = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.popup_select_btn_list);
		list.performItemClick(null, row, row);
		idle();
	}

	static void confirm() throws Exception {
		ShadowDialog.getLatestDialog().findViewById(R.id.custom_ios_dialog_confirm_btn).performClick();
		idle();
	}

	static void click(Activity a, int id) throws Exception {
		a.findViewById(id).performClick();
		idle();
	}

	/** The screen's result goes back to the one that asked for it. */
	static void answer(Activity asker, int code, Intent data) throws Exception {
		shadowOf(asker).receiveResult(shadowOf(asker).getNextStartedActivityForResult().intent, code, data);
		idle();
	}

	static String picture() throws Exception {
		File f = File.createTempFile("pic", ".jpg");
		try (FileOutputStream out = new FileOutputStream(f)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return f.getPath();
	}

	@Test
	public void albumUploadsShowsAndDeletesAPicture() throws Exception {
		AlbumActivity album = tap("album", AlbumActivity.class).get();
		until(() -> album.imageList != null);
		click(album, R.id.common_navigationbar_rightImageView);
		pick(1);
		Bimp.drr.add(picture());
		answer(album, Activity.RESULT_OK, null);
		until(() -> album.imageList.size() == 3 && ((AlbumThumbImageAdapter) album.galleryView.getAdapter()).loadingItems.isEmpty());
		String name = album.imageList.get(1);
		assertTrue(new File(FileManager.getInstance().getAlbumDirectory(), name).exists());
		album.redirectToDetail();
		AlbumImageDetailActivity detail = (AlbumImageDetailActivity) open(AlbumImageDetailActivity.class);
		assertEquals("1/1", ((TextView) detail.findViewById(R.id.album_detail_image_count)).getText().toString());
		detail.showMenu();
		pick(2);
		confirm();
		until(detail::isFinishing);
		answer(album, Activity.RESULT_OK, shadowOf(detail).getResultIntent());
		assertEquals(2, album.imageList.size());
		assertFalse(new File(FileManager.getInstance().getAlbumDirectory(), name).exists());
	}
	@Test
	public void diaryRefusesAnEmptyEntryThenWritesListsReadsEditsAndDeletesOne() throws Exception {
		DiaryActivity diary = (DiaryActivity) tap("diary", DiaryActivity.class).get();
		click(diary, R.id.common_navigationbar_rightImageView);
		DiaryEditActivity edit = (DiaryEditActivity) open(DiaryEditActivity.class);
		click(edit, R.id.common_navigationbar_rightImageView);
		assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
		((GridView) edit.findViewById(R.id.diary_edit_photo_gv)).performItemClick(null, 0, 0);
		pick(1);
		Bimp.drr.add(picture());
		answer(edit, Activity.RESULT_OK, null);
		until(() -> Bimp.max == 1);
		((EditText) edit.findViewById(R.id.diary_edit_title)).setText("our day");
		((EditText) edit.findViewById(R.id.diary_edit_content)).setText("the sea");
		click(edit, R.id.common_navigationbar_rightImageView);
		until(edit::isFinishing);
		answer(diary, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
		ListView list = diary.findViewById(R.id.diary_list);
		MyAdapter rows = (MyAdapter) list.getAdapter();
		assertEquals(1, rows.getCount());
		DiaryDataStruct entry = rows.getListData().get(0);
		assertEquals(1, entry.mDiaryAddingList.size() + entry.mDiaryFinishedList.size());
		View row = rows.getView(0, null, list);
		row.findViewById(R.id.diary_body_layout).performClick();
		assertEquals("the sea", ((TextView) row.findViewById(R.id.diary_content)).getText().toString());

		row.findViewById(R.id.diary_modify_button).performClick();
		edit = (DiaryEditActivity) open(DiaryEditActivity.class);
		((EditText) edit.findViewById(R.id.diary_edit_content)).setText("the hills");
		click(edit, R.id.common_navigationbar_rightImageView);
		until(edit::isFinishing);
		answer(diary, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
		assertEquals("the hills", rows.getListData().get(0).mDiaryContent);
		rows.getView(0, null, list).findViewById(R.id.diary_delete_button).performClick();
		confirm();
		until(() -> rows.getCount() == 0);
	}

	/** Signs the test in as one partner of the couple. */
	void as(boolean male) {
		String id = male ? reg.mMaleId : reg.mFemaleId;
		HttpManager.setUserId(reg.mCommonId, id, reg.mEmail);
		GlobalContext.openContext(RuntimeEnvironment.getApplication(), id, reg.mEmail, male, "me", "you");
		GlobalApp.getUserProfile().setPersonId(id);
		GlobalApp.getUserProfile().setIsMale(male);
		GlobalApp.getUserProfile().setMatchId(male ? reg.mFemaleId : reg.mMaleId);
		GlobalApp.getUserProfile().setMatchIsMale(!male);
	}

	/** The location service reports where the device is. */
	static void fix(Activity a, double lat, double lon, String city) throws Exception {
		AMapLocation l = new AMapLocation("gps");
		l.setLatitude(lat);
		l.setLongitude(lon);
		l.setCity(city);
		l.setProvince(city);
		l.setAddress(city);
		((AMapLocationListener) get(a, "locationListener")).onLocationChanged(l);
		idle();
	}

	static Object get(Object o, String name) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	@Test
	public void memorialDaysListTheBuiltInDaysAndAddEditAndDeleteOne() throws Exception {
		ActivityController<MemorialActivity> screen = tap("calendar", MemorialActivity.class);
		MemorialActivity m = screen.get();
		LinearLayout list = m.findViewById(R.id.memorial_list_ll);
		until(() -> list.getChildCount() > 0);
		int builtIn = list.getChildCount();
		assertEquals(MemorialDay.UserType.SYSTEM_TOGETHER_DAY, ((MemorialDayPreview) list.getChildAt(0)).getMemorialDay().getUserType());
		assertEquals(MemorialDay.UserType.SYSTEM_MENSTRUATION, ((MemorialDayPreview) list.getChildAt(builtIn - 1)).getMemorialDay().getUserType());
		click(m, R.id.common_navigationbar_rightImageView);
		MemorialDayAddActivity add = (MemorialDayAddActivity) open(MemorialDayAddActivity.class);
		((EditText) add.findViewById(R.id.memorialday_add_title)).setText("firstDate");
		click(add, R.id.memorialday_add_date_table_row);
		DateSelectLayout dates = add.findViewById(R.id.memorial_add_date_select_layout);
		WheelView year = (WheelView) ((ViewGroup) dates.getChildAt(1)).getChildAt(0);
		year.setCurrentItem(year.getCurrentItem() - 1);
		((Spinner) add.findViewById(R.id.memorialday_add_promptSpinner)).setSelection(1);
		click(add, R.id.common_navigationbar_rightImageView);
		until(add::isFinishing);
		screen.pause().resume();
		until(() -> list.getChildCount() == builtIn + 1);
		MemorialDayPreview mine = (MemorialDayPreview) list.getChildAt(builtIn);
		assertEquals(MemorialDay.NotifyType.values()[1], mine.getMemorialDay().getNotifyType());
		mine.performClick();
		((EditText) m.findViewById(R.id.memorialday_edit_title)).setText("firstKiss");
		m.findViewById(R.id.memorialday_edit_navigationbar).findViewById(R.id.common_navigationbar_rightImageView).performClick();
		until(() -> "firstKiss".equals(((MemorialDayPreview) list.getChildAt(list.getChildCount() - 1)).getMemorialDay().getTitle()));
		list.getChildAt(list.getChildCount() - 1).performLongClick();
		confirm();
		until(() -> list.getChildCount() == builtIn);
	}

	@Test
	public void weatherShowsBothPartnersCities() throws Exception {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", System.getProperty("lovershouse.server.port"));
		as(false);
		WeatherActivity hers = tap("window", WeatherActivity.class).get();
		fix(hers, 31.23, 121.47, "Shanghai");
		as(true);
		WeatherActivity mine = tap("window", WeatherActivity.class).get();
		fix(mine, 39.9, 116.4, "Beijing");
		until(() -> !WeatherPreference.getAll().optString("MY_CURRENT_TEMP").isEmpty());
		assertEquals("Beijing", WeatherPreference.getAll().getString("MY_TODAY_CITY"));
	}

	@Test
	public void mapShowsBothPartnersPlacesAndUploadsOnesOwn() throws Exception {
		as(false);
		fix(tap("map", MapActivity.class).get(), 31.23, 121.47, "Shanghai");
		as(true);
		MapActivity map = tap("map", MapActivity.class).get();
		fix(map, 39.9, 116.4, "Beijing");
		until(() -> (double) get(map, "matchLatitude") == 31.23);
		assertNotNull(get(map, "matchMarker"));
	}

	@Test
	public void sweetnessShowsItsTabsAndClipsTheCouplePicture() throws Exception {
		SweetnessActivity s = Robolectric.buildActivity(SweetnessActivity.class).setup().get();
		ViewGroup tabs = s.findViewById(R.id.indicator);
		for (int tab : new int[] {1, 2, 0}) {
			tabs.getChildAt(tab).performClick();
			idle();
			assertTrue(s.getFragmentList()[tab].isVisible());
		}
		click(s, R.id.common_navigationbar_rightImageView);
		open(SweetnessKnowledgeActivity.class);
		click(s, R.id.sweetness_redbook_photo_iv);
		pick(0);
		Uri out = shadowOf(s).peekNextStartedActivityForResult().intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		Files.copy(new File(picture()).toPath(), new File(out.getPath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
		answer(s, Activity.RESULT_OK, null);
		Activity clip = open(SweetnessClipPictureActivity.class);
		click(clip, R.id.common_navigationbar_rightImageView);
		answer(s, Activity.RESULT_OK, shadowOf(clip).getResultIntent());
		assertNotNull(LevelSysFileManager.getCouplePicBitmap());
	}

	@Test
	public void quickDiaryMergesABlockWhosePictureIsDropped() throws Exception {
		Diary2AddActivity quick = Robolectric.buildActivity(Diary2AddActivity.class).setup().get();
		ListView blocks = quick.findViewById(R.id.diary2_listview);
		assertEquals(10, blocks.getAdapter().getCount());
		View first = blocks.getAdapter().getView(0, null, blocks);
		first.findViewById(R.id.diary2_add_item_iv).performClick();
		assertEquals(9, blocks.getAdapter().getCount());
		assertEquals("这是一个测试数据0\n这是一个测试数据1", ((EditText) blocks.getAdapter().getView(0, null, blocks).findViewById(R.id.diary2_add_item_et)).getText().toString());
	}
}
