package com.ty.mapsdk;

import android.util.Log;

import com.ty.mapdata.TYLocalPoint;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Solves routes over the building's walkways (its path file, see TYMapView) and reports each to
 * its listeners.
 */
public class TYOfflineRouteManager {
    private static final String TAG = "TYOfflineRouteManager";

    public interface TYOfflineRouteManagerListener {
        void didSolveRouteWithResult(TYOfflineRouteManager routeManager, TYRouteResult routeResult);

        void didFailSolveRouteWithError(TYOfflineRouteManager routeManager, Exception e);
    }

    private final List<TYOfflineRouteManagerListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Each node as {x, y, floor}; each link as the indices of the two nodes it joins both ways.
     */
    private double[][] nodes = new double[0][];
    private int[][] links = new int[0][];

    TYOfflineRouteManager(File pathFile) {
        try {
            JSONObject path = new JSONObject(new String(Files.readAllBytes(pathFile.toPath()), "UTF-8"));
            JSONArray nodeArray = path.getJSONArray("nodes");
            JSONArray linkArray = path.getJSONArray("links");
            nodes = new double[nodeArray.length()][];
            for (int i = 0; i < nodes.length; i++) {
                JSONArray node = nodeArray.getJSONArray(i);
                nodes[i] = new double[]{node.getDouble(0), node.getDouble(1), node.getInt(2)};
            }
            links = new int[linkArray.length()][];
            for (int i = 0; i < links.length; i++) {
                links[i] = new int[]{linkArray.getJSONArray(i).getInt(0), linkArray.getJSONArray(i).getInt(1)};
            }
        } catch (IOException | JSONException e) {
            // With no walkways every request fails.
            Log.e(TAG, "No route data: " + e.getMessage());
        }
    }

    public void addRouteManagerListener(TYOfflineRouteManagerListener listener) {
        listeners.add(listener);
    }

    /**
     * Solves the route on the caller's thread and hands it, or the failure, to every listener.
     */
    public void requestRoute(TYLocalPoint start, TYLocalPoint end) {
        List<TYLocalPoint> points = solve(start, end);
        for (TYOfflineRouteManagerListener listener : listeners) {
            if (points == null) {
                listener.didFailSolveRouteWithError(this, new Exception("No route from " + start + " to " + end));
            } else {
                listener.didSolveRouteWithResult(this, new TYRouteResult(points));
            }
        }
    }

    /**
     * The shortest way from start to end: to the nearest point of a walkway on the start's floor,
     * along the walkways, and from the nearest point of one on the end's floor. Null when there is
     * none.
     */
    private List<TYLocalPoint> solve(TYLocalPoint start, TYLocalPoint end) {
        int n = nodes.length;
        // Nodes n and n + 1 are where the start and the end join the walkways.
        double[][] all = Arrays.copyOf(nodes, n + 2);
        List<int[]> edges = new ArrayList<>(Arrays.asList(links));
        int[] joinedLinks = new int[2];
        for (int k = 0; k < 2; k++) {
            TYLocalPoint p = k == 0 ? start : end;
            double[] nearest = null;
            for (int i = 0; i < links.length; i++) {
                double[] a = nodes[links[i][0]];
                double[] b = nodes[links[i][1]];
                if (a[2] != p.getFloor() || b[2] != p.getFloor()) {
                    continue;
                }
                double[] q = TYRouteResult.project(p.getX(), p.getY(), a[0], a[1], b[0], b[1]);
                if (nearest == null || q[2] < nearest[2]) {
                    nearest = q;
                    joinedLinks[k] = i;
                }
            }
            if (nearest == null) {
                return null;
            }
            all[n + k] = new double[]{nearest[0], nearest[1], p.getFloor()};
            edges.add(new int[]{n + k, links[joinedLinks[k]][0]});
            edges.add(new int[]{n + k, links[joinedLinks[k]][1]});
        }
        if (joinedLinks[0] == joinedLinks[1]) {
            edges.add(new int[]{n, n + 1});
        }

        // Dijkstra from node n to node n + 1.
        double[] distance = new double[n + 2];
        int[] previous = new int[n + 2];
        boolean[] done = new boolean[n + 2];
        Arrays.fill(distance, Double.MAX_VALUE);
        Arrays.fill(previous, -1);
        distance[n] = 0;
        while (!done[n + 1]) {
            int u = -1;
            for (int v = 0; v < n + 2; v++) {
                if (!done[v] && distance[v] < Double.MAX_VALUE && (u < 0 || distance[v] < distance[u])) {
                    u = v;
                }
            }
            if (u < 0) {
                return null;
            }
            done[u] = true;
            for (int[] edge : edges) {
                int v = edge[0] == u ? edge[1] : edge[1] == u ? edge[0] : -1;
                double d = v < 0 ? 0 : distance[u] + Math.hypot(all[v][0] - all[u][0], all[v][1] - all[u][1]);
                if (v >= 0 && d < distance[v]) {
                    distance[v] = d;
                    previous[v] = u;
                }
            }
        }
        List<TYLocalPoint> route = new ArrayList<>();
        route.add(end);
        for (int v = n + 1; v >= 0; v = previous[v]) {
            addIfNew(route, new TYLocalPoint(all[v][0], all[v][1], (int) all[v][2]));
        }
        addIfNew(route, start);
        Collections.reverse(route);
        return route;
    }

    private static void addIfNew(List<TYLocalPoint> route, TYLocalPoint point) {
        if (!route.get(route.size() - 1).equals(point)) {
            route.add(point);
        }
    }
}
