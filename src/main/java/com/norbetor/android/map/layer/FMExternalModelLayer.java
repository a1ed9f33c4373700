/*
 * Wraps the engine's own external-model layer for one building: JniLayer.getBuiltinLayer is asked
 * for FMNODE_EXTERNALMODEL, and the building id doubles as the group id.
 */
package com.norbetor.android.map.layer;

import com.norbetor.android.map.FMMap;
import com.norbetor.android.map.marker.FMNodeType;

/**
 * 地图自带的外部模型层，内容来自地图文件，不可删除
 */
public final class FMExternalModelLayer extends FMLayer {

    private FMExternalModelLayer(FMMap map, long handle, int groupId) {
        super(map, handle);
        this.groupId = groupId;
    }

    /**
     * The handle comes straight from the engine, so this layer never waits for a later
     * setLayerHandle.
     */
    static FMExternalModelLayer getFMExternalModelLayer(FMMap map, int buildingId) {
        return new FMExternalModelLayer(map, JniLayer.getBuiltinLayer(map.getViewHandle(), buildingId,
                FMNodeType.FMNODE_EXTERNALMODEL), buildingId);
    }

    /**
     * 地图内容不随图层清空
     */
    @Override
    public void removeAll() {
    }
}
