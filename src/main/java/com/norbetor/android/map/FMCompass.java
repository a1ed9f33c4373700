/*
 * Holds the compass's native node handle, which can be set within the package.
 */
package com.norbetor.android.map;

/**
 * 指南针，handle为其节点句柄
 */
public class FMCompass {

    long handle;

    FMCompass(long handle) {
        this.handle = handle;
    }
}
