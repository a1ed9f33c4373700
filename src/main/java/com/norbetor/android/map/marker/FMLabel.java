/*
 * Text label node bound to a native handle. Its text, position, fid, group and layer handle are
 * set only through package-level methods; of these, only the text can be read publicly.
 */
package com.norbetor.android.map.marker;

import com.norbetor.android.map.geometry.FMMapCoord;

/**
 * 文本标签。模型标注
 *
 */
public final class FMLabel extends FMNode {

    protected FMLabel() {
    }

    protected FMLabel(long handle, String text) {
        this.handle = handle;
        this.text = text;
        this.nodeType = FMNodeType.FMNODE_LABEL;
    }

    /**
     * 获取标注文本内容
     *
     * @return 字符串内容
     */
    public String getText() {
        return text;
    }

    protected void setText(String text) {
        this.text = text;
    }

    protected void setHandle(long handle) {
        this.handle = handle;
    }

    protected void setLayerHandle(long layerHandle) {
        this.layerHandle = layerHandle;
    }

    protected void setPosition(FMMapCoord position) {
        this.position = position;
    }

    protected void setFid(String fid) {
        this.fid = fid;
    }

    protected void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    private String text;
    private int groupId;
    private String fid;
    private FMMapCoord position;
}
