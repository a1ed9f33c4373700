/*
 * Looks groups up by id through JniScene.getGroup on the map's view handle and wraps each result
 * in a new FMGroup; nothing is cached, so clear has nothing to drop.
 */
package com.norbetor.android.map.layer;

import com.norbetor.android.map.FMMap;
import com.norbetor.android.map.JniScene;

/**
 * 组代理，按组id取得当前地图的组
 */
public final class FMGroupProxy {

    private final FMMap map;

    protected FMGroupProxy(FMMap map) {
        this.map = map;
    }

    /**
     * 获取当前地图的组；地图中没有该组时句柄为0
     */
    public FMGroup getFMGroup(int groupId) {
        // Each call queries the engine again and returns a fresh wrapper object.
        return new FMGroup(JniScene.getGroup(map.getViewHandle(), groupId));
    }

    /**
     * 组取自当前地图，不另行保存，无需清除
     */
    public void clear() {
    }
}
