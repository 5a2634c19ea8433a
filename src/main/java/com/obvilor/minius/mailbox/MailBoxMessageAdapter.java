/*
 * Backs the mailbox ListView: every row shows a title and a formatted date, and only the row at
 * expandedPosition opens to load its mail URL in a WebView. Clicking a closed row stores its index
 * and refreshes, so getView rebinds the visible rows and starts the load for that row. Clicking
 * the open row collapses it directly, with no refresh. Row views are recycled through
 * MailBoxMessageViewHolder, whose isLoad flag decides whether the WebView is loaded again or just
 * shown.
 */
package com.obvilor.minius.mailbox;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarano.lovershouse.R;
import com.obvilor.service.mailbox.MailBoxService;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class MailBoxMessageAdapter extends BaseAdapter {

    /**
     * After construction this is the caller's list object, and setList clears and refills it in
     * place.
     */
    List<MailBoxService.MailItem> items = new ArrayList<>();
    private final String httpPrefix = "http://";
    private final String httpsPrefix = "https://";

    Activity activity;
    LayoutInflater inflater;

    /**
     * -1 means no row is open; the constructor sets it to -1 before any row is drawn.
     */
    int expandedPosition = 0;

    public MailBoxMessageAdapter(Activity activity, List<MailBoxService.MailItem> list) {
        this.activity = activity;
        this.items = list;
        expandedPosition = -1;
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MailBoxService.MailItem item = (MailBoxService.MailItem) getItem(position);

        MailBoxMessageViewHolder holder;
        // Views are recycled: a new row is inflated once and its holder kept as the tag, and later
        // binds reuse that holder.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.mailbox_list_item, parent, false);
            holder = new MailBoxMessageViewHolder();
            holder.mailBoxItemLayout = (LinearLayout) convertView.findViewById(R.id.mailbox_list_item_layout);
            holder.mailBoxTitle = (TextView) convertView.findViewById(R.id.mailbox_list_item_title_tv);
            holder.mailBoxDate = (TextView) convertView.findViewById(R.id.mailbox_list_item_date_tv);
            holder.mailBoxContent = (WebView) convertView.findViewById(R.id.mailbox_list_item_content);
            holder.mailBoxArrow = (ImageView) convertView.findViewById(R.id.mailbox_list_item_arrow);
            holder.mailBoxContentProgress = (ImageView)convertView.findViewById(R.id.mailbox_list_item_content_loading_progress_iv);
            convertView.setTag(holder);
        }else {
            holder = (MailBoxMessageViewHolder) convertView.getTag();
        }

        holder.mailBoxContent.getSettings().setJavaScriptEnabled(true);
        // Recycled views may still show another row's content, so every row that is not open is
        // reset to the down arrow with its content hidden.
        if (position != expandedPosition) {
            holder.mailBoxArrow.setImageResource(R.drawable.mailbox_list_arrow_down);
            holder.mailBoxContent.setVisibility(View.GONE);
        } else {
            holder.mailBoxArrow.setImageResource(R.drawable.mailbox_list_arrow_up);
            holder.mailBoxContentProgress.setVisibility(View.VISIBLE);

            ImageView progressCircle = holder.mailBoxContentProgress;
            // The progress view's background must be an AnimationDrawable, or this cast throws.
            AnimationDrawable circle = (AnimationDrawable) progressCircle.getBackground();
            circle.start();
            if (!holder.isLoad) {
                String url = item.mUrl;
                if (!url.regionMatches(true, 0, httpsPrefix, 0, httpsPrefix.length())) {
                    url = url.replace(httpPrefix, "");
                    url = url.replace(httpsPrefix, "");
                    url = httpPrefix + url;
                }
                holder.mailBoxContent.loadUrl(url);
                // The client receives the spinner and the holder so page events can update this
                // row.
                holder.mailBoxContent.setWebViewClient(new ContentWebViewClient(this, progressCircle, holder));
            }else{
                // Content already loaded is just shown, and the spinner is hidden again.
                holder.mailBoxContentProgress.setVisibility(View.GONE);
                holder.mailBoxContent.setVisibility(View.VISIBLE);
            }
        }

        holder.mailBoxTitle.setText(item.mTitle);
        holder.mailBoxDate.setText(formatDate(item.mDate));

        // A new listener is made on every bind, so a recycled view always acts on its current
        // item.
        ItemClickListener listener = new ItemClickListener(item, holder);

        holder.mailBoxItemLayout.setOnClickListener(listener);

        return convertView;
    }

    /**
     * Parses a 17-digit year-to-millisecond timestamp and returns only year-month-day; a parse
     * failure returns an empty string.
     */
    private String formatDate(String date){
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        SimpleDateFormat targetFormat = new SimpleDateFormat("yyyy-MM-dd");
        String result = "";
        try {
            result = targetFormat.format(format.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * The argument must not be this adapter's own list, because clear() would empty it before
     * addAll copies from it.
     */
    public void setList(List<MailBoxService.MailItem> l) {
        this.items.clear();
        this.items.addAll(l);
        refresh();
    }

    private void refresh() {
        notifyDataSetChanged();
    }

    private class ItemClickListener implements View.OnClickListener {
        private MailBoxService.MailItem item;
        private MailBoxMessageViewHolder holder;

        public ItemClickListener(MailBoxService.MailItem item, MailBoxMessageViewHolder holder) {
            this.item = item;
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.mailbox_list_item_layout:
                    // Collapses in place without a refresh and marks that no row is open.
                    if (holder.mailBoxContent.getVisibility() == View.VISIBLE) {
                        holder.mailBoxArrow.setImageResource(R.drawable.mailbox_list_arrow_down);
                        holder.mailBoxContent.setVisibility(View.GONE);

                        expandedPosition = -1;
                    } else {

                        // indexOf uses equals, so when items are equal the first match becomes the
                        // open row; the refresh then rebinds rows so getView loads it.
                        expandedPosition = items.indexOf(item);
                        refresh();
                    }
                    break;
            }
        }
    }

}
