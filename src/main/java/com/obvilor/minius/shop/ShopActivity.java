/*
 * Runs the shop screen where the user decorates a living room or a bedroom: picks are previewed in
 * a Cocos scene, new items are paid for with candy, and the final layout is saved. Every server
 * exchange goes out through EventSender as an event addressed to this activity's MessageHandler,
 * and handleMessage routes each reply by its type to one of the on...Response methods. Current
 * picks live in shopState, and the static currentMode decides which room's data, list contents and
 * scene each step touches. A commit runs collectChangedItems, then either the purchase panel and
 * submitPurchase, or goes straight to buildAndSaveDecoration and sendSaveDecoration. A side path
 * checks for shop resource updates, downloads them and counts progress events.
 */
package com.obvilor.minius.shop;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brarano.lovershouse.R;
import com.obvilor.b.EventBus;
import com.obvilor.b.EventSender;
import com.obvilor.common.GlobalApp;
import com.obvilor.d.BaseEvent;
import com.obvilor.d.ResultCodes.ResultStatus;
import com.obvilor.d.a.AchievementConstants.AchievementId;
import com.obvilor.d.k.c.SaveDecorationEvent;
import com.obvilor.d.o.DecorationInfo;
import com.obvilor.d.o.DecorationInfo.DecorationItem;
import com.obvilor.d.o.DecorationTypes.FurnitureType;
import com.obvilor.d.o.DecorationTypes.RoomType;
import com.obvilor.d.o.ShopEvents;
import com.obvilor.d.o.ShopEvents.CandyEvent;
import com.obvilor.d.o.ShopEvents.PurchaseEvent;
import com.obvilor.d.o.ShopEvents.ResourceProgressEvent;
import com.obvilor.d.o.ShopEvents.ResourceUpdateEvent;
import com.obvilor.d.o.ShopEvents.ShopDataEvent;
import com.obvilor.d.o.ShopEvents.UpdateCheckEvent;
import com.obvilor.d.o.ShopEvents.UpdateDoneEvent;
import com.obvilor.d.r.TaskEvents.TaskEventType;
import com.obvilor.f.DebugLog;
import com.obvilor.minius.achievement.AchievementManager;
import com.obvilor.minius.activitymanager.BaseActivity;
import com.obvilor.minius.c.TaskManager;
import com.obvilor.minius.cocos2dx.a.CocosSceneManager;
import com.obvilor.minius.cocos2dx.g.ModuleDefs.Module;
import com.obvilor.minius.cocos2dx.h.BedroomMall;
import com.obvilor.minius.cocos2dx.h.LivingRoomMall;
import com.obvilor.minius.layoututils.AlertDialogManager;
import com.obvilor.minius.layoututils.LoadingDialogManager;
import com.obvilor.minius.layoututils.ToastHelper;
import com.obvilor.minius.shop.SelectionHolder.SelectionItem;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * View references are filled in by the init methods called from onCreate. Almost all state is per
 * instance; only currentMode is static.
 */
public class ShopActivity extends BaseActivity {

    /**
     * Only these two values are ever assigned to currentMode, and every branch on the mode
     * compares against them.
     */
    public final static int LIVING_ROOM_MODE = 1;
    public final static int BEDROOM_MODE = 2;
    /**
     * Static, so it is shared by all instances and keeps its value after the activity is
     * destroyed. onCreate sets it again on each start from the owner test, and the mode button
     * flips it.
     */
    public static int currentMode = LIVING_ROOM_MODE;
    private ImageView backImageView = null;
    private ImageView resetImageView = null;
    private TextView titleTextView = null;
    private ImageView commitImageView = null;
    private ButtonClickListener clickListener = null;
    private MessageHandler handler = null;
    private TextView candyNumberView = null;
    private Button categoryButton = null;
    RelativeLayout selectionLayout = null;
    private ListView categoryListView = null;
    private ListView buyListView = null;
    private TextView modeLabel = null;
    private View modeAnimationView = null;
    private RelativeLayout commitBuyLayout = null;
    private RelativeLayout buyShowListLayout = null;
    private ImageView buyCancelImageView = null;
    private TextView totalMoneyView = null;
    private Button commitBuyButton = null;
    private TextView moneyNotEnoughTip = null;
    private Button doTaskButton = null;

    private RelativeLayout updateProgressLayout = null;
    private ProgressBar updateProgressBar = null;
    private ImageView updateCancelImageView = null;
    /**
     * Set in startUpdate and cleared in stopUpdate. While it is true, a successful update check
     * does not open the update prompt.
     */
    private boolean updateInProgress = false;
    /**
     * The number of progress events expected for the current update, taken from the update check
     * reply. onUpdateProgress ignores progress events while this is 0.
     */
    private int updateTotal = 0;
    private int updateDone = 0;

    /**
     * The same list instance is cleared and refilled on every commit tap by collectChangedItems,
     * then given to selectedAdapter for the buy panel.
     */
    private List<SelectionItem> selectedItems = new ArrayList<>();
    /**
     * selection holds the current pick for each slot plus the suit parts. savedNames holds the
     * layout read at startup, which is the baseline for deciding whether anything changed.
     */
    private ShopState shopState = new ShopState();
    private CategoryAdapter categoryAdapter = null;
    private ItemAdapter itemAdapter = null;
    private SelectedAdapter selectedAdapter = null;

    boolean categoryShown = true;
    /**
     * While false, each shop data reply redraws the item list of currentCategoryIndex instead of
     * leaving the list alone. refreshCategoryList sets it back to true.
     */
    boolean listReady = true;
    int currentCategoryIndex = 0;
    private int candyCount = 0;
    /**
     * Starts true and is cleared the moment the update prompt opens. Nothing shown here sets it
     * back, so the prompt appears at most once per activity instance.
     */
    private boolean updatePromptShown = true;
    /**
     * While set, a failed update check also requests a resource update before it asks for shop
     * data again. onUpdateProgress sets it again after a finished download.
     */
    boolean updateCheckPending = true;
    /**
     * True only between startUpdate and stopUpdate. It decides whether a failed resource update is
     * reported to the user or silently ignored.
     */
    private boolean updateSessionActive = false;
    /**
     * Makes the follow-up update check with mode 0 go out only once, on the first shop data reply
     * in which both rooms report ready.
     */
    private boolean pendingInitialSync = true;
    /**
     * Written by submitPurchase and read by onPurchaseResponse, so it describes the most recent
     * purchase request only.
     */
    private boolean hasSuitPurchase = false;

    /**
     * Each room keeps its own category and item data, filled from the same shop data replies.
     * currentMode selects which one the lists show.
     */
    LivingRoomData livingRoomData = new LivingRoomData();
    BedroomData bedroomData = new BedroomData();

