/*
 * Wraps the engine's own polygon layer for one building: the factory fetches its handle with
 * JniLayer.getBuiltinLayer and FMNODE_POLYGON, and the building id also becomes the layer's group
 * id.
 */
package com.norbetor.android.map.layer;

import com.norbetor.android.map.FMMap;
import com.norbetor.android.map.marker.FMNodeType;

/**
 * 地图自带的区域层，内容来自地图文件，不可删除
 */
public final class FMExtentLayer extends FMLayer {

    private FMExtentLayer(FMMap map, long handle, int groupId) {
        super(map, handle);
        this.groupId = groupId;
    }

    /**
     * The layer already exists in the engine, so the handle is non-zero from the start.
     */
    static FMExtentLayer getFMExtentLayer(FMMap map, int buildingId) {
        return new FMExtentLayer(map, JniLayer.getBuiltinLayer(map.getViewHandle(), buildingId,
                FMNodeType.FMNODE_POLYGON), buildingId);
    }

    /**
     * 地图内容不随图层清空
     */
    @Override
    public void removeAll() {
    }
}
