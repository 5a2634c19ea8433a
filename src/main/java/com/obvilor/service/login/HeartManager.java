/*
 * Keeps a TCP heartbeat running after login through a lazily created singleton. startHeart swaps
 * in a new Timer that runs HeartTask. Each run checks missedBeats and, while connected, calls
 * sendHeartbeat, which queues a beat with the resend manager and raises the counter. HeartCallback
 * clears the counter on each reply, so it counts beats sent since the last answer.
 */
package com.obvilor.service.login;

import com.obvilor.config.LogConfig;
import com.obvilor.network.TcpMsg;
import com.obvilor.network.TcpMsgResendManager;
import com.obvilor.service.servermsghandler.MsgHandlerManager;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class HeartManager {

    /**
     * 40 s between beats; also sets the first delay in startHeart.
     */
    private static final long HEARTBEAT_INTERVAL_MS = 40 * 1000;
    private static final int RESEND_LIMIT = 5;
    private static final int INITIAL_COUNT = 0;

    private Timer timer;

    /**
     * Shared with HeartTask, which reads it, and HeartCallback, which clears it.
     */
    int missedBeats;
    private static HeartManager instance;

    public static synchronized HeartManager getInstance() {
        if (instance == null) {
            instance = new HeartManager();
        }
        return instance;
    }

    private HeartManager() {
    }

    public void startHeart() {
        // Cancels any running timer first so a restart does not leave the old one firing.
        stopHeart();
        TimerTask task = new HeartTask(this);
        // Cleared so counts from an earlier session cannot trigger an immediate disconnect.
        missedBeats = 0;
        timer = new Timer();
        // First run after 40000 / 3 = 13333 ms (long division), then every 40000 ms.
        timer.schedule(task,
                HEARTBEAT_INTERVAL_MS / 3,
                HEARTBEAT_INTERVAL_MS);
    }

    public void stopHeart() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }




    /**
     * Builds the body {operCode: "beat"} and wraps it for the HEART handler under a fresh id. It
     * queues the message with a HeartCallback and up to RESEND_LIMIT resends.
     */
    final void sendHeartbeat() {
        try {
            JSONObject msgJSON = new JSONObject();
            msgJSON.put(HeartConstants.BeatMessageKeys.OPER_CODE_KEY,
                    HeartConstants.BeatMessageKeys.BEAT_VALUE);
            int msgId = TcpMsg.generateMsgId();
            JSONObject msg = TcpMsg.constructTcpMsg(msgJSON,
                    MsgHandlerManager.MsgHandlerType.HEART,
                    msgId);
            if (msg != null) {
                TcpMsgResendManager.getInstance().putTcpMsgSendDataToQueue(msgId,INITIAL_COUNT,RESEND_LIMIT,msg,new HeartCallback(this));
            }
            // Raised after every attempt, whether or not a message was queued.
            missedBeats ++;
            LogConfig.i("Heart beat", msg);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    static class HeartConstants {
        static class HeartMessageKeys {
            static final String OPER_CODE_KEY = "operCode";
            static final String BEAT_VALUE = "beat";
        }

        /**
         * Keys sendHeartbeat uses for the beat body.
         */
        static class BeatMessageKeys {
            static final String OPER_CODE_KEY = "operCode";
            static final String BEAT_VALUE = "beat";
        }
    }



}
