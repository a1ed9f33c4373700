/*
 * Pairs a floor group id with an ordered list of route points; both are set once in the
 * constructor and the list is handed out by reference, not copied.
 */
package com.norbetor.android.analysis.navi;

import com.norbetor.android.map.geometry.FMMapCoord;

import java.util.ArrayList;

/**
 * 路径分析结果，一个楼层(group)上的一段路线
 */
public class FMNaviResult {
    private int groupId;
    private ArrayList<FMMapCoord> pointList;

    /**
     * @param groupId   路线所在楼层的groupId
     * @param pointList 路线的点，按行走顺序
     */
    public FMNaviResult(int groupId, ArrayList<FMMapCoord> pointList) {
        this.groupId = groupId;
        // The list is kept as given, so later changes by the caller show through getPointList.
        this.pointList = pointList;
    }

    /**
     * 获取路线所在楼层的groupId
     *
     * @return int
     */
    public int getGroupId() {
        return groupId;
    }

    /**
     * 获取路线的点列表，返回的是结果本身持有的列表，修改它会改变本结果
     *
     * @return ArrayList
     */
    public ArrayList<FMMapCoord> getPointList() {
        return pointList;
    }
}
