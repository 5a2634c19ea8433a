/*
 * Builds the square's menu screen and handles forum-name changes. onCreate registers a
 * BBSMenuHandler with PresenterDispatcher under its toString() key, and initViews puts a header
 * with the photo and name above the drawer rows; the rows open other screens with a slide
 * animation. A rename starts through CommunityNameModifier with the same handler, and its answer
 * reaches doModifyBBSName, which updates the shared BBSCommonInfo, this header and the edit
 * dialog, then posts an EventBus event. onDestroy unregisters the key.
 */
package com.obvilor.minius.community.square;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brarano.lovershouse.R;
import com.obvilor.common.GlobalApp;
import com.obvilor.common.UserProfile;
import com.obvilor.config.LogConfig;
import com.obvilor.dispatcher.PresenterDispatcher;
import com.obvilor.eventbus.bbs.ModifyBBSNameSuccEvent;
import com.obvilor.minius.activitymanager.MyBaseActivity;
import com.obvilor.minius.community.BBSCommonInfo;
import com.obvilor.minius.community.CommunityNameModifier;
import com.obvilor.minius.community.forum.drawer.DrawerListAdapter;
import com.obvilor.minius.community.forum.mycollection.MyCollectionActivity;
import com.obvilor.minius.community.forum.mypost.MyPostActivity;
import com.obvilor.minius.community.forum.principle.SquarePrincipleActivity;
import com.obvilor.minius.community.message.CommunityMessageActivity;
import com.obvilor.service.Transaction;
import com.obvilor.service.bbs.BBSDataStruct;
import com.obvilor.service.bbs.BBSUserInfoService;
import com.obvilor.utils.ScreenUtils;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

/**
 * The square's menu: the user's head photo and forum name (tap to rename), then the same rows as
 * the forum's drawer - candy, my posts, my collection, messages and the square's rules.
 */
public class BBSMenuActivity extends MyBaseActivity {

