/*
 * Routes memorial-day transactions that arrive as JSON to handlers that read and write the local
 * memorial table through MemorialDAO and reconcile it with the server through
 * MemorialProtocolImpl. processUsrTransaction picks a path by event ID: list reads, network checks
 * and together-date reads are queued as tasks that hold this service, while add, modify and delete
 * run inline. Each handler unpacks a transaction object, asserts it is still in its initial FAIL
 * state, fills its result fields, sets SUCCESS when the work succeeds and passes the same JSON
 * back to PresenterDispatcher. Local rows carry ADDING, MODIFYING, DELETING or SYNCHRONIZED
 * status, which decides what gets pushed, pulled or dropped.
 */
package com.obvilor.service.memorial;

import com.obvilor.config.LogConfig;
import com.obvilor.dispatcher.PresenterDispatcher;
import com.obvilor.model.memorial.MemorialDAO;
import com.obvilor.model.memorial.MemorialTable;
import com.obvilor.network.HttpManager;
import com.obvilor.service.PiggyService;
import com.obvilor.service.Transaction;
import com.obvilor.utils.dateUtils.PiggyDate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

public class MemorialService implements PiggyService {
	/**
	 * Passed by MemorialTransaction.toJSONObject into Transaction.buildJSONObject for every
	 * transaction type nested in this class.
	 */
	private static final String CLASS_NAME = MemorialService.class
			.getCanonicalName();
	/* 外部已知的事件从这里分派 */

