/*
 * Builds the daily task overlay inside a given FrameLayout and keeps it in step with the server.
 * The constructor order matters: the handler is created first because its string is both the
 * dispatcher key and the reply address of the request, and the adapter must exist before loadTasks
 * binds the list. loadTasks shows the locally stored list at once, then asks for the server's task
 * list. FrameHandler receives the reply and, through onTaskListResult, marks finished tasks and
 * reloads the rows. show re-runs the load and animates the overlay in; dismiss animates it out and
 * hides it; clear unregisters the handler.
 */
package com.obvilor.minius.task;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarano.lovershouse.R;
import com.obvilor.common.GlobalApp;
import com.obvilor.config.LogConfig;
import com.obvilor.dispatcher.PresenterDispatcher;
import com.obvilor.dispatcher.ServiceDispatcher;
import com.obvilor.service.BaseEvent;
import com.obvilor.service.task.TaskService;
import com.obvilor.utils.CommonFunction;
import com.obvilor.utils.myanimationutils.XNTranslateAnimationUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Task frame layout.
 */
public class TaskFrameLayout {
	private Activity activity = null;
	private FrameLayout container = null;
	private LayoutInflater inflater = null;
	/**
	 * The inflated overlay starts GONE; its visibility drives show, dismiss and isVisible.
	 */
	RelativeLayout rootLayout = null;
	private RelativeLayout taskContainer = null;
	private TextView titleView = null;
	private RelativeLayout cancelButtonLayout = null;
	private ListView taskListView = null;
	/**
	 * Starts empty so the adapter built in initViews has a list before loadTasks replaces it.
	 */
	private List<TaskItemHolder.TaskItemDataHolder> taskList = new ArrayList<TaskItemHolder.TaskItemDataHolder>();
	private MyTaskListAdapter adapter = null;
	/**
	 * Its toString is the key registered with PresenterDispatcher and the address put into each
	 * task-list request.
	 */
	private FrameHandler handler = null;

	/**
	 * Constructor of TaskFrameLayout.
	 * @param activity
	 * @param container
	 */
	public TaskFrameLayout(Activity activity, FrameLayout container) {
		this.activity = activity;
		this.container = container;

		initHandler();
		initViews();
		loadTasks();
	}

	/**
	 * Clear process.
	 */
	public void clear() {
		// Unregisters with the same key used at registration and drops queued replies; after this,
		// show must not be called because loadTasks needs the handler and the activity.
		PresenterDispatcher.getInstance().unRegisterRespondHandler(handler.toString());
		handler.removeCallbacksAndMessages(null);
		handler = null;
		
		activity = null;
		container = null;
	}

	/**
	 * Init handler.
	 */
	private void initHandler() {
		handler = new FrameHandler();
		PresenterDispatcher.getInstance().registerRespondHandler(handler.toString(), handler);
	}

	/**
	 * Init views.
	 */
	private void initViews() {
		inflater = LayoutInflater.from(activity);
		// Inflated with no parent and added to the container below, hidden until show.
		rootLayout = (RelativeLayout) inflater.inflate(R.layout.task_show_task_layout, null);
		rootLayout.setVisibility(View.GONE);

		taskContainer = (RelativeLayout) rootLayout.findViewById(R.id.task_show_task_rl);
		titleView = (TextView) rootLayout.findViewById(R.id.task_show_task_title);
		cancelButtonLayout = (RelativeLayout) rootLayout.findViewById(R.id.task_show_task_cancel_btn_rl);
		cancelButtonLayout.setOnClickListener(new DismissClickListener(this));
		updateTitle();
		container.addView(rootLayout);

		taskContainer.setOnTouchListener(new ConsumeTouchListener(this));
		rootLayout.setOnClickListener(new DismissButtonListener(this));

		taskListView = (ListView)rootLayout.findViewById(R.id.task_show_task_list);
		// The adapter is attached to the ListView only in loadTasks.
		adapter = new MyTaskListAdapter (activity, taskList);
	}

	/**
	 * Load local tasks, then request the current state from the server.
	 */
	private void loadTasks () {
		// Local task list for this user's gender and person ID, shown immediately; the server
		// reply later corrects the finished state.
		taskList = TaskUtils.getDailyTaskList(activity, GlobalApp.getUserProfile().isMale(), GlobalApp.getUserProfile().getPersonId());
		adapter.setList(taskList);
		taskListView.setAdapter(adapter);

		requestTaskList();
	}

