/*
 * Drives the community screens end to end under Robolectric against the local server that
 * ServerStandIn starts. Before each test, a fresh couple is registered and the app is signed in as
 * the male id. The main screen is then opened, and the house scene's transition message is
 * followed to the square. Requests go through ServiceDispatcher with HttpManager.gPrivateId
 * switched to the sender, and results are awaited by polling the main looper because the server
 * answers on other threads. Helpers open activities from the last started intent, read list
 * adapters past any header wrapper, and publish posts or comments directly so the screens have
 * data to show.
 */
package com.obvilor.minius.community;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.*;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.*;

import com.brarano.lovershouse.R;
import com.obvilor.common.*;
import com.obvilor.dispatcher.*;
import com.obvilor.minius.MiniusMainActivity;
import com.obvilor.minius.cocos2dx.MiniusCocos2dxActivity;
import com.obvilor.minius.cocos2dx.cocosmanager.Cocos2dxManager;
import com.obvilor.minius.community.forum.ForumActivity;
import com.obvilor.minius.community.forum.hotpost.HotPostFragment;
import com.obvilor.minius.community.forum.mycollection.MyCollectionActivity;
import com.obvilor.minius.community.forum.mypost.MyPostActivity;
import com.obvilor.minius.community.forum.principle.SquarePrincipleActivity;
import com.obvilor.minius.community.message.*;
import com.obvilor.minius.community.publish.CommunityPublishActivity;
import com.obvilor.minius.community.square.*;
import com.obvilor.minius.community.topic.*;
import com.obvilor.minius.layoututils.CustomDialog;
import com.obvilor.minius.refreshwidget.XnSwipeRefreshLayout;
import com.obvilor.network.HttpManager;
import com.obvilor.service.Transaction;
import com.obvilor.service.bbs.*;
import com.obvilor.service.register.RegisterService;
import com.obvilor.storage.GlobalContext;
import com.obvilor.utils.XnImageLoaderUtils;
import com.obvilor.utils.dateUtils.PiggyDate;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.*;
import java.util.concurrent.Callable;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import standin.server.ServerStandIn;

/** The community's jobs for a new couple on the server stand-in, from the square the house scene opens. */
@RunWith(RobolectricTestRunner.class)
public class CommunityTest {
	static {
		// Runs when the class is initialized, so the server is up before any @Before method sends
		// a request.
		ServerStandIn.ensureStarted();
	}

	/**
	 * The square opened in openSquare. Some tests replace it with a freshly started one, and
	 * forum() and menu() click on whichever one is current.
	 */
	private BBSSquareActivity square;
	/**
	 * The couple's two ids from registration: me is the male id the app is signed in as, and her
	 * is the female id used to send requests from her side.
	 */
	private String me, her;

