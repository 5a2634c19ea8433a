/*
 * Static holder for the festival feature. It keeps the current festival list set by
 * setFestivalInfo and reports whether any festival exists or is still unread. It opens either the
 * single-festival dialog or the list dialog, with a debounce on repeat calls. It also maps a
 * festival's toView string and extra JSON to the screen or action to open. All state lives in two
 * static fields that every caller shares; none of the shown methods synchronize access to them.
 */
package com.obvilor.minius.festivalactivity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.obvilor.common.GlobalApp;
import com.obvilor.config.LogConfig;
import com.obvilor.minius.activitymanager.MyActivityManager;
import com.obvilor.minius.cocos2dx.communication.Communication;
import com.obvilor.minius.cocos2dx.gashapon.CocGashaponViewController;
import com.obvilor.minius.cocos2dx.petfightgame.PetFightViewController;
import com.obvilor.minius.community.BBSCommonInfo;
import com.obvilor.minius.community.forum.ForumActivity;
import com.obvilor.minius.community.square.BBSSquareActivity;
import com.obvilor.minius.community.topic.CommunityTopicActivity;
import com.obvilor.minius.currencyaccount.CurrencyAccountManager;
import com.obvilor.minius.gift.GiftActivity;
import com.obvilor.minius.layoututils.CustomDialogManager;
import com.obvilor.minius.msgnotifymanager.MsgNotifyManager;
import com.obvilor.minius.specialevent.SpecialEventActivity;
import com.obvilor.minius.xnelectricity.ElectricityActivity;
import com.obvilor.service.petcat.PetCatPreference;
import com.obvilor.service.specialevent.FestivalStruct;
import com.obvilor.utils.dateUtils.PiggyDate;
import com.obvilor.utils.umengsocial.UmengStatistics;

import java.util.List;

import org.json.JSONObject;

public class FestivalHelper {

    /**
     * Null until setFestivalInfo is called. Both dialogs read this same list when they are built.
     */
    private static List<FestivalStruct.FestivalDataStruct> festivalInfo = null;
    /**
     * Time in ms of the last accepted showFestivalDialog call. It starts at 0, so the first call
     * is compared against 0.
     */
    private static long lastShowTime = 0;

    /**
     * Internal codes for the toView strings. The second switch in handleTransfer matches the
     * literal values 0 to 12, not these names, so renumbering a flag changes which branch runs.
     */
    private static final int FLAG_CHARGE = 0;
    private static final int FLAG_HTML = 1;
    private static final int FLAG_CLOAK_ROOM_MALL = 2;
    private static final int FLAG_FURNITURE_MALL = 3;
    private static final int FLAG_PET_MALL = 4;
    private static final int FLAG_HOUSE_MALL = 5;
    private static final int FLAG_GASHAPON = 6;
    private static final int FLAG_PETFIGHT_GAME = 7;
    private static final int FLAG_COMMUNITY_POST_DETAIL = 8;
    private static final int FLAG_LOVESTORE_ITEM_DETAIL = 9;
    private static final int FLAG_LOVESTORE_SUBJECT_DETAIL = 10;
    private static final int FLAG_GIFT = 11;
    private static final int FLAG_ACTIVITY_SIGN_IN = 12;
    /**
     * Unknown toView strings map here. No case in the second switch handles -1, so nothing
     * happens.
     */
    private static final int FLAG_INVALID = -1;

    /**
     * Stores the caller's list itself, so later changes to that list are seen here.
     */
    public static void setFestivalInfo(List<FestivalStruct.FestivalDataStruct> festivals) {
        festivalInfo = festivals;
    }

    public static List<FestivalStruct.FestivalDataStruct> getFestivalInfo() {
        return festivalInfo;
    }

    /**
     * True when at least one festival is stored, whether read or not.
     */
    public static boolean hasFestivalStart() {
        return festivalInfo != null && festivalInfo.size() > 0;
    }

    /**
     * Returns true at the first festival whose id FestivalPreference has not marked read. Returns
     * false for a null or empty list, or when every festival is read.
     */
    public static boolean haveUnReadFestival() {
        if (festivalInfo == null || festivalInfo.size() <= 0) {
            return false;
        }

        for (FestivalStruct.FestivalDataStruct festivalItem : festivalInfo) {
            if (false == FestivalPreference.hasRead(festivalItem.mId)) {
                return true;
            }
        }

        return false;
    }

