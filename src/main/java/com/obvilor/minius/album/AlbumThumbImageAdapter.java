package com.obvilor.minius.album;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brarano.lovershouse.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obvilor.storage.FileManager;
import com.obvilor.utils.ImageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class AlbumThumbImageAdapter extends RecyclerView.Adapter<AlbumThumbImageAdapter.ViewHolder> {
    private static final String logTag = "Album-Debug";

	public static int gImageWidth = 55;
	/**
	 * Static and shared by all instances; each constructor call overwrites it.
	 */
	public static int gImageHeight = 90;
    /**
     * Any item equal to this string is drawn as an empty spacer instead of being loaded.
     */
    public static final String gPLACEHOLDER = "placeholder";

    /**
     * Names listed here get the progress overlay on bind.
     */
    List<String> loadingItems;
    private LinkedList<String> items;
	private AlbumActivity activity;
    private RelativeLayout.LayoutParams placeholderParams;
    private RelativeLayout.LayoutParams itemParams;

    public class ViewHolder extends RecyclerView.ViewHolder {
        public View mItemView;
        public ImageView mImageView;
        public ImageView mProgressImageView;
        public RelativeLayout mProgressLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            this.mItemView = itemView;
            this.mImageView = (ImageView)itemView.findViewById(R.id.iv_gallery_image);
            this.mProgressImageView = (ImageView)itemView.findViewById(R.id.iv_gallery_progress);
            this.mProgressLayout = (RelativeLayout)itemView.findViewById(R.id.rl_gallery_progress);
        }
    }

	public AlbumThumbImageAdapter(final AlbumActivity slideImageActivity,
			List<String> items) {
		this.activity = slideImageActivity;

		int thumbWidth = ImageUtils.dip2px(slideImageActivity, gImageWidth);
		// Scales the thumbnail width by the screen's height-to-width ratio. For example, a 110 px
		// width on a 1080x1920 screen gives 1920*110/1080 = 195.5, which truncates to 195.
		gImageHeight = (int)(ImageUtils.getScreenHeight(slideImageActivity) * thumbWidth * 1.0f
				/ ImageUtils.getScreenWidth(slideImageActivity));

        // Placeholder width comes from the activity, and its height equals the thumbnail width.
        placeholderParams = new RelativeLayout.LayoutParams(activity.mPlaceholderWidth, thumbWidth);
        itemParams = new RelativeLayout.LayoutParams(thumbWidth, RelativeLayout.LayoutParams.MATCH_PARENT);

        loadingItems = new ArrayList<>();

		setItems(items);
	}

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.album_gallery_imageview, parent, false);
        return new ViewHolder(view);
    }

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
        if (!TextUtils.equals(gPLACEHOLDER, items.get(position))) {
            holder.mImageView.setVisibility(View.VISIBLE);
            holder.mItemView.setLayoutParams(itemParams);

            if (loadingItems.contains(items.get(position))) {
                holder.mProgressLayout.setVisibility(View.VISIBLE);
                holder.mProgressImageView.setVisibility(View.VISIBLE);
                // Assumes the progress view's background is an AnimationDrawable. The isRunning
                // check avoids restarting the animation on every rebind.
                AnimationDrawable progressDrawable = (AnimationDrawable) holder.mProgressImageView.getBackground();
                if (!progressDrawable.isRunning()) {
                    progressDrawable.start();
                }
            } else {
                // Holders are recycled, so the overlay must be hidden explicitly or a reused view
                // would keep showing it.
                holder.mProgressLayout.setVisibility(View.GONE);
            }

            loadImage(FileManager.getInstance().getAlbumDirectory(), items.get(position), holder);
        } else {
            holder.mItemView.setLayoutParams(placeholderParams);
            // INVISIBLE keeps the view's space, while GONE would collapse it.
            holder.mImageView.setVisibility(View.INVISIBLE);
            holder.mProgressLayout.setVisibility(View.GONE);
        }
	}

    @Override
    public int getItemCount() {
        // items stays null when setItems was given null.
        return (items == null ? 0 : items.size());
    }
	
	// 加载图片
	private void loadImage(String rootDir, String itemName, ViewHolder item) {
		String fileUrl = "file://" + rootDir + File.separator + itemName;
		ImageLoader.getInstance().displayImage(fileUrl, item.mImageView, buildDisplayOptions(null),
				new ThumbLoadingListener(this));
	}

	// 构建DisplayImageOptions
	private DisplayImageOptions buildDisplayOptions(BitmapFactory.Options options) {
		// RGB_565 uses two bytes per pixel and has no alpha channel. Caching is in memory only,
		// and the view keeps its old bitmap until the new one arrives.
		DisplayImageOptions.Builder dioBuilder = new DisplayImageOptions.Builder()
				.bitmapConfig(Bitmap.Config.RGB_565)
				.resetViewBeforeLoading(false).cacheOnDisk(false)
				.cacheInMemory(true);

		if (options != null) {
			dioBuilder.decodingOptions(options);
		}

		return dioBuilder.build();
	}

	/**
	 * 功能：设置显示项文件的数据列表
	 */
	private void setItems(List<String> someItems) {
		if (someItems != null) {
			// The caller must pass a LinkedList, or the cast throws ClassCastException. The
			// caller's list is changed in place, so passing the same list again adds two more
			// placeholders.
			items = (LinkedList<String>) someItems;
			items.addFirst(gPLACEHOLDER);
			items.addLast(gPLACEHOLDER);
		}
	}

}
