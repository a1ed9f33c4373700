/*
 * Static screen density and size, which the renderer reads in place of the surface size while the
 * surface has none.
 */
package com.norbetor.android;

/**
 * 设备屏幕信息，由{@link FMMapSDK#init}填写
 */
public class FMDevice {
    public static float deviceDensity = 1.0f;
    public static int deviceWidth = 0;
    public static int deviceHeight = 0;

    private FMDevice() {
    }
}
