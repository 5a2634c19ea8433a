/*
 * Shows the user's photo album as a horizontal thumbnail strip above a paged full-size view. It
 * lets the user add photos from the camera or a picker, and offers a menu to set a photo as the
 * album cover, save it to the phone or delete it. Most service calls are JSON requests sent
 * through ServiceDispatcher, tagged with the response handler's toString() as the reply key.
 * Replies come back through ResponseHandler, which routes each event type to its handle method.
 * Both adapters read the shared imageList, whose first and last entries are not pages, so a list
 * index is always the pager position plus one. New photos are copied into the album directory by
 * SaveImageTask and submitted in one add request, and a pending shot is recorded in
 * TakePhotoPreference until that request succeeds.
 */
package com.obvilor.minius.album;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brarano.lovershouse.R;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.obvilor.common.GlobalApp;
import com.obvilor.config.LogConfig;
import com.obvilor.dispatcher.PresenterDispatcher;
import com.obvilor.dispatcher.ServiceDispatcher;
import com.obvilor.guest.GuestManager;
import com.obvilor.minius.activitymanager.MyBaseFragmentActivity;
import com.obvilor.minius.chat.TakePhotoPreference;
import com.obvilor.minius.cocos2dx.userguide.UserGuide;
import com.obvilor.minius.layoututils.CustomDialog;
import com.obvilor.minius.layoututils.CustomPopupWindow;
import com.obvilor.minius.layoututils.CustomRepeatDialog;
import com.obvilor.minius.layoututils.CustomToast;
import com.obvilor.minius.layoututils.SyncProgress;
import com.obvilor.minius.msgnotifymanager.MsgNotifyManager;
import com.obvilor.minius.task.TaskManager;
import com.obvilor.service.BaseEvent;
import com.obvilor.service.Transaction;
import com.obvilor.service.album.AlbumService;
import com.obvilor.service.login.LoginService;
import com.obvilor.service.task.TaskDataStruct;
import com.obvilor.storage.FileManager;
import com.obvilor.utils.ImageUtils;
import com.obvilor.utils.NetworkUtils;
import com.obvilor.utils.choosepic.Bimp;
import com.obvilor.utils.choosepic.PicChooseAlbumActivity;
import com.obvilor.utils.dateUtils.PiggyDate;
import com.obvilor.utils.fileUtils.FileUtils;
import com.walnutlabs.android.ProgressHUD;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Acts as its own pager page listener and as the click listener for the navigation bar buttons and
 * for views with the album_image_view id.
 */
