/*
 * Tilt switch, on by default; volatile so that a change from any thread is seen by the touch
 * handler.
 */
package com.norbetor.android.map;

/**
 * 地图手势开关
 */
public class FMMapGestureEnableController {

    private volatile boolean enableMapTilt = true;

    public void setEnableMapTilt(boolean enable) {
        this.enableMapTilt = enable;
    }

    public boolean isEnableMapTilt() {
        return enableMapTilt;
    }
}
