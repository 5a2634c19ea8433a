/*
 * Dialog that lists every festival in FestivalHelper's list. Each FestivalDataStruct is copied
 * into a FestivalItem. An item is marked new only when it is tagged "new" and not yet read, and it
 * can be transferred only when its type is "transit". Row clicks go to a ListItemClickListener
 * built with this dialog and the activity.
 */
package com.obvilor.minius.festivalactivity;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.ListView;

import com.brarano.lovershouse.R;
import com.obvilor.service.specialevent.FestivalStruct;
import com.obvilor.xncustomlayoutUtils.XNCustomDialog;

import java.util.ArrayList;
import java.util.List;

public class FestivalListDialog extends XNCustomDialog {

    /**
     * Field initializers run before the constructor body, so the adapter already wraps this list
     * when initListView attaches it.
     */
    List<FestivalListHolder.FestivalItem> items = new ArrayList<FestivalListHolder.FestivalItem>();
    FestivalListAdapter adapter = new FestivalListAdapter(items);

    public FestivalListDialog(Activity activity) {
        super(activity);

        setLayout(activity, R.layout.festival_list_dialog);
        setCanceledOnTouchOutside(true);

        initListView(activity);
        // Runs after the adapter is attached, so its notifyDataSetChanged refreshes the visible
        // list.
        loadFestivalItems();
    }

    private void initListView(Activity activity) {
        ListView listView = (ListView)findViewById(R.id.festival_list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ListItemClickListener(this, activity));
    }

    private void loadFestivalItems() {
        // Must not be null here; showFestivalDialog builds this dialog only when the list has two
        // or more entries.
        List<FestivalStruct.FestivalDataStruct> festivalItems = FestivalHelper.getFestivalInfo();

        for (int i = 0; i < festivalItems.size(); ++i) {
            FestivalListHolder.FestivalItem item = new FestivalListHolder.FestivalItem();
            item.mId = festivalItems.get(i).mId;
            // Building the list marks nothing read, unlike opening the single-festival dialog.
            item.mIsNew = TextUtils.equals(festivalItems.get(i).mTag, "new") && !FestivalPreference.hasRead(festivalItems.get(i).mId);
            item.mIconUrl = festivalItems.get(i).mImageUrl;
            item.mCanTransfer = TextUtils.equals(festivalItems.get(i).mType, "transit");
            item.mToView = festivalItems.get(i).mToView;
            item.mTransferInfo = festivalItems.get(i).mExtraInfo;
            items.add(item);
        }

        adapter.notifyDataSetChanged();
    }

}
