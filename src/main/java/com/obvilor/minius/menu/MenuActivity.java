/*
 * Shows the side menu as an overlay. onCreate binds the views and fills the header from the user
 * profile. It then slides the inner bar in from off-screen left and registers for profile-change
 * events. Whether the pet entry is shown decides which entry sits in which physical slot, so
 * onClick branches on showPetItem to choose the screen for the same view id. Red-dot badges are
 * created by showRedDotTips and placed over each entry's label; opening that entry hides its dot.
 * Back, or a tap on the outer area, slides the bar out once, guarded by menuClosing. In guest mode
 * no dots are drawn, and most entries are wired to a guest dialog.
 */
package com.obvilor.minius.menu;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarano.lovershouse.R;
import com.obvilor.common.GlobalApp;
import com.obvilor.common.GlobalAppPreference;
import com.obvilor.eventbus.BusModifyUserNameSuccEvent;
import com.obvilor.eventbus.BusModifyUserPhotoSuccEvent;
import com.obvilor.guest.GuestManager;
import com.obvilor.minius.account.AccountInfoActivity;
import com.obvilor.minius.activitymanager.MyBaseActivity;
import com.obvilor.minius.appupdatemanager.AppUpdatePreference;
import com.obvilor.minius.cocos2dx.userguide.UserGuide;
import com.obvilor.minius.lamp.LampActivity;
import com.obvilor.minius.mailbox.MailBoxActivity;
import com.obvilor.minius.menu.neighbor.MenuNeighborActivity;
import com.obvilor.minius.msgnotifymanager.MsgNotifyManager;
import com.obvilor.minius.person.sweetness.SweetnessActivity;
import com.obvilor.minius.petadopt.PetAdoptActivity;
import com.obvilor.minius.petcat.PetManager;
import com.obvilor.minius.petcat.littlecat.LittleCatActivity;
import com.obvilor.minius.supporthome.SupportHomeActivity;
import com.obvilor.minius.xnelectricity.ElectricityActivity;
import com.obvilor.service.levelsystem.LevelSysService;
import com.obvilor.utils.ScreenShootUtil;
import com.obvilor.utils.ScreenUtils;
import com.obvilor.utils.umengsocial.UmengStatistics;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class MenuActivity extends MyBaseActivity implements View.OnClickListener {

    /**
     * Chosen in initViews from UserGuide before any slot is bound. onClick reads it again, because
     * the same slot id leads to a different screen in each layout.
     */
    private boolean showPetItem = true;

    private RelativeLayout 	leftBar, leftBar2;
    private LinearLayout 	headerBar;
    private ImageView 		headPhoto;
    private TextView 		nickText, levelText;
    /**
     * These name logical entries, not physical slots. Without the pet entry, item5Layout to
     * item8Layout point at slots 4 to 7, and item4Layout is never assigned, so it stays null.
     */
    private LinearLayout 	item1Layout, item2Layout, item3Layout, item4Layout, item5Layout, item6Layout, item7Layout, item8Layout, settingLayout, messageLayout;
    private TextView        item1Text, item3Text;

    /**
     * Set when the closing slide starts and never cleared here. Repeated back presses or outer
     * taps therefore start the close animation only once.
     */
    private boolean menuClosing = false;
    private RelativeLayout slidingLayout = null;
    private ImageView   privilegeDot;
    private ImageView   ebusinessDot;
    private ImageView   neighborDot;
    private ImageView   settingDot;
    private ImageView   messageDot;
    private TextView    ebusinessText;
    /**
     * Makes showRedDotTips add its dots at most once per activity instance, even if it is called
     * again.
     */
    private boolean     redDotsShown = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.menu_layout);
        initViews();
        // Must run after initViews, since it writes into headPhoto, headerBar, nickText, levelText
        // and leftBar.
        updateHeader(GlobalApp.getUserProfile().isMale());

        // The animation runs from minus the menu width to 0, so the bar starts fully off the left
        // edge and ends at its layout position.
        slideView(leftBar2, -ScreenUtils.dip2px(this, this.getResources().getDimension(R.dimen.menu_width)), 0, new MenuFirstRunnable(this));
        // Registered after the views exist, because both event handlers write to header views.
        EventBus.getDefault().register(this);

        initData();

        // Runs after initViews so the listeners are added to views that are already bound and
        // already carry this activity's click listener.
        bindGuestDialogListeners();
    }

    @Override
    public void onBackPressed() {

        // slidingLayout is checked together with menuClosing, and the close animation starts only
        // when both allow it.
        if( slidingLayout == null && !menuClosing ){
            menuClosing = true;
            // The reverse slide runs from 0 back to minus the width. super.onBackPressed is not
            // called, so the back press does not finish the activity here; MenuCloseRunnable goes
            // to the animation listener.
            slideView(leftBar2, 0, -ScreenUtils.dip2px(this, this.getResources().getDimension(R.dimen.menu_width)), new MenuCloseRunnable(this));
        }
    }

    @Override
    public void onDestroy() {

        // Unregistered before super.onDestroy so EventBus holds no reference to the destroyed
        // activity.
        EventBus.getDefault().unregister(this);
        MsgNotifyManager.getInstance(this).checkMenuNewMsg();
        super.onDestroy();
        // Applies the fade pair to the transition for this activity going away.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

    }

    private void initViews(){
        // Read first, because every slot binding below depends on it.
        showPetItem = UserGuide.needShowMenuPetItem();

        leftBar = (RelativeLayout)findViewById(R.id.menu_parent_rl);
        // The outer area closes the menu through onClick, which routes this id to onBackPressed.
        leftBar.setOnClickListener(this);
        leftBar2 = (RelativeLayout)findViewById(R.id.menu_left_bar_rl);

        headerBar = (LinearLayout)findViewById(R.id.menu_headerbar_ll);
        headPhoto = (ImageView)findViewById(R.id.menu_headphoto_iv);
        headPhoto.setOnClickListener(this);
        nickText = (TextView)findViewById(R.id.menu_header_nick_tv);
        levelText = (TextView)findViewById(R.id.menu_header_lev_tv);

        item1Layout = (LinearLayout)findViewById(R.id.menu_item_1_ll);
        item1Layout.setOnClickListener(this);
        item1Text = (TextView)findViewById(R.id.menu_item_1_tv);
        item2Layout = (LinearLayout)findViewById(R.id.menu_item_2_ll);
        item2Layout.setOnClickListener(this);
        item3Layout = (LinearLayout)findViewById(R.id.menu_item_3_ll);
        item3Layout.setOnClickListener(this);
        item3Text = (TextView)findViewById(R.id.menu_item_3_tv);

        if( showPetItem ){
            item4Layout = (LinearLayout)findViewById(R.id.menu_item_4_ll);
            item4Layout.setOnClickListener(this);
            ((ImageView)findViewById(R.id.menu_item_4_iv)).setImageResource(R.drawable.menu_item_pet);
            ((TextView)findViewById(R.id.menu_item_4_tv)).setText("宠物");

            item5Layout = (LinearLayout)findViewById(R.id.menu_item_5_ll);
            item5Layout.setOnClickListener(this);
            // ebusinessText follows whichever slot holds the shop label, so showRedDotTips draws
            // its dot next to the right text in both layouts.
            ebusinessText = (TextView)findViewById(R.id.menu_item_5_tv);
            ((ImageView)findViewById(R.id.menu_item_5_iv)).setImageResource(R.drawable.menu_item_ebusiness);
            ((TextView)findViewById(R.id.menu_item_5_tv)).setText("恋爱商城");

            item6Layout = (LinearLayout)findViewById(R.id.menu_item_6_ll);
            item6Layout.setOnClickListener(this);
            ((ImageView)findViewById(R.id.menu_item_6_iv)).setImageResource(R.drawable.menu_item_light);
            ((TextView)findViewById(R.id.menu_item_6_tv)).setText("小情灯");

            item7Layout = (LinearLayout)findViewById(R.id.menu_item_7_ll);
            item7Layout.setOnClickListener(this);
            ((ImageView)findViewById(R.id.menu_item_7_iv)).setImageResource(R.drawable.menu_item_piggy_bank);
            ((TextView)findViewById(R.id.menu_item_7_tv)).setText("充值");

            item8Layout = (LinearLayout)findViewById(R.id.menu_item_8_ll);
            item8Layout.setOnClickListener(this);
            // Slot 8 is shown explicitly here because the other branch hides slot 8.
            item8Layout.setVisibility(View.VISIBLE);
            ((ImageView)findViewById(R.id.menu_item_8_iv)).setImageResource(R.drawable.menu_item_recommended);
            ((TextView)findViewById(R.id.menu_item_8_tv)).setText("推荐");
        }
        else{
            // without the pet item every entry moves up one slot and the last slot is hidden
            item5Layout = (LinearLayout)findViewById(R.id.menu_item_4_ll);
            item5Layout.setOnClickListener(this);
            ebusinessText = (TextView)findViewById(R.id.menu_item_4_tv);
            ((ImageView)findViewById(R.id.menu_item_4_iv)).setImageResource(R.drawable.menu_item_ebusiness);
            ((TextView)findViewById(R.id.menu_item_4_tv)).setText("恋爱商城");

            item6Layout = (LinearLayout)findViewById(R.id.menu_item_5_ll);
            item6Layout.setOnClickListener(this);
            ((ImageView)findViewById(R.id.menu_item_5_iv)).setImageResource(R.drawable.menu_item_light);
            ((TextView)findViewById(R.id.menu_item_5_tv)).setText("小情灯");

            item7Layout = (LinearLayout)findViewById(R.id.menu_item_6_ll);
            item7Layout.setOnClickListener(this);
            ((ImageView)findViewById(R.id.menu_item_6_iv)).setImageResource(R.drawable.menu_item_piggy_bank);
            ((TextView)findViewById(R.id.menu_item_6_tv)).setText("充值");

            item8Layout = (LinearLayout)findViewById(R.id.menu_item_7_ll);
            item8Layout.setOnClickListener(this);
            item8Layout.setVisibility(View.VISIBLE);
            ((ImageView)findViewById(R.id.menu_item_7_iv)).setImageResource(R.drawable.menu_item_recommended);
            ((TextView)findViewById(R.id.menu_item_7_tv)).setText("推荐");

            // With one entry fewer, slot 8 is left over. INVISIBLE keeps its space in the layout,
            // unlike GONE. No listener is set on it in this branch.
            findViewById(R.id.menu_item_8_ll).setVisibility(View.INVISIBLE);
        }

        settingLayout = (LinearLayout)findViewById(R.id.menu_footer_setting_ll);
        settingLayout.setOnClickListener(this);
        messageLayout = (LinearLayout)findViewById(R.id.menu_footer_message_ll);
        messageLayout.setOnClickListener(this);

        // addOnLayoutChangeListener exists only from API 11, so this check picks between a layout
        // callback and a fixed timer.
        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB )
        {
            messageLayout.addOnLayoutChangeListener(new MenuLayoutChangeListener(this));
        }
        else
        {
            // On older platforms, a runnable posted with a fixed 3000 ms delay is used instead of
            // a layout callback.
            messageLayout.postDelayed(new MenuSecondRunnable(this), 3*1000);
        }
    }

    private void updateHeader(boolean isMale){

        // Only the male case changes the photo and header colour here; otherwise the layout's own
        // defaults stay.
        if( isMale ){
            headPhoto.setImageResource(R.drawable.user_default_boy_photo);
            headerBar.setBackgroundColor(this.getResources().getColor(R.color.menu_header_bg_boy_color));
        }

        nickText.setText(GlobalApp.getUserProfile().getName());
        levelText.setText("甜蜜度: LV." + LevelSysService.getUserLevel());

        // Requested size passed to getMyHeadPhotoBitmap; onUserEvent asks for the same 300 by 300.
        final int width  = 300;
        final int height = 300;
        Bitmap photoBitmap = null;

        photoBitmap = GlobalApp.getUserProfile().getMyHeadPhotoBitmap(width, height);
        // A null bitmap leaves the default photo set above, or the one from the layout, in place.
        if( photoBitmap != null ){
            headPhoto.setImageBitmap(photoBitmap);
        }

        // A null bitmap leaves the layout's background on leftBar unchanged.
        Bitmap bm = ScreenShootUtil.getLivingRoomScreenFrostedGlassBitmap();
        if( bm != null )
        {
            // setBackground exists only from API 16; older platforms use setBackgroundDrawable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            {
                leftBar.setBackground(new BitmapDrawable(this.getResources(), bm));
            }
            else
            {
                leftBar.setBackgroundDrawable(new BitmapDrawable(this.getResources(), bm));
            }
        }
    }

    final void resetRedDots()
    {
    }

    final void showRedDotTips()
    {
        // Guests never get badges. After the first full pass, later calls return at once.
        if( redDotsShown || GuestManager.isGuestMode() )
        {
            return;
        }

        // Set before the checks, so a call with nothing new still counts as done, and later calls
        // add nothing.
        redDotsShown = true;
        // Each badge ImageView is created only when its condition holds. A dot field that stays
        // null is ignored later by hideRedDot.
        if( MsgNotifyManager.getInstance(this).getHasNewPrivilege())
        {
            privilegeDot = new ImageView(this);
            layoutRedDot(privilegeDot, item1Text);
        }

        if( GlobalAppPreference.isNeedShowEBusinessRedDotTips(this))
        {

            ebusinessDot = new ImageView(this);
            layoutRedDot(ebusinessDot, ebusinessText);
        }

        // Either a new neighbour or a new invite is enough to badge the neighbour entry.
        if( MsgNotifyManager.getInstance(this).getNeighbor_newNeighbor() > 0 ||
            MsgNotifyManager.getInstance(this).getNeighbor_newInvite() > 0)
        {
            neighborDot = new ImageView(this);
            layoutRedDot(neighborDot, item3Text);
        }

        // The settings badge shows for an unread feedback message or for a pending app-update
        // flag.
        if( GlobalAppPreference.getUmengFBHasNewMsg(this) || new AppUpdatePreference(this).needShowSettingNewFlag(this))
        {
            settingDot = new ImageView(this);
            layoutRedDot(settingDot, (TextView)findViewById(R.id.menu_footer_setting_tv));
        }

        if( MsgNotifyManager.getInstance(this).getHasMailBoxNewMsg() )
        {
            messageDot = new ImageView(this);
            layoutRedDot(messageDot, (TextView)findViewById(R.id.menu_footer_message_tv));
        }
    }

    /**
     * Places a 6 dp badge just right of the label's top-right area, as a child of leftBar2, using
     * screen coordinates. The label must already be laid out; before layout its rect and width are
     * zero, and the dot lands near the corner.
     */
    private void layoutRedDot(ImageView dot, TextView textView)
    {
        Rect frame = new Rect();
        textView.getGlobalVisibleRect(frame);

        dot.setBackgroundResource(R.drawable.menu_news_dot_background);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        if( Build.VERSION.SDK_INT >= 21 )
        {
            // Example with 2 dp at 4 px: label at left 100, width 80, top 300, height 40. The left
            // margin is 100+80+4=184, and the top is 300+20-4=316.
            params.setMargins(frame.left + textView.getWidth() + ScreenUtils.dip2px(this, 2), frame.top + textView.getHeight() / 2 - ScreenUtils.dip2px(this, 2), 0, 0);
        }
        else
        {
            // Below API 21 the status bar height is also subtracted. With a 50 px bar, the top in
            // the example above becomes 266.
            params.setMargins(frame.left + textView.getWidth() + ScreenUtils.dip2px(this, 2), frame.top + textView.getHeight() / 2 - ScreenUtils.dip2px(this, 2) - ScreenUtils.getStatusBarHeight(this), 0, 0);
        }

        // 6 dp square, so the 2 dp upward shift from mid-height puts the dot roughly across the
        // label's centre line.
        params.width = ScreenUtils.dip2px(this, 6);
        params.height = ScreenUtils.dip2px(this, 6);
        dot.setLayoutParams(params);
        // Attached to the bar, not the root, so it is drawn inside the bar.
        leftBar2.addView(dot);
    }

    /**
     * The badge is hidden, not removed. A null argument, meaning the dot was never created, is
     * ignored.
     */
    private void hideRedDot(ImageView dotImageView)
    {
		if( dotImageView != null )
		{
			dotImageView.setVisibility(View.GONE);
		}
    }

    @Override
    public void onClick(View v) {

        // Ids are physical slots. For slots 4 to 8, what they open depends on showPetItem,
        // matching the remapping in initViews.
        switch(v.getId()){
            case R.id.menu_parent_rl: {
                // A tap outside the bar behaves like back and starts the closing slide.
                this.onBackPressed();
            }
            break;

            case R.id.menu_headphoto_iv: {
                Intent intent = new Intent(this,AccountInfoActivity.class);
                startActivity(intent);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
            break;

            case R.id.menu_item_1_ll:
            {
                hideRedDot(privilegeDot);
                Intent intent = new Intent(this, SweetnessActivity.class);
                startActivity(intent);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

                UmengStatistics.getInstance().upload3_8_0_event(GlobalApp.gGlobalApp, UmengStatistics.Event_3_8_0.MenuEvent_clickWe);
            }
            break;

            // 我们的家
            case R.id.menu_item_2_ll: {
                Intent intent = new Intent(this,MenuHomeActivity.class);
                startActivity(intent);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

                UmengStatistics.getInstance().upload3_8_0_event(GlobalApp.gGlobalApp, UmengStatistics.Event_3_8_0.MenuEvent_clickHomeInformation);
            }
            break;

            // 我的邻居
            case R.id.menu_item_3_ll: {
                hideRedDot(neighborDot);
                // Static flag on MenuNeighborActivity, set before that activity starts.
                MenuNeighborActivity.gStartFlag = 1;
                Intent intent = new Intent(this,MenuNeighborActivity.class);
                startActivity(intent);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

                UmengStatistics.getInstance().upload3_8_0_event(GlobalApp.gGlobalApp, UmengStatistics.Event_3_8_0.NeighborEvent_clickMenuNeighbor);
            }
            break;

            // item4
            case R.id.menu_item_4_ll:
            {
                if( showPetItem )
                {
                    // Users who already keep a pet open it; everyone else gets the adoption
                    // screen.
                    if( PetManager.hasKeepingPet(this, GlobalApp.getUserProfile().getPersonId()))
                    {
                        Intent intent = new Intent(this, LittleCatActivity.class);
                        startActivity(intent);
                    }
                    else
                    {
                        Intent intent = new Intent(this, PetAdoptActivity.class);
                        startActivity(intent);
                    }

                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    UmengStatistics.getInstance().upload3_8_0_event(GlobalApp.gGlobalApp, UmengStatistics.Event_3_8_0.MenuEvent_clickPet);
                }
                else
                {
                    // Guests never have the shop dot, so they skip both the hide and the stored
                    // "seen" flag.
                    if (!GuestManager.isGuestMode())
                    {
                        hideRedDot(ebusinessDot);
                        // Records that the shop dot has been seen, so the preference check in
                        // showRedDotTips can turn it off.
                        GlobalAppPreference.setHasShowEBusinessRedDotTips(this);
                    }

                    Intent intent = new Intent(this, ElectricityActivity.class);
                    startActivity(intent);
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    UmengStatistics.getInstance().uploadEBSEvent(this, UmengStatistics.EBSEvent.EBSEvent_enterFromMenu.toString());
                }
            }
            break;

            // item5
            case R.id.menu_item_5_ll: {
                if( showPetItem )
                {
                    if( !GuestManager.isGuestMode() )
                    {
                        hideRedDot(ebusinessDot);
                        GlobalAppPreference.setHasShowEBusinessRedDotTips(this);
                    }

                    Intent intent = new Intent(this, ElectricityActivity.class);
                    startActivity(intent);
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    UmengStatistics.getInstance().uploadEBSEvent(this, UmengStatistics.EBSEvent.EBSEvent_enterFromMenu.toString());
                }
                else
                {
                    Intent intent = new Intent(this, LampActivity.class);
                    startActivity(intent);
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
            }
            break;

            // item6
            case R.id.menu_item_6_ll:
            {
                if( showPetItem )
                {
                    Intent intent = new Intent(this, LampActivity.class);
                    startActivity(intent);
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
                else
                {
                    // Starts the closing slide first. The recharge runnable is posted 500 ms
                    // later, after the 10 ms offset plus the 200 ms slide have ended.
                    this.onBackPressed();
                    leftBar.postDelayed(new MenuRechargeRunnable(this), 500);

                    UmengStatistics.getInstance().upload3_8_0_event(GlobalApp.gGlobalApp, UmengStatistics.Event_3_8_0.Recharge_clickFromMenu);
                }
            }
            break;

            // item7
            case R.id.menu_item_7_ll:
            {
                if( showPetItem )
                {
                    this.onBackPressed();
                    // Same close-then-delay order as the recharge entry in the other layout, but
                    // with MenuRechargeAltRunnable.
                    leftBar.postDelayed(new MenuRechargeAltRunnable(this), 500);

                    UmengStatistics.getInstance().upload3_8_0_event(GlobalApp.gGlobalApp, UmengStatistics.Event_3_8_0.Recharge_clickFromMenu);
                }
                else
                {
                    Intent intent = new Intent(this, SupportHomeActivity.class);
                    startActivity(intent);
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
            }
            break;

            // item8
            case R.id.menu_item_8_ll: {
                // Without the pet entry, slot 8 is invisible and has no listener, so only the pet
                // layout reaches this branch.
                if( showPetItem )
                {
                    Intent intent = new Intent(this, SupportHomeActivity.class);
                    startActivity(intent);
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
            }
            break;

            // 设置
            case R.id.menu_footer_setting_ll: {
                hideRedDot(settingDot);
                Intent intent = new Intent(this, MenuSettingActivity.class);
                startActivity(intent);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
            break;

            // 留言
            case R.id.menu_footer_message_ll: {
                hideRedDot(messageDot);
                Intent intent = new Intent(this, MailBoxActivity.class);
                startActivity(intent);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
            break;
        }
    }

    public void slideView(View view, float fromX, float toX, Runnable r){

        // Linear 200 ms slide after a 10 ms start offset. TranslateAnimation only moves the
        // drawing, not the layout, so fillAfter is what keeps the bar at its end position.
        TranslateAnimation mAnimation = new TranslateAnimation(fromX, toX , 0, 0);
        mAnimation.setInterpolator(new LinearInterpolator());
        mAnimation.setFillAfter(true);
        mAnimation.setDuration(200);
        mAnimation.setStartOffset(10);

        // The runnable goes to MenuAnimationListener together with this activity.
        MenuAnimationListener mMyAnimationListener =new MenuAnimationListener(this, r);
        mAnimation.setAnimationListener(mMyAnimationListener);

        view.startAnimation(mAnimation);
    }

    /**
     * EventBus picks the handler by parameter type. MainThread delivery makes it safe to touch
     * views.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onUserEvent(BusModifyUserPhotoSuccEvent event) {

        final int width  = 300;
        final int height = 300;
        Bitmap photoBitmap = GlobalApp.getUserProfile().getMyHeadPhotoBitmap(width, height);
        // The view check covers events that arrive before the views are bound.
        if( photoBitmap != null && headPhoto != null){
            headPhoto.setImageBitmap(photoBitmap);
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onUserEvent(BusModifyUserNameSuccEvent event) {

        // Uses the name carried by the event rather than rereading the profile, unlike the photo
        // handler.
        nickText.setText(event.mNewUserName);
    }

    private void initData() {

    }

    private void bindGuestDialogListeners()
    {
        if (GuestManager.isGuestMode())
        {
            // Wires the photo and slots 1 to 7 to the guest dialog. Slot 8, settings and message
            // keep only this activity's own listener.
            GuestManager.addClickListenerForDialog(headPhoto);
            GuestManager.addClickListenerForDialog(item1Layout);
            GuestManager.addClickListenerForDialog(item3Layout);
            GuestManager.addClickListenerForDialog(item7Layout);
            GuestManager.addClickListenerForDialog(item6Layout);
            GuestManager.addClickListenerForDialog(item4Layout);
            GuestManager.addClickListenerForDialog(item5Layout);

            GuestManager.addClickListenerForDialog(item2Layout);
        }
    }
}
