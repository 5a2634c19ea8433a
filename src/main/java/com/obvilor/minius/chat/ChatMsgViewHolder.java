/*
 * Plain field holders, one per kind of chat message row, that keep references to that row's child
 * views; they have no logic of their own. BaseView supplies the date header and row root that
 * every kind shares. S-prefixed holders keep left-side views named left..., and M-prefixed holders
 * keep right-side views named right.... Every holder except SysMsgView has a delete-select icon
 * and a send-time label. Every M-prefixed holder except MActionView also has a progress image and
 * a send-failed image.
 */
package com.obvilor.minius.chat;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixdetec.bqmmsdk.widget.BQMMMessageText;

class ChatMsgViewHolder {
	/**
	 * Fields common to every row kind: the date header text and the row's root view.
	 */
	public static class BaseView{
		public TextView headTitleDate;
		public View itemLayout;
	}
	public static class SEmotionView extends BaseView{
		public ImageView leftPiggyEmotion_contentIv;
		public ImageView leftPiggyEmotion_deleteSelectIcon;
	    public TextView leftPiggyEmotion_sendTimeTv;
	}
	public static class MEmotionView extends BaseView{
		public ImageView rightPiggyEmotion_contentIv;
		public ImageView rightPiggyEmotion_progressBarIv;
		public ImageView rightPiggyEmotion_sendFailedImg;
		public ImageView rightPiggyEmotion_deleteSelectIcon;
	    public TextView rightPiggyEmotion_sendTimeTv ;
	}
	/**
	 * System rows carry only a tip text and none of the selection, time or status views.
	 */
	public static class SysMsgView  extends BaseView{
		public TextView msgDeleteTipsTv;
	}
	public static class STextView extends BaseView{
		/**
		 * Text content uses BQMMMessageText rather than a plain TextView, as do the MM emotion
		 * holders below; the plain emotion holders show their content in an ImageView instead.
		 */
		public BQMMMessageText leftText_contentTv;
		public ImageView leftText_deleteSelectIcon;	
		public TextView leftText_sendTimeTv;
	}
	public static class MTextView extends BaseView{
		public BQMMMessageText rightText_contentTv;
		/**
		 * The send-progress indicator here is an ImageView, not a ProgressBar, and the same holds
		 * in the other M-prefixed holders.
		 */
		public ImageView rightText_progressBar;
		public ImageView rightText_sendFailedImg;
		public ImageView rightText_deleteSelectIcon;
		public TextView rightText_sendTimeTv;
	}
	public static class MMMEmotionView extends BaseView{
		public ImageView rightMMEmotion_progressBarIv;
		public ImageView rightMMEmotion_sendFailedImg;
		public ImageView rightMMEmotion_deleteSelectIcon;
		public BQMMMessageText rightMMEmotion_contentTv;
		public TextView rightMMEmotion_sendTimeTv;
	}
	public static class SMMEmotionView extends BaseView{
		public BQMMMessageText leftMMEmotion_contentTv;
		public ImageView leftMMEmotion_deleteSelectIcon;
		public TextView leftMMEmotion_sendTimeTv;
	}
	public static class SPicView extends BaseView{
		public ImageView leftPic_contentIv;
		public ImageView leftPic_deleteSelectIcon;
		public TextView leftPic_sendTimeTv;
	}
	public static class MPicView extends BaseView{
		/**
		 * The picture holder wraps its image in a LinearLayout that is kept separately from the
		 * ImageView.
		 */
		public LinearLayout rightPic_contentLl;
		public ImageView rightPic_contentIv;
		public ImageView rightPic_progressIv;
		public ImageView rightPic_sendFailedImg;
		public ImageView rightPic_deleteSelectIcon;
		public TextView rightPic_sendTimeTv;
	}
	/**
	 * Holds an ImageView for sending status plus two ProgressBars, one for playback and one for
	 * loading; SAudioView has only the playback bar.
	 */
	public static class MAudioView extends BaseView{
		public ImageView rightAudio_playStatus;
		public ImageView rightAudio_sendFailedImg;
		public ImageView rightAudio_deleteSelectIcon;
		public ImageView rightAudio_sendingProgressBar;
		public ProgressBar rightAudio_playProgressBar;
		public ProgressBar rightAudio_loadingProgressBar;
		public TextView rightAudio_audioLength;
		public TextView rightAudio_sendTimeTv;
		public LinearLayout rightAudio_audioPlayLl;
	}
	public static class SAudioView extends BaseView{
		public ImageView leftAudio_playStatus;
		public ImageView leftAudio_deleteSelectIcon;
		public ProgressBar leftAudio_playProgressBar;
		public TextView leftAudio_audioLength;
		public LinearLayout leftAudio_audioPlayLL;
		public TextView leftAudio_sendTimeTv;
	}
	public static class SActionView extends BaseView{
		public TextView leftAction_contentTv;
		public ImageView leftAction_roundImg;
		public ImageView leftAction_deleteSelectIcon;
		public TextView leftAction_sendTimeTv;
	}
	public static class MActionView extends BaseView{
		public TextView rightAction_contentTv;
		public ImageView rightAction_roundImg;
		public ImageView rightAction_deleteSelectIcon;
		public TextView rightAction_sendTimeTv;
	}
}