    /**
     * Chooses the mode and scene, builds the views, then sends the first requests. initHandlers
     * must run before any request, because each request names this.handler as its receiver and the
     * handler is null until then. loadCurrentDecoration fills the baseline before any commit can
     * compare against it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shop_activity);

        try {
            // The house owner sees the living room first; anyone else starts in the bedroom.
            if(GlobalApp.getInstance().getHouseOwnerId().equals(GlobalApp.getInstance().getLoginUserId())) {
                currentMode = LIVING_ROOM_MODE;
                CocosSceneManager.getInstance().showLivingRoom();
            } else {
                currentMode = BEDROOM_MODE;
                CocosSceneManager.getInstance().showBedroom();
            }
            initHandlers();
            initNavigationBar();
            initBottomViews();
            initCategoryList();
            initBuyList();

            loadCurrentDecoration();

            requestCandyCount();

            // The update check reply can lead to an update prompt, or, on failure, to a resource
            // update and another shop data request.
            requestUpdateCheck();

            getWindow().getDecorView().setOnTouchListener(new ShopTouchListener(this));
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.setEnabled(false);
        }
    }

    /**
     * stopUpdate also clears the static ShopEvents update flags, so later code does not see an
     * update as still running. The unregister and unsubscribe calls use the same name and topic as
     * initHandlers. The scene to hide is picked by the owner test from onCreate, not by
     * currentMode.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        stopUpdate();
        EventBus.getInstance().unregister(this.handler.toString());
        EventBus.getInstance().unsubscribe(ShopEvents.class.getCanonicalName(), this.handler);
        if(GlobalApp.getInstance().getHouseOwnerId().equals(GlobalApp.getInstance().getLoginUserId())) {
            CocosSceneManager.getInstance().hideLivingRoom();
        } else {
            CocosSceneManager.getInstance().hideBedroom();
        }
    }

    /**
     * The back key first closes an open buy panel, and only a second press leaves the screen.
     */
    @Override
    public void onBackPressed() {
        if(true == isBuyPanelVisible()) {
            hideBuyPanel();
        } else {
            this.finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics session tracking is tied to resume and pause, so each visible period is
        // counted once.
        com.umeng.analytics.MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPause(this);
    }

    /**
     * The handler's toString value serves as its registration name and as the receiver in every
     * request, so this one instance must serve all of them. It is also subscribed to the
     * ShopEvents topic. The handler is created on the main thread inside onCreate, so
     * handleMessage runs on the UI thread and may touch views.
     */
    private void initHandlers() {
        this.clickListener = new ButtonClickListener();
        this.handler = new MessageHandler();
        EventBus.getInstance().register(this.handler.toString(), this.handler);
        EventBus.getInstance().subscribe(ShopEvents.class.getCanonicalName(), this.handler);
    }

    /**
     * Besides the bar buttons, this wires the buy panel. A tap on the panel's outer layout closes
     * the panel. The inner list layout has no case in onClick, so its taps are consumed without
     * closing the panel.
     */
    private void initNavigationBar() {
        this.backImageView = (ImageView)this.findViewById(R.id.common_navigationbar_leftImageView);
        this.backImageView.setImageResource(R.drawable.shop_back_btn);
        this.backImageView.setOnClickListener(this.clickListener);

        this.titleTextView = (TextView)this.findViewById(R.id.common_navigationbar_title);
        this.titleTextView.setText("小屋装扮");

        this.resetImageView = (ImageView)this.findViewById(R.id.common_navigationbar_refreshImageView);
        this.resetImageView.setVisibility(View.VISIBLE);
        this.resetImageView.setImageResource(R.drawable.shop_reset_btn);
        this.resetImageView.setOnClickListener(this.clickListener);

        this.commitImageView = (ImageView)this.findViewById(R.id.common_navigationbar_rightImageView);
        this.commitImageView.setImageResource(R.drawable.shop_commit_btn);
        this.commitImageView.setOnClickListener(this.clickListener);

        this.commitBuyLayout = (RelativeLayout)this.findViewById(R.id.shop_commit_buy_layout);
        this.commitBuyLayout.setOnClickListener(this.clickListener);

        this.buyShowListLayout = (RelativeLayout)this.findViewById(R.id.shop_buy_show_list_rl);
        this.buyShowListLayout.setOnClickListener(this.clickListener);

        this.buyCancelImageView = (ImageView)this.findViewById(R.id.shop_buy_cancel_imageView);
        this.buyCancelImageView.setOnClickListener(this.clickListener);
    }

    /**
     * The category list view is shared: it shows either the category adapter or the item adapter.
     * Adapters are only created when missing, and the category adapter also when it is empty, so a
     * second call keeps existing ones.
     */
    private void initCategoryList() {
        this.categoryButton = (Button)this.findViewById(R.id.shop_category);
        this.selectionLayout = (RelativeLayout)this.findViewById(R.id.shop_selection_rl);
        this.categoryListView = (ListView)this.findViewById(R.id.shop_category_list);
        this.categoryListView.setOnItemClickListener(new CategoryItemClickListener(this));

        if(null == this.categoryAdapter || 0 == this.categoryAdapter.getCount()) {
            if(LIVING_ROOM_MODE == currentMode) {
                this.categoryAdapter = new CategoryAdapter(this, this.livingRoomData.getCategories());
            } else {
                this.categoryAdapter = new CategoryAdapter(this, this.bedroomData.getCategories());
            }
        }
        this.showCategory("类别");

        // Built around selectedItems. The commit tap later hands it the refilled list again
        // through setItems.
        if(null == this.selectedAdapter) {
            this.selectedAdapter = new SelectedAdapter(this, this.selectedItems);
        }

        if(null == this.itemAdapter) {
            if(LIVING_ROOM_MODE == currentMode) {
                this.itemAdapter = new ItemAdapter(this, this.livingRoomData.getCategoryTitles());
            } else {
                this.itemAdapter = new ItemAdapter(this, this.bedroomData.getCategoryTitles());
            }
        }

        // The loading dialog stays up until onShopDataResponse dismisses it.
        LoadingDialogManager.getInstance().show(this, "加载中...", 5);
        this.requestShopData();
    }

    /**
     * Runs after the mode button has already changed currentMode. Both the category data and
     * applyToCocosScene dispatch on the mode, so a switch done afterwards would redraw the wrong
     * room. The picks of the newly shown room are applied again so its scene reflects them.
     */
    private void refreshCategoryList() {
        if(LIVING_ROOM_MODE == currentMode) {
            this.categoryAdapter.setItems(this.livingRoomData.getCategories());

            // With a suit chosen, the suit's own scene items are applied instead of the four
            // single pieces. selectItem points those pieces at the suit parts anyway.
            if(true == this.shopState.selection.isSuitSelected) {
                applyToCocosScene(this.shopState.selection.suit.item.decoration.cocosItems);
            } else {
                if(null != this.shopState.selection.furniture.livingWallpaper) {
                    applyToCocosScene(this.shopState.selection.furniture.livingWallpaper.decoration.cocosItems);
                }
                if(null != this.shopState.selection.furniture.livingDesk) {
                    applyToCocosScene(this.shopState.selection.furniture.livingDesk.decoration.cocosItems);
                }
                if(null != this.shopState.selection.furniture.livingChair) {
                    applyToCocosScene(this.shopState.selection.furniture.livingChair.decoration.cocosItems);
                }
                if(null != this.shopState.selection.furniture.livingCarpet) {
                    applyToCocosScene(this.shopState.selection.furniture.livingCarpet.decoration.cocosItems);
                }
            }

        } else {
            this.categoryAdapter.setItems(this.bedroomData.getCategories());

            // The bedroom has no suit case; its four slots are always applied one by one.
            if(null != this.shopState.selection.furniture.bedroomWallpaper) {
                applyToCocosScene(this.shopState.selection.furniture.bedroomWallpaper.decoration.cocosItems);
            }
            if(null != this.shopState.selection.furniture.bedroomCarpet) {
                applyToCocosScene(this.shopState.selection.furniture.bedroomCarpet.decoration.cocosItems);
            }
            if(null != this.shopState.selection.furniture.bed) {
                applyToCocosScene(this.shopState.selection.furniture.bed.decoration.cocosItems);
            }
            if(null != this.shopState.selection.furniture.bedTable) {
                applyToCocosScene(this.shopState.selection.furniture.bedTable.decoration.cocosItems);
            }
        }
        this.categoryAdapter.notifyDataSetChanged();
        this.selectionLayout.setVisibility(View.VISIBLE);
        this.categoryShown = true;
        // Resets the list to the category level, so any open item list of the previous room is
        // dropped.
        this.listReady = true;
        this.showCategory("类别");
    }

    private void initBuyList() {
        this.buyListView = (ListView)this.findViewById(R.id.shop_buy_show_list_list);
    }

    /**
     * Copies the saved layout held in GlobalApp into savedNames. collectChangedItems and
     * prepareDecorationSave compare the picks against these names to decide whether anything
     * changed.
     */
    private void loadCurrentDecoration() {
        this.shopState.savedNames.livingWallpaper = GlobalApp.getInstance().getLivingWallpaper();
        this.shopState.savedNames.livingDesk = GlobalApp.getInstance().getLivingDesk();
        this.shopState.savedNames.livingChair = GlobalApp.getInstance().getLivingChair();
        this.shopState.savedNames.livingCarpet = GlobalApp.getInstance().getLivingCarpet();
        this.shopState.savedNames.bedroomWallpaper = GlobalApp.getInstance().getBedroomWallpaper();
        this.shopState.savedNames.bedroomCarpet = GlobalApp.getInstance().getBedroomCarpet();
        this.shopState.savedNames.bed = GlobalApp.getInstance().getBed();
        this.shopState.savedNames.bedTable = GlobalApp.getInstance().getBedTable();
    }

    private void initBottomViews() {
        this.candyNumberView = (TextView)this.findViewById(R.id.shop_candy_number);

        this.modeLabel = (TextView)this.findViewById(R.id.shop_change_mall_type_background_iv);
        // The label offers the other room, so its text is the opposite of the current mode. The
        // mode button swaps it the same way.
        if(LIVING_ROOM_MODE == currentMode) {
            this.modeLabel.setText("去卧室");
        } else {
            this.modeLabel.setText("去客厅");
        }

        this.modeAnimationView = this.findViewById(R.id.shop_change_mall_type_animation_view);
        this.modeAnimationView.setOnClickListener(this.clickListener);
        // Rotates the view from 350 to 0 degrees around its own centre, at a steady speed, once
        // per 1000 ms. A repeat count of -1 is Animation.INFINITE, so it spins until the view goes
        // away.
        RotateAnimation ra = new RotateAnimation(350, 00, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        LinearInterpolator lir = new LinearInterpolator();
        ra.setInterpolator(lir);
        ra.setDuration(1000);
        ra.setRepeatCount(-1);
        this.modeAnimationView.startAnimation(ra);

        this.totalMoneyView = (TextView)this.findViewById(R.id.shop_buy_total_money);
        this.commitBuyButton = (Button)this.findViewById(R.id.shop_buy_commit_buy_btn);
        this.commitBuyButton.setOnClickListener(this.clickListener);
        this.moneyNotEnoughTip = (TextView)this.findViewById(R.id.shop_money_not_enough_tip);
        this.doTaskButton = (Button)this.findViewById(R.id.shop_buy_do_task);
        this.doTaskButton.setOnClickListener(this.clickListener);

        // The update progress panel starts at 0 percent. It is shown by startUpdate and hidden by
        // stopUpdate.
        this.updateProgressLayout = (RelativeLayout)this.findViewById(R.id.shop_update_progress_parent_rl);
        this.updateProgressLayout.setOnClickListener(this.clickListener);
        this.updateProgressBar = (ProgressBar)this.findViewById(R.id.shop_update_progress_loading_pb);
        this.updateProgressBar.setProgress(0);
        this.updateCancelImageView = (ImageView)this.findViewById(R.id.shop_update_cancel_iv);
        this.updateCancelImageView.setOnClickListener(this.clickListener);
    }

    /**
     * Puts the category adapter back into the shared list view and sets the button title.
     */
    private void showCategory(String categoryTitle) {
        this.categoryButton.setText(categoryTitle);
        this.categoryListView.setAdapter(this.categoryAdapter);
    }

    /**
     * Loads the items of one category from the current room into the item adapter and swaps it
     * into the shared list view. categoryIndex must be valid for that room's data.
     */
    private void showCategoryItems(String title, int categoryIndex) {
        this.categoryButton.setText(title);
        if(LIVING_ROOM_MODE == currentMode) {
            this.itemAdapter.setItems(this.livingRoomData.getItemsOf(categoryIndex));
        } else {
            this.itemAdapter.setItems(this.bedroomData.getItemsOf(categoryIndex));
        }
        this.categoryListView.setAdapter(this.itemAdapter);
    }

    /**
     * The reply arrives in handleMessage as a ShopDataEvent and is handled by onShopDataResponse.
     */
    final void requestShopData() {
        ShopDataEvent toSend = new ShopDataEvent();
        EventSender.getInstance().send(toSend.withReceiver(handler.toString()));
    }

    /**
     * Both rooms are fed from the same reply. Each applyShopData result says whether that room's
     * data is complete.
     */
    private void onShopDataResponse(ShopDataEvent received) {
        boolean livingRoomReady = this.livingRoomData.applyShopData(received);
        boolean bedroomReady = this.bedroomData.applyShopData(received);
        // allReady is true only when both rooms report ready.
        boolean allReady = livingRoomReady && bedroomReady ? true : false;
        // If an item list was pending, it is rebuilt from the fresh data for the saved category
        // index in the current room.
        if(false == this.listReady) {
            if(LIVING_ROOM_MODE == currentMode) {
                this.showCategoryItems(this.livingRoomData.getCategoryTitle(this.currentCategoryIndex), this.currentCategoryIndex);
            } else {
                this.showCategoryItems(this.bedroomData.getCategoryTitle(this.currentCategoryIndex), this.currentCategoryIndex);
            }
        }
        if(true == allReady && true == pendingInitialSync) {
            pendingInitialSync = false;
            UpdateCheckEvent checkEvent = new UpdateCheckEvent();
            checkEvent.mode = 0;
            EventSender.getInstance().send(checkEvent.withReceiver(handler.toString()));
        }
        // Closes the dialog opened in initCategoryList, whether or not the data was complete.
        LoadingDialogManager.getInstance().dismiss();
    }

    private void requestCandyCount() {
        CandyEvent toSend = new CandyEvent();
        EventSender.getInstance().send(toSend.withReceiver(handler.toString()));
    }

    /**
     * The count goes through Float and is truncated toward zero, so a value of 12.9 is stored and
     * shown as 12. updateCommitButton later reads this displayed number back.
     */
    private void onCandyResponse(CandyEvent received) {
        this.candyCount = Float.valueOf(received.candyCount).intValue();
        this.candyNumberView.setText(String.valueOf(this.candyCount));
    }

    final void requestResourceUpdate() {
        ResourceUpdateEvent toSend = new ResourceUpdateEvent();
        EventSender.getInstance().send(toSend.withReceiver(handler.toString()));
    }

    /**
     * On success the update check runs again to learn what is left. A failure is only reported,
     * and the session only stopped, while startUpdate's session is active.
     */
    private void onResourceUpdateResponse(ResourceUpdateEvent received) {
        if(true == ResultStatus.SUCCESS.equals(received.resultStatus) && true == received.success) {
            this.requestUpdateCheck();
        } else if(true == updateSessionActive) {
            stopUpdate();
            Toast.makeText(this, "网络不好，更新素材失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds one plain DecorationItem, with room, category and resource name, per flattened pick.
     * The loop runs backwards but inserts each copy at index 0, so the order is kept. For picks
     * [A, B], B is inserted first, then A in front of it, giving [A, B].
     */
    private void submitPurchase() {
        PurchaseEvent toSend = new PurchaseEvent();
        List<SelectionItem> selectedItems = ShopItemUtils.flatten(this.selectedAdapter.getItems());
        List<DecorationItem> decorationItems = new ArrayList<DecorationItem>();
        this.hasSuitPurchase = false;
        for(int i = selectedItems.size() - 1; i >= 0; --i) {
            DecorationItem decorationItem = (new DecorationInfo()).new DecorationItem();
            decorationItem.room = selectedItems.get(i).decoration.room;
            decorationItem.category = selectedItems.get(i).decoration.category;
            decorationItem.resourceName = selectedItems.get(i).decoration.resourceName;
            decorationItems.add(0, decorationItem);
            // Remembers whether a suit is among the bought items; onPurchaseResponse unlocks
            // achievements only in that case.
            if(true == FurnitureType.SUIT.toString().equals(decorationItem.category)) {
                this.hasSuitPurchase = true;
            }
        }
        toSend.items = decorationItems;
        EventSender.getInstance().send(toSend.withReceiver(handler.toString()));
    }

    /**
     * The purchase dialog is closed first. On success, buildAndSaveDecoration continues into
     * prepareDecorationSave, which opens its own dialog for the save step.
     */
    private void onPurchaseResponse(PurchaseEvent received) {
        LoadingDialogManager.getInstance().dismiss();
        if(true == ResultStatus.SUCCESS.equals(received.resultStatus) && true == received.success) {
            if(true == this.hasSuitPurchase) {
                AchievementManager.getInstance().unlock(AchievementId.DECORATE);
                AchievementManager.getInstance().unlock(AchievementId.CUTE_MASTER);
            }
            TaskManager.getInstance().trigger(TaskEventType.TASK_EVENT_BUY_FURNITURE);
            this.buildAndSaveDecoration();
        } else {
            Toast.makeText(this, "网络不好，购买家具失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sorts the items into the eight slots by category. Wallpaper and carpet are split by room;
     * desk and chair always fill living room slots; bed and bed table fill bedroom slots. A slot
     * with no item stays empty and is left out of the change test.
     */
    private void prepareDecorationSave(List<DecorationItem> newItems) {
        LoadingDialogManager.getInstance().show(this, "装修中...", 10);
        String newLivingWallpaper = "";
        String newLivingDesk = "";
        String newLivingChair = "";
        String newLivingCarpet = "";
        String newBedroomWallpaper = "";
        String newBedroomCarpet = "";
        String newBed = "";
        String newBedTable = "";

        // The loop walks from the end, so when two items fill the same slot the one nearer the
        // start of the list wins. For living wallpapers [X, Y], Y is assigned first and X
        // overwrites it.
        for(int i = newItems.size() - 1; i >= 0; --i) {
            DecorationItem item = newItems.get(i);
            if(null != item) {
                if(item.category.equals(FurnitureType.WALLPAPER.toString())) {
                    if(item.room.equals(RoomType.KETING.toString())) {
                        newLivingWallpaper = item.resourceName;
                    } else {
                        newBedroomWallpaper = item.resourceName;
                    }
                } else if(item.category.equals(FurnitureType.DESK.toString())) {
                    newLivingDesk = item.resourceName;
                } else if(item.category.equals(FurnitureType.CHAIR.toString())) {
                    newLivingChair = item.resourceName;
                } else if(item.category.equals(FurnitureType.CARPET.toString())) {
                    if(item.room.equals(RoomType.KETING.toString())) {
                        newLivingCarpet = item.resourceName;
                    } else {
                        newBedroomCarpet = item.resourceName;
                    }
                } else if(item.category.equals(FurnitureType.BED.toString())) {
                    newBed = item.resourceName;
                } else if(item.category.equals(FurnitureType.BED_TABLE.toString())) {
                    newBedTable = item.resourceName;
                }
            }
        }

        // A save is sent when at least one filled slot differs from the saved name. If only the
        // bed is filled, with "b2", and the saved bed is also "b2", nothing is sent.
        if ((!newLivingWallpaper.equals("") && !newLivingWallpaper.equals(this.shopState.savedNames.livingWallpaper))
                || (!newLivingDesk.equals("") && !newLivingDesk.equals(this.shopState.savedNames.livingDesk))
                || (!newLivingChair.equals("") && !newLivingChair.equals(this.shopState.savedNames.livingChair))
                || (!newLivingCarpet.equals("") && !newLivingCarpet.equals(this.shopState.savedNames.livingCarpet))
                || (!newBedroomWallpaper.equals("") && !newBedroomWallpaper.equals(this.shopState.savedNames.bedroomWallpaper))
                || (!newBedroomCarpet.equals("") && !newBedroomCarpet.equals(this.shopState.savedNames.bedroomCarpet))
                || (!newBed.equals("") && !newBed.equals(this.shopState.savedNames.bed))
                || (!newBedTable.equals("") && !newBedTable.equals(this.shopState.savedNames.bedTable))) {

            sendSaveDecoration(
                    newLivingWallpaper,
                    newLivingDesk,
                    newLivingChair,
                    newLivingCarpet,
                    newBedroomWallpaper,
                    newBedroomCarpet,
                    newBed,
                    newBedTable
            );
        } else {
            // With nothing changed, the screen closes right away, with no transition animation,
            // after a short notice.
            LoadingDialogManager.getInstance().dismiss();
            ToastHelper.getInstance(this).show("没有修改，无需保存", ToastHelper.ToastType.NULL);
            this.finish();
            this.overridePendingTransition(0, 0);
        }
    }

    private void requestUpdateCheck() {
        UpdateCheckEvent toSend = new UpdateCheckEvent();
        EventSender.getInstance().send(toSend.withReceiver(handler.toString()));
    }

    /**
     * A prompt needs a successful reply, a nonzero update size, no running update, and the prompt
     * flag still set. The size is stored as updateTotal so the progress events can be counted
     * against it.
     */
    private void onUpdateCheckResponse(UpdateCheckEvent received) {
        if(true == received.resultStatus.equals(ResultStatus.SUCCESS) && true == received.success) {
            if(false == this.updateInProgress && 0 != received.updateSize && true == this.updatePromptShown) {
                this.updatePromptShown = false;
                // The size is the reply value times 0.03, formatted with two decimals and parsed
                // back. For a size of 100 this gives "3.00", shown as 3.0. For 10 the pattern has
                // no leading zero, giving ".30", which parses to 0.3.
                DecimalFormat df = new DecimalFormat("###.00");
                String sizeStr = df.format(0.03 * received.updateSize);
                double size = Double.valueOf(sizeStr).doubleValue();
                String msg = "商城素材有" + size + "M更新，是否更新?";
                AlertDialogManager.getInstance().showConfirm(this, msg, "更新", "取消", new UpdateConfirmListener(this), new UpdateCancelListener(this));
                this.updateTotal = received.updateSize;
            }
        } else {
            // A failed check first asks for a resource update, once while updateCheckPending is
            // set. Every failed check also asks for shop data again.
            if(true == this.updateCheckPending) {
                this.updateCheckPending = false;
                this.requestResourceUpdate();
            }
            this.requestShopData();
        }
    }

    /**
     * Refills selectedItems with the picks that have to be paid for and returns true if at least
     * one was added. The suit counts only when all four of its parts and the suit itself are
     * available. Otherwise the suit flag is cleared and each living room piece counts when it is
     * available and differs from its saved name.
     */
    public boolean collectChangedItems() {
        boolean haveChangedItems = false;
        selectedItems.clear();

        if(null != this.shopState && null != this.shopState.selection) {
            if(true == this.shopState.selection.isSuitSelected
                    && true != this.shopState.selection.suit.wallpaper.decoration.unavailable
                    && true != this.shopState.selection.suit.carpet.decoration.unavailable
                    && true != this.shopState.selection.suit.desk.decoration.unavailable
                    && true != this.shopState.selection.suit.chair.decoration.unavailable) {
                if(true != this.shopState.selection.suit.item.decoration.unavailable) {
                    selectedItems.add(this.shopState.selection.suit.item);
                    haveChangedItems = true;
                }
            } else {
                // Also runs when a suit was chosen but one of its parts is unavailable. The suit
                // is dropped, and the single living room slots, which selectItem pointed at the
                // suit parts, are checked one by one.
                this.shopState.selection.isSuitSelected = false;
                if(null != this.shopState.selection.furniture.livingWallpaper
                        && !this.shopState.selection.furniture.livingWallpaper.decoration.resourceName.equals(this.shopState.savedNames.livingWallpaper)
                        && true != this.shopState.selection.furniture.livingWallpaper.decoration.unavailable) {
                    selectedItems.add(this.shopState.selection.furniture.livingWallpaper);
                    haveChangedItems = true;
                }
                if(null != this.shopState.selection.furniture.livingDesk
                        && !this.shopState.selection.furniture.livingDesk.decoration.resourceName.equals(this.shopState.savedNames.livingDesk)
                        && true != this.shopState.selection.furniture.livingDesk.decoration.unavailable) {
                    selectedItems.add(this.shopState.selection.furniture.livingDesk);
                    haveChangedItems = true;
                }
                if(null != this.shopState.selection.furniture.livingChair
                        && !this.shopState.selection.furniture.livingChair.decoration.resourceName.equals(this.shopState.savedNames.livingChair)
                        && true != this.shopState.selection.furniture.livingChair.decoration.unavailable) {
                    selectedItems.add(this.shopState.selection.furniture.livingChair);
                    haveChangedItems = true;
                }
                if(null != this.shopState.selection.furniture.livingCarpet
                        && !this.shopState.selection.furniture.livingCarpet.decoration.resourceName.equals(this.shopState.savedNames.livingCarpet)
                        && true != this.shopState.selection.furniture.livingCarpet.decoration.unavailable) {
                    selectedItems.add(this.shopState.selection.furniture.livingCarpet);
                    haveChangedItems = true;
                }
            }
            // The living room wallpaper in effect comes from the suit when one is still selected,
            // otherwise from the single slot. A bedroom wallpaper matching it is not added again.
            String livingWallpaperResourceName = null;
            if(true == this.shopState.selection.isSuitSelected && null != this.shopState.selection.suit.wallpaper) {
                livingWallpaperResourceName = this.shopState.selection.suit.wallpaper.decoration.resourceName;
            } else if(null != this.shopState.selection.furniture.livingWallpaper) {
                livingWallpaperResourceName = this.shopState.selection.furniture.livingWallpaper.decoration.resourceName;
            }

            // the bedroom item is skipped when it only repeats the living room one
            if(null != this.shopState.selection.furniture.bedroomWallpaper
                    && true != this.shopState.selection.furniture.bedroomWallpaper.decoration.unavailable
                    && false == this.isSameResource(livingWallpaperResourceName, this.shopState.selection.furniture.bedroomWallpaper.decoration.resourceName)) {
                selectedItems.add(this.shopState.selection.furniture.bedroomWallpaper);
                haveChangedItems = true;
            }

            String livingCarpetResourceName = null;
            if(true == this.shopState.selection.isSuitSelected && null != this.shopState.selection.suit.carpet) {
                livingCarpetResourceName = this.shopState.selection.suit.carpet.decoration.resourceName;
            } else if(null != this.shopState.selection.furniture.livingCarpet) {
                livingCarpetResourceName = this.shopState.selection.furniture.livingCarpet.decoration.resourceName;
            }
            if(null != this.shopState.selection.furniture.bedroomCarpet
                    && true != this.shopState.selection.furniture.bedroomCarpet.decoration.unavailable
                    && false == this.isSameResource(livingCarpetResourceName, this.shopState.selection.furniture.bedroomCarpet.decoration.resourceName)) {
                selectedItems.add(this.shopState.selection.furniture.bedroomCarpet);
                haveChangedItems = true;
            }

            // Bed and bed table are added whenever they are chosen and available. Unlike the
            // living room pieces, they are not compared with the saved names.
            if(null != this.shopState.selection.furniture.bed
                    && true != this.shopState.selection.furniture.bed.decoration.unavailable) {
                selectedItems.add(this.shopState.selection.furniture.bed);
                haveChangedItems = true;
            }
            if(null != this.shopState.selection.furniture.bedTable
                    && true != this.shopState.selection.furniture.bedTable.decoration.unavailable) {
                selectedItems.add(this.shopState.selection.furniture.bedTable);
                haveChangedItems = true;
            }
        }
        return haveChangedItems;
    }

    // compares resource names while ignoring their first character
    private boolean isSameResource(String name1, String name2) {
        // A null or empty name on either side gives false, so nothing is treated as a repeat.
        // "a01" and "b01" both become "01" and match. Two one-letter names both become empty and
        // also match.
        if(null != name1 && !"".equals(name1) && null != name2 && !"".equals(name2)) {
            String actual1 = name1.substring(1);
            String actual2 = name2.substring(1);
            if(actual1.equals(actual2)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Shows the new total, then rechecks at once whether the shown candy covers it.
     */
    public void setTotalMoney(int totalMoney) {
        this.totalMoneyView.setText(String.valueOf(totalMoney));
        this.updateCommitButton();
    }

    /**
     * Both numbers are read back from the displayed text, so both views must already hold numeric
     * text. With 30 candy and a total of 45, buying is disabled and the shortage tip and task
     * button appear. With equal values buying stays enabled.
     */
    private void updateCommitButton() {
        int candy = Float.valueOf(this.candyNumberView.getText().toString()).intValue();
        int totalMoney = Float.valueOf(this.totalMoneyView.getText().toString()).intValue();
        if(candy < totalMoney) {
            this.commitBuyButton.setEnabled(false);
            this.commitBuyButton.setBackgroundResource(R.drawable.round_rectangle_gray);
            this.moneyNotEnoughTip.setVisibility(View.VISIBLE);
            this.doTaskButton.setVisibility(View.VISIBLE);
        } else {
            this.commitBuyButton.setEnabled(true);
            this.commitBuyButton.setBackgroundResource(R.drawable.round_rectangle_pink);
            this.moneyNotEnoughTip.setVisibility(View.GONE);
            this.doTaskButton.setVisibility(View.GONE);
        }
    }

    /**
     * Records a pick in the slot for its category within the current room. Categories that do not
     * belong to the current room are ignored, and so is a null item.
     */
    private void selectItem(SelectionItem item) {
        if(null != item) {
            String category = item.decoration.category;
            DecorationItem decorationItem = null;
            if(LIVING_ROOM_MODE == currentMode) {
                // A suit's parts are found by category in its item list. The loop runs backwards,
                // so the first part of each category wins.
                if(FurnitureType.SUIT.toString().equals(category)) {
                    String wallpaperName = "";
                    String deskName = "";
                    String chairName = "";
                    String carpetName = "";
                    List<DecorationItem> decorationItems = item.decoration.items;
                    for(int i = decorationItems.size() - 1; i >= 0; --i) {
                        decorationItem = decorationItems.get(i);
                        if(FurnitureType.WALLPAPER.toString().equals(decorationItem.category)) {
                            wallpaperName = decorationItem.resourceName;
                        } else if(FurnitureType.DESK.toString().equals(decorationItem.category)) {
                            deskName = decorationItem.resourceName;
                        } else if(FurnitureType.CHAIR.toString().equals(decorationItem.category)) {
                            chairName = decorationItem.resourceName;
                        } else if(FurnitureType.CARPET.toString().equals(decorationItem.category)) {
                            carpetName = decorationItem.resourceName;
                        }
                    }

                    // Each suit part becomes a new selection wrapping the decoration found by
                    // name. The four living room slots are then pointed at these same objects, so
                    // slot and suit part are shared.
                    this.shopState.selection.isSuitSelected = true;
                    this.shopState.selection.suit.item = item;
                    this.shopState.selection.suit.wallpaper = (new SelectionHolder()).new SelectionItem(ShopEvents.findDecoration(wallpaperName), null);
                    this.shopState.selection.suit.desk = (new SelectionHolder()).new SelectionItem(ShopEvents.findDecoration(deskName), null);
                    this.shopState.selection.suit.chair = (new SelectionHolder()).new SelectionItem(ShopEvents.findDecoration(chairName), null);
                    this.shopState.selection.suit.carpet = (new SelectionHolder()).new SelectionItem(ShopEvents.findDecoration(carpetName), null);

                    this.shopState.selection.furniture.livingWallpaper = this.shopState.selection.suit.wallpaper;
                    this.shopState.selection.furniture.livingDesk = this.shopState.selection.suit.desk;
                    this.shopState.selection.furniture.livingChair = this.shopState.selection.suit.chair;
                    this.shopState.selection.furniture.livingCarpet = this.shopState.selection.suit.carpet;
                } else if(FurnitureType.WALLPAPER.toString().equals(category)) {
                    // Picking the piece the selected suit already uses changes nothing. Any other
                    // piece of this category replaces the slot and breaks the suit selection.
                    if(!(true == this.shopState.selection.isSuitSelected && item.decoration.resourceName.equals(this.shopState.selection.suit.wallpaper.decoration.resourceName))) {
                        this.shopState.selection.isSuitSelected = false;
                        this.shopState.selection.furniture.livingWallpaper = item;
                    }
                } else if(FurnitureType.DESK.toString().equals(category)) {
                    if(!(true == this.shopState.selection.isSuitSelected && item.decoration.resourceName.equals(this.shopState.selection.suit.desk.decoration.resourceName))) {
                        this.shopState.selection.isSuitSelected = false;
                        this.shopState.selection.furniture.livingDesk = item;
                    }
                } else if(FurnitureType.CHAIR.toString().equals(category)) {
                    if(!(true == this.shopState.selection.isSuitSelected && item.decoration.resourceName.equals(this.shopState.selection.suit.chair.decoration.resourceName))) {
                        this.shopState.selection.isSuitSelected = false;
                        this.shopState.selection.furniture.livingChair = item;
                    }
                } else if(FurnitureType.CARPET.toString().equals(category)) {
                    if(!(true == this.shopState.selection.isSuitSelected && item.decoration.resourceName.equals(this.shopState.selection.suit.carpet.decoration.resourceName))) {
                        this.shopState.selection.isSuitSelected = false;
                        this.shopState.selection.furniture.livingCarpet = item;
                    }
                }
            } else if(BEDROOM_MODE == currentMode) {
                if(FurnitureType.WALLPAPER.toString().equals(category)) {
                    this.shopState.selection.furniture.bedroomWallpaper = item;
                } else if(FurnitureType.CARPET.toString().equals(category)) {
                    this.shopState.selection.furniture.bedroomCarpet = item;
                } else if(FurnitureType.BED.toString().equals(category)) {
                    this.shopState.selection.furniture.bed = item;
                } else if(FurnitureType.BED_TABLE.toString().equals(category)) {
                    this.shopState.selection.furniture.bedTable = item;
                }
            }
        }
    }

    /**
     * Sends the scene items to the mall that matches currentMode; any other mode value sends
     * nothing.
     */
    final void applyToCocosScene(List<DecorationInfo.CocosDecorationItem> items) {
        if(BEDROOM_MODE == currentMode) {
            BedroomMall.getInstance().applyDecorations(items, Module.MODULE_BED_ROOM_MALL);
        } else if(LIVING_ROOM_MODE == currentMode) {
            LivingRoomMall.getInstance().applyDecorations(items, Module.MODULE_LIVING_ROOM_MALL);
        }
    }

    /**
     * Clears only the current room's slots, plus the suit flag in the living room, and removes
     * that room's decorations from its scene. The other room's picks are kept.
     */
    private void resetDecoration() {
        if(LIVING_ROOM_MODE == currentMode) {
            this.shopState.selection.isSuitSelected = false;
            this.shopState.selection.furniture.livingWallpaper = null;
            this.shopState.selection.furniture.livingDesk = null;
            this.shopState.selection.furniture.livingChair = null;
            this.shopState.selection.furniture.livingCarpet = null;

            LivingRoomMall.getInstance().removeDecorations(Module.MODULE_LIVING_ROOM_MALL);
        } else {
            this.shopState.selection.furniture.bedroomWallpaper = null;
            this.shopState.selection.furniture.bedroomCarpet = null;
            this.shopState.selection.furniture.bed = null;
            this.shopState.selection.furniture.bedTable = null;

            BedroomMall.getInstance().removeDecorations(Module.MODULE_BED_ROOM_MALL);
        }
    }

    public void hideBuyPanel() {
        this.commitBuyLayout.setVisibility(View.GONE);
    }

    /**
     * The back key and the commit flow use this to decide whether the buy panel is open.
     */
    private boolean isBuyPanelVisible() {
        if(this.commitBuyLayout.getVisibility() == View.VISIBLE) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Each slot keeps its new name only when it is filled and ShopEvents.isValidResource accepts
     * it. Otherwise it falls back to the name currently stored in GlobalApp, so the event always
     * carries all eight slots. If only the bed is filled, the other seven go out unchanged from
     * GlobalApp.
     */
    private void sendSaveDecoration(
            String livingWallpaperResourceName,
            String livingDeskResourceName,
            String livingChairResourceName,
            String livingCarpetResourceName,
            String bedroomWallpaperResourceName,
            String bedroomCarpetResourceName,
            String bedResourceName,
            String bedTableResourceName) {

        String candidateLivingWallpaper = (livingWallpaperResourceName.equals("") || !ShopEvents.isValidResource(livingWallpaperResourceName)) ?
                GlobalApp.getInstance().getLivingWallpaper() : livingWallpaperResourceName;
        String candidateLivingDesk = (livingDeskResourceName.equals("") || !ShopEvents.isValidResource(livingDeskResourceName)) ?
                GlobalApp.getInstance().getLivingDesk() : livingDeskResourceName;
        String candidateLivingChair = (livingChairResourceName.equals("") || !ShopEvents.isValidResource(livingChairResourceName)) ?
                GlobalApp.getInstance().getLivingChair() : livingChairResourceName;
        String candidateLivingCarpet = (livingCarpetResourceName.equals("") || !ShopEvents.isValidResource(livingCarpetResourceName)) ?
                GlobalApp.getInstance().getLivingCarpet() : livingCarpetResourceName;
        String candidateBedroomWallpaper = (bedroomWallpaperResourceName.equals("") || !ShopEvents.isValidResource(bedroomWallpaperResourceName)) ?
                GlobalApp.getInstance().getBedroomWallpaper() : bedroomWallpaperResourceName;
        String candidateBedroomCarpet = (bedroomCarpetResourceName.equals("") || !ShopEvents.isValidResource(bedroomCarpetResourceName)) ?
                GlobalApp.getInstance().getBedroomCarpet() : bedroomCarpetResourceName;
        String candidateBed = (bedResourceName.equals("") || !ShopEvents.isValidResource(bedResourceName)) ?
                GlobalApp.getInstance().getBed() : bedResourceName;
        String candidateBedTable = (bedTableResourceName.equals("") || !ShopEvents.isValidResource(bedTableResourceName)) ?
                GlobalApp.getInstance().getBedTable() : bedTableResourceName;

        SaveDecorationEvent toSend = new SaveDecorationEvent();
        toSend.livingWallpaper = candidateLivingWallpaper;
        toSend.livingDesk = candidateLivingDesk;
        toSend.livingChair = candidateLivingChair;
        toSend.livingCarpet = candidateLivingCarpet;
        toSend.bedroomWallpaper = candidateBedroomWallpaper;
        toSend.bedroomCarpet = candidateBedroomCarpet;
        toSend.bed = candidateBed;
        toSend.bedTable = candidateBedTable;
        EventSender.getInstance().send(toSend.withReceiver(handler.toString()));
    }

    /**
     * Success requires both a SUCCESS status and the saveSuccess flag. The names stored come from
     * the reply, not from the request. On failure the screen stays open, so the user can try
     * again.
     */
    private void onSaveDecorationResponse(SaveDecorationEvent received) {
        LoadingDialogManager.getInstance().dismiss();
        if(ResultStatus.SUCCESS == received.resultStatus && true == received.saveSuccess) {
            GlobalApp.getInstance().setLivingWallpaper(received.livingWallpaper);
            GlobalApp.getInstance().setLivingDesk(received.livingDesk);
            GlobalApp.getInstance().setLivingChair(received.livingChair);
            GlobalApp.getInstance().setLivingCarpet(received.livingCarpet);
            GlobalApp.getInstance().setBedroomWallpaper(received.bedroomWallpaper);
            GlobalApp.getInstance().setBedroomCarpet(received.bedroomCarpet);
            GlobalApp.getInstance().setBed(received.bed);
            GlobalApp.getInstance().setBedTable(received.bedTable);
            ToastHelper.getInstance(this).show("装修成功", ToastHelper.ToastType.SUCCESS);
            TaskManager.getInstance().trigger(TaskEventType.TASK_EVENT_DECORATE);
            // Asks the shared game object, when one exists, to refresh so that it shows the new
            // layout.
            if(null != GlobalApp.sharedGame) {
                GlobalApp.sharedGame.refresh();
            }
            this.finish();
            this.overridePendingTransition(0, 0);
        } else {
            ToastHelper.getInstance(this).show("装修小屋失败，请检查网络", ToastHelper.ToastType.FAIL);
        }
    }

    /**
     * Gathers every current pick into plain decoration items and passes them on for the change
     * test and the save. With a suit, the suit's own item list is used in place of the four living
     * room slots. The bedroom slots are added in every case.
     */
    private void buildAndSaveDecoration() {
        List<DecorationItem> newItems = new ArrayList<DecorationItem>();
        if(true == this.shopState.selection.isSuitSelected) {
            newItems.addAll(this.shopState.selection.suit.item.decoration.items);
        } else {
            if (null != this.shopState.selection.furniture.livingWallpaper) {
                newItems.add((new DecorationInfo()).new DecorationItem(
                        this.shopState.selection.furniture.livingWallpaper.decoration.room,
                        this.shopState.selection.furniture.livingWallpaper.decoration.category,
                        this.shopState.selection.furniture.livingWallpaper.decoration.resourceName
                ));
            }
            if (null != this.shopState.selection.furniture.livingDesk) {
                newItems.add((new DecorationInfo()).new DecorationItem(
                        this.shopState.selection.furniture.livingDesk.decoration.room,
                        this.shopState.selection.furniture.livingDesk.decoration.category,
                        this.shopState.selection.furniture.livingDesk.decoration.resourceName
                ));
            }
            if (null != this.shopState.selection.furniture.livingChair) {
                newItems.add((new DecorationInfo()).new DecorationItem(
                        this.shopState.selection.furniture.livingChair.decoration.room,
                        this.shopState.selection.furniture.livingChair.decoration.category,
                        this.shopState.selection.furniture.livingChair.decoration.resourceName
                ));
            }
            if (null != this.shopState.selection.furniture.livingCarpet) {
                newItems.add((new DecorationInfo()).new DecorationItem(
                        this.shopState.selection.furniture.livingCarpet.decoration.room,
                        this.shopState.selection.furniture.livingCarpet.decoration.category,
                        this.shopState.selection.furniture.livingCarpet.decoration.resourceName
                ));
            }
        }
        if(null != this.shopState.selection.furniture.bedroomWallpaper) {
            newItems.add((new DecorationInfo()).new DecorationItem(
                    this.shopState.selection.furniture.bedroomWallpaper.decoration.room,
                    this.shopState.selection.furniture.bedroomWallpaper.decoration.category,
                    this.shopState.selection.furniture.bedroomWallpaper.decoration.resourceName
            ));
        }
        if(null != this.shopState.selection.furniture.bedroomCarpet) {
            newItems.add((new DecorationInfo()).new DecorationItem(
                    this.shopState.selection.furniture.bedroomCarpet.decoration.room,
                    this.shopState.selection.furniture.bedroomCarpet.decoration.category,
                    this.shopState.selection.furniture.bedroomCarpet.decoration.resourceName
            ));
        }
        if(null != this.shopState.selection.furniture.bed) {
            newItems.add((new DecorationInfo()).new DecorationItem(
                    this.shopState.selection.furniture.bed.decoration.room,
                    this.shopState.selection.furniture.bed.decoration.category,
                    this.shopState.selection.furniture.bed.decoration.resourceName
            ));
        }
        if(null != this.shopState.selection.furniture.bedTable) {
            newItems.add((new DecorationInfo()).new DecorationItem(
                    this.shopState.selection.furniture.bedTable.decoration.room,
                    this.shopState.selection.furniture.bedTable.decoration.category,
                    this.shopState.selection.furniture.bedTable.decoration.resourceName
            ));
        }
        this.prepareDecorationSave(newItems);
    }

    /**
     * Sets the session and progress flags and shows the panel before asking for the resource
     * update. Progress events are then counted by onUpdateProgress.
     */
    final void startUpdate() {
        this.updateSessionActive = true;
        this.updateInProgress = true;
        this.updateProgressLayout.setVisibility(View.VISIBLE);
        // A static flag that other code can read to know an update is running. stopUpdate clears
        // it together with currentUpdate.
        ShopEvents.updating = true;
        this.requestResourceUpdate();
    }

    /**
     * Resets every update counter and flag and hides the panel. It is called on cancel, on
     * completion, on a failed resource update and from onDestroy.
     */
    final void stopUpdate() {
        this.updateSessionActive = false;
        ShopEvents.updating = false;
        ShopEvents.currentUpdate = null;
        this.updateDone = 0;
        this.updateTotal = 0;
        this.updateInProgress = false;
        this.updateProgressLayout.setVisibility(View.GONE);
    }

    /**
     * Each progress event adds one to the count, and the bar shows the integer percentage. With a
     * total of 4, the first event shows 25 and the fourth reaches 100, which ends the session and
     * checks again for further updates.
     */
    private void onUpdateProgress() {
        if(0 != this.updateTotal) {
            ++this.updateDone;
            this.updateProgressBar.setProgress(this.updateDone * 100 / this.updateTotal);
            if(this.updateDone == this.updateTotal) {
                this.stopUpdate();
                Toast.makeText(this, "更新素材成功", Toast.LENGTH_SHORT).show();
                this.updateCheckPending = true;
                this.requestUpdateCheck();
            }
        }
    }

    private void unlockCuteMasterAchievement() {
        AchievementManager.getInstance().unlock(AchievementId.CUTE_MASTER);
    }

    /**
     * Receives the replies to every request this activity sends, plus broadcasts on the ShopEvents
     * topic, and calls the matching handler method.
     */
    private class MessageHandler extends Handler {

        @Override
        public void handleMessage(Message message) {
            try {
                // The message object must be a JSONObject; anything else fails the cast and lands
                // in the outer catch.
                JSONObject jsonObject = (JSONObject)message.obj;
                DebugLog.log("ShopActivity Handler handle: ", jsonObject);
                try {
                    // dispatch by the type of the event carried in the message
                    BaseEvent event = (BaseEvent)jsonObject.get("BaseEvent.OBJECT");
                    if(event instanceof ShopDataEvent) {
                        onShopDataResponse((ShopDataEvent)event);
                    } else if(event instanceof CandyEvent) {
                        onCandyResponse((CandyEvent)event);
                    } else if(event instanceof PurchaseEvent) {
                        onPurchaseResponse((PurchaseEvent)event);
                    } else if(event instanceof ResourceUpdateEvent) {
                        onResourceUpdateResponse((ResourceUpdateEvent)event);
                    } else if(event instanceof SaveDecorationEvent) {
                        onSaveDecorationResponse((SaveDecorationEvent)event);
                    } else if(event instanceof UpdateCheckEvent) {
                        onUpdateCheckResponse((UpdateCheckEvent)event);
                    } else if(event instanceof ResourceProgressEvent) {
                        // Progress events carry no data used here; each one only advances the
                        // counter.
                        onUpdateProgress();
                    } else if(event instanceof UpdateDoneEvent) {
                        unlockCuteMasterAchievement();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    DebugLog.setEnabled(false);
                }
            } catch(Exception e) {
                e.printStackTrace();
                DebugLog.setEnabled(false);
            }
        }
    }

    /**
     * One instance serves every clickable view on the screen, and the view id picks the action.
     * Ids with no case, such as the buy list layout and the update progress layout, fall through
     * with no effect, but still take the tap so it does not reach the views below.
     */
    class ButtonClickListener implements View.OnClickListener {

        private ButtonClickListener() {}

        @Override
        public void onClick(View v) {
            switch(v.getId()) {
                // Leaves the screen at once without saving and without a transition animation.
                case R.id.common_navigationbar_leftImageView:
                    ShopActivity.this.finish();
                    ShopActivity.this.overridePendingTransition(0, 0);
                    break;
                // With items to pay for, the buy panel opens showing them and the affordability of
                // their total. With none, the save goes ahead directly.
                case R.id.common_navigationbar_rightImageView:
                    if(true == ShopActivity.this.collectChangedItems()) {
                        ShopActivity.this.selectedAdapter.setItems(ShopActivity.this.selectedItems);
                        ShopActivity.this.buyListView.setAdapter(ShopActivity.this.selectedAdapter);
                        ShopActivity.this.updateCommitButton();
                        ShopActivity.this.commitBuyLayout.setVisibility(View.VISIBLE);
                    } else {
                        ShopActivity.this.buildAndSaveDecoration();
                    }
                    break;
                case R.id.common_navigationbar_refreshImageView:
                    ShopActivity.this.resetDecoration();
                    break;
                // The mode and scene are switched before refreshCategoryList runs, because that
                // method reads currentMode.
                case R.id.shop_change_mall_type_animation_view:
                    if(LIVING_ROOM_MODE == currentMode) {
                        ShopActivity.this.modeLabel.setText("去客厅");
                        currentMode = BEDROOM_MODE;
                        CocosSceneManager.getInstance().showBedroom();
                    } else {
                        ShopActivity.this.modeLabel.setText("去卧室");
                        currentMode = LIVING_ROOM_MODE;
                        CocosSceneManager.getInstance().showLivingRoom();
                    }
                    ShopActivity.this.refreshCategoryList();
                    break;
                // A tap on the panel's outer layout closes it, just like the cancel icon.
                case R.id.shop_commit_buy_layout:
                    ShopActivity.this.commitBuyLayout.setVisibility(View.GONE);
                    break;
                // The dialog opened here is closed in onPurchaseResponse.
                case R.id.shop_buy_commit_buy_btn:
                    LoadingDialogManager.getInstance().show(ShopActivity.this, "购买中...", 10);
                    ShopActivity.this.submitPurchase();
                    break;
                // The task is given to a Timer, which runs it on its own background thread about
                // 2000 ms later, after the activity has already been finished below.
                case R.id.shop_buy_do_task:
                    (new Timer()).schedule(new DelayedCommitTask(this), 2000);
                    ShopActivity.this.finish();
                    ShopActivity.this.overridePendingTransition(0, 0);
                    break;
                case R.id.shop_buy_cancel_imageView:
                    ShopActivity.this.commitBuyLayout.setVisibility(View.GONE);
                    break;
                // Cancelling only resets the update state here; no cancel request is sent for the
                // update itself.
                case R.id.shop_update_cancel_iv:
                    ShopActivity.this.stopUpdate();
                    break;
            }
        }
    }
}
