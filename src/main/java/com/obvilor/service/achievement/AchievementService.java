/*
 * Routes achievement transactions by class name to handlers that answer the app. Upload, award and
 * show requests are queued on HttpManager as Runnable tasks; list requests run on a shared daemon
 * Timer after a delay, answer first from the local table and then queue a server refresh that may
 * answer again; new-achievement checks call the server on the calling thread. Answers go back
 * through PresenterDispatcher.respondTransaction on the same JSON object, whose OBJECT entry is
 * the transaction instance the tasks fill in.
 */
package com.obvilor.service.achievement;

import com.obvilor.config.LogConfig;
import com.obvilor.dispatcher.PresenterDispatcher;
import com.obvilor.model.achievement.AchievementDAO;
import com.obvilor.model.achievement.AchievementTable;
import com.obvilor.network.HttpManager;
import com.obvilor.service.PiggyEvent;
import com.obvilor.service.PiggyService;
import com.obvilor.service.Transaction;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AchievementService implements PiggyService
{
	private static final String TAG = AchievementService.class.getCanonicalName();

	/**
	 * Daemon timer, so a pending list request does not keep the process alive; its single thread
	 * runs list requests one after another.
	 */
	private static final Timer sTimer = new Timer(true);

	@Override
	public int processServicePushEvent(JSONObject object) {
		// Push events need no handling here and are acknowledged unconditionally.
		return SUCCESS;
	}

	@Override
	public int processUsrTransaction(JSONObject object) 
	{
		try 
		{
			try 
			{
				// getString throws when the ID key is missing; the inner catch prints it and the
				// call still returns 0.
				String id = object.getString(Transaction.TRANSACTION_ID);
				
				LogConfig.Assert(id != null);
				
				// IDs matching none of the five transaction classes fall through with no response.
				if (id.equals(UploadAchievement.class.getCanonicalName()))
				{
					handleUploadAchievement(object);
				}
				else if (id.equals(GetAchievementList.class.getCanonicalName()))
				{
					// Requests share one Timer thread. The list is served after a 500 ms delay.
					sTimer.schedule(new GetAchievementListTask(this, object), 500L);
				}
				else if (id.equals(GetAward.class.getCanonicalName()))
				{
					handleGetAward(object);
				}
				else if (id.equals(ShowAchievement.class.getCanonicalName()))
				{
					handleShowAchievement(object);
				}
				else if (id.equals(CheckNewAchievement.class.getCanonicalName()))
				{
				    handleCheckNewAchievement(object);
				}
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		} catch (Exception e)
		{
			e.printStackTrace();
			LogConfig.Assert(false);
		}

		// Always 0, equal to SUCCESS, whatever happened above.
		return 0;
	}
	
	/*************************************************************************/
	/*                  success path handler
	/*************************************************************************/
	
	private void handleUploadAchievement(final JSONObject object)
	{	
	    HttpManager.getInstance().putTransaction(new UploadAchievementTask(this, object));
	}
	
	private void handleCheckNewAchievement(final JSONObject object)
	{
		AchievementProtocol.LastModifyTimeData lastModifyData = new AchievementProtocol.LastModifyTimeData();
		// Runs synchronously here; the list is built only when the time lookup succeeds and
		// isNewestSequenceId accepts the returned time, and the new GetAchievementList is answered
		// to the caller's respond handler. Otherwise nothing is sent.
		if (AchievementProtocolImpl.requestLastModifyTime(lastModifyData)
				&& new AchievementPreference().isNewestSequenceId(lastModifyData.mRes_time))
		{
			GetAchievementList achievementList = new GetAchievementList();
			try
			{
				handleGetAchievementList(achievementList.toJSONObject(object.getString(Transaction.RESPOND_HANDLER)));
			} catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
	}
	
    final void handleGetAchievementList(final JSONObject object)
    {
    	// Must precede building the list, so a store without the SWEET row is first seeded with
    	// every type at zero times.
    	initMissingAchievements();
    	
    	try 
    	{
            // The transaction inside the envelope is changed in place, so the response carries the
            // local list.
            GetAchievementList achievementList = (GetAchievementList)object.get(Transaction.TRANSACTION_OBJECT);
            achievementList.mResult_list = buildAchievementListJson();
            achievementList.mStatus = Transaction.Status.SUCCESS;
    	} catch (JSONException e)
    	{
    		e.printStackTrace();
    	}
    	
    	// This first answer uses local data; FetchAchievementListTask then resets the status and
    	// may respond again with server data on the same object.
    	PresenterDispatcher.getInstance().respondTransaction(object);
   	
        HttpManager.getInstance().putTransaction(new FetchAchievementListTask(this, object));
    }
   
  
    private void handleGetAward(final JSONObject object)
    {
    	HttpManager.getInstance().putTransaction(new GetAwardTask(this, object));
    }
    
    private void handleShowAchievement(final JSONObject object)
    {
    	HttpManager.getInstance().putTransaction(new ShowAchievementTask(this, object));
    }
	 
	/*************************************************************************/
	/*                  Event to be push to app
	/*************************************************************************/
	
    private static class AchievementEvent extends PiggyEvent
    {
		/**
		 * Stamps pushed events with this service's canonical name as the service class.
		 */
		@Override
		public JSONObject toJSONObject() 
		{
			return PiggyEvent.buildJSONObject(TAG, this);
		}
    }
	
    public static class ShowAchievementEvent extends AchievementEvent
    {
        public String mResult_type;
    }

	/*************************************************************************/
	/*                  Transactions
	/*************************************************************************/
    
    @SuppressWarnings("serial")
    private static class AchievementTransaction extends Transaction
    {
		@Override
		public JSONObject toJSONObject(String respondHandler) 
		{
			// Same stamping for transactions, plus the respond handler supplied by the requester.
			return Transaction.buildJSONObject(TAG, respondHandler ,this);
		}
    }
    
	public static class UploadAchievement extends AchievementTransaction
	{
		/* request */
		public String mRequest_type;                 // 上传成就类型
		
		/* result */
		public boolean mResult = false;
		public int mResult_times;                 // 成就达成次数
	}
	
	public static class GetAchievementList extends AchievementTransaction
	{
		/* result */
		public JSONArray mResult_list;				// 成就列表
	}
	
	public static class GetAward extends AchievementTransaction {
		/* request */
		public String mRequest_type;                 // 成就类型

		
		/* result */
		public boolean mResult;
		public int mRes_gainCandy;
		public int mRes_candy;	
		public int mRes_gainDiamond;
		public int mRes_diamond;
	}
	
	public static class ShowAchievement extends AchievementTransaction {
		/* request */
		public String mRequest_type;                 // 成就类型

		
		/* result */
		public boolean mResult;
	}
	
	public static class CheckNewAchievement extends AchievementTransaction
	{
	}
	
    /*************************************************************************/
    /*                  Utils
    /*************************************************************************/

    final JSONArray buildAchievementListJson() throws JSONException
    {
        // The list comes out in reverse of the DAO order, a null DAO list gives an empty array,
        // and is_get is true only for the awarded state.
        List<AchievementTable> list = AchievementDAO.getAllAchievementList();
        List<JSONObject> arr = new ArrayList<JSONObject>();

        if (list != null){
        	for (int i = list.size()-1; i >= 0; i--) {
                JSONObject obj = new JSONObject();
                obj.put(AchievementProtocol.AchievementTableKey.TYPE.toString(), list.get(i).getType());
                obj.put(AchievementProtocol.AchievementTableKey.TIMES.toString(), list.get(i).getFinishTimes());
                obj.put(AchievementProtocol.AchievementTableKey.IS_GET.toString(), list.get(i).getState().equals(AchievementProtocol.StateType.AWARDED.toString()));
                arr.add(obj);
            }
        }
        return new JSONArray(arr);
    }
    
    /**
     * SWEET is the marker: if its row exists nothing is added, even when other types are missing;
     * otherwise each absent type gets a row with zero times, the reaching state and both show
     * flags set to no.
     */
    private void initMissingAchievements() 
    {
		if (AchievementDAO.getAchievementByType(AchievementProtocol.AchievementType.SWEET.toString()) == null) 	// init the default value
		{
			AchievementProtocol.AchievementType[] types = AchievementProtocol.AchievementType.values();
			for (int i = types.length - 1; i >= 0; i--) {
				if (AchievementDAO.getAchievementByType(types[i].toString()) == null) 
				{
					AchievementDAO.addAchievement(types[i].toString(), 0, 
							AchievementProtocol.StateType.REACHING.toString(), 
							AchievementProtocol.AchievementShowType.NO.toString(), 
							AchievementProtocol.AchievementShowType.NO.toString());
				}
			}
		}
	}
}
