package com.norbetor.android.map.layer;

import android.annotation.SuppressLint;

import com.norbetor.android.map.FMMap;
import com.norbetor.android.map.JniScene;

import java.util.HashMap;

/**
 * 组代理，按组id取得当前地图的组
 */
@SuppressLint("UseSparseArrays")
public final class FMGroupProxy {

    private final FMMap map;
    private final HashMap<Integer, FMGroup> groups = new HashMap<Integer, FMGroup>();

    protected FMGroupProxy(FMMap map) {
        this.map = map;
    }

    /**
     * 获取组；地图中没有该组时句柄为0
     */
    public synchronized FMGroup getFMGroup(int groupId) {
        FMGroup group = groups.get(groupId);
        if (group == null || group.getHandle() == 0) {
            group = new FMGroup(groupId, JniScene.getGroup(map.getViewHandle(), groupId));
            groups.put(groupId, group);
        }
        return group;
    }

    /**
     * 清除缓存的组
     */
    public synchronized void clear() {
        groups.clear();
    }
}
