/*
 * Service that answers two client messages: a content update check and a mall update check.
 * processUsrTransaction reads the event id from the incoming JSON. It either queues the content
 * check on HttpManager, wrapped in MsgUpdateRunnable, or runs the mall check straight away. Both
 * handlers collect locally stored last-modified values or versions from the feature preference
 * classes and pass them to MsgUpdateProtocolImpl. They then copy the returned flags onto the
 * message object carried in the JSON and hand the JSON back to PresenterDispatcher. A message's
 * mStatus is set to SUCCESS only when its server check succeeded.
 */
package com.obvilor.service.msgupdate;

import android.text.TextUtils;

import com.obvilor.config.LogConfig;
import com.obvilor.dispatcher.PresenterDispatcher;
import com.obvilor.network.HttpManager;
import com.obvilor.service.PiggyService;
import com.obvilor.service.Transaction;
import com.obvilor.service.achievement.AchievementPreference;
import com.obvilor.service.album.AlbumSequenceId;
import com.obvilor.service.chat.ChatSequenceId;
import com.obvilor.service.diary.DiarySequenceId;
import com.obvilor.service.estate.EstatePreference;
import com.obvilor.service.furniture.FurniturePreference;
import com.obvilor.service.gift.GiftPreference;
import com.obvilor.service.hideconfig.HideConfigPreference;
import com.obvilor.service.levelsystem.LevelSysSequenceId;
import com.obvilor.service.mailbox.MailBoxPreference;
import com.obvilor.service.memorial.MemorialSequenceId;
import com.obvilor.service.neighbor.NeighborPreference;
import com.obvilor.service.petcat.PetCatPreference;
import com.obvilor.service.petmall.PetMallPreference;
import com.obvilor.service.shopcloak.ShopCloakPreference;
import com.obvilor.service.specialevent.SpecialEventPreference;
import com.obvilor.service.treasure.TreasurePreference;
import com.obvilor.service.tv.TvSerPreference;

import org.json.JSONObject;

public class MsgUpdateService implements PiggyService {
	
	/**
	 * Passed to Transaction.buildJSONObject by both message types declared below.
	 */
	private static final String CLASS_NAME = MsgUpdateService.class.getCanonicalName();  
	
	/**
	 * Returns 0 for every input. Unknown event ids are ignored, and a missing "BaseEvent.ID" key
	 * throws inside the try and is only logged.
	 */
	@Override
	public int processUsrTransaction(JSONObject object) {
		try {
			String eventId = object.getString("BaseEvent.ID");
	  
			if (TextUtils.equals(eventId, MsgCheckUpdate.class.getCanonicalName())) {
				// The content check is queued rather than run here. Its response is sent later,
				// from processCheckUpdate.
				HttpManager.getInstance().putTransaction(new MsgUpdateRunnable(this, object));
			} else if (TextUtils.equals(eventId, MsgCheckResourceUpdate.class.getCanonicalName())) {
				// The mall check, including its HTTP post, runs on the calling thread before this
				// method returns.
				processCheckResourceUpdate(object);
			} 
			
		} catch (Exception e) {
			e.printStackTrace();
			LogConfig.Assert(false);
		}
		
		return 0;
	}

