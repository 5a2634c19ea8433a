/*
 * Wraps a throwable and a tag in an XnDownResErrorLog and pushes it through PresenterDispatcher as
 * a server push event; the one-argument form uses an empty tag.
 */
package com.obvilor.service;

import com.obvilor.dispatcher.PresenterDispatcher;
import com.obvilor.service.logger.XnLoggerService;

public class XnLogger 
{
	public static void log(final Throwable t)
	{
		log("", t);
	}
	
	public static void log(final String TAG, final Throwable t)
	{
		XnLoggerService.XnDownResErrorLog log = new XnLoggerService.XnDownResErrorLog();
		log.mThrowable = t;
		log.mTag = TAG;
		
		PresenterDispatcher.getInstance().serverPushEvent(log.toJSONObject());
	}
}
