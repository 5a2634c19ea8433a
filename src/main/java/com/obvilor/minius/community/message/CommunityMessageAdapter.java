/*
 * Feeds a list of community notices: each row shows who acted, the message text, a digest of the
 * original post or comment and, for comments, a photo grid. getView reuses rows through a view
 * holder, and bindMessageContent fills them according to the message's mType, across five kinds.
 * Each bind attaches a fresh MessageCardListener. It sends a tap on the digest area to
 * handleMessageClick and a tap on the row body to openMessageDetail, and it turns a long press on
 * either area into a delete prompt. deleteShowPosition is state shared by these paths: while it is
 * zero or more, a tap on the body only resets it and redraws instead of opening a screen.
 */
package com.obvilor.minius.community.message;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brarano.lovershouse.R;
import com.obvilor.minius.activitymanager.MyActivityManager;
import com.obvilor.minius.community.BBSCommonInfo;
import com.obvilor.minius.community.BBSConstants;
import com.obvilor.minius.community.BBSSpannableStringMemCache;
import com.obvilor.minius.community.CommunityFloorDetailActivity;
import com.obvilor.minius.community.CommunityImageCache;
import com.obvilor.minius.community.forum.ForumPostUtil;
import com.obvilor.minius.community.topic.CommunityTopicActivity;
import com.obvilor.minius.community.topic.TopicCommentPhotoGridViewAdapter;
import com.obvilor.minius.layoututils.dialog.XNCommonDeleteAlert;
import com.obvilor.minius.layoututils.face.FaceConversionUtil;
import com.obvilor.service.bbs.BBSDataStruct;
import com.obvilor.service.bbs.BBSFileManager;
import com.obvilor.utils.choosepic.NoScrollGridView;
import com.obvilor.utils.dateUtils.PiggyDate;

import java.util.ArrayList;
import java.util.List;

/**
 * Every bind casts the context to CommunityMessageActivity to build the photo grid adapter, so
 * this adapter must be created with that activity as its context or binding throws a
 * ClassCastException.
 */
public class CommunityMessageAdapter extends BaseAdapter{


	/**
	 * Used for inflation, resources, toasts and intents, and cast to the hosting activity for
	 * photo adapters and deletion.
	 */
	private Context context;
	/**
	 * Held by reference, so the adapter shows whatever the caller's list holds at the next redraw.
	 */
	private List<BBSDataStruct.BaseMsgDataStruct> msgList;
	private LayoutInflater inflater;
	/**
	 * -1 marks that no row is in delete mode; openMessageDetail treats any negative value the same
	 * way.
	 */
	private int deleteShowPosition = -1;

	public CommunityMessageAdapter(Context context, List<BBSDataStruct.BaseMsgDataStruct> msgList) {
		this.context = context;
		this.msgList = msgList;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// An empty list gives zero rows, and getView is then never called.
		return msgList.size();
	}

