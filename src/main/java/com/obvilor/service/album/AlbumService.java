/*
 * Handles album requests that arrive as JSON objects. "BaseEvent.ID" names a transaction class and
 * "BaseEvent.OBJECT" holds the transaction instance. Some requests are handed to a task on a 100
 * ms Timer or queued on HttpManager's ALBUM connection type; add, delete and capacity requests are
 * handled at once on the caller's thread. Handlers fill result fields, set the status to SUCCESS
 * and return the same JSON through PresenterDispatcher.respondTransaction. Local state lives in
 * AlbumDAO rows marked "Normal", "Adding" or "Removing": adds and deletes change the rows and
 * answer first, then queue network tasks. Listing and checking the server also queue tasks again
 * for every pending Adding and Removing row.
 */
package com.obvilor.service.album;

import android.text.TextUtils;

import com.obvilor.config.LogConfig;
import com.obvilor.dispatcher.PresenterDispatcher;
import com.obvilor.model.album.AlbumDAO;
import com.obvilor.model.album.AlbumTable;
import com.obvilor.network.HttpManager;
import com.obvilor.service.PiggyEvent;
import com.obvilor.service.PiggyService;
import com.obvilor.service.Transaction;
import com.obvilor.storage.FileManager;
import com.obvilor.utils.fileUtils.FileUtils;

import java.io.File;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

public class AlbumService implements PiggyService {

    /**
     * Tag used by AlbumEvent and AlbumTransaction when they build their JSON, so every nested
     * event and transaction is labelled with this service's name.
     */
    private static final String logTag = AlbumService.class.getCanonicalName();

    /**
     * 保存到本地相册 <br/>
     *
     */
    public static class AddImageAndSyncToNetwork extends AlbumTransaction {
        /**
         * File names to add; a null or empty list makes handleAddImageAndSync return without
         * responding.
         */
        public List<String> mRequest_Files;

    }

    /**
     * 删除本地相册一张图片 <br/>
     *
     */
    public static class DeleteImageAndSyncToNetwork extends AlbumTransaction {
        public String mFileName;
        /**
         * Set to true as soon as the row is marked Removing, before any server call.
         */
        public boolean mDeleteSuccess = false;

    }

    /**
     * 设置主页图片 <br/>
     *
     */
    public static class SetHomeImage extends AlbumTransaction {

        /**
         * A null name makes handleSetHomeImage respond without setting SUCCESS.
         */
        public String mFileName;
        public boolean mSetSuccess = false;

    }

    /**
     * 上传相册照片成功 <br/>
     *
     */
    public static class UploadAlbumPicSuccEvent extends AlbumEvent {
        public String mFileName;
    }

    /**
     * 从服务器同步到本地成功下载了一张照片 <br/>
     *
     */
    public static class DownloadedNewImageWhenSyncNetworkToLocal extends AlbumEvent {
        /**
         * The formatted name (FileManager.formatImageName) under which the file was saved and
         * recorded.
         */
        public String mFileName;
    }

    public static class SyncNetworkToLocal extends AlbumTransaction {
        /**
         * When false, missing files are only counted in mRes_needDownloadPicNum, not downloaded.
         */
        public boolean mReq_isNeedDownPic = true;
        /**
         * Any count above zero stops the server's last modify time from being saved as the new
         * sequence id.
         */
        public int mRes_needDownloadPicNum = 0;
        /**
         * False when any URL lookup or download failed, even though the status still becomes
         * SUCCESS.
         */
        public boolean mSyncSuccess = false;
    }

    public static class NetworkHasNewImage extends AlbumTransaction {
        /**
         * Result of comparing the server's last modify sequence id with the stored one through
         * AlbumSequenceId.isNewestSequenceId.
         */
        public boolean mNetworkHasNewImage = false;
    }

    public static class NetworkHasNewAddingOrModifying extends AlbumTransaction {
        /**
         * True when the server list holds a name that AlbumDAO knows in neither its formatted nor
         * its unformatted form.
         */
        public boolean mNetworkHasNew = false;
    }



