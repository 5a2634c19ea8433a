package com.obvilor.minius.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdetec.baseframe.utils.DensityUtils;
import com.ixdetec.bqmmsdk.sdk.BQMM;
import com.ixdetec.bqmmsdk.ui.keyboard.BQMMKeyboard;
import com.ixdetec.bqmmsdk.widget.BQMMEditView;
import com.ixdetec.bqmmsdk.widget.BQMMSendButton;
import com.brarano.lovershouse.R;
import com.obvilor.common.GlobalApp;
import com.obvilor.common.InitFuncPreference;
import com.obvilor.common.UserProfile;
import com.obvilor.config.LogConfig;
import com.obvilor.dispatcher.PresenterDispatcher;
import com.obvilor.dispatcher.ServiceDispatcher;
import com.obvilor.eventbus.chat.BusDrawPicFinishEvent;
import com.obvilor.guest.GuestManager;
import com.obvilor.minius.MiniusMainActivity;
import com.obvilor.minius.activitymanager.MyBaseFragmentActivity;
import com.obvilor.minius.chat.deletemsg.ChatMsgOptionsManager;
import com.obvilor.minius.chat.drawboard.DrawBoardActivity;
import com.obvilor.minius.cocos2dx.MiniusCocos2dxActivity;
import com.obvilor.minius.cocos2dx.baseclasses.CommonProtocol;
import com.obvilor.minius.cocos2dx.house.House;
import com.obvilor.minius.cocos2dx.role.Role;
import com.obvilor.minius.cocos2dx.roof.Roof;
import com.obvilor.minius.cocos2dx.seasidetown.SeaSideTown;
import com.obvilor.minius.lamp.LampManager;
import com.obvilor.minius.layoututils.CustomProgressHUDManager;
import com.obvilor.minius.layoututils.CustomRepeatDialog;
import com.obvilor.minius.layoututils.CustomToast;
import com.obvilor.minius.layoututils.RTPullListView;
import com.obvilor.minius.layoututils.face.EmojiUnicode2IOSCodeUtil;
import com.obvilor.minius.layoututils.face.FaceConversionUtil;
import com.obvilor.minius.layoututils.face.PiggyFaceRelativeLayout;
import com.obvilor.minius.msgnotifymanager.MsgNotifyManager;
import com.obvilor.minius.userguidetask.UGTaskManager;
import com.obvilor.model.chat.ChatDAO;
import com.obvilor.model.chat.ChatTable;
import com.obvilor.service.BaseEvent;
import com.obvilor.service.Transaction;
import com.obvilor.service.chat.AudioUtils;
import com.obvilor.service.chat.ChatDataStruct;
import com.obvilor.service.chat.ChatSerUtils;
import com.obvilor.service.chat.ChatService;
import com.obvilor.service.lamp.LampDataStruct;
import com.obvilor.service.levelsystem.LevelSysService;
import com.obvilor.service.task.TaskDataStruct;
import com.obvilor.storage.FileManager;
import com.obvilor.storage.GlobalContext;
import com.obvilor.utils.CommonUtils;
import com.obvilor.utils.ScreenUtils;
import com.obvilor.utils.choosepic.Bimp;
import com.obvilor.utils.choosepic.PicChooseAlbumActivity;
import com.obvilor.utils.dateUtils.PiggyDate;
import com.obvilor.utils.fileUtils.FileUtils;
import com.obvilor.utils.fileUtils.ImageCompressUtils;
import com.obvilor.utils.umengsocial.UmengStatistics;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatActivity extends MyBaseFragmentActivity implements SensorEventListener, ChatMsgFragment.OnSetListViewListener {
    
    private static final String  TAG = "ChatActivity";
    
    // 拍照和相册的请求码
    private static final int REQUEST_CAPTURE_IMAGE = 100;
    private static final int REQUEST_PICK_IMAGE = 200;
    
    public static Activity gChatActivity = null;
    private ChatClickListener mClickListener = null;
    private ChatTextWatcher mTextWatcher = null;
    private ChatTouchListener mTouchListener = null;
    private ChatRefreshListener mRefreshListener = null;
    private ChatScrollListener mScrollListener = null;
    ChatEventHandler mEventHandler = null;

    private BQMM mBqmm;
    private View mChatRootView;

    // UI组件
    View mInputBottomBar = null;
    private LinearLayout mBqmmFaceLayout = null;
    PiggyFaceRelativeLayout mFaceLayout = null;
    ImageView mBackIv = null;
    private TextView mTitleDateTv = null;  // 聊天标题的日期
    
    RelativeLayout mNewMessageLayout;
    private TextView mNewMessageText;
    private ImageView mFaceIv = null;
    
    private LinearLayout mInputLayout = null;
    ImageView mAddIv = null;
    private ImageView mVoicePlusIv;
    
    private Animation mNewMsgAnim;
    
    
    //edit用来表情输入框
    BQMMEditView mBqmmEditView = null;
    
    // 发送按钮
    BQMMSendButton mBqmmSendButton = null;   
    private ImageView mEmotionSendIv=null;
    
    // 表情键盘
    private BQMMKeyboard mBqmmKeyboard = null;
    
    

    private ImageView mChangeToVoiceIv = null;
    private RelativeLayout mAddPanelRl = null;

    
    private EditText mEditText = null;
    ImageView mSendIv = null;
    RelativeLayout mFaceChooseRl = null;
    private RelativeLayout mBatchDeleteBar = null;     
    private ImageView mChoosePicIv;
    private ImageView mTakePhotoIv;
    private ImageView mDrawGuessIv;
    
    // 语音输入
    private LinearLayout mVoiceInputLayout = null;
    private ImageView mVoiceKeyboardBtn = null;
    private LinearLayout mVoiceSendBtn = null;
    private TextView mSendTv = null;

    // 固定消息区
    RTPullListView mListView = null;

    // msgAdapter
    private ChatMsgAdapter mMsgAdapter = null;   

    // pending收到消息的最后seqID
    private int mPendingSeq = 0;

    // 单条消息可编辑的最大长度
    private int mMaxLength = 500;

    // 判断InputKeyboard是否在显示
    boolean mKeyboardActive = false;

    boolean mUseBqmm = true;
    
    // 为true时显示添加按钮，为false时显示发送按钮
    private boolean mAddButtonShown = true;
    
    //语音工具
    private ChatAudioOperate mAudioOperate = null;
    private ChatPhotoPopupHelper mPhotoInfo = null;   
    String mPersonId = GlobalApp.getUserProfile().getPersonId();
    
    // 动画
    Animation mSendShowAnim = null;
    Animation mAddHideAnim = null;
    Animation mAddShowAnim = null;
    Animation mSendHideAnim = null;
    
    RelativeLayout mMsgContentRl = null;      // 消息区域
    private View mAboveKeyboardView = null;         // 键盘上方的消息区域

    public int mNewMsgNumber = 0;

    float mSensorValue;
    private final String mKeyHeightKey = "last_keyboard_height";
    // 判断软键盘弹出的高度阈值
    int mKeyboardThreshold = 80;
    private Rect mVisibleRect = new Rect();
    
    // 等待软键盘收起后显示表情面板
    boolean mFaceShowPending;
    
    Handler mMainHandler = new Handler();
    private int mKeyboardWaitCount = 0;
    private int mFaceWaitCount = 0;
    int mScrollPos = 0; 
    int mLastItemCount = 0;
    
    boolean mHasInput = true;
    boolean mNoInput = true;
    
    SensorManager mSensorManager = null; 
    
    Sensor mProximitySensor = null; 
    
    AudioManager mAudioManager = null; 
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try{
            setContentView(R.layout.chat_activity);

            FragmentManager fm = getSupportFragmentManager();
            Fragment chatMsgFragment = fm.findFragmentByTag("ChatActivity");
            if (chatMsgFragment == null) {
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.add(R.id.chat_msg_layout, new ChatMsgFragment(), "ChatActivity");
                ft.commit();
            }
            
            mUseBqmm = ChatSerUtils.isShowMMKeyboard();
            
            initListeners();
            initEventHandler();
            initViews();
            initEmojiAndAudio();
            initSensor();
            mNewMsgNumber = MsgNotifyManager.getInstance(this).getChatMsgNewNum();

            if (TakePhotoPreference.getInstance().lastActivityIsChat(this, mPersonId)) {
                mEventHandler.postDelayed(new ChatInitRunnable(this), 2000);
            }
            
            TakePhotoPreference.getInstance().setLastActivityIsChat(this, mPersonId);
            mEventHandler.postDelayed(new ChatResumeRunnable(this), 100);
            
            int locationDelaySeconds = 0;
            if (null == MiniusCocos2dxActivity.gCurModule) {
                locationDelaySeconds = 5;
            }
            
            mEventHandler.postDelayed(new LocationChatModeTask(this), locationDelaySeconds*1000);
            mEventHandler.postDelayed(new NewMsgNumberTask(this), 1000);
            
            FrameLayout frameLayout = (FrameLayout)findViewById(R.id.chat);
            showChatGuide(frameLayout);
            
            MsgNotifyManager.getInstance(this).resetChatMsgNewNum(true);
            MiniusCocos2dxActivity.gCurIsChatMode = true;
            EventBus.getDefault().register(this);
            MiniusMainActivity.staticSetGrayBg();
            registerGuestListeners();
        }
        catch(Exception e) {
            e.printStackTrace();
            LogConfig.Assert(false);
        }
        gChatActivity = this;
    }
    
    final void resumePendingPhoto()
    {
        String filePath = TakePhotoPreference.getInstance().getFilePath(this, mPersonId);
        String fileName = TakePhotoPreference.getInstance().getFileName(this, mPersonId);
        String fileDate = TakePhotoPreference.getInstance().getFileDate(this, mPersonId);
        if (null != filePath && null != fileName && null != fileDate) {
            if (FileUtils.isFileExist(filePath + File.separator + fileName)) {
                uploadChatImage(filePath, fileName, fileDate);
            }
        }        
    }
    
    private void clearPendingPhoto()
    {
        TakePhotoPreference.getInstance().resetFilePath(this, mPersonId);
        TakePhotoPreference.getInstance().resetFileName(this, mPersonId);
        TakePhotoPreference.getInstance().resetFileDate(this, mPersonId);        
    }
    
    @Override
    protected void onStart() {
        super.onStart();
    }
    
    private void showChatGuide(FrameLayout containerLayout) {
        // 判断是不是满足开启条件
        if (!GuestManager.isGuestMode() && InitFuncPreference.getInstance().isNeedShowChatGuide()) {
            FrameLayout layout = new FrameLayout(this);
            layout.setBackgroundResource(R.drawable.chat_guide_tips_iv);
            FrameLayout.LayoutParams param =
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            param.gravity = Gravity.CENTER_HORIZONTAL;
            param.topMargin = ScreenUtils.getScreenHeightWithoutStatusBar() * 1050 / 1920;
            layout.setLayoutParams(param);
            
            FrameLayout topLevelContainer = new FrameLayout(this);
            FrameLayout.LayoutParams topLayoutParam =
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            topLevelContainer.setBackgroundColor(0x66000000);
            topLevelContainer.setLayoutParams(topLayoutParam);
            topLevelContainer.addView(layout);
            
            containerLayout.addView(topLevelContainer);
            topLevelContainer.setOnClickListener(new ChatGuideDismissListener(this, topLevelContainer, containerLayout));
        }
    }
    
    @Override
    protected void onDestroy() {

        try{
            LogConfig.i("" + MiniusCocos2dxActivity.gCurModule + "" + GlobalApp.getUserProfile().getMyLocation());
            gChatActivity = null;
            
            // 关闭聊天模式 
            if (CommonProtocol.ModuleEnum.MODULE_house == MiniusCocos2dxActivity.gCurModule ||
                CommonProtocol.ModuleEnum.MODULE_roof == MiniusCocos2dxActivity.gCurModule ||
                CommonProtocol.ModuleEnum.MODULE_seasideTown == MiniusCocos2dxActivity.gCurModule) {

                if (GlobalApp.getUserProfile().getMyLocation().equals("house")) {
                    House.changeChatMode(false);   
                } else if (GlobalApp.getUserProfile().getMyLocation().equals("roof")) {
                    Roof.changeChatMode(false);
                } else if (GlobalApp.getUserProfile().getMyLocation().equals("seasideTown")) {
                    SeaSideTown.seasideTownChangeChatMode(false);
                }
                MsgNotifyManager.getInstance(this).setMailBoxNewNum();
                MsgNotifyManager.getInstance(this).setSpecialEvent();
            }

            // 注销
            if (mEventHandler != null) {
                PresenterDispatcher.getInstance().unRegisterRespondHandler(mEventHandler.toString());
                PresenterDispatcher.getInstance().unFollowEvent(ChatService.class.getCanonicalName(), mEventHandler);
            }
            
            if (GlobalApp.gMiniusCocos2dxActivity != null) {
                MsgNotifyManager.getInstance(this).resetChatMsgNewNum();
                ((MiniusCocos2dxActivity)GlobalApp.gMiniusCocos2dxActivity).resetCocosViewHeight();
            }

            MiniusCocos2dxActivity.gCurIsChatMode = false;
            ChatMsgOptionsManager.getInstance().reset();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        
        EventBus.getDefault().unregister(this);

        super.onDestroy();

    }

    @Override
    protected void onResume() {
        super.onResume();
        hideAllKeyboard();

        MiniusCocos2dxActivity.cocosRenderContinuously();
        // Minius切前台
        if (GlobalApp.gMiniusStatusService != null) {
            GlobalApp.gMiniusStatusService.stopForegroundApp();
        }
        
        try{
            if (GlobalApp.gMiniusCocos2dxActivity != null) {
                ((MiniusMainActivity) (GlobalApp.gMainActivity)).checkReLogin();
                ((MiniusCocos2dxActivity) GlobalApp.gMiniusCocos2dxActivity).hideTaskList();
            }
            
            if (mPendingSeq != 0) {
                sendMsgRead(String.valueOf(mPendingSeq));
                mPendingSeq = 0;
            }
            
            mSensorManager.registerListener(this, mProximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
        catch(Exception e) {
            e.printStackTrace();
            LogConfig.Assert(false);
        }
    }

    @Override
    public void onBackPressed() {
        try{
            if (ChatMsgOptionsManager.getInstance().isBatchDeleteMsgNow()) {
                hideMsgBatchDeleteKeyboard();
            }
            else {
                if (mKeyboardActive || (mFaceLayout != null && mFaceLayout.isFaceViewShow())) {
                    hideAllKeyboard();
                } else {
                    super.onBackPressed();
                    BQMM.getInstance().destory();
                    overridePendingTransition(R.anim.transfor_slide_in_left, R.anim.transfor_slide_out_right);
                    
                    TakePhotoPreference.getInstance().resetLastActivity(this, mPersonId);
                    LogConfig.i("Cocos onBackPressed task");
                }
            }
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MiniusCocos2dxActivity.cocosRenderWhenDirty();
        try{
            LogConfig.i("ChatActivity onPause");
            stopVoiceRecord();
            mSensorManager.unregisterListener(this);
        }
        catch(Exception e) {
            e.printStackTrace();
            LogConfig.Assert(false);
        }

    }

    // 初始化Listeners
    private void initListeners() {
        mClickListener = new ChatClickListener(this);
        mTextWatcher = new ChatTextWatcher(this);
        mTouchListener = new ChatTouchListener(this);
        mRefreshListener = new ChatRefreshListener(this);
        mScrollListener = new ChatScrollListener(this);
    }

    // 初始化EventHandler
    private void initEventHandler() {
        mEventHandler = new ChatEventHandler(this);
        PresenterDispatcher.getInstance().registerRespondHandler(mEventHandler.toString(), mEventHandler);
        PresenterDispatcher.getInstance().followEvent(ChatService.class.getCanonicalName(), mEventHandler);
    }

    // 初始化View
    private void initViews() {
        mChatRootView = findViewById(R.id.chat);
        mNewMessageLayout = (RelativeLayout) findViewById(R.id.chat_new_message_rl);
        mNewMessageLayout.setOnClickListener(mClickListener);
        
        mNewMessageText = (TextView) findViewById(R.id.chat_new_message_tv);
        mBackIv = (ImageView) findViewById(R.id.chat_back_iv);
        mBackIv.setOnClickListener(mClickListener);
        mTitleDateTv = (TextView) findViewById(R.id.tv_chat_title_date);
        mInputBottomBar = findViewById(R.id.chat_input_bottom_bar);
        
        // 批量删除
        mBatchDeleteBar = (RelativeLayout) findViewById(R.id.chat_msg_batch_delete_bar);
        mBatchDeleteBar.findViewById(R.id.chat_msg_batch_delete_cancel_tv).setOnClickListener(new ChatPanelClickListener(this));
        mBatchDeleteBar.findViewById(R.id.chat_msg_batch_delete_conform_tv).setOnClickListener(new ChatPanelToggleClickListener(this));

        mVoiceInputLayout = (LinearLayout) findViewById(R.id.chat_voice_input_layout);
        mVoiceKeyboardBtn = (ImageView) findViewById(R.id.chat_voice_keyboard_btn);
        mVoiceKeyboardBtn.setOnClickListener(mClickListener);
        mVoiceSendBtn = (LinearLayout) findViewById(R.id.chat_voice_send_btn);
        mVoiceSendBtn.setOnTouchListener(mTouchListener);
        mSendTv = (TextView) findViewById(R.id.tv_chat_send);

        mMsgContentRl = (RelativeLayout) findViewById(R.id.rl_chat_msg_content);
        mAboveKeyboardView = findViewById(R.id.chat_msg_content_above_keyboard_rl);
        mAboveKeyboardView.setOnTouchListener(mTouchListener);
        mVoicePlusIv = (ImageView) findViewById(R.id.iv_chat_voice_plus);
        mVoicePlusIv.setOnClickListener(mClickListener);

        // 动画
        initAnimations();

        if(mUseBqmm){
            //初始化Bqmm表情组件 
            findViewById(R.id.FaceRelativeLayout).setVisibility(View.GONE);
            mBqmmFaceLayout = (LinearLayout) findViewById(R.id.BqmmFaceRelativeLayout);
            mInputLayout = (LinearLayout) findViewById(R.id.bqmm_input_ll);
            
            mAddPanelRl = (RelativeLayout)findViewById(R.id.chat_bqmm_keyboard_add_rl);
            mAddPanelRl.setOnTouchListener(new ChatTouchConsumeListener(this));
            mChoosePicIv = (ImageView) findViewById(R.id.chat_bqmm_choose_pic_iv);
            mTakePhotoIv = (ImageView) findViewById(R.id.chat_bqmm_take_photo_iv);
            mDrawGuessIv = (ImageView) findViewById(R.id.chat_bqmm_drawGuess_iv);
            mChoosePicIv.setOnClickListener(mClickListener);
            mTakePhotoIv.setOnClickListener(mClickListener);            
            mDrawGuessIv.setOnClickListener(mClickListener);
            
            mAddIv = (ImageView) findViewById(R.id.bqmm_add_iv);
            mAddIv.setOnClickListener(mClickListener);
            
            mBqmmSendButton = (BQMMSendButton)findViewById(R.id.bqmm_iv_send);
            
            mBqmmEditView = (BQMMEditView) findViewById(R.id.bqmm_edit_send_message);
            mBqmmEditView.setUnicodeEmojiSpanSizeRatio(1.5f);
            mBqmmEditView.setOnClickListener(mClickListener);
            
            mBqmmEditView.setFocusable(false);
            mFaceIv = (ImageView) findViewById(R.id.bqmm_iv_face);
            mBqmmKeyboard = (BQMMKeyboard) findViewById(R.id.bqmm_ll_face_choose);
            mChangeToVoiceIv = (ImageView) findViewById(R.id.bqmm_iv_change_to_button_voice);
            mChangeToVoiceIv.setOnClickListener(mClickListener);
            initBqmmKeyboard();
        }else {
            findViewById(R.id.BqmmFaceRelativeLayout).setVisibility(View.GONE);
            mFaceLayout = (PiggyFaceRelativeLayout) findViewById(R.id.FaceRelativeLayout);
            mFaceLayout.setOnPiggyFaceChooseListener(new FaceChooseListener(this));
            mFaceLayout.setOnFaceClickListener(new FaceClickListener(this));
            mInputLayout = (LinearLayout) findViewById(R.id.rl_input);
            mFaceChooseRl = (RelativeLayout) findViewById(R.id.ll_face_choose);
            
            mAddPanelRl = (RelativeLayout)findViewById(R.id.chat_piggy_keyboard_add_rl);
            mChoosePicIv = (ImageView) findViewById(R.id.chat_piggy_choose_pic_iv);
            mTakePhotoIv = (ImageView) findViewById(R.id.chat_piggy_take_photo_iv);
            mDrawGuessIv = (ImageView) findViewById(R.id.chat_piggy_drawGuess_iv);
            mChoosePicIv.setOnClickListener(mClickListener);
            mTakePhotoIv.setOnClickListener(mClickListener);            
            mDrawGuessIv.setOnClickListener(mClickListener);
            
            mAddIv = (ImageView) findViewById(R.id.piggy_add_iv);
            mAddIv.setOnClickListener(mClickListener);
            mSendIv = (ImageView) findViewById(R.id.iv_send);
            mSendIv.setOnClickListener(mClickListener);
            
            mEmotionSendIv = (ImageView) findViewById(R.id.emotion_send);
            mEmotionSendIv.setOnClickListener(mClickListener);
            
            mEditText = (EditText) findViewById(R.id.edit_send_message);
            mEditText.setOnClickListener(mClickListener);
            mEditText.addTextChangedListener(mTextWatcher);
            mEditText.setFocusable(false);
            mFaceIv = (ImageView) findViewById(R.id.iv_face);
            mChangeToVoiceIv = (ImageView) findViewById(R.id.iv_change_to_button_voice);
            
            mChangeToVoiceIv.setOnClickListener(mClickListener);
            initPiggyFaceKeyboard();
        }
    }

    // 初始化动画
    void initAnimations() {
        mAddHideAnim = createHideAnimation(200);

        mSendShowAnim = createShowAnimation(100);
        mSendShowAnim.setAnimationListener(new ChatViewSwapAnimationListener(this));

        mSendHideAnim = createHideAnimation(200);

        mAddShowAnim = createShowAnimation(200);
        mAddShowAnim.setAnimationListener(new ChatViewRestoreAnimationListener(this));

        mNewMsgAnim = createHideAnimation(200);
        mNewMsgAnim.setAnimationListener(new HideAnimationListener(this));
    }
    
    private void initBqmmKeyboard() {
        
        mBqmm = BQMM.getInstance();
        mBqmm.setEditView(mBqmmEditView);

        mBqmm.setKeyboard(mBqmmKeyboard);
        
        mBqmm.setSendButton(mBqmmSendButton);
        
        // 初始化Unicode表情图片
        UnicodeToEmoji.initPhotos(this);
        mBqmm.setUnicodeEmojiProvider(new UnicodeEmojiProvider(this));
        //开始加载BQMM面板
        mBqmm.load();
        mBqmmKeyboard.hideKeyboard();
        mFaceIv.setOnClickListener(new ChatBottomClickListener(this));
        mBqmm.setBqmmSendMsgListener(new ChatSendMessageListener(this));
        // 设置表情键盘高度
        int keyboardHeight = DensityUtils.dip2px(250.0F);
        ViewGroup.LayoutParams layoutParams = mBqmmKeyboard.getLayoutParams();
        if(null != layoutParams){
            layoutParams.height = keyboardHeight;
            mBqmmKeyboard.setLayoutParams(layoutParams);
        }
    }
    
    private void initPiggyFaceKeyboard(){
        // 设置表情面板高度
        int keyboardHeight = DensityUtils.dip2px(250.0F);
        ViewGroup.LayoutParams layoutParams = mFaceChooseRl.getLayoutParams();
        if(null != layoutParams){
            layoutParams.height = keyboardHeight;
            mFaceChooseRl.setLayoutParams(layoutParams);
        }
        mFaceIv.setOnClickListener(new ChatKeyboardClickListener(this));
        
        mInputLayout.getViewTreeObserver().addOnPreDrawListener(new KeyboardHeightPreDrawListener(this, keyboardHeight));
    }
    
    // 在表情键盘和软键盘之间切换
    final void toggleBqmmKeyboard() {
        if(isBqmmKeyboardVisible()){//if bqmm keyboard is visible, hide it and open the soft keyboard
            hideBqmmKeyboard();
            showInputKeyboard();
        }else if(isSoftKeyboardOpen()){//if keyboard is open delay 50ms to change keyboard
            // 先收起软键盘
            hideInputKeyboard();
            mAddPanelRl.setVisibility(View.GONE);
            mKeyboardWaitCount = 0;
            retryShowBqmmKeyboard();//等待软键盘弹下去的时候才显示表情框
        }else{// 软键盘未弹出，直接显示表情框
            mKeyboardActive = false;
            mAddPanelRl.setVisibility(View.GONE);
            showBqmmKeyboard();
        }
    }
    
    // 软键盘未收起时每50ms重试一次，最多10次
    final void retryShowBqmmKeyboard() {
        mKeyboardWaitCount++;
        if ((10 > mKeyboardWaitCount) && (isSoftKeyboardOpen())) {
            mEventHandler.postDelayed(new ChatLoadRunnable(this), 50);
        }else {
            showBqmmKeyboard();
            mKeyboardWaitCount = 0;
        }
    }
    
    final void toggleFaceKeyboard() {
        if (mFaceLayout.isFaceViewShow()) {
            mFaceLayout.hideFaceView();
            showInputKeyboard();

            if(mListView!=null && mMsgAdapter!=null){
                mListView.setSelection(mMsgAdapter.getList().size());
            }
        }else if (isFaceSoftKeyboardOpen()) {
            mFaceShowPending = true;
            hideInputKeyboard();
            mAddPanelRl.setVisibility(View.GONE);
            mFaceWaitCount = 0;
            retryShowFaceView();
        }else {
            mKeyboardActive = false;
            mFaceLayout.showFaceView();
            mAddPanelRl.setVisibility(View.GONE);
            if(mListView!=null && mMsgAdapter!=null){
                mListView.setSelection(mMsgAdapter.getList().size());
            }
        }
    }

    // 软键盘未收起时每50ms重试一次，最多10次
    final void retryShowFaceView() {
        mFaceWaitCount++;
        if ((10 > mFaceWaitCount) && (isFaceSoftKeyboardOpen())) {
            mEventHandler.postDelayed(new ChatLayoutRunnable(this), 50);
        }else {
            mFaceLayout.showFaceView();
            mFaceWaitCount = 0;
        }
    }
    
    private boolean isSoftKeyboardOpen() {
        return (getKeyboardHeight() > mKeyboardThreshold && !isBqmmKeyboardVisible())
                || getKeyboardHeight() > (mBqmmKeyboard.getHeight() + mKeyboardThreshold) && isBqmmKeyboardVisible();
    }
    
    final boolean isFaceSoftKeyboardOpen() {
        return (getKeyboardHeight() > mKeyboardThreshold && !mFaceLayout.isFaceViewShow()) || getKeyboardHeight() > (mFaceChooseRl.getHeight() + mKeyboardThreshold)
                && mFaceLayout.isFaceViewShow();
    }
    
    private boolean isBqmmKeyboardVisible() {
        return (mBqmmKeyboard != null && mBqmmKeyboard.isKeyboardVisible());
    }
    
    final int getKeyboardHeight() {
        return ScreenUtils.getScreenHeightInPixels(this) - getInputBottomY();
    }
    
    private int getInputBottomY() {
        mInputLayout.getGlobalVisibleRect(mVisibleRect);
        return mVisibleRect.bottom;
    }
    
    public void hideAllKeyboard() {
        if(mUseBqmm){
            if (isBqmmKeyboardVisible()) {
                hideBqmmKeyboard();
            }
            if (mKeyboardActive) {
                hideInputKeyboard();
            }
            
          //为了保证必须隐藏键盘
            if (getKeyboardHeight() > mKeyboardThreshold) {
                hideBqmmKeyboard();
                hideInputKeyboard();
                mKeyboardActive = false;
            }
            
          //隐藏面板
            if(mAddPanelRl!=null){
                mAddPanelRl.setVisibility(View.GONE);
            }
        }else{
            if (mFaceLayout.isFaceViewShow()) {
                mFaceLayout.hideFaceView();
            }
            hideInputKeyboard();
            if (mAddPanelRl != null){
                hideAddPanel();
            }
            
            if(mListView!=null && mMsgAdapter!=null){
                mListView.setSelection(mMsgAdapter.getList().size());
            }
        }
    }
    
    // 显示InputKeyboard
    private void showInputKeyboard() {
        mKeyboardActive = true;
        //判断用何种键盘
        if(mUseBqmm){
            mBqmmEditView.setFocusable(true);
            mBqmmEditView.setFocusableInTouchMode(true);
            mBqmmEditView.requestFocus();
            CommonUtils.showSoftKeyboard(this, mBqmmEditView);
        }else{
            mEditText.setFocusable(true);
            mEditText.setFocusableInTouchMode(true);
            mEditText.requestFocus();
            CommonUtils.showSoftKeyboard(this, mEditText);
        }

    }

    // 隐藏InputKeyboard
    private void hideInputKeyboard() {
        mKeyboardActive = false;
        //判断用何种键盘
        if(mUseBqmm){
            CommonUtils.hideSoftKeyboard(this, mBqmmEditView);
            mBqmmEditView.setFocusable(false);
        }else{
            CommonUtils.hideSoftKeyboard(this, mEditText);
            mEditText.setFocusable(false);
        }

    }
    
    private void hideBqmmKeyboard() {
        if(mUseBqmm){
            if(mListView!=null && mMsgAdapter!=null){
                mListView.setSelection(mMsgAdapter.getList().size());
            }
            mBqmmKeyboard.hideKeyboard();
        }
    }
    
    // 显示BqmmKeyboard    
    private void showBqmmKeyboard() {
        if(mUseBqmm){
            if(mListView!=null && mMsgAdapter!=null){
                mListView.setSelection(mMsgAdapter.getList().size());
            }
            mBqmmKeyboard.showKeyboard();
        }
    }

    // 缩小并淡出的隐藏动画
    private Animation createHideAnimation(int duration) {
        AnimationSet animationSet = new AnimationSet(true);

        ScaleAnimation scaleAnimation = new ScaleAnimation(1, 0, 1, 0, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(alphaAnimation);
        animationSet.setDuration(duration);
        animationSet.setFillAfter(true);

        return animationSet;
    }

    // 放大并淡入的显示动画
    private Animation createShowAnimation(int duration) {
        AnimationSet animationSet = new AnimationSet(true);

        ScaleAnimation scaleAnimation = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(alphaAnimation);
        animationSet.setDuration(duration);
        animationSet.setFillAfter(true);

        return animationSet;
    }

    // 初始化Emoji和语音工具
    private void initEmojiAndAudio() {
        EmojiUnicode2IOSCodeUtil.emojiMapAdd();
        mAudioOperate = new ChatAudioOperate(this);
    }

    final void showBqmmAddPanel() {
        hideAllKeyboard();
        if(mAddPanelRl != null){
            showAddPanel();
        }
    }
       
    private void showAddPanel() {
        mAddPanelRl.setVisibility(View.VISIBLE);
    }

    private void hideAddPanel() {
        mAddPanelRl.setVisibility(View.GONE);
    }

    
    // 发送消息
    private boolean sendInputText() {

        boolean ret = false;
        
        String content = "";
        
        // 判断是Bqmm还是Piggy的键盘
        if(mUseBqmm){
            content = mBqmmEditView.getText().toString();
        }else{
            content = mEditText.getText().toString();
        }
        
        Pattern p = Pattern.compile("");
        Matcher matcher = p.matcher(content);
        String preProcessedContent = matcher.replaceAll("");
      
        if (preProcessedContent.trim().equals("")) {
            Toast.makeText(this, "不能发送空消息", Toast.LENGTH_SHORT).show();
            //设置输入框为空
            if(mUseBqmm){
                mBqmmEditView.setText("");
            }else{
                mEditText.setText("");
            }
            
        } else if (mMaxLength <= preProcessedContent.length()) {
            // 超出长度
            Toast.makeText(this, "发送内容不能超过500个字喔", Toast.LENGTH_SHORT).show();
            
        } else {
            // 发送消息
            
            //清除输入框
            if(mUseBqmm){
                mBqmmEditView.setText("");
            }else{
                mEditText.setText("");
            }
                      
            sendMsgRequest(1, PiggyDate.getDateInMillisecond(), content);
            
            ret = true;
        }

        return ret;
    }

    // 校验并发送文本消息
    boolean sendTextIfValid(String content) {
 
        boolean ret = false;
        
        if (content.trim().equals("")) {
            Toast.makeText(this, "不能发送空消息", Toast.LENGTH_SHORT).show();

        } else if (mMaxLength <= content.length()) {
            // 超出长度
            Toast.makeText(this, "发送内容不能超过500个字喔", Toast.LENGTH_SHORT).show();
            
        } else {
            sendMsgRequest(1, PiggyDate.getDateInMillisecond(), content);         
            ret = true;
        }
        
        return ret;
    }
    
    // 开始录音
    private void startVoiceRecord() {
        mAudioOperate.startRecord();
    }

    // 停止录音
    private void stopVoiceRecord() {
        mAudioOperate.stopRecord();
    }

    // 取消录音
    private void cancelVoiceRecord() {
        mAudioOperate.cancelRecord();
    }
    
    // Activity返回结果处理
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (REQUEST_CAPTURE_IMAGE == requestCode && Activity.RESULT_OK == resultCode) {
            // 拍照后返回
            handleCameraResult();             
        } else if (REQUEST_PICK_IMAGE == requestCode && Bimp.drr.size() > 0) {
            // 相册返回
            // 加入Delay Task
            List<String> sendList = new ArrayList<String>();
            for (String str : Bimp.drr) {
                sendList.add(str);
            }
            Bimp.reset();
            sendPickedImagesDelayed(sendList);
        }
    }

    // 拍照返回，开始压缩
    private void handleCameraResult() {
        TimerTask task = new ImageCompressTask(this);
        Timer timer = new Timer();
        timer.schedule(task, 0);
    }

    // 发送图片，按照图片地址
    private void sendChatImageDelayed(String imgPath, String imgName, String date) {
        TimerTask task = new ImageCompressByPathTask(this, imgPath, imgName, date);
        Timer timer = new Timer();
        timer.schedule(task, 0);
    }

    // 发送图片，按照图片list
    private void sendPickedImagesDelayed(List<String> imgList) {
        TimerTask task = new SendFileListTask(this, imgList);
        Timer timer = new Timer();
        timer.schedule(task, 0);
    }

    // 发送图片
    void sendChatImage(String imgName) {
        if (!FileUtils.isFileExist(imgName)) {
            mEventHandler.post(new ImageMissingToastRunnable(this));
        }
        else {
            String mChatImageDir = FileManager.getInstance().getChatImgDirectory();
            final String date = PiggyDate.getDateInMillisecond();
            final String name = FileManager.getInstance().formatImageName(date + ".jpg");
            // 图片压缩
            ImageCompressUtils.compressImage(imgName, mChatImageDir + File.separator + name);
            // 交给Handler发送
            mEventHandler.post(new ChatSendRunnable(this, mChatImageDir, name, date));
        }
    }

    // 入口函数：初始化ListView
    @Override
    public void setListView(RTPullListView listView, ChatMsgAdapter msgAdapter) {
        try{
            mListView = listView;
            mMsgAdapter = msgAdapter;
            mListView.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
            mListView.setOnRefreshListener(mRefreshListener);// 刷新回调
            mListView.setOnTouchListener(mTouchListener);// 点击回调
            mListView.setOnScrollListener(mScrollListener);// 滚动回调

            final Rect rectStart = new Rect();
            mInputBottomBar.getViewTreeObserver().addOnScrollChangedListener(
                    new ChatScrollChangedListener(this, rectStart, listView, msgAdapter));

            loadGuestMessages();
        }
        catch(Exception e) {
            e.printStackTrace();
        }

    }
    
    void setListBottomMargin(int bottomMargin) {
        if (mListView != null) {
            RelativeLayout.LayoutParams viewLayoutParams = (RelativeLayout.LayoutParams) mListView.getLayoutParams();
            viewLayoutParams.bottomMargin = bottomMargin;
            mListView.setLayoutParams(viewLayoutParams);
        }
    }

    private void openAlbum() {
        Intent intent = new Intent(this, PicChooseAlbumActivity.class);
        startActivityForResult(intent, REQUEST_PICK_IMAGE);
    }

    private void openCamera() {
        // Minius切后台
        if (GlobalApp.gMiniusStatusService != null) {
            GlobalApp.gMiniusStatusService.startForegroundApp();
        }
        
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        
        ChatPhotoPopupHelper.filePath = FileManager.getInstance().getChatImgDirectory();
        ChatPhotoPopupHelper.fileDate = PiggyDate.getDateInMillisecond();
        
        ChatPhotoPopupHelper.fileName = ChatPhotoPopupHelper.fileDate + ".jpg";
        ChatPhotoPopupHelper.fileName = FileManager.getInstance().formatImageName(ChatPhotoPopupHelper.fileName);
        
        String personId = GlobalApp.getUserProfile().getPersonId();
        TakePhotoPreference.getInstance().setFilePath(this, personId, ChatPhotoPopupHelper.filePath);
        TakePhotoPreference.getInstance().setFileName(this, personId, ChatPhotoPopupHelper.fileName);
        TakePhotoPreference.getInstance().setFileDate(this, personId, ChatPhotoPopupHelper.fileDate);
        
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, buildOutputUri(ChatPhotoPopupHelper.filePath, ChatPhotoPopupHelper.fileName));
        startActivityForResult(cameraIntent, REQUEST_CAPTURE_IMAGE);
    }
    
    private Uri buildOutputUri(String dir, String fileName) {
        Uri outputUri = null;
        File outputDir = new File(dir);

        if (!outputDir.exists() && !outputDir.mkdirs()) {
            outputUri = null;
        }
        else {
            String fullPath = outputDir.getPath() + File.separator + fileName;
            
            File outputFile = new File(fullPath);
            outputUri = Uri.fromFile(outputFile);
        }
        
        return outputUri;
    }
    
    private void openDrawBoard() {
        Intent intent=new Intent();
        intent.setClass(getApplicationContext(), DrawBoardActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.enter_screen_in_from_right, R.anim.exit_screen_out_to_left);
    }
    
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onUserEvent(BusDrawPicFinishEvent event){
        if (event.mIsSend){
            // 添加到ChatMsg
            final String date = PiggyDate.getDateInMillisecond();
            
            // 压缩发送
            sendChatImageDelayed(event.mFilePath, event.mFileName ,date);
        }
    }

    final void showSendButton() {
        if (mAddButtonShown) {
            mAddButtonShown = false;
            mAddIv.startAnimation(mAddHideAnim);
            if(mUseBqmm){
                mBqmmSendButton.startAnimation(mSendShowAnim);
            }else{
                mSendIv.startAnimation(mSendShowAnim);
            }
        }
    }
    
    final void showAddButton() {
        if (!mAddButtonShown) {
            mAddButtonShown = true;
            if(mUseBqmm){
                mBqmmSendButton.startAnimation(mSendHideAnim);
            }else{
                mSendIv.startAnimation(mSendHideAnim);
            }
            mAddIv.startAnimation(mAddShowAnim);
        }
    }

    final void updateSendButtonState() {
        if (getInputText().length() <= 0) {
            // 切换+按钮
            showAddButton();
        }
        else {
            // 切换send按钮
            showSendButton();
        }
    }

    // 判断所有的Keyboard不显示
    final boolean isAllKeyboardHidden() {
        boolean ret = true;

        if (mKeyboardActive) {
            ret = false;
        }

        if (mFaceLayout != null && mFaceLayout.isFaceViewShow()) {
            ret = false;

        }

        if (mBqmmKeyboard != null && mBqmmKeyboard.isKeyboardVisible()) {
            ret = false;
        }

        if (mAddPanelRl != null && mAddPanelRl.getVisibility() == View.VISIBLE) {
            LogConfig.i("kkkkkkk mBqmmAddRl is VISIBLE, isAllKeyBoardHide");
            ret = false;
        }

        return ret;
    }

    private String getInputText() {
        String res = "";
        if(mUseBqmm){
            res = mBqmmEditView.getText().toString();
        }else{
            res = mEditText.getText().toString();
        }
        return res;
    }

    // 获取list最前面的有效消息id
    final int getFirstMsgSeqId() {
        int ret = Integer.MAX_VALUE;
        if (!(mMsgAdapter.getList() == null || mMsgAdapter.getList().size() == 0)) {
            int size = mMsgAdapter.getList().size();
            for (int i = 0; i < size; i++) {
                ChatMsgHolder msgHolder = mMsgAdapter.getList().get(i);
                if (4 != msgHolder.getType() &&
                    0 == msgHolder.getPriority()) {
                    
                    ret = msgHolder.getSeqID();
                    return ret;
                }
            }
            
            for (int i = 0; i < size; i++) {
                ChatMsgHolder msgHolder = mMsgAdapter.getList().get(i);
                if (4 != msgHolder.getType() &&
                    0 < msgHolder.getSeqID()) {
                    ret = msgHolder.getSeqID();
                    return ret;
                }
            }
        }

        return ret;
    }

    private void initSensor() {
        //传感器管理器  
        if (mSensorManager == null) {
            
            mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE); 
            mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE); 
            //获取距离传感器  
            mProximitySensor  =  mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY); 
            
        }
    }

    // 传感器改变
    @Override
    public void onSensorChanged(SensorEvent event) {
        mSensorValue = event.values[0];
        if (mSensorValue == mProximitySensor.getMaximumRange()) {
            mAudioManager.setMode(AudioManager.MODE_NORMAL);
        } else {
            // 贴近听筒时切换为听筒模式并重新播放
            if (ChatMsgAdapter.gIsPlayingMusic && !ChatMsgAdapter.gIsCallMode) {
                if (Build.VERSION.SDK_INT >= 11) {
                    mAudioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                    mAudioManager.setSpeakerphoneOn(false);
                }
                else {
                    mAudioManager.setMode(AudioManager.MODE_IN_CALL);
                }
                
                mMsgAdapter.stopMusic();
                mMsgAdapter.curVoicePlayPos = -1;
                mMsgAdapter.handleClickAudio(mMsgAdapter.mEntry, mMsgAdapter.mViewHolder, mMsgAdapter.mPosition);
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        
        
    }
    
    // EventHandler处理分派
    void dispatchEvent(BaseEvent event) {

        try {
            if (event instanceof ChatService.GetShowMsg) {
                onGetShowMsg((ChatService.GetShowMsg) event);
            }
            else if (event instanceof ChatService.GetHistoryMsg) {
                onGetHistoryMsg((ChatService.GetHistoryMsg) event);
            }
            else if (event instanceof ChatService.UploadChatImage) {
                onUploadChatImageResult((ChatService.UploadChatImage) event);
            }
            else if (event instanceof ChatService.UploadChatVoice) {
                onUploadChatVoiceResult((ChatService.UploadChatVoice) event);
            }
            else if (event instanceof ChatService.SendMsg) {
                onSendMsgResult((ChatService.SendMsg) event);
            }
            else if (event instanceof ChatService.ReceiveMsgRead) {
                onReceiveMsgRead((ChatService.ReceiveMsgRead) event);
            }
            else if (event instanceof ChatService.DownloadImageEvent) {
                onDownloadImageResult((ChatService.DownloadImageEvent) event);
            }
            else if (event instanceof ChatService.NotifyViewUnReadMsgNum) {
                mNewMsgNumber += ((ChatService.NotifyViewUnReadMsgNum) event).mUnreadMsgNum;
                onNewMsgsReceived(((ChatService.NotifyViewUnReadMsgNum) event).mNewMsgList);
            }
            else if (event instanceof ChatService.NotifyActionMsg) {
                appendMsg(((ChatService.NotifyActionMsg) event).mNewActionMsg);
            }
            else if (event instanceof ChatService.DeleteMsgs) {
                onDeleteMsgsResult((ChatService.DeleteMsgs) event);
            }
        }
        catch(Exception e) {
            e.printStackTrace();
            LogConfig.Assert(false);
        }
    }

    // 请求显示消息
    final void requestShowMsgs() {
        ChatService.GetShowMsg getShowMsg = new ChatService.GetShowMsg();
        getShowMsg.mRequest_num = mNewMsgNumber;
        ChatTransactionHelper.sendTransaction(getShowMsg, mEventHandler);
        
        ChatService.staticGetShowMsgs(getShowMsg.toJSONObject(mEventHandler.toString()));
    }

    // 显示消息返回
    private void onGetShowMsg(ChatService.GetShowMsg getShowMsg) {
        List<ChatMsgHolder> newMsgs = toMsgHolders(getShowMsg.mResult_msg_list);
        appendShowMsgs(newMsgs);
    }

    // 同步新消息
    final void syncNewMsgs() {
        ChatService.staticGetNewMsgs();
    }

    // 加载历史消息，_startSeq是起始的seqID
    void requestHistoryMsgs(int _startSeq) {

        ChatService.GetHistoryMsg getHistoryMsgs = new ChatService.GetHistoryMsg();
        getHistoryMsgs.mStartSeq = _startSeq;

        ChatTransactionHelper.sendTransaction(getHistoryMsgs, mEventHandler);
    }

    // 历史消息返回
    private void onGetHistoryMsg(ChatService.GetHistoryMsg getHistoryMsg) {
        mListView.onRefreshComplete();
        List<ChatMsgHolder> oldMsgs = toMsgHolders(getHistoryMsg.mResult_msg_list);
        prependHistoryMsgs(oldMsgs);
    }

    // 重复发送用户图片请求
    public void resendChatImageRequest(String name) {
        uploadChatImage(FileManager.getInstance().getChatImgDirectory(), name, PiggyDate.getDateInMillisecond());
    }

    // 上传用户图片的真正入口
    final void uploadChatImage(String path, String name, String date) {
        if (FileUtils.isFileExist(path + File.separator + name)) {
            ChatService.UploadChatImage uploadImage = new ChatService.UploadChatImage();
            uploadImage.mDate = date;
            uploadImage.mImageName = name;
            uploadImage.mImagePath = path;
            ChatTransactionHelper.sendTransaction(uploadImage, mEventHandler);
          
            addSendingMsg(2, date, name, 3);
        }
    }

    // 上传用户新图片返回
    private void onUploadChatImageResult(ChatService.UploadChatImage uploadImage) {
        clearPendingPhoto();
        
        if ((true == uploadImage.mResult) && (Transaction.Status.SUCCESS == uploadImage.mStatus)) {
            // 发送图片到服务器
            sendMsgRequest(2, uploadImage.mDate, uploadImage.mImageName);
        }
        else {
            updateSendingStatus(uploadImage.mDate, 3);
        }
    }

    // 上传用户新语音请求
    public void uploadChatVoiceRequest(String voicePath, String voiceName, String date) {
        ChatService.UploadChatVoice uploadVoice = new ChatService.UploadChatVoice();
        uploadVoice.mVoiceName = voiceName;
        uploadVoice.mVoicePath = voicePath;
        uploadVoice.mDate = date;
        
        ChatTransactionHelper.sendTransaction(uploadVoice, mEventHandler);
        addMsgHolder(3, date, voiceName, 3, AudioUtils.getAudioTime(this, voiceName));
    }

    // 上传用户新语音返回
    private void onUploadChatVoiceResult(ChatService.UploadChatVoice uploadVoice) {

        if (true == uploadVoice.mResult) {
            // 发送语音消息
            sendMsgRequest(3, uploadVoice.mDate, uploadVoice.mVoiceName);
        }
        else {
            updateSendingStatus(uploadVoice.mDate, 3);
        }
    }

    // 发送用户新消息
    public void sendMsgRequest(int _msgType, String _date, String _content) {

        ChatService.SendMsg sendMsg = new ChatService.SendMsg();
        sendMsg.mMsgType = _msgType;
        sendMsg.mDate = _date;
        sendMsg.mContent = _content;

        if (1 == _msgType) {
            addSendingMsg(1, _date, _content, 3);
            handleTextAction(_content, true);
            ChatTaskManager.checkChatTask(_content);
        } 
        else if (5 == _msgType) {
            addSendingMsg(5, _date, _content, 3);
            ChatActionEmotionManager.reportActionEmotion(this, _content);
        }
        else if (6 == _msgType) {
            addSendingMsg(6, _date, _content, 3);
            checkChatMMEmotionAction(_content, true);
        }
        
        ChatTransactionHelper.sendTransaction(sendMsg, mEventHandler);

        LevelSysService.AddSweetness addSweetness = new LevelSysService.AddSweetness();
        addSweetness.mRequest_type = "chat";
        ServiceDispatcher.getInstance().userRequestTransaction(addSweetness.toJSONObject(mEventHandler.toString()));
    }

    // 发送用户新消息返回
    private void onSendMsgResult(ChatService.SendMsg sendMsg) {

        if (sendMsg.mStatus != Transaction.Status.FAIL) {
            String initDate = sendMsg.mDate;

            // 从后向前查找对应消息并更新状态
            int size = mMsgAdapter.getList().size() - 1;
            for (int i = size; i >= 0; i--) {
                // initDate一致
                if (initDate.equals(mMsgAdapter.getList().get(i).getInitDate())) {
                    // 更新状态
                    if (sendMsg.mResult) {
                        mMsgAdapter.getList().get(i).setStatus(1);
                        mMsgAdapter.getList().get(i).setSeqID(Integer.valueOf(sendMsg.mResult_seq));
                        mMsgAdapter.getList().get(i).setPriority(0);

                        ChatMsgHolder msgHolder = mMsgAdapter.getList().get(i);
                        if (1 == msgHolder.getType()) {
                            String content = msgHolder.getContent();
                            String action = ChatKeywordActionManager.getInstance().getActionTypeInContent(content);
                            if (TextUtils.equals(action, ChatKeywordActionManager.ActionType.ACTION_SAD.toString())) {
                                LampManager.lampTransLight(LampDataStruct.LampTypesEnum.ACTION_SAD);
                            }
                            else if (TextUtils.equals(action, ChatKeywordActionManager.ActionType.ACTION_ANGRY.toString())) {
                                LampManager.lampTransLight(LampDataStruct.LampTypesEnum.ACTION_ANGRY);
                            }
                        }
                        else if (5 == msgHolder.getType()) {
                            ChatTaskManager.checkActionEmotionTask(msgHolder.getContent());
                        }
                    }
                    else {
                        mMsgAdapter.getList().get(i).setStatus(3);
                    }		
                    mMsgAdapter.notifyDataSetChanged();
                    break;
                }
            }
            resetItemIndex();
        }
        else {
            GlobalApp.getUserProfile().setNetworkStatus(UserProfile.NetworkStatus.LOGIN_OFFLINE);
            if (GlobalApp.gMiniusCocos2dxActivity != null) {
                ((MiniusMainActivity) (GlobalApp.gMainActivity)).checkReLogin();
            }
        }
    }

    // 删除消息请求
    void requestDeleteMsgs(List<ChatDataStruct.DelMsgStruct> delMsgStructs) {
        if (null != delMsgStructs && 0 < delMsgStructs.size()) {
            CustomProgressHUDManager.getInstance().show(this, "", 15);
            
            ChatService.DeleteMsgs deleteMsgs = new ChatService.DeleteMsgs();
            deleteMsgs.mReq_deleteList = delMsgStructs;
            ServiceDispatcher.getInstance().userRequestTransaction(deleteMsgs.toJSONObject(mEventHandler.toString()));
        }
        else {
            hideMsgBatchDeleteKeyboard();
        }
    }

    // 删除消息返回
    private void onDeleteMsgsResult(ChatService.DeleteMsgs deleteMsgs) {
        if (Transaction.Status.SUCCESS == deleteMsgs.mStatus) {
            if (deleteMsgs.mResult) {
                removeDeletedMsgs(deleteMsgs.mReq_deleteList);
                hideMsgBatchDeleteKeyboard();
                CustomToast.getInstance(this).show("", CustomToast.ToastType.SUCCESS);
            }
            else {
                CustomToast.getInstance(this).show("", CustomToast.ToastType.NULL);
            }
        }
        else {
            CustomToast.getInstance(this).show("网络不给力哦~", CustomToast.ToastType.FAIL);
        }
        
        CustomProgressHUDManager.getInstance().dismiss();
    }

    private void removeDeletedMsgs(List<ChatDataStruct.DelMsgStruct> delMsgStructs) {
        for (ChatDataStruct.DelMsgStruct s : delMsgStructs) {
            // 删除内存中的msg
            int i = mMsgAdapter.getList().size() - 1;
            for ( ; i >= 0; i--) {
                ChatMsgHolder holder = mMsgAdapter.getList().get(i);
                if (s.mSeqId == holder.getSeqID() && s.mPriority == holder.getPriority()) {
                    mMsgAdapter.getList().remove(i);
                    break;
                }
            }
        }
        
        mMsgAdapter.notifyDataSetChanged();
    }
    
    // 发送已读消息的位置
    private void sendMsgRead(String _endSeq) {
        ChatService.SendMsgRead msgRead = new ChatService.SendMsgRead();
        msgRead.mEndSeq = _endSeq;
        // 不处理返回，不传EventHandler
        ChatTransactionHelper.sendTransaction(msgRead, null);
    }

    // 对方已读消息返回
    private void onReceiveMsgRead(ChatService.ReceiveMsgRead receiveMsgRead) {

        List<String> readChatMsgDateList = receiveMsgRead.mResult_readChatMsgDateList;

        // 更新已读消息的状态
        int readChatMsgListLength = readChatMsgDateList.size();
        for (int i = readChatMsgListLength - 1; i >= 0; i--) {
            int j = mMsgAdapter.getList().size() - 1;
            for ( ; j >= 0; j--) {
                ChatMsgHolder msgHolder = mMsgAdapter.getList().get(j);
                if (0 != msgHolder.getInitDate().compareTo(readChatMsgDateList.get(i))) {
                    continue;
                }

                // 更新状态并重画
                if (1 == msgHolder.getStatus()) {
                    msgHolder.setStatus(2);
                    mMsgAdapter.getList().remove(j);
                    mMsgAdapter.getList().add(j, msgHolder);
                    mMsgAdapter.notifyDataSetChanged();
                }
                break;
            }
        }

        setItemIndex(mListView.getFirstVisiblePosition(), mListView.getLastVisiblePosition(), mMsgAdapter.getList().size());
    }

    // 接收新消息
    private void onNewMsgsReceived(List<ChatTable> getNewMsgs) {

        if (getNewMsgs == null || 0 >= getNewMsgs.size()) {
            return;
        }

        for ( int i = 0; i < getNewMsgs.size(); ++i) {
            // 逐条加入列表
            addReceivedMsg(getNewMsgs.get(i));
        }

        if (!CommonUtils.isAppRunningInBackground()) {
            // 发送消息已读
            sendMsgRead(String.valueOf(getNewMsgs.get(0).getSeqID()));
        }
        else {
            // 需要加入提醒
            CommonUtils.sendVoiceAndVibrate(this);
            LogConfig.i("应用不在前台");

            // 记录最后的seqId
            mPendingSeq = getNewMsgs.get(0).getSeqID();
        }

        showNewMsgCount();
    }

    // 按seqID插入收到的消息
    private void addReceivedMsg(ChatTable chatTable) {
        
        ChatMsgHolder msgHolder = new ChatMsgHolder();
        msgHolder.setSeqID(chatTable.getSeqID());
        msgHolder.setType(chatTable.getType());
        msgHolder.setInitDate(chatTable.getInitDate());
        msgHolder.setContent(chatTable.getContent());
        msgHolder.setSpannableString(null);
        msgHolder.setUserID(GlobalContext.getPersonId() + "1"); // 与自己的ID区分，标记为对方消息
        msgHolder.setRecordingTime(chatTable.getRecordingTime());
        
        if (mMsgAdapter.getList() != null) {
            if (mMsgAdapter.getList().size() != 0) {
                int size = mMsgAdapter.getList().size() - 1;
                for ( ; size >= 0; size--) {
                    ChatMsgHolder innerMsgHolder = mMsgAdapter.getList().get(size);
                    if (innerMsgHolder.getSeqID() > msgHolder.getSeqID()) {
                        continue;
                    }

                    if (innerMsgHolder.getSeqID() == msgHolder.getSeqID()) {
                        // 去重
                        return;
                    }
                    else {
                        mMsgAdapter.getList().add(size + 1, msgHolder);
                        mMsgAdapter.notifyDataSetChanged();
                    }
                    break;
                }
                if (size < 0) {
                    // 比列表中所有消息都早，插到最前
                    mMsgAdapter.getList().add(0, msgHolder);
                    mMsgAdapter.notifyDataSetChanged();
                }
            }
            else {
                mMsgAdapter.getList().add(msgHolder);
            }
        }

        setItemIndex(mListView.getFirstVisiblePosition(), mListView.getLastVisiblePosition(),
                        mMsgAdapter.getList().size() - 1);
        
        if (1 == msgHolder.getType()) {
            handleTextAction(msgHolder.getContent(), false);
        }
        else if (5 == msgHolder.getType()) {
            ChatActionEmotionManager.sendActionEmotion(ChatActionEmotionManager.CHAT_ACTION_EMOTION_CODE_ENUM.findEnumByStr(msgHolder.getContent()), false);
        }
        else if (6 == msgHolder.getType()) {
            checkChatMMEmotionAction(msgHolder.getContent(), false);
        }
    }

    // 尾部添加消息
    private void appendMsg(ChatTable chatTable) {
        if (chatTable != null) {
            ChatMsgHolder msgHolder = new ChatMsgHolder();
            msgHolder.setSeqID(chatTable.getSeqID());
            msgHolder.setType(chatTable.getType());
            msgHolder.setInitDate(chatTable.getInitDate());
            msgHolder.setContent(chatTable.getContent());
            msgHolder.setSpannableString(null);
            msgHolder.setUserID(GlobalContext.getPersonId() + "1"); // 与自己的ID区分，标记为对方消息
            msgHolder.setRecordingTime(chatTable.getRecordingTime());

            // 尾部添加消息
            if (!(mMsgAdapter.getList() == null)) {
                int size = mMsgAdapter.getList().size();
                mMsgAdapter.getList().add(size, msgHolder);
                mMsgAdapter.notifyDataSetChanged();
            }

            setItemIndex(mListView.getFirstVisiblePosition(), mListView.getLastVisiblePosition(), mMsgAdapter.getList().size() - 1);
        }
    }

    // 删除已经发送失败的对话消息
    public void deleteSendFailedMsg(int seqID, String date) {

        // 1.清除本地数据库
        ChatDAO.deleteChatMsg(date);

        int size = mMsgAdapter.getList().size() - 1;
        for (int i = size; i >= 0; i--) {
            ChatMsgHolder holder = mMsgAdapter.getList().get(i);
            // 找到这条记录
            if (seqID == holder.getSeqID() && date.equals(holder.getInitDate())) {
                mMsgAdapter.getList().remove(i);
                mMsgAdapter.notifyDataSetChanged();
                mListView.setSelection(mMsgAdapter.getList().size());
                break;
            }
        }
    }

    private void handleTextAction(String content, boolean isSend) {
        String action = ChatKeywordActionManager.getInstance().getActionTypeInContent(content);

        if (isSend) {
            handleChatAction(action);
        }
        else {
            ignoreChatAction(action);
        }
        
        if (null != action) {
            Role.performChatAction(isSend, action);
            
            if (isSend) {
                UGTaskManager.getInstance().resolveTask("chatWithSpouse");
            }
        }  
    }
    
    public void checkChatMMEmotionAction(String content,final  boolean isSend) {
        List<String> emojiList = new ArrayList<String>();
        emojiList.add(content);
        BQMM.getInstance().fetchBigEmojiByCodeList(this, emojiList, new EmojiFetchCallback(this, isSend));
    }

    void handleChatAction(String action) {
        if (null != action) {
            if (action.equals(ChatKeywordActionManager.ActionType.ACTION_NIGHT.toString())) {
                ChatTaskManager.doChatTask(TaskDataStruct.TaskTypeList.TASK_CHAT_EVENING);
            }
            else if (action.equals(ChatKeywordActionManager.ActionType.ACTION_FULL.toString())) {
                ChatTaskManager.doChatTask(TaskDataStruct.TaskTypeList.TASK_CHAT_EATFULL);
            }
        }
    }
    
    void ignoreChatAction(String action) {

    }

    //接收到的图片下载成功后，显示下载结果
    private void onDownloadImageResult(ChatService.DownloadImageEvent downloadImageEvent) {
        if (downloadImageEvent.mResult) {
            int size = mMsgAdapter.getList().size() - 1;
            for (int i = size; i >= 0; i--) {
                if (2 == mMsgAdapter.getList().get(i).getType() &&
                    mMsgAdapter.getList().get(i).getImageLoading() &&
                    mMsgAdapter.getList().get(i).getContent().equals(downloadImageEvent.mResult_name)) {
                    mMsgAdapter.getList().get(i).setImageLoading(false);
                    mMsgAdapter.notifyDataSetChanged();
                    resetItemIndex();
                    break;
                }
            }
        }
    }

    // 尾部追加显示消息
    private void appendShowMsgs(List<ChatMsgHolder> newShowMsg) {
        if (newShowMsg != null) {
            int size = mMsgAdapter.getList().size();
            int length = newShowMsg.size();
            for (int i = 0; i < length; i++) {
                mMsgAdapter.getList().add(size, newShowMsg.get(i));
                mMsgAdapter.notifyDataSetChanged();
                if (!TextUtils.equals(GlobalApp.getUserProfile().getPersonId(), newShowMsg.get(i).getUserID()) &&
                     2 != newShowMsg.get(i).getStatus()) {
                    if (1 == newShowMsg.get(i).getType()) {
                        handleTextAction(newShowMsg.get(i).getContent(), false);
                    }
                    else if (5 == newShowMsg.get(i).getType()) {
                        ChatActionEmotionManager.sendActionEmotion(ChatActionEmotionManager.CHAT_ACTION_EMOTION_CODE_ENUM.findEnumByStr(newShowMsg.get(i).getContent()), false);
                    }
                    else {
                        checkChatMMEmotionAction(newShowMsg.get(i).getContent(), false);
                    }
                }
            }
            mListView.setSelection(size + length - 1);
            LogConfig.i("get show list set selection: " + (size + length - 1));
        }
    }

    // 头部插入历史消息
    private void prependHistoryMsgs(List<ChatMsgHolder> oldShowMsgs) {

        LogConfig.i("------- " + mMsgAdapter.getList().size() + ", " + mListView.getChildCount());

        if (null != oldShowMsgs && 0 < oldShowMsgs.size()) {
            int length = oldShowMsgs.size();

            // 重头插入
            for (int i = 0; i < length; i++) {
                mMsgAdapter.getList().add(0, oldShowMsgs.get(i));
                mMsgAdapter.notifyDataSetChanged();
            }

            mListView.setSelection(length);
        }
    }

    // 添加送出消息记录
    private void addSendingMsg(int type, String date, String content, int status) {
        if (mMsgAdapter.getList() == null || mMsgAdapter.getList().size() == 0 ||
            !mMsgAdapter.getList().get(mMsgAdapter.getList().size() - 1).getInitDate().equals(date)) {
            addMsgHolder(type, date, content, status, 0);
        }
    }

    // 加入一条消息
    private void addMsgHolder(int type, String date, String content, int status, int recordingTime) {
        ChatMsgHolder msgHolder = new ChatMsgHolder();
        msgHolder.setUserID(GlobalApp.getUserProfile().getPersonId());
        msgHolder.setStatus(status);
        msgHolder.setInitDate(date);
        msgHolder.setType(type);
        msgHolder.setContent(content);
        msgHolder.setSpannableString(null);
        msgHolder.setRecordingTime(recordingTime);
        mMsgAdapter.getList().add(mMsgAdapter.getList().size(), msgHolder);
        mMsgAdapter.notifyDataSetChanged();
        mListView.setSelection(mMsgAdapter.getList().size());
        
        
    }
    
    // 更新送出消息的状态
    private void updateSendingStatus(String date, int status) {
        int size = mMsgAdapter.getList().size() - 1;
        
        for (int i = size; i >= 0; i--) {
            ChatMsgHolder holder = mMsgAdapter.getList().get(i);
            // 找到这条记录
            if (holder.getInitDate().equals(date) && 3 == holder.getStatus()) {
                mMsgAdapter.getList().get(i).setStatus(status);
                mMsgAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    // 设置ItemPos，注意刷新
    public void setItemIndex(int firstVisibleItem, int lastVisibleItem, int count) {
        if (count == lastVisibleItem) {
            mListView.setSelection(lastVisibleItem);
        }
        else {
            mListView.setSelection(firstVisibleItem);
        }
    }

    // 在图片下载出来之后重新设置Item位置
    public void resetItemIndex() {

        int lastItem = mListView.getLastVisiblePosition();
        int firstItem = mListView.getFirstVisiblePosition();
        LogConfig.i("" + lastItem + " " + firstItem);
        if (mMsgAdapter.getList().size() == lastItem) {

            mListView.setSelection(lastItem);
            
            LogConfig.i("加载图片后，向上对其 " + mMsgAdapter.getList().size() + " " + mListView.getLastVisiblePosition());
        }
        else {
            mListView.setSelection(firstItem);
            
            LogConfig.i("加载图片后，向下对其 " + mMsgAdapter.getList().size() + " " + mListView.getLastVisiblePosition());
        }
    }

    // 刷新消息
    public void refreshMsgAdapter() {
        if (mMsgAdapter != null) {
            mMsgAdapter.notifyDataSetChanged();
        }
    }

    // 开启批量删除栏
    public void showMsgBatchDeleteKeyboard() {
        hideAllKeyboard();
        
        mInputBottomBar.setVisibility(View.GONE);
        mBatchDeleteBar.setVisibility(View.VISIBLE);
    }

    // 取消批量删除栏
    public void hideMsgBatchDeleteKeyboard() {
        mInputBottomBar.setVisibility(View.VISIBLE);
        mBatchDeleteBar.setVisibility(View.GONE);
        ChatMsgOptionsManager.getInstance().reset();
        if (mMsgAdapter != null) {
            mMsgAdapter.notifyDataSetChanged();
        }
    }
    
    // 取消批量删除
    final void onBatchDeleteCancel() {
        hideMsgBatchDeleteKeyboard();
    }
    
    // 提交批量删除
    final void confirmBatchDelete() {
        CustomRepeatDialog repeatDlg = new CustomRepeatDialog();

        repeatDlg.show(this, "", "", "", new DeleteSelectedRunnable(this), null);
    }

    // 删除某条记录
    public void conformDeleteSingle(String date) {
        List<String> initDateList = new ArrayList<String>(Collections.singleton(date));
        requestDeleteMsgs(buildDelMsgStructs(initDateList));
    }

    final List<ChatDataStruct.DelMsgStruct> buildDelMsgStructs(List<String> initDates) {
        List<ChatDataStruct.DelMsgStruct> delMsgStructs = new ArrayList<ChatDataStruct.DelMsgStruct>();
        if (null != initDates && null != mMsgAdapter && null != mMsgAdapter.getList()) {
            List<ChatMsgHolder> list = mMsgAdapter.getList();
            
            for (String date : initDates) {
                for (int i = list.size() - 1; i >= 0; i--) {
                    if (TextUtils.equals(date, list.get(i).getInitDate())) {
                        ChatDataStruct.DelMsgStruct msgStruct = new ChatDataStruct.DelMsgStruct();
                        msgStruct.mInitDate = date;
                        msgStruct.mSeqId = list.get(i).getSeqID();
                        msgStruct.mPriority = list.get(i).getPriority();
                        
                        delMsgStructs.add(msgStruct);
                        break;
                    }
                }
            }
        }
        
        return delMsgStructs;
    }
    
    private void showNewMsgCount()
    {
        LogConfig.i("ChatActivity ShowChatNewMsgNum " + mNewMsgNumber);
        if (mNewMsgNumber > 5) {
            mNewMessageText.setText(mNewMsgNumber + "");
            mNewMessageLayout.setVisibility(View.VISIBLE);

        }
        else {
            mNewMessageLayout.setVisibility(View.GONE);
            mNewMsgNumber = 0;
        }
    }
    
    void updateNewMsgCount(int newNum) {
        if (newNum > 5) {
            mNewMsgNumber = newNum;
            mNewMessageText.setText(mNewMsgNumber + "");
            mNewMessageLayout.setVisibility(View.VISIBLE);
        }
    }
    
    // ChatTable转为ChatMsgHolder
    private ChatMsgHolder toMsgHolder(ChatTable chatTable) {
        ChatMsgHolder msgHolder = new ChatMsgHolder();
        msgHolder.setSeqID(chatTable.getSeqID());
        msgHolder.setInitDate(chatTable.getInitDate());
        msgHolder.setContent(chatTable.getContent());
        msgHolder.setPriority(chatTable.getPriority());
        msgHolder.setType(chatTable.getType());
        msgHolder.setUserID(chatTable.getUserID());
        msgHolder.setStatus(chatTable.getStatus());
        msgHolder.setRecordingTime(chatTable.getRecordingTime());
        msgHolder.setSpannableString(null);
        
        return msgHolder;
    }

    private List<ChatMsgHolder> toMsgHolders(List<ChatTable> chatTables) {
        List<ChatMsgHolder> msgHolders = new ArrayList<ChatMsgHolder>();
        if (null != chatTables) {
            int length = chatTables.size();
            for (int i = 0; i < length; ++i) {
                msgHolders.add(i, toMsgHolder(chatTables.get(i)));
            }
        }
        
        return msgHolders;
    }
    
    // -------------------- Event Handler ---------------------------
    class ChatEventHandler extends Handler {

        ChatActivity mChatActivity = null;

        public ChatEventHandler(Activity activity) {
            mChatActivity = (ChatActivity) activity;
        }

        @Override
        public void handleMessage(Message msg) {

            try{
                JSONObject msgObject = ((JSONObject) msg.obj);
                if (null != msgObject) {

                    LogConfig.i(msgObject);

                    try {
                        if (null != msgObject.getString("BaseEvent.ID")) {
                            boolean isMatched = (msgObject.getString("BaseEvent.ID") != null);
                            LogConfig.Assert(isMatched);

                            BaseEvent event = (BaseEvent) msgObject.get("BaseEvent.OBJECT");
                            ChatTransactionHelper.runEvent(event, new ChatEventRunnable(this, event));
                        }
                    }
                    catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            catch(Exception e) {
                e.printStackTrace();
            }

        }
    }

    // -------------------- 事件监听 ---------------------------
    // 刷新
    class ChatRefreshListener implements RTPullListView.OnRefreshListener {

        ChatActivity mActivity = null;

        public ChatRefreshListener(Activity activity) {
            mActivity = (ChatActivity) activity;
        }

        @Override
        public void onRefresh() {
            new Thread(new ChatScrollIndexRunnable(this)).start();
        }
    }

    // 主触摸事件
    private class ChatTouchListener implements View.OnTouchListener {

        private Activity mActivity = null;

        public ChatTouchListener(Activity activity) {
            mActivity = activity;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            
            boolean handled;
            if (v.getId() == mListView.getId()) {
                // 改变按钮样式
                if (!ChatActivity.this.isAllKeyboardHidden()) {
                    if (ChatActivity.this.getInputText().length() <= 0) {
                        // 切换+按钮
                        ChatActivity.this.showAddButton();
                    }
                    else {
                        // 切换send按钮
                        ChatActivity.this.showSendButton();
                    }
                    ChatActivity.this.hideAllKeyboard();
                }
                handled = false;
            }
            else {
                if ((v.getId() == mVoiceSendBtn.getId())) {            
                    switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mSendTv.setText("");
                        mSendTv.setBackgroundResource(R.drawable.chat_voice_pressed_bg);
                        ChatActivity.this.startVoiceRecord();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        
                        if (-event.getY() > mVoiceSendBtn.getHeight()) {
                            ChatActivity.this.cancelVoiceRecord();
                        }
                        
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        mSendTv.setText("");
                        mSendTv.setBackgroundResource(R.drawable.chat_voice_unpressed_bg);
                        ChatActivity.this.stopVoiceRecord();
                        break;
                    default:
                        break;
                    }
                }
                
                // 点击键盘上方区域
                else if (v.getId() == mAboveKeyboardView.getId()) {
                    ChatActivity.this.updateSendButtonState();
                    // 如果键盘正在显示，必须隐藏键盘
                    if (!ChatActivity.this.isAllKeyboardHidden()) {
                        ChatActivity.this.hideAllKeyboard();
                    }
                }
                handled = true;
            }
            
            return handled;
        }
    }

    // 输入框监听
    private class ChatTextWatcher implements TextWatcher {
        private Activity mActivity = null;

        public ChatTextWatcher(Activity activity) {
            mActivity = activity;
        }

        public void addEmojis(Context context, Editable text, int emojiSize) {

            for (int i = 0; i < text.length(); i++) {
               
                int originalChar = Character.codePointAt(text, i);
                
                if (originalChar > 255) {
                    if (EmojiUnicode2IOSCodeUtil.isEmojiCodeExist(originalChar)) {
                        text.replace(i, i + 2, 
                            '\u0002' + EmojiUnicode2IOSCodeUtil.emojiTransMap.get(originalChar) + "\u0003");   
                    }                 
                }

            }        
            
        }        
        
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            
            
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (mEditText.getText().length() == 0) {
                if (mHasInput) {
                }
                mHasInput = false;
                mNoInput = true;
            }
            else {
                if (mEditText.getText().toString().length() > mMaxLength) {
                    mEditText.setText(mEditText.getText().toString().substring(0, mMaxLength));
                    Toast.makeText(ChatActivity.this, "发送内容不能超过500个字喔", Toast.LENGTH_SHORT).show();
                }
                if (mNoInput) {
                }
                mHasInput = true;
                mNoInput = false;
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            addEmojis(ChatActivity.this, s, 
                (int) mEditText.getTextSize());
            
            FaceConversionUtil.getInstace().getExpressionString(mActivity, s);
        }
    }

    // 各个按钮的监听
    class ChatClickListener implements View.OnClickListener {

        ChatActivity mActivity = null;

        public ChatClickListener(Activity activity) {
            mActivity = (ChatActivity) activity;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.bqmm_add_iv:
            case R.id.piggy_add_iv:{
                showBqmmAddPanel();
                mEventHandler.post(new ChatShowBqmmPanelRunnable(this));
                break;
            }
            case R.id.bqmm_iv_change_to_button_voice:
                hideAllKeyboard();
                mBqmmFaceLayout.setVisibility(View.GONE);
                mVoiceInputLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.bqmm_edit_send_message:
                hideBqmmKeyboard();
                mAddPanelRl.setVisibility(View.GONE);
                showInputKeyboard();
                showSendButton();
                break;
            case R.id.iv_change_to_button_voice:
                hideAllKeyboard();
                mFaceLayout.setVisibility(View.GONE);
                mVoiceInputLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.edit_send_message:
                if (mFaceLayout.isFaceViewShow())
                    mFaceLayout.hideFaceView();
                showInputKeyboard();
                showSendButton();
                break;
            case R.id.iv_send:
            	if(sendInputText()){
            		mMainHandler.post(new ChatScrollToBottomRunnable(this));
            		//发送成功后，根据输入框状态切换按钮
                    if (isAllKeyboardHidden()) {
                        showAddButton();
                    }
            	}
            	
                break;
            case R.id.emotion_send:
            	sendInputText();
                break;
            case R.id.chat_bqmm_choose_pic_iv:
            case R.id.chat_piggy_choose_pic_iv:
                openAlbum();
                hideAllKeyboard();
                break;
            case R.id.chat_bqmm_take_photo_iv:
            case R.id.chat_piggy_take_photo_iv:
                openCamera();
                hideAllKeyboard();
                break;
            case R.id.chat_bqmm_drawGuess_iv:
            case R.id.chat_piggy_drawGuess_iv:
                UmengStatistics.getInstance().uploadChatDrawPicEvent(ChatActivity.this, UmengStatistics.ChatDrawPicEvent.ChatDrawPicEvent_duudleClick);
                openDrawBoard();
                mEventHandler.postDelayed(new ChatHideKeyboardRunnable(this), 1000);
                break;
            case R.id.chat_voice_keyboard_btn:
                mVoiceInputLayout.setVisibility(View.GONE);
                if(mUseBqmm){
                    mBqmmFaceLayout.setVisibility(View.VISIBLE);
                }else{
                    mFaceLayout.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.iv_chat_voice_plus:
                mVoiceInputLayout.setVisibility(View.GONE);
                if(mUseBqmm){
                    mBqmmFaceLayout.setVisibility(View.VISIBLE);
                }else{
                    mFaceLayout.setVisibility(View.VISIBLE);
                }
                mAddIv.performClick();
                break;
            case R.id.chat_new_message_rl:
                if (mLastItemCount - mListView.getFirstVisiblePosition() < mNewMsgNumber) {
                    if (mLastItemCount - mNewMsgNumber >= 0) {
                        mListView.setSelection(mLastItemCount - mNewMsgNumber);
                    }
                }
                break;
            case R.id.chat_back_iv:     
                BQMM.getInstance().destory();
                finish();
                
                overridePendingTransition(R.anim.transfor_slide_in_left, R.anim.transfor_slide_out_right);
                
                TakePhotoPreference.getInstance().resetLastActivity(ChatActivity.this, mPersonId);
                LogConfig.i("Cocos onBackPressed task");
                
                break;
            default:
                break;
            }
        }
    }

    // 滚动监听
    private class ChatScrollListener implements AbsListView.OnScrollListener {

        private Activity mActivity = null;

        public ChatScrollListener(Activity activity) {
            mActivity = activity;
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            mLastItemCount = totalItemCount;
            // 新消息已滚动进入视野时隐藏提示
            if (totalItemCount - firstVisibleItem >= mNewMsgNumber) {
                if (mNewMessageLayout.getVisibility() != View.GONE) {
                    mNewMessageLayout.startAnimation(mNewMsgAnim);
                    mNewMsgNumber = 0;
                }
            }
        }
    }

    // ---------------------------- 游客模式 ---------------------------
    private void registerGuestListeners() {
        GuestManager.addClickListenerForDialog(mAddIv);
        GuestManager.addClickListenerForDialog(mChangeToVoiceIv);
        GuestManager.addEditTextOnTouchListener(mBqmmEditView);
        GuestManager.addClickListenerForDialog(mFaceIv);
    }
    
    private void loadGuestMessages() {
        if (GuestManager.isGuestMode()) {
            mListView.setStackFromBottom(true);
            List<ChatMsgHolder> msgList = new ArrayList<ChatMsgHolder>();
            
            ChatMsgHolder systemHolder1 = new ChatMsgHolder();
            systemHolder1.setInitDate(PiggyDate.getDateInMillisecond());
            systemHolder1.setSeqID(1);
            systemHolder1.setUserID("");
            systemHolder1.setPriority(0);
            systemHolder1.setType(1);
            systemHolder1.setStatus(2);
            systemHolder1.setContent("");
            systemHolder1.setSpannableString(null);
            msgList.add(systemHolder1);

            ChatMsgHolder systemHolder2 = new ChatMsgHolder();
            systemHolder2.setInitDate(PiggyDate.getDateInMillisecond());
            systemHolder2.setSeqID(2);
            systemHolder2.setUserID("000000");
            systemHolder2.setPriority(0);
            systemHolder2.setType(1);
            systemHolder2.setStatus(2);
            systemHolder2.setContent("聊天时，一些甜言蜜语会触发人物动作喔！会亲亲抱抱，坏坏地爱爱，会一起悲伤，一起开怀大笑~");
            systemHolder2.setSpannableString(null);
            msgList.add(systemHolder2);
            
            ChatMsgHolder systemHolder3 = new ChatMsgHolder();
            systemHolder3.setInitDate(PiggyDate.getDateInMillisecond());
            systemHolder3.setSeqID(3);
            systemHolder3.setUserID("");
            systemHolder3.setPriority(0);
            systemHolder3.setType(1);
            systemHolder3.setStatus(2);
            systemHolder3.setContent("");
            systemHolder3.setSpannableString(null);
            msgList.add(systemHolder3);
            
            appendShowMsgs(msgList);
        }
    }
}
