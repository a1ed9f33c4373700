/*
 * Immutable point with value equality. equals and hashCode both compare the raw bits of x and y
 * plus the floor, so equal points hash alike.
 */
package com.ty.mapdata;

/**
 * A point in the building's map coordinates (metres) on a floor.
 */
public class TYLocalPoint {

    private double x;
    private double y;
    private int floor;

    public TYLocalPoint(double x, double y, int floor) {
        this.x = x;
        this.y = y;
        this.floor = floor;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public int getFloor() {
        return floor;
    }

    /**
     * Distance in the map's plane, the floors aside.
     */
    public double distanceWithPoint(TYLocalPoint point) {
        // Example: (0, 0) and (3, 4) give 5, whatever their floors.
        return Math.hypot(x - point.x, y - point.y);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof TYLocalPoint)) return false;
        TYLocalPoint p = (TYLocalPoint) o;
        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, matching the
        // doubleToLongBits hash.
        return Double.compare(x, p.x) == 0 && Double.compare(y, p.y) == 0 && floor == p.floor;
    }

    @Override
    public int hashCode() {
        long bits = Double.doubleToLongBits(x) * 31 + Double.doubleToLongBits(y);
        // Folds the 64-bit mix into an int, then mixes in the floor.
        return (int) (bits ^ (bits >>> 32)) * 31 + floor;
    }

    @Override
    public String toString() {
        return "TYLocalPoint(" + x + ", " + y + ", " + floor + ")";
    }
}
