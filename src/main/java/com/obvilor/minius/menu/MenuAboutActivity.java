/*
 * onCreate ties each row of the page to a small listener that calls back into one of the four
 * action methods or the back button. Help, update and back change screens at once, each with its
 * own transition. Clearing the pet material asks for confirmation first, and clearing the data is
 * posted to the handler so its dialog opens after the click has been handled.
 */
package com.obvilor.minius.menu;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.brarano.lovershouse.R;
import com.obvilor.minius.activitymanager.MyBaseActivity;
import com.obvilor.minius.layoututils.CustomRepeatDialog;
import com.obvilor.utils.VersionUtils;

/**
 * About page: the version (a long press copies it), the service protocol, help, clearing the pet
 * materials, clearing the app data and the update page.
 */
public class MenuAboutActivity extends MyBaseActivity {

    TextView copyableTextView;
    /**
     * Made while the activity is built on the main thread, so whatever is posted to it runs there.
     */
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.menu_about_activity);

        findViewById(R.id.common_navigationbar_leftImageView).setOnClickListener(new AboutBackListener(this));
        findViewById(R.id.common_navigationbar_rightImageView).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.common_navigationbar_title)).setText("关于");

        copyableTextView = (TextView) findViewById(R.id.menu_about_version_tv);
        copyableTextView.setText("版本 " + VersionUtils.getVersionName(this));
        // The long-press copy is handled by CopyLongClickListener, which has this activity to work
        // with.
        copyableTextView.setOnLongClickListener(new CopyLongClickListener(this));
        findViewById(R.id.menu_about_service_protocol_rl).setOnClickListener(new AboutServiceProtocolListener(this));
        findViewById(R.id.menu_about_help_rl).setOnClickListener(new AboutFirstActionListener(this));
        findViewById(R.id.menu_about_clear_pet_rl).setOnClickListener(new AboutSecondActionListener(this));
        findViewById(R.id.menu_about_clear_data_rl).setOnClickListener(new AboutThirdActionListener(this));
        findViewById(R.id.menu_about_update_rl).setOnClickListener(new AboutFourthActionListener(this));
    }

    @Override
    public void onBackPressed() {
        // finish comes before overridePendingTransition so the slide replaces the default closing
        // animation. The pair runs in from the left and out to the right, the reverse of the one
        // used to open the update page.
        finish();
        overridePendingTransition(R.anim.transfor_slide_in_left, R.anim.transfor_slide_out_right);
    }

    final void onFirstActionClick() {
        startActivity(new Intent(this, MenuUsingHelpActivity.class));
        // Passing 0 for both turns the transition off, so the help page appears without animation.
        overridePendingTransition(0, 0);
    }

    final void onSecondActionClick() {
        // The dialog gets a null callback and ClearPetCacheRunnable; the clearing happens only in
        // that runnable, never at this click.
        new CustomRepeatDialog().show(this, "确定清除宠物素材？", "取消", "清除", null, new ClearPetCacheRunnable(this));
    }

    final void onThirdActionClick() {
        // Posting instead of calling directly lets ClearDataDialogRunnable run on the main thread
        // after the current click handling returns.
        handler.post(new ClearDataDialogRunnable(this));
    }

    final void onFourthActionClick() {
        startActivity(new Intent(this, MenuUpdateActivity.class));
        // The pair runs in from the right and out to the left; onBackPressed uses the reverse
        // pair.
        overridePendingTransition(R.anim.transfor_slide_in_right, R.anim.transfor_slide_out_left);
    }
}
