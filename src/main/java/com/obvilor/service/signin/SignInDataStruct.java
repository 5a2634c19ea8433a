/*
 * Plain data holders handed to callers: one item per sign-in day entry, and a struct that pairs
 * the user's own sign-in state and list with the match's.
 */
package com.obvilor.service.signin;

import java.util.List;

public class SignInDataStruct {
	public static class ItemDataStruct{
		public String mIconUrl;
		public String mImageUrl;
		public String mContent;
	}
	
	public static class SignInStruct{
		public boolean mSelfIsSignIn;
		public int mSelfTimes;
		public int mSelfAllTimes;
		public List<ItemDataStruct> mSelfList;
		
		public boolean mMatchIsSignIn;
		public int mMatchTimes;
		public int mMatchAllTimes;
		public List<ItemDataStruct> mMatchList;
	}
}
