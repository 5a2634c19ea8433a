/*
 * Runs the community's entry screen around one ForumHandler. onCreate registers the handler under
 * its toString() key, builds the title bar, forum list and banner, posts BBSSquareInitRunnable,
 * counts the user and sends three requests. Each answer reaches handleRespond, which fills the
 * forum adapter, restarts the banner or shows the unread badge. The static gIsUserInCommunity is
 * set in onCreate and cleared in onDestroy, and the banner runs only between onResume and onPause.
 */
package com.obvilor.minius.community.square;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brarano.lovershouse.R;
import com.obvilor.dispatcher.PresenterDispatcher;
import com.obvilor.dispatcher.ServiceDispatcher;
import com.obvilor.minius.activitymanager.MyBaseActivity;
import com.obvilor.minius.community.BBSCommonInfo;
import com.obvilor.minius.community.BBSSensitiveWordFilter;
import com.obvilor.minius.community.BBSSpannableStringMemCache;
import com.obvilor.minius.community.forum.ForumHandler;
import com.obvilor.service.BaseEvent;
import com.obvilor.service.Transaction;
import com.obvilor.service.bbs.BBSBannerService;
import com.obvilor.service.bbs.BBSDataStruct;
import com.obvilor.service.bbs.BBSMsgService;
import com.obvilor.service.bbs.BBSPostService;
import com.obvilor.service.bbs.BBSStatisticService;
import com.obvilor.service.bbs.BBSUserInfoService;
import com.obvilor.service.levelsystem.LevelSysService;

import java.util.ArrayList;

/**
 * 想你广场: the community's entry screen, with the banner on top and the list of forums below. A
 * forum opens ForumActivity, the menu opens BBSMenuActivity.
 */
public class BBSSquareActivity extends MyBaseActivity implements ForumHandler.RespondHandler {

    /**
     * True while the square lives; a push then skips opening the square again.
     */
    public static boolean gIsUserInCommunity = false;

