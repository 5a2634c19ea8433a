/*
 * Shows one comment, or one reply inside a comment (a floor-in-floor reply), of a forum post, and
 * lets the user reply to it or like it. The Intent extras pick the mode and the ids. In comment
 * mode, onCreate asks the service layer for the comment. In reply mode it asks for the reply. Each
 * request is tagged with the handler's string key, and MyHandler sends each response to the handle
 * method for that event type, which fills the views. Liking, unliking and sending a reply follow
 * the same request-and-response path, and a like response updates the comment kept in
 * currentComment.
 */
package com.obvilor.minius.community;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brarano.lovershouse.R;
import com.obvilor.config.LogConfig;
import com.obvilor.dispatcher.PresenterDispatcher;
import com.obvilor.dispatcher.ServiceDispatcher;
import com.obvilor.minius.activitymanager.MyBaseFragmentActivity;
import com.obvilor.minius.community.forum.ForumPostUtil;
import com.obvilor.minius.community.topic.TopicCommentPhotoGridViewAdapter;
import com.obvilor.minius.community.topic.TopicPhotoGridViewAdapter;
import com.obvilor.minius.layoututils.SyncProgress;
import com.obvilor.minius.layoututils.face.FaceConversionUtil;
import com.obvilor.minius.layoututils.face.FaceTextWatcher;
import com.obvilor.service.BaseEvent;
import com.obvilor.service.Transaction;
import com.obvilor.service.bbs.BBSCommentService;
import com.obvilor.service.bbs.BBSDataStruct;
import com.obvilor.service.bbs.BBSDownloadPicService;
import com.obvilor.service.bbs.BBSFileManager;
import com.obvilor.utils.CommonUtils;
import com.obvilor.utils.choosepic.NoScrollGridView;

import org.json.JSONObject;

/**
 * Screen for a single floor of a post. Every network result reaches the UI through MyHandler, so
 * the handle methods run on the main thread.
 */
public class CommunityFloorDetailActivity extends MyBaseFragmentActivity {
    private TextView titleText;

    private RecyclerView recyclerView;
    /**
     * Only shown in reply mode, or when the item is reported deleted.
     */
    private TextView subCommentText;// 当是楼中楼时,该tv显示
    private TextView floorNumText;
    private ImageView headerImage;
    private TextView timeText;
    private TextView contentText;
    private NoScrollGridView picGridView;
    private TextView nickNameText;
    /**
     * Tapping it goes to the shared action listener, which plays the like animation and toggles
     * the like.
     */
    ImageView zanHeartImage;
    private TextView zanCountText;
    private View replyInputLayout;// 底部回复输入总布局
    private TextView sendText;
    private View picChooseLayout;// 评论图片选择布局
    private TopicCommentPhotoGridViewAdapter commentPhotoAdapter;
    private FaceTextWatcher faceTextWatcher;

    /**
     * Registered with PresenterDispatcher under its own toString(), and that same string is sent
     * with every request, so that responses come back to this handler.
     */
    MyHandler handler;

    /**
     * Together with postId and commentId, sent with every request to name the target.
     */
    String topic;
    long postId;
    /**
     * -1 when the extra is missing.
     */
    int commentId;// 为原评论Id
    int subCommentId;// 为原子评论Id
    /**
     * The comment that like and unlike responses update. It is set by handleGetComment and again
     * by zanComment or cancelZanComment before each request. The responses do not carry the
     * comment, so it must be set before the response arrives.
     */
    BBSDataStruct.CommentDataStruct currentComment;
    /**
     * isComment picks comment mode (true) or reply mode (false). isDeleted skips loading and locks
     * the reply box. isAnonymous makes reply authors show as the default name for their sex.
     */
    boolean isComment, isDeleted/* 该帖或评论是否被删除 */, isAnonymous;
    /**
     * Taken from the loaded comment. The like handlers update currentComment but not this flag.
     */
    boolean hasSupported = false;// 是否点过赞

    EditText replyEditText;
    View topLayout;

