/*
 * Pairs a theme or map id with a listener; a download manager reads both package-private fields
 * directly and reports the outcome to the listener.
 */
package com.norbetor.android.data;

import java.io.File;

/**
 * 数据下载请求
 */
public class FMHttpRequest {

    final String id;
    final OnFMRequstListener listener;

    public FMHttpRequest(String id, OnFMRequstListener listener) {
        this.id = id;
        this.listener = listener;
    }

    /**
     * 下载结果监听
     */
    public interface OnFMRequstListener {
        void onSuccess(File file);

        void onProgress(long currentBytes, long totalBytes);

        void onFailure(int errCode);
    }
}
