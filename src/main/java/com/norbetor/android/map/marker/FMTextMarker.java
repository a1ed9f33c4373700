/*
 * A text node holding a position, its text and a default FMTextMarkerStyle, typed FMNODE_TEXT. The
 * group id starts at 1 and changes only through setGroupId.
 */
package com.norbetor.android.map.marker;

import com.norbetor.android.map.geometry.FMMapCoord;
import com.norbetor.android.map.style.FMTextMarkerStyle;

/**
 * 文字标注，所在组取自加入的文字图层
 */
public class FMTextMarker extends FMNode {

    /**
     * @param position 位置
     * @param text     文字
     */
    public FMTextMarker(FMMapCoord position, String text) {
        this.position = position;
        this.text = text;
        // The style is created empty; the text itself lives in the marker, not in the style.
        this.style = new FMTextMarkerStyle();
        this.nodeType = FMNodeType.FMNODE_TEXT;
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
    private String text;
    private int groupId = 1;
}
