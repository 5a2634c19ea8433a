/*
 * List adapter for the diary2 editor, where each row is an editable text field with an optional
 * picture. On each bind it attaches an EditTextWatcher for the row's item, an
 * EditFocusChangeListener that keeps curSelectPos on the focused row, and an
 * EditImageClickListener. That click listener reports picture clicks by position to the listener
 * set with setOnImageRemovedListener. The adapter keeps the caller's list rather than a copy.
 */
package com.obvilor.minius.diary2;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;

import com.brarano.lovershouse.R;
import com.obvilor.config.LogConfig;

import java.util.List;

public class Diary2EditAdapter extends BaseAdapter
{
    private List<Diary2Holder.ListItem> items;
    /**
     * -1 means no row's text field currently has focus.
     */
    int curSelectPos = -1;
    OnImageRemovedListener imageRemovedListener;

    public Diary2EditAdapter(List<Diary2Holder.ListItem> items){
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns null for a null list; otherwise an out-of-range index throws from the list.
        return items == null ? null : items.get(i);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        final Diary2Holder.ListItem listItem = items.get(position);

        LogConfig.i("dddddd", "getView pos:" + position + ", content:" + listItem.mContent);

        Diary2Holder.ViewHolder holder = null;
        // A new row is inflated and its child views are cached in a ViewHolder; a recycled row
        // reuses the holder kept in its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.diary2_add_item,
                    parent, false);
            holder = new Diary2Holder.ViewHolder();
            holder.mContentEt = (EditText)convertView.findViewById(R.id.diary2_add_item_et);
            holder.mPicIv = (ImageView)convertView.findViewById(R.id.diary2_add_item_iv);
            convertView.setTag(holder);
        } else {
            holder = (Diary2Holder.ViewHolder) convertView.getTag();
        }

        // A recycled row still carries the previous row's watcher in the EditText tag. Removing it
        // before setText keeps that old watcher from reacting to the new row's text.
        if (holder.mContentEt.getTag() instanceof EditTextWatcher) {
            holder.mContentEt.removeTextChangedListener((EditTextWatcher) holder.mContentEt.getTag());
        }
        holder.mContentEt.setText(listItem.mContent);

        // A null or empty path hides the picture view and takes no layout space (GONE).
        if (TextUtils.isEmpty(listItem.mPicPath)) {
            holder.mPicIv.setVisibility(View.GONE);
        } else {
            holder.mPicIv.setVisibility(View.VISIBLE);
        }

        // Listeners are rebuilt on every bind because a recycled view may now stand for a
        // different position and item.
        holder.mContentEt.setOnFocusChangeListener(new EditFocusChangeListener(this, position));
        EditTextWatcher watcher = new EditTextWatcher(this, listItem);
        holder.mContentEt.addTextChangedListener(watcher);
        // The tag stores the watcher so the next bind of this view can find and remove it.
        holder.mContentEt.setTag(watcher);
        // The click reports the position captured at this bind, not the view's later position.
        holder.mPicIv.setOnClickListener(new EditImageClickListener(this, position));

        return convertView;
    }

    public int getCurSelectPos() {
        return curSelectPos;
    }

    /**
     * Implemented by the owner of the items. The adapter itself never changes the list when a
     * picture is clicked.
     */
    public interface OnImageRemovedListener {
        public void onImageRemoved(int position);
    }

    public void setOnImageRemovedListener(OnImageRemovedListener listener) {
        imageRemovedListener = listener;
    }
}
