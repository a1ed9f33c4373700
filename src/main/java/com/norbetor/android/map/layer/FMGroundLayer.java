/*
 * Wraps the engine's own ground layer for one building: JniLayer.getBuiltinLayer is queried with
 * FMNODE_NONE, and the building id is used as the group id.
 */
package com.norbetor.android.map.layer;

import com.norbetor.android.map.FMMap;
import com.norbetor.android.map.marker.FMNodeType;

/**
 * 地图自带的地面层，内容来自地图文件，不可删除
 */
public final class FMGroundLayer extends FMLayer {

    private FMGroundLayer(FMMap map, long handle, int groupId) {
        super(map, handle);
        this.groupId = groupId;
    }

    /**
     * FMNODE_NONE is the node type that selects the ground layer here.
     */
    static FMGroundLayer getFMGroundLayer(FMMap map, int buildingId) {
        return new FMGroundLayer(map, JniLayer.getBuiltinLayer(map.getViewHandle(), buildingId,
                FMNodeType.FMNODE_NONE), buildingId);
    }

    /**
     * 地图内容不随图层清空
     */
    @Override
    public void removeAll() {
    }
}
