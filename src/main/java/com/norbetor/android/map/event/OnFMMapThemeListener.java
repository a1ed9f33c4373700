/*
 * Told the theme path on success, or the path and an error code.
 */
package com.norbetor.android.map.event;

/**
 * 地图主题加载监听
 */
public interface OnFMMapThemeListener {
    void onSuccess(String path);

    void onFailure(String path, int errCode);
}
