/*
 * First screen of the picture picker: it reads the pick limit from the intent, loads album buckets
 * on an AlbumLoadThread and opens albums on item click. Leaving by back, being destroyed, or
 * getting result 200 for request 200 each clear the shared PicChooseGlobal selection and image
 * list. The last case also returns result 500 to this activity's caller. backupSelection and
 * restoreSelection copy the selected items and paths into private lists and back.
 */
package com.obvilor.utils.choosepic;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.widget.GridView;
import android.widget.TextView;

import com.brarano.lovershouse.R;
import com.obvilor.minius.activitymanager.MyBaseFragmentActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PicChooseAlbumActivity extends MyBaseFragmentActivity {
    public static final String EXTRA_IMAGE_LIST = "imagelist";
    /**
     * Static, so the decoded placeholder bitmap outlives this activity and other classes can reach
     * it.
     */
    public static Bitmap bimap;

    GridView gridView;
    ImageBucketAdapter adapter;
    AlbumHelper albumHelper;
    TextView cancelText;
    Handler handler;

    List<ImageBucket> imageBuckets;

    private List<String> selectedPaths = new ArrayList<>();
    private List<ImageItem> selectedItems = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_pic_activity_image_bucket);

        // Without the extra, the limit defaults to 8.
        Bimp.maxPicChooseNum = getIntent().getIntExtra(Bimp.PIC_NUM_TAG, 8);

        albumHelper = AlbumHelper.getHelper();
        albumHelper.init(getApplicationContext());

        initViews();
    }

    private void loadBuckets() {
        imageBuckets = albumHelper.getImagesBucketList(false);
        bimap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_addpic_unfocused);
    }

    private void initViews() {
        // Created on the main thread here, so work posted to it runs on the UI thread.
        handler = new Handler();
        cancelText = (TextView) findViewById(R.id.picchoosealbum_activity_cancel);

        cancelText.setOnClickListener(new PicChooseAlbumBackClickListener(this));

        gridView = (GridView) findViewById(R.id.gridview);

        new AlbumLoadThread(this).start();
        gridView.setOnItemClickListener(new AlbumItemClickListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Both codes must be 200; any other result leaves the selection as it is.
        if (requestCode == 200 && resultCode == 200) {
            clearSelection();
            // Set before finish so the caller receives 500.
            setResult(500);
            finish();
        }
    }

    final void backupSelection() {
        this.selectedItems.clear();
        for (ImageItem eachItem : PicChooseGlobal.selectedItem) {
            this.selectedItems.add(eachItem);
        }

        this.selectedPaths.clear();
        for (String eachPath : PicChooseGlobal.listSelectedPicPath) {
            this.selectedPaths.add(eachPath);
        }
    }

    private void restoreSelection() {
        PicChooseGlobal.selectedItem.clear();
        for (ImageItem eachItem : this.selectedItems) {
            PicChooseGlobal.selectedItem.add(eachItem);
        }

        PicChooseGlobal.listSelectedPicPath.clear();
        for (String eachPath : this.selectedPaths) {
            PicChooseGlobal.listSelectedPicPath.add(eachPath);
        }
    }

    @Override
    protected void onDestroy() {
        this.clearSelection();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        this.clearSelection();
        super.onBackPressed();
    }

    /**
     * The old path list is emptied before it is replaced, so code still holding it, such as an
     * ImageGridAdapter's selectedPicPaths field, also sees it empty. The old item list is not
     * cleared, but each item's isSelected is reset. A back press calls this and onDestroy calls it
     * again; the second call finds only the fresh empty lists.
     */
    private void clearSelection() {
        if (null != PicChooseGlobal.listSelectedPicPath) {
            PicChooseGlobal.listSelectedPicPath.clear();
        }
        PicChooseGlobal.listSelectedPicPath = new ArrayList<>();
        PicChooseGlobal.dataList = new ArrayList<>();

        Iterator<ImageItem> itr = PicChooseGlobal.selectedItem.iterator();
        while (itr.hasNext()) {
            itr.next().isSelected = false;
        }

        PicChooseGlobal.selectedItem = new ArrayList<>();

        // release cached thumbnails
        if (null != adapter) {
            adapter.clearCache();
        }
    }
}
