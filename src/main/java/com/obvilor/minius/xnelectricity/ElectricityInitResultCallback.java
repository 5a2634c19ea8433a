/*
 * Init result callback whose success and failure handlers both do nothing, so every result,
 * including failure codes, is discarded.
 */
package com.obvilor.minius.xnelectricity;

import com.alibaba.sdk.android.callback.InitResultCallback;

final class ElectricityInitResultCallback implements InitResultCallback {
    @Override
    public void onSuccess() {}

    @Override
    public void onFailure(int code, String message) {}
}
