/*
 * Stand-in for ArcGIS Runtime for Android 10.x (com.esri), which no registry serves: a map point,
 * with only the members that the project calls.
 */
package com.esri.core.geometry;

public class Point extends Geometry {
    private final double x;
    private final double y;

    public Point(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    @Override
    public void queryEnvelope(Envelope envelope) {
        envelope.setCoords(x, y, x, y);
    }
}
