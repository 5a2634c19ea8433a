/*
 * Drives the sweetness privilege screen. It looks up the header and the four privilege blocks in
 * the activity, sizes them from a 720 by 874 design grid, wires the touch and click listeners, and
 * fills texts and icons from level and privilege results. initViews must run before the update
 * methods, because it fills the view fields they write to. setPrivilegeInfoText picks a locked,
 * reached or unlocked image for each privilege and stores the choice in its drawable struct's
 * mCurDrawableId, which PrivilegeIconClickListener later tests. Icons, popups, drawables and info
 * entries are paired by their mName string.
 */
package com.obvilor.minius.person.sweetness.privilege;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brarano.lovershouse.R;
import com.obvilor.minius.lamp.LampManager;
import com.obvilor.minius.person.sweetness.SweetnessActivity;
import com.obvilor.service.levelsystem.LevelSysDataStruct;
import com.obvilor.service.levelsystem.LevelSysFileManager;
import com.obvilor.service.levelsystem.LevelSysService;
import com.obvilor.utils.ImageUtils;
import com.obvilor.utils.ScreenUtils;
import com.obvilor.utils.dateUtils.PiggyDate;
import com.obvilor.utils.phoneutils.PhoneUtils;
import com.obvilor.utils.umengsocial.UmengStatistics;

import java.util.List;

public class PrivilegeViewManager {

    //------------------------------------------------private attr list---------------------------------------------

    /*Fragmentactivity*/
    private Activity activity;

    /*Fragment*/
    PrivilegeFragment fragment;

    /*header*/
    private ImageView headIconView;
    /**
     * Root of the privilege content. Touching it hides every popup through
     * HidePopupsTouchListener.
     */
    private RelativeLayout contentLayout;
    private TextView levelText;
    private TextView levelTitleText;
    private ProgressBar sweetnessProgress;
    private TextView sweetnessText;

    /*privilege block*/
    private RelativeLayout albumLayout;
    /**
     * The four block containers are resized from the design grid in recalculateViewByScale. Only
     * the album block also gets a scaled top margin.
     */
    private RelativeLayout loversLayout;
    private RelativeLayout giftBagLayout;
    private RelativeLayout vipLayout;

    /**
     * Each icon gets a PrivilegeIconClickListener and shows a locked, reached or unlocked image
     * chosen in setPrivilegeInfoText.
     */
    private ImageView albumIcon;
    private ImageView loversIcon;
    private ImageView giftBagIcon;
    private ImageView vipIcon;

    /**
     * Popups are shown when an icon is tapped outside its reached state; hideAllPopups makes them
     * invisible again.
     */
    private LinearLayout albumPopup;
    private LinearLayout loversPopup;
    private LinearLayout giftBagPopup;
    private LinearLayout vipPopup;

    /*resource manager*/
    private PrivilegeResManager resManager;

    //------------------------------------------------public method list--------------------------------------------

    /**
     * 初始化
     */
    public PrivilegeViewManager(PrivilegeFragment fragment) {
        // The activity is captured once here, so the fragment must already be attached
        // (getActivity is null otherwise). Every later view lookup goes through this activity.
        this.fragment = fragment;
        this.activity = this.fragment.getActivity();
        this.resManager = new PrivilegeResManager();
    }

    /**
     * 初始化界面上的控件
     */
    public void initViews() {
        // Order matters: retrieveComponents fills the view fields that listener setup, resizing
        // and the head image step all dereference.
        retrieveComponents();
        setupViews();
        recalculateViewsSize();
        setupHeadView();
    }

    /**
     * refresh view sizes.
     */
    public void refresh() {
        // getLocationOnScreen writes x into index 0 and y into index 1. Only the divider's top y
        // is used, so call this after the divider has been laid out.
        int[] devideLoc = new int[2];
        activity.findViewById(R.id.sweetness_navigation_tab_devider_v).getLocationOnScreen(devideLoc);
        int devideY = devideLoc[1];
        recalculateViewsSize(devideY);
    }

