/*
 * Handler that receives service replies for the home menu and passes each one to the matching
 * display or result method of the home activity. A message whose payload is a JSONObject carries
 * the event under the key BaseEvent.OBJECT, and the event's runtime type picks the callback.
 * Payloads of any other type are ignored.
 */
package com.obvilor.minius.menu;

import android.os.Handler;
import android.os.Message;

import com.obvilor.config.LogConfig;
import com.obvilor.service.BaseEvent;
import com.obvilor.service.home.HomeService;

import org.json.JSONObject;

class HomeResponseHandler extends Handler
{
    final MenuHomeActivity activity;

    HomeResponseHandler( MenuHomeActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        if (msg.obj instanceof JSONObject)
        {
            try
            {
                // A missing key or a value that is not a BaseEvent throws here and lands in the
                // catch, while an event of none of the four listed types falls through with no
                // effect.
                BaseEvent event = (BaseEvent)((JSONObject)msg.obj).get("BaseEvent.OBJECT");
                if ((event instanceof HomeService.HomeGetInfo))
                {
                    this.activity.showHomeInfo((HomeService.HomeGetInfo)event);
                }
                else if ((event instanceof HomeService.HomeModifyName))
                {
                    this.activity.handleModifyName((HomeService.HomeModifyName)event);
                }
                else if ((event instanceof HomeService.HomeModifyInvitable))
                {
                    this.activity.handleModifyInvitable((HomeService.HomeModifyInvitable)event);
                }
                else if ((event instanceof HomeService.HomeModifyVisitState))
                {
                    this.activity.handleModifyVisitState((HomeService.HomeModifyVisitState)event);
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
                LogConfig.Assert(false);
            }
        }
    }
}
