/*
 * Stand-in for ArcGIS Runtime for Android 10.x (com.esri), which no registry serves: a line of
 * one path through its points, with only the members that the project calls.
 */
package com.esri.core.geometry;

import java.util.ArrayList;
import java.util.List;

public class Polyline extends Geometry {
    private final List<Point> points = new ArrayList<>();

    public Polyline() {
    }

    /**
     * Starts the path afresh at the point.
     */
    public void startPath(Point point) {
        points.clear();
        points.add(point);
    }

    public void lineTo(Point point) {
        points.add(point);
    }

    public int getPointCount() {
        return points.size();
    }

    public Point getPoint(int index) {
        return points.get(index);
    }

    @Override
    public void queryEnvelope(Envelope envelope) {
        envelope.setEmpty();
        for (Point point : points) {
            envelope.merge(point);
        }
    }
}
