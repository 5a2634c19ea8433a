package com.obvilor.minius.album;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.brarano.lovershouse.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.obvilor.storage.FileManager;
import com.obvilor.utils.ImageUtils;

import java.io.File;
import java.lang.ref.SoftReference;

import us.feras.ecogallery.EcoGallery;

/**
 * Adapter that loads downsampled images from a local directory (the album directory by default)
 * into an EcoGallery.
 */
class AlbumGalleryAdapter extends BaseAdapter {
    private final static String TAG = "debug";
    private String directory;
    private String[] images;
    private AlbumActivity activity;

    /**
     * A null directory falls back to the album directory from FileManager. The images array is
     * stored by reference, so later changes to its entries show up on the next getView.
     */
    public AlbumGalleryAdapter(AlbumActivity activity, String directory, String[] images) {
        this.activity = activity;
        if (directory == null) {
            this.directory = FileManager.getInstance().getAlbumDirectory();
        } else {
            this.directory = directory;
        }
        this.images = images;
    }

    @Override
    public int getCount() {
        // A null array counts as zero items, so the gallery shows nothing instead of throwing.
        return images == null ? 0 : images.length;
    }

    @Override
    public Object getItem(int i) {
        // Items are identified only by position: the index itself is returned as both item and id,
        // not the file name.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Captured from the parent of the first getView call and never reassigned; the cast requires
     * the adapter to be attached to an EcoGallery.
     */
    EcoGallery gallery;

    @Override
    public View getView(int i, View recycle, ViewGroup parent) {
        if (gallery == null) {
            gallery = (EcoGallery) parent;
        }
        ViewHolder holder;
        // The holder is read back from the tag of a recycled view, which relies on every recycled
        // view having been built by this branch.
        if (recycle == null) {
            recycle = activity.getLayoutInflater().inflate(
                    R.layout.album_gallery_imageview, parent, false);
            holder = new ViewHolder();
            holder.imageView = (ImageView) recycle
                    .findViewById(R.id.iv_gallery_image);
            recycle.setTag(holder);
        } else {
            holder = (ViewHolder) recycle.getTag();
        }
        // When directory or images is null the cell is returned without an image. Otherwise i must
        // be below images.length, and every bind reloads the file, including binds of recycled
        // views.
        if (directory != null && images != null) {
            loadImage(directory, images[i], holder.imageView);
        }
        return recycle;
    }

    /**
     * Uses loadImageSync, so the calling thread waits while the file is read and downsampled. If
     * the loader yields no bitmap, that result is still passed to the view.
     */
    private void loadImage(String directory, String name, ImageView holder) {
        String imageUri = "file://" + directory + File.separator + name;
        BitmapFactory.Options decodeOptions = getDecodingOptions(directory, name, 40, 40);
        DisplayImageOptions displayImageOptions = getDisplayOptions(decodeOptions);
        Bitmap srcBitmap = ImageLoader.getInstance().loadImageSync(imageUri, displayImageOptions);
        new SoftReference<Bitmap>(srcBitmap);
        holder.setImageBitmap(srcBitmap);
    }

    /**
     * RGB_565 stores two bytes per pixel instead of four for ARGB_8888, halving bitmap memory.
     * resetViewBeforeLoading clears the view first, and cacheOnDisk(false) keeps these local files
     * out of the disk cache.
     */
    public DisplayImageOptions getDisplayOptions(BitmapFactory.Options opts) {
        return new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .resetViewBeforeLoading(true)
                .cacheOnDisk(false)
                .decodingOptions(opts).build();
    }

    /**
     * 按目标宽高计算采样率，返回解码参数
     *
     * @param directory 图片所在目录
     * @param imageName 图片文件名
     * @param newWidth  目标宽度
     * @param newHeight 目标高度
     * @return 解码参数
     */
    public BitmapFactory.Options getDecodingOptions(String directory, String imageName, int newWidth, int newHeight) {
        String path = directory + File.separator + imageName;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;//只解码出outWidth,outHeight,不加载到内存
        // The return value is ignored because only the bounds written into options are needed. If
        // the file cannot be decoded, outWidth and outHeight are set to -1 before
        // calculateInSampleSize reads them.
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = ImageUtils.calculateInSampleSize(options, newWidth, newHeight);
        // Switched back off so that the loader's real decode with these options produces pixels
        // rather than bounds only.
        options.inJustDecodeBounds = false;
        return options;
    }

    /**
     * Holds the cell's ImageView so findViewById runs once per inflated cell rather than on every
     * bind.
     */
    private class ViewHolder {
        ImageView imageView;
    }

    private ImageLoadingListener imageLoadingListener = new ImageLoadingListener() {
        @Override
        public void onLoadingStarted(String imageUri, View view) {

        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {

        }
    };
}
