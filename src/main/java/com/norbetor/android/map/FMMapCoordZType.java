/*
 * Two Z sources, each carrying the integer code returned by getType: ground 0, model 1.
 */
package com.norbetor.android.map;

/**
 * 地图坐标的Z值取法：地面或模型顶面
 */
public enum FMMapCoordZType {
    MAPCOORDZ_GROUND(0),
    MAPCOORDZ_MODEL(1);

    private final int type;

    FMMapCoordZType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
