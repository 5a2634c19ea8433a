package com.obvilor.minius.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brarano.lovershouse.R;
import com.obvilor.common.GlobalApp;
import com.obvilor.common.UserProfile;
import com.obvilor.dispatcher.PresenterDispatcher;
import com.obvilor.dispatcher.ServiceDispatcher;
import com.obvilor.minius.MiniusMainActivity;
import com.obvilor.minius.cocos2dx.MiniusCocos2dxActivity;
import com.obvilor.minius.cocos2dx.cocosmanager.Cocos2dxManager;
import com.obvilor.minius.community.forum.ForumActivity;
import com.obvilor.minius.community.forum.hotpost.HotPostFragment;
import com.obvilor.minius.community.forum.mycollection.MyCollectionActivity;
import com.obvilor.minius.community.forum.mypost.MyPostActivity;
import com.obvilor.minius.community.forum.principle.SquarePrincipleActivity;
import com.obvilor.minius.community.message.CommunityMessageActivity;
import com.obvilor.minius.community.publish.CommunityPublishActivity;
import com.obvilor.minius.community.square.BBSMenuActivity;
import com.obvilor.minius.community.square.BBSSquareActivity;
import com.obvilor.minius.community.topic.CommunityPicScanActivity;
import com.obvilor.minius.community.topic.CommunityTopicActivity;
import com.obvilor.minius.layoututils.CustomDialog;
import com.obvilor.minius.refreshwidget.XnSwipeRefreshLayout;
import com.obvilor.network.HttpManager;
import com.obvilor.service.Transaction;
import com.obvilor.service.bbs.BBSCommentService;
import com.obvilor.service.bbs.BBSDataStruct;
import com.obvilor.service.bbs.BBSFileManager;
import com.obvilor.service.bbs.BBSPostService;
import com.obvilor.service.bbs.BBSUserInfoService;
import com.obvilor.service.register.RegisterService;
import com.obvilor.storage.GlobalContext;
import com.obvilor.utils.XnImageLoaderUtils;
import com.obvilor.utils.dateUtils.PiggyDate;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.ServerStandIn;

/** The community's jobs for a couple registered on the server stand-in, from the square the house scene opens. */
@RunWith(RobolectricTestRunner.class)
public class CommunityTest {
	static {
		ServerStandIn.ensureStarted();
	}

	private RegisterService.Register couple;
	private BBSSquareActivity square;

	@Before
	public void openSquare() throws Exception {
		PresenterDispatcher.getInstance().registerRespondHandler("CommunityTest", new Handler(Looper.getMainLooper()));
		couple = new RegisterService.Register();
		couple.mEmail = "bbs" + System.nanoTime() + "@app.example";
		couple.mPassword = "secret";
		couple.mRequest_isMale = true;
		HttpManager.gPrivateId = "0";
		HttpManager.gEmail = couple.mEmail;
		GlobalContext.openContext(RuntimeEnvironment.getApplication(), "0", couple.mEmail, true, "me", "you");
		send(couple, () -> couple.mMaleId != null);
		HttpManager.gPrivateId = couple.mMaleId;
		GlobalContext.openContext(RuntimeEnvironment.getApplication(), couple.mMaleId, couple.mEmail, true, "me", "you");
		UserProfile me = GlobalApp.getUserProfile();
		me.setPersonId(couple.mMaleId);
		me.setIsMale(true);
		me.setNetworkStatus(UserProfile.NetworkStatus.LOGIN_ONLINE);
		me.setMyLocation("house");
		XnImageLoaderUtils.init(RuntimeEnvironment.getApplication());
		Robolectric.buildActivity(MiniusMainActivity.class).setup();
		opened(MiniusCocos2dxActivity.class);
		Cocos2dxManager.cocos2dxSendMessageToPlatform("{SEQ_ID:0,LEVEL:scene,MODULE:house,CONTENT:{OPERATION:transition,TO_VIEW:missYouCommunity}}");
		idle();
		square = opened(BBSSquareActivity.class);
		until(() -> forums().getAdapter().getCount() == 3);
		// Past level 3 with a forum name of his own, as the level system and the name job leave him.
		BBSCommonInfo.getInstance().setUserLevel(3);
		BBSCommonInfo.getInstance().setBbsName("小甜甜");
	}

