/*
 * Runs the settings screen: four switches (sound, vibrate, music, pattern password) backed by
 * MenuConfig, plus rows for changing the password, rating in a market app, feedback, about, update
 * checks, partner apps and clearing resources or cache. onCreate sets up the navigation bar and
 * channel-specific rows at once and defers the rest through a runnable posted 300 ms later. Until
 * initViews runs, the view fields are null, which is why refreshSwitches and markFeedbackRead
 * check them. EventBus registration from onCreate to onDestroy delivers update-check results to
 * onUserEvent on the main thread.
 */
package com.obvilor.minius.menu;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brarano.lovershouse.R;
import com.obvilor.common.GlobalAppPreference;
import com.obvilor.eventbus.appupdate.BusAppUpdateCheckSuccEvent;
import com.obvilor.guest.GuestManager;
import com.obvilor.minius.achievement.AchievementManager;
import com.obvilor.minius.activitymanager.MyBaseActivity;
import com.obvilor.minius.appupdatemanager.AppUpdateManager;
import com.obvilor.minius.appupdatemanager.AppUpdatePreference;
import com.obvilor.minius.layoututils.CustomDialog;
import com.obvilor.minius.layoututils.CustomProgressHUDManager;
import com.obvilor.minius.layoututils.CustomRepeatDialog;
import com.obvilor.minius.layoututils.CustomToast;
import com.obvilor.minius.msgnotifymanager.MsgNotifyManager;
import com.obvilor.minius.partnerapp.PartnerAppActivity;
import com.obvilor.minius.task.TaskManager;
import com.obvilor.service.achievement.AchievementProtocol;
import com.obvilor.service.task.TaskDataStruct;
import com.obvilor.utils.XNTimerManager;
import com.obvilor.utils.umengsocial.UmengStatistics;
import com.sevenheaven.iosswitch.ShSwitchView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.Timer;

public class MenuSettingActivity extends MyBaseActivity implements View.OnClickListener {
    private ShSwitchView soundSwitch;
    private ShSwitchView vibrateSwitch;
    private ShSwitchView musicSwitch;
    private ShSwitchView graphPasswordSwitch;

    private ImageView feedbackRedDot;
    private ImageView updateRedDot;

    private TextView checkUpdateText;
    private TextView versionText;

    /**
     * Starts true, so the first onResume, which runs before the delayed setup, skips the refresh.
     * onPause sets it false, so the next onResume re-reads the switches from config (for example
     * after returning from MenuGraphPasswordActivity) and sets it true again.
     */
    boolean settingsDirty = true;

    /**
     * Built while the activity is constructed on the main thread, so posted runnables also run on
     * the main thread.
     */
    Handler handler = new Handler();

