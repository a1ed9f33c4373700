/*
 * Holds one straight leg of a route part, from its start point to its end point, with the text of
 * the turn that leads into it. getLength returns the straight distance in map units. Within a
 * part, nextHint links each hint to the hint of the following leg.
 */
package com.ty.mapsdk;

import com.esri.core.geometry.Point;

/**
 * One straight leg of a route part, with the turn that leads into it.
 */
public class TYDirectionalHint {
    private final Point startPoint;
    private final Point endPoint;
    private final String directionString;
    /**
     * Set by TYRouteResult as it builds the hints of a part; it stays null on the part's last leg.
     */
    TYDirectionalHint nextHint;

    TYDirectionalHint(Point startPoint, Point endPoint, String directionString) {
        this.startPoint = startPoint;
        this.endPoint = endPoint;
        this.directionString = directionString;
    }

    public String getDirectionString() {
        return directionString;
    }

    public Point getStartPoint() {
        return startPoint;
    }

    public Point getEndPoint() {
        return endPoint;
    }

    /**
     * Example: a leg from (0,0) to (3,4) gives 5.
     */
    public double getLength() {
        return Math.hypot(endPoint.getX() - startPoint.getX(), endPoint.getY() - startPoint.getY());
    }

    public TYDirectionalHint getNextHint() {
        return nextHint;
    }
}