    /**
     * The order matters. The handler must exist before any request is sent. The extras must be
     * read before initViews, which checks isComment and isDeleted. loadData runs last because its
     * response handlers write into the views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.community_floor_detail_activity);

        initHandler();

        readIntentExtras();

        initViews();

        loadData();
    }

    /**
     * The registration key is the handler's default toString(), so this instance and its requests
     * stay paired for as long as the activity lives.
     */
    private void initHandler() {
        handler = new MyHandler();
        // 注册响应处理Handler
        PresenterDispatcher.getInstance()
                .registerRespondHandler(handler.toString(), handler);
    }

    /**
     * Finds the views, wires the listeners and sets the starting visibility from the intent flags.
     * The top block stays hidden until a comment loads successfully.
     */
    private void initViews() {
        initNavigationBar();

        recyclerView = (RecyclerView) findViewById(R.id.community_topic_choose_pic_recycler_view);
        // Three columns, vertical, not reversed.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3,
                GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        subCommentText = (TextView) findViewById(R.id.community_floor_detail_sub_comment_tv);
        floorNumText = (TextView) findViewById(R.id.community_floor_detail_floor_num_tv);
        headerImage = (ImageView) findViewById(R.id.community_floor_detail_header_iv);
        timeText = (TextView) findViewById(R.id.community_floor_detail_time_tv);
        contentText = (TextView) findViewById(R.id.community_floor_detail_content_tv);
        picGridView = (NoScrollGridView) findViewById(R.id.community_floor_detail_pic_gv);
        nickNameText = (TextView) findViewById(R.id.community_floor_detail_nick_name_tv);
        replyInputLayout = findViewById(R.id.community_floor_detail_reply_input_layout);
        zanHeartImage = (ImageView) findViewById(R.id.community_floor_detail_zan_heart_iv);
        zanCountText = (TextView) findViewById(R.id.community_floor_detail_zan_count_tv);
        zanHeartImage.setOnClickListener(new FloorDetailActionClickListener(this));

        topLayout = findViewById(R.id.community_floor_detail_top_layout);

        sendText = (TextView) findViewById(R.id.community_topic_reply_send_iv);

        ((View) topLayout.getParent())
                .setOnTouchListener(new FloorDetailTouchHideKeyboardListener(this));

        picChooseLayout = findViewById(R.id.community_topic_reply_pic_choose_ll);

        // The reply box takes focus at once so the user can type without tapping it first.
        replyEditText = (EditText) findViewById(R.id.edit_send_message);
        replyEditText.setFocusable(true);
        replyEditText.requestFocus();
        faceTextWatcher = new FaceTextWatcher(this, 60);
        replyEditText.addTextChangedListener(faceTextWatcher);

        picChooseLayout.setVisibility(View.GONE);

        replyInputLayout.setVisibility(View.VISIBLE);
        sendText.setOnClickListener(new FloorDetailSendClickListener(this));

        // Hidden until handleGetComment gets a comment that is not deleted. In reply mode it is
        // never shown.
        topLayout.setVisibility(View.GONE);

        // In reply mode the reply line is shown here and filled in later by handleGetSubComment.
        if (!isComment) {// 如果为楼中楼回复,则显示子评论
            subCommentText.setVisibility(View.VISIBLE);
        }

        // The same locked state that the get handlers apply when the server reports a deletion,
        // applied here before any request. loadData will then send nothing.
        if (isDeleted) { // 如果该帖或评论已被删除
            topLayout.setVisibility(View.GONE);
            subCommentText.setVisibility(View.VISIBLE);
            subCommentText.setText("该评论已被删除了哦");
            replyEditText.setText("该内容已被删除，无法回复哦");
            replyEditText.setTextColor(Color.parseColor("#BBBBBB"));
            replyEditText.setFocusable(false);
            replyEditText.setEnabled(false);
            sendText.setOnClickListener(new FloorDetailNoOpClickListener(this));
        }

    }

    /**
     * The shared navigation bar layout is reused. Only the back button is left visible, and the
     * title is fixed.
     */
    private void initNavigationBar() {
        View navigationBarView = findViewById(R.id.community_floor_detail_navigationbar);
        ImageView backImage = (ImageView) navigationBarView
                .findViewById(R.id.community_forum_navigationbar_leftImageView);
        RelativeLayout drawerMenuLayout = (RelativeLayout) navigationBarView
                .findViewById(R.id.community_forum_navigationbar_drawermenu_rl);
        ImageView editImage = (ImageView) navigationBarView
                .findViewById(R.id.community_forum_navigationbar_editImageView);

        titleText = (TextView) navigationBarView.findViewById(R.id.community_page_title_tv);
        titleText.setText("消息详情");

        backImage.setVisibility(View.VISIBLE);
        drawerMenuLayout.setVisibility(View.GONE);
        editImage.setVisibility(View.GONE);

        backImage.setOnClickListener(new FloorDetailBackClickListener(this));
    }

