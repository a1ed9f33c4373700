/*
 * Wraps the engine's own facility layer for one building: JniLayer.getBuiltinLayer is queried with
 * FMNODE_FACILITY, and the building id is stored as the group id.
 */
package com.norbetor.android.map.layer;

import com.norbetor.android.map.FMMap;
import com.norbetor.android.map.marker.FMNodeType;

/**
 * 地图自带的设施层，内容来自地图文件，不可删除
 */
public final class FMFacilityLayer extends FMLayer {

    private FMFacilityLayer(FMMap map, long handle, int groupId) {
        super(map, handle);
        this.groupId = groupId;
    }

    /**
     * The returned handle is already live, so checkLayer passes for this layer.
     */
    static FMFacilityLayer getFMFacilityLayer(FMMap map, int buildingId) {
        return new FMFacilityLayer(map, JniLayer.getBuiltinLayer(map.getViewHandle(), buildingId,
                FMNodeType.FMNODE_FACILITY), buildingId);
    }

    /**
     * 地图内容不随图层清空
     */
    @Override
    public void removeAll() {
    }
}