	@Override
	public int processServicePushEvent(JSONObject object) {
		// Push events are not handled by this service, so the method always returns 0.
		return 0;
	}

	
	/**
	 * Package-private, and reached through MsgUpdateRunnable. The object under "BaseEvent.OBJECT"
	 * must be a MsgCheckUpdate; otherwise the cast throws, the catch runs, and no response is
	 * sent.
	 */
	final void processCheckUpdate(JSONObject object) {
		try {
			MsgCheckUpdate msgCheckUpdate = (MsgCheckUpdate) object.get("BaseEvent.OBJECT");
			
			MsgUpdateProtocol.UpdateCheckData checkData = new MsgUpdateProtocol.UpdateCheckData();

			// Every local value is read fresh for each check. The memorial store feeds the
			// calendar field, and the level system supplies both the user and the certification
			// values.
			checkData.mReq_albumLastTime = Integer.valueOf(new AlbumSequenceId().getSequenceId());
			checkData.mReq_calendarLastTime = Integer.valueOf(new MemorialSequenceId().getSequenceId());
		    checkData.mReq_diaryLastTime = Integer.valueOf(new DiarySequenceId().getSequenceId());
		    checkData.mReq_achievementLastTime = Integer.valueOf(new AchievementPreference().getSequenceId());
		    checkData.mReq_giftLastTime = (new GiftPreference().getLastReceiveTime());
			checkData.mReq_chatKeyboardLastTime = new ChatSequenceId().getChatKeyboardLastModifyTime();
			checkData.mReq_userLastTime = LevelSysSequenceId.getLevelLastModifyTime();
			checkData.mReq_mailLastTime = (MailBoxPreference.getLastModifyTime());
		    checkData.mReq_catLastTime = new PetCatPreference().getLastModifyTime();
		    checkData.mReq_advertiseLastTime = SpecialEventPreference.getAdvertiseLastModifyTime();
		    checkData.mReq_activityLastTime = SpecialEventPreference.getActivityLastModifyTime();
		    checkData.mReq_neighborLastTime = NeighborPreference.getNeighborInviteLastModifyTime();
		    checkData.mReq_certificationLastTime = LevelSysSequenceId.getCertificationLastModifyTime();
		    checkData.mReq_configLastTime = HideConfigPreference.getLastModifyTime();
		    checkData.mReq_tvAdChannelLastTime = TvSerPreference.getConfigLastModifyTime();
		    checkData.mReq_treasureBoxLastTime = TreasurePreference.getTreasureBoxModifyTime();

		    // On a false return, the message's flags and mStatus stay as they came in, but the
		    // JSON is still passed to respondTransaction below.
		    if(MsgUpdateProtocolImpl.requestUpdateCheck(checkData)) {
		    	msgCheckUpdate.mRes_albumNew = checkData.mRes_albumNew;
				msgCheckUpdate.mRes_calendarNew = checkData.mRes_calendarNew;
				msgCheckUpdate.mRes_diaryNew = checkData.mRes_diaryNew;
				msgCheckUpdate.mRes_catNew = checkData.mRes_catNew;
				msgCheckUpdate.mRes_userNew = checkData.mRes_userNew;
				msgCheckUpdate.mRes_certificationNew = checkData.mRes_certificationNew;
				msgCheckUpdate.mRes_advertiseNew = checkData.mRes_advertiseNew;
				msgCheckUpdate.mRes_neighborNew = checkData.mRes_neighborNew;
				msgCheckUpdate.mRes_activityNew = checkData.mRes_activityNew;
				msgCheckUpdate.mRes_chatKeyboardNew = checkData.mRes_chatKeyboardNew;
				msgCheckUpdate.mRes_achievementNew = checkData.mRes_achievementNew;
				
				msgCheckUpdate.mRes_giftNew = checkData.mRes_giftNew;
				msgCheckUpdate.mRes_mailNew = checkData.mRes_mailNew;
				// The names change here: the protocol's config flag becomes mRes_hideConfig, and
				// the TV source flag becomes mRes_tvAdChannelConfig.
				msgCheckUpdate.mRes_hideConfig = checkData.mRes_configNew;
				msgCheckUpdate.mRes_tvAdChannelConfig = checkData.mRes_tvAdChannelConfigNew;
				msgCheckUpdate.mRes_treasureBox = checkData.mRes_treasureBox;
				// SUCCESS is set only after every flag has been copied.
				msgCheckUpdate.mStatus = Transaction.Status.SUCCESS;				
		    }	
		    
		    // Respond it
			PresenterDispatcher.getInstance().respondTransaction(object);
		} catch(Exception e) {
			// If anything above throws, such as the cast or converting a stored value,
			// respondTransaction is never reached and nothing is sent back.
			e.printStackTrace();
			LogConfig.Assert(false);
		}
		
	}
	