    /**
     * 更新header view，等级、称号、甜蜜度
     */
    public void updateHeaderView(LevelSysService.GetLevelInfo levelInfo) {
        // The level number is shown after a fixed "Level " prefix, so level 7 reads "Level 7".
        levelText.setText("Level "+levelInfo.mResult_lev);
        levelTitleText.setText(levelInfo.mResult_honorTitle);
        // The maximum is set before the progress because ProgressBar clamps progress to its
        // current maximum. For 120 of 300 the bar is 40% full and the text reads 120/300.
        sweetnessProgress.setMax(levelInfo.mResult_curLevMaxExp);
        sweetnessProgress.setProgress(levelInfo.mResult_curExp);
        sweetnessText.setText(levelInfo.mResult_curExp + "/" + levelInfo.mResult_curLevMaxExp);
    }

    /**
     * 更新content view，特权信息、特权图标
     */
    public void updateContentView(LevelSysService.GetPrivilegeInfo privilegeInfo) {
        setPrivilegeInfoText(privilegeInfo);
    }

    /**
     * 设置用户的头像
     */
    public void setHeadIconImage(Bitmap bitmap) {
        if ( bitmap != null ) {
            // A null bitmap leaves the current image untouched. Otherwise the bitmap is scaled so
            // its width matches 60dp in pixels, using one factor on both axes to keep the aspect
            // ratio, and then cut round. If 60dp is 180px and the bitmap is 360px wide, the factor
            // is 0.5.
            float scale = ((float)ScreenUtils.dip2px(activity,60.0f))/bitmap.getWidth();
            bitmap = ImageUtils.resizeBitmap(bitmap, scale, scale);
            bitmap = ImageUtils.toRoundBitmap(bitmap);
            headIconView.setImageBitmap(bitmap);
        }
    }