    DrawerListAdapter drawerAdapter;
    private BBSMenuHandler handler;
    private TextView bbsNameTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.community_bbs_menu_activity_layout);
        // Only the ModifyName answer is sent to this handler.
        handler = new BBSMenuHandler(this);
        // The key is the handler's toString(), the same string that onDestroy unregisters, and
        // registration comes before any rename request can be made.
        PresenterDispatcher.getInstance().registerRespondHandler(handler.toString(), handler);
        initViews();
    }

    private void initViews() {
        View navigationBar = findViewById(R.id.community_bbs_menu_navigationbar);
        ((TextView) navigationBar.findViewById(R.id.community_page_title_tv)).setText("我的");
        // The shared navigation bar's edit icon and drawer-menu button are hidden here, so only
        // the back arrow stays active.
        navigationBar.findViewById(R.id.community_forum_navigationbar_editImageView).setVisibility(View.GONE);
        navigationBar.findViewById(R.id.community_forum_navigationbar_drawermenu_rl).setVisibility(View.GONE);
        navigationBar.findViewById(R.id.community_forum_navigationbar_leftImageView).setOnClickListener(new BBSMenuBackClickListener(this));

        // The header is inflated with no parent, so its root layout params are dropped; once
        // added, it becomes list position 0.
        View header = getLayoutInflater().inflate(R.layout.community_forum_drawer_navigationbar_layout, null);
        ImageView photoIV = (ImageView) header.findViewById(R.id.community_user_head_photo_iv);
        // Without a saved photo, a default picture is chosen by the profile's gender.
        Bitmap bitmap = UserProfile.getMyHeadPhotoBitmap(ScreenUtils.dip2px(this, 60), ScreenUtils.dip2px(this, 60));
        if (bitmap != null)
            photoIV.setImageBitmap(bitmap);
        else if (GlobalApp.getUserProfile().isMale())
            photoIV.setImageResource(R.drawable.user_default_boy_photo);
        else
            photoIV.setImageResource(R.drawable.user_default_girl_photo);

        bbsNameTextView = (TextView) header.findViewById(R.id.community_user_bbsname_tv);
        // A default or invalid name shows a prompt to set a nickname instead of the stored name.
        if (CommunityNameModifier.isDefaultOrInvalidBBSName())
            bbsNameTextView.setText("请设置昵称");
        else
            bbsNameTextView.setText(BBSCommonInfo.getInstance().getBbsName());
        // Both the name row and its pencil icon start the same rename flow, each with its own
        // listener instance.
        header.findViewById(R.id.community_user_bbsname_rl).setOnClickListener(new ModifyBBSNameOnClickListener());
        header.findViewById(R.id.community_bbsname_editIcon_iv).setOnClickListener(new ModifyBBSNameOnClickListener());

        ListView listView = (ListView) findViewById(R.id.community_bbs_menu_lv);
        // The header must be added before setAdapter, because on older Android adding a header
        // after the adapter throws.
        listView.addHeaderView(header);
        drawerAdapter = new DrawerListAdapter(this);
        listView.setAdapter(drawerAdapter);
        listView.setOnItemClickListener(new MenuItemClickListener());
        // The unread count starts at 0, so the menu opens with no message badge.
        drawerAdapter.updateNewMsgNum(0);
    }

    /**
     * msg.obj is the answered transaction; only a ModifyName answer changes anything.
     */
    void doModifyBBSName(Object transaction) {
        try {
            // The transaction must be a JSONObject that holds the event under "BaseEvent.OBJECT".
            // Any other shape throws and ends in the catch below.
            Object event = ((JSONObject) transaction).get("BaseEvent.OBJECT");
            if (!(event instanceof BBSUserInfoService.ModifyName))
                return;
            BBSUserInfoService.ModifyName realEvent = (BBSUserInfoService.ModifyName) event;
            // On FAIL, the dialog hears only about a flagged failure with one of the three known
            // reasons. An unknown reason, or a FAIL without mResultFailed, leaves the dialog as it
            // was.
            if (realEvent.mStatus == Transaction.Status.FAIL) {
                if (realEvent.mResultFailed) {
                    if (BBSDataStruct.MODIFY_NAME_EXISTED.equals(realEvent.mResultFailedReason))
                        CommunityNameModifier.getEditDialog().notifyResultChanged(false, "有人抢先用了这个名字，换个试试吧");
                    else if (BBSDataStruct.MODIFY_NAME_SENSITIVE.equals(realEvent.mResultFailedReason))
                        CommunityNameModifier.getEditDialog().notifyResultChanged(false, "名字包含敏感词汇，修改失败");
                    else if (BBSDataStruct.MODIFY_NAME_SERVER_EXCEPTION.equals(realEvent.mResultFailedReason))
                        CommunityNameModifier.getEditDialog().notifyResultChanged(false, "服务器错误，修改失败");
                }
            } else if (!realEvent.mResultFailed) {
                // Any status other than FAIL with no failure flag counts as success. The shared
                // name, this header, the dialog and EventBus subscribers get the new name in that
                // order.
                BBSCommonInfo.getInstance().setBbsName(realEvent.mName);
                bbsNameTextView.setText(realEvent.mName);
                CommunityNameModifier.getEditDialog().notifyResultChanged(true, null);
                // The event is posted last, so subscribers that read BBSCommonInfo already find
                // the new name.
                EventBus.getDefault().post(new ModifyBBSNameSuccEvent(realEvent.mName));
            }
        } catch (Exception e) {
            // The exception is caught here, so a malformed answer never escapes into the handler's
            // dispatch.
            e.printStackTrace();
            LogConfig.Assert(false);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The call follows super, so the slide-out-to-the-right animation replaces the default one
        // as the screen finishes.
        overridePendingTransition(R.anim.enter_screen_in_from_left, R.anim.exit_screen_out_to_right);
    }

    @Override
    protected void onDestroy() {
        // Unregistering by the same toString() key stops late answers from reaching this destroyed
        // screen.
        PresenterDispatcher.getInstance().unRegisterRespondHandler(handler.toString());
        super.onDestroy();
    }

    private void openScreen(Class<?> screen) {
        startActivity(new Intent(this, screen));
        // This must come straight after startActivity to take effect; the new screen slides in
        // from the right.
        overridePendingTransition(R.anim.enter_screen_in_from_right, R.anim.exit_screen_out_to_left);
    }

    /**
     * Positions count the header, so the drawer rows start at 1: posts 2, collection 3, messages
     * 4, rules 5.
     */
    private class MenuItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Subtracting 1 removes the header. The header itself (-1) and the first drawer row
            // (0) fall to default and do nothing.
            switch (position - 1) {
                case 1:
                    openScreen(MyPostActivity.class);
                    break;
                case 2:
                    openScreen(MyCollectionActivity.class);
                    break;
                case 3:
                    openScreen(CommunityMessageActivity.class);
                    // The runnable is queued on the handler one second later, so it runs after the
                    // messages screen has been started.
                    handler.postDelayed(new BBSMenuUnreadRunnable(BBSMenuActivity.this), 1000);
                    break;
                case 4:
                    openScreen(SquarePrincipleActivity.class);
                    break;
                default:
                    break;
            }
        }
    }

    class ModifyBBSNameOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The handler is passed along so that the rename answer comes back to this activity.
            CommunityNameModifier.editNameInCommunity(BBSMenuActivity.this, handler, bbsNameTextView, "修改昵称", "取消", "确认");
            // The runnable is posted rather than run inline, so it runs only after the dialog call
            // above has returned.
            handler.post(new ModifyBBSNameRunnable(this));
        }
    }
}
