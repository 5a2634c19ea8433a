/*
 * Shows a dress-up menu with four items (role, house, pet, home), each of which launches a
 * Cocos2d-x module. The pet item opens the adoption screen instead when the user keeps no pet. The
 * static gMenuDecorateActivity points at the instance from onCreate until onDestroy, so other code
 * can close it. While the user guide is at a cloak-room step, showUserGuideMask lays a dark
 * overlay over the whole screen, with a bitmap copy of the role item at that item's position as
 * the only tappable target. Any item tap makes all four items unclickable for two seconds.
 */
package com.obvilor.minius.menu;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.brarano.lovershouse.R;
import com.obvilor.common.GlobalApp;
import com.obvilor.guest.GuestManager;
import com.obvilor.minius.activitymanager.MyBaseActivity;
import com.obvilor.minius.cocos2dx.MiniusCocos2dxActivity;
import com.obvilor.minius.cocos2dx.baseclasses.CommonProtocol.ModuleEnum;
import com.obvilor.minius.cocos2dx.userguide.UserGuide;
import com.obvilor.minius.petadopt.PetAdoptActivity;
import com.obvilor.minius.petcat.PetManager;
import com.obvilor.utils.ScreenShootUtil;
import com.obvilor.utils.ScreenUtils;

public class MenuDecorateActivity extends MyBaseActivity implements View.OnClickListener
{
    // 提供一个静态变量给外部，用来控制(close)该Activity
    public static Activity gMenuDecorateActivity = null;

    // 用户引导的蒙板
    RelativeLayout guideMask = null;

    RelativeLayout rootLayout;

    LinearLayout roleItem;

    LinearLayout houseItem;

    LinearLayout petItem;

    LinearLayout homeItem;

