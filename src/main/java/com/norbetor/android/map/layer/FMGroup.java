/*
 * Holds one engine group handle, set once by package code and only read afterwards.
 */
package com.norbetor.android.map.layer;

/**
 * 地图组（楼层）节点
 */
public class FMGroup {

    private final long handle;

    FMGroup(long handle) {
        this.handle = handle;
    }

    public long getHandle() {
        return handle;
    }
}
