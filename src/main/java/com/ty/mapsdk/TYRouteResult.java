package com.ty.mapsdk;

import com.esri.core.geometry.Point;
import com.esri.core.geometry.Polyline;
import com.ty.mapdata.TYLocalPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * A solved route, as one part for each run of its points on one floor.
 */
public class TYRouteResult {
    private final List<TYRoutePart> allParts = new ArrayList<>();

    TYRouteResult(List<TYLocalPoint> points) {
        TYRoutePart last = null;
        for (TYLocalPoint p : points) {
            Point point = new Point(p.getX(), p.getY());
            if (last != null && last.floor == p.getFloor()) {
                last.getRoute().lineTo(point);
                continue;
            }
            Polyline line = new Polyline();
            line.startPath(point);
            TYRoutePart part = new TYRoutePart(p.getFloor(), line);
            if (last != null) {
                last.nextPart = part;
                part.previousPart = last;
            }
            allParts.add(part);
            last = part;
        }
    }

    /**
     * The parts on the floor in route order, or null if the route doesn't touch it.
     */
    public List<TYRoutePart> getRoutePartsOnFloor(int floorNumber) {
        List<TYRoutePart> result = new ArrayList<>();
        for (TYRoutePart part : allParts) {
            if (part.floor == floorNumber) {
                result.add(part);
            }
        }
        return result.isEmpty() ? null : result;
    }

    /**
     * The part on the location's floor that passes nearest to it, or null if none is on that floor.
     */
    public TYRoutePart getNearestRoutePart(TYLocalPoint location) {
        List<TYRoutePart> parts = getRoutePartsOnFloor(location.getFloor());
        TYRoutePart nearest = null;
        double nearestDistance = Double.MAX_VALUE;
        for (int i = 0; parts != null && i < parts.size(); i++) {
            double distance = nearestOnLine(parts.get(i).getRoute(), location.getX(), location.getY())[2];
            if (distance < nearestDistance) {
                nearest = parts.get(i);
                nearestDistance = distance;
            }
        }
        return nearest;
    }

    /**
     * True when the location is farther than the distance from the route on its floor, or the
     * route has no part there.
     */
    public boolean isDeviatingFromRoute(TYLocalPoint location, double distance) {
        TYRoutePart part = getNearestRoutePart(location);
        return part == null || nearestOnLine(part.getRoute(), location.getX(), location.getY())[2] > distance;
    }

    /**
     * One hint for each leg of the part, each with the turn from the leg before; the first leg
     * goes straight on.
     */
    public List<TYDirectionalHint> getRouteDirectionalHint(TYRoutePart part) {
        List<TYDirectionalHint> hints = new ArrayList<>();
        Polyline line = part.getRoute();
        double heading = Double.NaN;
        for (int i = 1; i < line.getPointCount(); i++) {
            Point start = line.getPoint(i - 1);
            Point end = line.getPoint(i);
            double legHeading = Math.toDegrees(Math.atan2(end.getY() - start.getY(), end.getX() - start.getX()));
            TYDirectionalHint hint = new TYDirectionalHint(start, end, directionForTurn(legHeading - heading));
            if (!hints.isEmpty()) {
                hints.get(hints.size() - 1).nextHint = hint;
            }
            hints.add(hint);
            heading = legHeading;
        }
        return hints;
    }

    /**
     * A turn in degrees, counter-clockwise positive, so to the left on a map whose y grows
     * upwards; NaN for no leg before.
     */
    private static String directionForTurn(double turn) {
        double angle = ((turn % 360) + 540) % 360 - 180;
        if (Double.isNaN(turn) || Math.abs(angle) < 30) {
            return "直行";
        }
        if (Math.abs(angle) > 150) {
            return "掉头";
        }
        return angle > 0 ? "左转" : "右转";
    }

    /**
     * The hint whose leg passes nearest to the location, or null for no hints.
     */
    public TYDirectionalHint getDirectionalHintForLocationFromHints(TYLocalPoint location, List<TYDirectionalHint> hints) {
        TYDirectionalHint nearest = null;
        double nearestDistance = Double.MAX_VALUE;
        for (TYDirectionalHint hint : hints) {
            Point start = hint.getStartPoint();
            Point end = hint.getEndPoint();
            double distance = project(location.getX(), location.getY(), start.getX(), start.getY(), end.getX(), end.getY())[2];
            if (distance < nearestDistance) {
                nearest = hint;
                nearestDistance = distance;
            }
        }
        return nearest;
    }

    /**
     * The point of the segment a-b nearest to (x, y), as {x, y, distance}.
     */
    static double[] project(double x, double y, double ax, double ay, double bx, double by) {
        double dx = bx - ax;
        double dy = by - ay;
        double lengthSquared = dx * dx + dy * dy;
        double t = lengthSquared == 0 ? 0 : Math.max(0, Math.min(1, ((x - ax) * dx + (y - ay) * dy) / lengthSquared));
        double px = ax + t * dx;
        double py = ay + t * dy;
        return new double[]{px, py, Math.hypot(x - px, y - py)};
    }

    /**
     * The point of the line nearest to (x, y), as {x, y, distance, index of the leg it lies on}.
     */
    static double[] nearestOnLine(Polyline line, double x, double y) {
        Point first = line.getPoint(0);
        double[] nearest = {first.getX(), first.getY(), Math.hypot(x - first.getX(), y - first.getY()), 0};
        for (int i = 1; i < line.getPointCount(); i++) {
            Point a = line.getPoint(i - 1);
            Point b = line.getPoint(i);
            double[] p = project(x, y, a.getX(), a.getY(), b.getX(), b.getY());
            if (p[2] < nearest[2]) {
                nearest = new double[]{p[0], p[1], p[2], i - 1};
            }
        }
        return nearest;
    }
}
