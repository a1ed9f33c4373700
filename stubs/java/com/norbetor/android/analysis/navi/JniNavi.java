package com.norbetor.android.analysis.navi;

import com.norbetor.android.map.FMMapFile;
import com.norbetor.android.map.geometry.FMMapCoord;
import com.norbetor.android.map.layer.JniLayer;
import com.norbetor.android.map.marker.FMLineMarker;
import com.norbetor.android.map.marker.FMSegment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.PriorityQueue;

/**
 * Stand-in for the map engine's native routing (the engine can't be had): plain Java over the
 * walkway, connect and entrance records of the engine stand-in's map file (see FMMapFile). A
 * floor's walkways are polylines joined where they share a vertex; a connect record joins two
 * floors (stairs, lift) and an entrance record is where the map is left for another map. Start
 * and end are snapped onto the nearest walkway of their floor and the route is the shortest one
 * over that network; MODULE_BEST takes the same route.
 */
class JniNavi {
    /** Start and end closer than this (map units) give ROUTE_FAILURE_TOO_CLOSE. */
    private static final double TOO_CLOSE = 0.5;

    /** One opened map: its network and the last route found on it, a point list per floor run. */
    private static final class Navi {
        ArrayList<Integer> groups = new ArrayList<Integer>();
        /** {floor, x0, y0, x1, y1, ...} */
        ArrayList<double[]> walkways = new ArrayList<double[]>();
        /** {floorA, xA, yA, floorB, xB, yB} */
        ArrayList<double[]> links = new ArrayList<double[]>();
        /** {floor, x, y} */
        ArrayList<double[]> entrances = new ArrayList<double[]>();
        ArrayList<FMNaviResult> route = new ArrayList<FMNaviResult>();
    }

    private static final HashMap<Long, Navi> navis = new HashMap<Long, Navi>();
    private static long nextHandle = 1;
    private static ArrayList<FMNaviResult> lastRoute = new ArrayList<FMNaviResult>();

    static synchronized long[] initDIJ(String mapPath) {
        Navi navi = load(mapPath);
        if (navi == null) {
            return new long[] {0, 0};
        }
        long dij = nextHandle++;
        long rc = nextHandle++;
        navis.put(dij, navi);
        navis.put(rc, navi);
        return new long[] {dij, rc};
    }

    static synchronized void closeRC(long dij, long rc) {
        navis.remove(dij);
        navis.remove(rc);
    }

    static synchronized long initMultiDIJ() {
        return nextHandle++;
    }

    static synchronized int[] calcuRouteEx2(long dij, int fromGroup, FMMapCoord from, int toGroup,
            FMMapCoord to, int module) {
        Navi navi = navis.get(dij);
        if (navi == null || from == null || to == null || (module != 1 && module != 2)
                || !navi.groups.contains(fromGroup) || !navi.groups.contains(toGroup)) {
            return new int[] {FMNaviAnalyser.FMRouteCalcuResult.ROUTE_PARAM_ERROR, 0};
        }
        navi.route = new ArrayList<FMNaviResult>();
        if (navi.walkways.isEmpty()) {
            return new int[] {FMNaviAnalyser.FMRouteCalcuResult.ROUTE_FAILURE_NO_FMDBKERNEL, 0};
        }
        if (fromGroup == toGroup && Math.hypot(from.x - to.x, from.y - to.y) < TOO_CLOSE) {
            return new int[] {FMNaviAnalyser.FMRouteCalcuResult.ROUTE_FAILURE_TOO_CLOSE, 0};
        }
        ArrayList<FMNaviResult> route = route(navi, fromGroup, from.x, from.y, toGroup, to.x, to.y);
        if (route == null) {
            return new int[] {fromGroup == toGroup ? FMNaviAnalyser.FMRouteCalcuResult.FMROUTE_FAILED_CANNOT_CALCULATE
                    : FMNaviAnalyser.FMRouteCalcuResult.FMROUTE_FAILED_CANNOT_ARRIVE, 0};
        }
        navi.route = route;
        lastRoute = route;
        return new int[] {FMNaviAnalyser.FMRouteCalcuResult.ROUTE_SUCCESS, route.size()};
    }

