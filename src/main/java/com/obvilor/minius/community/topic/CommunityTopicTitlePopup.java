/*
 * A PopupWindow menu of BBSActionItem rows shown from the topic page title bar. addAction and
 * cleanAction change the action list and set needsRefresh. show binds a new TitlePopupAdapter only
 * when that flag is set, then places the window near the right edge just below the status bar. Row
 * clicks go to a TitlePopupItemClickListener that holds this popup and can use getAction and
 * itemClickListener. The constructor casts the context to Activity, so the popup must be built
 * with an Activity.
 */
package com.obvilor.minius.community.topic;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.brarano.lovershouse.R;
import com.obvilor.minius.community.BBSActionItem;
import com.obvilor.utils.ScreenUtils;

import java.util.ArrayList;

/**
 * @ClassName: CommunityTopicTitlePopup
 * @Description: 帖子页面标题栏弹出的菜单窗口
 */
public class CommunityTopicTitlePopup extends PopupWindow
{
    // 列表
    private ListView listView;
    // 列表项点击监听
    OnItemOnClickListener itemClickListener;
    // 弹窗高度
    int contentHeight;
    // 弹窗宽度
    int contentWidth;
    /**
     * Only set from the constructor; the screen size, inflater and dp conversions all use it.
     */
    Context context;
    // item list
    ArrayList<BBSActionItem> actions = new ArrayList<BBSActionItem>();
	// 边距
	protected final int edgeMargin = 10;
	// 位于哪个View附近
	private Rect anchorRect = new Rect();
	private final int[] location = new int[2];
	private boolean needsRefresh;
	private int windowHeight;
	private int screenWidth;
	private int gravity = 0;
	
	public CommunityTopicTitlePopup(Context context)
    {
        this(context, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }
    
    /**
     *自定义弹窗
     */
    public CommunityTopicTitlePopup(Context context, int width, int height)
    {
        this.context = context;
        // 设置可以获得焦点
        setFocusable(true);
        // 设置弹窗内可点击
        setTouchable(true);
        // 设置弹窗外可点击
        setOutsideTouchable(true);
        
        screenWidth = ScreenUtils.getScreenWidth(this.context);
        windowHeight = ScreenUtils.getWindowHeight((Activity)this.context);
        // 设置弹窗的宽度和高度
        this.setWidth(width);
        this.setHeight(height);
     
        // A background drawable is set together with outside touch, so that touches outside the
        // popup dismiss it.
        this.setBackgroundDrawable(new BitmapDrawable());
     
        // 设置弹窗的布局界面
        View view = LayoutInflater.from(this.context).inflate(R.layout.community_topic_title_popup_layout, null);
		this.setContentView(view);
		// Measuring with UNSPECIFIED gives the layout's natural size, which is recorded as the
		// content width and height.
		view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		contentWidth = view.getMeasuredWidth();
		contentHeight = view.getMeasuredHeight();
		initListView();
    }
    
    
    private void initListView()
    {
        listView = (ListView)getContentView().findViewById(R.id.community_topic_title_popup_lv);
        listView.setOnItemClickListener(new TitlePopupItemClickListener(this));
    }
    
    public void show(View anchor)
	{
		// The anchor's on-screen position is recorded in anchorRect, but the window position below
		// does not depend on it.
		anchor.getLocationOnScreen(location);
        anchorRect.set(location[0], location[1], location[0] + anchor.getWidth(), location[1]
                + anchor.getHeight());
        if (needsRefresh)
        {
			bindListAdapter();
		}
        // With gravity 0, x and y are offsets from the top-left. For example, with a 300 px wide
        // popup on a 1080 px screen, x = 1080 - 10 - 150 = 920. y is the status bar height plus
        // 38dp.
        showAtLocation(anchor, gravity, screenWidth - edgeMargin - getWidth()/2, ScreenUtils.getStatusBarHeight() + ScreenUtils.dip2px(context, 38));
   }
    
	/**
	 * 绑定列表适配器
	 */
	private void bindListAdapter()
	{
		// Clearing the flag before binding means a later show reuses this adapter until the
		// actions change again.
		needsRefresh = false;
		listView.setAdapter(new TitlePopupAdapter(this));
	}

	/**
     * 刷新popupwindow
     */
    public void refreshListItem()
    {
        ((BaseAdapter)listView.getAdapter()).notifyDataSetChanged();
    }
    
    /**
     * 添加点击事件
     */
    public void addAction(BBSActionItem action)
    {
        // Null actions are ignored, so they never reach the list or mark it for rebinding.
        if (action != null)
        {
            actions.add(action);
            needsRefresh = true;
        }
    }
    
    /**
     * 清除点击事件
     */
    public void cleanAction()
    {
        // Marks the list for rebinding only when something was actually removed.
        if (!actions.isEmpty())
        {
            actions.clear();
            needsRefresh = true;
        }
    }
    
    /**
     * 点击时获取对应的事件
     */
    public BBSActionItem getAction(int position)
    {
        // Out-of-range positions give null rather than an exception.
        if (position >= 0 && position < actions.size())
        {
            return actions.get(position);
        }
        return null;
    }
    
    /**
     * 设置监听
     */
    public void setItemOnClickListener(OnItemOnClickListener onItemOnClickListener)
    {
        this.itemClickListener = onItemOnClickListener;
    }
    
    public static interface OnItemOnClickListener
    {
        public abstract void onItemClick(BBSActionItem item, int position);
    }
}