	@Override
	public Object getItem(int position) {
		return msgList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the index, so ids shift for every row after a removed message.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// position comes from the list view and is always below getCount, so the lookup stays in
		// range while msgList is unchanged between notify calls.
		BBSDataStruct.BaseMsgDataStruct message = this.msgList.get(position);
		MessageViewHolder holder = null;
		// On a fresh row the views are looked up once and stored; a recycled row gets them back
		// from its tag, which skips findViewById on scroll.
		if(convertView == null)
		{
			holder = new MessageViewHolder();
			// Inflating with a null parent means the item root's XML layout params are not
			// resolved against the list.
			convertView = inflater.inflate(R.layout.community_message_list_item, null);
			holder.replyContentText = (TextView)convertView.findViewById(R.id.community_message_reply_content_tv);
			holder.headerImage = (ImageView)convertView.findViewById(R.id.community_message_header_iv);

			holder.originContentLayout = (LinearLayout)convertView.findViewById(R.id.community_message_origin_content_ll);
			holder.originContentText = (TextView)convertView.findViewById(R.id.community_message_origin_content_tv);
			holder.nickNameText = (TextView)convertView.findViewById(R.id.community_message_nick_name_tv);
			holder.officialBadgeImage = (ImageView)convertView.findViewById(R.id.community_message_list_item_official_badge_iv);
			holder.contentLayout = (RelativeLayout)convertView.findViewById(R.id.community_message_item_content_rl);
			holder.picGridView = (NoScrollGridView)convertView.findViewById(R.id.community_message_pic_gv);

			holder.dateText = (TextView)convertView.findViewById(R.id.community_message_date_tv);

			convertView.setTag(holder);
		}
		else
		{
			holder = (MessageViewHolder)convertView.getTag();
		}

		// The date is set for every message before the type-specific binding, whatever the type.
		holder.dateText.setText(ForumPostUtil.getPostTimeFromPiggyDate(message.mDate));
		bindMessageContent(message, holder);

		// A new listener is built on each bind because a recycled row would otherwise act on the
		// message it showed before.
		MessageCardListener listener = new MessageCardListener(message, holder);

		// The body and the digest area both get click and long-click handling from the same
		// listener, which tells them apart by view id.
		holder.contentLayout.setOnLongClickListener(listener);
		holder.originContentLayout.setOnClickListener(listener);
		holder.originContentLayout.setOnLongClickListener(listener);
		holder.contentLayout.setOnClickListener(listener);

		return convertView;
	}

