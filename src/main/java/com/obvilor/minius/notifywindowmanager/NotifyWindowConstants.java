/*
 * Type codes 0 to 5 passed with each task to NotifyWindowManager.putQueue to choose the queue it
 * joins.
 */
package com.obvilor.minius.notifywindowmanager;

public class NotifyWindowConstants {
	public static final int NOTIFY_TYPE_action 			= 0;
	public static final int NOTIFY_TYPE_achievement		= 1;
	public static final int NOTIFY_TYPE_roleUplevel 	= 2;
	public static final int NOTIFY_TYPE_petUplevel 		= 3;
	public static final int NOTIFY_TYPE_resourceUpdate 	= 4;
	public static final int NOTIFY_TYPE_feedPet 		= 5;
}
