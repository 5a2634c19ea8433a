/*
 * List adapter for the partner-app screen that keeps its own copy of the app list and inflates one
 * row per app with logo, name, description and a download button. Rows are reused through a
 * PartnerAppItemHolder stored as the view tag. Tapping download first reports the click to the
 * service layer, then opens the app's download URL in a browser if one is installed, otherwise
 * shows a short toast.
 */
package com.obvilor.minius.partnerapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brarano.lovershouse.R;
import com.obvilor.dispatcher.ServiceDispatcher;
import com.obvilor.service.partnerapp.PartnerAppDataStruct;
import com.obvilor.service.partnerapp.PartnerAppService;

import java.util.ArrayList;
import java.util.List;

public class PartnerAppAdapter extends BaseAdapter {

	private Activity activity;
	private List<PartnerAppDataStruct> appList = new ArrayList<PartnerAppDataStruct>();
	
	public PartnerAppAdapter(Activity activity, List<PartnerAppDataStruct> list) {
		this.activity = activity;
		appList.clear();
		// Copies the entries, so later changes to the caller's list are not seen until setList is
		// called.
		appList.addAll(list);
	}
	
	@Override
	public int getCount() {
		// Row count equals the entries copied by the constructor or by the last non-empty setList.
		return appList == null ? 0 : appList.size();
	}

	@Override
	public Object getItem(int position) {
		return appList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final PartnerAppDataStruct app = (PartnerAppDataStruct) getItem(position);

		PartnerAppItemHolder holder = null;
		// A null convertView means no recycled row is available, so the row is inflated and its
		// child views cached in a holder; otherwise the holder is read back from the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.partner_applist_item, parent, false);
			
			holder = new PartnerAppItemHolder();
			holder.mAppLogoView = (ImageView) convertView.findViewById(R.id.partner_applist_logo_iv);
			holder.mAppNameView = (TextView) convertView.findViewById(R.id.partner_appList_name_tv);
			holder.mAppDescriptionView = (TextView) convertView.findViewById(R.id.partner_appList_description_tv);
			holder.mAppDownloadView = (TextView) convertView.findViewById(R.id.partner_applist_download_tv);
			
			convertView.setTag(holder);
		} else {
			holder = (PartnerAppItemHolder) convertView.getTag();
		}
		
		//应用logo
		Bitmap appLogo = BitmapFactory.decodeFile(app.mAppLogoPath);
		// The logo is decoded from a local file on every bind, and decodeFile yields null for a
		// missing or unreadable file, leaving the image empty; a fresh click listener is also
		// attached each bind so a recycled row downloads the app it now shows.
		holder.mAppLogoView.setImageBitmap(appLogo);
		//应用名称
		holder.mAppNameView.setText(app.mAppName);
		//应用描述
		holder.mAppDescriptionView.setText(app.mAppDescription);
		//应用下载
		holder.mAppDownloadView.setOnClickListener(new AppDownloadClickListener(app));
		
		return convertView;
	}

	/*
	 * 判断是否有浏览器
	 * 推荐应用时，先判断有无浏览器，再下载
	 */
	private boolean isBrowserAvailable(Context context) {
		PackageManager packageManager = context.getPackageManager();

		// Queries activities handling a VIEW intent with an http URI in the browsable category;
		// any match counts as a browser.
		Intent intent = new Intent(Intent.ACTION_VIEW);
	    intent.addCategory(Intent.CATEGORY_BROWSABLE);

	    Uri uri = Uri.parse("http://");
	    intent.setData(uri);

	    List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.GET_INTENT_FILTERS);

	    int csize = list == null ? 0 : list.size();
	    
	    return csize > 0 ? true : false;
	}
	
	public void setList(List<PartnerAppDataStruct> list) {
		// Null or empty input is ignored and the previous rows stay; only a non-empty list
		// replaces the copy and refreshes the view.
		if (list == null || list.size() == 0) {
			//暂时不响应空数据
		} else {
			appList.clear();
			appList.addAll(list);
			notifyDataSetChanged();
		}
	}

	private class AppDownloadClickListener implements View.OnClickListener {
		private PartnerAppDataStruct app;
		
		public AppDownloadClickListener(PartnerAppDataStruct app) {
			this.app = app;
		}
		
		@Override
		public void onClick(View v) {
			//发送协议，用户点击了下载按钮
			PartnerAppService.UploadPartnerAppClicked uploadPartnerAppClicked = new PartnerAppService.UploadPartnerAppClicked();
			// The click report carries only the app id and a fixed reply key, so no response
			// handler receives it; the browser check runs afterwards on each tap.
			uploadPartnerAppClicked.mRequest_appId = app.mAppId;
			ServiceDispatcher.getInstance().userRequestTransaction(uploadPartnerAppClicked.toJSONObject("NO_CARE"));
			
			//跳转
			if (isBrowserAvailable(activity)) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(app.mAppDownloadUrl));
				activity.startActivity(intent);
			} else {
				Toast.makeText(activity, "您的手机无浏览器，无法下载应用", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