	/**
	 * Registration happens before the account exists, so a context is first opened under id "0".
	 * The request is sent as "0" and awaited until the answer fills mMaleId, then the context is
	 * reopened under the real id. The nanoTime in the address gives each run its own couple, so
	 * posts from earlier tests don't show up in these lists.
	 */
	@Before
	public void openSquare() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		RegisterService.Register couple = new RegisterService.Register();
		String mail = couple.mEmail = "bbs" + System.nanoTime() + "@app.example";
		couple.mPassword = "secret";
		couple.mRequest_isMale = true;
		HttpManager.gEmail = mail;
		GlobalContext.openContext(app, "0", mail, true, "me", "you");
		// as() resets gPrivateId to me afterwards, which is still null at this point; the next
		// line sets both.
		as("0", couple, () -> couple.mMaleId != null);
		me = HttpManager.gPrivateId = couple.mMaleId;
		her = couple.mFemaleId;
		GlobalContext.openContext(app, me, mail, true, "me", "you");
		UserProfile profile = GlobalApp.getUserProfile();
		profile.setPersonId(me);
		profile.setNetworkStatus(UserProfile.NetworkStatus.LOGIN_ONLINE);
		profile.setMyLocation("house");
		XnImageLoaderUtils.init(app);
		// Starting the main screen must launch the Cocos2dx activity first, since opened() checks
		// the next started intent against that class.
		Robolectric.buildActivity(MiniusMainActivity.class).setup();
		opened(MiniusCocos2dxActivity.class);
		// Sends the scene engine's message to the platform; the app answers it by starting
		// BBSSquareActivity, which the next opened() call requires.
		Cocos2dxManager.cocos2dxSendMessageToPlatform("{SEQ_ID:0,LEVEL:scene,MODULE:house,CONTENT:{OPERATION:transition,TO_VIEW:missYouCommunity}}");
		idle();
		square = opened(BBSSquareActivity.class);
		// The forum list loads from the server. Tests pick forums at rows 0 and 2, so all three
		// rows must be in before any test runs.
		until(() -> rows(square, R.id.community_square_forum_lv) == 3);
		// Past level 3 with a forum name, as the level system and the name job leave him.
		BBSCommonInfo.getInstance().setUserLevel(3);
		BBSCommonInfo.getInstance().setBbsName("小甜甜");
	}

	/**
	 * Advances the main looper by 100 ms of its clock so posted and delayed tasks run. It then
	 * sleeps 20 ms of real time so background threads can deliver answers for the next pass.
	 */
	private static void idle() throws Exception {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		Thread.sleep(20);
	}

	/** Waits (the server answers on other threads) until the condition holds. */
	private static void until(Callable<Boolean> done) throws Exception {
		// At most 500 passes of a 20 ms sleep each, so roughly ten seconds of real time plus the
		// work done in each pass.
		for (int i = 0; i < 500 && !done.call(); i++) {
			idle();
		}
		// Checked once more so that a timeout fails with an assertion instead of returning
		// quietly.
		assertTrue(done.call());
	}

	/** Sends a request as the given person (her phone for her id). */
	private void as(String id, Transaction t, Callable<Boolean> done) throws Exception {
		// The dispatcher sends as whoever this global names, so it has to be set before the
		// transaction is handed over.
		HttpManager.gPrivateId = id;
		ServiceDispatcher.getInstance().userRequestTransaction(t.toJSONObject("CommunityTest"));
		// The caller's condition reads a result field of the transaction itself, which stays empty
		// until the answer arrives.
		until(done);
		// Restored even after requests sent as me, so later UI actions go out as the signed-in
		// user. An exception thrown by until() skips this reset.
		HttpManager.gPrivateId = me;
	}

	/**
	 * Consumes the next intent from the application's started-activity queue, so calls must follow
	 * the launches in order. If nothing was started, the intent is null and the test fails with a
	 * NullPointerException.
	 */
	private static <T extends Activity> T opened(Class<T> type) {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		// Built with the launching intent so that its extras, such as a post id, reach the
		// activity.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static <T extends Activity> T start(Class<T> type) {
		return Robolectric.buildActivity(type).setup().get();
	}

	/** The list's own adapter, without the header wrapper. */
	private static ListAdapter adapter(Activity activity, int id) {
		// Lists with header views wrap their adapter in HeaderViewListAdapter, whose count
		// includes the headers. Unwrapping counts data rows only, so one comment under a topic
		// header counts 1, not 2.
		ListAdapter a = ((ListView) activity.findViewById(id)).getAdapter();
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	private static int rows(Activity activity, int id) {
		return adapter(activity, id).getCount();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/**
	 * Presses the positive button of the latest dialog, which must be the app's CustomDialog or
	 * the cast fails.
	 */
	private static void confirm() {
		((CustomDialog) ShadowDialog.getLatestDialog()).getPositiveButton().performClick();
	}

	/**
	 * Row is passed as both position and id. The square's forum list has three rows, as openSquare
	 * waits for.
	 */
	private ForumActivity forum(int row) {
		((ListView) square.findViewById(R.id.community_square_forum_lv)).performItemClick(null, row, row);
		return opened(ForumActivity.class);
	}

	/**
	 * Opens the side menu from the square's navigation bar and returns its list. The tests click
	 * row 0 for the forum name, row 4 for messages and row 5 for the rules.
	 */
	private ListView menu() {
		click(square, R.id.community_forum_navigationbar_drawermenu_rl);
		return (ListView) opened(BBSMenuActivity.class).findViewById(R.id.community_bbs_menu_lv);
	}

	/**
	 * Publishes a post through BBSPostService as the given person and returns the id the server
	 * assigned, which stays 0 until the answer arrives. pics are picture file names; the banner
	 * test writes its file under BBSFileManager's paths first.
	 */
	private long post(String topic, String title, String by, String... pics) throws Exception {
		BBSPostService.UploadPost upload = new BBSPostService.UploadPost();
		upload.mTopic = topic;
		upload.mTitle = title;
		upload.mContent = "text";
		upload.mPicList = Arrays.asList(pics);
		upload.mRequestDate = PiggyDate.getDateInMillisecond();
		as(by, upload, () -> upload.mResultPostId > 0);
		return upload.mResultPostId;
	}

	/**
	 * Waits for the title because the topic loads its post from the server after setup.
	 */
	private CommunityTopicActivity topic(Intent intent, String title) throws Exception {
		CommunityTopicActivity topic = Robolectric.buildActivity(CommunityTopicActivity.class, intent).setup().get();
		until(() -> text(topic, R.id.community_topic_title_tv).equals(title));
		return topic;
	}

	private CommunityTopicActivity topic(String title, String by) throws Exception {
		Intent intent = new Intent(square, CommunityTopicActivity.class).putExtra(BBSCommonInfo.TAG_TOPIC, "loveHelp");
		return topic(intent.putExtra(BBSCommonInfo.TAG_POST_ID, post("loveHelp", title, by)), title);
	}

	/**
	 * Sends whatever was typed. The tests click either the host box or a floor first, which
	 * chooses whether the reply goes to the post or to that floor.
	 */
	private static void reply(Activity topic, String text) {
		type(topic, R.id.edit_send_message, text);
		click(topic, R.id.community_topic_reply_send_iv);
	}

	@Test
	public void publishRefusesAnEmptyPostAndSendsAFullOne() throws Exception {
		// Row 0 is the loveHelp forum, as the topic assert below shows. Its edit icon sets
		// BBSCommonInfo's topic and opens the publish screen.
		click(forum(0), R.id.community_forum_navigationbar_editImageView);
		assertEquals("loveHelp", BBSCommonInfo.getInstance().getTopic());
		CommunityPublishActivity publish = opened(CommunityPublishActivity.class);
		// Sending with nothing typed must leave the screen open.
		click(publish, R.id.common_community_navigationbar_rightTextView);
		idle();
		assertFalse(publish.isFinishing());
		type(publish, R.id.community_publish_content_et, "你好[微笑]");
		// a body with no title yet is asked about before back drops it
		Dialog before = ShadowDialog.getLatestDialog();
		publish.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Compared by identity with the dialog captured before, so an older dialog isn't mistaken
		// for the new prompt.
		assertTrue(ShadowDialog.getLatestDialog() != before && !publish.isFinishing());
		ShadowDialog.getLatestDialog().dismiss();
		type(publish, R.id.community_publish_title_et, "First post");
		click(publish, R.id.common_community_navigationbar_rightTextView);
		// The activity finishing is the only sign checked that the post was accepted.
		until(publish::isFinishing);
	}

	@Test
	public void forumPullsAndPagesItsHotAndNewestPosts() throws Exception {
		// Eleven posts fill the first page of ten and leave one post for the pull-up page.
		for (int i = 0; i < 11; i++) {
			post("loveEmotion", "Post " + i, me);
		}
		// Row 2 is the forum that holds these loveEmotion posts.
		ForumActivity forum = forum(2);
		for (Fragment f : forum.getSupportFragmentManager().getFragments()) {
			// The forum holds hot and newest fragments; any fragment that isn't HotPostFragment is
			// read through the newest list.
			int list = f instanceof HotPostFragment ? R.id.community_forum_hotpost_content_lv : R.id.community_forum_newestpost_content_lv;
			until(() -> rows(forum, list) == 10);
			((XnSwipeRefreshLayout.OnPullUpRefreshListener) f).onPullUpRefresh();
			// Pull-up adds the next page, 10 + 1 = 11 rows. Pull-down reloads from the start, so
			// the list goes back to 10.
			until(() -> rows(forum, list) == 11);
			((XnSwipeRefreshLayout.OnPullDownRefreshListener) f).onPullDownRefresh();
			until(() -> rows(forum, list) == 10);
		}
	}

	@Test
	public void topicTakesACommentAndAReplyThenOwnCommentAndPostAreDeleted() throws Exception {
		CommunityTopicActivity topic = topic("A post", me);
		// Clicking the host box aims the next reply at the post itself.
		click(topic, R.id.community_topic_reply_host_et);
		// the emoticon tab's pages have no delete cell, so it shows the delete key
		click(topic, R.id.custom_faceRelativeLayout_selectEmoticon);
		assertEquals(View.VISIBLE, topic.findViewById(R.id.custom_faceRelativeLayout_deleteBtn).getVisibility());
		// An empty reply is refused on the spot with a toast.
		reply(topic, "");
		assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
		reply(topic, "first");
		ListView comments = (ListView) topic.findViewById(R.id.community_topic_comment_lv);
		// getChildCount() > 1 because child 0 is the header, which makes child 1 the first
		// comment's floor.
		until(() -> rows(topic, R.id.community_topic_comment_lv) == 1 && comments.getChildCount() > 1);
		// Clicking the floor aims the next reply at that floor as a sub-comment.
		comments.getChildAt(1).findViewById(R.id.community_topic_floor_item_parent_layout).performClick();
		reply(topic, "reply");
		// Child 1 is fetched again on each pass, since the list may rebuild its rows when the
		// sub-comment arrives.
		until(() -> comments.getChildAt(1).findViewById(R.id.community_topic_sub_comment_tv) != null);
		// Long-pressing one's own comment asks whether to delete it; confirming removes the only
		// floor.
		comments.getChildAt(1).findViewById(R.id.community_topic_floor_content_tv).performLongClick();
		confirm();
		until(() -> rows(topic, R.id.community_topic_comment_lv) == 0);
		// On one's own post this control deletes the post, and confirming closes the topic. On the
		// partner's post it opens the report popup instead.
		click(topic, R.id.community_topic_delete_tv);
		confirm();
		until(topic::isFinishing);
	}

	@Test
	public void topicHeaderCountsTheCommentsSent() throws Exception {
		CommunityTopicActivity topic = topic("Talked about", me);
		// Each pass waits for the list to reach that count before the next reply, so the two
		// replies don't overlap.
		for (String count : new String[] {"1", "2"}) {
			click(topic, R.id.community_topic_reply_host_et);
			reply(topic, "comment " + count);
			until(() -> rows(topic, R.id.community_topic_comment_lv) == Integer.parseInt(count));
		}
		// The header counter is checked apart from the list rows: after two comments it must read
		// 2.
		until(() -> text(topic, R.id.community_topic_comment_count_tv).equals("2"));
	}

	@Test
	public void anExpandedFloorKeepsItsStateToItselfWhenItsRowIsReused() throws Exception {
		long post = post("loveHelp", "Busy", me);
		for (int floor = 0; floor < 2; floor++) {
			// Two floors from her, each carrying five sub-comments, so each floor has a
			// sub-comment list with its show/hide control.
			BBSCommentService.UploadComment comment = new BBSCommentService.UploadComment();
			comment.mTopic = "loveHelp";
			comment.mPostId = post;
			comment.mContent = "floor " + floor;
			comment.mPicList = new ArrayList<String>();
			as(her, comment, () -> comment.mResultCommentId > 0);
			for (int i = 0; i < 5; i++) {
				BBSCommentService.UploadSubComment sub = new BBSCommentService.UploadSubComment();
				sub.mType = BBSDataStruct.SUBCOMMENT_TYPE_COMMENT;
				sub.mTopic = "loveHelp";
				sub.mPostId = post;
				sub.mCommentId = comment.mResultCommentId;
				sub.mContent = "re " + i;
				as(her, sub, () -> sub.mResultSubCommentId > 0);
			}
		}
		Intent intent = new Intent(square, CommunityTopicActivity.class).putExtra(BBSCommonInfo.TAG_TOPIC, "loveHelp");
		CommunityTopicActivity topic = topic(intent.putExtra(BBSCommonInfo.TAG_POST_ID, post), "Busy");
		until(() -> rows(topic, R.id.community_topic_comment_lv) == 2);
		ListView comments = (ListView) topic.findViewById(R.id.community_topic_comment_lv);
		ListAdapter floors = adapter(topic, R.id.community_topic_comment_lv);
		// getView is called directly so the same row view can be handed back for position 1, as
		// ListView does when it recycles rows.
		View row = floors.getView(0, null, comments);
		// Toggles floor 0's sub-comment list.
		row.findViewById(R.id.community_post_detail_floor_comment_list_hide_tv).performClick();
		View reused = floors.getView(1, row, comments);
		// Floor 1 was never toggled, so its control must be visible even though the reused view
		// came from floor 0.
		assertEquals(View.VISIBLE, reused.findViewById(R.id.community_post_detail_floor_comment_list_hide_tv).getVisibility());
	}

	@Test
	public void partnersPostIsReportedOnce() throws Exception {
		CommunityTopicActivity topic = topic("Her post", her);
		// The first report of her post succeeds and the second one fails; each result shows as a
		// toast.
		for (String toast : new String[] {"举报成功", "举报失败"}) {
			click(topic, R.id.community_topic_delete_tv);
			// Item 1 of the report popup is chosen both times.
			shadowOf(topic.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.community_topic_floor_report_item_tl_1).performClick();
			until(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
		}
	}

	@Test
	public void postIsSupportedAndCollectedThenUndoneAndListedAsMine() throws Exception {
		CommunityTopicActivity topic = topic("Liked", me);
		// Two taps on support count 1, then back to 0.
		for (String count : new String[] {"1", "0"}) {
			click(topic, R.id.community_topic_zan_iv);
			until(() -> text(topic, R.id.community_topic_zan_count_tv).equals(count));
		}
		click(topic, R.id.community_topic_collect_tv);
		until(() -> text(topic, R.id.community_topic_collect_tv).equals("已收藏"));
		// The post must also show in the own-posts list and, once collected, in the collection
		// list.
		MyPostActivity mine = start(MyPostActivity.class);
		until(() -> rows(mine, R.id.community_forum_mypost_content_lv) > 0);
		MyCollectionActivity collection = start(MyCollectionActivity.class);
		until(() -> rows(collection, R.id.community_forum_mycollection_content_lv) > 0);
		// Tapping again uncollects the post and restores the label.
		click(topic, R.id.community_topic_collect_tv);
		until(() -> text(topic, R.id.community_topic_collect_tv).equals("收藏"));
	}

	@Test
	public void ownPostsAndCollectionsPagePastTheFirstTen() throws Exception {
		// Each of the eleven posts is also collected, so both lists have a second page of one.
		for (int i = 0; i < 11; i++) {
			BBSMyCollectionService.AddCollection add = new BBSMyCollectionService.AddCollection();
			add.mTopic = "loveHelp";
			add.mPostId = post("loveHelp", "Mine " + i, me);
			as(me, add, () -> add.mStatus == Transaction.Status.SUCCESS);
		}
		Activity mine = start(MyPostActivity.class), collection = start(MyCollectionActivity.class);
		for (Activity a : new Activity[] {mine, collection}) {
			int list = a == mine ? R.id.community_forum_mypost_content_lv : R.id.community_forum_mycollection_content_lv;
			until(() -> rows(a, list) == 10);
			// Ten extra passes let any trailing first-page load finish before the pulls start.
			for (int i = 0; i < 10; i++) {
				idle();
			}
			// Pulled until the first page has fully come in and the next one is asked for.
			until(() -> {
				((XnSwipeRefreshLayout.OnPullUpRefreshListener) a).onPullUpRefresh();
				return rows(a, list) > 10;
			});
		}
	}

	@Test
	public void officialAndPartnersMessagesAreCountedListedAndOpened() throws Exception {
		// Her comment on his post makes one message for him, on top of the officials' welcome.
		BBSCommentService.UploadComment comment = new BBSCommentService.UploadComment();
		comment.mTopic = "loveHelp";
		comment.mPostId = post("loveHelp", "Ask", me);
		comment.mContent = "her comment";
		comment.mPicList = new ArrayList<String>();
		as(her, comment, () -> comment.mResultCommentId > 0);
		// A fresh square, so its counter is read after the comment exists.
		square = start(BBSSquareActivity.class);
		// The officials' welcome, then her comment.
		until(() -> text(square, R.id.community_forum_navigationbar_msg_num_tv).equals("2"));
		// Row 4 of the menu opens the message list.
		menu().performItemClick(null, 4, 4);
		ListView list = (ListView) opened(CommunityMessageActivity.class).findViewById(R.id.community_message_lv);
		// Two rows: index 0 is her comment and index 1 the official message, as the screens they
		// open show.
		until(() -> list.getChildCount() == 2);
		list.getChildAt(0).findViewById(R.id.community_message_item_content_rl).performClick();
		Activity floor = opened(CommunityFloorDetailActivity.class);
		until(() -> text(floor, R.id.community_floor_detail_content_tv).equals("her comment"));
		list.getChildAt(1).findViewById(R.id.community_message_item_content_rl).performClick();
		assertFalse(text(opened(CommunityOfficialMessageActivity.class), R.id.community_official_message_content_tv).isEmpty());
	}

	@Test
	public void bannerOpensAPicturePostAndItsPictureViewer() throws Exception {
		// The same 8×8 PNG is written under the name pic1 for both the big and the icon picture
		// types, so both sizes the screens ask for exist on disk.
		for (int t : new int[] {BBSDataStruct.PIC_TYPE_POST_BIG, BBSDataStruct.PIC_TYPE_POST_ICON}) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100,
					new FileOutputStream(BBSFileManager.getPicPath(t, "pic1")));
		}
		post("loveCheer", "Pics", me, "pic1");
		square = start(BBSSquareActivity.class);
		ViewPager banner = (ViewPager) square.findViewById(R.id.community_square_banner_vp);
		// The indicator holding a single child means the banner has one page.
		until(() -> ((LinearLayout) square.findViewById(R.id.community_square_banner_indicator_ll)).getChildCount() == 1);
		banner.getChildAt(0).performClick();
		// The banner launches from the square itself, so the square's shadow holds the intent.
		CommunityTopicActivity topic = topic(shadowOf(square).getNextStartedActivity(), "Pics");
		until(() -> topic.findViewById(R.id.community_gv_photo_item) != null);
		click(topic, R.id.community_gv_photo_item);
		Activity viewer = opened(CommunityPicScanActivity.class);
		// One picture gives page 1 of 1.
		until(() -> text(viewer, R.id.community_topic_photo_scan_page_tv).equals("1/1"));
	}

	@Test
	public void menuRefusesTheNameThePartnerHoldsAndOpensTheRules() throws Exception {
		// Her side takes the name first, so when he asks for the same name the server refuses it.
		BBSUserInfoService.ModifyName partner = new BBSUserInfoService.ModifyName();
		partner.mName = "她的名字";
		as(her, partner, () -> partner.mStatus == Transaction.Status.SUCCESS);
		ListView menu = menu();
		menu.getChildAt(0).findViewById(R.id.community_user_bbsname_rl).performClick();
		CustomDialog dialog = (CustomDialog) ShadowDialog.getLatestDialog();
		// Text is set through the modifier's static dialog reference rather than through a found
		// view.
		CommunityNameModifier.getEditDialog().setContentText("她的名字");
		dialog.getPositiveButton().performClick();
		// The refusal is read from the dialog's hint view, not from a toast.
		until(() -> "有人抢先用了这个名字，换个试试吧".equals(dialog.getResultHintView().getText().toString()));
		// Row 5 opens the square's rules.
		menu.performItemClick(null, 5, 5);
		SquarePrincipleActivity rules = opened(SquarePrincipleActivity.class);
		assertTrue(((LinearLayout) rules.findViewById(R.id.community_squarePrinciple_squre_rule_ll)).getChildCount() > 0);
	}
}