    public static void showFestivalDialog(final Activity activity) {
        // 防抖
        long currentTime = PiggyDate.getLongInMilliSeconds();
        // Elapsed time since the last accepted call.
        long deltaTime = currentTime - lastShowTime;
        // Calls within 800 ms of the last accepted one are dropped and do not move lastShowTime.
        // With lastShowTime 10,000, a call at 10,500 returns and one at 10,900 goes on, setting it
        // to 10,900.
        if (800L < deltaTime) {
            lastShowTime = currentTime;
        } else {
            return;
        }

        // This is checked after the debounce, so a call with an empty list still updates
        // lastShowTime.
        if (festivalInfo == null || festivalInfo.size() <= 0) {
            return;
        }

        // With one festival, it is marked read before its dialog shows, so haveUnReadFestival can
        // turn false at once. Opening the list dialog marks nothing here.
        if (1 == festivalInfo.size()) {
            FestivalPreference.setRead(festivalInfo.get(0).mId);
            MsgNotifyManager.getInstance(activity).setFestivalActivityToCocos();
            FestivalDialog dialog = new FestivalDialog(activity);
            dialog.show();
        } else {
            FestivalListDialog dialog = new FestivalListDialog(activity);
            dialog.show();
        }

        // The entrance event is uploaded only when a dialog was opened; the early returns skip it.
        UmengStatistics.getInstance().uploadFestivalActivityEvent(activity, UmengStatistics.FestivalActivityEvent.ActivityEvent_clickEnteranceButton);
    }

