/*
 * Binds a list of collected forum posts to list rows. getView builds a full post row when the
 * post's status is normal and a small deleted-post row otherwise, and reuses recycled views
 * through holder objects stored as view tags. A post row shows the title, content, author name and
 * color, the counts and the read state, plus up to imagesPerRow thumbnails loaded by URL.
 * selectedPosition is shared by getSelectedItemData and updateSelectedItemData, and the next bind
 * of that row skips the thumbnail reset. ImageBinder posts work to a row's image strip only while
 * the holder still carries the item string captured when the work was created.
 */
package com.obvilor.minius.community.forum;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarano.lovershouse.R;
import com.obvilor.minius.community.BBSConstants;
import com.obvilor.minius.community.BBSSpannableStringMemCache;
import com.obvilor.minius.community.CommunityImageCache;
import com.obvilor.service.bbs.BBSDataStruct;
import com.obvilor.service.bbs.BBSFileManager;
import com.obvilor.utils.ScreenUtils;
import com.obvilor.utils.XnImageLoaderUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 社区论坛的帖子ListView Adapter
 */
public class ForumCollectionAdapter extends  BaseAdapter
{
    Activity activity;
    private List<BBSDataStruct.CollectionDataStruct> collectionList;
    /**
     * Number of thumbnail slots used per row. It also caps how many thumbnails are bound, and the
     * total-count label appears only when a post has more pictures than this.
     */
    private int imagesPerRow = 3;
    /**
     * Square thumbnail edge in pixels. It stays 0 until the first post row is inflated;
     * getPostView computes it and ImageLoadTask reads it.
     */
    private int imageSize = 0;

    /**
     * Index of the row that getSelectedItemData and updateSelectedItemData act on; -1 means none.
     * getPostView sets it back to -1 as soon as it binds that row.
     */
    int selectedPosition = -1;
    private Timer timer;

    ForumHandler handler;

    public ForumCollectionAdapter(Activity activity, ForumHandler handler)
    {
        super();

        this.activity = activity;
        this.handler = handler;

        timer = new Timer();
    }

    public void setCollectionList(List<BBSDataStruct.CollectionDataStruct> collectionList)
    {
        // Keeps the caller's list reference and redraws. A null list is accepted and makes
        // getCount return 0.
        this.collectionList = collectionList;
        notifyDataSetChanged();

        timer = new Timer();
    }

    public BBSDataStruct.CollectionDataStruct getSelectedItemData()
    {
        // Returns data only while selectedPosition falls inside the current list, otherwise null.
        // A list must have been set before this is called.
        if(selectedPosition >= 0 && selectedPosition < collectionList.size())
        {
            return collectionList.get(selectedPosition);
        }

        return null;
    }