    /**
     * The ids default to -1 and the flags to false when an extra is missing. topic stays null if
     * its extra is missing.
     */
    private void readIntentExtras() {
        postId = getIntent().getLongExtra(BBSCommonInfo.TAG_POST_ID, -1);
        topic = getIntent().getStringExtra(BBSCommonInfo.TAG_TOPIC);
        commentId = getIntent().getIntExtra(BBSCommonInfo.TAG_COMMENT_ID, -1);
        subCommentId = getIntent().getIntExtra(BBSCommonInfo.TAG_SUB_COMMENT_ID, -1);
        isComment = getIntent().getBooleanExtra(BBSCommonInfo.TAG_IS_COMMENT, false);
        isDeleted = getIntent().getBooleanExtra(BBSCommonInfo.TAG_IS_POST_OR_COMMENT_DELETED,
                false);
        isAnonymous = getIntent().getBooleanExtra(BBSCommonInfo.TAG_IS_ANONYMOUS, false);
    }

    /**
     * A deleted item gets no request and no progress dialog. Otherwise the dialog stays up until
     * the matching handle method dismisses it.
     */
    private void loadData() {
        if (!isDeleted) {
            SyncProgress.showSyncProgress(this, titleText); // 显示进度对话框
            if (isComment) {
                requestComment();
            } else {
                requestSubComment();
            }
        }
    }