    // 防止重复进入
    private boolean guideShown = false;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.menu_decorate_layout);

        // Published before the views are built, so outside code can reach the activity as soon as
        // it exists.
        gMenuDecorateActivity = this;

        initPlaceholder();
        setupNavigationBar();
        initViews();
        // Runs after initViews, so the guest handling is applied to item views that already carry
        // this activity's click listener.
        setupGuestListeners();
    }

    @Override
    public void onBackPressed()
    {
        // Back only closes the screen when no guide mask has been built; guideMask is never reset
        // to null, so once the mask appears back presses are ignored for the rest of this
        // instance.
        if (null == guideMask)
        {
            finish();
            // A system fade replaces the default window animation on close.
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // 使用homeItem的layout change回调代替
    }

    @Override
    public void onDestroy()
    {
        gMenuDecorateActivity = null;
        super.onDestroy();
    }

    private void initPlaceholder()
    {
    }

    private void setupNavigationBar()
    {
        findViewById(R.id.common_navigationbar_leftImageView).setOnClickListener(new MenuDecorateBackListener(this));

        findViewById(R.id.common_navigationbar_rightImageView).setVisibility(View.GONE);

        TextView titleView = (TextView) findViewById(R.id.common_navigationbar_title);
        titleView.setText("装扮");
    }

    private void initViews()
    {
        rootLayout = (RelativeLayout) findViewById(R.id.menu_decorate_rl);

        roleItem = (LinearLayout) findViewById(R.id.menu_decorate_item_role);
        roleItem.setOnClickListener(this);
        houseItem = (LinearLayout) findViewById(R.id.menu_decorate_item_house);
        houseItem.setOnClickListener(this);
        petItem = (LinearLayout) findViewById(R.id.menu_decorate_item_pet);
        petItem.setOnClickListener(this);
        homeItem = (LinearLayout) findViewById(R.id.menu_decorate_item_home);
        homeItem.setOnClickListener(this);

        // 通过layout在每一次尺寸发生变化的时候的回调，来判断Activity的首次初始化完成（？）
        if (Build.VERSION.SDK_INT >= 11)
        {
            // From API 11 the listener fires each time homeItem's bounds change, which can happen
            // several times, so the code it reaches must tolerate repeats.
            homeItem.addOnLayoutChangeListener(new HomeItemLayoutChangeListener(this));
        }
        else
        {
            // Below API 11 there is no layout-change callback, so a single runnable is posted to
            // run 1000 ms after the view is queued.
            homeItem.postDelayed(new DecorateRefreshRunnable(this), 1000);
        }
    }

    /**
     * Acts only when the user guide is in progress, its step is either the invitee or invitor
     * cloak-room step, and no mask has been shown by this instance yet. The mask is a full-screen
     * semi-transparent black layer added on top of rootLayout, holding a snapshot of roleItem
     * sized and placed to cover the real item.
     */
    final void showUserGuideMask()
    {
        // 如果遇到首次进入，需要在最上层显示用户引导的蒙层
        if (UserGuide.isInUserGuide()
                && (TextUtils.equals(UserGuide.getCurProgress(), "invitee_goToCloakRoom") || TextUtils.equals(
                        UserGuide.getCurProgress(), "invitor_goToCloakRoom")) && !guideShown)
        {
            // Set before building the mask, so repeated layout callbacks cannot stack a second
            // overlay.
            guideShown = true;

            // 首先构造一个覆盖全屏的layout
            guideMask = new RelativeLayout(this);
            guideMask.setBackgroundColor(0x88000000);

            LayoutParams maskParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            guideMask.setLayoutParams(maskParams);

            // 构造一个内部新的layout，尺寸上面刚好覆盖住roleImage
            // 实际原理上覆盖的只有将背景设置为roleIamge的截图
            RelativeLayout newRole = new RelativeLayout(this);

            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // 由于可能存在控件尺寸不统一的问题，这次不是用图片的长宽，而是用控件本身的长宽作为数值
            Rect rect = new Rect();
            // getGlobalVisibleRect fills rect with the visible part of roleItem in window
            // coordinates, so width and height match the item as drawn rather than its image.
            roleItem.getGlobalVisibleRect(rect);
            // 计算用户引导截图部分的高度和宽度
            params.height = rect.height();
            params.width = rect.width();
            // 这里是根据rootlayout为基准-即整个屏幕的左上角
            // 由于使用了沉浸式的状态栏： getGlobalVisibleRect 返回的是包含可是区域的Rect
            params.topMargin = rect.top - ScreenUtils.getStatusBarHeight();
            params.leftMargin = rect.left;
            newRole.setLayoutParams(params);

            //将单个子布局放到新的蒙层布局中去

            LinearLayout.LayoutParams olpt = (LinearLayout.LayoutParams) roleItem.getLayoutParams();
            Bitmap bm = ScreenShootUtil.getViewShootBitmap(roleItem);
            roleItem.setLayoutParams(olpt);
            // setBackground exists only from API 16; older devices use the deprecated
            // setBackgroundDrawable with the BitmapDrawable constructor that takes no Resources.
            if(Build.VERSION.SDK_INT >= 16)
                newRole.setBackground(new BitmapDrawable(getResources(), bm));
            else
                newRole.setBackgroundDrawable(new BitmapDrawable(bm));

            guideMask.addView(newRole);
            // 新构造的图片响应点击事件：进入到cocos的角色装扮界面
            newRole.setOnClickListener(new CloakRoomClickListener(this, newRole));

            // 最后将蒙板加到主界面上
            rootLayout.addView(guideMask);
            // 蒙板拦截点击事件，底层的菜单不再响应
            guideMask.setOnClickListener(null);
        }
    }

    @Override
    public void onClick(View v)
    {
        // Every branch disables the items before launching and passes 0, 0 to
        // overridePendingTransition, so the next screen appears without an animation.
        switch (v.getId())
        {
        // 角色装扮
        case R.id.menu_decorate_item_role:
            disableItemsTemporarily();
            MiniusCocos2dxActivity.startCocosActivity(this, ModuleEnum.MODULE_cloakRoom);
            overridePendingTransition(0, 0);
            break;

        // 房屋装扮
        case R.id.menu_decorate_item_house:
            disableItemsTemporarily();
            MiniusCocos2dxActivity.startCocosActivity(this, ModuleEnum.MODULE_houseDress);
            overridePendingTransition(0, 0);
            break;

        // 宠物装扮
        case R.id.menu_decorate_item_pet:
            // Items are disabled even when the adoption screen is shown instead of a Cocos module.
            disableItemsTemporarily();
            // 如果宠物养成日记有宠物
            if (PetManager.hasKeepingPet(this, GlobalApp.getUserProfile().getPersonId()))
            {
                MiniusCocos2dxActivity.startCocosActivity(this, ModuleEnum.MODULE_petCloakRoom);
            }
            else
            {
                // 这里走宠物领养的流程
                Intent intent = new Intent(this, PetAdoptActivity.class);
                startActivity(intent);
            }
            overridePendingTransition(0, 0);
            break;

        // 居所装扮
        case R.id.menu_decorate_item_home:
            disableItemsTemporarily();
            MiniusCocos2dxActivity.startCocosActivity(this, ModuleEnum.MODULE_estate);
            overridePendingTransition(0, 0);
            break;

        // Taps on any other view id are ignored.
        default:
            break;
        }
    }

    /**
     * 暂时禁止是几个item的点击
     */
    final void disableItemsTemporarily()
    {
        roleItem.setClickable(false);
        houseItem.setClickable(false);
        petItem.setClickable(false);
        homeItem.setClickable(false);
        roleItem.postDelayed(new EnableClicksRunnable(this), 2000);
    }

    private void setupGuestListeners()
    {
        // Only in guest mode, and only the pet and home items get the guest dialog handling; the
        // role and house items keep their normal behaviour.
        if (GuestManager.isGuestMode())
        {
            GuestManager.addClickListenerForDialog(findViewById(R.id.menu_decorate_item_pet));
            GuestManager.addClickListenerForDialog(findViewById(R.id.menu_decorate_item_home));
        }
    }
}