	private ListView forums() {
		return (ListView) square.findViewById(R.id.community_square_forum_lv);
	}

	private static void idle() throws Exception {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		Thread.sleep(20);
	}

	/** Waits (the server answers on other threads) until the condition holds. */
	private static void until(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 500 && !done.call(); i++) {
			idle();
		}
		assertTrue(done.call());
	}

	private static void send(Transaction t, Callable<Boolean> done) throws Exception {
		ServiceDispatcher.getInstance().userRequestTransaction(t.toJSONObject("CommunityTest"));
		until(done);
	}

	private static <T extends Activity> T opened(Class<T> type) {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static int rows(View list) {
		ListAdapter a = ((ListView) list).getAdapter();
		return (a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a).getCount();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** A post sent as the publish screen sends it, by the partner if she is named. */
	private long post(String topic, String title, String by, String... pics) throws Exception {
		BBSPostService.UploadPost upload = new BBSPostService.UploadPost();
		upload.mTopic = topic;
		upload.mTitle = title;
		upload.mContent = "正文";
		upload.mPicList = Arrays.asList(pics);
		upload.mRequestDate = PiggyDate.getDateInMillisecond();
		HttpManager.gPrivateId = by;
		send(upload, () -> upload.mResultPostId > 0);
		HttpManager.gPrivateId = couple.mMaleId;
		return upload.mResultPostId;
	}

	private CommunityTopicActivity topic(Intent intent, String title) throws Exception {
		CommunityTopicActivity topic = Robolectric.buildActivity(CommunityTopicActivity.class, intent).setup().get();
		until(() -> text(topic, R.id.community_topic_title_tv).equals(title));
		return topic;
	}

	private CommunityTopicActivity topic(String title, String by) throws Exception {
		Intent intent = new Intent(square, CommunityTopicActivity.class).putExtra(BBSCommonInfo.TAG_TOPIC, "loveHelp");
		return topic(intent.putExtra(BBSCommonInfo.TAG_POST_ID, post("loveHelp", title, by)), title);
	}

	private void type(Activity activity, String text) {
		((EditText) activity.findViewById(R.id.edit_send_message)).setText(text);
		activity.findViewById(R.id.community_topic_reply_send_iv).performClick();
	}

	@Test
	public void publishRefusesAnEmptyPostAndSendsAFullOne() throws Exception {
		forums().performItemClick(null, 0, 0);
		assertEquals("loveHelp", BBSCommonInfo.getInstance().getTopic());
		ForumActivity forum = opened(ForumActivity.class);
		forum.findViewById(R.id.community_forum_navigationbar_editImageView).performClick();
		CommunityPublishActivity publish = opened(CommunityPublishActivity.class);
		publish.findViewById(R.id.common_community_navigationbar_rightTextView).performClick();
		idle();
		assertFalse(publish.isFinishing());
		((EditText) publish.findViewById(R.id.community_publish_title_et)).setText("第一个帖子");
		((EditText) publish.findViewById(R.id.community_publish_content_et)).setText("你好[微笑]");
		publish.findViewById(R.id.common_community_navigationbar_rightTextView).performClick();
		until(publish::isFinishing);
	}

	@Test
	public void forumPullsAndPagesItsHotAndNewestPosts() throws Exception {
		for (int i = 0; i < 11; i++) {
			post("loveEmotion", "帖子" + i, couple.mMaleId);
		}
		forums().performItemClick(null, 2, 2);
		ForumActivity forum = opened(ForumActivity.class);
		for (Fragment f : forum.getSupportFragmentManager().getFragments()) {
			View list = f.getView().findViewById(f instanceof HotPostFragment ? R.id.community_forum_hotpost_content_lv : R.id.community_forum_newestpost_content_lv);
			until(() -> rows(list) == 10);
			((XnSwipeRefreshLayout.OnPullUpRefreshListener) f).onPullUpRefresh();
			until(() -> rows(list) == 11);
			((XnSwipeRefreshLayout.OnPullDownRefreshListener) f).onPullDownRefresh();
			until(() -> rows(list) == 10);
		}
	}

	@Test
	public void topicTakesACommentAndAReplyAndDeletesTheComment() throws Exception {
		CommunityTopicActivity topic = topic("一个帖子", couple.mMaleId);
		topic.findViewById(R.id.community_topic_reply_host_et).performClick();
		type(topic, "");
		assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
		type(topic, "沙发");
		ListView comments = (ListView) topic.findViewById(R.id.community_topic_comment_lv);
		until(() -> rows(comments) == 1 && comments.getChildCount() > 1);
		comments.getChildAt(1).findViewById(R.id.community_topic_floor_item_parent_layout).performClick();
		type(topic, "回复");
		until(() -> comments.getChildAt(1).findViewById(R.id.community_topic_sub_comment_tv) != null);
		comments.getChildAt(1).findViewById(R.id.community_topic_floor_content_tv).performLongClick();
		((CustomDialog) ShadowDialog.getLatestDialog()).getPositiveButton().performClick();
		until(() -> rows(comments) == 0);
	}

	@Test
	public void partnersPostIsReportedOnce() throws Exception {
		CommunityTopicActivity topic = topic("她的帖子", couple.mFemaleId);
		for (String toast : new String[] {"举报成功", "举报失败"}) {
			topic.findViewById(R.id.community_topic_delete_tv).performClick();
			shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
					.findViewById(R.id.community_topic_floor_report_item_tl_1).performClick();
			until(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
		}
	}

	@Test
	public void postIsSupportedAndCollectedThenBothUndoneAndListedAsMine() throws Exception {
		CommunityTopicActivity topic = topic("赞和收藏", couple.mMaleId);
		topic.findViewById(R.id.community_topic_zan_iv).performClick();
		until(() -> text(topic, R.id.community_topic_zan_count_tv).equals("1"));
		topic.findViewById(R.id.community_topic_zan_iv).performClick();
		until(() -> text(topic, R.id.community_topic_zan_count_tv).equals("0"));
		topic.findViewById(R.id.community_topic_collect_tv).performClick();
		until(() -> text(topic, R.id.community_topic_collect_tv).equals("已收藏"));
		MyCollectionActivity collection = Robolectric.buildActivity(MyCollectionActivity.class).setup().get();
		until(() -> rows(collection.findViewById(R.id.community_forum_mycollection_content_lv)) == 1);
		topic.findViewById(R.id.community_topic_collect_tv).performClick();
		until(() -> text(topic, R.id.community_topic_collect_tv).equals("收藏"));
		MyPostActivity mine = Robolectric.buildActivity(MyPostActivity.class).setup().get();
		until(() -> rows(mine.findViewById(R.id.community_forum_mypost_content_lv)) == 1);
	}

	@Test
	public void ownPostIsDeletedAfterConfirming() throws Exception {
		CommunityTopicActivity topic = topic("删掉我", couple.mMaleId);
		assertEquals("删除", text(topic, R.id.community_topic_delete_tv));
		topic.findViewById(R.id.community_topic_delete_tv).performClick();
		((CustomDialog) ShadowDialog.getLatestDialog()).getPositiveButton().performClick();
		until(topic::isFinishing);
	}

	@Test
	public void partnersCommentIsCountedListedAndOpensItsFloor() throws Exception {
		BBSCommentService.UploadComment comment = new BBSCommentService.UploadComment();
		comment.mTopic = "loveHelp";
		comment.mPostId = post("loveHelp", "等回复", couple.mMaleId);
		comment.mContent = "她的评论";
		comment.mPicList = new ArrayList<String>();
		HttpManager.gPrivateId = couple.mFemaleId;
		send(comment, () -> comment.mResultCommentId > 0);
		HttpManager.gPrivateId = couple.mMaleId;
		square = Robolectric.buildActivity(BBSSquareActivity.class).setup().get();
		until(() -> text(square, R.id.community_forum_navigationbar_msg_num_tv).equals("1"));
		square.findViewById(R.id.community_forum_navigationbar_drawermenu_rl).performClick();
		((ListView) opened(BBSMenuActivity.class).findViewById(R.id.community_bbs_menu_lv)).performItemClick(null, 4, 4);
		ListView list = (ListView) opened(CommunityMessageActivity.class).findViewById(R.id.community_message_lv);
		until(() -> list.getChildCount() == 1);
		list.getChildAt(0).findViewById(R.id.community_message_item_content_rl).performClick();
		Activity floor = opened(CommunityFloorDetailActivity.class);
		until(() -> text(floor, R.id.community_floor_detail_content_tv).equals("她的评论"));
	}

	@Test
	public void bannerOpensAPicturePostAndItsPictureViewer() throws Exception {
		for (int t : new int[] {BBSDataStruct.PIC_TYPE_POST_BIG, BBSDataStruct.PIC_TYPE_POST_ICON}) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100,
					new FileOutputStream(BBSFileManager.getPicPath(t, "pic1")));
		}
		post("loveCheer", "有图", couple.mMaleId, "pic1");
		square = Robolectric.buildActivity(BBSSquareActivity.class).setup().get();
		ViewPager banner = (ViewPager) square.findViewById(R.id.community_square_banner_vp);
		until(() -> banner.getChildCount() > 0);
		banner.getChildAt(0).performClick();
		CommunityTopicActivity topic = topic(shadowOf(square).getNextStartedActivity(), "有图");
		View photos = topic.findViewById(R.id.community_topic_photo_gv);
		until(() -> photos.findViewById(R.id.community_gv_photo_item) != null);
		photos.findViewById(R.id.community_gv_photo_item).performClick();
		Activity viewer = opened(CommunityPicScanActivity.class);
		until(() -> text(viewer, R.id.community_topic_photo_scan_page_tv).equals("1/1"));
	}

	@Test
	public void menuRefusesAForumNameThePartnerHolds() throws Exception {
		HttpManager.gPrivateId = couple.mFemaleId;
		BBSUserInfoService.ModifyName partner = new BBSUserInfoService.ModifyName();
		partner.mName = "她的名字";
		send(partner, () -> partner.mStatus == Transaction.Status.SUCCESS);
		HttpManager.gPrivateId = couple.mMaleId;
		square.findViewById(R.id.community_forum_navigationbar_drawermenu_rl).performClick();
		opened(BBSMenuActivity.class).findViewById(R.id.community_user_bbsname_rl).performClick();
		CustomDialog dialog = (CustomDialog) ShadowDialog.getLatestDialog();
		CommunityNameModifier.getEditDialog().setContentText("她的名字");
		dialog.getPositiveButton().performClick();
		until(() -> "有人抢先用了这个名字，换个试试吧".equals(dialog.getResultHintView().getText().toString()));
	}

	@Test
	public void menuOpensTheSquareRules() throws Exception {
		square.findViewById(R.id.community_forum_navigationbar_drawermenu_rl).performClick();
		((ListView) opened(BBSMenuActivity.class).findViewById(R.id.community_bbs_menu_lv)).performItemClick(null, 5, 5);
		SquarePrincipleActivity rules = opened(SquarePrincipleActivity.class);
		assertTrue(((LinearLayout) rules.findViewById(R.id.community_squarePrinciple_squre_rule_ll)).getChildCount() > 0);
	}
}
