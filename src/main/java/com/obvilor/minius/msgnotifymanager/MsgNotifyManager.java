package com.obvilor.minius.msgnotifymanager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.obvilor.common.GlobalApp;
import com.obvilor.common.GlobalAppPreference;
import com.obvilor.common.InitFuncPreference;
import com.obvilor.config.LogConfig;
import com.obvilor.dispatcher.PresenterDispatcher;
import com.obvilor.dispatcher.ServiceDispatcher;
import com.obvilor.eventbus.appupdate.BusAppUpdateCheckSuccEvent;
import com.obvilor.guest.GuestManager;
import com.obvilor.minius.achievement.AchievementManager;
import com.obvilor.minius.appupdatemanager.AppUpdateManager;
import com.obvilor.minius.appupdatemanager.AppUpdatePreference;
import com.obvilor.minius.cocos2dx.MiniusCocos2dxActivity;
import com.obvilor.minius.cocos2dx.baseclasses.CommonProtocol;
import com.obvilor.minius.cocos2dx.house.House;
import com.obvilor.minius.cocos2dx.neighborhouse.NeighborHouse;
import com.obvilor.minius.cocos2dx.role.Role;
import com.obvilor.minius.cocos2dx.roof.Roof;
import com.obvilor.minius.cocos2dx.seasidetown.SeaSideTown;
import com.obvilor.minius.dataeye.DataEyeManager;
import com.obvilor.minius.dataeye.DataEyePreference;
import com.obvilor.minius.festivalactivity.FestivalHelper;
import com.obvilor.minius.layoututils.XnBqmmUtil;
import com.obvilor.minius.layoututils.face.FaceConversionUtil;
import com.obvilor.minius.mailbox.MailBoxActivity;
import com.obvilor.minius.memorial.MemorialDayUtils;
import com.obvilor.minius.memorial.MemorialViewPreference;
import com.obvilor.minius.petcat.PetManager;
import com.obvilor.minius.petcat.petcattask.PetCatTaskFrameLayout;
import com.obvilor.minius.task.TaskItemHolder;
import com.obvilor.minius.task.TaskUtils;
import com.obvilor.minius.tv.TvAdManager;
import com.obvilor.minius.tv.TvAdPreference;
import com.obvilor.minius.weather.WeatherQuery;
import com.obvilor.model.chat.ChatTable;
import com.obvilor.service.Transaction;
import com.obvilor.service.album.AlbumService;
import com.obvilor.service.appupdate.AppUpdateService;
import com.obvilor.service.bbs.BBSMsgService;
import com.obvilor.service.chat.ChatSerUtils;
import com.obvilor.service.chat.ChatService;
import com.obvilor.service.currency.CurrencyService;
import com.obvilor.service.diary.DiaryService;
import com.obvilor.service.gift.GiftService;
import com.obvilor.service.hideconfig.HideConfigPreference;
import com.obvilor.service.hideconfig.HideConfigService;
import com.obvilor.service.levelsystem.LevelSysService;
import com.obvilor.service.mailbox.MailBoxService;
import com.obvilor.service.memorial.MemorialService;
import com.obvilor.service.msgupdate.MsgUpdateService;
import com.obvilor.service.neighbor.NeighborService;
import com.obvilor.service.specialevent.FestivalStruct;
import com.obvilor.service.specialevent.SpecialEventPreference;
import com.obvilor.service.specialevent.SpecialEventService;
import com.obvilor.service.task.TaskService;
import com.obvilor.service.treasure.TreasurePreference;
import com.obvilor.service.treasure.TreasureService;
import com.obvilor.service.tv.TvSerPreference;
import com.obvilor.service.tv.TvService;
import com.obvilor.utils.VersionUtils;
import com.obvilor.utils.XnImageLoaderUtils;
import com.obvilor.utils.dateUtils.PiggyDate;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class MsgNotifyManager
{
    private int mailBoxNewNum = 0;//信箱未读信息数量
    private int chatMsgNewNum = 0;//聊天未读信息数量
    private String chatMsgContent = "";
    private int albumNewNum = 0;//相册新增照片数量
    private int diaryNewNum = 0;//日记新增数量
    private int memorialNewNum = 0;//备忘录未读信息数量
    private int giftNewNum = 0;//未查看礼物数量

    private int memorialDays = 0;//恋爱时间

    private boolean hasSpecialEvent = false;
    private String specialEventPicPath = null;
    private String specialUrl = null;
    private String specialEventTitle = null;
    private String specialEventSharePicPath = null;

    private WeatherQuery.WeatherTypeEnum weatherType = null;
    private int menuNewNum = 0;

    private int privilegeNewNum = 0;

    private int bbsNewMsgNum = 0;
    private int taskNewNum = 0;
    private int neighborNewNeighbor = 0;
    private int neighborNewInvite = 0;
    private int neighborNewMoment = 0;
    private int televisionNewNum = 0;

    private boolean hasTreasureBox = TreasurePreference.hasTreasureBox();

    // 成员变量
    private static MsgNotifyManager instance = null;
    Context context = null;
    Handler handler = null;

    private Timer timer = null;
    int refreshIntervalMs = 1000*60*3;

    // 构造函数
    private MsgNotifyManager(Context context) {
        this.context = context;
        initHandler();
    }

    public static MsgNotifyManager getInstance(Context context) {
        // The context of the first caller is kept for the life of the singleton; later callers'
        // contexts are ignored.
        if (null == instance) {
            instance = new MsgNotifyManager(context);
        }
        return instance;
    }

    private void initHandler(){
        // Setup runs only once, and only with a non-null context; handler stays null otherwise and
        // every request that builds its JSON from handler.toString() depends on it.
        if(null == handler &&null!=context) {
            timer = new Timer();
            // Responses arrive on the main looper, so the handle methods touch fields and cocos
            // views from the UI thread.
            handler = new EventMessageHandler(this, Looper.getMainLooper());
            // The handler's toString() is the key under which responses are routed back, so
            // requests must use the same string.
            PresenterDispatcher.getInstance().registerRespondHandler(handler.toString(), handler);
            PresenterDispatcher.getInstance().followEvent(
                    ChatService.class.getCanonicalName(), handler);
        }
    }

    public void resetNewNum()
    {
        mailBoxNewNum = 0;
        chatMsgNewNum = 0;
        chatMsgContent = "";
        albumNewNum = 0;
        diaryNewNum = 0;
        memorialNewNum = 0;
        memorialDays = 0;
        giftNewNum = 0;
        weatherType = null;
        hasSpecialEvent = false;
        specialEventPicPath = null;
        specialUrl = null;
        specialEventTitle = null;
        specialEventSharePicPath = null;
        menuNewNum = 0;
        taskNewNum = 0;
        neighborNewNeighbor = 0;
        neighborNewInvite = 0;
        neighborNewMoment = 0;
        // Clearing this lets the next startPolling always reschedule the timers.
        pollingStarted = false;
        // The treasure box flag is reloaded from preferences, not zeroed, since its state is
        // stored there.
        hasTreasureBox = TreasurePreference.hasTreasureBox();
    }

    //邮箱未读信息
    public void setMailBoxNewNum()
    {
        updateMailBoxNewNum(mailBoxNewNum);
    }
    public boolean getHasMailBoxNewMsg()
    {
        return (mailBoxNewNum != 0);
    }
    public void resetMailBoxNewNum()
    {
        updateMailBoxNewNum(0);
    }
    /**
     * Only a non-zero count is pushed to the town scene; clearing the count does not clear the
     * icon there.
     */
    private void updateMailBoxNewNum(int newNum)
    {
        mailBoxNewNum = newNum;

        if(0!=mailBoxNewNum)
        {
            if(CommonProtocol.ModuleEnum.MODULE_seasideTown == MiniusCocos2dxActivity.gCurModule) {
                SeaSideTown.seasideTownSetMailboxNewMsg();
            }
        }
    }

    //聊天未读信息
    public int getChatMsgNewNum() { return chatMsgNewNum; }
    public void setChatMsgNewNum()
    {
        updateChatMsgNewNum(chatMsgNewNum, chatMsgContent, false);
    }
    public void resetChatMsgNewNum(boolean eventMsgCome) { updateChatMsgNewNum(0, "", eventMsgCome); }
    public void resetChatMsgNewNum() { updateChatMsgNewNum(0, "", false); }
    /**
     * Each update is pushed only to the scene now shown; other scenes pick the value up from the
     * set... calls made after they load.
     */
    private void updateChatMsgNewNum(int newNum, String msgContent, boolean eventMsgCome)
    {
        chatMsgNewNum = newNum;
        chatMsgContent = msgContent;
        if(CommonProtocol.ModuleEnum.MODULE_house == MiniusCocos2dxActivity.gCurModule) {
            House.setNewMsgNum("chat", chatMsgNewNum);
        }else if(CommonProtocol.ModuleEnum.MODULE_roof == MiniusCocos2dxActivity.gCurModule) {
            Roof.setNewMsgNum("chat", chatMsgNewNum);
        }else if(CommonProtocol.ModuleEnum.MODULE_seasideTown == MiniusCocos2dxActivity.gCurModule) {
            SeaSideTown.seasideTownSetChatNewMsg(chatMsgNewNum);
        }
        Role.setSpouseMessage(chatMsgContent, eventMsgCome);
    }

    //相册新增照片信息
    public void setAlbumNewNum()
    {
        updateAlbumNewNum(albumNewNum);
    }
    public void resetAlbumNewNum()
    {
        updateAlbumNewNum(0);
    }
    private void updateAlbumNewNum(int newNum)
    {
        albumNewNum = newNum;
        if(CommonProtocol.ModuleEnum.MODULE_house == MiniusCocos2dxActivity.gCurModule){
            House.setNewMsgNum("album", albumNewNum);
        }
    }

    //日记未读信息
    public void setDiaryNewNum()
    {
        updateDiaryNewNum(diaryNewNum);
    }
    public void resetDiaryNewNum()
    {
        updateDiaryNewNum(0);
    }
    private void updateDiaryNewNum(int newNum)
    {
        diaryNewNum = newNum;
        if(CommonProtocol.ModuleEnum.MODULE_house == MiniusCocos2dxActivity.gCurModule) {
            House.setNewMsgNum("diary", diaryNewNum);
        }
    }

    //备忘录未读信息
    public void setMemorialNewNum()
    {
        updateMemorialNewNum(memorialNewNum);
    }
    public void resetMemorialNewNum()
    {
        updateMemorialNewNum(0);
    }
    private void updateMemorialNewNum(int newNum)
    {
        memorialNewNum = newNum;
        if(CommonProtocol.ModuleEnum.MODULE_house == MiniusCocos2dxActivity.gCurModule) {
            House.setNewMsgNum("calendar", memorialNewNum);
        }
    }

    //恋爱时间
    public void setMemorialDays()
    {
        // Zero means not yet loaded, so the value stored in preferences is used before pushing.
        if(memorialDays == 0) {
            memorialDays = MemorialViewPreference.getTogetherDays();
        }
        setMemorialDays(memorialDays);
    }

    public void checkMemorialDays()
    {
        requestSystemTogetherDate();
    }

    public void setMemorialDays(int togetherDays)
    {
        memorialDays = togetherDays;
        // Zero or negative day counts are stored but never shown.
        if(memorialDays > 0) {
            if(CommonProtocol.ModuleEnum.MODULE_house == MiniusCocos2dxActivity.gCurModule) {
                House.setTogetherDays(memorialDays);
            }
        }
    }

    //礼品盒未打开礼物信息
    public void setGiftNewNum()
    {
        updateGiftNewNum(giftNewNum);
    }
    public void resetGiftNewNum()
    {
        updateGiftNewNum(0);
    }
    private void updateGiftNewNum(int newNum)
    {
        giftNewNum = newNum;
        if(CommonProtocol.ModuleEnum.MODULE_house == MiniusCocos2dxActivity.gCurModule) {
            House.setNewMsgNum("giftbox", giftNewNum);
        }
    }

    public void setBBSNewMsgNum()
    {
        updateBBSNewMsgNum(bbsNewMsgNum);
    }
    public void resetBBSNewMsgNum()
    {
        updateBBSNewMsgNum(0);
    }
    private void updateBBSNewMsgNum(int newNum)
    {
        bbsNewMsgNum = newNum;
        if(CommonProtocol.ModuleEnum.MODULE_house == MiniusCocos2dxActivity.gCurModule) {
            House.setNewMsgNum("communityPiggyEntrance", bbsNewMsgNum);
        }
    }

    public void setTaskNewNum()
    {
        updateTaskNewNum(taskNewNum);
    }
    public void resetTaskNewNum()
    {
        updateTaskNewNum(0);
    }
    private void updateTaskNewNum(int newNum)
    {
        taskNewNum = newNum;
        if(CommonProtocol.ModuleEnum.MODULE_house == MiniusCocos2dxActivity.gCurModule) {
            House.setNewMsgNum("task", taskNewNum);
        }else if(CommonProtocol.ModuleEnum.MODULE_roof == MiniusCocos2dxActivity.gCurModule) {
            Roof.setNewMsgNum("task", taskNewNum);
        }
    }

    //活动消息
    public boolean isHasSpecialEvent() { return hasSpecialEvent; }
    public String getSpecialUrl() { return specialUrl; }
    public String getSpecialEventTitle() { return specialEventTitle; }
    public String getSpecialEventSharePicPath() { return specialEventSharePicPath; }

    public void setSpecialEvent()
    {
        // The event view needs both the flag and a picture path; the link button is shown only
        // when a URL is present.
        if(hasSpecialEvent && null != specialEventPicPath && CommonProtocol.ModuleEnum.MODULE_seasideTown == MiniusCocos2dxActivity.gCurModule) {
            SeaSideTown.seasideTownShowSpecialEventView(specialEventPicPath, (!TextUtils.isEmpty(specialUrl)));
        }
    }

    //天气信息
    public void setWeatherType()
    {
        setWeatherType(weatherType);
    }
    public WeatherQuery.WeatherTypeEnum getWeatherType() { return weatherType; }
    /**
     * Left empty: weather is kept across resets.
     */
    public void resetWeatherType()
    {
    }

    public void resetPrivilegeNewNum()
    {
        privilegeNewNum = 0;
        checkMenuNewMsg();
    }
    public boolean getHasNewPrivilege()
    {
        return (privilegeNewNum > 0);
    }

    /**
     * Re-pushes the cached menu count without re-evaluating its sources.
     */
    private void refreshMenuNewNum()
    {
        updateMenuNewNum(menuNewNum);
    }

    private void updateMenuNewNum(int newNum)
    {
        menuNewNum = newNum;
        if(CommonProtocol.ModuleEnum.MODULE_house == MiniusCocos2dxActivity.gCurModule){
            House.setNewMsgNum("menu", menuNewNum);
        }else if(CommonProtocol.ModuleEnum.MODULE_roof == MiniusCocos2dxActivity.gCurModule) {
            Roof.setNewMsgNum("menu", menuNewNum);
        }else if(CommonProtocol.ModuleEnum.MODULE_seasideTown == MiniusCocos2dxActivity.gCurModule) {
            SeaSideTown.seasideTownSetMenuNewMsg(menuNewNum);
        }
    }

    public void setWeatherType(WeatherQuery.WeatherTypeEnum newType)
    {
        weatherType = newType;
        if(null != weatherType) {
            if (CommonProtocol.ModuleEnum.MODULE_house == MiniusCocos2dxActivity.gCurModule) {
                House.setWeather(newType);
            } else if (CommonProtocol.ModuleEnum.MODULE_roof == MiniusCocos2dxActivity.gCurModule) {
                Roof.setWeather(weatherType);
            }
        }
    }


    public int getNeighbor_newNeighbor()
    {
        return neighborNewNeighbor;
    }

    public void setNeighbor_newNeighbor(int newWho)
    {
        neighborNewNeighbor = newWho;
    }

    public int getNeighbor_newInvite()
    {
        return neighborNewInvite;
    }

    public void setNeighbor_newInvite(int newWho)
    {
        neighborNewInvite = newWho;
    }

    public int getNeighbor_newMoment()
    {
        return neighborNewMoment;
    }

    public void setNeighbor_newMoment(int newMoment)
    {
        neighborNewMoment = newMoment;
    }

    private void applyFestivalList(List<FestivalStruct.FestivalDataStruct> festivalTps)
    {
        FestivalHelper.setFestivalInfo(festivalTps);
        setFestivalActivityToCocos();
    }

    public void setFestivalActivityToCocos()
    {
        if (CommonProtocol.ModuleEnum.MODULE_house == MiniusCocos2dxActivity.gCurModule) {
            House.setBalloonStatus(FestivalHelper.hasFestivalStart(), FestivalHelper.haveUnReadFestival());
        }else if(CommonProtocol.ModuleEnum.MODULE_roof == MiniusCocos2dxActivity.gCurModule) {
            Roof.setBalloonStatus(FestivalHelper.hasFestivalStart(), FestivalHelper.haveUnReadFestival());
        }else if(CommonProtocol.ModuleEnum.MODULE_seasideTown == MiniusCocos2dxActivity.gCurModule) {
            SeaSideTown.setBalloonStatus(FestivalHelper.hasFestivalStart(), FestivalHelper.haveUnReadFestival());
        }
    }

    public int getTelevisionNewNum()
    {
        return televisionNewNum;
    }

    public void setTelevisionNewNum(int newNum)
    {
        televisionNewNum = newNum;
        refreshTelevisionNum();
    }

    private void refreshTelevisionNum()
    {
        if(CommonProtocol.ModuleEnum.MODULE_house == MiniusCocos2dxActivity.gCurModule) {
            House.setNewMsgNum("tv", televisionNewNum);
        }else if(CommonProtocol.ModuleEnum.MODULE_neighborHouse == MiniusCocos2dxActivity.gCurModule) {
            NeighborHouse.setTelevisionNum(televisionNewNum);
        }
    }

    private void refreshTreasureBox()
    {
        if(CommonProtocol.ModuleEnum.MODULE_seasideTown == MiniusCocos2dxActivity.gCurModule) {
            SeaSideTown.setTreasureBoxActivity(hasTreasureBox);
        }
    }

    //通知到客户端逻辑（加载完界面之后设置）
    public void setLivingRoomMsg()
    {
        setChatMsgNewNum();
        setMemorialNewNum();
        setAlbumNewNum();
        setDiaryNewNum();
        
        setMailBoxNewNum();

        setMemorialDays();
        checkMenuNewMsg();
        setBBSNewMsgNum();
        setTaskNewNum();
        setWeatherType();

        setFestivalActivityToCocos();

        // When the TV is hidden by config it is removed from the house instead of being refreshed.
        if(HideConfigPreference.getTvIsShow())
        {
            checkTelevisionRequest();
            refreshTelevisionNum();
        }else
        {
            House.removeTv();
        }
    }
    public void setSeasideTownMsg()
    {
        setMailBoxNewNum();
        setChatMsgNewNum();
        setSpecialEvent();
        checkMenuNewMsg();
        setFestivalActivityToCocos();

        refreshTreasureBox();
    }
    public void setNeighborMsg()
    {
        if(HideConfigPreference.getTvIsShow())
        {
            checkTelevisionRequest();
            refreshTelevisionNum();
        }else
        {
            House.removeTv();
        }
    }

    public void setBalconyMsg()
    {
        setChatMsgNewNum();
        checkMenuNewMsg();
        setTaskNewNum();
        setWeatherType();
        setFestivalActivityToCocos();
    }

    //检测新消息数量逻辑
    public void checkNewMsg()
    {
        if (GuestManager.isGuestMode()) {
            //游客模式不向服务器查询新消息
        } else {
            resetNewNum();
            startPolling();
        }
    }

    private boolean pollingStarted = false;
    private void startPolling() {
        // A second start is skipped only when polling already began and the user is offline; an
        // online user always gets a fresh timer, and resetNewNum clears the flag so checkNewMsg
        // restarts polling.
        if (pollingStarted && !GlobalApp.getUserProfile().isOnline()) {
            // 已开始轮询且不在线时不重新开始
        } else {
            pollingStarted = true;
            // The old timer is cancelled before a new one is made so no two sets of periodic tasks
            // run at once.
            if (null != timer) {
                timer.cancel();
            }
            timer = new Timer();

            // With refreshIntervalMs at 180000, the update check runs at once and every 3 minutes,
            // the TV check after 3 s and every 9 minutes, the neighbor check after 10 s and every
            // 60 minutes.
            timer.schedule(new UpdateCheckTask(this), 0, refreshIntervalMs);
            timer.schedule(new TelevisionCheckTask(this), 3000, refreshIntervalMs*3);

            checkMenuNewMsg();

            timer.schedule(new NeighborCheckTask(this), 10000, refreshIntervalMs*20);
        }
    }

    public void checkUpdateMsgRequest()
    {
        MsgUpdateService.MsgCheckUpdate transaction = new MsgUpdateService.MsgCheckUpdate();
        ServiceDispatcher.getInstance().userRequestTransaction(
                transaction.toJSONObject(handler.toString()));
    }
    void handleMsgUpdate(MsgUpdateService.MsgCheckUpdate entity)
    {
        // Each flag from the update check fans out to its own request; a failed check changes
        // nothing.
        if(Transaction.Status.SUCCESS == entity.mStatus) {
            if (entity.mRes_albumNew) {
                checkAlbumNew();
            }
            if (entity.mRes_calendarNew) {
                checkMemorialNew();
            }
            if (entity.mRes_diaryNew) {
                checkDiaryNew();
            }
            if (entity.mRes_catNew) {//小猫信息
                PetCatTaskFrameLayout.refreshPetInfo();
            }
            // A level change also prompts a privilege check; otherwise the level is reported to
            // DataEye once, guarded by a stored flag.
            if (entity.mRes_userNew) {//检查等级是否升级
                LevelSysService.GetLevelInfo transaction =
                        new LevelSysService.GetLevelInfo();
                ServiceDispatcher.getInstance().userRequestTransaction(
                        transaction.toJSONObject(""));

                requestPrivilegeEvent();
            } else //手动统计等级调用
            {
                if (!DataEyePreference.hasSetLevel()) {
                    DataEyePreference.setHasSetLevel();
                    DataEyeManager.setLevel(LevelSysService.getUserLevel());
                }
            }

            if (entity.mRes_certificationNew) {
            }

            // Without new advertise data the last event is restored from preferences so it
            // survives a restart.
            if (entity.mRes_advertiseNew) {
                requestSpecialEventInfo();
            } else {
                hasSpecialEvent = SpecialEventPreference.getAdvertiseHasEvent();
                if (hasSpecialEvent) {
                    specialEventPicPath = SpecialEventPreference.getAdvertisePath();
                    specialUrl = SpecialEventPreference.getAdvertiseUrl();
                    specialEventTitle = SpecialEventPreference.getAdvertiseTitle();
                    specialEventSharePicPath = SpecialEventPreference.getAdvertiseShareIconPath();
                    setSpecialEvent();
                }
            }
            if (entity.mRes_neighborNew) {//大场景冒泡
                requestNeighborNewInvite();
            }
            if (entity.mRes_activityNew) {
                requestActivityConfig();
            } else {
                // Without new activity data the local list is filtered to open entries, walking
                // backwards so removals do not skip items; a null list is passed on as is.
                List<FestivalStruct.FestivalDataStruct> dataStructs = SpecialEventService.getLocalFestivalInfo();
                if(null != dataStructs)
                {
                    for(int i =dataStructs.size()-1;i >=0;--i)
                    {
                        if(!dataStructs.get(i).mIsOpen)
                        {
                            dataStructs.remove(i);
                        }
                    }
                }
                applyFestivalList(dataStructs);
            }
            if (entity.mRes_chatKeyboardNew) {
                ChatSerUtils.checkConfig();
            }
            if (entity.mRes_achievementNew) {
                AchievementManager.getInstance().checkNewAchievement();
            }
            if (entity.mRes_giftNew) {
                checkGiftNew();
            }
            if (entity.mRes_mailNew) {
                checkMailBoxNew();
            }

            if (entity.mRes_hideConfig) {
                requestHideConfig();
            }

            if (entity.mRes_tvAdChannelConfig) {
                requestTvChannelConfig();
            }

            if (entity.mRes_treasureBox) {
                requestTreasureConfig();
            }
        }
    }

    private void checkMailBoxNew()
    {
        // A check is sent only while the icon is unset, so an already-shown badge costs no
        // request; the same rule holds for diary, album, memorial and gift.
        if (mailBoxNewNum <= 0) {// 图标未设置
            if (null != context) {

                MailBoxService.GetMailboxList transaction = new MailBoxService.GetMailboxList();
                transaction.mReq_isCheckNew = true;
                transaction.mRequest_last_time = MailBoxActivity.getLocalLastTime(context);
                ServiceDispatcher.getInstance().userRequestTransaction(
                        transaction.toJSONObject(handler.toString()));
            }
        }
    }
    void handleMailBoxList(MailBoxService.GetMailboxList entity)
    {
        if(Transaction.Status.SUCCESS == entity.mStatus) {
            if (true == entity.mResult) {
                // A new mail is assumed when the server's last time differs from the one sent; the
                // badge is set to 1, not to a real count.
                if (!TextUtils.equals(entity.mRequest_last_time, entity.mRespond_last_time)) {// 判断新邮箱消息到达.
                    updateMailBoxNewNum(1);
                }
            }
        }
    }

    private void checkDiaryNew()
    {
        if(diaryNewNum <= 0) //图标未设置
        {
            DiaryService.NetworkHasNewAddingOrModifying transaction =
                    new DiaryService.NetworkHasNewAddingOrModifying();
            ServiceDispatcher.getInstance().userRequestTransaction(transaction.toJSONObject(handler.toString()));
        }
    }
    void handleDiaryNew(DiaryService.NetworkHasNewAddingOrModifying entity)
    {
        if(entity.mNetworkHasNew)
        {
            updateDiaryNewNum(1);
        }
    }

    private void checkAlbumNew()
    {
        if(albumNewNum <= 0) //图标未设置
        {
            AlbumService.NetworkHasNewAddingOrModifying transaction =
                    new AlbumService.NetworkHasNewAddingOrModifying();
            ServiceDispatcher.getInstance().userRequestTransaction(transaction.toJSONObject(handler.toString()));
        }
    }
    void handleAlbumNew(AlbumService.NetworkHasNewAddingOrModifying entity)
    {
        if(entity.mNetworkHasNew)
        {
            updateAlbumNewNum(1);
        }
    }

    private void checkMemorialNew()
    {
        if(memorialNewNum <= 0) //图标未设置
        {
            MemorialService.NetworkHasNewAddingOrModifying transaction =
                    new MemorialService.NetworkHasNewAddingOrModifying();
            ServiceDispatcher.getInstance().userRequestTransaction(transaction.toJSONObject(handler.toString()));
        }
    }
    void handleMemorialNew(MemorialService.NetworkHasNewAddingOrModifying entity)
    {
        if(entity.mNetworkHasNew)
        {
            updateMemorialNewNum(1);
        }
    }

    private void checkGiftNew()
    {
        if(giftNewNum <= 0) //图标未设置
        {
            GiftService.CheckNewGift transaction =
                    new GiftService.CheckNewGift();
            ServiceDispatcher.getInstance().userRequestTransaction(transaction.toJSONObject(handler.toString()));
        }
    }
    void handleGiftNew(GiftService.CheckNewGift entity)
    {
        if(entity.mHasNewGift)
        {
            updateGiftNewNum(1);
        }
    }

    //天气服务请求
    final void requestWeatherType()
    {
        if(context == null || handler == null) return;
        WeatherQuery.requestWeatherType(context, handler);
    }

    //恋爱时间服务请求
    final void requestSystemTogetherDate()
    {
        if(handler == null) return;
        MemorialService.GetSystemTogetherDate transaction = new MemorialService.GetSystemTogetherDate();
        ServiceDispatcher.getInstance().userRequestTransaction(transaction.toJSONObject(handler.toString()));
    }
    void handleTogetherDate(MemorialService.GetSystemTogetherDate entity)
    {
        // A failed request or a last-modify time of all zeros leaves the stored together days
        // unchanged; both cases return before any parsing.
        if(entity.mStatus != Transaction.Status.SUCCESS || entity.mLastModifyTime.equals("00000000000000000")) {
            return;
        }

        // The day count is the absolute distance from the together date, capped at 9999 so the
        // house view never gets more than four digits; a date 12000 days back shows 9999.
        int togetherDays =  Math.min(Math.abs(MemorialDayUtils.calcDaysFrom(
                PiggyDate.parseYear(entity.mTogetherDate),
                PiggyDate.parseMonth(entity.mTogetherDate),
                PiggyDate.parseDay(entity.mTogetherDate))), 9999);

        setMemorialDays(togetherDays);
        MemorialViewPreference.setTogetherDays(togetherDays);
    }

    //天气服务处理
    void handleWeatherType(WeatherQuery.WeatherTypeEnum weatherTypeEnum)
    {
        setWeatherType(weatherTypeEnum);
    }

    //unReadMsgNum处理
    void handleUnReadMsgNum(ChatService.NotifyViewUnReadMsgNum entity)
    {
        int unReadMsgNum = entity.mUnreadMsgNum;
        ChatTable dbTalkMsg;
        String content = "";
        // Only the first message in the new list sets the preview text; types other than 1, 2, 3
        // and 6 leave the preview empty while the count still rises.
        if(unReadMsgNum > 0 && entity.mNewMsgList != null && entity.mNewMsgList.size() > 0)
        {
            dbTalkMsg = entity.mNewMsgList.get(0);
            if(2 == dbTalkMsg.getType()) {
                content = "[图片]";
            } else if(3 == dbTalkMsg.getType()) {
                content = "[语音]";
            } else if(6 == dbTalkMsg.getType()) {
                content = "[表情]";
            } else if(1 == dbTalkMsg.getType())
            {
                // Text that carries any emoji or sticker marker is shown as the sticker label
                // instead of the raw text.
                if (FaceConversionUtil.getInstace().hasEmogiStr(dbTalkMsg.getContent()) || XnBqmmUtil.hasEmojiByMsgStr(dbTalkMsg.getContent())) {
                    content = "[表情]";
                } else {
                    content = dbTalkMsg.getContent();
                }
            }
        }
        // Unread chat counts add to the count already held instead of replacing it, so repeated
        // notifications accumulate until resetChatMsgNewNum sets it back to zero.
        updateChatMsgNewNum(unReadMsgNum + getChatMsgNewNum(), content, false);

    }

    private void requestSpecialEventInfo()
    {
        SpecialEventService.GetSpecialEventInfo transaction = new SpecialEventService.GetSpecialEventInfo();
        ServiceDispatcher.getInstance().userRequestTransaction(transaction.toJSONObject(handler.toString()));
    }
    void handleSpecialEventInfo(SpecialEventService.GetSpecialEventInfo entity)
    {
        if(Transaction.Status.SUCCESS == entity.mStatus)
        {
            hasSpecialEvent = entity.mHasSpecialEvent;
            if(hasSpecialEvent)
            {
                specialEventPicPath = entity.mSpecialEventPicPath;
                specialUrl = entity.mSpecialEventUrl;
                specialEventTitle = entity.mSpecialEventTitle;
                specialEventSharePicPath = entity.mSpecialEventSharePicPath;
                setSpecialEvent();
            }
        }
    }

    private void requestHideConfig()
    {
        HideConfigService.HideConfigGetList transaction = new HideConfigService.HideConfigGetList();
        ServiceDispatcher.getInstance().userRequestTransaction(transaction.toJSONObject(handler.toString()));
    }
    void handleHideConfig(HideConfigService.HideConfigGetList entity)
    {
        if(Transaction.Status.SUCCESS == entity.mStatus)
        {
            if(!entity.mRes_tvIsShow)
            {
                House.removeTv();
            }
        }
    }

    private void requestTvChannelConfig()
    {
        TvService.GetTvChannelConfig transaction = new TvService.GetTvChannelConfig();
        ServiceDispatcher.getInstance().userRequestTransaction(transaction.toJSONObject(handler.toString()));
    }
    void handleTvChannelConfig(TvService.GetTvChannelConfig entity)
    {
        if(Transaction.Status.SUCCESS == entity.mStatus)
        {
            TvAdPreference.setAdChannelIsDefault(entity.mRes_isVungle);
            TvSerPreference.setConfigLastModifyTime(entity.mRes_lastModifyTime);
        }
    }

    private void requestTreasureConfig()
    {
        TreasureService.TreasureGetConfig transaction = new TreasureService.TreasureGetConfig();
        ServiceDispatcher.getInstance().userRequestTransaction(transaction.toJSONObject(handler.toString()));
    }
    void handleTreasureConfig(TreasureService.TreasureGetConfig entity)
    {
        if(Transaction.Status.SUCCESS == entity.mStatus)
        {
            hasTreasureBox = TreasurePreference.hasTreasureBox();
            refreshTreasureBox();
        }
    }

    //检测new menu信息
    public void checkMenuNewMsg()
    {
        // Guest users never get a menu badge update at all, not even a clear to zero.
        if (GuestManager.isGuestMode()) {
            //游客模式不向服务器查询新消息
        } else {
            // The menu badge is on when any one source has news; the order only decides which
            // check ends the chain, the result is 1 for each.
            if (privilegeNewNum > 0) {
                updateMenuNewNum(1);
            } else if (mailBoxNewNum > 0) {
                updateMenuNewNum(1);
            } else if (!PetManager.hasKeepingPet(context, GlobalApp.getUserProfile().getPersonId())
                    && PetManager.hasPet()
                    && InitFuncPreference.getInstance()
                    .isNeedSetMenuPetRecordNewTips_2_9_2()) {
                updateMenuNewNum(1);
            } else if (GlobalAppPreference.getUmengFBHasNewMsg(context)) {
                updateMenuNewNum(1);
            } else if (GlobalAppPreference.isNeedShowEBusinessRedDotTips(context)) {
                updateMenuNewNum(1);
            } else if (neighborNewNeighbor > 0) {
                updateMenuNewNum(1);
            } else if (neighborNewInvite > 0) {
                updateMenuNewNum(1);
            }else
            {
                updateMenuNewNum(0);
            }
        }
    }

    //检测需要确认的在线充值订单
    final void checkOnlinePayOrders()
    {
        if (GlobalApp.getUserProfile().isOnline()) {
            CurrencyService.checkAliPayOrder();
            CurrencyService.checkWXPayOrder();
        }
    }

    //特权更新查询
    private void requestPrivilegeEvent()
    {
        LevelSysService.CheckNewPrivilegeEvent transaction = new LevelSysService.CheckNewPrivilegeEvent();
        ServiceDispatcher.getInstance().userRequestTransaction(transaction.toJSONObject(handler.toString()));
    }
    void handlePrivilegeEvent(LevelSysService.CheckNewPrivilegeEvent entity)
    {
        if(Transaction.Status.SUCCESS == entity.mStatus)
        {
            if(entity.mResult)
            {
                // The privilege flag stays set until resetPrivilegeNewNum clears it.
                privilegeNewNum = 1;
                updateMenuNewNum(1);
            }

        }
    }

    //反馈查询
    final void requestFeedbackUnreadCount() {
        FeedbackAPI.getFeedbackUnreadCount(
                new FeedbackUnreadCallback(this));
    }

    //BBS未读消息查询
    final void requestNewMsgNum()
    {
        BBSMsgService.GetNewMsgNum transaction = new BBSMsgService.GetNewMsgNum();
        ServiceDispatcher.getInstance().userRequestTransaction(transaction.toJSONObject(handler.toString()));
    }
    void handleBBSNewMsgNum(BBSMsgService.GetNewMsgNum entity)
    {
        if(Transaction.Status.SUCCESS == entity.mStatus)
        {
            // A zero result leaves the previous BBS count; it is cleared only by
            // resetBBSNewMsgNum.
            if(0 != entity.mResultNum) {
                updateBBSNewMsgNum(entity.mResultNum);
            }
        }
    }

    //任务头像
    public void refreshTaskNewNumRequest()
    {
        requestTaskList();
    }
    final void requestTaskList()
    {
        TaskService.GetTaskList transaction = new TaskService.GetTaskList();
        ServiceDispatcher.getInstance().userRequestTransaction(transaction.toJSONObject(handler.toString()));
    }
    void handleTaskList(TaskService.GetTaskList entity)
    {
        if(Transaction.Status.SUCCESS == entity.mStatus)
        {
            if(null == entity.mResult_list)
            {

            }else if(entity.mResult_list.length() >= 4)
            {
                List<TaskItemHolder.TaskItemDataHolder> allTasks =
                        TaskUtils.getDailyTaskList(context, GlobalApp.getUserProfile().isMale(),
                                GlobalApp.getUserProfile().getPersonId());
                List<String> allTaskTypes = new ArrayList<>();

                for(TaskItemHolder.TaskItemDataHolder oneTask:allTasks)
                {
                    allTaskTypes.add(oneTask.mTaskType);
                }

                try {
                    for (int i = 0; i < entity.mResult_list.length(); i++) {
                        String ts = entity.mResult_list.getJSONObject(i).getString("type");
                        // remove drops one occurrence per returned type, so duplicate daily types
                        // need as many finished entries.
                        allTaskTypes.remove(ts);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogConfig.Assert(false);
                    return;
                }

                if (allTaskTypes.size() == 0) {
                    updateTaskNewNum(0);
                }else
                {
                    updateTaskNewNum(1);
                }
            }else
            {
                updateTaskNewNum(1);
            }
        }
    }

    //检查应用更新
    public void checkAppUpdateRequest(Context context)
    {
        if(null == context || handler == null) return;

        AppUpdateService.CheckAppUpdate transaction = new AppUpdateService.CheckAppUpdate();
        transaction.mReq_versionCode = VersionUtils.getVersionCode(context);
        ServiceDispatcher.getInstance().userRequestTransaction(transaction.toJSONObject(handler.toString()));
    }
    void handleAppUpdate(AppUpdateService.CheckAppUpdate entity)
    {
        if(Transaction.Status.SUCCESS == entity.mStatus)
        {
            if(entity.mRes_hasUpdate)
            {
                AppUpdatePreference appUpdatePreference = new AppUpdatePreference(GlobalApp.gGlobalApp);
                appUpdatePreference.setUpdateInfo(
                        entity.mRes_versionCode,
                        entity.mRes_versionName,
                        entity.mRes_apkUrl,
                        entity.mRes_apkMd5,
                        entity.mRes_apkSize,
                        entity.mRes_updateLog,
                        entity.mRes_needShowDialog
                );
            }else
            {
                // Without an update the stored info is reset to the running version and any
                // downloaded APK is removed.
                AppUpdatePreference appUpdatePreference = new AppUpdatePreference(GlobalApp.gGlobalApp);
                appUpdatePreference.setUpdateInfo(
                        VersionUtils.getVersionCode(GlobalApp.gGlobalApp),
                        VersionUtils.getVersionName(GlobalApp.gGlobalApp),
                        "",
                        "",
                        "0M",
                        "",
                        false
                );
                AppUpdateManager.deleteUpdateApk();
            }

            // Subscribers are told of every successful check, with or without an update.
            EventBus.getDefault().post(new BusAppUpdateCheckSuccEvent(entity.mRes_hasUpdate));
        }
    }


    //neighborDressInfo查询
    public void checkNeighborDressInfoRequest()
    {
        NeighborService.NeighborGetDressInfo transaction = new NeighborService.NeighborGetDressInfo();
        ServiceDispatcher.getInstance().userRequestTransaction(transaction.toJSONObject(handler.toString()));
    }
    void handleDressInfo(NeighborService.NeighborGetDressInfo entity)
    {
        if(Transaction.Status.SUCCESS == entity.mStatus)
        {
            SeaSideTown.seasideTownSetNeighborInfo(entity.mRes_list);
        }
    }


    //neighborNewNeighbor查询
    final void requestNeighborNewNeighbor()
    {
        NeighborService.NeighborCheckNewNeighbor transaction = new NeighborService.NeighborCheckNewNeighbor();
        ServiceDispatcher.getInstance().userRequestTransaction(transaction.toJSONObject(handler.toString()));
    }
    void handleNewNeighbor(NeighborService.NeighborCheckNewNeighbor entity)
    {
        if(Transaction.Status.SUCCESS == entity.mStatus)
        {
            // A new neighbor or invite sets the menu badge at once; a clear re-runs the full menu
            // check so other sources can keep it on.
            if(entity.mResult)
            {
                neighborNewNeighbor = 1;
                updateMenuNewNum(1);
            } else
            {
                neighborNewNeighbor = 0;
                checkMenuNewMsg();
            }
        }
    }

    //neighborNewInvite查询
    private void requestNeighborNewInvite()
    {
        NeighborService.NeighborCheckNewInvite transaction = new NeighborService.NeighborCheckNewInvite();
        ServiceDispatcher.getInstance().userRequestTransaction(transaction.toJSONObject(handler.toString()));
    }
    void handleNewInvite(NeighborService.NeighborCheckNewInvite entity)
    {
        if(Transaction.Status.SUCCESS == entity.mStatus)
        {
            if(entity.mResult)
            {
                neighborNewInvite = 1;
                updateMenuNewNum(1);
            } else
            {
                neighborNewInvite = 0;
                checkMenuNewMsg();
            }
        }
    }

    //neighborNewMoment查询
    private void requestNeighborNewMoment()
    {
        NeighborService.NeighborCheckNewMoment transaction = new NeighborService.NeighborCheckNewMoment();
        ServiceDispatcher.getInstance().userRequestTransaction(transaction.toJSONObject(handler.toString()));
    }
    void handleNewMoment(NeighborService.NeighborCheckNewMoment entity)
    {
        if(Transaction.Status.SUCCESS == entity.mStatus)
        {
            if(entity.mResult)
            {
                // The moment flag only records state; it does not touch the menu badge.
                neighborNewMoment = 1;
            } else
            {
                neighborNewMoment = 0;
            }
        }
    }

    //活动配置查询
    private void requestActivityConfig()
    {
        SpecialEventService.GetActivityConfig transaction = new SpecialEventService.GetActivityConfig();
        ServiceDispatcher.getInstance().userRequestTransaction(transaction.toJSONObject(handler.toString()));
    }
    void handleActivityConfig(SpecialEventService.GetActivityConfig entity)
    {
        if(Transaction.Status.SUCCESS == entity.mStatus)
        {
            // Closed activities are dropped before applying, but their images are still preloaded.
            List<FestivalStruct.FestivalDataStruct> finalFestivalStructs = new ArrayList<>();
            if(null != entity.mRes_activityList)
            {
                XnImageLoaderUtils.init(GlobalApp.gGlobalApp);

                for (int i = 0; i < entity.mRes_activityList.size(); ++i) {
                    FestivalStruct.FestivalDataStruct tmpFestivalStruct = entity.mRes_activityList.get(i);
                    if(tmpFestivalStruct.mIsOpen) {
                        finalFestivalStructs.add(tmpFestivalStruct);
                    }

                    // 预加载活动图片
                    ImageView imageView = new ImageView(GlobalApp.gGlobalApp);
                    XnImageLoaderUtils.display(tmpFestivalStruct.mImageUrl, imageView);
                }
            }

            applyFestivalList(finalFestivalStructs);
        }
    }

    //电视调用
    public void checkTelevisionRequest()
    {
        // The ad check runs only while no TV count is held; a held count is just re-pushed to the
        // scene.
        if(televisionNewNum == 0)
        {
            TvAdManager.getInstance().checkTvAd();
        }else
        {
            refreshTelevisionNum();
        }
    }
}
