/*
 * Immutable bounding box in map coordinates, readable only inside the package through its fields.
 */
package com.norbetor.android.map;

/**
 * 地图在窗口中的投影范围（地图坐标）
 */
public class FMMapExtent {

    final double minX, minY, maxX, maxY;

    FMMapExtent(double minX, double minY, double maxX, double maxY) {
        this.minX = minX;
        this.minY = minY;
        this.maxX = maxX;
        this.maxY = maxY;
    }
}
