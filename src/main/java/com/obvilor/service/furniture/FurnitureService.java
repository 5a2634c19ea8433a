/*
 * Serves furniture-shop and saved-layout ("archive") requests that arrive as JSON transactions.
 * Each request reads or updates the local furniture and archive tables, calls the server through
 * FurnitureProtocolImpl, and is answered through PresenterDispatcher.respondTransaction.
 * processUsrTransaction picks a handler by comparing the transaction's event id with the canonical
 * name of a nested request class. A version check merges the server's furniture list, syncs owned
 * counts and reports missing resource files; an UpdateSource request then downloads those files
 * and stores the new version only when it completes. The responded flag is state shared between
 * handleUpdateSource and the synchronized download hooks.
 */
package com.obvilor.service.furniture;

import android.text.TextUtils;

import com.obvilor.config.LogConfig;
import com.obvilor.debug.ResCheckUpdateDebug;
import com.obvilor.dispatcher.PresenterDispatcher;
import com.obvilor.model.furniture.ArchiveDAO;
import com.obvilor.model.furniture.ArchiveTable;
import com.obvilor.model.furniture.FurnitureDAO;
import com.obvilor.model.furniture.FurnitureTable;
import com.obvilor.service.PiggyEvent;
import com.obvilor.service.PiggyService;
import com.obvilor.service.Transaction;
import com.obvilor.service.XnLogger;
import com.obvilor.service.levelsystem.LevelSysService;
import com.obvilor.service.resourceutils.XnResourceUtils;
import com.obvilor.service.shopcloak.ShopCloakService;
import com.obvilor.utils.cacheutils.ResCacheUtils;
import com.obvilor.utils.fileUtils.FileUtils;
import com.obvilor.utils.threadutils.XnResDownManager;
import com.obvilor.utils.threadutils.XnThreadWithLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class FurnitureService implements PiggyService {
    /**
     * Used by FurnitureEvent and FurnitureTransaction as the service name written into the JSON
     * objects they build.
     */
    private static final String CLASS_NAME = FurnitureService.class.getCanonicalName();

    /**
     * Set once finishUpdate has answered the current UpdateSource run, so later callbacks cannot
     * answer it again. handleUpdateSource clears it at the start of each run, and finishUpdate
     * reads and sets it while synchronized. There is one flag for the whole service, not one per
     * request.
     */
    boolean responded = false;

    public FurnitureService() {
    }

    /**
     * The request object travels in the transaction under "BaseEvent.OBJECT", and its type is
     * named by "BaseEvent.ID". An id that matches no nested class is ignored and gets no response.
     * Any exception, such as a missing id, is printed and asserted, and the method returns 0 in
     * every case.
     */
    @Override
    public int processUsrTransaction(JSONObject transaction) {
        try {
            String eventId = transaction.getString("BaseEvent.ID");
            if (TextUtils.equals(eventId, GetOwnItemList.class.getCanonicalName())) {
                handleOwnItemList(transaction);
            } else if (TextUtils.equals(eventId, GetSaleItemsList.class.getCanonicalName())) {
                handleSaleItemsList(transaction);
            } else if (TextUtils.equals(eventId, CheckUpdate.class.getCanonicalName())) {
                // Version checks, source updates and archive listing are not handled here. They
                // are handed to XnThreadWithLooper as runnables holding this service and the
                // transaction; the other requests run on the calling thread.
                XnThreadWithLooper.post(new CheckUpdateRunnable(this, transaction));
            } else if (TextUtils.equals(eventId, UpdateSource.class.getCanonicalName())) {
                XnThreadWithLooper.post(new UpdateSourceRunnable(this, transaction));
            } else if (TextUtils.equals(eventId, BuyFurnitureList.class.getCanonicalName())) {
                handleBuyFurniture(transaction);
            } else if (TextUtils.equals(eventId, GetArchiveList.class.getCanonicalName())) {
                XnThreadWithLooper.post(new GetArchiveListRunnable(this, transaction));
            } else if (TextUtils.equals(eventId, CreateArchive.class.getCanonicalName())) {
                handleCreateArchive(transaction);
            } else if (TextUtils.equals(eventId, ReplaceArchive.class.getCanonicalName())) {
                handleReplaceArchive(transaction);
            } else if (TextUtils.equals(eventId, DeleteArchive.class.getCanonicalName())) {
                handleDeleteArchive(transaction);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogConfig.Assert(false);
        }
        return 0;
    }

    /**
     * Server push events are not handled by this service; the method always returns 0.
     */
    @Override
    public int processServicePushEvent(JSONObject serPushEvent) {
        return 0;
    }

    /**
     * Inserts the default rows first so the owned-list query can find them. It then selects owned
     * rows for the stored mall version and converts them, passing the saved recycle rate along.
     * Only the success path responds; on an exception the error is printed and asserted.
     */
    private void handleOwnItemList(JSONObject transaction) {
        try {
            ensureDefaultFurniture();
            GetOwnItemList getOwnItemList = (GetOwnItemList) transaction.get("BaseEvent.OBJECT");
            // The stored mall version is a string and is parsed here for the DAO query. A
            // non-numeric value throws, and the catch below handles it.
            int mallVersion = Integer.valueOf(FurniturePreference.getLocalMallVersion()).intValue();
            List<FurnitureTable> furnitureTables = FurnitureDAO.selectOwnList(mallVersion);
            float recycler = (float) FurniturePreference.getRecycleRate();
            getOwnItemList.mRes_ownList = FurnitureUtils.toFurnitureStructs(furnitureTables, recycler);
            getOwnItemList.mStatus = Transaction.Status.SUCCESS;
            PresenterDispatcher.getInstance().respondTransaction(transaction);
        } catch (Exception e) {
            e.printStackTrace();
            LogConfig.Assert(false);
        }
    }

    /**
     * Same flow as handleOwnItemList, but it queries the items on sale and does not insert default
     * rows first.
     */
    private void handleSaleItemsList(JSONObject transaction) {
        try {
            GetSaleItemsList getSaleItemsList = (GetSaleItemsList) transaction.get("BaseEvent.OBJECT");
            int mallVersion = Integer.valueOf(FurniturePreference.getLocalMallVersion()).intValue();
            List<FurnitureTable> furnitureTables = FurnitureDAO.selectSaleList(mallVersion);
            float recycler = (float) FurniturePreference.getRecycleRate();
            getSaleItemsList.mRes_saleList = FurnitureUtils.toFurnitureStructs(furnitureTables, recycler);
            getSaleItemsList.mStatus = Transaction.Status.SUCCESS;
            PresenterDispatcher.getInstance().respondTransaction(transaction);
        } catch (Exception e) {
            e.printStackTrace();
            LogConfig.Assert(false);
        }
    }

    /**
     * Sends the stored mall version to the server and, on success, always saves the returned
     * recycle rate. If the versions differ, the returned list is merged and a
     * ResourceUpdatingDataNow push event goes out. Owned counts are then synced and missing
     * resource files collected. The new version is stored here only when nothing is missing;
     * otherwise finishUpdate stores it after a successful UpdateSource. The response is sent after
     * the try block, so it goes out even after a failure, and mStatus becomes SUCCESS only inside
     * checkOwnState.
     */
    final void handleCheckUpdate(JSONObject transaction) {
        try {
            CheckUpdate checkUpdate = (CheckUpdate) transaction.get("BaseEvent.OBJECT");
            FurnitureProtocol.GetMallVersion mallVersion = new FurnitureProtocol.GetMallVersion();
            mallVersion.mReq_mallVersion = FurniturePreference.getLocalMallVersion();
            if (FurnitureProtocolImpl.requestMallVersion(mallVersion)) {
                FurniturePreference.setRecycleRate((float) mallVersion.mRes_recycleRate);
                checkUpdate.mRes_serMallVersion = mallVersion.mRes_mallVersion;
                // Example: stored "12" and server "13" differ, so the list is merged. Equal
                // strings skip the merge but still run the ownership sync and the missing-file
                // scan.
                if (!TextUtils.equals(mallVersion.mReq_mallVersion, mallVersion.mRes_mallVersion)) {
                    applyFurnitureList(checkUpdate, mallVersion);
                    PresenterDispatcher.getInstance().serverPushEvent(new ShopCloakService.ResourceUpdatingDataNow().toJSONObject());
                }
                checkOwnState(checkUpdate);
                collectUpdateSources(checkUpdate, mallVersion.mRes_mallVersion);
                // mRes_updateSourceNames starts as an empty map and is replaced only when some
                // file is missing. Size 0 therefore means every needed source is cached or
                // builtin.
                if (checkUpdate.mRes_updateSourceNames.size() == 0) {
                    FurniturePreference.setLocalMallVersion(mallVersion.mRes_mallVersion);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogConfig.Assert(false);
            XnLogger.log(e);
            ResCheckUpdateDebug.log("furniture 1 " + e.getMessage());
        }
        PresenterDispatcher.getInstance().respondTransaction(transaction);
    }

    /**
     * Upserts each table in the server list by key, and does nothing when the list is null. New
     * keys are inserted as received. For an existing key whose source name changed, the cached
     * file under the old name is removed unless the item is builtin, and the row is then updated.
     */
    private void applyFurnitureList(CheckUpdate checkUpdate, FurnitureProtocol.GetMallVersion mallVersion) {
        if (mallVersion.mRes_list != null) {
            List<FurnitureTable> tableArray = FurnitureUtils.parseFurnitureTables(mallVersion.mRes_list);
            for (FurnitureTable newTable : tableArray) {
                FurnitureTable oldTable = FurnitureDAO.selectByKey(newTable.getKey());
                if (oldTable == null) {
                    FurnitureDAO.addFurniture(newTable);
                } else {
                    if (!TextUtils.equals(oldTable.getSource(), newTable.getSource())) {
                        if (!FurnitureFileManager.isBuiltinSource(newTable.getId())) {
                            ResCacheUtils.removeResCache("furniture", oldTable.getSource());
                        }
                    }
                    // Date and number are own-state fields, written by updateOwnStates and by
                    // purchases, so they are carried over from the old row. Without this, a
                    // catalog refresh would reset them to whatever the server list holds.
                    newTable.setDate(oldTable.getDate());
                    newTable.setNumber(oldTable.getNumber());
                    FurnitureDAO.updateFurniture(newTable);
                }
            }
        }
    }

    /**
     * Asks for ownership changes since the saved own-date. A non-empty list first triggers a
     * ResourceUpdatingDataNow push and is then applied. If this request fails, the whole
     * CheckUpdate is left without SUCCESS status even though the mall version call worked.
     */
    private void checkOwnState(CheckUpdate checkUpdate) {
        FurnitureProtocol.GetOwnFurnitureList ownFurnitureList = new FurnitureProtocol.GetOwnFurnitureList();
        ownFurnitureList.mReq_date = FurniturePreference.getOwnLastDate();
        if (FurnitureProtocolImpl.requestOwnFurnitureList(ownFurnitureList)) {
            if (ownFurnitureList.mRes_list != null && ownFurnitureList.mRes_list.length() > 0) {
                PresenterDispatcher.getInstance().serverPushEvent(new ShopCloakService.ResourceUpdatingDataNow().toJSONObject());
            }
            updateOwnStates(ownFurnitureList);
            checkUpdate.mStatus = Transaction.Status.SUCCESS;
        }
    }

    /**
     * Writes each reported date and number to rows that exist locally and skips unknown keys. It
     * then advances the saved own-date to the largest date seen, compared as strings. Example:
     * saved "a", reported "c" and "b", so "c" is saved; if every reported date compares lower, the
     * saved value stays. The next checkOwnState sends this value as its starting date.
     */
    private void updateOwnStates(FurnitureProtocol.GetOwnFurnitureList ownFurnitureList) {
        if (ownFurnitureList.mRes_list != null) {
            List<FurnitureDataStruct.FurnitureStruct> ownList = FurnitureUtils.parseFurnitureStructs(ownFurnitureList.mRes_list);
            for (FurnitureDataStruct.FurnitureStruct struct : ownList) {
                String furnitureKey = FurnitureFileManager.getFurnitureKey(struct.mId, struct.mType);
                FurnitureTable table = FurnitureDAO.selectByKey(furnitureKey);
                if (table != null) {
                    FurnitureDAO.updateFurnitureOwnState(furnitureKey, struct.mDate, struct.mNumber);
                }
            }
            String lastDate = ownFurnitureList.mReq_date;
            for (FurnitureDataStruct.FurnitureStruct struct : ownList) {
                // Plain string comparison, so the ordering holds only for date strings whose
                // lexicographic order matches their time order.
                if (struct.mDate.compareTo(lastDate) > 0) {
                    lastDate = struct.mDate;
                }
            }
            FurniturePreference.setOwnLastDate(lastDate);
        }
    }

    /**
     * Scans every row needed for the given version and gathers those whose source is missing from
     * the "furniture" cache and that are not builtin. Each entry is keyed by a download URL built
     * from host and source, with the source name as its value. Rows that share a URL collapse into
     * one entry.
     */
    private void collectUpdateSources(CheckUpdate checkUpdate, String mallVersion) {
        List<FurnitureTable> tableArray = FurnitureDAO.selectAllNeed(Integer.valueOf(mallVersion));
        if (tableArray != null) {
            ConcurrentHashMap<String, String> urlMap = new ConcurrentHashMap<String, String>();
            for (FurnitureTable table : tableArray) {
                boolean has = ResCacheUtils.hasResCache("furniture", table.getSource());
                if (!has) {
                    if (!FurnitureFileManager.isBuiltinSource(table.getId())) {
                        String url = XnResourceUtils.getUrlByHostAndName(table.getHost(), table.getSource());
                        urlMap.put(url, table.getSource());
                    }
                }
            }
            if (urlMap.size() > 0) {
                checkUpdate.mRes_updateSourceNames = urlMap;
            }
        }
    }

    /**
     * Starts one download per URL in the request and never answers the transaction itself.
     * startSourceDownload answers through finishUpdate when an argument is null; otherwise each
     * download goes to a FurnitureDownloadCallback. An empty source map starts nothing and sends
     * nothing.
     */
    final void handleUpdateSource(JSONObject transaction) {
        try {
            UpdateSource updateSource = (UpdateSource) transaction.get("BaseEvent.OBJECT");
            responded = false;
            for (Map.Entry<String, String> updateSourceItem : updateSource.mReq_sourceNames.entrySet()) {
                String url = updateSourceItem.getKey().toString();
                String source = updateSourceItem.getValue().toString();
                // The name handed on is derived from the URL, while source is the map value; only
                // name reaches the callback.
                String name = XnResourceUtils.getNameBySourceUrl(url);
                startSourceDownload(transaction, updateSource, url, name, source);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogConfig.Assert(false);
        }
    }

    /**
     * A null argument ends the whole run as a failure through finishUpdate instead of starting a
     * download.
     */
    private void startSourceDownload(JSONObject transaction, UpdateSource updateSource, String url, String name, String source) {
        if (transaction == null || updateSource == null
                || url == null || name == null || source == null) {
            finishUpdate(transaction, updateSource, false);
        } else {
            downloadSource(transaction, updateSource, url, name, source);
        }
    }

    /**
     * Files are written under the furniture root directory. The callback holds this service, the
     * transaction, the request and the derived name.
     */
    private void downloadSource(JSONObject transaction, UpdateSource updateSource, String url, String name, String source) {
        XnResDownManager.getInstance().downRes(url, FurnitureFileManager.getFurnitureRootDir(),
                new FurnitureDownloadCallback(this, transaction, updateSource, name));
    }

    /**
     * Answers an UpdateSource run at most once until handleUpdateSource clears responded. On
     * success it stores the server version carried in mReq_serMallVersion as the local version, so
     * the next handleCheckUpdate sends it. On failure the stored version is unchanged, so a later
     * check still sees the versions differ and scans for missing files again.
     */
    synchronized void finishUpdate(JSONObject transaction, UpdateSource updateSource, boolean isSucceed) {
        if (!responded) {
            responded = true;
            updateSource.mRes_finished = true;
            if (isSucceed) {
                FurniturePreference.setLocalMallVersion(updateSource.mReq_serMallVersion);
                updateSource.mStatus = Transaction.Status.SUCCESS;
            } else {
                updateSource.mStatus = Transaction.Status.FAIL;
            }
            PresenterDispatcher.getInstance().respondTransaction(transaction);
        }
    }

    /**
     * Counts one finished file and removes the name from the request map. Until the count reaches
     * mReq_totalSize, each call sends an interim SUCCESS response carrying the new
     * mRes_curProgress; the call that reaches the total goes through finishUpdate instead.
     * Example: with mReq_totalSize 3, the first two calls respond with progress 1 and 2, and the
     * third reaches 3 and finishes.
     */
    synchronized void onSourceDownloaded(JSONObject transaction, UpdateSource updateSource, String name) {
        updateSource.mRes_curProgress++;
        updateSource.mReq_sourceNames.remove(name);
        if (updateSource.mRes_curProgress == updateSource.mReq_totalSize) {
            finishUpdate(transaction, updateSource, true);
        } else {
            updateSource.mStatus = Transaction.Status.SUCCESS;
            PresenterDispatcher.getInstance().respondTransaction(transaction);
        }
    }

    /**
     * Sends the requested items to the server and, if the call works, copies the result flag. When
     * the purchase went through, it copies balances and costs, writes each bought item's number
     * and date to its local row (skipping items with no row), and runs a level-up check. SUCCESS
     * means the call worked, not that the purchase did; mResult tells that. The response goes out
     * whether the call worked or not, but not after an exception.
     */
    private void handleBuyFurniture(JSONObject transaction) {
        try {
            BuyFurnitureList buyFurnitureList = (BuyFurnitureList) transaction.get("BaseEvent.OBJECT");
            FurnitureProtocol.BuyFurnitures buyFurnitures = new FurnitureProtocol.BuyFurnitures();
            buyFurnitures.mReq_arr = FurnitureUtils.toJsonArray(buyFurnitureList.mReq_buyList);
            if (FurnitureProtocolImpl.buyFurnitures(buyFurnitures)) {
                buyFurnitureList.mResult = buyFurnitures.mResult;
                if (buyFurnitureList.mResult) {
                    buyFurnitureList.mRes_candy = buyFurnitures.mRes_candy;
                    buyFurnitureList.mRes_diamond = buyFurnitures.mRes_diamond;
                    buyFurnitureList.mRes_costCandy = buyFurnitures.mRes_costCandy;
                    buyFurnitureList.mRes_costDiamond = buyFurnitures.mRes_costDiamond;
                    List<FurnitureDataStruct.FurnitureStruct> buySucceedList = FurnitureUtils.parseFurnitureStructs(buyFurnitures.mRes_succeedList);
                    for (FurnitureDataStruct.FurnitureStruct furnitureStruct : buySucceedList) {
                        String furnitureKey = FurnitureFileManager.getFurnitureKey(furnitureStruct.mId, furnitureStruct.mType);
                        FurnitureTable table = FurnitureDAO.selectByKey(furnitureKey);
                        if (table != null) {
                            table.setNumber(furnitureStruct.mNumber);
                            table.setDate(furnitureStruct.mDate);
                            FurnitureDAO.updateFurniture(table);
                        }
                    }

                    LevelSysService.checkIsLevelUp();
                }
                buyFurnitureList.mStatus = Transaction.Status.SUCCESS;
            }
            PresenterDispatcher.getInstance().respondTransaction(transaction);
        } catch (Exception e) {
            e.printStackTrace();
            LogConfig.Assert(false);
        }
    }

    /**
     * Answers in up to two steps. Unless mReq_isLoading is set, the local archives for the
     * location are sent at once; the list is then reconciled with the server by date and sent
     * again at the end. Local dates the server lacks are deleted along with their images, and
     * server dates missing locally are fetched in one detail request and inserted. Any archive
     * whose image file is absent is downloaded. Example: local {A, B}, server {B, C}: A and its
     * image are removed, C is fetched and added, B is kept.
     */
    final void handleGetArchiveList(JSONObject transaction) {
        try {
            GetArchiveList getArchiveList = (GetArchiveList) transaction.get("BaseEvent.OBJECT");
            // List archive from database
            getArchiveList.mStatus = Transaction.Status.SUCCESS;
            List<ArchiveTable> fromDBs = ArchiveDAO.selectByLocation(getArchiveList.mReq_location);
            getArchiveList.mRes_list = FurnitureUtils.convertArchiveTablesToStructs(fromDBs);
            if (!getArchiveList.mReq_isLoading) {
                PresenterDispatcher.getInstance().respondTransaction(transaction);
            }

            // Check local dates and server dates
            String location = getArchiveList.mReq_location;
            List<ArchiveTable> localTables = ArchiveDAO.selectByLocation(location);
            List<String> localDates = new ArrayList<String>();
            if (localTables != null) {
                for (ArchiveTable table : localTables) {
                    String date = table.getDate();
                    localDates.add(date);
                }
            }
            sortDates(localDates);

            // Get dates from server
            FurnitureProtocol.GetArchiveList getarchiveList = new FurnitureProtocol.GetArchiveList();
            getarchiveList.mReq_location = getArchiveList.mReq_location;
            // If the server list request fails, nothing is deleted or added, and only the image
            // pass below runs.
            if (FurnitureProtocolImpl.requestArchiveList(getarchiveList)) {
                List<String> remoteDates = new ArrayList<String>();
                for (int i = 0; i < getarchiveList.mRes_list.length(); i++) {
                    String remoteDate = getarchiveList.mRes_list.getString(i);
                    remoteDates.add(remoteDate);
                }
                sortDates(remoteDates);

                List<String> offlineDates = new ArrayList<String>();
                List<String> onlineDates = new ArrayList<String>();
                for (String date : localDates) {
                    if (!remoteDates.contains(date)) {
                        offlineDates.add(date);
                    }
                }
                for (String date : remoteDates) {
                    if (!localDates.contains(date)) {
                        onlineDates.add(date);
                    }
                }

                // Firstly, delete offline archives
                if (offlineDates.size() > 0) {
                    for (String offlineDate : offlineDates) {
                        // The delete call takes only the date, while the image path also uses the
                        // location.
                        ArchiveDAO.deleteArchive(offlineDate);
                        String offlineImage = FurnitureFileManager.getArchiveImagePath(location, offlineDate);
                        FileUtils.deleteFile(offlineImage);
                    }
                    // Update local archive list
                    List<ArchiveTable> newLocalTables = ArchiveDAO.selectByLocation(location);
                    // mRes_list is refreshed here after the deletions, but the image pass below
                    // overwrites it again.
                    if (newLocalTables == null) {
                        newLocalTables = new ArrayList<ArchiveTable>();
                    }
                    List<FurnitureDataStruct.ArchiveStruct> newStructs = FurnitureUtils.convertArchiveTablesToStructs(newLocalTables);
                    getArchiveList.mRes_list = newStructs;
                }
                // Then add new archives
                if (onlineDates.size() > 0) {
                    JSONArray onlineDatesArr = new JSONArray();
                    for (String onlineDate : onlineDates) {
                        onlineDatesArr.put(onlineDate);
                    }
                    FurnitureProtocol.GetArchiveDetailList getArchiveDetailList = new FurnitureProtocol.GetArchiveDetailList();
                    getArchiveDetailList.mReq_location = location;
                    getArchiveDetailList.mReq_list = onlineDatesArr;
                    // New rows are tagged with this location. If the detail request fails, the new
                    // dates stay absent until a later call.
                    if (FurnitureProtocolImpl.requestArchiveDetailList(getArchiveDetailList)) {
                        List<ArchiveTable> archiveTables = FurnitureUtils.convertArchiveJsonArrToTables(
                                getArchiveDetailList.mRes_list, location);
                        for (ArchiveTable archive : archiveTables) {
                            ArchiveDAO.addArchive(archive);
                        }
                    }
                }
            }

            // Download archive image
            List<ArchiveTable> archiveTables = ArchiveDAO.selectByLocation(location);
            if (archiveTables == null) {
                archiveTables = new ArrayList<ArchiveTable>();
            }
            // Image paths are built from location and date. Each missing image is downloaded on
            // this thread, one request at a time, and the download result is not checked.
            for (ArchiveTable archiveTable : archiveTables) {
                String imagePath = FurnitureFileManager.getArchiveImagePath(location, archiveTable.getDate());
                if (!FileUtils.isFileExist(imagePath)) {
                    FurnitureProtocol.DownloadRequest downloadRequest = new FurnitureProtocol.DownloadRequest();
                    downloadRequest.mReq_url = archiveTable.getImageUrl();
                    downloadRequest.mReq_filePath = FurnitureFileManager.getArchiveImageDir();
                    downloadRequest.mReq_fileName = FurnitureFileManager.getArchiveImageName(location, archiveTable.getDate());
                    FurnitureProtocolImpl.downloadFile(downloadRequest);
                }
            }
            getArchiveList.mRes_list = FurnitureUtils.convertArchiveTablesToStructs(archiveTables);
        } catch (Exception e) {
            LogConfig.Assert(false);
            e.printStackTrace();
        }

        // Sent even after an exception. In that case mRes_list still holds whatever was assigned
        // before the failure.
        PresenterDispatcher.getInstance().respondTransaction(transaction);
    }

    /**
     * Sorts in place with a FurnitureNameComparator built with this service.
     */
    private void sortDates(List<String> list) {
        Collections.sort(list, new FurnitureNameComparator(this));
    }

    /**
     * Copies location, furniture array and image file path and name into the protocol object and
     * sends it. SUCCESS means the call worked; mRes_isSucc holds the server's answer and mRes_date
     * the archive's date. Nothing is written to the local table here; handleGetArchiveList adds
     * dates the server lists that are missing locally.
     */
    private void handleCreateArchive(JSONObject transaction) {
        try {
            CreateArchive createArchive = (CreateArchive) transaction.get("BaseEvent.OBJECT");
            FurnitureProtocol.CreateArchive protocol = new FurnitureProtocol.CreateArchive();
            protocol.mReq_location = createArchive.mReq_location;
            protocol.mReq_furnitureArr = createArchive.mReq_furnitureArr;
            protocol.mReq_filePath = createArchive.mReq_filePath;
            protocol.mReq_fileName = createArchive.mReq_fileName;
            if (FurnitureProtocolImpl.createArchive(protocol)) {
                createArchive.mRes_isSucc = protocol.mRes_isSucc;
                createArchive.mRes_date = protocol.mRes_date;
                createArchive.mStatus = Transaction.Status.SUCCESS;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        PresenterDispatcher.getInstance().respondTransaction(transaction);
    }

    /**
     * Same pattern as handleCreateArchive, with the archive to replace named by mReq_replaceDate.
     * The local row for that date is left as is until handleGetArchiveList finds it missing from
     * the server list.
     */
    private void handleReplaceArchive(JSONObject transaction) {
        try {
            ReplaceArchive replaceArchive = (ReplaceArchive) transaction.get("BaseEvent.OBJECT");
            FurnitureProtocol.ReplaceArchive protocol = new FurnitureProtocol.ReplaceArchive();
            protocol.mReq_location = replaceArchive.mReq_location;
            protocol.mReq_replaceDate = replaceArchive.mReq_replaceDate;
            protocol.mReq_furnitureArr = replaceArchive.mReq_furnitureArr;
            protocol.mReq_filePath = replaceArchive.mReq_filePath;
            protocol.mReq_fileName = replaceArchive.mReq_fileName;
            if (FurnitureProtocolImpl.replaceArchive(protocol)) {
                replaceArchive.mRes_isSucc = protocol.mRes_isSucc;
                replaceArchive.mRes_date = protocol.mRes_date;
                replaceArchive.mStatus = Transaction.Status.SUCCESS;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        PresenterDispatcher.getInstance().respondTransaction(transaction);
    }

    /**
     * Only asks the server to delete. The local row and image remain until handleGetArchiveList
     * sees the date missing from the server list and removes them.
     */
    private void handleDeleteArchive(JSONObject transaction) {
        try {
            DeleteArchive deleteArchive = (DeleteArchive) transaction.get("BaseEvent.OBJECT");
            FurnitureProtocol.DeleteArchive protocol = new FurnitureProtocol.DeleteArchive();
            protocol.mReq_location = deleteArchive.mReq_location;
            protocol.mReq_date = deleteArchive.mReq_date;
            if (FurnitureProtocolImpl.deleteArchive(protocol)) {
                deleteArchive.mRes_isSucc = protocol.mRes_isSucc;
                deleteArchive.mStatus = Transaction.Status.SUCCESS;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        PresenterDispatcher.getInstance().respondTransaction(transaction);
    }

    /**
     * Uses one fixed item key as a marker. If that row is absent, every table from
     * FurniturePlistLoader is inserted. Once the marker row exists, nothing is loaded again, even
     * if other default rows are missing.
     */
    private void ensureDefaultFurniture() {
        String furnitureKey = FurnitureFileManager.getFurnitureKey("Asyscaqi", "album");
        FurnitureTable table = FurnitureDAO.selectByKey(furnitureKey);
        if (table == null) {
            List<FurnitureTable> defaultTables = FurniturePlistLoader.loadFurnitureTables();
            for (FurnitureTable defaultTable : defaultTables) {
                FurnitureDAO.addFurniture(defaultTable);
            }
        }
    }

    /**
     * Result holder for the owned-items list that handleOwnItemList fills.
     */
    public static class GetOwnItemList extends FurnitureTransaction {
        public List<FurnitureDataStruct.FurnitureStruct> mRes_ownList;
    }

    public static class GetSaleItemsList extends FurnitureTransaction {
        public List<FurnitureDataStruct.FurnitureStruct> mRes_saleList;
    }

    /**
     * mRes_updateSourceNames maps download URL to source name, as built by collectUpdateSources,
     * and mRes_serMallVersion is the version the server reported.
     */
    public static class CheckUpdate extends FurnitureTransaction {
        public String mRes_serMallVersion;
        public ConcurrentHashMap<String, String> mRes_updateSourceNames = new ConcurrentHashMap<String, String>();
    }

    /**
     * mReq_sourceNames uses the same URL-to-source layout as a CheckUpdate result. mReq_totalSize
     * is the count that ends the run, mRes_curProgress counts finished files, and mRes_finished
     * turns true when finishUpdate answers.
     */
    public static class UpdateSource extends FurnitureTransaction {
        public String mReq_serMallVersion;
        public ConcurrentHashMap<String, String> mReq_sourceNames = new ConcurrentHashMap<String, String>();
        public int mReq_totalSize = 0;
        public int mRes_curProgress = 0;
        public boolean mRes_finished = false;
    }

    /**
     * mResult is the server's purchase outcome. The candy, diamond and cost fields are filled from
     * the server reply only when mResult is true.
     */
    public static class BuyFurnitureList extends FurnitureTransaction {
        public List<FurnitureDataStruct.FurnitureStruct> mReq_buyList;
        public boolean mResult;
        public int mRes_candy;
        public int mRes_diamond;
        public int mRes_costCandy;
        public int mRes_costDiamond;
    }

    /**
     * Setting mReq_isLoading suppresses the early response with local archives, so only the
     * reconciled list is sent.
     */
    public static class GetArchiveList extends FurnitureTransaction {
        public String mReq_location;
        public boolean mReq_isLoading = false;
        public List<FurnitureDataStruct.ArchiveStruct> mRes_list;
    }

    /**
     * Request fields are copied one to one into the protocol request; mRes_date is the date the
     * server gave the new archive.
     */
    public static class CreateArchive extends FurnitureTransaction {
        public String mReq_location;
        public String mReq_fileName;
        public String mReq_filePath;
        public JSONArray mReq_furnitureArr;

        public boolean mRes_isSucc;
        public String mRes_date;
    }

    public static class ReplaceArchive extends FurnitureTransaction {
        public String mReq_location;
        public String mReq_replaceDate;
        public String mReq_fileName;
        public String mReq_filePath;
        public JSONArray mReq_furnitureArr;

        public boolean mRes_isSucc;
        public String mRes_date;
    }

    /**
     * mReq_date picks the archive to delete within mReq_location.
     */
    public static class DeleteArchive extends FurnitureTransaction {
        public String mReq_location;
        public String mReq_date;

        public boolean mRes_isSucc;
    }

    /**
     * Events built here carry this service's name in their JSON.
     */
    private static class FurnitureEvent extends PiggyEvent {
        @Override
        public JSONObject toJSONObject() {
            return PiggyEvent.buildJSONObject(CLASS_NAME, this);
        }
    }

    /**
     * Base for every request class above, so each request serializes under this service's name.
     */
    private static class FurnitureTransaction extends Transaction {
        @Override
        public JSONObject toJSONObject(String serviceName) {
            return Transaction.buildJSONObject(CLASS_NAME, serviceName, this);
        }
    }

}
