/*
 * Shows one album's images in a grid and lets the user change a selection kept in shared static
 * lists: PicChooseGlobal's selected items and paths, plus Bimp's drr, bmp and max. onCreate builds
 * the views and adapter, then snapshots that shared state. The first snapshot is kept as the
 * original, which onBackPressed writes back, so leaving by back undoes changes made here. Results
 * from the preview screen arrive as 400 or 500 and refresh the counter and finish button.
 */
package com.obvilor.utils.choosepic;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.widget.GridView;
import android.widget.TextView;

import com.brarano.lovershouse.R;
import com.obvilor.minius.activitymanager.MyBaseFragmentActivity;

import java.util.ArrayList;
import java.util.List;

public class ImageGridActivity extends MyBaseFragmentActivity {

    public static final String ACTION_PREVIEW_ALL_PIC = "com.action.preview.all.pic";
    public static final String ACTION_PREVIEW_SELECTED_PIC = "com.action.preview.selected.pic";
    /**
     * Static flag, cleared whenever any result comes back to this activity.
     */
    public static boolean isEnterPreviewActivity = false;

    GridView gridView;
    ImageGridAdapter adapter;
    AlbumHelper albumHelper;

    TextView finishText;
    TextView cancelText;
    TextView previewText;
    TextView titleText;
    Handler handler = new ImageGridHandler(this);
    List<ImageItem> imageItems;

    /**
     * Most recent snapshot of the shared lists, replaced on each snapshotSelection call.
     */
    List<String> lastSelectedPaths = new ArrayList<>();
    List<ImageItem> lastSelectedItems = new ArrayList<>();

    /**
     * State at the first snapshot; it is filled once, is not cleared anywhere in this class, and
     * is what a back press restores.
     */
    List<String> originalSelectedPaths = new ArrayList<>();
    List<ImageItem> originalSelectedItems = new ArrayList<>();

    int originalMax = 0;

    List<String> lastDrrPaths = new ArrayList<>();
    List<Bitmap> lastBitmaps = new ArrayList<>();

    List<String> originalDrrPaths = new ArrayList<>();
    List<Bitmap> originalBitmaps = new ArrayList<>();

    int lastMax = 0;

    /**
     * True until the first snapshotSelection call ends; only that call fills the original lists.
     */
    boolean firstSnapshot = true;

    // Copies the current global selection; the first call also records the original state.
    private void snapshotSelection() {
        // Only references are copied: the ImageItem and Bitmap objects are shared with the global
        // lists, so a later change to an item's isSelected is not held by the snapshot.
        this.lastSelectedPaths.clear();
        for (String eachPersonalSelectedPic : PicChooseGlobal.listSelectedPicPath) {
            this.lastSelectedPaths.add(eachPersonalSelectedPic);
            if (this.firstSnapshot) {
                this.originalSelectedPaths.add(eachPersonalSelectedPic);
            }
        }

        this.lastSelectedItems.clear();
        for (ImageItem eachSelectedItem : PicChooseGlobal.selectedItem) {
            this.lastSelectedItems.add(eachSelectedItem);
            if (this.firstSnapshot) {
                this.originalSelectedItems.add(eachSelectedItem);
            }
        }

        this.lastDrrPaths.clear();
        for (String eachInternalSelectedPic : Bimp.drr) {
            this.lastDrrPaths.add(eachInternalSelectedPic);
            if (this.firstSnapshot) {
                this.originalDrrPaths.add(eachInternalSelectedPic);
            }
        }

        this.lastBitmaps.clear();
        for (Bitmap eachBitmpa : Bimp.bmp) {
            this.lastBitmaps.add(eachBitmpa);
            if (this.firstSnapshot) {
                this.originalBitmaps.add(eachBitmpa);
            }
        }

        this.lastMax = Bimp.max;

        if (this.firstSnapshot) {
            this.originalMax = Bimp.max;
        }

        this.firstSnapshot = false;
    }

    /**
     * Puts the latest snapshot back by clearing each shared list in place and refilling it, so
     * other holders of those same list objects see the restored contents.
     */
    private void restoreSelection() {
        PicChooseGlobal.listSelectedPicPath.clear();
        for (String eachPersonalSelectedPic : this.lastSelectedPaths) {
            PicChooseGlobal.listSelectedPicPath.add(eachPersonalSelectedPic);
        }

        PicChooseGlobal.selectedItem.clear();
        for (ImageItem eachSelectedItem : this.lastSelectedItems) {
            PicChooseGlobal.selectedItem.add(eachSelectedItem);
        }

        Bimp.drr.clear();
        for (String eachInternalSelectedPic : this.lastDrrPaths) {
            Bimp.drr.add(eachInternalSelectedPic);
        }

        Bimp.bmp.clear();
        for (Bitmap eachBitmpa : this.lastBitmaps) {
            Bimp.bmp.add(eachBitmpa);
        }

        Bimp.max = this.lastMax;
    }

