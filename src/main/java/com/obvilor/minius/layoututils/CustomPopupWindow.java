/*
 * A full-width popup that animates in from the bottom and lists strings, with an optional title
 * and a cancel button. The constructor inflates common_custom_popup_window, binds its views, sets
 * the window options, then hooks an inner view-holder adapter and the caller's item listener onto
 * the list. Rows come straight from the caller's list. setWindowAlpha lets code in this package
 * change the host activity window's opacity.
 */
package com.obvilor.minius.layoututils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brarano.lovershouse.R;

import java.util.List;

/**
 * 自定义PopupWindow
 */
public class CustomPopupWindow extends PopupWindow {

    private TextView titleView = null;
    private TextView cancelButton = null;
    private ListView listView = null;

    /**
     * Kept by reference and shared with the adapter; getCount reads its size on each call, so a
     * null list fails once the list is drawn.
     */
    private List<String> items = null;
    private AdapterView.OnItemClickListener itemClickListener = null;
    private ItemAdapter adapter = null;

    private View contentView = null;

    /**
     * @param activity     activity实例
     * @param itemListener 条目点击监听
     */
    public CustomPopupWindow(Activity activity, AdapterView.OnItemClickListener itemListener, List<String> mItems) {
        super(activity);

        // 加载顶层布局
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent; the popup's size comes from setWidth and setHeight in
        // configureWindow instead.
        contentView = inflater.inflate(R.layout.common_custom_popup_window, null);

        // 获取数据
        this.items = mItems;
        this.itemClickListener = itemListener;

        // 初始化view布局
        bindViews(activity);
        configureWindow(activity);

        adapter = new ItemAdapter(activity, itemListener, items);
        listView.setAdapter(adapter);
        // Row clicks go straight to the caller's listener; nothing here dismisses the popup on a
        // click.
        listView.setOnItemClickListener(itemListener);
    }

    /**
     * 绑定view布局、消失监听
     */
    private void bindViews(Activity activity) {

        titleView = (TextView) contentView.findViewById(R.id.title);
        cancelButton = (TextView) contentView.findViewById(R.id.btn_cancel);
        listView = (ListView) contentView.findViewById(R.id.popup_select_btn_list);

        cancelButton.setOnClickListener(new PopupDismissClickListener(this));
        // The dismiss listener gets the activity as well as this popup.
        this.setOnDismissListener(new PopupDismissAlphaListener(this, activity));
    }

    /**
     * 配置Window效果
     */
    private void configureWindow(Activity activity) {
        this.setContentView(contentView);
        // Full screen width with the height wrapping the list; AnimBottom supplies the enter and
        // exit animations.
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable, so while open the popup receives key and touch input ahead of the activity.
        this.setFocusable(true);
        this.setAnimationStyle(R.style.AnimBottom);
        // A colour of 0x00000000 has alpha 0, so only the inflated layout is visible.
        this.setBackgroundDrawable(new ColorDrawable(0x00000000));
    }

    /**
     * 设置标题
     */
    public void setTitle(String title) {
        // Looks the view up again rather than relying on bindViews; a null or empty title ends as
        // GONE, so the header takes no space.
        titleView = (TextView) contentView.findViewById(R.id.title);
        titleView.setText(title);
        titleView.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        }
    }

    /**
     * 通过改变layoutParams设置窗口透明度
     */
    final void setWindowAlpha(Activity activity, float alpha) {
        // The alpha applies to the whole activity window: 0.5f halves its opacity and 1f restores
        // it. FLAG_DIM_BEHIND is added here and never cleared.
        WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
        layoutParams.alpha = alpha;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(layoutParams);
    }

    /**
     * 条目适配类
     */
    private class ItemAdapter extends BaseAdapter {

        private LayoutInflater inflater = null;
        private AdapterView.OnItemClickListener clickListener = null;
        private List<String> items = null;
        /**
         * Scratch holder reused across getView calls; it is only meaningful during a single call.
         */
        private ItemViewHolder holder = null;

        public ItemAdapter(Context context,
                           AdapterView.OnItemClickListener listener, List<String> items) {
            inflater = LayoutInflater.from(context);
            this.clickListener = listener;
            this.items = items;
        }

        @Override
        public int getCount() {
            return this.items.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // New rows inflate common_popup_item and store a holder as the tag; recycled rows
            // reuse the tagged holder and skip findViewById.
            if (convertView == null) {
                holder = new ItemViewHolder();
                convertView = inflater.inflate(R.layout.common_popup_item, null);
                holder.itemView = (TextView) convertView.findViewById(R.id.item_view);
                convertView.setTag(holder);
            } else {
                holder = (ItemViewHolder) convertView.getTag();
            }

            // Row i shows items.get(i), so the list order is the display order.
            holder.itemView.setText(this.items.get(position));
            return convertView;
        }
    }

    /**
     * ViewHolder
     */
    private class ItemViewHolder {
        public TextView itemView;
    }
}
