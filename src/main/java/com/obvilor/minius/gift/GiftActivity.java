/*
 * Shows the user's gift box and lets the user claim gifts from it. On creation it registers a
 * response handler with PresenterDispatcher, sends a GiftGetGiftList request through
 * ServiceDispatcher, and, when initGiftList is given a successful reply, turns each server record
 * into a typed GiftItem with scaled preview bitmaps for GiftAdapter. Claiming goes the other way:
 * a BusGiftGetEvent posted on EventBus becomes a GetGift request, and updateGiftRspList marks the
 * row received and shows a dialog that depends on the gift's module. Both requests carry
 * handler.toString() as their routing key, so the handler must exist before any request is sent,
 * and it stays registered until onDestroy.
 */
package com.obvilor.minius.gift;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarano.lovershouse.R;
import com.obvilor.common.GlobalApp;
import com.obvilor.dispatcher.PresenterDispatcher;
import com.obvilor.dispatcher.ServiceDispatcher;
import com.obvilor.eventbus.BusGiftGetEvent;
import com.obvilor.minius.activitymanager.MyBaseActivity;
import com.obvilor.minius.gift.GiftItemHolder.CurrencyGiftItem;
import com.obvilor.minius.gift.GiftItemHolder.GiftItem;
import com.obvilor.minius.gift.GiftItemHolder.PersonalGiftItem;
import com.obvilor.minius.gift.GiftItemHolder.ReceivedGiftItem;
import com.obvilor.minius.gift.GiftItemHolder.SpouseGiftItem;
import com.obvilor.minius.gift.GiftItemHolder.SystemGiftItem;
import com.obvilor.minius.layoututils.CustomRepeatDialog;
import com.obvilor.minius.layoututils.CustomToast;
import com.obvilor.minius.msgnotifymanager.MsgNotifyManager;
import com.obvilor.service.Transaction;
import com.obvilor.service.furniture.FurnitureFileManager;
import com.obvilor.service.gift.GiftDataStruct.GiftClothingGoods;
import com.obvilor.service.gift.GiftDataStruct.GiftFurnitureGoods;
import com.obvilor.service.gift.GiftDataStruct.GiftHouseGoods;
import com.obvilor.service.gift.GiftDataStruct.GiftItemDataStruct;
import com.obvilor.service.gift.GiftDataStruct.GiftMoneyGoods;
import com.obvilor.service.gift.GiftDataStruct.GiftPetClothingGoods;
import com.obvilor.service.gift.GiftService;
import com.obvilor.service.gift.GiftService.GetGift;
import com.obvilor.service.gift.GiftService.GiftGetGiftList;
import com.obvilor.service.shopcloak.ShopCloakFileManager;
import com.obvilor.utils.ScreenUtils;
import com.obvilor.utils.dateUtils.PiggyDate;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GiftActivity extends MyBaseActivity {
    private ListView listView = null;
    /**
     * Holds the rows shown by the list and is passed to GiftAdapter in initListView; initGiftList
     * refills this same list in place and then notifies the adapter.
     */
    private List<GiftItemHolder.GiftItem> itemList = null;
    private GiftAdapter adapter = null;
    /**
     * Created in registerHandlers; its toString() is the key the requests carry and the key used
     * to unregister, so it must stay the same object for the activity's lifetime.
     */
    private Handler handler = null;
    /**
     * Root layout whose background switches to the history image once a non-empty gift list
     * arrives.
     */
    private RelativeLayout giftLayout = null;
    // 布局控件
    TextView titleView;

    /**
     * Order matters: the handler is registered before loadGiftList because the request embeds
     * handler.toString(), and the list and adapter are created first so that a reply has somewhere
     * to go. Opening the screen resets the new-gift counter, and EventBus registration comes last,
     * so claim events are only accepted once the handler exists.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gift_layout);

        // 初始化导航栏
        initNavigationBar();

        // 注册Handler
        registerHandlers();

        // 初始化布局
        initListView();

        // 加载礼物列表
        loadGiftList();

        // reset gift num
        MsgNotifyManager.getInstance(GiftActivity.this).resetGiftNewNum();

        // 注册EventBus
        EventBus.getDefault().register(this);
    }

    /**
     * Wires the left navigation image to GiftBackClickListener, hides the right image and sets the
     * fixed title.
     */
    private void initNavigationBar() {
        findViewById(R.id.common_navigationbar_leftImageView).setOnClickListener(new GiftBackClickListener(this));
        findViewById(R.id.common_navigationbar_rightImageView).setVisibility(View.GONE);

        titleView = (TextView) findViewById(R.id.common_navigationbar_title);
        titleView.setText("礼物盒子");
    }

    /**
     * Registers the handler in two ways: by its string key, which is the same key the outgoing
     * requests carry, and as a follower of GiftService events; onDestroy undoes both with the same
     * key and class name.
     */
    private void registerHandlers() {
        // 保存该Activity的MessageHandler
        handler = new GiftMessageHandler(this);

        // 把Handler注册进交易表
        PresenterDispatcher.getInstance().registerRespondHandler(handler.toString(), handler);

        // 关注定义好的事件
        PresenterDispatcher.getInstance().followEvent(GiftService.class.getCanonicalName(), handler);
    }

    /**
     * Unregisters with the same handler key and GiftService name used in registerHandlers and
     * detaches from EventBus before the base class runs its own teardown.
     */
    @Override
    public void onDestroy() {
        // 解除注册
        PresenterDispatcher.getInstance().unRegisterRespondHandler(handler.toString());
        PresenterDispatcher.getInstance().unFollowEvent(GiftService.class.getCanonicalName(), handler);

        // 反注册EventBus
        EventBus.getDefault().unregister(this);

        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Applied after super.onBackPressed() so that the slide pair replaces the default
        // transition of the finishing activity.
        overridePendingTransition(R.anim.transfor_slide_in_left, R.anim.transfor_slide_out_right);
    }

    /**
     * Must run before any gift list reply is handled, because initGiftList uses itemList, adapter
     * and giftLayout.
     */
    private void initListView() {
        listView = (ListView) findViewById(R.id.gift_list_view);
        itemList = new ArrayList<>();
        adapter = new GiftAdapter(itemList);
        listView.setAdapter(adapter);

        giftLayout = (RelativeLayout) findViewById(R.id.gift_layout_rl);
    }

    private void loadGiftList() {
        // 向服务器请求礼物列表
        requestGiftList();
    }

    /**
     * The request takes no parameters and nothing is returned here; the list is only filled when
     * initGiftList receives a successful GiftGetGiftList.
     */
    private void requestGiftList() {
        // 构建请求
        GiftGetGiftList giftGetGiftList = new GiftGetGiftList();

        // 发送请求
        ServiceDispatcher.getInstance().userRequestTransaction(giftGetGiftList.toJSONObject(handler.toString()));
    }

    /**
     * Only a SUCCESS status changes anything; any other status leaves the current rows and
     * background untouched. On success the list is replaced rather than appended to, so repeated
     * replies do not duplicate rows. The background is set only for a non-empty result and is
     * never reset, so an empty reply after a non-empty one keeps the history background.
     */
    void initGiftList(GiftGetGiftList giftGetGiftList) {
        if (Transaction.Status.SUCCESS == giftGetGiftList.mStatus) {
            // 返回服务器数据
            itemList.clear();
            // buildItemList returns an empty list for a null result, so a successful empty reply
            // simply clears the rows.
            itemList.addAll(buildItemList(giftGetGiftList.mResult_list));

            // 改变底色
            if (giftGetGiftList.mResult_list != null && giftGetGiftList.mResult_list.size() > 0) {
                giftLayout.setBackgroundResource(R.drawable.gift_history_bg);
            }

            // 更新到UI
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Sends the claim for one gift. Candy and diamond go into the request's mReq_ fields, and
     * updateGiftRspList reads them back from the GetGift it is given to build the money message.
     */
    private void requestGetGift(String giftType, String giftModule, String giftId, int candy, int diamond) {
        // 构建请求
        GetGift giftGetGift = new GetGift();
        giftGetGift.mReq_giftType = giftType;
        giftGetGift.mReq_giftModule = giftModule;
        giftGetGift.mReq_giftId = giftId;
        giftGetGift.mReq_candy = candy;
        giftGetGift.mReq_diamond = diamond;

        // 发送请求
        ServiceDispatcher.getInstance().userRequestTransaction(giftGetGift.toJSONObject(handler.toString()));
    }

    /**
     * On SUCCESS, adapter.refreshReceived is given mReq_giftId first, and then a dialog matching
     * mReq_giftModule is shown. A null or unknown module gets no dialog, but the row is still
     * marked. The clothing, pet dress and house dialogs have a confirm button that runs a
     * navigation runnable, while furniture and money only have a single confirm button. Any other
     * status shows a network failure toast and leaves the row unclaimed.
     */
    void updateGiftRspList(GetGift getGift) {
        if (Transaction.Status.SUCCESS == getGift.mStatus) {
            // 设置已领取
            adapter.refreshReceived(getGift.mReq_giftId);

            // 通知领取了礼物
            if (getGift.mReq_giftModule != null) {
                switch (getGift.mReq_giftModule) {
                    case "clothing":
                        new CustomRepeatDialog().show(this, "领取成功!快去衣帽间看看吧~", "马上去", "取消", new StartCloakRoomRunnable(this), null);
                        break;
                    case "furniture":
                        new CustomRepeatDialog().show(this, "领取成功!快去小屋装扮看看吧~", "好的", null, null, null);
                        break;
                    case "petDress":
                        new CustomRepeatDialog().show(this, "领取成功!快去宠物换装看看吧~", "马上去", "取消", new StartPetCloakRoomRunnable(this), null);
                        break;
                    case "house":
                        new CustomRepeatDialog().show(this, "领取成功!快去我的房产看看吧~", "马上去", "取消", new StartEstateRunnable(this), null);
                        break;
                    case "money":
                        // A part is appended only for a positive amount: candy 5 and diamond 0
                        // gives the prefix plus "糖果x5 " with a trailing space, and candy 0 with
                        // diamond 0 leaves just the prefix.
                        String msgString = "领取成功!获得";
                        if (getGift.mReq_candy > 0) {
                            msgString += "糖果x" + getGift.mReq_candy + " ";
                        }
                        if (getGift.mReq_diamond > 0) {
                            msgString += "钻石x" + getGift.mReq_diamond;
                        }
                        new CustomRepeatDialog().show(this, msgString, "好哒", null, null, null);
                        break;
                }
            }
        } else {
            // 提示网络错误
            CustomToast.getInstance(this).show("网络不给力", CustomToast.ToastType.FAIL);
        }
    }

    /**
     * Converts server records in order, choosing a builder by mModule. Records whose module is
     * none of the five known values are dropped, so the result can be shorter than the input. A
     * null or empty input yields an empty list. mModule must be non-null, because a switch on a
     * null String throws NullPointerException.
     */
    private List<GiftItemHolder.GiftItem> buildItemList(List<GiftItemDataStruct> serverList) {
        List<GiftItemHolder.GiftItem> clientList = new ArrayList<>();

        if (serverList != null && serverList.size() > 0) {
            for (int i = 0; i < serverList.size(); ++i) {
                GiftItemDataStruct giftItemStruct = serverList.get(i);

                switch (giftItemStruct.mModule) {
                    case "clothing":
                        clientList.add(buildClothingItem(giftItemStruct));
                        break;
                    case "furniture":
                        clientList.add(buildFurnitureItem(giftItemStruct));
                        break;
                    case "petDress":
                        clientList.add(buildPetDressItem(giftItemStruct));
                        break;
                    case "house":
                        clientList.add(buildHouseItem(giftItemStruct));
                        break;
                    case "money":
                        clientList.add(buildMoneyItem(giftItemStruct));
                        break;
                }
            }
        }

        return clientList;
    }

    /**
     * Builds a SystemGiftItem for a clothing gift, and each mGoodsList entry must be a
     * GiftClothingGoods or the cast throws. mIsMale is true when the giver is the current user and
     * the user is male, or when the giver is someone else and the user is female; for example, a
     * male user receiving from another person gets false. Each goods entry adds one bitmap, which
     * is either its scaled preview or the default dress picture.
     */
    private GiftItemHolder.GiftItem buildClothingItem(GiftItemDataStruct serverItem) {
        SystemGiftItem item = new SystemGiftItem();

        fillCommonFields(item, serverItem);

        // 性别判断
        item.mIsMale = TextUtils.equals(serverItem.mGiverPersonId, GlobalApp.getUserProfile().getPersonId())
                && GlobalApp.getUserProfile().isMale()
                || !TextUtils.equals(serverItem.mGiverPersonId, GlobalApp.getUserProfile().getPersonId())
                && !GlobalApp.getUserProfile().isMale();

        // Checked in this order: 0 when the giver id equals the user's own person id, 1 when it
        // equals the match id, 2 when it is non-null and sorts after "100000", and otherwise 3.
        // The comparison uses String compareTo, so it is character by character: "2" and "1000000"
        // both give 2, while "099999" gives 3.
        if (TextUtils.equals(serverItem.mGiverPersonId, GlobalApp.getUserProfile().getPersonId())) {
            item.mGiver = 0;
        } else {
            if (TextUtils.equals(serverItem.mGiverPersonId, GlobalApp.getUserProfile().getMatchId())) {
                item.mGiver = 1;
            } else {
                if (serverItem.mGiverPersonId != null && serverItem.mGiverPersonId.compareTo("100000") > 0) {
                    item.mGiver = 2;
                } else {
                    item.mGiver = 3;
                }
            }
        }

        // 获取ImageList
        if (serverItem.mGoodsList != null && serverItem.mGoodsList.size() > 0) {
            for (int i = 0; i < serverItem.mGoodsList.size(); ++i) {
                GiftClothingGoods clothingGoods = (GiftClothingGoods)serverItem.mGoodsList.get(i);
                // decodeFile returns null when the file is missing or cannot be decoded, and that
                // case falls to the default picture.
                Bitmap source = BitmapFactory.decodeFile(getClothingPreviewPath(clothingGoods.mSex, clothingGoods.mType, clothingGoods.mName));
                if (source == null) {
                    Bitmap dest = BitmapFactory.decodeResource(getResources(), R.drawable.gift_default_dress_pic);
                    item.mImageBitmapList.add(dest);
                } else {
                    int height = source.getHeight();
                    int width = source.getWidth();

                    // Scales the longer side to 70 dp and the other side in proportion. A preview
                    // 200 high and 100 wide gets a 70 dp height and a 35 dp width, and a square
                    // image takes the else branch and gets 70 by 70. OPTIONS_RECYCLE_INPUT lets
                    // ThumbnailUtils recycle the decoded source, so source must not be used after
                    // this.
                    Bitmap dest = null;
                    // 调整大小
                    if (height > width) {
                        int keep_height = ScreenUtils.dip2px(this, 70);
                        int keep_width = ScreenUtils.dip2px(this, (float)width / height * 70);
                        dest = ThumbnailUtils.extractThumbnail(source, keep_width, keep_height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
                    } else {
                        int keep_height = ScreenUtils.dip2px(this, (float) height / width * 70);
                        int keep_width = ScreenUtils.dip2px(this, 70);
                        dest = ThumbnailUtils.extractThumbnail(source, keep_width, keep_height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
                    }
                    // A null thumbnail adds nothing, so the item can end up with fewer bitmaps
                    // than goods entries.
                    if (dest != null) {
                        item.mImageBitmapList.add(dest);
                    }
                }
            }
        }

        return item;
    }

    /**
     * Same steps and giver rules as buildClothingItem, producing a PersonalGiftItem. The goods
     * must be GiftFurnitureGoods, and the fallback is the default furniture picture.
     */
    private GiftItemHolder.GiftItem buildFurnitureItem(GiftItemDataStruct serverItem) {
        PersonalGiftItem item = new PersonalGiftItem();

        fillCommonFields(item, serverItem);

        // 性别判断
        item.mIsMale = TextUtils.equals(serverItem.mGiverPersonId, GlobalApp.getUserProfile().getPersonId())
                && GlobalApp.getUserProfile().isMale()
                || !TextUtils.equals(serverItem.mGiverPersonId, GlobalApp.getUserProfile().getPersonId())
                && !GlobalApp.getUserProfile().isMale();

        if (TextUtils.equals(serverItem.mGiverPersonId, GlobalApp.getUserProfile().getPersonId())) {
            item.mGiver = 0;
        } else {
            if (TextUtils.equals(serverItem.mGiverPersonId, GlobalApp.getUserProfile().getMatchId())) {
                item.mGiver = 1;
            } else {
                if (serverItem.mGiverPersonId != null && serverItem.mGiverPersonId.compareTo("100000") > 0) {
                    item.mGiver = 2;
                } else {
                    item.mGiver = 3;
                }
            }
        }

        // 获取ImageList
        if (serverItem.mGoodsList != null && serverItem.mGoodsList.size() > 0) {
            for (int i = 0; i < serverItem.mGoodsList.size(); ++i) {
                GiftFurnitureGoods furnitureGoods = (GiftFurnitureGoods)serverItem.mGoodsList.get(i);
                // Furniture previews are looked up under FurnitureFileManager's root instead of
                // the cloak shop root used by the other builders.
                Bitmap source = BitmapFactory.decodeFile(getFurniturePreviewPath(furnitureGoods.mType, furnitureGoods.mId));
                if (source == null) {
                    Bitmap dest = BitmapFactory.decodeResource(getResources(), R.drawable.gift_default_furniture_pic);
                    item.mImageBitmapList.add(dest);
                } else {
                    int height = source.getHeight();
                    int width = source.getWidth();

                    Bitmap dest = null;
                    // 调整大小
                    if (height > width) {
                        int keep_height = ScreenUtils.dip2px(this, 70);
                        int keep_width = ScreenUtils.dip2px(this, (float)width / height * 70);
                        dest = ThumbnailUtils.extractThumbnail(source, keep_width, keep_height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
                    } else {
                        int keep_height = ScreenUtils.dip2px(this, (float) height / width * 70);
                        int keep_width = ScreenUtils.dip2px(this, 70);
                        dest = ThumbnailUtils.extractThumbnail(source, keep_width, keep_height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
                    }
                    if (dest != null) {
                        item.mImageBitmapList.add(dest);
                    }
                }
            }
        }

        return item;
    }

    /**
     * Same steps and giver rules as buildClothingItem, producing a ReceivedGiftItem. The goods
     * must be GiftPetClothingGoods, the path is keyed by species, type and id, and the fallback is
     * the default pet cloth picture.
     */
    private GiftItemHolder.GiftItem buildPetDressItem(GiftItemDataStruct serverItem) {
        ReceivedGiftItem item = new ReceivedGiftItem();

        fillCommonFields(item, serverItem);

        // 性别判断
        item.mIsMale = TextUtils.equals(serverItem.mGiverPersonId, GlobalApp.getUserProfile().getPersonId())
                && GlobalApp.getUserProfile().isMale()
                || !TextUtils.equals(serverItem.mGiverPersonId, GlobalApp.getUserProfile().getPersonId())
                && !GlobalApp.getUserProfile().isMale();

        // 送礼人
        if (TextUtils.equals(serverItem.mGiverPersonId, GlobalApp.getUserProfile().getPersonId())) {
            item.mGiver = 0;
        } else {
            if (TextUtils.equals(serverItem.mGiverPersonId, GlobalApp.getUserProfile().getMatchId())) {
                item.mGiver = 1;
            } else {
                if (serverItem.mGiverPersonId != null && serverItem.mGiverPersonId.compareTo("100000") > 0) {
                    item.mGiver = 2;
                } else {
                    item.mGiver = 3;
                }
            }
        }

        // 获取ImageList
        if (serverItem.mGoodsList != null && serverItem.mGoodsList.size() > 0) {
            for (int i = 0; i < serverItem.mGoodsList.size(); ++i) {
                GiftPetClothingGoods petclothingGoods = (GiftPetClothingGoods)serverItem.mGoodsList.get(i);
                Bitmap source = BitmapFactory.decodeFile(getPetDressPreviewPath(petclothingGoods.mSpecies, petclothingGoods.mType, petclothingGoods.mId));
                if (source == null) {
                    Bitmap dest = BitmapFactory.decodeResource(getResources(), R.drawable.gift_default_petcloth_pic);
                    item.mImageBitmapList.add(dest);
                } else {
                    int height = source.getHeight();
                    int width = source.getWidth();

                    Bitmap dest = null;
                    // 调整大小
                    if (height > width) {
                        int keep_height = ScreenUtils.dip2px(this, 70);
                        int keep_width = ScreenUtils.dip2px(this, (float)width / height * 70);
                        dest = ThumbnailUtils.extractThumbnail(source, keep_width, keep_height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
                    } else {
                        int keep_height = ScreenUtils.dip2px(this, (float) height / width * 70);
                        int keep_width = ScreenUtils.dip2px(this, 70);
                        dest = ThumbnailUtils.extractThumbnail(source, keep_width, keep_height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
                    }
                    if (dest != null) {
                        item.mImageBitmapList.add(dest);
                    }
                }
            }
        }

        return item;
    }

    /**
     * Same steps and giver rules as buildClothingItem, but it returns the SpouseGiftItem type
     * directly. The goods must be GiftHouseGoods, and the fallback is the default house picture.
     */
    private SpouseGiftItem buildHouseItem(GiftItemDataStruct serverItem) {
        SpouseGiftItem item = new SpouseGiftItem();

        fillCommonFields(item, serverItem);

        // 性别判断
        item.mIsMale = TextUtils.equals(serverItem.mGiverPersonId, GlobalApp.getUserProfile().getPersonId())
                && GlobalApp.getUserProfile().isMale()
                || !TextUtils.equals(serverItem.mGiverPersonId, GlobalApp.getUserProfile().getPersonId())
                && !GlobalApp.getUserProfile().isMale();

        if (TextUtils.equals(serverItem.mGiverPersonId, GlobalApp.getUserProfile().getPersonId())) {
            item.mGiver = 0;
        } else {
            if (TextUtils.equals(serverItem.mGiverPersonId, GlobalApp.getUserProfile().getMatchId())) {
                item.mGiver = 1;
            } else {
                if (serverItem.mGiverPersonId != null && serverItem.mGiverPersonId.compareTo("100000") > 0) {
                    item.mGiver = 2;
                } else {
                    item.mGiver = 3;
                }
            }
        }

        // 获取ImageList
        if (serverItem.mGoodsList != null && serverItem.mGoodsList.size() > 0) {
            for (int i = 0; i < serverItem.mGoodsList.size(); ++i) {
                GiftHouseGoods houseGoods = (GiftHouseGoods) serverItem.mGoodsList.get(i);
                Bitmap source = BitmapFactory.decodeFile(getHousePreviewPath(houseGoods.mType, houseGoods.mId));
                if (source == null) {
                    Bitmap dest = BitmapFactory.decodeResource(getResources(), R.drawable.gift_default_house_pic);
                    item.mImageBitmapList.add(dest);
                } else {
                    int height = source.getHeight();
                    int width = source.getWidth();

                    Bitmap dest = null;
                    // 调整大小
                    if (height > width) {
                        int keep_height = ScreenUtils.dip2px(this, 70);
                        int keep_width = ScreenUtils.dip2px(this, (float)width / height * 70);
                        dest = ThumbnailUtils.extractThumbnail(source, keep_width, keep_height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
                    } else {
                        int keep_height = ScreenUtils.dip2px(this, (float) height / width * 70);
                        int keep_width = ScreenUtils.dip2px(this, 70);
                        dest = ThumbnailUtils.extractThumbnail(source, keep_width, keep_height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
                    }
                    if (dest != null) {
                        item.mImageBitmapList.add(dest);
                    }
                }
            }
        }

        return item;
    }

    /**
     * Money gifts get no giver or gender fields. Each goods entry's amounts are added onto mCandy
     * and mDiamond, and one icon is added per non-zero amount. For example, goods [candy 3] and
     * [candy 2, diamond 1] add 5 to mCandy, 1 to mDiamond, and three icons: candy, candy, diamond.
     * Negative amounts are also counted, because the test is != 0.
     */
    private GiftItem buildMoneyItem(GiftItemDataStruct serverItem) {
        CurrencyGiftItem item = new CurrencyGiftItem();

        fillCommonFields(item, serverItem);

        // 获得币种信息
        if (serverItem.mGoodsList != null && serverItem.mGoodsList.size() > 0) {
            for (int i = 0; i < serverItem.mGoodsList.size(); ++i) {
                GiftMoneyGoods moneyGoods = (GiftMoneyGoods)serverItem.mGoodsList.get(i);
                if (moneyGoods.mCandy != 0) {
                    item.mCandy += moneyGoods.mCandy;
                    item.mImageBitmapList.add(BitmapFactory.decodeResource(getResources(), R.drawable.gift_default_candy_icon));
                }
                if (moneyGoods.mDiamond != 0) {
                    item.mDiamond += moneyGoods.mDiamond;
                    item.mImageBitmapList.add(BitmapFactory.decodeResource(getResources(), R.drawable.gift_default_diamond_icon));
                }
            }
        }

        return item;
    }

    /**
     * Copies the fields every item type shares and returns the same object it was given. The gift
     * id is set from the server item's mDate string, so this row is identified by its date value.
     * A null or empty message is replaced by the default greeting.
     */
    private GiftItem fillCommonFields(GiftItem toBeFilled, GiftItemDataStruct serverItem) {
        toBeFilled.mGiftId = serverItem.mDate;
        toBeFilled.mGiftType = serverItem.mType;
        toBeFilled.mGiftModule = serverItem.mModule;
        toBeFilled.mDateContent = this.formatDate(serverItem.mDate);
        toBeFilled.mIsReceived = serverItem.mIsReceived;
        toBeFilled.mPresentContent = serverItem.mMessage;
        if (TextUtils.isEmpty(toBeFilled.mPresentContent)) {
            toBeFilled.mPresentContent = "爱的礼物，希望你喜欢~";
        }

        return toBeFilled;
    }

    /**
     * A null date becomes a single space rather than null; any other value is formatted by
     * PiggyDate.
     */
    private String formatDate(String date) {
        return date == null ? " " : PiggyDate.getDateInDayUseByGift(date);
    }

    /**
     * The path layout is root/sex/name/type/preview.png.minius, with name before type; a null part
     * becomes the text "null" through string concatenation.
     */
    private String getClothingPreviewPath(String sex, String type, String name) {
        return ShopCloakFileManager.getCloakShopRootDir()
                + File.separator
                + sex
                + File.separator
                + name
                + File.separator
                + type
                + File.separator
                + "preview.png.minius";
    }

    /**
     * The layout is furniture root/house/id/type/preview.png.minius.
     */
    private String getFurniturePreviewPath(String type, String id) {
        return FurnitureFileManager.getFurnitureRootDir()
                + File.separator
                + "house"
                + File.separator
                + id
                + File.separator
                + type
                + File.separator
                + "preview.png.minius";
    }

    /**
     * Uses the same cloak shop root as clothing, keyed by species, then id, then type.
     */
    private String getPetDressPreviewPath(String species, String type, String id) {
        return ShopCloakFileManager.getCloakShopRootDir()
                + File.separator
                + species
                + File.separator
                + id
                + File.separator
                + type
                + File.separator
                + "preview.png.minius";
    }

    /**
     * Uses the cloak shop root with a fixed estate folder, then id and type.
     */
    private String getHousePreviewPath(String type, String id) {
        return ShopCloakFileManager.getCloakShopRootDir()
                + File.separator
                + "estate"
                + File.separator
                + id
                + File.separator
                + type
                + File.separator
                + "preview.png.minius";
    }

    /**
     * EventBus calls this on the posting thread (PostThread) for each BusGiftGetEvent while the
     * activity is registered between onCreate and onDestroy; it only forwards the event's fields
     * as a GetGift request.
     */
    @Subscribe(threadMode = ThreadMode.PostThread)
    public void onUserEvent(BusGiftGetEvent getGiftEvent) {
        requestGetGift(getGiftEvent.mGiftType, getGiftEvent.mGiftModule, getGiftEvent.mGiftId, getGiftEvent.mCandy, getGiftEvent.mDiamond);
    }
}
