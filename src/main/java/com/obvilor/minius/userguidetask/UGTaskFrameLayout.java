/*
 * Builds the new-user task panel from a layout, attaches it hidden to the given parent, and shows
 * or hides it with slide animations. The task list is created once and shared with the adapter, so
 * refreshTaskStatus updates those same objects from preferences before each show. Closing goes
 * through the cancel and container listeners into dismiss, and HideRunnable finishes by setting
 * GONE. A bouncing arrow hint appears only while the first task is unfinished.
 */
package com.obvilor.minius.userguidetask;

import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarano.lovershouse.R;
import com.obvilor.utils.myanimationutils.XNTranslateAnimationUtils;

import java.util.List;

/**
 * Description: 新手任务，展示列表类
 */

public class UGTaskFrameLayout {

    RelativeLayout rootView;
    private FrameLayout parentLayout;
    private ListView listView;
    private ImageView arrowIv;
    private Animation arrowAnim;
    private TextView titleTv;
    private UGTaskListAdapter adapter;

    /**
     * Built by the field initializer before the constructor body runs, and handed by reference to
     * the adapter. Entry 0 is the task that gates the others.
     */
    private List<UGTaskHolder.TaskInfo> tasks = UGTaskUtils.createTaskList();

    public UGTaskFrameLayout(FrameLayout parent){
        parentLayout = parent;
        initViews();
    }

    private void initViews(){
        // Inflated without a parent and starting GONE; it is added to parentLayout after the
        // listeners and the arrow are set up.
        rootView = (RelativeLayout) LayoutInflater.from(parentLayout.getContext()).inflate(R.layout.userguide_task_show_task_layout, null);
        rootView.setVisibility(View.GONE);

        RelativeLayout rl = (RelativeLayout) rootView.findViewById(R.id.task_show_task_rl);
        titleTv = (TextView) rootView.findViewById(R.id.task_show_task_title);
        titleTv.setText("新手任务");
        RelativeLayout cancelBtnRl = (RelativeLayout) rootView.findViewById(R.id.task_show_task_cancel_btn_rl);

        cancelBtnRl.setOnClickListener(new CancelClickListener(this));

        // The inner area swallows touches, so only taps outside it reach the container listener
        // below and close the panel.
        rl.setOnTouchListener(new TouchBlockListener(this));
        rootView.setOnClickListener(new ContainerClickListener(this));

        arrowIv = (ImageView) rootView.findViewById(R.id.task_show_task_list_arrow_iv);
        arrowIv.setVisibility(View.GONE);
        arrowAnim = AnimationUtils.loadAnimation(rootView.getContext(), R.anim.user_guide_arrow_translate_anim);
        // REVERSE with INFINITE moves the arrow back and forth without end. The animation starts
        // here, but the arrow stays hidden until show checks the first task.
        arrowAnim.setRepeatMode(Animation.REVERSE);
        arrowAnim.setRepeatCount(Animation.INFINITE);
        arrowIv.startAnimation(arrowAnim);

        parentLayout.addView(rootView);

        listView = (ListView) rootView.findViewById(R.id.task_show_task_list);
        // The footer is added before setAdapter, which older Android versions require for
        // ListView.
        listView.addFooterView(LayoutInflater.from(rootView.getContext()).inflate(R.layout.userguide_task_footer_view, null));
        adapter = new UGTaskListAdapter(tasks);
        listView.setAdapter(adapter);
    }

    public void show(){

        // Finished flags are reloaded first, so both the list rows and the arrow check below see
        // current values.
        refreshTaskStatus();

        // Clicks are turned back on because dismiss turns them off.
        rootView.setClickable(true);
        rootView.setVisibility(View.VISIBLE);

        XNTranslateAnimationUtils.slideShowAnim(rootView);

        // Expects a non-empty list. If task 0 is done, the arrow is stopped and hidden. Otherwise
        // the animation is restarted only if clearAnimation removed it on an earlier show, and the
        // arrow is made visible.
        if (tasks.get(0).mUGTaskIsFinished) {
            arrowIv.clearAnimation();
            arrowIv.setVisibility(View.GONE);
        } else {
            if (arrowIv.getAnimation() == null) {
                arrowIv.startAnimation(arrowAnim);
            }
            arrowIv.setVisibility(View.VISIBLE);
        }
    }

    public void dismiss(){
        // Does nothing when the panel is already hidden. Clicks stop at once, while GONE is set
        // 100 ms later by HideRunnable so the slide-out starts on a visible view.
        if (rootView.getVisibility() == View.VISIBLE) {

            rootView.setClickable(false);
            rootView.postDelayed(new HideRunnable(this), 100);
            XNTranslateAnimationUtils.slideHideAnim(rootView);
        }
    }

    public boolean isVisible(){
        // Still true during the 100 ms after dismiss, until HideRunnable runs.
        return rootView.getVisibility() == View.VISIBLE;
    }

    private void refreshTaskStatus(){
        if(tasks == null){
            return;
        }

        // Each flag is overwritten from the per-user preferences, then the adapter is told to
        // redraw every row.
        for(UGTaskHolder.TaskInfo taskInfo : tasks){
            taskInfo.mUGTaskIsFinished = UGTaskPreference.isTaskDone(taskInfo.mUGTaskId);
        }
        adapter.notifyDataSetChanged();
    }
}
