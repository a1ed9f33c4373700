/*
 * An image node with a position and an FMImageMarkerStyle wrapping the given bitmap, typed
 * FMNODE_IMAGE. Its group id starts at 1, and FMImageLayer.addMarker overwrites it with the
 * layer's group.
 */
package com.norbetor.android.map.marker;

import android.graphics.Bitmap;

import com.norbetor.android.map.geometry.FMMapCoord;
import com.norbetor.android.map.style.FMImageMarkerStyle;

/**
 * 图片标注，所在组取自加入的图片图层
 */
public class FMImageMarker extends FMNode {

    /**
     * @param position 位置
     * @param bitmap   图片
     */
    public FMImageMarker(FMMapCoord position, Bitmap bitmap) {
        this.position = position;
        // A null bitmap is kept as is; FMImageLayer then takes the add path that has no images.
        this.style = new FMImageMarkerStyle(bitmap);
        this.nodeType = FMNodeType.FMNODE_IMAGE;
    }

    public FMMapCoord getPosition() {
        return position;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    private FMMapCoord position;
    /**
     * The value 1 stays only until a layer calls setGroupId.
     */
    private int groupId = 1;
}