    public void updateSelectedItemData(BBSDataStruct.CollectionDataStruct updateData)
    {
        if(selectedPosition >= 0 && selectedPosition < collectionList.size())
        {
            // Only the mPost reference is taken from updateData; the list keeps its own item
            // object. Nothing happens when no valid row is selected.
            collectionList.get(selectedPosition).mPost = updateData.mPost;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount()
    {
        return collectionList == null ? 0 : collectionList.size();
    }

    @Override
    public Object getItem(int position)
    {
        // Positions past the end give null, which getView treats as nothing to bind.
        return position >= collectionList.size() ? null : collectionList.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView,
                        ViewGroup parent)
    {
        final BBSDataStruct.CollectionDataStruct struct = (BBSDataStruct.CollectionDataStruct)getItem(position);
        // A missing item or post returns the recycled view unchanged.
        if(struct == null || struct.mPost == null)
        {
            return convertView;
        }

        // Only STATUS_NORMAL gets the full row; every other status, including null, gets the
        // deleted-post row. Each builder checks the tag type, so a view recycled from the other
        // row kind is inflated anew.
        if(BBSDataStruct.STATUS_NORMAL.equals(struct.mPost.mStatus))
        {
            convertView = getPostView(position, convertView, parent, struct);
        }
        else
        {
            convertView = getDeletedPostView(convertView, parent, struct);
        }

        return convertView;
    }

    private View getPostView(int position, View convertView,
                             ViewGroup parent, BBSDataStruct.CollectionDataStruct collectionPost)
    {
        PostHolder holder;
        if (convertView == null || !(convertView.getTag() instanceof PostHolder))
        {
            convertView = LayoutInflater.from(activity).inflate(R.layout.community_forum_post_item_layout, parent, false);
            holder = new PostHolder();
            holder.mRootRl = (RelativeLayout) convertView.findViewById(R.id.community_forum_post_item_root_rl);
            holder.mPostTitleTv = (TextView) convertView.findViewById(R.id.community_forum_post_title_tv);
            holder.mPostContentTv = (TextView) convertView.findViewById(R.id.community_forum_post_content_tv);
            holder.mGoodPostIconIv = (TextView) convertView.findViewById(R.id.community_forum_post_goodicon_tv);
            holder.mImgNumTv = (TextView) convertView.findViewById(R.id.community_forum_post_imgnum_tv);

            holder.mPostTimeTv= (TextView)convertView.findViewById(R.id.community_forum_post_time_tv);
            holder.mNickNameTv = (TextView)convertView.findViewById(R.id.community_forum_post_nickname_tv);
            holder.mLikeNumTv =(TextView)convertView.findViewById(R.id.community_forum_post_likenum_tv);
            holder.mCommentNumTv = (TextView)convertView.findViewById(R.id.community_forum_post_commentnum_tv);
            holder.mPostImagesLl = (LinearLayout)convertView.findViewById(R.id.community_forum_post_image_ll);

            //must set the image size before invoke
            imageSize = (int)Math.ceil((ScreenUtils.getScreenWidthInPixels(activity)
                    - ScreenUtils.dip2px(activity, 48.0f))/(double)imagesPerRow);
            // imageSize = ceil((screen width - 48dp in px) / imagesPerRow). For example, a 1080 px
            // screen where 48dp is 144 px gives ceil(936 / 3) = 312. Every child of the image
            // strip is cast to ImageView and resized to that square.
            for(int i = 0; i < holder.mPostImagesLl.getChildCount(); i++)
            {
                ImageView iv = (ImageView)holder.mPostImagesLl.getChildAt(i);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)iv.getLayoutParams();

                layoutParams.width = imageSize;
                layoutParams.height = imageSize;
                iv.setLayoutParams(layoutParams);
            }

            convertView.setTag(holder);
        }
        else
        {
            holder = (PostHolder) convertView.getTag();
        }

        // Listeners are created anew on each bind, so a recycled row acts on the item it now
        // shows.
        holder.mRootRl.setOnLongClickListener(new CollectionLongClickListener(this, collectionPost));
        // Marks which item this holder now shows. ImageBinder compares its captured copy against
        // this value to drop results meant for an earlier item.
        holder.mDataAttr = collectionPost.toString();
        holder.mPostTitleTv.setText(BBSSpannableStringMemCache.getSpannableString(activity, collectionPost.mPost.mTitle,
                55));
        // A null content hides the content view; an empty string still shows it.
        if(collectionPost.mPost.mContent == null)
        {
            holder.mPostContentTv.setVisibility(View.GONE);
        }
        else
        {
            holder.mPostContentTv.setVisibility(View.VISIBLE);
            holder.mPostContentTv.setText(BBSSpannableStringMemCache.getSpannableString(activity,
                    collectionPost.mPost.mContent,
                    53));
        }

        if(TextUtils.equals(BBSDataStruct.QUALITY_EXCELLENT, collectionPost.mPost.mQuality))
        {
            holder.mGoodPostIconIv.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.mGoodPostIconIv.setVisibility(View.GONE);
        }

        if(collectionPost.mPost.mPicUrlNameList != null)
        {
            // More than imagesPerRow pictures shows the total: 5 pictures give 共5张 while only
            // three thumbnails are bound. With a null list the label keeps its recycled state
            // here, and it is hidden further down unless this is the selected row.
            if(collectionPost.mPost.mPicUrlNameList.size() > imagesPerRow)
            {
                holder.mImgNumTv.setVisibility(View.VISIBLE);
                holder.mImgNumTv.setText("共" + collectionPost.mPost.mPicUrlNameList.size() + "张");
            }
            else
            {
                holder.mImgNumTv.setVisibility(View.INVISIBLE);
            }
        }

        //系统消息的帖子显示名固定为小猪妹妹
        if(BBSDataStruct.POST_TYPE_SYS.equals(collectionPost.mPost.mType))
        {
            // The name is written into the shared data object, so the list item keeps it, not just
            // this row.
            collectionPost.mPost.mUserInfo.mUserName = "小猪妹妹";
        }

        // Male authors get one branch; every other sex value, including null, gets the other.
        // Anonymous posts use the same name color in both branches, while named posts get a color
        // per branch.
        if(TextUtils.equals(BBSDataStruct.AUTHOR_SEX_MALE, collectionPost.mPost.mUserInfo.mUserSex))
        {
            if(collectionPost.mPost.mIsAnonymous)
            {
                holder.mNickNameTv.setText(BBSConstants.getMaleAnonymousName());
                holder.mNickNameTv.setTextColor(Color.parseColor("#d08fff"));
            }
            else
            {
                holder.mNickNameTv.setText(collectionPost.mPost.mUserInfo.mUserName);
                holder.mNickNameTv.setTextColor(Color.parseColor("#a1d3fe"));
            }
        }
        else
        {
            if(collectionPost.mPost.mIsAnonymous)
            {
                holder.mNickNameTv.setText(BBSConstants.getFemaleAnonymousName());
                holder.mNickNameTv.setTextColor(Color.parseColor("#d08fff"));
            }
            else
            {
                holder.mNickNameTv.setText(collectionPost.mPost.mUserInfo.mUserName);
                holder.mNickNameTv.setTextColor(Color.parseColor("#fea1b5"));
            }
        }

        holder.mPostTimeTv.setText(ForumPostUtil.getPostTimeFromPiggyDate(collectionPost.mPost.mLastUpdateDate));
        holder.mLikeNumTv.setText(Integer.toString(collectionPost.mPost.mSupportNum));
        holder.mCommentNumTv.setText( Integer.toString(collectionPost.mPost.mCommentNum));

        // Unread posts get a different color per field; read posts give all five fields one shared
        // color.
        if(collectionPost.mPost.mIsRead == false)
        {
            setUnreadTextColors(holder);
        }
        else
        {
            setReadTextColors(holder);
        }

        convertView.setOnClickListener(new CollectionItemClickListener(this, collectionPost, holder, position));

        // When the selected row is bound, its thumbnails are left as they were and
        // selectedPosition is cleared. Every later bind of any row then rebuilds the strip.
        if(selectedPosition == position)
        {
            selectedPosition = -1;
        }
        else
        {
            //init
            holder.mPostImagesLl.setVisibility(View.GONE);
            // Every slot is hidden first, so a recycled row that showed three images shows none
            // beyond this item's count.
            for(int i = 0; i < holder.mPostImagesLl.getChildCount(); i++)
            {
                ImageView iv = (ImageView)holder.mPostImagesLl.getChildAt(i);
                iv.setVisibility(View.GONE);//set and reset
            }

            if(collectionPost.mPost.mPicUrlNameList != null && collectionPost.mPost.mPicUrlNameList.size() > 0)
            {
                holder.mPostImagesLl.setVisibility(View.VISIBLE);
                // At most imagesPerRow slots are bound. Each slot shows the default drawable until
                // the loader replaces it, so the strip needs at least that many ImageView
                // children.
                for(int i = 0; i < collectionPost.mPost.mPicUrlNameList.size() && i < imagesPerRow; i++)
                {
                    ImageView iv = (ImageView)holder.mPostImagesLl.getChildAt(i);
                    iv.setVisibility(View.VISIBLE);//set and reset
                    iv.setImageResource(R.drawable.community_forum_post_default_image);

                    // The URL is mPicUrlHost joined directly with "icon_" and the file name; no
                    // separator is added.
                    String imagePath = collectionPost.mPost.mPicUrlHost + "icon_"
                            + collectionPost.mPost.mPicUrlNameList.get(i);
                    XnImageLoaderUtils.display(imagePath, iv, 2);
                }
            }
            else
            {
                // A post with no pictures also hides the count label.
                holder.mImgNumTv.setVisibility(View.GONE);
            }
        }

        return convertView;
    }


    private View getDeletedPostView(View convertView,
                                    ViewGroup parent, BBSDataStruct.CollectionDataStruct struct)
    {
        DeletedPostHolder holder;
        if (convertView == null || !(convertView.getTag() instanceof DeletedPostHolder))
        {
            convertView = LayoutInflater.from(activity).inflate(R.layout.community_forum_deleted_post_item_layout, parent, false);
            holder = new DeletedPostHolder();

            holder.mDeleteLl = (LinearLayout) convertView.findViewById(R.id.community_forum_mycollection_deleted_ll);
            convertView.setTag(holder);
        }
        else
        {
            holder = (DeletedPostHolder) convertView.getTag();
        }

        // Deleted rows bind only a long-click listener; no post fields are shown.
        holder.mDeleteLl.setOnLongClickListener(new CollectionLongClickListener2(this, struct));

        return convertView;
    }

    public void onDestroyAdapter()
    {
        // Cancels and drops the current timer. A later setCollectionList creates a new one.
        if(timer != null)
        {
            timer.cancel();
            timer = null;
        }
    }

    private void setUnreadTextColors(PostHolder holder)
    {
        holder.mPostTitleTv.setTextColor(Color.parseColor("#32302d"));
        holder.mPostContentTv.setTextColor(Color.parseColor("#625e59"));
        holder.mPostTimeTv.setTextColor(Color.parseColor("#999999"));
        holder.mLikeNumTv.setTextColor(Color.parseColor("#999999"));
        holder.mCommentNumTv.setTextColor(Color.parseColor("#999999"));
    }

    final void setReadTextColors(PostHolder holder)
    {
        holder.mPostTitleTv.setTextColor(Color.parseColor("#bbbbbb"));
        holder.mPostContentTv.setTextColor(Color.parseColor("#bbbbbb"));
        holder.mPostTimeTv.setTextColor(Color.parseColor("#bbbbbb"));
        holder.mLikeNumTv.setTextColor(Color.parseColor("#bbbbbb"));
        holder.mCommentNumTv.setTextColor(Color.parseColor("#bbbbbb"));
    }


    /**
     * Builds rounded-corner bitmaps (radius 12, imageSize square) from local post-icon paths for
     * up to imagesPerRow picture names, then hands them to ImageBinder. The holder's mDataAttr is
     * captured at construction, so the item string must already be set by then.
     */
    private class ImageLoadTask extends TimerTask
    {
        private List<String> picNames;
        private LinearLayout imageLayout;
        private String dataAttr;
        private PostHolder holder;

        public ImageLoadTask(List<String> picNames, LinearLayout imageLayout, PostHolder holder) {
            this.dataAttr = holder.mDataAttr;
            this.holder = holder;

            this.picNames = picNames;
            this.imageLayout = imageLayout;
        }

        @Override
        public void run()
        {
            List<Bitmap> result = new ArrayList<Bitmap>();
            if(picNames != null)
            {
                for(int i = 0; i < picNames.size() && i < imagesPerRow; i++)
                {
                    String picPath = BBSFileManager.getPicPath(BBSDataStruct.PIC_TYPE_POST_ICON, picNames.get(i));
                    result.add(CommunityImageCache.getInstance().getRoundCornerBitmap(picPath, imageSize, imageSize, 12.0f));
                }
            }
            ImageBinder imageBinder = new ImageBinder(result, imageLayout, dataAttr, holder);
            // ImageBinder.run is called directly on the timer thread; it reaches the views only
            // through View.post.
            imageBinder.run();
        }
    }

    /**
     * Carries loaded bitmaps back toward a row. It gives up when the layout or holder is null, or
     * when the holder has since been rebound to a different item string.
     */
    class  ImageBinder implements Runnable
    {
        List<Bitmap> bitmaps;
        LinearLayout imageLayout;
        String dataAttr;
        PostHolder holder;

        public ImageBinder(List<Bitmap> bitmaps, LinearLayout imageLayout, String dataAttr, PostHolder holder)
        {
            this.dataAttr = dataAttr;
            this.holder = holder;
            this.bitmaps = bitmaps;
            this.imageLayout = imageLayout;
        }

        @Override
        public void run() {

            if(imageLayout == null || holder == null)
            {
                return;
            }
            //验证数据是否有效
            if(!TextUtils.equals(dataAttr, holder.mDataAttr))
            {
                return;
            }

            // View.post queues the updater on the UI thread's message queue.
            imageLayout.post(new CollectionImageUpdater(this));
        }

    }


    /**
     * 帖子条目view以及数据的封装，便于重用
     */
    class PostHolder
    {
        public LinearLayout mPostImagesLl;
        public TextView mLikeNumTv; // 赞
        public TextView mCommentNumTv;//评论数量
        public TextView mPostTimeTv;//帖子发送时间
        public TextView mNickNameTv;
        public String mDataAttr; //保存数据的toString标识,主要用来处理异步数据

        public TextView mPostTitleTv;  //帖子标题
        public TextView mPostContentTv;  //帖子内容
        public TextView mGoodPostIconIv;  //精品图片
        public TextView mImgNumTv;  //图片多帖的图片数量显示
        public RelativeLayout mRootRl;

        private PostHolder()
        {
        }
    }

    private class DeletedPostHolder
    {
        public LinearLayout mDeleteLl;
    }
}
