/*
 * Immutable pair of a floor group id and its name, created only within the package.
 */
package com.norbetor.android.map;

/**
 * 地图组（楼层）信息
 */
public class FMGroupInfo {

    private final int groupId;
    private final String groupName;

    FMGroupInfo(int groupId, String groupName) {
        this.groupId = groupId;
        this.groupName = groupName;
    }

    public int getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }
}
