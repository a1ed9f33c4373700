/*
 * An immutable model node carrying an engine handle, an fid, a group id and a center map
 * coordinate, typed FMNODE_MODEL; the group id and the center are readable.
 */
package com.norbetor.android.map.marker;

import com.norbetor.android.map.geometry.FMMapCoord;

/**
 * 地图模型，由引擎在打开地图时创建
 */
public class FMModel extends FMNode {

    /**
     * Protected, so instances come from this package or subclasses rather than from app code.
     */
    protected FMModel(long handle, String fid, int groupId, FMMapCoord centerMapCoord) {
        this.handle = handle;
        this.fid = fid;
        this.groupId = groupId;
        this.centerMapCoord = centerMapCoord;
        this.nodeType = FMNodeType.FMNODE_MODEL;
    }

    public int getGroupId() {
        return groupId;
    }

    public FMMapCoord getCenterMapCoord() {
        return centerMapCoord;
    }

    private final String fid;
    private final int groupId;
    private final FMMapCoord centerMapCoord;
}
