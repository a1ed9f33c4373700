/*
 * Wraps the engine's own label layer, the model names, for one building: its handle comes from
 * JniTextLayer.getLabelLayer, and the building id is kept as the group id.
 */
package com.norbetor.android.map.layer;

import com.norbetor.android.map.FMMap;

/**
 * 地图自带的标注层（模型名称），内容来自地图文件，不可删除
 */
public final class FMLabelLayer extends FMLayer {

    private FMLabelLayer(FMMap map, long handle, int groupId) {
        super(map, handle);
        this.groupId = groupId;
    }

    /**
     * Unlike the other built-in layers, this one is fetched from the text-layer JNI class.
     */
    static FMLabelLayer getFMLabelLayer(FMMap map, int buildingId) {
        return new FMLabelLayer(map, JniTextLayer.getLabelLayer(map.getViewHandle(), buildingId), buildingId);
    }

    /**
     * 地图内容不随图层清空
     */
    @Override
    public void removeAll() {
    }
}
