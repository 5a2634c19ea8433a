/*
 * handleMessage runs on the Looper passed in, so each manager method is called on that looper's
 * thread, whatever thread sent the message. A message is dispatched first by the type of msg.obj
 * and then by the type of the event it carries, and the first matching branch wins. An object of
 * any other type, or an event no branch matches, is dropped without a word. Every exception in the
 * lookup, a cast or a manager method is caught here, so it never reaches the looper.
 */
package com.obvilor.minius.msgnotifymanager;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.obvilor.config.LogConfig;
import com.obvilor.minius.weather.WeatherQuery;
import com.obvilor.service.BaseEvent;
import com.obvilor.service.album.AlbumService;
import com.obvilor.service.appupdate.AppUpdateService;
import com.obvilor.service.bbs.BBSMsgService;
import com.obvilor.service.chat.ChatService;
import com.obvilor.service.diary.DiaryService;
import com.obvilor.service.gift.GiftService;
import com.obvilor.service.hideconfig.HideConfigService;
import com.obvilor.service.levelsystem.LevelSysService;
import com.obvilor.service.mailbox.MailBoxService;
import com.obvilor.service.memorial.MemorialService;
import com.obvilor.service.msgupdate.MsgUpdateService;
import com.obvilor.service.neighbor.NeighborService;
import com.obvilor.service.specialevent.SpecialEventService;
import com.obvilor.service.task.TaskService;
import com.obvilor.service.treasure.TreasureService;
import com.obvilor.service.tv.TvService;

import org.json.JSONObject;

/**
 * Hands each reply to the MsgNotifyManager method of its event type. Weather arrives as a bare
 * WeatherTypeEnum; every other reply is JSON carrying the event under "BaseEvent.OBJECT".
 */
class EventMessageHandler extends Handler
{
    final MsgNotifyManager manager;

    EventMessageHandler(MsgNotifyManager manager, Looper looper)
    {
        // The looper given here decides which thread every handle method below runs on.
        super(looper);
        this.manager = manager;
    }

    @Override
    public void handleMessage(Message msg)
    {
        try {
            // Weather is tested first because it is the only payload that is not wrapped in a
            // JSONObject.
            if (msg.obj instanceof WeatherQuery.WeatherTypeEnum) {
                manager.handleWeatherType((WeatherQuery.WeatherTypeEnum) msg.obj);
            } else if (msg.obj instanceof JSONObject) {
                // JSONObject.get throws JSONException when the key is missing, and the cast throws
                // when the value is not a BaseEvent. Both end in the catch below, not in a silent
                // skip.
                BaseEvent event = (BaseEvent) ((JSONObject) msg.obj).get("BaseEvent.OBJECT");
                // Each branch casts to the type it has just tested, so the manager gets a typed
                // event. A new event type needs its own branch here, or it is ignored, since the
                // chain has no final else.
                if (event instanceof MsgUpdateService.MsgCheckUpdate) {
                    manager.handleMsgUpdate((MsgUpdateService.MsgCheckUpdate) event);
                } else if (event instanceof MailBoxService.GetMailboxList) {
                    manager.handleMailBoxList((MailBoxService.GetMailboxList) event);
                } else if (event instanceof DiaryService.NetworkHasNewAddingOrModifying) {
                    manager.handleDiaryNew((DiaryService.NetworkHasNewAddingOrModifying) event);
                } else if (event instanceof AlbumService.NetworkHasNewAddingOrModifying) {
                    manager.handleAlbumNew((AlbumService.NetworkHasNewAddingOrModifying) event);
                } else if (event instanceof MemorialService.NetworkHasNewAddingOrModifying) {
                    manager.handleMemorialNew((MemorialService.NetworkHasNewAddingOrModifying) event);
                } else if (event instanceof GiftService.CheckNewGift) {
                    manager.handleGiftNew((GiftService.CheckNewGift) event);
                } else if (event instanceof MemorialService.GetSystemTogetherDate) {
                    manager.handleTogetherDate((MemorialService.GetSystemTogetherDate) event);
                } else if (event instanceof ChatService.NotifyViewUnReadMsgNum) {
                    manager.handleUnReadMsgNum((ChatService.NotifyViewUnReadMsgNum) event);
                } else if (event instanceof SpecialEventService.GetSpecialEventInfo) {
                    manager.handleSpecialEventInfo((SpecialEventService.GetSpecialEventInfo) event);
                } else if (event instanceof HideConfigService.HideConfigGetList) {
                    manager.handleHideConfig((HideConfigService.HideConfigGetList) event);
                } else if (event instanceof TvService.GetTvChannelConfig) {
                    manager.handleTvChannelConfig((TvService.GetTvChannelConfig) event);
                } else if (event instanceof TreasureService.TreasureGetConfig) {
                    manager.handleTreasureConfig((TreasureService.TreasureGetConfig) event);
                } else if (event instanceof LevelSysService.CheckNewPrivilegeEvent) {
                    manager.handlePrivilegeEvent((LevelSysService.CheckNewPrivilegeEvent) event);
                } else if (event instanceof BBSMsgService.GetNewMsgNum) {
                    manager.handleBBSNewMsgNum((BBSMsgService.GetNewMsgNum) event);
                } else if (event instanceof TaskService.GetTaskList) {
                    manager.handleTaskList((TaskService.GetTaskList) event);
                } else if (event instanceof AppUpdateService.CheckAppUpdate) {
                    manager.handleAppUpdate((AppUpdateService.CheckAppUpdate) event);
                } else if (event instanceof NeighborService.NeighborGetDressInfo) {
                    manager.handleDressInfo((NeighborService.NeighborGetDressInfo) event);
                } else if (event instanceof NeighborService.NeighborCheckNewNeighbor) {
                    manager.handleNewNeighbor((NeighborService.NeighborCheckNewNeighbor) event);
                } else if (event instanceof NeighborService.NeighborCheckNewInvite) {
                    manager.handleNewInvite((NeighborService.NeighborCheckNewInvite) event);
                } else if (event instanceof NeighborService.NeighborCheckNewMoment) {
                    manager.handleNewMoment((NeighborService.NeighborCheckNewMoment) event);
                } else if (event instanceof SpecialEventService.GetActivityConfig) {
                    manager.handleActivityConfig((SpecialEventService.GetActivityConfig) event);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // After the stack trace, LogConfig.Assert is called with false to flag that this path
            // was reached; the message is then dropped.
            LogConfig.Assert(false);
        }
    }
}