    public static class GetLocalImageList extends AlbumTransaction {
        /**
         * Names of Normal rows followed by Adding rows; Removing rows are left out.
         */
        public List<String> mFiles;
    }

    public static class ReceiveAlbumHomeImage extends AlbumEvent {
        public String mFileName;
    }


    public static class GetCapacity extends AlbumTransaction {
        /**
         * First filled from the stored capacity (150 when unset); the same object is then passed
         * to the network capacity task.
         */
        public int mResult_capacity;
    }

    /**
     * Picks a handler by comparing the ID with each transaction class's canonical name. An unknown
     * ID matches no branch and gets no response. Exceptions are printed and asserted, and the
     * method returns 0 in every case.
     */
    @Override
    public int processUsrTransaction(JSONObject request) {
        try {
            String eventName = null;
            try {
                eventName = request.getString("BaseEvent.ID");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            LogConfig.Assert(eventName != null);

            if (eventName.equals(GetLocalImageList.class.getCanonicalName())) {
                // A new Timer, and so a new timer thread, is created for each list request.
                new Timer().schedule(new AlbumDelayedTask(this, request), 100);

            } else if (eventName.equals(NetworkHasNewAddingOrModifying.class.getCanonicalName())) {
                // The network-bound checks and the sync are queued on the ALBUM connection type,
                // so their HTTP calls do not run on the caller's thread.
                HttpManager.getInstance().putTransaction(new AlbumSyncRunnable(this, request), HttpManager.HttpConnTypes.ALBUM);
            } else if (eventName.equals(NetworkHasNewImage.class.getCanonicalName())) {
                HttpManager.getInstance().putTransaction(new AlbumRequestRunnable(this, request), HttpManager.HttpConnTypes.ALBUM);
            } else if (eventName.equals(SyncNetworkToLocal.class.getCanonicalName())) {
                HttpManager.getInstance().putTransaction(new AlbumResponseRunnable(this, request), HttpManager.HttpConnTypes.ALBUM);
            } else if (eventName.equals(AddImageAndSyncToNetwork.class.getCanonicalName())) {
                // Add, delete and capacity requests update or read local storage here first and
                // queue their network work themselves.
                handleAddImageAndSync(request);
            } else if (eventName.equals(DeleteImageAndSyncToNetwork.class.getCanonicalName())) {
                handleDeleteImageAndSync(request);
            } else if (eventName.equals(SetHomeImage.class.getCanonicalName())) {
                HttpManager.getInstance().putTransaction(new AlbumNotifyRunnable(this, request), HttpManager.HttpConnTypes.ALBUM);
            } else if (eventName.equals(GetCapacity.class.getCanonicalName())) {
                handleGetCapacity(request);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogConfig.Assert(false);
        }

        return 0;
    }

    @Override
    public int processServicePushEvent(JSONObject event) {
        // Server pushes are forwarded to the dispatcher unchanged.
        PresenterDispatcher.getInstance().serverPushEvent(event);
        return 0;
    }

    /** [begin] for GetLocalImageList **/
    final void fillLocalImageList(JSONObject request) {
        try {
            GetLocalImageList req = (GetLocalImageList) request.get("BaseEvent.OBJECT");
            // The incoming status must still be FAIL, that is, not yet answered.
            LogConfig.Assert(req.mStatus == Transaction.Status.FAIL);
            req.mFiles = new LinkedList<>();
            List<AlbumTable> normalImages = AlbumDAO.getListByState("Normal");
            List<AlbumTable> imageAdding = AlbumDAO.getListByState("Adding");

            // Either DAO list may be null. When the Normal list is null, the Adding list is used
            // as it is; otherwise Adding rows are appended to the Normal list.
            if (normalImages != null) {
                if (imageAdding != null) {
                    normalImages.addAll(imageAdding);
                }
            } else {
                normalImages = imageAdding;
            }

            if (normalImages != null && normalImages.size() > 0) {
                for (AlbumTable albumTable : normalImages) {
                    req.mFiles.add(albumTable.getFileName());
                }
            }

            req.mStatus = Transaction.Status.SUCCESS;
        } catch (JSONException e) {
            e.printStackTrace();
            LogConfig.Assert(false);
        } catch (Exception e) {
            e.printStackTrace();
            LogConfig.Assert(false);
        }

        // The response is sent even after an exception; in that case the status was not set to
        // SUCCESS.
        PresenterDispatcher.getInstance().respondTransaction(request);

        // Pending deletes are queued before pending uploads.
        syncRemovingImage();
        syncAddingImage();
    }
    /** [end] for GetLocalImageList **/


    /** [begin] for NetworkHasNewAddingOrModifying **/
    final void handleNetworkHasNew(JSONObject request) {
        try {
            NetworkHasNewAddingOrModifying req = (NetworkHasNewAddingOrModifying) request.get("BaseEvent.OBJECT");
            AlbumMessages.GetListMessage msg = new AlbumMessages.GetListMessage();
            boolean r = AlbumProtocolImpl.queryAlbumList(msg);
            if (r) {
                req.mNetworkHasNew = hasUnknownFile(msg.mFiles);
                req.mStatus = Transaction.Status.SUCCESS;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            LogConfig.Assert(false);
        }
        PresenterDispatcher.getInstance().respondTransaction(request);

        syncRemovingImage();
        syncAddingImage();
    }

    /**
     * Both name forms are checked because a row may hold either. For example, a server name is
     * known if either formatImageName(name) or unFormatImageName(name) is in AlbumDAO. A null
     * array yields false, and the loop stops at the first unknown name.
     */
    private boolean hasUnknownFile(String[] files) {
        if (files == null) {
            return false;
        }

        int size = files.length;
        for (int i = 0; i < size; ++i) {
            if (!AlbumDAO.contains(FileManager.getInstance().formatImageName(files[i])) && !AlbumDAO.contains(FileManager.getInstance().unFormatImageName(files[i]))) {
                return true;
            }
        }
        return false;
    }

    /** [end] for NetworkHasNewAddingOrModifying **/

    /** [begin] for NetworkHasNewImage **/
    final void handleNetworkHasNewImage(JSONObject request) {
        try {
            NetworkHasNewImage req = (NetworkHasNewImage) request.get("BaseEvent.OBJECT");
            AlbumMessages.GetLastModifyTimeMessage msg = new AlbumMessages.GetLastModifyTimeMessage();
            // A failed query answers at once without setting SUCCESS, and the stored sequence id
            // is left untouched.
            boolean r = AlbumProtocolImpl.queryLastModifyTime(msg);
            if (!r) {
                PresenterDispatcher.getInstance().respondTransaction(request);
                return;
            }
            boolean isNewer = new AlbumSequenceId().isNewestSequenceId(msg.mLastModifySequenceId);
            req.mNetworkHasNewImage = isNewer;
            req.mStatus = Transaction.Status.SUCCESS;
        } catch (JSONException e) {
            e.printStackTrace();
            LogConfig.Assert(false);
        }
        PresenterDispatcher.getInstance().respondTransaction(request);
    }

    /** [end] for NetworkHasNewImage **/

    /** [begin] for SyncNetworkToLocal **/
    final void handleSyncNetworkToLocal(JSONObject request) {
        try {
            SyncNetworkToLocal req = (SyncNetworkToLocal) request.get("BaseEvent.OBJECT");
            LogConfig.Assert(req.mStatus == Transaction.Status.FAIL);
            LogConfig.Assert(!req.mSyncSuccess);
            AlbumMessages.GetListMessage msg = new AlbumMessages.GetListMessage();
            boolean r = AlbumProtocolImpl.queryAlbumList(msg);
            if (!r) {
                PresenterDispatcher.getInstance().respondTransaction(request);
                return;
            }
            /*** 添加本地没有的图片到数据库中 ***/
            boolean isSuccess = true;
            int size = msg.mFiles.length;
            for (int i = 0; i < size; ++i) {
                String fileName = msg.mFiles[i];
                // From here on the formatted name is used for the disk path, the DAO row and the
                // pushed event.
                fileName = FileManager.getInstance().formatImageName(fileName);
                // 如果文件不存在, 从服务器上下载
                if (!(new File(FileManager.getInstance().getAlbumDirectory() + File.separator + fileName).exists())) {

                    // In counting mode a missing file is only counted, so mRes_needDownloadPicNum
                    // reports how many downloads a full sync would need.
                    if (!req.mReq_isNeedDownPic) {
                        req.mRes_needDownloadPicNum++;
                        continue;
                    }

                    AlbumMessages.GetPhotoMessage getPhotoMessage = new AlbumMessages.GetPhotoMessage();
                    // The URL lookup uses the raw server name, while the download is saved under
                    // the formatted name.
                    getPhotoMessage.mFileName = msg.mFiles[i];
                    boolean r1 = AlbumProtocolImpl.getPhotoUrl(getPhotoMessage);
                    // A failed lookup marks the sync unsuccessful but lets the remaining files
                    // continue.
                    if (!r1) {
                        isSuccess = false;
                        continue;
                    }

                    AlbumMessages.PhotoInfo photoInfo = new AlbumMessages.PhotoInfo();
                    photoInfo.mUrl = getPhotoMessage.mUrl;
                    photoInfo.mDirectory = FileManager.getInstance().getAlbumDirectory();
                    photoInfo.mFileName = fileName;
                    r1 = AlbumProtocolImpl.downloadPhoto(photoInfo);
                    if (r1) {
                        // The row is added only when absent, so a repeated sync creates no
                        // duplicate rows; the event is pushed either way.
                        if (!AlbumDAO.contains(fileName)) {
                            AlbumDAO.addImage(fileName, "Normal");
                        }

                        DownloadedNewImageWhenSyncNetworkToLocal event = new DownloadedNewImageWhenSyncNetworkToLocal();
                        event.mFileName = fileName;
                        PresenterDispatcher.getInstance().serverPushEvent(event.toJSONObject());

                        LogConfig.i("下载到了一张相册图片");
                    } else {
                        isSuccess = false;
                    }
                } else {
                    // The file is already on disk but has no row: it is recorded as Normal and
                    // announced. Files with both a file and a row are skipped silently.
                    if (!AlbumDAO.contains(fileName)) {
                        AlbumDAO.addImage(fileName, "Normal");

                        DownloadedNewImageWhenSyncNetworkToLocal event = new DownloadedNewImageWhenSyncNetworkToLocal();
                        event.mFileName = fileName;
                        PresenterDispatcher.getInstance().serverPushEvent(event.toJSONObject());

                        LogConfig.i("添加了一张本地图片到数据库");
                    }
                }
            }

            /*** 删除本地图片 ***/
            // 发现本地数据库有，远程相册中没有的图片，就删除
            List<AlbumTable> removingList = AlbumDAO.getList();
            // Adding rows have not reached the server yet, so they are kept even though the server
            // list lacks them.
            List<AlbumTable> addingList = AlbumDAO.getListByState("Adding");
            // A row survives if its name equals a formatted server name or an Adding row's name.
            // For example, with rows a, b (Adding) and c and server list [a], only c's row and
            // files are deleted.
            if (removingList != null) {
                int removingListSize = removingList.size();
                for (int i = 0; i < removingListSize; ++i) {
                    boolean hasFindNativeTable = false;
                    for (int j = 0; j < msg.mFiles.length; ++j) {
                        String albumFileName = FileManager.getInstance().formatImageName(msg.mFiles[j]);
                        if (TextUtils.equals(albumFileName, removingList.get(i).getFileName())) {
                            hasFindNativeTable = true;
                            break;
                        }
                    }
                    if (!hasFindNativeTable && addingList != null) {
                        for (AlbumTable adding : addingList) {
                            if (TextUtils.equals(adding.getFileName(), removingList.get(i).getFileName())) {
                                hasFindNativeTable = true;
                                break;
                            }
                        }
                    }
                    if (!hasFindNativeTable) {
                        AlbumDAO.deleteImage(removingList.get(i).getFileName());

                        // The file may exist under either name form, so both paths are deleted.
                        FileUtils.deleteFile(FileManager.getInstance().getAlbumDirectoryPath() + File.separator
                                + FileManager.getInstance().formatImageName(removingList.get(i).getFileName()));
                        FileUtils.deleteFile(FileManager.getInstance().getAlbumDirectoryPath() + File.separator
                                + FileManager.getInstance().unFormatImageName(removingList.get(i).getFileName()));
                    }
                }
            }

            // The sequence id advances only after a complete sync. A failed download or a skipped
            // file (counting mode) leaves it unchanged, so a later check can still see the server
            // as newer.
            if (isSuccess && req.mRes_needDownloadPicNum == 0) {
                AlbumSequenceId sequenceId = new AlbumSequenceId();
                sequenceId.setSequenceId(String.valueOf(msg.mRes_lastModifyTime));
            }

            // The status is SUCCESS even when downloads failed; callers read mSyncSuccess for the
            // outcome.
            req.mSyncSuccess = isSuccess;
            req.mStatus = Transaction.Status.SUCCESS;
        } catch (JSONException e) {
            e.printStackTrace();
            LogConfig.Assert(false);
        }
        PresenterDispatcher.getInstance().respondTransaction(request);
    }

    /** [end] for SyncNetworkToLocal **/

    /** [begin] for AddImageAndSyncToNetwork **/
    private void handleAddImageAndSync(JSONObject request) {
        try {
            AddImageAndSyncToNetwork req = (AddImageAndSyncToNetwork) request.get("BaseEvent.OBJECT");
            List<String> requestFiles = req.mRequest_Files;
            if (requestFiles == null || requestFiles.size() <= 0) {
                return;
            }

            int size = requestFiles.size();
            for (int i = 0; i < size; ++i) {
                AlbumDAO.addImage(requestFiles.get(i), "Adding");
            }
            req.mStatus = Transaction.Status.SUCCESS;
            PresenterDispatcher.getInstance().respondTransaction(request);

            for (int i = 0; i < size; ++i) {
                uploadAddingImage(requestFiles.get(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
            LogConfig.Assert(false);
        }
    }

    /**
     * Queues one upload task per call; syncAddingImage also comes here for each pending Adding
     * row.
     */
    private void uploadAddingImage(String fileName) {

        UploadAlbumPicTask task = new UploadAlbumPicTask(this, fileName);
        HttpManager.getInstance().putTransaction(task, HttpManager.HttpConnTypes.ALBUM);
    }

    /**
     * Queues one delete task per call; syncRemovingImage comes here for each Removing row.
     */
    private void deleteRemovingImage(String fileName) {
        DeleteAlbumPicTask task = new DeleteAlbumPicTask(this, fileName);
        HttpManager.getInstance().putTransaction(task, HttpManager.HttpConnTypes.ALBUM);
    }

    /** [end] for AddImageAndSyncToNetwork **/

    /** [begin] for DeleteImageAndSyncToNetwork **/
    private void handleDeleteImageAndSync(JSONObject request) {
        try {
            DeleteImageAndSyncToNetwork req = (DeleteImageAndSyncToNetwork) request.get("BaseEvent.OBJECT");
            AlbumDAO.changeImageServerState(req.mFileName, "Removing");
            req.mStatus = Transaction.Status.SUCCESS;
            req.mDeleteSuccess = true;
            PresenterDispatcher.getInstance().respondTransaction(request);
            syncDeleteToNetwork(request);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 对应服务器上删除
    private void syncDeleteToNetwork(JSONObject request) {
        DeleteImageSyncTask task = new DeleteImageSyncTask(this, request);
        HttpManager.getInstance().putTransaction(task, HttpManager.HttpConnTypes.ALBUM);
    }

    /** [end] for DeleteImageAndSyncToNetwork **/

    /** [begin] for SetHomeImage **/
    final void handleSetHomeImage(JSONObject request) {
        try {
            SetHomeImage req = (SetHomeImage) request.get("BaseEvent.OBJECT");

            if (req.mFileName == null) {
                PresenterDispatcher.getInstance().respondTransaction(request);
                return;
            }
            String fileName = req.mFileName;
            String fileNameUnformat = FileManager.getInstance().unFormatImageName(fileName);
            AlbumMessages.SetIndexPageMessage msg = new AlbumMessages.SetIndexPageMessage();
            msg.mFileName = fileName;
            boolean r = AlbumProtocolImpl.setIndexPage(msg) && msg.mResult == true;
            if (!r) {
                msg.mFileName = fileNameUnformat;
                r = AlbumProtocolImpl.setIndexPage(msg);
            }
            if (!r) {
                PresenterDispatcher.getInstance().respondTransaction(request);
                return;
            }

            req.mSetSuccess = msg.mResult;
            req.mStatus = Transaction.Status.SUCCESS;
        } catch (JSONException e) {
            e.printStackTrace();
            LogConfig.Assert(false);
        }
        PresenterDispatcher.getInstance().respondTransaction(request);
    }

    /** [end] for SetHomeImage **/

    public void syncRemovingImage() {
        List<AlbumTable> imageRemovingList = AlbumDAO.getListByState("Removing");
        if (imageRemovingList == null) {
            return;
        }

        for (AlbumTable album : imageRemovingList) {
            deleteRemovingImage(album.getFileName());
        }
    }

    /**
     * Queues one upload task per Adding row; a null list queues nothing.
     */
    public void syncAddingImage() {
        List<AlbumTable> imageAddingList = AlbumDAO.getListByState("Adding");

        if (imageAddingList == null) {
            return;
        }

        for (AlbumTable album : imageAddingList) {
            uploadAddingImage(album.getFileName());
        }
    }

    /**
     * Answers at once from the stored capacity, then queues GetAlbumCapacityTask with the same
     * transaction and request objects. Unlike the other album tasks, it uses the putTransaction
     * overload without a connection type.
     */
    private void handleGetCapacity(JSONObject request) {
        try {
            GetCapacity req = (GetCapacity) request.get("BaseEvent.OBJECT");
            AlbumSequenceId sequenceId = new AlbumSequenceId();
            int capacity = sequenceId.getCapacity();
            req.mResult_capacity = capacity;
            req.mStatus = Transaction.Status.SUCCESS;
            PresenterDispatcher.getInstance().respondTransaction(request);
            requestCapacityFromNetwork(request);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
            LogConfig.Assert(false);
        }
    }

    private void requestCapacityFromNetwork(JSONObject request) {
        try {
            GetCapacity req = (GetCapacity) request.get("BaseEvent.OBJECT");
            HttpManager.getInstance().putTransaction(new GetAlbumCapacityTask(this, req, request));

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
            LogConfig.Assert(false);
        }
    }

    /**
     * Builds an event's JSON through PiggyEvent.buildJSONObject, tagged with logTag.
     */
    private static class AlbumEvent extends PiggyEvent {
        @Override
        public JSONObject toJSONObject() {
            return PiggyEvent.buildJSONObject(logTag, this);
        }
    }

    /**
     * Base for album transactions; its JSON carries logTag and the given session id through
     * Transaction.buildJSONObject.
     */
    private static class AlbumTransaction extends Transaction {

        @Override
        public JSONObject toJSONObject(String sessionId) {
            return Transaction.buildJSONObject(logTag, sessionId, this);
        }

    }

}