    /**
     * Grows the view from 1.0x to 1.5x around its centre over 500 ms. Because fillAfter is false,
     * the view returns to its normal size when the animation ends, and the listener is told.
     */
    void playZanAnimation(View view) {
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.5f, 1.0f, 1.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f);
        scaleAnimation.setAnimationListener(new FloorDetailZanAnimationListener(this, view));
        scaleAnimation.setFillAfter(false);
        scaleAnimation.setDuration(500);
        view.startAnimation(scaleAnimation);
    }

    // 拉取评论请求
    private void requestComment() {
        // The comment is named by post id, comment id and topic. The result is read in
        // handleGetComment.
        BBSCommentService.GetComment getCommentEvent = new BBSCommentService.GetComment();
        getCommentEvent.mCommentId = commentId;
        getCommentEvent.mPostId = postId;
        getCommentEvent.mTopic = topic;
        // The handler's key travels inside the JSON so that the dispatcher can route the response
        // back to MyHandler.
        ServiceDispatcher.getInstance().userRequestTransaction(getCommentEvent
                .toJSONObject(handler.toString()));
    }

    // 拉取评论响应处理
    private void handleGetComment(BBSCommentService.GetComment getCommentEvent) {
        // Dismissed before the status check, so the dialog also closes on failure. On failure the
        // top block simply stays hidden.
        SyncProgress.dismissSyncProgress();

        if (getCommentEvent.mStatus == Transaction.Status.SUCCESS) {
            // The request succeeded but the comment is gone. The screen is locked the same way as
            // in initViews, and the send button gets a listener that does not reply.
            if (BBSDataStruct.STATUS_DELETED.equals(getCommentEvent.mResultCommentStatus)) {// 该评论被删除了
                topLayout.setVisibility(View.GONE);
                subCommentText.setVisibility(View.VISIBLE);
                subCommentText.setText("该评论已被删除了哦");
                replyEditText.setText("该内容已被删除，无法回复哦");
                replyEditText.setTextColor(Color.parseColor("#BBBBBB"));
                replyEditText.setFocusable(false);
                replyEditText.setEnabled(false);
                sendText.setOnClickListener(new FloorDetailEmptyClickListener(this));
            } else {
                topLayout.setVisibility(View.VISIBLE);

                BBSDataStruct.CommentDataStruct commentDataStruct = getCommentEvent.mResultComment;
                // Kept so that a later like or unlike response can change its count and flag.
                currentComment = commentDataStruct;
                nickNameText.setText(commentDataStruct.mUserInfo.mUserName);
                if (commentDataStruct.mUserInfo.mUserSex.equals(BBSDataStruct.AUTHOR_SEX_MALE)) {
                    nickNameText.setTextColor(Color.parseColor("#a1d3fe"));
                } else {
                    nickNameText.setTextColor(Color.parseColor("#fea1b5"));
                }
                // The tag is the head picture name, so other code can find this view by that name.
                headerImage.setTag(commentDataStruct.mUserInfo.mPicUrlName);
                String headPath = BBSFileManager.getPicPath(BBSDataStruct.PIC_TYPE_HEAD,
                        commentDataStruct.mUserInfo.mPicUrlName);
                // Uses the round version of the head picture from the community cache. When the
                // file is not available, a default picture is shown, chosen by the author's sex.
                Bitmap bitmap = CommunityImageCache.getInstance().getRoundBitmap(headPath);
                if (bitmap != null) {
                    headerImage.setImageBitmap(bitmap);
                } else {
                    if (commentDataStruct.mUserInfo.mUserSex.equals(BBSDataStruct.AUTHOR_SEX_MALE)) {
                        headerImage.setImageResource(R.drawable.user_default_boy_photo);
                    } else {
                        headerImage.setImageResource(R.drawable.user_default_girl_photo);
                    }
                }
                timeText.setText(ForumPostUtil.getPostTimeFromPiggyDate(commentDataStruct.mDate));

                // The count is turned into a String first, because setText(int) would treat the
                // number as a resource id.
                zanCountText.setText("" + commentDataStruct.mSupportNum);
                hasSupported = commentDataStruct.mHasSupported;
                if (commentDataStruct.mHasSupported) {
                    zanHeartImage.setImageResource(R.drawable.community_topic_floor_zan_heart_icon);
                    zanCountText.setTextColor(Color.parseColor("#f96282"));
                } else {
                    zanHeartImage
                            .setImageResource(R.drawable.community_topic_floor_unzan_heart_icon);
                    zanCountText.setTextColor(Color.parseColor("#acacac"));
                }

                contentText.setText(FaceConversionUtil.getInstace().getExpressionString(this,
                        commentDataStruct.mContent, 48));
                String floorText;
                // Floors 1, 2 and 3 get their own words. Any other floor reads as the commentId
                // field followed by the floor suffix, so commentId 7 shows as "7" with the suffix.
                switch (commentDataStruct.mCommentId) {
                    case 1:
                        floorText = "沙发";
                        break;
                    case 2:
                        floorText = "板凳";
                        break;
                    case 3:
                        floorText = "地板";
                        break;
                    default:
                        floorText = commentId + "楼";
                        break;
                }
                floorNumText.setText(floorText);

                // With no picture list the grid keeps no adapter and shows nothing.
                if (commentDataStruct.mPicUrlNameList != null) {
                    commentPhotoAdapter = new TopicCommentPhotoGridViewAdapter(this,
                            picGridView, commentDataStruct.mPicUrlNameList,
                            commentDataStruct.mPicUrlHost);
                    picGridView.setAdapter(commentPhotoAdapter);
                }

            }
        }

    }

    // 拉取子评论请求
    private void requestSubComment() {
        // Like requestComment, but it also sends subCommentId to pick the reply inside comment
        // commentId.
        BBSCommentService.GetSubComment getSubCommentEvent = new BBSCommentService.GetSubComment();
        getSubCommentEvent.mCommentId = commentId;
        getSubCommentEvent.mPostId = postId;
        getSubCommentEvent.mSubCommentId = subCommentId;
        getSubCommentEvent.mTopic = topic;
        ServiceDispatcher.getInstance().userRequestTransaction(getSubCommentEvent
                .toJSONObject(handler.toString()));
    }

    // 拉取子评论响应处理
    private void handleGetSubComment(BBSCommentService.GetSubComment getSubCommentEvent) {
        // As in handleGetComment, the dialog is closed whatever the status is.
        SyncProgress.dismissSyncProgress();

        if (getSubCommentEvent.mStatus == Transaction.Status.SUCCESS) {
            // Here the deleted message goes into contentText, not subCommentText, and the send
            // button again gets a listener that does not reply.
            if (BBSDataStruct.STATUS_DELETED.equals(getSubCommentEvent.mResultSubCommentStatus)) {// 该评论被删除了
                topLayout.setVisibility(View.GONE);
                subCommentText.setVisibility(View.VISIBLE);
                contentText.setText("该评论已被删除了哦");
                replyEditText.setText("该内容已被删除，无法回复哦");
                replyEditText.setTextColor(Color.parseColor("#BBBBBB"));
                replyEditText.setFocusable(false);
                replyEditText.setEnabled(false);
                sendText.setOnClickListener(new FloorDetailIdleClickListener(this));
            } else {
                // 显示子评论内容
                BBSDataStruct.SubCommentDataStruct subCommentDataStruct = getSubCommentEvent.mResultSubComment;
                // The whole reply, with author, optional reply target, content and time, goes into
                // the single subCommentText view.
                subCommentText.setText(buildSubCommentText(subCommentDataStruct));
            }
        }
    }

    // 发送子评论请求
    final void uploadSubComment(int targetCommentId, int toId, String type) {
        // Sends the reply box text as a reply under targetCommentId. With the reply type, toId
        // names the reply being answered. With any other type the request is a plain comment and
        // toId is not used.
        BBSCommentService.UploadSubComment uploadSubCommentService = new BBSCommentService.UploadSubComment();
        uploadSubCommentService.mCommentId = targetCommentId;// 被回复的原评论
        // The text is passed through CommonUtils.cutTailString before sending.
        uploadSubCommentService.mContent = CommonUtils.cutTailString(replyEditText.getText().toString());
        uploadSubCommentService.mPostId = postId;
        uploadSubCommentService.mTopic = topic;
        // Compared with equals, so a null type throws here.
        if (type.equals(BBSDataStruct.SUBCOMMENT_TYPE_REPLY)) { // 子评论
            uploadSubCommentService.mToId = toId;// 被回复的子评论
            uploadSubCommentService.mType = BBSDataStruct.SUBCOMMENT_TYPE_REPLY;
        } else { // 评论
            uploadSubCommentService.mType = BBSDataStruct.SUBCOMMENT_TYPE_COMMENT;
        }
        ServiceDispatcher.getInstance().userRequestTransaction(uploadSubCommentService
                .toJSONObject(handler.toString()));
    }

    // 发送子评论响应处理
    private void handleUploadSubComment(BBSCommentService.UploadSubComment uploadSubCommentEvent) {
        // On success the screen closes through onBackPressed, which also hides the keyboard. The
        // transition is then replaced with the slide animations. On failure the typed text is kept
        // and a toast is shown.
        if (uploadSubCommentEvent.mStatus == Transaction.Status.SUCCESS) {
            onBackPressed();
            overridePendingTransition(R.anim.enter_screen_in_from_right,
                    R.anim.exit_screen_out_to_left);
        } else {
            Toast.makeText(this, "发送评论失败", Toast.LENGTH_SHORT).show();
        }
    }

    // 点赞评论请求
    public void zanComment(BBSDataStruct.CommentDataStruct comment) {
        // currentComment must be set before the request, because handleSupportComment changes that
        // object when the response comes.
        currentComment = comment;
        supportComment(comment);
    }

    /**
     * Only the comment id comes from the argument. Post id and topic come from this screen's
     * extras.
     */
    private void supportComment(BBSDataStruct.CommentDataStruct comment) {
        BBSCommentService.SupportComment supportCommentService = new BBSCommentService.SupportComment();
        supportCommentService.mCommentId = comment.mCommentId;
        supportCommentService.mPostId = postId;
        supportCommentService.mTopic = topic;
        ServiceDispatcher.getInstance().userRequestTransaction(supportCommentService
                .toJSONObject(handler.toString()));
    }

    // 点赞评论响应处理
    private void handleSupportComment(BBSCommentService.SupportComment supportCommentEvent) {
        if (supportCommentEvent.mStatus == Transaction.Status.SUCCESS) {
            // The count is raised here on the client and not read again from the server. For
            // example, 4 likes become 5 and the heart turns to the liked icon.
            currentComment.mSupportNum++;
            currentComment.mHasSupported = true;
            zanHeartImage.setImageResource(R.drawable.community_topic_floor_zan_heart_icon);
            zanCountText.setTextColor(Color.parseColor("#f96282"));
            zanCountText.setText("" + currentComment.mSupportNum);
        } else {
            Toast.makeText(this, "发生未知错误，点赞失败！", Toast.LENGTH_SHORT).show();
        }
    }

    // 取消点赞评论请求
    public void cancelZanComment(BBSDataStruct.CommentDataStruct comment) {
        // The same pairing as zanComment: the comment to change is stored before the unlike
        // request goes out.
        currentComment = comment;
        cancelSupportComment(comment);
    }

    private void cancelSupportComment(BBSDataStruct.CommentDataStruct comment) {
        BBSCommentService.CancelSupportComment cancelSupportCommentService = new BBSCommentService.CancelSupportComment();
        cancelSupportCommentService.mCommentId = comment.mCommentId;
        cancelSupportCommentService.mPostId = postId;
        cancelSupportCommentService.mTopic = topic;
        ServiceDispatcher.getInstance().userRequestTransaction(cancelSupportCommentService
                .toJSONObject(handler.toString()));
    }

    // 取消点赞评论响应处理
    private void handleCancelSupportComment(BBSCommentService.CancelSupportComment cancelSupportCommentEvent) {
        // The reverse of handleSupportComment. On success 5 likes become 4 and the heart goes back
        // to the unliked icon.
        if (cancelSupportCommentEvent.mStatus == Transaction.Status.SUCCESS) {
            currentComment.mSupportNum--;
            currentComment.mHasSupported = false;
            zanHeartImage.setImageResource(R.drawable.community_topic_floor_unzan_heart_icon);
            zanCountText.setTextColor(Color.parseColor("#acacac"));
            zanCountText.setText("" + currentComment.mSupportNum);
        } else if (cancelSupportCommentEvent.mResultFailedReason
                .equals(BBSDataStruct.REPORT_FAIL_SERVER_EXCEPTION)) {
            // On failure the reason picks the toast: server error, deleted comment, or, for any
            // other reason, a deleted post.
            Toast.makeText(this, "发生未知错误，取消点赞失败！", Toast.LENGTH_SHORT).show();
        } else if (cancelSupportCommentEvent.mResultFailedReason
                .equals(BBSDataStruct.REPORT_FAIL_COMMENT_DELETED)) {
            Toast.makeText(this, "该评论已被删除", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, "帖子已被删除", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Runs when a batch of pictures has finished downloading. For each picture name it looks for a
     * grid cell tagged with that name. If the cell is on screen, the cell's grid adapter is
     * refreshed so the new file is shown.
     */
    private void handleDownloadPicList(BBSDownloadPicService.DownloadPicList downloadPicListEvent) {
        for (String picName : downloadPicListEvent.mPicUrlNameList) {
            // 能找到tag为picName的view，说明正在该页面，刷新GridView显示
            View view = picGridView.findViewWithTag(picName);
            // A null view means the picture is not shown here. The parent check makes sure the
            // tagged view sits directly inside a grid.
            if (view != null && view.getParent() instanceof NoScrollGridView) {
                NoScrollGridView gridView = (NoScrollGridView) view.getParent();
                if (gridView.getAdapter() instanceof TopicPhotoGridViewAdapter) {
                    TopicCommentPhotoGridViewAdapter gridAdapter = (TopicCommentPhotoGridViewAdapter) gridView
                            .getAdapter();
                    gridAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Builds one styled line: author name, then for the reply type " 回复 我", then ":" and the
     * content with its expressions, then a space and the time drawn smaller and grey. For a reply
     * by A the text is "A 回复 我:content time".
     */
    private SpannableStringBuilder buildSubCommentText(
            BBSDataStruct.SubCommentDataStruct subCommentDataStruct) {

        SpannableStringBuilder subCommentTextBuilder = new SpannableStringBuilder();

        String userName;
        // In anonymous mode the real name is replaced with the default anonymous name for the
        // author's sex. Any sex other than male gets the female name.
        if (isAnonymous) {
            if (BBSDataStruct.AUTHOR_SEX_MALE.equals(subCommentDataStruct.mUserSex)) {
                userName = BBSConstants.getMaleAnonymousName();
            } else {
                userName = BBSConstants.getFemaleAnonymousName();
            }
        } else {
            userName = subCommentDataStruct.mUserName;
        }
        // The span covers the whole name, so it applies to the entire author part.
        SpannableString ss = new SpannableString(userName);
        ss.setSpan(new FloorDetailSubCommentUserSpan(this, subCommentDataStruct), // 用户名
                0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        subCommentTextBuilder.append(ss);
        // 回复内容
        if (subCommentDataStruct.mType.equals(BBSDataStruct.SUBCOMMENT_TYPE_REPLY)) {

            // Only the reply type has a target. Its name is always the fixed word for "me", with
            // its own span.
            subCommentTextBuilder.append(" ");
            subCommentTextBuilder.append("回复");
            subCommentTextBuilder.append(" ");
            String replyToUserName = "我";
            SpannableString ss2 = new SpannableString(replyToUserName);
            ss2.setSpan(new FloorDetailNameSpan(this), 0, ss2.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            subCommentTextBuilder.append(ss2);
        }

        // The colon is added in every case, so a plain comment reads "A:content time".
        subCommentTextBuilder.append(":");
        // 解析评论内容中表情
        SpannableString contentTextString = FaceConversionUtil.getInstace().getExpressionString(
                this, subCommentDataStruct.mContent, 48);
        // One colour across the whole content. It is applied after the expression parsing, so the
        // expressions that the parsing produced stay in place.
        contentTextString.setSpan(new ForegroundColorSpan(Color.parseColor("#625e59")), 0,
                contentTextString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 时间
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#acacac"));
        // The time is drawn at 0.8 of the normal text size.
        RelativeSizeSpan sizeSpan = new RelativeSizeSpan(0.8f);
        subCommentTextBuilder.append(contentTextString);
        subCommentTextBuilder.append(" ");
        String timeString = ForumPostUtil.getPostTimeFromPiggyDate(subCommentDataStruct.mDate);
        SpannableString timeTextSpannableString = new SpannableString(timeString);
        timeTextSpannableString.setSpan(colorSpan, 0, timeTextSpannableString.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        timeTextSpannableString.setSpan(sizeSpan, 0, timeTextSpannableString.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The returned builder is used directly as the TextView's text.
        subCommentTextBuilder.append(timeTextSpannableString);

        return subCommentTextBuilder;
    }

    @Override
    public void onBackPressed() {
        // The keyboard is hidden first, while the window and the reply box still exist. The
        // send-success path also closes through here.
        CommonUtils.hideSoftKeyboard(this, replyEditText);
        super.onBackPressed();
    }

    /**
     * Receives every response sent to this activity. msg.obj must be a JSONObject that holds the
     * event under "BaseEvent.OBJECT". The event's class picks the handle method, and events of any
     * other type are ignored.
     */
    public class MyHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            try {
                JSONObject json = (JSONObject) msg.obj;
                // The event object is read back from the JSON itself. The request sent the same
                // event class, now filled with the result.
                BaseEvent baseEvent = (BaseEvent) json.get("BaseEvent.OBJECT");
                if (baseEvent instanceof BBSCommentService.GetComment) {
                    handleGetComment((BBSCommentService.GetComment) baseEvent);
                } else if (baseEvent instanceof BBSCommentService.GetSubComment) {
                    handleGetSubComment((BBSCommentService.GetSubComment) baseEvent);
                } else if (baseEvent instanceof BBSCommentService.UploadSubComment) {
                    handleUploadSubComment((BBSCommentService.UploadSubComment) baseEvent);
                } else if (baseEvent instanceof BBSCommentService.SupportComment) {
                    handleSupportComment((BBSCommentService.SupportComment) baseEvent);
                } else if (baseEvent instanceof BBSCommentService.CancelSupportComment) {
                    handleCancelSupportComment((BBSCommentService.CancelSupportComment) baseEvent);
                } else if (baseEvent instanceof BBSDownloadPicService.DownloadPicList) {
                    handleDownloadPicList((BBSDownloadPicService.DownloadPicList) baseEvent);
                }
            } catch (Exception e) {
                // Any exception while handling a response, including a bad cast or a null field,
                // is printed and asserted here. The screen is left as it was.
                e.printStackTrace();
                LogConfig.Assert(false);
            }
        }

    }

}
