/*
 * Handles taps on grid cells. The cell at index Bimp.bmp.size() is the add slot and opens the
 * choose menu. Any earlier cell opens PhotoActivity for that picture.
 */
package com.obvilor.minius.community.publish;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.obvilor.utils.choosepic.Bimp;
import com.obvilor.utils.choosepic.PhotoActivity;

class GridItemClickListener implements AdapterView.OnItemClickListener {
	final CommunityPublishActivity activity;

	GridItemClickListener(CommunityPublishActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// 选择图片上传
		if (position == Bimp.bmp.size()) {
			activity.showChooseMenu();
		} else {
			// 点击已选图片时，进入图片查看activity
			Intent intent = new Intent(activity,
					PhotoActivity.class);
			// The picture's index into the Bimp lists is passed as "ID". Request code 2 sets the
			// viewer apart from the album picker's code 1.
			intent.putExtra("ID", position);
			activity.startActivityForResult(intent, 2);
		}
	}
}
