package com.obvilor.common;

import static com.brarano.lovershouse.R.id.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static android.provider.MediaStore.Images.Media.*;
import static com.obvilor.common.UserProfile.NetworkStatus.*;

import android.app.*;
import android.content.*;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.*;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.*;
import android.widget.*;

import com.brarano.lovershouse.R;
import com.obvilor.config.Config;
import com.obvilor.guest.*;
import com.obvilor.minius.MiniusMainActivity;
import com.obvilor.minius.activitymanager.MyBaseActivity;
import com.obvilor.minius.appupdatemanager.*;
import com.obvilor.minius.cocos2dx.MiniusCocos2dxActivity;
import com.obvilor.minius.layoututils.face.FaceConversionUtil;
import com.obvilor.minius.levelupanimation.*;
import com.obvilor.minius.refreshwidget.*;
import com.obvilor.minius.umengshare.*;
import com.obvilor.utils.choosepic.*;

import java.math.BigInteger;
import java.nio.file.*;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.*;
import java.util.concurrent.Callable;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import standin.server.ServerStandIn;

@RunWith(RobolectricTestRunner.class)
public class UiBaseTest {
	static {
		ServerStandIn.ensureStarted();
	}

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	static void until(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 100 && !done.call(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
		}
		assertTrue(done.call());
	}

	/** Robolectric drops what loopers hold at a test's end, and HttpConnection's caller then waits 10 minutes: true while one waits. */
	public static boolean requestUnderWay() {
		return Thread.getAllStackTraces().values().stream().anyMatch(s -> Arrays.toString(s).contains("HttpConnection.awaitResult"));
	}

	final List<Runnable> started = new ArrayList<>();

	@After
	public void close() {
		started.forEach(Runnable::run);
	}

	<T extends Activity> T start(Class<T> type, Intent intent) {
		var c = Robolectric.buildActivity(type, intent);
		started.add(c::close);
		return c.setup().get();
	}

	Activity screen() {
		return start(MyBaseActivity.class, null);
	}

	Activity scene() {
		return start(MiniusCocos2dxActivity.class, shadowOf(start(MiniusMainActivity.class, null)).getNextStartedActivity());
	}

	Activity opened(Activity from, Class<? extends Activity> type) {
		var intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return start(type, intent);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static byte[] png() throws Exception {
		return ServerStandIn.class.getResourceAsStream("/standin/item.png").readAllBytes();
	}

	/** Nothing turns guest mode on: a screen's guest hook keeps the button's handler. */
	@Test
	public void guestHookKeepsHandler() {
		var button = new View(app());
		var tapped = new boolean[1];
		button.setOnClickListener(v -> tapped[0] = true);
		GuestManager.addClickListenerForDialog(button);
		button.performClick();
		assertTrue(tapped[0]);
	}

	@Test
	public void statusServiceMarksLostNetwork() throws Exception {
		start(MiniusMainActivity.class, null);
		var intent = shadowOf(app()).getNextStartedService();
		assertEquals(AppStatusService.class.getName(), intent.getComponent().getClassName());
		var service = Robolectric.buildService(AppStatusService.class, intent).create();
		started.add(service::destroy);
		assertSame(service.get(), GlobalApp.gMiniusStatusService);
		var profile = GlobalApp.getUserProfile();
		profile.setNetworkStatus(LOGIN_ONLINE);
		shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		until(() -> profile.getNetworkStatus() == LOGIN_OFFLINE);
	}

	@Test
	public void updateOfferedDownloadedIgnored() throws Exception {
		var scene = scene();
		byte[] apk = png();
		var md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(apk)));
		new AppUpdatePreference(scene).setUpdateInfo(999, "9.0", Config.gHttpIP + "file/item.png", md5, "1M", "新家具", true);
		AppUpdateManager.notifyUpdateApp(scene);
		var offer = ShadowDialog.getLatestDialog();
		assertTrue(((TextView) offer.findViewById(app_update_notification_log_tv)).getText().toString().startsWith("最新版本：9.0\n"));
		offer.findViewById(app_update_notification_checkbox).performClick();
		offer.findViewById(app_update_notification_right_btn_tv).performClick();
		ShadowDialog.getLatestDialog().findViewById(custom_ios_dialog_confirm_btn).performClick();
		until(() -> "下载完成".equals(ShadowToast.getTextOfLatestToast()));
		assertArrayEquals(apk, Files.readAllBytes(Paths.get(shadowOf(scene).getNextStartedActivity().getData().getPath())));
		int shown = ShadowDialog.getShownDialogs().size();
		AppUpdateManager.notifyUpdateApp(scene);
		assertEquals(shown, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void picturesPickedAndDeleted() throws Exception {
		var paths = new String[2];
		var store = app().getContentResolver();
		for (int i = 0; i < 2; i++) {
			var row = new ContentValues();
			row.put(DISPLAY_NAME, "p" + i + ".png");
			var c = store.query(store.insert(EXTERNAL_CONTENT_URI, row), null, null, null, null);
			c.moveToFirst();
			var file = Paths.get(paths[i] = c.getString(c.getColumnIndex(DATA)));
			Files.createDirectories(file.getParent());
			Files.write(file, png());
		}
		var albums = start(PicChooseAlbumActivity.class, null);
		var buckets = (GridView) albums.findViewById(gridview);
		until(() -> buckets.getAdapter() != null && buckets.getAdapter().getCount() == 1);
		buckets.performItemClick(null, 0, 0);
		var grid = opened(albums, ImageGridActivity.class);
		var pics = (GridView) grid.findViewById(gridview);
		for (int i = 0; i < 2; i++) pics.getAdapter().getView(i, null, pics).findViewById(isselected).performClick();
		assertEquals("完成(2/8)", text(grid, choose_pic_finish_tv));
		grid.findViewById(choose_pic_preview_tv).performClick();
		var toPreview = shadowOf(grid).peekNextStartedActivity();
		var preview = opened(grid, PreviewActivity.class);
		preview.findViewById(choose_pic_preview_activity_isselected).performClick();
		assertEquals("确定(1/8)", text(preview, preview_actvity_comfired_tv));
		preview.findViewById(preview_actvity_comfired_tv).performClick();
		shadowOf(grid).receiveResult(toPreview, shadowOf(preview).getResultCode(), null);
		assertTrue(grid.isFinishing());
		assertEquals(Arrays.asList(paths[1]), Bimp.drr);

		Bimp.drr.add(paths[0]);
		for (var p : Bimp.drr) Bimp.bmp.add(Bimp.revitionImageSize(p));
		var photo = start(PhotoActivity.class, null);
		photo.findViewById(photo_bt_del).performClick();
		photo.onBackPressed();
		assertEquals(Arrays.asList(paths[0]), Bimp.drr);
		assertTrue(paths[1].endsWith("/" + PicChooseGlobal.deletePicList.get(0) + ".png"));
	}

	static void pick(String platform) {
		var board = (ViewGroup) shadowOf(app()).getLatestPopupWindow().getContentView();
		for (int i = 0; i < board.getChildCount(); i++)
			if (((TextView) board.getChildAt(i)).getText().equals(platform)) board.getChildAt(i).performClick();
	}

	@Test
	public void shareBoardsSendTexts() {
		var a = screen();
		var done = new boolean[2];
		InvitePopupWindow.show(a, () -> done[0] = true, () -> done[1] = true);
		pick("SMS");
		assertTrue(shadowOf(a).getNextStartedActivity().getStringExtra("sms_body")
				.contains("账号:" + GlobalApp.getUserProfile().getAccount() + "（密码"));
		assertTrue(done[0] && done[1]);
		PromotionPopupWindow.showSupportHome(a, "AB12");
		pick("EMAIL");
		assertTrue(shadowOf(a).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT).contains("邀请码AB12"));

		var shot = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		var share = new SharePopupWindow(a, SharePopupWindow.SocialShareType.ACHIEVEMENT, shot);
		share.show(a.getWindow().getDecorView());
		((ListView) share.getPopupWindow().getContentView().findViewById(popup_select_btn_list)).performItemClick(null, 0, 0);
		assertTrue(shot.isRecycled() && !share.getPopupWindow().isShowing());
	}

