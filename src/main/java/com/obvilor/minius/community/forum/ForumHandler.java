/*
 * Forwards events to a RespondHandler on the thread of this Handler's Looper. When a message's obj
 * is a JSONObject, the BaseEvent stored under the key "BaseEvent.OBJECT" is passed on; other obj
 * values are ignored. A respondHandler must be set, through the constructor or setRespondHandler,
 * before such a message arrives.
 */
package com.obvilor.minius.community.forum;

import android.os.Handler;
import android.os.Message;

import com.obvilor.config.LogConfig;
import com.obvilor.service.BaseEvent;

import org.json.JSONException;
import org.json.JSONObject;

public class ForumHandler extends Handler
{
    public interface  RespondHandler
    {
        public void handleRespond(BaseEvent receivedEvent);
    }

    private RespondHandler respondHandler;

    public ForumHandler(RespondHandler respondHandler)
    {
        this.respondHandler = respondHandler;
    }

    public ForumHandler()
    {
    }

    @Override
    public void handleMessage(Message msg)
    {
        try
        {
            if(msg.obj instanceof JSONObject)
            {
                //消息内容为JSON对象,其中保存了事件对象
                final BaseEvent receivedEvent;
                receivedEvent = (BaseEvent)(((JSONObject)(msg.obj)).get("BaseEvent.OBJECT"));
                respondHandler.handleRespond(receivedEvent);
            }
        }
        catch (JSONException ex)
        {
            // A JSONObject without that key only prints the trace.
            ex.printStackTrace();
        }
        catch (Exception ex)
        {
            // Other failures, such as a value that is not a BaseEvent or no respondHandler being
            // set, are printed and then trigger LogConfig.Assert(false).
            ex.printStackTrace();
            LogConfig.Assert(false);
        }
    }

    public void setRespondHandler(RespondHandler handler)
    {
        respondHandler = handler;
    }
}
