/*
 * An immutable facility node set up with an engine handle, an fid, a group id and a center
 * coordinate, and typed FMNODE_FACILITY; only the group id is readable here.
 */
package com.norbetor.android.map.marker;

import com.norbetor.android.map.geometry.FMMapCoord;

/**
 * 配套设施，由引擎在打开地图时创建
 */
public class FMFacility extends FMNode {

    /**
     * Protected, so only this package or subclasses create facilities.
     */
    protected FMFacility(long handle, String fid, int groupId, FMMapCoord centerMapCoord) {
        this.handle = handle;
        this.fid = fid;
        this.groupId = groupId;
        this.centerMapCoord = centerMapCoord;
        this.nodeType = FMNodeType.FMNODE_FACILITY;
    }

    public int getGroupId() {
        return groupId;
    }

    private final String fid;
    private final int groupId;
    private final FMMapCoord centerMapCoord;
}
