package com.ty.mapsdk;

import com.esri.core.geometry.Polyline;

/**
 * The stretch of a route on one floor. Parts are linked in the route's order; a part with a
 * previous or next part meets it where the route changes floor.
 */
public class TYRoutePart {
    final int floor;
    private final Polyline route;
    TYRoutePart previousPart;
    TYRoutePart nextPart;

    TYRoutePart(int floor, Polyline route) {
        this.floor = floor;
        this.route = route;
    }

    public Polyline getRoute() {
        return route;
    }
}
