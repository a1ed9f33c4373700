/*
 * Stand-in for ArcGIS Runtime for Android 10.x (com.esri), which no registry serves: an
 * axis-aligned rectangle, empty until it is given coordinates or merged with a point. Only the
 * members that the project calls.
 */
package com.esri.core.geometry;

public class Envelope extends Geometry {
    private double xmin = Double.NaN;
    private double ymin = Double.NaN;
    private double xmax = Double.NaN;
    private double ymax = Double.NaN;

    public Envelope() {
    }

    public void setCoords(double xmin, double ymin, double xmax, double ymax) {
        this.xmin = xmin;
        this.ymin = ymin;
        this.xmax = xmax;
        this.ymax = ymax;
    }

    public void setEmpty() {
        setCoords(Double.NaN, Double.NaN, Double.NaN, Double.NaN);
    }

    public boolean isEmpty() {
        return Double.isNaN(xmin);
    }

    /**
     * Grows the envelope to hold the point; an empty envelope becomes the point itself.
     */
    public void merge(Point point) {
        if (isEmpty()) {
            point.queryEnvelope(this);
        } else {
            setCoords(Math.min(xmin, point.getX()), Math.min(ymin, point.getY()),
                    Math.max(xmax, point.getX()), Math.max(ymax, point.getY()));
        }
    }

    public double getXMin() {
        return xmin;
    }

    public double getYMax() {
        return ymax;
    }

    public double getWidth() {
        return xmax - xmin;
    }

    public double getHeight() {
        return ymax - ymin;
    }

    @Override
    public void queryEnvelope(Envelope envelope) {
        envelope.setCoords(xmin, ymin, xmax, ymax);
    }
}
