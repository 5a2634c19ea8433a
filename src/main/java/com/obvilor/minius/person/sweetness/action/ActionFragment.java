/*
 * Fragment that shows level information. Once its activity exists, it attaches to a handler that
 * SweetnessActivity holds under key 2 and builds its view manager. It then sends a level-info
 * request through the service dispatcher, carrying the handler's string, and passes the response
 * to the view manager. It also listens on the EventBus for a successful couple-picture upload and
 * shows the stored picture as the head icon. The activity can ask it to redraw through
 * refreshContentUI.
 */
package com.obvilor.minius.person.sweetness.action;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brarano.lovershouse.R;
import com.obvilor.config.LogConfig;
import com.obvilor.dispatcher.ServiceDispatcher;
import com.obvilor.eventbus.sweetness.BusUploadCouplePicSuccEvent;
import com.obvilor.minius.person.sweetness.SweetnessActivity;
import com.obvilor.minius.person.sweetness.SweetnessHandler;
import com.obvilor.service.BaseEvent;
import com.obvilor.service.levelsystem.LevelSysFileManager;
import com.obvilor.service.levelsystem.LevelSysService;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

/**
 * 活动，Fragment
 *
 */

public class ActionFragment extends Fragment implements SweetnessHandler.RespondHandler {

    private FragmentActivity activity;
    private ActionViewManager viewManager;
    private SweetnessHandler handler;


    /**
     * The index goes into the arguments bundle, so the framework keeps it when it re-creates the
     * fragment.
     */
    public static ActionFragment newInstance(int i)
    {
        ActionFragment fragment = new ActionFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("index",i);
        fragment.setArguments(bundle);
        return fragment;
    }

    public int getShownIndex()
    {
        // Defaults to 0 when no index was stored.
        return getArguments().getInt("index",0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.sweetness_action_fragment_layout,container,false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
        // The handler must exist before loadData reads handler.toString() for the request, and
        // viewManager must exist before any response reaches handleRespond.
        initHandler();
        viewManager = new ActionViewManager(activity);
        viewManager.initViews();
        loadData();
        // Registered only after viewManager is built, so onUserEvent never finds it null;
        // onDestroy unregisters it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initHandler()
    {
        // Runs once per fragment: it reuses the activity's handler for key 2 if one exists and
        // creates it otherwise; either way this fragment becomes its responder.
        if(handler == null)
        {
            handler = ((SweetnessActivity)activity).getHandler(2);
            if(handler == null)
            {
                handler = ((SweetnessActivity)activity).createFragmentHandler(2);
            }
            handler.setRespondHandler(this);
        }
    }

    private void loadData()
    {
        requestLevelInfo();
    }

    /*
    请求等级信息
     */
    private void requestLevelInfo()
    {
        LevelSysService.GetLevelInfo getLevelInfo = new LevelSysService.GetLevelInfo();
        ServiceDispatcher.getInstance().userRequestTransaction(getLevelInfo.toJSONObject(handler.toString()));
    }

    @Override
    public void handleRespond(BaseEvent event) {
        try
        {
            // Responses of any other event type are ignored.
            if(event instanceof LevelSysService.GetLevelInfo)
            {
                LevelSysService.GetLevelInfo response = (LevelSysService.GetLevelInfo)event;
                viewManager.updateViews(response);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // A failure while updating the views is printed and passed to the app's assertion
            // helper rather than thrown.
            LogConfig.Assert(false);
        }
    }

    public void refreshContentUI()
    {
        viewManager.refresh();
    }

    /**
     * MainThread delivery runs the view update on the UI thread, whatever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onUserEvent(BusUploadCouplePicSuccEvent event) {
        Bitmap bLocal = LevelSysFileManager.getCouplePicBitmap();
        // If no local picture is stored, the head icon is left unchanged.
        if(bLocal != null)
        {
            viewManager.setHeadIconImage(bLocal);
        }
    }
}