public class AlbumActivity extends MyBaseFragmentActivity implements
        ViewPager.OnPageChangeListener, View.OnClickListener {
    /**
     * Request codes for startActivityForResult. onActivityResult handles REQUEST_TAKE_PHOTO,
     * REQUEST_CHOOSE_IMAGE and REQUEST_IMAGE_DETAIL.
     */
    private static final int REQUEST_TAKE_PHOTO = 291;
    public static final int REQUEST_CHOOSE_IMAGE = 292;
    private static final int REQUEST_IMAGE_DETAIL = 293;
    public static final int REQUEST_SHOW_CHAT_IMG_DETAIL = 290;

    /** 图片操作菜单选项 */
    private static final String[] MENU_ACTIONS = new String[]{"设置相框封面", "保存在手机", "删除相片"};
    private static final String MENU_TITLE = "您希望对这张相片做些什么";

    /**
     * Intent extra keys and values for AlbumImageDetailActivity. redirectToDetail sends
     * MODULE_ALBUM under MODULE_FLAG.
     */
    public static final String MODULE_FLAG = "module";
    private static final String MODULE_ALBUM = "album";
    public static final String MODULE_CHAT = "chat";
    public static final String IMAGE_CURR_INDEX = "current_index";
    public static final String IMAGE_URIS = "image_uri";


    private static final String ALBUM_DEBUG_TAG = "Album-Debug";

    /**
     * Paths copied from the picker's Bimp.drr in onActivityResult and read by handleChosenPhotos.
     */
    private List<String> selectedPhotoPaths;
    /**
     * Output file handed to the camera. It is null until openCamera runs, and handleCameraResult
     * does nothing while it is null.
     */
    private Uri cameraUri;

    private ImageView navLeftImage;
    private ImageView navRightImage;
    private TextView titleText;
    private RelativeLayout previewList = null;

    /** 图片操作菜单 */
    CustomPopupWindow menuPopup;
    CustomPopupWindow addPopup;

    private TextView actionBarTitle;

    private AlbumThumbImageAdapter thumbAdapter;
    private PhotoPagerAdapter pagerAdapter;

    private ViewPager bigImagePager;
    private ImageView selectImage;
    private ImageView noPhotoView;

    /**
     * Pager position of the selected photo. selectImageAt sets it to the list index minus one.
     */
    int currentIndex = 0;
    /**
     * Name at the selected list index. The cover, delete and save-to-phone requests all act on
     * this name.
     */
    private String currentImageName;
    /**
     * Thumbnail width in pixels, set in getPlaceholderWidth. trueAutoSelect divides scroll
     * distances by it.
     */
    int thumbWidth;

    /**
     * Shared by reference with the thumbnail adapter and read by the pager adapter. It is changed
     * in place, so edits only need notifyDataSetChanged.
     */
    LinkedList<String> imageList;
    RecyclerView galleryView;
    /** 删除时的提示框 */
    CustomDialog deleteDialog;

    private Handler handler;
    private ProgressHUD progressHud;

    /**
     * Cleared after every trueAutoSelect.
     */
    boolean hasPreviousSelection = false;
    /** 图片缩略图列表左右占位空间 */
    public int mPlaceholderWidth = 0;

    /** 相册初始状态最多只支持添加150张图片 */
    private int maxImageCount = 150;

    private String[] ADD_PHOTO_ACTIONS = {"拍照", "来自手机相册"};

    /** activity是否处于显示状态 */
    private boolean isResumed = true;

    /**
     * Read once when the activity object is built. Every TakePhotoPreference entry here is keyed
     * by it, so pending-photo records are kept per user.
     */
    String userPersonId = GlobalApp.getUserProfile().getPersonId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.album_activity);
        if (!FileManager.getInstance().isSDCardUsable()) {
            showSdCardWarning();
        }

        // 相册使用单例模式的universalImageLoader来加载缩略图和大图
        initImageLoader();
        // The navigation bar views must exist before setupGuestClickListener attaches to
        // navRightImage.
        initNavigationBar();
        initGallery();
        // The handler must exist before any request below, because each request is tagged with
        // handler.toString() so that its reply is routed back here.
        initHandler();

        MsgNotifyManager.getInstance(this).resetAlbumNewNum();

        initEmptyState();
        setupGuestClickListener();

        // The list reply is what creates both adapters. Until it arrives, imageList is null.
        requestLocalImageList();
        syncFromNetworkIfWifi();
        requestCapacity();

        // The flag is cleared only by onBackPressed and the left navigation button. If it is still
        // set, the last visit ended some other way, and a RestoreRunnable is posted to run after
        // 3000 ms.
        if (true == TakePhotoPreference.getInstance().lastActivityIsAlbum(this,
                userPersonId)) {
            handler.postDelayed(new RestoreRunnable(this), 3000);
        }
        // Set again for this visit so that the next onCreate can tell whether this one ended
        // without going back.
        TakePhotoPreference.getInstance().setLastActivityIsAlbum(this,
                userPersonId);
        LogConfig.i("AlbumActivity Create");
    }

    /** 恢复保存的图片文件 */
    final void restorePendingPhoto() {
        String restorePath = TakePhotoPreference.getInstance().getFilePath(
                this, userPersonId);
        String restoreName = TakePhotoPreference.getInstance().getFileName(
                this, userPersonId);
        String restoreDate = TakePhotoPreference.getInstance().getFileDate(
                this, userPersonId);
        // All three preference values must be present. openCamera writes all three, and
        // clearPendingPhoto resets them after a successful add reply.
        if (restorePath != null && restoreName != null && restoreDate != null) {
            // Collapses a doubled separator. For example, the path "/" joined with "/" and "a.tmp"
            // gives "//a.tmp", which becomes "/a.tmp".
            String fullName = (restorePath + File.separator + restoreName)
                    .replace("//", "/");
            boolean isFileExist = FileUtils.isFileExist(fullName);
            if (isFileExist) {
                List<String> fileNames = new ArrayList<String>();
                List<String> sourcePaths = new ArrayList<String>();
                List<String> targetPaths = new ArrayList<String>();
                // The saved copy is named from the recorded timestamp plus the gJPG extension, not
                // from the .tmp file name.
                String fileName = restoreDate
                        + "." + FileManager.getInstance().gJPG;
                fileNames.add(fileName);
                sourcePaths.add((restorePath + File.separator + restoreName)
                        .replace("//", "/"));
                targetPaths.add(FileManager.getInstance().getAlbumDirectory()
                        + File.separator + fileName);
                // Takes the same route as a fresh camera shot. The file is copied, the .tmp source
                // is deleted and the add request is sent.
                new SaveImageTask()
                        .execute(new List[]{fileNames, sourcePaths, targetPaths});
            }
        }
    }

    /**
     * Called only from handleAddImageResponse on SUCCESS. A photo whose add request failed keeps
     * its record for the next visit.
     */
    private void clearPendingPhoto() {
        TakePhotoPreference.getInstance().resetFilePath(this, userPersonId);
        TakePhotoPreference.getInstance().resetFileName(this, userPersonId);
        TakePhotoPreference.getInstance().resetFileDate(this, userPersonId);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isResumed = true;
        // Measured on the first resume only. Later resumes keep the first value while it is
        // nonzero.
        if (mPlaceholderWidth == 0) {
            getPlaceholderWidth();
        }
    }

    @Override
    protected void onPause() {
        // Cleared before super.onPause so that an upload finishing during the pause is not
        // inserted into a hidden list.
        isResumed = false;
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Drops the loader's cached bitmaps while the album is not visible.
        ImageLoader.getInstance().clearMemoryCache();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.transfor_slide_in_left, R.anim.transfor_slide_out_right);
        // Clearing the last-activity flag means the next onCreate will not schedule a restore.
        TakePhotoPreference.getInstance().resetLastActivity(this, userPersonId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UserGuide.backFromAlbum();
        // Uses the same handler.toString() key and event name as initHandler, so the dispatcher
        // stops delivering to this finished activity.
        PresenterDispatcher.getInstance().unRegisterRespondHandler(
                handler.toString());
        PresenterDispatcher.getInstance().unFollowEvent(
                AlbumService.class.getCanonicalName(), handler);
    }

    /** 显示sd卡不可用警告 */
    private void showSdCardWarning() {
        new CustomRepeatDialog().show(this,
                "SD卡不可用,相册功能可能无法正常使用哦", "确定", null, null, null);
    }

    /** 初始化处理响应 */
    private void initHandler() {
        handler = new ResponseHandler(this);
        // Registering by key routes replies to requests sent with this key. Following
        // AlbumService's canonical name also delivers events published under that name.
        PresenterDispatcher.getInstance().registerRespondHandler(
                handler.toString(), handler);
        PresenterDispatcher.getInstance().followEvent(
                AlbumService.class.getCanonicalName(), handler);
    }

    /** 初始化导航栏 */
    private void initNavigationBar() {
        navLeftImage = (ImageView) this
                .findViewById(R.id.common_navigationbar_leftImageView);
        navRightImage = (ImageView) this
                .findViewById(R.id.common_navigationbar_rightImageView);
        titleText = (TextView) this
                .findViewById(R.id.common_navigationbar_title);

        navLeftImage.setOnClickListener(this);
        navRightImage.setOnClickListener(this);

        navRightImage.setImageResource(R.drawable.common_ic_add_selector);
        titleText.setText("相册");
    }

    /** 初始化相册，包括缩略图列表和大图ViewPager */
    private void initGallery() {
        this.previewList = (RelativeLayout) this.findViewById(R.id.album_image_preview_list);
        this.galleryView = (RecyclerView) this.findViewById(R.id.album_gallery);

        // A horizontal, non-reversed strip. Index 0 sits at the left edge.
        LinearLayoutManager layoutManager = new LinearLayoutManager(AlbumActivity.this, LinearLayoutManager.HORIZONTAL, false);
        galleryView.setLayoutManager(layoutManager);
        galleryView.setHasFixedSize(false);
        galleryView.setItemAnimator(new DefaultItemAnimator());
        // The scroll listener and item click listener receive this activity to drive selection.
        galleryView.setOnScrollListener(new AlbumScrollListener(this));
        galleryView.addOnItemTouchListener(
                new RecyclerItemClickListener(AlbumActivity.this, new AlbumItemClickListener(this))
        );

        selectImage = (ImageView) this.findViewById(R.id.album_select_image);

        bigImagePager = (ViewPager) this.findViewById(R.id.album_big_image_view_pager);
        // Page changes come back to onPageSelected, which keeps the strip in step.
        bigImagePager.setOnPageChangeListener(this);

        noPhotoView = (ImageView) this.findViewById(R.id.album_no_photo);
        RelativeLayout actionbar = (RelativeLayout) this.findViewById(R.id.album_action_bar);
        actionBarTitle = (TextView) actionbar.findViewById(R.id.common_navigationbar_title);
    }

    /** 单例模式的UniversalImageLoader配置 */
    private void initImageLoader() {
        // ImageLoader is a process-wide singleton, and init ignores a second configuration while
        // one is set. It is destroyed first so that this configuration takes effect.
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().clearMemoryCache();
            ImageLoader.getInstance().destroy();
            System.gc();
        }

        // 2 MB LRU memory cache and five loader threads.
        ImageLoaderConfiguration imageLoaderConfig = new ImageLoaderConfiguration.Builder(this)
                .memoryCache(new LruMemoryCache(2 * 1024 * 1024))
                .threadPoolSize(5).memoryCacheSizePercentage(30).build();
        ImageLoader.getInstance().init(imageLoaderConfig);
    }

    /** 定位到首页选中图片的位置 */
    private void restoreHomeImageSelection() {
        // If the name in home_page_image is in the list, the strip and pager jump to it. Otherwise
        // the current selection is kept.
        String homePageImage = this.getIntent().getStringExtra(
                "home_page_image");
        int homePageImgIndex = this.imageList.indexOf(homePageImage);
        if (homePageImgIndex != -1) {
            currentIndex = homePageImgIndex;
            gallerySelect(currentIndex);
        }
    }

    /** 选中第一张图片 */
    final void selectFirstImage() {
        // More than two entries means at least one real photo. Index 1 is the first photo and
        // pager page 0.
        if (imageList.size() > 2) {
            selectImageAt(1, true);
        }
    }

    /** 向服务器请求相册容量 */
    private void requestCapacity() {
        AlbumService.GetCapacity request = new AlbumService.GetCapacity();
        JSONObject jsonObj = request.toJSONObject(handler.toString());
        ServiceDispatcher.getInstance().userRequestTransaction(jsonObj);
    }

    private void handleCapacityResponse(AlbumService.GetCapacity msg) {
        // A failed reply keeps the current limit. A reply of 100 is ignored and the limit stays
        // 150; a reply of 300 raises it to 300.
        if (Transaction.Status.SUCCESS == msg.mStatus) {
            int capacity = msg.mResult_capacity;
            // 只接受大于初始值的容量
            if(150 < capacity) {
                maxImageCount = capacity;
            }
        }
    }

    /** 图片操作菜单 */
    public void showMenu() {
        if (imageList != null && imageList.size() > 0) {
            // Built once and reused. The title is set again on every show.
            if (menuPopup == null) {
                ArrayList<String> items = new ArrayList<>();
                Collections.addAll(items, MENU_ACTIONS);
                menuPopup = new CustomPopupWindow(
                        this, new AlbumPopupItemClickListener(this), items);
            }
            menuPopup.setTitle(MENU_TITLE);
            menuPopup.showAtLocation((View) this.findViewById(R.id.album_gallery),
                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    /**
     * 发起获取相册图片列表的请求
     */
    private void requestLocalImageList() {
        AlbumService.GetLocalImageList request = new AlbumService.GetLocalImageList();
        JSONObject jsonObj = request.toJSONObject(handler.toString());
        ServiceDispatcher.getInstance().userRequestTransaction(jsonObj);
    }

    /**
     * 获取相册图片列表
     */
    private void handleLocalImageListResponse(AlbumService.GetLocalImageList msg) {
        LogConfig.i("getLocalImageListResponse");
        if (msg != null) {
            // The list is filled before the adapters are created. The home-page selection runs
            // last because gallerySelect needs both the strip's layout manager and the pager
            // adapter.
            refreshImageList(msg.mFiles);
            setupAdapters();
            this.restoreHomeImageSelection();
        }
    }

    /**
     * 设置相册图片列表的缩略图列表的Adapter以及大图的ViewPager的Adapter
     */
    private void setupAdapters() {
        // Both adapters are recreated on each list reply. They share this imageList object.
        this.thumbAdapter = new AlbumThumbImageAdapter(this, this.imageList);
        this.galleryView.setAdapter(this.thumbAdapter);
        this.pagerAdapter = new PhotoPagerAdapter(this.getSupportFragmentManager());
        this.bigImagePager.setAdapter(this.pagerAdapter);
        // Posted so that the refresh runs after the adapters have been attached in this pass.
        handler.post(new AlbumRefreshRunnable(this));
    }

    /**
     * 显示同步图片列表开始的进度条
     */
    private void showSyncProgress() {
        // Guests get no sync indicator in the title bar.
        if (!GuestManager.isGuestMode()) {
            SyncProgress.showSyncProgress(this, this.titleText);
        }
    }

    /**
     * 同步图片列表完成后进度条消失
     */
    private void dismissSyncProgress() {
        SyncProgress.dismissSyncProgress();
    }

    /**
     * 同步相册，仅在Wifi环境下下载图片
     */
    private void syncFromNetworkIfWifi() {
        boolean isWifi = NetworkUtils.isWifiConnected(this);
        requestNetworkSync(isWifi);
    }

    /** 向网络发起同步请求 */
    void requestNetworkSync(boolean isWifi) {
        // The blocking spinner appears only when the list exists and is empty. It does not appear
        // while the list is still null before the first list reply.
        if (this.imageList != null && this.imageList.size() == 0) {
            this.progressHud = ProgressHUD.show(this, "正在奋力加载...", true,
                    true, null);
        }

        this.showSyncProgress();
        LogConfig.i("syncNetworkImageRequest");
        AlbumService.SyncNetworkToLocal request = new AlbumService.SyncNetworkToLocal();

        // Off Wi-Fi the request asks for no picture downloads. The reply then reports how many
        // pictures are waiting.
        if (!isWifi) {
            request.mReq_isNeedDownPic = false;
        }

        JSONObject jsonObj = request.toJSONObject(handler.toString());
        ServiceDispatcher.getInstance().userRequestTransaction(jsonObj);
    }

    /**
     * 处理网络同步的返回
     */
    private void handleSyncNetworkResponse(AlbumService.SyncNetworkToLocal event) {
        // Whichever of the sync reply or the first downloaded image arrives first closes the
        // spinner.
        if (this.progressHud != null && this.progressHud.isShowing()) {
            this.progressHud.dismiss();
        }

        LogConfig.i("syncNetworkImageResponse " + event.mSyncSuccess);
        this.dismissSyncProgress();
        // If downloads were skipped and pictures are pending, the user is asked; with 5 pending
        // the dialog offers 5 downloads, and accepting runs AlbumDelayedRunnable. Otherwise a
        // toast appears only when the sync failed.
        if (event.mReq_isNeedDownPic == false
                && event.mRes_needDownloadPicNum > 0) {
            new CustomRepeatDialog().show(this,
                    "您有" + event.mRes_needDownloadPicNum + "张图片需要下载，是否现在下载?",
                    "立即下载", "稍后下载", new AlbumDelayedRunnable(this), null);
        } else {
            if (!event.mSyncSuccess) {
                CustomToast.getInstance(this).show("同步图片失败",
                        CustomToast.ToastType.NULL);
            }
        }
    }

    /** 同步网络时单张图片下载完毕，向相册视图更新 */
    private void handleDownloadedImageResponse(
            AlbumService.DownloadedNewImageWhenSyncNetworkToLocal event) {
        if (this.progressHud != null && this.progressHud.isShowing()) {
            this.progressHud.dismiss();
        }
        // Each image downloaded during a sync is added as it arrives, in sorted position.
        this.insertImageSorted(event.mFileName);
    }

    /**
     * 按文件名顺序在本地相册插入新图片
     */
    private void insertImageSorted(String newImageName) {
        if (this.imageList != null) {
            // Only the two end entries are present, so the image goes between them.
            if (this.imageList.size() == 2) {
                this.imageList.add(1, newImageName);
            } else {
                // Walks from index 1 while the entry compares greater than the new name, and never
                // passes the last entry. For [e, "30", "20", "10", e] and "25", it stops at index
                // 2, giving [e, "30", "25", "20", "10", e]. For "05", it stops at index 4, just
                // before the last entry.
                String ref = this.imageList.get(1);
                int loc = 1;
                while (loc < this.imageList.size() - 1
                        && ref.compareTo(newImageName) > 0) {
                    loc += 1;
                    ref = this.imageList.get(loc);
                }
                this.imageList.add(loc, newImageName);
            }
            this.thumbAdapter.notifyDataSetChanged();
            this.pagerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 向网络同步设置相框图片请求
     */
    final void requestSetHomeImage() {
        // Sends the selected name. On success the reply stores currentImageName into the user
        // profile.
        this.progressHud = ProgressHUD.show(this, "正在操作...", true, true, null);
        AlbumService.SetHomeImage request = new AlbumService.SetHomeImage();
        request.mFileName = this.currentImageName;
        JSONObject jsonObj = request.toJSONObject(handler.toString());
        ServiceDispatcher.getInstance().userRequestTransaction(jsonObj);
    }

    /**
     * 向网络设置自定义封面图片的返回处理
     */
    private void handleSetHomeImageResponse(AlbumService.SetHomeImage msg) {
        if (this.progressHud != null) {
            this.progressHud.dismiss();
        }
        if (msg.mSetSuccess) {
            // Updates the in-memory profile and then saves the cover name through the profile.
            GlobalApp.getUserProfile().setAlbumHomeImage(this.currentImageName);
            GlobalApp.getUserProfile()
                    .saveAlbumHomeImage(this.currentImageName);
            LogConfig.i("相册设置 " + this.currentImageName);
            Toast.makeText(this, "设置成功！", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, "设置失败！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 在主线程和io线程依次处理当前选中的图片
     */
    final void prepareImageForUpload() {
        // The progress action and AlbumPathFunc run on the main thread, because subscribeOn also
        // applies to doOnSubscribe. AlbumInsertImageFunc then runs on an IO thread, and
        // AlbumSaveObserver receives the result back on the main thread.
        Observable.just(currentImageName)
                .doOnSubscribe(new AlbumSaveProgressAction(this))
                .subscribeOn(AndroidSchedulers.mainThread())
                .map(new AlbumPathFunc(this))
                .observeOn(Schedulers.io())
                .map(new AlbumInsertImageFunc(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AlbumSaveObserver(this));
    }

    /** 提交删除当前选中图片的请求 */
    final void requestDeleteImage() {
        // Non-cancelable spinner (fourth argument false). handleDeleteImageResponse dismisses it
        // whatever the outcome.
        this.progressHud = ProgressHUD.show(this, "", true, false, null);
        AlbumService.DeleteImageAndSyncToNetwork request = new AlbumService.DeleteImageAndSyncToNetwork();
        request.mFileName = currentImageName;
        JSONObject jsonObj = request.toJSONObject(handler.toString());
        ServiceDispatcher.getInstance().userRequestTransaction(jsonObj);
    }

    /**
     * 删除图片之后，关闭progressDialog，添加提示语
     */
    private void handleDeleteImageResponse(
            AlbumService.DeleteImageAndSyncToNetwork msg) {
        // A transport failure and a server refusal show the same failure toast and leave the list
        // untouched.
        if (msg.mStatus == Transaction.Status.SUCCESS) {
            if (msg.mDeleteSuccess) {
                this.deleteLocalImage();
                // The list entry is already gone when AlbumAutoAdvanceRunnable is posted. The
                // runnable runs after this message finishes.
                handler.post(new AlbumAutoAdvanceRunnable(this));
                FileUtils.deleteFile(FileManager.getInstance().getAlbumDirectory()
                        + File.separator + msg.mFileName);
                Toast.makeText(this, "删除图片成功", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "删除图片失败", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, "删除图片失败", Toast.LENGTH_SHORT).show();
        }

        if (this.progressHud != null) {
            this.progressHud.dismiss();
        }
    }

    /**
     * 从相册本地删除删除图片
     */
    private boolean deleteLocalImage() {
        boolean result = false;

        String localPath = FileManager.getInstance().getAlbumDirectory()
                + File.separator + this.currentImageName;
        // Removes the first entry with this name. The method returns true only if the file existed
        // and File.delete succeeded.
        this.imageList.remove(this.currentImageName);
        this.thumbAdapter.notifyDataSetChanged();
        this.pagerAdapter.notifyDataSetChanged();
        File currentFile = new File(localPath);
        if (currentFile.exists()) {
            result = currentFile.delete();
        }
        return result;
    }

    /** 拉取相册目录下所有文件 */
    private List<String> listLocalAlbumFiles() {
        File fileDir = new File(FileManager.getInstance().getAlbumDirectory());
        LinkedList<String> myList = new LinkedList<String>();
        if (fileDir.exists()) {
            File[] files = fileDir.listFiles();
            // addFirst reverses the listFiles order.
            for (File file : files) {
                myList.addFirst(file.getName());
            }
        } else {
            // Creates the missing directory and returns null rather than an empty list.
            fileDir.mkdirs();
            myList = null;
        }
        return myList;
    }

    /** 将返回的list和本地缓存的图片list取交集并排序 */
    private void refreshImageList(List<String> list) {
        if (this.imageList == null) {
            this.imageList = new LinkedList<String>();
        }
        // Rebuilt from scratch on each reply. The same list object is kept because the thumbnail
        // adapter holds it.
        this.imageList.clear();
        if (list != null) {
            File fileDir = new File(FileManager.getInstance().getAlbumDirectory());
            File[] files = fileDir.listFiles();
            LinkedList<String> tmpList = new LinkedList<String>();
            // listFiles returns null when the directory is missing or unreadable, so that case
            // counts as no local files.
            if (files != null) {
                for (File file : files) {
                    tmpList.add(file.getName());
                }
            }
            // Keeps, in the reply's order, only the names that also exist as files in the album
            // directory, and then sorts them.
            for (String name : list) {
                if (tmpList.contains(name)) {
                    this.imageList.add(name);
                }
            }
            this.sortImageList();
            int receivedSize = this.imageList.size();
            // Some listed images are missing on disk, so a sync is started. For example, 10 names
            // with 8 files on disk gives an 8-entry list and one sync request.
            if (receivedSize != list.size()) {
                this.syncFromNetworkIfWifi();
            }
        }
    }

    /** 按照文件名称排序 */
    private void sortImageList() {
        if (this.imageList != null && this.imageList.size() != 0) {
            // Sorted with ReverseStringComparator on the file names.
            Collections.sort(this.imageList,
                    new ReverseStringComparator(this));
        }
    }

    /** 删除图片时的确认提示框 */
    void showDeleteConfirmDialog(Context context) {
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        builder.setMessage("确定要删除这张图片吗？");
        builder.setNegativeButton("取消", null);
        // Confirming runs AlbumMenuClickListener. Cancelling just closes the dialog.
        builder.setPositiveButton("确定", new AlbumMenuClickListener(this));
        this.deleteDialog = builder.create();
        this.deleteDialog.show();
    }

    /** 提交添加图片的请求，并上报上传事件 */
    public void saveImageRequest(AlbumService.AddImageAndSyncToNetwork request) {
        // Resolves the upload-photo task and sends the add request. The upload-success event is
        // then sent at once, without waiting for the add reply.
        TaskManager.getInstance().resolveTask(
                TaskDataStruct.TaskTypeList.TASK_EVENT_UPLOAD_GROUP_PHOTO);
        JSONObject jsonObj = request.toJSONObject(handler.toString());
        ServiceDispatcher.getInstance().userRequestTransaction(jsonObj);

        upLoadSuccessEventRequest();
    }

    /** 向服务器上报图片上传成功事件 */
    public void upLoadSuccessEventRequest() {
        AlbumService.UploadAlbumPicSuccEvent request = new AlbumService.UploadAlbumPicSuccEvent();
        // Sent without a reply key, unlike the other requests here.
        JSONObject jsonObj = request.toJSONObject();
        ServiceDispatcher.getInstance().userRequestTransaction(jsonObj);
    }

    public void upLoadSuccessEventResponse(
            AlbumService.UploadAlbumPicSuccEvent msg) {
        String fileName = msg.mFileName;
        // loadingItems holds names still being uploaded; saveImagesToCache adds each one. Each
        // event removes one name, and the toast appears when none are left. With three photos,
        // only the third event shows it.
        if (this.imageList != null
                && this.thumbAdapter.loadingItems.contains(fileName)) {
            this.thumbAdapter.loadingItems.remove(fileName);
            this.thumbAdapter.notifyDataSetChanged();

            if (this.thumbAdapter.loadingItems.size() <= 0) {
                Toast.makeText(this, "上传成功！", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void handleAddImageResponse(
            AlbumService.AddImageAndSyncToNetwork msg) {
        // Only a successful add clears the pending-photo record.
        if (msg.mStatus == Transaction.Status.SUCCESS) {
            clearPendingPhoto();
        }
    }

    // ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    /**
     * 大图翻页的回调，同步缩略图列表
     */
    @Override
    public void onPageSelected(int arg0) {
        // Pager position p maps to list index p + 1. When the strip itself set the page,
        // currentIndex already equals p, so nothing happens. Otherwise gallerySelectOnly moves
        // only the strip; for example, page 3 selects list index 4 without touching the pager
        // again.
        if (this.currentIndex != arg0) {
            this.gallerySelectOnly(arg0 + 1);
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    // //////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.album_image_view:
                this.redirectToDetail();
                break;
            case R.id.common_navigationbar_leftImageView:
                // Same exit path as onBackPressed: slide animation and the last-activity flag
                // cleared.
                finish();
                overridePendingTransition(
                        R.anim.transfor_slide_in_left, R.anim.transfor_slide_out_right);
                TakePhotoPreference.getInstance().resetLastActivity(this,
                        userPersonId);
                break;
            case R.id.common_navigationbar_rightImageView:
                if (this.imageList != null) {
                    // Full when the photo count equals the limit. With a limit of 150 that means
                    // 152 entries.
                    if (this.imageList.size() == maxImageCount + 2) {
                        Toast.makeText(this, "图片数量已达到上限", Toast.LENGTH_SHORT).show();
                    } else {
                        this.showAddPhotoMenu();
                    }
                }
                break;
            default:
                break;
        }
    }

    /** 跳转到图片详情页 */
    public void redirectToDetail() {
        Intent intent = new Intent(AlbumActivity.this, AlbumImageDetailActivity.class);
        // Passes the whole list, end entries included, together with the pager position.
        ArrayList<String> resultList = new ArrayList<>(imageList);
        intent.putStringArrayListExtra(IMAGE_URIS, resultList);
        intent.putExtra(IMAGE_CURR_INDEX, currentIndex);
        intent.putExtra(MODULE_FLAG, MODULE_ALBUM);
        this.startActivityForResult(intent, REQUEST_IMAGE_DETAIL);
    }

    private void showAddPhotoMenu() {
        if (addPopup == null) {
            ArrayList<String> items = new ArrayList<>();
            Collections.addAll(items, ADD_PHOTO_ACTIONS);
            addPopup = new CustomPopupWindow(
                    this, new AddPhotoMenuListener(this), items);
        }
        // With a limit of 150 and 12 entries, the title offers 140 more photos.
        if (imageList != null && imageList.size() != 0) {
            // 列表中有两项不计入图片数量
            addPopup.setTitle("相册还可以保存" +
                    (maxImageCount - imageList.size() + 2) + "张照片");
        } else {
            // A null or empty list offers the full limit.
            addPopup.setTitle("相册还可以保存" + maxImageCount + "张照片");
        }
        addPopup.showAtLocation((View) this.findViewById(R.id.album_gallery),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    final void openPhotoChooser() {
        // The picker leaves its selection in Bimp.drr, which onActivityResult reads.
        Intent albumIntent = new Intent(this, PicChooseAlbumActivity.class);
        this.startActivityForResult(albumIntent, REQUEST_CHOOSE_IMAGE);
    }

    final void openCamera() {
        Intent intent = new Intent();
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        String time = PiggyDate.getDateInMillisecond();
        // The camera writes a .tmp file into the album directory. SaveImageTask later copies it to
        // a jpg-named file and deletes the .tmp.
        File file = new File(FileManager.getInstance()
                .getAlbumDirectory() + File.separator + time + ".tmp");
        // Path, name and timestamp are recorded before launching, so restorePendingPhoto can still
        // locate the shot from preferences.
        TakePhotoPreference.getInstance().setFilePath(this,
                userPersonId,
                FileManager.getInstance().getAlbumDirectory());
        TakePhotoPreference.getInstance()
                .setFileName(this, userPersonId, time + ".tmp");
        TakePhotoPreference.getInstance().setFileDate(this,
                userPersonId,
                time);
        cameraUri = Uri.fromFile(file);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        this.startActivityForResult(intent, REQUEST_TAKE_PHOTO);
    }

    public void getPlaceholderWidth() {
        int screenWidth = ImageUtils.getScreenWidth(this);
        int galleryChooserWidth = this.selectImage.getLayoutParams().width;
        // Centers the selector frame. With a 1080 px screen and a 200 px selector, each side gets
        // 440 px.
        this.mPlaceholderWidth = (int) ((screenWidth - galleryChooserWidth) / 2.0F);
        this.thumbWidth = ImageUtils.dip2px(this, ThumbImageAdapter.gImageWidth);
    }

    /** 处理拍照返回的图片 */
    private void handleCameraResult() {
        if (cameraUri != null) {
            List<String> fileNames = new ArrayList<String>();
            List<String> sourcePaths = new ArrayList<String>();
            List<String> targetPaths = new ArrayList<String>();
            String sourcePath = cameraUri.getPath();
            sourcePaths.add(sourcePath);
            // The saved name uses a new timestamp taken now, not the one in the .tmp name.
            String fileName = PiggyDate.getDateInMillisecond()
                    + "." + FileManager.getInstance().gJPG;
            fileNames.add(fileName);
            String targetPath = FileManager.getInstance().getAlbumDirectory() + File.separator + fileName;
            targetPaths.add(targetPath);
            // Starts the preview before the background copy, reading the camera file directly.
            this.loadPreviewImage(sourcePath);
            new SaveImageTask().execute(new List[]{fileNames, sourcePaths, targetPaths});
        }
    }

    /** 加载预览图 */
    private void loadPreviewImage(String imageUri) {
        ImageLoader.getInstance()
                .loadImage("file://" + imageUri, new AlbumSaveImageListener(this));
    }

    /** 批量处理图片预览和保存到缓存目录 */
    private void handleChosenPhotos() {
        if (this.selectedPhotoPaths != null) {
            List<String> sourcePaths = this.selectedPhotoPaths;
            if (sourcePaths == null) {
                Toast.makeText(this, "照片好像不存在哦~", Toast.LENGTH_SHORT).show();
            } else {
                List<String> fileNames = new ArrayList<String>();
                List<String> targetPaths = new ArrayList<String>();
                String date = PiggyDate.getDateInMillisecond();
                // One timestamp per batch, with the loop index appended, keeps the names distinct.
                // Three photos at time D become D0, D1 and D2 plus the gJPG extension.
                for (int i = 0; i < sourcePaths.size(); i++) {
                    fileNames.add(date + i
                            + "." + FileManager.getInstance().gJPG);
                }
                for (String fileName : fileNames) {
                    targetPaths.add(FileManager.getInstance().getAlbumDirectory()
                            + File.separator + fileName);
                }
                TakePhotoPreference.getInstance().setFilePath(this,
                        userPersonId, "/");
                TakePhotoPreference.getInstance().setFileName(this,
                        userPersonId, "" + sourcePaths);
                TakePhotoPreference.getInstance().setFileDate(this,
                        userPersonId, date);
                // Same save and submit route as a camera shot. Picked sources are not .tmp files,
                // so they are not deleted.
                new SaveImageTask()
                        .execute(new List[]{fileNames, sourcePaths, targetPaths});
            }
        }
    }

    /** 异步保存图片 */
    class SaveImageTask extends AsyncTask<List<String>, Void, Boolean> {
        /**
         * Three parallel lists matched by index: saved name, source path and target path.
         */
        private List<String> fileNames;
        private List<String> sourcePaths;
        private List<String> targetPaths;
        /**
         * Created in onPreExecute on the main thread and filled in submitSavedImages.
         */
        private AlbumService.AddImageAndSyncToNetwork request;

        final AlbumActivity activity = AlbumActivity.this;

        private SaveImageTask() {
        }

        @Override
        protected Boolean doInBackground(List<String>[] objects) {
            // Runs on a background thread. The lists arrive in the order names, sources, targets.
            return saveImagesToCache(objects);
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            // Back on the main thread, the request is sent only if at least one file was saved.
            submitSavedImages(aBoolean);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                request = new AlbumService.AddImageAndSyncToNetwork();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        protected Boolean saveImagesToCache(List<String>... lists) {
            Boolean ret = false;
            try {
                fileNames = lists[0];
                sourcePaths = lists[1];
                targetPaths = lists[2];
                boolean saveSuccess = false;
                List<String> savedNames = new ArrayList<String>();
                List<String> savedSources = new ArrayList<String>();
                // Each copy is tried independently, so one failure does not stop the others.
                for (int i = 0; i < sourcePaths.size(); i++) {
                    saveSuccess = ImageUtils.saveImageToCacheDir(sourcePaths.get(i),
                            targetPaths.get(i));
                    if (saveSuccess) {
                        String fileName = fileNames.get(i);
                        savedNames.add(fileName);
                        savedSources.add(sourcePaths.get(i));
                        thumbAdapter.loadingItems.add(fileName);
                        // Thumbnail selection is posted to the handler so that it runs on the main
                        // thread.
                        handler.post(new AlbumThumbSelectRunnable(this, fileName));
                    }
                }
                // The result is true when any file was saved. Only the saved files are sent in the
                // add request.
                ret = !savedNames.isEmpty();
                // From here on only the names that were saved are sent.
                fileNames = savedNames;
                for (String fileName : savedSources) {
                    // Only .tmp sources, the camera's output, are deleted after copying. Picked
                    // originals are left in place.
                    if (fileName.endsWith(".tmp")) {
                        File file = new File(fileName);
                        if (file.exists()) {
                            file.delete();
                        }
                    }
                }
            } catch (Exception e) {
                // Any exception makes the result false, and no add request is sent.
                ret = false;
                e.printStackTrace();
            }
            return ret;
        }

        protected void submitSavedImages(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            try {
                if (aBoolean) {
                    // The saved names become the request's file list.
                    this.request.mRequest_Files = fileNames;
                    saveImageRequest(request);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /** 处理拍照、选择图片和图片详情页的返回 */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled result is ignored for every request code.
        if (resultCode != RESULT_CANCELED) {
            switch (requestCode) {
                case REQUEST_CHOOSE_IMAGE:
                    // Copied into a new list before Bimp.reset, so later work does not read
                    // Bimp.drr.
                    if (Bimp.drr.size() > 0) {
                        this.selectedPhotoPaths = new ArrayList<String>();
                        for (String item : Bimp.drr) {
                            this.selectedPhotoPaths.add(item);
                        }
                        Bimp.reset();
                        this.handleChosenPhotos();
                    }
                    break;
                case REQUEST_TAKE_PHOTO:
                    this.handleCameraResult();
                    break;
                case REQUEST_IMAGE_DETAIL:
                    if (data != null) {
                        // A missing need_refresh extra counts as true.
                        boolean needRefresh = data.getBooleanExtra(
                                "need_refresh", true);
                        String selectedImageName = data
                                .getStringExtra("current_image");
                        ArrayList<String> deletedImages = data
                                .getStringArrayListExtra("delete_list");
                        if (needRefresh) {
                            // Names deleted in the detail view are removed locally, and both
                            // adapters then redraw.
                            if (deletedImages != null) {
                                for (String name : deletedImages) {
                                    this.imageList.remove(name);
                                }
                            }
                            this.thumbAdapter.notifyDataSetChanged();
                            this.pagerAdapter.notifyDataSetChanged();
                        }
                        // Reselects the image the detail view ended on, if it is still in the
                        // list.
                        int pos = this.imageList.indexOf(selectedImageName);
                        if (pos != -1) {
                            this.gallerySelect(pos);
                        }
                        // Posted after 500 ms, so it runs once the adapters have been redrawn.
                        handler.postDelayed(new AlbumGallerySelectRunnable(this, pos), 500);
                    }
                    break;
            }
        }
    }

    /** 插入一张新图片 */
    final void addUploadedImage(String fileName) {
        // Skipped while paused. The list is reloaded on the next list reply.
        if (this.isResumed) {
            this.gallerySelect(1);
            // Index 1 is the first photo position, so new uploads appear first.
            this.imageList.add(1, fileName);
            this.thumbAdapter.notifyDataSetChanged();
            PhotoPagerAdapter pagerAdapter = (PhotoPagerAdapter) this.bigImagePager
                    .getAdapter();
            pagerAdapter.notifyDataSetChanged();
            handler.post(new AlbumInitRunnable(this));
        }
    }

    /** 列表非空时异步滚动缩略图列表 */
    private void scrollGalleryTo(final int index) {
        // Posted so that the scroll runs after pending layout work. Skipped when there is nothing
        // to scroll.
        if (this.imageList != null && this.imageList.size() != 0) {
            handler.post(new AlbumScrollToPositionRunnable(this, index));
        }
    }

    /** 更新选中图片，必要时切换大图 */
    final void selectImageAt(int index, boolean invoke) {
        if (this.imageList != null && this.imageList.size() != 0) {
            // List index 3 becomes pager position 2, and currentImageName becomes the entry at
            // index 3.
            this.currentIndex = index - 1;
            // Passing false avoids moving the pager when the pager itself caused this selection.
            if (invoke) {
                this.bigImagePager.setCurrentItem(this.currentIndex, true);
            }
            // The name changes only for an index inside the list. Otherwise the previous name is
            // kept while currentIndex still moves.
            if (index >= 0 && index < this.imageList.size()) {
                this.currentImageName = this.imageList.get(index);
            }
        }
    }

    /** 滚动缩略图列表至中间，同时切换当前显示大图 */
    public void gallerySelect(int position) {
        LinearLayoutManager manager = (LinearLayoutManager) this.galleryView
                .getLayoutManager();
        // The offset places the item just past the left placeholder, under the fixed selector
        // frame.
        manager.scrollToPositionWithOffset(position, this.mPlaceholderWidth);
        this.selectImageAt(position, true);
    }

    /** After a drag, selects the thumbnail the selector stopped over, counted from the distance. */
    final void trueAutoSelect(int scrollDistance) {
        if (this.imageList != null && this.imageList.size() > 2) {
            // With 100 px thumbnails, 250 px rounds to 3, plus one gives 4. This is clamped to 1
            // through size − 2, so a 6-entry list selects index 4.
            int position = Math.round((float) scrollDistance / this.thumbWidth) + 1;
            this.gallerySelect(Math.max(1, Math.min(position, this.imageList.size() - 2)));
        }
        this.hasPreviousSelection = false;
    }

    /**
     * Moves the strip and updates the selection without moving the pager. onPageSelected uses it.
     */
    public void gallerySelectOnly(int position) {
        LinearLayoutManager manager = (LinearLayoutManager) this.galleryView
                .getLayoutManager();
        manager.scrollToPositionWithOffset(position, this.mPlaceholderWidth);
        this.selectImageAt(position, false);
    }

    private void showOfflineTitle() {
        // Shown when a network status event suggests going offline.
        this.titleText.setText("相册（离线）");
    }

    private void setupGuestClickListener() {
        GuestManager.addClickListenerForDialog(navRightImage);
    }

    private void initEmptyState() {
    }

    // //////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    /** 异步处理网络/数据库返回事件 */
    class ResponseHandler extends Handler {
        private AlbumActivity activity = null;

        public ResponseHandler(Activity activity) {
            this.activity = (AlbumActivity) activity;
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                try {
                    // Each message carries a JSONObject with the event id and the event object.
                    JSONObject jsonObj = (JSONObject) msg.obj;

                    String eventStr = jsonObj.getString("BaseEvent.ID");
                    LogConfig.Assert(eventStr != null);
                    BaseEvent event = (BaseEvent) jsonObj
                            .get("BaseEvent.OBJECT");
                    // Events are matched by type. Types not listed here are ignored.
                    if (event instanceof LoginService.NetworkStatusChange) {
                        if (((LoginService.NetworkStatusChange) event).mSuggestOffline) {
                            showOfflineTitle();
                        }
                    } else if (event instanceof AlbumService.GetLocalImageList) {
                        this.activity
                                .handleLocalImageListResponse((AlbumService.GetLocalImageList) event);
                    } else if (event instanceof AlbumService.AddImageAndSyncToNetwork) {
                        this.activity
                                .handleAddImageResponse((AlbumService.AddImageAndSyncToNetwork) event);
                    } else if (event instanceof AlbumService.DeleteImageAndSyncToNetwork) {
                        this.activity
                                .handleDeleteImageResponse((AlbumService.DeleteImageAndSyncToNetwork) event);
                    } else if (event instanceof AlbumService.SetHomeImage) {
                        this.activity.handleSetHomeImageResponse((AlbumService.SetHomeImage) event);
                    } else if (event instanceof AlbumService.SyncNetworkToLocal) {
                        this.activity.handleSyncNetworkResponse((AlbumService.SyncNetworkToLocal) event);
                    } else if (event instanceof AlbumService.DownloadedNewImageWhenSyncNetworkToLocal) {
                        this.activity
                                .handleDownloadedImageResponse((AlbumService.DownloadedNewImageWhenSyncNetworkToLocal) event);
                    } else if (event instanceof AlbumService.UploadAlbumPicSuccEvent) {
                        upLoadSuccessEventResponse((AlbumService.UploadAlbumPicSuccEvent) event);
                    } else if (event instanceof AlbumService.GetCapacity) {
                        handleCapacityResponse((AlbumService.GetCapacity) event);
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

    /** 大图ViewPager的Adapter，采用Fragment来填充ViewPager */
    private class PhotoPagerAdapter extends FragmentStatePagerAdapter {

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment result;
            // Page p shows list entry p + 1, skipping the first entry.
            result = AlbumBitImageFragment
                    .newInstance(imageList.get(position + 1));
            return result;
        }

        @Override
        public int getCount() {
            int result;
            // Visibility is refreshed whenever the pager asks for the count. With no real photos,
            // the placeholder image shows and both the pager and the strip are hidden.
            if (imageList == null || imageList.size() == 0 || imageList.size() - 2 == 0) {
                bigImagePager.setVisibility(View.GONE);
                noPhotoView.setVisibility(View.VISIBLE);
                previewList.setVisibility(View.GONE);
            } else {
                bigImagePager.setVisibility(View.VISIBLE);
                noPhotoView.setVisibility(View.GONE);
                previewList.setVisibility(View.VISIBLE);
            }
            if (imageList == null) {
                result = 0;
            } else {
                // The two end entries are not pages. Six entries give four pages.
                result = imageList.size() - 2;
            }
            return result;
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes notifyDataSetChanged rebuild every page, so inserted
            // and deleted images shift to the right positions.
            return POSITION_NONE;
        }
    }
}
