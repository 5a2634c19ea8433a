/*
 * Runs the screen for writing a community post with a title, a body and up to nine pictures, and
 * keeps it saved as a server-side draft while the user types. On open, it registers a response
 * handler with the presenter dispatcher, asks the service dispatcher for the topic's draft and
 * starts a timer that saves the draft repeatedly. Requests go out through ServiceDispatcher tagged
 * with the handler's toString key, and replies return to MyHandler, which routes upload, draft and
 * rename results by event type. Picture state lives in the shared static Bimp lists: bmp holds
 * bitmaps for the grid and drr holds file paths for upload. The activity also tracks keyboard
 * height so it can switch between the soft keyboard and an emoji panel.
 */
package com.obvilor.minius.community.publish;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdetec.baseframe.utils.DensityUtils;
import com.brarano.lovershouse.R;
import com.obvilor.common.GlobalApp;
import com.obvilor.config.LogConfig;
import com.obvilor.debug.ResCheckUpdateDebug;
import com.obvilor.dispatcher.PresenterDispatcher;
import com.obvilor.dispatcher.ServiceDispatcher;
import com.obvilor.eventbus.bbs.ModifyBBSNameSuccEvent;
import com.obvilor.eventbus.bbs.UploadPostSuccEvent;
import com.obvilor.minius.activitymanager.MyBaseFragmentActivity;
import com.obvilor.minius.community.BBSCommonInfo;
import com.obvilor.minius.community.BBSConstants;
import com.obvilor.minius.community.CommunityNameModifier;
import com.obvilor.minius.community.KeyBoardLinearLayout;
import com.obvilor.minius.layoututils.BadgeView;
import com.obvilor.minius.layoututils.CustomDialog;
import com.obvilor.minius.layoututils.CustomPopupWindow;
import com.obvilor.minius.layoututils.CustomProgressHUDManager;
import com.obvilor.minius.layoututils.CustomToast;
import com.obvilor.minius.layoututils.CustomToast.ToastType;
import com.obvilor.minius.layoututils.MaxLengthWatcher;
import com.obvilor.minius.layoututils.face.FaceTextWatcher;
import com.obvilor.service.BaseEvent;
import com.obvilor.service.Transaction;
import com.obvilor.service.Transaction.Status;
import com.obvilor.service.XnLogger;
import com.obvilor.service.bbs.BBSDataStruct;
import com.obvilor.service.bbs.BBSDataStruct.PostDataStruct;
import com.obvilor.service.bbs.BBSDataStruct.UserInfoDataStruct;
import com.obvilor.service.bbs.BBSFileManager;
import com.obvilor.service.bbs.BBSPostService.GetPostDraft;
import com.obvilor.service.bbs.BBSPostService.UploadPost;
import com.obvilor.service.bbs.BBSUserInfoService.ModifyName;
import com.obvilor.utils.CommonUtils;
import com.obvilor.utils.ImageUtils;
import com.obvilor.utils.ScreenUtils;
import com.obvilor.utils.choosepic.Bimp;
import com.obvilor.utils.choosepic.ChoosePicFileUtils;
import com.obvilor.utils.choosepic.ImageItem;
import com.obvilor.utils.choosepic.NoScrollGridView;
import com.obvilor.utils.choosepic.PicChooseGlobal;
import com.obvilor.utils.dateUtils.PiggyDate;
import com.obvilor.utils.umengsocial.UmengStatistics;
import com.obvilor.utils.umengsocial.UmengStatistics.BBSEvent;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * Bimp is static and shared, so onDestroy resets it; otherwise pictures from one session would
 * appear in the next.
 */
public class CommunityPublishActivity extends MyBaseFragmentActivity {
    EditText contentEdit;
    EditText titleEdit;
    private NoScrollGridView photoGridView;
    ImageView picSelectIcon;
    CommunityPublishPicAdapter picAdapter;
    KeyBoardLinearLayout keyboardLayout;

    private CheckBox anonymousCheckBox;
    private TextView publishTextView;