	/**
	 * Each branch sets every holder view it needs, because rows are recycled across message types.
	 * mType must be non-null, since equals is called on it. A type matching none of the five
	 * branches changes no view here, so the row keeps what its previous message set, apart from
	 * the date.
	 */
	private void bindMessageContent(BBSDataStruct.BaseMsgDataStruct message, MessageViewHolder holder)
	{
		// System notices hide the digest area, show the official badge and use a fixed name, color
		// and header image instead of user info.
		if(message.mType.equals(BBSDataStruct.MSG_TYPE_SYS))
		{
			BBSDataStruct.SysMsgDataStruct messageDetail = (BBSDataStruct.SysMsgDataStruct)(message);
			holder.originContentLayout.setVisibility(View.GONE);
			holder.officialBadgeImage.setVisibility(View.VISIBLE);
			holder.picGridView.setVisibility(View.INVISIBLE);
			// The photo grid is hidden, and an empty photo adapter is built so that no old
			// pictures remain. It is set on the grid, as in the comment
			// and sub-comment branches.
			holder.picGridView.setAdapter(new TopicCommentPhotoGridViewAdapter((CommunityMessageActivity)this.context, 
					holder.picGridView, 
					new ArrayList<String>(), 
					""));

			// Up to three lines of text, with expression codes converted at size 48 before
			// display.
			holder.replyContentText.setMaxLines(3);
			holder.replyContentText.setText(FaceConversionUtil.getInstace().getExpressionString(this.context, messageDetail.mContent, 48));
			holder.replyContentText.setVisibility(View.VISIBLE);

			holder.nickNameText.setText("\u5c0f\u732a\u59b9\u59b9");
			holder.headerImage.setImageResource(R.drawable.community_official_miss_piggy_header);
			holder.nickNameText.setTextColor(Color.parseColor("#fea1b5"));
		}
		else if(message.mType.equals(BBSDataStruct.MSG_TYPE_POSTSUPP))
		{
			// Post support notices show one line of content above the post digest. The name and
			// avatar rules below repeat in the other three user branches.
			BBSDataStruct.PostSuppMsgDataStruct messageDetail = (BBSDataStruct.PostSuppMsgDataStruct)(message);
			holder.replyContentText.setMaxLines(1);
			holder.replyContentText.setVisibility(View.VISIBLE);
			holder.officialBadgeImage.setVisibility(View.GONE);
			holder.picGridView.setVisibility(View.INVISIBLE);
			holder.picGridView.setAdapter(new TopicCommentPhotoGridViewAdapter((CommunityMessageActivity)this.context, 
					holder.picGridView, 
					new ArrayList<String>(), 
					""));
			// The digest goes through the spannable cache at size 48, the same size the text
			// fields use elsewhere in this adapter.
			SpannableString spannableString = BBSSpannableStringMemCache.getSpannableString(this.context, messageDetail.mDigest, 48);

			holder.originContentLayout.setVisibility(View.VISIBLE);
			holder.originContentText.setText(spannableString);
			holder.replyContentText.setText(messageDetail.mContent);
			// Only a value equal to AUTHOR_SEX_MALE takes the male path, and any other value,
			// including an unexpected one, falls to the female path. For example, a male anonymous
			// author shows the male anonymous name in the anonymous color, and a female named
			// author shows her own user name.
			if(messageDetail.mUserInfo.mUserSex.equals(BBSDataStruct.AUTHOR_SEX_MALE))
			{
				if(messageDetail.mIsAnonymous)
				{
					holder.nickNameText.setText(BBSConstants.getMaleAnonymousName());
					holder.nickNameText.setTextColor(Color.parseColor("#d08fff"));
				}
				else
				{
					holder.nickNameText.setText(messageDetail.mUserInfo.mUserName);
					holder.nickNameText.setTextColor(Color.parseColor("#a1d3fe"));
				}
			}
			else
			{
				if(messageDetail.mIsAnonymous)
				{
					holder.nickNameText.setText(BBSConstants.getFemaleAnonymousName());
					holder.nickNameText.setTextColor(Color.parseColor("#d08fff"));
				}
				else
				{
					holder.nickNameText.setText(messageDetail.mUserInfo.mUserName);
					holder.nickNameText.setTextColor(Color.parseColor("#fea1b5"));
				}
			}
			// The background is cleared before the image is chosen so that nothing from an earlier
			// bind shows around the rounded avatar.
			holder.headerImage.setBackgroundColor(this.context.getResources().getColor(R.color.transparent));
			if(messageDetail.mIsAnonymous)
			{
				holder.headerImage.setImageResource(R.drawable.user_anonymous_photo);
			}
			else
			{
				// The rounded avatar comes from the image cache by its local head-picture path. A
				// null result, which means no bitmap is available yet, falls back to a default
				// picture chosen by sex.
				Bitmap headBmp = CommunityImageCache.getInstance().getRoundBitmap(BBSFileManager.getPicPath(BBSDataStruct.PIC_TYPE_HEAD, messageDetail.mUserInfo.mPicUrlName));
				if(headBmp != null)
				{
					holder.headerImage.setImageBitmap(headBmp);
				}
				else
				{
					if(messageDetail.mUserInfo.mUserSex.equals(BBSDataStruct.AUTHOR_SEX_MALE))
					{
						holder.headerImage.setImageResource(R.drawable.user_default_boy_photo);
					}
					else
					{
						holder.headerImage.setImageResource(R.drawable.user_default_girl_photo);
					}
				}
			}
		}
		else if(message.mType.equals(BBSDataStruct.MSG_TYPE_COMMENTSUPP))
		{
			// Comment support notices bind exactly like post support: one line of content, the
			// digest, and the same name and avatar rules.
			BBSDataStruct.CommentSuppMsgDataStruct messageDetail = (BBSDataStruct.CommentSuppMsgDataStruct)(message);
			holder.replyContentText.setMaxLines(1);
			holder.replyContentText.setVisibility(View.VISIBLE);
			holder.officialBadgeImage.setVisibility(View.GONE);
			holder.picGridView.setVisibility(View.INVISIBLE);
			TopicCommentPhotoGridViewAdapter adapter = new TopicCommentPhotoGridViewAdapter(
					(CommunityMessageActivity)this.context, 
					holder.picGridView, 
					new ArrayList<String>(), 
					"");
			holder.picGridView.setAdapter(adapter);
			SpannableString spannableString = BBSSpannableStringMemCache.getSpannableString(this.context, messageDetail.mDigest, 48);

			holder.originContentLayout.setVisibility(View.VISIBLE);
			holder.originContentText.setText(spannableString);
			holder.replyContentText.setText(messageDetail.mContent);
			if(messageDetail.mUserInfo.mUserSex.equals(BBSDataStruct.AUTHOR_SEX_MALE))
			{
				if(messageDetail.mIsAnonymous)
				{
					holder.nickNameText.setText(BBSConstants.getMaleAnonymousName());
					holder.nickNameText.setTextColor(Color.parseColor("#d08fff"));
				}
				else
				{
					holder.nickNameText.setText(messageDetail.mUserInfo.mUserName);
					holder.nickNameText.setTextColor(Color.parseColor("#a1d3fe"));
				}
			}
			else
			{
				if(messageDetail.mIsAnonymous)
				{
					holder.nickNameText.setText(BBSConstants.getFemaleAnonymousName());
					holder.nickNameText.setTextColor(Color.parseColor("#d08fff"));
				}
				else
				{
					holder.nickNameText.setText(messageDetail.mUserInfo.mUserName);
					holder.nickNameText.setTextColor(Color.parseColor("#fea1b5"));
				}
			}
			holder.headerImage.setBackgroundColor(this.context.getResources().getColor(R.color.transparent));
			if(messageDetail.mIsAnonymous)
			{
				holder.headerImage.setImageResource(R.drawable.user_anonymous_photo);
			}
			else
			{
				Bitmap headBmp = CommunityImageCache.getInstance().getRoundBitmap(BBSFileManager.getPicPath(BBSDataStruct.PIC_TYPE_HEAD, messageDetail.mUserInfo.mPicUrlName));
				if(headBmp != null)
				{
					holder.headerImage.setImageBitmap(headBmp);
				}
				else
				{
					if(messageDetail.mUserInfo.mUserSex.equals(BBSDataStruct.AUTHOR_SEX_MALE))
					{
						holder.headerImage.setImageResource(R.drawable.user_default_boy_photo);
					}
					else
					{
						holder.headerImage.setImageResource(R.drawable.user_default_girl_photo);
					}
				}
			}
		}
		else if(message.mType.equals(BBSDataStruct.MSG_TYPE_COMMENT))
		{
			// Comment notices are the only type that can show photos. Their content line count
			// depends on whether there is text.
			final BBSDataStruct.CommentMsgDataStruct messageDetail = (BBSDataStruct.CommentMsgDataStruct)(message);
			// With empty content the text view is hidden with zero lines, but setText below still
			// runs, so the view holds the empty string.
			if(messageDetail.mContent.length()>0)
			{
				holder.replyContentText.setMaxLines(3);
				holder.replyContentText.setVisibility(View.VISIBLE);
			}
			else
			{
				holder.replyContentText.setMaxLines(0);
				holder.replyContentText.setVisibility(View.GONE);
			}
			SpannableString spannableString3 = BBSSpannableStringMemCache.getSpannableString(this.context, messageDetail.mContent, 48);
			holder.replyContentText.setText(spannableString3);

			holder.officialBadgeImage.setVisibility(View.GONE);
			// With no photo names, the grid stays invisible and gets an empty adapter. Otherwise
			// it is made visible with the names and host, and item click and long-click listeners
			// are attached for this message.
			if(messageDetail.mPicUrlNameList.size() <= 0)
			{
				holder.picGridView.setVisibility(View.INVISIBLE);

				TopicCommentPhotoGridViewAdapter adapter = new TopicCommentPhotoGridViewAdapter(
						(CommunityMessageActivity)this.context, 
						holder.picGridView, 
						new ArrayList<String>(), 
						"");
				holder.picGridView.setAdapter(adapter);
			}
			else
			{
				holder.picGridView.setVisibility(View.VISIBLE);

				TopicCommentPhotoGridViewAdapter adapter = new TopicCommentPhotoGridViewAdapter(
						(CommunityMessageActivity)this.context, 
						holder.picGridView, 
						messageDetail.mPicUrlNameList, 
						messageDetail.mPicUrlHost);
				holder.picGridView.setAdapter(adapter);

				// These listeners get the adapter and the message, so a photo tap or long press is
				// handled per message rather than per row.
				holder.picGridView.setOnItemLongClickListener(new MessageLongClickListener(this, message));
				holder.picGridView.setOnItemClickListener(new MessageItemClickListener(this, message));
			}

			// The digest of the commented post is bound after the photos and is always visible for
			// this type.
			SpannableString spannableString = BBSSpannableStringMemCache.getSpannableString(this.context, messageDetail.mDigest, 48);

			holder.originContentLayout.setVisibility(View.VISIBLE);
			holder.originContentText.setText(spannableString);
			if(messageDetail.mUserInfo.mUserSex.equals(BBSDataStruct.AUTHOR_SEX_MALE))
			{
				if(messageDetail.mIsAnonymous)
				{
					holder.nickNameText.setText(BBSConstants.getMaleAnonymousName());
					holder.nickNameText.setTextColor(Color.parseColor("#d08fff"));
				}
				else
				{
					holder.nickNameText.setText(messageDetail.mUserInfo.mUserName);
					holder.nickNameText.setTextColor(Color.parseColor("#a1d3fe"));
				}
			}
			else
			{
				if(messageDetail.mIsAnonymous)
				{
					holder.nickNameText.setText(BBSConstants.getFemaleAnonymousName());
					holder.nickNameText.setTextColor(Color.parseColor("#d08fff"));
				}
				else
				{
					holder.nickNameText.setText(messageDetail.mUserInfo.mUserName);
					holder.nickNameText.setTextColor(Color.parseColor("#fea1b5"));
				}
			}
			holder.headerImage.setBackgroundColor(this.context.getResources().getColor(R.color.transparent));
			if(messageDetail.mIsAnonymous)
			{
				holder.headerImage.setImageResource(R.drawable.user_anonymous_photo);
			}
			else
			{
				Bitmap headBmp = CommunityImageCache.getInstance().getRoundBitmap(BBSFileManager.getPicPath(BBSDataStruct.PIC_TYPE_HEAD, messageDetail.mUserInfo.mPicUrlName));
				if(headBmp != null)
				{
					holder.headerImage.setImageBitmap(headBmp);
				}
				else
				{
					if(messageDetail.mUserInfo.mUserSex.equals(BBSDataStruct.AUTHOR_SEX_MALE))
					{
						holder.headerImage.setImageResource(R.drawable.user_default_boy_photo);
					}
					else
					{
						holder.headerImage.setImageResource(R.drawable.user_default_girl_photo);
					}
				}
			}
		}			
		else if(message.mType.equals(BBSDataStruct.MSG_TYPE_SUBCOMMENT))
		{
			// Sub-comment notices always show up to three lines of text, even when it is empty,
			// and never show photos.
			final BBSDataStruct.SubCommentMsgDataStruct messageDetail = (BBSDataStruct.SubCommentMsgDataStruct)(message);

			holder.replyContentText.setMaxLines(3);
			holder.replyContentText.setVisibility(View.VISIBLE);
			SpannableString spannableString3 = BBSSpannableStringMemCache.getSpannableString(this.context, messageDetail.mContent, 48);
			holder.replyContentText.setText(spannableString3);

			holder.officialBadgeImage.setVisibility(View.GONE);
			holder.picGridView.setVisibility(View.INVISIBLE);
			TopicCommentPhotoGridViewAdapter adapter = new TopicCommentPhotoGridViewAdapter(
					(CommunityMessageActivity)this.context, 
					holder.picGridView, 
					new ArrayList<String>(), 
					"");
			holder.picGridView.setAdapter(adapter);

			SpannableString spannableString = BBSSpannableStringMemCache.getSpannableString(this.context, messageDetail.mDigest, 48);

			holder.originContentLayout.setVisibility(View.VISIBLE);
			holder.originContentText.setText(spannableString);
			if(messageDetail.mUserInfo.mUserSex.equals(BBSDataStruct.AUTHOR_SEX_MALE))
			{
				if(messageDetail.mIsAnonymous)
				{
					holder.nickNameText.setText(BBSConstants.getMaleAnonymousName());
					holder.nickNameText.setTextColor(Color.parseColor("#d08fff"));
				}
				else
				{
					holder.nickNameText.setText(messageDetail.mUserInfo.mUserName);
					holder.nickNameText.setTextColor(Color.parseColor("#a1d3fe"));
				}
			}
			else
			{
				if(messageDetail.mIsAnonymous)
				{
					holder.nickNameText.setText(BBSConstants.getFemaleAnonymousName());
					holder.nickNameText.setTextColor(Color.parseColor("#d08fff"));
				}
				else
				{
					holder.nickNameText.setText(messageDetail.mUserInfo.mUserName);
					holder.nickNameText.setTextColor(Color.parseColor("#fea1b5"));
				}
			}
			holder.headerImage.setBackgroundColor(this.context.getResources().getColor(R.color.transparent));
			if(messageDetail.mIsAnonymous)
			{
				holder.headerImage.setImageResource(R.drawable.user_anonymous_photo);
			}
			else
			{
				Bitmap headBmp = CommunityImageCache.getInstance().getRoundBitmap(BBSFileManager.getPicPath(BBSDataStruct.PIC_TYPE_HEAD, messageDetail.mUserInfo.mPicUrlName));
				if(headBmp != null)
				{
					holder.headerImage.setImageBitmap(headBmp);
				}
				else
				{
					if(messageDetail.mUserInfo.mUserSex.equals(BBSDataStruct.AUTHOR_SEX_MALE))
					{
						holder.headerImage.setImageResource(R.drawable.user_default_boy_photo);
					}
					else
					{
						holder.headerImage.setImageResource(R.drawable.user_default_girl_photo);
					}
				}
			}
		}
	}


