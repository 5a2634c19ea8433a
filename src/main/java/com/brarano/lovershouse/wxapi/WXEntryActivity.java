/*
 * Inherits every behavior from WXCallbackActivity, adding no fields or methods.
 */
package com.brarano.lovershouse.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