	/**
	 * Builds the mall request from five local versions, posts it, and responds in the same way as
	 * processCheckUpdate. It is called directly from processUsrTransaction, not queued.
	 */
	private void processCheckResourceUpdate(JSONObject object) {
		try {
			
			MsgCheckResourceUpdate msgCheckResourceUpdate = (MsgCheckResourceUpdate) object.get("BaseEvent.OBJECT");
			MsgUpdateProtocol.MallUpdateData mallUpdateData = new MsgUpdateProtocol.MallUpdateData();
			// Integer.parseInt turns these three stored strings into numbers, so "12" becomes 12.
			// A non-numeric string throws NumberFormatException and ends the method before any
			// response is sent.
			mallUpdateData.mReq_clothingMallVersion = Integer.parseInt(new ShopCloakPreference().getSequenceId());
			mallUpdateData.mReq_furnitureMallVersion = Integer.parseInt(FurniturePreference.getLocalMallVersion());
			mallUpdateData.mReq_houseMallVersion = Integer.parseInt(EstatePreference.getLocalMallVersion());
			// A separate PetMallPreference instance is created for each of the two pet reads, and
			// both values are used without parsing.
			mallUpdateData.mReq_petMallVersion = new PetMallPreference().getPetMallLocalVersion();
			mallUpdateData.mReq_petGroceryMallVersion = new PetMallPreference().getPetGroceryLocalVersion();
				
				
			// As in processCheckUpdate, a failed check leaves the flags and mStatus unchanged, but
			// the JSON is still responded.
			if(MsgUpdateProtocolImpl.requestMallUpdateCheck(mallUpdateData)) {
				msgCheckResourceUpdate.mRes_clothingMallUpdated = mallUpdateData.mRes_clothingMallUpdated;
				msgCheckResourceUpdate.mRes_furnitureMallUpdated = mallUpdateData.mRes_furnitureMallUpdated;
				msgCheckResourceUpdate.mRes_houseMallUpdated = mallUpdateData.mRes_houseMallUpdated;
				msgCheckResourceUpdate.mRes_petMallUpdated = mallUpdateData.mRes_petMallUpdated;
				msgCheckResourceUpdate.mRes_petGroceryMallUpdated = mallUpdateData.mRes_petGroceryMallUpdated;
			    msgCheckResourceUpdate.mStatus = Transaction.Status.SUCCESS;				
		    }	
		    
		    // Respond it
			PresenterDispatcher.getInstance().respondTransaction(object);
		       
			
		} catch (Exception e) {
			e.printStackTrace();
			LogConfig.Assert(false);
		}
	}
	
	/**
	 * Common base for the two messages. toJSONObject passes this service's CLASS_NAME, the event
	 * id and the message itself to Transaction.buildJSONObject.
	 */
	private static class MsgUpdateTransaction extends Transaction {
		@Override
		public JSONObject toJSONObject(String eventId) {
			return Transaction.buildJSONObject(CLASS_NAME, eventId, this);
		}
	}
	
	/**
	 * Message for the content check. Its flags are filled from UpdateCheckData only after a
	 * successful server reply.
	 */
	public static class MsgCheckUpdate extends MsgUpdateTransaction {
		public boolean mRes_albumNew = false;
		public boolean mRes_calendarNew = false;
		public boolean mRes_diaryNew = false;
		public boolean mRes_catNew = false;
		public boolean mRes_userNew = false;
		public boolean mRes_certificationNew = false;
		public boolean mRes_advertiseNew = false;
		public boolean mRes_neighborNew = false;
		public boolean mRes_activityNew = false;
		public boolean mRes_chatKeyboardNew = false;
		public boolean mRes_achievementNew = false;
		
		public boolean mRes_giftNew = false;
		public boolean mRes_mailNew = false;
		public boolean mRes_hideConfig = false;
		public boolean mRes_tvAdChannelConfig = false;
		public boolean mRes_treasureBox = false;
	}
	
	/**
	 * Message for the mall check, filled from MallUpdateData in the same way, with mStatus set to
	 * SUCCESS only when the check succeeds.
	 */
	public static class MsgCheckResourceUpdate extends MsgUpdateTransaction {
		public boolean mRes_clothingMallUpdated = false ;
		public boolean mRes_furnitureMallUpdated = false ;
		public boolean mRes_houseMallUpdated = false ;
		public boolean mRes_petMallUpdated = false;
		public boolean mRes_petGroceryMallUpdated = false;

	}
	
}
