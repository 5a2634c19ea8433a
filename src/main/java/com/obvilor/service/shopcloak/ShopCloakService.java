/*
 * Handles cloak-shop transactions. processUsrTransaction reads BaseEvent.ID and hands the event to
 * a worker: the looper thread, a one-shot Timer or the HttpManager queue. Each worker takes the
 * transaction object from BaseEvent.OBJECT, fills its result fields and returns the JSON through
 * PresenterDispatcher.respondTransaction. A check update asks the server for the mall version,
 * merges changed cloak rows into the local DAO, syncs the owned list and collects resource files
 * still missing locally. The stored sequence id moves to the new version only when nothing is left
 * to download, either at once or when an UpdateSource run finishes. onSourceDownloaded and
 * finishUpdate share the updateFinished flag under the object lock.
 */
package com.obvilor.service.shopcloak;

import android.text.TextUtils;

import com.obvilor.config.LogConfig;
import com.obvilor.debug.ResCheckUpdateDebug;
import com.obvilor.dispatcher.PresenterDispatcher;
import com.obvilor.model.shopcloak.ShopCloakDAO;
import com.obvilor.model.shopcloak.ShopCloakTable;
import com.obvilor.network.HttpManager;
import com.obvilor.service.PiggyEvent;
import com.obvilor.service.PiggyService;
import com.obvilor.service.Transaction;
import com.obvilor.service.XnLogger;
import com.obvilor.service.levelsystem.LevelSysService;
import com.obvilor.service.notify.NotifyService;
import com.obvilor.service.resourceutils.XnResourceUtils;
import com.obvilor.service.shopcloak.ShopCloakDateStruct.CloakDateStruct;
import com.obvilor.storage.GlobalContext;
import com.obvilor.utils.cacheutils.ResCacheUtils;
import com.obvilor.utils.threadutils.XnResDownManager;
import com.obvilor.utils.threadutils.XnThreadWithLooper;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopCloakService implements PiggyService {

	private static final String TAG = ShopCloakService.class.getCanonicalName();
	/**
	 * Set false at the start of downloadSources and true by the first finishUpdate call, so one
	 * download run reports its end only once even if finishUpdate is called several times.
	 */
	boolean updateFinished = false;

	/**
	 * Dispatches on the event class's canonical name. Unknown IDs are ignored, and the method
	 * returns 0 in every case, including when the ID key is missing, because the exception is only
	 * printed. CheckUpdate and UpdateSource share the looper thread, each list query gets its own
	 * Timer, and purchases go through HttpManager's transaction queue.
	 */
	@Override
	public int processUsrTransaction(JSONObject jsonObject) {
		
		try {
			
			String id = jsonObject.getString("BaseEvent.ID");
			
			if (id.equals(CheckUpdate.class.getCanonicalName())) {
				
				XnThreadWithLooper.post(new CheckUpdateTask(this, jsonObject));
				
			} else if (id.equals(UpdateSource.class.getCanonicalName())) {
				
				XnThreadWithLooper.post(new UpdateSourceTask(this, jsonObject));
				
			} else if (id.equals(GetOwnList.class.getCanonicalName())) {
				
				// A new Timer is created for each query, and a delay of 0 runs the task at once on
				// that Timer's own thread.
				Timer timer = new Timer();
				GetOwnListTask task = new GetOwnListTask(this, jsonObject);
				timer.schedule(task, 0);
				
			} else if (id.equals(GetSaleList.class.getCanonicalName())) {
				
				Timer timer = new Timer();
				GetSaleListTask task = new GetSaleListTask(this, jsonObject);
				timer.schedule(task, 0);
				
			} else if (id.equals(BuyCloak.class.getCanonicalName())) {
				
				ShopCloakTask shopCloakTask = new ShopCloakTask(this, jsonObject);
				HttpManager.getInstance().putTransaction(shopCloakTask);
				
			}
		} catch (JSONException e) {
			
			e.printStackTrace();
			
		} catch (Exception e) {
			
			e.printStackTrace();
			
		}
		
		return 0;
		
	}

	/**
	 * This service does not handle server pushes and always returns 0.
	 */
	@Override
	public int processServicePushEvent(JSONObject jsonObject) {
		
		return 0;
		
	}

	/**
	 * The order of steps matters. The version reply must arrive before the table merge. The
	 * owned-list sync runs even when the versions match. The sequence id is advanced here only
	 * when collectSourcesToDownload found nothing to fetch; otherwise finishUpdate sets it later
	 * from an UpdateSource's mReq_serMallVersion after a successful download run. mStatus is set
	 * to SUCCESS only inside syncOwnClothing.
	 */
	void checkUpdate(JSONObject jsonObject) {
		
		try {
			
			CheckUpdate checkUpdate = (CheckUpdate)jsonObject.get("BaseEvent.OBJECT");
			ShopCloakProtocol.MallVersion mallVersion = new ShopCloakProtocol.MallVersion();
			// The stored sequence id is sent as the client's current mall version, and the server
			// returns its own version in mProRes_mallVersion.
			mallVersion.mProReq_mallVersion = new ShopCloakPreference().getSequenceId();
			
			if (ShopCloakProtocolImpl.requestMallVersion(mallVersion)) {
				
				checkUpdate.mRes_serMallVersion = mallVersion.mProRes_mallVersion;
				// The recycle rate is saved on every successful check, even when the versions
				// match; queryOwnList and querySaleList read it back.
				new ShopCloakPreference().setShopCloakRecycleRate((float)mallVersion.mProRes_recycleRate);
				
				// TextUtils.equals treats two nulls as equal, so the tables are merged only when
				// the stored and server versions differ, for example stored "12" against server
				// "13".
				if (!TextUtils.equals(mallVersion.mProReq_mallVersion, mallVersion.mProRes_mallVersion)) {
					
					updateCloakTables(checkUpdate, mallVersion);
					
					PresenterDispatcher.getInstance().serverPushEvent(new ResourceUpdatingDataNow().toJSONObject());
					
				}
				
				syncOwnClothing(checkUpdate);
				
				// Integer.valueOf throws on a non-numeric server version, which skips the
				// sequence-id update below and lands in the catch.
				collectSourcesToDownload(checkUpdate, mallVersion.mProRes_mallVersion);
				
				// mRes_sourceList starts as an empty map and is replaced only when something must
				// be downloaded, so a size of 0 means every needed resource is cached or built in.
				if (checkUpdate.mRes_sourceList.size() == 0) {
					
					new ShopCloakPreference().setSequenceId(mallVersion.mProRes_mallVersion);
					
				}
				
			}
			
		} catch (Exception e) {
			
			e.printStackTrace();
			
			LogConfig.Assert(false);
			
			XnLogger.log(e);
			
			ResCheckUpdateDebug.log("cloak 1 " + e.getMessage());
			
		}
		
		// Reached even after an exception, so the caller always gets a response; in that case
		// mStatus keeps whatever value it already had.
		PresenterDispatcher.getInstance().respondTransaction(jsonObject);
		
	}

	/**
	 * Merges each server cloak row into the DAO by key. New keys are inserted. Existing rows are
	 * overwritten with the server data but keep their local number and date, so ownership survives
	 * a catalog update.
	 */
	private void updateCloakTables(CheckUpdate checkUpdate, ShopCloakProtocol.MallVersion mallVersion) {
		
		if (mallVersion.mProRes_list != null) {
			
			List<ShopCloakTable> serCloakTables = ShopCloakUtils.toShopCloakTables(mallVersion.mProRes_list);
			
			for (ShopCloakTable serTable : serCloakTables) {
				
				ShopCloakTable localTable = ShopCloakDAO.selectCloak(serTable.getKey());
				if (localTable == null) {
					
					ShopCloakDAO.addCloak(serTable);
					
				} else {
					
					// When the resource file name changed, the old cached file is removed unless
					// the new source is built in. collectSourcesToDownload then finds the new file
					// missing and queues it.
					if (!TextUtils.equals(localTable.getSource(), serTable.getSource())) {
						
						if (!ShopCloakFileManager.isBuildInSource(serTable.getSex(), serTable.getType(), serTable.getName())) {
							
							ResCacheUtils.removeResCache("cloak", localTable.getSource());
							
						}
						
					}
					
					// toShopCloakTables gives each server row number 0 and a fixed date, so the
					// local values must be copied over before the update.
					serTable.setNumber(localTable.getNumber());
					serTable.setDate(localTable.getDate());
					ShopCloakDAO.updateCloak(serTable);
					
				}
				
			}
			
		}
		
	}

	/**
	 * Sets checkUpdate.mStatus to SUCCESS only when the owned-list request succeeds. A failed
	 * request leaves the status and the local owned state unchanged.
	 */
	private void syncOwnClothing(CheckUpdate checkUpdate) {
		
		ShopCloakProtocol.OwnClothingList ownClothingList = new ShopCloakProtocol.OwnClothingList();
		ownClothingList.mProReq_lastDate = new ShopCloakPreference().getShopCloakLastDate();
		
		if (ShopCloakProtocolImpl.requestOwnClothingList(ownClothingList)) {
			
			// The updating event is pushed only when the server returned at least one owned entry.
			if (ownClothingList.mProRes_list != null && ownClothingList.mProRes_list.length() > 0) {
				
				PresenterDispatcher.getInstance().serverPushEvent(new ResourceUpdatingDataNow().toJSONObject());
				
			}
			
			saveOwnClothingList(ownClothingList);
			
			checkUpdate.mStatus = Transaction.Status.SUCCESS;
			
		}
		
	}

	/**
	 * Applies only the owned entries whose key already exists locally, then advances the stored
	 * last date to the newest entry date. Dates are compared as strings, so they rely on a single
	 * fixed-width format. For example, with lastDate "0005" and entries "0003" and "0008", the
	 * saved value becomes "0008".
	 */
	private void saveOwnClothingList(ShopCloakProtocol.OwnClothingList ownList) {
		
		if (ownList.mProRes_list != null) {
			
			List<CloakDateStruct> ownCloaks = ShopCloakUtils.toCloakDateStructs(ownList.mProRes_list);
			
			for (CloakDateStruct ownCloak : ownCloaks) {
				
				String key = ShopCloakFileManager.getShopCloakKey(ownCloak.sex, ownCloak.type, ownCloak.name);
				
				if (ShopCloakDAO.selectCloak(key) != null) {
					
					ShopCloakDAO.updateOwnState(key, ownCloak.offerSource, ownCloak.date, ownCloak.number);
					
				}
				
			}
			
			String lastDate = ownList.mProReq_lastDate;
			
			for (CloakDateStruct ownCloak : ownCloaks) {
				
				int relationValue = ownCloak.date.compareTo(lastDate);
				
				if (relationValue > 0) {
					
					lastDate = ownCloak.date;
					
				}
				
			}
			
			new ShopCloakPreference().setShopCloakLastDate(lastDate);
			
		}
		
	}

	/**
	 * Resets updateFinished, then starts one download per entry in mReq_sourceList, taking the
	 * directory name from the URL. The map is a ConcurrentHashMap, so the iteration does not throw
	 * ConcurrentModificationException when onSourceDownloaded removes URLs during it.
	 */
	final void downloadSources(JSONObject jsonObject) {
		
		try {
			
			UpdateSource updateSource = (UpdateSource)jsonObject.get("BaseEvent.OBJECT");
			
			updateFinished = false;
			
			Iterator iter = updateSource.mReq_sourceList.entrySet().iterator();
			while (iter.hasNext()) {
				
				Map.Entry entry = (Map.Entry)iter.next();
				
				String url = entry.getKey().toString();
				String source = entry.getValue().toString();
				String dir = XnResourceUtils.getNameBySourceUrl(url);
				
				downloadSource(jsonObject, updateSource, url, dir, source);
				
			}
			
		} catch (Exception e) {
			
			e.printStackTrace();
			
			LogConfig.Assert(false);
			
		}
		
	}

	/**
	 * Reads the owned cloaks from the local DAO only, filtered by the stored sequence id parsed as
	 * an int and by the user's sex. It converts them with the saved recycle rate and responds with
	 * SUCCESS. A NumberFormatException from parseInt is not caught here, so respondTransaction is
	 * not reached in that case.
	 */
	final void queryOwnList(JSONObject jsonObject) {
		
		try {
			
			GetOwnList getOwnList = (GetOwnList)jsonObject.get("BaseEvent.OBJECT");
			String ownDate = new ShopCloakPreference().getSequenceId();
			List<ShopCloakTable> ownList = ShopCloakDAO.selectOwnList(Integer.parseInt(ownDate), GlobalContext.getIsMale());
			
			List<CloakDateStruct> viewList = ShopCloakDateStruct.convertToViewDate(ownList, (float)new ShopCloakPreference().getShopCloakRecycleRate());
			getOwnList.mResult_list = viewList;
			getOwnList.mStatus = Transaction.Status.SUCCESS;
			
			PresenterDispatcher.getInstance().respondTransaction(jsonObject);
			
		} catch (JSONException e) {
			
			e.printStackTrace();
			
		}
		
	}

	/**
	 * Builds two lists from the same sequence id: selfList for the user's own sex and matchList
	 * for the other sex, each converted with the stored recycle rate.
	 */
	final void querySaleList(JSONObject jsonObject) {
		
		try {
			
			GetSaleList getSaleList = (GetSaleList)jsonObject.get("BaseEvent.OBJECT");
			String saleDate = new ShopCloakPreference().getSequenceId();
			List<ShopCloakTable> selfList = ShopCloakDAO.selectSaleList(Integer.parseInt(saleDate), GlobalContext.getIsMale());
			List<ShopCloakTable> matchList = ShopCloakDAO.selectSaleList(Integer.parseInt(saleDate), !GlobalContext.getIsMale());
			
			List<CloakDateStruct> selfViewList = ShopCloakDateStruct.convertToViewDate(selfList, (float)new ShopCloakPreference().getShopCloakRecycleRate());
			List<CloakDateStruct> matchViewList = ShopCloakDateStruct.convertToViewDate(matchList, (float)new ShopCloakPreference().getShopCloakRecycleRate());
			getSaleList.mResult_selfList = selfViewList;
			getSaleList.mResult_matchList = matchViewList;
			getSaleList.mStatus = Transaction.Status.SUCCESS;
			
			PresenterDispatcher.getInstance().respondTransaction(jsonObject);
			
		} catch (JSONException e) {
			
			e.printStackTrace();
			
		}
		
	}

	/**
	 * Sends only the sex, type and name of each requested cloak, plus the present message. SUCCESS
	 * here means the request itself went through, while mResult tells whether the purchase
	 * succeeded. The response is sent before the owned state is written to the DAO.
	 */
	final void buyCloak(JSONObject jsonObject) {
		
		try {
			
			BuyCloak buyCloak = (BuyCloak)jsonObject.get("BaseEvent.OBJECT");
			
			ShopCloakProtocol.BuyClothing buyClothing = new ShopCloakProtocol.BuyClothing();
			buyClothing.mProReq_list = ShopCloakUtils.toJsonArray(buyCloak.mRequest_list);
			buyClothing.mProReq_presentMsg = buyCloak.mRequest_presentMessage;
			if (ShopCloakProtocolImpl.requestBuyClothing(buyClothing)) {
				buyCloak.mStatus = Transaction.Status.SUCCESS;
				buyCloak.mResult = buyClothing.mProRes_result;
				buyCloak.mResult_candy = buyClothing.mProRes_candy;
				buyCloak.mResult_diamond = buyClothing.mProRes_diamond;
				buyCloak.mRes_costCandy = buyClothing.mProRes_costCandy;
				buyCloak.mRes_costDiamond = buyClothing.mProRes_costDiamond;
				PresenterDispatcher.getInstance().respondTransaction(jsonObject);
				
				JSONArray succeedBuyList = buyClothing.mProRes_succeedBuyList;
				// Local updates run only after a successful purchase with a non-empty
				// succeedBuyList.
				if (buyCloak.mResult && !(succeedBuyList == null || succeedBuyList.length() <= 0)) {
					boolean hasGift = false;
					for (int i=0; i<succeedBuyList.length(); i++) {
						// Each entry is parsed on its own, so one bad entry is skipped without
						// stopping the others.
						try {
							JSONObject jobj = succeedBuyList.getJSONObject(i);
							String sex = jobj.getString("sex");
							String type = jobj.getString("type");
							String name = jobj.getString("name");
							String offerSource = jobj.getString("from");
							String date = jobj.getString("date");
							int number = jobj.getInt("number");
							
							if (sex != null && type != null && name != null && offerSource != null && date != null) {
								String key = ShopCloakFileManager.getShopCloakKey(sex, type, name);
								ShopCloakDAO.updateOwnState(key, offerSource, date, number);
							}
							
							// An entry counts as a gift when its sex is the opposite of the
							// user's: "girl" for a male user and "boy" for a female one.
							if ((GlobalContext.getIsMale() && TextUtils.equals(sex, "girl")) || (!GlobalContext.getIsMale() && TextUtils.equals(sex, "boy"))) {
								hasGift = true;
							}
						} catch (Exception e) {
							e.printStackTrace();
							LogConfig.Assert(false);
						}
					}
					
					// addGift is pushed once per purchase, however many gift entries there were,
					// and the level check runs after every successful purchase.
					if (hasGift) {
						NotifyService.notifyPush("addGift");
					}
					LevelSysService.checkIsLevelUp();
				}
			} else {
				buyCloak.mStatus = Transaction.Status.FAIL;
				PresenterDispatcher.getInstance().respondTransaction(jsonObject);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Selects the cloaks needed at the given mall version and keys each missing resource by its
	 * download URL, with the source file name as the value. Entries that are already cached or
	 * built in are skipped, and duplicate URLs collapse into one entry.
	 * checkUpdate.mRes_sourceList is replaced only when at least one entry was found.
	 */
	private void collectSourcesToDownload(CheckUpdate checkUpdate, String mallVersion) {
		
		List<ShopCloakTable> allCloaks = ShopCloakDAO.selectAllNeed(Integer.valueOf(mallVersion));
		if (allCloaks != null && allCloaks.size() > 0) {
			ConcurrentHashMap<String, String> sourceList = new ConcurrentHashMap<String, String>();
			for (ShopCloakTable cloak : allCloaks) {
				String sex = cloak.getSex();
				String type = cloak.getType();
				String name = cloak.getName();
				if (!ResCacheUtils.hasResCache("cloak", cloak.getSource()) && !ShopCloakFileManager.isBuildInSource(sex, type, name)) {
					String host = cloak.getHost();
					String sourceName = cloak.getSource();
					String sourceUrl = XnResourceUtils.getUrlByHostAndName(host, sourceName);
					sourceList.put(sourceUrl, sourceName);
				}
			}
			if (sourceList.size() > 0) {
				checkUpdate.mRes_sourceList = sourceList;
			}
		}
		
	}

	/**
	 * Any null argument ends the whole run as failed through finishUpdate, rather than skipping
	 * just that entry.
	 */
	private void downloadSource(JSONObject jsonObject, UpdateSource updateSource, String url, String dir, String source) {
		
		if (jsonObject == null || updateSource == null || url == null || dir == null || source == null) {
			
			finishUpdate(false, jsonObject, updateSource);
			
			return;
			
		}
		
		startSourceDownload(jsonObject, updateSource, url, dir, source);
		
	}
	
	private void startSourceDownload(final JSONObject jsonObject, final UpdateSource updateSource, final String url, final String dir, final String source) {
		
		if (jsonObject == null || updateSource == null || url == null || dir == null || source == null) {
			
			finishUpdate(false, jsonObject, updateSource);
			
			return;
			
		}
		
		// Every file goes under the shop root directory, and the callback is given the directory
		// name derived from the URL.
		XnResDownManager.getInstance().downRes(url, ShopCloakFileManager.getCloakShopRootDir(), new ShopCloakDownloadCallback(this, jsonObject, updateSource, dir));
		
	}
	
	/**
	 * Synchronized with finishUpdate, so the counter, the pending map and the flag change under
	 * one lock. When the count reaches mReq_totalSize exactly (for example, the third of 3 files),
	 * the run finishes. Any earlier count sends an intermediate SUCCESS response instead.
	 */
	synchronized void onSourceDownloaded(JSONObject jsonObject, UpdateSource updateSource, String url) {
		
		updateSource.mRes_curProgress ++;
		updateSource.mReq_sourceList.remove(url);
		
		if (updateSource.mRes_curProgress == updateSource.mReq_totalSize) {
			
			finishUpdate(true, jsonObject, updateSource);
			
		} else {
			
			updateSource.mStatus = Transaction.Status.SUCCESS;
			
			PresenterDispatcher.getInstance().respondTransaction(jsonObject);
			
		}
		
	}

	/**
	 * Runs at most once per download run because of updateFinished, so later calls, such as a
	 * second failing entry, are ignored. On success the sequence id becomes mReq_serMallVersion,
	 * and the next check sends that version.
	 */
	synchronized void finishUpdate(boolean result, JSONObject jsonObject, UpdateSource updateSource) {
		
		if (!updateFinished) {
			
			updateFinished = true;
			
			updateSource.mRes_finished = true;
			
			if (result) {
				
				new ShopCloakPreference().setSequenceId(updateSource.mReq_serMallVersion);
				updateSource.mStatus = Transaction.Status.SUCCESS;
				
			} else {
				
				updateSource.mStatus = Transaction.Status.FAIL;
				
			}
			
			PresenterDispatcher.getInstance().respondTransaction(jsonObject);
			
		}
		
	}

	/**
	 * Base for the events this service pushes; each is serialized with TAG.
	 */
	private static class ShopCloakEvent extends PiggyEvent {

		@Override
		public JSONObject toJSONObject() {
			
			return PiggyEvent.buildJSONObject(TAG, this);
			
		}

	}

	public static class ResourceUpdatingDataNow extends ShopCloakEvent {
		public ResourceUpdatingDataNow() {
			
		}
	}

	/**
	 * Base for this service's transactions, serialized with TAG and the sender name.
	 */
	private static class ShopCloakTransaction extends Transaction {

		@Override
		public JSONObject toJSONObject(String strFrom) {
			
			return Transaction.buildJSONObject(TAG, strFrom, this);
			
		}

	}

	/**
	 * mRes_sourceList maps each download URL to its source file name and stays empty when nothing
	 * needs to be fetched.
	 */
	public static class CheckUpdate extends ShopCloakTransaction {

		public String mRes_serMallVersion;

		public ConcurrentHashMap<String, String> mRes_sourceList = new ConcurrentHashMap<String, String>();

	}

	/**
	 * The mReq_ fields are only read here. mReq_totalSize must equal the number of files expected,
	 * because completion needs mRes_curProgress to match it exactly.
	 */
	public static class UpdateSource extends ShopCloakTransaction {

		public String mReq_serMallVersion;
		
		public ConcurrentHashMap<String, String> mReq_sourceList = new ConcurrentHashMap<String, String>();
		
		public boolean mRes_finished = false;
		
		public int mReq_totalSize = 0;
		
		public int mRes_curProgress = 0;

	}

	public static class GetOwnList extends ShopCloakTransaction {

		public List<CloakDateStruct> mResult_list;

	}

	public static class GetSaleList extends ShopCloakTransaction {

		public List<CloakDateStruct> mResult_selfList;

		public List<CloakDateStruct> mResult_matchList;

	}

	/**
	 * mResult is true only when the server code was buyClothingSucc. The candy and diamond fields
	 * hold the balances and costs from the reply.
	 */
	public static class BuyCloak extends ShopCloakTransaction {

		public List<CloakDateStruct> mRequest_list;
		
		public JSONArray mRequest_curDressList;
		
		public String mRequest_presentMessage = "";
		
		public boolean mResult;
		
		public int mResult_candy; // 糖果余额
		
		public int mResult_diamond;
		
		public int mRes_costCandy;
		
		public int mRes_costDiamond;

	}

}
