/*
 * Hosts three tab fragments in separate containers, switches between them through a shared
 * indicator, and runs the couple-photo flow. onCreate builds the navigation bar and only the
 * starting tab. onWindowFocusChanged then creates the remaining fragments, each paired with a
 * SweetnessHandler registered with PresenterDispatcher under the handler's toString() text, and
 * posts refresh tasks on those handlers. A BusGetCouplePicReqEvent opens the camera or gallery;
 * onActivityResult scales the picture to 500 px wide, saves it to one fixed profile file and opens
 * the clip screen, whose result is stored and announced with BusGetCouplePicSuccEvent. onDestroy
 * undoes every registration.
 */
package com.obvilor.minius.person.sweetness;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brarano.lovershouse.R;
import com.obvilor.config.LogConfig;
import com.obvilor.dispatcher.PresenterDispatcher;
import com.obvilor.eventbus.sweetness.BusGetCouplePicReqEvent;
import com.obvilor.eventbus.sweetness.BusGetCouplePicSuccEvent;
import com.obvilor.minius.activitymanager.MyBaseFragmentActivity;
import com.obvilor.minius.cocos2dx.role.Role;
import com.obvilor.minius.person.sweetness.action.ActionFragment;
import com.obvilor.minius.person.sweetness.privilege.PrivilegeFragment;
import com.obvilor.minius.person.sweetness.redbook.RedBookFragment;
import com.obvilor.service.levelsystem.LevelSysFileManager;
import com.obvilor.storage.FileManager;
import com.obvilor.utils.ImageUtils;
import com.obvilor.utils.ScreenUtils;
import com.obvilor.utils.fileUtils.FileUtils;
import com.umeng.socialize.UMShareAPI;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.io.File;

/**
 * The flag constants 0, 1 and 2 are also the slot indices of mFragments, fragmentContainers and
 * fragmentHandlers, and the tab indices of SweetnessFragmentIndicator.
 */
public class SweetnessActivity extends MyBaseFragmentActivity {
	/** fragmentFlag */
	public static final String gFragmentFlagStr = "fragmentFlag";
	/** 表示 维系账本 Fragment */
	public static final byte gFragmentFlagRedBook = 0;
	/** 表示 特权 Fragment */
	public static final byte gFragmentFlagPrivilege = 1;
	/** 表示 行动Fragment */
	public static final byte gFragmentFlagAction = 2;
	/** screen height in pixels */
	public static int gSweetnessUserScreenHeight = ScreenUtils.getScreenHeightInPixels();
	/** file name of our photo */
	private static final String OUR_PHOTO_FILE_NAME = "minius_sweetness_our_photo.jpg.minius";

	/**
	 * onActivityResult branches on request codes, and onUserEvent passes 1 (camera) or 2 (gallery)
	 * straight through from mRequest_type, so this code must stay different from both.
	 */
	private static final int CLIP_REQUEST_CODE = 1234;

	/** all tabs corresponding Fragments */
	public Fragment[] mFragments;

	/**
	 * 三个 Fragment 对应的容器FrameLayout
	 * */
	private FrameLayout[] fragmentContainers;

	/**
	 * <ul>
	 * <li>fragmentHandlers[0] is handler of RedBook UI</li>
	 * <li>fragmentHandlers[1] is handler of Privilege UI</li>
	 * <li>fragmentHandlers[2] is handler of Action UI</li>
	 * </ul>
	 */
	private SweetnessHandler[] fragmentHandlers;

	/** true: OnLayoutChangeListener is not supported */
	private boolean layoutListenerUnsupported = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView; Android throws if a feature is
		// requested after content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sweetness_activity_layout);
		initViews();

