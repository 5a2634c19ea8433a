/*
 * Runs the screen for writing a new diary entry or editing an existing one; the static diaryType
 * decides which. Photos are held as file paths in the shared Bimp.drr list and shown by the grid
 * adapter. On save, each path is turned back into a picture name. Draft, add and modify requests
 * go out as JSON through ServiceDispatcher, tagged with activityHandler's toString() key.
 * DiaryActivityHandler receives the replies from PresenterDispatcher and routes them by
 * transaction type. Leaving the screen deletes picture files that will not be kept, and onDestroy
 * clears the shared Bimp and PicChooseGlobal state.
 */
package com.obvilor.minius.diary;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brarano.lovershouse.R;
import com.obvilor.common.GlobalApp;
import com.obvilor.config.LogConfig;
import com.obvilor.dispatcher.PresenterDispatcher;
import com.obvilor.dispatcher.ServiceDispatcher;
import com.obvilor.minius.activitymanager.MyBaseFragmentActivity;
import com.obvilor.minius.layoututils.CustomDialog;
import com.obvilor.minius.layoututils.CustomPopupWindow;
import com.obvilor.minius.layoututils.MaxLengthWatcher;
import com.obvilor.minius.task.TaskManager;
import com.obvilor.service.Transaction;
import com.obvilor.service.diary.DiaryDataStruct;
import com.obvilor.service.diary.DiaryFileManager;
import com.obvilor.service.diary.DiaryService;
import com.obvilor.service.task.TaskDataStruct;
import com.obvilor.utils.CommonFunction;
import com.obvilor.utils.CommonUtils;
import com.obvilor.utils.ImageUtils;
import com.obvilor.utils.choosepic.Bimp;
import com.obvilor.utils.choosepic.ChoosePicFileUtils;
import com.obvilor.utils.choosepic.ImageItem;
import com.obvilor.utils.choosepic.NoScrollGridView;
import com.obvilor.utils.choosepic.PicChooseGlobal;
import com.obvilor.utils.dateUtils.PiggyDate;
import com.obvilor.utils.umengsocial.UmengStatistics;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DiaryEditActivity extends MyBaseFragmentActivity {
	private ImageView leftImageView = null;
	private ImageView rightImageView = null;
	private TextView titleView = null;
	private EditText titleEdit = null;
	private EditText contentEdit = null;
	private String pendingName = "";
	private String pendingTitle = "";
	/**
	 * Name of the diary being edited, taken from the intent, or of a loaded draft; modifyDiary
	 * sends it as the key of the entry to update.
	 */
	private String diaryName = "";
	private String modifyDate = "";
	private String diaryTitle = "";
	private String diaryContent = "";
	/**
	 * In modify mode these are replaced by the lists from the launching intent. They decide which
	 * picture files survive a discard and which pictures count as already finished on save.
	 */
	private List<String> addingList = new ArrayList<String>();
	private List<String> finishedList = new ArrayList<String>();

	private Bitmap previewBitmap = null; // 图片选择预览

	DiaryEditPhotoGridViewAdapter adapter; // 自己定义的适配器
	NoScrollGridView gridView; // 网格显示界面
	private Handler diaryHandler;
	/**
	 * Intent extra keys for passing an existing diary in. finishWithModify writes its result with
	 * the same string values.
	 */
	public static final String MODIFY_DIARY = "modify_diary"; // 是日志的修改页面
	public static final String NEW_DIARY = "new_diary";
	public static final String MODIFY_DIARY_NAME = "diary_name";
	public static final String MODIFY_DIARY_TILE = "diary_title";
	public static final String MODIFY_DIARY_CONTENT = "diary_content";
	public static final String MODIFY_DIARY_ADDING_LIST = "diary_adding_list";
	public static final String MODIFY_DIARY_FINISH_LIST = "diary_finish_list";
	public static final String MODIFY_DIARY_DATE = "diary_modify_date";
	/**
	 * Public and static so the launcher can set it before starting the screen. Nothing in this
	 * class assigns it, so it keeps whatever value it was last given.
	 */
	public static String diaryType = NEW_DIARY;
	/**
	 * REQUEST_CAMERA is started by photo(); onActivityResult matches all three codes.
	 */
	private static final int REQUEST_CAMERA = 0;
	private static final int REQUEST_ALBUM = 1;
	private static final int REQUEST_PREVIEW = 2;

	private ActivityClickListener clickListener = null; // 按钮点击事件监听
	private DiaryActivityHandler activityHandler = null; // 和逻辑交互监听
	/**
	 * Non-null only while the discard dialog is open; both of its buttons dismiss it and clear
	 * this field.
	 */
	private CustomDialog.Builder dialogBuilder = null; // 放弃编辑对话框

	// 选择图片来源的弹出菜单
	CustomPopupWindow popupWindow;
	private String[] popupItems = { "拍照", "来自手机相册" };

	// 拍照功能
	private String photoPath = ""; // 存摄像头拍摄图像生成路径的临时变量

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters: the listener and handlers must exist before initViews wires views to
		// them, and before a new diary sends its draft request under the handler's key.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.diary_edit_activity);
		// Caps selection at eight, which matches the point where onActivityResult marks the grid
		// full.
		Bimp.maxPicChooseNum = 8;
		initClickListener();
		initHandlers();
		// Registration creates the activityHandler that is used from here on; its toString()
		// becomes the routing key that every later request embeds.
		registerActivityHandler();
		initViews();
	}

	@Override
	protected void onDestroy() {
		// Shared picture state is cleared before the handler is removed under the same key it was
		// registered with.
		Bimp.reset();
		resetSelection();
		super.onDestroy();
		PresenterDispatcher.getInstance().unRegisterRespondHandler(
				activityHandler.toString());
	}

	/**
	 * Used in edit mode to delete pictures added during this session: any grid path whose
	 * formatted name is not among the diary's original finished or adding names loses its picture
	 * and icon files. The name is the text between the last "/" and the last "."; for example
	 * "/dir/img7.jpg.minius" gives "img7.jpg".
	 */
	private void deleteUnsavedPics() {
		List<String> listsAll = new ArrayList<String>();
		listsAll.addAll(this.finishedList);
		listsAll.addAll(this.addingList);

		for (String picPath : Bimp.drr) {
			String fileName = picPath.substring(picPath.lastIndexOf("/") + 1,
					picPath.lastIndexOf("."));
			fileName = DiaryFileManager.formatDiaryPicName(fileName);
			if (!listsAll.contains(fileName)) {
				ChoosePicFileUtils.delIconAndPic(fileName);
			}
		}
	}

	@Override
	public void onBackPressed() {
		// System back cleans up like the dialog's confirm button. It never saves a draft or asks
		// first, unlike the toolbar back button.
		if (diaryType.equals(DiaryEditActivity.MODIFY_DIARY)) {
			deleteUnsavedPics();
		} else {
			deletePickedPics();
		}
		Bimp.reset();
		super.onBackPressed();
		overridePendingTransition(0, 0);
	}

	// 注册逻辑交互监听
	private void registerActivityHandler() {
		// Replaces the instance created in initHandlers; this one is what PresenterDispatcher
		// holds.
		activityHandler = new DiaryActivityHandler(this);
		String version = activityHandler.toString();
		PresenterDispatcher.getInstance().registerRespondHandler(version,
				activityHandler);
	}

	private void initClickListener() {
		clickListener = new ActivityClickListener();
	}

	private void initHandlers() {
		activityHandler = new DiaryActivityHandler(this);
		// Must exist before initPhotoGrid, which passes it to the adapter.
		diaryHandler = new DiaryEditHandler(this);
	}

	private void initViews() {
		leftImageView = (ImageView) findViewById(R.id.common_navigationbar_leftImageView);
		leftImageView.setOnClickListener(clickListener);

		rightImageView = (ImageView) findViewById(R.id.common_navigationbar_rightImageView);
		rightImageView.setImageResource(R.drawable.common_ic_commit_selector);
		rightImageView.setOnClickListener(clickListener);

		titleView = (TextView) findViewById(R.id.common_navigationbar_title);
		titleView.setText("新建日志");

		titleEdit = (EditText) findViewById(R.id.diary_edit_title);
		// Same limit of 30 as the calculateLengthWithByte check on save; the message puts it as 15
		// Chinese characters, so each counts as two units. The content limit of 4000 follows the
		// same pattern.
		titleEdit.addTextChangedListener(new MaxLengthWatcher(this, 30,titleEdit,
				"标题长度不能超过15个汉字哦"));

		contentEdit = (EditText) findViewById(R.id.diary_edit_content);
		contentEdit.addTextChangedListener(new MaxLengthWatcher(this, 4000,contentEdit, 
				"内容长度不能超过2000汉字哦"));

		// 初始化 PhotoGrid
		initPhotoGrid();

		// Modify mode needs the launching intent to carry the MODIFY_DIARY_* extras; with no
		// extras at all, getExtras() returns null and these calls throw.
		if (diaryType.equals(MODIFY_DIARY)) {
			// 使用原来已有的标题和内容
			titleView.setText("编辑日志");
			diaryName = getIntent().getExtras().getString(MODIFY_DIARY_NAME);
			diaryTitle = getIntent().getExtras()
					.getString(MODIFY_DIARY_TILE);
			diaryContent = getIntent().getExtras().getString(
					MODIFY_DIARY_CONTENT);

			titleEdit.setText(getIntent().getExtras().getString(
					MODIFY_DIARY_TILE));
			contentEdit.setText(getIntent().getExtras().getString(
					MODIFY_DIARY_CONTENT));
			addingList = (List<String>) getIntent().getSerializableExtra(
					MODIFY_DIARY_ADDING_LIST);
			finishedList = (List<String>) getIntent().getSerializableExtra(
					MODIFY_DIARY_FINISH_LIST);

			// Finished names come first, then adding names, and the grid keeps that order. A name
			// whose picture or icon file is missing locally is left out of the grid.
			List<String> picList = new ArrayList<String>();
			picList.addAll(finishedList);
			picList.addAll(addingList);

			for (String name : picList) {
				if (DiaryFileManager.isPicAndIconExist(name)) {
					Bimp.drr.add(DiaryFileManager.getDiaryRootDir()
							+ File.separator
							+ DiaryFileManager.formatDiaryPicName(name));
				}
			}
			adapter.update();
		} else {
			// The draft arrives asynchronously in onDraftRespond, so the fields start empty until
			// the reply fills them.
			requestDraft();
		}

		applyDiaryTheme();

		// 触摸界面时让编辑框失去焦点
		View rootView = ((ViewGroup) this
				.findViewById(android.R.id.content)).getChildAt(0);
		// Giving focus to the focusable content root keeps both EditTexts from taking focus, and
		// so from raising the keyboard, when the screen opens.
		rootView.setFocusable(true);
		rootView.setFocusableInTouchMode(true);
		rootView.requestFocus();
		rootView.setOnTouchListener(new DiaryEditTouchListener(this, rootView));
	}

	private void initPhotoGrid() {
		gridView = (NoScrollGridView) findViewById(R.id.diary_edit_photo_gv);
		adapter = new DiaryEditPhotoGridViewAdapter(this, diaryHandler);
		gridView.setAdapter(adapter); // 加载适配器
		gridView.setOnItemClickListener(new DiaryEditPhotoClickListener(this));
	}

	final void showPopup() {
		// The menu is built once and reused; later calls only re-title it and show it at the
		// bottom of the main layout.
		if (popupWindow == null) {
			List<String> items = new ArrayList<String>();
			Collections.addAll(items, popupItems);
			popupWindow = new CustomPopupWindow(this, new PopupMenuItemClickListener(this), items);
		}
		popupWindow.setTitle("请选择");
		popupWindow.showAtLocation((View) findViewById(R.id.diary_edit_activity_main), Gravity.BOTTOM
				| Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	// 根据用户性别设置不同的日志底板
	private void applyDiaryTheme() {
		ImageView loveFlap = (ImageView) this
				.findViewById(R.id.diary_edit_love_flag);
		RelativeLayout main = (RelativeLayout) this
				.findViewById(R.id.diary_edit_main);
		TextView titleText = (TextView) this
				.findViewById(R.id.diary_edit_title_text_view);

		// Any profile that is not male gets the pink theme.
		if (GlobalApp.getUserProfile().getIsMale()) {
			loveFlap.setImageResource(R.drawable.diary_love_blue);
			main.setBackgroundResource(R.drawable.diary_boy_background);
			titleText.setTextColor(getResources()
					.getColor(R.color.diary_blue));
		} else {
			main.setBackgroundResource(R.drawable.diary_girl_background);
			loveFlap.setImageResource(R.drawable.diary_love_pink);
			titleText.setTextColor(getResources().getColor(
					com.ixdetec.bqmmsdk.R.color.pink));
		}
	}

	public String getString(String value) {
		if (value == null)
			return "";

		for (int i = value.length() - 1; i > 0; i--) {
			value.charAt(i);
		}
		return null;
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Album and preview results only refresh the grid from the shared Bimp state. The camera
		// result is processed here.
		switch (requestCode) {
		case REQUEST_CAMERA:
			if (resultCode == Activity.RESULT_OK) {
				try {
					//旋转图片到正确方向
					int degree = ImageUtils.readPictureDegree(photoPath);
					// The bitmap comes from Bimp.revitionImageSize and is then rotated by the
					// degree read from the captured file, before that file is deleted below.
					Bitmap bm = Bimp.revitionImageSize(photoPath);						
					bm = ImageUtils.rotateBitmap(bm, degree);
					Bimp.bmp.add(bm);
					
					// Only the base name of the camera file is checked. If no matching picture
					// exists, the bitmap is saved under a new name. Example: with a millisecond
					// string "1000" and Bimp.max 2, the files are "10003.jpg" and
					// "icon_10003.jpg", and drr gets root + "/10003.jpg.minius".
					String fileName = photoPath.substring(photoPath.lastIndexOf("/") + 1,
							photoPath.lastIndexOf("."));
					if (!DiaryFileManager.isPicAndIconExist(fileName)) { // 如果不存在对应图片
						String timeStamp = PiggyDate.getDateInMillisecond()
								+ (Bimp.max + 1) + ".jpg";
						ChoosePicFileUtils.saveBitmap(bm, "" + timeStamp,
								ChoosePicFileUtils.DIARY_SDPATH);
						ChoosePicFileUtils.saveBitmap(
								Bimp.compressThum(bm), "icon_" + timeStamp,
								ChoosePicFileUtils.DIARY_SDPATH);
						Bimp.drr
								.add(DiaryFileManager.getDiaryRootDir()
										+ File.separator + timeStamp
										+ ".minius");
					}
					// Incremented even when nothing was saved, so the next capture gets a higher
					// suffix.
					Bimp.max++;
					
					// The camera's original file is removed once the copies are written.
					ChoosePicFileUtils.delFile(photoPath);
					ImageItem item = new ImageItem();
					
					// Eight bitmaps marks the grid full, matching Bimp.maxPicChooseNum.
					if (Bimp.bmp.size() >= 8) {
						adapter.full = true;
					} else {
						adapter.full = false;
					}
					
					PicChooseGlobal.selectedItem.add(item);
				} catch (IOException e) {
					e.printStackTrace();
				}
				adapter.notifyDataSetChanged();
			}
			break;
		case REQUEST_ALBUM:
			adapter.update();
			break;
		case REQUEST_PREVIEW:
			adapter.update();
			break;
		}
	}

	public void photo() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);

		StringBuffer sb = new StringBuffer();
		// 判断存储卡是否可以用，可用进行存储
		if (hasSDcard()) {
			sb.append(ChoosePicFileUtils.DIARY_SDPATH);
		} else {
			sb.append(Environment.getRootDirectory().getPath() + "/formats/");
		}

		File path = new File(sb.toString());
		if (!path.exists())
			path.mkdirs();
		// The name is the current millisecond time plus ".jpg". The camera app writes there
		// through EXTRA_OUTPUT.
		File file = new File(path, String.valueOf(System.currentTimeMillis())
				+ ".jpg");
		photoPath = file.getPath();
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		startActivityForResult(intent, REQUEST_CAMERA);
	}

	/**
	 * True only for MEDIA_MOUNTED; a read-only mount counts as unavailable.
	 */
	public static boolean hasSDcard() {
		String status = Environment.getExternalStorageState();
		if (status.equals(Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Deletes the picture and icon files for each name queued in PicChooseGlobal.deletePicList.
	 * The list itself is emptied only in resetSelection.
	 */
	private void deletePickedPics() {
		for (String name : PicChooseGlobal.deletePicList) {
			ChoosePicFileUtils.delIconAndPic(name);
		}
	}

	// 请求草稿
	private void requestDraft() {
		DiaryService.GetDraft draft = new DiaryService.GetDraft();
		// Embeds the key the handler was registered under, which lets the GetDraft reply find
		// DiaryActivityHandler.
		JSONObject cmd = draft
				.toJSONObject(activityHandler.toString());
		ServiceDispatcher.getInstance().userRequestTransaction(cmd);
	}

	private void onDraftRespond(DiaryService.GetDraft draft) {
		DiaryDataStruct data = draft.mResult_draftDiary;
		// A null draft leaves the screen empty. Otherwise the pictures are filtered by local file
		// existence, the same way as in initViews.
		if (null != data) {
			diaryName = data.mDiaryName;
			titleEdit.setText(data.mDiaryTitle);
			contentEdit.setText(data.mDiaryContent);

			// Load picture name from server draft. Some of them are from server
			// finished list, the others are from adding list.
			List<String> picNameList = new ArrayList<String>();
			for (String picName : data.mDiaryFinishedList) {
				LogConfig.i("getDiaryDraftRespond:" + picName);
				picNameList.add(picName);
			}

			for (String picName : data.mDiaryAddingList) {
				LogConfig.i("getDiaryDraftRespond:" + picName);
				picNameList.add(picName);
			}

			// Fill picture list to Bimp drr
			for (String picName : picNameList) {
				if (DiaryFileManager.isPicAndIconExist(picName)) {
					Bimp.drr.add(DiaryFileManager.getDiaryRootDir()
							+ File.separator
							+ DiaryFileManager.formatDiaryPicName(picName));
				}
			}
			adapter.update();
		}
	}

	// 保存一个新的日志，或者保存成草稿
	void saveNewDiary(int type) {
		// type is stored as mServerState and comes back in the reply for onAddDiaryRespond to
		// check. The toolbar passes 5 for the back-button draft and 2 for an explicit save. The
		// diary name and modify time both come from the current millisecond time.
		DiaryService.AddDiary diary = new DiaryService.AddDiary();
		diary.mAuthorID = GlobalApp.getUserProfile().getPersonId();
		diary.mDiaryName = PiggyDate.getDateInMillisecond();
		diary.mDiaryModifyTime = PiggyDate.getDateInMillisecond();
		diary.mDiaryContent = contentEdit.getText().toString();
		diary.mDiaryTitle = titleEdit.getText().toString();
		diary.mDiaryAddingPicList = new ArrayList<String>();
		diary.mServerState = type;

		// Each grid path becomes a formatted name; "/root/10003.jpg.minius" yields "10003.jpg"
		// before formatting. A path without a "." after its last "/" throws here; that path is
		// logged and skipped while the rest continue.
		for (int i = 0; i < Bimp.drr.size(); i++) {
			try {
				String picPath = Bimp.drr.get(i);
				String picName = picPath.substring(
						picPath.lastIndexOf("/") + 1, picPath.lastIndexOf("."));
				picName = DiaryFileManager.formatDiaryPicName(picName);
				diary.mDiaryAddingPicList.add(picName);
			} catch (Exception e) {
				e.printStackTrace();
				LogConfig.Assert(false);
			}
		}

		JSONObject cmd = diary
				.toJSONObject(activityHandler.toString());
		ServiceDispatcher.getInstance().userRequestTransaction(cmd);
	}

	void onAddDiaryRespond(DiaryService.AddDiary diary) {
		int serverState = diary.mServerState;
		List<String> mSendList = diary.mDiaryAddingPicList;
		// Only server states 1 and 2 hand the saved diary back as RESULT_CODE_NEW_DIARY extras and
		// close the screen; any other state is ignored.
		if (serverState == 1
				|| serverState == 2) {
			Intent intent = new Intent();
			intent.putExtra("mAuthorID", diary.mAuthorID);
			intent.putExtra("mDiaryContent", diary.mDiaryContent);
			intent.putExtra("mDiaryModifyTime", diary.mDiaryModifyTime);
			intent.putExtra("mDiaryTitle", diary.mDiaryTitle);
			intent.putExtra("mDiaryAddingPicList",
					(Serializable) diary.mDiaryAddingPicList);
			intent.putExtra("mServerState", diary.mServerState);
			intent.putExtra("mDiaryName", diary.mDiaryName);

			setResult(DiaryActivity.RESULT_CODE_NEW_DIARY, intent);
			finish();
			overridePendingTransition(0, 0);
		} else {
			return;
		}
	}

	private void modifyDiary(String mDiaryName, String mModifyTime,
			String mDiaryTitle, String mDiaryContent) { // 这个是更新日志的逻辑
		// Unlike saveNewDiary, this keeps the existing diary name and only updates the modify
		// time. collectPicLists splits the pictures between the two lists.
		DiaryService.ModifyDiary diary = new DiaryService.ModifyDiary();
		diary.mDiaryName = mDiaryName;
		diary.mModifyDate = mModifyTime;
		diary.mDiaryTitle = mDiaryTitle;
		diary.mDiaryContent = mDiaryContent;

		diary.mDiaryAddingList = new ArrayList<String>(); // 新增的图片名
		diary.mDiaryFinishedList = new ArrayList<String>(); // 已上传完毕的图片名
		collectPicLists(diary); // 收集上传的的图片地址
		LogConfig.i("" + diary.mDiaryFinishedList.size());

		JSONObject cmd = diary
				.toJSONObject(activityHandler.toString());
		ServiceDispatcher.getInstance().userRequestTransaction(cmd);
	}

	// 开始收集图片地址，把当前图片和老图片进行对比，如果是老图片则放在上传完毕的队列里
	void collectPicLists(DiaryService.ModifyDiary diary) {
		// Each grid path is reduced to its base name; "/root/a.jpg.minius" gives "a.jpg". If
		// finishedList holds "a.jpg" or its formatted form, the stored entry goes to the finished
		// list. Otherwise the unformatted "a.jpg" goes to the adding list, unlike saveNewDiary,
		// which formats every name.
		List<String> picNameList = new ArrayList<String>();

		for (int i = 0; i < Bimp.drr.size(); i++) {
			String picPath = Bimp.drr.get(i);
			String picName = picPath.substring(picPath.lastIndexOf("/") + 1,
					picPath.lastIndexOf("."));
			picNameList.add(picName);
		}

		for (int i = 0; i < picNameList.size(); i++) {
			String picName = picNameList.get(i);
			int finishLoc = finishedList.indexOf(picName);
			if (-1 == finishLoc) {
				// finishedList may hold the formatted name of the file
				finishLoc = finishedList.indexOf(DiaryFileManager
						.formatDiaryPicName(picName));
			}

			if (-1 != finishLoc) {
				diary.mDiaryFinishedList.add(finishedList.get(finishLoc));
			} else {
				// Default the diary pic is adding pic
				diary.mDiaryAddingList.add(picName);
			}
		}
	}

	private void finishWithModify(DiaryService.ModifyDiary diary) {
		// The result extras use the same strings as the MODIFY_DIARY_* constants. The result code
		// is the same RESULT_CODE_NEW_DIARY used for new diaries.
		Intent intent = new Intent();
		intent.putExtra("diary_modify_date", diary.mModifyDate);
		intent.putExtra("diary_name", diary.mDiaryName);
		intent.putExtra("diary_title", diary.mDiaryTitle);
		intent.putExtra("diary_content", diary.mDiaryContent);
		intent.putExtra("diary_adding_list",
				(Serializable) diary.mDiaryAddingList);
		intent.putExtra("diary_finish_list",
				(Serializable) diary.mDiaryFinishedList);
		setResult(DiaryActivity.RESULT_CODE_NEW_DIARY, intent);
		finish();
		overridePendingTransition(0, 0);
	}

	/**
	 * msg.obj must be a JSONObject whose BaseEvent.OBJECT entry is the Transaction that was sent.
	 * Replies are routed by its concrete type to the draft, add or modify path.
	 */
	private class DiaryActivityHandler extends Handler { // 关联逻辑的监听器
		private DiaryEditActivity mActivity = null;

		public DiaryActivityHandler(Activity _Activity) {
			mActivity = (DiaryEditActivity) _Activity;
		}

		@Override
		public void handleMessage(Message msg) {
			try {
				JSONObject event = (JSONObject) msg.obj;
				LogConfig.i(event);

				try { // 根据data类型确定是调用哪个逻辑
					boolean success;
					success = event.getString("BaseEvent.ID") != null;
					LogConfig.Assert(success);

					Transaction data = (Transaction) event
							.get("BaseEvent.OBJECT");
					if (data.mStatus == Transaction.Status.FAIL) { // 请求失败
						// 目前无动作
					} else { // 请求成功
						success = data.mStatus == Transaction.Status.SUCCESS;
						LogConfig.Assert(success);
						if (data instanceof DiaryService.GetDraft) {
							onDraftRespond((DiaryService.GetDraft) data);
						} else if (data instanceof DiaryService.AddDiary) { // 增加一篇日志
							onAddDiaryRespond((DiaryService.AddDiary) data);
						} else if (data instanceof DiaryService.ModifyDiary) { // 修改日志
							finishWithModify((DiaryService.ModifyDiary) data);
						} else {
							// 不支持的返回
							LogConfig.Assert(false);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					LogConfig.Assert(false);
				}
			} catch (Exception e) {
				e.printStackTrace();
				LogConfig.Assert(false);
			}
		}
	}

	/**
	 * One listener serves both toolbar buttons and both dialog buttons, told apart by view id; the
	 * keyboard is hidden first on every click.
	 */
	private class ActivityClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			CommonUtils.hideSoftKeyboard(DiaryEditActivity.this,contentEdit);
			switch (v.getId()) {
			// Confirming the discard removes pictures that will not be kept and closes without
			// saving.
			case R.id.custom_ios_dialog_confirm_btn: {
				if (dialogBuilder != null) {
					dialogBuilder.getDialog().dismiss();
					dialogBuilder = null;
				}
				if (diaryType.equals(MODIFY_DIARY)) {
					deleteUnsavedPics();
				} else {
					deletePickedPics();
				}
				finish();
				overridePendingTransition(0, 0);
			}
				break;
			case R.id.custom_ios_dialog_cancel_btn: {
				if (dialogBuilder != null) {
					dialogBuilder.getDialog().dismiss();
					dialogBuilder = null;
				}
			}
				break;
			case R.id.common_navigationbar_leftImageView: // 返回按钮
			{
				// In modify mode, back asks before discarding. In new mode it saves a draft and
				// closes at once, without waiting for the reply.
				if (diaryType.equals(MODIFY_DIARY)) {
					// 如果处于更新模式，不自动更新草稿
					// 问清楚是否要结束更新
					dialogBuilder = new CustomDialog.Builder(
							DiaryEditActivity.this);
					dialogBuilder.setTitle(null);
					dialogBuilder.setMessage("是否放弃本次编辑？");
					dialogBuilder.setPositiveButton("放弃", clickListener);
					dialogBuilder.setNegativeButton("取消", clickListener);
					dialogBuilder.create().show();
				} else {
					// 自动更新草稿
					// Draft mode, auto save draft before finishing.
					if (contentEdit.getText().length() != 0) {
						PiggyDate.getDateInMillisecond();
						saveNewDiary(5);
					}
					finish();
					overridePendingTransition(0, 0);
				}
			}
				break;
			case R.id.common_navigationbar_rightImageView: // 保存按钮
			{
				// 提交数据到网络。
				String localTitle = titleEdit.getText().toString();
				String localContent = contentEdit.getText().toString();

				// 对日志名称进行限制
				if (CommonFunction.calculateLengthWithByte(localTitle) > 30) {
					Toast.makeText(DiaryEditActivity.this,
							"标题不能超过15个汉字哦~", Toast.LENGTH_SHORT).show();
					return;
				}

				if (localContent.length() == 0) {
					Toast.makeText(DiaryEditActivity.this, "请输入内容",
							Toast.LENGTH_SHORT).show();
					return;
				}
				
				if (CommonFunction.calculateLengthWithByte(localContent) > 4000) {
					Toast.makeText(DiaryEditActivity.this,
							"内容不能超过2000个汉字哦~", Toast.LENGTH_SHORT).show();
					return;
				}

				// In modify mode the screen closes when the ModifyDiary reply reaches
				// finishWithModify.
				if (diaryType.equals(MODIFY_DIARY)) {
					deletePickedPics();
					modifyDiary(diaryName, PiggyDate.getDateInMillisecond(),
							localTitle, localContent);
					UmengStatistics
							.getInstance()
							.upload3_8_0_event(
									GlobalApp.gGlobalApp,
									UmengStatistics.Event_3_8_0.DiaryEvent_changeDiary);
				} else {
					deletePickedPics();
					PiggyDate.getDateInMillisecond();
					// The screen closes in onAddDiaryRespond. The task and statistics event below
					// are recorded straight away, before any reply.
					saveNewDiary(2);
					TaskManager
							.getInstance()
							.resolveTask(
									TaskDataStruct.TaskTypeList.TASK_EVENT_WRITE_ONE_DIARY);
					UmengStatistics
							.getInstance()
							.upload3_8_0_event(
									GlobalApp.gGlobalApp,
									UmengStatistics.Event_3_8_0.DiaryEvent_saveNewDiary);
				}
			}
				break;
			}
		}
	}

	/**
	 * Clears all PicChooseGlobal selection state. Existing ImageItem objects are unflagged before
	 * selectedItem is replaced with a fresh list, so any other references to them read as
	 * unselected.
	 */
	private void resetSelection() {
		PicChooseGlobal.listSelectedPicPath.clear();
		if (null != PicChooseGlobal.dataList) {
			PicChooseGlobal.dataList.clear();
			PicChooseGlobal.dataList = null;
		}
		for (ImageItem i : PicChooseGlobal.selectedItem) {
			i.isSelected = false;
		}
		PicChooseGlobal.selectedItem = new ArrayList<ImageItem>();
		PicChooseGlobal.deletePicList.clear();
	}

	/**
	 * Full-screen picker that shows itself as soon as it is built, with camera, album and cancel
	 * buttons bound to their listeners.
	 */
	public class PopupWindows extends PopupWindow {

		public PopupWindows(Context mContext, View parent) {
			View view = View.inflate(mContext,R.layout.choose_pic_item_popupwindows, null);
			view.startAnimation(AnimationUtils.loadAnimation(mContext,R.anim.fade_ins));
			LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
			ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext,R.anim.diary_push_bottom_in_2));

			setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
			// A background drawable is set along with outside-touchable so that a touch outside
			// the content can dismiss the popup.
			setBackgroundDrawable(new BitmapDrawable());
			setFocusable(true);
			setOutsideTouchable(true);
			setContentView(view);
			showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			update();

			Button bt1 = (Button) view.findViewById(R.id.item_popupwindows_camera);
			Button bt2 = (Button) view.findViewById(R.id.item_popupwindows_Photo);
			Button bt3 = (Button) view.findViewById(R.id.item_popupwindows_cancel);
			bt1.setOnClickListener(new PopupPhotoClickListener(this, DiaryEditActivity.this));
			bt2.setOnClickListener(new PopupAlbumClickListener(this, DiaryEditActivity.this));
			bt3.setOnClickListener(new PopupDismissClickListener(this, DiaryEditActivity.this));
		}
	}

}
