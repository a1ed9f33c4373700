/*
 * A Gson-mapped point whose x, y and floor use the same JSON keys; fromTYLocalPoint copies those
 * three values from a TY location point.
 */
package com.telrivik.perception.biz.model;

import com.google.gson.annotations.SerializedName;
import com.ty.mapdata.TYLocalPoint;

/**
 * A point in the building's map coordinates, on a floor.
 */
public class Point {
    @SerializedName("x")
    private double x;
    @SerializedName("y")
    private double y;
    @SerializedName("floor")
    private int floor;

    public Point(double x, double y, int floor) {
        this.x = x;
        this.y = y;
        this.floor = floor;
    }

    /**
     * A null localPoint throws NullPointerException on the first getter call.
     */
    public static Point fromTYLocalPoint(TYLocalPoint localPoint) {
        return new Point(localPoint.getX(), localPoint.getY(), localPoint.getFloor());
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
}