		// Until the unregister in onDestroy, onUserEvent receives every BusGetCouplePicReqEvent
		// posted on the default bus.
		EventBus.getDefault().register(this);
	}

	/**
	 * The starting tab comes from the byte extra under gFragmentFlagStr and defaults to red book
	 * (0); setupTabs expects 0, 1 or 2 because it indexes 3-slot arrays with it.
	 */
	private void initViews() {
		// 三个布局对应的公用 Indicator
		LinearLayout indicator = (LinearLayout) findViewById(R.id.indicator);
		// View.addOnLayoutChangeListener exists only from API 11; on older devices the flag makes
		// onWindowFocusChanged post all three refresh tasks itself.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			indicator.addOnLayoutChangeListener(new IndicatorLayoutListener(this, indicator));
		} else {
			layoutListenerUnsupported = true;
		}

		// 初始化顶部导航条
		initNavigationBar(findViewById(R.id.sweetness_navigationbar));

		// 初始化 Indicator 指向的界面
		setupTabs(getIntent().getByteExtra(gFragmentFlagStr, gFragmentFlagRedBook));
	}

	private void initNavigationBar(View iLayout) {
		ImageView iLeftImageView = (ImageView) iLayout
				.findViewById(R.id.common_navigationbar_leftImageView);
		TextView iTitle = (TextView) iLayout.findViewById(R.id.common_navigationbar_title);
		ImageView iAddImageView = (ImageView) iLayout
				.findViewById(R.id.common_navigationbar_rightImageView);

		iLeftImageView.setOnClickListener(new BackClickListener(this));
		iTitle.setText("我们");

		// 初始化帮助图标
		iAddImageView.setBackgroundResource(0);
		// Background resource 0 removes any background, so only this icon is drawn.
		iAddImageView.setImageResource(R.drawable.sweetness_knowledge_unpressed);
		iAddImageView.setOnClickListener(new KnowledgeClickListener(this));
		iAddImageView.setOnTouchListener(new PressedImageTouchListener(this, iAddImageView));
	}

	// 初始化 Indicator 指向的界面
	private void setupTabs(int iFragmentFlag) {
		// One slot per flag; a slot stays null until initFragment builds that tab.
		mFragments = new Fragment[3];
		fragmentContainers = new FrameLayout[3];
		fragmentHandlers = new SweetnessHandler[3];

		//初始化
		initFragment(iFragmentFlag);
		//显示
		showFragment(iFragmentFlag);
		
		// 设置 Indicator 的选中项并绑定事件监听器
		// 具体图标状态的切换是在 SweetnessFragmentIndicator 控件的 onClick 的事件里面
		SweetnessFragmentIndicator infoIndicator = (SweetnessFragmentIndicator) findViewById(R.id.indicator);
		// setIndicator is static and works on the indicator's static tab views, so it relies on
		// the indicator having been inflated by setContentView.
		SweetnessFragmentIndicator.setIndicator(iFragmentFlag);
		infoIndicator.setOnIndicateListener(new IndicateListener(this));
	}

	/**
	 * @param iFragmentFlag
	 *            是三种Fragment中的其中一种
	 */
	final void initFragment(int iFragmentFlag) {
		FragmentTransaction tempTransaction = getSupportFragmentManager().beginTransaction();

		// A fragment is created at most once per slot; later calls, such as the three made on
		// every focus gain, commit an empty transaction.
		if (mFragments[iFragmentFlag] == null) {
			// The handler is registered under its toString() text, and unregisterHandlers removes
			// it by that same key.
			fragmentHandlers[iFragmentFlag] = new SweetnessHandler();
			PresenterDispatcher.getInstance().registerRespondHandler(
					fragmentHandlers[iFragmentFlag].toString(), fragmentHandlers[iFragmentFlag]);
			if (iFragmentFlag == gFragmentFlagRedBook) {
				RedBookFragment redbookFm = new RedBookFragment();
				mFragments[gFragmentFlagRedBook] = redbookFm;
				tempTransaction.replace(R.id.sweetness_fragment_redbook_fl,
						mFragments[iFragmentFlag]);
				fragmentContainers[gFragmentFlagRedBook] = (FrameLayout) findViewById(R.id.sweetness_fragment_redbook_fl);
			} else if (gFragmentFlagPrivilege == iFragmentFlag) {
				PrivilegeFragment privilegeFm = new PrivilegeFragment();
				mFragments[gFragmentFlagPrivilege] = privilegeFm;
				tempTransaction.replace(R.id.sweetness_fragment_privilege_fl,
						mFragments[iFragmentFlag]);
				fragmentContainers[gFragmentFlagPrivilege] = (FrameLayout) findViewById(R.id.sweetness_fragment_privilege_fl);

			} else if (gFragmentFlagAction == iFragmentFlag) {
				ActionFragment actionFm = new ActionFragment();
				mFragments[gFragmentFlagAction] = actionFm;
				tempTransaction
						.replace(R.id.sweetness_fragment_action_fl, mFragments[iFragmentFlag]);
				fragmentContainers[gFragmentFlagAction] = (FrameLayout) findViewById(R.id.sweetness_fragment_action_fl);
			}
		}

		// commitAllowingStateLoss lets this run from onWindowFocusChanged even after the state has
		// been saved, at the cost of the change being dropped if the activity is restored.
		tempTransaction.commitAllowingStateLoss();
	}

	/**
	 * Hides every created fragment and sets its container GONE, then shows the requested one; if
	 * that slot has no fragment yet, nothing ends up visible.
	 */
	final void showFragment(int iFragmentFlag) {
		FragmentTransaction tempTransaction = getSupportFragmentManager().beginTransaction();
		
		if (null != mFragments[gFragmentFlagRedBook]) {
			tempTransaction.hide(mFragments[gFragmentFlagRedBook]);
			fragmentContainers[gFragmentFlagRedBook].setVisibility(View.GONE);
		}
		if (null != mFragments[gFragmentFlagPrivilege]) {
			tempTransaction.hide(mFragments[gFragmentFlagPrivilege]);
			fragmentContainers[gFragmentFlagPrivilege].setVisibility(View.GONE);
		}
		if (null != mFragments[gFragmentFlagAction]) {
			tempTransaction.hide(mFragments[gFragmentFlagAction]);
			fragmentContainers[gFragmentFlagAction].setVisibility(View.GONE);
		}

		if (null != mFragments[iFragmentFlag]) {
			tempTransaction.show(mFragments[iFragmentFlag]);
			fragmentContainers[iFragmentFlag].setVisibility(View.VISIBLE);
		}

		// Plain commit throws IllegalStateException if it runs after onSaveInstanceState, unlike
		// initFragment's commit.
		tempTransaction.commit();
	}
	
	public Fragment[] getFragmentList() {
		// The array itself is returned, so callers also see slots filled later by initFragment.
		return mFragments;
	}

	/**
	 * 并不会创建 Fragment 哦，仅仅是为当前 Fragment 创建事件接收对象
	 */
	public SweetnessHandler createFragmentHandler(int iFragmentFlag) {
		// When the slot already holds a handler, that instance is returned unchanged; otherwise a
		// new one is created and registered exactly as initFragment does it.
		if (fragmentHandlers[iFragmentFlag] == null) {
			fragmentHandlers[iFragmentFlag] = new SweetnessHandler();
			PresenterDispatcher.getInstance().registerRespondHandler(
					fragmentHandlers[iFragmentFlag].toString(), fragmentHandlers[iFragmentFlag]);
		}
		return fragmentHandlers[iFragmentFlag];
	}

	public SweetnessHandler getHandler(int iFragmentFlag) {
		// Null until initFragment or createFragmentHandler has filled this slot.
		return fragmentHandlers[iFragmentFlag];
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onBackPressed() {
		// Finishes directly with a fade instead of the default back handling.
		finish();
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}

	@Override
	public void onWindowFocusChanged(boolean iHasFocus) {
		if (iHasFocus) {
			// Every focus gain calls these; only missing slots are built, so after the first gain
			// they only commit empty transactions.
			initFragment(gFragmentFlagRedBook);
			initFragment(gFragmentFlagPrivilege);
			initFragment(gFragmentFlagAction);
			try {
				// 针对 android 3.0 以下的版本，
				// IndicatorLayoutListener 是不支持的，所以需要直接初始化 3个 Fragment
				if (layoutListenerUnsupported) {
					// On devices below API 11 this queues the refresh task of every created tab.
					initAllFragments();
				}
				// 初始化 action Fragment
				postFragmentInit(gFragmentFlagAction);
			} catch (Exception e) {
				e.printStackTrace();

				LogConfig.Assert(false);
			}
		}
		super.onWindowFocusChanged(iHasFocus);
	}

	final void initAllFragments() {
		postFragmentInit(gFragmentFlagRedBook);
		postFragmentInit(gFragmentFlagPrivilege);
		postFragmentInit(gFragmentFlagAction);
	}

	/**
	 * Slots without a fragment are skipped; otherwise the tab's refresh task is queued on that
	 * tab's own handler and runs after the current callback returns rather than inside it.
	 */
	private void postFragmentInit(int iFragmentFlag) {
		if (mFragments[iFragmentFlag] != null) {
			Runnable refreshTask = null;
			switch (iFragmentFlag) {
			case gFragmentFlagRedBook:
				refreshTask = new RedBookRefreshTask(this, iFragmentFlag);
				break;
			case gFragmentFlagPrivilege:
				refreshTask = new PrivilegeRefreshTask(this, iFragmentFlag);
				break;
			case gFragmentFlagAction:
				refreshTask = new ActionRefreshTask(this, iFragmentFlag);
				break;
			default:
				break;
			}
			if (refreshTask != null) {
				// Not null here, because initFragment fills the handler slot whenever it fills the
				// fragment slot.
				fragmentHandlers[iFragmentFlag].post(refreshTask);
			}
		}
	}

	/**
	 * Only slots that hold a handler are unregistered, by the same toString() key used at
	 * registration.
	 */
	private void unregisterHandlers() {
		if (fragmentHandlers[gFragmentFlagRedBook] != null) {
			PresenterDispatcher.getInstance().unRegisterRespondHandler(
					fragmentHandlers[gFragmentFlagRedBook].toString());
		}
		if (fragmentHandlers[gFragmentFlagPrivilege] != null) {
			PresenterDispatcher.getInstance().unRegisterRespondHandler(
					fragmentHandlers[gFragmentFlagPrivilege].toString());
		}
		if (fragmentHandlers[gFragmentFlagAction] != null) {
			PresenterDispatcher.getInstance().unRegisterRespondHandler(
					fragmentHandlers[gFragmentFlagAction].toString());
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Nulls the indicator's static tab views so they are not held after this activity's layout
		// is gone; handlers and the bus are released before super.onDestroy.
		SweetnessFragmentIndicator.clear();
		unregisterHandlers();
		EventBus.getDefault().unregister(this);

		Role.setRoleMenu();
		super.onDestroy();
	}

	// 按宽度 500 等比缩放
	private Bitmap resizeToLimit(Bitmap iBitmap) {
		int tempResultWidth = 500;
		// Example with a 2000x1500 bitmap: tempPer = 500/2000 = 0.25, tempResultHeight =
		// (int)(1500/2000*500) = 375, tempPerH = 375/1500 = 0.25. A 250 px wide image gets factor
		// 2, so it is enlarged, not just shrunk.
		float tempPer = tempResultWidth / new Float(iBitmap.getWidth());
		int tempResultHeight = (int)(iBitmap.getHeight() / new Float(iBitmap.getWidth()) * 500);
		float tempPerH = tempResultHeight / new Float(iBitmap.getHeight());
		return ImageUtils.resizeBitmap(iBitmap, tempPer, tempPerH);
	}

	@Override
	public void onActivityResult(int iRequestCode, int iResultCode, Intent iData) {
		// The share SDK receives every result first, before this activity looks at its own request
		// codes.
		UMShareAPI.get(this).onActivityResult(iRequestCode, iResultCode, iData);

		if (RESULT_OK == iResultCode) {

			// 1: 拍照
			if (1 == iRequestCode) {

				// The camera wrote into getPhotoFile through EXTRA_OUTPUT, so iData is not read;
				// the file is overwritten in place with the 500 px wide copy before clipping.
				String tempFilePath = getPhotoFile().getAbsolutePath();

				Bitmap tempBitmap = BitmapFactory.decodeFile(tempFilePath);
				if (tempBitmap != null) {
					tempBitmap = resizeToLimit(tempBitmap);
					FileUtils.saveBitmapToJpgFile(tempBitmap, tempFilePath);
					startClipPicture(tempFilePath, CLIP_REQUEST_CODE);
				}

			// 2: 从相册选择
			} else if (2 == iRequestCode) {

				if (iData != null) {

					// Converts the content URI to a file path; when that fails a toast is shown
					// and the method returns early, so super.onActivityResult is not called for
					// this result.
					String tempAbsoluteFilePath = ImageUtils.getFilePathByContentResolver(this,
							iData.getData());
					if (tempAbsoluteFilePath == null) {
						Toast.makeText(this, "获取图片失败,请不要选择云相册图片哦~", Toast.LENGTH_SHORT).show();
						return;
					}

					Bitmap tempBitmap = BitmapFactory.decodeFile(tempAbsoluteFilePath);
					if (tempBitmap != null) {
						tempBitmap = resizeToLimit(tempBitmap);
						// The scaled copy goes to the same fixed profile file as camera shots, so
						// the gallery's own file is left unchanged.
						String tempFilePath = getPhotoFile().getAbsolutePath();
						FileUtils.saveBitmapToJpgFile(tempBitmap, tempFilePath);
						startClipPicture(tempFilePath, CLIP_REQUEST_CODE);
					}

				}

			} else if (CLIP_REQUEST_CODE == iRequestCode) {

				if (iData != null) {

					// The clip screen returns the path of its result under the same "filepath" key
					// this activity used to send the input.
					String tempAbsoluteFilePath = iData.getStringExtra("filepath");
					Bitmap tempBitmap = BitmapFactory.decodeFile(tempAbsoluteFilePath);
					if (tempBitmap != null) {
						LevelSysFileManager.saveCouplePicToFile(tempBitmap);

						// 通知合照已保存
						EventBus.getDefault().post(new BusGetCouplePicSuccEvent());
					}

				}

			}

		}

		super.onActivityResult(iRequestCode, iResultCode, iData);
	}

	private void startClipPicture(String iFilePath, int iRequestCode) {
		// A null path does nothing; otherwise the clip screen's result comes back to
		// onActivityResult with iRequestCode.
		if (iFilePath != null) {
			Intent tempSaveIntent = new Intent();
			tempSaveIntent.setClass(getApplicationContext(), SweetnessClipPictureActivity.class);
			tempSaveIntent.putExtra("filepath", iFilePath);
			startActivityForResult(tempSaveIntent, iRequestCode);
			overridePendingTransition(0, 0);
		}
	}

	private File getPhotoFile() {
		String tempProfileFolder = FileManager.getInstance().getProfileDirectoryPath();
		// Camera output, scaled copies and clip input all share this one file, so every new pick
		// overwrites the previous one.
		File tempFile = new File(tempProfileFolder, OUR_PHOTO_FILE_NAME);
		return tempFile;
	}

	@Subscribe(threadMode = ThreadMode.PostThread)
	public void onUserEvent(BusGetCouplePicReqEvent iEvent) {
		Intent tempIntent = new Intent();
		// 1: 拍照，否则从相册选择
		if (1 == iEvent.mRequest_type) {
			Uri tempUri = Uri.fromFile(getPhotoFile());
			tempIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
			// With EXTRA_OUTPUT the camera writes the full-size image to that URI instead of
			// returning a small bitmap in the result Intent.
			tempIntent.putExtra(MediaStore.EXTRA_OUTPUT, tempUri);
		} else {
			tempIntent.setAction(Intent.ACTION_PICK);
			tempIntent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		}
		startActivityForResult(tempIntent, iEvent.mRequest_type);
		// Zero for both animations turns off the activity transition.
		overridePendingTransition(0, 0);
	}

}
