/*
 * Screen for the diary2 editor list. It creates a Diary2EditAdapter over its own items list,
 * installs the image-removed listener, and fills the list with ten sample entries.
 */
package com.obvilor.minius.diary2;

import android.os.Bundle;
import android.widget.ListView;

import com.brarano.lovershouse.R;
import com.obvilor.minius.activitymanager.MyBaseActivity;

import java.util.ArrayList;
import java.util.List;

public class Diary2AddActivity extends MyBaseActivity
{
    private ListView listView;
    Diary2EditAdapter adapter;
    /**
     * The adapter and AddActivityImageRemovedListener use this same list object and edit it in
     * place, so changes here show after notifyDataSetChanged.
     */
    List<Diary2Holder.ListItem> items = new ArrayList<Diary2Holder.ListItem>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.diary2_add_layout);
        // Must run before loadTestData, which calls notifyDataSetChanged on the adapter created
        // here.
        initListView();
        loadTestData();
    }

    private void initListView() {
        listView = (ListView) findViewById(R.id.diary2_listview);
        adapter = new Diary2EditAdapter(items);
        adapter.setOnImageRemovedListener(new AddActivityImageRemovedListener(this));
        listView.setAdapter(adapter);
    }

    private void loadTestData() {
        // Adds ten items, numbered 0 to 9 in their text.
        for (int i = 0; i < 10; ++i) {
            Diary2Holder.ListItem item = new Diary2Holder.ListItem();
            item.mContent = "这是一个测试数据" + i;
            // Any non-empty path makes the adapter show the row's picture view.
            item.mPicPath = "file";
            items.add(item);
        }

        adapter.notifyDataSetChanged();
    }

}
