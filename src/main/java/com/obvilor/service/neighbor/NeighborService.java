/*
 * Routes neighbor-related transactions to handler methods, talks to the server through
 * NeighborProtocolImpl, and answers through PresenterDispatcher. processUsrTransaction matches the
 * "BaseEvent.ID" string against the canonical names of the nested transaction classes. Each
 * handler then takes the transaction object from "BaseEvent.OBJECT", fills its result fields and
 * sends the same JSONObject back with respondTransaction. Several handlers answer twice: first
 * from the local cache (NeighborDAO, HomeMomentDAO, NeighborPreference), then again once the
 * server reply has been merged into that cache. Server sync state lives in NeighborPreference as
 * last-modify times, a moment date mark and the list of inviter cids, and NetRefreshEvent pushes
 * bracket some of the network calls.
 */
package com.obvilor.service.neighbor;

import android.text.TextUtils;

import com.obvilor.config.LogConfig;
import com.obvilor.dispatcher.PresenterDispatcher;
import com.obvilor.model.neighbor.HomeMomentDAO;
import com.obvilor.model.neighbor.HomeMomentTable;
import com.obvilor.model.neighbor.NeighborDAO;
import com.obvilor.model.neighbor.NeighborTable;
import com.obvilor.network.HttpManager;
import com.obvilor.service.PiggyEvent;
import com.obvilor.service.PiggyService;
import com.obvilor.service.Transaction;
import com.obvilor.service.neighbor.NeighborDataStruct.NeighborCidData;
import com.obvilor.service.neighbor.NeighborDataStruct.NeighborDressData;
import com.obvilor.service.neighbor.NeighborDataStruct.NeighborHomeMomentDataStruct;
import com.obvilor.service.neighbor.NeighborDataStruct.NeighborInfoDataStruct;
import com.obvilor.service.neighbor.NeighborDataStruct.VisitInfoData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds no instance fields, so every handler's state lives in the DAOs and NeighborPreference, and
 * calls share nothing else.
 */
public class NeighborService implements PiggyService {
    /**
     * Used as the identifier for both push events and transactions built by the nested base
     * classes, so every event this service emits carries its class name.
     */
    private static final String TAG = NeighborService.class.getCanonicalName();

