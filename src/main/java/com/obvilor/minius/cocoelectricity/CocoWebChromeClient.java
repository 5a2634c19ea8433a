/*
 * Chrome client that keeps a reference to the activity and leaves all WebChromeClient behavior at
 * its defaults.
 */
package com.obvilor.minius.cocoelectricity;

import com.tencent.smtt.sdk.WebChromeClient;

class CocoWebChromeClient extends WebChromeClient {

    final CocoElectricityActivity activity;

    CocoWebChromeClient(final CocoElectricityActivity activity) {
        super();
        this.activity = activity;
    }
}
