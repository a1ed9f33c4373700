package com.norbetor.android.map.event;

/**
 * 地图长按监听
 */
public interface OnFMMapLongPressListener {
}
