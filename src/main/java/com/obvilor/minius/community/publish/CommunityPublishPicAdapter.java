/*
 * Grid adapter for the publish screen's pictures, built on the diary photo adapter's context,
 * inflater and handler but with its own cell layout. Cells before index Bimp.bmp.size() show a
 * loaded bitmap with a delete button, and the cell at that index is the add slot. loading() fills
 * Bimp.bmp on a new thread through ImageLoadRunnable, which posts to the handler so the grid is
 * redrawn.
 */
package com.obvilor.minius.community.publish;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.brarano.lovershouse.R;
import com.obvilor.minius.diary.DiaryEditPhotoGridViewAdapter;
import com.obvilor.utils.ScreenUtils;
import com.obvilor.utils.choosepic.Bimp;

public class CommunityPublishPicAdapter extends DiaryEditPhotoGridViewAdapter {
	public CommunityPublishPicAdapter(Context context, Handler handler) {
		super(context, handler);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// Recycled cells keep their ViewHolder in the view tag, so findViewById runs only when a
		// cell is first inflated.
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.community_publish_pic_choose_layout,
					parent, false);
			holder = new ViewHolder();
			holder.image = (ImageView) convertView
					.findViewById(R.id.community_publish_image_iv);
			holder.deleteIcon = (ImageView) convertView.findViewById(R.id.community_publish_image_delete_iv);
			holder.imageLayout = (FrameLayout)convertView.findViewById(R.id.community_publish_image_layout);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (position == Bimp.bmp.size()) {
			if (position != Bimp.maxPicChooseNum) {
				// 只有当图片此时小于最大张数时，才需要显示加号图标
				holder.image.setImageBitmap(BitmapFactory.decodeResource(context
						.getResources(), R.drawable.icon_addpic_unfocused));
				holder.image.setVisibility(View.VISIBLE);
				holder.deleteIcon.setVisibility(View.GONE);
			} else {
				holder.image.setImageResource(-1);
				holder.image.setVisibility(View.GONE);
				holder.deleteIcon.setVisibility(View.GONE);
			}
		} else {
			holder.image.setImageBitmap(Bimp.bmp.get(position));
			holder.image.setVisibility(View.VISIBLE);
			holder.deleteIcon.setVisibility(View.VISIBLE);
		}
		// The listener is rebound on every call, because a recycled cell may now stand at another
		// position.
		holder.deleteIcon.setOnClickListener(new DeletePicClickListener(this, position));
		// Gives four square cells per row after 44dp of margins. If dip2px turns 44dp into 132 px,
		// a 1080-px-wide screen gives (1080 - 132) / 4 = 237 px per side.
		int itemWidth = (ScreenUtils.getScreenWidthInPixels()-ScreenUtils.dip2px(context, 44.0F))/4;
		ViewGroup.LayoutParams param = holder.imageLayout.getLayoutParams();
		param.width = itemWidth;
		param.height = itemWidth;
		holder.imageLayout.setLayoutParams(param);
		return convertView;
	}

	public class ViewHolder {
		public FrameLayout imageLayout;
		public ImageView image;
		public ImageView deleteIcon;
	}

	@Override
	public void loading() {
		new Thread(new ImageLoadRunnable(this)).start();
	}
	
	public void refresh(){
		this.notifyDataSetChanged();
	}

}
