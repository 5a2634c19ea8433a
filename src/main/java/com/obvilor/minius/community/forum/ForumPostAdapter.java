/*
 * Binds forum posts to list rows and recycles each row's child views through PostViewHolder.
 * getView fills the title, content, quality badge, picture count, the author name and its color by
 * sex and anonymity, the relative time, the like and comment counts, read or unread colors, and up
 * to three thumbnails. selectedPosition ties getSelectedItemData and updateSelectedItemData to
 * getView: redrawing the selected row clears the selection and leaves that row's thumbnails as
 * they are. PostImageLoadTask and PostImageRunnable load rounded bitmaps off the UI thread. They
 * drop the result if the row has since been recycled for another post.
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

public class ForumPostAdapter extends BaseAdapter {

    Activity activity;
    private List<BBSDataStruct.PostDataStruct> postList;
    /**
     * Caps the thumbnails shown per row and divides the row width when the thumbnail size is
     * computed.
     */
    private int columnCount = 3;
    private Timer timer;
    private ForumHandler handler;
    private boolean useLastUpdateDate;
    /**
     * Stays 0 until getView inflates its first row. It is then recomputed on each inflation and
     * used by every row and by PostImageLoadTask.
     */
    private int imageSize = 0;

    public ForumPostAdapter(Activity activity, ForumHandler handler, boolean useLastUpdate) {
        this.activity = activity;
        this.handler = handler;

        timer = new Timer();
        this.useLastUpdateDate = useLastUpdate;
    }

    /**
     * Keeps the caller's list rather than a copy and redraws. It also makes a new Timer, which
     * onDestroyAdapter later cancels.
     */
    public void updatePostList(List<BBSDataStruct.PostDataStruct> result) {
        postList = result;
        notifyDataSetChanged();
        timer = new Timer();
    }

    public BBSDataStruct.PostDataStruct getSelectedItemData() {
        // Returns null while nothing is selected (-1) or when the index no longer fits a shorter
        // list.
        if (selectedPosition >= 0 && selectedPosition < postList.size()) {
            return postList.get(selectedPosition);
        } else
            return null;
    }

    public void updateSelectedItemData(BBSDataStruct.PostDataStruct data) {
        // Does nothing when there is no valid selection; otherwise it replaces the stored item and
        // redraws.
        if (selectedPosition >= 0 && selectedPosition < postList.size()) {
            postList.set(selectedPosition, data);
            notifyDataSetChanged();
        }
    }


    @Override
    public int getCount() {
        // A null list reports zero rows, so the adapter can be attached before data arrives.
        return (postList == null) ? 0 : postList.size();
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions yield null, and getView then returns convertView unbound.
        return position >= postList.size() ? null : postList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they don't follow a post when the list is replaced.
        return position;
    }

    /**
     * Caches a row's child views. mDataAttr records item.toString() for the post currently bound,
     * so late image results can tell whether the row still shows that post.
     */
    class PostViewHolder {
        public TextView mPostTitleTv;
        public TextView mPostContentTv;
        public TextView mGoodPostIconIv;
        public TextView mImgNumTv;

        public LinearLayout mPostImagesLl;

        public TextView mNickNameTv;
        public TextView mPostTimeTv;
        public TextView mLikeNumTv;
        public TextView mCommentNumTv;

        public String mDataAttr;

        private PostViewHolder() {}
    }

    /**
     * Index of the selected row, or -1 for none. getView resets it to -1 once that row is redrawn.
     */
    int selectedPosition = -1;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BBSDataStruct.PostDataStruct item = (BBSDataStruct.PostDataStruct) getItem(position);

        if (item != null) {
            final PostViewHolder holder;

            // Inflates and wires a row only when there is no recycled view to reuse.
            if (convertView == null) {
                convertView = LayoutInflater.from(activity)
                        .inflate(R.layout.community_forum_post_item_layout, parent, false /* attachToRoot */);

                holder = new PostViewHolder();
                holder.mPostTitleTv = (TextView) convertView.findViewById(R.id.community_forum_post_title_tv);
                holder.mPostContentTv = (TextView) convertView.findViewById(R.id.community_forum_post_content_tv);
                holder.mGoodPostIconIv = (TextView) convertView.findViewById(R.id.community_forum_post_goodicon_tv);
                holder.mImgNumTv = (TextView) convertView.findViewById(R.id.community_forum_post_imgnum_tv);
                holder.mNickNameTv = (TextView) convertView.findViewById(R.id.community_forum_post_nickname_tv);
                holder.mPostTimeTv = (TextView) convertView.findViewById(R.id.community_forum_post_time_tv);
                holder.mLikeNumTv = (TextView) convertView.findViewById(R.id.community_forum_post_likenum_tv);
                holder.mCommentNumTv = (TextView) convertView.findViewById(R.id.community_forum_post_commentnum_tv);
                holder.mPostImagesLl = (LinearLayout) convertView.findViewById(R.id.community_forum_post_image_ll);

                // Screen width less 48dp, divided by columnCount and rounded up. For example,
                // 1080px wide at density 3 gives (1080 - 144) / 3 = 312px squares.
                imageSize = (int) Math.ceil((double)(ScreenUtils.getScreenWidthInPixels(activity) - ScreenUtils.dip2px(activity, 48.0F)) / columnCount);
                // Every child of the image layout is cast to ImageView and made the same square
                // size.
                for(int i = 0; i < holder.mPostImagesLl.getChildCount(); i++) {
                    ImageView imgView = (ImageView)holder.mPostImagesLl.getChildAt(i);
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)imgView.getLayoutParams();
                    params.width = imageSize;
                    params.height = imageSize;
                    imgView.setLayoutParams(params);
                }


                convertView.setTag(holder);
            } else {
                holder = (PostViewHolder) convertView.getTag();
            }

            // Set before any image work, so PostImageRunnable can compare against the post that is
            // bound now.
            holder.mDataAttr = item.toString();

            holder.mPostTitleTv.setText(BBSSpannableStringMemCache.getSpannableString(activity, item.mTitle, 55));

            // Only a null content hides the view; an empty string still shows an empty line.
            if (item.mContent == null) {
                holder.mPostContentTv.setVisibility(View.GONE);
            } else {
                holder.mPostContentTv.setVisibility(View.VISIBLE);
                holder.mPostContentTv.setText(BBSSpannableStringMemCache.getSpannableString(activity, item.mContent, 53));
            }

            if (TextUtils.equals(BBSDataStruct.QUALITY_EXCELLENT, item.mQuality))
                holder.mGoodPostIconIv.setVisibility(View.VISIBLE);
            else
                holder.mGoodPostIconIv.setVisibility(View.GONE);

            // More than three pictures shows an "N pictures in total" label, because at most
            // columnCount thumbnails appear. Three or fewer leaves the label invisible but still
            // taking up its space.
            if (item.mPicUrlNameList != null) {
                int picCount = item.mPicUrlNameList.size();

                if (picCount > 3) {
                    holder.mImgNumTv.setVisibility(View.VISIBLE);
                    holder.mImgNumTv.setText("共" + picCount + "张");
                } else {
                    holder.mImgNumTv.setVisibility(View.INVISIBLE);
                }

            }

            // System posts get a fixed author name written into the item itself, so the change
            // stays with the data.
            if (BBSDataStruct.POST_TYPE_SYS.equals(item.mType)) {
                item.mUserInfo.mUserName = "小猪妹妹";
            }

            // Any sex value other than male, including null, takes the female branch. Anonymous
            // posts show a generated anonymous name in a shared color instead of the user name.
            if (TextUtils.equals(BBSDataStruct.AUTHOR_SEX_MALE, item.mUserInfo.mUserSex)) {
                if (item.mIsAnonymous) {
                    holder.mNickNameTv.setText(BBSConstants.getMaleAnonymousName());
                    holder.mNickNameTv.setTextColor(Color.parseColor("#d08fff"));
                }
                else {
                    holder.mNickNameTv.setText(item.mUserInfo.mUserName);
                    holder.mNickNameTv.setTextColor(Color.parseColor("#a1d3fe"));
                }
            } else {
                if (item.mIsAnonymous) {
                    holder.mNickNameTv.setText(BBSConstants.getFemaleAnonymousName());
                    holder.mNickNameTv.setTextColor(Color.parseColor("#d08fff"));
                }
                else {
                    holder.mNickNameTv.setText(item.mUserInfo.mUserName);
                    holder.mNickNameTv.setTextColor(Color.parseColor("#fea1b5"));
                }
            }

            // The constructor flag decides whether the row shows the last update time or the
            // creation time.
            if(useLastUpdateDate)
                holder.mPostTimeTv.setText(ForumPostUtil.getPostTimeFromPiggyDate(item.mLastUpdateDate));
            else
                holder.mPostTimeTv.setText(ForumPostUtil.getPostTimeFromPiggyDate(item.mDate));

            holder.mLikeNumTv.setText(Integer.toString(item.mSupportNum));
            holder.mCommentNumTv.setText(Integer.toString(item.mCommentNum));

            // Unread posts use dark text; read posts turn every text field the same light grey.
            if (!item.mIsRead)
                applyUnreadColors(holder);
            else
                applyReadColors(holder);

            // A fresh listener is attached on each bind, so it holds this row's current item,
            // holder and position.
            convertView.setOnClickListener(new PostItemClickListener(this, item, holder, position));

            // When the selected row is redrawn, for example after updateSelectedItemData, its
            // thumbnails are not reset to the placeholder. The selection is cleared, so the next
            // redraw reloads normally.
            if (selectedPosition == position) {
                selectedPosition = -1;
            } else {
                // Hide all image views first, since item views are recycled.
                holder.mPostImagesLl.setVisibility(View.GONE);
                for(int i = 0; i < holder.mPostImagesLl.getChildCount(); i++)
                    holder.mPostImagesLl.getChildAt(i).setVisibility(View.GONE);

                // With five pictures, for example, three thumbnails show next to a count label for
                // five.
                if (item.mPicUrlNameList != null && item.mPicUrlNameList.size() > 0) {
                    holder.mPostImagesLl.setVisibility(View.VISIBLE);

                    for(int i = 0; i < item.mPicUrlNameList.size() && i < columnCount; i++) {
                        ImageView imageView = (ImageView)holder.mPostImagesLl.getChildAt(i);
                        imageView.setVisibility(View.VISIBLE);
                        // To force image set result to default image while updating.
                        imageView.setImageResource(R.drawable.community_forum_post_default_image);

                        // Thumbnail URLs are the post's picture host, then "icon_", then the
                        // picture name.
                        String targetUrl = item.mPicUrlHost + "icon_" + item.mPicUrlNameList.get(i);
                        XnImageLoaderUtils.display(targetUrl, imageView, 2);
                    }
                } else {
                    // Rows without pictures drop the count label completely.
                    holder.mImgNumTv.setVisibility(View.GONE);
                }
            }

        }

        return convertView;
    }

    /**
     * Safe to call twice: the timer is cancelled once and then cleared to null.
     */
    public void onDestroyAdapter() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private void applyUnreadColors(PostViewHolder holder) {
        holder.mPostTitleTv.setTextColor(Color.parseColor("#32302d"));
        holder.mPostContentTv.setTextColor(Color.parseColor("#625e59"));
        holder.mPostTimeTv.setTextColor(Color.parseColor("#999999"));
        holder.mLikeNumTv.setTextColor(Color.parseColor("#999999"));
        holder.mCommentNumTv.setTextColor(Color.parseColor("#999999"));
    }

    final void applyReadColors(PostViewHolder holder) {
        holder.mPostTitleTv.setTextColor(Color.parseColor("#bbbbbb"));
        holder.mPostContentTv.setTextColor(Color.parseColor("#bbbbbb"));
        holder.mPostTimeTv.setTextColor(Color.parseColor("#bbbbbb"));
        holder.mLikeNumTv.setTextColor(Color.parseColor("#bbbbbb"));
        holder.mCommentNumTv.setTextColor(Color.parseColor("#bbbbbb"));
    }


    /**
     * Runs on a Timer thread. It builds a rounded bitmap from the local post-icon file of each of
     * the first columnCount picture names, then hands the list to PostImageRunnable. The holder's
     * mDataAttr is captured at construction to detect later recycling.
     */
    private class PostImageLoadTask extends TimerTask {
        private List<String> picNames;
        private String dataAttr;
        private PostViewHolder holder;
        private LinearLayout imagesLayout;

        public PostImageLoadTask(List<String> names, LinearLayout layout, PostViewHolder holder) {
            dataAttr = holder.mDataAttr;
            this.holder = holder;
            picNames = names;
            imagesLayout = layout;
        }

        @Override
        public void run() {
            String picPath = null;
            List<Bitmap> bmpList = new ArrayList<Bitmap>();

            if (picNames != null) {
                for(int i = 0; i < picNames.size() && i < columnCount; i++) {
                    picPath = BBSFileManager.getPicPath(BBSDataStruct.PIC_TYPE_POST_ICON, picNames.get(i));
                    bmpList.add(CommunityImageCache.getInstance().getRoundCornerBitmap(picPath, imageSize, imageSize, 12.0F));
                }
            }

            // Called directly rather than scheduled, so the check in PostImageRunnable also runs
            // on this background thread.
            new PostImageRunnable(bmpList, imagesLayout, dataAttr, holder).run();
        }
    }
	
	/**
	 * Posts a PostImageUpdater only while the holder still carries the data string captured for
	 * these bitmaps. Results for a row that has been rebound to another post are discarded.
	 */
	class PostImageRunnable implements Runnable {
        List<Bitmap> bitmaps;
        LinearLayout imagesLayout;
        String dataAttr;
        PostViewHolder holder;

        public PostImageRunnable(List<Bitmap> map, LinearLayout view,
                                 String data, PostViewHolder holder) {
            dataAttr = data;
            bitmaps = map;
            imagesLayout = view;
            this.holder = holder;
        }

        @Override
        public void run() {
            if (imagesLayout != null && holder != null
                    && TextUtils.equals(dataAttr, holder.mDataAttr)) {
                PostImageUpdater updater = new PostImageUpdater(this);
                // View.post moves the update onto the UI thread that owns the layout.
                imagesLayout.post(updater);
            }
        }
    }

}
