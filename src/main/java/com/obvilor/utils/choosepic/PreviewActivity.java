/*
 * Pages full-screen through either all images in PicChooseGlobal.dataList or a copy of the current
 * selection, chosen by the intent action. Each page is a new PhotoView, filled later by an
 * ImageLoadThread that posts the decoded bitmap back through this activity's handler. The select
 * icon follows the current item's isSelected flag, which PreviewPageListener keeps up to date. A
 * back press returns 400 and the confirm listener returns 500; ImageGridActivity treats these as
 * cancel and finish.
 */
package com.obvilor.utils.choosepic;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarano.lovershouse.R;
import com.obvilor.minius.activitymanager.MyBaseFragmentActivity;
import com.obvilor.minius.diary.HackyViewPager;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

public class PreviewActivity extends MyBaseFragmentActivity {
    public static final String EXTRA_IMAGE_LIST = "imagelist";

    ViewPager viewPager;
    PreviewPagerAdapter pagerAdapter;

    List<ImageItem> imageItems;
    ImageItem currentItem;
    /**
     * Updated by PreviewPageListener; the confirm listener reads it to pick the item.
     */
    int currentPosition;

    ImageView selectedIcon;
    TextView confirmText;

    Handler handler;

    private ArrayList<View> viewList = null;

    int selectTotal = 0;
    int initialPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_pic_preview_activity);

        if (getIntent().getAction().equals(ImageGridActivity.ACTION_PREVIEW_ALL_PIC)) {
            imageItems = PicChooseGlobal.dataList;
        } else if (getIntent().getAction().equals(ImageGridActivity.ACTION_PREVIEW_SELECTED_PIC)) {
            // make a copy
            imageItems = new ArrayList<ImageItem>();
            for (ImageItem eachItem : PicChooseGlobal.selectedItem) {
                imageItems.add(eachItem);
            }
        }

        selectTotal = getIntent().getIntExtra("selectTotal", 0);
        // Page to open on; initViews also uses it to index imageItems directly, so it must be in
        // range.
        initialPosition = getIntent().getIntExtra("Position", 0);

        initViews();
    }

    void initViews() {
        // Created on the UI thread; ImageLoadThread posts its bitmaps here.
        handler = new Handler();

        viewPager = (HackyViewPager) findViewById(R.id.preview_activity_viewpager);
        // The offscreen limit is the item count capped at 5: 3 items give 3, 12 items give 5.
        if (imageItems.size() >= 5) {
            viewPager.setOffscreenPageLimit(5);
        } else {
            viewPager.setOffscreenPageLimit(imageItems.size());
        }

        selectedIcon = (ImageView) findViewById(R.id.choose_pic_preview_activity_isselected);

        confirmText = (TextView) findViewById(R.id.preview_actvity_comfired_tv);
        confirmText.setText("确定(" + (PicChooseGlobal.selectedItem.size() + Bimp.drr.size()) + "/"
                + Bimp.maxPicChooseNum + ")");

        pagerAdapter = new PreviewPagerAdapter(imageItems);
        viewPager.setAdapter(pagerAdapter);

        viewPager.setOnPageChangeListener(pageChangeListener);

        // The icon is set from initialPosition directly rather than waiting for a page-selected
        // callback.
        currentItem = imageItems.get(initialPosition);
        if (currentItem.isSelected) {
            selectedIcon.setImageResource(R.drawable.choose_pic_selected);
        } else {
            selectedIcon.setImageResource(R.drawable.choose_pic_unselect);
        }
        viewPager.setCurrentItem(initialPosition);

        selectedIcon.setOnClickListener(new PreviewToggleClickListener(this));

        confirmText.setOnClickListener(new PreviewConfirmListener(this));
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new PreviewPageListener(this);

    @Override
    public void onBackPressed() {
        setResult(400);
        finish();
    }

    class PreviewPagerAdapter extends PagerAdapter {

        final PreviewActivity activity = PreviewActivity.this;
        List<ImageItem> items;
        /**
         * Taken once from the list size, so later changes to items do not change the page count.
         */
        private int count = 0;

        public PreviewPagerAdapter(List<ImageItem> items) {
            this.items = items;
            count = items == null ? 0 : items.size();
        }

        @Override
        public int getCount() {
            return count;
        }

        @Override
        public int getItemPosition(Object object) {
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public void finishUpdate(View container) {
        }

        /**
         * Builds a fresh PhotoView per request and starts its loader before adding it, so the
         * bitmap arrives later. A failing addView is ignored, and the view is still returned.
         */
        @Override
        public Object instantiateItem(View container, int position) {

            PhotoView photoView = new PhotoView(PreviewActivity.this);
            photoView.setBackgroundColor(Color.BLACK);
            new ImageLoadThread(PreviewActivity.this, this, position, photoView).start();

            photoView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            photoView.setOnViewTapListener(new PreviewExitTapListener(this));

            try {
                ((ViewPager) container).addView(photoView, 0);
            } catch (Exception ex) {
            }
            return photoView;
        }

        /**
         * Removes the same object that instantiateItem returned.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
