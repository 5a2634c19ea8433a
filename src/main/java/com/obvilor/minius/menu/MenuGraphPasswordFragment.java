/*
 * Shows a LockGraphView with a tip passed in the fragment arguments and sends each pattern of at
 * least four cells to the host activity. The host must implement OnPaintFinishListener, which
 * onAttach checks. newInstance stores the tip under "tips", onCreate reads it back, and
 * onCreateView pushes it into the view and hides the tip area when the tip is empty. Shorter
 * patterns get an error tip, and ClearPatternRunnable is posted 300 ms later on a handler created
 * along with the view.
 */
package com.obvilor.minius.menu;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brarano.lovershouse.R;
import com.obvilor.minius.menu.LockPatternView.Cell;

import java.util.List;

public class MenuGraphPasswordFragment extends Fragment
{
    private static final String TIPS_KEY = "tips";

    private String tips;

    LockGraphView lockGraphView;

    private OnPaintFinishListener listener;

    private Handler handler;

    public MenuGraphPasswordFragment()
    {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of this fragment
     *
     * @param txt
     *            the tips
     * @return A new instance of fragment MenuGraphPasswordFragment.
     */
    public static MenuGraphPasswordFragment newInstance(String txt)
    {
        MenuGraphPasswordFragment fragment = new MenuGraphPasswordFragment();
        Bundle args = new Bundle();
        args.putString(TIPS_KEY, txt);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (getArguments() != null)
        {
            tips = getArguments().getString(TIPS_KEY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.menu_graph_password_fragment, container, false);
        lockGraphView = (LockGraphView) view.findViewById(R.id.menu_lock_graph_view);
        lockGraphView.setTips(tips);
        // An empty or missing tip leaves the tip area hidden.
        lockGraphView.setShowTips(!TextUtils.isEmpty(tips));

        lockGraphView.getPattern().setOnPatternListener(new GraphPatternListener());
        // Created in onCreateView, which runs on the main thread, so posted runnables run on the
        // UI thread and may touch the view.
        handler = new Handler();
        return view;
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        // The cast fails at attach time, naming the activity, instead of later when a pattern is
        // finished.
        try
        {
            listener = (OnPaintFinishListener) activity;
        }
        catch (ClassCastException e)
        {
            throw new ClassCastException("activity " + activity.getLocalClassName()
                    + " must implement OnGraphPaintFinishListener");
        }
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment.
     * 绘制完图形密码后的回调
     */
    public interface OnPaintFinishListener
    {
        void onPaintFinish(List<Cell> pattern);
    }

    class GraphPatternListener implements LockPatternView.OnPatternListener
    {
        final MenuGraphPasswordFragment fragment = MenuGraphPasswordFragment.this;

        private GraphPatternListener()
        {
        }

        @Override
        public void onPatternStart()
        {
            // Restores the original tip at the start of each drawing, replacing any error tip left
            // by a short pattern.
            lockGraphView.setTips(tips);
        }

        @Override
        public void onPatternCleared()
        {

        }

        @Override
        public void onPatternCellAdded(List<Cell> pattern)
        {

        }

        @Override
        public void onPatternDetected(List<Cell> pattern)
        {
            if (pattern != null)
            {
                // For example, a 3-cell pattern only shows the retry tip and the host is never
                // called, while a 4-cell pattern goes straight to onPaintFinish.
                if (pattern.size() < 4)
                {
                    lockGraphView.setTips("至少连接4个点，请重试");
                    handler.postDelayed(new ClearPatternRunnable(this), 300);
                }
                else
                {
                    listener.onPaintFinish(pattern);
                }
            }
        }
    }
}
