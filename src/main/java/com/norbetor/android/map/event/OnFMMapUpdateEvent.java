package com.norbetor.android.map.event;

/**
 * 地图更新监听
 */
public interface OnFMMapUpdateEvent {
}
