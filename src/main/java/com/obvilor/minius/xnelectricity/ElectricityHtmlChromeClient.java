/*
 * WebChromeClient for an HTML fragment that keeps the default behaviour and adds only the fragment
 * reference.
 */
package com.obvilor.minius.xnelectricity;

import com.tencent.smtt.sdk.WebChromeClient;

class ElectricityHtmlChromeClient extends WebChromeClient
{
    final ElectricityHtmlFragment fragment;

    ElectricityHtmlChromeClient(ElectricityHtmlFragment fragment) {
        this.fragment = fragment;
    }
}