    /**
     * Route from a point of one map to a point of another: the shortest of start to an entrance of
     * the first map, across to an entrance of the second, and on to the end. Each map keeps its own
     * part as its route. useEntrance is not used by this stand-in.
     */
    static synchronized int routeCalculate(long multi, long startDij, int startGroup, FMMapCoord startPos,
            int startUseEntrance, long endDij, int endGroup, FMMapCoord endPos, int endUseEntrance,
            int module) {
        Navi a = navis.get(startDij);
        Navi b = navis.get(endDij);
        if (multi == 0 || a == null || b == null) {
            return FMNaviMultiAnalyer.FMNaviMultiRouteResult.MULTIROUTE_FAILED_NO_NAVIDATAS;
        }
        if (startPos == null || endPos == null || !a.groups.contains(startGroup) || !b.groups.contains(endGroup)) {
            return FMNaviMultiAnalyer.FMNaviMultiRouteResult.MULTIROUTE_FAILED_ERROR_PARA;
        }
        ArrayList<FMNaviResult> bestA = null, bestB = null;
        if (a == b) {
            bestA = route(a, startGroup, startPos.x, startPos.y, endGroup, endPos.x, endPos.y);
            bestB = bestA;
        } else {
            double best = Double.MAX_VALUE;
            for (double[] ea : a.entrances) {
                ArrayList<FMNaviResult> ra = route(a, startGroup, startPos.x, startPos.y, (int) ea[0], ea[1], ea[2]);
                for (double[] eb : b.entrances) {
                    ArrayList<FMNaviResult> rb = route(b, (int) eb[0], eb[1], eb[2], endGroup, endPos.x, endPos.y);
                    if (ra == null || rb == null) {
                        continue;
                    }
                    double len = length(ra, -1) + Math.hypot(ea[1] - eb[1], ea[2] - eb[2]) + length(rb, -1);
                    if (len < best) {
                        best = len;
                        bestA = ra;
                        bestB = rb;
                    }
                }
            }
        }
        if (bestA == null) {
            return FMNaviMultiAnalyer.FMNaviMultiRouteResult.MULTIROUTE_FAILED_CANNOT_ARRIVE;
        }
        a.route = bestA;
        b.route = bestB;
        lastRoute = new ArrayList<FMNaviResult>(bestA);
        if (a != b) {
            lastRoute.addAll(bestB);
        }
        return FMNaviMultiAnalyer.FMNaviMultiRouteResult.MULTIROUTE_SUCCESS;
    }

    static synchronized double getRouteLengthEx(long dij) {
        Navi navi = navis.get(dij);
        return navi == null ? 0 : length(navi.route, -1);
    }

    static synchronized double getRouteLengthExByGroupId(long dij, int groupId) {
        Navi navi = navis.get(dij);
        return navi == null ? 0 : length(navi.route, groupId);
    }

    static synchronized int[] getNaviGroups(long dij) {
        Navi navi = navis.get(dij);
        ArrayList<FMNaviResult> route = navi == null ? new ArrayList<FMNaviResult>() : navi.route;
        int[] groups = new int[route.size()];
        for (int i = 0; i < groups.length; i++) {
            groups[i] = route.get(i).getGroupId();
        }
        return groups;
    }

    /** A fresh copy each call: the analyser adds the start and end points to the lists it gets. */
    static synchronized ArrayList<FMNaviResult> getNaviResults(long dij) {
        Navi navi = navis.get(dij);
        return copy(navi == null ? new ArrayList<FMNaviResult>() : navi.route);
    }