	@Override
	public int processUsrTransaction(JSONObject aJSONObject) {

		// Any exception from dispatch or from a handler is caught below, printed and turned into
		// LogConfig.Assert(false); the method returns 0 on every path.
		try {
			String TransactionID = null;
			// If BaseEvent.ID is missing, TransactionID stays null, the equals call below throws
			// after the assert, and the outer catch handles it.
			try {
				TransactionID = aJSONObject
						.getString("BaseEvent.ID");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			LogConfig.Assert(null != TransactionID);

			// The ID is the canonical name of a nested transaction class, so each branch matches
			// one transaction type; an unmatched ID falls through and is ignored.
			if (TransactionID.equals(GetLocalMemorialDayList.class
					.getCanonicalName())) {
				// The local list request runs on a new Timer thread after a 50 ms delay instead of
				// on the caller's thread.
				new Timer().schedule(new MemorialTimerTask(this, aJSONObject),
						50);
			} else if (TransactionID.equals(GetNewestMemorialDayList.class
					.getCanonicalName())) {
				// Network-bound requests are queued on HttpManager as tasks that keep a reference
				// to this service.
				HttpManager.getInstance().putTransaction(
						new MemorialPendingSyncTask(this, aJSONObject));

			} else if (TransactionID.equals(NetworkHasNewAddingOrModifying.class
					.getCanonicalName())) {
				HttpManager.getInstance().putTransaction(
						new MemorialRetryTask(this, aJSONObject));

			} else if (TransactionID.equals(AddMemorialDay.class
					.getCanonicalName())) {
				// Add, modify and delete run synchronously here: the local write and the reply
				// happen at once, and only the server upload is queued.
				handleAddMemorialDay(aJSONObject);
			} else if (TransactionID.equals(ModifyMemorialDay.class
					.getCanonicalName())) {
				handleModifyMemorialDay(aJSONObject);
			} else if (TransactionID.equals(DeleteMemorialDay.class
					.getCanonicalName())) {
				handleDeleteMemorialDay(aJSONObject);
			} else if (TransactionID.equals(GetSystemTogetherDate.class
					.getCanonicalName())) {
				HttpManager.getInstance().putTransaction(
						new MemorialDeferredTask(this, aJSONObject));
			} else if (TransactionID.equals(UploadMenstruationDay.class
					.getCanonicalName())) {
				// The menstruation requests skip local storage at this point and go straight to
				// HttpManager tasks.
				uploadMenstruationDay(aJSONObject);
			} else if (TransactionID.equals(ModifyMenstruationDay.class
					.getCanonicalName())) {
				modifyMenstruationDay(aJSONObject);
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogConfig.Assert(false);
		}

		return 0;
	}

	@Override
	public int processServicePushEvent(JSONObject aJSONObject) {
		// no push events to handle
		return 0;
	}

	/**
	 * Answers with the date stored under the same fixed create-time key that
	 * handleGetLocalMemorialDayList seeds with the together day. If no such row exists, the
	 * transaction keeps its default values, and it reports SUCCESS either way.
	 */
	void handleGetSystemTogetherDate(JSONObject object) {
		GetSystemTogetherDate getSystemTogetherDate = null;
		try {
			getSystemTogetherDate = (GetSystemTogetherDate) object
					.get("BaseEvent.OBJECT");
		} catch (JSONException e) {
			e.printStackTrace();
			LogConfig.Assert(false);
		}
		// These asserts require an untouched transaction: FAIL status and the default field values
		// it was constructed with.
		LogConfig.Assert(getSystemTogetherDate.mStatus == Transaction.Status.FAIL);
		LogConfig.Assert(getSystemTogetherDate.mTogetherDate.equals("19000101000000000"));
		LogConfig.Assert(getSystemTogetherDate.mLastModifyTime.equals("00000000000000000"));
		//TODO：test exists first
		MemorialTable table = MemorialDAO.getMemorialTable("00000000000000000");
		if(null != table) {
			getSystemTogetherDate.mTogetherDate = table.getMemorialDate();
			getSystemTogetherDate.mLastModifyTime = table.getLastModifyTime();
		}
		
		getSystemTogetherDate.mStatus = Transaction.Status.SUCCESS;
		PresenterDispatcher.getInstance().respondTransaction(object);
		return;
	}
	
	/**
	 * On first run, seeds the system days. Then it reads every local row in ascending create-time
	 * order, appends the menstruation record and replies.
	 */
	void handleGetLocalMemorialDayList(JSONObject object) {
		GetLocalMemorialDayList getLocalMemorialDayList = null;
		try {
			getLocalMemorialDayList = (GetLocalMemorialDayList) object
					.get("BaseEvent.OBJECT");
		} catch (JSONException e) {
			e.printStackTrace();
			LogConfig.Assert(false);
		}
		LogConfig.Assert(getLocalMemorialDayList.mStatus == Transaction.Status.FAIL);
		LogConfig.Assert(null == getLocalMemorialDayList.mMemorialDays);
		//添加系统的特殊记录日
		if (new MemorialSequenceId().isInitial()) {
			if (!MemorialDAO.contains("00000000000000000")) {
				MemorialDAO.addMemorialDay(MemorialDay.createTogetherDay()
						.toTable());
			}

			if (!MemorialDAO.contains("00000000111111111")) {
				MemorialDAO.addMemorialDay(MemorialDay.createFemaleBirthDay()
						.toTable());
			}

			if (!MemorialDAO.contains("00000000222222222")) {
				MemorialDAO.addMemorialDay(MemorialDay.createMaleBirthDay()
						.toTable());
			}
			
			HttpManager.getInstance().putTransaction(
					new SequenceIdIncreaseTask(this));
		}
		
		// If the DAO returns null, nothing below runs: the list stays null, the status stays FAIL
		// and no response is dispatched.
		List<MemorialTable> tables = MemorialDAO.getListAscendingByCreateTime();
		if (null != tables) {
			getLocalMemorialDayList.mMemorialDays = new ArrayList<MemorialDay>(
					tables.size());
			for (MemorialTable table : tables) {
				getLocalMemorialDayList.mMemorialDays.add(MemorialDay
						.fromTable(table));
			}
			// The menstruation record comes from MemorialSequenceId's local storage, not the
			// memorial table; a default record is created and persisted the first time none is
			// found.
			MenstruationDay menstruationDay = new MemorialSequenceId()
					.readMenstruationInfoFromLocal();
			if (null == menstruationDay) {
				menstruationDay = MenstruationDay
						.createDefaultMenstruationDay();
				new MemorialSequenceId()
						.writeMenstruationInfoToLocal(menstruationDay);
			}

				getLocalMemorialDayList.mMemorialDays.add(menstruationDay);
			// Sorting after the append places the menstruation record among the table rows by its
			// create time.
			getLocalMemorialDayList.mMemorialDays = MemorialDayUtil
					.sortMemorialDateListByCreateTime(getLocalMemorialDayList.mMemorialDays);
			getLocalMemorialDayList.mStatus = Transaction.Status.SUCCESS;
			PresenterDispatcher.getInstance().respondTransaction(object);
		}
		return;
	}

	/**
	 * Merges the server list into the local table when that list can be fetched, then replies with
	 * the local rows plus a menstruation record.
	 */
	void handleGetNewestMemorialDayList(JSONObject object) {
		GetNewestMemorialDayList getNewestMemorialDayList = null;
		try {
			getNewestMemorialDayList = (GetNewestMemorialDayList) object
					.get("BaseEvent.OBJECT");
		} catch (JSONException e) {
			e.printStackTrace();
			LogConfig.Assert(false);
		}
		LogConfig.Assert(getNewestMemorialDayList.mStatus == Transaction.Status.FAIL);
		LogConfig.Assert(null == getNewestMemorialDayList.mMemorialDays);

		List<MemorialProtocol.CalendarListResponse.CalendarListItem> netList = fetchNetworkDayList();
		// SUCCESS reflects only whether the server list was fetched, not mergeDayLists' return
		// value. After a failed fetch, the reply still carries the unmerged local rows under FAIL
		// status.
		if (null != netList) {
			// 获取到序列号，并且已完成合并
			mergeDayLists(netList);
			getNewestMemorialDayList.mStatus = Transaction.Status.SUCCESS;
		}

		List<MemorialTable> tables = MemorialDAO.getListAscendingByCreateTime();
		if (null != tables) {
			getNewestMemorialDayList.mMemorialDays = new ArrayList<MemorialDay>(
					tables.size());
			for (MemorialTable table : tables) {
				getNewestMemorialDayList.mMemorialDays.add(MemorialDay
						.fromTable(table));
			}

			// The default record is used unless the server returns one whose hasBigAunt flag is
			// true; only in that case is the local copy overwritten.
			MemorialProtocol.MenstruationResponse protocol = new MemorialProtocol.MenstruationResponse();
			MenstruationDay menstruationDay = MenstruationDay
					.createDefaultMenstruationDay();

			if ((MemorialProtocolImpl.fetchMenstruation(protocol))
					&& (protocol.mResultMenstruationDay.hasBigAunt())) {
				// TODO: 用网络返回来的当做生理期日。只有当网络处于正常大姨妈状态时才写入本地
				menstruationDay = protocol.mResultMenstruationDay;
				new MemorialSequenceId()
						.writeMenstruationInfoToLocal(menstruationDay);
			}

				getNewestMemorialDayList.mMemorialDays.add(menstruationDay);
			getNewestMemorialDayList.mMemorialDays = MemorialDayUtil
					.sortMemorialDateListByCreateTime(getNewestMemorialDayList.mMemorialDays);
			// As with the local list, a null table list means no response is sent.
			PresenterDispatcher.getInstance().respondTransaction(object);
		}
		return;
	}

	/**
	 * Reports whether the server holds days that are missing locally or newer than the local copy,
	 * replies, and then pushes every pending local change.
	 */
	void handleNetworkHasNewAddingOrModifying(JSONObject object) {
		NetworkHasNewAddingOrModifying networkHasNewAddingOrModifying = null;
		try {
			networkHasNewAddingOrModifying = (NetworkHasNewAddingOrModifying) object
					.get("BaseEvent.OBJECT");
		} catch (JSONException e) {
			e.printStackTrace();
			LogConfig.Assert(false);
		}
		LogConfig.Assert(networkHasNewAddingOrModifying.mStatus == Transaction.Status.FAIL);
		LogConfig.Assert(!networkHasNewAddingOrModifying.mNetworkHasNew);
		
		List<MemorialProtocol.CalendarListResponse.CalendarListItem> netList = fetchNetworkDayList();
		if (null != netList) {
			// compareWithNetworkList sorts netList and removes items from it, so netList must not
			// be reused after this call.
			networkHasNewAddingOrModifying.mNetworkHasNew = compareWithNetworkList(netList);
			networkHasNewAddingOrModifying.mStatus = Transaction.Status.SUCCESS;
		}
		
		// The reply goes out even when the list fetch failed, with mNetworkHasNew false and status
		// FAIL; the push of pending rows runs after the reply on the same thread.
		PresenterDispatcher.getInstance().respondTransaction(object);
		pushUnsyncedDays();
	}
	
	/**
	 * Stamps the day with the current time as its last-modify time, stores it as ADDING, replies,
	 * and then queues the server upload.
	 */
	void handleAddMemorialDay(JSONObject object) {
		AddMemorialDay addMemorialDay = null;
		try {
			addMemorialDay = (AddMemorialDay) object
					.get("BaseEvent.OBJECT");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		LogConfig.Assert(addMemorialDay.mStatus == Transaction.Status.FAIL);
		LogConfig.Assert(!addMemorialDay.mAddSuccess);
		// The day must be valid, and isSystemMemorialDay must be false for its create time, so
		// user additions never reuse a system day's key.
		LogConfig.Assert(null != addMemorialDay.mMemorialDay);
		LogConfig.Assert(MemorialDay.isValid(addMemorialDay.mMemorialDay));
		LogConfig.Assert(!MemorialDay
				.isSystemMemorialDay(addMemorialDay.mMemorialDay
						.getCreateTime()));
		addMemorialDay.mMemorialDay.setLastModifyTime(PiggyDate
				.getDateInMillisecond());
		// While the row is still ADDING, pushUnsyncedDays and mergeDayLists treat it as pending
		// and will try to upload it.
		addMemorialDay.mMemorialDay.setStatus(MemorialDay.Status.ADDING);
		MemorialDAO.addMemorialDay(addMemorialDay.mMemorialDay.toTable());
		addMemorialDay.mAddSuccess = true;
		addMemorialDay.mStatus = Transaction.Status.SUCCESS;
		PresenterDispatcher.getInstance().respondTransaction(object);
		HttpManager.getInstance().putTransaction(
				new AddMemorialDaySyncTask(this, addMemorialDay));
	}

	/**
	 * Mirrors handleAddMemorialDay with MODIFYING status and a DAO update. The
	 * ModifyCalendarResponse payload is filled from the day after it has been stamped and saved,
	 * and only then queued.
	 */
	void handleModifyMemorialDay(JSONObject object) {
		ModifyMemorialDay modifyMemorialDay = null;
		try {
			modifyMemorialDay = (ModifyMemorialDay) object
					.get("BaseEvent.OBJECT");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		LogConfig.Assert(modifyMemorialDay.mStatus == Transaction.Status.FAIL);
		LogConfig.Assert(!modifyMemorialDay.mModifySuccess);
		LogConfig.Assert(null != modifyMemorialDay.mMemorialDay);
		LogConfig.Assert(MemorialDay.isValid(modifyMemorialDay.mMemorialDay));
		modifyMemorialDay.mMemorialDay.setLastModifyTime(PiggyDate
				.getDateInMillisecond());
		modifyMemorialDay.mMemorialDay.setStatus(MemorialDay.Status.MODIFYING);
		MemorialDAO.modifyMemorialDay(modifyMemorialDay.mMemorialDay.toTable());
		modifyMemorialDay.mModifySuccess = true;
		modifyMemorialDay.mStatus = Transaction.Status.SUCCESS;
		PresenterDispatcher.getInstance().respondTransaction(object);
		MemorialProtocol.ModifyCalendarResponse protocol = new MemorialProtocol.ModifyCalendarResponse();
		protocol.fillFrom(modifyMemorialDay.mMemorialDay);
		HttpManager.getInstance().putTransaction(
				new ModifyMemorialDaySyncTask(this, protocol,
						modifyMemorialDay));
	}

	/**
	 * Deletion has two phases: here the row is kept and only marked DELETING, and syncDayByStatus
	 * removes it from the table once the server confirms. Unlike add and modify, the last-modify
	 * time is not restamped.
	 */
	void handleDeleteMemorialDay(JSONObject object) {
		DeleteMemorialDay deleteMemorialDay = null;
		try {
			deleteMemorialDay = (DeleteMemorialDay) object
					.get("BaseEvent.OBJECT");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		LogConfig.Assert(deleteMemorialDay.mStatus == Transaction.Status.FAIL);
		LogConfig.Assert(!deleteMemorialDay.mDeleteSuccess);
		LogConfig.Assert(null != deleteMemorialDay.mMemorialDay);
		deleteMemorialDay.mMemorialDay.setStatus(MemorialDay.Status.DELETING);
		MemorialDAO.modifyMemorialDay(deleteMemorialDay.mMemorialDay.toTable());
		deleteMemorialDay.mDeleteSuccess = true;
		deleteMemorialDay.mStatus = Transaction.Status.SUCCESS;
		PresenterDispatcher.getInstance().respondTransaction(object);
		MemorialProtocol.DeleteResponse protocol = new MemorialProtocol.DeleteResponse();
		// Only the create time is put into the delete payload.
		protocol.mCreateTime = deleteMemorialDay.mMemorialDay.getCreateTime();
		HttpManager.getInstance().putTransaction(
				new DeleteMemorialDayTask(this, protocol, deleteMemorialDay));
	}

	/**
	 * Tries once to push each non-SYNCHRONIZED row, in create-time order. A failed push leaves the
	 * row's status unchanged, so the row is picked up again on the next call.
	 */
	private void pushUnsyncedDays() {
		List<MemorialTable> tables = MemorialDAO.getListAscendingByCreateTime();
		if (null != tables) {
			for (MemorialTable table : tables) {
				MemorialDay day = MemorialDay.fromTable(table);
				if (day.getStatus() != MemorialDay.Status.SYNCHRONIZED) {
					syncDayByStatus(day); // 成功不处理，失败直接丢弃，等待重新连接
				}
			}
		}
	}

	/**
	 * Each upload helper sends one day and increments the locally stored sequence id only when the
	 * server call succeeds.
	 */
	private boolean uploadAddingDay(MemorialDay day) {
		MemorialProtocol.UploadCalendarResponse protocol = new MemorialProtocol.UploadCalendarResponse();
		protocol.fillFrom(day);
		boolean result = MemorialProtocolImpl.uploadCalendar(protocol);
		if (result) {
			new MemorialSequenceId().increaseSequenceId();
		}
		return result;
	}

	private boolean uploadModifyingDay(MemorialDay day) {
		MemorialProtocol.ModifyCalendarResponse protocol = new MemorialProtocol.ModifyCalendarResponse();
		protocol.fillFrom(day);
		boolean result = MemorialProtocolImpl.modifyCalendar(protocol);
		if (result) {
			new MemorialSequenceId().increaseSequenceId();
		}
		return result;
	}

	private boolean uploadDeletingDay(MemorialDay day) {
		MemorialProtocol.DeleteResponse protocol = new MemorialProtocol.DeleteResponse();
		protocol.mCreateTime = day.getCreateTime();
		boolean result = MemorialProtocolImpl.deleteCalendar(protocol);
		if (result) {
			new MemorialSequenceId().increaseSequenceId();
		}
		return result;
	}

	/**
	 * Pushes one pending day according to its status and records the outcome locally: ADDING and
	 * MODIFYING rows become SYNCHRONIZED, and DELETING rows are removed from the table. On upload
	 * failure it returns false and leaves the row untouched. The shown callers never pass
	 * SYNCHRONIZED rows, so reaching that case trips the assert.
	 */
	boolean syncDayByStatus(MemorialDay day) {
		boolean result = false;
		switch (day.getStatus()) {
		case ADDING:
			result = uploadAddingDay(day);
			if (result) {
				// The status is changed on the in-memory day and then written back; without the
				// write the table would still say ADDING and the day would be uploaded again.
				day.setStatus(MemorialDay.Status.SYNCHRONIZED);
				MemorialDAO.modifyMemorialDay(day.toTable()); // 需要设置成功状态
			}
			break;
		case MODIFYING:
			result = uploadModifyingDay(day);
			if (result) {
				day.setStatus(MemorialDay.Status.SYNCHRONIZED);
				MemorialDAO.modifyMemorialDay(day.toTable()); // 需要设置成功状态
			}
			break;
		case DELETING:
			result = uploadDeletingDay(day);
			if (result) {
				MemorialDAO.deleteMemorialDay(day.toTable());
			}
			break;
		case SYNCHRONIZED:
			LogConfig.Assert(false);
			break;
		default:
			LogConfig.Assert(false);
			break;
		}
		return result;
	}

	/**
	 * Downloads one day by create time and marks it SYNCHRONIZED, since it is the server's copy;
	 * returns null if the fetch fails.
	 */
	private MemorialDay fetchMemorialDay(String createTime) {
		LogConfig.Assert(null != createTime);
		MemorialProtocol.GetCalendarResponse protocol = new MemorialProtocol.GetCalendarResponse();
		protocol.mCreateTime = createTime;
		if (!MemorialProtocolImpl.fetchCalendar(protocol)) {
			return null;
		}
		return MemorialDay.fromProtocol(protocol, MemorialDay.Status.SYNCHRONIZED);
	}

	/**
	 * Returns null rather than an empty list when the fetch fails, so callers can tell a failure
	 * apart from a server with no days.
	 */
	private List<MemorialProtocol.CalendarListResponse.CalendarListItem> fetchNetworkDayList() {
		MemorialProtocol.CalendarListResponse protocol = new MemorialProtocol.CalendarListResponse();
		if (!MemorialProtocolImpl.fetchList(protocol)) {
			return null;
		}
		return protocol.mList;
	}

	/**
	 * Walks both lists in ascending create-time order, like a merge. It returns true as soon as
	 * the server has something local lacks: a net create time below the local head, an equal
	 * create time with a newer net modify time, or net items left after local runs out. Local-only
	 * rows are skipped. Example: local create times 01 and 03, net 01 and 02; the 01s have equal
	 * modify times and are dropped, then 02 < 03 returns true. Returns false if the DAO returns
	 * null.
	 */
	private boolean compareWithNetworkList(
			List<MemorialProtocol.CalendarListResponse.CalendarListItem> netList) {
		LogConfig.Assert(null != netList);

		// The walk needs both heads to hold the smallest remaining create time; the DAO list is
		// already ascending, but the net list has to be sorted.
		Collections
				.sort(netList,
						new MemorialProtocol.CalendarListResponse.CalendarListItem.CreateTimeComparator());
		List<MemorialTable> tables = MemorialDAO.getListAscendingByCreateTime();
		if (null != tables) {
			while (!netList.isEmpty()) {
				if (tables.isEmpty()) {
					return true;
				}

				String localCreateTime = tables.get(0).getCreateTime();
				String localLastModifyTime = tables.get(0).getLastModifyTime();
				String netCreateTime = netList.get(0).mCreateTime;
				String netLastModifyTime = netList.get(0).mLastModifyTime;

				if (netCreateTime.compareTo(localCreateTime) < 0) {
					return true;
				} else if (netCreateTime.compareTo(localCreateTime) == 0) {
					if (localLastModifyTime.compareTo(netLastModifyTime) < 0) {
						return true;
					} else { // localLastModifyTime>= netLastModifyTime
						tables.remove(0);
						netList.remove(0);
					}
				} else { // netCreateTime > localCreateTime
					tables.remove(0);
				}
			}
			return false;
		}
		return false;
	}

	/**
	 * Settles a day present on both sides by comparing last-modify times as strings, which orders
	 * them by time only when both are digit strings of equal length. A newer server copy is
	 * downloaded over the local row, a newer local row is pushed, and equal times need no action.
	 * Returns whether the side that had to change was updated. Example: local 100 and net 200
	 * leads to a fetch.
	 */
	private boolean resolveDayConflict(
			MemorialProtocol.CalendarListResponse.CalendarListItem netDay,
			MemorialTable localDay) {
		LogConfig.Assert(localDay.getCreateTime().equals(netDay.mCreateTime));

		String localLastModifyTime = localDay.getLastModifyTime();
		String netLastModifyTime = netDay.mLastModifyTime;
		if (localLastModifyTime.compareTo(netLastModifyTime) < 0) { // 网络上最新，需要从网络上取下来覆盖
			MemorialDay day = fetchMemorialDay(localDay.getCreateTime());
			if (null != day) {
				MemorialDAO.modifyMemorialDay(day.toTable());
			}
			return (null != day) ? true : false;
		} else if (localLastModifyTime.compareTo(netLastModifyTime) > 0) { // 本地最新，需要上传本地覆盖网络
			MemorialDay day = MemorialDay.fromTable(localDay);
			// A pending delete is pushed as a delete, not as a modify.
			if (day.getStatus() == MemorialDay.Status.DELETING) {
				return syncDayByStatus(day);
			}
			// 利用了数据库存储了，不用担心本地数据库被覆盖的问题，失败了，就扔了
			boolean result = uploadModifyingDay(day);
			if (result) {
				day.setStatus(MemorialDay.Status.SYNCHRONIZED);
				MemorialDAO.modifyMemorialDay(day.toTable());
			}
			return result;
		} else { // 两地一样新，无需处理
			return true;
		}
	}

	private void fetchMissingDays(
			List<MemorialProtocol.CalendarListResponse.CalendarListItem> netDays) {
		for (MemorialProtocol.CalendarListResponse.CalendarListItem netDay : netDays) {
			MemorialDay.isValid(fetchMemorialDay(netDay.mCreateTime));
		}
	}

	/**
	 * Brings the local table in line with the server list by merging both lists in create-time
	 * order. A local-only row is deleted if SYNCHRONIZED or pushed if pending, a shared row goes
	 * to resolveDayConflict, and a net-only item is downloaded and inserted. Example: local 01
	 * (SYNCHRONIZED) and 03 (ADDING), net 02 and 03; 01 is deleted, 02 is fetched, 03 is resolved.
	 * Returns false if the DAO returns null or any push or download fails.
	 */
	private boolean mergeDayLists(
			List<MemorialProtocol.CalendarListResponse.CalendarListItem> netDays) {
		LogConfig.Assert(null != netDays);

		Collections
				.sort(netDays,
						new MemorialProtocol.CalendarListResponse.CalendarListItem.CreateTimeComparator());
		List<MemorialTable> localDays = MemorialDAO
				.getListAscendingByCreateTime();
		if (null == localDays) {
			return false;
		}
		// A failure does not stop the merge; it only clears result, so every remaining item is
		// still visited.
		boolean result = true;
		while ((!localDays.isEmpty()) && (!netDays.isEmpty())) {
			String localCreateTime = localDays.get(0).getCreateTime();
			String netCreateTime = netDays.get(0).mCreateTime;
			if (localCreateTime.compareTo(netCreateTime) < 0) { // 网络上不存在，需要删本地或者补网络
				MemorialDay day = MemorialDay.fromTable(localDays.get(0));
				// 向网络上传递失败考虑？
				if (day.getStatus() == MemorialDay.Status.SYNCHRONIZED) {
					MemorialDAO.deleteMemorialDay(localDays.get(0));
				} else {
					boolean ret = syncDayByStatus(day);
					if (!ret) {
						result &= false;
					}
				}

				// Only the local head advances, because the net head may still match a later local
				// row.
				localDays.remove(0);
			} else if (localCreateTime.compareTo(netCreateTime) == 0) { // 重合就解决下
				resolveDayConflict(netDays.get(0), localDays.get(0));
				localDays.remove(0);
				netDays.remove(0);
			} else { // 本地不存在，下载到本地
				if (!fetchAndAddDay(netDays.get(0).mCreateTime)) {
					result &= false;
				}
				// Only the net head advances, because the local head may still match a later net
				// item.
				netDays.remove(0);
			}
		}

		// localDays 或者netDays有一个为空
		// localDays不为空，向网络上传
		while (!localDays.isEmpty()) {
			MemorialDay day = MemorialDay.fromTable(localDays.get(0));
			if (day.getStatus() == MemorialDay.Status.SYNCHRONIZED) {
				MemorialDAO.deleteMemorialDay(localDays.get(0));
			} else {
				if (!syncDayByStatus(day)) {
					result &= false;
				} // 否则，以后一定要考虑
			}
			localDays.remove(0);
		}

		// netDays不为空，从网络下载
		while (!netDays.isEmpty()) {
			if (!fetchAndAddDay(netDays.get(0).mCreateTime)) {
				result &= false;
			}
			netDays.remove(0);
		}

		// The server's sequence id is adopted only when no push or download failed, so a partial
		// merge keeps the old local id.
		if (result) {
			updateSequenceId();
		}
		return result;
	}

	/**
	 * Downloads a net-only day and inserts it; false means nothing was written.
	 */
	private boolean fetchAndAddDay(String netCreateTime) {
		MemorialDay day = fetchMemorialDay(netCreateTime);
		if (null != day) {
			MemorialDAO.addMemorialDay(day.toTable());
		}
		return (null != day);
	}

	private boolean isSequenceIdUpToDate() {
		MemorialProtocol.LastModifyTimeResponse protocol = new MemorialProtocol.LastModifyTimeResponse();
		if (MemorialProtocolImpl.fetchLastModifyTime(protocol)) {
			String sequenceId = new MemorialSequenceId().getSequenceId();
			return (protocol.mLastModifySequenceId.equals(sequenceId));
		}

		return true; // 网络异常时视为最新
	}

	/**
	 * Copies the server's last-modify sequence id into local storage; if the fetch fails, the
	 * local id is kept and false is returned.
	 */
	private boolean updateSequenceId() {
		MemorialProtocol.LastModifyTimeResponse protocol = new MemorialProtocol.LastModifyTimeResponse();
		boolean result = MemorialProtocolImpl.fetchLastModifyTime(protocol);
		if (result) {
			new MemorialSequenceId().setSequenceId(protocol.mLastModifySequenceId);
		}
		return result;
	}
	
	/**
	 * Base class for every transaction handled here; it serialises itself with this service's
	 * CLASS_NAME and the given object name.
	 */
	static private class MemorialTransaction extends Transaction {

		@Override
		public JSONObject toJSONObject(String aObjectName) {
			return Transaction.buildJSONObject(CLASS_NAME, aObjectName, this);
		}
		
	}
	
	/**
	 * Result slot filled by handleGetLocalMemorialDayList; it stays null unless a reply is built.
	 */
	public static class GetLocalMemorialDayList extends MemorialTransaction {
		public List<MemorialDay> mMemorialDays;
	}

	public static class GetNewestMemorialDayList extends MemorialTransaction {
		// 获取有序列的记录日，或者网络异常排列的记录日
		public List<MemorialDay> mMemorialDays;
	}

	public static class NetworkHasNewAddingOrModifying extends
			MemorialTransaction {
		// 获取是否有更多新修改新添加的记录
		public boolean mNetworkHasNew = false;
	}

	/**
	 * mMemorialDay is the input day, which the handler stamps and stores; mAddSuccess becomes true
	 * once the local insert is done.
	 */
	public static class AddMemorialDay extends MemorialTransaction {
		public MemorialDay mMemorialDay;
		public volatile boolean mAddSuccess = false;
	}

	public static class ModifyMemorialDay extends MemorialTransaction {
		public MemorialDay mMemorialDay;
		public volatile boolean mModifySuccess = false;
	}

	/**
	 * mDeleteSuccess means the row was marked DELETING locally, not that the server has removed
	 * it.
	 */
	public static class DeleteMemorialDay extends MemorialTransaction {
		public MemorialDay mMemorialDay;
		public boolean mDeleteSuccess = false;
	}

	/**
	 * handleGetSystemTogetherDate asserts these defaults are unchanged on entry and keeps them
	 * when no stored row exists.
	 */
	public static class GetSystemTogetherDate extends MemorialTransaction {
		public String mTogetherDate = "19000101000000000";
		public String mLastModifyTime = "00000000000000000";
	}

	/**
	 * The menstruation transactions go whole to their HttpManager tasks; no code in this class
	 * reads their mMemorialDay.
	 */
	public static class UploadMenstruationDay extends MemorialTransaction {
		public MemorialDay mMemorialDay;
	}

	public static class ModifyMenstruationDay extends MemorialTransaction {
		public MemorialDay mMemorialDay;
	}

	/**
	 * Both static helpers use no service state and only queue a task that carries the raw JSON.
	 */
	public static void uploadMenstruationDay(JSONObject object) {
		HttpManager.getInstance().putTransaction(
				new UploadMenstruationDayTask(object));

	}

	public static void modifyMenstruationDay(JSONObject object) {
		HttpManager.getInstance().putTransaction(
				new ModifyMenstruationDayTask(object));
	}
}
