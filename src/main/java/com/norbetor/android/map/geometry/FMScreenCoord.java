/*
 * Holds one mutable screen position in pixels as public float x and y.
 */
package com.norbetor.android.map.geometry;

/**
 * 屏幕像素坐标
 */
public class FMScreenCoord {

    public float x;
    public float y;

    public FMScreenCoord(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