	/**
	 * Request task info list from server.
	 */
	private void requestTaskList() {

		TaskService.GetTaskList request = new TaskService.GetTaskList();
		// Asynchronous: the reply arrives through FrameHandler because the request carries the
		// handler's key.
		ServiceDispatcher.getInstance().userRequestTransaction(request.toJSONObject(handler.toString()));
	}

	/**
	 * Result of request task list.
	 * @param request 
	 */
	private void onTaskListResult(TaskService.GetTaskList request) {
		// A reply without a list leaves the locally loaded rows unchanged.
		if (null != request.mResult_list) {
			List<String> taskTypes = new ArrayList<String>();
			// Each entry whose "times" is not "0" is marked finished locally and collected, so "2"
			// counts as finished and "0" does not; an entry missing a key throws, is skipped, and
			// the loop goes on.
			for (int i = 0; i < request.mResult_list.length(); ++i) {
				try {
					String taskType = request.mResult_list.getJSONObject(i).getString("type");
					if (!request.mResult_list.getJSONObject(i).getString("times").equals("0")) { // Task finished.
						TaskUtils.setTaskFinishedByType(activity, GlobalApp.getUserProfile().getPersonId(), taskType);
						taskTypes.add(taskType);
					}
				} catch (JSONException excep) {
					excep.printStackTrace();	
				} catch (Exception e) {
					e.printStackTrace();
					LogConfig.Assert(false);
				}
			}

			// The collected types are passed on first, then the list is re-read and rebound so the
			// rows show the server's state.
			TaskUtils.resetTaskFinishState(taskTypes);
			taskList = TaskUtils.getDailyTaskList(activity, GlobalApp.getUserProfile().isMale(), GlobalApp.getUserProfile().getPersonId());
			adapter.setList(taskList);
		}
	}

	/**
	 * Do show.
	 */
	public void show() {
		if (null == rootLayout) {
			return ;
		} else {
			// Clickability is restored because dismiss clears it; the title and tasks are reloaded
			// and a fresh server request is sent on every show.
			rootLayout.setClickable(true);
			updateTitle();
			rootLayout.setVisibility(View.VISIBLE);
			loadTasks ();
			XNTranslateAnimationUtils.slideShowAnim(rootLayout);
		}
	}

	/**
	 * Do dismiss.
	 */
	public void dismiss() {
		// Returns early when the overlay is already hidden, so repeated dismiss calls do not
		// restart the slide-out.
		if (null == rootLayout || rootLayout.getVisibility() != View.VISIBLE) {
			return;
		}

		rootLayout.setClickable(false);
		// Setting GONE is deferred by 100 ms so the slide-out animation started below can run
		// before the view disappears.
		rootLayout.postDelayed (new Runnable() {

			@Override
			public void run() {
				rootLayout.setVisibility(View.GONE);
			}
		}, 100L);

		XNTranslateAnimationUtils.slideHideAnim(rootLayout);
	}

	/**
	 * Whether this view is currently visible on the screen.
	 */
	public boolean isVisible() {
		return rootLayout.getVisibility() == View.VISIBLE;
	}

	/**
	 * Change title of task layout.
	 * If the name is longer than 10 bytes, size = 18f; else size = 20f.
	 */
	private void updateTitle () {
		if (10 < CommonFunction.calculateLengthWithByte(GlobalApp.getUserProfile().getName())) {
			titleView.setTextSize(18);
		} else {
			titleView.setTextSize(20);
		}
		// The displayed title is the user's name followed by a fixed suffix.
		titleView.setText(GlobalApp.getUserProfile().getName() + "\u7684\u6bcf\u65e5\u4efb\u52a1");
	}

	/**
	 * Handler.
	 */
	@SuppressLint("HandlerLeak")
	private class FrameHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			try {
				// Only JSONObject messages carrying a GetTaskList event are acted on; others are
				// ignored, and any exception is printed and passed to LogConfig.Assert.
				if (msg.obj instanceof JSONObject) {
					JSONObject response = (JSONObject) msg.obj;
					LogConfig.i(response);
					try {
						BaseEvent event = (BaseEvent) response.get(BaseEvent.OBJECT);
						if (event instanceof TaskService.GetTaskList) { // Request task list result.
							onTaskListResult ((TaskService.GetTaskList)event);
						}
					} catch (JSONException jsExcep) {
						jsExcep.printStackTrace();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				LogConfig.Assert(false);
			}
		}
	}
}
