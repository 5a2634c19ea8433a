/*
 * Callback through which a transfer reports its current progress rate.
 */
package com.obvilor.network;

public interface HttpCallback {
    /**
     * 设置当前进度
     */
    public void setProgress(int rate);

}
