/*
 * Hosts three neighbor pages in a ViewPager, with a row of header tabs, red dots and dividers
 * above it. Tab flags run from 1 to 3 and map to pager positions 0 to 2. Header clicks and page
 * swipes both go through switchTab, which restyles the tabs, clears the chosen tab's unread
 * counter in MsgNotifyManager and moves the pager. A handler made in onCreate is registered with
 * PresenterDispatcher under its string form and for NeighborService events, and removed in
 * onDestroy; the fragments use that same string as their request tag.
 */
package com.obvilor.minius.menu.neighbor;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarano.lovershouse.R;
import com.obvilor.dispatcher.PresenterDispatcher;
import com.obvilor.minius.activitymanager.MyBaseFragment;
import com.obvilor.minius.activitymanager.MyBaseFragmentActivity;
import com.obvilor.minius.layoututils.SyncProgress;
import com.obvilor.minius.msgnotifymanager.MsgNotifyManager;
import com.obvilor.service.neighbor.NeighborService;

import java.util.ArrayList;
import java.util.List;

public class MenuNeighborActivity extends MyBaseFragmentActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    public static final byte FLAG_NEIGHBOR_MY_NEIGHBOR = 1;
    public static final byte FLAG_NEIGHBOR_ADD = 2;
    public static final byte FLAG_NEIGHBOR_DYNAMIC = 3;


    /**
     * Static, so it outlives any one activity instance: every switchTab writes it and every
     * onResume reopens it, so a new instance starts on the last tab that was shown.
     */
    public static int gStartFlag = FLAG_NEIGHBOR_MY_NEIGHBOR;

    List<MyBaseFragment> fragments;
    private ViewPager viewPager;
    private Handler handler;

    private TextView tabMyNeighbor;
    private TextView tabAddNeighbor;
    private TextView tabDynamic;

    private View dividerMyNeighbor;
    private View dividerAddNeighbor;
    private View dividerDynamic;

    private ImageView redDotMyNeighbor;
    private ImageView redDotAddNeighbor;
    private ImageView redDotDynamic;

    private TextView titleView = null;
    /**
     * Tab whose styling is active. It starts at 1, so when gStartFlag is also 1 the first
     * switchTab returns early and the first tab keeps the styling it was inflated with.
     */
    private int currentTab = FLAG_NEIGHBOR_MY_NEIGHBOR;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.menu_neighbor_layout);

        registerHandlers();
        initNavigationBar();
        initPager();
    }

    private void registerHandlers() {
        // The handler's toString is the registration key here and in onDestroy, and it is also
        // what the fragments' getRequestTag returns, so this one instance must be kept for the
        // activity's whole life.
        handler = new NeighborMessageHandler(this);
        PresenterDispatcher.getInstance().registerRespondHandler(handler.toString(), handler);
        PresenterDispatcher.getInstance().followEvent(NeighborService.class.getCanonicalName(), handler);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not only the first, so coming back to the screen clears the
        // current tab's counter again.
        switchTab(gStartFlag);
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Instance state is intentionally not saved.
    }

    @Override
    public void onDestroy() {
        // Removal has to use the same key and the same handler instance as registerHandlers, or it
        // will not match the registration.
        PresenterDispatcher.getInstance().unRegisterRespondHandler(handler.toString());
        PresenterDispatcher.getInstance().unFollowEvent(NeighborService.class.getCanonicalName(), handler);
        super.onDestroy();
    }

    /**
     * Read by the fragments, whose request tags come from this handler's string form.
     */
    public Handler getActivityHandler() {
        return handler;
    }

    private void initNavigationBar() {
        this.findViewById(R.id.common_navigationbar_leftImageView).setOnClickListener(new BackClickListener(this));

        this.findViewById(R.id.common_navigationbar_rightImageView).setVisibility(View.GONE);

        titleView = (TextView)this.findViewById(R.id.common_navigationbar_title);
        titleView.setText("邻居");
    }

    private void initPager() {
        initTabs();

        viewPager = (ViewPager)this.findViewById(R.id.menu_neighbor_vp);

        fragments = new ArrayList<>();

        MenuNeighborMyNeighborFragment myNeighborFragment = new MenuNeighborMyNeighborFragment();
        MenuNeighborAddNeighborFragment addNeighborFragment = new MenuNeighborAddNeighborFragment();
        MenuNeighborDynamicFragment dynamicFragment = new MenuNeighborDynamicFragment();

        fragments.add(myNeighborFragment);
        fragments.add(addNeighborFragment);
        fragments.add(dynamicFragment);

        NeighborPagerAdapter adapter = new NeighborPagerAdapter(getSupportFragmentManager(), fragments);

        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(this);
    }

    private void initTabs() {
        tabMyNeighbor = (TextView)this.findViewById(R.id.menu_neighbor_header_item_1);
        tabMyNeighbor.setOnClickListener(this);
        tabAddNeighbor = (TextView)this.findViewById(R.id.menu_neighbor_header_item_2);
        tabAddNeighbor.setOnClickListener(this);
        tabDynamic = (TextView)this.findViewById(R.id.menu_neighbor_header_item_3);
        tabDynamic.setOnClickListener(this);

        dividerMyNeighbor = this.findViewById(R.id.menu_neighbor_header_divider_1);
        dividerAddNeighbor = this.findViewById(R.id.menu_neighbor_header_divider_2);
        dividerDynamic = this.findViewById(R.id.menu_neighbor_header_divider_3);

        redDotMyNeighbor = (ImageView)this.findViewById(R.id.menu_neighbor_header_item_red_dot_1);
        redDotAddNeighbor = (ImageView)this.findViewById(R.id.menu_neighbor_header_item_red_dot_2);
        redDotDynamic = (ImageView)this.findViewById(R.id.menu_neighbor_header_item_red_dot_3);

        // Dots are only switched on here, from the counts at creation time; clearRedDot is what
        // hides them.
        refreshRedDots();
    }

    private void refreshRedDots() {

        // A count above zero shows the dot; zero or less leaves the dot as it was inflated.
        if (MsgNotifyManager.getInstance(this).getNeighbor_newNeighbor() > 0) {
            redDotMyNeighbor.setVisibility(View.VISIBLE);
        }

        if (MsgNotifyManager.getInstance(this).getNeighbor_newInvite() > 0) {
            redDotAddNeighbor.setVisibility(View.VISIBLE);
        }

        if (MsgNotifyManager.getInstance(this).getNeighbor_newMoment() > 0) {
            redDotDynamic.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides one tab's dot and sets its counter to zero; a flag outside 1 to 3 changes nothing.
     */
    private void clearRedDot(int flag) {
        if (FLAG_NEIGHBOR_MY_NEIGHBOR == flag) {
            redDotMyNeighbor.setVisibility(View.GONE);
            MsgNotifyManager.getInstance(this).setNeighbor_newNeighbor(0);
        } else if (FLAG_NEIGHBOR_ADD == flag) {
            redDotAddNeighbor.setVisibility(View.GONE);
            MsgNotifyManager.getInstance(this).setNeighbor_newInvite(0);
        } else if (FLAG_NEIGHBOR_DYNAMIC == flag) {
            redDotDynamic.setVisibility(View.GONE);
            MsgNotifyManager.getInstance(this).setNeighbor_newMoment(0);
        }
    }

    /**
     * Example: tapping the third header while on tab 1 sets gStartFlag to 3, clears the third dot,
     * gives tab 1 the inactive color and hides its divider, highlights tab 3, then moves the pager
     * to position 2.
     */
    private void switchTab(int newFlag) {
        gStartFlag = newFlag;

        // The dot is cleared before the early return, so reselecting the tab that is already open
        // still marks its items as seen.
        clearRedDot(gStartFlag);

        if (currentTab == newFlag) return;
        // Leaving a tab also zeroes its counter, so items that arrived while it was open are not
        // flagged again.
        switch (currentTab) {
            case FLAG_NEIGHBOR_MY_NEIGHBOR:
                MsgNotifyManager.getInstance(this).setNeighbor_newNeighbor(0);
                tabMyNeighbor.setTextColor(0xFF808080);
                dividerMyNeighbor.setVisibility(View.INVISIBLE);
                break;

            case FLAG_NEIGHBOR_ADD:
                MsgNotifyManager.getInstance(this).setNeighbor_newInvite(0);
                tabAddNeighbor.setTextColor(0xFF808080);
                dividerAddNeighbor.setVisibility(View.INVISIBLE);
                break;

            case FLAG_NEIGHBOR_DYNAMIC:
                MsgNotifyManager.getInstance(this).setNeighbor_newMoment(0);
                tabDynamic.setTextColor(0xFF808080);
                dividerDynamic.setVisibility(View.INVISIBLE);
                break;

            default:
                break;
        }

        switch (newFlag) {
            case FLAG_NEIGHBOR_MY_NEIGHBOR:
                tabMyNeighbor.setTextColor(0xFFF96282);
                dividerMyNeighbor.setVisibility(View.VISIBLE);
                break;

            case FLAG_NEIGHBOR_ADD:
                tabAddNeighbor.setTextColor(0xFFF96282);
                dividerAddNeighbor.setVisibility(View.VISIBLE);
                break;

            case FLAG_NEIGHBOR_DYNAMIC:
                tabDynamic.setTextColor(0xFFF96282);
                dividerDynamic.setVisibility(View.VISIBLE);
                break;

            default:
                break;
        }

        // currentTab is updated before the pager moves, so if the pager reports the change through
        // onPageSelected, the nested switchTab call with the same flag stops at the early return.
        currentTab = newFlag;
        // Flags are 1-based and pager positions 0-based, so flag 3 becomes position 2.
        viewPager.setCurrentItem(newFlag - 1, true);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Positions 0 to 2 become flags 1 to 3; a swipe to the middle page calls switchTab(2).
        switchTab(position + 1);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View view) {
        // Views other than the three headers fall to default and are ignored.
        switch (view.getId()) {
            case R.id.menu_neighbor_header_item_1:
                switchTab(FLAG_NEIGHBOR_MY_NEIGHBOR);
                break;

            case R.id.menu_neighbor_header_item_2:
                switchTab(FLAG_NEIGHBOR_ADD);
                break;

            case R.id.menu_neighbor_header_item_3:
                switchTab(FLAG_NEIGHBOR_DYNAMIC);
                break;

            default:
                break;
        }
    }

    /**
     * The progress indicator is shown anchored to the title view; false dismisses it without
     * passing this activity.
     */
    void setSyncProgressVisible(boolean show) {
        if (show)
            SyncProgress.showSyncProgress(this, titleView);
        else
            SyncProgress.dismissSyncProgress();
    }
}
