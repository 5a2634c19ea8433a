/*
 * Shows one community post above a list of its comments (floors), and lets the user reply, like,
 * collect, report or delete. onCreate registers a ForumHandler under the key
 * responseHandler.toString(). Every request to ServiceDispatcher carries that key, and every
 * answer comes back to handleRespond, which sends it by event type to showPost, handleCommentList,
 * onCommentSent and the smaller branches. isSendComment, replyComment and replySubComment decide
 * where sendComment sends the text. The static Bimp.drr holds the chosen reply pictures.
 * screenHeight, the panel flags and the stored keyboard height work together so the face or
 * picture panel can take the keyboard's place.
 */
package com.obvilor.minius.community.topic;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.brarano.lovershouse.R;
import com.nineoldandroids.animation.ObjectAnimator;
import com.obvilor.common.GlobalApp;
import com.obvilor.dispatcher.PresenterDispatcher;
import com.obvilor.dispatcher.ServiceDispatcher;
import com.obvilor.minius.activitymanager.MyBaseFragmentActivity;
import com.obvilor.minius.community.BBSActionItem;
import com.obvilor.minius.community.BBSCommonInfo;
import com.obvilor.minius.community.BBSConstants;
import com.obvilor.minius.community.BBSSensitiveWordFilter;
import com.obvilor.minius.community.CommunityImageCache;
import com.obvilor.minius.community.CommunityNameModifier;
import com.obvilor.minius.community.forum.ForumHandler;
import com.obvilor.minius.community.forum.ForumPostUtil;
import com.obvilor.minius.layoututils.BadgeView;
import com.obvilor.minius.layoututils.CustomDialog;
import com.obvilor.minius.layoututils.CustomPopupWindow;
import com.obvilor.minius.layoututils.OnSizeChangeLayout;
import com.obvilor.minius.layoututils.face.FaceConversionUtil;
import com.obvilor.minius.layoututils.face.FaceRelativeLayout;
import com.obvilor.minius.refreshwidget.XnPiggyRefreshHeadView;
import com.obvilor.minius.refreshwidget.XnSwipeRefreshLayout;
import com.obvilor.service.BaseEvent;
import com.obvilor.service.Transaction;
import com.obvilor.service.bbs.BBSCommentService;
import com.obvilor.service.bbs.BBSDataStruct;
import com.obvilor.service.bbs.BBSDownloadPicService;
import com.obvilor.service.bbs.BBSFileManager;
import com.obvilor.service.bbs.BBSMyCollectionService;
import com.obvilor.service.bbs.BBSPostService;
import com.obvilor.service.bbs.BBSUserInfoService;
import com.obvilor.utils.CommonUtils;
import com.obvilor.utils.ScreenUtils;
import com.obvilor.utils.choosepic.Bimp;
import com.obvilor.utils.choosepic.ChoosePicFileUtils;
import com.obvilor.utils.choosepic.NoScrollGridView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 帖子详情: the post on top of its floors (comments), with the reply bar at the bottom. Tapping the
 * bar opens the full input row with faces, pictures (at most 3) and the @partner switch; a floor or
 * a reply in it can be answered, liked, reported or, when it is one's own, deleted. The post itself
 * can be liked, collected, shared, reported or deleted.
 */