    /**
     * Compares the ID only against the canonical names of the nested classes; an ID that matches
     * none of them falls through with no answer. The method returns 0 in every case, including
     * after an exception, so callers cannot tell from the return value whether the event was
     * handled.
     */
    @Override
    public int processUsrTransaction(JSONObject jsonObject) {
        try {
            // getString throws JSONException when the key is missing; the catch below takes it,
            // and nothing is dispatched.
            String type = jsonObject.getString("BaseEvent.ID");

            if (type.equals(NeighborService.NeighborGetList.class.getCanonicalName())) {
                handleGetNeighborList(jsonObject);
            } else if (type.equals(NeighborService.NeighborSort.class.getCanonicalName())) {
                handleSortNeighbors(jsonObject);
            } else if (type.equals(NeighborService.NeighborGetInviteList.class.getCanonicalName())) {
                handleGetInviteList(jsonObject);
            } else if (type.equals(NeighborService.NeighborSearch.class.getCanonicalName())) {
                handleSearchNeighbor(jsonObject);
            } else if (type.equals(NeighborService.NeighborInvite.class.getCanonicalName())) {
                handleInviteNeighbor(jsonObject);
            } else if (type.equals(NeighborService.NeighborAcceptInvite.class.getCanonicalName())) {
                handleAcceptInvite(jsonObject);
            } else if (type.equals(NeighborService.NeighborIgnoreInvite.class.getCanonicalName())) {
                handleIgnoreInvite(jsonObject);
            } else if (type.equals(NeighborService.NeighborDeleteNeighbor.class.getCanonicalName())) {
                handleDeleteNeighbor(jsonObject);
            } else if (type.equals(NeighborService.NeighborSupportHome.class.getCanonicalName())) {
                handleSupportHome(jsonObject);
            } else if (type.equals(NeighborService.NeighborGetHomeMomentList.class.getCanonicalName())) {
                handleGetHomeMomentList(jsonObject);
            } else if (type.equals(NeighborService.NeighborDeleteHomeMoment.class.getCanonicalName())) {
                handleDeleteHomeMoment(jsonObject);
            } else if (type.equals(NeighborService.NeighborGetVisitInfo.class.getCanonicalName())) {
                handleGetVisitInfo(jsonObject);
            } else if (type.equals(NeighborService.NeighborRandomVisitInfo.class.getCanonicalName())) {
                handleGetRandomVisitInfo(jsonObject);
            } else if (type.equals(NeighborService.NeighborGetDressInfo.class.getCanonicalName())) {
                // Dress info is not handled inline; the runnable goes onto HttpManager's
                // transaction queue, so this call returns before any answer is sent.
                HttpManager.getInstance().putTransaction(new NeighborQRunnable(this, jsonObject));
            } else if (type.equals(NeighborService.GetUserHomeCardInfo.class.getCanonicalName())) {
                handleGetUserHomeCardInfo(jsonObject);
            } else if (type.equals(NeighborService.GetUserHomeCardInfoById.class.getCanonicalName())) {
                handleGetUserHomeCardInfoById(jsonObject);
            } else if (type.equals(NeighborService.RefreshHomeCardInfo.class.getCanonicalName())) {
                handleRefreshHomeCardInfo(jsonObject);
            } else if (type.equals(NeighborService.NeighborCheckNewNeighbor.class.getCanonicalName())) {
                // New-neighbor checks are also queued as a runnable rather than handled on the
                // calling thread.
                HttpManager.getInstance().putTransaction(new NeighborRRunnable(this, jsonObject));
            } else if (type.equals(NeighborService.NeighborCheckNewInvite.class.getCanonicalName())) {
                handleCheckNewInvite(jsonObject);
            } else if (type.equals(NeighborService.NeighborCheckNewMoment.class.getCanonicalName())) {
                handleCheckNewMoment(jsonObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Asserts false after printing the stack trace, so any exception in dispatch is
            // flagged through LogConfig as well as logged.
            LogConfig.Assert(false);
        }
        return 0;
    }

    @Override
    public int processServicePushEvent(JSONObject jsonObject) {
        // Server push events are not handled by this service; the method returns 0 without reading
        // the object.
        return 0;
    }

    /**
     * Answers first with the cached neighbor list so the screen fills at once, then refreshes the
     * cached profiles, and only when the server's list modify time differs from the stored one
     * does it rebuild the list and answer a second time.
     */
    private void handleGetNeighborList(JSONObject jsonObject) {
        try {
            // The handler writes its results into this same object, and respondTransaction sends
            // back the enclosing jsonObject, so the presenter reads the filled fields from the
            // object it supplied.
            NeighborGetList response = (NeighborGetList) jsonObject.get("BaseEvent.OBJECT");

            // 优先从本地数据库中拉取邻居显示
            List<NeighborTable> oNeighborList = NeighborDAO.selectAllNeighbor();
            List<NeighborInfoDataStruct> oInfoList = NeighborUtils.toInfoDataList(oNeighborList);
            // Set before any network call; with an empty table the first answer is an empty or
            // null list, still marked SUCCESS.
            response.mRes_list = oInfoList;
            response.mStatus = Transaction.Status.SUCCESS;
            PresenterDispatcher.getInstance().respondTransaction(jsonObject);

            // 拉取本地邻居的最新信息
            if (oNeighborList != null && oNeighborList.size() > 0) {
                // Collects each cid once. For cached rows with cids "7", "7" and "9" the list
                // becomes [7, 9]. A non-numeric cid throws NumberFormatException, which skips the
                // rest of the method through the catch below.
                List<Long> pullIdList = new ArrayList<Long>();
                for (NeighborTable item : oNeighborList) {
                    if (!pullIdList.contains(Long.parseLong(item.getCid()))) {
                        pullIdList.add(Long.parseLong(item.getCid()));
                    }
                }
                // fetchNeighborInfo merges through mergeNeighbor, so profile fields are refreshed
                // while each row keeps its local seq and neighbor flag.
                fetchNeighborInfo(pullIdList);
            }

            // 如果服务器邻居列表有变化，则从服务器刷新邻居列表
            NeighborProtocol.NeighborListProtocol protocol = new NeighborProtocol.NeighborListProtocol();
            // Sends the stored modify time so its value can be compared with the one the server
            // returns.
            protocol.mReq_lastModifyTime = NeighborPreference.getNeighborListLastModifyTime();
            if (NeighborProtocolImpl.getNeighborList(protocol)) {
                // Equal times mean the list is unchanged: there is no refresh event, no second
                // answer and no database write.
                if (protocol.mReq_lastModifyTime != protocol.mRes_lastModifyTime) {
                    // 显示刷新状态
                    postNetRefresh(true);

                    // 解析邻居列表
                    List<NeighborCidData> nCidList = NeighborUtils.parseCidDataList(protocol.mRes_list);
                    // 拉取邻居信息
                    JSONArray nArray = new JSONArray();
                    // Builds the request body as an array of {"cid": value} objects, one per cid
                    // in the server's list, in server order.
                    for (NeighborCidData item : nCidList) {
                        JSONObject nObject = new JSONObject();
                        nObject.put("cid", item.mCid);
                        nArray.put(nObject);
                    }
                    NeighborProtocol.NeighborInfoListProtocol infoListProtocol = new NeighborProtocol.NeighborInfoListProtocol();
                    infoListProtocol.mReq_list = nArray;
                    if (NeighborProtocolImpl.getNeighborInfoList(infoListProtocol)) {
                        // Parsed with true here, while fetchNeighborInfo passes false for the same
                        // reply type.
                        List<NeighborTable> nInfoList = NeighborUtils.parseNeighborTables(infoListProtocol.mRes_list, true);

                        // 清除所有邻居标志
                        clearNeighborFlags();
                        // 加入或更新邻居数据库
                        for (NeighborTable item : nInfoList) {
                            // Takes the order position from the server's list; a cid the list
                            // lacks gets the default seq of 1.
                            item.setSeq(findNeighborSeq(Long.valueOf(item.getCid()), nCidList));
                            // saveNeighbor replaces the whole row. Because clearNeighborFlags ran
                            // first, a cached neighbor missing from this reply keeps its row but
                            // stays flagged false.
                            saveNeighbor(item);
                        }

                        // 通知显示
                        List<NeighborInfoDataStruct> nList = NeighborUtils.toInfoDataList(NeighborDAO.selectAllNeighbor());
                        response.mRes_list = nList;
                        response.mStatus = Transaction.Status.SUCCESS;
                        // The second answer reuses the same transaction with a freshly read list;
                        // the modify time after it is stored only on this path, so a failed info
                        // call leaves the old time and the next request retries the sync.
                        PresenterDispatcher.getInstance().respondTransaction(jsonObject);

                        // 记录邻居列表刷新时间
                        NeighborPreference.setNeighborListLastModifyTime(protocol.mRes_lastModifyTime);
                    }

                    // 取消刷新状态
                    postNetRefresh(false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogConfig.Assert(false);
        }
    }

    /**
     * Updates every cached row one at a time to isNeighbor false; with a null or empty table it
     * does nothing.
     */
    private void clearNeighborFlags() {
        List<NeighborTable> list = NeighborDAO.selectAllNeighbor();
        if (list != null && list.size() > 0) {
            for (NeighborTable neighbor : list) {
                neighbor.setIsNeighbor(false);
                NeighborDAO.updateNeighbor(neighbor);
            }
        }
    }

    /**
     * Upsert keyed by cid: inserts when no row exists, otherwise overwrites every field with the
     * new values, seq and neighbor flag included.
     */
    private void saveNeighbor(NeighborTable neighbor) {
        NeighborTable o = NeighborDAO.selectNeighbor(neighbor.getCid());
        if (o == null) {
            NeighborDAO.addNeighbor(neighbor);
        } else {
            NeighborDAO.updateNeighbor(neighbor);
        }
    }

    /**
     * Unlike saveNeighbor, keeps the cached seq and neighbor flag on update, so a profile refresh
     * of any user, such as a moment author, does not change list order or neighbor status; those
     * are set only by the list sync.
     */
    private void mergeNeighbor(NeighborTable neighbor) {
        NeighborTable o = NeighborDAO.selectNeighbor(neighbor.getCid());
        if (o == null) {
            NeighborDAO.addNeighbor(neighbor);
        } else {
            neighbor.setSeq(o.getSeq());
            neighbor.setIsNeighbor(o.isNeighbor());
            NeighborDAO.updateNeighbor(neighbor);
        }
    }

    /**
     * Linear scan over the server's cid list. With entries (cid 5, seq 2) and (cid 8, seq 1), cid
     * 8 returns 1, and cid 9, being absent, also returns the default 1.
     */
    private int findNeighborSeq(long cid, List<NeighborCidData> nCidList) {
        for (NeighborCidData data : nCidList) {
            if (cid == data.mCid) {
                return data.mSeq;
            }
        }
        return 1;
    }

    /**
     * Sends the whole ordering the presenter built and writes each seq locally only when the
     * server reports success, so a rejected sort leaves the cached order unchanged.
     */
    private void handleSortNeighbors(JSONObject jsonObject) {
        try {
            NeighborSort response = (NeighborSort) jsonObject.get("BaseEvent.OBJECT");

            // 向服务器发送排序列表
            NeighborProtocol.SortNeighborsProtocol protocol = new NeighborProtocol.SortNeighborsProtocol();
            // mReq_list carries cid and seq pairs; they are converted to JSON for the request.
            protocol.mReq_sortList = NeighborUtils.cidDataListToJson(response.mReq_list);
            if (NeighborProtocolImpl.sortNeighbors(protocol)) {
                response.mResult = protocol.mResult;

                // 如果排序成功，记录下来
                if (response.mResult) {
                    for (NeighborCidData data : response.mReq_list) {
                        // The DAO keys rows by string cid, so the long cid is converted before the
                        // update.
                        NeighborDAO.updateNeighborSeq(String.valueOf(data.mCid), data.mSeq);
                    }
                }

                response.mStatus = Transaction.Status.SUCCESS;
            }
            // Answers whether or not the protocol call succeeded; on failure mStatus is not set to
            // SUCCESS here and mResult keeps its prior value.
            PresenterDispatcher.getInstance().respondTransaction(jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
            LogConfig.Assert(false);
        }
    }

    /**
     * Has no local cache for invites: it shows the refresh indicator, answers once from the
     * server, then stores which users' invites were received.
     */
    private void handleGetInviteList(JSONObject jsonObject) {
        try {
            postNetRefresh(true);
            NeighborGetInviteList response = (NeighborGetInviteList) jsonObject.get("BaseEvent.OBJECT");

            // 如果服务器邀请列表有变化，则从服务器刷新邀请列表
            NeighborProtocol.InviteListProtocol protocol = new NeighborProtocol.InviteListProtocol();
            // Sends the stored invite modify time with the request; the time from the reply is
            // saved only when the call succeeds.
            protocol.mReq_lastModifyTime = NeighborPreference.getNeighborInviteLastModifyTime();
            if (NeighborProtocolImpl.getInviteList(protocol)) {
                response.mRes_list = NeighborUtils.parseNeighborInfoList(protocol.mRes_list);
                response.mStatus = Transaction.Status.SUCCESS;

                // 记录邀请列表刷新时间
                NeighborPreference.setNeighborInviteLastModifyTime(protocol.mRes_lastModifyTime);
            }
            // The answer is sent even when the call fails, and the refresh indicator is then
            // hidden whatever the outcome.
            PresenterDispatcher.getInstance().respondTransaction(jsonObject);
            postNetRefresh(false);

            // 记录收到哪些人的邀请
            List<NeighborInfoDataStruct> infoList = NeighborUtils.parseNeighborInfoList(protocol.mRes_list);
            JSONArray newCidList = new JSONArray();
            if (infoList != null && infoList.size() > 0) {
                for (NeighborInfoDataStruct item : infoList) {
                    newCidList.put(String.valueOf(item.mCid));
                }
            }
            NeighborPreference.setReceivedInviteCidList(newCidList);
        } catch (Exception e) {
            e.printStackTrace();
            LogConfig.Assert(false);
        }
    }

    /**
     * Looks up one user by cid. The info struct is built only when the server reports a match, so
     * on a miss mRes_struct stays unset while mStatus is still SUCCESS.
     */
    private void handleSearchNeighbor(JSONObject jsonObject) {
        try {
            NeighborSearch response = (NeighborSearch) jsonObject.get("BaseEvent.OBJECT");

            NeighborProtocol.SearchNeighborProtocol protocol = new NeighborProtocol.SearchNeighborProtocol();
            protocol.mReq_cid = response.mReq_cid;
            if (NeighborProtocolImpl.searchNeighbor(protocol)) {
                response.mResult = protocol.mResult;
                if (response.mResult) {
                    response.mRes_isNeighbor = protocol.mRes_isNeighbor;
                    // The struct takes the requested cid, not a cid from the reply, and an empty
                    // string as its last argument.
                    NeighborInfoDataStruct info = new NeighborInfoDataStruct(
                            response.mReq_cid, protocol.mRes_name, protocol.mRes_charm,
                            protocol.mRes_neighborNum, protocol.mRes_invitable,
                            protocol.mRes_visitState, protocol.mRes_maleName,
                            protocol.mRes_femaleName,protocol.mRes_groupPhotoUrl,
                            protocol.mRes_housePhotoUrl,"");
                    response.mRes_struct = info;
                }
                response.mStatus = Transaction.Status.SUCCESS;
            }
            PresenterDispatcher.getInstance().respondTransaction(jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
            LogConfig.Assert(false);
        }
    }

    /**
     * Passes the server's result straight through; nothing is cached locally for sent invites.
     */
    private void handleInviteNeighbor(JSONObject jsonObject) {
        try {
            NeighborInvite response = (NeighborInvite) jsonObject.get("BaseEvent.OBJECT");

            NeighborProtocol.SendInviteProtocol protocol = new NeighborProtocol.SendInviteProtocol();
            protocol.mReq_cid = response.mReq_cid;
            if (NeighborProtocolImpl.sendInvite(protocol)) {
                response.mResult = protocol.mResult;
                response.mStatus = Transaction.Status.SUCCESS;
            }
            PresenterDispatcher.getInstance().respondTransaction(jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
            LogConfig.Assert(false);
        }
    }

    /**
     * After answering, removes the cid from the stored inviter list once the server confirms, so
     * that invite no longer counts as already seen.
     */
    private void handleAcceptInvite(JSONObject jsonObject) {
        try {
            NeighborAcceptInvite response = (NeighborAcceptInvite) jsonObject.get("BaseEvent.OBJECT");

            NeighborProtocol.AcceptInviteProtocol protocol = new NeighborProtocol.AcceptInviteProtocol();
            protocol.mReq_cid = response.mReq_cid;
            if (NeighborProtocolImpl.acceptInvite(protocol)) {
                response.mResult = protocol.mResult;
                response.mStatus = Transaction.Status.SUCCESS;
            }
            PresenterDispatcher.getInstance().respondTransaction(jsonObject);

            // 如果接受成功，则删除本地记录
            if (response.mResult) {
                NeighborUtils.deleteReceivedInviteCid(response.mReq_cid);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogConfig.Assert(false);
        }
    }

    /**
     * Same flow as accepting: the stored inviter cid is removed only after the server reports
     * success.
     */
    private void handleIgnoreInvite(JSONObject jsonObject) {
        try {
            NeighborIgnoreInvite response = (NeighborIgnoreInvite) jsonObject.get("BaseEvent.OBJECT");

            NeighborProtocol.IgnoreInviteProtocol protocol = new NeighborProtocol.IgnoreInviteProtocol();
            protocol.mReq_cid = response.mReq_cid;
            if (NeighborProtocolImpl.ignoreInvite(protocol)) {
                response.mResult = protocol.mResult;
                response.mStatus = Transaction.Status.SUCCESS;
            }
            PresenterDispatcher.getInstance().respondTransaction(jsonObject);

            // 如果忽略成功，则删除本地记录
            if (response.mResult) {
                NeighborUtils.deleteReceivedInviteCid(response.mReq_cid);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogConfig.Assert(false);
        }
    }

    /**
     * The cached neighbor row is deleted only when the server reports success; the long cid is
     * converted to the DAO's string key.
     */
    private void handleDeleteNeighbor(JSONObject jsonObject) {
        try {
            NeighborDeleteNeighbor response = (NeighborDeleteNeighbor) jsonObject.get("BaseEvent.OBJECT");

            NeighborProtocol.DeleteNeighborProtocol protocol = new NeighborProtocol.DeleteNeighborProtocol();
            protocol.mReq_cid = response.mReq_cid;
            if (NeighborProtocolImpl.deleteNeighbor(protocol)) {
                response.mResult = protocol.mResult;

                // 如果删除成功，则删除本地记录
                if (response.mResult) {
                    NeighborDAO.deleteNeighbor(String.valueOf(response.mReq_cid));
                }
                response.mStatus = Transaction.Status.SUCCESS;
            }
            PresenterDispatcher.getInstance().respondTransaction(jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
            LogConfig.Assert(false);
        }
    }

    /**
     * Copies both the amounts gained and the new totals of candy and diamonds from the reply.
     */
    private void handleSupportHome(JSONObject jsonObject) {
        try {
            NeighborSupportHome response = (NeighborSupportHome) jsonObject.get("BaseEvent.OBJECT");

            NeighborProtocol.SupportHomeProtocol protocol = new NeighborProtocol.SupportHomeProtocol();
            protocol.mReq_cid = response.mReq_cid;
            if (NeighborProtocolImpl.supportHome(protocol)) {
                response.mResult = protocol.mResult;
                response.mRes_gainCandy = protocol.mRes_gainCandy;
                response.mRes_Candy = protocol.mRes_candy;
                response.mRes_gainDiamond = protocol.mRes_gainDiamond;
                response.mRes_diamond = protocol.mRes_diamond;
                response.mStatus = Transaction.Status.SUCCESS;
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogConfig.Assert(false);
        }
        // Called outside the try, so the presenter gets an answer even when the handler throws,
        // with whatever fields were set by then.
        PresenterDispatcher.getInstance().respondTransaction(jsonObject);
    }

    /**
     * Serves a page of up to 50 cached moments from mReq_startIndex. Only a request for the first
     * page (start index 0 or less) fetches new moments from the server, answers again, and
     * refreshes the authors' profiles.
     */
    private void handleGetHomeMomentList(JSONObject jsonObject) {
        try {
            NeighborGetHomeMomentList response = (NeighborGetHomeMomentList) jsonObject.get("BaseEvent.OBJECT");

            // 优先从本地数据库中获取家园动态
            List<HomeMomentTable> oList = HomeMomentDAO.selectAll(response.mReq_startIndex, 50);
            List<NeighborHomeMomentDataStruct> oInfoList = NeighborUtils.toHomeMomentDataList(oList);
            response.mRes_list = oInfoList;
            response.mStatus = Transaction.Status.SUCCESS;
            PresenterDispatcher.getInstance().respondTransaction(jsonObject);

            // 请求第一页时，从服务器拉取新的家园动态
            if (response.mReq_startIndex <= 0) {
                // The stored date is the high-water mark sent to the server to ask for newer
                // moments.
                String date = NeighborPreference.getHomeMomentLastModifyTime();
                NeighborProtocol.HomeMomentListProtocol protocol = new NeighborProtocol.HomeMomentListProtocol();
                protocol.mReq_date = date;
                postNetRefresh(true);
                if (NeighborProtocolImpl.getHomeMomentList(protocol)) {
                    List<HomeMomentTable> nList = NeighborUtils.parseHomeMomentTables(protocol.mRes_list);
                    if (nList != null && nList.size() > 0) {
                        // Keeps the greatest date string by compareTo, starting from the mark that
                        // was sent. With mark "b" and moments dated "c" then "a", latestDate ends
                        // as "c", so the stored mark never moves backwards.
                        String latestDate = protocol.mReq_date;
                        for (HomeMomentTable item : nList) {
                            HomeMomentDAO.addHomeMoment(item);
                            latestDate = item.getDate().compareTo(latestDate) > 0 ? item.getDate() : latestDate;
                        }

                        NeighborPreference.setHomeMomentLastModifyTime(latestDate);

                        // Re-reads the page from the database so new moments appear among cached
                        // ones in the DAO's order rather than as a separate list.
                        List<HomeMomentTable> nData = HomeMomentDAO.selectAll(response.mReq_startIndex, 50);
                        List<NeighborHomeMomentDataStruct> nInfoList = NeighborUtils.toHomeMomentDataList(nData);
                        response.mRes_list = nInfoList;
                        response.mStatus = Transaction.Status.SUCCESS;
                        PresenterDispatcher.getInstance().respondTransaction(jsonObject);
                    }
                }
                // Hidden whether or not the server call succeeded or returned anything.
                postNetRefresh(false);

                // 拉取动态中相关用户的信息
                List<HomeMomentTable> mList = HomeMomentDAO.selectAll(response.mReq_startIndex, 50);
                if (mList != null && mList.size() > 0) {
                    List<Long> pullIdList = new ArrayList<Long>();
                    for (HomeMomentTable item : mList) {
                        if (!pullIdList.contains(item.getCid())) {
                            pullIdList.add(Long.valueOf(item.getCid()));
                        }
                    }
                    fetchNeighborInfo(pullIdList);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogConfig.Assert(false);
        }
    }

    /**
     * Moments are keyed by date string. The local row is deleted whenever the protocol call
     * returns true, before mResult is looked at.
     */
    private void handleDeleteHomeMoment(JSONObject jsonObject) {
        try {
            NeighborDeleteHomeMoment response = (NeighborDeleteHomeMoment) jsonObject.get("BaseEvent.OBJECT");

            NeighborProtocol.DeleteHomeMomentProtocol protocol = new NeighborProtocol.DeleteHomeMomentProtocol();
            protocol.mReq_date = response.mReq_date;
            if (NeighborProtocolImpl.deleteHomeMoment(protocol)) {
                HomeMomentDAO.deleteHomeMoment(protocol.mReq_date);

                response.mResult = protocol.mResult;
                response.mStatus = Transaction.Status.SUCCESS;
            }
            PresenterDispatcher.getInstance().respondTransaction(jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
            LogConfig.Assert(false);
        }
    }

    /**
     * Refreshes cached profiles for the given cids and sends no answer; the results reach the
     * presenter only through later reads of the cache.
     */
    private void handleRefreshHomeCardInfo(JSONObject jsonObject) {
        try {
            RefreshHomeCardInfo response = (RefreshHomeCardInfo) jsonObject.get("BaseEvent.OBJECT");
            fetchNeighborInfo(response.mReq_list);
        } catch (Exception e) {
            e.printStackTrace();
            LogConfig.Assert(false);
        }
    }

    /**
     * Answers from the cached row when one exists, then fetches the profile from the server and
     * answers again from the merged row. A user who is not cached and whom the server does not
     * return gets no answer.
     */
    private void handleGetUserHomeCardInfo(JSONObject jsonObject) {
        try {
            GetUserHomeCardInfo response = (GetUserHomeCardInfo) jsonObject.get("BaseEvent.OBJECT");

            // 优先从本地数据库拉取信息
            NeighborTable item = NeighborDAO.selectNeighbor(response.mReq_cid);
            if (item != null) {
                response.mRes_homeName = item.getName();
                response.mRes_neighbors = item.getNeighborNum();
                response.mRes_charm = item.getCharm();
                response.mRes_isNeighbor = item.isNeighbor();
                response.mRes_invitable = item.isInvitable();
                // A home is visitable when its visit state is "all", or when it is "neighbor" and
                // the row is flagged a neighbor. State "neighbor" with the flag false gives false.
                response.mRes_visitable = (TextUtils.equals("all", item.getVisitState())
                        || (item.isNeighbor() && TextUtils.equals("neighbor", item
                                .getVisitState()))) ? true : false;
                response.mRes_photoUrl = item.getGroupPhotoName();
                response.mRes_houseUrl = item.getHousePhotoName();
                response.mRes_maleName = item.getMaleName();
                response.mRes_femaleName = item.getFemaleName();
                response.mStatus = Transaction.Status.SUCCESS;
                PresenterDispatcher.getInstance().respondTransaction(jsonObject);
            }

            // 拉取服务器数据，更新讯息
            List<Long> cidList = new ArrayList<Long>(Arrays.asList(response.mReq_cid));
            // fetchNeighborInfo returns true only when at least one row was parsed and merged, so
            // the row is read again only after a fresh write.
            if (fetchNeighborInfo(cidList)) {
                NeighborTable nItem = NeighborDAO.selectNeighbor(response.mReq_cid);
                if (nItem != null) {
                    response.mRes_homeName = nItem.getName();
                    response.mRes_neighbors = nItem.getNeighborNum();
                    response.mRes_charm = nItem.getCharm();
                    response.mRes_isNeighbor = nItem.isNeighbor();
                    response.mRes_invitable = nItem.isInvitable();
                    response.mRes_visitable = (TextUtils.equals("all", nItem.getVisitState())
                            || (nItem.isNeighbor() && TextUtils.equals("neighbor", nItem
                                    .getVisitState()))) ? true : false;
                    response.mRes_photoUrl = nItem.getGroupPhotoName();
                    response.mRes_houseUrl = nItem.getHousePhotoName();
                    response.mRes_maleName = nItem.getMaleName();
                    response.mRes_femaleName = nItem.getFemaleName();
                    response.mStatus = Transaction.Status.SUCCESS;
                    PresenterDispatcher.getInstance().respondTransaction(jsonObject);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogConfig.Assert(false);
        }
    }

    /**
     * Requests profiles for the given cids and merges each parsed row through mergeNeighbor. It
     * returns true only when the call succeeds and at least one row came back; an empty cid list
     * still sends an empty array, and any exception returns false.
     */
    private boolean fetchNeighborInfo(List<Long> cidList) {
        try {
            // 拉取数据，加入数据库
            JSONArray infoArray = new JSONArray();
            for (int i = 0; i < cidList.size(); i++) {
                JSONObject item = new JSONObject();
                item.put("cid", cidList.get(i));
                infoArray.put(item);
            }
            NeighborProtocol.NeighborInfoListProtocol infoListProtocol = new NeighborProtocol.NeighborInfoListProtocol();
            infoListProtocol.mReq_list = infoArray;
            if (NeighborProtocolImpl.getNeighborInfoList(infoListProtocol)) {
                List<NeighborTable> nList = NeighborUtils.parseNeighborTables(infoListProtocol.mRes_list, false);
                for (NeighborTable item : nList) {
                    mergeNeighbor(item);
                }
                if (nList.size() > 0) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogConfig.Assert(false);
        }
        return false;
    }

    /**
     * Looks a user up by id instead of cid and answers once from the server reply without writing
     * it to the cache. Only the first parsed row is used; an empty reply makes get(0) throw, which
     * the catch takes, so no answer is sent.
     */
    private void handleGetUserHomeCardInfoById(JSONObject jsonObject) {
        try {
            GetUserHomeCardInfoById response = (GetUserHomeCardInfoById) jsonObject.get("BaseEvent.OBJECT");

            NeighborProtocol.NeighborInfoByIdProtocol protocol = new NeighborProtocol.NeighborInfoByIdProtocol();
            JSONArray usersArray = new JSONArray();
            JSONObject idObject = new JSONObject();
            // The request body is a one-element array holding {"id": value}.
            idObject.put("id", response.mReq_id);
            usersArray.put(idObject);
            protocol.mReq_list = usersArray;

            if (NeighborProtocolImpl.getNeighborInfoListById(protocol)) {
                List<NeighborTable> list = NeighborUtils.parseNeighborTables(protocol.mRes_list, false);
                NeighborTable item = list.get(0);
                response.mRes_cid = Long.valueOf(item.getCid());
                response.mRes_homeName = item.getName();
                response.mRes_neighbors = item.getNeighborNum();
                response.mRes_charm = item.getCharm();
                response.mRes_isNeighbor = item.isNeighbor();
                response.mRes_invitable = item.isInvitable();
                response.mRes_visitable = (TextUtils.equals("all", item.getVisitState())
                        || (item.isNeighbor() && TextUtils.equals("neighbor", item
                                .getVisitState()))) ? true : false;
                response.mRes_photoUrl = item.getGroupPhotoName();
                response.mRes_houseUrl = item.getHousePhotoName();
                response.mRes_maleName = item.getMaleName();
                response.mRes_femaleName = item.getFemaleName();

                response.mStatus = Transaction.Status.SUCCESS;
                PresenterDispatcher.getInstance().respondTransaction(jsonObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogConfig.Assert(false);
        }
    }

    /**
     * Fetches visit info for one cid and answers outside the try, so the presenter always gets an
     * answer, marked SUCCESS only when the call and parse both succeed.
     */
    private void handleGetVisitInfo(JSONObject jsonObject) {
        try {
            NeighborGetVisitInfo response = (NeighborGetVisitInfo) jsonObject.get("BaseEvent.OBJECT");
            NeighborProtocol.VisitInfoProtocol protocol = new NeighborProtocol.VisitInfoProtocol();
            protocol.mReq_cid = response.mReq_cid;
            if (NeighborProtocolImpl.getVisitInfo(protocol)) {
                response.mRes_visitData = NeighborUtils.parseVisitInfo(protocol.mRes_visitInfo);
                // The parsed data's cid is overwritten with the requested cid.
                response.mRes_visitData.mCid = response.mReq_cid;
                response.mStatus = Transaction.Status.SUCCESS;
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogConfig.Assert(false);
        }
        PresenterDispatcher.getInstance().respondTransaction(jsonObject);
    }

    /**
     * Same flow as handleGetVisitInfo, but no cid is sent and none is set on the result.
     */
    private void handleGetRandomVisitInfo(JSONObject jsonObject) {
        try {
            NeighborRandomVisitInfo response = (NeighborRandomVisitInfo) jsonObject.get("BaseEvent.OBJECT");
            NeighborProtocol.RandomVisitInfoProtocol protocol = new NeighborProtocol.RandomVisitInfoProtocol();
            if (NeighborProtocolImpl.getRandomVisitInfo(protocol)) {
                response.mRes_visitData = NeighborUtils.parseVisitInfo(protocol.mRes_visitInfo);
                response.mStatus = Transaction.Status.SUCCESS;
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogConfig.Assert(false);
        }
        PresenterDispatcher.getInstance().respondTransaction(jsonObject);
    }

    /**
     * Repeats the server half of handleGetNeighborList without clearing neighbor flags, posting
     * refresh events or answering. It stores the new modify time even when the info fetch fails.
     */
    private void syncNeighborListFromServer() {
        try {
            NeighborProtocol.NeighborListProtocol protocol = new NeighborProtocol.NeighborListProtocol();
            protocol.mReq_lastModifyTime = NeighborPreference.getNeighborListLastModifyTime();
            if (NeighborProtocolImpl.getNeighborList(protocol)) {
                if (protocol.mReq_lastModifyTime != protocol.mRes_lastModifyTime) {
                    // 解析邻居列表
                    List<NeighborCidData> nCidList = NeighborUtils.parseCidDataList(protocol.mRes_list);
                    // 拉取邻居信息
                    JSONArray nArray = new JSONArray();
                    for (NeighborCidData item : nCidList) {
                        JSONObject nObject = new JSONObject();
                        nObject.put("cid", item.mCid);
                        nArray.put(nObject);
                    }
                    NeighborProtocol.NeighborInfoListProtocol infoListProtocol = new NeighborProtocol.NeighborInfoListProtocol();
                    infoListProtocol.mReq_list = nArray;
                    if (NeighborProtocolImpl.getNeighborInfoList(infoListProtocol)) {
                        List<NeighborTable> nInfoList = NeighborUtils.parseNeighborTables(infoListProtocol.mRes_list, true);

                        // 加入或更新邻居数据库
                        for (NeighborTable item : nInfoList) {
                            item.setSeq(findNeighborSeq(Long.valueOf(item.getCid()), nCidList));
                            saveNeighbor(item);
                        }
                    }

                    // 记录邻居列表刷新时间
                    NeighborPreference.setNeighborListLastModifyTime(protocol.mRes_lastModifyTime);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogConfig.Assert(false);
        }
    }

    /**
     * Runs from NeighborQRunnable on the HTTP queue. It covers only the top 10 neighbors. With no
     * local neighbors it sends no answer at all.
     */
    final void handleGetDressInfo(JSONObject jsonObject) {
        // Both answers reuse this transaction, and the second replaces the first list completely.
        try {
            NeighborGetDressInfo response = (NeighborGetDressInfo) jsonObject.get("BaseEvent.OBJECT");

            {
                // 优先从本地获取打扮信息，并更新显示
                List<NeighborTable> list = NeighborDAO.selectTop10Neighbor();
                // Only the top-10 query is read, so neither the local nor the server answer covers
                // more than ten neighbors.
                if (list != null && list.size() > 0) {
                    List<Long> cidList = new ArrayList<Long>();
                    List<NeighborDressData> dressList = new ArrayList<NeighborDressData>();
                    for (int i = 0; i < list.size(); i++) {
                        // Cids are stored as strings; a non-numeric one throws and is taken by the
                        // catch, ending the handler.
                        long cid = Long.valueOf(list.get(i).getCid());
                        cidList.add(cid);
                        // Reads the dress JSON cached for this cid; entries that parse to null are
                        // skipped, so the first answer can hold fewer items than there are
                        // neighbors.
                        NeighborDressData item = NeighborUtils.parseDressData(NeighborPreference.getNeighborDress(cid));
                        if (item != null) {
                            dressList.add(item);
                        }
                    }
                    response.mRes_list = dressList;
                    response.mStatus = Transaction.Status.SUCCESS;
                    // The first answer comes from the cache alone, before the server call.
                    PresenterDispatcher.getInstance().respondTransaction(jsonObject);

                    // 拉取服务器上打扮信息

                    JSONArray cArray = new JSONArray();
                    for (int i = 0; i < cidList.size(); i++) {
                        JSONObject cObject = new JSONObject();
                        cObject.put("cid", cidList.get(i));
                        cArray.put(cObject);
                    }
                    NeighborProtocol.NeighborDressProtocol dressProtocol = new NeighborProtocol.NeighborDressProtocol();
                    dressProtocol.mReq_list = cArray;
                    // The second answer goes out only when the call succeeds and returns at least
                    // one item; otherwise the cached answer stands.
                    if (NeighborProtocolImpl.getNeighborDress(dressProtocol) && dressProtocol.mRes_list != null
                            && dressProtocol.mRes_list.length() > 0) {
                        List<NeighborDressData> dressList1 = new ArrayList<NeighborDressData>();
                        for (int i = 0; i < dressProtocol.mRes_list.length(); i++) {
                            JSONObject item = dressProtocol.mRes_list.getJSONObject(i);
                            NeighborDressData data = NeighborUtils.parseDressData(item);
                            if (data != null) {
                                dressList1.add(data);
                                // Caches each raw item under its cid, which the next local answer
                                // and getTop10NeighborDressInfo read.
                                NeighborPreference.setNeighborDress(data.mCid, item);
                            }
                        }

                        response.mRes_list = dressList1;
                        response.mStatus = Transaction.Status.SUCCESS;
                        PresenterDispatcher.getInstance().respondTransaction(jsonObject);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogConfig.Assert(false);
        }
    }

    /**
     * Package-private like handleGetDressInfo; processUsrTransaction hands this event to
     * NeighborRRunnable rather than calling this method itself.
     */
    final void handleCheckNewNeighbor(JSONObject jsonObject) {
        try {
            NeighborCheckNewNeighbor response = (NeighborCheckNewNeighbor) jsonObject.get("BaseEvent.OBJECT");

            // It sends the stored time but does not save the returned one, so checks keep
            // reporting true until a list sync stores the new time.
            NeighborProtocol.NeighborListProtocol protocol = new NeighborProtocol.NeighborListProtocol();
            protocol.mReq_lastModifyTime = NeighborPreference.getNeighborListLastModifyTime();

            // 如果服务器邻居列表修改时间不同，有新邻居
            if (NeighborProtocolImpl.getNeighborList(protocol)) {
                if (protocol.mReq_lastModifyTime != protocol.mRes_lastModifyTime) {
                    response.mResult = true;
                } else {
                    response.mResult = false;
                }
                response.mStatus = Transaction.Status.SUCCESS;
                PresenterDispatcher.getInstance().respondTransaction(jsonObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogConfig.Assert(false);
        }
    }

    /**
     * Reports whether the server's invite list holds any inviter cid missing from the list stored
     * by handleGetInviteList. It compares strings, and it neither updates the stored list nor
     * answers when the call fails.
     */
    private void handleCheckNewInvite(JSONObject jsonObject) {
        try {
            NeighborCheckNewInvite response = (NeighborCheckNewInvite) jsonObject.get("BaseEvent.OBJECT");

            NeighborProtocol.InviteListProtocol protocol = new NeighborProtocol.InviteListProtocol();
            if (NeighborProtocolImpl.getInviteList(protocol)) {
                List<NeighborInfoDataStruct> infoList = NeighborUtils.parseNeighborInfoList(protocol.mRes_list);
                JSONArray receivedInviteCidList = NeighborPreference.getReceivedInviteCidList();

                // 如果有新邀请，则返回true
                response.mResult = false;

                if (infoList != null && infoList.size() > 0) {
                    // 逐个检测服务器上的邀请列表中的人是否都在本地记录里，否则有新邀请
                    for (NeighborInfoDataStruct info : infoList) {
                        String cidString = String.valueOf(info.mCid);
                        // i is declared outside the loop so its value after the loop tells a match
                        // from none: it equals the length only when no break happened. With stored
                        // ["3", "5"] and server cids 3, 5 and 7, cid 7 runs the loop to the end
                        // and the result becomes true.
                        int i = 0;
                        for (i = 0; i < receivedInviteCidList.length(); i++) {
                            String storedCid = receivedInviteCidList.getString(i);
                            if (TextUtils.equals(storedCid, cidString)) {
                                break;
                            }
                        }
                        if (i == receivedInviteCidList.length()) {
                            // 如果没有，有新邀请
                            response.mResult = true;
                            // Stops at the first unknown inviter, since one is enough to answer
                            // true.
                            break;
                        }
                    }
                }

                response.mStatus = Transaction.Status.SUCCESS;
                PresenterDispatcher.getInstance().respondTransaction(jsonObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogConfig.Assert(false);
        }
    }

    /**
     * Asks for moments newer than the stored date mark; any returned item means true. The items
     * are neither stored nor used to move the mark.
     */
    private void handleCheckNewMoment(JSONObject jsonObject) {
        try {
            NeighborCheckNewMoment response = (NeighborCheckNewMoment) jsonObject.get("BaseEvent.OBJECT");

            NeighborProtocol.HomeMomentListProtocol protocol = new NeighborProtocol.HomeMomentListProtocol();
            protocol.mReq_date = NeighborPreference.getHomeMomentLastModifyTime();

            if (NeighborProtocolImpl.getHomeMomentList(protocol)) {
                if ((protocol.mRes_list != null) && (protocol.mRes_list.length() > 0)) {
                    response.mResult = true;
                } else {
                    response.mResult = false;
                }
                response.mStatus = Transaction.Status.SUCCESS;
                PresenterDispatcher.getInstance().respondTransaction(jsonObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogConfig.Assert(false);
        }
    }

    /**
     * push事件
     */
    private static class NeighborPiggyEvent extends PiggyEvent {
        @Override
        public JSONObject toJSONObject() {
            // Built with the service TAG, so every push event from this service is tagged with its
            // class name.
            return PiggyEvent.buildJSONObject(TAG, this);
        }
    }

    /**
     * Tells the presenter to show (true) or hide (false) a network refresh indicator.
     */
    public static class NetRefreshEvent extends NeighborPiggyEvent {
        public boolean mIsShow;
    }

    /**
     * Sent through serverPushEvent, not as an answer to a transaction, so it reaches the presenter
     * on its own.
     */
    private void postNetRefresh(boolean isShow) {
        NetRefreshEvent event = new NetRefreshEvent();
        event.mIsShow = isShow;
        PresenterDispatcher.getInstance().serverPushEvent(event.toJSONObject());
    }

    /**
     * transaction事件
     */
    private static class NeighborTransaction extends Transaction {
        @Override
        public JSONObject toJSONObject(String clientTransId) {
            // Tags the transaction with the service TAG and the client transaction id the
            // presenter used, so answers can be matched to requests.
            return Transaction.buildJSONObject(TAG, clientTransId, this);
        }
    }

    /**
     * Filled twice by handleGetNeighborList: first from the cache, then after a server sync.
     */
    public static class NeighborGetList extends NeighborTransaction {
        public List<NeighborInfoDataStruct> mRes_list;
    }

    /**
     * mReq_list holds the new order as cid and seq pairs; mResult reports whether the server
     * accepted it.
     */
    public static class NeighborSort extends NeighborTransaction {
        public List<NeighborCidData> mReq_list;
        public boolean mResult;
    }

    public static class NeighborGetInviteList extends NeighborTransaction {
        public List<NeighborInfoDataStruct> mRes_list;
    }

    /**
     * mRes_isNeighbor and mRes_struct are set only when mResult is true.
     */
    public static class NeighborSearch extends NeighborTransaction {
        public long mReq_cid;
        public boolean mResult;

        public boolean mRes_isNeighbor;
        public NeighborInfoDataStruct mRes_struct;
    }

    public static class NeighborInvite extends NeighborTransaction {
        public long mReq_cid;
        public boolean mResult;
    }

    public static class NeighborAcceptInvite extends NeighborTransaction {
        public long mReq_cid;
        public int mReq_index;
        public boolean mResult;
    }

    public static class NeighborIgnoreInvite extends NeighborTransaction {
        public long mReq_cid;
        public boolean mResult;
    }

    public static class NeighborDeleteNeighbor extends NeighborTransaction {
        public long mReq_cid;
        public boolean mResult;
    }

    /**
     * The gain fields hold the amounts earned by this support; mRes_Candy and mRes_diamond hold
     * the new totals.
     */
    public static class NeighborSupportHome extends NeighborTransaction {
        public long mReq_cid;
        public boolean mResult;
        public int mRes_gainCandy;
        public int mRes_Candy;
        public int mRes_gainDiamond;
        public int mRes_diamond;
    }

    /**
     * The default start index of 0 selects the first page, the only page that triggers a server
     * fetch.
     */
    public static class NeighborGetHomeMomentList extends NeighborTransaction {
        public int mReq_startIndex = 0;
        public List<NeighborHomeMomentDataStruct> mRes_list;
    }

    /**
     * A moment is identified by its date string, used both in the request and as the local delete
     * key.
     */
    public static class NeighborDeleteHomeMoment extends NeighborTransaction {
        public String mReq_date;
        public boolean mResult;
    }

    public static class NeighborGetVisitInfo extends NeighborTransaction {
        public long mReq_cid;
        public VisitInfoData mRes_visitData;
    }

    public static class NeighborRandomVisitInfo extends NeighborTransaction {
        public VisitInfoData mRes_visitData;
    }

    public static class NeighborGetDressInfo extends NeighborTransaction {
        public List<NeighborDressData> mRes_list;
    }

    /**
     * The response fields may be filled twice, from the cache and then after a server fetch.
     */
    public static class GetUserHomeCardInfo extends NeighborTransaction {
        public long mReq_cid;
        public boolean mReq_isVisit;

        public String mRes_homeName;
        public int mRes_neighbors;
        public int mRes_charm;
        public boolean mRes_invitable;
        public boolean mRes_isNeighbor;
        public boolean mRes_visitable;
        public String mRes_photoUrl;
        public String mRes_houseUrl;
        public String mRes_maleName;
        public String mRes_femaleName;
    }

    /**
     * Unlike GetUserHomeCardInfo, the cid is an output here, taken from the server's first row.
     */
    public static class GetUserHomeCardInfoById extends NeighborTransaction {
        public long mReq_id;
        public boolean mReq_isVisit;

        public long mRes_cid;
        public String mRes_homeName;
        public int mRes_neighbors;
        public int mRes_charm;
        public boolean mRes_invitable;
        public boolean mRes_isNeighbor;
        public boolean mRes_visitable;
        public String mRes_photoUrl;
        public String mRes_houseUrl;
        public String mRes_maleName;
        public String mRes_femaleName;
    }

    /**
     * Cids whose profiles are refreshed into the cache; no answer is sent for this transaction.
     */
    public static class RefreshHomeCardInfo extends NeighborTransaction {
        public List<Long> mReq_list;
    }

    public static class NeighborCheckNewNeighbor extends NeighborTransaction {
        public boolean mResult;
    }

    public static class NeighborCheckNewInvite extends NeighborTransaction {
        public boolean mResult;
    }

    public static class NeighborCheckNewMoment extends NeighborTransaction {
        public boolean mResult;
    }


    /**
     * Synchronous, cache-only version of the first half of handleGetDressInfo: it returns the
     * parsed cached dress data for up to ten neighbors, skipping entries that parse to null. With
     * no neighbors it returns an empty list. It has no try block, so a non-numeric cid throws to
     * the caller.
     */
    public static List<NeighborDressData> getTop10NeighborDressInfo() {
        List<NeighborDressData> dressList = new ArrayList<NeighborDressData>();
        List<NeighborTable> list = NeighborDAO.selectTop10Neighbor();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                long cid = Long.valueOf(list.get(i).getCid());
                NeighborDressData item = NeighborUtils.parseDressData(NeighborPreference.getNeighborDress(cid));
                if (item != null) {
                    dressList.add(item);
                }
            }
        }
        return dressList;
    }
}