    /** Moves cur onto the route on floorId; last is not used by this stand-in. */
    static synchronized void pathConstraint(long rc, int floorId, FMMapCoord last, FMMapCoord cur) {
        snap(lines(navis.get(rc), floorId, null), cur, cur);
    }

    static synchronized void pathConstraintWithRoad(long rc, int floorId, FMMapCoord last, FMMapCoord cur,
            FMConstraintRoad roads) {
        snap(lines(navis.get(rc), floorId, roads), cur, cur);
    }

    /**
     * Puts the newest of curPose, moved onto the route on floorId, into out. Returns its distance
     * from the route and the route length left on that floor after it, or {-1, -1} with out
     * unchanged when there is nothing to snap to.
     */
    static synchronized float[] naviConstraint(long rc, ArrayList<FMMapCoord> curPose, int floorId,
            FMMapCoord last, FMMapCoord out) {
        return snap(lines(navis.get(rc), floorId, null), curPose.get(curPose.size() - 1), out);
    }

    static synchronized float[] naviConstraintWithRoad(long rc, ArrayList<FMMapCoord> curPose, int floorId,
            FMMapCoord last, FMMapCoord out, FMConstraintRoad roads) {
        return snap(lines(navis.get(rc), floorId, roads), curPose.get(curPose.size() - 1), out);
    }

    /** Hands the last route found, its lines on groupId, to the line layer; entityProp is not used. */
    static void showAllPath(long view, String entityProp, long lineLayerHandle, int groupId) {
        ArrayList<FMNaviResult> route;
        synchronized (JniNavi.class) {
            route = copy(lastRoute);
        }
        FMLineMarker line = new FMLineMarker();
        for (FMNaviResult r : route) {
            if (r.getGroupId() == groupId) {
                line.addSegment(new FMSegment(groupId, r.getPointList()));
            }
        }
        if (!line.getSegments().isEmpty()) {
            ArrayList<FMLineMarker> lines = new ArrayList<FMLineMarker>();
            lines.add(line);
            JniLayer.addMarkers(lineLayerHandle, lines);
        }
    }

    /** The map file's floors, walkways, connections and entrances, or null if it can't be read. */
    private static Navi load(String mapPath) {
        Navi navi = new Navi();
        try {
            FMMapFile file = FMMapFile.read(mapPath);
            navi.groups.addAll(file.floors.keySet());
            for (String[] f : file.records("walkway")) {
                navi.walkways.add(join(f[1], f[2]));
            }
            for (String[] f : file.records("connect")) {
                double[] a = join(f[1], f[2]), b = join(f[3], f[4]);
                navi.links.add(new double[] {a[0], a[1], a[2], b[0], b[1], b[2]});
            }
            for (String[] f : file.records("entrance")) {
                navi.entrances.add(join(f[1], f[2]));
            }
        } catch (Exception e) {
            return null;
        }
        return navi;
    }

    /** {groupId, x0, y0, x1, y1, ...} from a group id field and a points field. */
    private static double[] join(String groupId, String points) {
        double[] xy = FMMapFile.coords(points);
        double[] v = new double[xy.length + 1];
        v[0] = Integer.parseInt(groupId.trim());
        System.arraycopy(xy, 0, v, 1, xy.length);
        return v;
    }

    private static ArrayList<FMNaviResult> copy(ArrayList<FMNaviResult> route) {
        ArrayList<FMNaviResult> results = new ArrayList<FMNaviResult>();
        for (FMNaviResult r : route) {
            ArrayList<FMMapCoord> points = new ArrayList<FMMapCoord>();
            for (FMMapCoord c : r.getPointList()) {
                points.add(new FMMapCoord(c.x, c.y, c.z));
            }
            results.add(new FMNaviResult(r.getGroupId(), points));
        }
        return results;
    }

