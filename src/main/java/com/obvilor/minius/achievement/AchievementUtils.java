/*
 * Converts server achievement records into display items, using per-type settings parsed from a
 * string array resource. The settings are parsed once into static list and map caches. Each JSON
 * entry is matched by type to its settings, merged with the server's times and claimed flag, and
 * finally sorted with AchievementItemComparator.
 */
package com.obvilor.minius.achievement;

import android.app.Activity;

import com.brarano.lovershouse.R;
import com.obvilor.minius.achievement.AchievementItemHolder.AchievementItemDataHolder;
import com.obvilor.service.achievement.AchievementProtocol;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AchievementUtils
{
	/**
	 * The settings for one achievement type, read from one resource entry.
	 */
	private static class AchievementConfig
	{
		public String mType        = null;
		public String mTitle       = null;
		public String mContent     = null;
		public int    mRewardCandy = 0;
		public int    mPriority    = 0;
		public int	  mTotalTimes  = 0;
	}
	/**
	 * Filled once by loadAchievements and kept in resource order. A non-null list means the
	 * parsing has already run.
	 */
	private static List<AchievementConfig> achievementList = null;
	/**
	 * Keyed by type. With duplicate types the map keeps the last entry while the list keeps both.
	 */
	private static Map<String, AchievementConfig> achievementMap = null;
	                     
	public static List<AchievementItemDataHolder> convertToAchievementList(Activity activity, JSONArray jsonArray)
	{
		// Must run before findAchievement, which reads achievementMap.
		loadAchievements(activity);
		List<AchievementItemDataHolder> result = new ArrayList<AchievementItemHolder.AchievementItemDataHolder>();
		
		// Iterating backwards and inserting at index 0 keeps the JSON order. For example, [a, b,
		// c] adds c, then b in front, then a, giving [a, b, c].
		for(int i = jsonArray.length() - 1; i >= 0; --i)
		{
			try
			{
				JSONObject jsonObject = jsonArray.getJSONObject(i);
			
				// A missing or mistyped field throws JSONException, and the catch below skips only
				// that entry.
				String  type      = jsonObject.getString(AchievementProtocol.AchievementTableKey.TYPE.toString());
				int     times     = jsonObject.getInt(AchievementProtocol.AchievementTableKey.TIMES.toString());
				boolean isGet     = jsonObject.getBoolean(AchievementProtocol.AchievementTableKey.IS_GET.toString());
			
				AchievementConfig achievementConfig = findAchievement(type);
				// Types that are not in the resource are dropped silently.
				if(null != achievementConfig)
				{
					AchievementItemDataHolder achievementItemData = new AchievementItemDataHolder();
					achievementItemData.mAchievementType        = type;
					achievementItemData.mAchievementTitle       = achievementConfig.mTitle;
					achievementItemData.mAchievementContent     = achievementConfig.mContent;
					achievementItemData.mAchievementRewardCandy = achievementConfig.mRewardCandy;
					achievementItemData.mAchievementCurTimes    = times;
					achievementItemData.mAchievementTotalTimes  = achievementConfig.mTotalTimes;
					achievementItemData.mAchievementIsGet       = isGet;
					// Finished once times reaches the total. For example, with a total of 5, times
					// 5 or 7 is finished and times 4 is not.
					achievementItemData.mAchievementIsFinish    = (times >= achievementConfig.mTotalTimes);
					achievementItemData.mAchievementPriority    = achievementConfig.mPriority;
					
					result.add(0, achievementItemData);		
				}
			}
			catch(JSONException e)
			{
				e.printStackTrace();
			}
		}	
				
		return sortAchievements(result);
	}

	private static List<AchievementItemDataHolder> sortAchievements(List<AchievementItemDataHolder> achievementList)
	{
		// Sorts the list in place and returns the same list.
		Collections.sort(achievementList, new AchievementItemComparator());
		
		return achievementList;
	}

	private static AchievementConfig findAchievement(String type)
	{
		AchievementConfig achievement = null;
		
		achievement = achievementMap.get(type);
		
		return achievement;
	}
	
	private static void loadAchievements(Activity activity)
	{
		if(achievementList != null)
		{
			return;
		}
		
		achievementList = new ArrayList<AchievementUtils.AchievementConfig>();
		achievementMap  = new HashMap<String, AchievementUtils.AchievementConfig>();
		
		String[] achievementListNode = activity.getResources().getStringArray(R.array.achievement_list);
		
		for(int i = 1, len = achievementListNode.length; i <= len; ++i)
		{
			// The first character is dropped and the rest is split on single spaces into six
			// fields: type, title, content, reward, priority and total. For example, "#sweet T C
			// 20 2 5" gives type "sweet", reward 20, priority 2 and total 5. Because of the split,
			// text fields cannot contain spaces. Fewer fields or a non-integer number throws out
			// of this method.
			String[] achievementConfigs = achievementListNode[i - 1].substring(1, achievementListNode[i - 1].length()).split(" ");
			AchievementConfig achievementConfig = new AchievementConfig();
			
			achievementConfig.mType        = achievementConfigs[0];
			achievementConfig.mTitle       = achievementConfigs[1];
			achievementConfig.mContent     = achievementConfigs[2];
			achievementConfig.mRewardCandy = Integer.parseInt(achievementConfigs[3]);
			achievementConfig.mPriority    = Integer.parseInt(achievementConfigs[4]);
			achievementConfig.mTotalTimes  = Integer.parseInt(achievementConfigs[5]);
			
			achievementList.add(achievementConfig);
			achievementMap.put(achievementConfigs[0], achievementConfig);
		}
	}
	
	/**
	 * Builds one zero-progress item for each configured achievement in resource order, all
	 * unfinished and unclaimed. Type and priority are left at their defaults.
	 */
	private static List<AchievementItemDataHolder> createEmptyAchievementList(Activity activity)
	{
		List<AchievementItemDataHolder> result = new ArrayList<AchievementItemHolder.AchievementItemDataHolder>();
		loadAchievements(activity);
		
		for(AchievementConfig achievement : achievementList)
		{
			AchievementItemDataHolder achievementHolder = new AchievementItemDataHolder();
			
			achievementHolder.mAchievementTotalTimes  = achievement.mTotalTimes;
			achievementHolder.mAchievementContent     = achievement.mContent;
			achievementHolder.mAchievementCurTimes    = 0;
			achievementHolder.mAchievementRewardCandy = achievement.mRewardCandy;
			achievementHolder.mAchievementTitle       = achievement.mTitle;
			achievementHolder.mAchievementIsFinish    = false;
			achievementHolder.mAchievementIsGet       = false;
			
			result.add(achievementHolder);
		}
		
		return result;
	}
}
