/*
 * Plain containers: SignIn2Item carries one day's display data and its flags, and
 * SignIn2ViewHolder caches a cell's three image views.
 */
package com.obvilor.minius.signin2;

import com.obvilor.minius.layoututils.XNResetSizeImageView;

public class SignIn2Holder {
	static class SignIn2Item {
		public String mIconUrl;
		public String mImageUrl;
		public String mContent;
		//是否签到过
		public boolean mHasSigned = false;
		/**
		 * SignInDialog2.buildItems sets this only for the next unsigned day, and only when today's
		 * sign-in has not happened yet.
		 */
		public boolean mCanSign = false;
	}
	
	static class SignIn2ViewHolder {
		public XNResetSizeImageView mIcon;
		public XNResetSizeImageView mSignedIcon;
		public XNResetSizeImageView mVipDiamondIcon;
	}
}
