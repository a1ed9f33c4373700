/*
 * Immutable pair of the group ID and the map coordinate that a pick yields, both fixed at
 * construction and read through getters.
 */
package com.norbetor.android.map;

import com.norbetor.android.map.geometry.FMMapCoord;

/**
 * 拾取结果：所在组与地图坐标
 */
public class FMPickMapCoordResult {

    private final int groupId;
    private final FMMapCoord mapCoord;

    /**
     * Package-private, so only code in this package creates results.
     */
    FMPickMapCoordResult(int groupId, FMMapCoord mapCoord) {
        this.groupId = groupId;
        this.mapCoord = mapCoord;
    }

    public int getGroupId() {
        return groupId;
    }

    public FMMapCoord getMapCoord() {
        return mapCoord;
    }
}
