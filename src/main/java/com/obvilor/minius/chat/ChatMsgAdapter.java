/*
 * Binds a list of chat message holders to list rows and plays voice messages through one shared
 * MediaPlayer. Each row's layout is picked from the message's raw type, plus an offset of 7 when
 * the message's user ID matches the signed-in person, which puts own messages on the right.
 * getView builds or reuses a view holder and shows a day header when the day changes from the
 * previous row. It then fills in the content and send time, and for own messages it shows delivery
 * status: delivered, read, sending, or failed with a resend listener. Voice playback state is
 * shared by handleClickAudio, stopMusic and the completion listener: the playing position, the
 * left and right holder slots, their animations and the static flags gIsPlayingMusic and
 * gIsCallMode. stopMusic runs before any new clip starts, so the player is reset and the previous
 * bubble's icon restored.
 */
package com.obvilor.minius.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixdetec.baseframe.utils.DensityUtils;
import com.ixdetec.bqmmsdk.widget.BQMMMessageText;
import com.brarano.lovershouse.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.obvilor.common.GlobalApp;
import com.obvilor.minius.album.AlbumImageDetailActivity;
import com.obvilor.minius.chat.deletemsg.ChatMsgOptionsManager;
import com.obvilor.minius.layoututils.XnBqmmUtil;
import com.obvilor.minius.layoututils.face.FaceConversionUtil;
import com.obvilor.minius.layoututils.face.PiggyFaceConversionUtil;
import com.obvilor.service.chat.AudioUtils;
import com.obvilor.service.chat.ChatService;
import com.obvilor.storage.FileManager;
import com.obvilor.utils.ImageUtils;
import com.obvilor.utils.ScreenUtils;
import com.obvilor.utils.dateUtils.PiggyDate;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The entries list is kept by reference, not copied, so changes the caller makes to it show up on
 * the next layout pass once the usual BaseAdapter notifyDataSetChanged call is made; getList hands
 * back the same list.
 */
class ChatMsgAdapter extends BaseAdapter
{
    ///////////////////////////////////////////////////////////////////////////////
    // Constant variables
    private final int ownViewTypeOffset = 7;

    ///////////////////////////////////////////////////////////////////////////////
    //const and static variables
    //正在播放音乐标志
    public static boolean gIsPlayingMusic = false;

    /**
     * true: Use phone
     */
    public static boolean gIsCallMode = false;

    ///////////////////////////////////////////////////////////////////////////////
    //data and object variables
    //语音播放完成回调函数监听
    private VoiceCompletionListener completionListener = null;

    ///////////////////////////////////////////////////////////////////////////////
    // View items
    Activity activity = null;

    /**
     * voice playing animation of the left bubble
     */
    private AnimationDrawable leftAnimation = null;

    /**
     * voice playing animation of the right bubble
     */
    private AnimationDrawable rightAnimation = null;

    /**
     * One player serves every voice bubble: it is created once in initResources and only reset
     * afterwards, by stopMusic and by playVoiceFile, so at most one voice message sounds at a
     * time.
     */
    private MediaPlayer mediaPlayer = null;

    /**
     * mark sound play status, to impl paly/pause play
     */
    private boolean isVoicePlaying = false;

    /**
     * Adapter position of the voice message now playing, or -1 when none; handleClickAudio
     * compares the tapped position with it to choose between stopping the same bubble and
     * switching to another clip, and the completion listener puts it back to -1.
     */
    public int curVoicePlayPos = -1;

    /**
     * mark where is playing voice, left/right bubble
     */
    private ChatMsgViewHolder.BaseView leftPlayingHolder = null;

    /**
     * mark where is playing voice, left/right bubble
     */
    private ChatMsgViewHolder.BaseView rightPlayingHolder = null;

    /**
     * use to show image for imageView
     */
    protected ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * Built once in initResources and passed to every picture load in getView, so all incoming and
     * own picture rows share the same placeholders, caching and scaling.
     */
    private DisplayImageOptions displayOptions = null;

    /**
     * Row positions index straight into this list, so the row above position p is entry p - 1,
     * which getView reads to decide whether to show a day header.
     */
    private List<ChatMsgHolder> entries = null;

    /**
     * Created from the activity in the constructor and used only when getView has no recycled view
     * to reuse.
     */
    private LayoutInflater inflater = null;

    /**
     * ID of the signed-in person, read once in initResources; getItemViewType compares each
     * entry's user ID with it to tell own messages from incoming ones, and it keeps its value
     * until a new adapter is built.
     */
    private String personId = null;

    /**
     * Entry, view holder and position of the latest audio tap that passed handleClickAudio's
     * checks (non-null entry and holder, position above -1); they stay set after playback ends and
     * are not cleared by stopMusic or the completion listener.
     */
    public ChatMsgHolder mEntry = null;

    public ChatMsgViewHolder.BaseView mViewHolder = null;

    /**
     * Starts at -1 and only ever holds a non-negative row position once handleClickAudio has
     * accepted a tap.
     */
    public int mPosition = -1;

    ///////////////////////////////////////////////////////////////////////////////
    // Constructor
    public ChatMsgAdapter(Activity activity, List<ChatMsgHolder> entries, ImageLoader imageLoader)
    {
        this.activity = activity;
        this.entries = entries;
        // The constructor argument replaces the ImageLoader singleton assigned in the field
        // initializer, so the caller decides which loader the picture rows use.
        this.imageLoader = imageLoader;
        this.inflater = LayoutInflater.from(this.activity);

        // Must run after activity is assigned, because it reads resources through it indirectly
        // and builds the display options, the MediaPlayer, the completion listener and personId
        // that getView and the voice methods depend on.
        initResources(this.activity);
    }

    ///////////////////////////////////////////////////////////////////////////////
    // Override methods
    @Override
    public int getCount()
    {
        // Count comes straight from the shared list, so the list's size at the moment the ListView
        // asks decides how many rows exist.
        return entries.size();
    }

    @Override
    public Object getItem(int position)
    {
        // Positions outside the list make List.get throw IndexOutOfBoundsException; getView relies
        // on this returning the ChatMsgHolder at the same index it is drawing.
        return entries.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // Row IDs are just positions, so they shift whenever messages are inserted or removed
        // above; hasStableIds keeps the BaseAdapter default of false.
        return position;
    }

    @Override
    public int getItemViewType(int position)
    {
        // Worked example: an incoming entry of raw type 2 gives view type 2 (left picture layout);
        // the same raw type sent by the signed-in person gives 2 + 7 = 9 (right picture layout).
        // Both switches in getView rely on this mapping.
        int offset = 0;

        // TextUtils.equals treats two nulls as equal, so an entry with no user ID counts as an own
        // message if personId is also null.
        boolean isOwnMessage = TextUtils.equals(entries.get(position).getUserID(), personId);
        if (isOwnMessage)
        {
            offset += ownViewTypeOffset;
        }

        // The result is the raw message type shifted by 7 for own messages; getView branches on
        // this value, not on the raw type.
        return entries.get(position).getType() + offset;
    }

    @Override
    public int getViewTypeCount()
    {
        // ListView keeps one recycle bin per view type, so this count must exceed every value
        // getItemViewType returns: incoming types use their raw value and own types use raw value
        // plus 7.
        return 14;
    }

