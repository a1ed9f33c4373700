/*
 * Converts between degrees and radians; for example, degreeToRad(180) gives Math.PI and
 * radToDegree(Math.PI / 2) gives 90.
 */
package com.norbetor.android.utils;

/**
 * 角度与弧度换算
 */
public class FMMath {

    private FMMath() {
    }

    public static double degreeToRad(double degree) {
        return degree * Math.PI / 180.0;
    }

    public static double radToDegree(double rad) {
        return rad * 180.0 / Math.PI;
    }
}
