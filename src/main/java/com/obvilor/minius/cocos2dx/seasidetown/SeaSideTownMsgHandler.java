/*
 * Routes messages from the Cocos seaside-town scene into Android code. In guest mode every
 * message, acknowledgements included, is handed to SeaSideTownMsgHandlerGuest. Otherwise
 * acknowledgements go to the shared Android-to-Cocos message manager, and action messages are
 * dispatched by name to screen transitions, treasure pickups and neighbor lookups. A treasure
 * pickup becomes a service transaction built with the registered hook handler's string form, and
 * its result returns through hookHandleMessage, which shows reward animations, toasts or a box
 * result passed to SeaSideTown. hookInit must run before any pickup, because both request methods
 * do nothing while no hook handler is set.
 */
package com.obvilor.minius.cocos2dx.seasidetown;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.brarano.lovershouse.R;
import com.obvilor.common.GlobalApp;
import com.obvilor.config.LogConfig;
import com.obvilor.dispatcher.ServiceDispatcher;
import com.obvilor.guest.GuestManager;
import com.obvilor.minius.activitymanager.MyActivityManager;
import com.obvilor.minius.chat.ChatActivity;
import com.obvilor.minius.cocos2dx.baseclasses.CommonProtocol;
import com.obvilor.minius.cocos2dx.cocosmanager.Android2CocosMsgManager;
import com.obvilor.minius.cocos2dx.communication.Communication;
import com.obvilor.minius.cocos2dx.gashapon.CocGashaponViewController;
import com.obvilor.minius.cocos2dx.neighborhouse.NeighborHouseViewController;
import com.obvilor.minius.cocos2dx.petfightgame.PetFightViewController;
import com.obvilor.minius.community.square.BBSSquareActivity;
import com.obvilor.minius.dataeye.DataEyeManager;
import com.obvilor.minius.festivalactivity.FestivalHelper;
import com.obvilor.minius.layoututils.CustomDialogManager;
import com.obvilor.minius.layoututils.CustomRepeatDialog;
import com.obvilor.minius.layoututils.CustomToast;
import com.obvilor.minius.levelupanimation.StarAnimManager;
import com.obvilor.minius.levelupanimation.StarAnimationFactory;
import com.obvilor.minius.mailbox.MailBoxActivity;
import com.obvilor.minius.menu.MenuActivity;
import com.obvilor.minius.msgnotifymanager.MsgNotifyManager;
import com.obvilor.minius.specialevent.SpecialEventActivity;
import com.obvilor.minius.xnelectricity.ElectricityActivity;
import com.obvilor.service.BaseEvent;
import com.obvilor.service.Transaction;
import com.obvilor.service.petcat.PetCatPreference;
import com.obvilor.service.treasure.TreasureService;
import com.obvilor.utils.umengsocial.UmengStatistics;

import org.json.JSONException;
import org.json.JSONObject;

public class SeaSideTownMsgHandler {

    /**
     * Set by hookInit and cleared by hookDestroy. Its toString value is passed into every treasure
     * request, and while it is null, pickup and box requests are dropped without any feedback.
     */
    private static Handler hookHandler = null;

    /**
     * 海边小镇消息处理入口
     */
    public static void handleCocosMsg(int msgCode, CommonProtocol.CommonVal target, CommonProtocol.ModuleEnum module, String action, CommonProtocol.CommonVal ack, JSONObject msgData) {
        // The guest check comes before the ack check, so in guest mode acknowledgements are also
        // handled by the guest class and never reach this method's ack branch.
        if(GuestManager.isGuestMode()) {
            SeaSideTownMsgHandlerGuest.handleCocosMsg(msgCode, target, module, action, ack, msgData);
        } else if (null != ack) {
            //收到确认消息
            Android2CocosMsgManager.getInstance().handleAck(msgCode, CommonProtocol.CommonVal.SUCC == ack);

        } else if (null != action) {
            //收到消息
            switch (action) {
                case "transition":
                    handleTransition(msgData);
                    break;
                case "pickupTreasure":
                    handlePickupTreasure(msgData);
                    break;
                case "showNeighborInfo":
                    handleShowNeighborInfo(msgData);
                    break;
                case "randomVisitNeighbor":
                    handleRandomVisitNeighbor();
                    break;
                // Unknown action names are ignored, and a message with neither ack nor action does
                // nothing.
                default:
                    break;
            }
        }
    }

