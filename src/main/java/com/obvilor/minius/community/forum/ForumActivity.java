/*
 * Forum screen with two post tabs (hot and newest) in a ViewPager, a right-hand drawer with the
 * user's photo, forum name and menu, and a message-count badge in the title bar. onCreate
 * registers a ForumHandler with PresenterDispatcher under the handler's toString key, builds the
 * views, then sends requests tagged with that key. Replies return through handleRespond, which
 * updates BBSCommonInfo, the drawer adapter and the badge. A Timer runs NewMsgNumTask repeatedly,
 * and EventBus delivers uploaded-post and name-change events. onDestroy undoes the handler
 * registration, the EventBus subscription and the timer.
 */
package com.obvilor.minius.community.forum;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarano.lovershouse.R;
import com.obvilor.common.GlobalApp;
import com.obvilor.common.UserProfile;
import com.obvilor.dispatcher.PresenterDispatcher;
import com.obvilor.dispatcher.ServiceDispatcher;
import com.obvilor.eventbus.bbs.ModifyBBSNameSuccEvent;
import com.obvilor.eventbus.bbs.UploadPostSuccEvent;
import com.obvilor.minius.activitymanager.MyBaseActionBarActivity;
import com.obvilor.minius.community.BBSCommonInfo;
import com.obvilor.minius.community.CommunityNameModifier;
import com.obvilor.minius.community.forum.drawer.DrawerListAdapter;
import com.obvilor.minius.community.forum.drawer.DrawerListItemStruct;
import com.obvilor.minius.community.forum.hotpost.HotPostFragment;
import com.obvilor.minius.community.forum.mycollection.MyCollectionActivity;
import com.obvilor.minius.community.forum.mypost.MyPostActivity;
import com.obvilor.minius.community.forum.newestpost.NewPostFragment;
import com.obvilor.minius.community.forum.principle.SquarePrincipleActivity;
import com.obvilor.minius.community.message.CommunityMessageActivity;
import com.obvilor.minius.layoututils.ColorSettableImageView;
import com.obvilor.minius.layoututils.CustomProgressHUDManager;
import com.obvilor.service.BaseEvent;
import com.obvilor.service.Transaction;
import com.obvilor.service.bbs.BBSDataStruct;
import com.obvilor.service.bbs.BBSMsgService;
import com.obvilor.service.bbs.BBSPostService;
import com.obvilor.service.bbs.BBSUserInfoService;
import com.obvilor.utils.ScreenUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 论坛界面Activity
 */

public class ForumActivity extends MyBaseActionBarActivity implements ForumHandler.RespondHandler {

    /**
     * 侧边栏相关属性
     */
    private ActionBarDrawerToggle drawerToggle;
    /**
     * The drawer sits at the right edge, so it is opened and closed here with Gravity.RIGHT.
     */
    DrawerLayout drawerLayout;
    private ListView drawerListView;
    /**
     * This is the adapter behind drawerListView; handleRespond pushes the candy and new-message
     * counts into it.
     */
    DrawerListAdapter drawerAdapter;


    private View navigationBar;
    private ForumPagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;
    private BBSPagerAdapter pagerAdapter;
    /**
     * Title-bar badge that stays invisible until a GetNewMsgNum reply reports a count above zero.
     */
    TextView msgNumTextView;
    LinearLayout contentLayout;
    /**
     * 每个fragment类。
     */
    public Fragment[] mFragments; //保存每个Tab标签页的Fragment。
    /**
     * Forum name in the drawer header. setBbsName2 writes it in white, while the placeholder text
     * keeps the layout's own colour.
     */
    private TextView bbsNameTextView;

    /**
     * Its toString is the key used both to register with PresenterDispatcher and to tag outgoing
     * requests, so replies are routed back to this handler.
     */
    public ForumHandler mHandler; //消息处理器。

