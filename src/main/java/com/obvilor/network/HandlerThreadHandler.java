/*
 * A Handler tied to the Looper of the thread that constructs it, keeping its owning LooperThread
 * and leaving message handling to the base class.
 */
package com.obvilor.network;

import android.os.Handler;
import android.os.Message;

class HandlerThreadHandler extends Handler 
{
    public void handleMessage(Message message)
    {
        super.handleMessage(message);
    }

    HandlerThreadHandler(HttpHandlerThread.LooperThread owner)
    {
        super();
        this.owner = owner;
    }

    final HttpHandlerThread.LooperThread owner;
}