    /**
     * True only while a check the user started is in flight, so the "already latest" toast appears
     * only for checks started from this screen.
     */
    private boolean checkingUpdate = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.menu_setting_activity);

        new AppUpdatePreference(this).setHasShowSettingNewFlag(this);

        initNavigationBar();
        initSupportItems();
        // View lookup and listener setup are deferred 300 ms through the handler, leaving the
        // switch, text and red-dot fields null until then.
        handler.postDelayed(new MenuSettingInitRunnable(this), 300);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!settingsDirty) {
            refreshSwitches();
            settingsDirty = true;
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    protected void onPause() {
        super.onPause();
        settingsDirty = false;
    }

    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy so no bus event reaches this activity once it is
        // being torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Switch states are set by refreshSwitches before any listener is attached, so loading the
     * stored values fires no change callbacks. It touches views, so it must run on the main
     * thread.
     */
    final void initViews() {
        soundSwitch = (ShSwitchView) findViewById(R.id.menu_toggle_sound);
        vibrateSwitch = (ShSwitchView) findViewById(R.id.menu_toggle_vibrate);
        musicSwitch = (ShSwitchView) findViewById(R.id.menu_toggle_music);
        graphPasswordSwitch = (ShSwitchView) findViewById(R.id.menu_toggle_graph_password);

        feedbackRedDot = (ImageView) findViewById(R.id.menu_feedback_red_dot_iv);
        updateRedDot = (ImageView) findViewById(R.id.menu_check_update_red_dot_iv);

        checkUpdateText = (TextView) findViewById(R.id.menu_check_update_tv);

        versionText = (TextView) findViewById(R.id.menu_check_update_version_tv);
        versionText.setText(new AppUpdatePreference(this).getSerVersionName(this));

        // 初始化switch状态
        refreshSwitches();

        // 对开关监听事件
        soundSwitch.setOnSwitchStateChangeListener(new VoiceSwitchListener(this));
        vibrateSwitch.setOnSwitchStateChangeListener(new ShakeSwitchListener(this));
        musicSwitch.setOnSwitchStateChangeListener(new MusicSwitchListener(this));
        graphPasswordSwitch.setOnSwitchStateChangeListener(new DelayedSwitchListener(this));

        findViewById(R.id.menu_modify_password_rl).setOnClickListener(this);
        findViewById(R.id.menu_support_xn_rl).setOnClickListener(this);
        findViewById(R.id.menu_feedback_rl).setOnClickListener(this);
        findViewById(R.id.menu_about_us_rl).setOnClickListener(this);
        findViewById(R.id.menu_about_check_update_rl).setOnClickListener(this);
        findViewById(R.id.menu_partner_app_rl).setOnClickListener(this);
        findViewById(R.id.menu_clear_source_img_rl).setOnClickListener(this);
        findViewById(R.id.menu_clear_cache_rl).setOnClickListener(this);

        // Sets the red dots and the update text first, then queues CacheSizeTask on XNTimerManager
        // with zero delay.
        showUpdateStatus();
        showUpdateStatusDelayed();
    }

    /**
     * Reads the UMENG_CHANNEL manifest meta-data and, for the "baidu" channel, hides the
     * partner-app row and its divider. TextUtils.equals treats a null channel as no match, and a
     * missing package is only logged.
     */
    private void initSupportItems() {
        try {
            String channel = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData
                    .getString("UMENG_CHANNEL");
            if (TextUtils.equals("baidu", channel)) {
                findViewById(R.id.menu_setting_partnerapp_divider_view).setVisibility(View.GONE);
                findViewById(R.id.menu_partner_app_rl).setVisibility(View.GONE);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化导航栏
     */
    private void initNavigationBar() {
        View leftImageView = findViewById(R.id.common_navigationbar_leftImageView);
        leftImageView.setOnClickListener(new SettingsBackClickListener(this));

        View rightImageView = findViewById(R.id.common_navigationbar_rightImageView);
        rightImageView.setVisibility(View.GONE);

        TextView textView = (TextView) findViewById(R.id.common_navigationbar_title);
        textView.setText("设置");
    }

    /**
     * Re-reads the stored settings on every call. The switches are updated only if all four exist,
     * and initViews assigns them together, so before it runs the call does nothing.
     */
    private void refreshSwitches() {
        MenuConfig.BasicSettingInfo basicSettingInfo = MenuConfig.getInstance().readBasicSettingConfig(this);

        if (soundSwitch != null && vibrateSwitch != null && musicSwitch != null && graphPasswordSwitch != null) {
            soundSwitch.setOn(basicSettingInfo.voice);
            vibrateSwitch.setOn(basicSettingInfo.shake);
            musicSwitch.setOn(basicSettingInfo.music);
            graphPasswordSwitch.setOn(basicSettingInfo.graphPassword);
        }
    }

    /**
     * Reads the switch after the user has already flipped it. On means the user is turning the
     * pattern on, so gFlag 1 opens pattern setup; off means gFlag 2, which asks for the existing
     * pattern before it is turned off.
     */
    final void openGraphPassword() {
        Intent intent = new Intent();
        if (graphPasswordSwitch.isOn()) {
            // 去设置图案密码
            intent.setClass(this, MenuGraphPasswordActivity.class);
            intent.putExtra("gFlag", 1);
            startActivity(intent);
            overridePendingTransition(0, 0);
        } else {
            // 用户要关掉开关，每次都得输入设置的图案密码验证一下
            intent.setClass(this, MenuGraphPasswordActivity.class);
            intent.putExtra("gFlag", 2);
            startActivity(intent);
            overridePendingTransition(0, 0);
        }
    }

    private void openPasswordSetting() {
        // Uses the stored "Graph_Password" setting, not the switch, to decide whether there is a
        // pattern to change (gFlag 3); otherwise it only shows a toast.
        boolean b = MenuConfig.getInstance().readBasicSettingItem(this, "Graph_Password");
        if (b) {
            Intent intent = new Intent(this, MenuGraphPasswordActivity.class);
            intent.putExtra("gFlag", 3);
            startActivity(intent);
            overridePendingTransition(0, 0);
        } else {
            CustomToast.makeText(this, "还没设置密码喔", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Confirming the dialog runs ClearResourcesRunnable; cancel runs nothing.
     */
    private void confirmClearSource() {
        new CustomRepeatDialog().show(this, null, "请在服装、家具、宠物装扮等图片素材出现空白时进行此操作!"
                + " 素材清空后需进入商店重新拉取资源包，建议在wifi环境下拉取。", "取消", "清空素材", null, new ClearResourcesRunnable(this));
    }

    /**
     * A new java.util.Timer runs ClearAllCacheTask immediately on the timer's own background
     * thread, not the UI thread, so any view update from it has to be posted back to the main
     * thread.
     */
    final void runClearSourceTask() {
        Timer timer = new Timer();
        timer.schedule(new ClearAllCacheTask(this), 0);
    }

    /**
     * 打开应用市场页面
     */
    private void openMarketEvaluate() {
        // The statistics event is recorded on every tap, even when no market app is installed.
        UmengStatistics.getInstance().uploadMenuClickEvent(MenuSettingActivity.this, UmengStatistics.MenuClickEvent.EVALUATE);

        final Uri uri = Uri.parse("market://details?id=" + getPackageName());
        final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Adds FLAG_ACTIVITY_NEW_TASK so the market app opens as its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        if (intent.resolveActivity(getPackageManager()) != null) {
            // 任务
            TaskManager.getInstance().resolveTask(TaskDataStruct.TaskTypeList.TASK_EVENT_SUPPORT);
            // 成就
            AchievementManager.getInstance().resolveAchievement(AchievementProtocol.AchievementType.SUPPORT);

            startActivity(intent);
            overridePendingTransition(0, 0);
        } else {
            // 未安装任何应用市场App
            Toast.makeText(this, "未安装任何应用市场App", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.menu_modify_password_rl:
                openPasswordSetting();
                break;
            case R.id.menu_clear_source_img_rl:
                confirmClearSource();
                break;
            case R.id.menu_support_xn_rl:
                openMarketEvaluate();
                break;
            case R.id.menu_feedback_rl:
                MenuFeedbackActivity.startFeedBackActivity(this);
                // 清除意见反馈的小红点
                markFeedbackRead();
                break;
            case R.id.menu_about_us_rl:
                startActivity(new Intent(this, MenuAboutActivity.class));
                overridePendingTransition(R.anim.transfor_slide_in_right, R.anim.transfor_slide_out_left);
                break;
            case R.id.menu_about_check_update_rl:
                // If an update is already known, opens the update screen. Otherwise it marks a
                // manual check, shows a progress HUD and requests a check, whose result comes back
                // through onUserEvent.
                if (AppUpdateManager.hasUpdate(this)) {
                    startActivity(new Intent(this, MenuUpdateActivity.class));
                    overridePendingTransition(R.anim.transfor_slide_in_right, R.anim.transfor_slide_out_left);
                } else {
                    checkingUpdate = true;
                    CustomProgressHUDManager.getInstance().show(this, "检查更新...", 15);
                    MsgNotifyManager.getInstance(this).checkAppUpdateRequest(this);
                }

                break;
            case R.id.menu_partner_app_rl:
                startActivity(new Intent(this, PartnerAppActivity.class));
                overridePendingTransition(R.anim.transfor_slide_in_right, R.anim.transfor_slide_out_left);

                break;
            case R.id.menu_clear_cache_rl:
                showClearCacheDialog();
                break;
            default:
                break;
        }
    }

    /**
     * The builder itself is handed to both button listeners, together with this activity.
     */
    private void showClearCacheDialog() {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setTitle(null);
        builder.setMessage("缓存只包含想你社区和恋爱商城的数据，确定清除缓存？");
        builder.setPositiveButton("清除缓存", new ClearCacheConfirmListener(this, builder));
        builder.setNegativeButton("取消", new DialogDismissListener(this, builder));
        builder.create().show();
    }

    /**
     * Only turns indicators on; it never hides a red dot, so calling it again after an update
     * event is harmless.
     */
    private void showUpdateStatus() {
        if (GlobalAppPreference.getUmengFBHasNewMsg(this)) {
            feedbackRedDot.setVisibility(View.VISIBLE);
        }

        if (AppUpdateManager.hasUpdate(this)) {
            checkUpdateText.setText("检查到新版本");
            updateRedDot.setVisibility(View.VISIBLE);
        }
    }

    private void showUpdateStatusDelayed() {
        XNTimerManager.getInstance().postDelay(new CacheSizeTask(this), 0);
    }

    /**
     * Clears the stored "new feedback" flag and hides the dot. If initViews has not run yet, the
     * field is null and the flag is left unchanged.
     */
    private void markFeedbackRead() {
        if (feedbackRedDot != null) {
            GlobalAppPreference.setUmengFBHasNewMsg(this, false);
            feedbackRedDot.setVisibility(View.GONE);
        }
    }

    /**
     * Dismisses the HUD for every update event, including ones this screen did not start. A found
     * update refreshes the indicators; otherwise the toast appears only if the user started the
     * check here.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onUserEvent(BusAppUpdateCheckSuccEvent evt) {
        CustomProgressHUDManager.getInstance().dismiss();
        if (evt.mHasUpdate) {
            showUpdateStatus();
        } else if (checkingUpdate) {
            checkingUpdate = false;
            Toast.makeText(this, "当前已是最新版本", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Hands the pattern-password switch to GuestManager, so initViews must have run first or a
     * null is passed.
     */
    final void addGuestSwitchListener() {
        GuestManager.addSwitchStateChangedListenerForDialog(graphPasswordSwitch);
    }

    final void doNothing() {
    }

}
