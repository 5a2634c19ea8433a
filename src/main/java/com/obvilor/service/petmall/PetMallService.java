/*
 * Keeps a local pet shop catalogue of pet cloaks and groceries in step with the server, and
 * answers presenter requests from it. processUsrTransaction routes each incoming transaction by
 * its class name. List requests are answered at once from PetMallDAO and PetGroceryDAO rows,
 * filtered by the local versions kept in PetMallPreference. Version checks, source downloads and
 * purchases are handed to runnables or timer tasks, which come back through the package-level
 * handle methods. A version check fills CheckUpdate with the sources still to fetch, and an
 * UpdateSource run reports per-source progress through onSourceDone. Only finishUpdate saves the
 * new local versions after such a download.
 */
package com.obvilor.service.petmall;

import android.text.TextUtils;

import com.obvilor.config.LogConfig;
import com.obvilor.debug.ResCheckUpdateDebug;
import com.obvilor.dispatcher.PresenterDispatcher;
import com.obvilor.dispatcher.ServiceDispatcher;
import com.obvilor.model.petmall.PetGroceryDAO;
import com.obvilor.model.petmall.PetGroceryOwnedDAO;
import com.obvilor.model.petmall.PetGroceryOwnedTable;
import com.obvilor.model.petmall.PetGroceryTable;
import com.obvilor.model.petmall.PetMallDAO;
import com.obvilor.model.petmall.PetMallTable;
import com.obvilor.service.PiggyEvent;
import com.obvilor.service.PiggyService;
import com.obvilor.service.Transaction;
import com.obvilor.service.levelsystem.LevelSysService;
import com.obvilor.service.resourceutils.XnResourceUtils;
import com.obvilor.service.shopcloak.ShopCloakService;
import com.obvilor.utils.cacheutils.ResCacheUtils;
import com.obvilor.utils.threadutils.XnResDownManager;
import com.obvilor.utils.threadutils.XnThreadWithLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PetMallService implements PiggyService {
	/**
	 * Canonical class name used as the service id when events and transactions built here are
	 * turned into JSON.
	 */
	private static final String serviceName = PetMallService.class.getCanonicalName();

	/**
	 * Request for the shop list of one species; the response holds cloaks on sale followed by
	 * groceries.
	 */
	public static class GetSaleItemList extends PetMallTransaction {
		public String mReq_species;

		public List<PetMallDataStruct.ViewPetCloakSaleData> mRes_saleList;

		public GetSaleItemList() {
		}
	}

	/**
	 * Request for the cloaks a species already owns, with the current recycle rate on each row.
	 */
	public static class GetOwnItemList extends PetMallTransaction {
		public String mReq_species;

		public List<PetMallDataStruct.ViewPetCloakOwnedData> mRes_OwnedList;

		public GetOwnItemList() {
		}
	}

	/**
	 * Version check result: both server versions, plus maps from download URL to source name for
	 * cloak and grocery resources still missing from the cache.
	 */
	public static class CheckUpdate extends PetMallTransaction {
		public int mRes_petSerMallVersion;

		public int mRes_grocerySerMallVersion;

		public ConcurrentHashMap<String, String> mRes_updateSourceNames;

		public ConcurrentHashMap<String, String> mRes_grocerySourceName;

		/**
		 * The maps start empty and are replaced only when sources are found, so callers can test
		 * size() without a null check.
		 */
		public CheckUpdate() {
			this.mRes_updateSourceNames = new ConcurrentHashMap<String, String>();
			this.mRes_grocerySourceName = new ConcurrentHashMap<String, String>();
		}
	}

	/**
	 * Download request built from a CheckUpdate result; progress and the finished flag are written
	 * back into the same object between responses.
	 */
	public static class UpdateSource extends PetMallTransaction {
		public int mReq_petSerMallVersion;

		public int mReq_grocerySerMallVersion;

		public ConcurrentHashMap<String, String> mReq_sourceNames;

		public ConcurrentHashMap<String, String> mReq_grocerySourceName;

		/**
		 * Number of sources expected; onSourceDone finishes the update only when the progress
		 * count reaches exactly this value.
		 */
		public int mReq_totalSize;

		public int mRes_curProgress;

		public boolean mRes_finished;

		public UpdateSource() {
			this.mReq_sourceNames = new ConcurrentHashMap<String, String>();
			this.mReq_grocerySourceName = new ConcurrentHashMap<String, String>();
			this.mReq_totalSize = 0;
			this.mRes_curProgress = 0;
			this.mRes_finished = false;
		}
	}

	/**
	 * Cloak purchase: the candy and diamond fields carry the balances and costs the server
	 * returns, and mResult carries whether the purchase went through.
	 */
	public static class BuyItems extends PetMallTransaction {
		public List<PetMallDataStruct.ViewBuyItemData> mReq_buyList;

		public List<PetMallDataStruct.ViewBuyItemData> mReq_usingList;

		public int mRes_candy;

		public int mRes_diamond;

		public int mRes_costCandy;

		public int mRes_costDiamond;

		public boolean mResult;

		public BuyItems() {
		}
	}

	public static class BuyPetGrocery extends PetMallTransaction {
		public List<PetMallDataStruct.ViewBuyItemData> mReq_buyGroceryList;

		public int mRes_candy;

		public int mRes_diamond;

		public int mRes_costCandy;

		public int mRes_costDiamond;

		public boolean mResult;

		public BuyPetGrocery() {
		}
	}

	/**
	 * Private marker transaction that only triggers a refresh of owned groceries;
	 * checkPetOwnGrocery is the way to submit it.
	 */
	private static class CheckOwnGroceryTransaction extends PetMallTransaction {
		private CheckOwnGroceryTransaction() {
		}
	}

	private static class PetMallEvent extends PiggyEvent {
		@Override
		public JSONObject toJSONObject() {
			return PiggyEvent.buildJSONObject(serviceName, this);
		}

		public PetMallEvent() {
		}
	}

	/**
	 * Common base so every transaction here serializes with this service's name as its source.
	 */
	private static class PetMallTransaction extends Transaction {
		@Override
		public JSONObject toJSONObject(String nextServiceName) {
			return Transaction.buildJSONObject(serviceName, nextServiceName, this);
		}
	}

	/**
	 * Set once the final answer for the current UpdateSource run has been sent, so later callbacks
	 * cannot send another; handleUpdateSource clears it at the start of each run.
	 */
	boolean responded = false;

	@Override
	public int processUsrTransaction(JSONObject data) {
		try {
			String eventID = data.getString("BaseEvent.ID");
			if (TextUtils.equals(eventID, CheckUpdate.class.getCanonicalName())) {
				XnThreadWithLooper.post(new PetMallRefreshRunnable(this, data));
			} else if (TextUtils.equals(eventID, GetOwnItemList.class.getCanonicalName())) {
				handleGetOwnItemList(data);
			} else if (TextUtils.equals(eventID, GetSaleItemList.class.getCanonicalName())) {
				handleGetSaleItemList(data);
			} else if (TextUtils.equals(eventID, UpdateSource.class.getCanonicalName())) {
				XnThreadWithLooper.post(new PetMallOrderRunnable(this, data));
			} else if (TextUtils.equals(eventID, BuyItems.class.getCanonicalName())) {
				new Timer().schedule(new PetMallRefreshTimerTask(this, data), 0);
			} else if (TextUtils.equals(eventID, BuyPetGrocery.class.getCanonicalName())) {
				new Timer().schedule(new PetMallOrderTimerTask(this, data), 0);
			} else if (TextUtils.equals(eventID, CheckOwnGroceryTransaction.class.getCanonicalName())) {
				XnThreadWithLooper.post(new PetMallLoadRunnable(this));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
			com.obvilor.config.LogConfig.Assert(false);
		}
		return 0;
	}

	@Override
	public int processServicePushEvent(JSONObject data) {
		return 0;
	}

	/**
	 * Builds the owned list from rows selected by species and the local cloak version, then
	 * responds with SUCCESS. On an exception no response is sent.
	 */
	private void handleGetOwnItemList(JSONObject data) {
		try {
			GetOwnItemList transaction = (GetOwnItemList) data.get("BaseEvent.OBJECT");
			String species = transaction.mReq_species;
			// 从数据库过滤条件找到该物种拥有的宠物
			List<PetMallTable> ownList = PetMallDAO.selectOwnList(species, new PetMallPreference()
					.getPetMallLocalVersion());
			float recycleRate = (float) new PetMallPreference().getPetMallRecycleRate();
			transaction.mRes_OwnedList = buildOwnedViewList(ownList, recycleRate);
			transaction.mStatus = Transaction.Status.SUCCESS;
			PresenterDispatcher.getInstance().respondTransaction(data);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
			com.obvilor.config.LogConfig.Assert(false);
		}
	}

	/**
	 * The grocery rows are appended after the cloak rows in one list, so cloaks always come first
	 * in mRes_saleList.
	 */
	private void handleGetSaleItemList(JSONObject data) {
		try {
			GetSaleItemList transaction = (GetSaleItemList) data.get("BaseEvent.OBJECT");
			String species = transaction.mReq_species;
			List<PetMallTable> trueSaleList = PetMallDAO.selectSaleList(species, new PetMallPreference()
					.getPetMallLocalVersion());

			List<PetGroceryTable> allGroceryList = PetGroceryDAO.selectSaleList(species, new PetMallPreference()
					.getPetGroceryLocalVersion());

			transaction.mRes_saleList = buildSaleViewList(trueSaleList);
			transaction.mRes_saleList.addAll(buildGrocerySaleViewList(allGroceryList));
			transaction.mStatus = Transaction.Status.SUCCESS;
			PresenterDispatcher.getInstance().respondTransaction(data);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
			com.obvilor.config.LogConfig.Assert(false);
		}
	}

	/**
	 * Responds on every path, including after an exception. mStatus only becomes SUCCESS when
	 * checkOwnedGroceries completes, so a failure at any earlier stage reaches the presenter with
	 * whatever status the transaction already had.
	 */
	final void handleCheckUpdate(JSONObject data) {
		try {
			CheckUpdate transaction = (CheckUpdate) data.get("BaseEvent.OBJECT");
			checkPetMallVersion(transaction);
		} catch (Exception e) {
			e.printStackTrace();
			com.obvilor.config.LogConfig.Assert(false);
			ResCheckUpdateDebug.log("pet 1 " + e.getMessage());
		}
		PresenterDispatcher.getInstance().respondTransaction(data);
	}

	/**
	 * Sends the local versions as strings and parses them back for comparison. For example, a
	 * local cloak version 3 and server version 5 differ, so an updating event is pushed and
	 * syncPetList runs. The owned-item fetch runs even when both versions match. If the version
	 * fetch fails, nothing further happens and the recycle rate is not stored.
	 */
	private void checkPetMallVersion(CheckUpdate transaction) {
		PetMallProtocol.GetMallVersionProtocol protocol = new PetMallProtocol.GetMallVersionProtocol();
		protocol.mProReq_mallVersion = String.valueOf(new PetMallPreference().getPetMallLocalVersion());
		protocol.mProReq_groceryVersion = String.valueOf(new PetMallPreference().getPetGroceryLocalVersion());

		if (PetMallProtocolImpl.fetchMallVersion(protocol)) {
			new PetMallPreference().setPetMallRecycleRate((float) protocol.mProRes_recycleRate);
			transaction.mRes_petSerMallVersion = protocol.mProRes_mallVersion;
			transaction.mRes_grocerySerMallVersion = protocol.mProRes_groceryVersion;

			// 更新数据
			if (Integer.parseInt(protocol.mProReq_mallVersion) != protocol.mProRes_mallVersion
					|| Integer.parseInt(protocol.mProReq_groceryVersion) != protocol.mProRes_groceryVersion) {
				PresenterDispatcher.getInstance().serverPushEvent(
						new ShopCloakService.ResourceUpdatingDataNow().toJSONObject());

				syncPetList(transaction, protocol);
			}

			// 拿已拥有列表
			checkOwnedPets(transaction, protocol.mProRes_mallVersion, protocol.mProRes_groceryVersion);
		}
	}

	/**
	 * The owned-pet fetch is incremental from the last stored date. The grocery stage only runs
	 * when this fetch succeeds.
	 */
	private void checkOwnedPets(CheckUpdate transaction, int mallVersion, int groceryVersion) {
		PetMallProtocol.GetOwnPetItemListProtocol ownProtocol = new PetMallProtocol.GetOwnPetItemListProtocol();
		// 上次查询日期
		ownProtocol.mProReq_date = new PetMallPreference().getPetMallOwnedLastDate();
		if (PetMallProtocolImpl.fetchOwnPetItemList(ownProtocol)) {
			// The updating event is pushed only when the server reports new owned items; an empty
			// reply still applies and continues.
			if (ownProtocol.mProRes_list != null && ownProtocol.mProRes_list.size() > 0) {
				PresenterDispatcher.getInstance().serverPushEvent(
						new ShopCloakService.ResourceUpdatingDataNow().toJSONObject());
			}
			applyOwnedPetStates(ownProtocol);
			checkOwnedGroceries(transaction, mallVersion, groceryVersion);
		}
	}

	/**
	 * Runs last in the check chain and is the only place that marks CheckUpdate as SUCCESS.
	 */
	private void checkOwnedGroceries(CheckUpdate transaction, int mallVersion, int groceryVersion) {
		PetMallProtocol.GetOwnPetGroceryListProtocol ownGroceryProtocol = new PetMallProtocol.GetOwnPetGroceryListProtocol();
		// 上次查询日期
		ownGroceryProtocol.mReq_date = new PetMallPreference().getPetGroceryOwnedLastDate();
		if (PetMallProtocolImpl.fetchOwnPetGroceryList(ownGroceryProtocol)) {
			applyOwnedGroceries(transaction, ownGroceryProtocol);

			// 判断是否下载
			collectUpdateSources(transaction, mallVersion, groceryVersion);
			// A local version is advanced here only when it has nothing left to download.
			// Otherwise it stays old until finishUpdate stores the version carried in
			// UpdateSource. For example, if two cloak sources are missing, the cloak version is
			// left unchanged while the grocery version may still be saved.
			if (transaction.mRes_updateSourceNames.size() == 0) {
				new PetMallPreference().setPetMallLocalVersion(mallVersion);
			}
			if (transaction.mRes_grocerySourceName.size() == 0) {
				new PetMallPreference().setPetGroceryLocalVersion(groceryVersion);
			}
			transaction.mStatus = Transaction.Status.SUCCESS;
		}
	}

	/**
	 * Upserts each server item by the key from getPetCloakKey. A new cloak row gets a fixed
	 * initial date string and is flagged built-in when its sale state is "sys". An existing row
	 * has its shop fields overwritten, while host, version and number keep their stored values.
	 * The return value is true in every case.
	 */
	private boolean syncPetList(CheckUpdate transaction, PetMallProtocol.GetMallVersionProtocol protocol) {
		if (protocol.mProRes_list != null && protocol.mProRes_list.size() > 0) {
			// 把商城栏里面到风格部分更下
			for (int i = 0; i < protocol.mProRes_list.size(); i++) {
				PetMallDataStruct.PetMallItemData dataItem = protocol.mProRes_list.get(i);

				String key = PetMallFileManager.getPetCloakKey(dataItem.mSpecies, dataItem.mType, dataItem.mId);
				PetMallTable petCloak = PetMallDAO.selectPetCloak(key);
				boolean isBuiltIn = TextUtils.equals(dataItem.mSaleState, "sys");
				if (petCloak == null) {
					PetMallDAO.addPetCloak(new PetMallTable(key, dataItem.mSpecies, dataItem.mType, dataItem.mId,
							dataItem.mPrice, dataItem.mPriceType, dataItem.mIsOnSale, dataItem.mSaleState,
							dataItem.mPriority, dataItem.mName, dataItem.mDescription, dataItem.mSource,
							dataItem.mSourceHost, dataItem.mSpeciesConfig, dataItem.mVersion, dataItem.mNumber, "19000101000000000", isBuiltIn));
				} else {
					// When an item's source name changes, the cached file for the old name is
					// dropped so the new one is fetched. Built-in sources are exempt.
					if (!TextUtils.equals(petCloak.getSource(), dataItem.mSource)) {
						if (!PetMallFileManager.isBuildInSource(dataItem.mSpecies, dataItem.mType, dataItem.mId)) {
							// 内置资源换了资源名也不删缓存
							ResCacheUtils.removeResCache("pet", petCloak.getSource());
						}
					}

					petCloak.setPrice(dataItem.mPrice);
					petCloak.setPriceType(dataItem.mPriceType);
					petCloak.setIsOnSale(dataItem.mIsOnSale);
					petCloak.setSaleState(dataItem.mSaleState);
					petCloak.setPriority(dataItem.mPriority);
					petCloak.setName(dataItem.mName);
					petCloak.setDescription(dataItem.mDescription);
					petCloak.setSource(dataItem.mSource);
					petCloak.setSpeciesConfig(dataItem.mSpeciesConfig);
					PetMallDAO.updatePetCloak(petCloak);
				}
			}
		}

		if (protocol.mProRes_groceryList != null && protocol.mProRes_groceryList.size() > 0) {
			// 把食品里面到风格部分更下
			for (int i = 0; i < protocol.mProRes_groceryList.size(); i++) {
				PetMallDataStruct.PetMallItemData dataItem = protocol.mProRes_groceryList.get(i);

				String key = PetMallFileManager.getPetCloakKey(dataItem.mSpecies, dataItem.mType, dataItem.mId);
				PetGroceryTable petGrocery = PetGroceryDAO.selectByKey(key);
				// Groceries use the same key builder as cloaks but have no built-in exemption. On
				// update, species and source are rewritten while species config, host and version
				// are not.
				if (petGrocery == null) {
					PetGroceryDAO.addGrocery(new PetGroceryTable(key, dataItem.mSpecies, dataItem.mType, dataItem.mId,
							dataItem.mPrice, dataItem.mPriceType, dataItem.mIsOnSale, dataItem.mSaleState,
							dataItem.mPriority, dataItem.mName, dataItem.mDescription, dataItem.mSource,
							dataItem.mSourceHost, dataItem.mSpeciesConfig, dataItem.mVersion));
				} else {
					if (!TextUtils.equals(dataItem.mSource, petGrocery.getSource())) {
						ResCacheUtils.removeResCache("pet", petGrocery.getSource());
					}
					petGrocery.setPrice(dataItem.mPrice);
					petGrocery.setPriceType(dataItem.mPriceType);
					petGrocery.setIsOnSale(dataItem.mIsOnSale);
					petGrocery.setSaleState(dataItem.mSaleState);
					petGrocery.setPriority(dataItem.mPriority);
					petGrocery.setName(dataItem.mName);
					petGrocery.setDescription(dataItem.mDescription);
					petGrocery.setSpecies(dataItem.mSpecies);
					petGrocery.setSource(dataItem.mSource);
					PetGroceryDAO.updateGrocery(petGrocery);
				}
			}
		}
		return true;
	}

	/**
	 * Only rows already in the cloak table are marked owned; owned items with no catalogue row are
	 * skipped.
	 */
	private boolean applyOwnedPetStates(PetMallProtocol.GetOwnPetItemListProtocol protocol) {
		if (protocol.mProRes_list != null && protocol.mProRes_list.size() > 0) {
			// 把商城栏里面到风格部分更下
			for (int i = 0; i < protocol.mProRes_list.size(); i++) {
				PetMallDataStruct.PetOwnItemData dataItem = protocol.mProRes_list.get(i);
				String key = PetMallFileManager.getPetCloakKey(dataItem.mSpecies, dataItem.mType, dataItem.mId);
				PetMallTable petCloak = PetMallDAO.selectPetCloak(key);
				if (petCloak != null) {
					PetMallDAO.updatePetCloakOwnState(key, dataItem.mDate, dataItem.mNumber);
				}
			}
			// 逐个记录拥有宠物之后到日期或者把最后一个拥有宠物到日期
			for (int i = 0; i < protocol.mProRes_list.size(); i++) {
				new PetMallPreference().setPetMallOwnedLastDate(protocol.mProRes_list.get(i).mDate);
			}
		}
		return true;
	}

	/**
	 * Owned groceries are keyed by species and type only, so one row holds the count for each
	 * species/type pair whatever the item id. The server's count and date replace the stored ones
	 * rather than being added to them.
	 */
	private boolean applyOwnedGroceries(CheckUpdate transaction, PetMallProtocol.GetOwnPetGroceryListProtocol protocol) {
		if (protocol.mRes_groceryList != null && protocol.mRes_groceryList.size() > 0) {
			// 把商城栏里面到风格部分更下
			for (int i = 0; i < protocol.mRes_groceryList.size(); i++) {
				PetMallDataStruct.PetGroceryOwnData dataItem = protocol.mRes_groceryList.get(i);
				String key = dataItem.mSpecies + "_" + dataItem.mType;
				PetGroceryOwnedTable dbGrocery = PetGroceryOwnedDAO.selectByKey(key);
				if (dbGrocery != null) {
					// 更新
					dbGrocery.setNum(dataItem.mNum);
					dbGrocery.setDate(dataItem.mDate);
					PetGroceryOwnedDAO.updateGrocery(dbGrocery);
				} else {
					PetGroceryOwnedDAO
							.addGrocery(new PetGroceryOwnedTable(key, dataItem.mSpecies, dataItem.mType, dataItem.mNum, dataItem.mDate));
				}
			}

			// 逐个记录拥有食物之后到日期或者把最后一个拥有宠物到日期
			for (int i = 0; i < protocol.mRes_groceryList.size(); i++) {
				new PetMallPreference().setPetGroceryOwnedLastDate(protocol.mRes_groceryList.get(i).mDate);
			}
		}
		return true;
	}

	/**
	 * Selects rows needing the given version and keeps those whose source is not cached. For
	 * cloaks it also skips built-in sources. The URL built from host and source name is the map
	 * key and the source name is the value. Duplicate URLs collapse to one entry.
	 */
	private void collectUpdateSources(CheckUpdate transaction, int petmallVersion, int groceryVersion) {
		List<PetMallTable> needmallUpdateList = PetMallDAO.selectAllNeed(petmallVersion);
		if (needmallUpdateList != null && needmallUpdateList.size() > 0) {
			ConcurrentHashMap<String, String> updatingSourceNames = new ConcurrentHashMap<String, String>();
			for (PetMallTable item : needmallUpdateList) {
				// 跳过自带知识点
				String species = item.getSpecies();
				String type = item.getType();
				String id = item.getId();
				if (!ResCacheUtils.hasResCache("pet", item.getSource())
						&& !PetMallFileManager.isBuildInSource(species, type, id)) {
					updatingSourceNames.put(XnResourceUtils.getUrlByHostAndName(item.getHost(), item.getSource()),
							item.getSource());
				}
			}
			if (updatingSourceNames.size() > 0) {
				transaction.mRes_updateSourceNames = updatingSourceNames;
			}
		}

		List<PetGroceryTable> allGroceryList = PetGroceryDAO.selectAllNeed(groceryVersion);
		if (allGroceryList != null && allGroceryList.size() > 0) {
			ConcurrentHashMap<String, String> updatingSourceNames = new ConcurrentHashMap<String, String>();
			for (PetGroceryTable item : allGroceryList) {
				if (!ResCacheUtils.hasResCache("pet", item.getSource())) {
					updatingSourceNames.put(XnResourceUtils.getUrlByHostAndName(item.getHost(), item.getSource()),
							item.getSource());
				}
			}
			if (updatingSourceNames.size() > 0) {
				transaction.mRes_grocerySourceName = updatingSourceNames;
			}
		}
	}

	/**
	 * Starts one download per map entry. Each key is a URL, and the directory name is derived from
	 * it. The downloads then report back through PetMallResDownCallback, which is expected to end
	 * in onSourceDone or finishUpdate.
	 */
	final void handleUpdateSource(JSONObject data) {
		try {
			UpdateSource transaction = (UpdateSource) data.get("BaseEvent.OBJECT");
			// Cleared before any download is started, so a fast callback from this run is not
			// mistaken for one from a previous run.
			responded = false;

			if (transaction.mReq_sourceNames != null) {
				for (Map.Entry<String, String> entry : transaction.mReq_sourceNames.entrySet()) {
					String url = entry.getKey().toString();
					String name = entry.getValue().toString();
					// URL表示真正主机名和目录
					dispatchSourceDownload(data, transaction, url, XnResourceUtils.getNameBySourceUrl(url), name);
				}
			}
			if (transaction.mReq_grocerySourceName != null) {
				for (Map.Entry<String, String> entry : transaction.mReq_grocerySourceName.entrySet()) {
					String url = entry.getKey().toString();
					String name = entry.getValue().toString();
					// URL表示真正主机名和目录
					dispatchGrocerySourceDownload(data, transaction, url, XnResourceUtils.getNameBySourceUrl(url), name);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			com.obvilor.config.LogConfig.Assert(false);
		}
	}

	/**
	 * Any null argument ends the whole run as failed through finishUpdate instead of skipping just
	 * this source.
	 */
	private void dispatchSourceDownload(JSONObject data, UpdateSource transaction, String url, String dir, String name) {
		if (data == null || transaction == null || url == null || dir == null || name == null) {
			finishUpdate(data, transaction, false);
			return;
		}
		downloadSource(data, transaction, url, dir, name);
	}

	private void dispatchGrocerySourceDownload(JSONObject data, UpdateSource transaction, String url, String dir,
			String name) {
		if (data == null || transaction == null || url == null || dir == null || name == null) {
			finishUpdate(data, transaction, false);
			return;
		}
		downloadSource(data, transaction, url, dir, name);
	}

	private void downloadSource(JSONObject data, UpdateSource transaction, String url, String dir, String name) {
		XnResDownManager.getInstance().downRes(url, PetMallFileManager.getPetCloakShopRootDir(),
				new PetMallResDownCallback(this, data, transaction, name));
	}

	/**
	 * Synchronized with onSourceDone so concurrent download callbacks cannot both send the final
	 * answer. Only the first call in a run responds. On success it stores both requested versions
	 * as the new local versions. A later success or failure call in the same run is ignored.
	 */
	synchronized void finishUpdate(JSONObject data, UpdateSource transaction, boolean isSuc) {
		if (!responded) {
			responded = true;
			transaction.mRes_finished = true;
			if (isSuc) {
				new PetMallPreference().setPetMallLocalVersion(transaction.mReq_petSerMallVersion);
				new PetMallPreference().setPetGroceryLocalVersion(transaction.mReq_grocerySerMallVersion);
				transaction.mStatus = Transaction.Status.SUCCESS;
			} else {
				transaction.mStatus = Transaction.Status.FAIL;
			}
			PresenterDispatcher.getInstance().respondTransaction(data);
		}
	}

	/**
	 * Each completed source adds one to the progress count. For example, with mReq_totalSize 3,
	 * the first two completions send SUCCESS progress responses with mRes_finished still false,
	 * and the third calls finishUpdate with success. A failure reported before then makes later
	 * completions no-ops for the final answer.
	 */
	synchronized void onSourceDone(JSONObject data, UpdateSource transaction, String sourceName) {
		transaction.mRes_curProgress += 1;
		transaction.mReq_sourceNames.remove(sourceName);
		transaction.mReq_grocerySourceName.remove(sourceName);
		if (transaction.mRes_curProgress == transaction.mReq_totalSize) {
			finishUpdate(data, transaction, true);
		} else {
			transaction.mStatus = Transaction.Status.SUCCESS;
			PresenterDispatcher.getInstance().respondTransaction(data);
		}
	}

	/**
	 * A failed request responds without touching mStatus. A request that went through responds
	 * SUCCESS with mResult carrying whether the purchase itself was accepted. Owned state and the
	 * level check only change when the purchase is accepted.
	 */
	final void handleBuyItems(JSONObject data) {
		try {
			BuyItems transaction = (BuyItems) data.get("BaseEvent.OBJECT");
			PetMallProtocol.BuyPetItemProtocol protocol = new PetMallProtocol.BuyPetItemProtocol();
			protocol.mProReq_list = transaction.mReq_buyList;

			if (PetMallProtocolImpl.buyPetItem(protocol)) {
				transaction.mRes_candy = protocol.mProRes_candy;
				transaction.mRes_diamond = protocol.mProRes_diamond;
				transaction.mRes_costCandy = protocol.mProRes_costCandy;
				transaction.mRes_costDiamond = protocol.mProRes_costDiamond;

				if (protocol.mProResult) {
					List<PetMallDataStruct.PetOwnItemData> ownList = protocol.mProRes_ownList;
					for (PetMallDataStruct.PetOwnItemData dataItem : ownList) {
						String species = dataItem.mSpecies;
						String type = dataItem.mType;
						String id = dataItem.mId;
						String key = PetMallFileManager.getPetCloakKey(species, type, id);
						// The owned date and count are written by key without checking that the
						// row exists, unlike applyOwnedPetStates.
						PetMallDAO.updatePetCloakOwnState(key, dataItem.mDate, dataItem.mNumber);
					}

					LevelSysService.checkIsLevelUp();
				}

				transaction.mResult = protocol.mProResult;
				transaction.mStatus = Transaction.Status.SUCCESS;
				PresenterDispatcher.getInstance().respondTransaction(data);
			} else {
				PresenterDispatcher.getInstance().respondTransaction(data);
			}
		} catch (Exception e) {
			e.printStackTrace();
			com.obvilor.config.LogConfig.Assert(false);
		}
	}

	/**
	 * Mirrors handleBuyItems for groceries, but upserts owned rows and advances the stored grocery
	 * date after each item. This keeps the next incremental owned-grocery fetch from returning
	 * these purchases again.
	 */
	final void handleBuyPetGrocery(JSONObject data) {
		try {
			BuyPetGrocery transaction = (BuyPetGrocery) data.get("BaseEvent.OBJECT");
			PetMallProtocol.BuyPetGroceryProtocol protocol = new PetMallProtocol.BuyPetGroceryProtocol();
			protocol.mProReq_list = transaction.mReq_buyGroceryList;

			if (PetMallProtocolImpl.buyPetGrocery(protocol)) {
				transaction.mRes_candy = protocol.mProRes_candy;
				transaction.mRes_diamond = protocol.mProRes_diamond;
				transaction.mRes_costCandy = protocol.mProRes_costCandy;
				transaction.mRes_costDiamond = protocol.mProRes_costDiamond;

				if (protocol.mProResult) {
					List<PetMallDataStruct.PetGroceryOwnData> ownList = protocol.mProRes_ownList;
					for (PetMallDataStruct.PetGroceryOwnData dataItem : ownList) {
						String key = dataItem.mSpecies + "_" + dataItem.mType;
						PetGroceryOwnedTable item = PetGroceryOwnedDAO.selectByKey(key);
						if (item == null) {
							PetGroceryOwnedDAO.addGrocery(new PetGroceryOwnedTable(key, dataItem.mSpecies, dataItem.mType,
									dataItem.mNum, dataItem.mDate));
						} else {
							item.setNum(dataItem.mNum);
							item.setDate(dataItem.mDate);
							PetGroceryOwnedDAO.updateGrocery(item);
						}
						new PetMallPreference().setPetGroceryOwnedLastDate(dataItem.mDate);
					}

					LevelSysService.checkIsLevelUp();
				}

				transaction.mResult = protocol.mProResult;
				transaction.mStatus = Transaction.Status.SUCCESS;
				PresenterDispatcher.getInstance().respondTransaction(data);
			} else {
				PresenterDispatcher.getInstance().respondTransaction(data);
			}
		} catch (Exception e) {
			e.printStackTrace();
			com.obvilor.config.LogConfig.Assert(false);
		}
	}

	/**
	 * Returns an empty list, never null, when there are no owned rows. Every row gets the same
	 * recycle rate, and the price type is reduced to a candy or not-candy flag.
	 */
	private List<PetMallDataStruct.ViewPetCloakOwnedData> buildOwnedViewList(List<PetMallTable> ownList, float recycleRate) {
		List<PetMallDataStruct.ViewPetCloakOwnedData> resultList = new ArrayList<PetMallDataStruct.ViewPetCloakOwnedData>();
		if (ownList != null && ownList.size() > 0) {
			for (PetMallTable item : ownList) {
				PetMallDataStruct.ViewPetCloakOwnedData ownedItem = new PetMallDataStruct.ViewPetCloakOwnedData();
				ownedItem.mSpecies = item.getSpecies();
				ownedItem.mType = item.getType();
				ownedItem.mId = item.getId();
				ownedItem.mName = item.getName();
				ownedItem.mDescription = item.getDescription();
				ownedItem.mDate = item.getDate();
				ownedItem.mNumber = item.getNumber();
				ownedItem.mRecycleRate = recycleRate;
				ownedItem.mSaleState = item.getSaleState();
				ownedItem.mPrice = item.getPrice();
				ownedItem.mPriceTypeIsCandy = TextUtils.equals(item.getPriceType(), "candy");
				resultList.add(ownedItem);
			}

		}
		return resultList;
	}

	private List<PetMallDataStruct.ViewPetCloakSaleData> buildSaleViewList(List<PetMallTable> saleList) {
		List<PetMallDataStruct.ViewPetCloakSaleData> resultList = new ArrayList<PetMallDataStruct.ViewPetCloakSaleData>();
		if (saleList != null && saleList.size() > 0) {
			for (PetMallTable item : saleList) {
				PetMallDataStruct.ViewPetCloakSaleData saleItem = new PetMallDataStruct.ViewPetCloakSaleData();
				saleItem.mSpecies = item.getSpecies();
				saleItem.mType = item.getType();
				saleItem.mId = item.getId();
				saleItem.mName = item.getName();
				saleItem.mDescription = item.getDescription();
				saleItem.mPriority = item.getPriority();
				saleItem.mSaleState = item.getSaleState();
				saleItem.mPrice = item.getPrice();
				saleItem.mPriceTypeIsCandy = TextUtils.equals("candy", item.getPriceType());
				// A cloak counts as owned when its stored number is positive or when it is a
				// built-in "sys" item, even with a number of zero.
				saleItem.mIsOwn = item.getNumber() > 0 || TextUtils.equals("sys", item.getSaleState());
				resultList.add(saleItem);
			}

		}
		return resultList;
	}

	private List<PetMallDataStruct.ViewPetCloakSaleData> buildGrocerySaleViewList(List<PetGroceryTable> saleList) {
		List<PetMallDataStruct.ViewPetCloakSaleData> resultList = new ArrayList<PetMallDataStruct.ViewPetCloakSaleData>();
		if (saleList != null && saleList.size() > 0) {
			for (PetGroceryTable item : saleList) {
				PetMallDataStruct.ViewPetCloakSaleData saleItem = new PetMallDataStruct.ViewPetCloakSaleData();
				saleItem.mSpecies = item.getSpecies();
				saleItem.mType = item.getType();
				saleItem.mId = item.getId();
				saleItem.mName = item.getName();
				saleItem.mDescription = item.getDescription();
				saleItem.mPriority = item.getPriority();
				saleItem.mSaleState = item.getSaleState();
				saleItem.mPrice = item.getPrice();
				saleItem.mPriceTypeIsCandy = TextUtils.equals("candy", item.getPriceType());
				// Groceries are consumable counts kept in a separate table, so the sale view never
				// marks them as owned.
				saleItem.mIsOwn = false;
				resultList.add(saleItem);
			}

		}
		return resultList;
	}

	/**
	 * Posts the private marker transaction with an empty next-service name; processUsrTransaction
	 * turns it into a PetMallLoadRunnable.
	 */
	public static void checkPetOwnGrocery() {
		CheckOwnGroceryTransaction transaction = new CheckOwnGroceryTransaction();
		ServiceDispatcher.getInstance().userRequestTransaction(
				transaction.toJSONObject(""));
	}

	/**
	 * Performs the same incremental upsert as applyOwnedGroceries, outside a version check and
	 * without any response to the presenter.
	 */
	final void refreshGroceryOwned() {
		PetMallProtocol.GetOwnPetGroceryListProtocol ownGroceryProtocol = new PetMallProtocol.GetOwnPetGroceryListProtocol();
		// 上次查询日期
		ownGroceryProtocol.mReq_date = new PetMallPreference().getPetGroceryOwnedLastDate();
		if (PetMallProtocolImpl.fetchOwnPetGroceryList(ownGroceryProtocol)) {
			if (ownGroceryProtocol.mRes_groceryList != null && ownGroceryProtocol.mRes_groceryList.size() > 0) {
				// 把商城栏里面到风格部分更下
				for (int i = 0; i < ownGroceryProtocol.mRes_groceryList.size(); i++) {
					PetMallDataStruct.PetGroceryOwnData dataItem = ownGroceryProtocol.mRes_groceryList.get(i);
					String key = dataItem.mSpecies + "_" + dataItem.mType;
					PetGroceryOwnedTable dbGrocery = PetGroceryOwnedDAO.selectByKey(key);
					if (dbGrocery != null) {
						// 更新
						dbGrocery.setNum(dataItem.mNum);
						dbGrocery.setDate(dataItem.mDate);
						PetGroceryOwnedDAO.updateGrocery(dbGrocery);
					} else {
						PetGroceryOwnedDAO
								.addGrocery(new PetGroceryOwnedTable(key, dataItem.mSpecies, dataItem.mType, dataItem.mNum, dataItem.mDate));
					}
				}

				// 逐个记录拥有食物之后到日期或者把最后一个拥有宠物到日期
				for (int i = 0; i < ownGroceryProtocol.mRes_groceryList.size(); i++) {
					new PetMallPreference().setPetGroceryOwnedLastDate(ownGroceryProtocol.mRes_groceryList.get(i).mDate);
				}
			}
		}
	}

	/**
	 * The row at getBuildKey() acts as a presence check: the built-in list is inserted only when
	 * that row is missing. Once it exists, later calls add nothing.
	 */
	public static void buildInData() {
		if (PetMallDAO.selectPetCloak(PetMallFileManager.getBuildKey()) == null) {
			List<PetMallTable> datalist = PetMallBuiltInList.getBuildInList();
			for (PetMallTable item : datalist) {
				PetMallDAO.addPetCloak(item);
			}
		}
	}
}
