/*
 * Routes estate transaction requests by their "BaseEvent.ID" string. Owned-list queries, sale-list
 * queries and purchases run inline, while version checks and source downloads are posted through
 * XnThreadWithLooper. Each handler reads the transaction object from "BaseEvent.OBJECT", fills its
 * mRes_ fields and status, and answers with the same JSON through
 * PresenterDispatcher.respondTransaction. A version check merges the server's tables into
 * EstateDAO, syncs owned counts, and reports the sources that are neither cached nor built in; it
 * stores the new local version only when no sources are reported. A later update-source request
 * downloads those sources, with ResDownCallback reporting back, and the shared finished flag lets
 * finishUpdate send at most one final response per run.
 */
package com.obvilor.service.estate;

import android.text.TextUtils;

import com.obvilor.config.LogConfig;
import com.obvilor.debug.ResCheckUpdateDebug;
import com.obvilor.dispatcher.PresenterDispatcher;
import com.obvilor.model.estate.EstateDAO;
import com.obvilor.model.estate.EstateTable;
import com.obvilor.service.PiggyEvent;
import com.obvilor.service.PiggyService;
import com.obvilor.service.Transaction;
import com.obvilor.service.estate.EstateDataStruct.EstateOwnedData;
import com.obvilor.service.estate.EstateDataStruct.EstateRecord;
import com.obvilor.service.estate.EstateDataStruct.EstateSaleData;
import com.obvilor.service.estate.EstateProtocol.BuyProtocol;
import com.obvilor.service.estate.EstateProtocol.MallVersionProtocol;
import com.obvilor.service.estate.EstateProtocol.OwnListProtocol;
import com.obvilor.service.resourceutils.XnResourceUtils;
import com.obvilor.service.shopcloak.ShopCloakService;
import com.obvilor.utils.cacheutils.ResCacheUtils;
import com.obvilor.utils.threadutils.XnResDownManager;
import com.obvilor.utils.threadutils.XnThreadWithLooper;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class EstateService implements PiggyService {
	
	/**
	 * Service name passed to the JSON builders, so serialized transactions and events carry this
	 * class's canonical name.
	 */
	private static final String className = EstateService.class.getCanonicalName();
	
	/** Base class of this service's transactions **/
	private static class EstateTransaction extends Transaction {
		@Override
		public JSONObject toJSONObject(String sessionId) {
			return buildJSONObject(className, sessionId, this);
		}
	}
	
	/** Base class of this service's events **/
	private static class EstateEvent extends PiggyEvent {
		@Override
		public JSONObject toJSONObject() {
			return buildJSONObject(className, this);
		}
	}
	
	/**
	 * Fields prefixed mReq_ are read from the request; fields prefixed mRes_ are filled in by the
	 * service before it responds.
	 */
	public static class GetOwnList extends EstateTransaction {
		public List<EstateOwnedData> mRes_list;	
	}
	
	public static class GetSaleList extends EstateTransaction {
		public List<EstateSaleData> mRes_list;	
	}
	
	/**
	 * mRes_updateSourceNames maps each download URL to its stored source name; it stays the empty
	 * initial map when nothing needs downloading.
	 */
	public static class CheckUpdate extends EstateTransaction {
		public String mRes_serMallVersion;
		public ConcurrentHashMap<String, String> mRes_updateSourceNames = 
				new ConcurrentHashMap<String, String>();    // Not Null
	}
	
	/**
	 * Same URL-to-name shape as CheckUpdate's result; entries are removed as downloads succeed,
	 * and mReq_totalSize must equal the number of entries for the run to end in success.
	 */
	public static class UpdateSource extends EstateTransaction {
		public ConcurrentHashMap<String, String> mReq_sourceNames = 
				new ConcurrentHashMap<String, String>();    // Not Null
		public int mReq_totalSize = 0;
		public int mRes_curProgress = 0;
		public boolean mRes_finished; // whether the progress has finished its job
		public String mReq_serMallVersion;
	}
	
	/**
	 * The cost fields are set only when the server reports mResult true; candy and diamond are set
	 * whenever the buy call itself succeeds.
	 */
	public static class BuyItems extends EstateTransaction {
		public JSONArray mReq_buyList;
		public JSONArray mReq_usingList;
		public boolean mResult;
		public int mRes_candy;
		public int mRes_diamond;
		public int mRes_costCandy;
		public int mRes_costDiamond;
	}
	
	/* logic variables */
	boolean finished = false; // set once the update source transaction has been answered

	@Override
	public int processUsrTransaction(JSONObject req_trans) {
		try {
			String event_id = req_trans.getString("BaseEvent.ID");
			if (TextUtils.equals(event_id, GetOwnList.class.getCanonicalName())) {
				queryOwnList(req_trans);
			} else if (TextUtils.equals(event_id, GetSaleList.class.getCanonicalName())) {
				querySaleList(req_trans);
			} else if (TextUtils.equals(event_id, CheckUpdate.class.getCanonicalName())) {
				// Only these two requests leave the caller's thread; each one gets its own task
				// object.
				XnThreadWithLooper.post(new CheckUpdateTask(this, req_trans));
			} else if (TextUtils.equals(event_id, UpdateSource.class.getCanonicalName())) {
				XnThreadWithLooper.post(new UpdateSourceTask(this, req_trans));
			} else if (TextUtils.equals(event_id, BuyItems.class.getCanonicalName())) {
				buyItems(req_trans);
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogConfig.Assert(false);
		}
		return 0;
	}
	
	// ================== private ==================
	
	private void queryOwnList(JSONObject req_trans) {
		try {
			// Seeds the built-in estates first, so that a first query still lists them.
			ensureBuildInEstates();
			GetOwnList trans = (GetOwnList) req_trans.get("BaseEvent.OBJECT");
			// The stored version is a string. If it does not parse as an int, the exception is
			// caught and no response is sent.
			List<EstateTable> estate_tables = EstateDAO.selectOwnList(Integer.valueOf(EstatePreference.getLocalMallVersion()));
			// The recycle rate is the value saved by the last successful version check.
			trans.mRes_list = EstateUtils.toOwnedDataList(estate_tables, (float) EstatePreference.getRecycleRate());
			trans.mStatus = Transaction.Status.SUCCESS;
			PresenterDispatcher.getInstance().respondTransaction(req_trans);
		} catch (Exception e) {
			e.printStackTrace();
			LogConfig.Assert(false);
		}
	}
	
	private void querySaleList(JSONObject req_trans) {
		try {  			
			GetSaleList trans = (GetSaleList) req_trans.get("BaseEvent.OBJECT");
			// Uses the same version filter as the owned list but does not seed built-ins.
			List<EstateTable> estate_tables = EstateDAO.selectAllUsed(Integer.valueOf(EstatePreference.getLocalMallVersion()));
			trans.mRes_list = EstateUtils.toSaleDataList(estate_tables);
			trans.mStatus = Transaction.Status.SUCCESS;
			PresenterDispatcher.getInstance().respondTransaction(req_trans);
		} catch (Exception e) {
			e.printStackTrace();
			LogConfig.Assert(false);
		}
	}
	
	final void checkUpdate(JSONObject req_trans) {
		try {	
			// If the cast or the handler throws, the catch only logs and sends no response.
			CheckUpdate trans = (CheckUpdate) req_trans.get("BaseEvent.OBJECT");
			handleCheckUpdate(req_trans, trans);
		} catch (Exception e) {
			e.printStackTrace();
			LogConfig.Assert(false);
			ResCheckUpdateDebug.log("estate 1 " + e.getMessage());
		}
	}
	
	private void handleCheckUpdate(JSONObject req_trans, CheckUpdate trans) {
		// The server compares this local version against its own.
		MallVersionProtocol task = new MallVersionProtocol();
		task.mReq_localVersion = String.valueOf(EstatePreference.getLocalMallVersion());
		// When the fetch fails, nothing local changes and the response at the end goes out without
		// the status set to SUCCESS.
		if (EstateProtocolImpl.fetchMallVersion(task)) {
			// get recycle rate
			EstatePreference.setRecycleRate((float) task.mRes_recycleRate);
			trans.mRes_serMallVersion = task.mRes_serverVersion;
			// version changed, then update local estates
			if (!TextUtils.equals(task.mRes_serverVersion, task.mReq_localVersion)) {
				// Tells listeners that resource data is being rewritten before the tables change.
				PresenterDispatcher.getInstance().serverPushEvent(
						(new ShopCloakService.ResourceUpdatingDataNow()).toJSONObject());
				
				applyServerTables(trans, task);
			}
					
			// sync owned estates and collect sources still to download
			syncOwnedUpdates(trans, Integer.valueOf(task.mRes_serverVersion));
		}
		// Sent on every path that does not throw; the status becomes SUCCESS only inside
		// syncOwnedUpdates.
		PresenterDispatcher.getInstance().respondTransaction(req_trans);
	}
	
	/**
	 * The version passed in is the server's. Example: local 11, server 12, two sources not yet
	 * cached gives a map of size 2, so 11 stays stored and the next check lists the sources again;
	 * once every source is cached, 12 is saved.
	 */
	private void syncOwnedUpdates(CheckUpdate trans, int localMallVersion) {
		OwnListProtocol task = new OwnListProtocol();
		// Fetches incrementally from the newest owned-item date stored so far.
		task.mReq_date = EstatePreference.getOwnListLastDate();
		if (EstateProtocolImpl.fetchOwnList(task)) {
			// The push goes out only when the server returned owned changes.
			if (task.mRes_list != null && task.mRes_list.length() > 0) {
				PresenterDispatcher.getInstance().serverPushEvent(
						(new ShopCloakService.ResourceUpdatingDataNow()).toJSONObject());
			}
			applyOwnedList(task);
			collectUpdateSources(trans, localMallVersion);
			
			// Local Mall Version updates properly only when no update sources fetched
			if (trans.mRes_updateSourceNames.size() == 0) {
				// Any pending download defers this step to finishUpdate, which stores the version
				// after all downloads succeed.
				EstatePreference.setLocalMallVersion(String.valueOf(localMallVersion));
			}
			// SUCCESS here means the check worked, even if sources are still waiting to download.
			trans.mStatus = Transaction.Status.SUCCESS;
		}
	}
	
	/**
	 * Inserts new rows as parsed, with number 0. For existing rows it keeps the local number and
	 * version and replaces everything else with the server's data.
	 */
	private void applyServerTables(CheckUpdate trans, MallVersionProtocol task) {
		List<EstateTable> estate_tables = EstateUtils.parseEstateTables(task.mRes_list);
		for (EstateTable updating_table : estate_tables) {
			// Rows are keyed by type plus id, the same key scheme used by every lookup in this
			// service.
			EstateTable cur_table = EstateDAO.selectByKey(
					EstateFileManager.getKey(updating_table.getType(), updating_table.getId()));
			
			if (cur_table == null) { 
				// add this table
				EstateDAO.addEstate(updating_table);
			} else {
				// source changed
				if (!TextUtils.equals(cur_table.getSource(), updating_table.getSource()) 
						&& !EstateFileManager.isBuildInSource(updating_table.getType(), updating_table.getId())) {
					// Removing the cached file of the old source makes collectUpdateSources treat
					// the new source as missing. Built-in sources are never removed.
					ResCacheUtils.removeResCache("estate", cur_table.getSource());
				}
				
				// keep local number and version
				updating_table.setNumber(cur_table.getNumber());
				// Keeps the number and version that are stored locally, because a parsed row
				// always carries number 0.
				updating_table.setVersion(cur_table.getVersion());
				
				// update this table
				EstateDAO.updateEstate(updating_table);
			}
		}
	}
	
	/**
	 * Only rows already stored are updated; owned items with no local row are skipped, although
	 * their dates still move the watermark.
	 */
	private void applyOwnedList(OwnListProtocol task) {
		if (task.mRes_list != null && task.mRes_list.length() > 0) {
			List<EstateOwnedData> data_list = EstateUtils.parseOwnedData(task.mRes_list);
			for (EstateOwnedData owned_data : data_list) {
				EstateTable estate = EstateDAO.selectByKey(
						EstateFileManager.getKey(owned_data.mType, owned_data.mId));
				if (estate != null) {
					// take number and date from server
					estate.setNumber(owned_data.mNumber);
					estate.setDate(owned_data.mDate);
					EstateDAO.updateEstate(estate);
				}
			}
			
			// here, newLastDate would be the latest of the stored date and the dates in data_list
			String newLastDate = EstatePreference.getOwnListLastDate();
			// Strings are compared lexicographically, which follows time order only for
			// equal-width digit strings. Example: stored "0005" and items "0012" and "0009" leave
			// "0012".
			for (EstateOwnedData data : data_list) {
				if (newLastDate.compareTo(data.mDate) < 0) {
					newLastDate = data.mDate;
				}
			}
			// Saved even when no item is newer, in which case the value is unchanged.
			EstatePreference.setOwnLastDate(newLastDate);
		}
	}
	
	/**
	 * Keys each missing source by its full host-plus-name URL, so tables that share a URL yield
	 * one entry. The map is replaced only when it is non-empty.
	 */
	private void collectUpdateSources(CheckUpdate trans, int mallVersion) {
		List<EstateTable> tables = EstateDAO.selectAllUsed(mallVersion);
		if (tables != null && tables.size() > 0) {
			ConcurrentHashMap<String, String> source_names = new ConcurrentHashMap<String, String>();
			for (EstateTable table : tables) {
				String type = table.getType();
				String source = table.getSource();
				if (!ResCacheUtils.hasResCache("estate", source) && !EstateFileManager.isBuildInSource(type, table.getId())) {
					source_names.put(XnResourceUtils.getUrlByHostAndName(table.getHost(), table.getSource()), table.getSource());
				}
			}
			if (source_names.size() > 0) {
				trans.mRes_updateSourceNames = source_names;
			}
		}
	}
	
	/**
	 * Clears finished so that this run can send its own final response, then starts one
	 * asynchronous download per entry without waiting for any of them.
	 */
	final void handleUpdateSource(JSONObject req_trans) {
		try {
			UpdateSource trans = (UpdateSource) req_trans.get("BaseEvent.OBJECT");
			finished = false;
			// ConcurrentHashMap iterators are weakly consistent, so callbacks that remove entries
			// during this loop do not throw ConcurrentModificationException.
			Set<Map.Entry<String, String>> set = trans.mReq_sourceNames.entrySet();
			for (Map.Entry<String, String> entry : set) {
				String url = entry.getKey().toString();
				String name = entry.getValue().toString();
				// The name derived from the URL is the one the callback later adds to the resource
				// cache.
				String new_name = XnResourceUtils.getNameBySourceUrl(url);
				downloadSource(req_trans, trans, url, new_name, name);
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogConfig.Assert(false);
		}
	}
	
	/**
	 * Any null argument fails the whole run instead of starting a download.
	 */
	private void downloadSource(JSONObject req_trans, UpdateSource trans, String url, String newName, String name) {
		if (req_trans == null || trans == null || url == null
				|| newName == null || name == null) {
			finishUpdate(req_trans, trans, false);
		} else {
			downloadRes(req_trans, trans, url, newName, name);
		}
	}
	
	private void downloadRes(final JSONObject req_trans, final UpdateSource trans, 
			String url, final String newName, String name) {
		// Downloads into the cloak root directory; the callback carries the transaction so that
		// completion can be reported against it.
		XnResDownManager.getInstance().downRes(url, EstateFileManager.getCloakRootDir(), new ResDownCallback(this , req_trans , trans , newName));
	}
	
	/**
	 * The first call wins and later failures or successes of the same run return early. Success
	 * stores the server version, so the next check finds local and server equal; failure leaves
	 * the version alone, so the sources are listed again.
	 */
	synchronized void finishUpdate(JSONObject req_trans, UpdateSource trans, boolean update) {
		if (finished) {
			return;
		} else {
			finished = true;
		}
		
		// Marks the final response so that receivers can tell it apart from the progress
		// responses.
		trans.mRes_finished = true;
		if (update) {	
			EstatePreference.setLocalMallVersion(trans.mReq_serMallVersion);
			trans.mStatus = Transaction.Status.SUCCESS;
		} else {
			// set transaction fail
			trans.mStatus = Transaction.Status.FAIL;
		}
		PresenterDispatcher.getInstance().respondTransaction(req_trans);
	}
	
	/**
	 * Synchronized with finishUpdate, so the progress count and the finished check cannot
	 * interleave. Example: mReq_totalSize 3 sends progress responses at counts 1 and 2 and
	 * finishes with success at 3.
	 */
	synchronized void onSourceDone(JSONObject req_trans, UpdateSource trans, String url) {
		if (finished) {
			return;
		}
		// update progress
		trans.mRes_curProgress ++;
		// delete from wait list
		trans.mReq_sourceNames.remove(url);
		// check if we need to update
		if (trans.mRes_curProgress == trans.mReq_totalSize) {
			finishUpdate(req_trans, trans, true);
		} else {
			// update progress
			trans.mStatus = Transaction.Status.SUCCESS;
			PresenterDispatcher.getInstance().respondTransaction(req_trans);
		}
	}
	
	/**
	 * Sends only the buy list to the server. SUCCESS means the call went through, even when
	 * mResult is false; local rows change only when mResult is true.
	 */
	private void buyItems(JSONObject req_trans) {
		try {
			BuyItems trans = (BuyItems) req_trans.get("BaseEvent.OBJECT");
			BuyProtocol task = new BuyProtocol();
			task.mReq_buyList = trans.mReq_buyList;
			if(EstateProtocolImpl.buyHouseItem(task))
			{	
				trans.mResult = task.mResult;
				trans.mRes_candy = task.mRes_candy;
				trans.mRes_diamond = task.mRes_diamond;
				trans.mStatus = Transaction.Status.SUCCESS;
				if (trans.mResult) {
					trans.mRes_costCandy = task.mRes_costCandy;
					trans.mRes_costDiamond = task.mRes_costDiamond;
					// Records with no local row are skipped.
					List<EstateRecord> buy_list = EstateUtils.parseBuyList(task.mRes_buyList);
					for (EstateRecord record : buy_list) {
						EstateTable table = EstateDAO.selectByKey(
								EstateFileManager.getKey(record.mType, record.mId));
						if (table != null) {
							table.setNumber(record.mNumber);
							table.setDate(record.mDate);
							EstateDAO.updateEstate(table);
						}
					}
				}
			}
			PresenterDispatcher.getInstance().respondTransaction(req_trans);
		} catch (Exception e) {
			e.printStackTrace();
			LogConfig.Assert(false);
		}
	}
	
	/**
	 * A stored row under the default source key marks the built-ins as already seeded; if it is
	 * absent, every built-in estate is inserted.
	 */
	private void ensureBuildInEstates() {
		String defaultKey = EstateFileManager.getDefaultSourceKey();
		if (EstateDAO.selectByKey(defaultKey) == null) {
			List<EstateTable> estate_tables = EstateBuildInUtils.loadBuildInEstates();
			for (EstateTable estate : estate_tables) {
				EstateDAO.addEstate(estate);
			}
		}
	}

	@Override
	public int processServicePushEvent(JSONObject event) {
		return 0;
	}
}
