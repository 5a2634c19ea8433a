/*
 * Image carousel that appears endless: the adapter reports a huge page count and maps each
 * position back to an image by modulo, with up to nine indicator dots and an optional timed
 * auto-advance. The page listener sets scrolling and lastScrollTime, which the overridden
 * setCurrentItem reads, so a move goes through only during a scroll or delayTime ms after the last
 * one. setDelayTime starts a posted loop that advances one page per tick.
 */
package com.obvilor.minius.layoututils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.brarano.lovershouse.R;
import com.obvilor.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class XNViewPager extends ViewPager
{
    private ImagePagerAdapter adapter;

    private boolean autoScrollEnabled = false;
    /**
     * 11111 also marks the delay as unset; setDelayTime acts only while the field still holds that
     * value.
     */
    private int delayTime = 11111;
    long lastScrollTime = 0;
    /**
     * Set by onPageScrolled and cleared by the next scroll-state change or a delayed reset.
     */
    boolean scrolling = false;
    private List<ImageView> dots = new ArrayList<ImageView>();
    /**
     * Raw adapter position; dot and location lookups reduce it modulo imageCount.
     */
    int currentPage = 0;
    private  int pageCount = 0;
    /**
     * Size of the caller's list; with two images the adapter holds four views but this stays 2, so
     * the dots follow the originals.
     */
    private int imageCount = 0;

    public XNViewPager(Context context, AttributeSet attrs) { super(context, attrs); setupPageListener(); }
    public XNViewPager(Context context) { super(context); setupPageListener(); }
    private void setupPageListener()
    {
        addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { scrolling = true; }
            @Override
            public void onPageSelected(int position) { setCurSelectedPage(position); }
            @Override
            public void onPageScrollStateChanged(int state)
            {
                if (scrolling) {
                    lastScrollTime = new Date().getTime();
                    scrolling = false;
                }
            }
        });
    }

    public void setListData(List<ImageView> views)
    {
        // Needs the pager to be in a parent ViewGroup already, since that parent receives the dot
        // row.
        ensureDots();

        adapter = new ImagePagerAdapter(views);
        imageCount = views.size();
        setPagerSize(views.size());
        setAdapter(adapter);

        // Starts far from zero so the user can swipe backwards: with 3 images, currentPage 0
        // becomes 1000, the item is 3000, and 3000 % 3 = 0 is the first image.
        currentPage += 1000;
        setCurrentItem(currentPage * views.size());
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged()
    {
        adapter.notifyDataSetChanged();
    }

    /**
     * After one second, setCurrentItem applies its delay check again unless a scroll is underway.
     */
    private void resetScrollFlagLater()
    {
        postDelayed(new Runnable()
        {
            @Override
            public void run() { scrolling = false; }
        }, 1000);
    }

    /**
     * Each tick tries to move one page forward and posts the next tick after delayTime + 1000 ms,
     * e.g. every 6 s for a delay of 5000; the loop stops once autoScrollEnabled is false.
     */
    final void scheduleAutoScroll()
    {
        if (autoScrollEnabled) {
            postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    if (!scrolling) {
                        setCurrentItem(currentPage + 1, true);
                    }
                    scheduleAutoScroll();
                }
            }, delayTime + 1000);
        }
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll)
    {
        final long now = new Date().getTime();
        // With delayTime 5000, a call 2000 ms after the last scroll is dropped, while one 6000 ms
        // after goes through and restamps the time.
        if (scrolling || delayTime <= now - lastScrollTime)
        {
            lastScrollTime = now;
            super.setCurrentItem(item, smoothScroll);
        }
    }

    /**
     * Acts only while delayTime is still 11111, normally on the first call; later calls, even
     * after resetDelayTime, change nothing.
     */
    public void setDelayTime(int pDelayTime)
    {
        if(11111 == delayTime)
        {
            delayTime = pDelayTime;
            autoScrollEnabled = true;
            resetScrollFlagLater();
            scheduleAutoScroll();
        }
    }

    /**
     * A tick already posted still runs once, then does not reschedule.
     */
    public void resetDelayTime()
    {
        autoScrollEnabled = false;
    }

    private void setPagerSize(int size)
    {
        if(size > 9)
        {
            size = 9;
        }
        pageCount = size;
        for (int i = 0;i < pageCount; i++)
        {
            dots.get(i).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Divides by imageCount, which is zero until setListData has run.
     */
    public int getCurSelectedLocation()
    {
        return currentPage % imageCount;
    }

    /**
     * E.g. with 12 images, page 10 gives index 10, which is past the nine dots, so no dot changes.
     */
    private void setDotEnabled(int page, boolean enabled)
    {
        int index = page % imageCount;
        if (index < pageCount) dots.get(index).setEnabled(enabled);
    }

    /**
     * The disabled dot marks the current page; nothing happens while pageCount is 0, as before
     * setListData.
     */
    final void setCurSelectedPage(int page)
    {
        if(pageCount > 0)
        {
            setDotEnabled(currentPage, true);
            setDotEnabled(page, false);
            currentPage = page;
        }
    }

    /**
     * The first call builds nine hidden dots in a row that uses RelativeLayout bottom alignment;
     * later calls just hide them so setPagerSize can show the right number.
     */
    private void ensureDots()
    {
        if(dots.size() <= 0)
        {
            ViewGroup parent = (ViewGroup) getParent();

            LinearLayout linearLayout = new LinearLayout(getContext());
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,
                    RelativeLayout.TRUE);
            linearLayout.setLayoutParams(layoutParams);
            for (int i = 0; i < 9; i++)
            {
                ImageView dot = new ImageView(getContext());
                int padding = ScreenUtils.dip2px(getContext(), 5);
                dot.setPadding(padding, padding, padding, padding);
                dot.setImageResource(R.drawable.launch_guide_dot_selector);
                dot.setClickable(true);
                // Hide
                dot.setVisibility(View.GONE);

                linearLayout.addView(dot);
                dots.add(dot);
            }
            parent.addView(linearLayout);
        }
        else
        {
            for(ImageView dot : dots)
            {
                dot.setVisibility(View.GONE);
            }
        }
    }

    class ImagePagerAdapter extends PagerAdapter
    {

        List<ImageView> images;

        public ImagePagerAdapter(List<ImageView> views)
        {
            // With two images, the pages on both sides of the current one would need the same
            // view, which can sit in only one place; two copies give four distinct views.
            if(2 == views.size())
            {
                images = new ArrayList<ImageView>();
                images.add(views.get(0));
                images.add(views.get(1));

                // 第一个界面
                final ImageView first = new ImageView(getContext());
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN)
                {
                    first.setBackground(views.get(0).getBackground());
                }
                else
                {
                    first.setBackgroundDrawable(views.get(0).getBackground());
                }
                setImageWithRetry(first, views.get(0), 0);
                // Clicks on a copy are forwarded to its original.
                first.setOnClickListener(new OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        final ImageView iv = images.get(0);
                        iv.performClick();
                    }
                });
                images.add(first);

                // 第二个页面
                final ImageView second = new ImageView(getContext());
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN)
                {
                    second.setBackground(views.get(1).getBackground());
                }
                else
                {
                    second.setBackgroundDrawable(views.get(1).getBackground());
                }
                setImageWithRetry(second, views.get(1), 0);
                second.setOnClickListener(new OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        final ImageView iv = images.get(1);
                        iv.performClick();
                    }
                });
                images.add(second);
            }
            else
            {
                images = views;
            }
        }

        /**
         * Posts retries until resource has a drawable, waiting 1000 * delay ms and raising delay
         * by 2 each time: starting from 0, the waits are 0, 2, 4, 6, 8 and 10 s, after which it
         * gives up because delay exceeds 10.
         */
        final void setImageWithRetry(final ImageView container, final ImageView resource, final int delay)
        {
            if(10 >= delay)
            {
                Drawable drawable = resource.getDrawable();
                if (drawable == null)
                {
                    container.postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            setImageWithRetry(container, resource, delay + 2);
                        }
                    }, 1000 * delay);
                }
                else
                {
                    container.setImageDrawable(drawable);
                }
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position)
        {
            int actualPosition = (position + images.size()) % images.size();
            View iv = images.get(actualPosition);
            // destroyItem leaves views attached, so the view is detached first; adding a child
            // that still has a parent throws.
            container.removeView(iv);
            container.addView(iv);
            return iv;
        }

        @Override
        public int getItemPosition(Object object)
        {
            // Forces every page to be rebuilt on notifyDataSetChanged.
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) { }

        /**
         * One image reports 1, so it cannot be swiped; two or more give near-endless paging.
         */
        @Override
        public int getCount()
        {
            // An empty list reports 0, so instantiateItem is never asked for a page.
            return images == null || 1 < images.size() ? Integer.MAX_VALUE-1 : images.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1)
        {
            return arg0 == arg1;
        }
    }
}