	/**
	 * The message is passed to the hosting activity for deletion only when the context is a
	 * CommunityMessageActivity; with any other context the call does nothing.
	 */
	void deletePushMsg(BBSDataStruct.BaseMsgDataStruct message)
	{
		if(this.context instanceof CommunityMessageActivity)
		{
			((CommunityMessageActivity)this.context).deleteMessage(message);
		}
	}

	/**
	 * Holds the message and holder from a single bind, so each row's taps act on the message that
	 * row currently shows.
	 */
	class MessageCardListener implements View.OnClickListener, View.OnLongClickListener
	{
		final CommunityMessageAdapter adapter = CommunityMessageAdapter.this;
		BBSDataStruct.BaseMsgDataStruct message;
		MessageViewHolder holder;

		public MessageCardListener(BBSDataStruct.BaseMsgDataStruct message, MessageViewHolder holder)
		{
			this.message = message;
			this.holder = holder;
		}

		@Override
		public boolean onLongClick(View v)
		{
			// Returns true only for the two card areas, which consumes the long press so Android
			// does not follow it with a click.
			boolean isDeal = false;

			switch(v.getId())
			{
			case R.id.community_message_origin_content_ll:
			case R.id.community_message_item_content_rl:
			{
				//删除对话
				isDeal = true;
				// The prompt opens on the top activity tracked by MyActivityManager, and the
				// confirm action is an AdapterDeleteRunnable built on this listener, giving it
				// access to the message.
				XNCommonDeleteAlert.showAlert(MyActivityManager.getInstance().getTop(),"删除该条消息", new AdapterDeleteRunnable(this));
				break;
			}
			default:
				break;
			}

			return isDeal;
		}