    /** Length of the route's runs on groupId, or of all of them for -1. */
    private static double length(ArrayList<FMNaviResult> route, int groupId) {
        double len = 0;
        for (FMNaviResult r : route) {
            ArrayList<FMMapCoord> p = r.getPointList();
            for (int i = 1; i < p.size() && (groupId == -1 || r.getGroupId() == groupId); i++) {
                len += Math.hypot(p.get(i).x - p.get(i - 1).x, p.get(i).y - p.get(i - 1).y);
            }
        }
        return len;
    }

    /** The road when given, else the navi's route runs on floorId. */
    private static ArrayList<ArrayList<FMMapCoord>> lines(Navi navi, int floorId, FMConstraintRoad road) {
        ArrayList<ArrayList<FMMapCoord>> lines = new ArrayList<ArrayList<FMMapCoord>>();
        if (road != null) {
            lines.add(road.getPoints());
        } else if (navi != null) {
            for (FMNaviResult r : navi.route) {
                if (r.getGroupId() == floorId) {
                    lines.add(r.getPointList());
                }
            }
        }
        return lines;
    }

    /** Sets out to p's foot on the nearest line segment; returns {distance, length left after it}. */
    private static float[] snap(ArrayList<ArrayList<FMMapCoord>> lines, FMMapCoord p, FMMapCoord out) {
        double best = Double.MAX_VALUE, bestLeft = -1, fx = 0, fy = 0;
        for (ArrayList<FMMapCoord> line : lines) {
            double left = 0;
            for (int i = 1; i < line.size(); i++) {
                left += Math.hypot(line.get(i).x - line.get(i - 1).x, line.get(i).y - line.get(i - 1).y);
            }
            for (int i = 1; i < line.size(); i++) {
                FMMapCoord a = line.get(i - 1), b = line.get(i);
                double[] foot = foot(a.x, a.y, b.x, b.y, p.x, p.y);
                double segLen = Math.hypot(b.x - a.x, b.y - a.y);
                left -= segLen;
                if (foot[2] < best) {
                    best = foot[2];
                    bestLeft = left + Math.hypot(b.x - foot[0], b.y - foot[1]);
                    fx = foot[0];
                    fy = foot[1];
                }
            }
        }
        if (bestLeft < 0) {
            return new float[] {-1, -1};
        }
        out.x = fx;
        out.y = fy;
        return new float[] {(float) best, (float) bestLeft};
    }

    /** {x, y, distance} of the point of segment a-b nearest to p. */
    private static double[] foot(double ax, double ay, double bx, double by, double px, double py) {
        double dx = bx - ax, dy = by - ay, len2 = dx * dx + dy * dy;
        double t = len2 == 0 ? 0 : Math.max(0, Math.min(1, ((px - ax) * dx + (py - ay) * dy) / len2));
        double x = ax + t * dx, y = ay + t * dy;
        return new double[] {x, y, Math.hypot(px - x, py - y)};
    }

