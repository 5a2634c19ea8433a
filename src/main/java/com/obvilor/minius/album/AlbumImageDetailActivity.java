/*
 * Displays a swipeable pager of full-size images opened from either the album or the chat module,
 * with a "position/total" counter and per-image actions in a popup menu. onCreate registers a
 * response Handler with PresenterDispatcher, prepares ImageLoader, reads the image list and start
 * index from the intent, then builds the pager. currentIndex is the shared cursor that the page
 * listener, the menu actions and the delete path all read and update. Actions are sent as JSON
 * transactions through ServiceDispatcher and come back on ResponseHandler, which routes each to
 * its result method; setBackResult reports refresh state, deleted names and the current image to
 * the caller.
 */
package com.obvilor.minius.album;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.brarano.lovershouse.R;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.obvilor.common.GlobalApp;
import com.obvilor.config.LogConfig;
import com.obvilor.dispatcher.PresenterDispatcher;
import com.obvilor.dispatcher.ServiceDispatcher;
import com.obvilor.minius.activitymanager.MyBaseFragmentActivity;
import com.obvilor.minius.diary.HackyViewPager;
import com.obvilor.minius.layoututils.CustomDialog;
import com.obvilor.minius.layoututils.CustomPopupWindow;
import com.obvilor.service.Transaction;
import com.obvilor.service.album.AlbumService;
import com.obvilor.service.chat.ChatService;
import com.obvilor.storage.FileManager;
import com.obvilor.utils.fileUtils.FileUtils;
import com.walnutlabs.android.ProgressHUD;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AlbumImageDetailActivity extends MyBaseFragmentActivity {
    private static final String TAG = "Album-Debug";
    private ViewPager viewPager;
    private TextView counterText;
    CustomPopupWindow popupMenu;
    private static final String DEFAULT_PROMPT_TEXT = "您希望对这张相片做些什么";
    private static final String ALT_PROMPT_TEXT = "您希望对这张相片做些什么";

    /**
     * Working list shown by the pager; in album mode the placeholder entries at both ends are
     * already stripped.
     */
    LinkedList<String> imageNames; //文件名
    /**
     * Zero-based index of the visible page, kept in step by PageChangeListener and showPosition,
     * and set to -1 once the last image is deleted.
     */
    int currentIndex;
    /**
     * Created on the first delete; stays null if nothing was deleted, so the "delete_list" extra
     * can be null.
     */
    private ArrayList<String> deletedNames;
    private Handler responseHandler;
    private ProgressHUD progressHud;
    CustomDialog confirmDialog;
    /**
     * Set once a delete succeeds so the caller knows to reload its album.
     */
    private boolean needRefresh = false;
    /**
     * Static, so the value from the most recent intent is shared by every instance and read by the
     * pager adapter and showMenu.
     */
    static boolean  inChatModule = false;
    private static final String[] imageMenuItems = {"设置相框封面", "保存在手机", "删除相片"};
    private static final String[] chatMenuItems = {"保存到手机相册", "转存到想你相册"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.album_image_detail_activity);
        // The handler is registered first so its key exists before any request is built; the
        // intent is read before initViews because the adapter, starting page and counter all
        // depend on imageNames and currentIndex.
        registerResponseHandler();
        initImageLoader();
        readIntentExtras();
        initViews();
    }

    @Override
    protected void onDestroy() {
        LogConfig.i("AlbumImageDetailActivity onDestroy");
        // Uses the same toString key as registerResponseHandler, so replies stop reaching this
        // screen once it is destroyed.
        PresenterDispatcher.getInstance().unRegisterRespondHandler(responseHandler.toString());
        releaseImageCache();
        super.onDestroy();
    }

    private void initViews() {
        viewPager = (HackyViewPager)findViewById(R.id.album_detail_viewpager);
        counterText = (TextView)findViewById(R.id.album_detail_image_count);
        ImagePagerAdapter imagePagerAdapter = new ImagePagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(imagePagerAdapter);
        viewPager.setOnPageChangeListener(new PageChangeListener());
        viewPager.setCurrentItem(currentIndex);
        // The counter is filled in directly here rather than waiting for a page change event.
        showPosition(currentIndex);
    }

    private void registerResponseHandler() {
        responseHandler = new ResponseHandler(this);
        // The handler's toString serves as its registration key and is also embedded in each
        // request JSON as the reply address.
        PresenterDispatcher.getInstance().registerRespondHandler(responseHandler.toString(),responseHandler);
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        ArrayList<String> imageList = intent.getStringArrayListExtra("image_uri");
        currentIndex = intent.getIntExtra("current_index", 0);
        // 从相册或者聊天模块传递过来
        inChatModule = (intent.getStringExtra("module").equals("chat"));
        imageNames = new LinkedList<>(imageList);
        if (!inChatModule) {
            //去掉头部和尾部的占位图
            imageNames.removeFirst();
            imageNames.removeLast();
        }
    }

    private void initImageLoader() {
        // ImageLoader is a process-wide singleton that can be initialised once; if it already is,
        // only its memory cache is cleared and the existing configuration stays in force.
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().clearMemoryCache();
        } else {
            //初始化ImgLoader 功能
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.
                    Builder(this)
                    .memoryCache(new WeakMemoryCache())            //缓存策略
                    .threadPoolSize(1)                             //限制启动线程
                    .memoryCacheSizePercentage(10)                 //内存缓存占可用内存的 10%
                    .build();
            ImageLoader.getInstance().init(config);
        }
    }

    private void releaseImageCache() {
        if (ImageLoader.getInstance().isInited()) {
            // Frees bitmaps kept in memory, since the detail pages load with in-memory caching on.
            ImageLoader.getInstance().clearMemoryCache();
        }
    }

    private void showPosition(int pos) {
        if (imageNames == null || counterText == null) {
            return;
        }
        // Stores pos as the cursor, then a local of the same name holds the one-based number; e.g.
        // pos 0 with 5 images shows "1/5".
        currentIndex = pos;
        int currentIndex = pos + 1;
        int imageCount = imageNames.size();
        String counterPosition = currentIndex + "/" + imageCount;
        counterText.setText(counterPosition);
    }

    private void showCounter(int pos, int count) {
        // Same format as showPosition but with an explicit total and without moving currentIndex;
        // e.g. pos 2 and count 7 give "3/7".
        int currentIndex = pos + 1;
        int imageCount = count;
        String counterPosition = currentIndex + "/" + imageCount;
        counterText.setText(counterPosition);
    }

    void showDeleteConfirm(Context context) {
        CustomDialog.Builder customBuilder = new CustomDialog.Builder(context);
        customBuilder.setMessage("确定要删除这张图片吗？");
        customBuilder.setNegativeButton("取消",null);
        customBuilder.setPositiveButton("确定",new AlbumImageDetailClickListener(this));
        confirmDialog = customBuilder.create();
        confirmDialog.show();
    }

    public void showMenu(){
        String[] menuItems;
        if (inChatModule) {
            menuItems = chatMenuItems;
        }else {
            menuItems = imageMenuItems;
        }
        // Built only once, so its items come from whichever list matched inChatModule on the first
        // call; later calls just reset the title and show it again at the bottom centre over the
        // counter view.
        if (popupMenu == null) {
            ArrayList<String> menuItemList = new ArrayList<>();
            Collections.addAll(menuItemList,menuItems);
            AlbumImageDetailItemClickListener clickListener = new AlbumImageDetailItemClickListener(this);
            popupMenu = new CustomPopupWindow(this,clickListener,menuItemList);
        }
        popupMenu.setTitle(DEFAULT_PROMPT_TEXT);
        popupMenu.showAtLocation((android.view.View) findViewById(R.id.album_detail_image_count), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,0,0);
    }

    //----------------------------------------------------------
    //设置相框封面
    final void requestSetHomeImage() {
        AlbumService.SetHomeImage transaction = new AlbumService.SetHomeImage();
        // Sends the name at the current index; the reply is handled in onSetHomeImageResult.
        transaction.mFileName = imageNames.get(currentIndex);
        JSONObject request = transaction.toJSONObject(responseHandler.toString());
        ServiceDispatcher.getInstance().userRequestTransaction(request);
    }

    private void onSetHomeImageResult(AlbumService.SetHomeImage transaction) {
        // Updates the in-memory profile and then persists the same name.
        GlobalApp.getUserProfile().setAlbumHomeImage(transaction.mFileName);
        GlobalApp.getUserProfile().saveAlbumHomeImage(transaction.mFileName);
        Toast.makeText(this,"设置到主页成功",Toast.LENGTH_SHORT).show();
    }
    //-----------------------------------------------------------
    //保存到手机相册
    final void saveCurrentImage() {
        // The progress action and the index-to-path mapping run on the main thread, the second
        // mapping runs on an IO thread, and the subscriber gets the result back on the main
        // thread.
        Observable.just(currentIndex)
                .doOnSubscribe(new ShowProgressAction(AlbumImageDetailActivity.this))
                .subscribeOn(AndroidSchedulers.mainThread())
                .map(new IndexToImagePathFunc(this))
                .observeOn(Schedulers.io())
                .map(new DeleteImageFileFunc(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber(this));
    }


    //----------------------------------------------------------
    //删除相关功能
    final void deleteCurrentImage() {
        // Dismisses any HUD still showing before replacing the reference, so at most one stays on
        // screen.
        if(progressHud != null) {
            progressHud.dismiss();
        }
        // This HUD is dismissed by onDeleteImageResult when the reply arrives.
        progressHud = ProgressHUD.show(this, "", true, false, null);
        AlbumService.DeleteImageAndSyncToNetwork transaction = new AlbumService.DeleteImageAndSyncToNetwork();
        transaction.mFileName = imageNames.get(currentIndex);
        JSONObject request = transaction.toJSONObject(responseHandler.toString());
        ServiceDispatcher.getInstance().userRequestTransaction(request);
    }

    private void onDeleteImageResult(AlbumService.DeleteImageAndSyncToNetwork transaction) {
        // Relies on deleteCurrentImage having set progressHud before the request was sent.
        progressHud.dismiss();
        boolean deleteSuccess = false;
        if (transaction.mDeleteSuccess) {
            // The local list and the pager change only after the service reports that the delete
            // succeeded.
            deleteSuccess = removeCurrentImageLocally();
        }
        // Both the service result and the local removal must succeed before the album file is
        // deleted through FileUtils and need_refresh is set.
        if (transaction.mDeleteSuccess && deleteSuccess) {
            needRefresh = true;
            //删除本地相片
            String filePath = FileManager.getInstance().getAlbumDirectory() + File.separator + transaction.mFileName;
            FileUtils.deleteFile(filePath);
            Toast.makeText(this,"删除图片成功",Toast.LENGTH_SHORT).show();
        }else {
            Toast.makeText(this,"删除图片失败",Toast.LENGTH_SHORT).show();
        }
    }

    private boolean removeCurrentImageLocally() {
        boolean deleteSuccess = true;
        int removedIndex = currentIndex;
        // List.remove(Object) drops the first equal entry, so with duplicate names the earliest
        // copy is the one removed.
        String filename = imageNames.get(removedIndex);
        String absolutePath = FileManager.getInstance().getAlbumDirectory() + File.separator + filename;
        //从内存里面删除
        imageNames.remove(filename);

        //保存删除
        if (deletedNames == null) {
            deletedNames = new ArrayList<>();
        }
        deletedNames.add(filename);

        ImagePagerAdapter imagePagerAdapter = (ImagePagerAdapter)viewPager.getAdapter();
        // Since getItemPosition returns POSITION_NONE, this rebuilds every page from the shortened
        // list.
        imagePagerAdapter.notifyDataSetChanged();
        if (imageNames.size() == 0) {
            // With the last image gone, -1 makes setBackResult omit "current_image" and the screen
            // closes with need_refresh set.
            currentIndex = -1;
            //父界面刷新
            needRefresh = true;
            setBackResult();
            finish();
        }else {
            // Keeps the cursor in range: deleting index 2 of 3 leaves 2 names and 2 % 2 = 0 wraps
            // to the first, while deleting index 0 of 3 stays at 0, now showing the former second
            // image.
            currentIndex = currentIndex % imageNames.size();
            showPosition(currentIndex);
            //删除文件
            File fileToDelete = new File(absolutePath);
            // False when the file was already missing or could not be removed, which makes
            // onDeleteImageResult report failure.
            deleteSuccess = fileToDelete.exists() && fileToDelete.delete();
        }
        return deleteSuccess;
    }

    public void setBackResult() {
        Intent resultIntent = new Intent();
        resultIntent.putExtra("need_refresh",needRefresh);
        resultIntent.putStringArrayListExtra("delete_list",deletedNames);
        //修改显示图片
        //这里使用 Math.min 限制最大边界，防止下标越界
        if (!(currentIndex == -1 || imageNames == null || imageNames.size() == 0)) {
            // Example: currentIndex 4 with 3 names picks index 2.
            int indexToShow = Math.min(currentIndex,imageNames.size()-1);
            resultIntent.putExtra("current_image",imageNames.get(indexToShow));
        }
        // Always RESULT_OK; callers tell outcomes apart by the extras.
        setResult(RESULT_OK,resultIntent);
    }

    @Override
    public void onBackPressed() {
        // The result must be set before super.onBackPressed finishes the activity.
        setBackResult();
        super.onBackPressed();
    }

    //-----------------------------------------------------------------------
    //聊天图片存入 照片墙
    public void storeChatImageToAlbumRequest(String mChatImageName) {
        ChatService.StoreImageToAlbum storeImageToAlbum = new ChatService.StoreImageToAlbum();
        storeImageToAlbum.mChatImageName = mChatImageName;
        JSONObject request = storeImageToAlbum.toJSONObject(responseHandler.toString());
        ServiceDispatcher.getInstance().userRequestTransaction(request);
    }

    private void onStoreToAlbumResult(ChatService.StoreImageToAlbum transaction) {
        // Counts as success only when the status is SUCCESS and mResult is true.
        if (Transaction.Status.SUCCESS == transaction.mStatus && true == transaction.mResult) {
            //成功
            Toast.makeText(this,"转存到相册成功",Toast.LENGTH_SHORT).show();
        }else {
            Toast.makeText(this,"转存到相册失败",Toast.LENGTH_SHORT).show();
        }
    }

    //--------------------------------------------------------
    class ResponseHandler extends Handler {
        private AlbumImageDetailActivity hostActivity = null;
        public ResponseHandler(Activity inputActivity) {
            super();
            hostActivity = (AlbumImageDetailActivity)inputActivity;
        }
        @Override
        public void handleMessage(Message msg) {
            try {
                try {
                    JSONObject responseJson = (JSONObject) msg.obj;
                    LogConfig.i(responseJson);
                    String transactionID = null;
                    // Each reply carries an ID under "BaseEvent.ID" and the transaction object
                    // under "BaseEvent.OBJECT"; getString throws JSONException if the ID is
                    // absent.
                    transactionID = responseJson.getString("BaseEvent.ID");
                    LogConfig.Assert(transactionID != null);
                    Transaction transaction = (Transaction) responseJson.get("BaseEvent.OBJECT");
                    //判断是否操作成功
                    if (transaction.mStatus == Transaction.Status.FAIL) {
                    }
                    // Dispatch is by the transaction's runtime type; any other type is ignored.
                    if (transaction instanceof AlbumService.SetHomeImage) {
                        hostActivity.onSetHomeImageResult((AlbumService.SetHomeImage)transaction);
                    } else if (transaction instanceof AlbumService.DeleteImageAndSyncToNetwork) {
                        hostActivity.onDeleteImageResult((AlbumService.DeleteImageAndSyncToNetwork)transaction);
                    } else if (transaction instanceof ChatService.StoreImageToAlbum) {
                        AlbumImageDetailActivity.this.onStoreToAlbumResult((ChatService.StoreImageToAlbum)transaction);
                    }
                } catch (JSONException jsonException) {
                    jsonException.printStackTrace();
                    LogConfig.Assert(false);
                }
            }catch (Exception exception) {
                // Any other failure, such as msg.obj not being a JSONObject, is logged and
                // asserted instead of escaping the handler.
                exception.printStackTrace();
                LogConfig.Assert(false);
            }
        }
    }

    private class ImagePagerAdapter extends FragmentStatePagerAdapter {
        public ImagePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Each page is built from its name plus the shared inChatModule flag.
            String imageName = imageNames.get(position);
            return AlbumImageDetailFragment.newInstance(imageName,inChatModule);
        }

        @Override
        public int getCount() {
            int count = 0;
            // Reports 0 pages both for a null list and for an empty one.
            if (imageNames != null && imageNames.size() != 0) {
                count = imageNames.size();
            }
            return count;
        }

        @Override
        //notifyDataSetChanged 调用时数据刷新
        public int getItemPosition(Object object) {
            //用POSITION_NONE的作用是，当notifyChange()被调用后，不使用缓存。
            return POSITION_NONE;
        }
    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Keeps the shared cursor on the visible page so menu actions target it.
            currentIndex = position;
            showPosition(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

}
