/*
 * Caches the four child views of one list row so recycled rows skip findViewById.
 */
package com.obvilor.minius.partnerapp;

import android.widget.ImageView;
import android.widget.TextView;

public class PartnerAppItemHolder {
	public ImageView mAppLogoView;
	public TextView mAppNameView;
	public TextView mAppDescriptionView;
	public TextView mAppDownloadView;
}