    /** The shortest route over the navi's network as one result per floor run, or null. */
    private static ArrayList<FMNaviResult> route(Navi navi, int fromGroup, double fx, double fy, int toGroup,
            double tx, double ty) {
        Graph g = new Graph();
        for (double[] w : navi.walkways) {
            for (int i = 3; i + 1 < w.length; i += 2) {
                g.segment(g.node(w[0], w[i - 2], w[i - 1]), g.node(w[0], w[i], w[i + 1]));
            }
        }
        for (double[] l : navi.links) {
            int a = g.attach(l[0], l[1], l[2]);
            int b = g.attach(l[3], l[4], l[5]);
            if (a >= 0 && b >= 0) {
                g.edge(a, b, Math.hypot(l[1] - l[4], l[2] - l[5]));
            }
        }
        int start = g.attach(fromGroup, fx, fy);
        int end = g.attach(toGroup, tx, ty);
        if (start < 0 || end < 0) {
            return null;
        }
        int n = g.nodes.size();
        double[] dist = new double[n];
        int[] prev = new int[n];
        Arrays.fill(dist, Double.MAX_VALUE);
        Arrays.fill(prev, -1);
        dist[start] = 0;
        PriorityQueue<double[]> queue = new PriorityQueue<double[]>(11, (p, q) -> Double.compare(p[0], q[0]));
        queue.add(new double[] {0, start});
        while (!queue.isEmpty()) {
            double[] top = queue.poll();
            int u = (int) top[1];
            if (top[0] > dist[u]) {
                continue;
            }
            for (double[] e : g.adjacency.get(u)) {
                int v = (int) e[0];
                if (dist[u] + e[1] < dist[v]) {
                    dist[v] = dist[u] + e[1];
                    prev[v] = u;
                    queue.add(new double[] {dist[v], v});
                }
            }
        }
        if (dist[end] == Double.MAX_VALUE) {
            return null;
        }
        ArrayList<Integer> path = new ArrayList<Integer>();
        for (int v = end; v != -1; v = prev[v]) {
            path.add(0, v);
        }
        ArrayList<FMNaviResult> runs = new ArrayList<FMNaviResult>();
        FMNaviResult run = null;
        for (int v : path) {
            double[] node = g.nodes.get(v);
            if (run == null || run.getGroupId() != (int) node[0]) {
                run = new FMNaviResult((int) node[0], new ArrayList<FMMapCoord>());
                runs.add(run);
            }
            ArrayList<FMMapCoord> points = run.getPointList();
            FMMapCoord lastPoint = points.isEmpty() ? null : points.get(points.size() - 1);
            if (lastPoint == null || lastPoint.x != node[1] || lastPoint.y != node[2]) {
                points.add(new FMMapCoord(node[1], node[2], 0));
            }
        }
        return runs;
    }

    /** Walkway network: nodes {floor, x, y}, merged where walkways share a vertex. */
    private static final class Graph {
        ArrayList<double[]> nodes = new ArrayList<double[]>();
        ArrayList<ArrayList<double[]>> adjacency = new ArrayList<ArrayList<double[]>>();
        /** walkway segments {a, b}, split where a point is attached */
        ArrayList<int[]> segments = new ArrayList<int[]>();
        HashMap<String, Integer> ids = new HashMap<String, Integer>();

        int node(double floor, double x, double y) {
            String key = (int) floor + ":" + x + ":" + y;
            Integer id = ids.get(key);
            if (id == null) {
                id = nodes.size();
                ids.put(key, id);
                nodes.add(new double[] {(int) floor, x, y});
                adjacency.add(new ArrayList<double[]>());
            }
            return id;
        }

        void edge(int a, int b, double cost) {
            adjacency.get(a).add(new double[] {b, cost});
            adjacency.get(b).add(new double[] {a, cost});
        }

        void segment(int a, int b) {
            double[] p = nodes.get(a), q = nodes.get(b);
            edge(a, b, Math.hypot(p[1] - q[1], p[2] - q[2]));
            segments.add(new int[] {a, b});
        }

        /** A node at the point's foot on the nearest walkway segment of its floor, or -1. */
        int attach(double floor, double x, double y) {
            int nearest = -1;
            double[] best = null;
            for (int i = 0; i < segments.size(); i++) {
                double[] a = nodes.get(segments.get(i)[0]), b = nodes.get(segments.get(i)[1]);
                if ((int) a[0] != (int) floor) {
                    continue;
                }
                double[] foot = foot(a[1], a[2], b[1], b[2], x, y);
                if (best == null || foot[2] < best[2]) {
                    best = foot;
                    nearest = i;
                }
            }
            if (nearest < 0) {
                return -1;
            }
            int[] seg = segments.remove(nearest);
            int p = node(floor, best[0], best[1]);
            if (p != seg[0] && p != seg[1]) {
                segment(seg[0], p);
                segment(p, seg[1]);
            } else {
                segments.add(seg);
            }
            return p;
        }
    }
}