    public List<ChatMsgHolder> getList()
    {
        // Returns the live backing list, not a copy; callers editing it change what this adapter
        // draws.
        return entries;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // Locals are gathered up front because both the inflation switch and the binding switch
        // below read them; date and time strings are derived once per call from the entry's init
        // date.
        int type;
        ChatMsgHolder entry = (ChatMsgHolder) getItem(position);
        String tmpYear = null;
        String beforeYear = null;
        String sendDate = null;
        String sendTime = null;
        String displayTime = null;
        int status;
        String content = null;
        String recordingTime = null;
        ChatMsgHolder beforesentity = null;
        Bitmap imageContent = null;

        // The first row has no previous entry, so beforesentity stays null and the header is shown
        // unconditionally for position 0.
        if (position > 0)
        {
            beforesentity = (ChatMsgHolder) getItem(position - 1);
            // The previous entry's date is converted the same way as the current one so that both
            // day keys can be compared as plain strings.
            tmpYear = PiggyDate.getLocalDateByServerDate(beforesentity.getInitDate());
            // The converted date string is read by fixed character positions: characters 0-3, 4-5
            // and 6-7 are joined with dashes into a yyyy-MM-dd style day key, so after trimming it
            // needs at least eight characters or substring throws.
            beforeYear = tmpYear.trim().substring(0, 4) + "-" + tmpYear.trim().substring(4, 6) + "-"
                            + tmpYear.trim().substring(6, 8);
        }

        tmpYear = PiggyDate.getLocalDateByServerDate(entry.getInitDate());
        // Same day key for the current entry; it is both compared with beforeYear and shown as the
        // header text.
        sendDate = tmpYear.trim().substring(0, 4)+"-"+tmpYear.trim().substring(4, 6)+"-"
                     +tmpYear.trim().substring(6, 8);
        // Characters 8-9 and 10-11 joined by a colon give the hour and minute, so the trimmed
        // string needs at least twelve characters. This short time is used by the sticker rows and
        // by own-message status text, while the other rows show displayTime.
        sendTime= tmpYear.trim().substring(8, 10)+":"+tmpYear.trim().substring(10, 12);

        ChatMsgViewHolder.BaseView baseHolder = null;

        type = entry.getType();
        entry.getUserID();
        // displayTime comes from a separate PiggyDate formatter; it appears on incoming text,
        // picture, voice and action rows and on own action rows.
        displayTime = PiggyDate.formatChatMsgDate(entry.getInitDate());
        status = entry.getStatus();
        content = entry.getContent();
        // Negative recording lengths are clamped to 0 before they drive the voice bubble width and
        // the length label; for example -3 becomes "0". The pending-voice check further down reads
        // entry.getRecordingTime() directly and does not use this clamped copy.
        recordingTime = String.valueOf(Math.max(0, entry.getRecordingTime()));
        // A non-null bitmap on the entry lets the picture cases skip the asynchronous load and
        // show it immediately.
        imageContent = entry.getImageBitmap();

        //如果convertView为空，则需要重新创建
        if (convertView == null)
        {
            // Only a fresh row needs its layout chosen here; a recycled convertView already
            // matches this position's view type, because ListView recycles by type, so its tag can
            // be cast directly below.
            int itemViewType = getItemViewType(position);
            switch (itemViewType)
            {
                // The default branch covers view type 1 (incoming text) and any view type without
                // its own case. All of these get the left text layout; the binding switch later
                // shows a not-supported notice for them when the raw type is not 1.
                default:
                {
                    baseHolder = new ChatMsgViewHolder.STextView();
                    convertView = inflater.inflate(R.layout.chat_msg_item_left_text, parent, false);
                    ChatMsgViewHolder.STextView holderObj = (ChatMsgViewHolder.STextView) baseHolder;
                    baseHolder.itemLayout = convertView.findViewById(R.id.item_root_ll);
                    holderObj.headTitleDate = (TextView) convertView.findViewById(R.id.tv_chat_title_date);
                    holderObj.leftText_contentTv = (BQMMMessageText) convertView.findViewById(R.id.chat_content_view);
                    // Text rows scale stickers to 80 dp and emoji to 20 dp, converted to pixels,
                    // and set a 1.5 span-size ratio for Unicode emoji; these are set once per
                    // inflated view and survive recycling.
                    holderObj.leftText_contentTv.setStickerSize(DensityUtils.dip2px(80));
                    holderObj.leftText_contentTv.setEmojiSize(DensityUtils.dip2px(20));
                    holderObj.leftText_contentTv.setUnicodeEmojiSpanSizeRatio(1.5f);
                    holderObj.leftText_deleteSelectIcon = (ImageView) convertView.findViewById(R.id.chat_delete_iv);
                    holderObj.leftText_sendTimeTv = (TextView) convertView.findViewById(R.id.tv_send_time);
                    // The holder is stored as the view's tag so later recycles skip inflation and
                    // the findViewById lookups.
                    convertView.setTag(baseHolder);
                }
                break;
                case 2:
                {
                    // Incoming picture layout; the picture view is later hidden or filled
                    // depending on whether a bitmap is cached or a load is pending.
                    baseHolder = new ChatMsgViewHolder.SPicView();
                    convertView = inflater.inflate(R.layout.chat_msg_item_left_picture, parent, false);
                    ChatMsgViewHolder.SPicView holderObj = (ChatMsgViewHolder.SPicView) baseHolder;
                    holderObj.itemLayout = convertView.findViewById(R.id.item_root_ll);
                    holderObj.headTitleDate = (TextView) convertView.findViewById(R.id.tv_chat_title_date);
                    holderObj.leftPic_deleteSelectIcon = (ImageView) convertView.findViewById(R.id.chat_delete_iv);
                    holderObj.leftPic_contentIv = (ImageView) convertView.findViewById(R.id.chat_content_view);
                    holderObj.leftPic_sendTimeTv = (TextView) convertView.findViewById(R.id.tv_send_time);
                    convertView.setTag(baseHolder);
                }
                break;
                case 3:
                {
                    // Incoming voice layout; the play-status view's background is later read as an
                    // AnimationDrawable by handleClickAudio, so the layout must supply an
                    // animation there.
                    baseHolder = new ChatMsgViewHolder.SAudioView();
                    convertView = inflater.inflate(R.layout.chat_msg_item_left_voice, parent, false);
                    ChatMsgViewHolder.SAudioView holderObj = (ChatMsgViewHolder.SAudioView) baseHolder;
                    baseHolder.itemLayout = convertView.findViewById(R.id.item_root_ll);
                    holderObj.headTitleDate = (TextView) convertView.findViewById(R.id.tv_chat_title_date);
                    holderObj.leftAudio_audioPlayLL = (LinearLayout) convertView.findViewById(R.id.audio_play_layout);
                    holderObj.leftAudio_deleteSelectIcon = (ImageView) convertView.findViewById(R.id.chat_delete_iv);
                    holderObj.leftAudio_playStatus = (ImageView) convertView.findViewById(R.id.play_status);
                    holderObj.leftAudio_playProgressBar = (ProgressBar) convertView.findViewById(R.id.play_progress);
                    holderObj.leftAudio_audioLength = (TextView) convertView.findViewById(R.id.audio_len);
                    holderObj.leftAudio_sendTimeTv = (TextView) convertView.findViewById(R.id.tv_send_time);

                    convertView.setTag(baseHolder);
                }
                break;
                case 4:
                {
                    // Incoming action layout with a round heart image whose drawable is chosen at
                    // bind time.
                    baseHolder = new ChatMsgViewHolder.SActionView();
                    convertView = inflater.inflate(R.layout.chat_msg_item_left_action, parent, false);
                    ChatMsgViewHolder.SActionView holderObj = (ChatMsgViewHolder.SActionView) baseHolder;
                    baseHolder.itemLayout = convertView.findViewById(R.id.item_root_ll);
                    holderObj.headTitleDate = (TextView) convertView.findViewById(R.id.tv_chat_title_date);
                    holderObj.leftAction_deleteSelectIcon = (ImageView) convertView.findViewById(R.id.chat_delete_iv);
                    holderObj.leftAction_contentTv = (TextView) convertView.findViewById(R.id.chat_content_view);
                    holderObj.leftAction_roundImg = (ImageView) convertView.findViewById(R.id.chat_action_round);
                    holderObj.leftAction_sendTimeTv = (TextView) convertView.findViewById(R.id.tv_send_time);
                    convertView.setTag(baseHolder);
                }
                break;
                case 5:
                {
                    // Incoming emoticon layout showing a single large image resolved from an
                    // emoticon code.
                    baseHolder = new ChatMsgViewHolder.SEmotionView();
                    convertView = inflater.inflate(R.layout.chat_msg_item_left_piggy_emotion, parent, false);
                    ChatMsgViewHolder.SEmotionView holderObj = (ChatMsgViewHolder.SEmotionView) baseHolder;
                    baseHolder.itemLayout = convertView.findViewById(R.id.item_root_ll);
                    holderObj.headTitleDate = (TextView) convertView.findViewById(R.id.tv_chat_title_date);
                    holderObj.leftPiggyEmotion_deleteSelectIcon = (ImageView) convertView.findViewById(R.id.chat_delete_iv);
                    holderObj.leftPiggyEmotion_contentIv = (ImageView) convertView.findViewById(R.id.chat_content_view);
                    holderObj.leftPiggyEmotion_sendTimeTv = (TextView) convertView.findViewById(R.id.tv_send_time);
                    convertView.setTag(baseHolder);
                }
                break;
                case 6:
                {
                    baseHolder = new ChatMsgViewHolder.SMMEmotionView();
                    convertView = inflater.inflate(R.layout.chat_msg_item_left_mm_emotion, parent, false);
                    ChatMsgViewHolder.SMMEmotionView holderObj = (ChatMsgViewHolder.SMMEmotionView) baseHolder;
                    baseHolder.itemLayout = convertView.findViewById(R.id.item_root_ll);
                    holderObj.headTitleDate = (TextView) convertView.findViewById(R.id.tv_chat_title_date);
                    holderObj.leftMMEmotion_deleteSelectIcon = (ImageView) convertView.findViewById(R.id.chat_delete_iv);
                    holderObj.leftMMEmotion_contentTv = (BQMMMessageText) convertView.findViewById(R.id.chat_content_view);
                    // Sticker rows call setDisableEmojiDetail(true), which the text rows never
                    // call; apart from that they use the same sticker, emoji and ratio settings.
                    holderObj.leftMMEmotion_contentTv.setDisableEmojiDetail(true);
                    holderObj.leftMMEmotion_contentTv.setStickerSize(DensityUtils.dip2px(80));
                    holderObj.leftMMEmotion_contentTv.setEmojiSize(DensityUtils.dip2px(20));
                    holderObj.leftMMEmotion_contentTv.setUnicodeEmojiSpanSizeRatio(1.5f);
                    holderObj.leftMMEmotion_sendTimeTv = (TextView) convertView.findViewById(R.id.tv_send_time);
                    convertView.setTag(baseHolder);
                }
                break;
                case 8:
                {
                    // View types 8 to 13 are own messages (raw type + 7). The own text, picture,
                    // voice and sticker layouts add sending and failure indicators that the
                    // incoming layouts do not have.
                    baseHolder = new ChatMsgViewHolder.MTextView();
                    convertView = inflater.inflate(R.layout.chat_msg_item_right_text, parent, false);
                    ChatMsgViewHolder.MTextView holderObj = (ChatMsgViewHolder.MTextView) baseHolder;
                    baseHolder.itemLayout = convertView.findViewById(R.id.item_root_ll);
                    holderObj.headTitleDate = (TextView) convertView.findViewById(R.id.tv_chat_title_date);
                    holderObj.rightText_deleteSelectIcon = (ImageView) convertView.findViewById(R.id.chat_delete_iv);
                    holderObj.rightText_contentTv = (BQMMMessageText) convertView.findViewById(R.id.chat_content_view);
                    holderObj.rightText_contentTv.setStickerSize(DensityUtils.dip2px(80));
                    holderObj.rightText_contentTv.setEmojiSize(DensityUtils.dip2px(20));
                    holderObj.rightText_contentTv.setUnicodeEmojiSpanSizeRatio(1.5f);
                    // The sending indicator is an ImageView whose background is later cast to
                    // AnimationDrawable and started while a message is pending.
                    holderObj.rightText_progressBar = (ImageView) convertView.findViewById(R.id.sending_progressBar);
                    holderObj.rightText_sendFailedImg = (ImageView) convertView.findViewById(R.id.send_fail);
                    holderObj.rightText_sendTimeTv = (TextView) convertView.findViewById(R.id.tv_send_time);
                    convertView.setTag(baseHolder);
                }
                break;
                case 10:
                {
                    baseHolder = new ChatMsgViewHolder.MAudioView();
                    convertView = inflater.inflate(R.layout.chat_msg_item_right_voice, parent, false);
                    ChatMsgViewHolder.MAudioView holderObj = (ChatMsgViewHolder.MAudioView) baseHolder;
                    baseHolder.itemLayout = convertView.findViewById(R.id.item_root_ll);
                    holderObj.headTitleDate = (TextView) convertView.findViewById(R.id.tv_chat_title_date);
                    holderObj.rightAudio_audioPlayLl = (LinearLayout) convertView.findViewById(R.id.audio_play_layout);
                    holderObj.rightAudio_deleteSelectIcon = (ImageView) convertView.findViewById(R.id.chat_delete_iv);
                    holderObj.rightAudio_audioLength = (TextView) convertView.findViewById(R.id.audio_len);
                    holderObj.rightAudio_playStatus = (ImageView) convertView.findViewById(R.id.play_status);
                    holderObj.rightAudio_playProgressBar = (ProgressBar) convertView.findViewById(R.id.play_progress);
                    // Own voice rows have a separate download progress bar, shown together with
                    // the sending animation while the message is pending.
                    holderObj.rightAudio_loadingProgressBar = (ProgressBar) convertView.findViewById(R.id.download_progress);
                    holderObj.rightAudio_sendingProgressBar = (ImageView) convertView.findViewById(R.id.sending_progressBar);
                    holderObj.rightAudio_sendFailedImg = (ImageView) convertView.findViewById(R.id.send_fail);
                    holderObj.rightAudio_sendTimeTv = (TextView) convertView.findViewById(R.id.tv_send_time);
                    convertView.setTag(baseHolder);
                }
                break;
                case 9:
                {
                    baseHolder = new ChatMsgViewHolder.MPicView();
                    convertView = inflater.inflate(R.layout.chat_msg_item_right_picture, parent, false);
                    ChatMsgViewHolder.MPicView holderObj = (ChatMsgViewHolder.MPicView) baseHolder;
                    baseHolder.itemLayout = convertView.findViewById(R.id.item_root_ll);
                    holderObj.headTitleDate = (TextView) convertView.findViewById(R.id.tv_chat_title_date);
                    holderObj.rightPic_deleteSelectIcon = (ImageView) convertView.findViewById(R.id.chat_delete_iv);
                    holderObj.rightPic_contentLl = (LinearLayout) convertView.findViewById(R.id.ll_chat_right_pic_content);
                    holderObj.rightPic_contentIv = (ImageView) convertView.findViewById(R.id.chat_content_view);
                    holderObj.rightPic_progressIv = (ImageView) convertView.findViewById(R.id.sending_progressBar);
                    holderObj.rightPic_sendFailedImg = (ImageView) convertView.findViewById(R.id.send_fail);
                    holderObj.rightPic_sendTimeTv = (TextView) convertView.findViewById(R.id.tv_send_time);
                    convertView.setTag(baseHolder);
                }
                break;
                case 11:
                {
                    baseHolder = new ChatMsgViewHolder.MActionView();
                    convertView = inflater.inflate(R.layout.chat_msg_item_right_action, parent, false);
                    ChatMsgViewHolder.MActionView holderObj = (ChatMsgViewHolder.MActionView) baseHolder;
                    baseHolder.itemLayout = convertView.findViewById(R.id.item_root_ll);
                    holderObj.headTitleDate = (TextView) convertView.findViewById(R.id.tv_chat_title_date);
                    holderObj.rightAction_deleteSelectIcon = (ImageView) convertView.findViewById(R.id.chat_delete_iv);
                    holderObj.rightAction_contentTv = (TextView) convertView.findViewById(R.id.chat_content_view);
                    holderObj.rightAction_roundImg = (ImageView) convertView.findViewById(R.id.chat_action_round);
                    holderObj.rightAction_sendTimeTv = (TextView) convertView.findViewById(R.id.tv_send_time);
                    convertView.setTag(baseHolder);
                }
                break;
                case 12:
                {
                    baseHolder = new ChatMsgViewHolder.MEmotionView();
                    convertView = inflater.inflate(R.layout.chat_msg_item_right_piggy_emotion, parent, false);
                    ChatMsgViewHolder.MEmotionView holderObj = (ChatMsgViewHolder.MEmotionView) baseHolder;
                    baseHolder.itemLayout = convertView.findViewById(R.id.item_root_ll);
                    holderObj.headTitleDate = (TextView) convertView.findViewById(R.id.tv_chat_title_date);
                    holderObj.rightPiggyEmotion_deleteSelectIcon = (ImageView) convertView.findViewById(R.id.chat_delete_iv);
                    holderObj.rightPiggyEmotion_contentIv = (ImageView) convertView.findViewById(R.id.chat_content_view);
                    holderObj.rightPiggyEmotion_sendTimeTv = (TextView) convertView.findViewById(R.id.tv_send_time);
                    holderObj.rightPiggyEmotion_progressBarIv = (ImageView) convertView.findViewById(R.id.sending_progressBar);
                    holderObj.rightPiggyEmotion_sendFailedImg = (ImageView) convertView.findViewById(R.id.send_fail);
                    convertView.setTag(baseHolder);
                }
                break;
                case 13:
                {
                    baseHolder = new ChatMsgViewHolder.MMMEmotionView();
                    convertView = inflater.inflate(R.layout.chat_msg_item_right_mm_emotion, parent, false);
                    ChatMsgViewHolder.MMMEmotionView holderObj = (ChatMsgViewHolder.MMMEmotionView) baseHolder;
                    baseHolder.itemLayout = convertView.findViewById(R.id.item_root_ll);
                    holderObj.headTitleDate = (TextView) convertView.findViewById(R.id.tv_chat_title_date);
                    holderObj.rightMMEmotion_deleteSelectIcon = (ImageView) convertView.findViewById(R.id.chat_delete_iv);
                    holderObj.rightMMEmotion_contentTv = (BQMMMessageText) convertView.findViewById(R.id.chat_content_view);
                    holderObj.rightMMEmotion_contentTv.setDisableEmojiDetail(true);
                    holderObj.rightMMEmotion_contentTv.setStickerSize(DensityUtils.dip2px(80));
                    holderObj.rightMMEmotion_contentTv.setEmojiSize(DensityUtils.dip2px(20));
                    holderObj.rightMMEmotion_contentTv.setUnicodeEmojiSpanSizeRatio(1.5f);
                    holderObj.rightMMEmotion_progressBarIv = (ImageView) convertView.findViewById(R.id.sending_progressBar);
                    holderObj.rightMMEmotion_sendFailedImg = (ImageView) convertView.findViewById(R.id.send_fail);
                    holderObj.rightMMEmotion_sendTimeTv = (TextView) convertView.findViewById(R.id.tv_send_time);
                    convertView.setTag(baseHolder);
                }
                break;
                // View type 7 is reached by an incoming entry of raw type 7 or an own entry of raw
                // type 0; both use the system-message layout, which has no send time, status or
                // delete selector.
                case 7:
                {
                    baseHolder = new ChatMsgViewHolder.SysMsgView();
                    convertView = inflater.inflate(R.layout.chat_msg_item_sys, parent, false);
                    ChatMsgViewHolder.SysMsgView holderObj = (ChatMsgViewHolder.SysMsgView) baseHolder;
                    baseHolder.itemLayout = convertView.findViewById(R.id.item_root_ll);
                    holderObj.headTitleDate = (TextView) convertView.findViewById(R.id.tv_chat_title_date);
                    holderObj.msgDeleteTipsTv = (TextView) convertView.findViewById(R.id.chat_msg_delete_tips_tv);
                    convertView.setTag(baseHolder);
                }
            }
        }
        else
        {
            // Reused rows carry the holder that was set as their tag when they were first
            // inflated.
            baseHolder = (ChatMsgViewHolder.BaseView)convertView.getTag();
        }

        if(beforesentity != null)
        {
            // The header appears only when this row's day key differs from the previous row's, so
            // consecutive same-day messages share one header; the visibility must also be set in
            // the hide case because recycled views keep their old state.
            if(sendDate.equals(beforeYear))
            {
                baseHolder.headTitleDate.setVisibility(View.GONE);
            }
            else
            {
                baseHolder.headTitleDate.setVisibility(View.VISIBLE);
                baseHolder.headTitleDate.setText(sendDate);
            }
        }
        else
        {
            baseHolder.headTitleDate.setVisibility(View.VISIBLE);
            baseHolder.headTitleDate.setText(sendDate);
        }

        // Rows whose raw type is 7 get no root click listener; every other row's root gets a
        // listener bound to this adapter and entry.
        if (type!= 7){
            baseHolder.itemLayout.setOnClickListener(new ChatMsgClickListener(this, entry));
        }

        // Binding switches on the same view type as inflation, so each case's cast matches the
        // holder class created for that type, whether the view is new or recycled.
        switch (getItemViewType(position))
        {
            default:
            {
                ChatMsgViewHolder.STextView holderObj = (ChatMsgViewHolder.STextView) baseHolder;

                // Within the default case only raw type 1 is real text; any other raw type that
                // lands here shows the not-supported notice.
                if (1 == type)
                {
                    XnBqmmUtil.showMixedTxt(holderObj.leftText_contentTv, content);
                    // The converted SpannableString is cached on the entry: the first bind renders
                    // the mixed text, reads back the view's plain text and converts expression
                    // codes in it; later binds still call showMixedTxt but then replace its output
                    // with the cached span.
                    if (entry.getSpannableString() == null)
                    {
                        String text = holderObj.leftText_contentTv.getText()
                                                   .toString();
                        entry.setSpannableString(FaceConversionUtil.getInstace()
                                                           .getExpressionString(activity,  text));
                    }
                    holderObj.leftText_contentTv
                                  .setText(entry.getSpannableString());
                    holderObj.leftText_contentTv.setOnLongClickListener(new ChatMsgOptionsLongClickListener(this,entry));
                }
                else
                {
                    // The fallback text says the current version cannot show this message yet.
                    holderObj.leftText_contentTv.setText("当前版本暂不支持查看此消息。");
                }
                // setBackground exists only from API 16, so older devices use
                // setBackgroundDrawable with the same drawable; the same split appears wherever
                // bubbles or voice icons are restyled in this class.
                if (Build.VERSION.SDK_INT < 16)
                {
                    holderObj.leftText_contentTv.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.chat_bubble_white));
                }
                else
                {
                    holderObj.leftText_contentTv.setBackground(activity.getResources().getDrawable(R.drawable.chat_bubble_white));
                }

                holderObj.leftText_sendTimeTv.setText(displayTime);
                // Incoming text bubbles use 10/5/10/10 dp padding (left, top, right, bottom); the
                // own text case uses 6 dp on the right instead.
                holderObj.leftText_contentTv.setPadding(ScreenUtils.dip2px(activity, 10), ScreenUtils.dip2px(activity, 5),
                                          ScreenUtils.dip2px(activity, 10), ScreenUtils.dip2px(activity, 10));

                holderObj.leftText_contentTv.setOnClickListener(new ChatMsgTextClickListener(this, entry));
                // Each content case calls updateDeleteSelector after binding so that batch-delete
                // mode shows the correct selector state even on recycled rows.
                updateDeleteSelector(holderObj.leftText_deleteSelectIcon, entry);
            }
            break;
            case 2:
            {
                ChatMsgViewHolder.SPicView holderObj = (ChatMsgViewHolder.SPicView) baseHolder;
                holderObj.leftPic_sendTimeTv.setText(displayTime);
                // Unlike most listeners here, this one also receives the row position, the same
                // argument handleItemClick takes to open the image viewer at that entry.
                holderObj.leftPic_contentIv.setOnClickListener(new ChatMsgIndexClickListener(this, entry, position));
                final ImageView imageView = holderObj.leftPic_contentIv;
                // Visibility is reset to VISIBLE first because a recycled view may have been
                // hidden by the loading branch just below.
                imageView.setVisibility(View.VISIBLE);
                // Three outcomes: a bitmap already on the entry is shown directly; an entry
                // flagged as loading hides the picture; otherwise the file is loaded
                // asynchronously with a 180 x 120 dp target size.
                if (imageContent == null)
                {
                    if (entry.getImageLoading())
                    {
                        holderObj.leftPic_contentIv.setVisibility(View.GONE);
                    }
                    else
                    {
                        ImageSize imageSize = new ImageSize(ImageUtils.dip2px(activity, 180),
                                                            ImageUtils.dip2px(activity, 120));
                        imageLoader.loadImage("file://" +
                                                  FileManager.getInstance().getChatImgDirectory()
                                              + File.separator +
                                                  content, imageSize, this.displayOptions,
                                              new ChatLeftPicLoadingListener(this, holderObj, entry, imageView));
                    }
                }
                else
                {
                    imageView.setImageBitmap(imageContent);
                    // A bitmap set directly gets a 1 dp padding on every side.
                    imageView.setPadding(ImageUtils.dip2px(activity, 1), ImageUtils.dip2px(activity, 1),
                                         ImageUtils.dip2px(activity, 1), ImageUtils.dip2px(activity, 1));
                }

                // The long-click options listener goes on the picture itself, not on the row root,
                // so a long press outside the picture does not open it.
                holderObj.leftPic_contentIv.setOnLongClickListener(new ChatMsgOptionsLongClickListener(this,entry));
                updateDeleteSelector(holderObj.leftPic_deleteSelectIcon, entry);
            }
            break;
            case 3:
            {
                ChatMsgViewHolder.SAudioView holderObj = (ChatMsgViewHolder.SAudioView) baseHolder;
                LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) holderObj.leftAudio_playProgressBar.getLayoutParams();
                // The progress bar's left margin grows with clip length at 4 dp per second plus 10
                // dp, capped at 100 dp: a 5 s clip gives 30 dp, a 23 s clip gives 102 dp and is
                // capped to 100 dp. recordingTime is parsed back from its string here.
                lp1.setMargins(Math.min(ImageUtils.dip2px(activity, 100),
                                            (ImageUtils.dip2px(activity, Integer.valueOf(recordingTime) * 4 + 10))),
                               0, 0, 0);
                holderObj.leftAudio_playProgressBar.setLayoutParams(lp1);

