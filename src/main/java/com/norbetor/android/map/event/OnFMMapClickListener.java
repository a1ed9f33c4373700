/*
 * Single-method callback given the tap's x and y on screen.
 */
package com.norbetor.android.map.event;

/**
 * 地图单击监听，参数为屏幕坐标
 */
public interface OnFMMapClickListener {
    void onMapClick(float x, float y);
}
