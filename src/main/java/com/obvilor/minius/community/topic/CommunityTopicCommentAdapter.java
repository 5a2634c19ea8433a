/*
 * Binds a list of comment floors to rows of a ListView and routes the taps on those rows. getView
 * reuses a row's CommunityCommentViewHolder and fills in the floor label, the like count and
 * heart, the nickname (anonymous names are masked only for the host), the avatar, the photo grid
 * and up to four sub-comment lines with an expand link. Sub-comment lines are built as spans by
 * buildSubCommentText and inserted by addShowComment. Two lazily created report popups share
 * ReportItemClickListener, which forwards the chosen report type to the topic activity and then
 * closes the popup. FloorItemClickListener handles floor, content, heart and delete-dialog clicks
 * by switching on the clicked view's id, so setHostId and setAuthorName should be called before
 * rows are bound.
 */
package com.obvilor.minius.community.topic;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TableRow;
import android.widget.TextView;

import com.brarano.lovershouse.R;
import com.nineoldandroids.animation.ObjectAnimator;
import com.obvilor.common.GlobalApp;
import com.obvilor.common.UserProfile;
import com.obvilor.minius.community.BBSConstants;
import com.obvilor.minius.community.BBSSpannableStringMemCache;
import com.obvilor.minius.community.CommunityImageCache;
import com.obvilor.minius.community.forum.ForumPostUtil;
import com.obvilor.minius.layoututils.CustomDialog;
import com.obvilor.service.bbs.BBSDataStruct;
import com.obvilor.service.bbs.BBSDataStruct.CommentDataStruct;
import com.obvilor.service.bbs.BBSDataStruct.SubCommentDataStruct;
import com.obvilor.service.bbs.BBSFileManager;
import com.obvilor.utils.CommonUtils;
import com.obvilor.utils.ScreenUtils;
import com.obvilor.utils.choosepic.NoScrollGridView;
import com.obvilor.utils.dateUtils.PiggyDate;
import com.obvilor.utils.dateUtils.PiggyDate.PiggyDateStruct;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CommunityTopicCommentAdapter extends BaseAdapter
{
	Activity activity;
	private LayoutInflater inflater;
	/**
	 * Replaced by the constructor with the caller's own list, so changes the caller makes show up
	 * after refresh().
	 */
	List<CommentDataStruct> commentList = new ArrayList<CommentDataStruct>();
	/**
	 * Created on the first comment report and then reused; each show rewires its four rows to the
	 * current comment.
	 */
	private PopupWindow commentReportPopup;//评论举报界面
	private PopupWindow subCommentReportPopup;//评论回复举报界面
	/**
	 * Stays null when the activity is not a CommunityTopicActivity; the listeners below call
	 * through it without a null check.
	 */
	CommunityTopicActivity topicActivity;
	CustomDialog.Builder dialogBuilder;
	/**
	 * When it is non-null, the confirm and cancel branches of FloorItemClickListener dismiss its
	 * dialog and reset it to null.
	 */
	CustomDialog.Builder deleteDialog = null;
	/**
	 * Both report popups are centred on this view, and it is the target of the alpha animator
	 * started when a popup opens.
	 */
	View hostView;
	/**
	 * Compared with user ids to show the host label and to decide whether an anonymous commenter's
	 * name is replaced.
	 */
	String hostId = "";
	/**
	 * Matched by name, not id, against a reply's target so an anonymous reply can mask the
	 * author's name.
	 */
	String authorName = "";
	/**
	 * Passed to CommonUtils to test whether the soft keyboard is up before a floor tap is handled.
	 */
	private EditText inputEditText;//发帖界面变量
	/** Ids of the floors the user expanded; a recycled row is drawn by its comment's own state. */
	final Set<Integer> expandedCommentIds = new HashSet<Integer>();
	
	/**
	 * Stores the list reference as given; the topic activity is cached only when the cast is
	 * valid.
	 */
	public CommunityTopicCommentAdapter(Activity activity, List<CommentDataStruct> commentList, View hostView, EditText editText) {
		this.activity = activity;
		this.commentList = commentList;
		this.hostView = hostView;
		inputEditText = editText;
		inflater = LayoutInflater.from(activity);
		if (activity instanceof CommunityTopicActivity)
		{
			topicActivity =(CommunityTopicActivity) activity;
		}
	}
	
	public void setHostId(String hId)
	{
		this.hostId = hId;
	}
	
	public void setAuthorName(String name)
	{
		this.authorName = name;
	}
	
	@Override
	public int getCount() {
		return commentList.size();
	}

	@Override
	public Object getItem(int position) {
		return commentList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids move when the list is reordered.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		CommentDataStruct commentItem = commentList.get(position);
		CommunityCommentViewHolder holder;
		
		// Views are looked up once per inflated row and kept in the tag, so recycled rows skip
		// findViewById.
		if (convertView == null)
		{
			holder = new CommunityCommentViewHolder();
			convertView = inflater.inflate(R.layout.community_topic_floor_list_item_layout, null);
			holder.topLayout = (LinearLayout) convertView.findViewById(R.id.community_topic_floor_comment_list_ll);
			holder.replyLayout = (LinearLayout) convertView.findViewById(R.id.community_topic_floor_item_parent_layout);
			holder.timeText = (TextView) convertView.findViewById(R.id.community_topic_floor_num_tv);
			holder.contentText = (TextView) convertView.findViewById(R.id.community_topic_floor_zan_count_tv);
			holder.avatarImage = (ImageView) convertView.findViewById(R.id.community_topic_floor_zan_heart_iv);
			holder.nameText = (TextView) convertView.findViewById(R.id.community_topic_floor_content_tv);
			holder.replyNameText = (TextView) convertView.findViewById(R.id.community_topic_nick_name_tv);
			holder.replyContentText = (TextView) convertView.findViewById(R.id.community_comment_host_label_tv);
			holder.likeCountText = (TextView) convertView.findViewById(R.id.community_topic_time_tv);
			holder.picGrid = (NoScrollGridView) convertView.findViewById(R.id.community_topic_floor_pic_gv);
			holder.likeImage = (ImageView) convertView.findViewById(R.id.community_topic_comment_header_iv);
			holder.divider = (View) convertView.findViewById(R.id.community_topic_floor_divider);
			holder.footerView = convertView.findViewById(R.id.community_topic_floor_zan_layout);
			
			holder.deleteText = (TextView) convertView.findViewById(R.id.community_post_detail_floor_comment_list_hide_tv);
			convertView.setTag(holder);
		}
		else
		{
			holder = (CommunityCommentViewHolder) convertView.getTag();
		}

		/** 更新楼的显示 */
		String floorStr = "";
		// mCommentId 1, 2 and 3 get fixed names; any other value is printed with the floor suffix,
		// so id 7 becomes "7楼".
		switch (commentItem.mCommentId)
		{
		case 1:
			floorStr = "沙发";
			break;
		case 2:
			floorStr = "板凳";
			break;
		case 3:
			floorStr = "地板";
			break;
		default:
			floorStr = commentItem.mCommentId + "楼";
			break;
		}
		// mUserInfo and its mUserId must be non-null here; the host label is visible only when the
		// commenter is the host.
		if(commentItem.mUserInfo.mUserId.equals(hostId))
		{
			holder.replyContentText.setVisibility(View.VISIBLE);
		}
		else
		{
			holder.replyContentText.setVisibility(View.GONE);
		}
		holder.timeText.setText(floorStr);
		// The like count goes into contentText, and the heart image and text colour switch on
		// mHasSupported.
		holder.contentText.setText("" + commentItem.mSupportNum);
		if (commentItem.mHasSupported)
		{
			holder.avatarImage.setImageResource(R.drawable.community_topic_floor_zan_heart_icon);
			holder.contentText.setTextColor(Color.parseColor("#F96282"));
		}
		else
		{
			holder.avatarImage.setImageResource(R.drawable.community_topic_floor_unzan_heart_icon);
			holder.contentText.setTextColor(Color.parseColor("#acacac"));
		}

		// A recycled row still holds the previous floor's sub-comment views and expand link, so
		// both are cleared before rebuilding.
		holder.topLayout.removeAllViews();
		holder.deleteText.setVisibility(View.GONE);
		if (commentItem.mSubCommentList != null)
		{
			// An expanded floor shows every sub-comment, however many there are.
			if (expandedCommentIds.contains(commentItem.mCommentId))
			{
				for (int i = 0; i < commentItem.mSubCommentList.size(); i++)
				{
					SubCommentDataStruct subCommentItem = commentItem.mSubCommentList.get(i);
					addShowComment(holder.topLayout, commentItem.mCommentId, subCommentItem, position, holder);
				}
			}
			else
			{
				// A collapsed floor shows at most four lines, e.g. six sub-comments give four
				// lines and the link "查看剩余2条评论>>".
				if (commentItem.mSubCommentList.size() <= 4)
				{
					holder.deleteText.setVisibility(View.GONE);
					for (SubCommentDataStruct subCommentItem : commentItem.mSubCommentList)
					{
						addShowComment(holder.topLayout, commentItem.mCommentId, subCommentItem, position, holder);
					}
				}
				else
				{
					for (int i = 0; i < 4; i++)
					{
						SubCommentDataStruct subCommentItem = commentItem.mSubCommentList.get(i);
						addShowComment(holder.topLayout, commentItem.mCommentId, subCommentItem, position, holder);
					}
					holder.deleteText.setVisibility(View.VISIBLE);
					holder.deleteText.setText("查看剩余" + (commentItem.mSubCommentList.size() - 4) + "条评论>>");
					holder.deleteText.setOnClickListener(new ExpandCommentsClickListener(this, holder, commentItem, position));
				}
			}
		}

		// The divider stays invisible (space kept) when there are no sub-comments or the list is
		// null.
		if (commentItem.mSubCommentList != null)
		{
			if (commentItem.mSubCommentList.size() <= 0)
			{
				holder.divider.setVisibility(View.INVISIBLE);
			}
			else
			{
				holder.divider.setVisibility(View.VISIBLE);
			}
		}
		else
		{
			holder.divider.setVisibility(View.INVISIBLE);
		}
		// The comment body is fetched from the shared span cache rather than rebuilt on every
		// bind.
		SpannableString spannableString = BBSSpannableStringMemCache.getSpannableString(activity, commentItem.mContent, 45);
		holder.nameText.setText(spannableString);
		holder.likeCountText.setText(ForumPostUtil.getPostTimeFromPiggyDate(commentItem.mDate));
		
		/** 加载评论人的昵称 */
		if (commentItem.mUserInfo.mUserSex.equals(BBSDataStruct.AUTHOR_SEX_MALE))
		{
			if (!commentItem.mIsAnonymous)
			{
				holder.replyNameText.setText(commentItem.mUserInfo.mUserName);
				holder.replyNameText.setTextColor(Color.parseColor("#a1d3fe"));
			}
			else
			{
				if(hostId!=null&&hostId.equals(commentItem.mUserInfo.mUserId))
				{
					holder.replyNameText.setText(BBSConstants.getMaleAnonymousName());
					holder.replyNameText.setTextColor(Color.parseColor("#d08fff"));
				}
				else
				{
					holder.replyNameText.setText(commentItem.mUserInfo.mUserName);
					holder.replyNameText.setTextColor(Color.parseColor("#a1d3fe"));
				}
			}
		}
		else
		{
			if (!commentItem.mIsAnonymous)
			{
				holder.replyNameText.setText(commentItem.mUserInfo.mUserName);
				holder.replyNameText.setTextColor(Color.parseColor("#fea1b5"));
			}
			else
			{
				if(hostId!=null&&hostId.equals(commentItem.mUserInfo.mUserId))
				{
					holder.replyNameText.setText(BBSConstants.getFemaleAnonymousName());
					holder.replyNameText.setTextColor(Color.parseColor("#d08fff"));
				}
				else
				{
					holder.replyNameText.setText(commentItem.mUserInfo.mUserName);
					holder.replyNameText.setTextColor(Color.parseColor("#fea1b5"));
				}
			}
		}
		
		// One listener serves the heart, the content text and the whole row; its onClick tells
		// them apart by view id.
		FloorItemClickListener listener = new FloorItemClickListener(topicActivity,holder,commentItem);
		holder.avatarImage.setOnClickListener(listener);
		holder.nameText.setOnClickListener(listener);
		holder.nameText.setOnLongClickListener(new CommentLongClickListener(this, commentItem, listener));
		holder.replyLayout.setOnLongClickListener(new CommentLongClickProxy(this,holder));
		// A new grid adapter is created on each bind that has a picture list.
		if (commentItem.mPicUrlNameList != null)
		{
			TopicCommentPhotoGridViewAdapter picAdapter = new TopicCommentPhotoGridViewAdapter(activity, holder.picGrid, commentItem.mPicUrlNameList, commentItem.mPicUrlHost);
			holder.picGrid.setAdapter(picAdapter);
		}
		// likeImage holds the commenter's avatar; a tap hands the comment to
		// CommenterClickListener.
		holder.likeImage.setOnClickListener(new CommenterClickListener(this,commentItem)
				);
		// The avatar falls back from the host's anonymous picture, to the cached round bitmap, to
		// the user's own profile photo, to a default image chosen by sex.
		if (commentItem.mIsAnonymous&&hostId!=null&&hostId.equals(commentItem.mUserInfo.mUserId))
		{
			holder.likeImage.setImageResource(R.drawable.user_anonymous_photo);
		}
		else
		{
			String picPath = BBSFileManager.getPicPath(BBSDataStruct.PIC_TYPE_HEAD, commentItem.mUserInfo.mPicUrlName);
			Bitmap commentImage = CommunityImageCache.getInstance().getRoundBitmap(picPath);
			if (commentImage != null) {
				holder.likeImage.setImageBitmap(commentImage);
			} else {
				// Only when the commenter is the logged-in user is the profile photo loaded, at
				// 40dp square.
				if (commentItem.mUserInfo.mUserId.equals(GlobalApp.getUserProfile().getPersonId()))// 用户本人的头像
				{
					commentImage = UserProfile.getMyHeadPhotoBitmap(ScreenUtils.dip2px(activity, 40),
							ScreenUtils.dip2px(activity, 40));
				}
				if (commentImage != null) {
					holder.likeImage.setImageBitmap(commentImage);
				} else {
					if (commentItem.mUserInfo.mUserSex.equals(BBSDataStruct.AUTHOR_SEX_MALE)) {
						holder.likeImage.setImageResource((R.drawable.user_default_boy_photo));
					} else {
						holder.likeImage.setImageResource((R.drawable.user_default_girl_photo));
					}
				}
			}
		}
		
		// Makes the row itself take clicks so the floor listener sees the parent layout id.
		holder.replyLayout.setFocusable(true);
		holder.replyLayout.setClickable(true);
		holder.replyLayout.setOnClickListener(listener);
		holder.footerView.setOnClickListener(new CommentContentProxyClickListener(this, holder));
		return convertView;
	}

	/**
	 * 生成评论的SpannableStringBuilder内容
	 * 
	 * @param subCommentItem
	 * @param position
	 * @return
	 */
	private SpannableStringBuilder buildSubCommentText(SubCommentDataStruct subCommentItem,int position, TextView textView, CommunityCommentViewHolder holder) 
	{
		SpannableStringBuilder ssb = new SpannableStringBuilder();
		String content = "";
		if (!subCommentItem.mIsAnonymous)
		{
			content = subCommentItem.mUserName;
		}
		else
		{
			// The real name is replaced only when an anonymous sub-comment comes from the host,
			// with the name chosen by mUserSex.
			if(hostId!=null&&hostId.equals(subCommentItem.mUserId))
			{
				if(subCommentItem.mUserSex.equals(BBSDataStruct.AUTHOR_SEX_MALE))
				{
					content = BBSConstants.getMaleAnonymousName();
				}
				else
				{
					content = BBSConstants.getFemaleAnonymousName();
				}
			}
			else 
			{
				content = subCommentItem.mUserName;
			}
		}
		SpannableString ss1 = new SpannableString(content);
		ss1.setSpan(new UserNameSpan(this, subCommentItem), 0, ss1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		ssb.append(ss1);

		// Only sub-comments of reply type get the "回复" part and a clickable target name.
		if (subCommentItem.mType.equals(BBSDataStruct.SUBCOMMENT_TYPE_REPLY))
		{
			ssb.append(" ");
			ssb.append("回复");
			ssb.append(" ");
			String toUser = "";
			if (!subCommentItem.mIsAnonymous)
			{
				toUser = subCommentItem.mToUserName;
			}
			else
			{
				// The target is masked only when this reply is anonymous and the target name
				// equals authorName.
				if(authorName!=null&&authorName.equals(subCommentItem.mToUserName))
				{
					if(subCommentItem.mToUserSex.equals(BBSDataStruct.AUTHOR_SEX_MALE))
					{
						toUser = BBSConstants.getMaleAnonymousName();
					}
					else
					{
						toUser = BBSConstants.getFemaleAnonymousName();
					}
				}
				else 
				{
					toUser = subCommentItem.mToUserName;
				}
			}
			SpannableString ss2 = new SpannableString(toUser);
			ss2.setSpan(new ToUserNameSpan(this, subCommentItem), 0, ss2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			ssb.append(ss2);
		}
		ssb.append(":");
		// The span is set on the object returned by the cache, and the same content is passed with
		// the same argument as the floor body.
		SpannableString ss3 = BBSSpannableStringMemCache.getSpannableString(activity, subCommentItem.mContent, 45);
		ss3.setSpan(new ForegroundColorSpan(Color.parseColor("#625e59")), 0, ss3.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		ForegroundColorSpan time = new ForegroundColorSpan(Color.parseColor("#acacac"));
		RelativeSizeSpan sizeSpan = new RelativeSizeSpan(0.8f);
		ssb.append(ss3);
		ssb.append(" ");
		SpannableString ss4 = new SpannableString(ForumPostUtil.getPostTimeFromPiggyDate(subCommentItem.mDate));
		ss4.setSpan(time, 0, ss4.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		ss4.setSpan(sizeSpan, 0, ss4.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		ssb.append(ss4);

		return ssb;
	}

	/**
	 * Inflates a new line view on every call, so callers must clear topLayout first to avoid
	 * duplicate lines.
	 */
	public void addShowComment(LinearLayout topLayout, int commentId, SubCommentDataStruct subCommentItem, int position,CommunityCommentViewHolder holder)
	{
		View item = View.inflate(activity, R.layout.community_topic_sub_comment_layout, null);
		TextView textView = (TextView) item.findViewById(R.id.community_topic_sub_comment_tv);
		textView.setText(buildSubCommentText(subCommentItem, position, textView, holder));
		textView.setHighlightColor(0); // 背景透明
		// Without LinkMovementMethod the UserNameSpan and ToUserNameSpan inside the text would not
		// receive taps.
		textView.setMovementMethod(LinkMovementMethod.getInstance());
		topLayout.addView(item);
		textView.setOnClickListener(new SubCommentClickListener(this, subCommentItem, item, holder, position));
		// The click and long-click listeners are bound to the TextView after the line is added.
		textView.setOnLongClickListener(new SubCommentLongClickListener(this, subCommentItem, commentId, position));
	}
	
	/**
	 * 用缩放动画来播放点赞动画
	 */
	private void playZanAnimation(View image, CommentDataStruct item)
	{
		// Scales from 1 to 1.5 around the view's centre for 300ms and is not kept at the end;
		// ZanAnimationListener receives the comment.
		ScaleAnimation scaleAnim = new ScaleAnimation(1, 1.5f, 1, 1.5f, Animation.RELATIVE_TO_SELF, 0.5f,Animation.RELATIVE_TO_SELF, 0.5f);
		scaleAnim.setAnimationListener(new ZanAnimationListener(this, item));
		scaleAnim.setFillAfter(false);
		scaleAnim.setDuration(300);
		image.startAnimation(scaleAnim);
	}
	
	/**
	 * Toggles the comment report popup: a call while it is showing dismisses it, otherwise it
	 * opens centred on hostView.
	 */
	void showCommentReportPopup(CommentDataStruct commentItem)
	{

		// Requires the activity to be a CommunityTopicActivity; any other Activity makes this cast
		// throw ClassCastException.
		CommunityTopicActivity topicActivity = (CommunityTopicActivity) activity;

		// A background drawable is set so that touches outside the popup can dismiss it.
		if (commentReportPopup == null)
		{
			View popupTestAddView = inflater.inflate(R.layout.community_topic_floor_report_dialog_layout, null, false);
			commentReportPopup = new PopupWindow(popupTestAddView, LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
			commentReportPopup.setBackgroundDrawable(new BitmapDrawable());
			commentReportPopup.setOutsideTouchable(true);
			commentReportPopup.setTouchable(true);
		}

		View contentView = commentReportPopup.getContentView();
		TableRow tl1 = (TableRow) contentView.findViewById(R.id.community_topic_floor_report_item_tl_1);
		TableRow tl2 = (TableRow) contentView.findViewById(R.id.community_topic_floor_report_item_tl_2);
		TableRow tl3 = (TableRow) contentView.findViewById(R.id.community_topic_floor_report_item_tl_3);
		TableRow tl4 = (TableRow) contentView.findViewById(R.id.community_topic_floor_report_item_tl_4);
		// A new listener is bound on every show so the rows report the comment the user just
		// long-pressed, not an earlier one.
		ReportItemClickListener listener = new ReportItemClickListener(commentItem.mCommentId);
		tl1.setOnClickListener(listener);
		tl2.setOnClickListener(listener);
		tl3.setOnClickListener(listener);
		tl4.setOnClickListener(listener);
		
		//设置PopupWindow的关闭回调函数
		commentReportPopup.setOnDismissListener(new CommentPopupDismissListener(this, topicActivity));
		
		//浮出动画
		if (commentReportPopup.isShowing())
		{
			commentReportPopup.dismiss();
		}
		else
		{	
			// Animates from 1 to 0.7 over 200ms; ReplyPopupAlphaListener gets the activity to
			// apply each update.
			ObjectAnimator anim = ObjectAnimator.ofFloat(hostView, "bbb", new float[] {1f, 0.7f}).setDuration(200);
			anim.addUpdateListener(new ReplyPopupAlphaListener(this, topicActivity));
			anim.start();
			
			// 以某个view为中心
			commentReportPopup.showAtLocation(hostView, Gravity.CENTER, 0, 0);
		}
	}
	
	/**
	 * Works like showCommentReportPopup, but the listener also carries the sub-comment index
	 * within the floor.
	 */
	void showSubCommentReportPopup(int commentId,int index) 
	{
		CommunityTopicActivity topicActivity = (CommunityTopicActivity) activity;

		if (subCommentReportPopup == null)
		{
			View popupTestAddView = inflater.inflate(R.layout.community_topic_floor_report_dialog_layout, null, false);
			subCommentReportPopup = new PopupWindow(popupTestAddView, LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
			subCommentReportPopup.setBackgroundDrawable(new BitmapDrawable());
			subCommentReportPopup.setOutsideTouchable(true);
			subCommentReportPopup.setTouchable(true);
		}
		
		View contentView = subCommentReportPopup.getContentView();
		TableRow tl1 = (TableRow) contentView.findViewById(R.id.community_topic_floor_report_item_tl_1);
		TableRow tl2 = (TableRow) contentView.findViewById(R.id.community_topic_floor_report_item_tl_2);
		TableRow tl3 = (TableRow) contentView.findViewById(R.id.community_topic_floor_report_item_tl_3);
		TableRow tl4 = (TableRow) contentView.findViewById(R.id.community_topic_floor_report_item_tl_4);
		ReportItemClickListener listener = new ReportItemClickListener(commentId, index);
		tl1.setOnClickListener(listener);
		tl2.setOnClickListener(listener);
		tl3.setOnClickListener(listener);
		tl4.setOnClickListener(listener);
		
		subCommentReportPopup.setOnDismissListener(new SubPopupDismissListener(this, topicActivity));
		
		//浮出动画
		if (subCommentReportPopup.isShowing())
		{
			subCommentReportPopup.dismiss();
		}
		else
		{	
			// This animator runs from 1 to 0.5 over 250ms and uses a separate update listener.
			ObjectAnimator anim = ObjectAnimator.ofFloat(hostView, "ofFloat", new float[] {1f, 0.5f}).setDuration(250);
			anim.addUpdateListener(new ReplyPopupShowAlphaListener(this, topicActivity));
			anim.start();
		}
		
		// 以某个view为中心
		subCommentReportPopup.showAtLocation(hostView, Gravity.CENTER, 0, 0);
	}
	
	/**
	 * Does nothing when the popup was never created or is already hidden.
	 */
	private void dismissSubCommentReportPopup()
	{
		if (subCommentReportPopup != null && subCommentReportPopup.isShowing())
		{
			subCommentReportPopup.dismiss();
		}
	}

	/** 返回内部列表项 */
	public List<CommentDataStruct> getDataList()
	{
		return this.commentList;
	}

	/** 刷新 */
	public void refresh()
	{
		notifyDataSetChanged();
	}
	
	/**
	 * The flag is forwarded only when the host activity is a CommunityTopicActivity; otherwise it
	 * is dropped.
	 */
	void setSendingComment(boolean flag) 
	{
		if(activity!=null&&activity instanceof CommunityTopicActivity)
		{
			((CommunityTopicActivity)activity).setIsSendComment(flag);
		}
	}

	/** 转化时间类型为显示值 */
	public String convertDateToShowTime(String time)
	{
		// Joins the parsed year, month and day with hyphens and drops any time part.
		PiggyDateStruct piggyDate = PiggyDate.parseServerDate(time);
		String showTime = piggyDate.mYear + "-" + piggyDate.mMonth + "-" + piggyDate.mDay;
		return showTime;
	}
	
	/**
	 * The constructor chosen sets the mode: one argument reports a floor, two arguments report a
	 * sub-comment at the given index.
	 */
	class ReportItemClickListener implements View.OnClickListener
	{
		private boolean isCommentReport = true;
		private int commentId;
		private int subCommentIndex;
		
		public ReportItemClickListener(int commentId)
		{
			this.isCommentReport = true;
			this.commentId = commentId;
		}
		
		public ReportItemClickListener(int commentId, int index)
		{
			this.isCommentReport = false;
			this.commentId = commentId;
			this.subCommentIndex = index;
		}
		
		@Override
		public void onClick(View v) 
		{
			// Each of the four table rows maps to one report type (advertise, yellow, abuse,
			// illegal) in the same order for both modes.
			switch (v.getId())
			{
			case R.id.community_topic_floor_report_item_tl_1:
				if(isCommentReport)
				{
					topicActivity.reportComment(commentId, BBSDataStruct.REPORT_TYPE_ADVERTISE);
				}
				else
				{
					topicActivity.reportSubComment(commentId, subCommentIndex, BBSDataStruct.REPORT_TYPE_ADVERTISE);
				}
				break;
			case R.id.community_topic_floor_report_item_tl_2:
				if(isCommentReport)
				{
					topicActivity.reportComment(commentId, BBSDataStruct.REPORT_TYPE_YELLOW);
				}
				else
				{
					topicActivity.reportSubComment(commentId, subCommentIndex, BBSDataStruct.REPORT_TYPE_YELLOW);
				}
				break;
			case R.id.community_topic_floor_report_item_tl_3:
				if(isCommentReport)
				{
					topicActivity.reportComment(commentId, BBSDataStruct.REPORT_TYPE_ABUSE);
				}
				else
				{
					topicActivity.reportSubComment(commentId, subCommentIndex, BBSDataStruct.REPORT_TYPE_ABUSE);
				}
				break;
			case R.id.community_topic_floor_report_item_tl_4:
				if(isCommentReport)
				{
					topicActivity.reportComment(commentId, BBSDataStruct.REPORT_TYPE_ILLEGAL);
				}
				else
				{
					topicActivity.reportSubComment(commentId, subCommentIndex, BBSDataStruct.REPORT_TYPE_ILLEGAL);
				}
				break;

			default:
				break;
			}
			
			// The matching popup is dismissed after any click, including ids that match no case.
			if(isCommentReport)
			{
				if (commentReportPopup != null)
				{
					commentReportPopup.dismiss();
				}
			}
			else
			{
				if (subCommentReportPopup != null)
				{
					subCommentReportPopup.dismiss();
				}
			}
		}
	}

	/**
	 * Also handles the delete dialog's buttons, which are told apart by the same id switch as the
	 * row views.
	 */
	class FloorItemClickListener implements android.view.View.OnClickListener
	{
		Context context;
		CommunityCommentViewHolder holder;
		CommentDataStruct commentItem;
		
		public FloorItemClickListener(Context context, CommunityCommentViewHolder holder, CommentDataStruct commentItem)
		{
			this.context = context;
			this.holder = holder;
			this.commentItem = commentItem;
		} 
		
		@Override
		public void onClick(View v) 
		{ 
			switch (v.getId())
			{
			case R.id.community_topic_floor_item_parent_layout:
				// When the keyboard is up, the first tap only hides it and sets the sending flag,
				// and the floor reply is not opened.
				if (CommonUtils.isSoftKeyBoardShow(context, inputEditText))//触发键盘隐藏
				{
					CommonUtils.hideSoftKeyboard(context, holder.replyLayout);
					setSendingComment(true);
				}
				else
				{
					// The offset is the row height minus the sub-comment block minus 7dp, e.g.
					// 300px − 120px − 14px (7dp at density 2) = 166px.
					int y = holder.replyLayout.getHeight() - holder.topLayout.getHeight()-ScreenUtils.dip2px(context, 7);
					// The position is looked up by equality at click time; indexOf returns -1 if
					// the comment is no longer in the list.
					topicActivity.showFloorComment(commentList.indexOf(commentItem),commentItem, y);
				}
				break;
			case R.id.community_topic_floor_content_tv:
				int y = holder.replyLayout.getHeight() - holder.topLayout.getHeight()-ScreenUtils.dip2px(context, 7);
				topicActivity.showFloorComment(commentList.indexOf(commentItem),commentItem, y);
				break;
			case R.id.community_topic_floor_zan_heart_iv:
				// Tapping the heart only starts the scale animation; the comment goes to the
				// animation listener.
				playZanAnimation(v, commentItem);
				break;
			// The dialog is dismissed and cleared before deleteComment runs, so deletion still
			// happens when deleteDialog is null.
			case R.id.custom_ios_dialog_confirm_btn:
				if(deleteDialog!=null)
				{
					deleteDialog.getDialog().dismiss();
					deleteDialog = null;
				}
				topicActivity.deleteComment(commentItem);
				break;
			case R.id.custom_ios_dialog_cancel_btn:
				if(deleteDialog!=null)
				{
					deleteDialog.getDialog().dismiss();
					deleteDialog = null;
				}
				break;
			}
		}
	}
}
