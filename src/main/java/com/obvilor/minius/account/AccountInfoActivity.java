/*
 * Every server request is sent through ServiceDispatcher tagged with handler.toString(). onCreate
 * registers the AccountInfoHandler with PresenterDispatcher under that same key, so replies reach
 * handleMessage and are routed by event type to the handle methods. Each request shows a progress
 * HUD that the matching handle method dismisses. Name and password edits wait in a pending field
 * until the reply confirms them, and only then go into the profile and close their fragment. The
 * head photo goes through one temporary file from camera or album, to the clip screen, to upload,
 * and is renamed to the real head photo only on success.
 */
package com.obvilor.minius.account;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarano.lovershouse.R;
import com.obvilor.common.GlobalApp;
import com.obvilor.common.UserProfile;
import com.obvilor.config.LogConfig;
import com.obvilor.dispatcher.PresenterDispatcher;
import com.obvilor.dispatcher.ServiceDispatcher;
import com.obvilor.minius.activitymanager.MyActivityManager;
import com.obvilor.minius.launch.LoginActivity;
import com.obvilor.minius.layoututils.CustomPopupWindow;
import com.obvilor.minius.layoututils.CustomProgressHUDManager;
import com.obvilor.minius.layoututils.CustomToast;
import com.obvilor.minius.menu.ModifyAccountActivity;
import com.obvilor.service.BaseEvent;
import com.obvilor.service.Transaction;
import com.obvilor.service.bbs.BBSUserInfoService;
import com.obvilor.service.login.LoginService;
import com.obvilor.service.menu.MenuService;
import com.obvilor.service.profile.ProfileService;
import com.obvilor.storage.FileManager;
import com.obvilor.utils.ImageUtils;
import com.obvilor.utils.fileUtils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;

/**
 * 帐号信息: head photo, private and community nicknames, account, password and logout. The edits
 * open as fragments over this screen; the head photo goes camera or album, then clip, then upload.
 */
public class AccountInfoActivity extends FragmentActivity {
	/**
	 * Request codes let onActivityResult tell which step of the head-photo flow returned.
	 */
	private static final int CAMERA_REQUEST_CODE = 1;
	private static final int PICK_REQUEST_CODE = 2;
	private static final int CLIP_REQUEST_CODE = 3;

