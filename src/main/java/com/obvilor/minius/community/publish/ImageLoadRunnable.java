/*
 * Background loader for chosen pictures. Bimp.max counts the paths in Bimp.drr that have already
 * been handled, so each pass loads drr[max], appends its bitmap to Bimp.bmp and advances max until
 * max reaches drr.size(). A picture not yet in the community store is copied there with a
 * thumbnail, and its drr entry is replaced by the stored path. Each pass posts message 1 to the
 * adapter's handler so the grid refreshes, and one more message follows after the full flag is
 * set.
 */
package com.obvilor.minius.community.publish;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;

import com.brarano.lovershouse.R;
import com.obvilor.common.GlobalApp;
import com.obvilor.service.bbs.BBSFileManager;
import com.obvilor.utils.choosepic.Bimp;
import com.obvilor.utils.choosepic.ChoosePicFileUtils;
import com.obvilor.utils.dateUtils.PiggyDate;

import java.io.File;

class ImageLoadRunnable implements Runnable {
	final CommunityPublishPicAdapter adapter;

	ImageLoadRunnable(CommunityPublishPicAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void run() {
		Bitmap bitmap;
		String path = null;
		while (Bimp.max != Bimp.drr.size()) {
			// A delete on the UI thread takes the same lock, so drr, bmp and max change together.
			synchronized (Bimp.drr) {
				try {
					path = Bimp.drr.get(Bimp.max);
					System.out.println(path);

					bitmap = Bimp.revitionImageSize(path);
					Bimp.bmp.add(bitmap);

					// 将当前图片存到社区目录下
					path = Bimp.drr.get(Bimp.max);
					// Takes the file name without its folder or extension, so "/sdcard/DCIM/a.jpg"
					// gives "a".
					String picName = path.substring(path.lastIndexOf("/") + 1,
							path.lastIndexOf("."));
					if (!BBSFileManager.isPicAndIconExist(picName)) {
						// 生成缓存图片的MD5名字
						picName = BBSFileManager.getMD5PicName(GlobalApp
								.getUserProfile().getPersonId())
								+ "_"
								+ PiggyDate.getDateInMillisecond() + ".jpg";

						// 将原选择图片拷贝到BBS图片目录，然后在drr中将名字替换掉
						ChoosePicFileUtils.saveBitmap(bitmap, picName,
								ChoosePicFileUtils.BBS_SDPATH);

						// 缩略图
						ChoosePicFileUtils.saveBitmap(Bimp.compressThum(bitmap),
								"icon_" + picName, ChoosePicFileUtils.BBS_SDPATH);

						// 设置缓存目录的名字
						Bimp.drr.remove(Bimp.max);
						// The new entry ends in picName plus ".minius", so "x_123.jpg" is stored
						// as "x_123.jpg.minius" under the post picture root.
						Bimp.drr.add(
								Bimp.max,
								BBSFileManager.getPostPicRootDir() + File.separator
										+ picName + ".minius");
					}

					Bimp.max += 1;
					Message message = new Message();
					message.what = 1;
					adapter.handler.sendMessage(message);
				} catch (Exception e) {
					Bitmap errbitmap = BitmapFactory.decodeResource(adapter.context
							.getResources(), R.drawable.diary_image_loading_icon_small);// 失败，使用默认的bitmap
					// Only add the placeholder if this path's bitmap was not appended before the failure.
					if (Bimp.bmp.size() == Bimp.max) {
						Bimp.bmp.add(errbitmap);
					}
					// Advancing max on failure as well moves the loop past a bad path instead of
					// retrying it forever.
					Bimp.max += 1;
					Message message = new Message();
					message.what = 1;
					adapter.handler.sendMessage(message);
					e.printStackTrace();
				}
			}
		}
		if (Bimp.bmp.size() >= Bimp.maxPicChooseNum) {
			adapter.full = true;
		} else {
			adapter.full = false;
		}
		Message message = new Message();
		message.what = 1;
		adapter.handler.sendMessage(message);
	}
}
