/*
 * Builds a task panel inside a given FrameLayout and controls it. The constructor registers a
 * response handler with PresenterDispatcher, inflates the panel hidden, and sends the grocery
 * check, pet info and task list requests. Replies come back through that handler into
 * handleCatInfo and handleTaskList, which update the level bar and the task finish states. show
 * reloads the data and slides the panel in. dismiss slides it out and hides it after 100 ms. clear
 * unregisters the handler and drops the activity and parent. After clear, the request methods
 * can't run, because the handler is null.
 */
package com.obvilor.minius.petcat.petcattask;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.brarano.lovershouse.R;
import com.obvilor.common.GlobalApp;
import com.obvilor.dispatcher.PresenterDispatcher;
import com.obvilor.dispatcher.ServiceDispatcher;
import com.obvilor.guest.GuestManager;
import com.obvilor.service.Transaction;
import com.obvilor.service.petcat.PetCatService;
import com.obvilor.service.petmall.PetMallService;
import com.obvilor.utils.myanimationutils.XNTranslateAnimationUtils;

import java.util.ArrayList;
import java.util.List;

public class PetCatTaskFrameLayout {

	Activity activity = null;
	private FrameLayout parentLayout = null;
	private LayoutInflater inflater = null;
	
	RelativeLayout rootView = null;
	private RelativeLayout contentLayout = null;
	private RelativeLayout cancelBtnLayout = null;
	private ProgressBar levelProgressBar = null;
	private RelativeLayout levelLayout = null;
	private ListView taskListView = null;
	private Handler handler = null;

	private List<PetCatTaskDataStruct> taskList = new ArrayList<PetCatTaskDataStruct>();
	private PetCatTaskAdapter taskAdapter = null;

	public PetCatTaskFrameLayout(Activity aty, FrameLayout parent) {
		activity = aty;
		parentLayout = parent;

		// This must come before loadData, because every request is tagged with handler.toString().
		initHandler();
		// The views and the adapter must exist before loadData, so that the replies have a
		// progress bar and a list to update.
		initViews();
		loadData();
		doNothing();
		// This needs levelLayout, which initViews sets.
		bindGuestDialog();
	}

	public void clear() {
		// Unregisters under the same string key used in initHandler.
		PresenterDispatcher.getInstance().unRegisterRespondHandler(handler.toString());
		// Drops any PetLevelRunnable still waiting from handleCatInfo.
		handler.removeCallbacksAndMessages(null);
		handler = null;

		activity = null;
		parentLayout = null;
	}

	private void initHandler() {
		// The handler's toString() serves as both its registration key and the reply tag on each
		// request.
		handler = new PetCatTaskResponseHandler(this);
		PresenterDispatcher.getInstance().registerRespondHandler(handler.toString(), handler);
	}

	private void initViews() {
		inflater = LayoutInflater.from(activity);
		rootView = (RelativeLayout) inflater.inflate(R.layout.pet_cat_task_layout, null);
		contentLayout = (RelativeLayout)rootView.findViewById(R.id.pet_cat_task_rl);
		
		cancelBtnLayout = (RelativeLayout) rootView.findViewById(R.id.pet_cat_task_cancel_btn_rl);
		cancelBtnLayout.setOnClickListener(new PetCatTaskCloseClickListener(this));
		levelLayout = (RelativeLayout) rootView.findViewById(R.id.pet_cat_task_lev_rl);
		levelLayout.setOnClickListener(new LittleCatClickListener(this));
		levelProgressBar = (ProgressBar) rootView.findViewById(R.id.pet_cat_task_lev_progressBar);
		
		// The panel is inflated without a parent and attached here, then hidden at the end of this
		// method until show.
		parentLayout.addView(rootView);
		
		contentLayout.setOnTouchListener(new TouchConsumeListener(this));
		rootView.setOnClickListener(new PetCatTaskDismissListener(this));
		taskListView = (ListView) rootView.findViewById(R.id.pet_cat_task_list);
		
		// The adapter keeps the list returned by the manager. handleTaskList updates finish states
		// through the manager and then only calls notifyDataSetChanged.
		taskList = PetCatTaskManager.getInstance(activity, GlobalApp.getUserProfile().getPersonId()).getPetCatTaskList();
		taskAdapter = new PetCatTaskAdapter(activity, taskList);
		taskListView.setAdapter(taskAdapter);

		rootView.setVisibility(View.GONE);
	}
	
	private void loadData(){
		// loadData runs from the constructor and again on every show, so each show sends all three
		// requests again.
		PetMallService.checkPetOwnGrocery();
		requestCatInfo();
		requestTaskList();
	}

	// intentionally empty
	private void doNothing(){}
	
	//request pet info without waiting for the response
	public static void refreshPetInfo(){
		PetCatService.PetGetCatInfo data = new PetCatService.PetGetCatInfo();
		// The reply is tagged "NOT_CARE_RESPOND" rather than a handler key, so no panel handler
		// gets it through this class.
		ServiceDispatcher.getInstance().userRequestTransaction(data.toJSONObject("NOT_CARE_RESPOND"));
	}
	
	public void show(){
		loadData();
		rootView.setVisibility(View.VISIBLE);
		XNTranslateAnimationUtils.slideShowAnim(rootView);
	}

	public void dismiss(){
		XNTranslateAnimationUtils.slideHideAnim(rootView);
		// The 100 ms delay lets the slide-out animation start before HideViewRunnable runs.
		rootView.postDelayed(new HideViewRunnable(this), 100);
	}

	public boolean isVisible(){
		return rootView.getVisibility() == View.VISIBLE;
	}

	//get pet info
	private void requestCatInfo(){
		PetCatService.PetGetCatInfo data = new PetCatService.PetGetCatInfo();
		ServiceDispatcher.getInstance().userRequestTransaction(data.toJSONObject(handler.toString()));
	}

	void handleCatInfo(PetCatService.PetGetCatInfo data){
		if(Transaction.Status.SUCCESS == data.mStatus){
			int minProgress = data.mResult_currentExp;
			int minMax = data.mResult_currentLevMaxExp;
			// Integer percent, truncated: 30 exp of a 120 maximum gives 3000/120 = 25. minMax must
			// be nonzero.
			int resValue = (minProgress*100)/minMax;
			levelProgressBar.setProgress(resValue);
			
			// Runs PetLevelRunnable 3 s later on the same handler, so clear cancels it.
			handler.postDelayed(new PetLevelRunnable(this), 3000);
		}
	}
	//get pet mini task list
	private void requestTaskList(){
		PetCatService.PetGetTaskList data = new PetCatService.PetGetTaskList();
		ServiceDispatcher.getInstance().userRequestTransaction(data.toJSONObject(handler.toString()));
	}
	
	void handleTaskList(PetCatService.PetGetTaskList data){
		// Finish states change only on success, but the list is redrawn in either case.
		if(Transaction.Status.SUCCESS == data.mStatus){
			//update the finish state of the tasks
			PetCatTaskManager.getInstance(activity, GlobalApp.getUserProfile().getPersonId()).setPetCatTaskFinishState(data.mResult_finishedList);
		}
		//refresh the whole task list
		taskAdapter.notifyDataSetChanged();
	}
	
	private void bindGuestDialog() {
		// levelLayout also has its own click listener from initViews.
		GuestManager.addClickListenerForDialog(levelLayout);
	}

}