public class CommunityTopicActivity extends MyBaseFragmentActivity implements ForumHandler.RespondHandler,
        XnSwipeRefreshLayout.OnPullDownRefreshListener {

    /**
     * Read state of the post, handed over by the list that opens it; set before startActivity.
     */
    public static boolean mHasRead = false;

    /**
     * Text that opens a reply addressed to the partner. startsWithAtPartner tests for it, and
     * sendComment treats a text equal to it, trimmed, as empty.
     */
    private static final String AT_PARTNER_PREFIX = "@另一半 ";

    String topic;
    /**
     * Stays -1 when the intent carries no post id.
     */
    long postId;
    private BBSDataStruct.PostDataStruct post;
    /**
     * Empty until showPost runs. requestComments sends it for the host-only filter, so a list
     * requested earlier goes out with an empty host id.
     */
    String hostUserId = "";
    boolean isAnonymous;
    boolean isSupported;
    boolean isCollected;
    boolean isViewHostOnly = false;
    /**
     * Selects GET_COMMENTS_DESC rather than GET_COMMENTS_ASC in requestComments.
     */
    boolean isDescOrder = false;
    boolean hasLoadedComments = false;
    /**
     * Set true when a comment request goes out, and false again when its answer reaches
     * handleCommentList, whether it succeeded or failed.
     */
    boolean isLoadingComments = false;

    /** True while the reply goes to the post itself, false while it answers a floor. */
    boolean isSendComment = true;
    /**
     * Sent as mIsAtPartner, and only with comments on the post itself, not with answers to a
     * floor.
     */
    boolean isAtPartner = false;
    /** Which panel toggleInputPanel shows: faces (true) or pictures (false). */
    boolean showFacePanel;
    boolean isFaceShowing;
    /** Set while the keyboard is being hidden to make room for a panel. */
    boolean isInputHidden;
    /**
     * The floor being answered, set by openReplyTo. sendComment reads its mCommentId while
     * isSendComment is false.
     */
    private BBSDataStruct.CommentDataStruct replyComment;
    /**
     * Null when the floor itself is answered. When it is set, the reply goes out as
     * SUBCOMMENT_TYPE_REPLY with this reply's id as mToId.
     */
    private BBSDataStruct.SubCommentDataStruct replySubComment;

    int headerOffset;
    int footerOffset;
    int toolbarOffset;
    /**
     * Margin in pixels that the space under the input row must exceed before it counts as the
     * keyboard; see isKeyboardVisible.
     */
    int keyboardThreshold = 80;
    /**
     * Stays -1 until the window first gets focus. getKeyboardHeight subtracts from it.
     */
    private int screenHeight = -1;
    /**
     * Reused by every getKeyboardHeight call instead of making a new Rect each time.
     */
    private Rect visibleRect = new Rect();

    /**
     * Its toString() is both the registration key and the tag on every request whose answer this
     * screen handles.
     */
    private ForumHandler responseHandler;
    /**
     * An ActivityMessageHandler. The reply picture adapter gets it too, and onCommentSent sends it
     * an empty message after a successful send.
     */
    Handler uiHandler;

    OnSizeChangeLayout sizeChangeLayout;
    View titleBar;
    XnSwipeRefreshLayout refreshLayout;
    ListView commentListView;
    CommunityTopicCommentAdapter commentAdapter;
    View headerView;
    View footerView;
    View loadMoreLayout;
    TextView loadMoreTv;
    ImageView loadMoreProgressIv;

    private TextView titleTv;
    private ImageView authorHeadIv;
    private TextView authorNameTv;
    private TextView timeTv;
    private TextView contentTv;
    private NoScrollGridView photoGridView;
    TopicPhotoGridViewAdapter photoAdapter;
    private TextView zanCountTv;
    private TextView commentCountTv;
    TextView deleteTv;

    View replyFunctionLayout;
    EditText replyHostEt;
    ImageView zanIv;
    TextView collectTv;

    FaceRelativeLayout replyInputLayout;
    View inputRowLayout;
    EditText messageEt;
    ImageView atIv;
    ImageView picChooseIv;
    View picChooseLayout;
    View picChooseRelativeLayout;
    TextView chooseNumDesTv;
    private View faceChooseView;
    CommunityTopicReplyPicChooseAdapter replyPicAdapter;
    BadgeView badgeView;

    CommunityTopicTitlePopup titlePopup;
    PopupWindow floorReportPopup;
    CustomPopupWindow addMenuPopup;
    CustomDialog.Builder nameDialogBuilder;
    /**
     * Where the camera is told to write its picture. photo() sets it and onActivityResult adds it
     * to Bimp.drr.
     */
    private String photoPath = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.community_topic_activity_layout);
        topic = getIntent().getStringExtra(BBSCommonInfo.TAG_TOPIC);
        // The extras name the post; every request below sends topic and postId.
        postId = getIntent().getLongExtra(BBSCommonInfo.TAG_POST_ID, -1);
        // Replies take at most 3 pictures; Bimp is shared with the other pickers, so it starts empty.
        Bimp.reset();
        Bimp.maxPicChooseNum = 3;

        // Made before initViews, because initReplyViews hands uiHandler to the picture adapter.
        uiHandler = new ActivityMessageHandler(this);
        // Every request is tagged with responseHandler.toString(), so it is registered first.
        responseHandler = new ForumHandler(this);
        // Registered before any request, so no answer can arrive while the key is still unknown.
        PresenterDispatcher.getInstance().registerRespondHandler(responseHandler.toString(), responseHandler);

        // Views and the comment adapter must exist before the requests, because their answers
        // write into them.
        initViews();
        requestPost();
        requestCommentList();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Measured once, on the first focus, when the window has its final size. Later focus
        // changes keep the first value.
        if (hasFocus && screenHeight <= 0) {
            screenHeight = ScreenUtils.getScreenHeightInPixels(this);
        }
    }

    private void initViews() {
        sizeChangeLayout = (OnSizeChangeLayout) findViewById(R.id.community_topic_root_layout);
        // The root layout reports size changes, such as the keyboard opening or closing, to
        // KeyboardResizeListener.
        sizeChangeLayout.setOnResizeListener(new KeyboardResizeListener(this));
        // Posted so the runnable runs after the first layout pass, when the header has a height.
        sizeChangeLayout.post(new HeaderHeightRunnable(this));

        titleBar = findViewById(R.id.community_topic_navigationbar);
        ((TextView) titleBar.findViewById(R.id.community_page_title_tv)).setText("帖子详情");
        titleBar.findViewById(R.id.community_forum_navigationbar_leftImageView).setOnClickListener(new BackClickListener(this));
        titleBar.findViewById(R.id.community_forum_navigationbar_editImageView).setVisibility(View.GONE);
        titleBar.findViewById(R.id.community_forum_navigationbar_drawermenu_rl).setOnClickListener(new ShowMenuClickListener(this));
        // Posted on the title bar for the same reason: it runs after layout.
        titleBar.post(new FooterHeightRunnable(this));
        initTitlePopup();

        // The post's own views live in a list header, so the post scrolls together with its
        // floors.
        headerView = getLayoutInflater().inflate(R.layout.community_topic_header_layout, null);
        titleTv = (TextView) headerView.findViewById(R.id.community_topic_title_tv);
        authorHeadIv = (ImageView) headerView.findViewById(R.id.community_topic_author_head_iv);
        authorHeadIv.setOnClickListener(new TopicAuthorClickListener(this));
        authorNameTv = (TextView) headerView.findViewById(R.id.community_topic_author_name_tv);
        timeTv = (TextView) headerView.findViewById(R.id.community_topic_post_time_tv);
        contentTv = (TextView) headerView.findViewById(R.id.community_topic_content_tv);
        photoGridView = (NoScrollGridView) headerView.findViewById(R.id.community_topic_photo_gv);
        zanCountTv = (TextView) headerView.findViewById(R.id.community_topic_zan_count_tv);
        commentCountTv = (TextView) headerView.findViewById(R.id.community_topic_comment_count_tv);
        deleteTv = (TextView) headerView.findViewById(R.id.community_topic_delete_tv);
        // The delete icon and its row each get their own proxy listener, next to the listener
        // deleteTv gets in showPost.
        headerView.findViewById(R.id.community_topic_delete_iv).setOnClickListener(new TopicButtonProxyClickListener(this));
        headerView.findViewById(R.id.community_topic_delete_ll).setOnClickListener(new TopicSecondaryProxyClickListener(this));
        headerView.setOnClickListener(new SendCommentClickListener(this));

        footerView = getLayoutInflater().inflate(R.layout.community_topic_footer_layout, null);
        loadMoreLayout = footerView.findViewById(R.id.community_topic_load_more_ll);
        loadMoreTv = (TextView) footerView.findViewById(R.id.community_topic_load_more_tv);
        loadMoreProgressIv = (ImageView) footerView.findViewById(R.id.community_topic_load_more_progress_iv);
        // The footer holds the load-more line. Touches on it go to ReplyEditTouchListener.
        footerView.setOnTouchListener(new ReplyEditTouchListener(this, footerView));

        refreshLayout = (XnSwipeRefreshLayout) findViewById(R.id.community_topic_refresh_container);
        refreshLayout.setPullDownRefreshListener(this);
        refreshLayout.setHeadView(new XnPiggyRefreshHeadView(this));
        commentListView = (ListView) findViewById(R.id.community_topic_comment_lv);
        // Header and footer are added before setAdapter, which older ListView versions require.
        commentListView.addHeaderView(headerView);
        commentListView.addFooterView(footerView);

        // Runs before the adapter is made, because the adapter takes messageEt.
        initReplyViews();
        commentAdapter = new CommunityTopicCommentAdapter(this, new ArrayList<BBSDataStruct.CommentDataStruct>(), sizeChangeLayout, messageEt);
        commentListView.setAdapter(commentAdapter);
        commentListView.setOnScrollListener(new ListScrollListener(this));
    }

    private void initTitlePopup() {
        // The popup is 140 dp wide and as tall as its two actions need.
        titlePopup = new CommunityTopicTitlePopup(this, ScreenUtils.dip2px(this, 140), ViewGroup.LayoutParams.WRAP_CONTENT);
        titlePopup.addAction(new BBSActionItem(this, "只看楼主", R.drawable.community_topic_host_only_crown_unselected_icon));
        titlePopup.addAction(new BBSActionItem(this, "倒序阅读", R.drawable.community_topic_reverse_read_unselected_icon));
        titlePopup.setItemOnClickListener(new TitlePopupItemListener(this));
        titlePopup.setOnDismissListener(new PopupDismissListener(this));
    }

    private void initReplyViews() {
        replyFunctionLayout = findViewById(R.id.community_topic_reply_function_ll);
        replyHostEt = (EditText) findViewById(R.id.community_topic_reply_host_et);
        replyHostEt.setOnClickListener(new ReplyEditClickListener(this));
        // The bar's field never takes focus, so a tap only reaches ReplyEditClickListener and does
        // not open the keyboard on the bar.
        replyHostEt.setFocusable(false);
        zanIv = (ImageView) findViewById(R.id.community_topic_zan_iv);
        zanIv.setOnClickListener(new TopicHandleClickListener(this));
        collectTv = (TextView) findViewById(R.id.community_topic_collect_tv);
        collectTv.setOnClickListener(new ZanToggleClickListener(this));
        findViewById(R.id.community_topic_collect_iv).setOnClickListener(new ForwardClickListener(this));
        findViewById(R.id.community_topic_reply_host_send_tv).setOnClickListener(new TopicReloadAltClickListener(this));

        replyInputLayout = (FaceRelativeLayout) findViewById(R.id.community_topic_reply_input_layout);
        replyInputLayout.setOnFaceClickListener(new FaceClickListener(this));
        replyInputLayout.setVisibility(View.GONE);
        inputRowLayout = findViewById(R.id.community_topic_input_row_ll);
        faceChooseView = findViewById(R.id.ll_face_choose);
        messageEt = (EditText) findViewById(R.id.edit_send_message);
        messageEt.setOnClickListener(new SoftKeyboardClickListener(this));
        PostCommentTextWatcher textWatcher = new PostCommentTextWatcher(this, 48);
        // After each change the watcher calls AtPartnerTextWatcherListener.
        textWatcher.setOnAfterTextChangedListener(new AtPartnerTextWatcherListener(this));
        messageEt.addTextChangedListener(textWatcher);
        atIv = (ImageView) findViewById(R.id.community_topic_at_iv);
        atIv.setOnClickListener(new TopicLoadClickListener(this));
        findViewById(R.id.community_topic_reply_send_iv).setOnClickListener(new TopicReloadClickListener(this));

        picChooseIv = (ImageView) findViewById(R.id.community_topic_pic_choose_icon_iv);
        picChooseIv.setOnClickListener(new ReplyModeClickListener(this));
        badgeView = new BadgeView(this);
        picChooseLayout = findViewById(R.id.community_topic_reply_pic_choose_ll);
        picChooseRelativeLayout = findViewById(R.id.community_topic_pic_choose_rl);
        picChooseRelativeLayout.setVisibility(View.GONE);
        chooseNumDesTv = (TextView) findViewById(R.id.community_topic_choose_num_des_tv);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.community_topic_choose_pic_recycler_view);
        // The chosen reply pictures are laid out four to a row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false));
        replyPicAdapter = new CommunityTopicReplyPicChooseAdapter(this, uiHandler);
        recyclerView.setAdapter(replyPicAdapter);

        // Panels start at the last known keyboard height, so switching to them does not jump.
        int defaultPanelHeight = ScreenUtils.dip2px(this, 250);
        int maxPanelHeight = ScreenUtils.dip2px(this, 350);
        // Both panels start at the keyboard height stored in this activity's preferences, or at
        // 250 dp when none is stored yet.
        setPanelHeight(getPreferences(MODE_PRIVATE).getInt("CommunityTopicActivity_last_keyboard_height", defaultPanelHeight));
        // The pre-draw listener on the input row gets 350 dp as the upper limit and 250 dp as the
        // fallback for panel height.
        inputRowLayout.getViewTreeObserver().addOnPreDrawListener(new KeyboardPreDrawListener(this, maxPanelHeight, defaultPanelHeight));
    }

    // ---- the post ----

    private void requestPost() {
        // Loads the post, checks whether it is collected, and records the view. The view record is
        // tagged with DEFAULT_RESPOND_HANDLER, so its answer never reaches handleRespond here.
        readPost();

        BBSMyCollectionService.CheckIsMyCollection check = new BBSMyCollectionService.CheckIsMyCollection();
        check.mTopic = topic;
        check.mPostId = postId;
        ServiceDispatcher.getInstance().userRequestTransaction(check.toJSONObject(responseHandler.toString()));

        BBSPostService.UploadViewPost view = new BBSPostService.UploadViewPost();
        view.mTopic = topic;
        view.mPostId = postId;
        // The static read flag is sent as it stands when the post is requested.
        view.mIsRead = mHasRead;
        ServiceDispatcher.getInstance().userRequestTransaction(view.toJSONObject(BBSDataStruct.DEFAULT_RESPOND_HANDLER));
    }

    /** The post as stored (a sent comment has counted itself in its row); showPost shows it. */
    private void readPost() {
        // Its answer goes to showPost, or ends the screen when the post is deleted.
        BBSPostService.GetSinglePostInfo getPost = new BBSPostService.GetSinglePostInfo();
        getPost.mTopic = topic;
        getPost.mPostId = postId;
        ServiceDispatcher.getInstance().userRequestTransaction(getPost.toJSONObject(responseHandler.toString()));
    }

    private void showPost(BBSDataStruct.PostDataStruct post) {
        // Cached for showZanState, the like counter, the share action and the head refresh after
        // picture downloads.
        this.post = post;
        hostUserId = post.mUserInfo.mUserId;
        isAnonymous = post.mIsAnonymous;
        isSupported = post.mIsSupported;
        // The adapter gets the host id and name so it can mark the host's floors.
        commentAdapter.setHostId(hostUserId);
        commentAdapter.setAuthorName(post.mUserInfo.mUserName);

        titleTv.setText(post.mTitle);
        // Face codes in the text are turned into images before display.
        contentTv.setText(FaceConversionUtil.getInstace().getExpressionString(this, post.mContent, 48));
        timeTv.setText(ForumPostUtil.getPostTimeFromPiggyDate(post.mDate));
        boolean male = BBSDataStruct.AUTHOR_SEX_MALE.equals(post.mUserInfo.mUserSex);
        // An anonymous author shows the male or female anonymous name, a fixed color and the
        // anonymous head instead of the real name and picture.
        if (isAnonymous) {
            authorNameTv.setText(male ? BBSConstants.getMaleAnonymousName() : BBSConstants.getFemaleAnonymousName());
            authorNameTv.setTextColor(Color.parseColor("#d08fff"));
            authorHeadIv.setImageResource(R.drawable.user_anonymous_photo);
        } else {
            authorNameTv.setText(post.mUserInfo.mUserName);
            authorNameTv.setTextColor(Color.parseColor(male ? "#a1d3fe" : "#fea1b5"));
            // The cache returns null when the head picture is not stored yet. The default head for
            // the author's sex is shown then, and the DownloadPicList branch of handleRespond
            // retries later.
            Bitmap head = CommunityImageCache.getInstance().getRoundBitmap(
                    BBSFileManager.getPicPath(BBSDataStruct.PIC_TYPE_HEAD, post.mUserInfo.mPicUrlName));
            if (head != null)
                authorHeadIv.setImageBitmap(head);
            else
                authorHeadIv.setImageResource(male ? R.drawable.user_default_boy_photo : R.drawable.user_default_girl_photo);
        }
        // The photo grid gets a new adapter only when the post has pictures. With none, the grid
        // keeps what it had.
        if (post.mPicUrlNameList != null && post.mPicUrlNameList.size() > 0) {
            photoAdapter = new TopicPhotoGridViewAdapter(this, photoGridView, post.mPicUrlNameList, post.mPicUrlHost);
            photoGridView.setAdapter(photoAdapter);
        }
        showZanState();
        // The comment count is shown as the post reports it; readPost after a send brings a new
        // count.
        commentCountTv.setText("" + post.mCommentNum);

        // One's own post can be deleted; any other post can be reported.
        if (hostUserId.equals(GlobalApp.getUserProfile().getPersonId())) {
            deleteTv.setText("删除");
            deleteTv.setOnClickListener(new DeleteTopicClickListener(this));
        } else {
            deleteTv.setText("举报");
            deleteTv.setOnClickListener(new FloorReportClickListener(this));
        }
        // Each showPost call hands the share listener the post just received.
        headerView.findViewById(R.id.community_topic_share_iv).setOnClickListener(new SharePostClickListener(this, post));
    }

    private void showZanState() {
        // Reads post.mSupportNum, so it runs only after showPost has set post.
        zanIv.setBackgroundResource(isSupported ? R.drawable.community_topic_zan_heart_icon : R.drawable.community_topic_unzan_heart_icon);
        zanCountTv.setText("" + post.mSupportNum);
    }

    final void playZanAnimation() {
        // Returns without animating until the post has loaded.
        if (post == null) {
            return;
        }
        // The icon stretches to 1.5 times its width and back over 300 ms; ZanAnimatorListener
        // follows the animation.
        ObjectAnimator animator = ObjectAnimator.ofFloat(zanIv, "scaleX", 1.0f, 1.5f, 1.0f).setDuration(300);
        animator.addListener(new ZanAnimatorListener(this));
        animator.start();
    }

    /**
     * The answer comes back as SupportPost, and handleRespond then sets isSupported and adds one
     * to the count.
     */
    final void supportPost() {
        BBSPostService.SupportPost support = new BBSPostService.SupportPost();
        support.mTopic = topic;
        support.mPostId = postId;
        ServiceDispatcher.getInstance().userRequestTransaction(support.toJSONObject(responseHandler.toString()));
    }

    /**
     * On success handleRespond clears isSupported and takes one from the count.
     */
    final void cancelSupportPost() {
        BBSPostService.CancelSupportPost cancel = new BBSPostService.CancelSupportPost();
        cancel.mTopic = topic;
        cancel.mPostId = postId;
        ServiceDispatcher.getInstance().userRequestTransaction(cancel.toJSONObject(responseHandler.toString()));
    }

    /**
     * On success handleRespond sets isCollected and shows a toast; showCollectState runs either
     * way.
     */
    final void requestAddCollection() {
        BBSMyCollectionService.AddCollection add = new BBSMyCollectionService.AddCollection();
        add.mTopic = topic;
        add.mPostId = postId;
        ServiceDispatcher.getInstance().userRequestTransaction(add.toJSONObject(responseHandler.toString()));
    }

    /**
     * On success handleRespond clears isCollected; showCollectState runs either way.
     */
    final void requestDeleteCollection() {
        BBSMyCollectionService.DeleteCollection delete = new BBSMyCollectionService.DeleteCollection();
        delete.mTopic = topic;
        delete.mPostId = postId;
        ServiceDispatcher.getInstance().userRequestTransaction(delete.toJSONObject(responseHandler.toString()));
    }

    private void showCollectState() {
        // The label shows collected or collect, following isCollected.
        collectTv.setText(isCollected ? "已收藏" : "收藏");
    }

    /**
     * On success handleRespond shows a toast and closes the screen.
     */
    final void requestDeletePost() {
        BBSPostService.DeletePost delete = new BBSPostService.DeletePost();
        delete.mTopic = topic;
        delete.mPostId = postId;
        ServiceDispatcher.getInstance().userRequestTransaction(delete.toJSONObject(responseHandler.toString()));
    }

    /** Opens the report choices for the post; ReportOptionClickListener hands the type to reportFloor. */
    final void showFloorReportPopup() {
        // Built on first use and reused after that.
        if (floorReportPopup == null) {
            View view = getLayoutInflater().inflate(R.layout.community_topic_floor_report_dialog_layout, null, false);
            floorReportPopup = new PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // A background drawable together with outside touch lets a tap outside the popup close
            // it.
            floorReportPopup.setBackgroundDrawable(new BitmapDrawable());
            floorReportPopup.setOutsideTouchable(true);
            // One listener serves all four report rows.
            ReportOptionClickListener listener = new ReportOptionClickListener(this);
            ((TableRow) view.findViewById(R.id.community_topic_floor_report_item_tl_1)).setOnClickListener(listener);
            ((TableRow) view.findViewById(R.id.community_topic_floor_report_item_tl_2)).setOnClickListener(listener);
            ((TableRow) view.findViewById(R.id.community_topic_floor_report_item_tl_3)).setOnClickListener(listener);
            ((TableRow) view.findViewById(R.id.community_topic_floor_report_item_tl_4)).setOnClickListener(listener);
            floorReportPopup.setOnDismissListener(new PopupDismissListener2(this));
        }
        // Values from 1.0 down to 0.7 over 200 ms go to ActivityAlphaUpdateListener while the
        // popup opens.
        ObjectAnimator animator = ObjectAnimator.ofFloat(sizeChangeLayout, "bbb", 1.0f, 0.7f).setDuration(200);
        animator.addUpdateListener(new ActivityAlphaUpdateListener(this));
        animator.start();
        // Shown in the center of the root layout.
        floorReportPopup.showAtLocation(sizeChangeLayout, Gravity.CENTER, 0, 0);
    }

    /**
     * Reports the post itself, with the type chosen in the popup. The answer goes through
     * handleReport.
     */
    final void reportFloor(String type) {
        BBSPostService.ReportPost report = new BBSPostService.ReportPost();
        report.mTopic = topic;
        report.mPostId = postId;
        report.mType = type;
        ServiceDispatcher.getInstance().userRequestTransaction(report.toJSONObject(responseHandler.toString()));
    }

    // ---- the floors ----

    final void requestCommentList() {
        // A fresh load starts from comment id 0.
        requestComments(BBSDataStruct.ACTION_TYPE_INIT, 0);
    }

    final void loadMoreComments() {
        List<BBSDataStruct.CommentDataStruct> comments = commentAdapter.getDataList();
        // The id of the last loaded floor is the cursor for the next page. With floors 5, 9 and 12
        // loaded, the request carries 12. An empty list carries 0.
        requestComments(BBSDataStruct.ACTION_TYPE_LOAD, comments.isEmpty() ? 0 : comments.get(comments.size() - 1).mCommentId);
    }

    private void requestComments(String actionType, int lastCommentId) {
        isLoadingComments = true;
        BBSCommentService.GetCommentList getList = new BBSCommentService.GetCommentList();
        getList.mTopic = topic;
        getList.mPostId = postId;
        // Order, host-only filter and host id are read at request time, so a toggle followed by a
        // new request picks them up.
        getList.mOrder = isDescOrder ? BBSDataStruct.GET_COMMENTS_DESC : BBSDataStruct.GET_COMMENTS_ASC;
        getList.mLastCommentId = lastCommentId;
        getList.mIsViewHostOnly = isViewHostOnly;
        getList.mHostUserId = hostUserId;
        getList.mActionType = actionType;
        ServiceDispatcher.getInstance().userRequestTransaction(getList.toJSONObject(responseHandler.toString()));
    }

    @Override
    public void onPullDownRefresh() {
        // A pull reloads the post, collection state and view record, then the first page of
        // floors.
        requestPost();
        requestCommentList();
    }

    private void handleCommentList(BBSCommentService.GetCommentList event) {
        isLoadingComments = false;
        // Posted whatever the outcome, so the pull header always closes.
        uiHandler.post(new PullRefreshCompleteRunnable(this));
        // On failure the loaded floors stay, and the footer shows a failure text.
        if (event.mStatus != Transaction.Status.SUCCESS) {
            loadMoreTv.setText("加载失败");
            loadMoreProgressIv.setVisibility(View.GONE);
            return;
        }
        hasLoadedComments = true;
        List<BBSDataStruct.CommentDataStruct> comments = commentAdapter.getDataList();
        // Any action other than LOAD replaces the list; LOAD appends. With 20 floors shown, a LOAD
        // that returns 20 gives 40, while a refresh that returns 20 gives 20.
        if (!BBSDataStruct.ACTION_TYPE_LOAD.equals(event.mActionType)) {
            comments.clear();
        }
        comments.addAll(event.mResultCommentList);
        commentAdapter.refresh();
        loadMoreProgressIv.setVisibility(View.GONE);
        // The footer says more can be loaded, says nothing more is left, or, when the list is
        // empty, invites the first comment.
        if (event.mResultHasRemain) {
            loadMoreTv.setText("上拉加载更多");
        } else {
            loadMoreTv.setText(comments.isEmpty() ? "还没有评论，快来抢沙发吧" : "没有更多评论了");
        }
    }

    /** Answers a floor: the input opens with the floor as the target, and the list scrolls it above the input. */
    final void showFloorComment(int position, BBSDataStruct.CommentDataStruct comment, int y) {
        // The anonymous name is used only when the floor is anonymous and written by the post's
        // host. Every other floor shows its author's user name.
        openReplyTo(comment, null, comment.mIsAnonymous && hostUserId.equals(comment.mUserInfo.mUserId)
                ? anonymousName(comment.mUserInfo.mUserSex) : comment.mUserInfo.mUserName);
        // Waits 300 ms so the keyboard can open before the list scrolls the floor at y and
        // position above the input.
        uiHandler.postDelayed(new ListSmoothScrollRunnable(this, y, position), 300);
    }

    /** Answers one reply inside a floor. */
    final void showFloorComment(int position, BBSDataStruct.CommentDataStruct comment, BBSDataStruct.SubCommentDataStruct subComment, int y) {
        // The same naming rule as above, applied to the reply's own author fields.
        openReplyTo(comment, subComment, subComment.mIsAnonymous && hostUserId.equals(subComment.mUserId)
                ? anonymousName(subComment.mUserSex) : subComment.mUserName);
        // Also waits 300 ms for the keyboard, then ListSelectionRunnable moves the list.
        uiHandler.postDelayed(new ListSelectionRunnable(this, y, position), 300);
    }

    private String anonymousName(String sex) {
        return BBSDataStruct.AUTHOR_SEX_MALE.equals(sex) ? BBSConstants.getMaleAnonymousName() : BBSConstants.getFemaleAnonymousName();
    }

    /**
     * Puts the input into floor-answer mode. The picture strip is hidden because sendComment sends
     * pictures only with a comment on the post.
     */
    private void openReplyTo(BBSDataStruct.CommentDataStruct comment, BBSDataStruct.SubCommentDataStruct subComment, String name) {
        isSendComment = false;
        replyComment = comment;
        replySubComment = subComment;
        replyFunctionLayout.setVisibility(View.GONE);
        replyInputLayout.setVisibility(View.VISIBLE);
        picChooseLayout.setVisibility(View.GONE);
        // Any earlier draft is cleared and the hint names the person being answered.
        messageEt.setText("");
        messageEt.setHint("回复" + name + ":");
        // The field is made focusable before requestFocus, otherwise the focus request would not
        // take.
        messageEt.setFocusable(true);
        messageEt.setFocusableInTouchMode(true);
        messageEt.requestFocus();
        CommonUtils.showSoftKeyboard(this, messageEt);
    }

    /** true puts the input back to answering the post itself. */
    final void setIsSendComment(boolean flag) {
        // false only changes the flag. true also forgets the target, restores the hint for the
        // post and shows the picture strip again.
        isSendComment = flag;
        if (flag) {
            replyComment = null;
            replySubComment = null;
            messageEt.setHint("回复楼主");
            picChooseLayout.setVisibility(View.VISIBLE);
        }
    }

    final void reportComment(int commentId, String type) {
        BBSCommentService.ReportComment report = new BBSCommentService.ReportComment();
        report.mTopic = topic;
        report.mPostId = postId;
        report.mCommentId = commentId;
        report.mType = type;
        // The answer goes through handleReport, like post reports.
        ServiceDispatcher.getInstance().userRequestTransaction(report.toJSONObject(responseHandler.toString()));
    }

    final void reportSubComment(int commentId, int subCommentId, String type) {
        BBSCommentService.ReportSubComment report = new BBSCommentService.ReportSubComment();
        report.mTopic = topic;
        report.mPostId = postId;
        report.mCommentId = commentId;
        report.mSubCommentId = subCommentId;
        report.mType = type;
        // Names both the floor and the reply inside it.
        ServiceDispatcher.getInstance().userRequestTransaction(report.toJSONObject(responseHandler.toString()));
    }

    /**
     * The failure reason is checked only when the status is not SUCCESS. Post deleted and comment
     * deleted get their own messages; any other reason gets a general failure toast.
     */
    private void handleReport(Transaction.Status status, String failedReason) {
        if (status == Transaction.Status.SUCCESS) {
            Toast.makeText(this, "举报成功", Toast.LENGTH_SHORT).show();
        } else if (BBSDataStruct.REPORT_FAIL_POST_DELETED.equals(failedReason)) {
            Toast.makeText(this, "帖子已被删除", Toast.LENGTH_SHORT).show();
        } else if (BBSDataStruct.REPORT_FAIL_COMMENT_DELETED.equals(failedReason)) {
            Toast.makeText(this, "该评论已被删除", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, "举报失败", Toast.LENGTH_SHORT).show();
        }
    }

    final void deleteComment(BBSDataStruct.CommentDataStruct comment) {
        BBSCommentService.DeleteComment delete = new BBSCommentService.DeleteComment();
        delete.mTopic = topic;
        delete.mPostId = postId;
        delete.mCommentId = comment.mCommentId;
        // On success handleRespond removes the floor from the loaded list.
        ServiceDispatcher.getInstance().userRequestTransaction(delete.toJSONObject(responseHandler.toString()));
    }

    final void deleteSubComment(BBSDataStruct.CommentDataStruct comment, BBSDataStruct.SubCommentDataStruct subComment) {
        BBSCommentService.DeleteSubComment delete = new BBSCommentService.DeleteSubComment();
        delete.mTopic = topic;
        delete.mPostId = postId;
        delete.mCommentId = comment.mCommentId;
        delete.mSubCommentId = subComment.mSubCommentId;
        // On success handleRespond removes the reply from its floor's list.
        ServiceDispatcher.getInstance().userRequestTransaction(delete.toJSONObject(responseHandler.toString()));
    }

    /**
     * A linear search over the loaded floors. It returns null when the floor is not in the list,
     * for example after a refresh dropped it.
     */
    private BBSDataStruct.CommentDataStruct findComment(int commentId) {
        for (BBSDataStruct.CommentDataStruct comment : commentAdapter.getDataList()) {
            if (comment.mCommentId == commentId) {
                return comment;
            }
        }
        return null;
    }

    final void zanComment(BBSDataStruct.CommentDataStruct comment) {
        BBSCommentService.SupportComment support = new BBSCommentService.SupportComment();
        support.mTopic = topic;
        support.mPostId = postId;
        support.mCommentId = comment.mCommentId;
        // The floor author's id is sent along with the floor id.
        support.mCommentUserId = comment.mUserInfo.mUserId;
        ServiceDispatcher.getInstance().userRequestTransaction(support.toJSONObject(responseHandler.toString()));
    }

    final void cancelZanComment(BBSDataStruct.CommentDataStruct comment) {
        BBSCommentService.CancelSupportComment cancel = new BBSCommentService.CancelSupportComment();
        cancel.mTopic = topic;
        cancel.mPostId = postId;
        cancel.mCommentId = comment.mCommentId;
        // On success handleRespond takes one from the floor's count and clears its mark.
        ServiceDispatcher.getInstance().userRequestTransaction(cancel.toJSONObject(responseHandler.toString()));
    }

    // ---- sending ----

    /**
     * Sends the typed text: to the post with its pictures, or to the floor or reply being answered.
     * The same name and word checks as publishing apply.
     */
    final void sendComment() {
        // Reads the input row when it is open, otherwise the bar's field, and passes the text
        // through cutTailString.
        String content = CommonUtils.cutTailString((replyInputLayout.getVisibility() == View.VISIBLE ? messageEt : replyHostEt).getText().toString());
        // Without a valid community name nothing is sent. The name dialog opens, and the keyboard
        // is brought back after 300 ms; the name change is answered by the ModifyName branch of
        // handleRespond.
        if (CommunityNameModifier.isDefaultOrInvalidBBSName()) {
            CommunityNameModifier.editNameInCommunity(this, responseHandler, "要先取社区名字才可以评论哦！", "取消", "确认");
            responseHandler.postDelayed(new ShowSoftKeyboardRunnable(this), 300);
        } else if ((TextUtils.isEmpty(content) || TextUtils.equals(content.trim(), AT_PARTNER_PREFIX.trim()))
                && (!isSendComment || Bimp.drr.size() == 0)) {
            Toast.makeText(this, "评论内容不能为空", Toast.LENGTH_SHORT).show();
        } else if (BBSSensitiveWordFilter.containsForbiddenWord(content)) {
            Toast.makeText(this, "评论包含不当措辞", Toast.LENGTH_SHORT).show();
        } else {
            content = BBSSensitiveWordFilter.harmonizeText(content);
            if (isSendComment) {
                BBSCommentService.UploadComment upload = new BBSCommentService.UploadComment();
                upload.mTopic = topic;
                upload.mPostId = postId;
                upload.mContent = content;
                upload.mIsAtPartner = isAtPartner;
                upload.mPicList = new ArrayList<String>();
                for (String path : Bimp.drr) {
                    // The stored picture's name, between the last separator and the last dot.
                    int beginIndex = path.lastIndexOf(File.separator) + 1;
                    int endIndex = path.lastIndexOf(".");
                    if (endIndex > beginIndex) {
                        upload.mPicList.add(path.substring(beginIndex, endIndex));
                    }
                }
                ServiceDispatcher.getInstance().userRequestTransaction(upload.toJSONObject(responseHandler.toString()));
            } else {
                BBSCommentService.UploadSubComment upload = new BBSCommentService.UploadSubComment();
                upload.mTopic = topic;
                upload.mPostId = postId;
                // replyComment was set by openReplyTo when the floor was chosen.
                upload.mCommentId = replyComment.mCommentId;
                upload.mContent = content;
                // With a reply as target the type is REPLY with that reply's id; without one it is
                // COMMENT on the floor.
                if (replySubComment != null) {
                    upload.mType = BBSDataStruct.SUBCOMMENT_TYPE_REPLY;
                    upload.mToId = replySubComment.mSubCommentId;
                } else {
                    upload.mType = BBSDataStruct.SUBCOMMENT_TYPE_COMMENT;
                }
                ServiceDispatcher.getInstance().userRequestTransaction(upload.toJSONObject(responseHandler.toString()));
            }
        }
    }

    private void onCommentSent() {
        // Clears the text, the pictures and the panels, then returns the screen to the bar for
        // replying to the post.
        CommonUtils.hideSoftKeyboard(this, messageEt);
        messageEt.setText("");
        replyHostEt.setText("");
        // The picture limit goes back to 3, and the adapter's full flag is cleared so it offers
        // new picks.
        Bimp.reset();
        Bimp.maxPicChooseNum = 3;
        replyPicAdapter.full = false;
        uiHandler.sendEmptyMessage(1);
        replyInputLayout.hideFaceView();
        picChooseRelativeLayout.setVisibility(View.GONE);
        replyInputLayout.setVisibility(View.GONE);
        replyFunctionLayout.setVisibility(View.VISIBLE);
        setIsSendComment(true);
        Toast.makeText(this, "评论成功", Toast.LENGTH_SHORT).show();
        // Reloads the post, for the new comment count, and the first page of floors.
        readPost();
        requestCommentList();
    }

    final boolean startsWithAtPartner(String text) {
        // Null never matches, and the prefix must stand at the very start.
        return text != null && text.startsWith(AT_PARTNER_PREFIX);
    }

    final void playAtIconAnimation() {
        // The @ icon turns one full circle in 300 ms; AtAnimatorListener follows the animation.
        ObjectAnimator animator = ObjectAnimator.ofFloat(atIv, "rotation", 0f, 360f).setDuration(300);
        animator.addListener(new AtAnimatorListener(this));
        animator.start();
    }

    /** The reply bar shows what was typed in the input row. */
    final void syncInputToReply() {
        // Copies what was typed in the input row into the reply bar.
        replyHostEt.setText(messageEt.getText());
    }

    // ---- panels and keyboard ----

    /**
     * Shows the face (true) or picture panel in place of the keyboard; the same panel again brings
     * the keyboard back.
     */
    final void toggleInputPanel(boolean face) {
        // The same panel again gives the keyboard back. With the face panel open, a face tap
        // returns to the keyboard. With the picture panel open, a picture tap (face false) matches
        // isFaceViewShow() false and does the same.
        if (isPanelShowing() && face == replyInputLayout.isFaceViewShow()) {
            hideFacePanel();
            isFaceShowing = false;
            messageEt.requestFocus();
            CommonUtils.showSoftKeyboard(this, messageEt);
        } else if (isKeyboardVisible()) {
            // KeyboardPreDrawListener shows the panel once the keyboard has gone.
            isInputHidden = true;
            CommonUtils.hideSoftKeyboard(this, messageEt);
        } else {
            // With neither panel nor keyboard up, the panel opens at once.
            showInputPanel();
        }
    }

    final void showInputPanel() {
        // Only one panel is visible at a time; opening one hides the other.
        if (showFacePanel) {
            picChooseRelativeLayout.setVisibility(View.GONE);
            replyInputLayout.showFaceView();
        } else {
            replyInputLayout.hideFaceView();
            picChooseRelativeLayout.setVisibility(View.VISIBLE);
        }
    }

    final View getActivePanel() {
        // The panel that showFacePanel selects, whether or not it is on screen.
        return showFacePanel ? faceChooseView : picChooseRelativeLayout;
    }

    final boolean isPanelShowing() {
        // True when either panel is visible.
        return replyInputLayout.isFaceViewShow() || picChooseRelativeLayout.getVisibility() == View.VISIBLE;
    }

    final void hideFacePanel() {
        replyInputLayout.hideFaceView();
        picChooseRelativeLayout.setVisibility(View.GONE);
    }

    final int getPanelHeight() {
        // The height of the selected panel as laid out; 0 until it has been measured.
        return getActivePanel().getHeight();
    }

    final void setPanelHeight(int height) {
        // Both panels get the same height, so switching between them does not move the input row.
        for (View panel : Arrays.asList(faceChooseView, picChooseRelativeLayout)) {
            ViewGroup.LayoutParams lp = panel.getLayoutParams();
            lp.height = height;
            panel.setLayoutParams(lp);
        }
    }

    /** Space under the input row beyond the threshold (and beyond an open panel) is the keyboard. */
    final boolean isKeyboardVisible() {
        // Example: with the panel closed, a keyboard height of 820 is more than 80, so the
        // keyboard counts as open. With a 700-pixel panel open, 820 must exceed 780; it does, so
        // the keyboard is open as well.
        return isPanelShowing() ? getKeyboardHeight() > getPanelHeight() + keyboardThreshold
                : getKeyboardHeight() > keyboardThreshold;
    }

    final int getKeyboardHeight() {
        // The input row's on-screen rectangle is written into the shared rect.
        inputRowLayout.getGlobalVisibleRect(visibleRect);
        // Space below the input row: with screenHeight 1920 and the row ending at 1100 the result
        // is 820. While screenHeight is still -1 the result is negative, so the keyboard counts as
        // hidden.
        return screenHeight - visibleRect.bottom;
    }

    // ---- reply pictures ----

    final void showAddMenu() {
        // Built once with the camera and album items and reused after that.
        if (addMenuPopup == null) {
            List<String> items = new ArrayList<String>();
            items.add("拍照");
            items.add("来自手机相册");
            addMenuPopup = new CustomPopupWindow(this, new PhotoMenuItemClickListener(this), items);
        }
        addMenuPopup.setTitle("请选择");
        addMenuPopup.showAtLocation(sizeChangeLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    final void photo() {
        // Pictures go to the shared picture folder when external storage is mounted, otherwise to
        // a formats folder in app storage.
        File picFolder = new File(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                ? ChoosePicFileUtils.BBS_SDPATH : getFilesDir().getPath() + "/formats/");
        if (!picFolder.exists()) {
            picFolder.mkdirs();
        }
        // The current time in milliseconds names the file, so each photo gets a new one.
        File picFile = new File(picFolder, System.currentTimeMillis() + ".jpg");
        photoPath = picFile.getPath();
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes the full picture to this file, and its path is kept in photoPath for
        // the result.
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(picFile));
        startActivityForResult(cameraIntent, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 0 is the camera, 1 the album and 2 the preview; PicChooseLoadTask loads and stores what
        // Bimp.drr gained.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            Bimp.drr.add(photoPath);
        }
        // Runs for every request code, so album and preview results also reach the picture strip.
        replyPicAdapter.update();
    }

    // ---- answers ----

    @Override
    public void handleRespond(BaseEvent event) {
        // Every answer routed here is a community transaction.
        Transaction.Status status = ((Transaction) event).mStatus;
        if (event instanceof BBSPostService.GetSinglePostInfo) {
            BBSPostService.GetSinglePostInfo getPost = (BBSPostService.GetSinglePostInfo) event;
            // A failed answer or a missing post leaves the screen as it is.
            if (getPost.mStatus == Transaction.Status.SUCCESS && getPost.mResultPost != null) {
                // A deleted post closes the screen after a toast.
                if (BBSDataStruct.STATUS_DELETED.equals(getPost.mResultPost.mStatus)) {
                    Toast.makeText(this, "帖子已被删除", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    showPost(getPost.mResultPost);
                }
            }
        } else if (event instanceof BBSMyCollectionService.CheckIsMyCollection) {
            // The check result is applied without looking at the status.
            isCollected = ((BBSMyCollectionService.CheckIsMyCollection) event).mResultIsCollected;
            showCollectState();
        } else if (event instanceof BBSMyCollectionService.AddCollection) {
            // On failure the flag stays, and the label is redrawn from it anyway.
            if (status == Transaction.Status.SUCCESS) {
                isCollected = true;
                Toast.makeText(this, "收藏成功", Toast.LENGTH_SHORT).show();
            }
            showCollectState();
        } else if (event instanceof BBSMyCollectionService.DeleteCollection) {
            if (status == Transaction.Status.SUCCESS) {
                isCollected = false;
                Toast.makeText(this, "已取消收藏", Toast.LENGTH_SHORT).show();
            }
            showCollectState();
        } else if (event instanceof BBSPostService.SupportPost) {
            // The local count moves by one instead of being reloaded: a post at 7 likes shows 8.
            if (status == Transaction.Status.SUCCESS) {
                isSupported = true;
                post.mSupportNum++;
            } else {
                Toast.makeText(this, "点赞失败", Toast.LENGTH_SHORT).show();
            }
            showZanState();
        } else if (event instanceof BBSPostService.CancelSupportPost) {
            if (status == Transaction.Status.SUCCESS) {
                // On failure the heart and count are redrawn unchanged after the toast.
                isSupported = false;
                post.mSupportNum--;
            } else {
                Toast.makeText(this, "取消点赞失败", Toast.LENGTH_SHORT).show();
            }
            showZanState();
        } else if (event instanceof BBSPostService.ReportPost) {
            // Post, floor and reply reports all share handleReport.
            handleReport(status, ((BBSPostService.ReportPost) event).mResultFailedReason);
        } else if (event instanceof BBSCommentService.ReportComment) {
            handleReport(status, ((BBSCommentService.ReportComment) event).mResultFailedReason);
        } else if (event instanceof BBSCommentService.ReportSubComment) {
            handleReport(status, ((BBSCommentService.ReportSubComment) event).mResultFailedReason);
        } else if (event instanceof BBSPostService.DeletePost) {
            // A deleted post ends the screen; a failed delete keeps it open.
            if (status == Transaction.Status.SUCCESS) {
                Toast.makeText(this, "帖子已删除", Toast.LENGTH_SHORT).show();
                finish();
            } else {
                Toast.makeText(this, "删除帖子失败", Toast.LENGTH_SHORT).show();
            }
        } else if (event instanceof BBSCommentService.GetCommentList) {
            handleCommentList((BBSCommentService.GetCommentList) event);
        } else if (event instanceof BBSCommentService.UploadComment || event instanceof BBSCommentService.UploadSubComment) {
            // The same handling for a comment on the post and for an answer to a floor.
            if (status == Transaction.Status.SUCCESS) {
                onCommentSent();
            } else {
                Toast.makeText(this, "发送评论失败", Toast.LENGTH_SHORT).show();
            }
        } else if (event instanceof BBSCommentService.DeleteComment) {
            BBSCommentService.DeleteComment delete = (BBSCommentService.DeleteComment) event;
            if (delete.mStatus == Transaction.Status.SUCCESS) {
                // The floor is removed from the loaded list by its id, then the list is redrawn.
                commentAdapter.getDataList().remove(findComment(delete.mCommentId));
                commentAdapter.refresh();
            } else {
                Toast.makeText(this, "删除评论失败", Toast.LENGTH_SHORT).show();
            }
        } else if (event instanceof BBSCommentService.DeleteSubComment) {
            BBSCommentService.DeleteSubComment delete = (BBSCommentService.DeleteSubComment) event;
            BBSDataStruct.CommentDataStruct comment = findComment(delete.mCommentId);
            // When the floor is loaded, its first reply with the deleted id is removed. The break
            // stops the loop right after the removal, so the iteration never continues over the
            // changed list.
            if (delete.mStatus == Transaction.Status.SUCCESS && comment != null) {
                for (BBSDataStruct.SubCommentDataStruct subComment : comment.mSubCommentList) {
                    if (subComment.mSubCommentId == delete.mSubCommentId) {
                        comment.mSubCommentList.remove(subComment);
                        break;
                    }
                }
                commentAdapter.refresh();
            } else if (delete.mStatus != Transaction.Status.SUCCESS) {
                Toast.makeText(this, "删除评论失败", Toast.LENGTH_SHORT).show();
            }
        } else if (event instanceof BBSCommentService.SupportComment) {
            BBSDataStruct.CommentDataStruct comment = findComment(((BBSCommentService.SupportComment) event).mCommentId);
            // Marks the floor liked and adds one; the toast covers both a failure and a floor that
            // is not loaded.
            if (status == Transaction.Status.SUCCESS && comment != null) {
                comment.mSupportNum++;
                comment.mHasSupported = true;
                commentAdapter.refresh();
            } else {
                Toast.makeText(this, "发生未知错误，点赞失败！", Toast.LENGTH_SHORT).show();
            }
        } else if (event instanceof BBSCommentService.CancelSupportComment) {
            BBSDataStruct.CommentDataStruct comment = findComment(((BBSCommentService.CancelSupportComment) event).mCommentId);
            // Clears the mark and takes one; the same toast rule as above.
            if (status == Transaction.Status.SUCCESS && comment != null) {
                comment.mSupportNum--;
                comment.mHasSupported = false;
                commentAdapter.refresh();
            } else {
                Toast.makeText(this, "发生未知错误，取消点赞失败！", Toast.LENGTH_SHORT).show();
            }
        } else if (event instanceof BBSUserInfoService.ModifyName) {
            BBSUserInfoService.ModifyName modify = (BBSUserInfoService.ModifyName) event;
            // On success the new name is stored and the dialog is told. Taken and sensitive names
            // get their own messages, and any other failure a server error.
            if (modify.mStatus == Transaction.Status.SUCCESS && !modify.mResultFailed) {
                BBSCommonInfo.getInstance().setBbsName(modify.mName);
                CommunityNameModifier.getEditDialog().notifyResultChanged(true, null);
            } else if (BBSDataStruct.MODIFY_NAME_EXISTED.equals(modify.mResultFailedReason)) {
                CommunityNameModifier.getEditDialog().notifyResultChanged(false, "有人抢先用了这个名字，换个试试吧");
            } else if (BBSDataStruct.MODIFY_NAME_SENSITIVE.equals(modify.mResultFailedReason)) {
                CommunityNameModifier.getEditDialog().notifyResultChanged(false, "名字包含敏感词汇，修改失败");
            } else {
                CommunityNameModifier.getEditDialog().notifyResultChanged(false, "服务器错误，修改失败");
            }
        } else if (event instanceof BBSDownloadPicService.DownloadPicList) {
            // Downloaded pictures may be heads or photos, so the list, the photo grid and the post
            // author's head are all refreshed.
            commentAdapter.refresh();
            if (photoAdapter != null) {
                uiHandler.post(new AdapterRefreshRunnable(this));
            }
            // The real head is used only for a shown post that is not anonymous.
            if (post != null && !isAnonymous) {
                Bitmap head = CommunityImageCache.getInstance().getRoundBitmap(
                        BBSFileManager.getPicPath(BBSDataStruct.PIC_TYPE_HEAD, post.mUserInfo.mPicUrlName));
                if (head != null) {
                    authorHeadIv.setImageBitmap(head);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The keyboard is hidden before leaving, so it does not stay up over the previous screen.
        CommonUtils.hideSoftKeyboard(this, messageEt);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Unregistered with the same key it was registered under, so later answers for this key go
        // nowhere.
        PresenterDispatcher.getInstance().unRegisterRespondHandler(responseHandler.toString());
        // The shared picture choice is cleared so it does not carry over to another picker.
        Bimp.reset();
        super.onDestroy();
    }
}
