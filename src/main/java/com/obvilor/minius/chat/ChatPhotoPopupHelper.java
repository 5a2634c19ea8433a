/*
 * Shows a bottom popup on the chat screen with two choices, take a photo or pick an existing one,
 * and starts the matching activity for a result. The constructor builds the two-item list and
 * shows the popup at once. The nested item listener closes the popup and branches on the tapped
 * position. The camera branch fills the static filePath, fileName and fileDate fields, saves them
 * through TakePhotoPreference under the current person's id, and gives the camera a file Uri in
 * that directory as its output. The activity gets request code 100 back for the camera and 292 for
 * the album.
 */
package com.obvilor.minius.chat;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;

import com.brarano.lovershouse.R;
import com.obvilor.common.GlobalApp;
import com.obvilor.minius.layoututils.CustomPopupWindow;
import com.obvilor.storage.FileManager;
import com.obvilor.utils.choosepic.PicChooseAlbumActivity;
import com.obvilor.utils.dateUtils.PiggyDate;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class ChatPhotoPopupHelper {
    //activity
    public Activity activity = null;

    /************************************************* 发送图片 *************************************************/
    //发送图片的请求值
    public static final int TAKE_PHOTO_ACTIVITY_RESULT = 100;
    /**
     * These static fields are overwritten each time the camera is chosen. ImageCompressTask and
     * ImageCompressCallbackRunnable read them to find the photo, so they always hold the most
     * recent camera choice.
     */
    public static String filePath = "filePath";
    public static String fileDate = "initDate";
    public static String fileName = "fileName";

    //事件监听
    private PhotoSourceItemClickListener photoSourceListener = null;
    //拍照、选择
    private static final String sendPhotoTitle = "发送图片";
    private static final String takePhotoItem = "拍照";
    private static final String chooseExistingItem = "选择已有的";
    /**
     * These indexes must match the order in which initPopup adds takePhotoItem and
     * chooseExistingItem, because the listener switches on the tapped list position.
     */
    private static final int takePhotoIndex = 0;
    private static final int chooseExistingIndex =1;
    private List<String> sourceItems = null;
    //窗口
    private CustomPopupWindow popupWindow = null;
    public static final int SELECT_PHOTO_ACTIVITY_RESULT = 200;

    //发送图片
    public ChatPhotoPopupHelper(Activity context) {
        activity = context;
        // Building the helper shows the popup right away, so callers construct one only when the
        // popup should appear.
        initPopup();
    }

    private void initPopup() {
        photoSourceListener = new PhotoSourceItemClickListener();
        sourceItems = new ArrayList<>();
        sourceItems.add(takePhotoItem);
        sourceItems.add(chooseExistingItem);
        popupWindow = new CustomPopupWindow(activity, photoSourceListener, sourceItems);
        popupWindow.setTitle(sendPhotoTitle);

        // The popup is anchored to the R.id.chat view, so the activity's layout must already be
        // set when this runs.
        View chatLayoutView = activity.findViewById(R.id.chat);
        popupWindow.showAtLocation(chatLayoutView, Gravity.BOTTOM | Gravity.CENTER, 0, 0);
    }

    /**
     * Checks for null and clears the field, so calling dismiss again does nothing.
     */
    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    /**
     * 拍照会用到
     */
    private Uri createOutputUri(String path, String name) {
        File file = new File(path);
        Uri fileUri = null;
        // When the directory neither exists nor can be created, the Uri stays null and that null
        // becomes the camera's output extra.
        if (file.exists() || file.mkdirs()) {
            // For example, path "/a/b" and name "x.jpg" give "/a/b/x.jpg".
            String photoPath = file.getPath() + File.separator + name;
            fileUri = Uri.fromFile(new File(photoPath));
        }
        return fileUri;
    }

    class PhotoSourceItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The popup is closed before either activity starts, so it is not left open behind the
            // camera or the album screen.
            popupWindow.dismiss();
            switch (position) {
                case takePhotoIndex:
                    Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    filePath = FileManager.getInstance().getChatImgDirectory();
    
                    // The file name comes from the current time in milliseconds plus ".jpg", and
                    // FileManager then formats it. The date string is kept as fileDate.
                    fileDate = PiggyDate.getDateInMillisecond();
                    fileName = fileDate + ".jpg";
                    fileName = FileManager.getInstance().formatImageName(fileName);
                    //准备好空间存储照片
                    String personId = GlobalApp.getUserProfile().getPersonId();
                    // Saves the same three values by person id, next to the static fields, so they
                    // can be read back from preferences as well.
                    TakePhotoPreference.getInstance().setFilePath(activity, personId, filePath);
                    TakePhotoPreference.getInstance().setFileName(activity, personId, fileName);
                    TakePhotoPreference.getInstance().setFileDate(activity, personId, fileDate);
    
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, createOutputUri(filePath, fileName));
    
                    activity.startActivityForResult(cameraIntent, TAKE_PHOTO_ACTIVITY_RESULT);
                    break;
                case chooseExistingIndex:
                    Intent intent = new Intent(activity, PicChooseAlbumActivity.class);
                    // The album picker reports back under request code 292, which is different
                    // from the camera's 100.
                    activity.startActivityForResult(intent, 292);// 选择相册
                    break;
            }
        }
    }
}
