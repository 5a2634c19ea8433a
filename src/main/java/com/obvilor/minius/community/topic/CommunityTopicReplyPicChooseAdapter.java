/*
 * Lists the pictures chosen for a topic reply in a RecyclerView. The pictures come from the static
 * Bimp.bmp list. Unless the full flag is set, there is one extra trailing slot that shows the
 * add-picture icon. When the list has reached Bimp.maxPicChooseNum, that slot's image is hidden
 * instead. Each bind attaches new delete and click listeners that carry this adapter and the row
 * position. update and loading run PicChooseLoadTask on a new thread, and refresh redraws every
 * row.
 */
package com.obvilor.minius.community.topic;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.brarano.lovershouse.R;
import com.obvilor.utils.choosepic.Bimp;

public class CommunityTopicReplyPicChooseAdapter extends RecyclerView.Adapter<CommunityTopicReplyPicChooseAdapter.ViewHolder>
{
    public class ViewHolder extends RecyclerView.ViewHolder
    {
    	public View mItemView;
        public FrameLayout mFrameLayout;
        public ImageView mDeleteIconIV;
    	public ImageView mReplyPicChooseImageView;
    	
        public ViewHolder(View itemView)
        {
            super(itemView);
            mItemView = itemView;
            mReplyPicChooseImageView = (ImageView)mItemView.findViewById(R.id.community_topic_reply_pic_choose_iv);
            mDeleteIconIV = (ImageView)mItemView.findViewById(R.id.community_topic_reply_pic_choose_delete_iv);
            mFrameLayout = (FrameLayout)mItemView.findViewById(R.id.community_topic_reply_pic_choose_fl);
        }
    }
   
    Activity activity;
    private int selectedIndex = -1;
    private boolean shape;
    Handler handler;
    /**
     * When true, getItemCount drops the trailing add slot. For example, with three pictures the
     * count is 3 instead of 4.
     */
    public boolean full = false;
    private LayoutInflater inflater;
   
    public CommunityTopicReplyPicChooseAdapter(Activity activity, Handler handler)
    {
        super();
        this.activity = activity;
        this.handler = handler;
        inflater = LayoutInflater.from(activity);
    }
   
    public boolean isShape()
    {
        return shape;
    }
   
    public void update()
    {
        loading();
    }
    
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View itemView = inflater.from(activity).inflate(R.layout.community_topic_pic_choose_item_layout,
        	                                            parent,
        	                                            false);
        return new ViewHolder(itemView);
    }
   
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position)
    {
    	// A position equal to the list size is the trailing slot. For example, with two pictures
    	// chosen, position 2 shows the add icon and positions 0 and 1 show the pictures.
    	if (position == Bimp.bmp.size())
        {
    		if (position == Bimp.maxPicChooseNum)
            {
           	    holder.mReplyPicChooseImageView.setImageResource(-1); //恢复默认的显示
           	    holder.mReplyPicChooseImageView.setVisibility(View.GONE);
            }
    		else
    		{
                holder.mReplyPicChooseImageView.setImageBitmap(BitmapFactory.decodeResource(activity.getResources(),
                        R.drawable.icon_addpic_unfocused));
                holder.mReplyPicChooseImageView.setVisibility(View.VISIBLE);
                holder.mDeleteIconIV.setVisibility(View.GONE);
    		}
        }
    	else
        {
            holder.mReplyPicChooseImageView.setImageBitmap(Bimp.bmp.get(position));
            holder.mReplyPicChooseImageView.setVisibility(View.VISIBLE);
            holder.mDeleteIconIV.setVisibility(View.VISIBLE);
        }
   
    	// Listeners are made again on every bind, so a recycled holder always carries the position
    	// it is currently showing.
    	holder.mDeleteIconIV.setOnClickListener(new DeleteReplyPicClickListener(this, position));
   
        holder.mReplyPicChooseImageView.setOnClickListener(new ReplyPicClickListener(this, position));
    }
    
    @Override
    public int getItemCount()
    {
    	int count;
    	if(full)
    	{
    		count = Bimp.bmp.size();
    	}
    	else
    	{
    		count = Bimp.bmp.size() + 1;
    	}
        return count;
    }
   
    public void loading()
    {
        // Each call starts a separate thread, so calls made in quick succession run their tasks at
        // the same time.
        new Thread(new PicChooseLoadTask(this)).start();
    }
   
    public void refresh()
    {
        this.notifyDataSetChanged();
    }
}
