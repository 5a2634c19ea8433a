/*
 * Full-screen swipeable viewer for a list of picture URLs passed in by intent, which can also save
 * the shown picture to the phone's gallery. Each URL gets one fragment in the pager. When a page
 * settles, the viewer takes its picture from the image cache or, on a miss, sends a download
 * request through ServiceDispatcher tagged with the handler's string key. The reply comes back to
 * MyHandler, which reads the cache again and fills in the current fragment. The handler is
 * registered in onCreate before any request can be sent, and it is unregistered under the same key
 * in onDestroy.
 */
package com.obvilor.minius.community.topic;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.brarano.lovershouse.R;
import com.obvilor.config.LogConfig;
import com.obvilor.dispatcher.PresenterDispatcher;
import com.obvilor.dispatcher.ServiceDispatcher;
import com.obvilor.minius.activitymanager.MyBaseFragmentActivity;
import com.obvilor.minius.community.CommunityImageCache;
import com.obvilor.minius.diary.HackyViewPager;
import com.obvilor.minius.layoututils.CustomPopupWindow;
import com.obvilor.service.BaseEvent;
import com.obvilor.service.Transaction;
import com.obvilor.service.bbs.BBSDataStruct;
import com.obvilor.service.bbs.BBSDownloadPicService;
import com.obvilor.service.bbs.BBSFileManager;
import com.obvilor.utils.ImageUtils;
import com.obvilor.utils.choosepic.ChoosePicFileUtils;
import com.obvilor.utils.dateUtils.PiggyDate;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class CommunityPicScanActivity extends MyBaseFragmentActivity
{
	private HackyViewPager viewPager;
	private MyFragmentPagerAdapter pagerAdapter;
	private FragmentManager fragmentManager;
	private List<CommunityTopicPhotoScanFragment> photoFragments;
	private List<String> photoUrls;
	private int initialPosition;
	private TextView pageText;

	private MyHandler handler;

	private String host;

	CustomPopupWindow popupWindow;
	/**
	 * Entries for the long-press popup menu; the only entry is the save-to-album action that
	 * saveCurrentPic performs.
	 */
	private static final String items[] = {"保存到手机相册"};

	/**
	 * Intent extra keys: a Serializable List of URL strings, the starting index (default 0) and
	 * the host used for downloads.
	 */
	public static final String COMMUNITY_PIC_LIST_TAG = "cPhotoList";
	public static final String COMMUNITY_PIC_POSITION_TAG = "cPhotoPosition";
	public static final String COMMUNITY_PIC_HOST_TAG = "cPhotoHost";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.community_topic_photo_scan_activity);

		// initViews must run before initData, which hands viewPager to the adapter, and the
		// handler must exist before any downloadPic call reads handler.toString().
		initHandler();
		initViews();
		initData();
	}

	@Override
	protected void onDestroy()
	{
		// The key is the same handler object's toString(), so it matches the one given to
		// registerRespondHandler.
		PresenterDispatcher.getInstance().unRegisterRespondHandler(handler.toString());
		super.onDestroy();
	}

	private void initHandler()
	{
		handler = new MyHandler();
		PresenterDispatcher.getInstance().registerRespondHandler(handler.toString(), handler);
	}

	public class MyHandler extends Handler
	{
		@Override
		public void handleMessage(Message msg)
		{
			try
			{
				// Expects msg.obj to be a JSONObject holding the event under "BaseEvent.OBJECT";
				// other shapes throw and are only printed, and event types other than
				// DownloadPicList are ignored.
				JSONObject jsonTransaction = (JSONObject) msg.obj;
				BaseEvent event = (BaseEvent) jsonTransaction.get("BaseEvent.OBJECT");

				if (event instanceof BBSDownloadPicService.DownloadPicList)
				{
					onPicDownloaded((BBSDownloadPicService.DownloadPicList) event);
				}
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	private void initViews()
	{
		viewPager = (HackyViewPager) findViewById(R.id.community_topic_photo_scan_viewpager);
		pageText = (TextView) findViewById(R.id.community_topic_photo_scan_page_tv);
	}

	final void saveCurrentPic()
	{
		// The pager index doubles as the index into photoFragments; the bitmap is null until that
		// fragment has been given its photo.
		Bitmap bitmap = photoFragments.get(viewPager.getCurrentItem()).getImageBitmap();
		if (bitmap != null)
		{
			// 生成文件名
			String fileName = "image_" + PiggyDate.getDateInMillisecond() + ".jpg";
			// 保存图片
			ChoosePicFileUtils.saveBitmap(bitmap, fileName, BBSFileManager.getPostUserPicRootDir(), true);

			String savedUrl = null;
			try
			{
				// The path read here is the same root dir and name used by saveBitmap above; a
				// missing file aborts with a failure toast before any scan.
				savedUrl = MediaStore.Images.Media.insertImage(getContentResolver(), BBSFileManager.getPostUserPicRootDir() + File.separator + fileName,
						fileName, null);
			} catch (FileNotFoundException e)
			{
				e.printStackTrace();
				Toast.makeText(this, "发生未知原因，保存失败", Toast.LENGTH_SHORT).show();
				return;
			}
			// Below KitKat this branch does its own insert and decides success only from that
			// result, then broadcasts a scan request for the file path resolved from the returned
			// content URL.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
			{
				// 插入媒体库后广播通知扫描该文件
				try
				{
					String url = MediaStore.Images.Media.insertImage(getContentResolver(), BBSFileManager.getPostUserPicRootDir()
							+ File.separator + fileName, fileName, "image/jpeg");
					if (url == null)
					{
						Toast.makeText(this, "保存失败", Toast.LENGTH_SHORT).show();
					}
					else
					{
						String filePath = ImageUtils.getFilePathByContentResolver(this, Uri.parse(url));
						Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
						intent.setData(Uri.fromFile(new File(filePath)));
						sendBroadcast(intent);
						Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show();
					}
				} catch (FileNotFoundException e)
				{
					Toast.makeText(this, "保存失败", Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
			}
			else
			{
				// From KitKat on, scanning goes through a MediaScannerConnection held in the field
				// below; the toast reflects only savedUrl and is shown without waiting for the
				// scan.
				mediaScannerConnection = new MediaScannerConnection(this, new MediaScanClient(this, fileName));
				mediaScannerConnection.connect();
				// Success is shown only when the media store insert above returned a URL.
				if (savedUrl == null)
				{
					Toast.makeText(this, "保存失败", Toast.LENGTH_SHORT).show();
				}
				else
				{
					Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show();
				}
			}
		}
		else
		{
			Toast.makeText(this, "图片尚未加载完毕，请稍后重试", Toast.LENGTH_SHORT).show();
		}
	}

	MediaScannerConnection mediaScannerConnection;

	private void initData()
	{
		try
		{
			fragmentManager = getSupportFragmentManager();
			// 接受传值
			photoUrls = (List<String>) getIntent().getSerializableExtra(
					COMMUNITY_PIC_LIST_TAG);
			initialPosition = getIntent().getIntExtra(
					COMMUNITY_PIC_POSITION_TAG, 0);
			host = getIntent().getStringExtra(COMMUNITY_PIC_HOST_TAG);

			photoFragments = new ArrayList<CommunityTopicPhotoScanFragment>();

			for (int i = 0; i < photoUrls.size(); i++)
			{
				CommunityTopicPhotoScanFragment communityTopicPhotoScanFragment = CommunityTopicPhotoScanFragment.newInstance(photoUrls.get(i));
				photoFragments.add(communityTopicPhotoScanFragment);
			}

			pagerAdapter = new MyFragmentPagerAdapter(fragmentManager,
					photoFragments, this, viewPager);
			viewPager.setAdapter(pagerAdapter);
			// Set after the adapter so the opening page index exists; an index outside the list is
			// handled by ViewPager itself.
			viewPager.setCurrentItem(initialPosition);
		} catch (Exception e)
		{
			e.printStackTrace();
			LogConfig.Assert(false);
		}
	}

	/**
	 * Also serves as the pager's page-change listener, registering itself in the constructor, so
	 * it drives loading and the page label.
	 */
	public class MyFragmentPagerAdapter extends FragmentPagerAdapter
		implements
			ViewPager.OnPageChangeListener
	{
		List<CommunityTopicPhotoScanFragment> fragments;
		private Activity activity;
		private ViewPager viewPager;
		/**
		 * Lets the first onPageScrolled call load the opening page; every later load comes from
		 * the scroll state going idle.
		 */
		boolean firstScroll = true;

		public MyFragmentPagerAdapter(FragmentManager fm,
				List<CommunityTopicPhotoScanFragment> fragments, Activity activity,
				ViewPager viewPager)
		{
			super(fm);
			this.fragments = fragments;
			this.activity = activity;
			this.viewPager = viewPager;
			this.viewPager.addOnPageChangeListener(this);
		}

		@Override
		public int getCount()
		{
			return fragments.size();
		}

		@Override
		public Fragment getItem(int position)
		{
			return fragments.get(position);
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
		{
			if(firstScroll)
			{
				loadPhotoAt(position);
				firstScroll = false;
			}
			// Label is 1-based: position 2 in a list of 5 shows "3/5".
			pageText.setText(position + 1 + "/" + photoUrls.size());
		}

		@Override
		public void onPageSelected(int position)
		{
			pageText.setText(position + 1 + "/" + photoUrls.size());
		}

		@Override
		public void onPageScrollStateChanged(int state)
		{
			// Loading waits until the pager settles, so pages only passed over mid-swipe are not
			// requested.
			if (state == ViewPager.SCROLL_STATE_IDLE)
			{
				loadPhotoAt(viewPager.getCurrentItem());
				pageText.setText(viewPager.getCurrentItem() + 1 + "/" + photoUrls.size());
			}
		}

		private void loadPhotoAt(int position)
		{
			String picUrl = photoUrls
					.get(position);
			// The cache is looked up by the local path that BBSFileManager builds for the big post
			// picture type and this URL.
			Bitmap photoBitmap = CommunityImageCache.getInstance().getBitmap(
					BBSFileManager.getPicPath(BBSDataStruct.PIC_TYPE_POST_BIG, picUrl));
			if (photoBitmap != null)
			{
				photoFragments.get(position).setPhoto(
						photoBitmap);
			}
			else
				downloadPic(picUrl);
		}
	}

	public void showMenu()
	{
		// The popup is built once and reused on later calls.
		if (popupWindow == null)
		{
			List<String> itemList = new ArrayList<>();
			Collections.addAll(itemList, items);
			popupWindow = new CustomPopupWindow(this, new PicScanMenuListener(this), itemList);
		}
		popupWindow.setTitle("");
		popupWindow.showAtLocation((View) findViewById(R.id.community_topic_photo_scan_ll), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	private void downloadPic(String picName)
	{
		BBSDownloadPicService.DownloadPicList event = new BBSDownloadPicService.DownloadPicList();
		// A one-element list; onPicDownloaded reads the URL back from index 0.
		event.mPicUrlNameList = new ArrayList<String>();
		event.mPicUrlNameList.add(picName);
		event.mPicType = BBSDataStruct.PIC_TYPE_POST_BIG;
		event.mPicUrlHost = host;

		// Serialized with the handler's key so the reply is routed to MyHandler.
		ServiceDispatcher.getInstance().userRequestTransaction(event.toJSONObject(handler.toString()));
	}

	private void onPicDownloaded(BBSDownloadPicService.DownloadPicList event)
	{
		if (event.mStatus == Transaction.Status.SUCCESS)
		{
			String picUrl = event.mPicUrlNameList.get(0);
			// If the user has swiped to another page, the result is not applied here; that page
			// goes through loadPhotoAt again when it next settles.
			if (photoFragments.get(viewPager.getCurrentItem()).getPhotoUrl().equals(picUrl))
			{
				Bitmap photoBitmap = CommunityImageCache.getInstance()
						.getBitmap(
								BBSFileManager.getPicPath(BBSDataStruct.PIC_TYPE_POST_BIG, picUrl));
				if (photoBitmap != null)
				{
					photoFragments.get(viewPager.getCurrentItem()).setPhoto(photoBitmap);
				}
			}
		}
	}
}