    int selectedIndex = 0;
    /**
     * Set to the wall-clock time in milliseconds each time an UploadPostSuccEvent arrives.
     */
    long lastUploadTime = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.community_forum_activity_layout);
        // Order matters here. The handler must be registered before initData sends requests under
        // its key, and the views must exist before handleRespond writes to drawerAdapter or the
        // badge.
        initHandler();
        initViews();

        //发送请求更新状态
        initData();
    }

    /**
     * 返回时，如果drawerLayout是打开的，需要关闭。
     */
    @Override
    public void onBackPressed() {
        // Back first closes an open drawer instead of leaving the screen.
        if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            drawerLayout.closeDrawer(Gravity.RIGHT);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

        // Every time the window gains focus, this makes sure both tab fragments exist.
        // prepareFragment only fills empty slots, so repeated calls create nothing new.
        if (hasFocus) {
            // Matches the two titles in BBSPagerAdapter and the two slots of mFragments.
            int pageCount = 2;
            for (int index = 0; index < pageCount; index++) {
                prepareFragment(index);
            }
        }
        super.onWindowFocusChanged(hasFocus);
    }

    //初始化网络请求。
    private void initData() {
        // Shows a progress HUD, then requests the user's forum profile. The reply arrives in
        // handleRespond as a GetMyInfo event.
        CustomProgressHUDManager.getInstance().show(this, "", 60);
        BBSUserInfoService.GetMyInfo requestMyInfoCmd = new BBSUserInfoService.GetMyInfo();
        ServiceDispatcher.getInstance().userRequestTransaction(requestMyInfoCmd.toJSONObject(mHandler.toString()));

        // Subscribes the two onUserEvent methods below; onDestroy unregisters them.
        EventBus.getDefault().register(this);

        refreshTimer = new Timer();
        // The first run comes after 3 seconds, then every 30 seconds after that. The task runs on
        // the Timer's own background thread, not the UI thread.
        refreshTimer.schedule(refreshTask, 3000, 30 * 1000);

        // Sends a request only when BBSCommonInfo holds a topic.
        requestTopicRule();
    }

    //初始化信息处理器。
    private void initHandler() {
        // The handler gets this activity as its RespondHandler, so dispatched replies reach
        // handleRespond.
        mHandler = new ForumHandler(this);
        PresenterDispatcher.getInstance().registerRespondHandler(mHandler.toString(), mHandler);
    }

    //初始化页面。
    private void initViews() {
        initNavigationBar(); //初始化标题导航栏。
        // initViewPager calls tabStrip.setViewPager, so initNavigationBar must run first to create
        // tabStrip.
        initViewPager(); //初始化viewpager。
        initDrawer(); //初始化侧边栏菜单。
        initContentLayout();
    }

    //初始化导航栏。
    private void initNavigationBar() {
        navigationBar = findViewById(R.id.community_forum_navigationbar);
        tabStrip = (ForumPagerSlidingTabStrip) navigationBar.findViewById(R.id.community_forum_tabs);

        ImageView back_iv = (ImageView) navigationBar.findViewById(R.id.community_forum_navigationbar_leftImageView);
        RelativeLayout drawerImageRL = (RelativeLayout) navigationBar.findViewById(R.id.community_forum_navigationbar_drawermenu_rl);
        ColorSettableImageView editImageView = (ColorSettableImageView) navigationBar.findViewById(R.id.community_forum_navigationbar_editImageView);
        msgNumTextView = (TextView) navigationBar.findViewById(R.id.community_forum_navigationbar_msg_num_tv);
        msgNumTextView.setVisibility(View.INVISIBLE);

        // Tab changes on the strip are also reported to PageSelectedStatListener.
        tabStrip.setPostOnPageSelectedListener(new PageSelectedStatListener(this));

        // When BBSCommonInfo marks the user as forbidden, the publish icon is tinted opaque grey.
        // Its click listener is still attached below.
        if(BBSCommonInfo.getInstance().isForbidden())
        {
            int filterColor = 0xFF888888;
            editImageView.setColor(filterColor);
        }

        // The back, drawer and publish taps go to small listener classes that each hold this
        // activity.
        back_iv.setOnClickListener(new BackClickListener(this));
        drawerImageRL.setOnClickListener(new MyInfoClickListener(this));
        editImageView.setOnClickListener(new PublishClickListener(this));
    }

    //初始化viewPager。
    private void initViewPager() {
        viewPager = (ViewPager) findViewById(R.id.community_forum_pager_vp);
        // Uses the support FragmentManager. The adapter's getItem and instantiateItem keep
        // mFragments filled.
        pagerAdapter = new BBSPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        int margin = 0;
        viewPager.setPageMargin(margin);
        tabStrip.setViewPager(viewPager);
        tabStrip.setVisibility(View.VISIBLE);
        // Two slots, one per tab: index 0 holds hot posts and index 1 holds newest posts. They are
        // filled lazily by prepareFragment.
        mFragments = new Fragment[2];

    }

    private void initContentLayout() {
        contentLayout = (LinearLayout) findViewById(R.id.community_forum_content_ll);
    }

    //初始化侧边栏菜单。
    private void initDrawer() {
        drawerLayout = (DrawerLayout) findViewById(R.id.community_forum_drawer_layout);
        drawerListView = (ListView) findViewById(R.id.community_forum_drawer_right_drawer);
        // The header is inflated without a parent and added as a list header, which shifts every
        // list position by one.
        View drawerHeader = getLayoutInflater().inflate(R.layout.community_forum_drawer_navigationbar_layout, null);

        ImageView photoIV = (ImageView)drawerHeader.findViewById(R.id.community_user_head_photo_iv);
        // The head photo is requested at 60dp square, converted to pixels. If no bitmap comes
        // back, a default photo is chosen by the user's gender.
        Bitmap bitmap = UserProfile.getMyHeadPhotoBitmap(ScreenUtils.dip2px(ForumActivity.this, 60), ScreenUtils.dip2px(ForumActivity.this, 60));
        photoIV.setImageBitmap(bitmap);
        if(bitmap == null)
            if(GlobalApp.getUserProfile().isMale())
                photoIV.setImageResource(R.drawable.user_default_boy_photo);
            else
                photoIV.setImageResource(R.drawable.user_default_girl_photo);

        bbsNameTextView = (TextView) drawerHeader.findViewById(R.id.community_user_bbsname_tv);
        // Shows a prompt instead of the stored name when that name is the default or invalid.
        if (CommunityNameModifier.isDefaultOrInvalidBBSName())
            bbsNameTextView.setText("请设置昵称");
        else {
            setBbsName2(BBSCommonInfo.getInstance().getBbsName());
        }
        ((RelativeLayout) drawerHeader.findViewById(R.id.community_user_bbsname_rl)).setOnClickListener(new ModifyBBSNameOnClickListener());
        ((ImageView) drawerHeader.findViewById(R.id.community_bbsname_editIcon_iv)).setOnClickListener(new ModifyBBSNameOnClickListener());
        // The header is added before setAdapter. ListView then wraps the adapter in a
        // HeaderViewListAdapter, which selectDrawerItem unwraps.
        drawerListView.addHeaderView(drawerHeader);
        drawerAdapter = new DrawerListAdapter(this);
        drawerListView.setAdapter(drawerAdapter);
        drawerListView.setOnItemClickListener(new DrawerItemClickListener());
        // The drawer's message count starts at zero until the first GetNewMsgNum reply.
        drawerAdapter.updateNewMsgNum(0);

        // ActionBarDrawerToggle ties together the the proper interactions
        // between the sliding drawer and the action bar app icon
        drawerToggle = new ForumDrawerToggle(
                this,                    /* host Activity */
                this,
                drawerLayout,                    /* DrawerLayout object */
                null,                    /* nav drawer image to replace 'Up' caret */
                R.string.community_forum_drawer_open,  /* "open drawer" description for accessibility */
                R.string.community_forum_drawer_close  /* "close drawer" description for accessibility */);
        // The toggle receives the drawer's open and close callbacks.
        drawerLayout.setDrawerListener(drawerToggle);
        // A negative position does nothing, so this call leaves every item unselected.
        selectDrawerItem(-1);
    }

    /**
     * Shows a real forum name in opaque white, unlike the placeholder text that initDrawer may
     * set.
     */
    private void setBbsName2(String bbsNameStr) {
        bbsNameTextView.setText(bbsNameStr);
        bbsNameTextView.setTextColor(0xFFFFFFFF);
    }

    //点击侧边栏的响应按钮。
    private void selectDrawerItem(int position) {
        // Positions arrive with the header already subtracted. Anything below 0, meaning the
        // header itself or the -1 from initDrawer, is ignored.
        if (position >= 0) {
            // Highlight the selected item
            drawerListView.setItemChecked(position, true);
            // getAdapter returns the header wrapper, so the real DrawerListAdapter is unwrapped to
            // read its item list.
            HeaderViewListAdapter headerAdapter = (HeaderViewListAdapter) drawerListView.getAdapter();
            DrawerListAdapter realAdapter = (DrawerListAdapter) headerAdapter.getWrappedAdapter();
            List drawerList = realAdapter.getDrawerList();
            DrawerListItemStruct drawerListItemStruct = (DrawerListItemStruct) drawerList.get(position);
            String leftStr = drawerListItemStruct.getLeftText();
            Intent intent;
            // Cases 1 to 4 open sub-screens with a slide-in-from-right animation. Position 0 and
            // any other value do nothing.
            switch (position) {
                case 1: //我的帖子
                    intent = new Intent();
                    intent.setClass(this, MyPostActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.enter_screen_in_from_right, R.anim.exit_screen_out_to_left);
                    break;
                case 2: //我的收藏
                    intent = new Intent();
                    intent.setClass(this, MyCollectionActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.enter_screen_in_from_right, R.anim.exit_screen_out_to_left);
                    break;
                case 3: //消息
                    intent = new Intent(ForumActivity.this, CommunityMessageActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.enter_screen_in_from_right, R.anim.exit_screen_out_to_left);
                    // ClearNewMsgRunnable is posted to run one second later on mHandler, after the
                    // message screen has been started.
                    mHandler.postDelayed(new ClearNewMsgRunnable(this), 1000);
                    break;
                case 4: //广场原则
                    intent = new Intent();
                    intent.setClass(this, SquarePrincipleActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.enter_screen_in_from_right, R.anim.exit_screen_out_to_left);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 为ViewPager准备Fragment类。
     *
     * @param position 要准备的Fragment的位置。
     */
    private void prepareFragment(int position) {
        // A fragment is created only for an empty slot, so existing or restored fragments are
        // kept. Positions other than 0 and 1 are ignored.
        if (position == 0 && mFragments[position] == null) { //热门帖子页面
            mFragments[0] = new HotPostFragment();
        } else if (1 == position && mFragments[position] == null) { //最新帖子页面
            mFragments[1] = new NewPostFragment();
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // 如果你打算做一个应用抽屉，你应该建立一个调用的ActionBarDrawerToggle syncState( )
        // in onPostCreate()方法，以同步调用的切换图标状态之后的活动的onRestoreInstanceState(束)。
        if (drawerToggle != null)
            drawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // 将任何配置更改传递到抽屉切换
        if (drawerToggle != null)
            drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Teardown mirrors setup. It stops EventBus delivery, drops the PresenterDispatcher
        // registration under the same key, then cancels the timer.
        EventBus.getDefault().unregister(this);

        PresenterDispatcher.getInstance().unRegisterRespondHandler(mHandler.toString());
        if(refreshTimer != null)
            refreshTimer.cancel();
        super.onDestroy();
    }

    //物理键事件
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        // Only the first back press (repeat count 0) is handled here, running onBackPressed plus a
        // slide-out-to-right animation. Held-key repeats and all other keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackPressed();
            this.overridePendingTransition(R.anim.enter_screen_in_from_left, R.anim.exit_screen_out_to_right);
            handled = true;
        }
        if (!handled)
            handled = super.onKeyDown(keyCode, event);
        return handled;
    }

    /**
     * 事件响应处理函数。
     *
     * @param event
     */
    @Override
    public void handleRespond(BaseEvent event) {
        // Each reply type is matched with instanceof. Any exception thrown while handling a reply
        // is printed and swallowed, so the screen keeps running.
        try {
            if (event instanceof BBSUserInfoService.GetMyInfo) {
                BBSUserInfoService.GetMyInfo realEvent = (BBSUserInfoService.GetMyInfo) event;
                // A failed request or an empty name leaves the stored info unchanged.
                if (realEvent.mStatus == Transaction.Status.FAIL)
                    return;
                if (TextUtils.isEmpty(realEvent.mResultMyInfo.mName)) {
                    return;
                }
                // Stores the name and forbidden flag in BBSCommonInfo, and passes the candy count
                // to the drawer.
                BBSCommonInfo.getInstance().setBbsName(realEvent.mResultMyInfo.mName);
                BBSCommonInfo.getInstance().setIsForbidden(realEvent.mResultMyInfo.mIsForbidden);
                drawerAdapter.updateCandyNum(realEvent.mResultMyInfo.mCandy);
            } else if (event instanceof BBSUserInfoService.ModifyName) {
                BBSUserInfoService.ModifyName realEvent = (BBSUserInfoService.ModifyName) event;
                // On failure, a known reason code picks the message shown in the edit dialog. An
                // unrecognised reason shows no message.
                if (realEvent.mStatus == Transaction.Status.FAIL) {
                    if (realEvent.mResultFailed) {
                        if (BBSDataStruct.MODIFY_NAME_EXISTED.equals(realEvent.mResultFailedReason))
                            CommunityNameModifier.getEditDialog().notifyResultChanged(false, "有人抢先用了这个名字，换个试试吧");
                        else if (BBSDataStruct.MODIFY_NAME_SENSITIVE.equals(realEvent.mResultFailedReason))
                            CommunityNameModifier.getEditDialog().notifyResultChanged(false, "名字包含敏感词汇，修改失败");
                        else if (BBSDataStruct.MODIFY_NAME_SERVER_EXCEPTION.equals(realEvent.mResultFailedReason))
                            CommunityNameModifier.getEditDialog().notifyResultChanged(false, "服务器错误，修改失败");
                    }
                } else {
                    // On success, BBSCommonInfo stores the name from the reply, while the header
                    // shows the dialog's current text.
                    if (!realEvent.mResultFailed) {
                        BBSCommonInfo.getInstance().setBbsName(realEvent.mName);
                        setBbsName2(CommunityNameModifier.getEditDialog().getContentText());
                        CommunityNameModifier.getEditDialog().notifyResultChanged(true, null);
                    }
                }
            } else if (event instanceof BBSMsgService.GetNewMsgNum) {
                BBSMsgService.GetNewMsgNum newEvent = (BBSMsgService.GetNewMsgNum) event;
                if (newEvent.mStatus == Transaction.Status.FAIL)
                    return;

                // The drawer always gets the count. The badge shows the exact number, so 3 gives
                // "3". Zero or less hides the badge with INVISIBLE, which keeps its layout space.
                drawerAdapter.updateNewMsgNum(newEvent.mResultNum);
                if (newEvent.mResultNum > 0) {
                    msgNumTextView.setText(Integer.toString(newEvent.mResultNum));
                    msgNumTextView.setVisibility(View.VISIBLE);
                } else {
                    msgNumTextView.setVisibility(View.INVISIBLE);
                }

            } else if (event instanceof BBSPostService.GetRuleInfoByTopicId) {
                // Rule replies exist only when requestTopicRule found a topic.
                applyRuleInfo((BBSPostService.GetRuleInfoByTopicId) event);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Created in initData and cancelled in onDestroy.
     */
    private Timer refreshTimer;
    /**
     * Built along with the activity. A TimerTask can be scheduled only once, so this instance must
     * not be handed to a second Timer.
     */
    private TimerTask refreshTask = new NewMsgNumTask(this);

    private void requestTopicRule() {
        if (!TextUtils.isEmpty(BBSCommonInfo.getInstance().getTopic())) {
            BBSPostService.GetRuleInfoByTopicId getRuleReq = new BBSPostService.GetRuleInfoByTopicId();
            getRuleReq.mReq_topicId = BBSCommonInfo.getInstance().getTopic();
            ServiceDispatcher.getInstance().userRequestTransaction(getRuleReq.toJSONObject(mHandler.toString()));
        }
    }

    private void applyRuleInfo(BBSPostService.GetRuleInfoByTopicId event) {
        // Only a successful reply updates the cached rule text and icon fields.
        if (Transaction.Status.SUCCESS == event.mStatus) {
            BBSCommonInfo.getInstance().setRuleContent(event.mRes_ruleComtent);
            BBSCommonInfo.getInstance().setRuleImgHost(event.mRes_iconHost);
            BBSCommonInfo.getInstance().setRuleImgName(event.mRes_iconName);

            // The instanceof test also rules out a null slot, so the banner refresh happens only
            // if the hot-post fragment has already been created.
            if (mFragments[0] instanceof HotPostFragment) {
                HotPostFragment fragment = (HotPostFragment) mFragments[0];
                fragment.refreshBannerRuleImg();
            }
        }
    }

    /**
     * PagerAdapter
     *
     */
    public class BBSPagerAdapter extends FragmentPagerAdapter {
        /**
         * getCount returns the length of this array, so titles and mFragments must stay the same
         * length.
         */
        private final String[] titles = {"热门", "最新"};

        public BBSPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public Fragment getItem(int position) {
            // Guards against positions beyond the two slots of mFragments.
            if (position >= 2) {
                return null;
            }

            // prepareFragment only fills an empty slot, so later calls return the same instance.
            prepareFragment(position);
            return mFragments[position];
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Keep mFragments pointing at the fragment the pager actually shows, including ones
            // restored by the FragmentManager.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            mFragments[position] = fragment;
            return fragment;
        }

    }

    //侧边栏的点击响应类。
    private class DrawerItemClickListener implements ListView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView parent, View view, int position, long id) {
            //注意，此处的position包含了header，需要减1。
            ForumActivity.this.selectDrawerItem(position - 1);
        }
    }


    /**
     * Runs on the posting thread. It records the upload time, hands the new post to the
     * newest-post fragment in slot 1, and switches to that tab if the hot tab (index 0) is
     * showing.
     */
    @Subscribe(threadMode = ThreadMode.PostThread)
    public void onUserEvent(UploadPostSuccEvent uploadPostSuccEvent) {

        lastUploadTime = System.currentTimeMillis();
        ((NewPostFragment)mFragments[1]).addUploadedPost(uploadPostSuccEvent.mPost);

        int curTabIndex = tabStrip.getCurPosition();
        if(curTabIndex == 0){
            viewPager.setCurrentItem(1);
        }

    }

    /**
     * Updates the drawer header with the name carried by the event.
     */
    @Subscribe(threadMode = ThreadMode.PostThread)
    public void onUserEvent(ModifyBBSNameSuccEvent mModifySuccEvent) {

        setBbsName2(mModifySuccEvent.mBBSName);
    }

    protected class ModifyBBSNameOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
                // Opens the name-edit dialog, bound to mHandler and the header text view, with its
                // title and button labels.
                CommunityNameModifier.editNameInCommunity(ForumActivity.this, mHandler, bbsNameTextView, "修改昵称", "取消", "确认");
                // Posted rather than run directly, so it runs on a later pass of the handler's
                // queue, after editNameInCommunity has returned.
                mHandler.post(new ShowKeyboardRunnable(this));
        }
    }
}