	/**
	 * Both popups are built on their first show and reused after that.
	 */
	CustomPopupWindow photoPopup = null;
	CustomPopupWindow exitPopup = null;
	private Handler handler = null;
	private View rootView;
	private ImageView headPhotoImage;
	private TextView nameText;
	private TextView bbsNameText;
	private TextView accountText;
	// The pending rename, applied to the profile when the server accepts it
	private String pendingName;
	/**
	 * Held until the reply; on success it goes into both the profile and the launch preference.
	 */
	private String pendingPassword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_info_activity);
		// This class extends FragmentActivity and not the base screens, so it pushes itself here
		// and pops itself in onDestroy.
		MyActivityManager.getInstance().push(this);

		// Created on the UI thread, so Handler's default constructor makes it handle replies on
		// the UI thread.
		handler = new AccountInfoHandler(this);
		// The handler's toString is its routing key; every request below carries the same string,
		// and onDestroy unregisters it.
		PresenterDispatcher.getInstance().registerRespondHandler(handler.toString(), handler);

		View navigationBar = findViewById(R.id.account_info_navigationbar);
		navigationBar.findViewById(R.id.common_navigationbar_leftImageView).setOnClickListener(new AccountInfoBackListener(this));
		navigationBar.findViewById(R.id.common_navigationbar_rightImageView).setVisibility(View.INVISIBLE);
		((TextView) navigationBar.findViewById(R.id.common_navigationbar_title)).setText("帐号信息");

		rootView = findViewById(R.id.account_info_main_rl);
		headPhotoImage = (ImageView) findViewById(R.id.account_info_headphoto_iv);
		nameText = (TextView) findViewById(R.id.account_info_name_tv);
		bbsNameText = (TextView) findViewById(R.id.account_info_bbsname_tv);
		accountText = (TextView) findViewById(R.id.account_info_account_tv);
		headPhotoImage.setOnClickListener(new AccountInfoEditClickListener(this));
		findViewById(R.id.account_info_name_rl).setOnClickListener(new NameEditClickListener(this));
		findViewById(R.id.account_info_bbsname_rl).setOnClickListener(new BbsNameClickListener(this));
		findViewById(R.id.account_info_account_rl).setOnClickListener(new AccountEditClickListener(this));
		findViewById(R.id.account_info_password_rl).setOnClickListener(new AccountInfoRowClickListener(this));
		findViewById(R.id.account_info_logout_tv).setOnClickListener(new AccountInfoActionClickListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The account may have been changed on ModifyAccountActivity.
		refreshViews();
	}

	@Override
	protected void onDestroy() {
		CustomProgressHUDManager.getInstance().dismiss();
		// Unregistering keeps replies that arrive after the screen closes from being routed to
		// this activity.
		PresenterDispatcher.getInstance().unRegisterRespondHandler(handler.toString());
		MyActivityManager.getInstance().pop(this);
		super.onDestroy();
	}

	private void refreshViews() {
		// Null when no head photo exists yet; the image view then keeps whatever picture it
		// already shows.
		Bitmap headPhoto = UserProfile.getMyHeadPhotoBitmap(200, 200);
		if (headPhoto != null) {
			headPhotoImage.setImageBitmap(headPhoto);
		}
		nameText.setText(GlobalApp.getUserProfile().getName());
		bbsNameText.setText(BBSUserInfoService.getBbsName());
		accountText.setText(GlobalApp.getUserProfile().getAccount());
	}

	//----------------------------------------------------------------the rows
	final void openModifyAccount(String account) {
		startActivity(new Intent(this, ModifyAccountActivity.class));
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}

	/**
	 * Both name fragments receive the current name under "originUserName".
	 */
	static void showModifyUserNameFragment(AccountInfoActivity activity, String userName) {
		Fragment fragment = new ModifyAccountUserNameFragment();
		Bundle bundle = new Bundle();
		bundle.putString("originUserName", userName);
		fragment.setArguments(bundle);
		activity.showFragment(fragment);
	}

	final void showModifyBBSNameFragment(String userName) {
		Fragment fragment = new ModifyBBSUserNameFragment();
		Bundle bundle = new Bundle();
		bundle.putString("originUserName", userName);
		fragment.setArguments(bundle);
		showFragment(fragment);
	}

	final void showModifyPasswordFragment() {
		showFragment(new ModifyAccountPasswordFragment());
	}

	private void showFragment(Fragment fragment) {
		// Added over the screen rather than replacing it, and put on the back stack, so either the
		// back key or closeFragment's popBackStack removes it and shows the rows again.
		getSupportFragmentManager().beginTransaction()
				.add(R.id.account_info_fragment_fl, fragment)
				.addToBackStack(null)
				.commit();
	}

	private void closeFragment() {
		getSupportFragmentManager().popBackStack();
	}

	//----------------------------------------------------------------requests from the fragments
	public void modifyUsername(String name) {
		// Remembered so handleModifyUserName can apply the name the server accepted; a second
		// request sent before the reply overwrites it.
		pendingName = name;
		MenuService.ModifyUserName transaction = new MenuService.ModifyUserName();
		transaction.mNewName = name;
		ServiceDispatcher.getInstance().userRequestTransaction(transaction.toJSONObject(handler.toString()));
		// The HUD stays up until the reply's handle method dismisses it.
		CustomProgressHUDManager.getInstance().show(this, "修改中...", 15);
	}

	public void modifyBBSUserName(String name) {
		// No pending value is kept here; after a success, refreshViews reads the name back from
		// BBSUserInfoService.
		BBSUserInfoService.ModifyName transaction = new BBSUserInfoService.ModifyName();
		transaction.mName = name;
		ServiceDispatcher.getInstance().userRequestTransaction(transaction.toJSONObject(handler.toString()));
		CustomProgressHUDManager.getInstance().show(this, "修改中...", 15);
	}

	public void modifyPassWord(String password) {
		pendingPassword = password;
		MenuService.ModifyPassword transaction = new MenuService.ModifyPassword();
		transaction.mNewPassword = password;
		ServiceDispatcher.getInstance().userRequestTransaction(transaction.toJSONObject(handler.toString()));
		CustomProgressHUDManager.getInstance().show(this, "修改中...", 15);
	}

	private void handleModifyUserName(MenuService.ModifyUserName result) {
		CustomProgressHUDManager.getInstance().dismiss();
		// Needs both a successful transport and the server's mModifySuccess; on failure the
		// fragment stays open so the user can try again.
		if (result.mStatus == Transaction.Status.SUCCESS && result.mModifySuccess) {
			GlobalApp.getUserProfile().setName(pendingName);
			// Also written to file, so the name survives a restart.
			GlobalApp.getUserProfile().saveUserInfoToFile();
			closeFragment();
			refreshViews();
			CustomToast.getInstance(this).show("修改成功", CustomToast.ToastType.SUCCESS);
		} else {
			CustomToast.getInstance(this).show("修改失败，请检查网络", CustomToast.ToastType.FAIL);
		}
	}

	private void handleModifyBBSName(BBSUserInfoService.ModifyName result) {
		CustomProgressHUDManager.getInstance().dismiss();
		if (result.mStatus == Transaction.Status.SUCCESS) {
			closeFragment();
			refreshViews();
			CustomToast.getInstance(this).show("修改成功", CustomToast.ToastType.SUCCESS);
		} else if (result.mResultFailed) {
			CustomToast.getInstance(this).show(result.mResultFailedReason, CustomToast.ToastType.FAIL);
		} else {
			CustomToast.getInstance(this).show("修改失败，请检查网络", CustomToast.ToastType.FAIL);
		}
	}

	private void handleModifyPassword(MenuService.ModifyPassword result) {
		CustomProgressHUDManager.getInstance().dismiss();
		if (result.mStatus == Transaction.Status.SUCCESS && result.mModifySuccess) {
			// The saved password must follow, or the next start's re-login would fail.
			GlobalApp.getUserProfile().setPassword(pendingPassword);
			GlobalApp.getLaunchPreference().setLastUserPassword(pendingPassword);
			GlobalApp.getLaunchPreference().savePassword();
			GlobalApp.getUserProfile().saveUserInfoToFile();
			closeFragment();
			CustomToast.getInstance(this).show("修改成功", CustomToast.ToastType.SUCCESS);
		} else {
			CustomToast.getInstance(this).show("修改密码失败，请检查网络", CustomToast.ToastType.FAIL);
		}
	}

	//----------------------------------------------------------------logout
	final void showExitPopup() {
		// Built once and reused; the title is set again on every show.
		if (exitPopup == null) {
			exitPopup = new CustomPopupWindow(this, new AccountInfoItemSelectListener(this),
					new ArrayList<String>(Arrays.asList("退出登录")));
		}
		exitPopup.setTitle("退出后不会删除任何数据");
		exitPopup.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	final void logout2() {
		// Marked LOGOUT before the request, so the reply finds the user offline even if the
		// server call fails.
		GlobalApp.getUserProfile().setNetworkStatus(UserProfile.NetworkStatus.LOGOUT);
		LoginService.Logout logout = new LoginService.Logout();
		ServiceDispatcher.getInstance().userRequestTransaction(logout.toJSONObject(handler.toString()));
		CustomProgressHUDManager.getInstance().show(this, "退出中...", 15);
	}

	private void handleLogout() {
		CustomProgressHUDManager.getInstance().dismiss();
		// logout2 set LOGOUT before sending. If the profile still reports online here, only the
		// HUD closes and the screen stays.
		if (!GlobalApp.getUserProfile().isOnline()) {
			GlobalApp.getUserProfile().operationAfterLogout();
			Intent intent = new Intent(this, LoginActivity.class);
			// NEW_TASK with CLEAR_TASK ends every activity in the task, so back from the login
			// screen cannot return to signed-in screens.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent);
			finish();
			overridePendingTransition(0, 0);
		}
	}

	//----------------------------------------------------------------head photo
	final void showPhotoPopup() {
		if (photoPopup == null) {
			photoPopup = new CustomPopupWindow(this, new AccountInfoMenuItemListener(this),
					new ArrayList<String>(Arrays.asList("拍照", "从相册中选择")));
		}
		photoPopup.setTitle("更换头像");
		photoPopup.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/**
	 * The camera, the album copy and the clip all use this one file; it becomes the head photo
	 * only after the upload succeeded.
	 */
	private File getPhotoFile() {
		return new File(FileManager.getInstance().getProfileDirectory(), FileManager.getInstance().getPersonHeadPhotoNameTemp());
	}

	final void startCameraCapture() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// With EXTRA_OUTPUT the camera writes the full picture into the temp file, so the result
		// intent is not read and the camera branch goes straight to clipping.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(getPhotoFile()));
		startActivityForResult(intent, CAMERA_REQUEST_CODE);
	}

	final void startPhotoPick() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(intent, PICK_REQUEST_CODE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or failed step ends the flow quietly and leaves the temp file as it is.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		if (CAMERA_REQUEST_CODE == requestCode) {
			startClipPicture();
		} else if (PICK_REQUEST_CODE == requestCode && data != null) {
			// The path can be null for an image that has no local file; that case and a failed
			// decode both end in the toast below.
			String path = ImageUtils.getFilePathByContentResolver(this, data.getData());
			Bitmap bitmap = path == null ? null : BitmapFactory.decodeFile(path);
			if (bitmap == null) {
				CustomToast.getInstance(this).show("获取图片失败,请不要选择云相册图片哦~", CustomToast.ToastType.FAIL);
				return;
			}
			// The album's own file is left untouched; the clip works on a copy.
			FileUtils.saveBitmapToJpgFile(bitmap, getPhotoFile().getAbsolutePath());
			startClipPicture();
		} else if (CLIP_REQUEST_CODE == requestCode) {
			// Reaching here means the clip screen returned OK after working on the temp file,
			// which is uploaded by its directory and name.
			ProfileService.UploadHeadPhoto transaction = new ProfileService.UploadHeadPhoto();
			transaction.mDirectory = FileManager.getInstance().getProfileDirectory();
			transaction.mFileName = FileManager.getInstance().getPersonHeadPhotoNameTemp();
			ServiceDispatcher.getInstance().userRequestTransaction(transaction.toJSONObject(handler.toString()));
			CustomProgressHUDManager.getInstance().show(this, "头像上传中...", 30);
		}
	}

	private void startClipPicture() {
		Intent intent = new Intent(this, AccountClipPictureActivity.class);
		// The clip screen reads this same path and writes the clip back to it.
		intent.putExtra("filepath", getPhotoFile().getAbsolutePath());
		startActivityForResult(intent, CLIP_REQUEST_CODE);
		overridePendingTransition(0, 0);
	}

	private void handleUploadHeadPhoto(ProfileService.UploadHeadPhoto result) {
		CustomProgressHUDManager.getInstance().dismiss();
		if (result.mStatus == Transaction.Status.SUCCESS && result.mResult) {
			// The temp file replaces the head photo only on success, so a failed upload leaves the
			// old photo in place; refreshViews then shows the new one.
			FileUtils.renameFile(getPhotoFile().getAbsolutePath(),
					FileManager.getInstance().getProfileDirectory() + File.separator + FileManager.getInstance().getPersonHeadPhotoName());
			refreshViews();
			CustomToast.getInstance(this).show("头像修改成功", CustomToast.ToastType.SUCCESS);
		} else {
			CustomToast.getInstance(this).show("头像上传失败，请检查网络", CustomToast.ToastType.FAIL);
		}
	}

	/**
	 * Replies carry their event under "BaseEvent.OBJECT"; other event types are ignored.
	 */
	static class AccountInfoHandler extends Handler {
		final AccountInfoActivity activity;

		AccountInfoHandler(AccountInfoActivity activity) {
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			try {
				// msg.obj must be a JSONObject that holds the event; any other object, or a
				// missing key, throws and lands in the catch.
				BaseEvent event = (BaseEvent) ((JSONObject) msg.obj).get("BaseEvent.OBJECT");
				if (event instanceof MenuService.ModifyUserName) {
					activity.handleModifyUserName((MenuService.ModifyUserName) event);
				} else if (event instanceof BBSUserInfoService.ModifyName) {
					activity.handleModifyBBSName((BBSUserInfoService.ModifyName) event);
				} else if (event instanceof MenuService.ModifyPassword) {
					activity.handleModifyPassword((MenuService.ModifyPassword) event);
				} else if (event instanceof ProfileService.UploadHeadPhoto) {
					activity.handleUploadHeadPhoto((ProfileService.UploadHeadPhoto) event);
				} else if (event instanceof LoginService.Logout) {
					activity.handleLogout();
				}
			} catch (Exception e) {
				// Any exception ends this message here: it is printed and then passed to
				// LogConfig.Assert, which only logs, so a bad reply does not stop the screen.
				e.printStackTrace();
				LogConfig.Assert(false);
			}
		}
	}
}