    private ForumHandler handler;
    BBSSquareForumAdapter forumAdapter;
    TextView newMsgNumText;
    private BBSSquareBanner banner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.community_square_activity_layout);
        gIsUserInCommunity = true;

        // Responses come back under handler.toString(), so it is registered before any request.
        handler = new ForumHandler(this);
        PresenterDispatcher.getInstance().registerRespondHandler(handler.toString(), handler);

        initViews();
        // Because the runnable is posted, it runs on a later pass of the main loop, after onCreate
        // has returned and the requests below have been sent.
        handler.post(new BBSSquareInitRunnable(this));
        // Statistics answers go to the default respond handler, not to this screen.
        statisticUserEvent();
        requestData();
    }

    private void initViews() {
        View navigationBar = findViewById(R.id.community_square_navigationbar);
        ((TextView) navigationBar.findViewById(R.id.community_page_title_tv)).setText("想你广场");
        navigationBar.findViewById(R.id.community_forum_navigationbar_editImageView).setVisibility(View.GONE);
        navigationBar.findViewById(R.id.community_forum_navigationbar_leftImageView).setOnClickListener(new BBSSquareBackClickListener(this));
        navigationBar.findViewById(R.id.community_forum_navigationbar_drawermenu_rl).setOnClickListener(new BBSSquareMenuClickListener(this));
        newMsgNumText = (TextView) navigationBar.findViewById(R.id.community_forum_navigationbar_msg_num_tv);
        // The unread badge stays hidden until a GetNewMsgNum answer brings a count above zero.
        newMsgNumText.setVisibility(View.GONE);

        ListView forumListView = (ListView) findViewById(R.id.community_square_forum_lv);
        // The adapter starts empty; the GetTopicInfoList answer fills it through updateDate.
        forumAdapter = new BBSSquareForumAdapter(this, new ArrayList<BBSDataStruct.TopicInfoDataStruct>());
        forumListView.setAdapter(forumAdapter);
        forumListView.setOnItemClickListener(new BBSSquareItemClickListener(this));

        // The banner is built after the list, and it does not rotate until onResume calls
        // startBanner.
        banner = new BBSSquareBanner(this);
    }

    private void requestData() {
        // All three requests carry handler.toString() as the reply key, so their answers come to
        // handleRespond. Each branch there stands alone, so the answers may arrive in any order.
        ServiceDispatcher.getInstance().userRequestTransaction(new BBSPostService.GetTopicInfoList().toJSONObject(handler.toString()));
        ServiceDispatcher.getInstance().userRequestTransaction(new BBSBannerService.GetIndexPageBannerList().toJSONObject(handler.toString()));
        ServiceDispatcher.getInstance().userRequestTransaction(new BBSMsgService.GetNewMsgNum().toJSONObject(handler.toString()));
    }

    /**
     * Loads what every community screen relies on: the word filter, the forum name and the level.
     */
    public static void initBBS(Activity activity) {
        BBSSensitiveWordFilter.init(activity);
        // It is static, so other screens can load this state without opening the square. Only the
        // word filter takes the activity.
        refreshBbsNameAndUserLev();
    }

    public static void refreshBbsNameAndUserLev() {
        // Both values go into the shared BBSCommonInfo, which BBSMenuActivity reads for its
        // header.
        BBSCommonInfo.getInstance().setBbsName(BBSUserInfoService.getBbsName());
        BBSCommonInfo.getInstance().setUserLevel(LevelSysService.getUserLevel());
    }

    /**
     * New and daily-active users are counted by the service, at most once each; nobody waits for
     * the answer.
     */
    public static void statisticUserEvent() {
        // DEFAULT_RESPOND_HANDLER as the reply key sends the answers away from any screen, so this
        // works from a static context with no handler registered.
        ServiceDispatcher.getInstance().userRequestTransaction(new BBSStatisticService.StatisticAddNewUser().toJSONObject(BBSDataStruct.DEFAULT_RESPOND_HANDLER));
        ServiceDispatcher.getInstance().userRequestTransaction(new BBSStatisticService.StatisticAddActiveUser().toJSONObject(BBSDataStruct.DEFAULT_RESPOND_HANDLER));
    }

    /**
     * Returns the same handler whose toString() is this screen's reply key.
     */
    public Handler getHandler() {
        return handler;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The banner rotates only while the screen is in the foreground: it starts here and stops
        // in onPause, before super.
        banner.startBanner();
    }

    @Override
    protected void onPause() {
        banner.stopBanner();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The handler is unregistered first, so no late answer reaches views that are being torn
        // down. Then the flag is cleared and the shared spannable-string cache is emptied.
        PresenterDispatcher.getInstance().unRegisterRespondHandler(handler.toString());
        gIsUserInCommunity = false;
        BBSSpannableStringMemCache.clear();
        super.onDestroy();
    }

    @Override
    public void handleRespond(BaseEvent event) {
        if (event instanceof BBSPostService.GetTopicInfoList) {
            BBSPostService.GetTopicInfoList realEvent = (BBSPostService.GetTopicInfoList) event;
            // A failure or a null list leaves the adapter as it was, so any earlier list stays on
            // screen.
            if (realEvent.mStatus == Transaction.Status.SUCCESS && realEvent.mResultTopicInfoList != null) {
                forumAdapter.updateDate(realEvent.mResultTopicInfoList);
            }
        } else if (event instanceof BBSBannerService.GetIndexPageBannerList) {
            BBSBannerService.GetIndexPageBannerList realEvent = (BBSBannerService.GetIndexPageBannerList) event;
            if (realEvent.mStatus == Transaction.Status.SUCCESS) {
                // setBannerList ignores an empty list, and startBanner does nothing without items.
                banner.setBannerList(realEvent.mResultBannerList);
                // Stopping first restarts the rotation from a stopped state with the new items,
                // since onResume may already have started it.
                banner.stopBanner();
                banner.startBanner();
            }
        } else if (event instanceof BBSMsgService.GetNewMsgNum) {
            BBSMsgService.GetNewMsgNum realEvent = (BBSMsgService.GetNewMsgNum) event;
            // A failure or a count of 0 leaves the badge as it was, which is hidden after
            // initViews; a count of 3 shows "3".
            if (realEvent.mStatus == Transaction.Status.SUCCESS && realEvent.mResultNum > 0) {
                newMsgNumText.setText(Integer.toString(realEvent.mResultNum));
                newMsgNumText.setVisibility(View.VISIBLE);
            }
        }
    }
}
