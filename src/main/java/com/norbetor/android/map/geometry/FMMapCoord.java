/*
 * Mutable 3D point with public fields that also serves as a vector; the static helpers build new
 * values or return numbers and do not change their arguments.
 */
package com.norbetor.android.map.geometry;

/**
 * 地图坐标，也用作向量
 */
public class FMMapCoord implements Cloneable {

    public double x;
    public double y;
    public double z;

    public FMMapCoord() {
    }

    public FMMapCoord(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /**
     * 向量 a - b
     */
    public static FMMapCoord subtract(FMMapCoord a, FMMapCoord b) {
        return new FMMapCoord(a.x - b.x, a.y - b.y, a.z - b.z);
    }

    /**
     * 两点距离
     */
    public static double length(FMMapCoord a, FMMapCoord b) {
        double dx = a.x - b.x, dy = a.y - b.y, dz = a.z - b.z;
        return Math.sqrt(dx * dx + dy * dy + dz * dz);
    }

    /**
     * 单位化后的点积，即夹角的余弦，限定在[-1,1]
     */
    public static double dot(FMMapCoord a, FMMapCoord b) {
        double la = Math.sqrt(a.x * a.x + a.y * a.y + a.z * a.z);
        double lb = Math.sqrt(b.x * b.x + b.y * b.y + b.z * b.z);
        // A zero-length vector has no direction, so 1 is returned instead of dividing by zero.
        if (la == 0 || lb == 0) {
            return 1;
        }
        double c = (a.x * b.x + a.y * b.y + a.z * b.z) / (la * lb);
        // Clamping keeps rounding error from pushing the value past -1 or 1, for example before an
        // acos.
        return Math.max(-1, Math.min(1, c));
    }

    /**
     * 平面叉积的z值：正为左转，负为右转
     */
    public static double cross(FMMapCoord a, FMMapCoord b) {
        // Z is ignored; a = (1,0) and b = (0,1) give 1, a left turn.
        return a.x * b.y - a.y * b.x;
    }

    /**
     * ap在ab方向上的投影长度
     */
    public static double projection(FMMapCoord ap, FMMapCoord ab) {
        double len = Math.sqrt(ab.x * ab.x + ab.y * ab.y + ab.z * ab.z);
        // With ap = (3,4,0) and ab = (2,0,0) the result is 6 / 2 = 3; a zero-length ab gives 0.
        return len == 0 ? 0 : (ap.x * ab.x + ap.y * ab.y + ap.z * ab.z) / len;
    }

    @Override
    public FMMapCoord clone() {
        return new FMMapCoord(x, y, z);
    }

    @Override
    public String toString() {
        return "x: " + x + " ,y: " + y + " ,z: " + z;
    }
}