    /**
     * A missing TO_VIEW key throws JSONException, which is only printed. A null msgData raises a
     * different exception, which reaches the general catch and its assert. A TO_VIEW name that
     * matches no branch does nothing.
     */
    private static void handleTransition(JSONObject msgData) {
        try {
            String from = msgData.getString("TO_VIEW");
            // The top activity is both the launch context and the target of the transition
            // animation. If no activity is on top, the whole request is dropped.
            Activity curActivity = MyActivityManager.getInstance().getTop();
            if (null != curActivity) {
                if (TextUtils.equals(from, "chat")) {
                    curActivity.startActivity(new Intent(curActivity, ChatActivity.class));
                    curActivity.overridePendingTransition(R.anim.transfor_slide_in_right, R.anim.transfor_slide_out_left);

                    UmengStatistics.getInstance().uploadSeasideTwonEvent(curActivity, UmengStatistics.SeasideTownEvent.MAP_INTO_EVENT_chat);
                } else if (TextUtils.equals(from, "menu")) {
                    curActivity.startActivity(new Intent(curActivity, MenuActivity.class));
                    curActivity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                } else if (TextUtils.equals(from, "mailbox")) {
                    curActivity.startActivity(new Intent(curActivity, MailBoxActivity.class));
                    curActivity.overridePendingTransition(R.anim.transfor_slide_in_right, R.anim.transfor_slide_out_left);
                } else if( TextUtils.equals(from, "house")) {
                    // The house and mall destinations are loaded through Communication rather than
                    // by starting an Android activity, so no transition animation is applied here.
                    Communication.loadHouse();
                } else if( TextUtils.equals(from, "houseMall")) {
                    Communication.loadHouseMall("house");
                    UmengStatistics.getInstance().uploadSeasideTwonEvent(curActivity, UmengStatistics.SeasideTownEvent.MAP_INTO_EVENT_furniture);
                } else if( TextUtils.equals(from, "cloakRoomMall")) {
                    Communication.loadCloakRoomMall();
                    UmengStatistics.getInstance().uploadSeasideTwonEvent(curActivity, UmengStatistics.SeasideTownEvent.MAP_INTO_EVENT_cloth);
                } else if( TextUtils.equals(from, "activity")) {
                    // The special-event page opens only when an event exists and both its URL and
                    // title are non-empty. The click statistic is still uploaded whenever an event
                    // exists, even if the page was not opened.
                    if(MsgNotifyManager.getInstance(GlobalApp.gMainActivity).isHasSpecialEvent()){
                        String tempUrl = MsgNotifyManager.getInstance(GlobalApp.gMainActivity).getSpecialUrl();
                        String tempTitle = MsgNotifyManager.getInstance(GlobalApp.gMainActivity).getSpecialEventTitle();
                        if(!TextUtils.isEmpty(tempUrl) && !TextUtils.isEmpty(tempTitle)) {
                            // The URL and title reach SpecialEventActivity through static fields
                            // rather than Intent extras, so they must be assigned before
                            // startActivity.
                            SpecialEventActivity.gSpecialEventUrl = tempUrl;
                            SpecialEventActivity.gSpecialEventNavigationTitle = tempTitle;
                            curActivity.startActivity(new Intent(curActivity, SpecialEventActivity.class));
                            curActivity.overridePendingTransition(R.anim.transfor_slide_in_right, R.anim.transfor_slide_out_left);
                        }
                        UmengStatistics.getInstance().uploadSpecialEvent(curActivity, UmengStatistics.SpecialEvent.SPECIAL_EVENT_CLICK);
                    }
                }else if( TextUtils.equals(from, "petCloakRoomMall")) {
                    Communication.loadPetCloakRoomMall();
                    UmengStatistics.getInstance().upload_3_7_0_event(GlobalApp.gGlobalApp,UmengStatistics.Event_3_7_0.PetEvent_enterShopFromMap);
                } else if( TextUtils.equals(from, "missYouCommunity")) {
                    curActivity.startActivity(new Intent(curActivity, BBSSquareActivity.class));
                    curActivity.overridePendingTransition(R.anim.transfor_slide_in_right, R.anim.transfor_slide_out_left);
                    UmengStatistics.getInstance().uploadBBSEvent(curActivity, UmengStatistics.BBSEvent.BBS_EVENT_enterFromMap);
                } else if( TextUtils.equals(from, "estateMall")) {
                    Communication.loadEstateMall();
                    UmengStatistics.getInstance().upload_3_7_0_event(GlobalApp.gGlobalApp,UmengStatistics.Event_3_7_0.HouseEvent_enterShopFromMap);
                } else if( TextUtils.equals(from, "loveStore")) {
                    curActivity.startActivity(new Intent(curActivity, ElectricityActivity.class));
                    curActivity.overridePendingTransition(R.anim.transfor_slide_in_right, R.anim.transfor_slide_out_left);
                    UmengStatistics.getInstance().uploadEBSEvent(curActivity, UmengStatistics.EBSEvent.EBSEvent_enterFromSeasideTown.toString());
                }else if( TextUtils.equals(from, "balloon")) {
                    // This branch uses the Cocos activity instead of curActivity, so it may
                    // receive null even though curActivity was checked.
                    FestivalHelper.showFestivalDialog(GlobalApp.gMiniusCocos2dxActivity);
                } else if( TextUtils.equals(from, "gashapon")) {//扭蛋机
                    CocGashaponViewController.getInstance().checkUpdateRequest();
                    UmengStatistics.getInstance().uploadGashaponEvent(GlobalApp.gGlobalApp,UmengStatistics.GashaponEvent.GashaponEvent_enterFromMap);
                } else if( TextUtils.equals(from, "petFightGame") && (null != GlobalApp.gMiniusCocos2dxActivity)) {//宠物互动游戏
                    int neededLevelPet = 5;
                    // This compares the required pet level with the level stored in
                    // PetCatPreference. For example, a pet at level 4 gives 5 > 4, which shows the
                    // unlock dialog and logs the level-limit event. A pet at level 5 or above
                    // starts the game.
                    if(neededLevelPet > new PetCatPreference().getCurLev()) {
                        String msg = "宠物达到5级即可解锁游乐场";
                        CustomDialogManager.getInstance().show(GlobalApp.gMiniusCocos2dxActivity, msg, "好的", null, null, null);
                        UmengStatistics.getInstance().uploadPetFightGameEvent(GlobalApp.gGlobalApp, UmengStatistics.PetFightGameEvent.PetFightGameEvent_levelLimit);
                    } else {
                        PetFightViewController.getInstance().startPetFightGame();
                        UmengStatistics.getInstance().uploadPetFightGameEvent(GlobalApp.gGlobalApp,UmengStatistics.PetFightGameEvent.PetFightGameEvent_intoFromMap);
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
            LogConfig.Assert(false);
        }
    }

    /**
     * The NEIGHBOR_ID value "-1" marks an empty house, which gets a dialog. Any other value is
     * parsed as a long and sent as a home-card request.
     */
    private static void handleShowNeighborInfo(JSONObject msgData) {
        try {
            String id = msgData.getString("NEIGHBOR_ID");
            if(TextUtils.equals("-1", id)) {//代表是空房子，需要播放个对话框
                CustomRepeatDialog dialog = new CustomRepeatDialog();
                String msg = "该房屋暂时无人居住，快去添加邻居吧~";
                dialog.show(GlobalApp.gMiniusCocos2dxActivity, msg, "好哒", null, null, null);
            } else {
                // Long.valueOf throws NumberFormatException for a non-numeric id. That exception
                // is caught below, so it is printed and asserted rather than crashing.
                NeighborHouseViewController.getInstance().getNeighborHomeCardInfoRequest(Long.valueOf(id), false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogConfig.Assert(false);
        }
    }

    /**
     * Takes no payload: it sends a random-visit request and uploads the matching statistic.
     */
    private static void handleRandomVisitNeighbor() {
        NeighborHouseViewController.getInstance().randomVisitRequest();
        UmengStatistics.getInstance().upload3_8_0_event(GlobalApp.gGlobalApp,UmengStatistics.Event_3_8_0.NeighborEvent_randomVisitFromMap);
    }

    /**
     * Six treasure names (sandcastle, shell, seastar, bag, banana, crab) are passed through
     * unchanged as the pickup type. The name treasureBox sends a separate open-box request
     * instead, and any other name sends nothing.
     */
    private static void handlePickupTreasure(JSONObject msgData) {
        try {
            String treasureName = msgData.getString("TREASURE");

            // This stays null for treasureBox and for unknown names, which is what keeps the box
            // case from also sending a pickup request below.
            String treasureId = null;
            if (TextUtils.equals(treasureName, "sandcastle")) {
                treasureId = "sandcastle";

            } else if (TextUtils.equals(treasureName, "shell")) {
                treasureId = "shell";

            } else if (TextUtils.equals(treasureName, "seastar")) {
                treasureId = "seastar";

            } else if (TextUtils.equals(treasureName, "bag")) {
                treasureId = "bag";

            } else if (TextUtils.equals(treasureName, "banana")) {
                treasureId = "banana";

            } else if (TextUtils.equals(treasureName, "crab")) {
                treasureId = "crab";
                
            } else if (TextUtils.equals(treasureName, "treasureBox")) {
                handlePickupTreasureBoxRequest();
            }
            
            if (treasureId != null) {
                handlePickTreasureRequest(treasureId);
            }
            
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
            LogConfig.Assert(false);
        }
    }

    /**
     * Must be called before pickups can be requested, because the request methods check this
     * handler and need its toString value.
     */
    public static void hookInit(Handler handler) {
        hookHandler = handler;
    }
    
    /**
     * Clears the hook whatever handler is passed, so any later requests are dropped until hookInit
     * runs again.
     */
    public static void hookDestroy(Handler handler) {
        hookHandler = null;
    }
    
    /**
     * Entry point for treasure service results. Pickup and open-box events are told apart by type,
     * and any other event type is ignored.
     */
    public static void hookHandleMessage(BaseEvent data) {
        if (data instanceof TreasureService.TreasurePickup) {
            showPickupTreasureAnim((TreasureService.TreasurePickup) data);
        } else if (data instanceof TreasureService.TreasureOpenBox) {
            showPickupTreasureBoxResult((TreasureService.TreasureOpenBox) data);
        }
    }
    
    public static void handlePickupTreasureBoxRequest() {
        if (hookHandler != null) {
            TreasureService.TreasureOpenBox event = new TreasureService.TreasureOpenBox();
            // The hook handler's string form is passed to toJSONObject together with the request
            // before it is dispatched.
            ServiceDispatcher.getInstance().userRequestTransaction(event.toJSONObject(hookHandler.toString()));
        }
    }
    
    private static void showPickupTreasureBoxResult(TreasureService.TreasureOpenBox event) {
        // Two failure cases get different toasts. If the transaction itself did not succeed, a
        // generic network message is shown. If it succeeded but mRes_isSucc is false, the server's
        // reason text is shown. Only a fully successful result is passed to SeaSideTown.
        if (Transaction.Status.SUCCESS == event.mStatus) {
            if (event.mRes_isSucc) {
                SeaSideTown.pickupTreasureBoxResult(true, event.mRes_reason, event.mRes_text, event.mRes_imagePath);
                
            } else {
                CustomToast.getInstance(GlobalApp.gGlobalApp).show(event.mRes_reason,CustomToast.ToastType.NULL);
            }
            
        } else {
            
            CustomToast.getInstance(GlobalApp.gGlobalApp).show("网络不给力哦~",CustomToast.ToastType.NULL);
        }
    }
    
    /**
     * Public, so callers other than handlePickupTreasure can send any type string. mRequest_type
     * is later read back in showPickupTreasureAnim to choose the caption.
     */
    public static void handlePickTreasureRequest(String treasureType) {
        if (hookHandler != null) {
            TreasureService.TreasurePickup pickupTreasure = new TreasureService.TreasurePickup();
            pickupTreasure.mRequest_type = treasureType;

            ServiceDispatcher.getInstance().userRequestTransaction(pickupTreasure.toJSONObject(hookHandler.toString()));
        }
    }
    
    /**
     * Nothing is shown or logged unless the transaction succeeded and mResult is true. The last
     * three captions cover types that handlePickupTreasure in this file never sends.
     */
    private static void showPickupTreasureAnim(TreasureService.TreasurePickup event) {
        if (Transaction.Status.SUCCESS == event.mStatus && event.mResult) {
            if (TextUtils.equals(event.mRequest_type, "sandcastle")) {
                StarAnimManager.addAnim("棒棒哒! 完成沙雕了", StarAnimationFactory.AddCandyType.CANDY, event.mRes_gainCandy);
            } else if (TextUtils.equals(event.mRequest_type, "shell")) {
                StarAnimManager.addAnim("哇呜~ 捡到小贝壳啦", StarAnimationFactory.AddCandyType.CANDY, event.mRes_gainCandy);
            } else if (TextUtils.equals(event.mRequest_type, "seastar")) {
                StarAnimManager.addAnim("哇呜~ 捡到小海星啦", StarAnimationFactory.AddCandyType.CANDY, event.mRes_gainCandy);
            } else if (TextUtils.equals(event.mRequest_type, "bag")) {
                StarAnimManager.addAnim("棒棒哒! 捡到福袋啦", StarAnimationFactory.AddCandyType.CANDY, event.mRes_gainCandy);
            } else if (TextUtils.equals(event.mRequest_type, "banana")) {
                StarAnimManager.addAnim("棒棒哒! 为环保助力", StarAnimationFactory.AddCandyType.CANDY, event.mRes_gainCandy);
            } else if (TextUtils.equals(event.mRequest_type, "crab")) {
                StarAnimManager.addAnim("哇呜~ 活抓螃蟹一只", StarAnimationFactory.AddCandyType.CANDY, event.mRes_gainCandy);
            } else if (TextUtils.equals(event.mRequest_type, "waterFlower")) {
                StarAnimManager.addAnim("真棒! 小花花开了", StarAnimationFactory.AddCandyType.CANDY, event.mRes_gainCandy);
            } else if (TextUtils.equals(event.mRequest_type, "petShit")) {
                StarAnimManager.addAnim("真棒! 清理宠物便便", StarAnimationFactory.AddCandyType.CANDY, event.mRes_gainCandy);
            } else if (TextUtils.equals(event.mRequest_type, "fallenLeaves")) {
                StarAnimManager.addAnim("真棒! 打扫了树叶", StarAnimationFactory.AddCandyType.CANDY, event.mRes_gainCandy);
            }

            // Gains are logged even when the type matched no caption. Candy and diamond are logged
            // as separate entries, each only when its gain is positive. For example, a gain of 10
            // candy and 0 diamonds logs just the candy entry, passing 10 and mRes_candy.
            if (event.mRes_gainCandy > 0) {
                DataEyeManager.gain("捡宝物获得", "糖果", event.mRes_gainCandy, event.mRes_candy);
            }

            if (event.mRes_gainDiamond > 0) {
                DataEyeManager.gain("捡宝物获得", "钻石", event.mRes_gainDiamond, event.mRes_diamond);
            }
        }
    }
}