    BadgeView badgeView;
    /**
     * Starts from the intent extra and becomes the current time after a successful non-draft
     * publish.
     */
    long lastUploadTime = 0;
    /**
     * Sent with the final post, and on success it picks between an anonymous name and the forum
     * name.
     */
    boolean anonymous = false;
    /**
     * Groups the drafts and the final post of one editing session; onPostDraftLoaded replaces it
     * with the loaded draft's date.
     */
    private String requestDate = PiggyDate.getDateInMillisecond();
    /**
     * Set by photo() to the camera's output file and read back in onActivityResult; it stays empty
     * until a capture starts.
     */
    private String photoPath = "";

    private static final int REQUEST_CAPTURE_PHOTO = 0;
    private static final int REQUEST_PICK_ALBUM = 1;
    private static final int REQUEST_PREVIEW_PICS = 2;
    private Handler adapterHandler;

    private String topic;

    CustomPopupWindow popupWindow ;
    private String[] choiceItems = new String[] { "拍照", "来自手机相册" };
    private FaceTextWatcher faceTextWatcher;
    FrameLayout mainLayout;
    MyHandler responseHandler;
    private View publishView;
    private Timer timer;
    /**
     * Runs on the Timer's own thread and calls saveDraft directly from there. It holds the
     * activity through a WeakReference so a pending task does not keep a finished activity
     * reachable.
     */
    private static class DelayedUpdateTask extends TimerTask {
		WeakReference<CommunityPublishActivity> mRef;
		DelayedUpdateTask(CommunityPublishActivity ref) {
			mRef = new WeakReference<CommunityPublishActivity>(ref);
		}
		@Override
		public void run() {
			if (mRef.get() != null) {
				mRef.get().saveDraft();
				ResCheckUpdateDebug.log("community save draft");
			} else {
				LogConfig.Assert(false);
			}
		}
    	
    }
    /**
     * Built when the field is initialized, with this already valid, and scheduled only once in
     * initData; a TimerTask cannot be scheduled twice.
     */
    private TimerTask draftTimerTask = new DelayedUpdateTask(this);
    /**
     * Refreshes the picture grid and the red count badge on the main thread when the adapter posts
     * a message. The badge shows the size of Bimp.bmp, so three bitmaps display as "3".
     */
    private static class PicRefreshHandler  extends Handler{
    	private WeakReference<CommunityPublishActivity> mRef;
		PicRefreshHandler(CommunityPublishActivity ref){	
			mRef=new WeakReference<CommunityPublishActivity>(ref);
			
		}
    	
