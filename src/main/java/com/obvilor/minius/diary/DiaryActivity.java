/*
 * Shows the user's diary list and keeps it in step with DiaryService. Each request is sent through
 * ServiceDispatcher as JSON tagged with respondHandler's string key. Replies come back on
 * ResponseHandler, which PresenterDispatcher knows by that key, and are routed by event type to
 * the handle methods. The handle methods edit the adapter's list and switch the background between
 * the empty and the populated image. On start, the first local page is loaded, and its reply
 * starts a one-time server sync. Results from the edit screen come back through onActivityResult
 * and are merged into the list.
 */
package com.obvilor.minius.diary;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarano.lovershouse.R;
import com.obvilor.common.GlobalApp;
import com.obvilor.config.LogConfig;
import com.obvilor.dispatcher.PresenterDispatcher;
import com.obvilor.dispatcher.ServiceDispatcher;
import com.obvilor.guest.GuestManager;
import com.obvilor.minius.activitymanager.MyBaseActivity;
import com.obvilor.minius.layoututils.RTPullListView;
import com.obvilor.minius.layoututils.SyncProgress;
import com.obvilor.minius.msgnotifymanager.MsgNotifyManager;
import com.obvilor.service.BaseEvent;
import com.obvilor.service.Transaction;
import com.obvilor.service.diary.DiaryDataStruct;
import com.obvilor.service.diary.DiaryService;
import com.obvilor.utils.CommonBitmapCache;
import com.obvilor.utils.CommonFunction;
import com.obvilor.utils.choosepic.AlbumHelper;
import com.obvilor.utils.choosepic.NoScrollGridView;
import com.obvilor.utils.umengsocial.UmengStatistics;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DiaryActivity extends MyBaseActivity {
	
	/**
	 * Static, so it is shared by every instance; onDestroy puts it back to -1 so a later instance
	 * starts with no current row.
	 */
	public static int mCurPosition = -1;
	public static View mCurrentDiaryView = null;

	/**
	 * Its toString() is both the key registered with PresenterDispatcher and the ID put in every
	 * request, so it must exist before any request is sent.
	 */
	private Handler respondHandler = null;
	private NavClickListener clickListener = null;
	private ImageView leftImageView = null;
	private ImageView rightImageView = null;
	private TextView titleView = null;
	
	private RelativeLayout rootLayout = null;

	MyAdapter adapter = null;
	RTPullListView listView = null;
	public Handler myViewHandler;
	public boolean isBackFromNewDiary = false;
	/**
	 * Lets only the first local-list reply start the server sync.
	 */
	public boolean isFirstEnter = true;

	/**
	 * Copied from each local-list reply; while it is false, loadMore keeps asking for further
	 * pages.
	 */
	private boolean isAllDataGet = false;
	/**
	 * Item count reported by the local-list reply, used later to decide how many server entries
	 * are new.
	 */
	int dataNum;
	/**
	 * The list handed to MyAdapter in initViews.
	 */
	List<DiaryDataStruct> diaryList;
	
	/**
	 * Makes the prepend of server entries in handleNewDiaryList happen only once per activity.
	 */
	boolean needPrependNew = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.diary_home_activity);
		// Order matters: requestLocalDiaryList needs respondHandler from initHandlers and the
		// adapter from initViews, and registerGuestDialogListener needs rightImageView. Any
		// exception is printed and asserted, and the activity is left partly set up.
		try {
			initHandlers();
			initClickListener();
			initViews();
			requestLocalDiaryList();
			// Opening the list clears the count of new diaries held by the notify manager.
			MsgNotifyManager.getInstance(this).resetDiaryNewNum();
			initPlaceholder();
			registerGuestDialogListener();
		} catch (Exception e) {
			e.printStackTrace();
			LogConfig.Assert(false);
		}
	}

	@Override
	protected void onDestroy() {

		AlbumHelper.getHelper();

		// Resets the static row state and the shared bitmap cache so nothing is left over for the
		// next instance.
		mCurPosition = -1;
		mCurrentDiaryView = null;
		CommonBitmapCache.getSingleton().clear();
		// Removes both registrations made in initHandlers so the dispatcher stops delivering to
		// this destroyed activity.
		PresenterDispatcher.getInstance().unRegisterRespondHandler(respondHandler.toString());
		PresenterDispatcher.getInstance().unFollowEvent(DiaryService.class.getCanonicalName(), respondHandler);
		super.onDestroy();
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.transfor_slide_in_left, R.anim.transfor_slide_out_right);
	}
	
	@Override  
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {    
        
		LogConfig.i("requestCode:" + requestCode, "resultCode:" + resultCode);
		
		// Only result code 512 is handled, for both request codes; a cancelled editor or any other
		// result changes nothing.
		if (resultCode == RESULT_CODE_NEW_DIARY) {
			switch (requestCode) {
			case REQUEST_CODE_NEW_DIARY: {
				String mDiaryName = data.getStringExtra("mDiaryName");
				String mAuthorID = data.getStringExtra("mAuthorID");
				String mDiaryModifyTime = data.getStringExtra("mDiaryModifyTime");
				String mDiaryTitle = data.getStringExtra("mDiaryTitle");
				String mDiaryContent = data.getStringExtra("mDiaryContent");
				int mServerState = data.getIntExtra("mServerState", 0);
				// The two request codes read different extra keys, the "m"-prefixed names here and
				// the "diary_" names for a modify.
				List<String> mDiaryAddingPicList = (List<String>) data.getSerializableExtra("mDiaryAddingPicList");
				List<String> filterList = new ArrayList<String>();
				
				// A created diary is marked new and starts with an empty finished-picture list,
				// while its chosen pictures stay in the adding list.
				DiaryDataStruct dds = new DiaryDataStruct(mDiaryName, mAuthorID, mDiaryModifyTime, mDiaryTitle, mDiaryContent, true, mServerState, mDiaryAddingPicList, filterList);
				
				adapter.getListData().add(0, dds);
				adapter.notifyDataSetChanged();
				
				rootLayout.setBackgroundResource(R.drawable.diary_home_background);
				break;
			}
			case REQUEST_CODE_MODIFY_DIARY: {
				String mDiaryName = data.getStringExtra("diary_name");
				String mDiaryTitle = data.getStringExtra("diary_title");     
				String mDiaryContent = data.getStringExtra("diary_content");
				String mDiaryModifyDate = data.getStringExtra("diary_modify_date");
				List<String> mDiaryAddingList = (List<String>) data.getSerializableExtra("diary_adding_list");
				List<String> mDiaryFinishedList = (List<String>) data.getSerializableExtra("diary_finish_list");
				
				// modifyPosition was saved by transferToEditDiary. That row is updated in place,
				// then a copy carrying the new modify date goes to insertOrUpdateDiary. If the
				// date changed, the old row is removed and the copy is put at the top. If the date
				// is the same, only the in-place edits remain.
				DiaryDataStruct dds = adapter.getListData().get(modifyPosition);
				dds.mDiaryAddingList = mDiaryAddingList;
				dds.mDiaryFinishedList = mDiaryFinishedList;
				dds.mDiaryContent = mDiaryContent;
				dds.mDiaryTitle = mDiaryTitle;
				
				DiaryDataStruct editResultDiary = new DiaryDataStruct(dds.mDiaryName, dds.mDiaryAuthorId, mDiaryModifyDate,
						dds.mDiaryTitle, dds.mDiaryContent, dds.mDiaryIsNew, dds.mDiaryState, 
						dds.mDiaryAddingList, dds.mDiaryFinishedList);
				insertOrUpdateDiary(editResultDiary);
				adapter.notifyDataSetChanged();
				break;
			}
			}
		}

    }
	
	private void initHandlers()
	{
		respondHandler = new ResponseHandler(this);
		PresenterDispatcher.getInstance().registerRespondHandler(respondHandler.toString(), respondHandler);
		PresenterDispatcher.getInstance().followEvent(DiaryService.class.getCanonicalName(), respondHandler);

		myViewHandler = new DiaryActivityHandler(this);
	}
	
	private void initClickListener()
	{
		clickListener = new NavClickListener();
	}
	
	private void initViews()
	{
		leftImageView = (ImageView)findViewById(R.id.common_navigationbar_leftImageView);
		leftImageView.setOnClickListener(clickListener);
		rightImageView = (ImageView)findViewById(R.id.common_navigationbar_rightImageView);
		rightImageView.setImageResource(R.drawable.common_ic_edit_selector);
		rightImageView.setOnClickListener(clickListener);
		titleView = (TextView)findViewById(R.id.common_navigationbar_title);
		titleView.setText("心情日志");
		
		rootLayout = (RelativeLayout) findViewById(R.id.diary_home);
		
		listView = (RTPullListView) findViewById(R.id.diary_list);
		
		listView.setSelector(android.R.color.transparent);  //remove click feedback

		diaryList = new ArrayList<DiaryDataStruct>();
		adapter = new MyAdapter(this, diaryList,myViewHandler);
		listView.setAdapter(adapter);
		
	}

	public void loadMore() {
		LogConfig.i("loadMore:" + this.isAllDataGet);
		if (isAllDataGet == false) {
			requestLocalDiaryList();
		}
	}
	
	private void requestLocalDiaryList() {
		DiaryService.GetLocalDiaryList gdr = new DiaryService.GetLocalDiaryList();
		// Pages start at the current row count, so with 20 rows loaded, the next request asks from
		// index 20; the service decides the page size.
		gdr.mDiaryFromIndex = adapter.getListData().size();
		ServiceDispatcher.getInstance().userRequestTransaction(
				gdr.toJSONObject(respondHandler.toString()));
	}
	
	private void handleLocalDiaryList(DiaryService.GetLocalDiaryList gdr) {
		if (Transaction.Status.FAIL == gdr.mStatus){
			return;
		}
		
		isAllDataGet = gdr.isAllDataGet;
		dataNum = gdr.dataNum;
		
		List<DiaryDataStruct> diaryList = gdr.mResult_list;
		// An empty reply sets the no-diary background only when nothing is listed yet. A non-empty
		// reply is appended after the existing rows.
		if ((diaryList == null || 0 == diaryList.size())
				&& 0 == adapter.getListData().size()) {
			this.rootLayout.setBackgroundResource(R.drawable.diary_nodiary_background);
		} else if (0 != diaryList.size()) {
			rootLayout.setBackgroundResource(R.drawable.diary_home_background);
			this.appendDiaries(diaryList);
			adapter.notifyDataSetChanged();
		}
		
		adapter.notifyDataSetChanged();
		
		// The sync starts only after the first local page, so dataNum is set before
		// handleNewDiaryList uses it.
		if (isFirstEnter == true) {
			requestNewDiaryList();
			
			isFirstEnter = false;
		}
	}
	
	private void handleDownloadPicSucc(DiaryService.DownloadDiaryPicSucc downloadSucc) {
		String mDiaryName = downloadSucc.mDiaryName;
		String mDiaryPicName = downloadSucc.mPicName;
		
		// Each row's photo grid is tagged with its diary name. The lookup finds nothing when that
		// row has no built view, and then there is nothing to refresh.
		NoScrollGridView listView_photo = (NoScrollGridView) listView.findViewWithTag(mDiaryName);
		if(null == listView_photo){
			return;
		}
		
		DiaryListPhotoGridViewAdapter listAdapter = (DiaryListPhotoGridViewAdapter) listView_photo.getAdapter();
		listAdapter.notifyDataSetChanged();
	}

	private void handleUploadSucc(DiaryService.UploadDiarySucc uploadSucc) {
		String mDiaryName = uploadSucc.mDiaryName;
		
		// Moves the pending pictures of the first diary with a matching name into its finished
		// list; no list refresh is triggered here.
		for(DiaryDataStruct dds : adapter.getListData()) {
			if(dds.mDiaryName.equals(mDiaryName)) {
				dds.mDiaryFinishedList.addAll(dds.mDiaryAddingList);
				dds.mDiaryAddingList.clear();
				break;
			}
		}
		
	}
	
	/**
	 * Asks the service for the diary matching the given modify date; the reply is merged by
	 * handleLastDiary through insertOrUpdateDiary.
	 */
	private void requestLastDiary(String modify_date) {
		DiaryService.GetLastDiary gdr = new DiaryService.GetLastDiary();
		gdr.mLastModifyDate = modify_date;
		ServiceDispatcher.getInstance().userRequestTransaction(
				gdr.toJSONObject(respondHandler.toString()));
	}
	
	private void handleLastDiary(DiaryService.GetLastDiary gdr) {
		if (Transaction.Status.FAIL == gdr.mStatus) {
			return;
		}
		
		DiaryDataStruct lastDiaryResult = gdr.mResult_lastDiary;
		
		if (lastDiaryResult != null) {
			rootLayout.setBackgroundResource(R.drawable.diary_home_background);
		}
		insertOrUpdateDiary(lastDiaryResult);
	}
	
	void requestNewDiaryList() {
		DiaryService.GetNewDiaryList gdr = new DiaryService.GetNewDiaryList();
		ServiceDispatcher.getInstance().userRequestTransaction(
				gdr.toJSONObject(respondHandler.toString()));
		
		// The progress shown here is dismissed at the start of handleNewDiaryList, whether or not
		// the sync succeeded.
		SyncProgress.showSyncProgress(DiaryActivity.this, titleView);
	}
	
	private void handleNewDiaryList(DiaryService.GetNewDiaryList gdr) {
		SyncProgress.dismissSyncProgress();
		
		if (Transaction.Status.FAIL == gdr.mStatus) {
			return;
		}
		
		List<DiaryDataStruct> newDiaryList = gdr.mResult_diaryList;
		
		if (needPrependNew == true) {
			// Entries beyond the locally known count are treated as new. For example, 12 from the
			// server with dataNum 10 gives 2. The loop inserts get(1) and then get(0) at the top,
			// so the server order is kept. A size of dataNum or less adds nothing.
			int prepend_size = newDiaryList.size() - dataNum;
			
			for (int i = prepend_size; i > 0; i--) {
				adapter.getListData().add(0, newDiaryList.get(i - 1));
			}

			needPrependNew = false;
		}
		
		if (adapter.getListData() != null && adapter.getListData().size() > 0) {
			this.rootLayout.setBackgroundResource(R.drawable.diary_home_background);
		}
		
		adapter.notifyDataSetChanged();
	}
	
	final void requestReadDiary(String name, String time, String id) {
		DiaryService.ReadDiary gdr = new DiaryService.ReadDiary();
		gdr.mDiaryName = name;
		gdr.mAuthorId = id;
		ServiceDispatcher.getInstance().userRequestTransaction(
				gdr.toJSONObject(respondHandler.toString()));
	}
	
	private void handleReadDiary(DiaryService.ReadDiary gdr) {
		
	}
	
	/**
	 * The row is not removed until the service's delete reply reaches handleDeleteDiary; a
	 * statistics event is also sent.
	 */
	public void deleteDiaryRequest(String diaryName) {
		DiaryService.DeleteDiary gdr = new DiaryService.DeleteDiary();
		gdr.mDiaryName = diaryName;
		ServiceDispatcher.getInstance().userRequestTransaction(
				gdr.toJSONObject(respondHandler.toString()));
		
		UmengStatistics.getInstance().upload3_8_0_event(GlobalApp.gGlobalApp, UmengStatistics.Event_3_8_0.DiaryEvent_deleteDiary);
	}
	
	private void handleDeleteDiary(DiaryService.DeleteDiary gdr) {
		if (Transaction.Status.FAIL == gdr.mStatus){
			return;
		}
		
		// Only the first row with the deleted name is removed.
		int nums = adapter.getListData().size();
		for (int i = 0; i < nums; i++) {
			String diaryName = adapter.getListData().get(i).mDiaryName;
			if (gdr.mDiaryName.equals(diaryName)) {
				adapter.getListData().remove(i);
				adapter.notifyDataSetChanged();
				break;
			}
		}
		
		if (adapter.getListData().size() == 0) {
			this.rootLayout.setBackgroundResource(R.drawable.diary_nodiary_background);
		}
	}

	/**
	 * Null or empty input leaves the list and the background untouched.
	 */
	private void appendDiaries(List<DiaryDataStruct> diaryList) {
		if (diaryList == null || diaryList.size() == 0){
			return;
		}
		this.rootLayout.setBackgroundResource(R.drawable.diary_home_background);
		adapter.getListData().addAll(diaryList);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Rows are matched by name, and only the first match counts. A matching row with the same
	 * modify date is kept as it is. A different date removes that row. A missing or removed row is
	 * then replaced by the given diary at the top. Null is ignored.
	 */
	private void insertOrUpdateDiary(DiaryDataStruct diary) {
		if (diary == null){
			return;
		}
		
		boolean isDiaryExisted = false;
		int nums = adapter.getListData().size();
		for (int i = 0; i < nums; i++) {
			DiaryDataStruct dds = adapter.getListData().get(i);
			
			if (dds.mDiaryName.equals(diary.mDiaryName)) {
				if (dds.mDiaryModifyDate.equals(diary.mDiaryModifyDate)) { //same
					isDiaryExisted = true;
					break;
				} else { //different, remove first, then add below
					adapter.getListData().remove(i);
					adapter.notifyDataSetChanged();
					break;
				}
			}
		}
		
		if (!isDiaryExisted) {
			adapter.getListData().add(0, diary);
			adapter.notifyDataSetChanged();
		}
	}
	
	public void setListViewPosition(int pos) {
		  LogConfig.i("diary listView " + pos +" " + listView.getFirstVisiblePosition());
		  listView.smoothScrollToPosition(pos);
	}
	
	/**
	 * Re-selects the first visible row so the list stays at its current scroll point.
	 */
	final void keepListPosition() {
		listView.setSelection(listView.getFirstVisiblePosition());
	}
	
	/**
	 * Set to the edited row by transferToEditDiary, and read when the modify result returns.
	 */
	private int modifyPosition = -1;
	
	/**
	 * Limits are measured by calculateLengthWithByte, but the cut is by characters. A title over
	 * 30 is cut to 14 characters (30 / 2 - 1), and content over 4000 is cut to 1999.
	 */
	public void transferToEditDiary(String diary_name, String diary_title, String diary_content, List<String> diary_adding_List, List<String> diary_finish_List, int position) {
		modifyPosition = position;
		
		int MAX_DIARY_TITLE_LENGTH = 30; 	
		if(CommonFunction.calculateLengthWithByte(diary_title) > MAX_DIARY_TITLE_LENGTH) {
			diary_title = diary_title.substring(0, MAX_DIARY_TITLE_LENGTH / 2 - 1);
		}
		
		int MAX_DIARY_CONTENT_LENGTH = 4000;
		if(CommonFunction.calculateLengthWithByte(diary_content) > MAX_DIARY_CONTENT_LENGTH) {
			diary_content = diary_content.substring(0, MAX_DIARY_CONTENT_LENGTH / 2 - 1);
		}
		
		Intent intent = new Intent();
		intent.setClass(this, com.obvilor.minius.diary.DiaryEditActivity.class);
		// The editor's mode is passed through its static field rather than the intent, so it must
		// be set before the activity starts.
		DiaryEditActivity.diaryType = "modify_diary";
		intent.putExtra("diary_name", diary_name);
		intent.putExtra("diary_title", diary_title);
		intent.putExtra("diary_content", diary_content);
		intent.putExtra("diary_adding_list", (Serializable) diary_adding_List);
		intent.putExtra("diary_finish_list", (Serializable) diary_finish_List);
		this.startActivityForResult(intent, REQUEST_CODE_MODIFY_DIARY);
		isBackFromNewDiary = false;
	}
	
	/**
	 * The left button closes the list with the back animation. The right button opens
	 * DiaryEditActivity in new-diary mode with no transition, and its result returns under
	 * REQUEST_CODE_NEW_DIARY.
	 */
	private class NavClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			switch(v.getId())
			{
				case R.id.common_navigationbar_leftImageView:
					DiaryActivity.this.finish();
					DiaryActivity.this.overridePendingTransition(R.anim.transfor_slide_in_left, R.anim.transfor_slide_out_right);
					break;
				case R.id.common_navigationbar_rightImageView:	 //create new one
					DiaryEditActivity.diaryType = "new_diary";
					Intent intent = new Intent();
				    intent.setClass(DiaryActivity.this, DiaryEditActivity.class);
				    DiaryActivity.this.startActivityForResult(intent, REQUEST_CODE_NEW_DIARY);
				    DiaryActivity.this.overridePendingTransition(0, 0);
				    isBackFromNewDiary = true;
					UmengStatistics.getInstance().upload3_8_0_event(GlobalApp.gGlobalApp, UmengStatistics.Event_3_8_0.DiaryEvent_clickNewDiary);
					break;
				default:
					break;
			}
		}
	};
	
	/**
	 * Expects msg.obj to be a JSONObject holding "BaseEvent.ID" and "BaseEvent.OBJECT", and
	 * dispatches on the event's runtime type. Event types it does not list are ignored. Any
	 * exception, including a missing key from getString or get, is printed and asserted rather
	 * than thrown.
	 */
	private class ResponseHandler extends Handler {
		private DiaryActivity activity = null;
		
		public ResponseHandler(Activity bt) {
			this.activity = (DiaryActivity) bt;
		}

		@Override
		public void handleMessage(Message msg) {

			BaseEvent result = null;
			String uniqueID = null;
			JSONObject in = (JSONObject) msg.obj;
			LogConfig.i(in);
			
			try {
				uniqueID = in.getString("BaseEvent.ID");
				LogConfig.Assert(uniqueID != null);
				
				result = (BaseEvent) in.get("BaseEvent.OBJECT");
				LogConfig.Assert(uniqueID != null);

				if (result instanceof DiaryService.GetLocalDiaryList) {
					activity.handleLocalDiaryList((DiaryService.GetLocalDiaryList) result);
				}else if(result instanceof DiaryService.GetNewDiaryList) {
					activity.handleNewDiaryList((DiaryService.GetNewDiaryList) result);
				}else if(result instanceof DiaryService.ReadDiary) {
					activity.handleReadDiary((DiaryService.ReadDiary) result);
				}else if(result instanceof DiaryService.DeleteDiary) {
					activity.handleDeleteDiary((DiaryService.DeleteDiary) result);
				}else if(result instanceof DiaryService.GetLastDiary) {
					activity.handleLastDiary((DiaryService.GetLastDiary) result);
				}else if(result instanceof DiaryService.DownloadDiaryPicSucc) {
					activity.handleDownloadPicSucc((DiaryService.DownloadDiaryPicSucc) result);
				}else if(result instanceof DiaryService.UploadDiarySucc) {
					activity.handleUploadSucc((DiaryService.UploadDiarySucc) result);
				}
			} 
			catch (JSONException e) {
				e.printStackTrace();
				LogConfig.Assert(false);
			} 
			catch (Exception e) {
				e.printStackTrace();
				LogConfig.Assert(false);
			}
		}
	};
	
	/**
	 * Request codes passed to startActivityForResult so onActivityResult can tell a new diary from
	 * an edit.
	 */
	public static final int REQUEST_CODE_NEW_DIARY = 1;
	public static final int REQUEST_CODE_MODIFY_DIARY = 2;
	
	/**
	 * Result code the editor must return for either request to be applied.
	 */
	public static final int RESULT_CODE_NEW_DIARY = 512;
	
	private void initPlaceholder() {
		
	}
	
	/**
	 * Hooks the guest-mode dialog onto the new-diary button.
	 */
	private void registerGuestDialogListener() {
		GuestManager.addClickListenerForDialog(rightImageView); 
	}
}
