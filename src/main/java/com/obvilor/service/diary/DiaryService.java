/*
 * Diary transactions from the presenter are routed here, and the local diary table is kept in step
 * with the server. processUsrTransaction picks a handler by the "BaseEvent.ID" string. Each
 * handler reads its transaction object from "BaseEvent.OBJECT", fills in result fields and
 * mStatus, and answers through PresenterDispatcher. Work that needs the network is queued on
 * HttpManager as runnables that call back into this service. Sync compares the server's
 * last-modify value with a stored DiarySequenceId, downloads diaries that differ, then pushes
 * local rows by server state: 2 are uploaded, 4 are deleted and 3 are sent as modifications.
 * Pictures live in the diary root directory as a pic file plus an icon file per name.
 */
package com.obvilor.service.diary;

import android.text.TextUtils;

import com.obvilor.config.LogConfig;
import com.obvilor.dispatcher.PresenterDispatcher;
import com.obvilor.model.diary.DiaryDAO;
import com.obvilor.model.diary.DiaryTable;
import com.obvilor.network.HttpManager;
import com.obvilor.service.PiggyEvent;
import com.obvilor.service.PiggyService;
import com.obvilor.service.Transaction;
import com.obvilor.service.diary.DiaryMessages.DeleteDiaryMessage;
import com.obvilor.service.diary.DiaryMessages.GetDiaryListMessage;
import com.obvilor.service.diary.DiaryMessages.GetDiaryMessage;
import com.obvilor.service.diary.DiaryMessages.GetLastModifyTimeMessage;
import com.obvilor.service.diary.DiaryMessages.ModifyDiaryMessage;
import com.obvilor.service.diary.DiaryMessages.UploadDiaryMessage;
import com.obvilor.utils.fileUtils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * processUsrTransaction always returns 1 and processServicePushEvent always returns 0, so callers
 * learn nothing from the return values.
 */
public class DiaryService implements PiggyService {

	/**
	 * networkHasNewAddingOrModifyingFromServer sets mNetworkHasNew to true when the server lists a
	 * diary whose name is absent locally or whose modify date differs from the local one.
	 */
	public static class NetworkHasNewAddingOrModifying extends DiaryTransaction{
		/**
		 * The server check runs only when this is false on entry, so a caller that presets true
		 * skips straight to the upload passes.
		 */
		public boolean mNetworkHasNew = false;
		public NetworkHasNewAddingOrModifying(){
		}
	}

	public static class GetLocalDiaryList extends DiaryTransaction{
		/**
		 * Set to true when the returned page holds fewer than 10 rows.
		 */
		public boolean isAllDataGet;
		public int mDiaryFromIndex;
		public List<DiaryDataStruct> mResult_list;
		/**
		 * Total count of shown diaries, not the size of this page.
		 */
		public int dataNum;
		public GetLocalDiaryList(){
			// default constructor
		}
	}
	
	public static class GetNewDiaryList extends DiaryTransaction{
		public List<DiaryDataStruct> mResult_diaryList;
		public GetNewDiaryList(){
			// default constructor
		}
	}
	// 上传日记并添加到数据库
	public static class AddDiary extends DiaryTransaction{
		/**
		 * A value of 5 makes addDiary store the diary only as a draft, with no response and no
		 * upload.
		 */
		public String mDiaryModifyTime;
		public String mDiaryTitle;
		public String mDiaryContent;
		public int mServerState;
        public String mDiaryName;
        public String mAuthorID;
		/**
		 * Stored as the JSON adding list of the new row; deleteDraftAndPics also keeps the files
		 * for these names when it discards an older draft.
		 */
		public List<String> mDiaryAddingPicList;
		
		public AddDiary(){
			// default constructor
		}
	}
	
	public static class GetLastDiary extends DiaryTransaction{
		/**
		 * Passed to DiaryDAO.getNormalListAfterModifyDate; only the first row returned becomes
		 * mResult_lastDiary.
		 */
		public String mLastModifyDate;
		public DiaryDataStruct mResult_lastDiary;
		public GetLastDiary(){
			// default constructor
		}
	}
	public static class GetDraft extends DiaryTransaction{
		public DiaryDataStruct mResult_draftDiary;
		public GetDraft(){
			// default constructor
		}
	}
	// 修改日记
	public static class ModifyDiary extends DiaryTransaction{

		public String mModifyDate;
		public String mDiaryName; 
		public String mDiaryTitle;
		public String mDiaryContent;
		/**
		 * modifyDiary replaces this with only the names whose pic and icon files both exist, in
		 * the formatted pic-name form.
		 */
		public List<String> mDiaryAddingList;
		public List<String> mDiaryFinishedList;
		public ModifyDiary(){
			// default constructor
		}
	}	
	// 删除日记
	public static class DeleteDiary extends DiaryTransaction{

