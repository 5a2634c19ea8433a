/*
 * Timer task that runs on AchievementService's timer thread once its delay passes and hands the
 * stored request to handleGetAchievementList unchanged.
 */
package com.obvilor.service.achievement;

import java.util.TimerTask;

import org.json.JSONObject;

class GetAchievementListTask extends TimerTask
{
	final AchievementService service;
	final JSONObject request;
	
	GetAchievementListTask(AchievementService service, JSONObject request)
	{
		this.service = service;
		this.request = request;
	}
	
	@Override
	public void run() 
	{
		service.handleGetAchievementList(request);
	}
}
