package com.obvilor.common;

import static com.brarano.lovershouse.R.id.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.*;
import android.provider.MediaStore;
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
import com.obvilor.minius.launch.register.RegisterActivity;
import com.obvilor.minius.layoututils.face.FaceConversionUtil;
import com.obvilor.minius.levelupanimation.*;
import com.obvilor.minius.refreshwidget.*;
import com.obvilor.minius.umengshare.*;
import com.obvilor.utils.choosepic.*;

import java.io.File;
import java.math.BigInteger;
import java.nio.file.*;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.*;

import standin.server.ServerStandIn;

/** The UI base's jobs, each from the screen or manager the program starts it from. */
@RunWith(RobolectricTestRunner.class)
public class UiBaseTest {
	static {
		ServerStandIn.ensureStarted();
	}

	static final Application APP = RuntimeEnvironment.getApplication();

	static void until(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 100 && !done.call(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
		}
		assertTrue(done.call());
	}

	static Activity screen() {
		return Robolectric.buildActivity(MyBaseActivity.class).setup().get();
	}

	/** The program's start: the main screen, which opens the game scene. */
	static Activity scene() {
		var main = Robolectric.buildActivity(MiniusMainActivity.class).setup().get();
		return Robolectric.buildActivity(MiniusCocos2dxActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
	}

	static Activity opened(Activity from, Class<? extends Activity> type) {
		var intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static byte[] png() throws Exception {
		return ServerStandIn.class.getResourceAsStream("/standin/item.png").readAllBytes();
	}

	@Test
	public void guestTapAsksToRegisterAndRegisteringEndsGuestMode() {
		var scene = scene();
		GuestManager.resetGuestMode();
		assertTrue(GuestServiceManager.isGuestMode());
		var button = new View(scene);
		GuestManager.addClickListenerForDialog(button);
		button.performClick();
		ShadowDialog.getLatestDialog().findViewById(custom_ios_dialog_confirm_btn).performClick();
		assertFalse(GuestServiceManager.isGuestMode());
		opened(scene, RegisterActivity.class);
	}

	@Test
	public void mainScreenStartsTheStatusServiceWhichMarksALostNetworkOffline() throws Exception {
		Robolectric.buildActivity(MiniusMainActivity.class).setup();
		var intent = shadowOf(APP).getNextStartedService();
		assertEquals(AppStatusService.class.getName(), intent.getComponent().getClassName());
		assertSame(Robolectric.buildService(AppStatusService.class, intent).create().get(), GlobalApp.gMiniusStatusService);
		var profile = GlobalApp.getUserProfile();
		profile.setNetworkStatus(UserProfile.NetworkStatus.LOGIN_ONLINE);
		shadowOf((ConnectivityManager) APP.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		APP.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		until(() -> profile.getNetworkStatus() == UserProfile.NetworkStatus.LOGIN_OFFLINE);
	}

	@Test
	public void newerVersionIsOfferedDownloadedCheckedInstalledThenIgnored() throws Exception {
		var scene = screen();
		byte[] apk = png();
		var md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(apk)));
		new AppUpdatePreference(scene).setUpdateInfo(999, "9.0", Config.gHttpIP + "file/item.png", md5, "1M", "新家具", true);
		AppUpdateManager.notifyUpdateApp(scene);
		var offer = ShadowDialog.getLatestDialog();
		assertTrue(((TextView) offer.findViewById(app_update_notification_log_tv)).getText().toString().startsWith("最新版本：9.0\n新版本大小：1M"));
		((CheckBox) offer.findViewById(app_update_notification_checkbox)).setChecked(true);
		offer.findViewById(app_update_notification_right_btn_tv).performClick();
		ShadowDialog.getLatestDialog().findViewById(custom_ios_dialog_confirm_btn).performClick(); // not on wifi: update anyway
		until(() -> "下载完成".equals(ShadowToast.getTextOfLatestToast()));
		assertArrayEquals(apk, Files.readAllBytes(Paths.get(shadowOf(scene).getNextStartedActivity().getData().getPath())));
		int shown = ShadowDialog.getShownDialogs().size();
		AppUpdateManager.notifyUpdateApp(scene);
		assertEquals(shown, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void picturesArePickedPreviewedChosenAndDeleted() throws Exception {
		var paths = new String[2];
		for (int i = 0; i < 2; i++) Files.write(Paths.get(paths[i] = new File(APP.getCacheDir(), "p" + i + ".png").getPath()), png());
		var store = new RoboCursor();
		store.setResults(new Object[][] {{"0", paths[0], "Camera"}, {"1", paths[1], "Camera"}});
		shadowOf(APP.getContentResolver()).setCursor(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, store);
		var albums = Robolectric.buildActivity(PicChooseAlbumActivity.class).setup().get();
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
		var photo = Robolectric.buildActivity(PhotoActivity.class).setup().get();
		photo.findViewById(photo_bt_del).performClick();
		photo.onBackPressed();
		assertEquals(Arrays.asList(paths[0]), Bimp.drr);
		assertTrue(PicChooseGlobal.deletePicList.contains("p1"));
	}

	static void pick(String platform) {
		var board = (ViewGroup) shadowOf(APP).getLatestPopupWindow().getContentView();
		for (int i = 0; i < board.getChildCount(); i++)
			if (((TextView) board.getChildAt(i)).getText().equals(platform)) board.getChildAt(i).performClick();
	}

	@Test
	public void shareBoardsHandTheirTextsOnAndReportBack() {
		var a = screen();
		var done = new boolean[2];
		InvitePopupWindow.show(a, () -> done[0] = true, () -> done[1] = true);
		pick("SMS");
		assertTrue(shadowOf(a).getNextStartedActivity().getStringExtra("sms_body")
				.endsWith("账号:" + GlobalApp.getUserProfile().getAccount() + "（密码等下来问我喔）下载地址：http://app.example/download"));
		assertTrue(done[0] && done[1]);
		PromotionPopupWindow.showSupportHome(a, "AB12");
		pick("EMAIL");
		assertTrue(shadowOf(a).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT).contains("填入我的邀请码AB12，"));

		var shot = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		var share = new SharePopupWindow(a, SharePopupWindow.SocialShareType.ACHIEVEMENT, shot);
		share.setShareSuccessListener(() -> done[0] = false);
		share.show(a.getWindow().getDecorView());
		var items = (ListView) share.getPopupWindow().getContentView().findViewById(popup_select_btn_list);
		assertEquals(3, items.getCount());
		items.performItemClick(null, 0, 0);
		assertTrue(shot.isRecycled());
		assertFalse(done[0] || share.getPopupWindow().isShowing());
	}

	static void drag(View v, int dy) {
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i < 4; i++) v.dispatchTouchEvent(MotionEvent.obtain(t, t, i == 0 ? 0 : i == 3 ? 1 : 2, 9, 9 + dy * i / 2, 0));
	}

	@Test
	public void pullingFarEnoughRefreshesAndCompletionPutsTheListBack() throws Exception {
		var a = screen();
		var layout = new XnSwipeRefreshLayout(a, null);
		var list = new ListView(a);
		layout.addView(list);
		layout.setHeadView(new XnPiggyRefreshHeadView(a));
		var refreshed = new int[1];
		layout.setPullDownRefreshListener(() -> refreshed[0]++);
		a.setContentView(layout);
		until(() -> list.getHeight() > 0);
		drag(layout, 40);
		until(() -> list.getTop() == 0);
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
	public void rewardAndLevelUpShowOnTheTopScreenAndATapClosesTheLevelUp() throws Exception {
		var top = screen();
		top.setContentView(new RelativeLayout(top));
		StarAnimManager.addAnim("完成任务", StarAnimationFactory.AddCandyType.DIAMOND, 5);
		StarAnimManager.levelUp(StarAnimationFactory.UpgradeType.PET, 5);
		until(() -> top.findViewById(star_add_num_tv) != null && top.findViewById(star_tween_anim_content_tv) != null);
		assertEquals(" +5", text(top, star_add_num_tv));
		assertEquals("完成任务", text(top, star_add_description_tv));
		assertEquals("宠物升级为5级\n解锁【宠物装扮】技能\n解锁【宠物大作战】技能", text(top, star_tween_anim_content_tv));
		var overlay = (View) top.findViewById(star_tween_anim_content_rl).getParent();
		until(() -> overlay.performClick() && top.findViewById(star_tween_anim_content_tv) == null);
	}

	@Test
	public void faceKeyboardTurnsCodesIntoPicturesAndDeletesThemWhole() {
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
