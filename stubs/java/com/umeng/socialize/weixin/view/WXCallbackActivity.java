package com.umeng.socialize.weixin.view;

import android.app.Activity;

/** Stand-in for the Umeng share SDK: the screen WeChat would call back; it does nothing. */
public class WXCallbackActivity extends Activity {
}
