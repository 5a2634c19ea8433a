/*
 * Supplies three fixed sweetness-knowledge rows to a ListView. The constructor builds the rows
 * once, and getCount and getItem read that list. getView inflates a row layout only when no
 * recycled view is passed. It caches the row's three child views in a holder stored as the view's
 * tag, so reused rows skip the lookups.
 */
package com.obvilor.minius.person.sweetness.knowledge;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarano.lovershouse.R;

import java.util.ArrayList;
import java.util.List;

public class SweetnessKnowledgeAdapter extends BaseAdapter {

    private Activity activity = null;
    private List<SweetnessKnowledgeStruct> items = null;


    public SweetnessKnowledgeAdapter(Activity activity) {
        super();
        this.activity = activity;
        this.loadItems();
    }

    /**
     * The order of the adds sets the row order: message, interaction, then the consumption row,
     * whose title and description contain embedded line breaks.
     */
    private void loadItems() {
        SweetnessKnowledgeStruct msg = new SweetnessKnowledgeStruct();
        msg.setTitle("发消息+100");
        msg.setDescription("甜言蜜语百听不厌，有爱就要说出来！");
        msg.setIconDrawableId(R.drawable.sweetness_knowledge_msg);

        SweetnessKnowledgeStruct interaction = new SweetnessKnowledgeStruct();
        interaction.setTitle("爱的互动+100");
        interaction.setDescription("点击对方爱心云中的动作，情侣两人完成互动后便可以获得甜蜜度哦！");
        interaction.setIconDrawableId(R.drawable.sweetness_knowledge_interaction);

        SweetnessKnowledgeStruct candy = new SweetnessKnowledgeStruct();
        candy.setTitle("钻石/糖果消费\n10钻石=30甜蜜度\n10糖果=1甜蜜度");
        candy.setDescription("消费也能带来甜蜜度的飙升哦~\n用钻石消费更能使甜蜜度duang duang地飙");
        candy.setIconDrawableId(R.drawable.sweetness_knowledge_candy);

        items = new ArrayList<SweetnessKnowledgeStruct>();
        items.add(msg);
        items.add(interaction);
        items.add(candy);
    }

    @Override
    public int getCount() {
        // The constructor always fills items, so this returns 3 in practice.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int pos) {
        return this.items.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        // The row position doubles as its id, so the ids run from 0 to 2.
        return pos;
    }

    @Override
    public View getView(int pos, View view, ViewGroup vg) {

        SweetnessKnowledgeStruct struct = (SweetnessKnowledgeStruct) getItem(pos);

        SweetnessKnowledgeItemHolder holder = null;
        // A null view means there is nothing to recycle. The row is inflated against vg to get its
        // layout params but is not attached, because the ListView attaches the row itself.
        if(view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.sweetness_knowledge_item_layout, vg, false);

            holder = new SweetnessKnowledgeItemHolder();
            holder.mKnowledgeIconIv = (ImageView) view.findViewById(R.id.sweetness_knowledge_icon_iv);
            holder.mKnowledgeTitleTv = (TextView) view.findViewById(R.id.sweetness_knowledge_title_tv);
            holder.mKnowledgeDescriptionTv = (TextView) view.findViewById(R.id.sweetness_knowledge_description_tv);

            view.setTag(holder);
        } else {
            // A recycled view comes from an earlier call to this method, so its tag holds the
            // holder set below.
            holder = (SweetnessKnowledgeItemHolder) view.getTag();
        }
        // All three views are set on every call, so a reused row never keeps the previous item's
        // icon or text.
        holder.mKnowledgeIconIv.setImageResource(struct.getIconDrawableId());
        holder.mKnowledgeTitleTv.setText(struct.getTitle());
        holder.mKnowledgeDescriptionTv.setText(struct.getDescription());
        return view;
    }
}