    /**
     * Same as restoreSelection but from the original lists. Clearing in place matters because
     * ImageGridAdapter keeps references to PicChooseGlobal.selectedItem and listSelectedPicPath;
     * assigning new lists would leave it reading the old ones.
     */
    private void restoreOriginalSelection() {
        PicChooseGlobal.listSelectedPicPath.clear();
        for (String eachPersonalSelectedPic : this.originalSelectedPaths) {
            PicChooseGlobal.listSelectedPicPath.add(eachPersonalSelectedPic);
        }

        PicChooseGlobal.selectedItem.clear();
        for (ImageItem eachSelectedItem : this.originalSelectedItems) {
            PicChooseGlobal.selectedItem.add(eachSelectedItem);
        }

        Bimp.drr.clear();
        for (String eachInternalSelectedPic : this.originalDrrPaths) {
            Bimp.drr.add(eachInternalSelectedPic);
        }

        Bimp.bmp.clear();
        for (Bitmap eachBitmpa : this.originalBitmaps) {
            Bimp.bmp.add(eachBitmpa);
        }

        Bimp.max = this.originalMax;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_pic_activity_image_grid);

        albumHelper = AlbumHelper.getHelper();
        albumHelper.init(getApplicationContext());

        // The grid shows the shared dataList object itself, not a copy; if it is null the adapter
        // reports zero cells.
        imageItems = PicChooseGlobal.dataList;
        initViews();
        findViewById(R.id.choose_pic_control_layout).setOnClickListener(new ImageGridNoopClickListener(this));

        finishText = (TextView) findViewById(R.id.choose_pic_finish_tv);
        // Counts grid selections plus Bimp.drr entries against the limit: 2 selected items, 1 drr
        // path and a limit of 9 give 完成(3/9).
        finishText.setText("完成(" + (PicChooseGlobal.selectedItem.size() + Bimp.drr.size()) + "/" + Bimp.maxPicChooseNum
                + ")");

        updateFinishButton();

        // Runs with firstSnapshot still true, so this call fixes the original state that
        // onBackPressed restores.
        this.snapshotSelection();

        finishText.setOnClickListener(new ConfirmSelectClickListener(this));
        previewText.setOnClickListener(new PreviewSelectedClickListener(this));
    }

    private void initViews() {

        titleText = (TextView) findViewById(R.id.choose_pic_image_grid_title);
        String albumName = getIntent().getStringExtra("AlbumName");
        titleText.setText(albumName);

        previewText = (TextView) findViewById(R.id.choose_pic_preview_tv);

        cancelText = (TextView) findViewById(R.id.imagegridactivity_cancel_tv);
        cancelText.setOnClickListener(new ImageGridBackClickListener(this));
        gridView = (GridView) findViewById(R.id.gridview);
        // A ColorDrawable of 0 is fully transparent, so touched cells show no selector highlight.
        gridView.setSelector(new ColorDrawable(0));
        adapter = new ImageGridAdapter(ImageGridActivity.this, imageItems, handler);
        gridView.setAdapter(adapter);
        adapter.setTextCallback(new ConfirmButtonTextCallback(this));
        gridView.setOnItemClickListener(new ImageGridItemClickListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cleared for every result code, including the ones the switch ignores.
        isEnterPreviewActivity = false;

        switch (resultCode) {
        // cancel from preview
        case 400:
            // The preview may have changed the shared selection, so the total is recomputed from
            // both lists before redrawing.
            adapter.selectTotal = PicChooseGlobal.selectedItem.size() + Bimp.drr.size();
            adapter.notifyDataSetChanged();
            finishText.setText("完成(" + (PicChooseGlobal.selectedItem.size() + Bimp.drr.size()) + "/" + Bimp.maxPicChooseNum
                    + ")");

            updateFinishButton();
            break;

        // finish from preview
        case 500:
            adapter.selectTotal = PicChooseGlobal.selectedItem.size() + Bimp.drr.size();
            adapter.notifyDataSetChanged();
            // Simulates a tap on the finish button, running its ConfirmSelectClickListener as if
            // the user had confirmed here.
            finishText.performClick();
            break;

        default:
            break;
        }

    }

    private void updateFinishButton() {
        // A total of zero across both lists gets the empty style; any positive total gets the
        // active style.
        if ((PicChooseGlobal.selectedItem.size() + Bimp.drr.size()) <= 0) {
            finishText.setBackgroundResource(R.drawable.choose_pic_comfired_button_zero_bg);
            finishText.setTextColor(Color.parseColor("#F55D64"));
        } else {
            finishText.setBackgroundResource(R.drawable.choose_pic_comfired_button_bg);
            finishText.setTextColor(Color.parseColor("#ffffff"));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Restores before super.onBackPressed, so the shared lists are reverted before the
        // activity finishes.
        restoreOriginalSelection();
        super.onBackPressed();
    }
}