    public void buyLightTransfer(Context context) {
        // With a browser available, the purchase page opens through an ACTION_VIEW intent; without
        // one, a short toast explains that the jump failed.
        if(PhoneUtils.hasBrowser(activity) == true) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("http://www.lamp-store.example/light/buy.html"));
            activity.startActivity(intent);
        } else {
            Toast.makeText(activity, "您的手机无浏览器，链接跳转失败", Toast.LENGTH_SHORT).show();
        }

        // The statistics event is uploaded whether or not the page could be opened.
        UmengStatistics.getInstance().uploadPetCatSkillEvent(activity, UmengStatistics.PetCatSkillEvent.PET_CAT_SKILL_EVENT_BUY_LIGHT);
    }

    //------------------------------------------------private method list-------------------------------------------

    private void retrieveComponents() {
        // Each view is found through the activity, so these ids must exist in its current content
        // layout.
        headIconView = (ImageView)activity.findViewById(R.id.sweetness_prevelige_headIcon_iv);
        contentLayout = (RelativeLayout)activity.findViewById(R.id.sweetness_prevelige_content_rl);
        levelText = (TextView)activity.findViewById(R.id.sweetness_prevelige_headLevel_tv);
        levelTitleText = (TextView)activity.findViewById(R.id.sweetness_prevelige_headLevelTitle_tv);
        sweetnessProgress = (ProgressBar)activity.findViewById(R.id.sweetness_privilege_headSweetnessDegree_pb);
        sweetnessText = (TextView)activity.findViewById(R.id.sweetness_privilege_headSweetnessDegree_tv);

        albumLayout = (RelativeLayout)activity.findViewById(R.id.sweetness_privilege_album_rl);
        loversLayout = (RelativeLayout)activity.findViewById(R.id.sweetness_privilege_lovers_rl);
        giftBagLayout = (RelativeLayout)activity.findViewById(R.id.sweetness_privilege_giftbag_rl);
        vipLayout = (RelativeLayout)activity.findViewById(R.id.sweetness_privilege_vip_rl);

        albumIcon = (ImageView)activity.findViewById(R.id.sweetness_privilege_album_iv);
        loversIcon = (ImageView)activity.findViewById(R.id.sweetness_privilege_lovers_iv);
        giftBagIcon = (ImageView)activity.findViewById(R.id.sweetness_privilege_giftbag_iv);
        vipIcon = (ImageView)activity.findViewById(R.id.sweetness_privilege_vip_iv);

        albumPopup = (LinearLayout) activity.findViewById(R.id.sweetness_privilege_album_popup_layout);
        loversPopup = (LinearLayout) activity.findViewById(R.id.sweetness_privilege_lovers_popup_layout);
        giftBagPopup = (LinearLayout) activity.findViewById(R.id.sweetness_privilege_giftbag_popup_layout);
        vipPopup = (LinearLayout) activity.findViewById(R.id.sweetness_privilege_vip_popup_layout);
    }

    /**
     * Installs the content touch listener that hides popups, plus one click listener per privilege
     * icon.
     */
    private void setupViews() {
        setContentViewsTouchListener();
        setPrivilegeIconClickListener();
    }

    /**
     * 重新计算view的大小
     */
    private void recalculateViewsSize(int dividerY) {
        // The height ratio comes from the divider's measured screen position; see
        // calculeSceneScale(int).
        float[] scale = calculeSceneScale(dividerY);
        recalculateViewByScale(scale);
    }

    /**
     * 重新计算view的大小
     */
    private void recalculateViewsSize() {
        // Uses the screen height stored in SweetnessActivity rather than a measured view position,
        // so it can run during initViews.
        float[] scale = calculeSceneScale();
        recalculateViewByScale(scale);
    }

    /**
     * scale the views according to the screen scale
     */
    private void recalculateViewByScale(float[] scale) {
        /*block*/
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)albumLayout.getLayoutParams();
        // scale[0] multiplies design widths and scale[1] design heights, and the int cast
        // truncates. With ratios 1.5 and about 1.503, a block becomes 540 by 619 pixels. The casts
        // require each view's parent to be a RelativeLayout.
        layoutParams.width  = (int)(360.0f*scale[0]);
        layoutParams.height  = (int)(412.0f*scale[1]);
        layoutParams.topMargin = (int)(60.0f*scale[1]);
        // setLayoutParams applies the edited params and requests a new layout; changing the params
        // object alone would not be laid out again.
        albumLayout.setLayoutParams(layoutParams);
        // Only the album block gets the 60-unit top margin, 90 pixels at a height ratio of about
        // 1.503. The other blocks keep the margin they already have.
        layoutParams = (RelativeLayout.LayoutParams)loversLayout.getLayoutParams();
        layoutParams.width  = (int)(360.0f*scale[0]);
        layoutParams.height  = (int)(412.0f*scale[1]);
        loversLayout.setLayoutParams(layoutParams);
        layoutParams = (RelativeLayout.LayoutParams)giftBagLayout.getLayoutParams();
        layoutParams.width  = (int)(360.0f*scale[0]);
        layoutParams.height  = (int)(412.0f*scale[1]);
        giftBagLayout.setLayoutParams(layoutParams);
        layoutParams = (RelativeLayout.LayoutParams)vipLayout.getLayoutParams();
        layoutParams.width  = (int)(360.0f*scale[0]);
        layoutParams.height  = (int)(412.0f*scale[1]);
        vipLayout.setLayoutParams(layoutParams);

        /*icon*/
        layoutParams = (RelativeLayout.LayoutParams)albumIcon.getLayoutParams();
        // Icons use a 280 by 230 design size, which is 420 by 345 pixels at ratios 1.5 and about
        // 1.503.
        layoutParams.width = (int)(280.0f*scale[0]);
        layoutParams.height = (int)(230.0f*scale[1]);
        albumIcon.setLayoutParams(layoutParams);
        layoutParams = (RelativeLayout.LayoutParams)loversIcon.getLayoutParams();
        layoutParams.width = (int)(280.0f*scale[0]);
        layoutParams.height = (int)(230.0f*scale[1]);
        loversIcon.setLayoutParams(layoutParams);
        layoutParams = (RelativeLayout.LayoutParams)giftBagIcon.getLayoutParams();
        layoutParams.width = (int)(280.0f*scale[0]);
        layoutParams.height = (int)(230.0f*scale[1]);
        giftBagIcon.setLayoutParams(layoutParams);
        layoutParams = (RelativeLayout.LayoutParams)vipIcon.getLayoutParams();
        layoutParams.width = (int)(280.0f*scale[0]);
        layoutParams.height = (int)(230.0f*scale[1]);
        vipIcon.setLayoutParams(layoutParams);

        /*popup*/
        layoutParams = (RelativeLayout.LayoutParams)albumPopup.getLayoutParams();
        // Popups only get a scaled width of 340 design units, 510 pixels at width ratio 1.5. Their
        // height is left as it was.
        layoutParams.width = (int)(340.0f*scale[0]);
        albumPopup.setLayoutParams(layoutParams);
        layoutParams = (RelativeLayout.LayoutParams)loversPopup.getLayoutParams();
        layoutParams.width = (int)(340.0f*scale[0]);
        loversPopup.setLayoutParams(layoutParams);
        layoutParams = (RelativeLayout.LayoutParams)giftBagPopup.getLayoutParams();
        layoutParams.width = (int)(340.0f*scale[0]);
        giftBagPopup.setLayoutParams(layoutParams);
        layoutParams = (RelativeLayout.LayoutParams)vipPopup.getLayoutParams();
        layoutParams.width = (int)(340.0f*scale[0]);
        vipPopup.setLayoutParams(layoutParams);

    }

    /**
     * Maps the 720 by 874 design size onto the space left after the status bar, a 44dp navigation
     * bar, an 84dp tab bar and a 50dp image edge. Take a 1080 by 1920 pixel screen with a 72 pixel
     * status bar, where the three dp values convert to 132, 252 and 150 pixels. The usable height
     * is then 1314 and the ratios are 1.5 and about 1.503.
     */
    private float[] calculeSceneScale() {
        float[] ratio  = new float[2];
        int statusBarHeight = ScreenUtils.getStatusBarHeight(activity);
        int navigationBarHeight = ScreenUtils.dip2px(activity,44.0f);
        int tabBarHeight = ScreenUtils.dip2px(activity, 84.0f);
        int imageedgeHeight = ScreenUtils.dip2px(activity, 50.0f);
        int statusH = SweetnessActivity.gSweetnessUserScreenHeight - statusBarHeight - navigationBarHeight - tabBarHeight - imageedgeHeight;
        /*design size 720 x 874*/
        float widthRatio = ((float)ScreenUtils.getScreenWidthInPixels(activity)) / 720.0f;
        float heightRatio = ((float)statusH)/874.0f;

        ratio[0] = widthRatio;
        ratio[1] = heightRatio;
        return ratio;
    }

    /**
     * Same mapping as the no-argument version, except the usable height runs from the screen top
     * down to the divider's y and no 50dp edge is subtracted. With the same bar sizes and a
     * divider at y 1700, the height is 1244 and the height ratio about 1.423.
     */
    private float[] calculeSceneScale(int dividerY) {

        float[] ratio  = new float[2];
        int statusBarHeight = ScreenUtils.getStatusBarHeight(activity);
        int navigationBarHeight = ScreenUtils.dip2px(activity,44.0f);
        int tabBarHeight = ScreenUtils.dip2px(activity, 84.0f);
        float widthRatio = ((float)ScreenUtils.getScreenWidthInPixels(activity))/720.0f;
        float heightRatio = ((float)(dividerY-statusBarHeight-navigationBarHeight-tabBarHeight))/874.0f;
        ratio[0] = widthRatio;
        ratio[1] = heightRatio;
        return ratio;
    }

    private void setContentViewsTouchListener() {
        // The listener returns false, so the content view still handles the touch after the popups
        // are hidden.
        contentLayout.setOnTouchListener(new HidePopupsTouchListener(this));
    }

    /**
     * For each icon entry, this finds the popup and drawable struct with the same mName and hands
     * both to a new PrivilegeIconClickListener, which keeps those references for later taps.
     */
    private void setPrivilegeIconClickListener() {
        List<PrivilegeResManager.PrivilegeIconViewIdStruct> iconIdList = resManager.getPrivilegeIconIdList();
        List<PrivilegeResManager.PrivilegePopupLayoutIdStruct> popupList = resManager.getPrivilegePopupLayoutIdList();
        List<PrivilegeResManager.PrivilegeDrawableIdStruct> drawbaleIdList = resManager.getPrivilegeDrawableIdList();
        for (PrivilegeResManager.PrivilegeIconViewIdStruct iconIdStruct : iconIdList) {
            ImageView iconView = (ImageView)activity.findViewById(iconIdStruct.mIconViewId);
            int popupLayoutId = this.findPopupLayoutId(popupList, iconIdStruct.mName);
            // A missing popup name gives -1, which is View.NO_ID, and findViewById returns null
            // for it. PrivilegeIconClickListener checks its popup for null before showing it.
            LinearLayout popupLayout = (LinearLayout)activity.findViewById(popupLayoutId);
            PrivilegeResManager.PrivilegeDrawableIdStruct drawableIdStruct = this.findDrawableIdStruct(drawbaleIdList, iconIdStruct.mName);
            iconView.setOnClickListener(new PrivilegeIconClickListener(this, drawableIdStruct, popupLayout, iconIdStruct));
        }
    }

    /**
     * Returns the layout id of the first entry whose name matches, or -1 when none does.
     * TextUtils.equals also treats two nulls as equal.
     */
    private int findPopupLayoutId(List<PrivilegeResManager.PrivilegePopupLayoutIdStruct> popupList, String name) {
        int viewId = -1;
        for (PrivilegeResManager.PrivilegePopupLayoutIdStruct popupLayoutIdStruct : popupList) {
            if (TextUtils.equals(popupLayoutIdStruct.mName, name)) {
                viewId = popupLayoutIdStruct.mLayoutId;
                break;
            }
        }
        return viewId;
    }

    /**
     * Same linear search as findPopupLayoutId, but it returns the first matching struct itself, or
     * null when no name matches.
     */
    private PrivilegeResManager.PrivilegeDrawableIdStruct findDrawableIdStruct(List<PrivilegeResManager.PrivilegeDrawableIdStruct> drawableIdList, String name) {
        PrivilegeResManager.PrivilegeDrawableIdStruct dstDrawableIdStruct = null;
        for (PrivilegeResManager.PrivilegeDrawableIdStruct drawableIdStruct : drawableIdList) {
            if (TextUtils.equals(drawableIdStruct.mName, name)) {
                dstDrawableIdStruct = drawableIdStruct;
                break;
            }
        }
        return dstDrawableIdStruct;
    }

    /**
     * Returns the icon view id of the first entry with a matching name, or -1 when absent.
     */
    private int findIconViewId(List<PrivilegeResManager.PrivilegeIconViewIdStruct> iconIdList, String name) {
        int viewId = -1;
        for (PrivilegeResManager.PrivilegeIconViewIdStruct iconIdStruct : iconIdList) {
            if (TextUtils.equals(iconIdStruct.mName, name)) {
                viewId = iconIdStruct.mIconViewId;
                break;
            }
        }
        return viewId;
    }

    /**
     * Prefers the stored couple picture and falls back to the bundled default head drawable when
     * that returns null.
     */
    private void setupHeadView() {
        Bitmap headBmp = LevelSysFileManager.getCouplePicBitmap();
        if( headBmp == null ) {
            headBmp = BitmapFactory.decodeResource(activity.getResources(), R.drawable.sweetness_redbook_head_icon);
        }
        setHeadIconImage(headBmp);
    }

    /**
     * Maps the four known privilege names to their statistics events; any other name sends
     * nothing. The null check is needed because a switch on a null String throws
     * NullPointerException.
     */
    void trackPrivilegeClick(String privilegeName) {
        if(privilegeName != null) {
            switch ( privilegeName ) {
                case "albumCapacity500":
                    UmengStatistics.getInstance().uploadSweetnessEvent(activity, UmengStatistics.SweetnessEvent.CHARACTER_PRIVILEGE_EVENT_MEMORY);
                    break;
                case "lover":
                    UmengStatistics.getInstance().uploadSweetnessEvent(activity, UmengStatistics.SweetnessEvent.CHARACTER_PRIVILEGE_EVENT_LOVERMODEL);
                    break;
                case "giftBag":
                    UmengStatistics.getInstance().uploadSweetnessEvent(activity, UmengStatistics.SweetnessEvent.CHARACTER_PRIVILEGE_EVENT_GIFTBAG);
                    break;
                case "vip":
                    UmengStatistics.getInstance().uploadSweetnessEvent(activity, UmengStatistics.SweetnessEvent.CHARACTER_PRIVILEGE_EVENT_VIP);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 隐藏所有特权弹框
     */
    final void hideAllPopups() {
        // Each popup is looked up by id on every call and set INVISIBLE, which keeps its layout
        // space, unlike GONE. This runs on each content touch and each icon tap.
        List<PrivilegeResManager.PrivilegePopupLayoutIdStruct> popupLayoutIdList = resManager.getPrivilegePopupLayoutIdList();
        for (PrivilegeResManager.PrivilegePopupLayoutIdStruct privilegePopupLayoutIdStruct : popupLayoutIdList) {
            LinearLayout layout = (LinearLayout)activity.findViewById(privilegePopupLayoutIdStruct.mLayoutId);
            layout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 设置特权相关信息
     * 包括描述、图标、等级要求等信息
     */
    private void setPrivilegeInfoText(LevelSysService.GetPrivilegeInfo privilegeinfo) {
        // Fetches the four name-keyed lists once. Then, for each info entry, it fills the popup
        // texts and chooses the icon image.
        List<PrivilegeResManager.PrivilegeInfoStruct> privilegeInfoList = resManager.getPrivilegeInfoList();
        List<PrivilegeResManager.PrivilegePopupLayoutIdStruct> popuplayoutIdList = resManager.getPrivilegePopupLayoutIdList();
        List<PrivilegeResManager.PrivilegeDrawableIdStruct> drawableIdList = resManager.getPrivilegeDrawableIdList();
        List<PrivilegeResManager.PrivilegeIconViewIdStruct> iconIdList = resManager.getPrivilegeIconIdList();
        for ( PrivilegeResManager.PrivilegeInfoStruct privilegeInfoStruct : privilegeInfoList ) {
            /*get current popup layout*/
            int privilegePopupLayoutId = findPopupLayoutId(popuplayoutIdList, privilegeInfoStruct.mName);
            LinearLayout privilegePopupLayout = (LinearLayout)activity.findViewById(privilegePopupLayoutId);
            // The level and description views are searched inside this privilege's popup, so every
            // popup layout must contain both ids.
            TextView levelText = (TextView)privilegePopupLayout.findViewById(R.id.sweetness_prevelige_popup_levelRequired_tv);
            TextView descriptionText = (TextView)privilegePopupLayout.findViewById(R.id.sweetness_prevelige_popup_description_tv);

            /*setup popup layout text*/
            if ( TextUtils.equals("vip", privilegeInfoStruct.mName) ) {
                levelText.setText("要求: 带宠爱版小情灯回家");
            } else {
                levelText.setText("等级要求: LV."+privilegeInfoStruct.mRequiredLevel);
            }
            // For lover with a bound lamp, a fixed message replaces the stored description.
            if ( TextUtils.equals("lover", privilegeInfoStruct.mName) &&
                    LampManager.lampHasBind()) {
                descriptionText.setText("来自小情灯的祝福:\n 谢谢你带我回家，献上50钻石!");
            } else {
                descriptionText.setText(privilegeInfoStruct.mDescription);
            }

            /*get current layout icon view id*/
            PrivilegeResManager.PrivilegeDrawableIdStruct popupDrawableIdStruct = findDrawableIdStruct(drawableIdList, privilegeInfoStruct.mName);
            int iconId = findIconViewId(iconIdList, privilegeInfoStruct.mName);
            ImageView privilegeIconView = (ImageView)activity.findViewById(iconId);

            // There are three states. No entry in the result list means locked. An entry not yet
            // received means reached. A received entry means unlocked. mCurDrawableId records the
            // chosen image, and the icon click listener sends a receive request only for the
            // reached one.
            if ( hasPrivilege(privilegeInfoStruct.mName, privilegeinfo) ) {
                if ( !isPrivilegeReceived(privilegeInfoStruct.mName, privilegeinfo) ) {
                    /*reached, not get*/
                    privilegeIconView.setImageResource(popupDrawableIdStruct.mReachedDrawableId);
                    popupDrawableIdStruct.mCurDrawableId = popupDrawableIdStruct.mReachedDrawableId;
                } else {
                    /*get*/
                    privilegeIconView.setImageResource(popupDrawableIdStruct.mUnlockedDrawableId);
                    popupDrawableIdStruct.mCurDrawableId = popupDrawableIdStruct.mUnlockedDrawableId;

                    /*setup popup layout content*/
                    LevelSysDataStruct.PrivilegeDataStruct responsePrivilegeDataStruct = findPrivilegeData(privilegeInfoStruct.mName, privilegeinfo);
                    if ( TextUtils.equals("lover", privilegeInfoStruct.mName) &&
                            !LampManager.lampHasBind()) {
                        levelText.setText("已领取");
                        descriptionText.setText("购买小情灯宠爱版立享优惠（小情灯售罄，敬请期待下一批）");
                    } else if (TextUtils.equals("vip", privilegeInfoStruct.mName)) {
                        levelText.setText("已领取");
                        // A vip entry of type permanent gets a fixed lifetime text. Any other type
                        // shows the end date parsed from mEndDate, with year, month and day joined
                        // by hyphens.
                        if ( TextUtils.equals(responsePrivilegeDataStruct.mType, "permanent") ) {
                            descriptionText.setText("每月14日获得50钻石+1000糖果! 特权期限: 一辈子!");
                        } else {
                            PiggyDate.PiggyDateStruct pdate = PiggyDate.parseServerDate(responsePrivilegeDataStruct.mEndDate);
                            descriptionText.setText("每月14日获得50钻石+1000糖果! 特权期限: "+pdate.mYear+"-"+pdate.mMonth+"-"+pdate.mDay);
                        }
                    }
                    else {
                        levelText.setText("已领取");
                    }
                }
            } else {
                /*unreached*/
                privilegeIconView.setImageResource(popupDrawableIdStruct.mLockedDrawableId);
                // Locked icons keep the texts set above, except lover with a bound lamp, which
                // gets its own message.
                popupDrawableIdStruct.mCurDrawableId = popupDrawableIdStruct.mLockedDrawableId;

                if ( TextUtils.equals("lover", privilegeInfoStruct.mName) &&
                        LampManager.lampHasBind() ) {
                    descriptionText.setText("来自小情灯的祝福：获得50钻石!");
                }
            }
        }
    }

    /**
     * 检测指定类型的特权是否获得
     */
    private boolean hasPrivilege(String privilegeName, LevelSysService.GetPrivilegeInfo privilegeinfo) {
        // Any entry with a matching name counts, whether or not it has been received; that is what
        // separates reached from locked.
        for (LevelSysDataStruct.PrivilegeDataStruct privilegeDataStruct : privilegeinfo.mResult_list) {
            if ( TextUtils.equals(privilegeName, privilegeDataStruct.mName) ) {
                return true;
            }
        }
        return false;
    }

    /**
     * 检测指定类型的特权是否已领取
     */
    private boolean isPrivilegeReceived(String privilegeName, LevelSysService.GetPrivilegeInfo privilegeinfo) {
        // Null, missing or empty results count as not received. Otherwise some entry must match
        // the name and have mReceived set, so if two entries share a name, either one being
        // received is enough.
        if ( privilegeinfo == null || privilegeinfo.mResult_list == null || privilegeinfo.mResult_list.size() <= 0 ) {
            return false;
        } else {
            for (LevelSysDataStruct.PrivilegeDataStruct privilegeDataStruct : privilegeinfo.mResult_list) {
                if ( TextUtils.equals(privilegeName, privilegeDataStruct.mName) && privilegeDataStruct.mReceived) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 获取指定特权的信息
     */
    private LevelSysDataStruct.PrivilegeDataStruct findPrivilegeData(String privilegeName, LevelSysService.GetPrivilegeInfo privilegeinfo) {
        // Returns the first entry with a matching name, or null when the results are null, missing
        // or empty.
        if ( privilegeinfo == null || privilegeinfo.mResult_list == null || privilegeinfo.mResult_list.size() <= 0 ) {
            return null;
        } else {
            for (LevelSysDataStruct.PrivilegeDataStruct privilegeDataStruct : privilegeinfo.mResult_list) {
                if ( TextUtils.equals(privilegeName, privilegeDataStruct.mName) ) {
                    return privilegeDataStruct;
                }
            }
        }
        return null;
    }

}
