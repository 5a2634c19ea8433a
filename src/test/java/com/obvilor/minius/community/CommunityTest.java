package com.obvilor.minius.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brarano.lovershouse.R;
import com.obvilor.common.GlobalApp;
import com.obvilor.dispatcher.PresenterDispatcher;
import com.obvilor.dispatcher.ServiceDispatcher;
import com.obvilor.minius.community.forum.ForumActivity;
import com.obvilor.minius.community.forum.mycollection.MyCollectionActivity;
import com.obvilor.minius.community.forum.mypost.MyPostActivity;
import com.obvilor.minius.community.forum.principle.SquarePrincipleActivity;
import com.obvilor.minius.community.publish.CommunityPublishActivity;
import com.obvilor.minius.community.square.BBSMenuActivity;
import com.obvilor.minius.community.square.BBSSquareActivity;
import com.obvilor.minius.community.topic.CommunityTopicActivity;
import com.obvilor.minius.layoututils.CustomDialog;
import com.obvilor.network.HttpManager;
import com.obvilor.service.Transaction;
import com.obvilor.service.bbs.BBSPostService;
import com.obvilor.service.bbs.BBSUserInfoService;
import com.obvilor.service.register.RegisterService;
import com.obvilor.storage.GlobalContext;
import com.obvilor.utils.dateUtils.PiggyDate;

import java.time.Duration;
import java.util.ArrayList;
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