    /**
     * Turns toView into a flag, then acts on that flag. Only the sign-in case uses id. Only the
     * html, post-detail, item and subject cases read extraInfo. Any exception, including a missing
     * JSON key or a null extraInfo, is caught at the end.
     */
    public static void handleTransfer(final Activity activity, String toView, String id, JSONObject extraInfo) {
        // A null toView returns quietly; switching on a null string would throw and reach the
        // catch instead.
        if (toView == null) {
            return;
        }

        // 根据toView确定类型
        int flag = FLAG_INVALID;
        try {

            // The string switch uses equals, so matching is case-sensitive: "Charge" becomes
            // FLAG_INVALID.
            switch (toView) {
                case "charge":
                    flag = FLAG_CHARGE;
                    break;

                case "html":
                    flag = FLAG_HTML;
                    break;

                case "clothingMall":
                    flag = FLAG_CLOAK_ROOM_MALL;
                    break;

                case "furnitureMall":
                    flag = FLAG_FURNITURE_MALL;
                    break;

                case "petMall":
                    flag = FLAG_PET_MALL;
                    break;

                case "houseMall":
                    flag = FLAG_HOUSE_MALL;
                    break;

                case "gashapon":
                    flag = FLAG_GASHAPON;
                    break;

                case "petfight":
                    flag = FLAG_PETFIGHT_GAME;
                    break;

                case "communityPostDetail":
                    flag = FLAG_COMMUNITY_POST_DETAIL;
                    break;

                case "lovestoreItemDetail":
                    flag = FLAG_LOVESTORE_ITEM_DETAIL;
                    break;

                case "lovestoreSubject":
                    flag = FLAG_LOVESTORE_SUBJECT_DETAIL;
                    break;

                case "gift":
                    flag = FLAG_GIFT;
                    break;

                case "activitySignIn":
                    flag = FLAG_ACTIVITY_SIGN_IN;
                    break;

                default:
                    flag = FLAG_INVALID;
                    break;
            }

            switch (flag) {
                case 0:
                    // Recharge uses the activity manager's top activity, not the activity passed
                    // in.
                    CurrencyAccountManager.handleRechargeMoney(MyActivityManager.getInstance().getTop(), false);
                    break;

                case 1: {
                    // getString throws JSONException for an absent key. That lands in the catch
                    // and skips the navigation.
                    String url = extraInfo.getString("url");
                    String title = extraInfo.getString("title");
                    // Only the exact string "yes" turns the share reward on.
                    boolean shareToReward = TextUtils.equals("yes", extraInfo.getString("shareToReward"));

                    // These values travel through static fields of SpecialEventActivity rather
                    // than intent extras, so they must be set before startActivity.
                    SpecialEventActivity.gSpecialEventNavigationTitle = title;
                    SpecialEventActivity.gSpecialEventUrl = url;
                    SpecialEventActivity.gHasShareReward = shareToReward;

                    activity.startActivity(new Intent(activity, SpecialEventActivity.class));
                    // Passing 0, 0 turns off the transition animation; each later startActivity
                    // here is followed by the same call.
                    activity.overridePendingTransition(0, 0);
                    break;
                }

                // Cases 2 to 6 call static loaders that take nothing from extraInfo or the
                // activity; the furniture case passes the fixed name "house".
                case 2:
                    // 时装店
                    Communication.loadCloakRoomMall();
                    break;

                case 3:
                    // 家具店
                    Communication.loadHouseMall("house");
                    break;

                case 4:
                    // 宠物店
                    Communication.loadPetCloakRoomMall();
                    break;

                case 5:
                    // 屋子商城
                    Communication.loadEstateMall();
                    break;

                case 6:
                    // 扭蛋
                    CocGashaponViewController.getInstance().checkUpdateRequest();
                    break;

                case 7:
                    // 游乐场
                    if (GlobalApp.gMiniusCocos2dxActivity != null) {
                        int petLev = (new PetCatPreference()).getCurLev();
                        // Pets below level 5 get a prompt and a level-limit event, and the method
                        // returns without starting the game. Level 4 is blocked and level 5
                        // starts.
                        if (5 > petLev) {
                            CustomDialogManager.getInstance().show(GlobalApp.gMiniusCocos2dxActivity, "宠物达到5级即可解锁游乐场", "好的", null, null, null);
                            UmengStatistics.getInstance().uploadPetFightGameEvent(GlobalApp.gGlobalApp, UmengStatistics.PetFightGameEvent.PetFightGameEvent_levelLimit);
                            return;
                        }

                        PetFightViewController.getInstance().startPetFightGame();
                        UmengStatistics.getInstance().uploadPetFightGameEvent(GlobalApp.gGlobalApp, UmengStatistics.PetFightGameEvent.PetFightGameEvent_intoFromActivity);
                    }
                    break;

                case 8: {
                    // 社区
                    final String topic = extraInfo.getString("topic");
                    // Both keys are read before any screen opens, so a missing topic or postId
                    // opens nothing.
                    final long postId = extraInfo.getLong("postId");

                    // 进入社区
                    BBSSquareActivity.initBBS(activity);
                    // Three screens start in order, square, forum, then topic, so Back from the
                    // post leads through its forum to the square.
                    Intent intent = new Intent(activity, BBSSquareActivity.class);
                    activity.startActivity(intent);
                    activity.overridePendingTransition(0, 0);

                    // 跳到对应的Forum（板块）
                    intent = new Intent(activity, ForumActivity.class);
                    // The topic goes on the shared BBSCommonInfo before ForumActivity starts,
                    // because this intent carries no extras.
                    BBSCommonInfo.getInstance().setTopic(topic);
                    activity.startActivity(intent);
                    activity.overridePendingTransition(0, 0);

                    // 跳到对应的Topic（帖子）
                    intent = new Intent(activity, CommunityTopicActivity.class);
                    // The topic screen gets both the topic and the post id as extras.
                    intent.putExtra(BBSCommonInfo.TAG_TOPIC, topic);
                    intent.putExtra(BBSCommonInfo.TAG_POST_ID, postId);
                    activity.startActivity(intent);
                    activity.overridePendingTransition(0, 0);
                    break;
                }

                case 9: {
                    // 商品详情
                    String itemId = extraInfo.getString("itemId");
                    // The item id is passed through a static setter before the activity starts;
                    // the subject case below does the same with its own setter.
                    ElectricityActivity.setStartDetailFragment(itemId);
                    activity.startActivity(new Intent(activity, ElectricityActivity.class));
                    activity.overridePendingTransition(0, 0);
                    break;
                }

                case 10: {
                    // 商品Subject
                    String subjectId = extraInfo.getString("subjectId");
                    ElectricityActivity.setStartSubjectDetailFragment(subjectId);
                    activity.startActivity(new Intent(activity, ElectricityActivity.class));
                    activity.overridePendingTransition(0, 0);
                    break;
                }

                case 11: {
                    // 礼物
                    activity.startActivity(new Intent(activity, GiftActivity.class));
                    activity.overridePendingTransition(0, 0);
                    break;
                }

                case 12: {
                    // Only this case uses the festival id passed in.
                    FestivalSignDialog dialog = new FestivalSignDialog(activity, id);
                    dialog.show();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            // Failures are only logged and asserted, and the caller gets no result. Screens
            // already started before the failure stay open.
            LogConfig.Assert(false);
        }
    }

}