		@Override
		public void onClick(View v)
		{
			// The digest area and the row body lead to different screens; any other view id is
			// ignored.
			switch(v.getId())
			{
			case R.id.community_message_origin_content_ll:
				handleMessageClick(this.message);
				break;
			case R.id.community_message_item_content_rl:
				openMessageDetail(this.message);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Runs on a tap on the digest area. A deleted message only gets a toast and a redraw;
	 * otherwise the screen depends on the type.
	 */
	void handleMessageClick(BBSDataStruct.BaseMsgDataStruct message)
	{
		if(message.mIsDeleted)
		{
			// Leaving delete mode before redrawing means no row is left in that state after the
			// toast.
			setCurrentDeleteShowPosition(-1);
			Toast.makeText(this.context, "该内容已被删除！", Toast.LENGTH_SHORT).show();
			refresh();
		}
		else
		{
			Intent intent = null;
			// System notices open the official message screen with the text under the key
			// "content". The other four types open the topic screen with their topic and post id.
			if(message.mType.equals(BBSDataStruct.MSG_TYPE_SYS))
			{
				BBSDataStruct.SysMsgDataStruct messageDetail = (BBSDataStruct.SysMsgDataStruct)(message);
				intent = new Intent(this.context, CommunityOfficialMessageActivity.class);
				intent.putExtra("content", messageDetail.mContent);
			}
			else if(message.mType.equals(BBSDataStruct.MSG_TYPE_POSTSUPP))
			{
				BBSDataStruct.PostSuppMsgDataStruct messageDetail = (BBSDataStruct.PostSuppMsgDataStruct)(message);
				intent = new Intent(this.context, CommunityTopicActivity.class);
				intent.putExtra(BBSCommonInfo.TAG_TOPIC, messageDetail.mTopic);
				intent.putExtra(BBSCommonInfo.TAG_POST_ID, messageDetail.mPostId);
			}
			else if(message.mType.equals(BBSDataStruct.MSG_TYPE_COMMENTSUPP))
			{
				BBSDataStruct.CommentSuppMsgDataStruct messageDetail = (BBSDataStruct.CommentSuppMsgDataStruct)(message);
				intent = new Intent(this.context, CommunityTopicActivity.class);
				intent.putExtra(BBSCommonInfo.TAG_TOPIC, messageDetail.mTopic);
				intent.putExtra(BBSCommonInfo.TAG_POST_ID, messageDetail.mPostId);
			}
			else if(message.mType.equals(BBSDataStruct.MSG_TYPE_COMMENT))
			{
				BBSDataStruct.CommentMsgDataStruct messageDetail = (BBSDataStruct.CommentMsgDataStruct)(message);
				intent = new Intent(this.context, CommunityTopicActivity.class);
				intent.putExtra(BBSCommonInfo.TAG_TOPIC, messageDetail.mTopic);
				intent.putExtra(BBSCommonInfo.TAG_POST_ID, messageDetail.mPostId);
			}
			else if(message.mType.equals(BBSDataStruct.MSG_TYPE_SUBCOMMENT))
			{
				BBSDataStruct.SubCommentMsgDataStruct messageDetail = (BBSDataStruct.SubCommentMsgDataStruct)(message);
				intent = new Intent(this.context, CommunityTopicActivity.class);
				intent.putExtra(BBSCommonInfo.TAG_TOPIC, messageDetail.mTopic);
				intent.putExtra(BBSCommonInfo.TAG_POST_ID, messageDetail.mPostId);
			}
			// The reset happens even when no intent was built; an unmatched type opens nothing.
			setCurrentDeleteShowPosition(-1);
			if(intent != null)
				this.context.startActivity(intent);
		}
	}

	/**
	 * Runs on a tap on the row body. Only comment, sub-comment and system notices produce an
	 * intent; post and comment support notices fall through to the reset-and-redraw path below.
	 */
	final void openMessageDetail(BBSDataStruct.BaseMsgDataStruct message)
	{
		Intent intent = null;
		if(message.mType.equals(BBSDataStruct.MSG_TYPE_COMMENT))
		{
			BBSDataStruct.CommentMsgDataStruct messageDetail = (BBSDataStruct.CommentMsgDataStruct)(message);
			intent = new Intent(this.context, CommunityFloorDetailActivity.class);
			intent.putExtra(BBSCommonInfo.TAG_POST_ID, messageDetail.mPostId);
			intent.putExtra(BBSCommonInfo.TAG_TOPIC, messageDetail.mTopic);
			intent.putExtra(BBSCommonInfo.TAG_COMMENT_ID, messageDetail.mCommentId);
			// A sub-comment id of -1 together with TAG_IS_COMMENT true tells the floor screen to
			// open the comment itself.
			intent.putExtra(BBSCommonInfo.TAG_SUB_COMMENT_ID, -1);
			intent.putExtra(BBSCommonInfo.TAG_IS_COMMENT, true);
			intent.putExtra(BBSCommonInfo.TAG_IS_POST_OR_COMMENT_DELETED, messageDetail.mIsDeleted);
		}
		else if(message.mType.equals(BBSDataStruct.MSG_TYPE_SUBCOMMENT))
		{
			BBSDataStruct.SubCommentMsgDataStruct messageDetail = (BBSDataStruct.SubCommentMsgDataStruct)(message);
			intent = new Intent(this.context, CommunityFloorDetailActivity.class);
			intent.putExtra(BBSCommonInfo.TAG_POST_ID, messageDetail.mPostId);
			intent.putExtra(BBSCommonInfo.TAG_TOPIC, messageDetail.mTopic);
			intent.putExtra(BBSCommonInfo.TAG_COMMENT_ID, messageDetail.mCommentId);
			intent.putExtra(BBSCommonInfo.TAG_SUB_COMMENT_ID, messageDetail.mSubCommentId);
			intent.putExtra(BBSCommonInfo.TAG_IS_COMMENT, false);
			// The anonymous flag is passed only for sub-comments; the comment branch does not send
			// it.
			intent.putExtra(BBSCommonInfo.TAG_IS_ANONYMOUS, message.mIsAnonymous);

			// Replies always open as not deleted; other sub-comments pass on their deleted state
			if(BBSDataStruct.SUBCOMMENT_TYPE_REPLY.equals(messageDetail.mSubCommentType))
			{
				intent.putExtra(BBSCommonInfo.TAG_IS_POST_OR_COMMENT_DELETED, false);
			}
			else
			{
				intent.putExtra(BBSCommonInfo.TAG_IS_POST_OR_COMMENT_DELETED, messageDetail.mIsDeleted);
			}
		}
		else if(message.mType.equals(BBSDataStruct.MSG_TYPE_SYS))
		{
			BBSDataStruct.SysMsgDataStruct messageDetail = (BBSDataStruct.SysMsgDataStruct)(message);
			intent = new Intent(this.context, CommunityOfficialMessageActivity.class);
			// The text goes under TAG_OFFICIAL_MESSAGE here, unlike the "content" key used by
			// handleMessageClick, and the date is sent as well.
			intent.putExtra(BBSCommonInfo.TAG_OFFICIAL_MESSAGE, messageDetail.mContent);
			intent.putExtra("date", messageDetail.mDate);
		}

		// Open only when no delete position is shown; otherwise just reset it
		if(intent != null && (this.deleteShowPosition < 0))
		{
			this.context.startActivity(intent);
		}
		else
		{
			// For example, with deleteShowPosition at 2, a tap on a comment row resets it to -1
			// and redraws without opening anything; the next tap opens the floor detail.
			setCurrentDeleteShowPosition(-1);
			refresh();
		}
	}

	private String formatDate(String date)
	{
		// Joins the parsed year, month and day fields with hyphens in that order and adds no
		// padding of its own.
		PiggyDate.PiggyDateStruct piggyDate = PiggyDate.parseServerDate(date);
		return piggyDate.mYear + "-" + piggyDate.mMonth + "-" + piggyDate.mDay;
	}

	public void refresh()
	{
		// Makes the list view call getView again for the visible rows, so the current
		// deleteShowPosition and message states are shown.
		notifyDataSetChanged();
	}

	public List<BBSDataStruct.BaseMsgDataStruct> getMsgList() {
		// The live list is returned, so any change a caller makes shows only after refresh.
		return msgList;
	}

	public void setMsgList(List<BBSDataStruct.BaseMsgDataStruct> msgList) {
		// Swaps the backing list without notifying, so refresh must follow for the rows to change.
		this.msgList = msgList;
	}
	public void setCurrentDeleteShowPosition(int position)
	{
		// Any negative value means no row is in delete mode, which lets openMessageDetail start
		// its screen.
		this.deleteShowPosition = position;
	}
}