		@Override
		public void handleMessage(Message msg) {
			if (mRef.get() != null) {
				mRef.get().picAdapter.notifyDataSetChanged();
				mRef.get().badgeView.setTargetView(mRef.get().picSelectIcon);
				mRef.get().badgeView.setBackground(12, Color.RED);
				mRef.get().badgeView.setText(""+Bimp.bmp.size());
			}
		}
    	
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.community_publish_activity);
        // Sets the shared picture limit before the adapter and the listeners are built, because
        // Bimp may still hold a value from another screen.
        Bimp.maxPicChooseNum=9;
        // Must come first: initViews uses adapterHandler and responseHandler, and initData sends a
        // request that needs the registered handler key.
        initHandlers();
        initViews();
        initData();
        // Registering requires the subscriber method onUserEvent below, and onDestroy must
        // unregister.
        EventBus.getDefault().register(this);
    }
    
    @Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		//measure screen height once the window has focus
		if(hasFocus && screenHeight <= 0) {
			screenHeight = ScreenUtils.getScreenHeightInPixels(this);
		}
	}
    
	private void initHandlers() {
		adapterHandler = new PicRefreshHandler(this);
		responseHandler = new MyHandler();
		// The key is the handler's toString; every request built below passes the same key so
		// replies find it, and onDestroy unregisters with it.
		PresenterDispatcher.getInstance()
			.registerRespondHandler(responseHandler.toString(), responseHandler);
	}
	private void initData() {
        topic = BBSCommonInfo.getInstance().getTopic();
        lastUploadTime = getIntent().getLongExtra(
                BBSCommonInfo.TAG_LAST_UPLOAD_POST_SUCC_TIME, 0);
        requestPostDraft();
        timer = new Timer();
        // The first autosave runs 3 s after opening, then every 20 s; the Timer's own thread hands
        // each save to the UI thread. Cancelling the timer in onDestroy or after a successful
        // publish stops it.
        timer.schedule(draftTimerTask, 3000, 20000);
	}
    
	/**
	 * Every reply carries a JSONObject whose "BaseEvent.OBJECT" entry is the finished transaction.
	 * Other event types are ignored, and a malformed message is caught and logged rather than
	 * crashing the UI thread.
	 */
	public class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			try {
				BaseEvent event = (BaseEvent) ((JSONObject) msg.obj).get("BaseEvent.OBJECT");
				if (event instanceof UploadPost) {
					onUploadPostResult((UploadPost) event);
				} else if (event instanceof GetPostDraft) {
					onPostDraftLoaded((GetPostDraft) event);
				} else if (event instanceof ModifyName) {
					onModifyNameResult((ModifyName) event);
				}
			} catch (Exception e) {
				e.printStackTrace();
				LogConfig.Assert(false);
			}
		}
	}
    
    @SuppressWarnings("deprecation")
	private void initViews() {
        initActionBar();
        badgeView = new BadgeView(this);
        photoGridView = (NoScrollGridView) findViewById(R.id.community_publish_photo_gv);        
        picAdapter = new CommunityPublishPicAdapter(this, adapterHandler);
        keyboardLayout = (KeyBoardLinearLayout) findViewById(R.id.community_publish_keyboard_ll);
        faceTextWatcher = new FaceTextWatcher(this, 48);
		mainLayout = (FrameLayout) findViewById(R.id.community_publish_main);
        
        contentEdit = (EditText) findViewById(R.id.community_publish_content_et);
        contentEdit.addTextChangedListener(faceTextWatcher);
        titleEdit = (EditText) findViewById(R.id.community_publish_title_et);
        picSelectIcon = (ImageView) findViewById(R.id.community_publish_pic_select_icon_iv);
        picSelectIcon.setOnClickListener(new AddPicClickListener(this));
        
        publishView = findViewById(R.id.community_publish_view);
        
        anonymousCheckBox = (CheckBox) findViewById(R.id.community_publish_anonymous_cb);
        anonymousCheckBox.setOnCheckedChangeListener(new CheckChangeListener(this));
		// Resizes the checkbox's left drawable: at density 3, 20 dp is 60 px and 1 dp is 3 px,
		// giving bounds (0,3,57,60), a 57 px wide icon moved down 3 px.
		int defaultIconSize = ScreenUtils.dip2px(this, 20);
		int topOffset = ScreenUtils.dip2px(this, 1);
		Drawable[] existingDrawables = anonymousCheckBox.getCompoundDrawables();
		if(existingDrawables.length > 0) {
			Drawable d = existingDrawables[0];
			d.setBounds(0, topOffset, defaultIconSize - topOffset, defaultIconSize);
			anonymousCheckBox.setCompoundDrawables(d, null, null, null);
		}
		
        titleEdit.addTextChangedListener(new MaxLengthWatcher(this, 40, titleEdit, "标题不可以超过20个字"));
        titleEdit.addTextChangedListener(faceTextWatcher);
        // The title starts unfocusable; the click listener and the runnable posted 300 ms later on
        // responseHandler take over focusing it.
        titleEdit.setFocusable(false);
        keyboardLayout.setContentEditText(titleEdit);
        photoGridView.setAdapter(picAdapter);
        photoGridView.setOnItemClickListener(new GridItemClickListener(this));

        mainLayout.post(new LayoutSizeRunnable(this));
        titleEdit.setOnFocusChangeListener(new ContentFocusChangeListener(this));
        titleEdit.setOnClickListener(new ShowKeyboardClickListener(this));
        
		responseHandler.postDelayed(new TitleClickRunnable(this), 300);
		
		// face panel
		aboveKeyboardView = findViewById(R.id.community_publish_above_keyboard_view);
		// The emoji panel reuses the last saved height from private preferences, 250 dp if none
		// was saved; 350 dp is passed to the pre-draw listener as the upper limit.
		int defaultFacePanelHeight = DensityUtils.dip2px(250);
		int maxFacePanelHeight = DensityUtils.dip2px(350);
		int oldFacePanelHeight = getPreferences(MODE_PRIVATE).getInt(KEYBOARD_HEIGHT_KEY,
				defaultFacePanelHeight);
		facePanel = (RelativeLayout) findViewById(R.id.rl_face_choose);
		
		ViewGroup.LayoutParams lp = facePanel.getLayoutParams();
		if(lp != null) {
			lp.height = oldFacePanelHeight;
			facePanel.setLayoutParams(lp);
		}
		
        keyboardLayout.setOnFaceClickListener(new FaceClickListener(this));
        
        // monitor keyboard show and hide
        aboveKeyboardView.getViewTreeObserver().addOnPreDrawListener(new KeyboardHeightPreDrawListener(this, 
        		maxFacePanelHeight, defaultFacePanelHeight));
	}

    /**
     * Saves before leaving so the last edits reach the server even when the timer has not fired
     * since they were made.
     */
    final void saveDraftAndExit() {
        saveDraft();
        CommunityPublishActivity.this.onBackPressed();
        overridePendingTransition(R.anim.enter_screen_in_from_left, R.anim.
                exit_screen_out_to_right);
    }

    private void initActionBar() {
        View actionBar = findViewById(R.id.community_publish_action_bar);
        ImageView exitIcon = (ImageView) actionBar.
                findViewById(R.id.common_community_navigationbar_leftImageView);
        publishTextView = (TextView) actionBar.
                findViewById(R.id.common_community_navigationbar_rightTextView);
        TextView titleTextView = (TextView) actionBar.
                findViewById(R.id.common_navigationbar_title);
        exitIcon.setOnClickListener(new ExitClickListener(this));
        publishTextView.setOnClickListener(new PublishClickListener(this));
        titleTextView.setText("发帖");
    }

    /**
     * Content counts as empty only when the title, the body and the picture list are all blank, so
     * back asks before it drops anything typed or picked.
     */
    final boolean isContentEmpty() {
        return TextUtils.equals("", titleEdit.getText().toString())
                && (TextUtils.equals("", contentEdit.getText().toString()) && Bimp.drr.size() <= 0);
    }

    /**
     * Returns true when the input fails a check, not when it passes, after showing a toast for the
     * first failed check only. A trimmed title of "ab" has length 2 and fails; a valid title with
     * an empty body fails the second check.
     */
    final boolean validateInput() {
        boolean ok = false;
        if (TextUtils.isEmpty(CommonUtils.
                cutTailString(titleEdit.getText().toString())) ||
                CommonUtils.cutTailString(titleEdit.getText().toString()).length() < 3) {
            CustomToast.getInstance(this).show("标题不能少于3个字", ToastType.FAIL);
            ok = true;
        } else if (TextUtils.isEmpty(CommonUtils.
                cutTailString(contentEdit.getText().toString()))) {
            CustomToast.getInstance(this).show("正文内容不能为空", ToastType.FAIL);
            ok = true;
        }
        return ok;
    }
    
    /**
     * The popup is built once and reused, with only the title reset on each call. It anchors to
     * the grid's grandparent so it can sit at the bottom centre of the screen.
     */
    final void showChooseMenu() {
		if(popupWindow == null) {
			 ArrayList<String> items = new ArrayList<String>();
	        Collections.addAll(items, choiceItems);
	        popupWindow = new CustomPopupWindow(CommunityPublishActivity.this, new AddPicMenuItemClickListener(this), items);
		}
		popupWindow.setTitle("请选择");

		popupWindow.showAtLocation(((View )(photoGridView.getParent()).getParent()),
		                Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0, 0);
	}
    
	
    public void photo() {
        Intent cameraIntent = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);
        cameraIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        // Uses the app's picture folder when external storage is mounted, and the system root's
        // formats folder otherwise; mkdirs creates the folder on first use.
        StringBuffer sb = new StringBuffer();
        if (hasSDcard()) {
        	
        	sb.append(ChoosePicFileUtils.BBS_SDPATH);
        } else {
            sb.append(Environment.getRootDirectory().getPath()
                    + "/formats/");
        }
        File picFolder = new File(sb.toString());
        if (!picFolder.exists()) {
            picFolder.mkdirs();
        }

        // The file name is the current time in milliseconds, such as 12345.jpg. Its path is kept
        // in photoPath because the camera returns only a result code.
        File picFile = new File(picFolder,
                String.valueOf(System.currentTimeMillis()) + ".jpg");
        photoPath = picFile.getPath();
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(picFile));
        startActivityForResult(cameraIntent, REQUEST_CAPTURE_PHOTO);
    }
    
    public static boolean hasSDcard() {
        String status = Environment.getExternalStorageState();
        return status.equals(Environment.MEDIA_MOUNTED);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // After a capture the bitmap is read back, scaled down by Bimp.revitionImageSize and
            // rotated by its EXIF degree so it shows upright.
            case REQUEST_CAPTURE_PHOTO:
                if (resultCode == RESULT_OK) {
                    try {
                        //read degree of photo path
                        int photoDegree = ImageUtils.readPictureDegree(photoPath);
                        Bitmap bitmap = ImageUtils.rotateBitmap(
                                Bimp.revitionImageSize(photoPath), photoDegree);

                        Bimp.bmp.add(bitmap);
                        String path = photoPath;
                        // Takes the base name between the last slash and the last dot:
                        // "/dir/12345.jpg" gives "12345", which isPicAndIconExist checks.
                        int beginIndex = path.lastIndexOf("/");
                        int endIndex = path.lastIndexOf(".");
                        String p1 = path.substring(beginIndex + 1, endIndex); 
                        
                        if (!BBSFileManager.isPicAndIconExist(p1)) {
                            // A new name is built from the hashed person id and the current time.
                            // Both a full image and an "icon_" thumbnail are saved, and the upload
                            // path with a ".minius" suffix is appended to Bimp.drr.
                            String fileName = BBSFileManager.getMD5PicName(GlobalApp.getUserProfile().getPersonId())
                            		+ "_" + PiggyDate.getDateInMillisecond();
        				
        					fileName += ".jpg";
                            ChoosePicFileUtils.saveBitmap(bitmap, fileName,
                                    ChoosePicFileUtils.BBS_SDPATH);

                            Bitmap thumbBitmap = Bimp.
                                    compressThum(bitmap);
                            ChoosePicFileUtils.saveBitmap(thumbBitmap,
                                    "icon_" + fileName, ChoosePicFileUtils.BBS_SDPATH);
                          
                            Bimp.drr.add(BBSFileManager.getPostPicRootDir() 
        							+ File.separator + fileName + ".minius");
                        }

                        // The camera's own file is deleted once the copies exist. With eight or
                        // more bitmaps the adapter is marked full.
                        Bimp.max += 1;
                        ChoosePicFileUtils.delFile(photoPath);
                        ImageItem takePhoto = new ImageItem();
                        if (Bimp.bmp.size() >= 8) {
                            picAdapter.full = true;
                        } else {
                            picAdapter.full = false;
                        }
                        PicChooseGlobal.selectedItem.add(takePhoto);
                    } catch (IOException e) {
                    	
                        e.printStackTrace();
                    }
                    picAdapter.notifyDataSetChanged();
                    badgeView.setTargetView(picSelectIcon);
					badgeView.setBackground(12, Color.RED);
					badgeView.setText(""+Bimp.bmp.size());
                
                }
                break;
            // The album and preview screens edit Bimp themselves, so the adapter reloads whatever
            // the result code is.
            case REQUEST_PICK_ALBUM:
                picAdapter.update();
                break;
            case REQUEST_PREVIEW_PICS:
                picAdapter.update();
                break;
        }
    }


    final void uploadPost(String title, String content) {
    	// Shows the progress HUD; onUploadPostResult dismisses it on both success and failure.
    	CustomProgressHUDManager.getInstance().show(this, "", 60);
        UploadPost upload = new UploadPost();
        upload.mContent = content;
        upload.mRequestDate = requestDate;
        upload.mTitle = title;
        upload.mTopic = topic;
        upload.mIsDraft = false;
        upload.mIsAnonymous = anonymous;
        upload.mPicList = new ArrayList<String>();
        // Picture names are taken between the last separator and the last dot.
        // "/post/abc_1.jpg.minius" gives "abc_1.jpg", and a path with no dot after its last
        // separator is skipped.
        for (int n = 0; n < Bimp.drr.size(); ++n) {
            String path = Bimp.drr.get(n); 
            int beginIndex = path.lastIndexOf(File.separator) + 1;
            int endIndex = path.lastIndexOf(".");
            if (endIndex > beginIndex) {
                String fileName = path.substring(beginIndex,
                        endIndex);
                upload.mPicList.add(fileName);
            }
        }
        // Sent with the same requestDate that the drafts use, so the server receives the final
        // post as part of this session.
        ServiceDispatcher.getInstance().
            userRequestTransaction(upload.toJSONObject(responseHandler.toString()));
    }
    
    /**
     * Also receives the results of autosaved drafts. A successful draft only dismisses the HUD;
     * any failed upload, draft or not, shows the network failure toast.
     */
    private void onUploadPostResult(UploadPost post) {
        if (post.mStatus.equals(Transaction.Status.SUCCESS)) {
            if (!post.mIsDraft) {
                lastUploadTime = System.currentTimeMillis();
                // Stops autosaving, so no draft is written after the post exists.
                if (timer != null) {
                    timer.cancel();
                }

                // Builds a local copy of the new post from the server's id and date so that other
                // screens listening for UploadPostSuccEvent can show it without refetching; it
                // starts with zero comments, zero support and zero hotness.
                PostDataStruct data = new PostDataStruct();
                data.mType = BBSDataStruct.POST_TYPE_PERSONAL;
                data.mIsSupported = false;
                data.mTopic = post.mTopic;
                data.mTitle = post.mTitle;
                data.mContent = post.mContent;
                data.mPostId = post.mResultPostId;
                data.mDate = post.mResultDate;
                data.mLastUpdateDate = post.mResultDate;
                data.mCommentNum = 0;
                data.mHotness = 0;
                data.mSupportNum = 0;
                data.mIsRead = false;
                data.mQuality = BBSDataStruct.QUALITY_ORDINARY;
                data.mPicUrlNameList = post.mPicList;
                data.mUserInfo = new UserInfoDataStruct();
                if (GlobalApp.getUserProfile().isMale()) {
                    data.mUserInfo.mUserSex = BBSDataStruct.AUTHOR_SEX_MALE;
                    if (anonymous) {
                    	data.mUserInfo.mUserName = BBSConstants.getMaleAnonymousName();
                    } else {
                        data.mUserInfo.mUserName = BBSCommonInfo.getInstance().getBbsName();
                    }
                } else {
                    data.mUserInfo.mUserSex = BBSDataStruct.AUTHOR_SEX_FEMALE;
                    if (anonymous) {
                    	data.mUserInfo.mUserName = BBSConstants.getFemaleAnonymousName();
                    } else {
                        data.mUserInfo.mUserName = BBSCommonInfo.getInstance().getBbsName();
                    }
                }
				data.mUserInfo.mUserId = GlobalApp.getUserProfile().getPersonId();
                EventBus.getDefault().post(new UploadPostSuccEvent(data));
				
				CustomProgressHUDManager.getInstance().dismiss();
                //umeng record
                UmengStatistics.getInstance().
                uploadBBSEvent(this, BBSEvent.BBS_EVENT_sendPostSucceed);
                if (anonymous) {
                    UmengStatistics.getInstance().
                            uploadBBSEvent(this, BBSEvent.BBS_EVENT_anonymous);
                }
                // Leaves the screen after a successful publish; the slide animation runs in the
                // opposite direction from the exit without publishing.
                onBackPressed();
                overridePendingTransition(R.anim.enter_screen_in_from_right, R.anim.exit_screen_out_to_left);
            }
			CustomProgressHUDManager.getInstance().dismiss();
        } else {
            CustomProgressHUDManager.getInstance().dismiss();
            CustomToast.
                getInstance(this).
                show("发帖失败，网络不给力", ToastType.FAIL);
        }
    }
    /**
     * Gives the EventBus registration a subscriber method; the activity's own success event
     * arrives here and is ignored.
     */
    @Subscribe(threadMode = ThreadMode.PostThread)
    public void onUserEvent(UploadPostSuccEvent event) {
    	
    	
    }

    /**
     * Sends the raw, untrimmed text with mIsDraft set. Picture names are cut as in uploadPost, but
     * at the last "/"; a path with no dot after it is logged instead of sent.
     */
    final void saveDraft() {
        UploadPost upload = new UploadPost();
        upload.mContent = contentEdit.getText().toString();
        upload.mRequestDate = requestDate;
        upload.mTitle = titleEdit.getText().toString();
        upload.mTopic = topic;
        upload.mIsDraft = true;
        upload.mPicList = new ArrayList<String>();
        for (int n = 0; n < Bimp.drr.size(); ++n) {
            String path = Bimp.drr.get(n);
            int beginIndex = path.lastIndexOf("/") + 1;
            int endIndex = path.lastIndexOf(".");
            if (endIndex > beginIndex) {
                String fileName = path.substring(beginIndex,
                        endIndex);
                upload.mPicList.add(fileName);
            } else {
                XnLogger.log(new IOException("community==>" + path));
                ResCheckUpdateDebug.log("community==> " + path);
            }
        }
        ServiceDispatcher.getInstance().
        	userRequestTransaction(upload.toJSONObject(responseHandler.toString()));
    }

    private void onUploadPostIgnored(UploadPost post) {
    }

    /**
     * Drafts are looked up by topic only, so each topic has at most the one draft this screen
     * loads.
     */
    private void requestPostDraft() {
        GetPostDraft getPost = new GetPostDraft();
        getPost.mTopic = topic;
        ServiceDispatcher.getInstance().
        	userRequestTransaction(getPost.toJSONObject(responseHandler.toString()));
    }

    /**
     * A null draft leaves the screen empty. Otherwise the text is filled in, the session date is
     * adopted, and picture paths are appended to Bimp.drr before the grid reloads.
     */
    private void onPostDraftLoaded(GetPostDraft postDraft) {
        if (postDraft.mResultPostDraft != null) {
            titleEdit.setText(postDraft.mResultPostDraft.mTitle);
            contentEdit.setText(postDraft.mResultPostDraft.mContent);
            requestDate = postDraft.mResultPostDraft.mDate;
            for (String out : postDraft.mResultPostDraft.mPicUrlNameList) {
                Bimp.drr.add(BBSFileManager.getPicPath(BBSDataStruct.PIC_TYPE_POST_BIG, out));
            }
            picAdapter.update();
        }
    }

    /**
     * Rename replies come from the name dialog. A failure with an unrecognized reason shows no
     * message, and on success the new name is stored and broadcast, then the publish button is
     * clicked again to resume publishing.
     */
    private void onModifyNameResult(ModifyName modifyResult) {
		if (modifyResult.mStatus == Status.FAIL) {
			if (modifyResult.mResultFailed) {
				if (BBSDataStruct.MODIFY_NAME_EXISTED.equals(modifyResult.mResultFailedReason)) {
					CommunityNameModifier.getEditDialog().notifyResultChanged(false, "有人抢先用了这个昵称，换个试试吧");
				} else if (BBSDataStruct.MODIFY_NAME_SENSITIVE.equals(modifyResult.mResultFailedReason)) {
					CommunityNameModifier.getEditDialog().notifyResultChanged(false, "昵称包含敏感词汇，修改失败");
				} else if (BBSDataStruct.MODIFY_NAME_SERVER_EXCEPTION.equals(modifyResult.mResultFailedReason)) {
					CommunityNameModifier.getEditDialog().notifyResultChanged(false, "服务器错误，修改失败");
				}
			}
		} else {
			if (!modifyResult.mResultFailed) {
				BBSCommonInfo.getInstance().setBbsName(modifyResult.mName);
				CommunityNameModifier.getEditDialog().notifyResultChanged(true, null);
				EventBus.getDefault().post(new ModifyBBSNameSuccEvent(modifyResult.mName));
				publishTextView.performClick();
			}
		}
	}

    @Override
    public void onBackPressed() {
        // Hides the keyboard before the window goes away so it does not stay over the next screen.
        CommonUtils.hideSoftKeyboard(this, contentEdit);
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        // Clears the shared picture lists so the next publish screen starts empty, then stops the
        // timer and removes both registrations.
        Bimp.reset();
        if (timer != null) {
        	timer.cancel();
        }
        EventBus.getDefault().unregister(this);
        PresenterDispatcher.getInstance().unRegisterRespondHandler(responseHandler.toString());
        super.onDestroy();
        
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event of a press is handled, so holding the key does not stack
        // dialogs. Returning true consumes it either way.
        if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0){ 
            if (isContentEmpty()) {
                onBackPressed();
                overridePendingTransition(R.anim.enter_screen_in_from_left, R.anim.exit_screen_out_to_right);
            } else {
                // With unsaved input, back asks before leaving; the confirm listener decides what
                // happens to the content.
                dialogBuilder = new CustomDialog.Builder(
                        CommunityPublishActivity.this);
                dialogBuilder.setTitle(null);
                dialogBuilder.setMessage("退出此次编辑？");
                dialogBuilder.setPositiveButton("退出",
                        new DiscardConfirmListener(this));
                dialogBuilder.setNegativeButton("取消", new DialogDismissListener(this));
                dialogBuilder.create().show();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    
    /**
     * Works as a toggle. If the panel is open it switches to the keyboard. If the keyboard is up
     * it hides the keyboard and sets keyboardHidden so the layout listener can show the panel.
     * Otherwise it opens the panel directly.
     */
    final void onFaceButtonClick() {
		if(isFacePanelShowing()) {
			keyboardLayout.changeKeyboardIcon2FaceIcon();
			keyboardLayout.showSoftKeyboard();
		} else if(isKeyboardShowing()) {
			keyboardLayout.changeFaceIcon2KeyboardIcon();
			keyboardHidden = true;
			keyboardLayout.hideSoftKeyboard();
		} else {
			keyboardLayout.changeFaceIcon2KeyboardIcon();
			showFacePanel();
		}
	}

	boolean keyboardHidden;
	RelativeLayout facePanel;
	CustomDialog.Builder dialogBuilder = null;
	/**
	 * In pixels, measured once in onWindowFocusChanged; until then getKeyboardHeight can be
	 * negative.
	 */
	private int screenHeight= -1;
	/**
	 * Shared by getContentBottom and getAboveKeyboardBottom, so each result must be read before
	 * the other method is called.
	 */
	private Rect visibleRect = new Rect();
	private View aboveKeyboardView;
	/**
	 * Pixel margin: a gap of 80 or less below the view is not counted as a keyboard.
	 */
	int keyboardThreshold = 80;
	
	final void showFacePanel() {
		if(!isFacePanelShowing()) {
			facePanel.setVisibility(View.VISIBLE);
		}
	}
	final boolean isFacePanelShowing() {
		return facePanel.getVisibility() == View.VISIBLE;
	}
	/**
	 * The gap under the view counts as a keyboard only if it exceeds the threshold, plus the panel
	 * height when the panel is open. With a screen of 1920 and a bottom at 1100 the gap is 820;
	 * with a 700 px panel open, 820 > 780 counts as keyboard.
	 */
	final boolean isKeyboardShowing() {
		return (getKeyboardHeight() > keyboardThreshold && !isFacePanelShowing())
			|| (getKeyboardHeight() > facePanel.getHeight() + keyboardThreshold
					&& isFacePanelShowing());
	}
	final int getKeyboardHeight() {
		return screenHeight - getAboveKeyboardBottom();
	}
	final int getContentBottom() {
		publishView.getGlobalVisibleRect(visibleRect);
		return visibleRect.bottom;
	}
	final int getAboveKeyboardBottom() {
		aboveKeyboardView.getGlobalVisibleRect(visibleRect);
		return visibleRect.bottom;
	}
	/**
	 * A visible panel reports its measured height; a hidden one reports the saved preference, 250
	 * dp if none is stored.
	 */
	final int getFacePanelHeight() {
		if(facePanel.getVisibility() == View.VISIBLE) {
			return facePanel.getHeight();
		} else {
			int defaultHeight = DensityUtils.dip2px(250);
			return getPreferences(MODE_PRIVATE).getInt(KEYBOARD_HEIGHT_KEY, defaultHeight);
		}
	}
	
	void setFacePanelHeight(int height) {
		ViewGroup.LayoutParams lp = facePanel.getLayoutParams();
		lp.height = height;
		facePanel.setLayoutParams(lp);
	}
	final void hideFacePanel() {
		facePanel.setVisibility(View.GONE);
	}
	
	/**
	 * Preference key read by initViews and getFacePanelHeight for the last remembered panel
	 * height.
	 */
	private final String KEYBOARD_HEIGHT_KEY = "CommunityPublishActivity_last_keyboard_height";
}
