/*
 * Turns the chosen image paths in Bimp.drr into bitmaps in Bimp.bmp; Bimp.max is the index of the
 * next path to handle. An image not yet stored is saved in full and as an "icon_" thumbnail, and
 * its drr entry is replaced with the saved path. After each image, and once more at the end, it
 * posts code 1 to the adapter's handler so the grid redraws. Last, it sets the adapter's full flag
 * from the bitmap count.
 */
package com.obvilor.minius.diary;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;

import com.brarano.lovershouse.R;
import com.obvilor.service.diary.DiaryFileManager;
import com.obvilor.utils.choosepic.Bimp;
import com.obvilor.utils.choosepic.ChoosePicFileUtils;
import com.obvilor.utils.dateUtils.PiggyDate;

import java.io.File;

class PhotoLoadTask implements Runnable {
	
	final DiaryEditPhotoGridViewAdapter mAdapter;
	
	PhotoLoadTask(DiaryEditPhotoGridViewAdapter photoAdapter){
		
		mAdapter = photoAdapter;
	}
	
	@Override
	public void run() {

		// Bimp.max advances on both the success and the failure branch; without that the loop
		// would never end.
		while (Bimp.max != Bimp.drr.size()) {
			try {
				
				String path = Bimp.drr.get(Bimp.max);
				System.out.println(path);
				Bitmap bm = Bimp.revitionImageSize(path);
				Bimp.bmp.add(bm);
				
				String picPath = Bimp.drr.get(Bimp.max);
				// The name is the text between the last slash and the last dot, so "/a/b/pic.jpg"
				// gives "pic".
				String picName = picPath.substring(picPath.lastIndexOf("/") + 1, picPath.lastIndexOf("."));
				boolean isPicAndIconExist = DiaryFileManager.isPicAndIconExist(picName);
				if(!isPicAndIconExist){
					
					// 保存原图与缩略图, 并以保存后的路径替换原路径
					String picSavingName = PiggyDate.getDateInMillisecond()
							+ Bimp.max + ".jpg";
					ChoosePicFileUtils.saveBitmap(bm, "" + picSavingName,
							ChoosePicFileUtils.DIARY_SDPATH);
					
					Bitmap thumBm = Bimp.compressThum(bm);
					ChoosePicFileUtils.saveBitmap(thumBm, "icon_" + picSavingName,
							ChoosePicFileUtils.DIARY_SDPATH);
					// Remove and insert at the same index keep drr's order, so index max now holds
					// the saved path.
					Bimp.drr.remove(Bimp.max);
					Bimp.drr.add(Bimp.max, DiaryFileManager.getDiaryRootDir() + File.separator 
							+ picSavingName + ".minius");
				}
				
				Bimp.max += 1;
				Message message = new Message();
				message.what = 1;
				mAdapter.handler.sendMessage(message);
				
			} catch (Exception e) {
				
				Bitmap bm = BitmapFactory.decodeResource(mAdapter.context.getResources(), 
						R.drawable.diary_image_loading_icon_small);
				// The placeholder is added only if the failure came before the real bitmap was
				// added. For example, with max 2 and bmp size 2 it is added; with size 3 it is
				// not, so bmp stays aligned with drr.
				if (Bimp.bmp.size() <= Bimp.max) {
					Bimp.bmp.add(bm);
				}
                
				Bimp.max += 1;
				Message message = new Message();
				message.what = 1;
				mAdapter.handler.sendMessage(message);
				e.printStackTrace();
			}
		}
		
		// Full once the bitmap count reaches Bimp.maxPicChooseNum.
		if (Bimp.bmp.size() >= Bimp.maxPicChooseNum) {
			
			mAdapter.full = true;
		}else{
			
			mAdapter.full = false;
		}

		Message message = new Message();
		message.what = 1;
		mAdapter.handler.sendMessage(message);
	}

}