		/**
		 * deleteDiary marks the row with state 4 rather than removing it at once.
		 */
		public String mDiaryName;
		
		public DeleteDiary(){
			// default constructor
		}
	}
	// 阅读日志
	public static class ReadDiary extends DiaryTransaction{

		public String mDiaryName;
		public boolean mResult_isRead;
		public String mAuthorId;
		
		public ReadDiary(){
			// default constructor
		}
	}
	
	/**
	 * Pushed to the UI by uploadAddedDiaries once for each diary that uploads successfully.
	 */
	public static class UploadDiarySucc extends DiaryEvent{
		public String mDiaryName;
		public UploadDiarySucc(){
			
		}
	}
    /**
     * Pushed by ensureDiaryPicsExist once for each picture it downloads.
     */
    public static class DownloadDiaryPicSucc extends DiaryEvent{
        public String mPicName;
        public String mDiaryName;
        public DownloadDiaryPicSucc(){

        }
    }

	/**
	 * Passed as the first argument to buildJSONObject by both DiaryTransaction and DiaryEvent.
	 */
	private static final String LOG_TAG = DiaryService.class.getCanonicalName();
	
	/**  处理网络差异，最新修改本地日记列表
	 */
	public void networkHasNewAddingOrModifying(JSONObject serviceObj){
		try {
			// "BaseEvent.OBJECT" must hold the transaction instance itself, not a JSON copy; a
			// different type fails this cast.
			NetworkHasNewAddingOrModifying networkHasNew = (NetworkHasNewAddingOrModifying) serviceObj.get("BaseEvent.OBJECT");
			if(networkHasNew.mNetworkHasNew == false){
				networkHasNewAddingOrModifyingFromServer(serviceObj);
			}
			// SUCCESS is set whatever the server check found, including a failed HTTP call,
			// because that check catches its own errors.
			networkHasNew.mStatus = Transaction.Status.SUCCESS;
			// The response goes out before the three upload passes, so the presenter gets the flag
			// without waiting for them.
			PresenterDispatcher.getInstance().respondTransaction(serviceObj);
			// do upload local info to server
			uploadAddedDiaries();	
			deleteRemovedDiaries();
			uploadModifiedDiaries();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The answer is given only through mNetworkHasNew; if either HTTP call fails, control falls
	 * through to the final assignment and leaves it false.
	 */
	public void networkHasNewAddingOrModifyingFromServer(JSONObject serviceObj){
		try {
			NetworkHasNewAddingOrModifying networkHasNew = (NetworkHasNewAddingOrModifying) serviceObj.get("BaseEvent.OBJECT");
			GetLastModifyTimeMessage lastModifyTime = new GetLastModifyTimeMessage();
			// get last modify time from server
			if(true == DiaryHttpApi.getLastModifyTime(lastModifyTime)){
				// 如果日记的最新的时间戳没有发生变化，则说明该日记和服务器的日记列表完全同步
				if (!new DiarySequenceId().isNewestSequenceId(lastModifyTime.mResult_lastModifyTime)) {
					networkHasNew.mNetworkHasNew = false;
					return;
				}
				// 获取服务器的日记列表
				GetDiaryListMessage message = new GetDiaryListMessage();
				if(true == DiaryHttpApi.getDiaryList(message)){
					// Each entry carries only name, authorId and modifyTime, so these tables are
					// just keys for comparison.
					List<DiaryTable> diaryList = jsonArrayToDiaryTables(message.mResult_diaryList);
					// Drafts are left out, so a local draft never counts as a match for a server
					// diary.
					List<DiaryTable> tList = DiaryDAO.getDiaryListExceptDraft();
					// 检查本地是否有新添加或修改的日记
					for (DiaryTable diaryTable : diaryList) {
						// i is read after the loop: i == size means no local name matched.
						// Example: three local rows and no match gives i = 3, so the flag is set.
						int i = 0;
						int size = tList.size();
						for (i = 0; i < size; i++) {
							// 如果本地有相同的日记并且变更时间不相同则认为该日记有变更
							if(tList.get(i).getDiaryName().equals(diaryTable.getDiaryName()) &&
									!tList.get(i).getModifyDate().equals(diaryTable.getModifyDate())){
								networkHasNew.mNetworkHasNew = true;
								return;
							}
							// 如果本地有相同的日记名而且变更时间相同，则认为该日记已被同步，跳出循环
							if(true == tList.get(i).getDiaryName().equals(diaryTable.getDiaryName())){
								break;
							}
						}
						// 如果有任何一条没有和本地日记的相同的则认为该日记有变更
						if(i == size){
							networkHasNew.mNetworkHasNew = true;
							return;
						}
					}
				}
			}
			// Reached when every server entry matched a local row by both name and date, or when
			// an HTTP call failed.
			networkHasNew.mNetworkHasNew = false;
		} catch (JSONException e) {
			e.printStackTrace();
			LogConfig.Assert(false);
			
		}
	}
	
	/** 获取本地日志列表，展示到主界面
	 */
	public void getLocalDiaryList(JSONObject serviceObj){
		try{
			GetLocalDiaryList localDiaryList = (GetLocalDiaryList) serviceObj.get("BaseEvent.OBJECT");
			// The window starts at mDiaryFromIndex and has end bound mDiaryFromIndex+10; for
			// example, index 20 gives bounds 20 and 30.
			List<DiaryTable> tableList = DiaryDAO.getShowDiaryListByLimit(localDiaryList.mDiaryFromIndex, localDiaryList.mDiaryFromIndex+10);
			localDiaryList.mResult_list = DiaryDataStruct.convertTableToList(tableList);
			// Loads the whole shown list only to count it.
			localDiaryList.dataNum = DiaryDAO.getShowDiaryList().size();
			// When exactly 10 rows remain, this page reports false, and the next request returns
			// an empty page that then reports true.
			if(localDiaryList.mResult_list.size() < 10){ 
				localDiaryList.isAllDataGet = true;
			}else{
				localDiaryList.isAllDataGet = false;
			}
			localDiaryList.mStatus = Transaction.Status.SUCCESS;
			PresenterDispatcher.getInstance().respondTransaction(serviceObj);
		}catch(Exception e){
			e.printStackTrace();
			LogConfig.Assert(false);
		}
	}
	
	/** 获取服务器端最新日志列表
	 */
	public void getNewDiaryList(JSONObject serviceObj){
		try{
			GetNewDiaryList context = (GetNewDiaryList) serviceObj.get("BaseEvent.OBJECT");
			
			GetLastModifyTimeMessage lastModifyTime = new GetLastModifyTimeMessage();
			// If the last-modify call fails, status is FAIL, and both the download and the three
			// upload passes are skipped.
			if(true == DiaryHttpApi.getLastModifyTime(lastModifyTime)){
				// 服务器的日记列表有更新时才进行同步
				if (new DiarySequenceId().isNewestSequenceId(lastModifyTime.mResult_lastModifyTime)) {
					// Records whether every needed fetch succeeded; it decides whether the
					// sequence id may jump to the server value.
					boolean downloadAll = true;
					GetDiaryListMessage message = new GetDiaryListMessage();
					if(true == DiaryHttpApi.getDiaryList(message)){
						List<DiaryTable> diaryList = jsonArrayToDiaryTables(message.mResult_diaryList);

                        //对遍历服务器端日记列表
						for (DiaryTable diaryTable : diaryList) {
							DiaryTable diary = DiaryDAO.searchDiary(diaryTable.getDiaryName());
							//本地有日记和服务器日记名相同并且变更时间也相同则表示已被同步
							if(diary != null && diaryTable.getModifyDate().equals(diary.getModifyDate())){
								String month = diaryTable.getModifyDate();
                                // 在指定时间段内修改的日记重新获取
                                if (JC_CURRENT.compareTo(month) > 0 && JC_3MONTHS.compareTo(month) < 0) {
                                    GetDiaryMessage message_getDiary = new GetDiaryMessage();
                                    message_getDiary.mAuthorID = diaryTable.getAuthorID();
                                    message_getDiary.mDiaryName = diaryTable.getDiaryName();
                                    // 如果能获取成功
                                    if (true == DiaryHttpApi.getDiary(message_getDiary)) {
                                        DiaryTable diaryInfo = new DiaryTable();
                                        diaryInfo.setDiaryName(message_getDiary.mResult_diaryName);
                                        diaryInfo.setAuthorID(message_getDiary.mResult_authorID);
                                        diaryInfo.setModifyDate(message_getDiary.mResult_modifyTime);
                                        diaryInfo.setTitle(message_getDiary.mResult_title);
                                        diaryInfo.setContent(message_getDiary.mResult_content);
                                        diaryInfo.setIsNew(message_getDiary.mResult_newFlag);
                                        // State 1 marks a row as synced with the server; each
                                        // successful upload pass sets it too.
                                        diaryInfo.setServerState(1);
                                        // Here the adding list is reset to an empty array; the
                                        // download branch below leaves it unset.
                                        diaryInfo.setPicAddingList(new JSONArray().toString());
                                        diaryInfo.setPicFinishedList(message_getDiary.mResult_pics.toString());
                                        DiaryDAO.updateDiary(diaryInfo);
                                    }
                                }
							}else if(diary == null || diary.getServerState() != DiaryDAO.STATE_MODIFYING){ // 如果本地没有该日记或该日记和本地不同步
								GetDiaryMessage message_getDiary = new GetDiaryMessage();
								message_getDiary.mAuthorID = diaryTable.getAuthorID();
								message_getDiary.mDiaryName = diaryTable.getDiaryName();
								// 获取该日记成功
								if(true == DiaryHttpApi.getDiary(message_getDiary)){
									DiaryTable diaryInfo = new DiaryTable();
									diaryInfo.setDiaryName(message_getDiary.mResult_diaryName);
									diaryInfo.setAuthorID(message_getDiary.mResult_authorID);
									diaryInfo.setModifyDate(message_getDiary.mResult_modifyTime);
									diaryInfo.setTitle(message_getDiary.mResult_title);
									diaryInfo.setContent(message_getDiary.mResult_content);
									diaryInfo.setIsNew(message_getDiary.mResult_newFlag);
									diaryInfo.setServerState(1);
									diaryInfo.setPicFinishedList(message_getDiary.mResult_pics.toString());
									DiaryDAO.updateDiary(diaryInfo);
									// 记录序列号
									new DiarySequenceId().increaseSequenceId();
								}else{ // 获取该日记失败
									// A single failed fetch stops the sequence id from jumping to
									// the server value at the end.
									downloadAll = false;
								}
							}
						}
						// Second pass: local rows in states 1, 4 and 3 are checked against the
						// server list, so rows the server no longer has are removed.
						List<DiaryTable> diaryList1 = new ArrayList<DiaryTable>();
						diaryList1.addAll(DiaryDAO.getDiaryListByState(1));
						diaryList1.addAll(DiaryDAO.getDiaryListByState(4));
						diaryList1.addAll(DiaryDAO.getDiaryListByState(3));
						int size1 = diaryList.size();
						// 0 means no server entry has this name, -1 means same name and date, -2
						// means same name but a different date; the tag is reset to 0 after each
						// local row.
						int foundSameTag = 0;
						// Holds the matching server entry, which has only name, author and modify
						// date.
						DiaryTable foundSameDiaryTable = new DiaryTable();
						for (DiaryTable diaryTable : diaryList1) {
							for (int i = 0; i < size1; i++) {
								// 如果本地有相同的日记并且变更时间相同则认为该本地日记被同步
								if(diaryList.get(i).getDiaryName().equals(diaryTable.getDiaryName()) &&
										diaryList.get(i).getModifyDate().equals(diaryTable.getModifyDate())){
									foundSameTag = -1;
									break;
								}else if(diaryList.get(i).getDiaryName().equals(diaryTable.getDiaryName())){
									foundSameTag = -2;
									foundSameDiaryTable = diaryList.get(i);
									break;
								}
							}
							// 本地日记已与服务器同步
							if(-1 == foundSameTag){
								foundSameTag = 0;
							}else if(-2 == foundSameTag){
								foundSameTag = 0;		
								// 服务器的日记较新则更新本地日记
								if(foundSameDiaryTable.getModifyDate().compareTo(diaryTable.getModifyDate()) > 0){
									DiaryDAO.updateDiary(foundSameDiaryTable);
									downloadDiaryPics(foundSameDiaryTable.getDiaryName(), foundSameDiaryTable.getPicFinishedList());
									new DiarySequenceId().increaseSequenceId();
									foundSameTag = 0;
								}
							}else{
								// The name is absent on the server, so the local row and its
								// picture files are deleted.
								deleteLocalDiary(diaryTable.getDiaryName());
								new DiarySequenceId().increaseSequenceId();
							}
						}
					}else{
						downloadAll = false;
					}
					// 如果所有日记都获取成功
					if(true == downloadAll){
						// With every fetch done, the stored id equals the server value, so the
						// next isNewestSequenceId check treats the list as synced.
						new DiarySequenceId().setSequenceId(lastModifyTime.mResult_lastModifyTime);
					}else {
						// 此项为从服务器端取日记的最近时间戳，而序列号将其减1，再次重取
						if (new DiarySequenceId().getSequenceId().compareTo(lastModifyTime.mResult_lastModifyTime) >= 0) {
							new DiarySequenceId().setSequenceId(""+(Integer.valueOf(lastModifyTime.mResult_lastModifyTime) - 1));
						}
					}
					
					if (Integer.parseInt(new DiarySequenceId().getSequenceId()) > Integer
							.parseInt(lastModifyTime.mResult_lastModifyTime)) {
						new DiarySequenceId()
								.setSequenceId(lastModifyTime.mResult_lastModifyTime);
					}
				}
				
				// The upload passes run whenever the last-modify call succeeded, whether or not
				// anything was downloaded.
				uploadAddedDiaries();
				deleteRemovedDiaries();
				uploadModifiedDiaries();	
			
				// The result is read from the DB after the uploads, so it reflects both download
				// and upload changes.
				context.mResult_diaryList = DiaryDataStruct.convertTableToList(DiaryDAO.getShowDiaryList());
				context.mStatus = Transaction.Status.SUCCESS;
			}else{
				context.mStatus = Transaction.Status.FAIL;
			}
			// Responds before the picture downloads; each picture arrives later as a
			// DownloadDiaryPicSucc event.
			PresenterDispatcher.getInstance().respondTransaction(serviceObj);
			// With FAIL, mResult_diaryList keeps whatever the caller set; downloadPicsOfDiaries
			// accepts null.
			downloadPicsOfDiaries(context.mResult_diaryList);
		}catch(JSONException e){
			e.printStackTrace();
			LogConfig.Assert(false);
			// On a JSON error the transaction is still answered once.
			PresenterDispatcher.getInstance().respondTransaction(serviceObj);
		}
	}

	@Override
	public int processUsrTransaction(JSONObject serviceObj) {
		try{
		try {
			String transactionId = serviceObj.getString("BaseEvent.ID");
			LogConfig.Assert(null != transactionId);
			if(transactionId.equals(NetworkHasNewAddingOrModifying.class.getCanonicalName())){
				HttpManager.getInstance().putTransaction(new NetworkAddingRunnable(this, serviceObj));
			}else if(transactionId.equals(GetLocalDiaryList.class.getCanonicalName())){
				// A new Timer with delay 0 runs the local list query on the timer's own thread.
				Timer timer = new Timer();
				LocalDiaryListTask localDiaryListTask = new LocalDiaryListTask(this,serviceObj);
				timer.schedule(localDiaryListTask, 0);
			}else if(transactionId.equals(GetNewDiaryList.class.getCanonicalName())){
				HttpManager.getInstance().putTransaction(new NewDiaryListRunnable(this, serviceObj));
			}else if(transactionId.equals(GetLastDiary.class.getCanonicalName())){
				// These handlers run on the caller's thread; those that touch the server only
				// queue that part on HttpManager.
				getLastDiary(serviceObj);
			}else if(transactionId.equals(AddDiary.class.getCanonicalName())){
				 	addDiary(serviceObj);					
			}else if(transactionId.equals(GetDraft.class.getCanonicalName())){
				 	getDiaryDraft(serviceObj);					
			}else if(transactionId.equals(DeleteDiary.class.getCanonicalName())){
					deleteDiary(serviceObj);		
			}else if(transactionId.equals(ReadDiary.class.getCanonicalName())){				
					readDiary(serviceObj);
			}else if(transactionId.equals(ModifyDiary.class.getCanonicalName())){
					modifyDiary(serviceObj);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			LogConfig.Assert(false);
		}
		}catch(Exception e){
			e.printStackTrace();
			LogConfig.Assert(false);
		}
		return 1;
	}
	
	/**
	 * Bounds for the re-fetch window in getNewDiaryList, compared as Strings against modify dates.
	 */
	private static final String JC_3MONTHS = "20150715235959000";
	private static final String JC_CURRENT = "20150830235959000";
	/**
	 * Rows with state 5 are the drafts; the first one is returned, and with none the transaction
	 * gets no response.
	 */
	public void getDiaryDraft(JSONObject serviceObj){
		try {
			GetDraft context = (GetDraft) serviceObj.get("BaseEvent.OBJECT");
			List<DiaryTable> li = DiaryDAO.getDiaryListByState(5);
			if(null != li && li.size() > 0){
				context.mResult_draftDiary = DiaryDataStruct.convertTableToStruct(li.get(0));
				context.mStatus = Transaction.Status.SUCCESS;
				PresenterDispatcher.getInstance().respondTransaction(serviceObj);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Responds only when at least one row is found after mLastModifyDate, and uses the first row.
	 */
	public void getLastDiary(JSONObject serviceObj){
		try {
			GetLastDiary context = (GetLastDiary) serviceObj.get("BaseEvent.OBJECT");
			List<DiaryTable> li = DiaryDAO.getNormalListAfterModifyDate(context.mLastModifyDate);
			if(null != li && li.size() > 0){
				context.mResult_lastDiary = DiaryDataStruct.convertTableToStruct(li.get(0));
				context.mStatus = Transaction.Status.SUCCESS;
				PresenterDispatcher.getInstance().respondTransaction(serviceObj);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public void deleteDiary(JSONObject serviceObj) {
		try {
			DeleteDiary context = (DeleteDiary) serviceObj.get("BaseEvent.OBJECT");
			// The response says SUCCESS once the row is marked; the server delete is only queued
			// after that.
			DiaryDAO.changeDiaryServerState(context.mDiaryName,4);	
			context.mStatus = Transaction.Status.SUCCESS;
			PresenterDispatcher.getInstance().respondTransaction(serviceObj);
			deleteDiaryFromServer(serviceObj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void deleteDiaryFromServer(JSONObject serviceObj) {
		HttpManager.getInstance().putTransaction(new DeleteDiaryRunnable(this, serviceObj));
	}
	
	/**
	 * Removes the pic and icon files for both the adding and finished lists, then the row; an
	 * unknown name does nothing.
	 */
	void deleteLocalDiary(String diaryName) {
		DiaryTable table = DiaryDAO.getDiaryByName(diaryName);
		if(null != table){
			deletePicsOfList(table.getPicAddingList());
			deletePicsOfList(table.getPicFinishedList());
			DiaryDAO.deleteDiary(diaryName);
		}
	}

	public void readDiary(JSONObject serviceObj) {
		// No local work is done; reading runs entirely on the HTTP queue.
		readDiaryFromServer(serviceObj);
	}

	private void readDiaryFromServer(JSONObject serviceObj) {
		HttpManager.getInstance().putTransaction(new ReadDiaryRunnable(this, serviceObj));
	}
	
	public void addDiary(JSONObject serviceObj) {
		try {
			AddDiary context = (AddDiary) serviceObj.get("BaseEvent.OBJECT");
			// The old draft is removed before inserting, keeping any of its pictures that the new
			// diary reuses.
			deleteDraftAndPics(context.mDiaryName, context.mDiaryAddingPicList);
			insertDiaryRecord(context.mDiaryName, context.mAuthorID, 
					context.mDiaryModifyTime, context.mDiaryTitle, 
					context.mDiaryContent, context.mServerState, 2, 
					DiaryDataStruct.convertListToJsonArr(context.mDiaryAddingPicList).toString(),
					new JSONArray().toString());
			// 如果是新日记则调用上传
			if(5 != context.mServerState){
				 // A state of 5 saves a draft only, with no response and no upload.
				 context.mStatus = Transaction.Status.SUCCESS;
				 PresenterDispatcher.getInstance().respondTransaction(serviceObj);
				 if(5 != context.mServerState){
					addDiaryToServer(serviceObj);
				 }
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	private void deleteDraftAndPics(String newName, List<String> picList) {
		List<DiaryTable> li = DiaryDAO.getDiaryListByState(5);
		List<String> oldPicList;
		// Files are pruned only when a draft exists under a different name; with the same name,
		// all its files are kept. Example: draft [a, b] and new [b, c] delete only a.
		if(null != li && li.size() > 0 && !TextUtils.equals(newName, li.get(0).getDiaryName())){
			oldPicList = parsePicList(li.get(0).getPicAddingList());
			for (String pic : picList) {
				if(oldPicList.contains(pic)){
					// List.remove(Object) drops a single occurrence of the name.
					oldPicList.remove(pic);
				}
			}
			// 删除新日记未使用的旧草稿图片
			deletePicFiles(oldPicList);
		}
		// 删除草稿
		DiaryDAO.deleteDraft();
	}
	private void addDiaryToServer(JSONObject serviceObj) {
		HttpManager.getInstance().putTransaction(new AddDiaryRunnable(this, serviceObj));
	}

	public void modifyDiary(JSONObject serviceObj) {
		try {
			ModifyDiary context = (ModifyDiary) serviceObj.get("BaseEvent.OBJECT");
			// 只保存存在图片bitmap的图片集
			context.mDiaryAddingList = filterExistingPics(context.mDiaryAddingList);
			// Only the adding list is filtered; the finished list is stored as the caller gave it.
			DiaryDAO.modifyDiary(context.mDiaryName, context.mModifyDate, context.mDiaryTitle, context.mDiaryContent,
					3, 2,
					DiaryDataStruct.convertListToJsonArr(context.mDiaryAddingList).toString(), 
					DiaryDataStruct.convertListToJsonArr(context.mDiaryFinishedList).toString());
			
			// 通知修改成功
			context.mStatus = Transaction.Status.SUCCESS;
			PresenterDispatcher.getInstance().respondTransaction(serviceObj);
			// The server upload is queued after the local save and the response.
			modifyDiaryToServer(serviceObj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	private void modifyDiaryToServer(JSONObject serviceObj) {
		HttpManager.getInstance().putTransaction(new UploadDiarySuccTask(this, serviceObj));
	}
	
	private void insertDiaryRecord(String diaryName, String authorID,
			String modifyDate, String title, String content,
			int serverState, int newFlag, String addingPicsJsonArray, String diaryFinishedList) {
		// DiaryDAO.addDiary takes newFlag before serverState, the reverse of this method's
		// parameters.
		DiaryDAO.addDiary(diaryName, authorID, modifyDate, title, content, newFlag, serverState, addingPicsJsonArray, diaryFinishedList);
	}
	
	/**
	 * A null array gives null. An entry missing any of the three keys is skipped after the assert,
	 * so the list can be shorter than the array.
	 */
	private List<DiaryTable> jsonArrayToDiaryTables(JSONArray jsonArray){
		List<DiaryTable> diaryInfoLi = null;
		if(null != jsonArray){
			diaryInfoLi = new ArrayList<DiaryTable>();
			int len = jsonArray.length();
			for (int i = 0; i < len; i++) {
				DiaryTable info = new DiaryTable();
				try {
					JSONObject jsonobject = jsonArray.getJSONObject(i);
					String name = jsonobject.getString("name");
					String authorId = jsonobject.getString("authorId");
					String modifyTime = jsonobject.getString("modifyTime");
					info.setDiaryName(name);
					info.setAuthorID(authorId);
					info.setModifyDate(modifyTime);
					diaryInfoLi.add(info);
				} catch (JSONException e) {
					e.printStackTrace();
					LogConfig.Assert(false);
				}
			}
		}
		return diaryInfoLi;
	}
	
	private void uploadModifiedDiaries(){
		// Rows in state 3 are sent; a row is marked synced only when the HTTP call returns true
		// and mResult is true, so failures stay in state 3 for the next pass.
		List<DiaryTable> updateList = DiaryDAO.getDiaryListByState(3);
		for (DiaryTable diary : updateList) {
			ModifyDiaryMessage message = new ModifyDiaryMessage();
			message.mDiaryName = diary.getDiaryName();
			message.mModifyTime = diary.getModifyDate();
			message.mDiaryTitle = diary.getTitle();
			message.mDiaryContent = diary.getContent();
			// Only pictures present on disk as both pic and icon are sent.
			message.mDiaryAddPics = filterExistingPics(parsePicList(diary.getPicAddingList()));
			message.mDiaryFinishedPics = parsePicList(diary.getPicFinishedList());
			try {
				if(true == DiaryHttpApi.modifyDiary(message) && true == message.mResult){
					List<String> list = message.mDiaryAddPics;
					List<String> list2 = message.mDiaryFinishedPics;
					if(null != list){
						if( null != list2){
							// The finished list becomes added plus finished. Example: added [x]
							// and finished [y] give [x, y], with the adding list cleared.
							list.addAll(list2);
						}
						list2 = list;
					}
					DiaryDAO.changeDiaryServerState(diary.getDiaryName(), 1, new JSONArray().toString(), list2.toString());
					new DiarySequenceId().increaseSequenceId();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	private void deleteRemovedDiaries(){
		List<DiaryTable> removeList = DiaryDAO.getDiaryListByState(4);
		for (DiaryTable diary : removeList) {
			DeleteDiaryMessage message = new DeleteDiaryMessage();
			message.mDiaryName = diary.getDiaryName();
			try {
				// The local row and its files are removed only after the server confirms the
				// delete.
				if(true == DiaryHttpApi.deleteDiary(message) && true == message.mResult){
					deleteLocalDiary(diary.getDiaryName());					
					new DiarySequenceId().increaseSequenceId();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	private void uploadAddedDiaries(){
		// Rows in state 2 are uploaded; each success moves the row to state 1, stores the sent
		// pictures as finished, and notifies the UI.
		List<DiaryTable> addList = DiaryDAO.getDiaryListByState(2);
		for (DiaryTable diary : addList) {
			UploadDiaryMessage message = new UploadDiaryMessage();
			message.mDiaryName = diary.getDiaryName();
			message.mModifyTime = diary.getModifyDate();
			message.mDiaryTitle = diary.getTitle();
			message.mDiaryContent = diary.getContent();
			message.mDiaryAddPics = filterExistingPics(parsePicList(diary.getPicAddingList()));
			try {
				if(true == DiaryHttpApi.uploadDiary(message) && true == message.mResult){
					DiaryDAO.changeDiaryServerState(diary.getDiaryName(), 1, new JSONArray().toString(), message.mDiaryAddPics.toString());
					new DiarySequenceId().increaseSequenceId();
					// send event to UI
					UploadDiarySucc context = new UploadDiarySucc();
					context.mDiaryName = message.mDiaryName;
					PresenterDispatcher.getInstance().serverPushEvent(context.toJSONObject());
					LogConfig.i("DiaryService syncUploadDiarySuccEvent " + context.mDiaryName);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Returns null for null input or a failed conversion; filterExistingPics and deletePicFiles
	 * both accept null.
	 */
	List<String> parsePicList(String json){
        List<String> res = null;
		try{
            if(null != json){
                res = DiaryDataStruct.convertStrToList(json);
            }
		} catch (Exception e) {
			e.printStackTrace();
			LogConfig.Assert(false);
        }
		return res;
	}
	
	private void downloadDiaryPics(String diaryName, String jsonArrPics) {
		// Queued on the ALBUM connection type rather than the default queue.
		HttpManager.getInstance().putTransaction(new DiaryCallTask(this,diaryName, jsonArrPics), HttpManager.HttpConnTypes.ALBUM);
	}
	
	// 下载本地缺少的日记图片
	final boolean ensureDiaryPicsExist(String diaryName, List<String> pics) {
		// Names whose pic and icon already exist are skipped; one failed download makes the result
		// false, but the remaining names are still tried.
		boolean result = true;
		if (null != pics && pics.size() > 0) {
			for (int i = 0; i < pics.size(); i++) {
				if (!DiaryFileManager.isPicAndIconExist(pics.get(i))) {
					if(!DiaryHttpApi.downloadPicture(pics.get(i))){
						result = false;
					}else{
						// send event to UI
						DownloadDiaryPicSucc context = new DownloadDiaryPicSucc();
						context.mDiaryName = diaryName;
						context.mPicName = pics.get(i);
						PresenterDispatcher.getInstance().serverPushEvent(context.toJSONObject());
						LogConfig.i("DiaryService serverPushEvent " + diaryName + ", " + context.mPicName);
					}
				}
			}
		}
		
		return result;
	}

	private boolean deletePicsOfList(String li){
		List<String> list = parsePicList(li);
		return deletePicFiles(list);
	}
	
	/**
	 * Deletes the pic and icon file for each name and always returns true.
	 */
	private boolean deletePicFiles(List<String> li){
		if (null != li && li.size() > 0) {
			for (int i = 0; i < li.size(); i++) {
				FileUtils.deleteFile(DiaryFileManager.getDiaryRootDir() + File.separator + DiaryFileManager.formatDiaryPicName(li.get(i)));
				FileUtils.deleteFile(DiaryFileManager.getDiaryRootDir() + File.separator + DiaryFileManager.formatDiaryIconName(li.get(i)));
			}
		}
		return true;
	}
	
	/**
	 * Keeps names whose pic and icon files both exist and returns them in formatted pic-name form;
	 * never null, and empty for null input.
	 */
	List<String> filterExistingPics(List<String> li){
		List<String> list = new ArrayList<String>();
		if(null != li && li.size() > 0){
			for (int i = 0; i < li.size(); i++) {
				if(true == FileUtils.isFileExist(DiaryFileManager.getDiaryRootDir() + File.separator + DiaryFileManager.formatDiaryPicName(li.get(i))) &&
						true == FileUtils.isFileExist(DiaryFileManager.getDiaryRootDir() + File.separator + DiaryFileManager.formatDiaryIconName(li.get(i)))){
					list.add(DiaryFileManager.formatDiaryPicName(li.get(i)));
				}
			}
		}
		return list;
	}
	
	/**
	 * Only each diary's finished list is checked, not its adding list.
	 */
	private void downloadPicsOfDiaries(List<DiaryDataStruct> diarys){		
		if (null != diarys && diarys.size() > 0) {
			for (int i = 0; i < diarys.size(); i++) {		
				ensureDiaryPicsExist(diarys.get(i).mDiaryName, diarys.get(i).mDiaryFinishedList);
			}
		}
	}
	
	/**
	 * Base for every transaction here; serialises with LOG_TAG and the given string.
	 */
	private static class DiaryTransaction extends Transaction{
		@Override
		public JSONObject toJSONObject(String s){
			return Transaction.buildJSONObject(LOG_TAG, s, this);
		}
	}

	/**
	 * Base for the events pushed to the UI, serialised with LOG_TAG.
	 */
	private static class DiaryEvent extends PiggyEvent{
		@Override
		public JSONObject toJSONObject(){
			return PiggyEvent.buildJSONObject(LOG_TAG,this);
		}
	}
	/**
	 * Push events from the server are not handled; the method always returns 0.
	 */
	@Override
	public int processServicePushEvent(JSONObject serviceObj) {
		return 0;
	}

	
}
