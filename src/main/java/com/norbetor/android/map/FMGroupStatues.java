/*
 * Position and alpha of a group; both public fields can be changed after construction.
 */
package com.norbetor.android.map;

import com.norbetor.android.map.geometry.FMMapCoord;

/**
 * 组在多层显示中的位置与透明度
 */
public class FMGroupStatues {

    public FMMapCoord position;
    public float alpha;

    FMGroupStatues(FMMapCoord position, float alpha) {
        this.position = position;
        this.alpha = alpha;
    }
}
