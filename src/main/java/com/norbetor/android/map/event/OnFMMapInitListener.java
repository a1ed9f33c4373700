/*
 * Told the map path after an open succeeds, or the path and an error code.
 */
package com.norbetor.android.map.event;

/**
 * 地图初始化监听，在主线程回调
 */
public interface OnFMMapInitListener {
    void onMapInitSuccess(String path);

    void onMapInitFailure(String path, int errorCode);
}