	static void drag(View v, int dy) {
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i < 4; i++) v.dispatchTouchEvent(MotionEvent.obtain(t, t, i == 0 ? 0 : i == 3 ? 1 : 2, 9, 9 + dy * i / 2, 0));
	}

	@Test
	public void pullRefreshes() throws Exception {
		var a = screen();
		var layout = new XnSwipeRefreshLayout(a, null);
		var list = new ListView(a);
		layout.addView(list);
		layout.setHeadView(new XnPiggyRefreshHeadView(a));
		var refreshed = new int[1];
		layout.setPullDownRefreshListener(() -> refreshed[0]++);
		a.setContentView(layout);
		until(() -> list.getHeight() > 0);
		drag(layout, 400);
		assertEquals(1, refreshed[0]);
		layout.pullDownRefreshComplete();
		until(() -> list.getTop() == 0);
		until(() -> {
			drag(layout, 400);
			return refreshed[0] == 2;
		});
	}

	@Test
	public void rewardShows() throws Exception {
		var top = screen();
		var main = shadowOf(Looper.getMainLooper());
		StarAnimManager.addAnim("奖励", StarAnimationFactory.AddCandyType.DIAMOND, 5);
		for (int i = 0; i < 100 && top.findViewById(star_add_num_tv) == null; i++) {
			Thread.sleep(20);
			if (!main.isIdle()) main.runOneTask();
		}
		assertEquals(" +5", text(top, star_add_num_tv));
		assertEquals("奖励", text(top, star_add_description_tv));
		main.idleFor(Duration.ofSeconds(2));
		assertNull(top.findViewById(star_add_num_tv));
	}

	@Test
	public void faceCodesBecomePictures() {
		var a = screen();
		a.setContentView(R.layout.community_topic_activity_layout);
		var edit = (EditText) a.findViewById(edit_send_message);
		var pages = (ViewPager) a.findViewById(vp_contains);
		var page = (GridView) pages.getAdapter().instantiateItem(pages, 1);
		page.performItemClick(null, 0, 0);
		page.performItemClick(null, 1, 1);
		var typed = edit.getText().toString();
		assertTrue(typed.matches("(\u0002[^\u0002\u0003]+\u0003){2}"));
		assertEquals(2, edit.getText().getSpans(0, 99, ImageSpan.class).length);
		a.findViewById(custom_faceRelativeLayout_deleteBtn).performClick();
		assertEquals(typed.substring(0, typed.indexOf('\u0003') + 1), edit.getText().toString());

		var sent = "早" + edit.getText() + "\u0002none\u0003";
		var shown = FaceConversionUtil.getInstace().getExpressionString(a, sent);
		assertEquals(sent, shown.toString());
		assertEquals(1, ((Spanned) shown).getSpans(0, 99, ImageSpan.class).length);
	}
}
