/*
 * Pairs a group id with an ordered list of map coordinates; the list is stored and returned as the
 * same object, so later changes by the caller show through.
 */
package com.norbetor.android.map.marker;

import com.norbetor.android.map.geometry.FMMapCoord;

import java.util.ArrayList;

/**
 * 线段：一个组内的点序列
 */
public class FMSegment {

    private final int groupId;
    private final ArrayList<FMMapCoord> points;

    public FMSegment(int groupId, ArrayList<FMMapCoord> points) {
        this.groupId = groupId;
        this.points = points;
    }

    public int getGroupId() {
        return groupId;
    }

    public ArrayList<FMMapCoord> getPoints() {
        return points;
    }
}
