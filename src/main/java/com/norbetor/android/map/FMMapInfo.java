/*
 * Wraps the list of group infos; getGroups returns the stored list itself, and groupSize returns
 * its size.
 */
package com.norbetor.android.map;

import java.util.ArrayList;

/**
 * 地图信息：按显示顺序的组列表
 */
public class FMMapInfo {

    private final ArrayList<FMGroupInfo> groups;

    FMMapInfo(ArrayList<FMGroupInfo> groups) {
        this.groups = groups;
    }

    public ArrayList<FMGroupInfo> getGroups() {
        return groups;
    }

    public int groupSize() {
        return groups.size();
    }
}