/**
 * The community's jobs for a couple registered on the server stand-in, from the square that the
 * house scene opens ("missYouCommunity") with a plain intent.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityTest {
	static {
		ServerStandIn.ensureStarted();
	}

	private static final Handler QUIET = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
		}
	};
	private RegisterService.Register couple;
	private BBSSquareActivity square;

	@Before
	public void openSquare() throws Exception {
		PresenterDispatcher.getInstance().registerRespondHandler("CommunityTest", QUIET);
		couple = new RegisterService.Register();
		couple.mEmail = "bbs" + System.nanoTime() + "@app.example";
		couple.mPassword = "secret";
		couple.mRequest_isMale = true;
		HttpManager.gPrivateId = "0";
		HttpManager.gEmail = couple.mEmail;
		ServiceDispatcher.getInstance().userRequestTransaction(couple.toJSONObject("CommunityTest"));
		until(() -> couple.mMaleId != null);
		HttpManager.gPrivateId = couple.mMaleId;
		GlobalContext.openContext(RuntimeEnvironment.getApplication(), couple.mMaleId, couple.mEmail, true, "me", "you");
		GlobalApp.getUserProfile().setPersonId(couple.mMaleId);
		GlobalApp.getUserProfile().setIsMale(true);
		square = Robolectric.buildActivity(BBSSquareActivity.class).setup().get();
		until(() -> forums().getAdapter().getCount() == 3);
		// A user past level 3 with a forum name of his own, as the level system and the name job
		// would leave him.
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
		for (int i = 0; i < 150 && !done.call(); i++) {
			idle();
		}
		assertTrue(done.call());
	}

	private static <T extends Activity> T opened(Class<T> type) {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static int rows(ListView list) {
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** A post of the user's own, sent as the publish screen sends it. */
	private CommunityTopicActivity ownPost(String title) throws Exception {
		BBSPostService.UploadPost upload = new BBSPostService.UploadPost();
		upload.mTopic = "loveHelp";
		upload.mTitle = title;
		upload.mContent = "正文";
		upload.mPicList = new ArrayList<String>();
		upload.mRequestDate = PiggyDate.getDateInMillisecond();
		ServiceDispatcher.getInstance().userRequestTransaction(upload.toJSONObject("CommunityTest"));
		until(() -> upload.mResultPostId > 0);
		Intent intent = new Intent(square, CommunityTopicActivity.class);
		intent.putExtra(BBSCommonInfo.TAG_TOPIC, "loveHelp");
		intent.putExtra(BBSCommonInfo.TAG_POST_ID, upload.mResultPostId);
		CommunityTopicActivity topic = Robolectric.buildActivity(CommunityTopicActivity.class, intent).setup().get();
		until(() -> text(topic, R.id.community_topic_title_tv).equals(title));
		return topic;
	}

	@Test
	public void squareOpensTheForumOfTheTappedRow() throws Exception {
		forums().performItemClick(null, 0, 0);
		assertEquals("loveHelp", BBSCommonInfo.getInstance().getTopic());
		opened(ForumActivity.class);
	}

	@Test
	public void publishRefusesAnEmptyPostAndSendsAFullOne() throws Exception {
		forums().performItemClick(null, 0, 0);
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
	public void topicRefusesAnEmptyCommentAndShowsASentOne() throws Exception {
		CommunityTopicActivity topic = ownPost("一个帖子");
		topic.findViewById(R.id.community_topic_reply_host_et).performClick();
		topic.findViewById(R.id.community_topic_reply_send_iv).performClick();
		assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) topic.findViewById(R.id.edit_send_message)).setText("沙发");
		topic.findViewById(R.id.community_topic_reply_send_iv).performClick();
		ListView comments = (ListView) topic.findViewById(R.id.community_topic_comment_lv);
		until(() -> rows(comments) == 1);
	}

	@Test
	public void postIsSupportedAndCollectedThenBothUndone() throws Exception {
		CommunityTopicActivity topic = ownPost("赞和收藏");
		topic.findViewById(R.id.community_topic_zan_iv).performClick();
		until(() -> text(topic, R.id.community_topic_zan_count_tv).equals("1"));
		topic.findViewById(R.id.community_topic_zan_iv).performClick();
		until(() -> text(topic, R.id.community_topic_zan_count_tv).equals("0"));

		topic.findViewById(R.id.community_topic_collect_tv).performClick();
		until(() -> text(topic, R.id.community_topic_collect_tv).equals("已收藏"));
		MyCollectionActivity collection = Robolectric.buildActivity(MyCollectionActivity.class).setup().get();
		until(() -> ((ListView) collection.findViewById(R.id.community_forum_mycollection_content_lv)).getAdapter().getCount() == 1);
		topic.findViewById(R.id.community_topic_collect_tv).performClick();
		until(() -> text(topic, R.id.community_topic_collect_tv).equals("收藏"));
	}

	@Test
	public void myPostsListTheOwnPost() throws Exception {
		ownPost("我的帖子");
		MyPostActivity mine = Robolectric.buildActivity(MyPostActivity.class).setup().get();
		until(() -> ((ListView) mine.findViewById(R.id.community_forum_mypost_content_lv)).getAdapter().getCount() == 1);
	}

	@Test
	public void ownPostIsDeletedAfterConfirming() throws Exception {
		CommunityTopicActivity topic = ownPost("删掉我");
		assertEquals("删除", text(topic, R.id.community_topic_delete_tv));
		topic.findViewById(R.id.community_topic_delete_tv).performClick();
		((CustomDialog) ShadowDialog.getLatestDialog()).getPositiveButton().performClick();
		until(topic::isFinishing);
	}

	@Test
	public void menuRefusesAForumNameThePartnerHolds() throws Exception {
		HttpManager.gPrivateId = couple.mFemaleId;
		BBSUserInfoService.ModifyName partner = new BBSUserInfoService.ModifyName();
		partner.mName = "她的名字";
		ServiceDispatcher.getInstance().userRequestTransaction(partner.toJSONObject("CommunityTest"));
		until(() -> partner.mStatus == Transaction.Status.SUCCESS);
		HttpManager.gPrivateId = couple.mMaleId;

		square.findViewById(R.id.community_forum_navigationbar_drawermenu_rl).performClick();
		BBSMenuActivity menu = opened(BBSMenuActivity.class);
		menu.findViewById(R.id.community_user_bbsname_rl).performClick();
		CustomDialog dialog = (CustomDialog) ShadowDialog.getLatestDialog();
		CommunityNameModifier.getEditDialog().setContentText("她的名字");
		dialog.getPositiveButton().performClick();
		until(() -> "有人抢先用了这个名字，换个试试吧".equals(dialog.getResultHintView().getText().toString()));
	}

	@Test
	public void menuOpensTheSquareRules() throws Exception {
		square.findViewById(R.id.community_forum_navigationbar_drawermenu_rl).performClick();
		BBSMenuActivity menu = opened(BBSMenuActivity.class);
		ListView list = (ListView) menu.findViewById(R.id.community_bbs_menu_lv);
		list.performItemClick(null, 5, 5);
		SquarePrincipleActivity rules = opened(SquarePrincipleActivity.class);
		assertTrue(((LinearLayout) rules.findViewById(R.id.community_squarePrinciple_squre_rule_ll)).getChildCount() > 0);
	}
}
