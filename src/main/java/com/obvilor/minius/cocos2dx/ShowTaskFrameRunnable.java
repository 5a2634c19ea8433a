/*
 * Shows a task list on the home activity. It picks the user-guide task list while UGTaskPreference
 * says it is needed, and the regular task list otherwise. Each list is created on first use and
 * kept on the activity, so later runs show the same instance again.
 */
package com.obvilor.minius.cocos2dx;

import com.obvilor.common.GlobalApp;
import com.obvilor.minius.task.TaskFrameLayout;
import com.obvilor.minius.userguidetask.UGTaskFrameLayout;
import com.obvilor.minius.userguidetask.UGTaskPreference;

class ShowTaskFrameRunnable implements Runnable
{
	final MiniusCocos2dxActivity activity;
	ShowTaskFrameRunnable(MiniusCocos2dxActivity activity)
	{
		this.activity = activity;
	}
	public void	run(){
        //如果没在此页面，不处理这个消息
        if(GlobalApp.gMiniusCocos2dxActivityIsTop)
        {
            //判断是否该显示引导任务
            if(UGTaskPreference.needShowUGTask())
            {
                //如果列表存在，直接显示出来，不存在先创建，再显示
                if(activity.userGuideTaskList!=null)
                {
                    activity.userGuideTaskList.show();
                }
                else
                {
                    // Both layouts attach to mParentFrameLayout, and storing the reference here
                    // stops a second copy from being built next time.
                    activity.userGuideTaskList= new UGTaskFrameLayout(activity.mParentFrameLayout);
                    activity.userGuideTaskList.show();
                }
            }
            else
            {
                if(activity.taskList!=null)
                {
                    activity.taskList.show();
                }
                else
                {
                    // The regular list also takes the activity itself, unlike the user-guide list.
                    activity.taskList= new TaskFrameLayout(activity,activity.mParentFrameLayout);
                    activity.taskList.show();
                }
            }
        }
	}
}