                // This padding is in raw pixels, not dp: 2 per second plus 10, capped at 32, so 5
                // s gives 20 and any clip of 11 s or longer gives 32.
                holderObj.leftAudio_playProgressBar.setPadding(Math.min(32, (Integer.valueOf(recordingTime) * 2 + 10)), 0, 0, 0);
                holderObj.leftAudio_sendTimeTv.setText(displayTime);
                // The length label appends a double-quote mark for seconds, so a 7-second clip
                // shows 7".
                holderObj.leftAudio_audioLength.setText(recordingTime + "\"");

                // Incoming voice uses ChatAudioClickListener2 while own voice uses
                // ChatAudioClickListener; both receive this adapter, the entry, the holder and the
                // position, which are the arguments handleClickAudio takes.
                holderObj.leftAudio_audioPlayLL.setOnClickListener(new ChatAudioClickListener2(this, entry, holderObj,position));
                holderObj.leftAudio_audioPlayLL.setOnLongClickListener(new ChatMsgOptionsLongClickListener(this, entry));
                updateDeleteSelector(holderObj.leftAudio_deleteSelectIcon, entry);
            }
            break;
            case 4:
            {
                ChatMsgViewHolder.SActionView holderObj = (ChatMsgViewHolder.SActionView) baseHolder;
                // The heart and text color depend on the signed-in user's gender: an incoming
                // action shows the other gender's heart (girl heart and the pink color for a male
                // user), while own actions in view type 11 show the user's own heart and color.
                if(GlobalApp.getUserProfile().getIsMale())
                {
                    holderObj.leftAction_roundImg.setBackgroundResource(R.drawable.chat_action_heart_girl);
                    holderObj.leftAction_contentTv.setTextColor(Color.rgb(250,98,130));
                }
                else
                {
                    holderObj.leftAction_roundImg.setBackgroundResource(R.drawable.chat_action_heart_boy);
                    holderObj.leftAction_contentTv.setTextColor(Color.rgb(34,151,254));
                }

                holderObj.leftAction_contentTv.setText(content);
                holderObj.leftAction_sendTimeTv.setText(displayTime);
                holderObj.leftAction_contentTv.setOnLongClickListener(new ChatMsgOptionsLongClickListener(this, entry));
                // The content text gets its own click listener in addition to the row-root
                // listener set earlier.
                holderObj.leftAction_contentTv.setOnClickListener(new ChatMsgClickListener(this,entry));
                updateDeleteSelector(holderObj.leftAction_deleteSelectIcon, entry);
            }
            break;
            case 5:
            {
                ChatMsgViewHolder.SEmotionView holderObj = (ChatMsgViewHolder.SEmotionView) baseHolder;
                //只显示时分
                holderObj.leftPiggyEmotion_sendTimeTv.setText(sendTime);
                // For emoticon entries the content is an emoticon code: it is mapped to an index,
                // the index to a large drawable resource, and the same index and code are handed
                // to the touch listener.
                int emotionIndex = PiggyFaceConversionUtil.getConversionUtil().getActionEmotionIndexByCode(content);
                holderObj.leftPiggyEmotion_contentIv.setImageResource(
                    PiggyFaceConversionUtil.getConversionUtil().getBigStrokePiggyEmotIdByIndex(emotionIndex));
                ImageView contentImageIv = holderObj.leftPiggyEmotion_contentIv;
                holderObj.leftPiggyEmotion_contentIv.setOnTouchListener(
                    new EmotionTouchListener(this, contentImageIv, emotionIndex, entry, content));

                holderObj.leftPiggyEmotion_contentIv.setOnLongClickListener(new ChatMsgOptionsLongClickListener(this, entry));
                updateDeleteSelector(holderObj.leftPiggyEmotion_deleteSelectIcon, entry);
            }
            break;
            case 6:
            {
                ChatMsgViewHolder.SMMEmotionView holderObj = (ChatMsgViewHolder.SMMEmotionView) baseHolder;
                // showDefaultMMEmotion runs before showMMEmotion on every bind, so the view is
                // reset before this entry's sticker content is applied.
                XnBqmmUtil.showDefaultMMEmotion(holderObj.leftMMEmotion_contentTv);
                XnBqmmUtil.showMMEmotion(holderObj.leftMMEmotion_contentTv, content);
                // Incoming stickers click through ChatMMEmotionClickListener, own stickers through
                // ChatMMEmotionSendClickListener; both get the raw content.
                holderObj.leftMMEmotion_contentTv.setOnClickListener(new ChatMMEmotionClickListener(this, entry, content));

                holderObj.leftMMEmotion_contentTv.setOnLongClickListener(new ChatMsgOptionsLongClickListener(this, entry));
                holderObj.leftMMEmotion_sendTimeTv.setText(sendTime);
                updateDeleteSelector(holderObj.leftMMEmotion_deleteSelectIcon, entry);
            }
            break;
            case 7:
            {
                ChatMsgViewHolder.SysMsgView holderObj = (ChatMsgViewHolder.SysMsgView) baseHolder;
                // The text is the matched user's name followed by a note that they deleted a
                // message; the entry's content is not shown on these rows.
                holderObj.msgDeleteTipsTv.setText(GlobalApp.getUserProfile().getMatchName() + "删除了一条消息");

                //如果有日期标题则增加上边距
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holderObj.msgDeleteTipsTv.getLayoutParams();
                // This depends on the header visibility set earlier in getView, so it must stay
                // after the header block: a 5 dp top margin when a date header is showing, none
                // otherwise.
                if (holderObj.headTitleDate.getVisibility() == View.VISIBLE){
                    lp.topMargin = ScreenUtils.dip2px(holderObj.msgDeleteTipsTv.getContext(),5);
                }
                else {
                    lp.topMargin = 0;
                }
                holderObj.msgDeleteTipsTv.setLayoutParams(lp);
            }
            break;
            case 8:
            {
                ChatMsgViewHolder.MTextView holderObj = (ChatMsgViewHolder.MTextView) baseHolder;

                if (1 == type)
                {
                    XnBqmmUtil.showMixedTxt(holderObj.rightText_contentTv, content);
                    if (entry.getSpannableString() == null)
                    {
                        String text = holderObj.rightText_contentTv.getText()
                                                   .toString();
                        entry.setSpannableString(FaceConversionUtil.getInstace()
                                                           .getExpressionString(activity, text));
                    }
                    holderObj.rightText_contentTv
                                  .setText(entry.getSpannableString());
                    holderObj.rightText_contentTv.setOnLongClickListener(new ChatMsgOptionsLongClickListener(this,entry));
                }
                else
                {
                    holderObj.rightText_contentTv.setText("当前版本暂不支持查看此消息。");
                }
                //判断是否是旧版本
                if (Build.VERSION.SDK_INT < 16)
                {
                    // Own bubbles follow the signed-in user's gender: the man right-side bubble
                    // for a male user, the girl right-side bubble otherwise.
                    if(GlobalApp.getUserProfile().isMale())
                    {
                        holderObj.rightText_contentTv.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.chat_bubble_man_right));
                    }
                    else
                    {
                        holderObj.rightText_contentTv.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.chat_bubble_girl_right));
                    }
                }
                else
                {
                    if(GlobalApp.getUserProfile().isMale())
                    {
                        holderObj.rightText_contentTv.setBackground(activity.getResources().getDrawable(R.drawable.chat_bubble_man_right));
                    }
                    else
                    {
                        holderObj.rightText_contentTv.setBackground(activity.getResources().getDrawable(R.drawable.chat_bubble_girl_right));
                    }
                }

                // Status codes as rendered here: 1 shows delivered ("送达") with the time, 2 shows
                // read ("已读"), and 3 is pending, which shows either a sending animation or a
                // failure icon with a resend listener, depending on the message's age.
                if ((1 == status))
                {
                    holderObj.rightText_progressBar.setVisibility(View.GONE);
                    holderObj.rightText_sendFailedImg.setVisibility(View.GONE);
                    holderObj.rightText_sendTimeTv.setText("送达\n" + sendTime);
                }
                else if (3 == status)
                {
                    // A pending message counts as still sending while fewer than 100 seconds
                    // separate its init date from now, both taken from PiggyDate.getDateInSecond
                    // as numeric strings. For example, a message 40 s old shows the animation, and
                    // one 150 s old shows the failure icon and the "发送失败" (send failed) text.
                    if (100.0 > Double.valueOf(PiggyDate.getDateInSecond()) - Double.valueOf(PiggyDate.getDateInSecond(entry.getInitDate())))
                    {
                        holderObj.rightText_progressBar.setVisibility(View.VISIBLE);
                        // The indicator's background must be an AnimationDrawable or this cast
                        // throws; starting it makes the frames run while the view is visible.
                        AnimationDrawable sendingAnim = (AnimationDrawable) holderObj.rightText_progressBar.getBackground();
                        sendingAnim.start();
                        holderObj.rightText_sendFailedImg.setVisibility(View.GONE);
                        holderObj.rightText_sendTimeTv.setText(sendTime);
                    }
                    else
                    {
                        holderObj.rightText_progressBar.setVisibility(View.GONE);
                        holderObj.rightText_sendFailedImg.setVisibility(View.VISIBLE);
                        // The resend listener is attached only in the failure branch, bound to
                        // this entry.
                        holderObj.rightText_sendFailedImg.setOnClickListener(new ChatResendTextClickListener(this, entry));
                        holderObj.rightText_sendTimeTv.setText("发送失败\n" + sendTime);
                    }
                }
                else if (2 == status)
                {
                    holderObj.rightText_progressBar.setVisibility(View.GONE);
                    holderObj.rightText_sendFailedImg.setVisibility(View.GONE);
                    holderObj.rightText_sendTimeTv.setText("已读\n" + sendTime);
                }
                // Own text bubbles pad 10/5/6/10 dp, with a narrower right side than incoming
                // text.
                holderObj.rightText_contentTv.setPadding(ScreenUtils.dip2px(activity, 10),
                                           ScreenUtils.dip2px(activity, 5),
                                           ScreenUtils.dip2px(activity, 6),
                                           ScreenUtils.dip2px(activity, 10));

                holderObj.rightText_contentTv.setOnClickListener(new ChatMsgTextClickListener(this, entry));
                updateDeleteSelector(holderObj.rightText_deleteSelectIcon, entry);
            }
            break;
            case 9:
            {
                ChatMsgViewHolder.MPicView holderObj = (ChatMsgViewHolder.MPicView) baseHolder;
                // The plain time is set first and then replaced by the status-specific text in the
                // branches below.
                holderObj.rightPic_sendTimeTv.setText(sendTime);
                if ((1 == status))
                {
                    holderObj.rightPic_progressIv.setVisibility(View.GONE);
                    holderObj.rightPic_sendFailedImg.setVisibility(View.GONE);
                    holderObj.rightPic_sendTimeTv.setText("送达\n" + sendTime);
                }
                else if (3 == status)
                {
                    // Same 100-second rule as own text, but the second strings are parsed with
                    // Long.valueOf, which throws NumberFormatException if either is not an
                    // integer.
                    if (100L > Long.valueOf(PiggyDate.getDateInSecond()) - Long.valueOf(PiggyDate.getDateInSecond(entry.getInitDate())))
                    {
                        holderObj.rightPic_progressIv.setVisibility(View.VISIBLE);
                        holderObj.rightPic_sendFailedImg.setVisibility(View.GONE);
                        AnimationDrawable sendingAnim = (AnimationDrawable) holderObj.rightPic_progressIv.getBackground();
                        sendingAnim.start();
                        holderObj.rightPic_sendTimeTv.setText(sendTime);
                    }
                    else
                    {
                        holderObj.rightPic_progressIv.setVisibility(View.GONE);
                        holderObj.rightPic_sendFailedImg.setVisibility(View.VISIBLE);
                        holderObj.rightPic_sendFailedImg.setOnClickListener(new ChatResendImageClickListener(this, entry));
                        holderObj.rightPic_sendTimeTv.setText("发送失败\n" + sendTime);
                    }
                }
                else if (2 == status)
                {
                    holderObj.rightPic_progressIv.setVisibility(View.GONE);
                    holderObj.rightPic_sendFailedImg.setVisibility(View.GONE);
                    holderObj.rightPic_sendTimeTv.setText("已读\n" + sendTime);
                }
                // Own pictures use the same position-carrying click listener as incoming pictures.
                holderObj.rightPic_contentIv.setOnClickListener(new ChatMsgIndexClickListener(this, entry, position));

                //判断是否是旧版本
                if (Build.VERSION.SDK_INT < 16)
                {
                    if(GlobalApp.getUserProfile().isMale())
                    {
                        holderObj.rightPic_contentLl.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.chat_bubble_man_right));
                    }
                    else
                    {
                        holderObj.rightPic_contentLl.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.chat_bubble_girl_right));
                    }
                }
                else
                {
                    if(GlobalApp.getUserProfile().isMale())
                    {
                        holderObj.rightPic_contentLl.setBackground(activity.getResources().getDrawable(R.drawable.chat_bubble_man_right));
                    }
                    else
                    {
                        holderObj.rightPic_contentLl.setBackground(activity.getResources().getDrawable(R.drawable.chat_bubble_girl_right));
                    }
                }

                // Same three-way choice as the incoming picture: cached bitmap, hidden while
                // loading, or asynchronous load from the chat image directory.
                final ImageView imageView = holderObj.rightPic_contentIv;
                imageView.setVisibility(View.VISIBLE);
                if (imageContent == null)
                {
                    if (entry.getImageLoading())
                    {
                        holderObj.rightPic_contentIv.setVisibility(View.GONE);
                    }
                    else
                    {
                        //按180x120dp的尺寸加载图片
                        ImageSize imageSize = new ImageSize(ImageUtils.dip2px(activity, 180), ImageUtils.dip2px(activity, 120));
                        // Own pictures also pass a ChatImageProgressListener to loadImage, which
                        // the incoming picture load does not.
                        imageLoader.loadImage("file://" +
                                                  FileManager.getInstance().getChatImgDirectory() + File.separator
                                              + entry.getContent(),
                                              imageSize, this.displayOptions, new ChatRightPicLoadingListener(this,holderObj,entry ,imageView),
                                              new ChatImageProgressListener(this));
                    }
                }
                else
                {
                    imageView.setImageBitmap(imageContent);
                    imageView.setPadding(ImageUtils.dip2px(activity, 1), ImageUtils.dip2px(activity, 1),
                                         ImageUtils.dip2px(activity, 1), ImageUtils.dip2px(activity, 1));
                }
                holderObj.rightPic_contentIv.setOnLongClickListener(new ChatMsgOptionsLongClickListener(this,entry));
                updateDeleteSelector(holderObj.rightPic_deleteSelectIcon, entry);
            }
            break;
            case 10:
            {
                ChatMsgViewHolder.MAudioView holderObj = (ChatMsgViewHolder.MAudioView) baseHolder;
                //设置气泡的背景
                //判断是否是旧版本
                if (Build.VERSION.SDK_INT < 16)
                {
                    if(GlobalApp.getUserProfile().isMale())
                    {
                        holderObj.rightAudio_audioPlayLl.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.chat_bubble_man_right));
                    }
                    else
                    {
                        holderObj.rightAudio_audioPlayLl.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.chat_bubble_girl_right));
                    }
                }
                else
                {
                    if(GlobalApp.getUserProfile().isMale())
                    {
                        holderObj.rightAudio_audioPlayLl.setBackground(activity.getResources().getDrawable(R.drawable.chat_bubble_man_right));
                    }
                    else
                    {
                        holderObj.rightAudio_audioPlayLl.setBackground(activity.getResources().getDrawable(R.drawable.chat_bubble_girl_right));
                    }
                }

                //设置可移动进度条的长度
                LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) holderObj.rightAudio_playProgressBar.getLayoutParams();
                // Own voice bars use a right margin with the same formula as incoming ones: the
                // lesser of 100 dp and (seconds × 4 + 10) dp.
                lp1.setMargins(0, 0, Math.min(ImageUtils.dip2px(activity, 100),
                                                  (ImageUtils.dip2px(activity, Integer.valueOf(recordingTime) * 4 + 10))), 0);
                holderObj.rightAudio_playProgressBar.setLayoutParams(lp1);

                if ((1 == status))
                {
                    holderObj.rightAudio_loadingProgressBar.setVisibility(View.GONE);
                    holderObj.rightAudio_sendingProgressBar.setVisibility(View.GONE);
                    holderObj.rightAudio_sendFailedImg.setVisibility(View.GONE);
                    holderObj.rightAudio_sendTimeTv.setText("送达\n" + sendTime);
                }
                else if (3 == status)
                {
                    //如果超过允许发送语音的最大时间，则判断为发送失败，否则显示等待动画。
                    if (100.0 > Double.valueOf(PiggyDate.getDateInSecond())
                                                                      - entry.getRecordingTime() -
                                                                      Double.valueOf(PiggyDate.getDateInSecond(entry.getInitDate())))
                    {
                        // Voice messages subtract their recording length before the 100-second
                        // test, so a 30 s clip sent 120 s ago (120 - 30 = 90) still shows the
                        // loading and sending indicators, while at 140 s (140 - 30 = 110) it shows
                        // the failure icon.
                        holderObj.rightAudio_loadingProgressBar.setVisibility(View.VISIBLE);
                        holderObj.rightAudio_sendingProgressBar.setVisibility(View.VISIBLE);
                        AnimationDrawable sendingAnim = (AnimationDrawable) holderObj.rightAudio_sendingProgressBar.getBackground();
                        sendingAnim.start();
                        holderObj.rightAudio_sendFailedImg.setVisibility(View.GONE);
                        holderObj.rightAudio_sendTimeTv.setText(sendTime);
                    }
                    else
                    {
                        holderObj.rightAudio_loadingProgressBar.setVisibility(View.GONE);
                        holderObj.rightAudio_sendingProgressBar.setVisibility(View.GONE);
                        holderObj.rightAudio_sendFailedImg.setVisibility(View.VISIBLE);
                        // Voice failures resend through ChatResendVoiceClickListener, text through
                        // ChatResendTextClickListener and pictures through
                        // ChatResendImageClickListener.
                        holderObj.rightAudio_sendFailedImg.setOnClickListener(new ChatResendVoiceClickListener(this, entry));
                        holderObj.rightAudio_sendTimeTv.setText("发送失败\n" + sendTime);
                    }
                }
                else if (2 == status)
                {
                    holderObj.rightAudio_loadingProgressBar.setVisibility(View.GONE);
                    holderObj.rightAudio_sendingProgressBar.setVisibility(View.GONE);
                    holderObj.rightAudio_sendFailedImg.setVisibility(View.GONE);
                    holderObj.rightAudio_sendTimeTv.setText("已读\n" + sendTime);
                }
                holderObj.rightAudio_audioLength.setText(recordingTime + "\"");
                // Own voice clicks carry the holder and position so that handleClickAudio can pick
                // the play-status animation and compare positions.
                holderObj.rightAudio_audioPlayLl.setOnClickListener(new ChatAudioClickListener(this, entry, holderObj, position));
                holderObj.rightAudio_audioPlayLl.setOnLongClickListener(new ChatMsgOptionsLongClickListener(this, entry));
                updateDeleteSelector(holderObj.rightAudio_deleteSelectIcon, entry);
            }
            break;
            case 11:
            {
                ChatMsgViewHolder.MActionView holderObj = (ChatMsgViewHolder.MActionView) baseHolder;
                // Own action rows use the user's own gender heart and color, the mirror of the
                // incoming action case.
                if(GlobalApp.getUserProfile().getIsMale())
                {
                    holderObj.rightAction_roundImg.setBackgroundResource(R.drawable.chat_action_heart_boy);
                    holderObj.rightAction_contentTv.setTextColor(Color.rgb(34,151,254));
                }
                else
                {
                    holderObj.rightAction_roundImg.setBackgroundResource(R.drawable.chat_action_heart_girl);
                    holderObj.rightAction_contentTv.setTextColor(Color.rgb(250,98,130));
                }

                holderObj.rightAction_contentTv.setText(content);
                holderObj.rightAction_sendTimeTv.setText(displayTime);
                holderObj.rightAction_contentTv.setOnLongClickListener(new ChatMsgOptionsLongClickListener(this, entry));
                holderObj.rightAction_contentTv.setOnClickListener(new ChatMsgClickListener(this, entry));
                updateDeleteSelector(holderObj.rightAction_deleteSelectIcon, entry);
            }
            break;
            case 12:
            {
                ChatMsgViewHolder.MEmotionView holderObj = (ChatMsgViewHolder.MEmotionView) baseHolder;
                holderObj.rightPiggyEmotion_sendTimeTv.setText(sendTime);

                if ((1 == status))
                {
                    holderObj.rightPiggyEmotion_progressBarIv.setVisibility(View.GONE);
                    holderObj.rightPiggyEmotion_sendFailedImg.setVisibility(View.GONE);
                    holderObj.rightPiggyEmotion_sendTimeTv.setText("送达\n" + sendTime);
                }
                else if (3 == status)
                {
                    // Same 100-second pending rule as the other own rows, parsed as longs.
                    if (100L > Long.valueOf(PiggyDate.getDateInSecond()) - Long.valueOf(PiggyDate.getDateInSecond(entry.getInitDate())))
                    {
                        holderObj.rightPiggyEmotion_progressBarIv.setVisibility(View.VISIBLE);
                        holderObj.rightPiggyEmotion_sendFailedImg.setVisibility(View.GONE);
                        AnimationDrawable sendingAnim = (AnimationDrawable) holderObj.rightPiggyEmotion_progressBarIv.getBackground();
                        sendingAnim.start();
                        holderObj.rightPiggyEmotion_sendTimeTv.setText(sendTime);
                    }
                    else
                    {
                        holderObj.rightPiggyEmotion_progressBarIv.setVisibility(View.GONE);
                        holderObj.rightPiggyEmotion_sendFailedImg.setVisibility(View.VISIBLE);
                        holderObj.rightPiggyEmotion_sendFailedImg.setOnClickListener(new ChatResendEmotionClickListener(this, entry));
                        holderObj.rightPiggyEmotion_sendTimeTv.setText("发送失败\n" + sendTime);
                    }
                }
                else if (2 == status)
                {
                    holderObj.rightPiggyEmotion_progressBarIv.setVisibility(View.GONE);
                    holderObj.rightPiggyEmotion_sendFailedImg.setVisibility(View.GONE);
                    holderObj.rightPiggyEmotion_sendTimeTv.setText("已读\n" + sendTime);
                }

                // Own emoticons use ChatFaceTouchListener, where incoming ones use
                // EmotionTouchListener; both receive the resolved index and the raw code.
                int emotionIndex = PiggyFaceConversionUtil.getConversionUtil().getActionEmotionIndexByCode(content);
                holderObj.rightPiggyEmotion_contentIv.setImageResource(PiggyFaceConversionUtil.getConversionUtil()
                                                                     .getBigStrokePiggyEmotIdByIndex(emotionIndex));
                final ImageView contentImageIv = holderObj.rightPiggyEmotion_contentIv;
                holderObj.rightPiggyEmotion_contentIv.setOnTouchListener(new ChatFaceTouchListener(this, contentImageIv, emotionIndex, entry, content));
                holderObj.rightPiggyEmotion_contentIv.setOnLongClickListener(new ChatMsgOptionsLongClickListener(this, entry));
                updateDeleteSelector(holderObj.rightPiggyEmotion_deleteSelectIcon, entry);
            }
            break;
            case 13:
            {
                ChatMsgViewHolder.MMMEmotionView holderObj = (ChatMsgViewHolder.MMMEmotionView) baseHolder;
                XnBqmmUtil.showDefaultMMEmotion(holderObj.rightMMEmotion_contentTv);
                XnBqmmUtil.showMMEmotion(holderObj.rightMMEmotion_contentTv, content);
                // Own stickers click through ChatMMEmotionSendClickListener and, on failure,
                // resend through ChatResendLinkClickListener.
                holderObj.rightMMEmotion_contentTv.setOnClickListener(new ChatMMEmotionSendClickListener(this, entry, content));
                if ((1 == status))
                {
                    holderObj.rightMMEmotion_progressBarIv.setVisibility(View.GONE);
                    holderObj.rightMMEmotion_sendFailedImg.setVisibility(View.GONE);
                    holderObj.rightMMEmotion_sendTimeTv.setText("送达\n" + sendTime);
                }
                else if (3 == status)
                {
                    // Same 100-second pending rule, compared as doubles.
                    if (100.0 > Double.valueOf(PiggyDate.getDateInSecond()) - Double.valueOf(PiggyDate.getDateInSecond(entry.getInitDate())))
                    {
                        holderObj.rightMMEmotion_progressBarIv.setVisibility(View.VISIBLE);
                        AnimationDrawable sendingAnim = (AnimationDrawable) holderObj.rightMMEmotion_progressBarIv.getBackground();
                        sendingAnim.start();
                        holderObj.rightMMEmotion_sendFailedImg.setVisibility(View.GONE);
                        holderObj.rightMMEmotion_sendTimeTv.setText(sendTime);
                    }
                    else
                    {
                        holderObj.rightMMEmotion_progressBarIv.setVisibility(View.GONE);
                        holderObj.rightMMEmotion_sendFailedImg.setVisibility(View.VISIBLE);
                        holderObj.rightMMEmotion_sendFailedImg.setOnClickListener(new ChatResendLinkClickListener(this, entry));
                        holderObj.rightMMEmotion_sendTimeTv.setText("发送失败\n" + sendTime);
                    }
                }
                else if (2 == status)
                {
                    holderObj.rightMMEmotion_progressBarIv.setVisibility(View.GONE);
                    holderObj.rightMMEmotion_sendFailedImg.setVisibility(View.GONE);
                    holderObj.rightMMEmotion_sendTimeTv.setText("已读\n" + sendTime);
                }
                holderObj.rightMMEmotion_contentTv.setOnLongClickListener(new ChatMsgOptionsLongClickListener(this, entry));
                updateDeleteSelector(holderObj.rightMMEmotion_deleteSelectIcon, entry);
            }
            break;
        }
        // Returns the new or recycled view; its tag still holds the holder bound above.
        return convertView;
    }

    ///////////////////////////////////////////////////////////////////////////////
    // Private methods
    private void initResources(Activity activity)
    {
        // Pictures are cached in memory only, not on disk; EXIF orientation is honoured, scaling
        // is EXACTLY, and RGB_565 stores two bytes per pixel instead of the four of ARGB_8888.
        // Chat-specific drawables cover empty URIs, loading and failure.
        this.displayOptions = new DisplayImageOptions.Builder()
                                               .showImageForEmptyUri(R.drawable.chat_img_empty)
                                               .showImageOnLoading(R.drawable.chat_msg_img_loading_rotate)
                                               .showImageOnFail(R.drawable.chat_img_error)
                                               .cacheInMemory(true)//设置下载的图片是否缓存在内存中
                                               .cacheOnDisk(false)//设置下载的图片是否缓存在SD卡中
                                               .considerExifParams(true)//是否考虑JPEG图像EXIF参数
                                               .imageScaleType(ImageScaleType.EXACTLY)
                                               .bitmapConfig(Bitmap.Config.RGB_565)
                                               .displayer(new FadeInBitmapDisplayer(300))//显示的动画设置为渐现
                                               .build();
        // The completion listener is created once here and attached to the player each time a clip
        // starts in handleClickAudio.
        completionListener = new VoiceCompletionListener();
        // The only assignment of mediaPlayer in this class; afterwards it is only stopped and
        // reset, never replaced.
        mediaPlayer = new MediaPlayer();
        // Read once: if the signed-in person changes later, getItemViewType still compares against
        // this value.
        personId = GlobalApp.getUserProfile().getPersonId();
    }

    /**
     * Update delete status selector if necessary
     */
    private void updateDeleteSelector(ImageView deleteSelector, ChatMsgHolder item)
    {
        // Outside batch-delete mode the selector is hidden. Inside it, the selection lookup is
        // keyed by the entry's init date, so entries sharing an init date show the same selected
        // state.
        if (ChatMsgOptionsManager.getInstance().isBatchDeleteMsgNow())
        {
            deleteSelector.setVisibility(View.VISIBLE);
            if (ChatMsgOptionsManager.getInstance().isSelectedItem(item.getInitDate()))
            {
                deleteSelector.setBackgroundResource(R.drawable.chat_msg_delete_selected);
            }
            else
            {
                deleteSelector.setBackgroundResource(R.drawable.chat_msg_delete_unselected);
            }
        }
        else
        {
            deleteSelector.setVisibility(View.GONE);
        }
    }

    /**
     * 打开图片浏览页面
     *
     * @param position
     */
    private void openImageDetail(int position)
    {
        // For picture entries the content is a file name, matched by string equality against
        // ChatService's image list.
        String uriPath = this.entries.get(position).getContent();
        List<String> imageList = ChatService.getImageList();
        // Copied into an ArrayList because putStringArrayListExtra requires that type.
        ArrayList<String> imgList = new ArrayList<String>(imageList);
        //Use the last corresponding index when two items are same
        int index = 0;
        // With an empty image list nothing opens. If the file name is not in the list, index stays
        // 0 and the viewer starts at the first image.
        if (imageList.size() != 0)
        {
            // Scans from the end so that when the same file name appears more than once the last
            // occurrence wins; for a list [a, b, a] with a tapped, index becomes 2.
            for (int i = imgList.size() - 1; i >= 0; i--)
            {
                if (imgList.get(i).equals(uriPath))
                {
                    index = i;
                    break;
                }
            }

            Intent i = new Intent();
            i.setClass(activity, AlbumImageDetailActivity.class);
            i.putStringArrayListExtra("image_uri", imgList);
            i.putExtra("current_index", index);
            i.putExtra("module", "chat");
            // The viewer is started for a result with request code 290, receiving the image list,
            // the start index and module "chat" as extras.
            activity.startActivityForResult(i, 290);
        }
    }

    /**
     * Runs when a clip ends on its own: stopMusic restores the icon, releases audio focus and
     * resets the player, then playback state is cleared so the next tap on any bubble starts
     * fresh.
     */
    private class VoiceCompletionListener implements MediaPlayer.OnCompletionListener
    {
        @Override
        public void onCompletion(MediaPlayer mp)
        {
            stopMusic();
            isVoicePlaying = false;
            curVoicePlayPos = -1;
            leftPlayingHolder = null;
            rightPlayingHolder = null;
        }
    }

    /**
     * Starts whichever of the two animations is set; handleClickAudio calls it after taking the
     * animation from the tapped holder's play-status background.
     */
    public void startPlayingVoiceAnimation()
    {
        if (leftAnimation != null)
        {
            leftAnimation.start();
        }
        if (rightAnimation != null)
        {
            rightAnimation.start();
        }
    }

    private void playVoiceFile(String audioName)
    {
        if (mediaPlayer != null)
        {
            // While the phone is in call or communication mode, audio goes to the voice-call
            // stream; otherwise it goes to the music stream. The static gIsCallMode records which
            // choice was made.
            AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
            //当前正在通话状态，需要从听筒出声音
            if (AudioManager.MODE_IN_CALL == audioManager.getMode()
                || AudioManager.MODE_IN_COMMUNICATION == audioManager.getMode())
            {
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
                gIsCallMode = true;
            }
            else
            {
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                gIsCallMode = false;
            }

            // The full path is run through AudioUtils.formatAudioName before it becomes the data
            // source.
            String filePath = FileManager.getInstance().getChatVoiceDirectoryPath() + File.separator + audioName;
            try
            {
                // A clip still playing is stopped before the player is reset for the new file.
                if (mediaPlayer.isPlaying())
                {
                    mediaPlayer.stop();
                }

                // audioName must not be null, or equals throws. An empty name skips reset,
                // setDataSource and prepare, leaving the player as stopMusic left it.
                if (!audioName.equals(""))
                {
                    mediaPlayer.reset();

                    mediaPlayer.setDataSource(AudioUtils.formatAudioName(filePath));
                    // prepare is synchronous, so the player is ready when this method returns and
                    // handleClickAudio can call start straight away; any exception from these
                    // steps is printed and not rethrown.
                    mediaPlayer.prepare();
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Stops the voice animations, restores the idle play icon on the bubble recorded as playing,
     * stops and resets the player, and gives back audio focus. Each step checks for null or a
     * running state first, so calling it while idle only resets the player and audio focus.
     */
    public void stopMusic()
    {
        if ((null != leftAnimation) && leftAnimation.isRunning())
        {
            leftAnimation.stop();
        }
        if ((null != rightAnimation) && rightAnimation.isRunning())
        {
            rightAnimation.stop();
        }
        // Only one slot is restored: the left holder if set, otherwise the right one. The icon
        // drawable is chosen by the holder's class rather than by the slot, because either slot
        // can hold an incoming or an own voice holder.
        if (Build.VERSION.SDK_INT < 16)
        {// version less than 16
            if (leftPlayingHolder != null)
            {
                if (leftPlayingHolder instanceof ChatMsgViewHolder.SAudioView)
                {
                    ((ChatMsgViewHolder.SAudioView)leftPlayingHolder).leftAudio_playStatus.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.chat_voice_play_left_animation));
                }
                else if (leftPlayingHolder instanceof ChatMsgViewHolder.MAudioView)
                {
                    ((ChatMsgViewHolder.MAudioView)leftPlayingHolder).rightAudio_playStatus.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.chat_voice_play_right_animation));
                }
            }
            else if (rightPlayingHolder != null)
            {
                if (rightPlayingHolder instanceof ChatMsgViewHolder.SAudioView)
                {
                    ((ChatMsgViewHolder.SAudioView)rightPlayingHolder).leftAudio_playStatus.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.chat_voice_play_left_animation));
                }
                else if (rightPlayingHolder instanceof ChatMsgViewHolder.MAudioView)
                {
                    ((ChatMsgViewHolder.MAudioView)rightPlayingHolder).rightAudio_playStatus.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.chat_voice_play_right_animation));
                }
            }
        }
        else
        {// version 16 or higher
            if (leftPlayingHolder != null)
            {
                if (leftPlayingHolder instanceof ChatMsgViewHolder.SAudioView)
                {
                    ((ChatMsgViewHolder.SAudioView)leftPlayingHolder).leftAudio_playStatus.setBackground(activity.getResources().getDrawable(R.drawable.chat_voice_play_left_animation));
                }
                else if (leftPlayingHolder instanceof ChatMsgViewHolder.MAudioView)
                {
                    ((ChatMsgViewHolder.MAudioView)leftPlayingHolder).rightAudio_playStatus.setBackground(activity.getResources().getDrawable(R.drawable.chat_voice_play_right_animation));
                }
            }
            else if (rightPlayingHolder != null)
            {
                if (rightPlayingHolder instanceof ChatMsgViewHolder.SAudioView)
                {
                    ((ChatMsgViewHolder.SAudioView)rightPlayingHolder).leftAudio_playStatus.setBackground(activity.getResources().getDrawable(R.drawable.chat_voice_play_left_animation));
                }
                else if (rightPlayingHolder instanceof ChatMsgViewHolder.MAudioView)
                {
                    ((ChatMsgViewHolder.MAudioView)rightPlayingHolder).rightAudio_playStatus.setBackground(activity.getResources().getDrawable(R.drawable.chat_voice_play_right_animation));
                }
            }
        }

        // Order matters here: stop the player, clear gIsPlayingMusic, release audio focus with
        // ChatAudioOperate.muteAudioFocus(activity, false), then reset, so the player is idle and
        // ready for the next setDataSource.
        if (mediaPlayer != null)
        {
            if (mediaPlayer.isPlaying())
            {
                mediaPlayer.stop();
            }

            //将相关状态重置
            gIsPlayingMusic = false;

            //恢复Audio Focus
            ChatAudioOperate.muteAudioFocus(activity, false);

            mediaPlayer.reset();
        }
    }

    /**
     * The options manager gets first claim on the click, keyed by the entry's init date; only if
     * it does not consume the click does the image viewer open at this position.
     */
    void handleItemClick(final ChatMsgHolder entry, int position)
    {
        if (!ChatMsgOptionsManager.getInstance().handleClick(entry.getInitDate(), activity))
        {
            openImageDetail(position);
        }
    }

    /**
     * Toggles voice playback for the tapped bubble. The tap is ignored when entry or holder is
     * null or position is negative; otherwise it is recorded in mEntry, mViewHolder and mPosition
     * before the options manager may consume it.
     */
    public void handleClickAudio(ChatMsgHolder entry, ChatMsgViewHolder.BaseView holder, final int position){
        if (entry != null && holder != null && position > -1){
            mEntry = entry;
            mViewHolder = holder;
            mPosition = position;

            // Trace: from idle, tap position 3: stopMusic runs, 3 differs from -1 so
            // isVoicePlaying is false, and clip 3 plays. Tap 3 again: stopMusic halts it, the
            // positions match and isVoicePlaying is true, so the else branch clears state and
            // nothing plays. Tap 5 while 3 plays: stopMusic halts 3, 5 differs from 3 so
            // isVoicePlaying is forced false, and clip 5 plays.
            if (!ChatMsgOptionsManager.getInstance().handleClick(entry.getInitDate(), activity))
            {
                //先停止当前播放；如果点击的位置与当前播放位置不同，则播放点击的语音
                stopMusic();
                if (position != curVoicePlayPos)
                {
                    isVoicePlaying = false;
                }

                //if there are no music paly before or the next music will be played
                if (!isVoicePlaying)
                {
                    //判断点击的位置是否与之前播放的不同，不同则将相关的holder重置
                    if (position != curVoicePlayPos)
                    {
                        // The slot chosen depends on which slot was filled before, not on whether
                        // the holder is incoming or own: if the right slot was set, the new holder
                        // takes it, otherwise it goes to the left slot. stopMusic only uses the
                        // slot to find the holder to restore.
                        if (rightPlayingHolder != null)
                        {
                            leftPlayingHolder = null;
                            rightPlayingHolder = holder;
                        }
                        else
                        {
                            leftPlayingHolder = holder;
                            rightPlayingHolder = null;
                        }
                    }

                    // The entry's content names the voice file in the chat voice directory;
                    // playVoiceFile prepares it synchronously, so start can follow directly.
                    playVoiceFile(entries.get(position).getContent());
                    curVoicePlayPos = position;

                    mediaPlayer.start();

                    //设置当前Music播放标志
                    gIsPlayingMusic = true;

                    //调用相应函数，静音其他Music
                    ChatAudioOperate.muteAudioFocus(activity, true);

                    //动画打开
                    if ((null != leftAnimation) && leftAnimation.isRunning())
                    {
                        // Any animation still running from an earlier bubble is stopped before the
                        // new one is picked.
                        leftAnimation.stop();
                    }
                    if ((null != rightAnimation) && rightAnimation.isRunning())
                    {
                        rightAnimation.stop();
                    }
                    // The animation to run is the tapped holder's play-status background, which
                    // must be an AnimationDrawable; incoming holders set leftAnimation and own
                    // holders set rightAnimation, and the other field keeps its previous drawable.
                    if (holder instanceof ChatMsgViewHolder.SAudioView)
                    {
                        leftAnimation =
                            (AnimationDrawable) ((ChatMsgViewHolder.SAudioView)holder).leftAudio_playStatus.getBackground();
                    }
                    if (holder instanceof ChatMsgViewHolder.MAudioView)
                    {
                        rightAnimation =
                            (AnimationDrawable) ((ChatMsgViewHolder.MAudioView)holder).rightAudio_playStatus.getBackground();
                    }

                    // Starts both animation fields, so an older drawable left in the other field
                    // is restarted as well.
                    startPlayingVoiceAnimation();

                    //播放完成后重置状态
                    mediaPlayer.setOnCompletionListener(completionListener);

                    // Marks playback as active so a second tap on the same position takes the stop
                    // branch.
                    isVoicePlaying = true;
                }
                else
                {
                    //if there is a music playing, and we clicked the bubble to cancel playing
                    isVoicePlaying = false;
                    // Second tap on the bubble that is playing: stopMusic above has already halted
                    // it, so only the state is cleared here.
                    curVoicePlayPos = -1;
                    rightPlayingHolder = null;
                    leftPlayingHolder = null;
                }
            }
        }
    }

    /**
     * 全角转半角,然后转成SpannableString供显示使用。
     *
     * @param input             SpannableString.需要转换的字符串
     * @return                  SpannableString.处理完成后的字符串
     */
    public static SpannableString ToDBC(SpannableString input)
    {
        String content = input.toString();
        char[] c = content.toCharArray();
        for (int i = 0; i < c.length; i++)
        {
            // U+3000, the ideographic space, becomes an ASCII space.
            if (c[i] == '\u3000')
            {
                c[i] = ' ';
            }
            else if (c[i] > '\uFF00' && c[i] < '\uFF5F')
            {
                // Full-width forms U+FF01 to U+FF5E map to ASCII U+0021 to U+007E by subtracting
                // 65248 (0xFEE0); for example full-width A (U+FF21) becomes A (U+0041). The bounds
                // are strict, so U+FF00 and U+FF5F are left unchanged.
                c[i] = (char) (c[i] - 65248);

            }
        }
        // Rebuilding from toString drops any spans already on the input; only the expressions
        // found again below end up styled.
        String returnString = new String(c);
        //Add a space in the end of the string
        returnString = returnString + " ";

        // Uses GlobalApp.gMiniusCocos2dxActivity as the context instead of an adapter's activity,
        // which is why this method can be static.
        SpannableString spannableString = FaceConversionUtil.getInstace().getExpressionString(
            GlobalApp.gMiniusCocos2dxActivity,
            returnString);
        // The returned span covers the converted text plus the trailing space.
        return spannableString;
    }
}
