/*
 * Full-screen pager over the bitmaps in Bimp.bmp, opening at the page given by the "ID" extra.
 * onCreate copies Bimp.bmp, drr and max into this activity's own fields and builds one PhotoView
 * page per bitmap. onBackPressed then installs those fields as Bimp's state, so whatever the
 * copies hold at that moment replaces the shared lists. The delete button and the pages' taps are
 * handled by listener objects built with this activity.
 */
package com.obvilor.utils.choosepic;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.brarano.lovershouse.R;
import com.obvilor.minius.activitymanager.MyBaseFragmentActivity;
import com.obvilor.minius.diary.HackyViewPager;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

public class PhotoActivity extends MyBaseFragmentActivity {

    RelativeLayout rootLayout;
    ViewPager viewPager;
    /**
     * Stays null until the first addPage; with no bitmaps it remains null and the adapter reports
     * zero pages.
     */
    ArrayList<View> viewList = null;
    public List<Bitmap> bmp = new ArrayList<>();
    public List<String> drr = new ArrayList<>();
    public int max;
    public List<String> del = new ArrayList<>();
    int index;
    PhotoPagerAdapter pagerAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.choose_pic_activity_photo);
        rootLayout = (RelativeLayout) findViewById(R.id.photo_relativeLayout);
        // ARGB colour with alpha 0x70, a partly transparent black.
        rootLayout.setBackgroundColor(0x70000000);

        // Copies rather than aliases, so Bimp's lists keep their contents until the back press
        // writes these back.
        for (int i = 0; i < Bimp.bmp.size(); i++) {
            bmp.add(Bimp.bmp.get(i));
        }

        for (int i = 0; i < Bimp.drr.size(); i++) {
            drr.add(Bimp.drr.get(i));
        }

        max = Bimp.max;

        Button bt_del = (Button) findViewById(R.id.photo_bt_del);
        bt_del.setOnClickListener(new PhotoDeleteClickListener(this));

        viewPager = (HackyViewPager) findViewById(R.id.viewpager);
        viewPager.setOnPageChangeListener(pageChangeListener);

        for (int i = 0; i < bmp.size(); i++) {
            addPage(bmp.get(i));
        }

        pagerAdapter = new PhotoPagerAdapter(viewList);
        viewPager.setAdapter(pagerAdapter);

        Intent intent = getIntent();
        // Without the extra, the pager opens on the first page.
        int id = intent.getIntExtra("ID", 0);
        viewPager.setCurrentItem(id);
    }

    private void addPage(Bitmap bitmap) {
        if (viewList == null) {
            viewList = new ArrayList<>();
        }

        PhotoView view = new PhotoView(this);
        view.setBackgroundColor(Color.BLACK);
        view.setImageBitmap(bitmap);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        view.setOnViewTapListener(new PhotoTapBackListener(this));
        viewList.add(view);
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new PhotoPageChangeListener(this);

    @Override
    public void onBackPressed() {
        // From here Bimp refers to this activity's list objects, not to copies of them.
        Bimp.bmp = bmp;
        Bimp.drr = drr;
        Bimp.max = max;
        super.onBackPressed();
    }

    class PhotoPagerAdapter extends PagerAdapter {

        final PhotoActivity activity = PhotoActivity.this;
        private ArrayList<View> views;
        /**
         * Fixed at construction or by setListViews; adding to the views list alone does not change
         * the page count.
         */
        private int count = 0;

        public PhotoPagerAdapter(ArrayList<View> views) {
            this.views = views;
            count = views == null ? 0 : views.size();
        }

        public void setListViews(ArrayList<View> views) {
            this.views = views;
            count = views == null ? 0 : views.size();
        }

        @Override
        public int getCount() {
            return count;
        }

        /**
         * POSITION_NONE makes notifyDataSetChanged drop and re-instantiate every page.
         */
        @Override
        public int getItemPosition(Object object) {
            return PagerAdapter.POSITION_NONE;
        }

        /**
         * Removes the stored view for this position; the modulo keeps the index inside the list.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(views.get(position % count));
        }

        @Override
        public void finishUpdate(View container) {
        }

        /**
         * Reinstalls the tap listener on each instantiation, adds the stored view at index 0 and
         * returns that same view; an exception while adding is ignored, and the view is still
         * returned.
         */
        @Override
        public Object instantiateItem(View container, int position) {
            try {
                ((PhotoView) this.views.get(position % count)).setOnViewTapListener(new PhotoActivityTapListener(this));
                ((ViewPager) container).addView(views.get(position % count), 0);
            } catch (Exception ex) {

            }

            return views.get(position % count);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
