/*
 * Java view of an external model node, built from its native handle, fid and data type.
 * Package-level setters fill in the name, English name, centre coordinate, group and layer handle.
 * Masking and highlighting go straight to JniMarker on the calling thread, not through the map's
 * GL queue.
 */
package com.norbetor.android.map.marker;

import com.norbetor.android.map.geometry.FMMapCoord;

/**
 * 外部模型
 */
public class FMExternalModel extends FMNode {

    protected FMExternalModel(long handle, String fid, long type) {
        this.handle = handle;
        this.fid = fid;
        this.dataType = type;
        this.nodeType = FMNodeType.FMNODE_EXTERNALMODEL;
    }

    /**
     * 获取模型名称
     *
     * @return 模型名称
     */
    public String getName() {
        return name;
    }

    /**
     * 获取模型英文名称
     *
     * @return 模型英文名称
     */
    public String getEname() {
        return ename;
    }

    /**
     * 获取地图坐标
     *
     * @return 地图坐标
     */
    public FMMapCoord getCenterMapCoord() {
        return centerMapCoord;
    }

    /**
     * 获取FID
     *
     * @return FID
     */
    public String getFid() {
        return fid;
    }

    /**
     * 获取数据类型
     *
     * @return 数据类型
     */
    public long getDataType() {
        return dataType;
    }

    /**
     * 获取姿态组ID
     *
     * @return int
     */
    public int getGroupId() {
        return groupId;
    }

    /**
     * 设置模型屏蔽
     *
     * @param masked ture 屏蔽;false不屏蔽
     */
    public void setMasked(boolean masked) {
        // Sent immediately, with no handle check and no cached copy in Java.
        JniMarker.setMasked(handle, masked ? 1 : 0);
    }

    /**
     * 获取模型是否屏蔽
     *
     * @return ture 屏蔽;false不屏蔽
     */
    public boolean getMasked() {
        // Only a native value of exactly 1 counts as masked.
        return JniMarker.getMasked(handle) == 1;
    }

    /**
     * 设置模型高亮显示
     *
     * @param highlight ture高亮;false不高亮
     */
    public void setHighlight(boolean highlight) {
        JniMarker.setHighlight(handle, highlight ? 1 : 0);
    }

    // -------------------------pack method!!!----------------//
    protected void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    protected void setLayerHandle(long layerHandle) {
        this.layerHandle = layerHandle;
    }

    protected void setName(String name) {
        this.name = name;
    }

    protected void setEname(String ename) {
        this.ename = ename;
    }

    protected void setCenterMapCoord(FMMapCoord centerMapCoord) {
        this.centerMapCoord = centerMapCoord;
    }

    @Override
    public boolean equals(Object o) {
        // Equal by native handle alone, consistent with the handle-based hashCode inherited from
        // FMNode; two models both at handle 0 are equal.
        return o instanceof FMExternalModel && handle == ((FMExternalModel) o).handle;
    }

    @Override
    public String toString() {
        // Needs centerMapCoord to have been set, or toString throws NullPointerException.
        return "name: " + name + " ," + "fid: " + fid + " ,type: " + dataType
                + "\n centerMapCoord: " + centerMapCoord.toString();
    }

    /**
     * Stays -1 until setGroupId is called.
     */
    private int groupId = -1;
    private String name;
    private String ename;
    private FMMapCoord centerMapCoord;
    private String fid;
    private long dataType;
}
