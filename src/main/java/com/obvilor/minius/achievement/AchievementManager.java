/*
 * Lazily created singleton that links achievement requests to service events. Its constructor
 * creates one ServiceEventHandler, registers it with PresenterDispatcher under its toString() key,
 * and follows events from the achievement, album and diary services. Each request is sent as a
 * transaction tagged with that key, so its reply returns to the same handler. Album picture and
 * diary upload events trigger upload-achievement requests, and show-achievement events start
 * AchievementAnim.showAnimation. Handler() binds to the looper of the thread that first calls
 * getInstance, so that thread must have a Looper.
 */
package com.obvilor.minius.achievement;

import android.os.Handler;
import android.os.Message;

import com.obvilor.config.LogConfig;
import com.obvilor.dispatcher.PresenterDispatcher;
import com.obvilor.dispatcher.ServiceDispatcher;
import com.obvilor.service.BaseEvent;
import com.obvilor.service.Transaction;
import com.obvilor.service.achievement.AchievementProtocol;
import com.obvilor.service.achievement.AchievementService;
import com.obvilor.service.album.AlbumService;
import com.obvilor.service.diary.DiaryService;

import org.json.JSONException;
import org.json.JSONObject;

// singleton
public class AchievementManager {
    private static AchievementManager instance = null;

    /**
     * Static but assigned in the constructor; there is a single instance, so there is a single
     * handler.
     */
    private static ServiceEventHandler eventHandler = null;

    private AchievementManager() {
        eventHandler = new ServiceEventHandler();
        PresenterDispatcher.getInstance().registerRespondHandler(
                eventHandler.toString(), eventHandler);

        PresenterDispatcher.getInstance().followEvent(
                AchievementService.class.getCanonicalName(), eventHandler);

        PresenterDispatcher.getInstance().followEvent(
                AlbumService.class.getCanonicalName(), eventHandler);

        PresenterDispatcher.getInstance().followEvent(
                DiaryService.class.getCanonicalName(), eventHandler);
    }

    /**
     * Synchronized so that concurrent first calls cannot create two instances and register two
     * handlers.
     */
    public synchronized static AchievementManager getInstance() {
        if (instance == null) {
            instance = new AchievementManager();
        }
        return instance;
    }

    public void resolveAchievement(AchievementProtocol.AchievementType type) {
        sendUploadAchievement(type);
    }

    // send the upload sub-type achievement request to server
    private void sendUploadAchievement(AchievementProtocol.AchievementType type) {
        AchievementService.UploadAchievement event =
                new AchievementService.UploadAchievement();
        // The server receives the enum's toString() text.
        event.mRequest_type = type.toString();

        // The handler key in the JSON routes the reply back to eventHandler.
        ServiceDispatcher.getInstance().userRequestTransaction(
                event.toJSONObject(eventHandler.toString()));
    }

    // handle the result of upload sub-type achievement request
    private void handleUploadResult(AchievementService.UploadAchievement event) {
        // Success and failure lead to the same outcome; the result is not acted on.
        if (Transaction.Status.SUCCESS.equals(event.mStatus) && true == event.mResult) {
            // success
        }
    }

    public void checkNewAchievement() {
        AchievementService.CheckNewAchievement event =
                new AchievementService.CheckNewAchievement();

        // The request carries no fields; its reply comes back to eventHandler.
        ServiceDispatcher.getInstance().userRequestTransaction(
                event.toJSONObject(eventHandler.toString()));
    }

    public void showAchievementRequest(String type) {
        AchievementService.ShowAchievement event =
                new AchievementService.ShowAchievement();
        event.mRequest_type = type;
        // Called by AchievementAnim just before an animation starts playing.
        ServiceDispatcher.getInstance().userRequestTransaction(
                event.toJSONObject(eventHandler.toString()));
    }

    // handle the 展示 of a certain achievement
    private void handleShowAchievement(AchievementService.ShowAchievementEvent event) {
         // showAnimation may queue the type instead of playing it at once.
         AchievementAnim.showAnimation(event.mResult_type);
    }

    private class ServiceEventHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            // Non-JSON messages are ignored; any other exception is printed and triggers a failed
            // assertion.
            try {
                if (msg.obj instanceof JSONObject) {
                    JSONObject jObj = (JSONObject) msg.obj;
                    LogConfig.i(jObj);
                    try {
                        // The event is stored under "BaseEvent.OBJECT"; a missing key throws
                        // JSONException, which is only printed.
                        BaseEvent event = (BaseEvent) jObj.get("BaseEvent.OBJECT");
                        if (event instanceof AchievementService.UploadAchievement) {
                            // upload achievement
                            handleUploadResult((AchievementService.UploadAchievement) event);
                        } else if (event instanceof AchievementService.ShowAchievementEvent) {
                            // 展示 achievement or not
                            handleShowAchievement((AchievementService.ShowAchievementEvent) event);
                        } else if (event instanceof AlbumService.UploadAlbumPicSuccEvent) {
                            // A successful album picture upload reports the RECORD_LOVE
                            // achievement.
                            resolveAchievement(AchievementProtocol.AchievementType.RECORD_LOVE);
                        } else if (event instanceof DiaryService.UploadDiarySucc) {
                            // A successful diary upload reports the FOURTEEN_LETTERS achievement.
                            resolveAchievement(AchievementProtocol.AchievementType.FOURTEEN_LETTERS);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogConfig.Assert(false);
            }
        }
    }
}
