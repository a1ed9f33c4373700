/*
 * Wraps a road polyline as a list of map coordinates; the list is stored and returned as the same
 * object, so callers share it.
 */
package com.norbetor.android.analysis.navi;

import com.norbetor.android.map.geometry.FMMapCoord;

import java.util.ArrayList;

/**
 * 路口约束数据：回访时把位置约束到这条道路(折线)上，而不是导航路线上
 */
public class FMConstraintRoad {
    private ArrayList<FMMapCoord> points;

    /**
     * @param points 道路折线的点
     */
    public FMConstraintRoad(ArrayList<FMMapCoord> points) {
        this.points = points;
    }

    /**
     * 获取道路折线的点
     *
     * @return ArrayList
     */
    public ArrayList<FMMapCoord> getPoints() {
        return points;
    }
}
