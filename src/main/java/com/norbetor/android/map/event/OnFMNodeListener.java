/*
 * Click and long-press callbacks for a node, each returning a boolean result.
 */
package com.norbetor.android.map.event;

import com.norbetor.android.map.marker.FMNode;

/**
 * 图层节点的点击与长按监听
 */
public interface OnFMNodeListener {
    boolean onClick(FMNode node);

    boolean onLongPress(FMNode node);
}
